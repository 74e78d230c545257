/* Stand-in for the Tencent IM SDK (com.tencent.imsdk): only the members this app calls. */
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Init, login/logout and the message listeners. Messages, read marks and profiles live in a
 * TIMMessageStore, on the app's API server (TIMServerStore). Callbacks and message listeners run on
 * the main thread.
 */
public class TIMManager {
    static final int ERR_NOT_INITIALIZED = 1;
    static final int ERR_NOT_LOGGED_IN = 2;
    static final int ERR_INVALID_PARAM = 3;

    private static final TIMManager instance = new TIMManager();

    private final TIMMessageStore store = new TIMServerStore();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private int sdkAppId;
    private volatile String loginUser = "";

    private TIMManager() {
        store.setListener(new TIMMessageStore.Listener() {
            @Override
            public void onAdded(TIMMessage msg) {
                deliver(msg);
            }
        });
    }

    public static TIMManager getInstance() {
        return instance;
    }

    TIMMessageStore store() {
        return store;
    }

    /**
     * The context is ignored and true is always returned; the SDK sets itself up with the context
     * and can return false.
     */
    public boolean init(Context context, TIMSdkConfig config) {
        sdkAppId = config.getSdkAppId();
        return true;
    }

    /** Logs in as identifier; the store's server checks userSig. */
    public void login(final String identifier, String userSig, final TIMCallBack callBack) {
        if (sdkAppId == 0) {
            callBack.onError(ERR_NOT_INITIALIZED, "sdk not initialized");
        } else if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            callBack.onError(ERR_INVALID_PARAM, "identifier or userSig empty");
        } else {
            loginUser = "";
            store.open(identifier, userSig, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    callBack.onError(code, desc);
                }

                @Override
                public void onSuccess() {
                    loginUser = identifier;
                    callBack.onSuccess();
                }
            });
        }
    }

    public void logout(TIMCallBack callBack) {
        loginUser = "";
        store.close();
        if (callBack != null) callBack.onSuccess();
    }

    /** The logged-in user's identifier, "" when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** The logged-in user's conversations, newest first. */
    public List<TIMConversation> getConversationList() {
        return loginUser.isEmpty() ? Collections.<TIMConversation>emptyList() : store.getConversations();
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Offline push does not exist here: nothing to switch. */
    public void doForeground(TIMCallBack callBack) {
        callBack.onSuccess();
    }

    public void doBackground(TIMBackgroundParam param, TIMCallBack callBack) {
        callBack.onSuccess();
    }

    /** A message someone else sent to the logged-in user goes to the listeners, on the main thread. */
    private void deliver(TIMMessage msg) {
        final String user = loginUser;
        if (user.isEmpty() || user.equals(msg.sender)) return;
        final List<TIMMessage> msgs = new ArrayList<>(Collections.singletonList(msg));
        Runnable r = new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener l : listeners) {
                    if (l.onNewMessages(msgs)) break;
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
