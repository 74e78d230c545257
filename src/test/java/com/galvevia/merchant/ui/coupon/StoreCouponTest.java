package com.galvevia.merchant.ui.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.view.PickerView;
import com.galvevia.stub.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.galvevia.merchant.ui.my.StaffManageTest.screen;
import static com.galvevia.merchant.ui.my.StaffManageTest.toast;
import static com.galvevia.merchant.ui.my.StaffManageTest.waitFor;
import static com.galvevia.merchant.ui.receipt.StorePaymentsTest.row;
import static com.galvevia.merchant.ui.receipt.StorePaymentsTest.shown;
import static com.galvevia.merchant.ui.receipt.StorePaymentsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store's coupons, reached from the receipt tab's marketing entry. */
@RunWith(RobolectricTestRunner.class)
public class StoreCouponTest {
    /**
     * A new Driver is made for each test, because JUnit builds a fresh instance per test. The
     * helpers below point its current field at the screen being tapped before they call follow.
     */
    @Rule
    public final Driver d = new Driver();
    /**
     * The marketing screen that setUp reaches, where every test begins.
     */
    private Activity marketing;

    @Before
    public void setUp() throws Exception {
        d.saveLogin("13800000001");
        Activity main = d.startApp();
        d.click(main.findViewById(R.id.layout_marketing));
        marketing = d.follow();
        // Fails at once if the tile led to some other screen.
        assertTrue(marketing instanceof MarketingActivity);
    }

    /**
     * Sets d.current first so that follow reads the activity started from this screen. It then
     * waits for the given text, so the next screen has its data before the caller checks it. It
     * returns the new activity, not the one passed in.
     */
    private Activity from(Activity screen, int entry, String shown) {
        d.current = screen;
        d.click(screen.findViewById(entry));
        Activity next = d.follow();
        waitFor(d, shown);
        return next;
    }

