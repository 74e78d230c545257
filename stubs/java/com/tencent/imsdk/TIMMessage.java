/* Stand-in for the Tencent IM SDK (com.tencent.imsdk): only the members this app calls. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat message: its elements plus, once sent, the sender, the conversation (type and receiver:
 * the other user for C2C, the group id for Group), the send time and the store's sequence number.
 */
public class TIMMessage {
    final List<TIMElem> elems = new ArrayList<>();
    String sender;
    TIMConversationType convType;
    String receiver;
    long time;
    long seq;
    TIMGroupReceiveMessageOpt recvFlag = TIMGroupReceiveMessageOpt.ReceiveAndNotify;

    /**
     * Always 0 here; the SDK returns a non-zero code when it cannot add the element.
     */
    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public int getElementCount() {
        return elems.size();
    }

    public String getSender() {
        return sender;
    }

    /** True for a message the logged-in user sent (or is composing). */
    public boolean isSelf() {
        return sender == null || sender.equals(TIMManager.getInstance().getLoginUser());
    }

    /** Send time in seconds. */
    public long timestamp() {
        return time;
    }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return recvFlag;
    }

    /** The conversation this message belongs to, as the logged-in user sees it; null before sending. */
    public TIMConversation getConversation() {
        return convType == null ? null : new TIMConversation(convType, peerFor(TIMManager.getInstance().getLoginUser()));
    }

    /** The conversation's peer seen from user: the group, or the other side of a C2C chat. */
    String peerFor(String user) {
        if (convType == TIMConversationType.Group) return receiver;
        return user != null && user.equals(sender) ? receiver : sender;
    }
}
