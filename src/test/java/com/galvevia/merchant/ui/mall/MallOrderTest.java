/*
 * Robolectric tests for the shop order screens: the tabbed order list, search, detail, deletion,
 * reminders, price change, shipping, waybill change and package tracking. The list activity holds
 * a ViewPager of FragmentOrderLists pages, and list() returns the ListView of whichever page is
 * shown, so lookups after showTab read the visible tab. Checks combine texts in rows, matched with
 * the "订单号：" prefix that sn() adds, with the records in d.server's mall_orders and mall_shippings
 * arrays. Where a screen returns a result, the test hands the finished activity's result intent to
 * the caller through receiveResult, and d.current is set back to a screen before it is used again.
 */
package com.galvevia.merchant.ui.mall;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.mall.order.ActivityEditPrice;
import com.galvevia.merchant.ui.mall.order.ActivityOrderDetailNew;
import com.galvevia.merchant.ui.mall.order.ActivityOrderLists;
import com.galvevia.merchant.ui.mall.order.ActivityOrderSearch;
import com.galvevia.merchant.ui.mall.order.ActivityPackageDetail;
import com.galvevia.merchant.ui.mall.order.ActivityPackageList;
import com.galvevia.merchant.ui.mall.order.ActivitySelectLogistics;
import com.galvevia.merchant.ui.mall.order.ActivityShippingDetail;
import com.galvevia.merchant.ui.mall.order.ActivityWaitShippingGoods;
import com.galvevia.merchant.ui.mall.order.FragmentOrderLists;
import com.galvevia.merchant.ui.qrcode.CaptureActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.galvevia.merchant.ui.mall.ShopDashboard.row;
import static com.galvevia.merchant.ui.mall.ShopDashboard.tap;
import static com.galvevia.merchant.ui.mall.ShopDashboard.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop's orders: lists by state, search, detail, delete, reminders, price change, shipping, packages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3200dp")
public class MallOrderTest {
    /**
     * One Driver per test; its server holds the orders each test changes.
     */
    @Rule
    public final Driver d = new Driver();

    @Before
    public void setUp() throws Exception {
        d.saveLogin("13800000001");
    }

    /** The order list with this tab (0 all, 1 unpaid, 2 to ship, 3 shipped, 4 to review) shown and loaded. */
    private Activity orders(int tab) throws Exception {
        // Tab indexes run 0 all, 1 unpaid, 2 to ship, 3 shipped, 4 to review.
        Activity lists = ShopDashboard.open(d, R.id.layout_shop_order);
        assertTrue(lists instanceof ActivityOrderLists);
        showTab(lists, tab);
        return lists;
    }

    private void showTab(Activity lists, int tab) {
        ((ViewPager) lists.findViewById(R.id.vp_trades)).setCurrentItem(tab);
        // Lets the tab switch run, then waits for at least one row, so a tab that shows no orders
        // fails here.
        d.idle(0);
        assertTrue(d.waitUntil(() -> list(lists).getChildCount() > 0));
    }

