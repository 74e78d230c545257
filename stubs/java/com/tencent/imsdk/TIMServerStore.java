/* Part of the Tencent IM SDK stand-in (not an SDK class): the TIMMessageStore that keeps the
 * conversations on the app's API server (mod Im: list, poll, send, read, profile, set_profile) in
 * place of Tencent's cloud, with a local copy of the logged-in user's messages that the SDK's
 * synchronous calls read. Requests are signed with the user's identifier and userSig; they go to the
 * host that the system property galvevia.server named at login (the setting that sends the app's
 * requests to the server stand-in). New messages are fetched by polling. */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class TIMServerStore implements TIMMessageStore {
    static final String SERVER_PROPERTY = "galvevia.server";
    private static final String API = "http://shop.example/index.php?app=api&mod=Im&act=";
    private static final long POLL_MILLIS = 1000;
    static final int ERR_NETWORK = 6012;

    private final OkHttpClient http = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    /** Sends, read marks and profile requests, one after another. */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "im-store");
            t.setDaemon(true);
            return t;
        }
    });

    /** The logged-in user's messages, by sequence number. */
    private final List<TIMMessage> messages = new ArrayList<>();
    private final Map<String, Long> readSeqs = new HashMap<>();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();
    /** The logged-in user, their userSig and the server they logged in at; null when logged out. */
    private Login login;
    /** Highest sequence number fetched by list or poll; a poll asks for the messages after it. */
    private long polledSeq;
    /** Counts the logins: a poller of an earlier one stops. */
    private int session;
    private Listener listener;

    @Override
    public void open(String user, String userSig, final TIMCallBack callBack) {
        final int mySession;
        final Login login = new Login(user, userSig, System.getProperty(SERVER_PROPERTY));
        synchronized (this) {
            mySession = ++session;
            clear();
        }
        runOnWorker(new Exchange<Boolean>() {
            @Override
            public Boolean run() throws ServerError, JSONException {
                JSONObject data = call(login, "list", new HashMap<String, String>()).getJSONObject("data");
                synchronized (TIMServerStore.this) {
                    if (mySession != session) return null;
                    TIMServerStore.this.login = login;
                    takeProfiles(data.optJSONArray("profiles"));
                    JSONArray read = data.getJSONArray("read");
                    for (int i = 0; i < read.length(); i++) {
                        JSONObject mark = read.getJSONObject(i);
                        readSeqs.put(key(TIMConversationType.valueOf(mark.getString("type")), mark.getString("peer")), mark.getLong("seq"));
                    }
                    takeMessages(data.getJSONArray("messages"));
                }
                startPolling(mySession);
                return true;
            }
        }, callBack);
    }

    @Override
    public synchronized void close() {
        session++;
        clear();
    }

    private void clear() {
        login = null;
        polledSeq = 0;
        messages.clear();
        readSeqs.clear();
        profiles.clear();
    }

    @Override
    public void addMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        final Login login;
        synchronized (this) {
            login = this.login;
        }
        runOnWorker(new Exchange<TIMMessage>() {
            @Override
            public TIMMessage run() throws ServerError, JSONException {
                Map<String, String> params = new HashMap<>();
                params.put("type", msg.convType.name());
                params.put("peer", msg.receiver);
                params.put("elems", elemsToJson(msg).toString());
                JSONObject sent = call(login, "send", params).getJSONObject("data");
                msg.seq = sent.getLong("seq");
                msg.time = sent.getLong("time");
                synchronized (TIMServerStore.this) {
                    if (login == TIMServerStore.this.login) keep(msg);
                }
                return msg;
            }
        }, callBack);
    }

    @Override
    public synchronized List<TIMMessage> getMessages(TIMConversationType type, String peer) {
        List<TIMMessage> list = new ArrayList<>();
        if (login == null) return list;
        for (TIMMessage m : messages) {
            if (m.convType == type && peer.equals(m.peerFor(login.user))) list.add(m);
        }
        return list;
    }

    @Override
    public synchronized List<TIMConversation> getConversations() {
        // Walking from the newest message, each conversation is met first at its last message.
        Map<String, TIMConversation> convs = new LinkedHashMap<>();
        if (login == null) return new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            TIMMessage m = messages.get(i);
            String peer = m.peerFor(login.user);
            String key = key(m.convType, peer);
            if (!convs.containsKey(key)) convs.put(key, new TIMConversation(m.convType, peer));
        }
        return new ArrayList<>(convs.values());
    }

    @Override
    public synchronized long getReadSeq(TIMConversationType type, String peer) {
        Long seq = readSeqs.get(key(type, peer));
        return seq == null ? 0 : seq;
    }

    @Override
    public void setReadSeq(TIMConversationType type, String peer, long seq) {
        final Login login;
        synchronized (this) {
            readSeqs.put(key(type, peer), seq);
            login = this.login;
        }
        final Map<String, String> params = new HashMap<>();
        params.put("type", type.name());
        params.put("peer", peer);
        params.put("seq", String.valueOf(seq));
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    call(login, "read", params);
                } catch (ServerError ignored) {
                    // The mark stays local; the next one that gets through carries it on.
                }
            }
        });
    }

    @Override
    public synchronized TIMUserProfile getProfile(String identifier) {
        return profiles.get(identifier);
    }

    @Override
    public void loadProfiles(final List<String> identifiers, final TIMValueCallBack<List<TIMUserProfile>> callBack) {
        final Login login;
        synchronized (this) {
            login = this.login;
        }
        runOnWorker(new Exchange<List<TIMUserProfile>>() {
            @Override
            public List<TIMUserProfile> run() throws ServerError, JSONException {
                StringBuilder ids = new StringBuilder();
                for (String id : identifiers) ids.append(ids.length() > 0 ? "," : "").append(id);
                Map<String, String> params = new HashMap<>();
                params.put("ids", ids.toString());
                JSONArray data = call(login, "profile", params).getJSONArray("data");
                synchronized (TIMServerStore.this) {
                    return takeProfiles(data);
                }
            }
        }, callBack);
    }

    @Override
    public void putProfile(final TIMUserProfile profile, final TIMCallBack callBack) {
        final Login login;
        synchronized (this) {
            login = this.login;
        }
        runOnWorker(new Exchange<Boolean>() {
            @Override
            public Boolean run() throws ServerError {
                Map<String, String> params = new HashMap<>();
                params.put("nick", profile.nickName);
                params.put("face_url", profile.faceUrl);
                call(login, "set_profile", params);
                synchronized (TIMServerStore.this) {
                    profiles.put(profile.identifier, profile);
                }
                return true;
            }
        }, callBack);
    }

    @Override
    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Asks the server for new messages every POLL_MILLIS while this login lasts (and the server setting stays). */
    private void startPolling(final int mySession) {
        Thread poller = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    Login login;
                    long after;
                    synchronized (TIMServerStore.this) {
                        if (mySession != session) return;
                        login = TIMServerStore.this.login;
                        after = polledSeq;
                    }
                    // A login belongs to the server it was made at.
                    String now = System.getProperty(SERVER_PROPERTY);
                    if (login.server == null ? now != null : !login.server.equals(now)) return;
                    try {
                        // Others' messages arrive only by this poll, up to a second late; the SDK
                        // has them pushed.
                        Thread.sleep(POLL_MILLIS);
                        Map<String, String> params = new HashMap<>();
                        params.put("after", String.valueOf(after));
                        JSONObject data = call(login, "poll", params).getJSONObject("data");
                        List<TIMMessage> added;
                        Listener l;
                        synchronized (TIMServerStore.this) {
                            if (mySession != session) return;
                            takeProfiles(data.optJSONArray("profiles"));
                            added = takeMessages(data.getJSONArray("messages"));
                            l = listener;
                        }
                        for (TIMMessage m : added) {
                            if (l != null && !login.user.equals(m.sender)) l.onAdded(m);
                        }
                    } catch (InterruptedException e) {
                        return;
                    } catch (ServerError | JSONException e) {
                        // The server is away for now: ask again at the next turn.
                    }
                }
            }
        }, "im-poll");
        poller.setDaemon(true);
        poller.start();
    }

    /** Adds the messages not yet known; returns them. Called holding the lock. */
    private List<TIMMessage> takeMessages(JSONArray list) throws JSONException {
        List<TIMMessage> added = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            TIMMessage m = messageFromJson(list.getJSONObject(i));
            polledSeq = Math.max(polledSeq, m.seq);
            if (keep(m)) added.add(m);
        }
        return added;
    }

    /** Puts m in sequence order unless a message with its number is there already. */
    private boolean keep(TIMMessage m) {
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).seq > m.seq) i--;
        if (i > 0 && messages.get(i - 1).seq == m.seq) return false;
        messages.add(i, m);
        return true;
    }

    private List<TIMUserProfile> takeProfiles(JSONArray list) throws JSONException {
        List<TIMUserProfile> taken = new ArrayList<>();
        if (list == null) return taken;
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            TIMUserProfile p = new TIMUserProfile(o.getString("identifier"));
            p.nickName = o.optString("nick");
            p.faceUrl = o.optString("face_url");
            profiles.put(p.identifier, p);
            taken.add(p);
        }
        return taken;
    }

    private static JSONArray elemsToJson(TIMMessage msg) throws JSONException {
        JSONArray elems = new JSONArray();
        for (TIMElem elem : msg.elems) {
            JSONObject o = new JSONObject();
            o.put("type", elem.getType().name());
            if (elem instanceof TIMTextElem) {
                o.put("text", ((TIMTextElem) elem).getText());
            } else if (elem instanceof TIMCustomElem) {
                o.put("data", Base64.encodeToString(((TIMCustomElem) elem).getData(), Base64.NO_WRAP));
                o.put("desc", ((TIMCustomElem) elem).getDesc());
            }
            elems.put(o);
        }
        return elems;
    }

    private static TIMMessage messageFromJson(JSONObject o) throws JSONException {
        TIMMessage m = new TIMMessage();
        m.seq = o.getLong("seq");
        m.time = o.getLong("time");
        m.sender = o.getString("from");
        m.receiver = o.getString("to");
        m.convType = TIMConversationType.valueOf(o.getString("type"));
        JSONArray elems = o.getJSONArray("elems");
        for (int i = 0; i < elems.length(); i++) {
            JSONObject e = elems.getJSONObject(i);
            if (TIMElemType.Custom.name().equals(e.getString("type"))) {
                TIMCustomElem custom = new TIMCustomElem();
                custom.setData(Base64.decode(e.getString("data"), Base64.NO_WRAP));
                custom.setDesc(e.optString("desc"));
                m.elems.add(custom);
            } else {
                TIMTextElem text = new TIMTextElem();
                text.setText(e.getString("text"));
                m.elems.add(text);
            }
        }
        return m;
    }

    /** POSTs to Im/act as the logged-in user, at their server; returns the reply when its status is 1. */
    private JSONObject call(Login login, String act, Map<String, String> params) throws ServerError {
        if (login == null) {
            throw new ServerError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
        }
        FormBody.Builder body = new FormBody.Builder().add("identifier", login.user).add("usersig", login.sig);
        for (Map.Entry<String, String> e : params.entrySet()) body.add(e.getKey(), e.getValue());
        HttpUrl url = HttpUrl.get(API + act);
        if (login.server != null && !login.server.isEmpty()) {
            HttpUrl target = HttpUrl.get(login.server);
            url = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        }
        try (Response response = http.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new ServerError(ERR_NETWORK, "HTTP " + response.code());
            }
            JSONObject reply = new JSONObject(response.body().string());
            if (reply.optInt("status") != 1) {
                throw new ServerError(reply.optInt("status"), reply.optString("msg"));
            }
            return reply;
        } catch (IOException | JSONException e) {
            throw new ServerError(ERR_NETWORK, e.toString());
        }
    }

    /** Runs exchange on the worker, then on the main thread hands its result to callBack's onSuccess (none when
     * it is null) or its failure to callBack's onError. */
    private <T> void runOnWorker(final Exchange<T> exchange, final TIMValueCallBack<T> callBack) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = exchange.run();
                    if (result == null) return;
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(result);
                        }
                    });
                } catch (final ServerError | JSONException e) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError(codeOf(e), e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /** The same for a callback whose onSuccess takes no value. */
    private <T> void runOnWorker(Exchange<T> exchange, final TIMCallBack callBack) {
        runOnWorker(exchange, new TIMValueCallBack<T>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess(T result) {
                callBack.onSuccess();
            }
        });
    }

    private static int codeOf(Exception e) {
        return e instanceof ServerError ? ((ServerError) e).code : ERR_NETWORK;
    }

    private static String key(TIMConversationType type, String peer) {
        return type + "/" + peer;
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A request made on the worker and what it yields for onSuccess; null when nothing is to be delivered. */
    private interface Exchange<T> {
        T run() throws ServerError, JSONException;
    }

    private static final class Login {
        final String user;
        final String sig;
        final String server;

        Login(String user, String sig, String server) {
            this.user = user;
            this.sig = sig;
            this.server = server;
        }
    }

    private static class ServerError extends Exception {
        final int code;

        ServerError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
