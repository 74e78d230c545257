/*
 * Tests the seller's after-sale screens against the "after_sales" and "im" data in the Driver's
 * server. Each test logs in, enters through ShopDashboard.open, picks a state tab with tab(), and
 * finds a row by its service number with waitRow. It then checks toasts and the record's status
 * number. Reopening the records screen reloads the lists, which is how a moved record is seen
 * under its new tab.
 */
package com.galvevia.merchant.ui.mall;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.tencentchatim.modules.chat.base.ChatInfo;
import com.galvevia.merchant.ui.basic.ActivityViewPager;
import com.galvevia.merchant.ui.mall.refund.ActivityAfterSaleReject;
import com.galvevia.merchant.ui.mall.refund.ActivityRefundDetail;
import com.galvevia.merchant.ui.mall.refund.ActivityRefundRecordSeller;
import com.galvevia.merchant.view.PagerSlidingTabStrip;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.galvevia.merchant.ui.mall.ShopDashboard.row;
import static com.galvevia.merchant.ui.mall.ShopDashboard.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** After-sale requests of the online shop: the lists by state, the detail, agree and refuse. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest {
    /**
     * The rule holds the "after_sales" and "im" data that tests read and change.
     */
    @Rule
    public final Driver d = new Driver();

    @Before
    public void setUp() throws Exception {
        // A saved login makes the start open as a logged-in seller.
        d.saveLogin("13800000001");
    }

    /** From the start through the shop tab's after-sale entry. */
    private Activity openRecords() throws Exception {
        Activity records = ShopDashboard.open(d, R.id.layout_after_sales_center);
        assertTrue(records instanceof ActivityRefundRecordSeller);
        return records;
    }

    /** The list of a tab (0 pending, 1 in progress, 2 handled), selected as a user does. */
    private ListView tab(Activity records, int index) {
        PagerSlidingTabStrip tabs = records.findViewById(R.id.tabs);
        // The strip's first child holds the tab views in order, so index is a child position.
        d.click(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
        for (Fragment page : ((FragmentActivity) records).getSupportFragmentManager().getFragments()) {
            // Each page fragment carries a tab_id argument, with tabs 0, 1 and 2 mapping to ids 3,
            // 4 and 5; for example, the handled tab (2) is the fragment with tab_id 5.
            if (page.getArguments().getInt("tab_id") == 3 + index) {
                // Tests read the rows of the ListView inside the pull-to-refresh wrapper.
                return ((PullToRefreshListView) page.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
            }
        }
        throw new AssertionError("no tab " + index);
    }

    /**
     * It throws instead of returning null, so a missing record fails with its id.
     */
    private JsonObject record(int returnId) {
        for (JsonElement e : d.server.data().getAsJsonArray("after_sales")) {
            if (e.getAsJsonObject().get("return_id").getAsInt() == returnId) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no after-sale " + returnId);
    }

    @Test
    public void pendingRequestAgreedFromTheListMovesToInProgress() throws Exception {
        Activity records = openRecords();
        ListView pending = tab(records, 0);
        // Record 601 is listed under service number "2026121200601"; its row shows type, product,
        // item count and paid amount.
        View row = waitRow(d, pending, "服务单号:2026121200601");
        assertTrue(Driver.texts(row).containsAll(Arrays.asList("退款", "手冲挂耳咖啡 10片装", "共2件商品 实付：", "66.00")));

        d.click(row.findViewById(R.id.tv_tab3_agree));
        // Agreeing from the list asks for confirmation in a dialog first.
        assertTrue(Driver.texts(d.dialog().getWindow().getDecorView()).contains("确认同意退款"));
        d.click(d.dialog().findViewById(R.id.positiveButton));
        assertTrue(d.waitUntil(() -> "已同意退款，等待平台退款".equals(ShadowToast.getTextOfLatestToast())));
        // Status 30 is agreed and waiting for the platform's refund, which moves the record from
        // pending to in progress.
        assertEquals(30, record(601).get("status").getAsInt());

        Activity again = openRecords();
        // Waiting for 602 first proves the pending list loaded, so the null row for 601 means it
        // left rather than not yet loaded.
        waitRow(d, tab(again, 0), "服务单号:2026121400602");
        assertNull(row(tab(again, 0), "服务单号:2026121200601"));
        ListView progressing = tab(again, 1);
        View inProgress = waitRow(d, progressing, "服务单号:2026121200601");
        // Only rows in progress are expected to show ll_tab4.
        assertEquals(View.VISIBLE, inProgress.findViewById(R.id.ll_tab4).getVisibility());

        // the detail of a request in progress contacts the platform's service in the chat
        int position = progressing.getPositionForView(inProgress);
        // performItemClick with the row's own position and id acts as a tap on the row, opening
        // the detail.
        progressing.performItemClick(inProgress, position, progressing.getItemIdAtPosition(position));
        Activity detail = d.follow();
        // On this detail, tv_confirm opens the chat with id "4052593", passed as a ChatInfo extra.
        d.click(detail.findViewById(R.id.tv_confirm));
        Activity chat = d.follow();
        assertEquals("4052593", ((ChatInfo) chat.getIntent().getSerializableExtra("chatInfo")).getId());
        assertTrue(d.waitUntil(() -> Driver.texts(chat.getWindow().getDecorView()).containsAll(Arrays.asList("平台客服", "您好，店铺已开通，有问题随时联系平台客服"))));
        ((EditText) chat.findViewById(R.id.chat_input)).setText("退款何时到账？");
        d.click(chat.findViewById(R.id.chat_send));
        JsonArray messages = d.server.data().getAsJsonObject("im").getAsJsonArray("messages");
        // The conversation holds three messages beforehand, so a size of 4 means the typed one was
        // stored at index 3.
        assertTrue(d.waitUntil(() -> messages.size() == 4));
        JsonObject sent = messages.get(3).getAsJsonObject();
        assertEquals("4052593", sent.get("to").getAsString());
        assertEquals("退款何时到账？", sent.getAsJsonArray("elems").get(0).getAsJsonObject().get("text").getAsString());
    }

    @Test
    public void refusalNeedsAReasonAndClosesTheRequest() throws Exception {
        Activity records = openRecords();
        ListView pending = tab(records, 0);
        View row = waitRow(d, pending, "服务单号:2026121400602");
        int position = pending.getPositionForView(row);
        pending.performItemClick(row, position, pending.getItemIdAtPosition(position));
        Activity detail = d.follow();
        assertTrue(detail instanceof ActivityRefundDetail);
        assertTrue(d.waitUntil(() -> Driver.texts(detail.getWindow().getDecorView()).contains("长时间未发货")));
        assertTrue(Driver.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("服务单号：2026121400602",
                "售后类型：退款", "退款金额：¥69.90", "待发货", "订单编号：M20261204001")));

        d.click(detail.findViewById(R.id.tv_reject));
        Activity reject = d.follow();
        assertTrue(reject instanceof ActivityAfterSaleReject);
        ((EditText) reject.findViewById(R.id.et_reject_reson)).setText("   ");
        // A reason of only spaces counts as empty: the toast asks for a reason and no sellerrefuse
        // request is recorded.
        d.click(reject.findViewById(R.id.tv_commit));
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        assertFalse(d.server.requests.stream().anyMatch(r -> r.key.equals("mallaftersale/sellerrefuse")));

        ((EditText) reject.findViewById(R.id.et_reject_reson)).setText("商品已发出，请查看物流");
        d.click(reject.findViewById(R.id.tv_commit));
        // On success the reject screen finishes itself.
        assertTrue(d.waitUntil(reject::isFinishing));
        assertEquals("已拒绝该售后申请", ShadowToast.getTextOfLatestToast());
        // Status 50 is closed, shown as "已关闭" in the handled tab, and the reason is stored as
        // seller_note.
        assertEquals(50, record(602).get("status").getAsInt());
        assertEquals("商品已发出，请查看物流", record(602).get("seller_note").getAsString());
        // Going back from the reject screen finds the detail finishing as well.
        d.back(detail);
        assertTrue(detail.isFinishing());

        View handled = waitRow(d, tab(openRecords(), 2), "服务单号:2026121400602");
        assertTrue(Driver.texts(handled).contains("已关闭"));
    }

    @Test
    public void agreeingARequestHandledMeanwhileShowsTheServersRefusal() throws Exception {
        Activity records = openRecords();
        ListView pending = tab(records, 0);
        View row = waitRow(d, pending, "服务单号:2026121200601");
        int position = pending.getPositionForView(row);
        pending.performItemClick(row, position, pending.getItemIdAtPosition(position));
        Activity detail = d.follow();
        assertTrue(d.waitUntil(() -> Driver.texts(detail.getWindow().getDecorView()).contains("拍错规格了，不想要了")));
        ViewGroup photos = detail.findViewById(R.id.ll_video_img_container);
        // The request carries two photos; tapping the second opens the viewer at index 1.
        assertEquals(2, photos.getChildCount());
        d.click(photos.getChildAt(1));
        Activity viewer = d.follow();
        assertTrue(viewer instanceof ActivityViewPager);
        assertEquals(1, viewer.getIntent().getIntExtra("index", -1));

        // The record changes on the server while the detail still shows it as pending.
        record(601).addProperty("status", 50);

        d.click(detail.findViewById(R.id.tv_confirm));
        d.click(d.dialog().findViewById(R.id.positiveButton));
        // The server refuses the agreement, so the detail stays open and the record keeps status
        // 50.
        assertTrue(d.waitUntil(() -> ShopDashboard.toast().contains("该售后申请已处理")));
        assertFalse(detail.isFinishing());
        assertEquals(50, record(601).get("status").getAsInt());
    }
}
