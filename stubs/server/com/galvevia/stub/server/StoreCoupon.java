/* Part of the server stand-in: the physical store's coupons (create, list, send to customers, redeem a code). */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import static com.galvevia.stub.server.Dashboard.find;
import static com.galvevia.stub.server.Dashboard.intOf;
import static com.galvevia.stub.server.Dashboard.list;
import static com.galvevia.stub.server.Dashboard.nextId;
import static com.galvevia.stub.server.Dashboard.select;
import static com.galvevia.stub.server.Dashboard.str;

final class StoreCoupon {
    private StoreCoupon() {
    }

    /** The secret that the app's MD5.summationEncryption shares with the server for the "check" signatures. */
    private static final String SUMMATION_SECRET = "YOUR_SUMMATION_SECRET";
    private static final Random RANDOM = new Random();

    static void register(StandInServer server) {
        Store.onStore(server, "v5:coupon/index", StoreCoupon::index);
        Store.onStore(server, "v5:coupon/post", StoreCoupon::post);
        Store.onStore(server, "v5:coupon/customer", withCoupon(StoreCoupon::customers));
        Store.onStore(server, "v5:coupon/send", StoreCoupon::send);
        Store.onStore(server, "v5:coupon/summationList", withCoupon(StoreCoupon::summationList));
        Store.onStore(server, "v5:coupon/summation", StoreCoupon::summation);
    }

    private static String amount(JsonObject coupon, String field) {
        return new BigDecimal(str(coupon, field)).stripTrailingZeros().toPlainString();
    }

    private static List<JsonObject> codesOf(StandInServer server, int couponId) {
        return select(server, "coupon_codes", code -> intOf(code, "coupon_id") == couponId);
    }

