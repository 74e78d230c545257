package com.galvevia.merchant.tencentchatim.modules.chat.layout.message.holder;

import android.view.View;

/**
 * A message row that lets a custom view take its place: the whole row, or only the bubble's
 * content.
 */
public interface ICustomMessageViewGroup {
    /**
     * Takes the place of the whole row.
     */
    void addMessageItemView(View view);

    /**
     * Takes the place of the bubble's content only.
     */
    void addMessageContentView(View view);
}
