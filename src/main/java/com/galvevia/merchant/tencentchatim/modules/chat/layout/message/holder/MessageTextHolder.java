/*
 * Fills a text message's bubble: getVariableLayout names the content layout, initVariableViews
 * looks up its body TextView in rootView, and layoutVariableViews writes the message's extra into
 * it, cast to String, so the view lookup must come first.
 */
package com.galvevia.merchant.tencentchatim.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.tencentchatim.modules.message.MessageInfo;

/**
 * A text message's bubble.
 */
public class MessageTextHolder extends MessageContentHolder {
    private TextView msgBodyText;

    public MessageTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_text;
    }

    @Override
    public void initVariableViews() {
        msgBodyText = rootView.findViewById(R.id.msg_body_tv);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        msgBodyText.setText((String) msg.getExtra());
    }
}
