package com.galvevia.merchant.ui.receipt;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.basic.MainActivity;
import com.galvevia.merchant.ui.my.PurchaseGoldActivity;
import com.galvevia.merchant.ui.my.ReceiptNoticeActivity;
import com.galvevia.merchant.view.PickerView;
import com.galvevia.stub.server.StandInServer;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static com.galvevia.merchant.ui.my.StaffManageTest.screen;
import static com.galvevia.merchant.ui.my.StaffManageTest.toast;
import static com.galvevia.merchant.ui.my.StaffManageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store's payment screens, reached from the receipt tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StorePaymentsTest {
    @Rule
    public final Driver d = new Driver();
    private Activity main;

    /**
     * Returns an empty string rather than failing when the id is not in the activity's layout.
     */
    public static String text(Activity a, int id) {
        TextView view = a.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Whether the list row that shows the text has this view shown. */
    public static boolean shown(Activity a, String rowText, int id) {
        // Returns false when no row shows the text.
        View row = row(a.getWindow().getDecorView(), rowText);
        return row != null && row.findViewById(id).isShown();
    }

    /** The list row that shows the text. */
    public static View row(View root, String text) {
        // On a text match, climbs to the ancestor whose parent is the RecyclerView, which is the
        // whole item view, so callers can reach the row's other views. The search is depth-first
        // and returns the first match, or null when none exists.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            View view = root;
            while (!(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The field is compared as a string, so numeric ids are passed as strings such as "301".
     * Returns null when no entry matches.
     */
    static JsonObject find(StandInServer server, String list, String field, String value) {
        for (JsonElement e : server.data().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The seeded payments were made in the days up to 2026-12-14 (wall-clock times): move them to the days up to today. */
    static void paymentsUpToToday(StandInServer server) {
        // Whole days between today and the day the seed was written against.
        long days = LocalDate.now().toEpochDay() - LocalDate.of(2026, 12, 14).toEpochDay();
        for (JsonElement e : server.data().getAsJsonArray("store_orders")) {
            JsonObject order = e.getAsJsonObject();
            // pay_time is read as a UTC wall-clock time and written back as the same wall-clock
            // time in the system zone, moved by days. For example, with days = 3 an order at 18:45
            // becomes 18:45 local time three days later, so grouping by local day keeps the seeded
            // hour.
            LocalDateTime seeded = LocalDateTime.ofEpochSecond(order.get("pay_time").getAsLong(), 0, ZoneOffset.UTC);
            order.addProperty("pay_time", seeded.plusDays(days).atZone(ZoneId.systemDefault()).toEpochSecond());
        }
    }

    /** Turns a wheel of the open date picker to the entry with this label, dragging it as a finger does. */
    static void turn(Dialog picker, int wheelId, String label) {
        PickerView wheel = picker.findViewById(wheelId);
        // dataList and itemHeight are private PickerView fields, read by reflection.
        List<String> labels = ReflectionHelpers.getField(wheel, "dataList");
        assertTrue(label + " not in " + labels, labels.contains(label));
        // dy is the drag distance. Selected index 2, target index 5 and itemHeight 40 give (2 − 5)
        // × 40 = −120, an upward drag of 120 pixels; a target before the selection gives a
        // positive, downward drag.
        float dy = (wheel.getSelectedIndex() - labels.indexOf(label)) * ReflectionHelpers.<Float>getField(wheel, "itemHeight");
        long t = SystemClock.uptimeMillis();
        // A down at y 0, a move to dy and an up at dy, 50 ms apart, make one finger drag of dy.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, dy, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, dy, 0));
    }

    /** Opens the date picker through the view, turns its wheels to this time (to the day only, unless withTime) and confirms it. */
    private void pickDate(View opener, LocalDateTime time, boolean withTime) {
        d.click(opener);
        Dialog picker = d.dialog();
        // Wheel labels carry their unit, and month, day, hour and minute are zero-padded, as in
        // 07月 or 05日.
        turn(picker, R.id.dp_year, time.getYear() + "年");
        turn(picker, R.id.dp_month, time.format(DateTimeFormatter.ofPattern("MM月")));
        turn(picker, R.id.dp_day, time.format(DateTimeFormatter.ofPattern("dd日")));
        if (withTime) {
            turn(picker, R.id.dp_hour, time.format(DateTimeFormatter.ofPattern("HH时")));
            turn(picker, R.id.dp_minute, time.format(DateTimeFormatter.ofPattern("mm分")));
        }
        d.click(picker.findViewById(R.id.picker_confirm));
    }

    /** From the start as this account: the receipt tab, then the entry with this id. */
    private Activity open(String phone, int entry) throws Exception {
        // main keeps the MainActivity that later steps return to.
        d.saveLogin(phone);
        main = d.startApp();
        assertTrue(main instanceof MainActivity);
        d.click(main.findViewById(entry));
        return d.follow();
    }

    @Test
    public void bindsAPayCodeThenShowsAndSavesIt() throws Exception {
        JsonObject store = find(d.server, "stores", "store_id", "301");
        // Without a pay_code, the store's screen shows the add-code layout.
        store.remove("pay_code");
        Activity code = open("13800000001", R.id.layout_collection_code);
        assertTrue(code instanceof CollectionCodeActivity);
        assertTrue(code.findViewById(R.id.layout_add_code).isShown());

        d.click(code.findViewById(R.id.tv_bind_code));
        // Binding with an empty number only toasts.
        assertEquals("请输入收款码序号", toast(d));
        ((EditText) code.findViewById(R.id.et_code_number)).setText("GV302000017");
        Thread.sleep(1100);
        d.click(code.findViewById(R.id.tv_bind_code));
        // A code already bound is refused. The next number binds, the store name shows, and both
        // the store and the pay_codes entry record the link.
        assertTrue(d.waitUntil(() -> toast(d).equals("该收款码已被绑定")));
        ((EditText) code.findViewById(R.id.et_code_number)).setText("GV301000205");
        Thread.sleep(1100);
        d.click(code.findViewById(R.id.tv_bind_code));
        assertTrue(d.waitUntil(() -> toast(d).equals("绑定成功")));
        waitFor(d, "林记生活馆");
        assertTrue(code.findViewById(R.id.layout_code).isShown());
        assertEquals("GV301000205", store.get("pay_code").getAsString());
        assertEquals(301, find(d.server, "pay_codes", "code", "GV301000205").get("store_id").getAsInt());

        // The write permission lets the download save into the public Pictures directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Waits until the screen has made exactly one code/code request, then lets the looper run
        // 500 ms before downloading.
        assertTrue(d.waitUntil(() -> d.server.requests.stream().filter(r -> r.key.equals("v5:code/code")).count() == 1));
        d.idle(500);
        d.click(code.findViewById(R.id.layout_down));
        assertEquals("下载成功,请在相册中查看", toast(d));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one non-empty .jpg is saved.
        assertTrue(saved.length == 1 && saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);

        // Counting index/index requests first lets the wait below tell that the main screen
        // reloaded after returning.
        long loads = d.server.requests.stream().filter(r -> r.key.equals("v5:index/index")).count();
        d.click(code.findViewById(R.id.ib_arrow));
        d.back(main);
        assertTrue(d.waitUntil(() -> d.server.requests.stream().filter(r -> r.key.equals("v5:index/index")).count() > loads));
        Thread.sleep(1100);
        d.idle(0);
        d.click(main.findViewById(R.id.layout_collection_code));
        Activity again = d.follow();
        waitFor(d, "林记生活馆");
        assertTrue(again.findViewById(R.id.layout_code).isShown());
        // codeUrl is a private field of the reopened screen, read by reflection. It names the
        // bound code's image.
        assertTrue(d.waitUntil(() -> ReflectionHelpers.<String>getField(again, "codeUrl").endsWith("paycode-GV301000205.png")));
    }

    @Test
    public void contractsShowTheChannelsAndLeadToSigning() throws Exception {
        Activity code = open("13800000001", R.id.layout_collection_code);
        waitFor(d, "林记生活馆");
        d.click(code.findViewById(R.id.tv_right));
        Activity contracts = d.follow();
        waitFor(d, "当前收款通道：银行通道");
        // Both payment channels are still unsigned, and the bank card shows its bank and last
        // digits.
        assertEquals("去签约", text(contracts, R.id.tv_wx_status));
        assertEquals("去签约", text(contracts, R.id.tv_ali_status));
        assertEquals("中国建设银行（尾号0123）", text(contracts, R.id.tv_bank_card));

        d.click(contracts.findViewById(R.id.layout_wechat));
        Activity wechat = d.follow();
        assertTrue(wechat instanceof WeChatSigningActivity);
        // The WeChat signing screen gets its QR image as a url extra and shows the have-code
        // layout.
        assertTrue(wechat.getIntent().getStringExtra("url").endsWith("/files/wx-sign-301.png"));
        assertTrue(wechat.findViewById(R.id.layout_have_code).isShown());

        // follow made the WeChat screen current. Pointing d.current back at contracts makes the
        // next follow start from it.
        d.current = contracts;
        d.click(contracts.findViewById(R.id.layout_alipay));
        Activity alipay = d.follow();
        ImageView qr = alipay.findViewById(R.id.img_code);
        assertTrue(d.waitUntil(() -> qr.getDrawable() != null));
        d.click(alipay.findViewById(R.id.btn_to_ali));
        // Without Alipay installed, the tap only toasts.
        assertEquals("未安装支付宝应用", toast(d));
        PackageInfo alipayApp = new PackageInfo();
        alipayApp.packageName = "com.eg.android.AlipayGphone";
        // Registering the package with Robolectric's package manager makes the app see Alipay as
        // installed. The next tap then starts a deep link whose URL-encoded query carries
        // store_id=301.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipayApp);
        Thread.sleep(1100);
        d.click(alipay.findViewById(R.id.btn_to_ali));
        Intent deepLink = shadowOf(alipay).getNextStartedActivity();
        assertTrue(deepLink.getDataString().startsWith("alipayqr://platformapi/startapp?saId=10000007"));
        assertTrue(deepLink.getDataString().contains("store_id%3D301"));
    }

    @Test
    public void transactionsByDayLeadToAReceiptAndFilterByTimeAndWay() throws Exception {
        paymentsUpToToday(d.server);
        Activity bills = open("13800000001", R.id.layout_bill_flow);
        String yesterday = LocalDate.now().minusDays(1).toString();
        // After the shift, yesterday's day header shows three orders totalling 118.40.
        waitFor(d, yesterday + "   共3单合计118.40元");
        assertTrue(screen(d).contains("+9.90元"));

        // A row's layout_item opens the receipt for that amount.
        d.click(row(bills.getWindow().getDecorView(), "+42.50元").findViewById(R.id.layout_item));
        Activity receipt = d.follow();
        waitFor(d, "SO2026121318450007");
        assertEquals("42.50", text(receipt, R.id.tv_price));
        assertEquals("支付成功", text(receipt, R.id.tv_order_status));
        assertEquals("支付宝支付", text(receipt, R.id.tv_order_type));
        assertEquals("第三方支付", text(receipt, R.id.tv_order_tongdao));

        // Makes the filter taps below act on the bills screen again after the receipt.
        d.current = bills;
        d.click(bills.findViewById(R.id.ib_right));
        d.click(bills.findViewById(R.id.tv_ok));
        // Confirming the filter before a start time is picked is refused.
        assertEquals("请选择开始时间", toast(d));
        LocalDate today = LocalDate.now();
        // From the start of seven days ago to 23:59 two days ago, with Alipay only, one order of
        // 128.00 is left.
        pickDate(bills.findViewById(R.id.layout_start_time), today.minusDays(7).atStartOfDay(), true);
        pickDate(bills.findViewById(R.id.layout_end_time), today.minusDays(2).atTime(23, 59), true);
        d.click(bills.findViewById(R.id.radio_paytype_alipay));
        Thread.sleep(1100);
        d.click(bills.findViewById(R.id.tv_ok));
        assertTrue(d.waitUntil(() -> !screen(d).contains("+9.90元")));
        waitFor(d, today.minusDays(2) + "   共1单合计128.00元");
        assertFalse(screen(d).contains("+42.50元"));
        assertFalse(screen(d).contains("+22.00元"));
        assertFalse(screen(d).contains("+36.50元"));
        // The last getorderlist request carries the chosen way as "ali" and both times in date,
        // space, HH:mm form.
        StandInServer.Request last = d.server.requests.stream().filter(r -> r.key.equals("v5:order/getorderlist")).reduce((a, b) -> b).get();
        assertEquals("ali", last.param("pay_way"));
        assertEquals(today.minusDays(7) + " 00:00", last.param("stime"));
        assertEquals(today.minusDays(2) + " 23:59", last.param("etime"));
    }

    @Test
    public void operatingStatisticsAreYesterdaysFiguresAgainstTheWeekBefore() throws Exception {
        paymentsUpToToday(d.server);
        Activity stats = open("13800000001", R.id.layout_operating_data);
        // Yesterday's 118.40 over three orders gives a unit price of 118.40 / 3 = 39.47.
        waitFor(d, "¥ 118.40");
        assertEquals(LocalDate.now().minusDays(1).toString(), text(stats, R.id.tv_date));
        assertEquals("3", text(stats, R.id.tv_number_pens));
        assertEquals("¥39.47", text(stats, R.id.tv_pen_unit_price));
        assertEquals("3", text(stats, R.id.tv_customers_number));
        // Compared with the week-before day shown below (¥ 80.00 over two orders), the amount
        // changes by (118.40 − 80.00) / 80.00 = +48.00% and the unit price by (39.4667 − 40.00) /
        // 40.00 = −1.33%.
        assertEquals("+48.00%", text(stats, R.id.tv_all_amount_add));
        assertEquals("-1.33%", text(stats, R.id.tv_pen_unit_price_add));
        assertEquals("(¥75.90)", text(stats, R.id.tv_wx_price));
        // WeChat's 75.90 of 118.40 is 64.1%, shown as 64%. The pie slices hold 64.1 and 35.9 for
        // the payment ways, and 33.33 and 66.67 for one new against two returning customers.
        assertEquals("64%", text(stats, R.id.tv_wx_percentage));
        assertEquals("(1)", text(stats, R.id.tv_newcustomer_price));
        assertEquals("(2)", text(stats, R.id.tv_oldcustomer_price));
        // mData is the chart's private data, read by reflection. The trend has 30 points, and the
        // last one is yesterday's 118.40.
        LineData trend = ReflectionHelpers.getField(stats.findViewById(R.id.lineChart), "mData");
        assertEquals(30, trend.getEntryCount());
        assertEquals(118.40f, trend.getDataSets().get(0).getEntries().get(29).getY(), 0.001f);
        assertEquals("[64.1, 35.9, 33.33, 66.67]", slices(stats, R.id.pie_chart_pay, R.id.pie_chart_customer));

        LocalDate weekBefore = LocalDate.now().minusDays(8);
        pickDate(stats.findViewById(R.id.img_data_choose), weekBefore.atStartOfDay(), false);
        waitFor(d, "¥ 80.00");
        // A date picked without time requests getstorecount again, with day as yyyyMMdd.
        assertEquals(weekBefore.format(DateTimeFormatter.BASIC_ISO_DATE), d.server.requests.stream().filter(r -> r.key.equals("v5:store/getstorecount")).reduce((a, b) -> b).get().param("day"));
        assertEquals(weekBefore.toString(), text(stats, R.id.tv_date));
        assertEquals("2", text(stats, R.id.tv_number_pens));
        assertEquals("+100.00%", text(stats, R.id.tv_all_amount_add));
        assertEquals("(¥58.00)", text(stats, R.id.tv_wx_price));
        assertEquals("(2)", text(stats, R.id.tv_newcustomer_price));
        assertEquals("(0)", text(stats, R.id.tv_oldcustomer_price));
    }

    /** The values of the slices of these pie charts, in order. */
    private static String slices(Activity a, int... pies) {
        // Collects every pie's entries in the order the ids are given, formatted by List.toString.
        List<Float> values = new ArrayList<>();
        for (int pie : pies) {
            PieData data = ReflectionHelpers.getField(a.findViewById(pie), "mData");
            for (PieEntry entry : data.getDataSet().getEntries()) {
                values.add(entry.getValue());
            }
        }
        return values.toString();
    }

    @Test
    public void customersGetRemarkNames() throws Exception {
        Activity users = open("13800000001", R.id.layout_user_record);
        waitFor(d, "王芳");
        assertEquals("5", text(users, R.id.tv_user_num));
        // A customer with a remark shows as the remark, then the name in parentheses.
        assertTrue(screen(d).contains("老陈 | (陈晓)"));

        d.click(row(users.getWindow().getDecorView(), "王芳").findViewById(R.id.item_iv_edit));
        Dialog dialog = d.dialog();
        EditText remarks = dialog.findViewById(R.id.edit_remarks);
        remarks.setText("");
        d.click(dialog.findViewById(R.id.tv_ok));
        // An empty remark is refused with a toast.
        assertEquals("请输入备注名称", toast(d));
        remarks.setText("芳姐");
        d.click(dialog.findViewById(R.id.tv_ok));
        waitFor(d, "芳姐 | (王芳)");
        // The new remark is stored on the server's customer record.
        assertEquals("芳姐", find(d.server, "store_customers", "customer_id", "2002").get("remarks").getAsString());

        d.click(users.findViewById(R.id.ib_arrow));
        d.back(main);
        Thread.sleep(1100);
        // Reopening the screen still shows the remark, so it comes from the server and not from
        // the closed screen.
        d.click(main.findViewById(R.id.layout_user_record));
        d.follow();
        waitFor(d, "芳姐 | (王芳)");
    }

    @Test
    public void paymentNoticesListNewestFirstAndOpenTheReceipt() throws Exception {
        Activity notices = open("13800000001", R.id.rl_notice);
        assertTrue(notices instanceof ReceiptNoticeActivity);
        waitFor(d, "+9.90");
        String shown = screen(d);
        // The newer +9.90 notice is listed above +42.50.
        assertTrue(shown.indexOf("+9.90") < shown.indexOf("+42.50"));
        // Opening the list marks every notification read on the server.
        for (JsonElement e : d.server.data().getAsJsonArray("store_notifications")) {
            assertEquals(1, e.getAsJsonObject().get("is_read").getAsInt());
        }
        d.click(row(notices.getWindow().getDecorView(), "+42.50").findViewById(R.id.layout_item_receipt_notice));
        Activity receipt = d.follow();
        // The receipt screen gets the notice's order as its order_id extra.
        assertEquals(90007, receipt.getIntent().getIntExtra("order_id", 0));
        waitFor(d, "SO2026121318450007");
    }

    @Test
    public void purchaseFundsShowBalanceAndRecordsAndLeadToPurchasing() throws Exception {
        Activity funds = open("13800000001", R.id.layout_to_purchase_gold);
        assertTrue(funds instanceof PurchaseGoldActivity);
        waitFor(d, "1280.00");
        assertTrue(screen(d).contains("平台赠送采购金"));
        assertTrue(screen(d).contains("+500.00"));
        // layout_userd switches to spending records, which do not list the +500.00 gift.
        d.click(funds.findViewById(R.id.layout_userd));
        waitFor(d, "-220.00");
        assertFalse(screen(d).contains("+500.00"));
        d.click(funds.findViewById(R.id.img_show));
        assertTrue(Driver.texts(d.dialog().getWindow().getDecorView()).contains(funds.getString(R.string.purchase_gold_description_title)));

        // tv_to_use leads back to MainActivity with iv_jinhuo shown.
        d.click(funds.findViewById(R.id.tv_to_use));
        Activity purchase = d.follow();
        assertTrue(purchase instanceof MainActivity);
        assertTrue(d.waitUntil(() -> purchase.findViewById(R.id.iv_jinhuo) != null && purchase.findViewById(R.id.iv_jinhuo).isShown()));
    }

    @Test
    public void aClerkIsStoppedWhereHisRoleLacksTheKey() throws Exception {
        find(d.server, "stores", "store_id", "301").remove("pay_code");
        d.saveLogin("13800001101");
        main = d.startApp();
        // Each of these five entries toasts that the clerk lacks permission and starts no
        // activity. ShadowToast.reset makes toast read only this tap's toast.
        for (int entry : new int[]{R.id.layout_collection_code, R.id.layout_user_record, R.id.layout_operating_data, R.id.layout_marketing, R.id.layout_to_purchase_gold}) {
            ShadowToast.reset();
            d.click(main.findViewById(entry));
            assertEquals("暂无该权限", toast(d));
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // The bill flow is open to the clerk and shows the store's orders.
        d.click(main.findViewById(R.id.layout_bill_flow));
        assertTrue(d.follow() instanceof BillFlowActivity);
        waitFor(d, "+128.00元");
    }
}
