/* Part of the server stand-in: the physical store's coupons (create, list, send to customers, redeem a code). */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

final class StoreCoupon {
    private StoreCoupon() {
    }

    /** The secret that the app's MD5.summationEncryption shares with the server for the "check" signatures. */
    private static final String SUMMATION_SECRET = "YOUR_SUMMATION_SECRET";
    private static final Random RANDOM = new Random();

    static void register(StandInServer server) {
        server.on("v5:coupon/index", StoreCoupon::index);
        server.on("v5:coupon/post", StoreCoupon::post);
        server.on("v5:coupon/customer", StoreCoupon::customers);
        server.on("v5:coupon/send", StoreCoupon::send);
        server.on("v5:coupon/summationList", StoreCoupon::summationList);
        server.on("v5:coupon/summation", StoreCoupon::summation);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String amount(JsonObject coupon, String field) {
        return new BigDecimal(Store.str(coupon, field)).stripTrailingZeros().toPlainString();
    }

    private static List<JsonObject> codesOf(StandInServer server, int couponId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Store.list(server, "coupon_codes")) {
            if (Store.intOf(e.getAsJsonObject(), "coupon_id") == couponId) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A coupon as the app reads it, with its counts taken from the codes handed out. */
    private static JsonObject row(StandInServer server, JsonObject coupon) {
        List<JsonObject> codes = codesOf(server, Store.intOf(coupon, "coupon_id"));
        int used = 0;
        for (JsonObject code : codes) {
            used += Store.intOf(code, "status") == 1 ? 1 : 0;
        }
        int total = Store.intOf(coupon, "amount");
        JsonObject row = new JsonObject();
        for (String field : new String[]{"coupon_id", "store_id", "starttime", "endtime", "amount", "type", "scene"}) {
            row.addProperty(field, Store.intOf(coupon, field));
        }
        row.addProperty("send_amount", codes.size());
        row.addProperty("get_amount", codes.size());
        row.addProperty("use_amount", used);
        row.addProperty("remain_amount", total == 0 ? 0 : Math.max(0, total - codes.size()));
        row.addProperty("price_format", amount(coupon, "price"));
        row.addProperty("full_price_format", amount(coupon, "full_price"));
        return row;
    }

    /** The coupon of the caller's store with this id, or null. */
    private static JsonObject coupon(StandInServer server, JsonObject store, String couponId) {
        JsonObject coupon = Store.find(server, "coupons", "coupon_id", couponId);
        return coupon != null && Store.intOf(coupon, "store_id") == Store.intOf(store, "store_id") ? coupon : null;
    }

    /** The store's coupons, newest first, 10 a page. */
    private static Object index(StandInServer.Request request) {
        JsonObject[] store = new JsonObject[1];
        Object failed = Store.store(request, store);
        if (failed != null) {
            return failed;
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : Store.list(request.server, "coupons")) {
            if (Store.intOf(e.getAsJsonObject(), "store_id") == Store.intOf(store[0], "store_id")) {
                mine.add(e.getAsJsonObject());
            }
        }
        mine.sort((a, b) -> Integer.compare(Store.intOf(b, "coupon_id"), Store.intOf(a, "coupon_id")));
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * Store.PAGE_SIZE; i < Math.min(mine.size(), page * Store.PAGE_SIZE); i++) {
            rows.add(row(request.server, mine.get(i)));
        }
        return StandInServer.ok(rows);
    }

    /** "yyyy-MM-dd HH" as the app's picker writes it (also with minutes, or the date alone), in seconds. */
    private static long parseTime(String text) {
        String t = text.trim();
        t = t.length() == 10 ? t + " 00:00" : t.length() == 13 ? t + ":00" : t;
        return Store.seconds(LocalDateTime.parse(t, Store.MINUTE));
    }

    private static int wholeAmount(String text) {
        try {
            int value = Integer.parseInt(text.trim());
            return value > 0 ? value : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A new "spend full_price, save price" coupon valid from starttime to endtime. */
    private static Object post(StandInServer.Request request) {
        JsonObject[] store = new JsonObject[1];
        Object failed = Store.store(request, store);
        if (failed != null) {
            return failed;
        }
        if (request.param("starttime").isEmpty()) {
            return StandInServer.fail(0, "请选择开始时间");
        }
        if (request.param("endtime").isEmpty()) {
            return StandInServer.fail(0, "请选择结束时间");
        }
        long start;
        long end;
        try {
            start = parseTime(request.param("starttime"));
            end = parseTime(request.param("endtime"));
        } catch (RuntimeException e) {
            return StandInServer.fail(0, "时间格式不正确");
        }
        if (end <= start) {
            return StandInServer.fail(0, "结束时间须晚于开始时间");
        }
        int full = wholeAmount(request.param("full_price"));
        int price = wholeAmount(request.param("price"));
        if (full < 0 || price < 0) {
            return StandInServer.fail(0, "满减金额须为正整数");
        }
        if (price >= full) {
            return StandInServer.fail(0, "减免金额须小于满额");
        }
        int id = 0;
        for (JsonElement e : Store.list(request.server, "coupons")) {
            id = Math.max(id, Store.intOf(e.getAsJsonObject(), "coupon_id"));
        }
        JsonObject coupon = new JsonObject();
        coupon.addProperty("coupon_id", id + 1);
        coupon.add("store_id", store[0].get("store_id"));
        coupon.addProperty("full_price", String.valueOf(full));
        coupon.addProperty("price", String.valueOf(price));
        coupon.addProperty("starttime", start);
        coupon.addProperty("endtime", end);
        coupon.addProperty("amount", 0);
        coupon.addProperty("type", 1);
        coupon.addProperty("scene", 1);
        coupon.addProperty("add_time", System.currentTimeMillis() / 1000);
        Store.list(request.server, "coupons").add(coupon);
        return StandInServer.ok(row(request.server, coupon));
    }

    /** The store's customers, each marked when he already holds this coupon. */
    private static Object customers(StandInServer.Request request) {
        JsonObject[] store = new JsonObject[1];
        Object failed = Store.store(request, store);
        if (failed != null) {
            return failed;
        }
        JsonObject coupon = coupon(request.server, store[0], request.param("coupon_id"));
        if (coupon == null) {
            return StandInServer.fail(0, "优惠券不存在");
        }
        List<JsonObject> codes = codesOf(request.server, Store.intOf(coupon, "coupon_id"));
        List<JsonObject> customers = Store.storeCustomers(request.server, Store.intOf(store[0], "store_id"));
        return StandInServer.ok(Store.customerPage(customers, Math.max(1, request.intParam("page", 1)), customer -> {
            JsonObject row = Store.customerRow(customer);
            boolean got = false;
            for (JsonObject code : codes) {
                got |= Store.str(code, "customer_id").equals(Store.str(customer, "customer_id"));
            }
            row.addProperty("is_coupon_get", got);
            return row;
        }));
    }

    private static boolean holds(List<JsonObject> codes, String customerId) {
        for (JsonObject code : codes) {
            if (Store.str(code, "customer_id").equals(customerId)) {
                return true;
            }
        }
        return false;
    }

    /** Hands the coupon to the customers (ids joined by ","): check = md5(customer_ids + coupon_id + secret). */
    private static Object send(StandInServer.Request request) {
        JsonObject[] store = new JsonObject[1];
        Object failed = Store.store(request, store);
        if (failed != null) {
            return failed;
        }
        String ids = request.param("customer_ids");
        if (!md5(ids + request.param("coupon_id") + SUMMATION_SECRET).equals(request.param("check"))) {
            return StandInServer.fail(0, "签名校验失败");
        }
        JsonObject coupon = coupon(request.server, store[0], request.param("coupon_id"));
        if (coupon == null) {
            return StandInServer.fail(0, "优惠券不存在");
        }
        if (coupon.get("endtime").getAsLong() < System.currentTimeMillis() / 1000) {
            return StandInServer.fail(0, "该优惠券已过期");
        }
        if (ids.isEmpty()) {
            return StandInServer.fail(0, "请选择用户");
        }
        List<JsonObject> codes = codesOf(request.server, Store.intOf(coupon, "coupon_id"));
        List<JsonObject> customers = Store.storeCustomers(request.server, Store.intOf(store[0], "store_id"));
        List<String> targets = new ArrayList<>();
        for (String id : ids.split(",")) {
            boolean known = false;
            for (JsonObject customer : customers) {
                known |= Store.str(customer, "customer_id").equals(id.trim());
            }
            if (!known) {
                return StandInServer.fail(0, "用户不存在");
            }
            if (holds(codes, id.trim()) || targets.contains(id.trim())) {
                return StandInServer.fail(0, "用户已领取过该优惠券");
            }
            targets.add(id.trim());
        }
        long now = System.currentTimeMillis() / 1000;
        for (String id : targets) {
            String number;
            do {
                number = String.format("%06d%06d", RANDOM.nextInt(1000000), RANDOM.nextInt(1000000));
            } while (Store.find(request.server, "coupon_codes", "code", number) != null);
            JsonObject code = new JsonObject();
            code.addProperty("code", number);
            code.add("coupon_id", coupon.get("coupon_id"));
            code.addProperty("customer_id", Integer.parseInt(id));
            code.addProperty("get_time", now);
            code.addProperty("status", 0);
            Store.list(request.server, "coupon_codes").add(code);
        }
        return StandInServer.ok(row(request.server, coupon));
    }

    /** The coupon and its daily counts (sent and received by get_time, redeemed by use_time), newest day first. */
    private static Object summationList(StandInServer.Request request) {
        JsonObject[] store = new JsonObject[1];
        Object failed = Store.store(request, store);
        if (failed != null) {
            return failed;
        }
        JsonObject coupon = coupon(request.server, store[0], request.param("coupon_id"));
        if (coupon == null) {
            return StandInServer.fail(0, "优惠券不存在");
        }
        Map<LocalDate, int[]> days = new TreeMap<>((a, b) -> b.compareTo(a));
        for (JsonObject code : codesOf(request.server, Store.intOf(coupon, "coupon_id"))) {
            days.computeIfAbsent(Store.dayOf(code.get("get_time").getAsLong()), d -> new int[2])[0]++;
            if (Store.intOf(code, "status") == 1) {
                days.computeIfAbsent(Store.dayOf(code.get("use_time").getAsLong()), d -> new int[2])[1]++;
            }
        }
        JsonArray summation = new JsonArray();
        for (Map.Entry<LocalDate, int[]> day : days.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("day", day.getKey().format(Store.DAY_DIGITS));
            row.addProperty("send_amount", day.getValue()[0]);
            row.addProperty("get_amount", day.getValue()[0]);
            row.addProperty("use_amount", day.getValue()[1]);
            summation.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("coupon", row(request.server, coupon));
        data.add("summation", summation);
        return StandInServer.ok(data);
    }

    /** Redeems a code of one of the store's coupons: check = md5(coupon_num + secret); used, unknown or out-of-date codes are refused. */
    private static Object summation(StandInServer.Request request) {
        JsonObject[] store = new JsonObject[1];
        Object failed = Store.store(request, store);
        if (failed != null) {
            return failed;
        }
        String number = request.param("coupon_num").trim();
        if (number.isEmpty()) {
            return StandInServer.fail(0, "请输入卡劵号");
        }
        if (!md5(request.param("coupon_num") + SUMMATION_SECRET).equals(request.param("check"))) {
            return StandInServer.fail(0, "签名校验失败");
        }
        JsonObject code = Store.find(request.server, "coupon_codes", "code", number);
        JsonObject coupon = code == null ? null : coupon(request.server, store[0], Store.str(code, "coupon_id"));
        if (coupon == null) {
            return StandInServer.fail(0, "未查询到相关信息");
        }
        if (Store.intOf(code, "status") == 1) {
            return StandInServer.fail(0, "该优惠券已核销");
        }
        long now = System.currentTimeMillis() / 1000;
        if (now < coupon.get("starttime").getAsLong() || now > coupon.get("endtime").getAsLong()) {
            return StandInServer.fail(0, "该优惠券不在有效期内");
        }
        code.addProperty("status", 1);
        code.addProperty("use_time", now);
        return StandInServer.ok(row(request.server, coupon));
    }
}
