/*
 * Robolectric tests that drive the merchant app's auction goods screens through the Driver rule d,
 * check the views and toasts they show, and then read the records in d.server to confirm what was
 * saved. Both tests first open the auction list from the shop dashboard's mall tab and wait for a
 * seeded row. One test adds an auction from an existing shop goods item, then edits it and deletes
 * it while it sits in the review tab. The other builds a new item with its own class, pictures,
 * detail image and freight. Helpers find list rows by their text and server records by goods name,
 * and each step uses the activity opened by the click before it.
 */
package com.galvevia.merchant.ui.mall;

import android.Manifest;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.PicSelectGridAdapter;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.start.Gallery;
import com.galvevia.merchant.tencentchatim.chat.ActivityImSendGoods;
import com.galvevia.merchant.ui.mall.mallauction.ActivityAddAuctionGoods;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.galvevia.merchant.ui.login.AccountSteps.type;
import static com.galvevia.merchant.ui.mall.ShopDashboard.pickFreight;
import static com.galvevia.merchant.ui.mall.ShopDashboard.tapText;
import static com.galvevia.merchant.ui.mall.ShopDashboard.titleRight;
import static com.galvevia.merchant.ui.mall.ShopDashboard.toast;
import static com.galvevia.merchant.ui.mall.ShopDashboard.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Auction goods from the shop dashboard: list, add (new or from a shop goods item), edit, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class AuctionGoodsTest {
    /**
     * One Driver per test, shared by every helper here; tests set its current field back to the
     * auction list before they act on that list again after another screen was used.
     */
    @Rule
    public final Driver d = new Driver();

    @Before
    public void setUp() throws Exception {
        // Granted before any screen starts, so screens that check this permission find it already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        d.saveLogin("13800000001");
    }

    /**
     * Returns the list only after the seeded row "老式手摇磨豆机" is shown, so callers can assume the
     * first load has finished.
     */
    private Activity openAuctions() throws Exception {
        d.click(ShopDashboard.mallTab(d).findViewById(R.id.layout_auction_management));
        Activity auctions = d.follow();
        // Wrapping the wait in assertTrue makes a list that never loads fail here, not at a later
        // lookup.
        assertTrue(d.waitUntil(() -> texts(auctions).contains("老式手摇磨豆机")));
        return auctions;
    }

    /**
     * Reads every text under the activity's decor view, so the whole window of that activity is
     * searched.
     */
    private static List<String> texts(Activity a) {
        return Driver.texts(a.getWindow().getDecorView());
    }

    /** The list row (or grid cell) that shows this text, once it shows. */
    private View row(View root, String text) {
        // After waitText finds the text view, the loop climbs parents until it reaches the view
        // whose parent is a ListView or RecyclerView, which is the row item itself; a text outside
        // any such list has no stopping point and the climb ends in an exception.
        View v = waitText(d, root, text);
        while (!(v.getParent() instanceof ListView) && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }


    /**
     * Linear scan of the server's auction_goods array for the first record whose goods_name
     * matches; null when none matches, which the deletion check relies on.
     */
    private JsonObject auction(String name) {
        for (JsonElement e : d.server.data().getAsJsonArray("auction_goods")) {
            if (e.getAsJsonObject().get("goods_name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void showTab(Activity auctions, int tab) {
        // A swipe to the tab (Robolectric draws no frames, so a smooth scroll would not end).
        ((ViewPager) auctions.findViewById(R.id.vp_goods_manage)).setCurrentItem(tab, false);
        // Lets the work queued by the page switch run so the new page's rows exist before lookups.
        d.idle(0);
    }

    @Test
    public void aShopGoodsItemPutUpForAuctionIsEditedAndDeletedWhileUnderReview() throws Exception {
        Activity auctions = openAuctions();
        View bidding = row(auctions.getWindow().getDecorView(), "老式手摇磨豆机");
        // The seeded row shows its price, its bidding status and its session counter "当前场次1/2".
        assertEquals("¥130.00", ((TextView) bidding.findViewById(R.id.tv_price1)).getText().toString());
        assertEquals("竞拍中", ((TextView) bidding.findViewById(R.id.right_bottom_text)).getText().toString());
        assertEquals("当前场次1/2", ((TextView) bidding.findViewById(R.id.tv4)).getText().toString());

        // The add button, then the fast-add entry, lead to the goods picker checked below.
        d.click(auctions.findViewById(R.id.iv_add));
        d.click(auctions.findViewById(R.id.iv_fast_add_auction));
        Activity pick = d.follow();
        assertTrue(pick instanceof ActivityImSendGoods);
        // Confirming with nothing chosen only gives a toast; a goods row is then chosen through
        // its lin_goods view and the confirm opens the add form.
        d.click(titleRight(pick));
        assertEquals("您还没有选择任何商品", toast());
        d.click(row(pick.getWindow().getDecorView(), "云南小粒咖啡豆 500g").findViewById(R.id.lin_goods));
        d.click(titleRight(pick));
        Activity add = d.follow();
        assertTrue(add instanceof ActivityAddAuctionGoods);
        // The add form fills from the chosen goods item, title, class and freight; the title is
        // awaited because it arrives after the form opens.
        assertTrue(d.waitUntil(() -> "云南小粒咖啡豆 500g".contentEquals(((EditText) add.findViewById(R.id.et_goods_title)).getText())));
        assertEquals("咖啡豆", ((TextView) add.findViewById(R.id.tv_goods_class)).getText().toString());
        assertEquals("江浙沪包邮", ((TextView) add.findViewById(R.id.tv_freight)).getText().toString());

        // Validation order shown here: the missing increment is reported first; then a cap of 15
        // under a start price of 20 is refused; clearing the cap lets the save finish the form.
        d.click(titleRight(add));
        assertEquals("您还没有设置加价幅度", toast());
        type(add, R.id.et_start_price, "20");
        type(add, R.id.et_add_num, "2");
        type(add, R.id.et_max_price, "15");
        type(add, R.id.et_auction_time, "24");
        d.click(titleRight(add));
        assertTrue(d.waitUntil(() -> "封顶价须高于起拍价和保留价".equals(toast())));
        type(add, R.id.et_max_price, "");
        d.click(titleRight(add));
        assertTrue(d.waitUntil(add::isFinishing));
        assertEquals("添加成功", toast());
        JsonObject added = auction("云南小粒咖啡豆 500g");
        // Start price is stored in hundredths: 20 typed becomes 2000; goods_verify and the
        // attachment ids are also checked, though no picture was added in this flow.
        assertEquals(2000, added.get("start_price").getAsInt());
        assertEquals(10, added.get("goods_verify").getAsInt());
        assertEquals("9102", added.get("goods_attach_ids").getAsString());

        // The list moves to its review tab.
        assertTrue(d.waitUntil(() -> ((ViewPager) auctions.findViewById(R.id.vp_goods_manage)).getCurrentItem() == 3));
        // Page 3 is the review tab; the list switches there itself after the save, and showTab
        // then settles it so its rows exist.
        showTab(auctions, 3);
        View review = row(auctions.getWindow().getDecorView(), "云南小粒咖啡豆 500g");
        assertEquals("审核中", ((TextView) review.findViewById(R.id.right_bottom_text)).getText().toString());

        // The add form has finished, so the driver is pointed back at the list before the next
        // click and dialog.
        d.current = auctions;
        // tv2 asks for confirmation, then opens the edit screen titled "编辑拍品", whose start price
        // shows "20.00", that is 2000 divided by 100.
        d.click(review.findViewById(R.id.tv2));
        d.click(d.dialog().findViewById(R.id.positiveButton));
        Activity edit = d.follow();
        assertTrue(texts(edit).contains("编辑拍品"));
        assertTrue(d.waitUntil(() -> "20.00".contentEquals(((EditText) edit.findViewById(R.id.et_start_price)).getText())));
        type(edit, R.id.et_start_price, "25");
        d.click(titleRight(edit));
        assertTrue(d.waitUntil(edit::isFinishing));
        // 25 typed is stored as 2500, and the list row shows ¥25.00.
        assertEquals(2500, auction("云南小粒咖啡豆 500g").get("start_price").getAsInt());
        assertTrue(d.waitUntil(() -> texts(auctions).contains("¥25.00")));

        d.current = auctions;
        View edited = row(auctions.getWindow().getDecorView(), "云南小粒咖啡豆 500g");
        // tv3 deletes after confirmation; both the server record and the row must be gone.
        d.click(edited.findViewById(R.id.tv3));
        d.click(d.dialog().findViewById(R.id.positiveButton));
        assertTrue(d.waitUntil(() -> "删除成功".equals(toast())));
        assertNull(auction("云南小粒咖啡豆 500g"));
        assertTrue(!texts(auctions).contains("云南小粒咖啡豆 500g"));
    }

    @Test
    public void newAuctionItemWithItsOwnPictures() throws Exception {
        // Prepares three photos: indexes 0 and 1 go to the preview grid, index 2 to the detail
        // screen.
        Gallery.photos(3);
        Activity auctions = openAuctions();
        d.click(auctions.findViewById(R.id.iv_add));
        d.click(auctions.findViewById(R.id.iv_add_auction));
        Activity add = d.follow();
        assertTrue(texts(add).contains("添加拍品"));
        d.click(add.findViewById(R.id.rl_goods_class));
        Activity classes = d.follow();
        // Picking "绿茶" and going back to the form sets the class, stored below as cat_id_2 1301.
        tapText(d, classes.getWindow().getDecorView(), "绿茶");
        d.back(add);
        type(add, R.id.et_goods_title, "2019 年老白茶饼");

        RecyclerView grid = add.findViewById(R.id.gv_preview);
        // Position 0 of the grid is the add-picture cell, as the view-type assertion confirms.
        View addPicture = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(PicSelectGridAdapter.TYPE_ADD_PIC, grid.getAdapter().getItemViewType(0));
        Gallery.pick(d, add, addPicture, 0, 1);
        // Two callback requests with this key are expected, one per picked picture.
        assertTrue(d.waitUntil(() -> d.server.requests.stream().filter(r -> r.key.equals("mallstore/oss_img_call_back")).count() == 2));

        d.click(add.findViewById(R.id.goods_detail));
        Activity detail = d.follow();
        Gallery.pick(d, detail, detail.findViewById(R.id.add_picture), 2);
        // The save click is repeated on each poll until the detail screen finishes, so one early
        // click does not decide the result.
        assertTrue(d.waitUntil(() -> {
            d.click(titleRight(detail));
            return detail.isFinishing();
        }));
        d.back(add);
        pickFreight(d, add, "全国包邮");

        // An increment of 0 is refused with its own toast; 10 passes.
        type(add, R.id.et_add_num, "0");
        d.click(titleRight(add));
        assertEquals("加价幅度不可为0", toast());
        type(add, R.id.et_add_num, "10");
        type(add, R.id.et_auction_time, "48");
        type(add, R.id.et_auction_frequency, "3");
        assertTrue(d.waitUntil(() -> {
            d.click(titleRight(add));
            return add.isFinishing();
        }));
        JsonObject added = auction("2019 年老白茶饼");
        assertEquals(1301, added.get("cat_id_2").getAsInt());
        assertEquals(3, added.get("repeat_num").getAsInt());
        assertEquals(48, added.get("auction_length").getAsInt());
        // No start price was typed, so 0 is stored; repeat_num and auction_length come from the
        // frequency 3 and time 48 typed above.
        assertEquals(0, added.get("start_price").getAsInt());
        // The single detail picture gives exactly one id in the comma-separated
        // goods_body_attach_ids.
        assertEquals(1, added.get("goods_body_attach_ids").getAsString().split(",").length);
        assertTrue(d.waitUntil(() -> texts(auctions).contains("2019 年老白茶饼")));
    }
}
