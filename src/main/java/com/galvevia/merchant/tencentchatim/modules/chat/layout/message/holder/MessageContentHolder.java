/*
 * Base row for chat messages. The constructor inflates the shared row and puts the subclass's
 * variable layout into the bubble frame. layoutViews sets the time line, sender name, side, bubble
 * colour and avatar, then hands over to layoutVariableViews. Whether the time line shows depends
 * on the previous item, read back through the adapter.
 */
package com.galvevia.merchant.tencentchatim.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.tencentchatim.modules.message.MessageInfo;
import com.galvevia.merchant.tencentchatim.utils.DateTimeUtil;
import com.galvevia.merchant.util.GlideEngine;
import com.galvevia.merchant.util.PreferenceUtils;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;

import java.util.Date;

/**
 * A message row (layout message_adapter_item_content): the time above, the avatar on the
 * sender's side and a bubble whose content comes from the subclass's variable layout.
 */
public abstract class MessageContentHolder extends MessageBaseHolder {
    /** A time line is shown when a message comes this many seconds after the one before. */
    private static final long TIME_GAP = 5 * 60;

    public TextView chatTimeText;
    public TextView usernameText;
    public FrameLayout msgContentFrame;
    private LinearLayout msgContentColumn;
    private ImageView leftUserIcon;
    private ImageView rightUserIcon;

    public MessageContentHolder(View itemView) {
        super(itemView);
        chatTimeText = itemView.findViewById(R.id.chat_time_tv);
        usernameText = itemView.findViewById(R.id.user_name_tv);
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);
        msgContentColumn = itemView.findViewById(R.id.msg_content_column);
        leftUserIcon = itemView.findViewById(R.id.left_user_icon_view);
        rightUserIcon = itemView.findViewById(R.id.right_user_icon_view);
        // Called from this constructor, before any subclass constructor body or field initializer
        // runs; a subclass field declared with an initializer would be reset after
        // initVariableViews sets it.
        msgContentFrame.addView(LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgContentFrame, false));
        initVariableViews();
    }

    public abstract int getVariableLayout();

    /** Looks up the views of the variable layout. */
    public abstract void initVariableViews();

    public abstract void layoutVariableViews(MessageInfo msg, int position);

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // For the oldest message, position - 1 is the header and gives null, so its time always
        // shows; without an adapter, every row shows its time.
        MessageInfo prev = mAdapter != null ? mAdapter.getItem(position - 1) : null;
        // Times are in seconds: for example, 1000 followed by 1300 is a gap of 300, which shows
        // the time, while 1000 followed by 1299 hides it.
        if (prev == null || msg.getMsgTime() - prev.getMsgTime() >= TIME_GAP) {
            chatTimeText.setVisibility(View.VISIBLE);
            chatTimeText.setText(DateTimeUtil.getTimeFormatText(new Date(msg.getMsgTime() * 1000)));
        } else {
            chatTimeText.setVisibility(View.GONE);
        }
        // Group chats name the sender above others' messages.
        if (msg.isGroup() && !msg.isSelf()) {
            usernameText.setVisibility(View.VISIBLE);
            usernameText.setText(msg.getFromUser());
        } else {
            usernameText.setVisibility(View.GONE);
        }
        // Own messages sit on the right with the self colour, and others sit on the left.
        msgContentColumn.setGravity(msg.isSelf() ? Gravity.RIGHT : Gravity.LEFT);
        msgContentFrame.setBackgroundResource(msg.isSelf() ? R.color.chat_bubble_self : R.color.chat_bubble_other);
        if (msg.isSelf()) {
            // INVISIBLE, unlike GONE, keeps the space of the unused avatar in the layout.
            leftUserIcon.setVisibility(View.INVISIBLE);
            rightUserIcon.setVisibility(View.VISIBLE);
            // The own avatar comes from the logged-in user's profile; a null profile or URL shows
            // default_user.
            TIMUserProfile me = TIMFriendshipManager.getInstance().queryUserProfile(TIMManager.getInstance().getLoginUser());
            loadAvatar(rightUserIcon, me != null ? me.getFaceUrl() : null);
        } else {
            leftUserIcon.setVisibility(View.VISIBLE);
            rightUserIcon.setVisibility(View.INVISIBLE);
            // The peer's face URL is saved under "im_chat_left_v" when a chat is opened.
            loadAvatar(leftUserIcon, PreferenceUtils.getString("im_chat_left_v", ""));
        }
        // Runs last, after the shared parts of the row are set.
        layoutVariableViews(msg, position);
    }

    private static void loadAvatar(ImageView view, String url) {
        // A null or empty URL draws default_user instead of loading an image.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.default_user);
        } else {
            GlideEngine.loadProfileImage(view, url, null);
        }
    }
}
