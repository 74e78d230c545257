/*
 * Shows one IM conversation and sends messages into it. onCreateView finds the SDK conversation
 * from the ChatInfo argument, builds the list, wires the send buttons and registers for incoming
 * messages before asking for the newest page. Pages go through loadMessages into
 * MessageListAdapter ahead of what is already shown. Sent and received messages go through showNew
 * onto the end of the list. Each card button leaves a CardCallBack in a static field of its picker
 * screen, which that screen calls with its result Intent; onDestroyView clears those fields and
 * the listener.
 */
package com.galvevia.merchant.tencentchatim.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.ModelCoupon;
import com.galvevia.merchant.tencentchatim.base.BaseFragment;
import com.galvevia.merchant.tencentchatim.base.IUIKitCallBack;
import com.galvevia.merchant.tencentchatim.component.TitleBarLayout;
import com.galvevia.merchant.tencentchatim.modules.chat.base.ChatInfo;
import com.galvevia.merchant.tencentchatim.modules.chat.layout.message.MessageListAdapter;
import com.galvevia.merchant.tencentchatim.modules.message.MessageInfo;
import com.galvevia.merchant.tencentchatim.modules.message.MessageInfoUtil;
import com.galvevia.merchant.tencentchatim.utils.ToastIMUtil;
import com.galvevia.merchant.util.PreferenceUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面: the messages of the conversation named by the "chatInfo" argument, older ones loaded
 * when scrolled to the top, and an input that sends text, a goods card or a coupon card.
 */
public class ChatFragment extends BaseFragment implements TIMMessageListener {
    /**
     * The number of messages asked for per page; a page with fewer messages than this ends the
     * paging.
     */
    private static final int PAGE_SIZE = 20;
    /** userAction values of the custom cards, as MessageCustomHolder reads them. */
    private static final int CARD_GOODS = 1;
    private static final int CARD_COUPON = 4;

