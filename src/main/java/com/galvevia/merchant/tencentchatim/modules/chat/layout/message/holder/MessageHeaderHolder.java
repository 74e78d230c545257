/*
 * Shows or collapses a list header row according to a loading flag, which setLoadingStatus must
 * set before layoutViews runs.
 */
package com.galvevia.merchant.tencentchatim.modules.chat.layout.message.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galvevia.merchant.tencentchatim.modules.message.MessageInfo;

public class MessageHeaderHolder extends MessageBaseHolder {

    /**
     * Read only in layoutViews; changing it alone does not update the view.
     */
    private boolean mLoading;

    public MessageHeaderHolder(View itemView) {
        super(itemView);
    }

    public void setLoadingStatus(boolean loading) {
        mLoading = loading;
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        if (mLoading) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.setVisibility(View.VISIBLE);
        } else {
            // A 0×0 size together with GONE keeps the hidden header from taking any space in the
            // RecyclerView.
            params.height = 0;
            params.width = 0;
            rootView.setVisibility(View.GONE);
        }

        // Setting the params again is what requests a layout with the new size; editing the object
        // alone would not.
        rootView.setLayoutParams(params);
    }
}
