/* Part of the Tencent IM SDK stand-in (not an SDK class): where messages, read marks and profiles are
 * kept. TIMMemoryStore keeps them in memory; another implementation can keep them on a server. */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageStore {
    /** Keeps a sent message (sender, conversation and time set) and gives it the next sequence number. */
    void addMessage(TIMMessage msg);

    /** The messages of one of user's conversations, oldest first. */
    List<TIMMessage> getMessages(String user, TIMConversationType type, String peer);

    /** user's conversations, the one with the newest message first. */
    List<TIMConversation> getConversations(String user);

    /** Sequence number of the last message user has read in the conversation (0: none). */
    long getReadSeq(String user, TIMConversationType type, String peer);

    void setReadSeq(String user, TIMConversationType type, String peer, long seq);

    /** null when the user has no profile yet. */
    TIMUserProfile getProfile(String identifier);

    void putProfile(TIMUserProfile profile);

    /** Told of every message added, from this device or another. */
    void setListener(Listener listener);

    interface Listener {
        void onAdded(TIMMessage msg);
    }
}
