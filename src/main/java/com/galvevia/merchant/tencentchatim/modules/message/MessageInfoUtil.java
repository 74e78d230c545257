package com.galvevia.merchant.tencentchatim.modules.message;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.Charset;

public class MessageInfoUtil {

    /** Null for a message without elements; the first element decides the type. */
    public static MessageInfo TIMMessage2MessageInfo(TIMMessage timMessage, boolean isGroup) {
        if (timMessage == null || timMessage.getElementCount() == 0) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.timMessage = timMessage;
        info.fromUser = timMessage.getSender();
        info.self = timMessage.isSelf();
        info.group = isGroup;
        info.msgTime = timMessage.timestamp();
        TIMElem elem = timMessage.getElement(0);
        if (elem.getType() == TIMElemType.Custom) {
            TIMCustomElem custom = (TIMCustomElem) elem;
            info.msgType = MessageInfo.MSG_TYPE_CUSTOM;
            info.extra = custom.getDesc() != null && !custom.getDesc().isEmpty()
                    ? custom.getDesc() : new String(custom.getData(), Charset.forName("UTF-8"));
        } else {
            info.msgType = MessageInfo.MSG_TYPE_TEXT;
            info.extra = elem instanceof TIMTextElem ? ((TIMTextElem) elem).getText() : "";
        }
        return info;
    }
}
