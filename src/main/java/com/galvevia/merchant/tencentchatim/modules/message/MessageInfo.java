package com.galvevia.merchant.tencentchatim.modules.message;

import com.tencent.imsdk.TIMMessage;

/**
 * A message as the chat list shows it, built from a TIMMessage by MessageInfoUtil. The extra is
 * its text (for a custom message: its description, else its payload).
 */
public class MessageInfo {
    /**
     * The message types double as the list's view types; the header uses -1.
     */
    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_CUSTOM = 1;

    /**
     * Fields are package-private so MessageInfoUtil in this package fills them.
     */
    TIMMessage timMessage;
    String fromUser;
    boolean self;
    boolean group;
    /**
     * Seconds, not milliseconds.
     */
    long msgTime;
    int msgType;
    Object extra;

    public TIMMessage getTIMMessage() {
        return timMessage;
    }

    public String getFromUser() {
        return fromUser;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isGroup() {
        return group;
    }

    /** Send time in seconds. */
    public long getMsgTime() {
        return msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public Object getExtra() {
        return extra;
    }
}
