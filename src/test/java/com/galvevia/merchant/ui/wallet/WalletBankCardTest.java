/*
 * Tests the wallet's bank card against the fake server. One test unbinds the stored card with the
 * pay password, then binds a new one with the SMS code the server stored. The other checks the
 * binding form's field and code checks. openWallet reaches the wallet from the shop tab and waits
 * for its balance. bindingScreen opens the form from the wallet field that openWallet sets, so it
 * must run after openWallet. Results are read from walletData's "cards" array and from the wallet
 * screen's texts.
 */
package com.galvevia.merchant.ui.wallet;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.discount.PurchaseOrderScreens;
import com.galvevia.merchant.ui.receipt.BindingBankCardActivity;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galvevia.merchant.ui.discount.PurchaseOrderScreens.shown;
import static com.galvevia.merchant.ui.discount.PurchaseOrderScreens.toasted;
import static com.galvevia.merchant.ui.discount.PurchaseOrderScreens.typePayPassword;
import static com.galvevia.merchant.ui.login.AccountSteps.type;
import static com.galvevia.merchant.ui.wallet.WalletTest.shows;
import static com.galvevia.merchant.ui.wallet.WalletTest.walletData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wallet's bank card: list and unbind with the pay password, bind a new one with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class WalletBankCardTest {
    @Rule
    public final Driver d = new Driver();
    /**
     * Set by openWallet and then used by bindingScreen and the assertions.
     */
    private Activity wallet;

    private void openWallet() throws Exception {
        Activity main = PurchaseOrderScreens.main(d, R.id.layout_tab_mall);
        wallet = PurchaseOrderScreens.openFrom(d, main, R.id.tv_fish_look_wallet);
        // The balance shows once the wallet data has loaded.
        assertTrue(d.waitUntil(() -> shows(wallet, "356.20")));
    }

    private Activity bindingScreen() {
        // The same row opens the card list while a card is bound, and the binding form once none
        // is.
        d.click(wallet.findViewById(R.id.rl_bind_card));
        Activity binding = d.follow();
        assertTrue(binding instanceof BindingBankCardActivity);
        return binding;
    }

    @Test
    public void unbindTheCardThenBindAnother() throws Exception {
        openWallet();
        d.click(wallet.findViewById(R.id.rl_bind_card));
        Activity cards = d.follow();
        assertTrue(d.waitUntil(() -> shows(cards, "**** **** **** 0123")));
        assertTrue(shows(cards, "林小雨"));
        // The title's right view starts unbinding: a confirm dialog, then the pay password.
        d.click(((ThinksnsAbscractActivity) cards).getRightView());
        d.click(d.dialog().findViewById(R.id.positiveButton));
        typePayPassword(d, "135790");
        assertTrue(toasted(d, "解绑银行卡成功"));
        // Unbinding empties the server's cards, and the wallet switches to its bind prompt.
        assertEquals(0, walletData(d).getAsJsonArray("cards").size());
        assertTrue(d.waitUntil(() -> shows(wallet, "绑定银行卡")));

        // Closing the card list makes the wallet current before the form is opened.
        cards.finish();
        d.back(wallet);
        Activity binding = bindingScreen();
        d.click(binding.findViewById(R.id.layout_select_bank));
        Activity banks = d.follow();
        RecyclerView bankList = banks.findViewById(R.id.recycler_view);
        assertTrue(d.waitUntil(() -> Driver.texts(bankList).contains("招商银行")));
        // Taps the name view of each shown row whose bank name matches.
        for (int i = 0; i < bankList.getChildCount(); i++) {
            TextView name = bankList.getChildAt(i).findViewById(R.id.tv_bank_name);
            if (name.getText().toString().equals("招商银行")) {
                d.click(name);
            }
        }
        d.back(binding);
        assertEquals("招商银行", ((TextView) binding.findViewById(R.id.tv_bank_name)).getText().toString());
        type(binding, R.id.et_name, "林小雨");
        type(binding, R.id.et_user_id_card, "440106199001011234");
        type(binding, R.id.et_bank_card_number, "6214830201234567");
        type(binding, R.id.et_mobile, "13800000001");
        d.click(binding.findViewById(R.id.btn_getCode));
        assertTrue(toasted(d, "验证码发送成功"));
        // Reads the code the server stored for this phone, so the right code is typed.
        String code = walletData(d).getAsJsonObject("sms").get("13800000001").getAsString();
        type(binding, R.id.et_code, code);
        d.click(binding.findViewById(R.id.btn_bind_card));
        assertTrue(toasted(d, "绑定成功"));
        JsonArray bound = walletData(d).getAsJsonArray("cards");
        // The new card is the only one, so it sits at index 0.
        assertEquals("6214830201234567", bound.get(0).getAsJsonObject().get("card_number").getAsString());
        // The wallet shows the bank name with the last four digits: 6214830201234567 ends in 4567.
        assertTrue(d.waitUntil(() -> shows(wallet, "招商银行(尾号4567)")));
    }

    @Test
    public void bindingNeedsEveryFieldAndTheRightCode() throws Exception {
        // Empties cards before the wallet opens, so the card row leads straight to the binding
        // form.
        walletData(d).add("cards", new JsonArray());
        openWallet();
        Activity binding = bindingScreen();
        d.click(binding.findViewById(R.id.btn_bind_card));
        // An empty name is the first field refused.
        assertTrue(toasted(d, "请输入持卡人姓名"));
        type(binding, R.id.et_name, "林小雨");
        type(binding, R.id.et_user_id_card, "440106199001011234");
        Thread.sleep(1100); // the buttons take one tap a second (NoDoubleClickListener)
        d.click(binding.findViewById(R.id.btn_bind_card));
        assertTrue(toasted(d, "请选择开户银行"));

        RecyclerView banks = binding.findViewById(R.id.rv_bank_card_imgs);
        assertTrue(d.waitUntil(() -> Driver.texts(banks).contains("中国工商银行")));
        // Picks the first shown bank in the form's own bank list.
        d.click(shown(banks, R.id.tv_bank_name));
        type(binding, R.id.et_bank_card_number, "6222021234567890");
        type(binding, R.id.et_mobile, "13800000001");
        // A code the server did not issue is refused, and no card is stored.
        type(binding, R.id.et_code, "000000");
        Thread.sleep(1100);
        d.click(binding.findViewById(R.id.btn_bind_card));
        assertTrue(toasted(d, "验证码错误"));
        assertEquals(0, walletData(d).getAsJsonArray("cards").size());
    }
}
