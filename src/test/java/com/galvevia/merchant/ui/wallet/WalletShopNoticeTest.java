package com.galvevia.merchant.ui.wallet;

import android.app.Activity;
import android.view.View;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.discount.PurchaseOrderScreens;
import com.galvevia.merchant.ui.my.MallNoticeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Shop notices from the "me" tab: newest first, unread marked until they have been shown once. */
@RunWith(RobolectricTestRunner.class)
public class WalletShopNoticeTest {
    private final Driver d;

    public WalletShopNoticeTest() throws Exception {
        d = new Driver();
    }

    @After
    public void tearDown() {
        d.stop();
    }

    @Test
    public void shopNoticesAreShownNewestFirstAndReadOnceSeen() throws Exception {
        Activity main = PurchaseOrderScreens.main(d, R.id.layout_tab_my);
        Activity notices = PurchaseOrderScreens.openFrom(d, main, R.id.layout_mall_notify);
        assertTrue(notices instanceof MallNoticeActivity);
        View list = notices.findViewById(R.id.recyclerView);
        String unread = "[未读]订单 M20261201001 买家已付款，请及时发货";
        assertTrue(d.waitUntil(() -> Driver.texts(list).contains(unread)));
        assertEquals(unread, Driver.texts(list).get(0));
        assertTrue(Driver.texts(list).contains("您的店铺已通过审核，可以开始上架商品"));

        assertEquals(1, d.server.data().getAsJsonArray("mall_notifications").get(1).getAsJsonObject().get("is_read").getAsInt());

        notices.finish();
        d.back(main);
        Thread.sleep(1100); // the entry takes one tap a second (NoDoubleClickListener)
        View again = PurchaseOrderScreens.openFrom(d, main, R.id.layout_mall_notify).findViewById(R.id.recyclerView);
        assertTrue(d.waitUntil(() -> Driver.texts(again).contains("订单 M20261201001 买家已付款，请及时发货")));
        assertTrue(Driver.texts(again).stream().noneMatch(text -> text.startsWith("[未读]")));
    }
}