    /** A coupon as the app reads it, with its counts taken from the codes handed out. */
    private static JsonObject row(StandInServer server, JsonObject coupon) {
        List<JsonObject> codes = codesOf(server, intOf(coupon, "coupon_id"));
        int used = 0;
        for (JsonObject code : codes) {
            used += intOf(code, "status") == 1 ? 1 : 0;
        }
        int total = intOf(coupon, "amount");
        JsonObject row = new JsonObject();
        for (String field : new String[]{"coupon_id", "store_id", "starttime", "endtime", "amount", "type", "scene"}) {
            row.addProperty(field, intOf(coupon, field));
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
        JsonObject coupon = find(server, "coupons", "coupon_id", couponId);
        return coupon != null && intOf(coupon, "store_id") == intOf(store, "store_id") ? coupon : null;
    }

    private interface CouponAction {
        Object run(StandInServer.Request request, JsonObject store, JsonObject coupon);
    }

    /** An action on the store's coupon named by coupon_id, refused when there is none. */
    private static BrandStore.StoreAction withCoupon(CouponAction action) {
        return (request, store) -> {
            JsonObject coupon = coupon(request.server, store, request.param("coupon_id"));
            return coupon == null ? StandInServer.fail(0, "优惠券不存在") : action.run(request, store, coupon);
        };
    }

    /** The store's coupons, newest first, 10 a page. */
    private static Object index(StandInServer.Request request, JsonObject store) {
        List<JsonObject> mine = select(request.server, "coupons", c -> intOf(c, "store_id") == intOf(store, "store_id"));
        mine.sort((a, b) -> Integer.compare(intOf(b, "coupon_id"), intOf(a, "coupon_id")));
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
    private static Object post(StandInServer.Request request, JsonObject store) {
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
        JsonObject coupon = new JsonObject();
        coupon.addProperty("coupon_id", nextId(list(request.server, "coupons"), "coupon_id", 1));
        coupon.add("store_id", store.get("store_id"));
        coupon.addProperty("full_price", String.valueOf(full));
        coupon.addProperty("price", String.valueOf(price));
        coupon.addProperty("starttime", start);
        coupon.addProperty("endtime", end);
        coupon.addProperty("amount", 0);
        coupon.addProperty("type", 1);
        coupon.addProperty("scene", 1);
        coupon.addProperty("add_time", System.currentTimeMillis() / 1000);
        list(request.server, "coupons").add(coupon);
        return StandInServer.ok(row(request.server, coupon));
    }

    /** The store's customers, each marked when he already holds this coupon. */
    private static Object customers(StandInServer.Request request, JsonObject store, JsonObject coupon) {
        List<JsonObject> codes = codesOf(request.server, intOf(coupon, "coupon_id"));
        List<JsonObject> customers = Store.storeCustomers(request.server, intOf(store, "store_id"));
        return StandInServer.ok(Store.customerPage(customers, Math.max(1, request.intParam("page", 1)), customer -> {
            JsonObject row = Store.customerRow(customer);
            boolean got = false;
            for (JsonObject code : codes) {
                got |= str(code, "customer_id").equals(str(customer, "customer_id"));
            }
            row.addProperty("is_coupon_get", got);
            return row;
        }));
    }

    private static boolean holds(List<JsonObject> codes, String customerId) {
        for (JsonObject code : codes) {
            if (str(code, "customer_id").equals(customerId)) {
                return true;
            }
        }
        return false;
    }

    /** Hands the coupon to the customers (ids joined by ","): check = Account.md5(customer_ids + coupon_id + secret). */
    private static Object send(StandInServer.Request request, JsonObject store) {
        String ids = request.param("customer_ids");
        if (!Account.md5(ids + request.param("coupon_id") + SUMMATION_SECRET).equals(request.param("check"))) {
            return StandInServer.fail(0, "签名校验失败");
        }
        JsonObject coupon = coupon(request.server, store, request.param("coupon_id"));
        if (coupon == null) {
            return StandInServer.fail(0, "优惠券不存在");
        }
        if (coupon.get("endtime").getAsLong() < System.currentTimeMillis() / 1000) {
            return StandInServer.fail(0, "该优惠券已过期");
        }
        if (ids.isEmpty()) {
            return StandInServer.fail(0, "请选择用户");
        }
        List<JsonObject> codes = codesOf(request.server, intOf(coupon, "coupon_id"));
        List<JsonObject> customers = Store.storeCustomers(request.server, intOf(store, "store_id"));
        List<String> targets = new ArrayList<>();
        for (String id : ids.split(",")) {
            boolean known = false;
            for (JsonObject customer : customers) {
                known |= str(customer, "customer_id").equals(id.trim());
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
            } while (find(request.server, "coupon_codes", "code", number) != null);
            JsonObject code = new JsonObject();
            code.addProperty("code", number);
            code.add("coupon_id", coupon.get("coupon_id"));
            code.addProperty("customer_id", Integer.parseInt(id));
            code.addProperty("get_time", now);
            code.addProperty("status", 0);
            list(request.server, "coupon_codes").add(code);
        }
        return StandInServer.ok(row(request.server, coupon));
    }

    /** The coupon and its daily counts (sent and received by get_time, redeemed by use_time), newest day first. */
    private static Object summationList(StandInServer.Request request, JsonObject store, JsonObject coupon) {
        Map<LocalDate, int[]> days = new TreeMap<>((a, b) -> b.compareTo(a));
        for (JsonObject code : codesOf(request.server, intOf(coupon, "coupon_id"))) {
            days.computeIfAbsent(Store.dayOf(code.get("get_time").getAsLong()), d -> new int[2])[0]++;
            if (intOf(code, "status") == 1) {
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

    /** Redeems a code of one of the store's coupons: check = Account.md5(coupon_num + secret); used, unknown or out-of-date codes are refused. */
    private static Object summation(StandInServer.Request request, JsonObject store) {
        String number = request.param("coupon_num").trim();
        if (number.isEmpty()) {
            return StandInServer.fail(0, "请输入卡劵号");
        }
        if (!Account.md5(request.param("coupon_num") + SUMMATION_SECRET).equals(request.param("check"))) {
            return StandInServer.fail(0, "签名校验失败");
        }
        JsonObject code = find(request.server, "coupon_codes", "code", number);
        JsonObject coupon = code == null ? null : coupon(request.server, store, str(code, "coupon_id"));
        if (coupon == null) {
            return StandInServer.fail(0, "未查询到相关信息");
        }
        if (intOf(code, "status") == 1) {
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
