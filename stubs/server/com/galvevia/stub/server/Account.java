/* Part of the server stand-in: start info and the merchant's account. */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Account {
    private Account() {
    }

    static void register(StandInServer server) {
        server.on("v5:Setting/getStartInfo", Account::startInfo);
        server.on("Oauth/authorize", Account::authorize);
    }

    /** The AES key that the app's MD5Utils shares with the server for parameter_data. */
    private static final String AES_KEY = "YOUR_AES_SECRET1";

    /** Reads the JSON object that the app sends AES-encrypted as parameter_data. */
    static JsonObject decrypt(StandInServer.Request request) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(request.param("parameter_data")));
            return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    static JsonObject userByPhone(StandInServer server, String phone) {
        for (JsonElement user : server.data().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** Log in: a flat reply with the account's tokens; -1 for an account pending cancellation. */
    private static Object authorize(StandInServer.Request request) {
        JsonObject sent = decrypt(request);
        JsonObject user = sent.has("login") ? userByPhone(request.server, sent.get("login").getAsString()) : null;
        if (user == null || !sent.has("password") || !user.get("password").getAsString().equals(sent.get("password").getAsString())) {
            return StandInServer.fail(0, "账号或密码错误");
        }
        boolean pendingCancel = user.has("cancel_status") && user.get("cancel_status").getAsInt() == 1;
        JsonObject reply = StandInServer.fail(pendingCancel ? -1 : 1, pendingCancel ? "该账号已申请注销，是否撤销注销？" : "登录成功");
        reply.add("uid", user.get("uid"));
        reply.add("oauth_token", user.get("oauth_token"));
        reply.add("oauth_token_secret", user.get("oauth_token_secret"));
        return reply;
    }

    /** The upgrade offer from the data, and the caller's role when a login is sent. */
    private static Object startInfo(StandInServer.Request request) {
        JsonObject data = request.server.data();
        JsonObject upgrade = data.getAsJsonObject("upgrade").deepCopy();
        String url = upgrade.get("android_url").getAsString();
        if (url.startsWith("/")) {
            upgrade.addProperty("android_url", request.server.address() + url);
        }
        JsonObject info = new JsonObject();
        info.add("upgrade", upgrade);
        info.addProperty("is_show", 0);
        JsonObject user = request.user();
        if (user != null) {
            JsonObject auth = new JsonObject();
            auth.add("identity", user.get("identity"));
            auth.add("auth_list", user.has("auth_list") ? user.get("auth_list") : new JsonArray());
            info.add("user_auth", auth);
        }
        return StandInServer.ok(info);
    }
}
