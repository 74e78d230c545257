/*
 * Drives the app under Robolectric through a platform flash-sale campaign. It goes from the shop
 * dashboard to the campaign list and detail, then into the merchant's own sign-ups, through the
 * goods picker and price form, and back to delete the new sign-up from the reviewing tab. Each
 * step checks both what the screens show and what the fake server stored, read by signUp from the
 * server's "seckill_signups" array. page and tab look up whichever sign-up fragment has its
 * user-visible hint set, so they must be called again after the view pager moves to another tab.
 */
package com.galvevia.merchant.ui.mall;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.mall.marketing.seckill.ActivityAddSeckill;
import com.galvevia.merchant.ui.mall.marketing.seckill.ActivityAddSeckillSetting;
import com.galvevia.merchant.ui.mall.marketing.seckill.ActivityCampaignDetail;
import com.galvevia.merchant.ui.mall.marketing.seckill.ActivityCampaignList;
import com.galvevia.merchant.ui.mall.marketing.seckill.ActivityMySignUpList;
import com.galvevia.merchant.ui.mall.marketing.seckill.FragmentMySignUpList;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import static com.galvevia.merchant.ui.mall.ShopDashboard.list;
import static com.galvevia.merchant.ui.mall.ShopDashboard.row;
import static com.galvevia.merchant.ui.mall.ShopDashboard.tap;
import static com.galvevia.merchant.ui.mall.ShopDashboard.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signing goods up for a platform flash sale, and taking a sign-up back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MarketingFlashSaleTest {
    /**
     * The rule gives the test a Driver whose server data the assertions below read and change.
     */
    @Rule
    public final Driver d = new Driver();

    @Before
    public void setUp() throws Exception {
        // The campaign detail sets its image size on every global layout, which asks for another
        // layout: frames come only as the clock moves, not at once on each vsync request.
        ShadowChoreographer.setPaused(true);
        // Saves the shopkeeper's login before any screen starts, so ShopDashboard.open can start
        // the app already logged in.
        d.saveLogin("13800000001");
    }

    /** The sign-up tab that shows. */
    private static View page(Activity signUps) {
        // Several sign-up fragments can be attached at once, one per tab; only the one whose
        // visible hint is set is the tab on screen.
        for (Fragment f : ((FragmentActivity) signUps).getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMySignUpList && f.getUserVisibleHint()) {
                return f.getView();
            }
        }
        // Fails the test rather than returning null when no sign-up fragment is visible yet.
        throw new AssertionError("no tab shows");
    }

    /** The list of the sign-up tab that shows. */
    private static ListView tab(Activity signUps) {
        // The pull-to-refresh wrapper holds the real ListView, whose children are the rows on
        // screen.
        return ((PullToRefreshListView) page(signUps).findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /**
     * Returns the first stored sign-up whose goods_commonid equals the given id, or null if none;
     * a null result is how the test proves a deletion reached the server.
     */
    private JsonObject signUp(String goods) {
        for (JsonElement e : d.server.data().getAsJsonArray("seckill_signups")) {
            if (e.getAsJsonObject().get("goods_commonid").getAsString().equals(goods)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void signUpGoodsForAFlashSaleThenTakeItBack() throws Exception {
        // The flash-sale entry of the shop dashboard lands on the campaign list.
        Activity campaigns = ShopDashboard.open(d, R.id.layout_spike_activity);
        assertTrue(campaigns instanceof ActivityCampaignList);
        ListView all = list(campaigns);
        // The fixture has two campaigns, and position 0 opens the first one's detail.
        assertTrue(d.waitUntil(() -> all.getChildCount() == 2));
        assertTrue(Driver.texts(all).contains("未开始"));
        all.performItemClick(all.getChildAt(0), 0, 0);
        Activity detail = d.follow();
        assertTrue(detail instanceof ActivityCampaignDetail);
        assertTrue(d.waitUntil(() -> Driver.texts(detail.getWindow().getDecorView()).contains("已有2位商家报名")));
        assertTrue(Driver.texts(detail.getWindow().getDecorView()).contains("平台双旦大促，报名商品将在活动页集中展示，秒杀价须低于日常售价。"));

        // Opens the merchant's own sign-ups for this campaign, which already hold one sign-up for
        // the ceramic kettle.
        d.click(detail.findViewById(R.id.look_mine));
        Activity signUps = d.follow();
        assertTrue(signUps instanceof ActivityMySignUpList);
        assertTrue(d.waitUntil(() -> Driver.texts(tab(signUps)).contains("陶瓷手冲壶 600ml")));
        assertTrue(Driver.texts(tab(signUps)).contains("¥99.00"));
        assertEquals(View.VISIBLE, signUps.findViewById(R.id.title_right).getVisibility());

        // The title's right button, checked visible above, leads to the goods picker.
        d.click(signUps.findViewById(R.id.title_right));
        Activity goods = d.follow();
        assertTrue(goods instanceof ActivityAddSeckill);
        ListView choices = list(goods);
        // Three goods are offered, and the kettle, already signed up, is not among them.
        assertTrue(d.waitUntil(() -> choices.getChildCount() == 3));
        assertNull(row(choices, "陶瓷手冲壶 600ml"));
        // Tapping member-only goods stays on the picker and only shows a refusal toast.
        tap(d, choices, "会员专享咖啡礼盒");
        assertEquals("会员商品暂不支持报名秒杀活动哦~", toast());
        tap(d, choices, "云南小粒咖啡豆 500g");
        Activity form = d.follow();
        assertTrue(form instanceof ActivityAddSeckillSetting);
        assertTrue(d.waitUntil(() -> Driver.texts(form.getWindow().getDecorView()).contains("¥59.90")));
        // Submitting with no spec chosen is refused before any price check.
        d.click(form.findViewById(R.id.title_right));
        assertEquals("您还未选择任何规格", toast());
        // Picks the spec; a price of 60 is above the 59.90 original price, so the next submit is
        // refused.
        d.click(form.findViewById(R.id.color_block));
        ((EditText) form.findViewById(R.id.et_price)).setText("60");
        d.click(form.findViewById(R.id.title_right));
        // waitUntil is used because the price check's toast can come after the click returns.
        assertTrue(d.waitUntil(() -> "秒杀价须大于0且低于原价（500g）".equals(toast())));
        ((EditText) form.findViewById(R.id.et_price)).setText("45");
        d.click(form.findViewById(R.id.title_right));
        assertTrue(d.waitUntil(form::isFinishing));
        assertEquals("提交成功", toast());
        // The new sign-up is stored as unchecked (is_check 0), with the price in cents keyed by
        // spec id: 45 becomes 4500 under 70011.
        assertEquals(0, signUp("7001").get("is_check").getAsInt());
        assertEquals(4500, signUp("7001").getAsJsonObject("prices").get("70011").getAsInt());

        // back on the goods list, it closes itself; the sign-up waits in the reviewing tab
        d.back(goods);
        // Back on the sign-up list, pager item 1 is the reviewing tab; idle(0) lets the switch
        // settle before tab reads the visible fragment.
        d.back(signUps);
        ((ViewPager) signUps.findViewById(R.id.viewpager)).setCurrentItem(1);
        d.idle(0);
        ListView reviewing = tab(signUps);
        assertTrue(d.waitUntil(() -> row(reviewing, "云南小粒咖啡豆 500g") != null));
        assertTrue(Driver.texts(reviewing).contains("¥45.00"));
        // Deleting from the row must remove it both from the list and from the server's sign-ups.
        d.click(row(reviewing, "云南小粒咖啡豆 500g").findViewById(R.id.delete));
        assertTrue(d.waitUntil(() -> row(reviewing, "云南小粒咖啡豆 500g") == null));
        assertEquals("删除成功", toast());
        assertNull(signUp("7001"));

        // opened again, the reviewing tab has nothing
        signUps.finish();
        // With the sign-up list finished, the detail is current again, so look_mine opens a fresh
        // list that loads from the server.
        d.back(detail);
        d.click(detail.findViewById(R.id.look_mine));
        Activity again = d.follow();
        assertTrue(d.waitUntil(() -> Driver.texts(tab(again)).contains("陶瓷手冲壶 600ml")));
        ((ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(1);
        d.idle(0);
        // With its only sign-up deleted, the reviewing tab shows its empty-list message instead of
        // rows.
        assertTrue(d.waitUntil(() -> Driver.texts(page(again)).contains("没有秒杀商品记录")));
    }
}
