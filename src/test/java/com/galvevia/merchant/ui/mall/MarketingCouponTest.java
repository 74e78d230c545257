/*
 * Drives the shop coupon screens against the test server: issuing a goods coupon whose goods are
 * found by search, stopping a coupon and checking the release records, and the checks the set-up
 * forms make before saving. Screens that return a result are chained by hand: the test takes the
 * result intent one screen set and feeds it to the screen that asked for it, child before parent.
 * Saved coupons are read from the end of the server's mall_coupons array, and amounts show up
 * there in hundredths.
 */
package com.galvevia.merchant.ui.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.mall.marketing.coupon.ActivityCouponChoose;
import com.galvevia.merchant.ui.mall.marketing.coupon.ActivityCouponChooseSearch;
import com.galvevia.merchant.ui.mall.marketing.coupon.ActivityCouponIssuance;
import com.galvevia.merchant.ui.mall.marketing.coupon.ActivityCouponReleaseDetail;
import com.galvevia.merchant.ui.mall.marketing.coupon.ActivityCouponReleaseRecords;
import com.galvevia.merchant.ui.mall.marketing.coupon.ActivityCouponSetUp;
import com.galvevia.merchant.ui.mall.marketing.coupon.FragmentCouponFullSetUp;
import com.galvevia.merchant.ui.mall.marketing.coupon.FragmentCouponGoodsSetUp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.galvevia.merchant.ui.mall.ShopDashboard.list;
import static com.galvevia.merchant.ui.mall.ShopDashboard.pickYearsAhead;
import static com.galvevia.merchant.ui.mall.ShopDashboard.row;
import static com.galvevia.merchant.ui.mall.ShopDashboard.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop coupons: issue a goods coupon picked by search, see it issued and its plan, stop one, the records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MarketingCouponTest {
    @Rule
    public final Driver d = new Driver();

    @Before
    public void setUp() throws Exception {
        d.saveLogin("13800000001");
    }

    /**
     * Returns the view of the first support fragment of the given type in the set-up screen; a
     * ViewPager page not yet created is absent, so the call throws AssertionError until the pager
     * has been idled after switching.
     */
    private static View page(Activity setUp, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) setUp).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Opens the send-type dialog on a form page and picks one scene option by its view id.
     */
    private void sendTo(View page, int sceneId) {
        d.click(page.findViewById(R.id.rel_send_type));
        Dialog scenes = d.dialog();
        d.click(scenes.findViewById(sceneId));
    }

    /**
     * New coupons are expected at the end of the array; an empty array makes get(-1) throw.
     */
    private JsonObject lastCoupon() {
        JsonArray all = d.server.data().getAsJsonArray("mall_coupons");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    @Test
    public void issueAGoodsCouponForGoodsFoundBySearch() throws Exception {
        Activity issuance = ShopDashboard.open(d, R.id.layout_coupon);
        assertTrue(issuance instanceof ActivityCouponIssuance);
        ListView issued = list(issuance);
        // getChildCount counts only rows laid out on screen, so the tall screen set on the class
        // keeps both seeded coupons in view.
        assertTrue(d.waitUntil(() -> issued.getChildCount() == 2));
        assertTrue(Driver.texts(issued).contains("满99.00减10.00（限领2张）"));

        d.click(issuance.findViewById(R.id.btn_add_coupon));
        Activity setUp = d.follow();
        assertTrue(setUp instanceof ActivityCouponSetUp);
        // The set-up screen's first page is the goods coupon form.
        View form = page(setUp, FragmentCouponGoodsSetUp.class);
        ((EditText) form.findViewById(R.id.et_denomination)).setText("5");
        sendTo(form, R.id.tv_all);
        d.click(form.findViewById(R.id.rel_start_time));
        // Start and end dates are picked one and two years ahead, so the coupon is valid and has
        // not begun.
        pickYearsAhead(d, 1);
        d.click(form.findViewById(R.id.rel_end_time));
        pickYearsAhead(d, 2);
        ((EditText) form.findViewById(R.id.et_coupon_num)).setText("100");
        ((EditText) form.findViewById(R.id.et_max_num)).setText("2");

        d.click(form.findViewById(R.id.rel_effective_range));
        Activity choose = d.follow();
        assertTrue(choose instanceof ActivityCouponChoose);
        // The choose screen loads the goods first; search is opened from there.
        assertTrue(d.waitUntil(() -> row(list(choose), "会员专享咖啡礼盒") != null));
        d.click(choose.findViewById(R.id.btn_search));
        Activity search = d.follow();
        assertTrue(search instanceof ActivityCouponChooseSearch);
        ((EditText) search.findViewById(R.id.et_search)).setText("咖啡豆");
        d.click(search.findViewById(R.id.tv_search));
        // Searching 咖啡豆 leaves one row, which is picked and saved.
        assertTrue(d.waitUntil(() -> list(search).getChildCount() == 1));
        d.click(row(list(search), "云南小粒咖啡豆 500g"));
        d.click(search.findViewById(R.id.lin_save));
        // Results are not delivered automatically here: the search screen's result intent is given
        // to the choose screen, which then finishes; the intent only has to name the started
        // component so the shadow finds the request it matches.
        shadowOf(choose).receiveResult(new Intent(choose, ActivityCouponChooseSearch.class), Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(choose.isFinishing());
        // The choose screen's result goes on to the set-up screen in the same way, and idling lets
        // the form show the picked goods.
        shadowOf(setUp).receiveResult(new Intent(setUp, ActivityCouponChoose.class), Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        d.idle(0);
        assertTrue(Driver.texts(form).contains("云南小粒咖啡豆 500g"));

        d.click(setUp.findViewById(R.id.title_right));
        assertTrue(d.waitUntil(setUp::isFinishing));
        assertEquals("发布成功", toast());
        JsonObject coupon = lastCoupon();
        // A face value of 5 is saved as 500, in hundredths; 7001 is the id of the picked goods.
        assertEquals("500", coupon.get("price").getAsString());
        assertEquals("7001", coupon.get("goods_commonids").getAsString());

        // back on the coupons being issued, the new one is listed; its plan shows its goods
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(issuance);
        assertTrue(d.waitUntil(() -> row(issued, "限部分商品（限领2张）") != null));
        assertTrue(Driver.texts(row(issued, "限部分商品（限领2张）")).contains("剩100张"));
        // The driver still points at the set-up screen, so it is moved back before tapping a row.
        d.current = issuance;
        ShopDashboard.tap(d, issued, "限部分商品（限领2张）");
        Activity plan = d.follow();
        assertTrue(plan instanceof ActivityCouponReleaseDetail);
        assertTrue(d.waitUntil(() -> Driver.texts(list(plan)).contains("5元优惠券")));
        assertTrue(Driver.texts(list(plan)).contains("云南小粒咖啡豆 500g"));
        // The plan shows the value, the goods and the scene picked by R.id.tv_all as 全网发放.
        assertTrue(Driver.texts(list(plan)).contains("全网发放"));
    }

    @Test
    public void stoppedAndExpiredCouponsAreInTheReleaseRecords() throws Exception {
        Activity issuance = ShopDashboard.open(d, R.id.layout_coupon);
        ListView issued = list(issuance);
        assertTrue(d.waitUntil(() -> row(issued, "限部分商品（限领1张）") != null));
        // Stopping asks for confirmation; once confirmed the row leaves the issued list.
        d.click(row(issued, "限部分商品（限领1张）").findViewById(R.id.tv_stop));
        d.click(d.dialog().findViewById(R.id.positiveButton));
        assertTrue(d.waitUntil(() -> row(issued, "限部分商品（限领1张）") == null));
        assertEquals("已停止发放", toast());

        d.click(issuance.findViewById(R.id.title_right));
        Activity records = d.follow();
        assertTrue(records instanceof ActivityCouponReleaseRecords);
        // The records hold the stopped coupon and a seeded one, and a stopped coupon offers no
        // stop button.
        assertTrue(d.waitUntil(() -> list(records).getChildCount() == 2));
        assertTrue(Driver.texts(list(records)).contains("限部分商品（限领1张）"));
        assertTrue(Driver.texts(list(records)).contains("满199.00减20.00（限领1张）"));
        assertEquals(View.INVISIBLE, row(list(records), "限部分商品（限领1张）").findViewById(R.id.tv_stop).getVisibility());
    }

    @Test
    public void theFormsRefuseIncompleteCoupons() throws Exception {
        Activity issuance = ShopDashboard.open(d, R.id.layout_coupon);
        d.click(issuance.findViewById(R.id.btn_add_coupon));
        Activity setUp = d.follow();
        // An empty goods form is refused first for its face value.
        d.click(setUp.findViewById(R.id.title_right));
        assertEquals("请输入优惠券面额", toast());

        ((ViewPager) setUp.findViewById(R.id.viewpager)).setCurrentItem(1);
        d.idle(0);
        View full = page(setUp, FragmentCouponFullSetUp.class);
        // The full-reduction form checks in this order: start time, count, full-reduction rule,
        // send form, then the new-customer limit.
        d.click(setUp.findViewById(R.id.title_right));
        assertEquals("请选择开始时间", toast());
        d.click(full.findViewById(R.id.rl_start_time));
        pickYearsAhead(d, 1);
        d.click(full.findViewById(R.id.rl_end_time));
        pickYearsAhead(d, 2);
        d.click(setUp.findViewById(R.id.title_right));
        assertEquals("请输入优惠券数量", toast());
        ((EditText) full.findViewById(R.id.et_coupon_num)).setText("50");
        ((EditText) full.findViewById(R.id.et_max_num)).setText("12");
        // A limit of 12 is refused as soon as it is typed, with no save click; 2 is then allowed.
        assertEquals("最多10张", toast());
        ((EditText) full.findViewById(R.id.et_max_num)).setText("2");
        ((EditText) full.findViewById(R.id.et_full_money)).setText("100");
        d.click(setUp.findViewById(R.id.title_right));
        assertEquals("请设置满减规则", toast());
        ((EditText) full.findViewById(R.id.et_reduce_money)).setText("15");
        d.click(setUp.findViewById(R.id.title_right));
        assertEquals("请设置发放形式", toast());
        sendTo(full, R.id.rl_new);
        d.click(setUp.findViewById(R.id.title_right));
        // The new-customer scene only allows a limit of 1, so 2 is refused until it is lowered.
        assertEquals("新客优惠券限领数量必须为1", toast());

        ((EditText) full.findViewById(R.id.et_max_num)).setText("1");
        d.click(setUp.findViewById(R.id.title_right));
        assertTrue(d.waitUntil(setUp::isFinishing));
        // A reduction of 15 on 100 is saved as 1500 and 10000 in hundredths, and R.id.rl_new is
        // stored as scene 1.
        assertEquals("1500", lastCoupon().get("price").getAsString());
        assertEquals("10000", lastCoupon().get("full_price").getAsString());
        assertEquals(1, lastCoupon().get("scene").getAsInt());
    }
}
