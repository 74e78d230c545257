/*
 * Robolectric tests of the wallet's pay-password screen. Each test opens the mall tab, then the
 * wallet, waits for its balance, and follows the pay-password row to the next screen. There, save
 * fills the old, new and confirm fields and taps the title bar's right view. Each outcome is
 * checked by the toast it shows and by the pay_password value in the first wallet of the Driver's
 * server data, which a test can also preset before the screens load.
 */
package com.galvevia.merchant.ui.wallet;

import android.app.Activity;
import android.widget.EditText;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.discount.PurchaseOrderScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galvevia.merchant.ui.discount.PurchaseOrderScreens.toasted;
import static com.galvevia.merchant.ui.wallet.WalletTest.shows;
import static com.galvevia.merchant.ui.wallet.WalletTest.walletData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The pay password from the wallet: set a first one, change it, reset a forgotten one. */
@RunWith(RobolectricTestRunner.class)
public class WalletPayPasswordTest {
    @Rule
    public final Driver d = new Driver();
    private Activity main;
    private Activity wallet;

    /**
     * Keeps main across calls, so a second visit in one test starts from the same tab screen. The
     * wallet is opened anew each time, because the caller finishes the old one first.
     */
    private Activity passwordScreen() throws Exception {
        if (main == null) {
            main = PurchaseOrderScreens.main(d, R.id.layout_tab_mall);
        }
        wallet = PurchaseOrderScreens.openFrom(d, main, R.id.tv_fish_look_wallet);
        // Waits for the balance so the wallet's data has been shown before the tap. That data
        // decides whether the row sets a first password or changes one.
        assertTrue(d.waitUntil(() -> shows(wallet, "356.20")));
        d.click(wallet.findViewById(R.id.rl_set_pay_password));
        return d.follow();
    }

    private void save(Activity screen, String old, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.et_old_pass)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_pass)).setText(password);
        ((EditText) screen.findViewById(R.id.et_confirm_pass)).setText(confirm);
        // The cast assumes every password screen extends ThinksnsAbscractActivity, whose right
        // title view acts as the save button.
        d.click(((ThinksnsAbscractActivity) screen).getRightView());
    }

    @Test
    public void setAFirstPayPasswordThenChangeIt() throws Exception {
        // An empty pay_password makes the wallet show the set-password title, unlike the default
        // data, which holds a password and shows the change title.
        walletData(d).addProperty("pay_password", "");
        Activity set = passwordScreen();
        assertTrue(shows(wallet, "设置支付密码"));
        // Five digits are refused before the match is checked, so exactly six digits are needed.
        save(set, "", "12345", "12345");
        assertTrue(toasted(d, "请输入6位密码"));
        save(set, "", "246802", "246803");
        assertTrue(toasted(d, "两次输入密码不一致"));
        save(set, "", "246802", "246802");
        assertTrue(toasted(d, "密码设置成功"));
        assertEquals("246802", walletData(d).get("pay_password").getAsString());

        // Finishing both screens and reopening the wallet makes it load again, now with the saved
        // password, so the same row leads to the change screen.
        set.finish();
        d.back(wallet);
        wallet.finish();
        d.back(main);
        Activity change = passwordScreen();
        assertTrue(shows(wallet, "修改支付密码"));
        // In change mode the old password is required, and 135790 is refused because the stored
        // one is now 246802.
        save(change, "", "864200", "864200");
        assertTrue(toasted(d, "请输入原密码"));
        save(change, "135790", "864200", "864200");
        assertTrue(toasted(d, "原支付密码错误"));
        save(change, "246802", "864200", "864200");
        assertTrue(toasted(d, "密码设置成功"));
        assertEquals("864200", walletData(d).get("pay_password").getAsString());
    }

    @Test
    public void resetAForgottenPayPasswordWithTheBoundCard() throws Exception {
        // The default data holds a password, so this opens the change screen, which carries the
        // forgot link.
        Activity change = passwordScreen();
        d.click(change.findViewById(R.id.tv_forget_pay_pwd));
        Activity verify = d.follow();
        d.click(verify.findViewById(R.id.btn_verificate));
        assertTrue(toasted(d, "请输入手机号"));
        ((EditText) verify.findViewById(R.id.et_phone_number)).setText("13800000001");
        d.click(verify.findViewById(R.id.btn_send_verification_code));
        assertTrue(toasted(d, "验证码发送成功"));
        // The sent code is read back from the server data's sms map, keyed by the phone number, so
        // the test never has to know it in advance.
        String code = walletData(d).getAsJsonObject("sms").get("13800000001").getAsString();
        ((EditText) verify.findViewById(R.id.et_verification_code)).setText(code);
        ((EditText) verify.findViewById(R.id.et_bankcard_number)).setText("6222000000000000");
        ((EditText) verify.findViewById(R.id.et_idcard_number)).setText("440106199001011234");
        d.click(verify.findViewById(R.id.btn_verificate));
        assertTrue(toasted(d, "银行卡信息与绑定信息不一致"));

        ((EditText) verify.findViewById(R.id.et_bankcard_number)).setText("6217001234567890123");
        d.click(verify.findViewById(R.id.btn_verificate));
        assertTrue(toasted(d, "验证成功,请重新设置支付密码"));
        // After verification a set screen follows, so the old-password field stays empty.
        Activity set = d.follow();
        save(set, "", "975310", "975310");
        assertTrue(toasted(d, "密码设置成功"));
        assertEquals("975310", walletData(d).get("pay_password").getAsString());
    }
}
