/*
 * Adapter over the chat's MessageInfo list with one fixed header row in front, so adapter position
 * p shows messages[p - 1]. ChatFragment prepends pages with addOlder and appends new messages with
 * add. Each holder gets this adapter so it can look at the row before its own.
 */
package com.galvevia.merchant.tencentchatim.modules.chat.layout.message;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvevia.merchant.R;
import com.galvevia.merchant.tencentchatim.modules.chat.layout.message.holder.MessageBaseHolder;
import com.galvevia.merchant.tencentchatim.modules.chat.layout.message.holder.MessageCustomHolder;
import com.galvevia.merchant.tencentchatim.modules.chat.layout.message.holder.MessageHeaderHolder;
import com.galvevia.merchant.tencentchatim.modules.chat.layout.message.holder.MessageTextHolder;
import com.galvevia.merchant.tencentchatim.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's messages, oldest first, after a header row (position 0) that shows while older
 * messages load.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageBaseHolder> {
    /**
     * The view type of position 0; getItemViewType returns message types for all other positions.
     */
    private static final int TYPE_HEADER = -1;

    private final List<MessageInfo> messages = new ArrayList<>();
    private boolean loading;

    /** The message at an adapter position, null for the header or outside the list. */
    public MessageInfo getItem(int position) {
        // For example, with 3 messages, positions 1 to 3 give them from oldest to newest, while
        // positions 0 and 4 give null.
        return position >= 1 && position <= messages.size() ? messages.get(position - 1) : null;
    }

    public int getMessageCount() {
        return messages.size();
    }

    /** Puts older messages before the ones shown. */
    public void addOlder(List<MessageInfo> older) {
        messages.addAll(0, older);
        // Every position shifts after a prepend, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    public void add(MessageInfo msg) {
        messages.add(msg);
        // After the add, the new message sits at index size - 1, which the header turns into
        // position size; for example, the 6th message goes to position 6.
        notifyItemInserted(messages.size());
    }

    public void showLoading(boolean loading) {
        this.loading = loading;
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // The header always counts, so an empty chat still has one item.
        return messages.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : messages.get(position - 1).getMsgType();
    }

    @Override
    public MessageBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        MessageBaseHolder holder;
        if (viewType == TYPE_HEADER) {
            holder = new MessageHeaderHolder(inflater.inflate(R.layout.message_adapter_header, parent, false));
        } else {
            View item = inflater.inflate(R.layout.message_adapter_item_content, parent, false);
            // Custom messages get the card holder; every other type falls back to the text holder.
            holder = viewType == MessageInfo.MSG_TYPE_CUSTOM ? new MessageCustomHolder(item) : new MessageTextHolder(item);
        }
        // Holders need the adapter to read the previous message when deciding on the time line.
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageBaseHolder holder, int position) {
        if (holder instanceof MessageHeaderHolder) {
            ((MessageHeaderHolder) holder).setLoadingStatus(loading);
        }
        // The header is passed null as its message.
        holder.layoutViews(getItem(position), position);
    }
}
