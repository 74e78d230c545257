/*
 * Part of the server stand-in: the merchant's wallet (balance in the account's "balance", the rest in
 * data "wallets": pay password, bank cards, balance log, SMS codes), the bank list and the shop notices.
 */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import static com.galvevia.stub.server.Dashboard.find;
import static com.galvevia.stub.server.Dashboard.list;
import static com.galvevia.stub.server.Dashboard.money;
import static com.galvevia.stub.server.Dashboard.now;
import static com.galvevia.stub.server.Dashboard.str;
import static com.galvevia.stub.server.PurchaseOrders.num;

final class Wallet {
    private Wallet() {
    }

    /** Wrong pay passwords allowed before the pay password is locked. */
    private static final int PASSWORD_TRIES = 5;
    private static final int PAGE_SIZE = 10;
    private static final Random RANDOM = new Random();

    static void register(StandInServer server) {
        server.onLoggedIn("Purse/index", Wallet::index);
        server.onLoggedIn("Purse/purse_log", Wallet::log);
        server.onLoggedIn("Purse/my_card", Wallet::myCard);
        server.onLoggedIn("Purse/unBindCard", Wallet::unbindCard);
        server.on("Purse/bank_list", request -> StandInServer.ok(list(request.server, "banks")));
        server.onLoggedIn("Purse/sms_send", Wallet::smsSend);
        server.onLoggedIn("Purse/bind_card", Wallet::bindCard);
        server.onLoggedIn("Purse/set_password", Wallet::setPassword);
        server.onLoggedIn("Purse/edit_password", Wallet::editPassword);
        server.onLoggedIn("Purse/reset_password", Wallet::resetPassword);
        server.onLoggedIn("Purse/extract", Wallet::extract);
        server.onLoggedIn("Order/check_user_pay_password", Wallet::checkUserPayPassword);
        server.onLoggedIn("v5:user/notificationMall", (request, user) -> PurchaseOrders.notices(request, user, "mall_notifications"));
    }

    /** A success with its message and no data. */
    private static JsonObject done(String msg) {
        return StandInServer.ok(new JsonObject(), msg);
    }

    /** The account's wallet record, made on first use. */
    static JsonObject wallet(StandInServer server, JsonObject user) {
        JsonObject found = find(server, "wallets", w -> num(w, "uid") == num(user, "uid"));
        if (found != null) {
            return found;
        }
        JsonObject wallet = new JsonObject();
        wallet.addProperty("uid", num(user, "uid"));
        wallet.addProperty("pay_password", "");
        wallet.add("cards", new JsonArray());
        wallet.add("logs", new JsonArray());
        list(server, "wallets").add(wallet);
        return wallet;
    }

    private static BigDecimal balance(JsonObject user) {
        return PurchaseOrders.moneyOf(user, "balance");
    }

    private static JsonArray cards(JsonObject wallet) {
        if (!wallet.has("cards")) {
            wallet.add("cards", new JsonArray());
        }
        return wallet.getAsJsonArray("cards");
    }

    /**
     * Checks a pay password as payments and withdrawals do: null when it is right; otherwise the
     * refusal (-2 wrong, with the tries left; -1 once the tries are used up, which locks it).
     */
    static JsonObject checkPayPassword(StandInServer server, JsonObject user, String given) {
        JsonObject wallet = wallet(server, user);
        if (str(wallet, "pay_password").isEmpty()) {
            return StandInServer.fail(0, "请先设置支付密码");
        }
        long errors = num(wallet, "pay_password_errors");
        if (errors >= PASSWORD_TRIES) {
            return StandInServer.fail(-1, "密码错误超限，请24小时后再试或联系客服人员");
        }
        if (!str(wallet, "pay_password").equals(given)) {
            wallet.addProperty("pay_password_errors", ++errors);
            return errors >= PASSWORD_TRIES
                    ? StandInServer.fail(-1, "密码错误超限，请24小时后再试或联系客服人员")
                    : StandInServer.fail(-2, "支付密码错误，您还可以输入" + (PASSWORD_TRIES - errors) + "次");
        }
        wallet.addProperty("pay_password_errors", 0);
        return null;
    }

