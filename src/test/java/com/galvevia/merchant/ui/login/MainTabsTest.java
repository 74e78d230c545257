/*
 * Robolectric tests that log a merchant in, start the app and check what each tab of the main
 * screen shows. The data is read from, and added to, the Driver's server. setUp saves the login
 * before any test starts the app. The helper of looks up seed records by uid, and texts collects
 * the texts shown in the tab container. One test leaves the purchase tab before its data arrives
 * and then waits for the app to settle once the late reply comes.
 */
package com.galvevia.merchant.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.constant.AppConstant;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.basic.MainActivity;
import com.galvevia.merchant.ui.discount.ActivityTourdiyHome;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen's four tabs, each with the logged-in merchant's data. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @Rule
    public final Driver d = new Driver();

    @Before
    public void setUp() throws Exception {
        d.saveLogin("13800000001");
        AppConstant.ISSHOW_HOMEADS = false; // a new start of the app: the pop-up ad not yet shown
    }

    /**
     * Scans the named array of the server data for the first record with this uid and returns null
     * when none matches, so a caller that chains get(...) on the result needs the record to exist.
     */
    private JsonObject of(String list, int uid) {
        for (JsonElement e : d.server.data().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("uid").getAsInt() == uid) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<String> texts(Activity main) {
        return Driver.texts(main.findViewById(R.id.fl_content));
    }

    @Test
    public void theStoreTabShowsTodaysTakings() throws Exception {
        JsonObject store = of("stores", 1001);
        JsonObject payment = new JsonObject();
        payment.addProperty("order_id", 99001);
        payment.addProperty("store_id", store.get("store_id").getAsInt());
        payment.addProperty("real_price", "20.50");
        payment.addProperty("pay_way", "微信支付");
        // pay_time is the current time in seconds, so the order counts as one of today's.
        payment.addProperty("pay_time", System.currentTimeMillis() / 1000);
        d.server.data().getAsJsonArray("store_orders").add(payment);

        Activity main = d.startApp();
        assertTrue(main instanceof MainActivity);
        // Waits for the text that counts one offline order today, which holds only if the added
        // order is the only one in the data dated today.
        assertTrue(d.waitUntil(() -> texts(main).contains("今日线下交易1笔")));
        List<String> receipt = texts(main);
        assertTrue(receipt.contains(store.get("store_name").getAsString()));
        assertTrue(receipt.contains("20.50"));
        assertTrue(receipt.contains(store.get("purchase_money").getAsString()));
    }

    @Test
    public void thePurchaseTabShowsTheMarketAndItsAdOnce() throws Exception {
        Activity main = d.startApp();
        d.click(main.findViewById(R.id.layout_tab_purchase));
        // Reads the first market product from the seed, so the check follows whatever the data
        // holds.
        String firstProduct = d.server.data().getAsJsonArray("market_products").get(0).getAsJsonObject().get("product_name").getAsString();
        assertTrue(d.waitUntil(() -> texts(main).contains("休闲零食") && texts(main).contains(firstProduct)));
        // each nav tab takes its text's width, so all three show, the selected one underlined
        RecyclerView tabs = main.findViewById(R.id.rv_first_tab);
        assertEquals(3, tabs.getChildCount());
        View underline = tabs.getChildAt(0).findViewById(R.id.line_tab);
        assertTrue(underline.getHeight() > 0);
        // the strip lies inside the window, below the search bar, its underline too
        View searchBar = main.findViewById(R.id.ll_neighbor_top);
        int[] stripAt = new int[2], searchBarAt = new int[2], underlineAt = new int[2];
        tabs.getLocationInWindow(stripAt);
        searchBar.getLocationInWindow(searchBarAt);
        underline.getLocationInWindow(underlineAt);
        assertTrue(stripAt[1] >= searchBarAt[1] + searchBar.getHeight());
        assertTrue(underlineAt[1] > stripAt[1] && underlineAt[1] < main.getWindow().getDecorView().getHeight());
        Dialog ad = d.dialog();
        // Ticks the box on the pop-up ad before closing it; the server then records the ad under
        // the user's closed_popups.
        d.click(ad.findViewById(R.id.iv_check));
        d.click(ad.findViewById(R.id.x));
        // The user 1001 record is expected to hold one closed ad, equal to the id of the data's
        // market_popup.
        JsonArray closed = of("users", 1001).getAsJsonArray("closed_popups");
        assertTrue(d.waitUntil(() -> closed != null && closed.size() == 1));
        assertEquals(d.server.data().getAsJsonObject("market_popup").get("id"), closed.get(0));

        // Lets pending work finish before the group-buy banner is checked and tapped.
        assertTrue(d.settle());
        View groupBuyBanner = main.findViewById(R.id.iv_super_ads);
        assertTrue(groupBuyBanner.isShown());
        d.click(groupBuyBanner);
        assertTrue(d.follow() instanceof ActivityTourdiyHome);
    }

    @Test
    public void thePurchaseTabLeftBeforeItsTabsArriveTakesTheirLateReply() throws Exception {
        // Builds MainActivity directly instead of through d.startApp, and keeps the controller so
        // the test can drive pause, stop and destroy itself.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(d.settle());
        synchronized (d.server) { // the stand-in answers once the screen is gone
            d.click(main.get().findViewById(R.id.layout_tab_purchase));
            main.pause().stop().destroy();
        }
        // The test passes when the app settles after the late reply reaches the destroyed screen.
        assertTrue(d.settle());
    }

    @Test
    public void theShopTabShowsTheMallShop() throws Exception {
        Activity main = d.startApp();
        d.click(main.findViewById(R.id.layout_tab_mall));
        JsonObject shop = of("mall_stores", 1001);
        assertTrue(d.waitUntil(() -> texts(main).contains(shop.get("store_name").getAsString())));
        // The shop tab also shows the user's balance, taken from the users record.
        assertTrue(texts(main).contains(of("users", 1001).get("balance").getAsString()));
        // the after-sale requests waiting for the shop
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_after_sales_center_num)).getText().toString());
    }

    @Test
    public void theMeTabShowsTheMerchant() throws Exception {
        Activity main = d.startApp();
        d.click(main.findViewById(R.id.layout_tab_my));
        assertTrue(d.waitUntil(() -> texts(main).contains("Lin's Store")));
        assertTrue(texts(main).contains("V1.0"));
    }

    @Test
    public void tabsOfAMerchantWithoutStoresOfferToApply() throws Exception {
        // With the store removed and the mall shop at state 0, the merchant has no listed store,
        // and the shop tab is expected to show the shop as under review.
        d.server.data().getAsJsonArray("stores").remove(of("stores", 1001));
        of("mall_stores", 1001).addProperty("state", 0);

        Activity main = d.startApp();
        // In place of the takings, the store tab shows the not-signed layout with its sign-up
        // entry.
        View notSigned = main.findViewById(R.id.layout_not_signed);
        assertTrue(d.waitUntil(notSigned::isShown));
        assertTrue(texts(main).contains("签约开店"));

        d.click(main.findViewById(R.id.layout_tab_purchase));
        // The purchase tab offers its own apply button.
        assertTrue(d.waitUntil(() -> main.findViewById(R.id.btn_ruzhu).isShown()));

        d.click(main.findViewById(R.id.layout_tab_mall));
        assertTrue(d.waitUntil(() -> texts(main).contains("审核中")));
    }
}
