/*
 * Robolectric tests of the wallet screen reached from the mall tab. setUp opens it and waits for
 * its 356.20 balance before each test. The helpers read the first wallet and first user from the
 * Driver's server data, so tests can preset values or check what a withdrawal changed. shows and
 * walletData are package-level statics that the pay-password tests reuse. A withdrawal runs from
 * withdrawScreen through withdraw and then typePayPassword; its result is read from dialogs,
 * toasts, the user's balance and the wallet's logs.
 */
package com.galvevia.merchant.ui.wallet;

import android.app.Activity;
import android.widget.EditText;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.discount.PurchaseOrderScreens;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.galvevia.merchant.ui.discount.PurchaseOrderScreens.toasted;
import static com.galvevia.merchant.ui.discount.PurchaseOrderScreens.typePayPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wallet from the mall tab: balance and history, withdrawing to the bound card. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Rule
    public final Driver d = new Driver();
    private Activity main;
    private Activity wallet;

    @Before
    public void setUp() throws Exception {
        main = PurchaseOrderScreens.main(d, R.id.layout_tab_mall);
        wallet = PurchaseOrderScreens.openFrom(d, main, R.id.tv_fish_look_wallet);
        assertTrue(d.waitUntil(() -> shows(wallet, "356.20")));
    }

    /**
     * Looks through all text under the decor view, so text in the title bar counts as well as the
     * content.
     */
    static boolean shows(Activity screen, String text) {
        return Driver.texts(screen.getWindow().getDecorView()).contains(text);
    }

    static JsonObject walletData(Driver d) {
        return d.server.data().getAsJsonArray("wallets").get(0).getAsJsonObject();
    }

    private JsonObject user() {
        return d.server.data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private JsonArray log() {
        return walletData(d).getAsJsonArray("logs");
    }

    private Activity history() {
        d.click(((ThinksnsAbscractActivity) wallet).getRightView());
        return d.follow();
    }

    /**
     * Polls, because the dialog can appear after the click returns. getLatestDialog is null before
     * any dialog has been shown, hence the null check ahead of isShowing.
     */
    private boolean dialogSays(String text) {
        return d.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Driver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
    }

    @Test
    public void balanceCardAndHistory() {
        assertTrue(shows(wallet, "中国建设银行(尾号0123)"));
        assertTrue(shows(wallet, "修改支付密码"));
        Activity history = history();
        assertTrue(d.waitUntil(() -> shows(history, "商城订单收入")));
        // The history lists signed amounts: income with a plus sign and settlements with a minus
        // sign, each to two decimals.
        assertTrue(shows(history, "+136.20"));
        assertTrue(shows(history, "采购订单结算"));
        assertTrue(shows(history, "-200.00"));
    }

    private Activity withdrawScreen() {
        d.click(wallet.findViewById(R.id.rl_withdraw_cash));
        Activity withdraw = d.follow();
        assertTrue(shows(withdraw, "提现到中国建设银行 尾号0123"));
        return withdraw;
    }

    private void withdraw(Activity screen, String amount) {
        ((EditText) screen.findViewById(R.id.et_withdraw_money)).setText(amount);
        d.click(screen.findViewById(R.id.btn_bank_withdraw));
    }

    @Test
    public void withdrawWithThePayPasswordLowersTheBalance() {
        Activity withdraw = withdrawScreen();
        withdraw(withdraw, "100");
        typePayPassword(d, "111111");
        // A wrong password leaves the balance unchanged, and the dialog counts down the remaining
        // attempts.
        assertTrue(dialogSays("支付密码错误，您还可以输入4次"));
        assertEquals("356.20", user().get("balance").getAsString());

        // The retry begins only after the error dialog's negative button has been tapped.
        d.click(ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton));
        typePayPassword(d, "135790");
        assertTrue(toasted(d, "提现申请已提交，预计1-3个工作日到账"));
        // 356.20 minus the 100 withdrawn gives 256.20 in the user record.
        assertEquals("256.20", user().get("balance").getAsString());
        Activity success = d.follow();
        assertTrue(success instanceof ActivityWithdrawCashSuccess);
        assertTrue(shows(success, "提现申请已提交，预计1-3个工作日到账"));
        success.finish();
        // Going back to the wallet makes it show the new balance, which is awaited rather than
        // read at once.
        d.back(wallet);
        assertTrue(d.waitUntil(() -> shows(wallet, "256.20")));
        Activity history = history();
        assertTrue(d.waitUntil(() -> shows(history, "-100.00")));
        assertTrue(shows(history, "提现至中国建设银行(尾号0123)"));
        assertTrue(shows(history, "处理中"));
    }

    @Test
    public void withdrawalsAboveTheBalanceOrWithoutAnAmountAreRefused() {
        Activity withdraw = withdrawScreen();
        withdraw(withdraw, "");
        assertTrue(dialogSays("请输入提现金额"));
        // 500 exceeds the 356.20 shown, so the screen refuses the amount before any pay password
        // is asked for.
        withdraw(withdraw, "500");
        assertTrue(dialogSays("不可大于可提现金额"));

        // The balance is lowered in the server data after the screen has loaded. The screen still
        // checks 100 against 356.20 and lets it through, so the refusal for 100 over 50 comes from
        // the server side.
        user().addProperty("balance", "50.00");
        withdraw(withdraw, "100");
        typePayPassword(d, "135790");
        assertTrue(toasted(d, "您的云帆帐户余额不足"));
        assertEquals("50.00", user().get("balance").getAsString());
        // The log keeps its count of 3, so a refused withdrawal adds no entry.
        assertEquals(3, log().size());
    }
}
