/* Part of the server stand-in: the IM service in place of Tencent's cloud. The Tencent IM SDK
 * stand-in (TIMServerStore) keeps its conversations, messages, read marks and profiles here, signing
 * each request with the identifier (the uid) and the userSig that Live/getTouristGenSig handed out.
 * Data: "im" {next_seq, messages [{seq, from, to, type C2C|Group, time, elems [{type Text, text} |
 * {type Custom, data (base64), desc}]}], read [{user, type, peer, seq}], profiles [{identifier, nick, face_url}]};
 * without a profile there, a user's name comes from users or mall_buyers. */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Im {
    private Im() {
    }

    static void register(StandInServer server) {
        server.on("Im/list", request -> withUser(request, user -> list(request.server, user, -1)));
        server.on("Im/poll", request -> withUser(request, user -> list(request.server, user, request.intParam("after", 0))));
        server.on("Im/send", request -> withUser(request, user -> send(request, user)));
        server.on("Im/read", request -> withUser(request, user -> read(request, user)));
        server.on("Im/profile", request -> withUser(request, user -> profiles(request)));
        server.on("Im/set_profile", request -> withUser(request, user -> setProfile(request, user)));
        server.onLoggedIn("MallGoods/search", Im::shopGoods);
    }

    /**
     * The goods a chat can send: the shop's (store_id, else the caller's own shop) goods on sale
     * whose name holds the keyword, 10 a page.
     */
    private static Object shopGoods(StandInServer.Request request, JsonObject user) {
        int storeId = request.intParam("store_id", 0);
        if (storeId == 0) {
            JsonObject shop = Dashboard.find(request.server, "mall_stores", "uid", Dashboard.uid(user));
            storeId = shop == null ? 0 : shop.get("store_id").getAsInt();
        }
        String keyword = request.param("keyword").trim();
        int skip = (Math.max(1, request.intParam("page", 1)) - 1) * 10;
        JsonArray out = new JsonArray();
        for (JsonElement e : Dashboard.list(request.server, "mall_goods")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("store_id").getAsInt() != storeId || Dashboard.intOf(g, "goods_state") != 1
                    || Dashboard.intOf(g, "goods_verify") != 1 || !g.get("goods_name").getAsString().contains(keyword)) {
                continue;
            }
            if (skip-- > 0) continue;
            long min = Long.MAX_VALUE;
            for (JsonElement tag : g.getAsJsonArray("tag_arr")) {
                min = Math.min(min, tag.getAsJsonObject().get("goods_price").getAsLong());
            }
            JsonObject item = new JsonObject();
            item.add("goods_commonid", g.get("goods_commonid"));
            item.add("store_id", g.get("store_id"));
            item.add("goods_name", g.get("goods_name"));
            item.addProperty("goods_image", Dashboard.url(request.server, g.get("goods_image").getAsString()));
            item.addProperty("goods_price_min_format", String.format("%d.%02d", min / 100, min % 100));
            out.add(item);
            if (out.size() == 10) break;
        }
        return StandInServer.ok(out);
    }

    /**
     * A message that another user's device sends (a buyer, the platform): it is kept like one the
     * app sends and reaches the app at its next poll.
     */
    public static JsonObject sendText(StandInServer server, String from, String to, String text) {
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "Text");
        elem.addProperty("text", text);
        JsonArray elems = new JsonArray();
        elems.add(elem);
        synchronized (server) {
            return keep(server, from, "C2C", to, elems);
        }
    }

    private interface UserAction {
        Object run(String user);
    }

    /** Runs the action for the user whose identifier and userSig the request carries. */
    private static Object withUser(StandInServer.Request request, UserAction action) {
        String id = request.param("identifier");
        for (JsonElement e : request.server.data().getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("uid").getAsString().equals(id)) {
                // In this stub the userSig is a fixed string compared as it stands and never
                // expires, unlike Tencent's IM, where a userSig carries an expiry time and is
                // refused after it.
                if (!sig(user).equals(request.param("usersig"))) {
                    break;
                }
                return action.run(id);
            }
        }
        return StandInServer.fail(70001, "userSig 校验失败");
    }

    /** The sign Live/getTouristGenSig hands out: base64(sha256(uid + ":" + oauth_token_secret)). */
    static String sig(JsonObject user) {
        try {
            byte[] sig = MessageDigest.getInstance("SHA-256").digest(
                    (user.get("uid").getAsString() + ":" + user.get("oauth_token_secret").getAsString()).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sig);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject im(StandInServer server) {
        JsonObject im = server.data().getAsJsonObject("im");
        if (im == null) {
            im = new JsonObject();
            server.data().add("im", im);
        }
        for (String name : new String[]{"messages", "read", "profiles"}) {
            if (!im.has(name)) im.add(name, new JsonArray());
        }
        return im;
    }

    private static boolean concerns(JsonObject msg, String user) {
        // In this stub every Group message concerns every user, so any caller lists and polls all
        // groups' messages, and a message can go to any group name. In Tencent's IM only members
        // of an existing group send to and receive from it.
        return "Group".equals(msg.get("type").getAsString())
                || user.equals(msg.get("from").getAsString()) || user.equals(msg.get("to").getAsString());
    }

    /** The user's messages after the given sequence number (all with -1), their read marks, and the profiles met. */
    private static Object list(StandInServer server, String user, long after) {
        JsonObject im = im(server);
        JsonArray messages = new JsonArray();
        Set<String> people = new LinkedHashSet<>();
        people.add(user);
        for (JsonElement e : im.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("seq").getAsLong() > after && concerns(m, user)) {
                messages.add(m);
                people.add(m.get("from").getAsString());
                people.add(m.get("to").getAsString());
            }
        }
        JsonObject data = new JsonObject();
        data.add("messages", messages);
        data.add("profiles", profilesOf(server, people));
        if (after < 0) {
            JsonArray read = new JsonArray();
            for (JsonElement e : im.getAsJsonArray("read")) {
                if (e.getAsJsonObject().get("user").getAsString().equals(user)) read.add(e);
            }
            data.add("read", read);
        }
        return StandInServer.ok(data);
    }

    private static Object send(StandInServer.Request request, String user) {
        String type = request.param("type");
        String peer = request.param("peer").trim();
        if (!type.equals("C2C") && !type.equals("Group")) {
            return StandInServer.fail(0, "会话类型错误");
        }
        if (peer.isEmpty() || (type.equals("C2C") && peer.equals(user))) {
            return StandInServer.fail(0, "接收方错误");
        }
        JsonArray elems;
        try {
            elems = JsonParser.parseString(request.param("elems")).getAsJsonArray();
        } catch (RuntimeException e) {
            return StandInServer.fail(0, "消息格式错误");
        }
        if (elems.size() == 0) {
            return StandInServer.fail(0, "消息为空");
        }
        for (JsonElement e : elems) {
            JsonObject elem = e.getAsJsonObject();
            String kind = elem.has("type") ? elem.get("type").getAsString() : "";
            boolean ok = kind.equals("Text") ? elem.has("text") && !elem.get("text").getAsString().trim().isEmpty()
                    : kind.equals("Custom") && elem.has("data") && Base64.getDecoder().decode(elem.get("data").getAsString()).length > 0;
            if (!ok) {
                return StandInServer.fail(0, "消息为空");
            }
        }
        return StandInServer.ok(keep(request.server, user, type, peer, elems));
    }

    private static JsonObject keep(StandInServer server, String from, String type, String to, JsonArray elems) {
        JsonObject im = im(server);
        long seq = im.has("next_seq") ? im.get("next_seq").getAsLong() : 1;
        for (JsonElement e : im.getAsJsonArray("messages")) {
            seq = Math.max(seq, e.getAsJsonObject().get("seq").getAsLong() + 1);
        }
        im.addProperty("next_seq", seq + 1);
        JsonObject msg = new JsonObject();
        msg.addProperty("seq", seq);
        msg.addProperty("from", from);
        msg.addProperty("to", to);
        msg.addProperty("type", type);
        msg.addProperty("time", System.currentTimeMillis() / 1000);
        msg.add("elems", elems);
        im.getAsJsonArray("messages").add(msg);
        return msg;
    }

    /** Keeps how far the user has read a conversation; a mark never moves back. */
    private static Object read(StandInServer.Request request, String user) {
        long seq = request.intParam("seq", -1);
        if (seq < 0 || request.param("peer").isEmpty()) {
            return StandInServer.fail(0, "参数错误");
        }
        JsonArray read = im(request.server).getAsJsonArray("read");
        for (JsonElement e : read) {
            JsonObject mark = e.getAsJsonObject();
            if (mark.get("user").getAsString().equals(user) && mark.get("type").getAsString().equals(request.param("type"))
                    && mark.get("peer").getAsString().equals(request.param("peer"))) {
                mark.addProperty("seq", Math.max(seq, mark.get("seq").getAsLong()));
                return StandInServer.ok(mark);
            }
        }
        JsonObject mark = new JsonObject();
        mark.addProperty("user", user);
        mark.addProperty("type", request.param("type"));
        mark.addProperty("peer", request.param("peer"));
        mark.addProperty("seq", seq);
        read.add(mark);
        return StandInServer.ok(mark);
    }

    private static Object profiles(StandInServer.Request request) {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : request.param("ids").split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return StandInServer.ok(profilesOf(request.server, ids));
    }

    /** Each user's IM profile: the one set, else the account's name, else an empty one. */
    private static JsonArray profilesOf(StandInServer server, Set<String> ids) {
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject profile = null;
            for (JsonElement e : im(server).getAsJsonArray("profiles")) {
                if (e.getAsJsonObject().get("identifier").getAsString().equals(id)) profile = e.getAsJsonObject();
            }
            if (profile == null) {
                profile = new JsonObject();
                profile.addProperty("identifier", id);
                profile.addProperty("nick", "");
                profile.addProperty("face_url", "");
                for (String list : new String[]{"users", "mall_buyers"}) {
                    for (JsonElement e : Dashboard.list(server, list)) {
                        JsonObject u = e.getAsJsonObject();
                        if (u.get("uid").getAsString().equals(id)) {
                            profile.add("nick", u.get("uname"));
                            if (u.has("avatar")) profile.addProperty("face_url", Dashboard.url(server, u.get("avatar").getAsString()));
                        }
                    }
                }
            }
            out.add(profile);
        }
        return out;
    }

    private static Object setProfile(StandInServer.Request request, String user) {
        JsonArray profiles = im(request.server).getAsJsonArray("profiles");
        JsonObject profile = null;
        for (JsonElement e : profiles) {
            if (e.getAsJsonObject().get("identifier").getAsString().equals(user)) profile = e.getAsJsonObject();
        }
        if (profile == null) {
            profile = new JsonObject();
            profile.addProperty("identifier", user);
            profiles.add(profile);
        }
        profile.addProperty("nick", request.param("nick"));
        profile.addProperty("face_url", request.param("face_url"));
        return StandInServer.ok(profile);
    }
}
