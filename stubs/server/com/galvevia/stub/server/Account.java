/* Part of the server stand-in: start info and the merchant's account. */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Account {
    private Account() {
    }

    static void register(StandInServer server) {
        server.on("v5:Setting/getStartInfo", Account::startInfo);
        server.on("Oauth/authorize", Account::authorize);
        server.on("v5:setting/upgrade", request -> StandInServer.ok(upgrade(request.server)));
        server.on("UserCancel/undo", Account::undoCancel);
        server.on("Oauth/send_register_code", request -> sendCode(request, "register"));
        server.on("Oauth/newSignIn", Account::signIn);
        server.on("Oauth/sendCodeByPhone", request -> sendCode(request, "reset"));
        server.on("Oauth/checkCodeByPhone", Account::checkCode);
        server.on("Oauth/saveUserPasswordByPhone", Account::savePassword);
        server.onLoggedIn("User/save_user_info", Account::changePassword);
        server.onLoggedIn("UserCancel/check", Account::cancelCheck);
        server.onLoggedIn("User/unphone_send_verify_code", Account::sendCancelCode);
        server.onLoggedIn("UserCancel/submit", Account::cancelSubmit);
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

    /** The newest version on offer (About us); the download URL is on this server. */
    private static JsonObject upgrade(StandInServer server) {
        JsonObject upgrade = server.data().getAsJsonObject("upgrade").deepCopy();
        upgrade.addProperty("android_url", Dashboard.url(server, upgrade.get("android_url").getAsString()));
        return upgrade;
    }

    /** The upgrade offer from the data, and the caller's role when a login is sent. */
    private static Object startInfo(StandInServer.Request request) {
        JsonObject info = new JsonObject();
        info.add("upgrade", upgrade(request.server));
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

    private static final SecureRandom RANDOM = new SecureRandom();
    /** The app's MD5.paramEncryption and MD5.phoneEncryption, which SMS-code requests are made with. */
    private static final String PARAM_SECRET = "4O37DGCVK6ZIYBMRAFHENQUPXW5J2S189TL";
    private static final String PHONE_ALPHABET = "M4IWH6NTLZV5K9G1AJX7RESO82BYUDF3PCQ";

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a phone number the app sends as MD5.createPhoneCode: the first 3 digits, then the rest (a leading 0 made 9), each in base 35 with "0" padding. */
    static String decodePhone(String code) {
        if (code.length() < 5) {
            return "";
        }
        long front = base35(code.substring(0, 4));
        String rest = String.valueOf(base35(code.substring(4)));
        if (front < 0 || rest.startsWith("-")) {
            return "";
        }
        if (rest.length() == 9 && rest.startsWith("9")) {
            rest = rest.substring(1);
        }
        return front + rest;
    }

    private static long base35(String digits) {
        long value = 0;
        for (char c : digits.toCharArray()) {
            if (c == '0') {
                continue;
            }
            int d = PHONE_ALPHABET.indexOf(c);
            if (d < 0) {
                return -1;
            }
            value = value * 35 + d;
        }
        return value;
    }

    /** The verification codes sent, by phone: {code, purpose}. */
    static JsonObject codes(StandInServer server) {
        if (!server.data().has("sms_codes")) {
            server.data().add("sms_codes", new JsonObject());
        }
        return server.data().getAsJsonObject("sms_codes");
    }

    /** Makes a 6-digit code for the phone and "sends" it: the stand-in's log stands where the SMS would go. */
    static String issueCode(StandInServer server, String phone, String purpose) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject entry = new JsonObject();
        entry.addProperty("code", code);
        entry.addProperty("purpose", purpose);
        codes(server).add(phone, entry);
        System.out.println("[sms] " + phone + " (" + purpose + "): 验证码 " + code);
        return code;
    }

    static boolean codeMatches(StandInServer server, String phone, String purpose, String code) {
        JsonObject entry = codes(server).getAsJsonObject(phone);
        return entry != null && entry.get("purpose").getAsString().equals(purpose) && entry.get("code").getAsString().equals(code);
    }

    /** Oauth/send_register_code and Oauth/sendCodeByPhone: the phone comes encoded and signed with md5(phone + secret). */
    private static Object sendCode(StandInServer.Request request, String purpose) {
        String phone = decodePhone(request.param("phone"));
        if (phone.length() != 11 || !md5(phone + PARAM_SECRET).equals(request.param("param"))) {
            return StandInServer.fail(0, "参数错误");
        }
        JsonObject user = userByPhone(request.server, phone);
        if ("register".equals(purpose) && user != null) {
            return StandInServer.fail(0, "该手机号已注册");
        }
        if ("reset".equals(purpose) && user == null) {
            return StandInServer.fail(0, "该手机号未注册");
        }
        issueCode(request.server, phone, purpose);
        return StandInServer.ok(new JsonObject());
    }

    /** Registers a new account from the encrypted phone, code and password; it can then log in. */
    private static Object signIn(StandInServer.Request request) {
        JsonObject sent = decrypt(request);
        String phone = sent.has("phone") ? sent.get("phone").getAsString() : "";
        String code = sent.has("code") ? sent.get("code").getAsString() : "";
        String password = sent.has("password") ? sent.get("password").getAsString() : "";
        if (!phone.matches("1[3-9]\\d{9}")) {
            return StandInServer.fail(0, "请输入正确的手机号");
        }
        if (userByPhone(request.server, phone) != null) {
            return StandInServer.fail(0, "该手机号已注册");
        }
        if (!codeMatches(request.server, phone, "register", code)) {
            return StandInServer.fail(0, "验证码错误");
        }
        if (password.length() < 6) {
            return StandInServer.fail(0, "密码不能少于6位");
        }
        JsonArray users = request.server.data().getAsJsonArray("users");
        int uid = 0;
        for (JsonElement e : users) {
            uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsInt());
        }
        uid++;
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("uname", phone.substring(0, 3) + "****" + phone.substring(7));
        user.addProperty("identity", "shopkeeper");
        user.add("auth_list", new JsonArray());
        user.addProperty("oauth_token", "token-" + uid + "-" + Long.toHexString(RANDOM.nextLong()));
        user.addProperty("oauth_token_secret", "secret-" + uid + "-" + Long.toHexString(RANDOM.nextLong()));
        users.add(user);
        codes(request.server).remove(phone);
        return StandInServer.ok(new JsonObject());
    }

    /** Step one of a password reset: the code sent to the phone. */
    private static Object checkCode(StandInServer.Request request) {
        if (userByPhone(request.server, request.param("login")) == null) {
            return StandInServer.fail(0, "该手机号未注册");
        }
        if (!codeMatches(request.server, request.param("login"), "reset", request.param("code"))) {
            return StandInServer.fail(0, "验证码错误");
        }
        return StandInServer.ok(new JsonObject());
    }

    /** Step two: the new password, with the same code again; the code is used up. */
    private static Object savePassword(StandInServer.Request request) {
        JsonObject user = userByPhone(request.server, request.param("login"));
        if (user == null) {
            return StandInServer.fail(0, "该手机号未注册");
        }
        if (!codeMatches(request.server, request.param("login"), "reset", request.param("code"))) {
            return StandInServer.fail(0, "验证码错误");
        }
        if (request.param("password").length() < 6) {
            return StandInServer.fail(0, "密码不能少于6位");
        }
        user.addProperty("password", request.param("password"));
        codes(request.server).remove(request.param("login"));
        return StandInServer.ok(new JsonObject());
    }

    /** Gives up a pending cancellation; the token pair is the one the -1 login reply carried. */
    private static Object undoCancel(StandInServer.Request request) {
        JsonObject user = request.user();
        if (user == null || !user.get("oauth_token_secret").getAsString().equals(request.param("oauth_token_secret"))) {
            return StandInServer.fail(0, "登录信息已失效");
        }
        if (!user.has("cancel_status") || user.get("cancel_status").getAsInt() != 1) {
            return StandInServer.fail(0, "该账号没有注销申请");
        }
        user.addProperty("cancel_status", 0);
        return StandInServer.fail(1, "已放弃注销，请重新登录");
    }

    /** The salt ActivityCancelAccountVerify signs the phone with. */
    private static final String CANCEL_SALT = "SIGN_SALT_PLACEHOLDER";

    /** Changes the logged-in account's password; the old one must match. */
    private static Object changePassword(StandInServer.Request request, JsonObject user) {
        JsonObject sent = decrypt(request);
        String old = sent.has("old_password") ? sent.get("old_password").getAsString() : "";
        String password = sent.has("password") ? sent.get("password").getAsString() : "";
        if (!user.get("password").getAsString().equals(old)) {
            return StandInServer.fail(0, "原密码错误");
        }
        if (password.length() < 6) {
            return StandInServer.fail(0, "密码不能少于6位");
        }
        user.addProperty("password", password);
        return StandInServer.fail(1, "修改成功");
    }

    /** What the account still holds before it can be cancelled, and its phone. */
    private static Object cancelCheck(StandInServer.Request request, JsonObject user) {
        int uid = user.get("uid").getAsInt();
        JsonObject shop = Dashboard.find(request.server, "mall_stores", "uid", uid);
        int openOrders = 0;
        for (JsonElement e : Dashboard.list(request.server, "mall_orders")) {
            JsonObject order = e.getAsJsonObject();
            int status = Dashboard.intOf(order, "order_status");
            if (shop != null && Dashboard.intOf(order, "store_id") == Dashboard.intOf(shop, "store_id") && (status == 20 || status == 30)) {
                openOrders++;
            }
        }
        JsonObject data = new JsonObject();
        data.add("user_phone", user.get("phone"));
        data.addProperty("has_mall_order", openOrders);
        data.addProperty("has_mall_store", shop == null ? 0 : 1);
        data.addProperty("has_mall_bond", shop != null && shop.has("bond") ? 1 : 0);
        data.addProperty("has_live_bond", 0);
        data.addProperty("has_purse", user.has("balance") && Double.parseDouble(user.get("balance").getAsString()) > 0 ? 1 : 0);
        return StandInServer.ok(data);
    }

    /** Sends a code to the account's own phone, which comes encoded and signed. */
    private static Object sendCancelCode(StandInServer.Request request, JsonObject user) {
        String phone = decodePhone(request.param("phone"));
        if (!phone.equals(user.get("phone").getAsString()) || !md5(phone + CANCEL_SALT).equals(request.param("param"))) {
            return StandInServer.fail(0, "手机号与账号不符");
        }
        issueCode(request.server, phone, "cancel");
        return StandInServer.ok(new JsonObject());
    }

    /** Files the cancellation: the account is then pending cancellation and its login answers -1. */
    private static Object cancelSubmit(StandInServer.Request request, JsonObject user) {
        String phone = user.get("phone").getAsString();
        if (request.param("code").isEmpty()) {
            return StandInServer.fail(0, "请输入验证码");
        }
        if (!codeMatches(request.server, phone, "cancel", request.param("code"))) {
            return StandInServer.fail(0, "验证码错误");
        }
        codes(request.server).remove(phone);
        user.addProperty("cancel_status", 1);
        user.addProperty("cancel_time", System.currentTimeMillis() / 1000);
        return StandInServer.fail(1, "注销申请已提交");
    }
}
