package com.galvevia.merchant.tencentchatim.modules.chat.layout.message.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galvevia.merchant.tencentchatim.modules.chat.layout.message.MessageListAdapter;
import com.galvevia.merchant.tencentchatim.modules.message.MessageInfo;

/**
 * A row of the chat's message list.
 */
public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {
    public View rootView;
    /**
     * Set by the adapter right after the holder is created, before any bind; rows use it to read
     * the message before them.
     */
    protected MessageListAdapter mAdapter;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        // Kept so subclasses can look up their views.
        rootView = itemView;
    }

    public void setAdapter(MessageListAdapter adapter) {
        mAdapter = adapter;
    }

    /** Shows msg, the item at position in the list (null for the header). */
    public abstract void layoutViews(MessageInfo msg, int position);
}
