/*
 * Robolectric tests of adding and editing goods in the mall shop against the Driver's server, in a
 * tall w411dp-h1600dp screen. The first test fills a new item through the category screens, the
 * picture grid's add cells, the video picker and player, the big-image viewer and the details
 * screen. It then meets the bond dialog and checks the saved record. The second edits existing
 * items' prices and checks the confirmation for a large price drop. Helpers count requests by key,
 * find goods by name and pick a category, and Gallery supplies the pictures and video.
 */
package com.galvevia.merchant.ui.mall;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.PicSelectGridAdapter;
import com.galvevia.merchant.dialog.ChooseVideoDialog;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.start.Gallery;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.mall.ActivityShopBondBalance;
import com.galvevia.merchant.ui.mall.shop.ActivityShowBigImage;
import com.galvevia.merchant.video.ActivityVideoBiLi;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.galvevia.merchant.ui.mall.ShopDashboard.pickFreight;
import static com.galvevia.merchant.ui.mall.ShopDashboard.tapText;
import static com.galvevia.merchant.ui.mall.ShopDashboard.titleRight;
import static com.galvevia.merchant.ui.mall.ShopDashboard.toast;
import static com.galvevia.merchant.ui.mall.ShopDashboard.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a goods item (category, pictures and video through OSS, details, freight, specs) and editing one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class GoodsEditTest {
    @Rule
    public final Driver d = new Driver();

    @Before
    public void setUp() throws Exception {
        // Granted before any picker opens; photo indexes 0, 1 and 2 are picked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery.photos(3);
        d.saveLogin("13800000001");
    }

    private Activity openGoods() throws Exception {
        // The mall tab's commodity management entry opens the goods list, which follow returns.
        d.click(ShopDashboard.mallTab(d).findViewById(R.id.layout_commodity_management));
        return d.follow();
    }


    /** The cell of the picture grid that adds a picture (type 12) or a video (type 13). */
    private static View addCell(Activity editor, int type) {
        RecyclerView grid = editor.findViewById(R.id.gv_preview);
        // Scans adapter positions for the first item of the type; findViewHolderForAdapterPosition
        // gives null for a position not laid out, so the cell must be on screen.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (grid.getAdapter().getItemViewType(i) == type) {
                return grid.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Fails the test when the grid holds no cell of that type.
        throw new AssertionError("no add cell " + type);
    }

    private int calls(String key) {
        // Counts recorded requests with this key; the waits below compare it with the number of
        // uploads made so far.
        return (int) d.server.requests.stream().filter(r -> r.key.equals(key)).count();
    }

    /**
     * The first goods record with exactly this name, or null.
     */
    private JsonObject goods(String name) {
        for (JsonElement e : d.server.data().getAsJsonArray("mall_goods")) {
            if (e.getAsJsonObject().get("goods_name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void chooseClass(Activity editor, String content, String leaf) {
        // Makes the editor current again, so the click and follow start from it even after other
        // screens were visited.
        d.current = editor;
        d.click(editor.findViewById(R.id.rl_goods_class));
        Activity classes = d.follow();
        tapText(d, classes.getWindow().getDecorView(), content);
        tapText(d, classes.getWindow().getDecorView(), leaf);
        // Returns to the editor once the leaf category is chosen.
        d.back(editor);
    }

    @Test
    public void newGoodsWithPicturesVideoAndDetailsGoesToReview() throws Exception {
        String video = Gallery.video(15);
        Activity goods = openGoods();
        d.click(goods.findViewById(R.id.iv_add));
        Activity add = d.follow();
        d.click(titleRight(add));
        // Saving with no category chosen is refused with this toast.
        assertEquals("您还没有选择商品分类", toast());

        chooseClass(add, "家居厨具", "咖啡器具");
        assertEquals("咖啡器具", ((TextView) add.findViewById(R.id.tv_goods_class)).getText().toString());
        ((EditText) add.findViewById(R.id.et_goods_title)).setText("手冲咖啡滤杯 V60");

        // Two photos are picked, and each finished upload makes one image callback request, hence
        // the wait for 2.
        Gallery.pick(d, add, addCell(add, PicSelectGridAdapter.TYPE_ADD_PIC), 0, 1);
        assertTrue(d.waitUntil(() -> calls("mallstore/oss_img_call_back") == 2));
        // Tapped again while the pictures still finish uploading ("上传中，请稍侯").
        assertTrue(d.waitUntil(() -> {
            d.click(addCell(add, PicSelectGridAdapter.TYPE_ADD_VIDEO));
            return ShadowDialog.getLatestDialog() instanceof ChooseVideoDialog && ShadowDialog.getLatestDialog().isShowing();
        }));
        d.click(d.dialog().findViewById(R.id.tv_dialog_local_choose));
        Activity videos = d.follow();
        RecyclerView grid = videos.findViewById(R.id.rv_media);
        d.click(grid.findViewHolderForAdapterPosition(0).itemView);
        d.back(add);
        // One video is picked, so one video callback is expected.
        assertTrue(d.waitUntil(() -> calls("mallstore/oss_video_call_back") == 1));
        RecyclerView cells = add.findViewById(R.id.gv_preview);
        // After two pictures, the video sits at position 2 as a show-video cell.
        assertEquals(PicSelectGridAdapter.TYPE_SHOW_VIDEO, cells.getAdapter().getItemViewType(2));
        d.click(cells.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.id_grid_img));
        // Registers the video with ShadowMediaPlayer as 15000 ms long, with no preparation delay,
        // before the player opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(15000, 0));
        Activity player = d.follow();
        assertTrue(player instanceof ActivityVideoBiLi);
        JCVideoPlayer jc = player.findViewById(R.id.player_list_video);
        // The player must be given the picked video's path.
        assertEquals(video, jc.url);
        // Started by the screen; the player asks first, off Wi-Fi, for a path not starting with "file".
        d.click(((AlertDialog) d.dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(d.waitUntil(() -> jc.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING));
        player.finish();
        d.back(add);
        d.click(cells.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_grid_img));
        Activity big = d.follow();
        assertTrue(big instanceof ActivityShowBigImage);
        ImageView image = big.findViewById(R.id.iv_show_big_image);
        // The photo, cropped to fill the view (the placeholder and error image is a 48-pixel icon).
        assertTrue(d.waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == image.getWidth()
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == image.getHeight()));
        big.finish();
        d.back(add);

        d.click(add.findViewById(R.id.goods_detail));
        Activity detail = d.follow();
        ((EditText) detail.findViewById(R.id.goods_introduction)).setText("日本原产 01 号陶瓷滤杯。");
        Gallery.pick(d, detail, detail.findViewById(R.id.add_picture), 2);
        // The details picture is the third upload, so the image callback count reaches 3.
        assertTrue(d.waitUntil(() -> calls("mallstore/oss_img_call_back") == 3));
        // Clicks save until the details screen finishes, since it may still be busy with the
        // upload.
        assertTrue(d.waitUntil(() -> {
            d.click(titleRight(detail));
            return detail.isFinishing();
        }));
        d.back(add);

        // Chooses the freight template by name; its id, 801, is checked in the record below.
        pickFreight(d, add, "江浙沪包邮");
        ((EditText) add.findViewById(R.id.price)).setText("88");
        ((EditText) add.findViewById(R.id.storage)).setText("100");

        // 咖啡器具 needs a bond of 1000.00; the shop has 500.00.
        d.click(titleRight(add));
        // The bond dialog's positive button leads to the bond balance screen.
        assertTrue(d.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PopUpWindowAlertDialog));
        Dialog bond = d.dialog();
        assertTrue(Driver.texts(bond.getWindow().getDecorView()).contains("该类目下发布商品，保证金额度不能少于1000.00元，您当前余额为500.00元"));
        d.click(bond.findViewById(R.id.positiveButton));
        assertTrue(d.follow() instanceof ActivityShopBondBalance);

        // Switching to a category that does not ask for this bond lets the same save go through.
        chooseClass(add, "食品饮料", "挂耳咖啡");
        d.click(titleRight(add));
        assertTrue(d.waitUntil(add::isFinishing));
        assertEquals("添加成功", toast());
        JsonObject added = goods("手冲咖啡滤杯 V60");
        // The record waits for review with 10, is in second-level category 1202, and stores the
        // price in hundredths: 88 becomes 8800.
        assertEquals(10, added.get("goods_verify").getAsInt());
        assertEquals(1202, added.get("cat_id_2").getAsInt());
        assertEquals(8800, added.getAsJsonArray("tag_arr").get(0).getAsJsonObject().get("goods_price").getAsInt());
        assertEquals("日本原产 01 号陶瓷滤杯。", added.get("goods_body").getAsString());
        assertEquals(801, added.get("freight_id").getAsInt());
        assertTrue(added.get("goods_image").getAsString().startsWith("/files/mall/1001/image/"));
        assertTrue(!added.get("goods_video").getAsString().isEmpty());

        d.back(goods);
        ViewPager pager = goods.findViewById(R.id.vp_goods_manage);
        // The goods screen shows the page at index 2, where the new item must appear.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(d.waitUntil(() -> Driver.texts(pager).contains("手冲咖啡滤杯 V60")));
    }

    @Test
    public void editedGoodsWithAMuchLowerPriceIsConfirmedAndReviewedAgain() throws Exception {
        Activity goods = openGoods();
        View row = waitText(d, goods.getWindow().getDecorView(), "云南小粒咖啡豆 500g");
        // Climbs from the name's text view to the ListView row, which holds the edit button.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        d.click(row.findViewById(R.id.button2));
        Activity edit = d.follow();
        assertEquals("编辑商品", ((ThinksnsAbscractActivity) edit).getTitleCenter());
        assertTrue(d.waitUntil(() -> edit.findViewById(R.id.price) != null)); // the spec rows come with the goods' data
        EditText price = edit.findViewById(R.id.price);
        // The price arrives with the goods' data, so it is polled until it reads 59.90.
        assertTrue(d.waitUntil(() -> price.getText().toString().equals("59.90")));
        assertEquals("咖啡豆", ((TextView) edit.findViewById(R.id.tv_goods_class)).getText().toString());
        assertEquals("500g", ((EditText) edit.findViewById(R.id.specail)).getText().toString());
        assertEquals("江浙沪包邮", ((TextView) edit.findViewById(R.id.tv_freight)).getText().toString());

        // 39 is below 80% of 59.90 (47.92), so saving must first ask for confirmation.
        price.setText("39");
        d.click(titleRight(edit));
        Dialog lower = d.dialog();
        assertTrue(Driver.texts(lower.getWindow().getDecorView()).contains("当前价格低于原价的80%，确定要修改吗？"));
        d.click(lower.findViewById(R.id.positiveButton));
        assertTrue(d.waitUntil(edit::isFinishing));
        assertEquals("编辑成功", toast());
        JsonObject changed = goods("云南小粒咖啡豆 500g");
        assertEquals(3900, changed.getAsJsonArray("tag_arr").get(0).getAsJsonObject().get("goods_price").getAsInt());
        // The spec keeps goods_id 70011, so the edit updates that spec rather than adding one.
        assertEquals("70011", changed.getAsJsonArray("tag_arr").get(0).getAsJsonObject().get("goods_id").getAsString());
        assertEquals(10, changed.get("goods_verify").getAsInt());
        assertEquals(0, changed.get("goods_state").getAsInt());

        d.back(goods);
        // Waits for the list to reload (at least four goodslist calls) and show the new price as
        // ¥39.00.
        assertTrue(d.waitUntil(() -> calls("mallstore/goodslist") >= 4 && Driver.texts(goods.getWindow().getDecorView()).contains("¥39.00")));

        // With the first spec (39.00) deleted, the second is checked against its own original price (42.00).
        JsonObject dripBags = goods("手冲挂耳咖啡 10片装");
        dripBags.addProperty("goods_attach_ids", "9102"); // the pictures that a save asks for
        dripBags.addProperty("goods_body_attach_ids", "9103");
        View pods = waitText(d, goods.getWindow().getDecorView(), "手冲挂耳咖啡 10片装");
        while (!(pods.getParent() instanceof ListView)) {
            pods = (View) pods.getParent();
        }
        d.click(pods.findViewById(R.id.button2));
        Activity specs = d.follow();
        ViewGroup rows = specs.findViewById(R.id.ll_add_view);
        assertTrue(d.waitUntil(() -> rows.getChildCount() == 2));
        // After the first row is deleted, the price field found is the former second row's.
        d.click(rows.getChildAt(0).findViewById(R.id.delete));
        ((EditText) specs.findViewById(R.id.price)).setText("33");
        d.click(titleRight(specs));
        // Comparing with lower makes sure a new dialog was shown, not the earlier one.
        assertTrue("no confirmation asked", d.waitUntil(() -> ShadowDialog.getLatestDialog() != lower && ShadowDialog.getLatestDialog() instanceof PopUpWindowAlertDialog));
        d.click(d.dialog().findViewById(R.id.positiveButton));
        assertTrue(d.waitUntil(specs::isFinishing));
        // The remaining spec is now first in tag_arr, at 33 stored as 3300.
        assertEquals(3300, dripBags.getAsJsonArray("tag_arr").get(0).getAsJsonObject().get("goods_price").getAsInt());
    }
}