    /**
     * Keeps, in the list's order, the records whose int field equals value. The objects belong to
     * the server's array and are not copies. A missing list, or a record without the field, throws
     * a NullPointerException.
     */
    private List<JsonObject> all(String list, String field, int value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.server.data().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(field).getAsInt() == value) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Picks a time in the date picker that the view opens: the shown one, or that moved on by one year. */
    private void pickTime(View opener, boolean nextYear) {
        d.click(opener);
        Dialog picker = d.dialog();
        // Without nextYear the picker is confirmed as it opened and keeps the time it showed.
        if (nextYear) {
            PickerView years = picker.findViewById(R.id.dp_year);
            // The drag step in pixels: at a scaled density of 1 it is 18 × 1 × 2.2 = 39.6.
            float item = 18 * years.getResources().getDisplayMetrics().scaledDensity * 2.2f;
            long t = SystemClock.uptimeMillis();
            // One gesture drags upward from 3 × item to 2 × item − 2, that is from 118.8 to 77.2
            // px at density 1. That is a move of item + 2, which the end-year assertion below
            // expects to turn the year on by one.
            years.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3 * item, 0));
            years.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 2 * item - 2, 0));
            years.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 2 * item - 2, 0));
        }
        // Confirming writes the picked time into the opener's text, which the caller reads back.
        d.click(picker.findViewById(R.id.picker_confirm));
    }

    @Test
    public void aCreatedCouponIsListed() throws Exception {
        // The list already shows the seeded 满¥100可用 coupon and one marked 已过期 before anything is
        // added.
        Activity coupons = from(marketing, R.id.layout_coupon, "满¥100可用");
        assertTrue(screen(d).contains(" 已过期 "));
        Activity add = from(coupons, R.id.btn_add_coupon, "添加优惠劵");

        // Saving before any time is picked is refused with a toast that asks for the start time.
        d.click(add.findViewById(R.id.tv_right));
        assertEquals("请选择开始时间", toast(d));
        pickTime(add.findViewById(R.id.tv_coupon_starttime), false);
        pickTime(add.findViewById(R.id.tv_coupon_endtime), true);
        String start = text(add, R.id.tv_coupon_starttime);
        String end = text(add, R.id.tv_coupon_endtime);
        // The first four characters of each shown time are read as its year. If the start year is
        // N, the end year must be N + 1.
        assertEquals(Integer.parseInt(start.substring(0, 4)) + 1, Integer.parseInt(end.substring(0, 4)));
        ((EditText) add.findViewById(R.id.et_full_price)).setText("80");
        ((EditText) add.findViewById(R.id.et_less)).setText("80");
        // Keeps more than one second between this tap and the previous one. The same pause comes
        // before every later repeated tap in these tests.
        Thread.sleep(1100);
        d.click(add.findViewById(R.id.tv_right));
        // A reduction of 80 on a threshold of 80 is refused, because the reduction must be
        // strictly below the threshold. The screen stays open.
        assertTrue(d.waitUntil(() -> toast(d).equals("减免金额须小于满额")));
        ((EditText) add.findViewById(R.id.et_less)).setText("10");
        Thread.sleep(1100);
        d.click(add.findViewById(R.id.tv_right));
        // On success the add screen finishes itself and shows the 添加成功 toast.
        assertTrue(d.waitUntil(add::isFinishing));
        assertEquals("添加成功", toast(d));

        d.back(coupons);
        waitFor(d, "满¥80可用");
        // The test expects the server to give the new coupon id 3; get(0) throws if no such record
        // exists.
        JsonObject created = all("coupons", "coupon_id", 3).get(0);
        assertEquals("10", created.get("price").getAsString());
        assertEquals(301, created.get("store_id").getAsInt());
        // The stored times are compared as seconds. The end must lie more than 360 × 86400 =
        // 31,104,000 after the start, which the one-year move satisfies.
        assertTrue(created.get("endtime").getAsLong() > created.get("starttime").getAsLong() + 360 * 86400L);
    }

    @Test
    public void aCouponIsSentToTheChosenCustomers() throws Exception {
        Activity coupons = from(marketing, R.id.layout_coupon, "满¥100可用");
        // The 满¥50可用 coupon is expired, so its send button only shows a toast, and the null check
        // proves no activity was started.
        d.click(row(coupons.getWindow().getDecorView(), "满¥50可用").findViewById(R.id.item_tv_look));
        assertEquals("该优惠券已过期", toast(d));
        assertNull(shadowOf(coupons).getNextStartedActivity());

        // The valid 满¥100可用 coupon opens the send screen, which counts five members.
        d.click(row(coupons.getWindow().getDecorView(), "满¥100可用").findViewById(R.id.item_tv_look));
        Activity send = d.follow();
        waitFor(d, "王芳");
        assertEquals("共有5名会员", text(send, R.id.tv_user_num));
        assertTrue(shown(send, "李雷", R.id.view_no_choose));
        d.click(send.findViewById(R.id.btn_add_coupon));
        assertEquals("请选择用户", toast(d));

        // The wait looks up 王芳's row again on every check until its tick shows as selected.
        d.click(row(send.getWindow().getDecorView(), "王芳").findViewById(R.id.layout));
        assertTrue(d.waitUntil(() -> row(send.getWindow().getDecorView(), "王芳").findViewById(R.id.item_iv_choose).isSelected()));
        Thread.sleep(1100);
        d.click(send.findViewById(R.id.btn_add_coupon));
        assertTrue(d.waitUntil(() -> toast(d).equals("发送成功")));
        // After sending, 王芳's row shows the same view_no_choose marker that 李雷's row had from the
        // start.
        assertTrue(d.waitUntil(() -> shown(send, "王芳", R.id.view_no_choose)));
        // Customer 2002 now holds two codes. The new one is expected second, for coupon 2 and
        // twelve characters long.
        List<JsonObject> codes = all("coupon_codes", "customer_id", 2002);
        assertEquals(2, codes.size());
        assertEquals(2, codes.get(1).get("coupon_id").getAsInt());
        assertEquals(12, codes.get(1).get("code").getAsString().length());
    }

    @Test
    public void aPageOfTheRedeemListThatFailedIsAskedForAgain() throws Exception {
        // twelve coupons: the list shows a first page of ten and asks for the second when scrolled
        // to its end; that page fails, and a tap on the failed row asks for the second page again
        for (int id = 10; id < 20; id++) {
            // Each of the ten added records is a separate deep copy of coupon 2 with its own id,
            // so they do not share one object.
            JsonObject more = all("coupons", "coupon_id", 2).get(0).deepCopy();
            more.addProperty("coupon_id", id);
            d.server.data().getAsJsonArray("coupons").add(more);
        }
        Activity collRoll = from(marketing, R.id.layout_coll_roll, "满¥100可用");
        // This is set only after the first page has arrived, so only the later requests for this
        // key fail with 网络繁忙.
        d.server.on("v5:coupon/index", request -> StandInServer.fail(0, "网络繁忙"));
        RecyclerView list = collRoll.findViewById(R.id.recyclerView);
        // Scrolling to the last row makes the list ask for page two, which fails and shows the
        // retry row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(d, "加载失败，请点我重试");
        // The tap goes to the failure view's parent, the row that takes the click.
        d.click((View) collRoll.findViewById(R.id.libs_load_more_load_fail_view).getParent());
        // Three requests are expected: the first page, the failed second page and the retry.
        assertTrue(d.waitUntil(() -> d.server.requests.stream().filter(r -> r.key.equals("v5:coupon/index")).count() == 3));
        // Keeping the later of each pair gives the last request, the retry. It must ask for page 2
        // again.
        StandInServer.Request retry = d.server.requests.stream().filter(r -> r.key.equals("v5:coupon/index")).reduce((a, b) -> b).get();
        assertEquals("2", retry.param("page"));
    }

    @Test
    public void aCodeIsRedeemedOnceAndUnknownCodesAreRefused() throws Exception {
        Activity collRoll = from(marketing, R.id.layout_coll_roll, "满¥100可用");
        // Before the manual redemption, the detail screen of 满¥100可用 counts 2 codes sent and 1
        // redeemed.
        d.click(row(collRoll.getWindow().getDecorView(), "满¥100可用").findViewById(R.id.item_tv_look));
        Activity details = d.follow();
        assertTrue(d.waitUntil(() -> text(details, R.id.tv_sended_num).equals("2")));
        assertEquals("1", text(details, R.id.tv_write_offed_num));
        d.click(details.findViewById(R.id.ib_arrow));
        d.back(collRoll);

        Activity manual = from(collRoll, R.id.tv_right, "卡劵核销");
        d.click(manual.findViewById(R.id.btn_ok));
        assertEquals("请输入卡劵号", toast(d));
        // Customer 2003's code record, held as the server's live object, is read again on each
        // pass.
        JsonObject code = all("coupon_codes", "customer_id", 2003).get(0);
        // The same number is entered twice, then an unknown one.
        for (String number : new String[]{"729104385562", "729104385562", "123456789012"}) {
            ((EditText) manual.findViewById(R.id.et_card_number)).setText(number);
            Thread.sleep(1100);
            // The expected text is fixed before the tap. The first pass finds no use_time and
            // expects success. After that redemption the record has a use_time, so the repeat and
            // the unknown number both expect the not-found message.
            String expected = code.has("use_time") ? "未查询到相关信息,请仔细核对后再试。" : "优惠券核销成功！";
            d.click(manual.findViewById(R.id.btn_ok));
            // Each submit first shows a dialog, and its positive button sends the number.
            assertTrue(d.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive) != null));
            d.click(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
            assertTrue(d.waitUntil(() -> ((TextView) manual.findViewById(R.id.tv_status)).getText().toString().equals(expected)));
            ((TextView) manual.findViewById(R.id.tv_status)).setText("");
            // The status stays 1 after every pass, so neither the repeat nor the unknown number
            // changes the redeemed record.
            assertEquals(1, code.get("status").getAsInt());
        }

        Thread.sleep(1100);
        // follow has to read from the redeem list again, not from the manual screen.
        d.current = collRoll;
        d.click(row(collRoll.getWindow().getDecorView(), "满¥100可用").findViewById(R.id.item_tv_look));
        Activity again = d.follow();
        // A fresh detail screen now counts 2 redeemed, one more than before.
        assertTrue(d.waitUntil(() -> text(again, R.id.tv_write_offed_num).equals("2")));
    }
}
