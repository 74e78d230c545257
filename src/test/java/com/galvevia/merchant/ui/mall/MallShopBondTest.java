package com.galvevia.merchant.ui.mall;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.discount.OrderPayActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galvevia.merchant.ui.mall.ShopDashboard.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shop bond: its balance, and a top-up that goes to the payment screen. */
@RunWith(RobolectricTestRunner.class)
public class MallShopBondTest {
    @Rule
    public final Driver d = new Driver();

    @Test
    public void topUpMakesABondOrderThatThePaymentScreenPays() throws Exception {
        d.saveLogin("13800000001");
        Activity bond = ShopDashboard.open(d, R.id.ll_mall_bond);
        TextView balance = bond.findViewById(R.id.tv_bond_balance);
        // The starting bond balance in the data is 500.00.
        assertTrue(d.waitUntil(() -> balance.getText().toString().equals("500.00")));

        d.click(bond.findViewById(R.id.btn_charge_bond));
        Dialog amount = d.dialog();
        // Confirming with no amount is refused, and the dialog has to be opened again.
        d.click(amount.findViewById(R.id.tv_ok));
        assertTrue(d.waitUntil(() -> "请输入充值金额".equals(toast())));

        d.click(bond.findViewById(R.id.btn_charge_bond));
        Dialog again = d.dialog();
        ((EditText) again.findViewById(R.id.et_denounce_content)).setText("800");
        d.click(again.findViewById(R.id.tv_ok));
        Activity pay = d.follow();
        assertTrue(pay instanceof OrderPayActivity);
        assertEquals("¥800", ((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString());
        // Confirming the amount creates a bond order of 800.00 before payment is tried.
        JsonObject order = d.server.data().getAsJsonArray("mall_bond_orders").get(0).getAsJsonObject();
        assertEquals("800.00", order.get("amount").getAsString());

        // Ping++ (a stand-in) takes no money: the payment comes back cancelled. The answer goes
        // through AppUtils.singleClick, which drops a call within 500 ms (wall clock) of the one
        // the start screen made: a person takes longer than that to get here.
        Thread.sleep(600);
        d.click(pay.findViewById(R.id.tv_pay));
        Activity pingpp = d.follow();
        // Cancelling records alipay as the channel but leaves pay_status at 0 and the bond at
        // 500.00, so a cancelled payment adds nothing.
        d.back(pay);
        assertEquals("您已取消支付", toast());
        assertEquals("alipay", order.get("channel").getAsString());
        assertEquals(0, order.get("pay_status").getAsInt());
        assertEquals("500.00", d.server.data().getAsJsonArray("mall_stores").get(0).getAsJsonObject().get("bond_amount").getAsString());
    }
}
