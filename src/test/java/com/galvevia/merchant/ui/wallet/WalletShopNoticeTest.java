package com.galvevia.merchant.ui.wallet;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.discount.PurchaseOrderScreens;
import com.galvevia.merchant.ui.my.MallNoticeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shop notices from the "me" tab: newest first, unread marked until they have been shown once. */
@RunWith(RobolectricTestRunner.class)
public class WalletShopNoticeTest {
    @Rule
    public final Driver d = new Driver();

    @Test
    public void shopNoticesAreShownNewestFirstAndReadOnceSeen() throws Exception {
        // The two notice texts are given in the order the screen must show them, newest first.
        PurchaseOrderScreens.checkNotices(d, R.id.layout_mall_notify, MallNoticeActivity.class,
                "订单 M20261201001 买家已付款，请及时发货", "您的店铺已通过审核，可以开始上架商品", "mall_notifications");
    }
}