    private ChatInfo chatInfo;
    /**
     * Found once from chatInfo's type and id; every load, send and read mark goes through it.
     */
    private TIMConversation conversation;
    private MessageListAdapter adapter;
    private RecyclerView messageList;
    private EditText input;
    /**
     * True while a page request is out, so the scroll listener starts no second one.
     */
    private boolean loading;
    /**
     * Set once a page comes back shorter than PAGE_SIZE; after that, reaching the top loads
     * nothing more.
     */
    private boolean noMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment, container, false);
        // Precondition: the arguments hold a ChatInfo under "chatInfo"; every later step reads it.
        chatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        conversation = TIMManager.getInstance().getConversation(chatInfo.getType(), chatInfo.getId());

        TitleBarLayout titleBar = view.findViewById(R.id.chat_title_bar);
        // An empty or null chat name falls back to the peer id as the title.
        titleBar.setTitle(TextUtils.isEmpty(chatInfo.getChatName()) ? chatInfo.getId() : chatInfo.getChatName());
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        messageList = view.findViewById(R.id.chat_message_list);
        messageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MessageListAdapter();
        messageList.setAdapter(adapter);
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // At the top: fetch the page before the oldest message shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)
                        && !loading && !noMore && adapter.getMessageCount() > 0) {
                    // Position 0 is the header, so position 1 holds the oldest message shown; the
                    // count check keeps getItem from returning null here.
                    loadMessages(adapter.getItem(1).getTIMMessage());
                }
            }
        });

        input = view.findViewById(R.id.chat_input);
        view.findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is only whitespace sends nothing; other text is sent trimmed.
                String text = input.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                TIMTextElem elem = new TIMTextElem();
                elem.setText(text);
                TIMMessage msg = new TIMMessage();
                msg.addElement(elem);
                // The input is cleared in send's success callback, so a failed send keeps the
                // typed text.
                send(msg);
            }
        });
        view.findViewById(R.id.chat_send_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods screen hands the chosen goods back through this callback.
                ActivityImSendGoods.mCallBack = new CardCallBack() {
                    @Override
                    String fill(JSONObject card, Intent data) throws JSONException {
                        // The card's fields come from the extras of the goods screen's result
                        // Intent; JSONObject.put with a null value leaves that key out of the
                        // card.
                        card.put("userAction", CARD_GOODS);
                        card.put("goods_id", data.getStringExtra("goods_id"));
                        card.put("img", data.getStringExtra("img"));
                        card.put("title", data.getStringExtra("title"));
                        card.put("price", data.getStringExtra("price"));
                        // This string becomes the element's desc, beside the JSON data.
                        return getString(R.string.chat_desc_goods);
                    }
                };
                startActivity(new Intent(getActivity(), ActivityImSendGoods.class));
            }
        });
        view.findViewById(R.id.chat_send_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This replaces any callback left by an earlier tap, so only the latest one is
                // called.
                ActivitySendCoupon.mCallBack = new CardCallBack() {
                    @Override
                    String fill(JSONObject card, Intent data) throws JSONException {
                        // The coupon screen returns the whole ModelCoupon under "modelCoupon"; the
                        // card carries its formatted price strings.
                        ModelCoupon coupon = (ModelCoupon) data.getSerializableExtra("modelCoupon");
                        card.put("userAction", CARD_COUPON);
                        card.put("coupon_id", coupon.getCoupon_id());
                        card.put("type", coupon.getType());
                        card.put("price", coupon.getPrice_format());
                        card.put("full_price", coupon.getFull_price_format());
                        return getString(R.string.chat_desc_coupon);
                    }
                };
                startActivity(new Intent(getActivity(), ActivitySendCoupon.class));
            }
        });

        // Registered only after the views and adapter exist, because onNewMessages writes to them.
        TIMManager.getInstance().addMessageListener(this);
        // Null asks for the newest page; the header spinner stays off for this first load.
        loadMessages(null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // IMPushUtil shows no notification for this peer while the chat is on top.
        PreferenceUtils.putString("ing_identify", chatInfo.getId());
        // This runs on every resume, so messages that came in while the chat was paused are marked
        // too; onNewMessages only marks them while the chat is resumed.
        conversation.setReadMessage(null, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed here because the views and adapter that the callbacks write to go away with the
        // view.
        TIMManager.getInstance().removeMessageListener(this);
        // Cleared so that a picker opened later calls no callback tied to this gone view.
        ActivityImSendGoods.mCallBack = null;
        ActivitySendCoupon.mCallBack = null;
    }

    /** Loads the page before lastMsg, or the newest page when lastMsg is null. */
    private void loadMessages(final TIMMessage lastMsg) {
        // Set before the request goes out; both callbacks clear it and hide the spinner.
        loading = true;
        adapter.showLoading(lastMsg != null);
        conversation.getMessage(PAGE_SIZE, lastMsg, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                loading = false;
                adapter.showLoading(false);
                ToastIMUtil.toastShortMessage(desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                loading = false;
                adapter.showLoading(false);
                // Judged on the raw count, before toInfo drops any message: for example, 20 back
                // means more may exist, while 13 back means the start has been reached.
                noMore = timMessages.size() < PAGE_SIZE;
                // Messages that toInfo cannot turn into a row are dropped.
                List<MessageInfo> infos = new ArrayList<>();
                for (TIMMessage m : timMessages) {
                    MessageInfo info = toInfo(m);
                    if (info != null) {
                        infos.add(info);
                    }
                }
                // The page goes in ahead of the shown messages, in the order the SDK returned it.
                adapter.addOlder(infos);
                if (lastMsg == null) {
                    // On the first load, the list jumps to the newest message at the end.
                    messageList.scrollToPosition(adapter.getItemCount() - 1);
                } else {
                    // For an older page, with the header at 0, position infos.size() is the newest
                    // loaded message, just above the one that was at the top. For example, 20
                    // loaded messages put it at position 20, which keeps the reader's place.
                    messageList.scrollToPosition(infos.size());
                }
            }
        });
    }

    private void sendCard(JSONObject card, String desc) {
        TIMCustomElem elem = new TIMCustomElem();
        // The card JSON travels as UTF-8 bytes in the element's data.
        elem.setData(card.toString().getBytes(Charset.forName("UTF-8")));
        elem.setDesc(desc);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        send(msg);
    }

    private void send(TIMMessage msg) {
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastIMUtil.toastShortMessage(desc);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                // Only a text send clears the input; a card send leaves any typed text in place.
                if (sent.getElement(0) instanceof TIMTextElem) {
                    input.setText("");
                }
                // The sent message is shown only from the success callback, so a failed send adds
                // no row.
                showNew(sent);
            }
        });
    }

    private void showNew(TIMMessage msg) {
        MessageInfo info = toInfo(msg);
        if (info != null) {
            adapter.add(info);
            messageList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private MessageInfo toInfo(TIMMessage msg) {
        // The group flag comes from this chat's type, not from the message itself.
        return MessageInfoUtil.TIMMessage2MessageInfo(msg, chatInfo.getType() == TIMConversationType.Group);
    }

    /** Messages arriving in this chat are shown and count as read. */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            TIMConversation conv = msg.getConversation();
            // The listener gets messages from every conversation; only those whose type and peer
            // match this chat are shown.
            if (conv != null && conv.getType() == chatInfo.getType() && conv.getPeer().equals(chatInfo.getId())) {
                showNew(msg);
                // A paused chat leaves these messages unread, and onResume marks them later.
                if (isResumed()) {
                    conversation.setReadMessage(msg, null);
                }
            }
        }
        // Returning false lets the SDK pass the same messages on to the other registered
        // listeners.
        return false;
    }

    /** Sends what a picker screen hands back (its result Intent) as a custom card message. */
    private abstract class CardCallBack implements IUIKitCallBack {
        /** Writes the card's fields and returns its description. */
        abstract String fill(JSONObject card, Intent data) throws JSONException;

        @Override
        public void onSuccess(Object data) {
            try {
                JSONObject card = new JSONObject();
                // The picker hands over its result Intent as data; fill writes the card-specific
                // keys and returns the desc text.
                String desc = fill(card, (Intent) data);
                sendCard(card, desc);
            } catch (JSONException e) {
                // A JSON error sends nothing and shows the error message as a toast.
                ToastIMUtil.toastShortMessage(e.getMessage());
            }
        }

        @Override
        public void onError(String module, int errCode, String errMsg) {
        }
    }
}
