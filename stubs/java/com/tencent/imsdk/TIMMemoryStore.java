/* Part of the Tencent IM SDK stand-in (not an SDK class): the in-memory TIMMessageStore. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMMemoryStore implements TIMMessageStore {
    private final List<TIMMessage> messages = new ArrayList<>();
    private final Map<String, Long> readSeqs = new HashMap<>();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private Listener listener;

    @Override
    public void addMessage(TIMMessage msg) {
        Listener l;
        synchronized (this) {
            msg.seq = messages.size() + 1;
            messages.add(msg);
            l = listener;
        }
        if (l != null) l.onAdded(msg);
    }

    @Override
    public synchronized List<TIMMessage> getMessages(String user, TIMConversationType type, String peer) {
        List<TIMMessage> list = new ArrayList<>();
        for (TIMMessage m : messages) {
            if (m.convType == type && m.concerns(user) && peer.equals(m.peerFor(user))) list.add(m);
        }
        return list;
    }

    @Override
    public synchronized List<TIMConversation> getConversations(String user) {
        // Walking from the newest message, each conversation is met first at its last message.
        Map<String, TIMConversation> convs = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            TIMMessage m = messages.get(i);
            if (!m.concerns(user)) continue;
            String peer = m.peerFor(user);
            String key = key(user, m.convType, peer);
            if (!convs.containsKey(key)) convs.put(key, new TIMConversation(m.convType, peer));
        }
        return new ArrayList<>(convs.values());
    }

    @Override
    public synchronized long getReadSeq(String user, TIMConversationType type, String peer) {
        Long seq = readSeqs.get(key(user, type, peer));
        return seq == null ? 0 : seq;
    }

    @Override
    public synchronized void setReadSeq(String user, TIMConversationType type, String peer, long seq) {
        readSeqs.put(key(user, type, peer), seq);
    }

    @Override
    public synchronized TIMUserProfile getProfile(String identifier) {
        return profiles.get(identifier);
    }

    @Override
    public synchronized void putProfile(TIMUserProfile profile) {
        profiles.put(profile.identifier, profile);
    }

    @Override
    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    private static String key(String user, TIMConversationType type, String peer) {
        return user + "/" + type + "/" + peer;
    }
}
