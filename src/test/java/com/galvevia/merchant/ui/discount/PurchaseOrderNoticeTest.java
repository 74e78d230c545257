package com.galvevia.merchant.ui.discount;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.my.PurchaseNoticeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Purchase notices from the "me" tab: newest first, unread marked until they have been shown once. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderNoticeTest {
    @Rule
    public final Driver d = new Driver();

    @Test
    public void noticesAreShownNewestFirstAndReadOnceSeen() throws Exception {
        // The newest notice must come first with the unread mark. The older one, at index 1 of
        // "market_notifications", must come back read.
        PurchaseOrderScreens.checkNotices(d, R.id.layout_purchase_notify, PurchaseNoticeActivity.class,
                "您的采购订单 PO202612120001 待付款，超时将自动关闭", "您的采购订单 PO202612040004 已签收", "market_notifications");
    }
}
