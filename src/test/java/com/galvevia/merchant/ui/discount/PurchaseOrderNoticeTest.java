package com.galvevia.merchant.ui.discount;

import android.app.Activity;
import android.view.View;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.my.PurchaseNoticeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Purchase notices from the "me" tab: newest first, unread marked until they have been shown once. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderNoticeTest {
    private final Driver d;

    public PurchaseOrderNoticeTest() throws Exception {
        d = new Driver();
    }

    @After
    public void tearDown() {
        d.stop();
    }

    @Test
    public void noticesAreShownNewestFirstAndReadOnceSeen() throws Exception {
        Activity main = PurchaseOrderScreens.main(d, R.id.layout_tab_my);
        Activity notices = PurchaseOrderScreens.openFrom(d, main, R.id.layout_purchase_notify);
        assertTrue(notices instanceof PurchaseNoticeActivity);
        View list = notices.findViewById(R.id.recyclerView);
        String unread = "[未读]您的采购订单 PO202612120001 待付款，超时将自动关闭";
        assertTrue(d.waitUntil(() -> Driver.texts(list).contains(unread)));
        assertEquals(unread, Driver.texts(list).get(0));
        assertTrue(Driver.texts(list).contains("您的采购订单 PO202612040004 已签收"));
        assertEquals(1, d.server.data().getAsJsonArray("market_notifications").get(1).getAsJsonObject().get("is_read").getAsInt());


        notices.finish();
        d.back(main);
        Thread.sleep(1100); // the entry takes one tap a second (NoDoubleClickListener)
        View again = PurchaseOrderScreens.openFrom(d, main, R.id.layout_purchase_notify).findViewById(R.id.recyclerView);
        assertTrue(d.waitUntil(() -> Driver.texts(again).contains("您的采购订单 PO202612120001 待付款，超时将自动关闭")));
        assertTrue(Driver.texts(again).stream().noneMatch(text -> text.startsWith("[未读]")));
    }
}
