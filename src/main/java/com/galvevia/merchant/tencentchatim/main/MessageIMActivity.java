/*
 * Lists the logged-in user's IM conversations and opens a chat on tap. onCreate builds the list
 * and registers for new messages. onResume and every onNewMessages call copy the SDK's
 * conversation list into conversations and redraw it. Each row looks up the peer's profile for the
 * name and avatar, and turns the last message into preview text through MessageInfoUtil. finish
 * sums the unread counts of the SDK's conversations for the caller, and onDestroy removes the
 * listener.
 */
package com.galvevia.merchant.tencentchatim.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.tencentchatim.chat.ChatActivity;
import com.galvevia.merchant.tencentchatim.component.TitleBarLayout;
import com.galvevia.merchant.tencentchatim.modules.chat.base.ChatInfo;
import com.galvevia.merchant.tencentchatim.modules.message.MessageInfo;
import com.galvevia.merchant.tencentchatim.modules.message.MessageInfoUtil;
import com.galvevia.merchant.tencentchatim.utils.DateTimeUtil;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.GlideEngine;
import com.galvevia.merchant.util.PreferenceUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息: the IM conversation list, newest first, with each one's last message, time and unread
 * count; a tap opens the chat. Started for result (request 199): it answers RESULT_OK with the
 * total unread count in the "unread" extra.
 */
public class MessageIMActivity extends BaseActivity implements TIMMessageListener {

    /**
     * The snapshot the adapter reads; only refresh changes it.
     */
    private final List<TIMConversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;
    private TextView emptyView;

    @Override
    protected int getLayoutRes() {
        return R.layout.message_im_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarLayout titleBar = findViewById(R.id.conversation_title_bar);
        titleBar.setTitle(getString(R.string.chat_conversation_title));
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = findViewById(R.id.conversation_empty);
        RecyclerView list = findViewById(R.id.conversation_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ConversationAdapter();
        list.setAdapter(adapter);
        // Registered once per activity rather than per resume, and removed in onDestroy, so it
        // stays registered while the activity is paused.
        TIMManager.getInstance().addMessageListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume picks up counts that changed while a chat was open on top.
        refresh();
    }

    @Override
    protected void onDestroy() {
        TIMManager.getInstance().removeMessageListener(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Overriding finish covers the title's back button and every other path that ends in
        // finish, so the caller gets the count in each case.
        int unread = 0;
        // Sums over the SDK's current list, not the snapshot; for example, unread counts of 3, 0
        // and 120 give 123, with no 99+ cap.
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            unread += conversation.getUnreadMessageNum();
        }
        setResult(RESULT_OK, new Intent().putExtra("unread", unread));
        super.finish();
    }

    @Override
    protected void updateUI(int state) {

    }

    private void refresh() {
        // Clearing and then adding replaces the whole snapshot before the full list redraws.
        conversations.clear();
        conversations.addAll(TIMManager.getInstance().getConversationList());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        // Any new message, in any conversation, reloads the whole list.
        refresh();
        return false;
    }

    private void openChat(TIMConversation conversation, String name, TIMUserProfile profile) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(conversation.getType());
        chatInfo.setId(conversation.getPeer());
        chatInfo.setChatName(name);
        // The chat shows the peer's avatar from this preference, as UnitSociax.chatToIMC2C sets it.
        PreferenceUtils.putString("im_chat_left_v", profile != null && profile.getFaceUrl() != null ? profile.getFaceUrl() : "");
        // The preference is written before the chat starts, because its rows read it when they are
        // bound; with no profile or face URL an empty string is stored, which draws the default
        // avatar.
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        startActivity(intent);
    }

    private class ConversationAdapter extends RecyclerView.Adapter<ConversationHolder> {
        @Override
        public ConversationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ConversationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_adapter_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ConversationHolder holder, int position) {
            final TIMConversation conversation = conversations.get(position);
            // The profile is looked up at each bind and may be null; the name and avatar then fall
            // back to the peer id and default_user.
            final TIMUserProfile profile = TIMFriendshipManager.getInstance().queryUserProfile(conversation.getPeer());
            final String name = profile != null && !TextUtils.isEmpty(profile.getNickName()) ? profile.getNickName() : conversation.getPeer();
            holder.name.setText(name);
            if (profile != null && !TextUtils.isEmpty(profile.getFaceUrl())) {
                GlideEngine.loadProfileImage(holder.icon, profile.getFaceUrl(), null);
            } else {
                holder.icon.setImageResource(R.drawable.default_user);
            }
            TIMMessage last = conversation.getLastMsg();
            MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(last, conversation.getType() == TIMConversationType.Group);
            // info.getExtra is taken as the preview text; when MessageInfoUtil returns null, the
            // preview is empty.
            holder.lastMsg.setText(info != null ? (String) info.getExtra() : "");
            // timestamp is in seconds, hence the factor of 1000 for Date; with no last message the
            // time is left blank.
            holder.time.setText(last != null ? DateTimeUtil.getTimeFormatText(new Date(last.timestamp() * 1000)) : "");
            long unread = conversation.getUnreadMessageNum();
            // A count of zero hides the badge, and any count above 99 reads 99+; for example, 150
            // shows 99+ and 7 shows 7.
            holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            // The listener captures this row's name and profile, so the chat opens with the same
            // title and avatar shown here.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChat(conversation, name, profile);
                }
            });
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }
    }

    private static class ConversationHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView lastMsg;
        final TextView time;
        final TextView unread;

        ConversationHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.conversation_icon);
            name = itemView.findViewById(R.id.conversation_name);
            lastMsg = itemView.findViewById(R.id.conversation_last_msg);
            time = itemView.findViewById(R.id.conversation_time);
            unread = itemView.findViewById(R.id.conversation_unread);
        }
    }
}
