/*
 * Robolectric tests of the merchant chat: the conversation list, text messages both ways, goods
 * and coupon cards, notifications for incoming messages, and the IM login's dependence on a
 * server-issued signature. The Driver rule starts the app with a saved login against the server
 * held in d.server. setUp waits for the IM login and tearDown logs out, so IM state does not carry
 * over between tests. Helpers open screens the way a user would, and lastMessage and lastCard read
 * back what the server recorded, so assertions cover both the screen and the messages actually
 * sent.
 */
package com.galvevia.merchant.tencentchatim;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.tencentchatim.base.IUIKitCallBack;
import com.galvevia.merchant.tencentchatim.chat.ActivityImSendGoods;
import com.galvevia.merchant.tencentchatim.chat.ActivitySendCoupon;
import com.galvevia.merchant.tencentchatim.chat.ChatActivity;
import com.galvevia.merchant.tencentchatim.main.MessageIMActivity;
import com.galvevia.merchant.tencentchatim.utils.IMPushUtil;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.login.AccountSteps;
import com.galvevia.stub.server.Im;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static com.galvevia.merchant.ui.mall.ShopDashboard.row;
import static com.galvevia.merchant.ui.mall.ShopDashboard.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat: the conversation list, a chat with a buyer, goods and coupon cards, notifications, the IM login. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule
    public final Driver d = new Driver();
    private Activity main;

    @Before
    public void setUp() throws Exception {
        d.saveLogin("13800000001");
        main = d.startApp();
        // Blocks until the IM user is "1001", the merchant id that later assertions expect as
        // sender.
        assertTrue("IM login", d.waitUntil(() -> "1001".equals(TIMManager.getInstance().getLoginUser())));
    }

    @After
    public void tearDown() {
        TIMManager.getInstance().logout(null);
    }

    /** The shop tab's message icon (or the "me" tab's message entry) opens the conversation list for request 199. */
    private Activity openConversations(boolean fromMe) {
        d.click(main.findViewById(fromMe ? R.id.layout_tab_my : R.id.layout_tab_mall));
        d.click(main.findViewById(fromMe ? R.id.layout_message_notify : R.id.img_msg));
        ShadowActivity.IntentForResult started;
        // Other activities may be started for a result first, so started intents are skipped until
        // request code 199 appears.
        do {
            started = shadowOf(main).getNextStartedActivityForResult();
        } while (started.requestCode != 199);
        assertEquals(MessageIMActivity.class.getName(), started.intent.getComponent().getClassName());
        return d.open(MessageIMActivity.class, started.intent);
    }

    private boolean shows(Activity a, String text) {
        // Collects every text under the decor view, so a match can come from anywhere on screen.
        return Driver.texts(a.getWindow().getDecorView()).contains(text);
    }

    private Activity openChatWithBuyer() {
        RecyclerView conversations = openConversations(false).findViewById(R.id.conversation_list);
        d.click(waitRow(d, conversations, "王小明"));
        Activity chat = d.follow();
        assertTrue(chat instanceof ChatActivity);
        // Seeing the buyer's latest message shows that the chat history has loaded.
        assertTrue(d.waitUntil(() -> shows(chat, "想送人，急用")));
        return chat;
    }

    private JsonObject lastMessage() {
        JsonArray all = d.server.data().getAsJsonObject("im").getAsJsonArray("messages");
        // The server appends messages in order, so the last entry is the one just sent.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    private JsonObject lastCard() {
        JsonObject elem = lastMessage().getAsJsonArray("elems").get(0).getAsJsonObject();
        assertEquals("Custom", elem.get("type").getAsString());
        // Custom element data is base64 of a UTF-8 JSON string, decoded here and parsed into the
        // card's fields.
        String data = new String(Base64.getDecoder().decode(elem.get("data").getAsString()), StandardCharsets.UTF_8);
        return com.google.gson.JsonParser.parseString(data).getAsJsonObject();
    }

    @Test
    public void chatWithABuyerSendsAndReceivesAndTheListKeepsIt() throws Exception {
        Activity list = openConversations(false);
        RecyclerView conversations = list.findViewById(R.id.conversation_list);
        View buyer = waitRow(d, conversations, "王小明");
        // The buyer's conversation sorts first and shows its latest message and an unread count of
        // 2.
        assertEquals(0, conversations.getChildAdapterPosition(buyer));
        assertTrue(Driver.texts(buyer).contains("想送人，急用"));
        assertTrue(Driver.texts(buyer).contains("2"));
        assertTrue(Driver.texts(waitRow(d, conversations, "平台客服")).contains("您好，店铺已开通，有问题随时联系平台客服"));

        d.click(buyer);
        Activity chat = d.follow();
        assertTrue(d.waitUntil(() -> shows(chat, "老板，挂耳咖啡今天能发货吗？") && shows(chat, "想送人，急用")));
        ((EditText) chat.findViewById(R.id.chat_input)).setText("今天下午就发出");
        d.click(chat.findViewById(R.id.chat_send));
        View messages = chat.findViewById(R.id.chat_message_list);
        assertTrue(d.waitUntil(() -> Driver.texts(messages).contains("今天下午就发出")));
        // A successful send clears the input field.
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());
        JsonObject sent = lastMessage();
        // Sent from merchant 1001 to buyer 2003.
        assertEquals("1001", sent.get("from").getAsString());
        assertEquals("2003", sent.get("to").getAsString());

        d.click(chat.findViewById(R.id.title_bar_back));
        d.back(list);
        // Back in the list, the buyer's row now previews the message just sent.
        assertTrue(Driver.texts(waitRow(d, conversations, "今天下午就发出")).contains("王小明"));
        d.click(waitRow(d, conversations, "王小明"));
        View reopenedMessages = d.follow().findViewById(R.id.chat_message_list);
        assertTrue(d.waitUntil(() -> Driver.texts(reopenedMessages).contains("今天下午就发出")));

        // A message pushed by the server appears in the open chat without any refresh.
        Im.sendText(d.server, "2003", "1001", "好的，谢谢老板");
        assertTrue(d.waitUntil(() -> Driver.texts(reopenedMessages).contains("好的，谢谢老板")));

        d.click(d.current.findViewById(R.id.title_bar_back));
        d.back(list);
        d.click(list.findViewById(R.id.title_bar_back));
        // Leaving the list returns an unread count of 0 to the caller, and the main screen hides
        // its badge.
        assertEquals(0, shadowOf(list).getResultIntent().getIntExtra("unread", -1));
        d.back(main);
        assertEquals(View.GONE, main.findViewById(R.id.tv_message_num).getVisibility());

        // Reopening from the "me" tab shows the reply with no unread badge, so read state carries
        // over between entry points.
        RecyclerView again = openConversations(true).findViewById(R.id.conversation_list);
        View reopened = waitRow(d, again, "王小明");
        assertTrue(Driver.texts(reopened).contains("好的，谢谢老板"));
        assertEquals(View.GONE, reopened.findViewById(R.id.conversation_unread).getVisibility());
    }

    @Test
    public void aGoodsItemIsSentIntoTheChatAsACard() throws Exception {
        Activity chat = openChatWithBuyer();
        d.click(chat.findViewById(R.id.chat_send_goods));
        ThinksnsAbscractActivity picker = (ThinksnsAbscractActivity) d.follow();
        assertTrue(picker instanceof ActivityImSendGoods);
        ListView goods = ((PullToRefreshListView) picker.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Confirming with nothing selected shows a toast and keeps the picker open.
        d.click(picker.getRightView());
        assertTrue(AccountSteps.toast().contains("您还没有选择任何商品"));

        d.click(waitRow(d, goods, "手冲挂耳咖啡 10片装").findViewById(R.id.lin_goods));
        d.click(picker.getRightView());
        assertTrue(picker.isFinishing());
        assertTrue(d.waitUntil(() -> shows(chat, "手冲挂耳咖啡 10片装") && shows(chat, "¥39.00")));
        JsonObject card = lastCard();
        // userAction 1 marks a goods card, and goods_id is the picked item's id.
        assertEquals(1, card.get("userAction").getAsInt());
        assertEquals("7002", card.get("goods_id").getAsString());

        View message = row(chat.findViewById(R.id.chat_message_list), "手冲挂耳咖啡 10片装");
        // Tapping the card opens a detail page whose url ends with the same goods id.
        d.click(((ViewGroup) message.findViewById(R.id.rl_custom)).getChildAt(0));
        assertTrue(shadowOf(chat).getNextStartedActivity().getStringExtra("url").endsWith("act=goodsDetail&common_id=7002"));
    }

    @Test
    public void aShopCouponIsSentIntoTheChatAsACard() throws Exception {
        Activity chat = openChatWithBuyer();
        d.click(chat.findViewById(R.id.chat_send_coupon));
        ThinksnsAbscractActivity picker = (ThinksnsAbscractActivity) d.follow();
        assertTrue(picker instanceof ActivitySendCoupon);
        ListView coupons = ((PullToRefreshListView) picker.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Waits for the coupons to load, so the empty confirm is tested against a filled list.
        assertTrue(d.waitUntil(() -> coupons.getChildCount() > 0));
        d.click(picker.getRightView());
        assertTrue(AccountSteps.toast().contains("请选择优惠券"));

        d.click(waitRow(d, coupons, "满减"));
        d.click(picker.getRightView());
        assertTrue(picker.isFinishing());
        assertTrue(d.waitUntil(() -> shows(chat, "满99.00元使用")));
        JsonObject card = lastCard();
        // userAction 4 marks a coupon card carrying the chosen coupon's id.
        assertEquals(4, card.get("userAction").getAsInt());
        assertEquals(901, card.get("coupon_id").getAsInt());
    }

    @Test
    public void aMessageArrivingOutsideTheChatIsNotified() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification exists before the buyer's message arrives while no chat is open.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        Im.sendText(d.server, "2003", "1001", "请问发什么快递？");
        assertTrue(d.waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty()));
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        // The title is the sender's name and the text is the message body.
        assertEquals("王小明", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("请问发什么快递？", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the SDK can hand over several messages at once: the merchant's own answer (sent from
        // another device) is skipped, and the buyer's message after it is still notified
        Im.sendText(d.server, "1001", "2003", "中通，明天到");
        List<TIMMessage> all = new ArrayList<>();
        // Polls the conversation history until its newest message is the merchant's own answer.
        assertTrue(d.waitUntil(() -> {
            all.clear();
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, "2003").getMessage(10, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> messages) {
                    all.addAll(messages);
                }
            });
            return all.get(all.size() - 1).isSelf();
        }));
        // the merchant's answer, then the buyer's "想送人，急用"
        IMPushUtil.getInstance().onNewMessages(Arrays.asList(all.get(all.size() - 1), all.get(1)));
        assertTrue(d.waitUntil(() -> "想送人，急用".equals(shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString())));
    }

    @Test
    public void theImLoginNeedsTheServersSignature() {
        List<String> requests = new java.util.ArrayList<>();
        for (com.galvevia.stub.server.StandInServer.Request r : d.server.requests) requests.add(r.key);
        // The signature request must come before the conversation list request, so the IM login
        // waits for the server's signature.
        assertTrue(requests.indexOf("live/gettouristgensig") < requests.indexOf("im/list"));

        TIMManager.getInstance().logout(null);
        final String[] error = new String[1];
        TUIKit.login("1001", "forged-signature", new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // An empty string marks success, so it differs from null, which means no callback
                // yet; the wait ends on either.
                error[0] = "";
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                error[0] = errMsg;
            }
        });
        assertTrue(d.waitUntil(() -> error[0] != null));
        assertEquals("userSig 校验失败", error[0]);
        // A rejected login leaves no user logged in and no conversations.
        assertEquals("", TIMManager.getInstance().getLoginUser());
        assertTrue(TIMManager.getInstance().getConversationList().isEmpty());
    }
}