    /** The list of the order page the user sees. */
    private static ListView list(Activity lists) {
        // The pager keeps neighbouring pages alive, so a page counts only if it is a
        // FragmentOrderLists with the user-visible hint, a created view and that view shown; the
        // first match wins and none raises an AssertionError.
        for (Fragment f : ((FragmentActivity) lists).getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentOrderLists && f.getUserVisibleHint() && f.getView() != null && f.getView().isShown()) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
            }
        }
        throw new AssertionError("no order page shows");
    }

    private JsonObject order(String sn) {
        for (JsonElement e : d.server.data().getAsJsonArray("mall_orders")) {
            if (e.getAsJsonObject().get("order_sn").getAsString().equals(sn)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String sn(String sn) {
        // Rows show order numbers with this prefix, so lookups must use the same text.
        return "订单号：" + sn;
    }

    /** From an order's detail, its package list, once this row shows. */
    private ListView packages(Activity detail, String shown) {
        // Opens the package list from the detail's logistics area and returns its ListView only
        // once a row with the given text appears.
        d.click(detail.findViewById(R.id.rl_logistics_info));
        Activity packages = d.follow();
        assertTrue(packages instanceof ActivityPackageList);
        ListView rows = ((PullToRefreshListView) packages.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertTrue(d.waitUntil(() -> row(rows, shown) != null));
        return rows;
    }

    @Test
    public void ordersByStateRemindDeleteAndDetail() throws Exception {
        Activity lists = orders(0);
        ListView all = list(lists);
        // Each row shows state or action text for its order: closed, awaiting shipment, or a
        // price-change button for the unpaid one.
        assertTrue(Driver.texts(row(all, sn("M20261206001"))).contains("已关闭"));
        assertTrue(Driver.texts(row(all, sn("M20261204001"))).contains("待发货"));
        assertTrue(Driver.texts(row(all, sn("M20261203001"))).contains("修改价格"));

        showTab(lists, 3);
        ListView shipped = list(lists);
        // The shipped tab holds exactly one order here.
        assertEquals(1, shipped.getChildCount());
        // The third button reminds the buyer to receive; the server records seller_remind_time,
        // and a second press the same day is refused with its own toast.
        d.click(row(shipped, sn("M20261205001")).findViewById(R.id.btn_order_three));
        assertTrue(d.waitUntil(() -> "提醒成功".equals(toast())));
        assertTrue(order("M20261205001").has("seller_remind_time"));
        d.click(row(shipped, sn("M20261205001")).findViewById(R.id.btn_order_three));
        assertTrue(d.waitUntil(() -> "今天已经提醒过买家收货了".equals(toast())));

        showTab(lists, 4);
        // On the review tab the same button reads "提醒评价" and records evaluate_remind_time instead.
        TextView remind = row(list(lists), sn("M20261202001")).findViewById(R.id.btn_order_three);
        assertEquals("提醒评价", remind.getText().toString());
        d.click(remind);
        assertTrue(d.waitUntil(() -> "提醒成功".equals(toast())));
        assertTrue(order("M20261202001").has("evaluate_remind_time"));

        showTab(lists, 0);
        // all still refers to the first tab's ListView, reused after switching back; deleting the
        // closed order sets seller_is_del to 1 and drops its row while the other rows stay.
        d.click(row(all, sn("M20261206001")).findViewById(R.id.btn_order_three));
        d.click(d.dialog().findViewById(R.id.positiveButton));
        assertTrue(d.waitUntil(() -> row(all, sn("M20261206001")) == null && row(all, sn("M20261204001")) != null));
        assertEquals(1, order("M20261206001").get("seller_is_del").getAsInt());
        // Tapping a row opens the order detail; its texts are read only after the order number
        // shows, then the receiver line, the amount and the ship button label are checked.
        d.click(row(all, sn("M20261204001")));
        Activity detail = d.follow();
        assertTrue(detail instanceof ActivityOrderDetailNew);
        assertTrue(d.waitUntil(() -> Driver.texts(detail.getWindow().getDecorView()).contains("订单编号：M20261204001")));
        java.util.List<String> shown = Driver.texts(detail.getWindow().getDecorView());
        assertTrue(shown.contains("收货人：赵磊"));
        assertTrue(shown.contains("¥69.9"));
        assertEquals("立即发货", ((TextView) detail.findViewById(R.id.btn_three)).getText().toString());
    }

    @Test
    public void searchFindsOrdersByGoodsNameAndByPhone() throws Exception {
        Activity lists = orders(0);
        d.click(lists.findViewById(R.id.iv_search));
        Activity search = d.follow();
        assertTrue(search instanceof ActivityOrderSearch);
        ((EditText) search.findViewById(R.id.et_search_content)).setText("手冲壶");
        d.click(search.findViewById(R.id.btn_search_order));
        // The search screen's result is handed to the list by hand, after which the result panel
        // shows exactly one matching order.
        shadowOf(lists).receiveResult(new Intent(lists, ActivityOrderSearch.class), Activity.RESULT_OK, shadowOf(search).getResultIntent());
        d.idle(0);
        assertEquals(View.VISIBLE, lists.findViewById(R.id.rl_search_result).getVisibility());
        ListView found = ((PullToRefreshListView) lists.findViewById(R.id.rl_search_result).findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertTrue(d.waitUntil(() -> found.getChildCount() == 1));
        assertTrue(Driver.texts(found).contains(sn("M20261202001")));

        // Tapping the list's search field reopens search with the previous text kept.
        d.current = lists;
        d.click(lists.findViewById(R.id.et_search_content));
        Activity again = d.follow();
        assertEquals("手冲壶", ((EditText) again.findViewById(R.id.et_search_content)).getText().toString());
        // The filter popup switches the search to the receiver phone field, and the list's
        // condition label then reads "收货人手机".
        d.click(again.findViewById(R.id.ll_filter_order));
        d.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_receiver_mobile));
        ((EditText) again.findViewById(R.id.et_search_content)).setText("13700000006");
        d.click(again.findViewById(R.id.btn_search_order));
        shadowOf(lists).receiveResult(new Intent(lists, ActivityOrderSearch.class), Activity.RESULT_OK, shadowOf(again).getResultIntent());
        d.idle(0);
        assertEquals("收货人手机", ((TextView) lists.findViewById(R.id.tv_condition_name)).getText().toString());
        ListView byPhone = ((PullToRefreshListView) lists.findViewById(R.id.rl_search_result).findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertTrue(d.waitUntil(() -> byPhone.getChildCount() == 1 && Driver.texts(byPhone).contains(sn("M20261204001"))));
    }

    @Test
    public void changeThePriceOfAnUnpaidOrder() throws Exception {
        Activity lists = orders(1);
        ListView unpaid = list(lists);
        d.click(row(unpaid, sn("M20261203001")).findViewById(R.id.btn_order_three));
        Activity edit = d.follow();
        assertTrue(edit instanceof ActivityEditPrice);
        assertTrue(Driver.texts(edit.getWindow().getDecorView()).contains("¥129.8"));
        // The form refuses a missing price first, then a missing freight.
        d.click(edit.findViewById(R.id.btn_ok));
        assertEquals("请输入修改价格", toast());
        ((EditText) edit.findViewById(R.id.et_modify_price)).setText("100");
        d.click(edit.findViewById(R.id.btn_ok));
        assertEquals("请输入修改运费", toast());
        ((EditText) edit.findViewById(R.id.et_modify_freight)).setText("0");
        // The total is the new price plus freight: 100 + 0 shows as ¥100, and the server stores
        // "100.00".
        assertEquals("¥100", ((TextView) edit.findViewById(R.id.tv_order_total_price)).getText().toString());
        d.click(edit.findViewById(R.id.btn_ok));
        assertTrue(d.waitUntil(edit::isFinishing));
        assertEquals("修改成功", toast());
        assertEquals("100.00", order("M20261203001").get("total_amount").getAsString());
        assertTrue(d.waitUntil(() -> Driver.texts(row(unpaid, sn("M20261203001"))).contains("¥100")));
    }

    @Test
    public void shipAnOrderWithACourierFoundFromTheScannedNumber() throws Exception {
        Activity lists = orders(2);
        ListView toShip = list(lists);
        d.click(row(toShip, sn("M20261201001")).findViewById(R.id.btn_order_three));
        Activity pick = d.follow();
        assertTrue(pick instanceof ActivityWaitShippingGoods);
        ListView goods = ((PullToRefreshListView) pick.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The goods picker lists the order's two items; selecting both puts the count in the
        // button, "确认发货(2)".
        assertTrue(d.waitUntil(() -> goods.getChildCount() == 2));
        tap(d, goods, "手冲挂耳咖啡 10片装");
        tap(d, goods, "云南小粒咖啡豆 500g");
        assertEquals("确认发货(2)", ((TextView) pick.findViewById(R.id.btn_send_ok)).getText().toString());
        d.click(pick.findViewById(R.id.btn_send_ok));
        Activity ship = d.follow();
        assertTrue(ship instanceof ActivityShippingDetail);
        // The shipping type is awaited; sending then refuses a missing courier first, and later a
        // missing waybill number.
        assertTrue(d.waitUntil(() -> "快递运输".equals(((TextView) ship.findViewById(R.id.tv_shipping_type)).getText().toString())));
        d.click(ship.findViewById(R.id.btn_send));
        assertEquals("请选择物流公司", toast());

        d.click(ship.findViewById(R.id.rl_select_express));
        Activity couriers = d.follow();
        assertTrue(couriers instanceof ActivitySelectLogistics);
        ListView names = couriers.findViewById(R.id.lv_logistics);
        assertTrue(d.waitUntil(() -> row(names, "顺丰速运") != null));
        tap(d, names, "顺丰速运");
        // The courier picker's result is delivered to the shipping screen by hand, as with the
        // other result screens.
        shadowOf(ship).receiveResult(new Intent(ship, ActivitySelectLogistics.class), Activity.RESULT_OK, shadowOf(couriers).getResultIntent());
        d.click(ship.findViewById(R.id.btn_send));
        assertEquals("请填写快递单号", toast());

        // the scanner hands back the waybill number; the courier is then looked up from it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The shipping screen becomes current again after the courier picker; the scanner's text
        // field and confirm button supply the number.
        d.current = ship;
        d.click(ship.findViewById(R.id.ib_qc_code));
        Activity scan = d.follow();
        assertTrue(scan instanceof CaptureActivity);
        ((EditText) scan.findViewById(R.id.et_code)).setText("YT9876543210");
        d.click(scan.findViewById(R.id.btn_confirm));
        shadowOf(ship).receiveResult(new Intent(ship, CaptureActivity.class), Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        assertEquals("YT9876543210", ((EditText) ship.findViewById(R.id.et_express_code)).getText().toString());
        TextView courier = ship.findViewById(R.id.tv_express_name);
        // The courier name changes from the one picked earlier to the one matching the number.
        assertTrue(d.waitUntil(() -> "圆通速递".equals(courier.getText().toString())));
        d.click(ship.findViewById(R.id.btn_send));
        assertTrue(d.waitUntil(ship::isFinishing));
        assertEquals("发货成功", toast());

        // Shipping sets order_status to 30 and stores a shipping record with the chosen courier id
        // and waybill; the order leaves the to-ship tab and shows on the shipped tab as awaiting
        // receipt.
        assertEquals(30, order("M20261201001").get("order_status").getAsInt());
        assertTrue(d.server.data().getAsJsonArray("mall_shippings").toString()
                .contains("\"shipping_express_id\":2,\"shipping_code\":\"YT9876543210\""));
        assertTrue(d.waitUntil(() -> row(toShip, sn("M20261201001")) == null));
        showTab(lists, 3);
        assertTrue(Driver.texts(row(list(lists), sn("M20261201001"))).contains("待收货"));

        // the package's waybill is changed from its order's package list, which then shows the new one
        d.current = lists;
        // The row opens the order detail, whose package list holds the waybill just sent.
        d.click(row(list(lists), sn("M20261201001")));
        Activity detail = d.follow();
        ListView rows = packages(detail, "运单编号：YT9876543210");
        d.click(row(rows, "运单编号：YT9876543210").findViewById(R.id.btn_modify_express));
        Activity change = d.follow();
        assertTrue(change instanceof ActivityShippingDetail);
        ((EditText) change.findViewById(R.id.et_express_code)).setText("JD0098765432");
        assertTrue(d.waitUntil(() -> "京东物流".equals(((TextView) change.findViewById(R.id.tv_express_name)).getText().toString())));
        d.click(change.findViewById(R.id.btn_send));
        assertTrue(d.waitUntil(change::isFinishing));
        assertEquals("修改成功", toast());
        // Reopening the package list from the detail shows the new waybill with its courier.
        d.back(detail);
        assertTrue(Driver.texts(packages(detail, "运单编号：JD0098765432")).contains("物流服务：京东物流"));
    }

    @Test
    public void packagesOfAnOrderAndTheirTrack() throws Exception {
        Activity lists = orders(0);
        d.click(row(list(lists), sn("M20261202001")));
        Activity detail = d.follow();
        // The detail states how many packages the order was split into before its package list is
        // opened.
        assertTrue(d.waitUntil(() -> Driver.texts(detail.findViewById(R.id.rl_logistics_info)).contains("该订单已拆成1个包裹发货")));
        ListView rows = packages(detail, "运单编号：SF1402853716");
        // Tapping a package opens its tracking screen, whose list holds both the signed-for entry
        // and the transit entry.
        d.click(row(rows, "运单编号：SF1402853716"));
        Activity track = d.follow();
        assertTrue(track instanceof ActivityPackageDetail);
        assertTrue(d.waitUntil(() -> Driver.texts(track.findViewById(R.id.lv_express)).contains("已签收，签收人：本人")));
        assertTrue(Driver.texts(track.findViewById(R.id.lv_express)).contains("快件已到达杭州转运中心"));
    }
}
