/* Part of the Tencent IM SDK stand-in (not an SDK class): where the logged-in user's messages, read
 * marks and profiles are kept. TIMServerStore keeps them on the app's API server and a local copy of
 * them that the SDK's synchronous calls read. Callbacks run on the main thread. */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageStore {
    /** Logs user in with userSig: the server checks the signature and hands over the user's messages. */
    void open(String user, String userSig, TIMCallBack callBack);

    /** Forgets the local copy; no more messages arrive. */
    void close();

    /** Keeps a message the logged-in user sends (sender, conversation set); the store sets its sequence number and time. */
    void addMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack);

    /** The messages of one of the user's conversations, oldest first. */
    List<TIMMessage> getMessages(TIMConversationType type, String peer);

    /** The user's conversations, the one with the newest message first. */
    List<TIMConversation> getConversations();

    /** Sequence number of the last message the user has read in the conversation (0: none). */
    long getReadSeq(TIMConversationType type, String peer);

    void setReadSeq(TIMConversationType type, String peer, long seq);

    /** The profile known locally, null when there is none yet. */
    TIMUserProfile getProfile(String identifier);

    /** Fetches the profiles of the given users. */
    void loadProfiles(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> callBack);

    /** Changes the logged-in user's own profile. */
    void putProfile(TIMUserProfile profile, TIMCallBack callBack);

    /** Told of every message that others send to the user (on the main thread). */
    void setListener(Listener listener);

    interface Listener {
        void onAdded(TIMMessage msg);
    }
}
