package com.galvevia.merchant.ui.mall;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.mall.shop.ActivityShopZhuTiXinXi;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.galvevia.merchant.ui.mall.ShopDashboard.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The shop's goods list: on sale, off the shelf, under review; shelving and deleting (a tall screen shows every row). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GoodsManageTest {
    @Rule
    public final Driver d = new Driver();
    private Activity main;

    /**
     * Saving the login before mallTab lets the dashboard start logged in. The returned activity is
     * the goods screen that the commodity management tap starts, and main keeps the dashboard.
     */
    private Activity openGoods() throws Exception {
        d.saveLogin("13800000001");
        main = ShopDashboard.mallTab(d);
        d.click(main.findViewById(R.id.layout_commodity_management));
        return d.follow();
    }

    /**
     * Scans the server's mall_goods array and compares goods_commonid as a string. It returns null
     * when no entry matches, which is how the deletion check below tells that a product is gone.
     */
    private JsonObject goods(String id) {
        for (JsonElement e : d.server.data().getAsJsonArray("mall_goods")) {
            if (e.getAsJsonObject().get("goods_commonid").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The list of the tab shown now. */
    private static ListView page(Activity goods) {
        // Neighbouring pager pages stay attached, so more than one ListView can be collected. Only
        // the current tab's list has a visible rectangle on screen, because getGlobalVisibleRect
        // returns false for a view that is not visible.
        ViewPager pager = goods.findViewById(R.id.vp_goods_manage);
        List<View> lists = new ArrayList<>();
        collect(pager, ListView.class, lists);
        for (View list : lists) {
            if (list.getGlobalVisibleRect(new android.graphics.Rect())) {
                return (ListView) list;
            }
        }
        throw new AssertionError("no list shown");
    }

    /**
     * Depth-first walk that tests the root itself before its children, so matches are appended in
     * layout order.
     */
    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** The titles of the rows of the tab shown now. */
    private static List<String> titles(Activity goods) {
        // Only rows the ListView has laid out as children are read, so rows below the screen are
        // not counted. Children without a tv_title are skipped.
        List<String> out = new ArrayList<>();
        ListView list = page(goods);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    private static View row(Activity goods, String title) {
        ListView list = page(goods);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_title);
            if (t != null && t.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists the titles that are shown, so a miss tells what the tab held
        // instead.
        throw new AssertionError("no row " + title + " in " + titles(goods));
    }

    private void showTab(Activity goods, int tab, String expectedTitle) {
        // A swipe to the tab (Robolectric draws no frames, so a smooth scroll would not end).
        ((ViewPager) goods.findViewById(R.id.vp_goods_manage)).setCurrentItem(tab, false);
        // Waiting for a title known to be on the target tab makes later row lookups read that
        // tab's rows rather than the previous tab's.
        assertTrue(d.waitUntil(() -> titles(goods).contains(expectedTitle)));
    }

    @Test
    public void goodsGoOffAndOnTheShelfAndARefusedOneIsDeleted() throws Exception {
        Activity goods = openGoods();
        // The first tab starts with four products, and the tall screen lays all of them out.
        assertTrue(d.waitUntil(() -> titles(goods).size() == 4));
        assertEquals("会员专享咖啡礼盒", titles(goods).get(0));

        View pot = row(goods, "陶瓷手冲壶 600ml");
        assertEquals("¥119.00", ((TextView) pot.findViewById(R.id.price)).getText().toString());
        // On an on-sale row, button1 takes the product off the shelf once the confirm dialog is
        // accepted.
        d.click(pot.findViewById(R.id.button1));
        Dialog confirm = d.dialog();
        d.click(confirm.findViewById(R.id.positiveButton));
        assertTrue(d.waitUntil(() -> !titles(goods).contains("陶瓷手冲壶 600ml")));
        assertEquals("下架成功", toast());
        // The server entry for this product now has goods_state 0.
        assertEquals(0, goods("7003").get("goods_state").getAsInt());

        // The same product now shows on the second tab, where button1 reads as putting it back on
        // the shelf.
        showTab(goods, 1, "陶瓷手冲壶 600ml");
        View off = row(goods, "陶瓷手冲壶 600ml");
        assertEquals("重新上架", ((TextView) off.findViewById(R.id.button1)).getText().toString());
        d.click(off.findViewById(R.id.button1));
        d.click(d.dialog().findViewById(R.id.positiveButton));
        assertTrue(d.waitUntil(() -> !titles(goods).contains("陶瓷手冲壶 600ml")));
        assertEquals("上架成功", toast());
        // Shelving it again sets goods_state back to 1 and removes the row from the off-shelf tab.
        assertEquals(1, goods("7003").get("goods_state").getAsInt());

        showTab(goods, 2, "明前龙井 100g");
        // The third tab lists products refused in review, each with a tv_refuse_reason line.
        assertTrue(d.settle());
        View refused = row(goods, "明前龙井 100g");
        assertEquals("驳回理由：主图含有联系方式", ((TextView) refused.findViewById(R.id.tv_refuse_reason)).getText().toString());
        d.click(refused.findViewById(R.id.button2));
        Dialog delete = d.dialog();
        assertTrue(Driver.texts(delete.getWindow().getDecorView()).contains("您要删除这个商品吗 （一旦删除将不可恢复）"));
        d.click(delete.findViewById(R.id.positiveButton));
        // Deletion is checked three ways: the entry leaves mall_goods, the toast shows, and the
        // row leaves the list.
        assertTrue(d.waitUntil(() -> goods("7005") == null));
        assertTrue(d.waitUntil(() -> "删除成功".equals(toast())));
        assertTrue(d.waitUntil(() -> !titles(goods).contains("明前龙井 100g")));

        // A search that matches nothing empties the list.
        showTab(goods, 0, "会员专享咖啡礼盒");
        assertTrue(d.settle());
        EditText search = goods.findViewById(R.id.et_search);
        search.setText("乌龙茶");
        // onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(d.settle());
        assertEquals(new ArrayList<String>(), titles(goods));
    }

    @Test
    public void aPersonalShopAtItsGoodsLimitIsSentToItsLicenceInformation() throws Exception {
        // store_type 1 with certificate_show_state 0 and a personal limit of 4 puts the shop at
        // its limit before the screen opens, since four products are on sale.
        JsonObject shop = d.server.data().getAsJsonArray("mall_stores").get(0).getAsJsonObject();
        shop.addProperty("store_type", 1);
        shop.addProperty("certificate_show_state", 0);
        d.server.data().getAsJsonObject("mall_rules").addProperty("personal_goods_limit", 4);
        Activity goods = openGoods();
        d.click(goods.findViewById(R.id.iv_add));
        Dialog limit = d.dialog();
        assertTrue(Driver.texts(limit.getWindow().getDecorView()).contains("已达到当前店铺类型（个人）的在售商品数上限，成功提交证照信息后可解除该限制"));
        // Accepting the limit dialog opens ActivityShopZhuTiXinXi rather than the add-goods flow.
        d.click(limit.findViewById(R.id.positiveButton));
        assertTrue(d.follow() instanceof ActivityShopZhuTiXinXi);
    }
}