    /** Status 1 when the account has a pay password. */
    private static Object checkUserPayPassword(StandInServer.Request request, JsonObject user) {
        return str(wallet(request.server, user), "pay_password").isEmpty()
                ? StandInServer.fail(0, "未设置支付密码") : StandInServer.ok(new JsonObject());
    }

    /** The card as the app reads it (ModelBankCard). */
    private static JsonObject cardView(JsonObject user, JsonObject card) {
        JsonObject c = card.deepCopy();
        c.addProperty("user_id", num(user, "uid"));
        JsonObject bank = new JsonObject();
        bank.add("bank_id", card.get("bank_id"));
        bank.add("bank_name", card.get("bank_name"));
        bank.addProperty("bg_color", str(card, "bank_color"));
        c.add("bank_info", bank);
        return c;
    }

    private static Object index(StandInServer.Request request, JsonObject user) {
        JsonObject wallet = wallet(request.server, user);
        JsonObject data = new JsonObject();
        data.addProperty("uid", num(user, "uid"));
        data.addProperty("balance", balance(user).doubleValue());
        data.addProperty("pay_password", !str(wallet, "pay_password").isEmpty());
        data.addProperty("salt", str(wallet, "salt"));
        data.addProperty("small_no_password", num(wallet, "small_no_password"));
        data.addProperty("wx_nickname", str(wallet, "wx_nickname"));
        data.addProperty("bind_card", cards(wallet).size() > 0);
        if (cards(wallet).size() > 0) {
            data.add("bank_info", cardView(user, cards(wallet).get(0).getAsJsonObject()));
        }
        return StandInServer.ok(data);
    }

