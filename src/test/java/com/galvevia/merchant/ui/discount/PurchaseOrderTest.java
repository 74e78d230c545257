/*
 * Tests the purchase order screens against the "market_orders" and "wallets" data in the Driver's
 * server. openOrders opens the list from the "me" tab, waits for the all tab to load, and can
 * switch to a state tab. tapInFirstOrder scrolls to the first order's footer row, where the action
 * buttons sit. Each test checks the toast or dialog and then the order's status number in the
 * server data.
 */
package com.galvevia.merchant.ui.discount;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.wallet.ActivitySetPayPassword;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.galvevia.merchant.ui.discount.PurchaseOrderScreens.shown;
import static com.galvevia.merchant.ui.discount.PurchaseOrderScreens.toasted;
import static com.galvevia.merchant.ui.discount.PurchaseOrderScreens.typePayPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Purchase orders from the "me" tab: list, detail and shipments, cancel, delete, confirm receipt. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderTest {
    /**
     * A new rule per test means each test starts from the same seeded orders and wallet.
     */
    @Rule
    public final Driver d = new Driver();
    private Activity orders;
    private RecyclerView list;

    /**
     * It fails rather than returning null, so a missing order shows its id.
     */
    private JsonObject order(int id) {
        for (JsonElement e : d.server.data().getAsJsonArray("market_orders")) {
            if (e.getAsJsonObject().get("order_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + id);
    }

    private List<String> rows() {
        return Driver.texts(list);
    }

    /** The orders screen from the "me" tab, on the given state tab. */
    private void openOrders(int tab) throws Exception {
        orders = PurchaseOrderScreens.open(d, R.id.layout_tab_my, R.id.layout_purchase_order);
        assertTrue(orders instanceof PurchaseOrderActivity);
        list = orders.findViewById(R.id.recyclerView);
        // The all tab's "等待付款" row confirms the list arrived before any tab switch.
        assertTrue(d.waitUntil(() -> rows().contains("等待付款")));
        if (tab != R.id.layout_all) {
            d.click(orders.findViewById(tab));
            // The switch is confirmed when the waiting-for-payment label is gone, that is, once
            // the list has reloaded for the chosen state.
            assertTrue(d.waitUntil(() -> !rows().contains("等待付款")));
        }
        // Idling 600 ms lets the reloaded rows settle before tests tap inside them.
        d.idle(600);
    }

    /** Taps the shown button with this id, the list scrolled to its first order's footer row. */
    private void tapInFirstOrder(int button) {
        // The adapter mixes row types, and type 3 is taken as an order's footer; the first
        // position of that type belongs to the first order.
        int footer = 0;
        while (list.getAdapter().getItemViewType(footer) != 3) {
            footer++;
        }
        // Scrolling lays out the footer row, since shown() finds only views that are attached and
        // visible.
        list.scrollToPosition(footer);
        d.idle(0);
        d.click(shown(list, button));
    }

    private void waitForDialog(String text) {
        // A loading dialog may come first, so the wait needs a dialog that is showing and holds
        // the text.
        assertTrue(d.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Driver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text)));
        d.dialog();
    }

    @Test
    public void detailShowsTheOrderAndItsShipments() throws Exception {
        openOrders(R.id.layout_wait_receipt);
        d.click(shown(list, R.id.layout_title));
        Activity detail = d.follow();
        assertTrue(d.waitUntil(() -> Driver.texts(detail.getWindow().getDecorView()).contains("PO202612090003")));
        assertTrue(Driver.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("等待收货", "收货人：林小雨", "¥164.00", "已发出2个物流，点击可查看物流详情")));

        d.click(detail.findViewById(R.id.layout_logistics));
        Activity invoices = d.follow();
        RecyclerView packages = invoices.findViewById(R.id.recyclerView);
        assertTrue(d.waitUntil(() -> Driver.texts(packages).contains("物流公司：顺丰速运")));
        assertTrue(Driver.texts(packages).contains("联系电话：020-38886688"));
        // Tapping a package row fills layout_detail on the same screen with that package's
        // tracking number and item count.
        d.click(shown(packages, R.id.item_layout));
        assertTrue(d.waitUntil(() -> Driver.texts(invoices.findViewById(R.id.layout_detail)).contains("物流编号：SF1400123456789")));
        assertTrue(Driver.texts(invoices.findViewById(R.id.layout_detail)).contains("共1种1件"));
        d.click(shown(invoices.findViewById(R.id.rv_shipping), R.id.layout_look_invoice));
        waitForDialog("【广州市】已到达 广州天河集散中心");
    }

    @Test
    public void cancelThenDeleteAnOrderWaitingForPayment() throws Exception {
        openOrders(R.id.layout_all);
        // The first order in the all tab is 8101, waiting for payment.
        tapInFirstOrder(R.id.tv_cancel_order);
        Dialog reasons = d.dialog();
        d.click(reasons.findViewById(R.id.tv_ok));
        assertTrue(toasted(d, "取消成功"));
        // Status 0 is closed, shown as "交易关闭", and the reason is stored as buyer_cancel_remark.
        assertEquals(0, order(8101).get("order_status").getAsInt());
        assertEquals("重新下单", order(8101).get("buyer_cancel_remark").getAsString());
        assertTrue(d.waitUntil(() -> rows().contains("交易关闭") && !rows().contains("等待付款")));

        tapInFirstOrder(R.id.tv_delete_order);
        waitForDialog("您将要删除该订单?");
        d.click(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        assertTrue(toasted(d, "删除成功"));
        // Deleting sets buyer_deleted rather than removing the record, so order(8101) still finds
        // it.
        assertEquals(1, order(8101).get("buyer_deleted").getAsInt());
        // The row's price "¥ 116.00" going away shows the deleted order left the list.
        assertTrue(d.waitUntil(() -> !rows().contains("¥ 116.00")));
    }

    @Test
    public void confirmReceiptWithThePayPassword() throws Exception {
        openOrders(R.id.layout_wait_receipt);
        // Order 8103 is the one waiting for receipt, with status 30.
        tapInFirstOrder(R.id.tv_confirm_receipt);
        typePayPassword(d, "111111");
        // A wrong password leaves status 30 and brings a dialog counting the tries left.
        waitForDialog("支付密码错误，您还可以输入4次");
        assertEquals(30, order(8103).get("order_status").getAsInt());

        // The negative button brings the password popup back, which typePayPassword waits for.
        d.click(ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton));
        typePayPassword(d, "135790");
        assertTrue(toasted(d, "确认收货成功"));
        // Receipt moves the status from 30 to 40, shown as "交易完成", and the wait-for-receipt tab
        // then shows its empty text.
        assertEquals(40, order(8103).get("order_status").getAsInt());
        assertTrue(d.waitUntil(() -> rows().contains("空空如也〜")));

        d.click(orders.findViewById(R.id.layout_completed));
        assertTrue(d.waitUntil(() -> rows().contains("交易完成")));
        d.click(shown(list, R.id.layout_title));
        Activity detail = d.follow();
        assertTrue(d.waitUntil(() -> Driver.texts(detail.getWindow().getDecorView()).contains("PO202612090003")));
        assertEquals("交易完成", ((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString());
    }

    @Test
    public void receiptNeedsAPayPasswordAndLocksAfterTooManyWrongOnes() throws Exception {
        JsonObject wallet = d.server.data().getAsJsonArray("wallets").get(0).getAsJsonObject();
        // An empty pay_password makes the app ask for one to be set and start
        // ActivitySetPayPassword instead of the popup.
        wallet.addProperty("pay_password", "");
        openOrders(R.id.layout_wait_receipt);
        tapInFirstOrder(R.id.tv_confirm_receipt);
        assertTrue(toasted(d, "请先设置支付密码"));
        assertEquals(ActivitySetPayPassword.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());

        wallet.addProperty("pay_password", "135790");
        // One wrong try leaves 4, so five are allowed; with 4 errors stored, the next wrong one
        // reaches the limit.
        wallet.addProperty("pay_password_errors", 4);
        tapInFirstOrder(R.id.tv_confirm_receipt);
        typePayPassword(d, "222222");
        assertTrue(toasted(d, "密码错误超限，请24小时后再试或联系客服人员"));
        // The request count is equal before and after the tap, so a locked wallet sends nothing
        // and the order stays at 30.
        int sent = d.server.requests.size();
        d.click(shown(list, R.id.tv_confirm_receipt));
        assertEquals(sent, d.server.requests.size());
        assertEquals(30, order(8103).get("order_status").getAsInt());
    }
}
