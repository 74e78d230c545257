/* Stand-in for the Tencent IM SDK (com.tencent.imsdk): only the members this app calls. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** One conversation of the logged-in user: with another user (C2C) or in a group. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** Sends msg from the logged-in user into this conversation; the callback gets it back, sent (with its time). */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user.isEmpty()) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (msg == null || msg.getElementCount() == 0) {
            callBack.onError(TIMManager.ERR_INVALID_PARAM, "empty message");
            return;
        }
        msg.sender = user;
        msg.convType = type;
        msg.receiver = peer;
        // Only adds the message to the local store, unlike the IM SDK, which sends it through its
        // server.
        manager.store().addMessage(msg, callBack);
    }

    /**
     * Up to count messages sent before lastMsg (or the newest ones when lastMsg is null), oldest
     * first.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMMessage> all = TIMManager.getInstance().store().getMessages(type, peer);
        int end = all.size();
        if (lastMsg != null) {
            while (end > 0 && all.get(end - 1).seq >= lastMsg.seq) end--;
        }
        callBack.onSuccess(new ArrayList<>(all.subList(Math.max(0, end - count), end)));
    }

    /** Marks the conversation read up to lastRead, or entirely when lastRead is null. */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            if (callBack != null) callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        TIMMessage last = lastRead != null ? lastRead : getLastMsg();
        TIMMessageStore store = TIMManager.getInstance().store();
        if (last != null && last.seq > store.getReadSeq(type, peer)) {
            store.setReadSeq(type, peer, last.seq);
        }
        if (callBack != null) callBack.onSuccess();
    }

    /** Messages from others after the read mark. */
    public long getUnreadMessageNum() {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) return 0;
        TIMMessageStore store = TIMManager.getInstance().store();
        long read = store.getReadSeq(type, peer);
        long n = 0;
        for (TIMMessage m : store.getMessages(type, peer)) {
            if (m.seq > read && !user.equals(m.sender)) n++;
        }
        return n;
    }

    /** The newest message, or null. */
    public TIMMessage getLastMsg() {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) return null;
        List<TIMMessage> all = TIMManager.getInstance().store().getMessages(type, peer);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }
}