    /** The balance log, newest first, 10 a page; stime/etime (seconds, 0 = open) limit it to a period. */
    private static Object log(StandInServer.Request request, JsonObject user) {
        long from = request.intParam("stime", 0);
        long to = request.intParam("etime", 0);
        List<JsonObject> entries = new ArrayList<>();
        JsonObject wallet = wallet(request.server, user);
        for (JsonElement e : wallet.has("logs") ? wallet.getAsJsonArray("logs") : new JsonArray()) {
            JsonObject entry = e.getAsJsonObject();
            if ((from == 0 || num(entry, "ctime") >= from) && (to == 0 || num(entry, "ctime") <= to)) {
                entries.add(entry);
            }
        }
        entries.sort(Comparator.comparingLong((JsonObject o) -> num(o, "ctime")).thenComparingLong(o -> num(o, "id")).reversed());
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(entries.size(), page * PAGE_SIZE); i++) {
            out.add(entries.get(i));
        }
        return StandInServer.ok(out);
    }

    /** {bank_info: [cards]}; all cards come on the first page (0 or 1). */
    private static Object myCard(StandInServer.Request request, JsonObject user) {
        JsonArray list = new JsonArray();
        if (request.intParam("page", 1) <= 1) {
            for (JsonElement card : cards(wallet(request.server, user))) {
                list.add(cardView(user, card.getAsJsonObject()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("bank_info", list);
        return StandInServer.ok(data);
    }

    /** Unbinds the bound card after the pay password checks. */
    private static Object unbindCard(StandInServer.Request request, JsonObject user) {
        JsonObject wallet = wallet(request.server, user);
        if (cards(wallet).size() == 0) {
            return StandInServer.fail(0, "未绑定银行卡");
        }
        JsonObject refused = checkPayPassword(request.server, user, request.param("input_password"));
        if (refused != null) {
            return refused;
        }
        wallet.add("cards", new JsonArray());
        return StandInServer.ok(new JsonObject());
    }

    /** Sends (keeps) a 6-digit code for the phone; the wallet's "sms" holds the last code per phone. */
    private static Object smsSend(StandInServer.Request request, JsonObject user) {
        String phone = request.param("phone");
        if (!phone.matches("1\\d{10}")) {
            return StandInServer.fail(0, "手机号格式不正确");
        }
        JsonObject wallet = wallet(request.server, user);
        if (!wallet.has("sms")) {
            wallet.add("sms", new JsonObject());
        }
        wallet.getAsJsonObject("sms").addProperty(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return done("验证码已发送");
    }

    /** Whether this is the code last sent to this phone. */
    private static boolean codeMatches(JsonObject wallet, String phone, String code) {
        JsonObject sms = wallet.has("sms") ? wallet.getAsJsonObject("sms") : new JsonObject();
        return !code.isEmpty() && code.equals(str(sms, phone));
    }

    /** A code is good once: it goes when what it confirmed is done. */
    private static void useCode(JsonObject wallet, String phone) {
        wallet.getAsJsonObject("sms").remove(phone);
    }

    private static Object bindCard(StandInServer.Request request, JsonObject user) {
        JsonObject wallet = wallet(request.server, user);
        if (cards(wallet).size() > 0) {
            return StandInServer.fail(0, "已绑定银行卡，请先解绑");
        }
        if (request.param("card_reg_name").trim().isEmpty()) {
            return StandInServer.fail(0, "请输入持卡人姓名");
        }
        if (!request.param("card_reg_ID").matches("\\d{17}[\\dXx]")) {
            return StandInServer.fail(0, "身份证号格式不正确");
        }
        JsonObject bank = null;
        for (JsonElement e : list(request.server, "banks")) {
            if (str(e.getAsJsonObject(), "bank_name").equals(request.param("bank_name"))) {
                bank = e.getAsJsonObject();
            }
        }
        if (bank == null) {
            return StandInServer.fail(0, "不支持该银行");
        }
        if (!request.param("card_number").matches("\\d{16,19}")) {
            return StandInServer.fail(0, "银行卡号格式不正确");
        }
        if (!codeMatches(wallet, request.param("card_reg_mobile"), request.param("code"))) {
            return StandInServer.fail(0, "验证码错误");
        }
        useCode(wallet, request.param("card_reg_mobile"));
        long maxId = 30;
        for (JsonElement w : list(request.server, "wallets")) {
            for (JsonElement c : cards(w.getAsJsonObject())) {
                maxId = Math.max(maxId, num(c.getAsJsonObject(), "card_id"));
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("card_id", maxId + 1);
        card.add("bank_id", bank.get("bank_id"));
        card.add("bank_name", bank.get("bank_name"));
        card.addProperty("card_type", "储蓄卡");
        card.addProperty("card_number", request.param("card_number"));
        card.addProperty("card_reg_name", request.param("card_reg_name").trim());
        card.addProperty("card_reg_ID", request.param("card_reg_ID"));
        card.addProperty("card_reg_mobile", request.param("card_reg_mobile"));
        card.addProperty("add_time", now());
        cards(wallet).add(card);
        return done("绑定成功");
    }

    /** The new pay password and its confirmation from parameter_data; null when fine, else the refusal. */
    private static JsonObject refuseNewPassword(JsonObject sent) {
        String password = str(sent, "pay_password");
        if (!password.matches("\\d{6}")) {
            return StandInServer.fail(0, "支付密码须为6位数字");
        }
        if (!password.equals(str(sent, "pay_password_confirm"))) {
            return StandInServer.fail(0, "两次输入密码不一致");
        }
        return null;
    }

    /** Sets a first pay password, or a new one after the identity check of reset_password. */
    private static Object setPassword(StandInServer.Request request, JsonObject user) {
        JsonObject wallet = wallet(request.server, user);
        if (!str(wallet, "pay_password").isEmpty() && num(wallet, "reset_verified") == 0) {
            return StandInServer.fail(0, "已设置支付密码，请通过修改支付密码更改");
        }
        JsonObject sent = Account.decrypt(request);
        JsonObject refused = refuseNewPassword(sent);
        if (refused != null) {
            return refused;
        }
        wallet.addProperty("pay_password", str(sent, "pay_password"));
        wallet.addProperty("pay_password_errors", 0);
        wallet.remove("reset_verified");
        return StandInServer.ok(new JsonObject());
    }

    private static Object editPassword(StandInServer.Request request, JsonObject user) {
        JsonObject wallet = wallet(request.server, user);
        JsonObject sent = Account.decrypt(request);
        if (str(wallet, "pay_password").isEmpty()) {
            return StandInServer.fail(0, "请先设置支付密码");
        }
        if (!str(wallet, "pay_password").equals(str(sent, "old_password"))) {
            return StandInServer.fail(0, "原支付密码错误");
        }
        JsonObject refused = refuseNewPassword(sent);
        if (refused != null) {
            return refused;
        }
        wallet.addProperty("pay_password", str(sent, "pay_password"));
        wallet.addProperty("pay_password_errors", 0);
        return StandInServer.ok(new JsonObject());
    }

    /**
     * The identity check before a forgotten pay password is set again: the SMS code sent to the
     * phone, which with the card number and ID number must be those of the bound card.
     */
    private static Object resetPassword(StandInServer.Request request, JsonObject user) {
        JsonObject wallet = wallet(request.server, user);
        JsonObject sent = Account.decrypt(request);
        if (!codeMatches(wallet, str(sent, "phone"), str(sent, "code"))) {
            return StandInServer.fail(0, "验证码错误");
        }
        for (JsonElement e : cards(wallet)) {
            JsonObject card = e.getAsJsonObject();
            if (str(card, "card_number").equals(str(sent, "card_number"))
                    && str(card, "card_reg_ID").equalsIgnoreCase(str(sent, "card_reg_ID"))
                    && str(card, "card_reg_mobile").equals(str(sent, "phone"))) {
                useCode(wallet, str(sent, "phone"));
                wallet.addProperty("reset_verified", 1);
                return StandInServer.ok(new JsonObject());
            }
        }
        return StandInServer.fail(0, "银行卡信息与绑定信息不一致");
    }

    /** A withdrawal to the bound card: the pay password, then the balance; it lowers the balance and is logged. */
    private static Object extract(StandInServer.Request request, JsonObject user) {
        JsonObject wallet = wallet(request.server, user);
        JsonObject card = null;
        for (JsonElement e : cards(wallet)) {
            if (num(e.getAsJsonObject(), "card_id") == request.intParam("card_id", -1)) {
                card = e.getAsJsonObject();
            }
        }
        if (card == null) {
            return StandInServer.fail(0, "请先绑定银行卡");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.param("amount").trim());
        } catch (NumberFormatException e) {
            return StandInServer.fail(0, "请输入提现金额");
        }
        if (amount.compareTo(BigDecimal.ONE) < 0) {
            return StandInServer.fail(0, "提现金额不能小于1");
        }
        JsonObject refused = checkPayPassword(request.server, user, request.param("pay_password"));
        if (refused != null) {
            return refused;
        }
        if (amount.compareTo(balance(user)) > 0) {
            return StandInServer.fail(-3, "您的云帆帐户余额不足");
        }
        user.addProperty("balance", money(balance(user).subtract(amount)));
        long maxId = 0;
        for (JsonElement e : wallet.getAsJsonArray("logs")) {
            maxId = Math.max(maxId, num(e.getAsJsonObject(), "id"));
        }
        String number = str(card, "card_number");
        JsonObject entry = new JsonObject();
        entry.addProperty("id", maxId + 1);
        entry.addProperty("type_desc", "提现至" + str(card, "bank_name") + "(尾号" + number.substring(Math.max(0, number.length() - 4)) + ")");
        entry.addProperty("value", "-" + money(amount));
        entry.addProperty("status_desc", "处理中");
        entry.addProperty("ctime", now());
        wallet.getAsJsonArray("logs").add(entry);
        return done("提现申请已提交，预计1-3个工作日到账");
    }
}
