/*
 * Walks the purchasing catalog on a tall 360 × 1280 dp screen, using the shared steps from
 * MarketSteps to reach the purchase tab, open products and read the texts on screen. The first
 * test covers categories, one category's product list with price sorting and a minimum-price
 * filter, a subject page and search. The second covers a group-buy product's detail: its dialogs,
 * picture viewer, chat with the supplier, and sharing and saving. The third covers the supplier's
 * shop: its call dialog, sorted goods, tabs and search. Order checks go through before, which
 * compares where two texts sit on screen.
 */
package com.galvevia.merchant.ui.discount;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.start.Gallery;
import com.galvevia.merchant.tencentchatim.chat.ChatActivity;
import com.galvevia.merchant.tencentchatim.modules.chat.base.ChatInfo;
import com.galvevia.merchant.ui.basic.ActivityViewPager;
import com.galvevia.merchant.ui.mall.shop.ActivityShopHome;
import com.galvevia.merchant.ui.mall.shop.FragmentShopGoods;
import com.galvevia.merchant.view.MySwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Purchasing catalog: categories, product lists, subjects, search, product detail, share, supplier shop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class MarketCatalogTest extends MarketSteps {

    /**
     * True only when both texts are shown and first comes earlier. The contains checks matter
     * because indexOf returns −1 for a missing text, which would otherwise count as earlier.
     */
    private boolean before(String first, String second) {
        return screen().contains(first) && screen().contains(second) && screen().indexOf(first) < screen().indexOf(second);
    }

    @Test
    public void browseCategoriesSubjectAndSearch() throws Exception {
        purchaseTab();
        d.click(main.findViewById(R.id.iv_fenlei));
        Activity classes = d.follow();
        assertTrue(shows("混合坚果"));
        ListView menu = classes.findViewById(R.id.lv_menu);
        // Picking menu row 1 switches the category side: 调味品 appears and 坚果炒货 is gone.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        assertTrue(shows("调味品"));
        assertFalse(screen().contains("坚果炒货"));
        d.click(text(classes, "调味品"));
        Activity list = d.follow();
        // Waits for both a product and the 没有更多数据 footer, so the list has fully answered before
        // the checks.
        assertTrue(d.waitUntil(() -> screen().contains("老抽酱油 500ml") && screen().contains("没有更多数据")));
        assertTrue(screen().contains("精制白砂糖 1kg") && !screen().contains("坚果礼盒 1kg"));
        // The first price tap puts 精制白砂糖 1kg above 老抽酱油 500ml, and the second tap reverses the
        // order.
        d.click(list.findViewById(R.id.layout_price));
        assertTrue(d.waitUntil(() -> before("精制白砂糖 1kg", "老抽酱油 500ml") && screen().contains("没有更多数据")));
        d.click(list.findViewById(R.id.layout_price));
        assertTrue(d.waitUntil(() -> before("老抽酱油 500ml", "精制白砂糖 1kg") && screen().contains("没有更多数据")));
        ((TextView) list.findViewById(R.id.tv_min_price)).setText("7");
        // With a minimum price of 7, 精制白砂糖 1kg drops out and 老抽酱油 500ml stays.
        d.click(list.findViewById(R.id.tv_ok));
        assertTrue(d.waitUntil(() -> !screen().contains("精制白砂糖 1kg") && screen().contains("老抽酱油 500ml")));

        // follow must read the activity started from main again, not the last list.
        d.current = main;
        d.click(shown(main.getWindow().getDecorView(), R.id.iv_subject_cover));
        d.follow();
        // The subject page lists both 海苔脆片 12袋装 and 坚果礼盒 1kg.
        assertTrue(shows("海苔脆片 12袋装"));
        assertTrue(screen().contains("坚果礼盒 1kg"));

        d.current = main;
        d.click(main.findViewById(R.id.tv_search_goods));
        Activity search = d.follow();
        d.click(search.findViewById(R.id.tv_search));
        // An empty search is refused with a toast.
        assertTrue(toasted("请输入搜索内容"));
        ((EditText) search.findViewById(R.id.et_seach)).setText("海苔");
        tap(search.findViewById(R.id.tv_search));
        // The result screen has its own search box, which is kept so the test can search again
        // from there.
        EditText again = d.follow().findViewById(R.id.et_seach);
        assertTrue(shows("海苔脆片 12袋装"));
        assertFalse(screen().contains("坚果礼盒 1kg"));
        assertTrue(d.settle()); // the list's load-more has its answer
        again.setText("坚果");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key, no key event
        // A second search replaces the list: 坚果礼盒 1kg comes in and 海苔脆片 12袋装 goes out.
        assertTrue(shows("坚果礼盒 1kg"));
        assertFalse(screen().contains("海苔脆片 12袋装"));
        d.current = main;
        d.click(main.findViewById(R.id.tv_search_goods));
        d.follow();
        // Reopening search from main shows the earlier term 海苔.
        assertTrue(shows("海苔"));
    }

    @Test
    public void groupBuyProductWithServiceRewardsPicturesAndShare() throws Exception {
        ProductDetailsActivity detail = openProduct("曲奇");
        // The 曲奇 product is a group-buy product, so both 入伙拼单 and 单独下单 are offered next to its
        // prices and batch minimum.
        assertTrue(screen().containsAll(Arrays.asList("手工黄油曲奇礼盒 500g", "28.00", "原价¥38.00", "10盒起批", "36%", "包邮",
                "¥10", "下单满500元", "入伙拼单", "单独下单")));
        // The guarantee row and the reward row each open a dialog, which is dismissed before the
        // next tap.
        d.click(detail.findViewById(R.id.layout_bao));
        assertTrue(Driver.texts(d.dialog().getWindow().getDecorView()).contains("服务保障"));
        d.dialog().dismiss();
        d.click(detail.findViewById(R.id.layout_to));
        assertTrue(Driver.texts(d.dialog().getWindow().getDecorView()).contains("进货金"));
        d.dialog().dismiss();
        RecyclerView pictures = detail.findViewById(R.id.recycler_view);
        // The pictures list holds one picture, and tapping it opens ActivityViewPager.
        assertTrue(d.waitUntil(() -> pictures.getChildCount() == 1));
        d.click(pictures.getChildAt(0));
        assertTrue(d.follow() instanceof ActivityViewPager);

        d.current = detail;
        d.click(detail.findViewById(R.id.layout_call));
        d.click(d.dialog().findViewById(R.id.layout_sx));
        // A one-slot array holds the intent because the lambda cannot assign a local. The intent
        // is read from the application's record of started activities.
        Intent[] chat = new Intent[1];
        assertTrue(d.waitUntil(() -> (chat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
        // The chat opens with the id 3005 in its chatInfo extra.
        assertEquals("3005", ((ChatInfo) chat[0].getSerializableExtra("chatInfo")).getId());

        d.click(detail.findViewById(R.id.tv_share));
        Activity share = d.follow();
        assertTrue(shows("批发价直降22%"));
        // The share text combines name, group price and batch minimum.
        assertTrue(screen().contains("手工黄油曲奇礼盒 500g，拼单价¥28.00起，10盒起批，一起拼更划算！"));
        // Storage permission is granted before any share or save step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        d.click(share.findViewById(R.id.lin_share_wechat));
        // With no WeChat package installed, sharing is refused with a toast.
        assertTrue(toasted("您没有安装微信客户端~"));
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Once a package named com.tencent.mm is installed in the shadow package manager, the
        // moments share succeeds.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        d.click(share.findViewById(R.id.lin_share_wechat_quan));
        assertTrue(toasted("分享成功"));
        Gallery.photos(0);
        d.click(share.findViewById(R.id.lin_iv_save));
        assertTrue(toasted("保存成功"));
        // Saving must add an image row whose column 0, read as a file path, names a non-empty
        // file. try-with-resources closes the cursor.
        try (Cursor saved = share.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertTrue(saved.moveToFirst() && new File(saved.getString(0)).length() > 0);
        }
    }

    @Test
    public void supplierShopHomeWithItsTabsAndSearch() throws Exception {
        ProductDetailsActivity detail = openProduct("曲奇");
        d.click(detail.findViewById(R.id.ll_jump_shophome));
        ActivityShopHome shop = (ActivityShopHome) d.follow();
        assertTrue(shows("精制白砂糖 1kg"));
        // The shop page shows its name and its four tabs.
        assertTrue(screen().containsAll(Arrays.asList("禾风食品旗舰店", "品牌仓", "全部商品", "拼单活动", "品牌故事")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        d.click(shop.findViewById(R.id.tv_call_we));
        d.click(d.dialog().findViewById(R.id.layout_phone));
        // The phone entry opens a PopUpWindowAlertDialog with the number. Confirming it starts an
        // intent with that number's tel: URI.
        assertTrue(d.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PopUpWindowAlertDialog));
        Dialog call = d.dialog();
        assertTrue(Driver.texts(call.getWindow().getDecorView()).contains("400-820-6004"));
        d.click(call.findViewById(R.id.positiveButton));
        assertEquals("tel:400-820-6004", shadowOf(shop).getNextStartedActivity().getDataString());
        // each tap reloads the list; it stays refreshing until that sort's answer has come
        MySwipeRefreshLayout goods = shop.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof FragmentShopGoods).findFirst().get().getView().findViewById(R.id.refresh_layout);
        d.click(shown(shop.getWindow().getDecorView(), R.id.layout_price));
        // The first price tap puts 精制白砂糖 1kg first, and the second tap puts it last.
        assertTrue(d.waitUntil(() -> !goods.isRefreshing() && before("精制白砂糖 1kg", "手工黄油曲奇礼盒 500g")));
        d.click(shown(shop.getWindow().getDecorView(), R.id.layout_price));
        assertTrue(d.waitUntil(() -> !goods.isRefreshing() && before("手工黄油曲奇礼盒 500g", "精制白砂糖 1kg")));

        ViewPager tabs = shop.findViewById(R.id.vp_list);
        // Tab 1 lists products, and their image opens ProductDetailsActivity.
        tabs.setCurrentItem(1);
        assertTrue(d.waitUntil(() -> shown(tabs, R.id.iv_img) != null));
        d.click(shown(tabs, R.id.iv_img));
        assertTrue(d.follow() instanceof ProductDetailsActivity);
        // follow must read from the shop again after the detail screen.
        d.current = shop;
        tabs.setCurrentItem(2);
        // Tab 2 is a WebView. Its shadow's last loadDataWithBaseURL data holds the shop's story.
        WebView page = (WebView) shown(tabs, R.id.wv_hand_viewpager);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("2009 年创立于东莞"));

        EditText search = shop.findViewById(R.id.et_search);
        search.setText("糖");
        // An Enter key-down in the shop's search box opens results for 糖, where only 精制白砂糖 1kg is
        // listed.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        d.follow();
        assertTrue(shows("精制白砂糖 1kg"));
        assertFalse(screen().contains("手工黄油曲奇礼盒 500g"));
    }
}
