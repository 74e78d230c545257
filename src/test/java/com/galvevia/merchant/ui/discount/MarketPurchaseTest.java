package com.galvevia.merchant.ui.discount;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Purchasing: specifications, the purchase list, group buying, confirming and paying an order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class MarketPurchaseTest extends MarketSteps {

    /** The row of a list whose texts contain this text. */
    private View row(RecyclerView list, String text) {
        // Only rows that are currently laid out are searched, so a row scrolled out of view is not
        // found. The AssertionError names the text that was missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Driver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The last order in the server list, taken as the newest. It is the live record, and an empty
     * list throws.
     */
    private JsonObject newestOrder() {
        JsonArray orders = d.server.data().getAsJsonArray("market_orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private int purchases() {
        // Counts the purchase-list rows on the server for every user.
        return d.server.data().getAsJsonArray("market_purchases").size();
    }

    @Test
    public void chooseSpecificationsAndKeepThePurchaseList() throws Exception {
        ProductDetailsActivity detail = openProduct("海苔");
        d.click(detail.findViewById(R.id.tv_add_come));
        Activity spec = d.follow();
        RecyclerView specs = spec.findViewById(R.id.recyclerView);
        // Waits until the specification rows exist before any quantity is typed.
        assertTrue(d.waitUntil(() -> specs.getChildCount() > 0));
        d.click(spec.findViewById(R.id.tv_ok));
        // Confirming without a quantity is refused, and then 1 is refused as below the batch
        // minimum.
        assertTrue(toasted("请选择商品规格及起批数量"));
        quantity(specs, 0, "1");
        d.click(spec.findViewById(R.id.tv_ok));
        assertTrue(toasted("所购数量低于最低起批量"));
        quantity(specs, 0, "30");
        ((EditText) specs.getChildAt(0).findViewById(R.id.item_et_specification_num)).getText().append("1");
        // Lets the appended digit be handled before the field is read.
        d.idle(0);
        // 301 is over the stock of 300: the typed digit is refused
        assertEquals("30", ((EditText) specs.getChildAt(0).findViewById(R.id.item_et_specification_num)).getText().toString());
        quantity(specs, 0, "20");
        // 20 units at ¥22.00 each make ¥440.00, and the server then stores num 20 for spec 60021.
        assertTrue(shows("¥ 440.00"));
        d.click(spec.findViewById(R.id.tv_ok));
        assertTrue(toasted("加入进货单成功"));
        assertEquals(20, find("market_purchases", "spec_id", 60021).get("num").getAsInt());

        d.current = detail;
        d.click(detail.findViewById(R.id.img_shopping_cart));
        Activity list = d.follow();
        // The cart icon opens the purchase list with the row at x20.
        assertTrue(shows("x20"));
        assertTrue(screen().containsAll(Arrays.asList("海苔脆片 12袋装", "原味", "¥22.00")));
        d.click(shown(list.getWindow().getDecorView(), R.id.layout_edit));
        Activity edit = d.follow();
        assertTrue(shows("重新选择规格和数量"));
        // Editing the row to 5 units is saved with a toast. The reopened list shows x5 and ¥24.00.
        quantity(edit.findViewById(R.id.recyclerView), 0, "5");
        d.click(edit.findViewById(R.id.tv_ok));
        assertTrue(toasted("修改成功"));
        d.current = detail;
        tap(detail.findViewById(R.id.img_shopping_cart));
        list = d.follow();
        assertTrue(shows("x5"));
        assertTrue(screen().contains("¥24.00"));

        // After tv_right and select-all, the settlement button empties the list once its dialog is
        // confirmed. The list is then empty both on screen and on the server.
        d.click(list.findViewById(R.id.tv_right));
        d.click(list.findViewById(R.id.img_select_all));
        d.click(list.findViewById(R.id.tv_settlement));
        d.click(d.dialog().findViewById(R.id.btnPositive));
        assertTrue(shows("进货单空空如也〜"));
        assertEquals(0, purchases());
    }

    @Test
    public void joinAGroupBuy() throws Exception {
        purchaseTab();
        GridView navs = (GridView) shown(main.getWindow().getDecorView(), R.id.gridview);
        // Grid item 2 of the purchase tab opens the group-buy list, which shows 已拼360件.
        navs.performItemClick(navs.getChildAt(2), 2, 2);
        Activity groupBuys = d.follow();
        assertTrue(shows("已拼360件"));
        d.click(shown(groupBuys.getWindow().getDecorView(), R.id.item_layout));
        ProductDetailsActivity detail = (ProductDetailsActivity) d.follow();
        assertTrue(shows("入伙拼单"));
        d.click(detail.findViewById(R.id.tv_to_buy));
        Activity spell = d.follow();
        RecyclerView specs = spell.findViewById(R.id.recyclerView);
        assertTrue(d.waitUntil(() -> specs.getChildCount() > 0));
        d.click(spell.findViewById(R.id.tv_ok));
        assertTrue(toasted("请选择商品规格及起批数量"));
        // 5 is below the batch minimum and refused, while 12 passes.
        quantity(specs, 0, "5");
        tap(spell.findViewById(R.id.tv_ok));
        assertTrue(toasted("所购数量低于最低起批量"));
        quantity(specs, 0, "12");
        // 12 × 28.00 = 336.00, the total carried through confirmation and payment.
        assertTrue(shows("¥ 336.00"));
        tap(spell.findViewById(R.id.tv_ok));
        Activity confirm = d.follow();
        assertTrue(shows("货款总计：¥336.00"));
        d.click(confirm.findViewById(R.id.tv_confirm));
        d.follow();
        assertTrue(shows("¥336.00"));

        JsonObject order = newestOrder();
        // The order belongs to group buy 71 and has one line of 12 at 28.00.
        assertEquals(71, order.get("tourdiy_id").getAsInt());
        assertEquals("336.00", order.get("total_amount").getAsString());
        JsonObject line = order.getAsJsonArray("products").get(0).getAsJsonObject();
        assertEquals("28.00", line.get("price").getAsString());
        assertEquals(12, line.get("num").getAsInt());
        // The product's group count rises by the 12 ordered, 360 + 12 = 372, which the reopened
        // list also shows.
        assertEquals(372, find("market_products", "product_id", 6004).getAsJsonObject("tourdiy_info").get("order_product_num").getAsInt());

        d.current = main;
        navs.performItemClick(navs.getChildAt(2), 2, 2);
        d.follow();
        assertTrue(shows("已拼372件"));
    }

    @Test
    public void settleThePurchaseListToAnotherAddress() throws Exception {
        JsonArray seeded = d.server.data().getAsJsonArray("market_purchases");
        // Two rows are put straight into the server's list for user 1001 before the app reads it:
        // spec 60011 × 12 and spec 60051 × 20.
        seeded.add(JsonParser.parseString("{\"uid\":1001,\"product_id\":6001,\"spec_id\":60011,\"num\":12}"));
        seeded.add(JsonParser.parseString("{\"uid\":1001,\"product_id\":6005,\"spec_id\":60051,\"num\":20}"));
        purchaseTab();
        d.click(main.findViewById(R.id.iv_jinhuo));
        Activity come = d.follow();
        RecyclerView rows = come.findViewById(R.id.recyclerView);
        assertTrue(shows("精制白砂糖 1kg"));
        d.click(come.findViewById(R.id.img_select_all));
        d.click(come.findViewById(R.id.tv_settlement));
        // Settling both rows is refused because one store's chosen goods stay below its minimum
        // amount.
        assertTrue(toasted("所选店铺商品未达到起购金额"));
        // Select-all is tapped again to clear the choice, and then only the 混合装 row is chosen.
        // That order comes to ¥680.00 for the default receiver 林小雨.
        tap(come.findViewById(R.id.img_select_all));
        d.click(row(rows, "混合装").findViewById(R.id.item_img_select_specifications));
        tap(come.findViewById(R.id.tv_settlement));
        Activity confirm = d.follow();
        assertTrue(shows("收货人：林小雨"));
        assertTrue(screen().contains("¥680.00"));

        d.click(confirm.findViewById(R.id.layout_adress));
        Activity choose = d.follow();
        assertTrue(shows("林大海"));
        d.click(row(choose.findViewById(R.id.recyclerView), "林大海").findViewById(R.id.layout_item));
        ShadowActivity chosen = shadowOf(choose);
        // The chooser's result is handed to the confirm screen, which then shows 林大海 as receiver.
        shadowOf(confirm).receiveResult(choose.getIntent(), chosen.getResultCode(), chosen.getResultIntent());
        // follow must read from the confirm screen again.
        d.current = confirm;
        assertTrue(shows("收货人：林大海"));
        d.click(confirm.findViewById(R.id.tv_confirm));
        d.follow();
        assertTrue(shows("¥680.00"));

        JsonObject order = newestOrder();
        assertEquals("林大海", order.getAsJsonObject("address").get("reciver_name").getAsString());
        assertEquals("680.00", order.get("total_amount").getAsString());
        // Spec 60011's row has left the server list, and only the other seeded row remains.
        assertNull(find("market_purchases", "spec_id", 60011));
        assertEquals(1, purchases());
    }

    @Test
    public void theStoreMinimumHoldsBackBuyingBelowIt() throws Exception {
        ProductDetailsActivity detail = openProduct("白砂糖");
        d.click(detail.findViewById(R.id.layout_specification));
        Activity spec = d.follow();
        // The store requires at least ¥300 in total.
        assertTrue(shows("温馨提示：全店起购金额必须≥￥300"));
        RecyclerView specs = spec.findViewById(R.id.recyclerView);
        // 20 units cost ¥130.00, at 6.50 each, and tv_to_buy stays unclickable.
        quantity(specs, 0, "20");
        assertTrue(shows("¥ 130.00"));
        assertFalse(spec.findViewById(R.id.tv_to_buy).isClickable());
        // 50 × 6.50 = 325.00 reaches the 300 minimum, so tv_to_buy becomes clickable.
        quantity(specs, 0, "50");
        assertTrue(shows("¥ 325.00"));
        assertTrue(spec.findViewById(R.id.tv_to_buy).isClickable());
    }

    @Test
    public void anOrderNeedsADeliveryAddress() throws Exception {
        // JsonObject.add replaces the addresses list with an empty one, so the user has no
        // address.
        d.server.data().add("addresses", new JsonArray());
        ProductDetailsActivity detail = openProduct("坚果");
        // The order count is taken before the attempt and must be the same after the refusal.
        int orders = d.server.data().getAsJsonArray("market_orders").size();
        d.click(detail.findViewById(R.id.tv_to_buy));
        Activity spec = d.follow();
        quantity(spec.findViewById(R.id.recyclerView), 0, "10");
        d.click(spec.findViewById(R.id.tv_ok));
        Activity confirm = d.follow();
        assertTrue(shows("请添加收货地址"));
        d.click(confirm.findViewById(R.id.tv_confirm));
        assertTrue(toasted("请先选择收货地址"));
        assertEquals(orders, d.server.data().getAsJsonArray("market_orders").size());
    }

    @Test
    public void payThroughPingppThenByBankTransfer() throws Exception {
        ProductDetailsActivity detail = openProduct("坚果");
        d.click(detail.findViewById(R.id.tv_to_buy));
        Activity spec = d.follow();
        quantity(spec.findViewById(R.id.recyclerView), 0, "10");
        d.click(spec.findViewById(R.id.tv_ok));
        Activity confirm = d.follow();
        assertTrue(shows("收货人：林小雨"));
        d.click(confirm.findViewById(R.id.tv_confirm));
        Activity pay = d.follow();
        // The pay screen shows ¥565.00, the supplier, and a 20.00 purchase-fund reward.
        assertTrue(shows("¥565.00"));
        assertTrue(screen().containsAll(Arrays.asList("广州云帆供应链有限公司", "交易完成后返20.00采购金")));
        // Read before paying, so the later asserts on status, pay way and continue flag see the
        // server's changes.
        JsonObject order = newestOrder();

        tap(pay.findViewById(R.id.tv_pay));
        Activity pingpp = d.follow();
        // The Pingpp screen's result is handed to the pay screen, which then opens a result screen
        // for a cancelled payment.
        shadowOf(pay).receiveResult(pingpp.getIntent(), shadowOf(pingpp).getResultCode(), shadowOf(pingpp).getResultIntent());
        d.current = pay;
        Activity result = d.follow();
        assertTrue(shows("您已取消支付"));
        JsonObject charge = d.server.data().getAsJsonArray("market_charges").get(0).getAsJsonObject();
        // The charge amount is in hundredths: 565.00 × 100 = 56500. The order's status is 10
        // afterwards.
        assertEquals(56500, charge.get("amount").getAsInt());
        assertEquals(10, order.get("order_status").getAsInt());

        d.click(result.findViewById(R.id.tv_look_order));
        Activity orders = d.follow();
        assertTrue(d.waitUntil(() -> shown(orders.getWindow().getDecorView(), R.id.tv_immediate_payment) != null));
        // The order list's pay button reopens payment for the same order.
        d.click(shown(orders.getWindow().getDecorView(), R.id.tv_immediate_payment));
        pay = d.follow();
        assertTrue(shows("¥565.00"));
        // Choosing the official bank transfer leads to a screen with the account number, the
        // amount and the bank branch.
        d.click(pay.findViewById(R.id.layout_trans_official));
        d.click(pay.findViewById(R.id.tv_pay));
        Activity transfer = d.follow();
        assertTrue(shows("3602 0011 0920 0123 456"));
        assertTrue(screen().containsAll(Arrays.asList("565.00", "中国工商银行广州天河支行")));
        d.click(transfer.findViewById(R.id.tvConfirmPay));
        // Confirming through the dialog stores pay_way official and turns is_can_continue_pay off.
        d.click(d.dialog().findViewById(R.id.positiveButton));
        assertTrue(shows("联系卖家"));
        assertEquals("official", order.get("pay_way").getAsString());
        assertFalse(order.get("is_can_continue_pay").getAsBoolean());
        d.click(transfer.findViewById(R.id.tvHelp));
        d.follow();
        assertTrue(shows("转账流程"));

        d.current = pay;
        // Paying again from the earlier pay screen now goes straight to the transfer screen.
        tap(pay.findViewById(R.id.tv_pay));
        d.follow();
        assertTrue(shows("联系卖家"));

        // A fresh order list from the same intent reloads the order. Its pay button now only shows
        // a toast that the transfer awaits the seller.
        Activity again = d.open(PurchaseOrderActivity.class, orders.getIntent());
        assertTrue(d.waitUntil(() -> shown(again.getWindow().getDecorView(), R.id.tv_immediate_payment) != null));
        d.click(shown(again.getWindow().getDecorView(), R.id.tv_immediate_payment));
        assertTrue(toasted("您已提交对公转账，等待卖家确认收款"));
    }
}
