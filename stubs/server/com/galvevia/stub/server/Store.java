/* Part of the server stand-in: the physical store's payments (pay code, contracts, transactions, statistics, customers, notices, purchase funds). */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import static com.galvevia.stub.server.Dashboard.find;
import static com.galvevia.stub.server.Dashboard.intOf;
import static com.galvevia.stub.server.Dashboard.list;
import static com.galvevia.stub.server.Dashboard.money;
import static com.galvevia.stub.server.Dashboard.select;
import static com.galvevia.stub.server.Dashboard.str;
import static com.galvevia.stub.server.Dashboard.url;

final class Store {
    private Store() {
    }

    static final int PAGE_SIZE = 10;
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DAY_DIGITS = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register(StandInServer server) {
        onStore(server, "v5:code/code", Store::code);
        onStore(server, "v5:code/bind", Store::bind);
        onStore(server, "v5:code/sign", Store::sign);
        onStore(server, "v5:Store/getStorePlus", Store::storePlus);
        onStore(server, "v5:Order/getOrderList", Store::orderList);
        onStore(server, "v5:Order/getOrderInfo", Store::orderInfo);
        onStore(server, "v5:Store/getStoreCount", Store::storeCount);
        onStore(server, "v5:store/customer", Store::customers);
        onStore(server, "v5:store/customerUpdate", Store::customerUpdate);
        server.onLoggedIn("v5:user/notificationStore", Store::notifications);
        onStore(server, "v5:StorePurchasefund/getRecordsForIn", (r, store) -> fundRecords(r, store, "in"));
        onStore(server, "v5:StorePurchasefund/getRecordsForUse", (r, store) -> fundRecords(r, store, "use"));
        onStore(server, "v5:StorePurchasefund/getStatic", Store::fundStatic);
        StoreCoupon.register(server);
    }

    // ---- shared helpers ----

    static LocalDate dayOf(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZONE).toLocalDate();
    }

    static long seconds(LocalDateTime time) {
        return time.atZone(ZONE).toEpochSecond();
    }

    /** Routes to an endpoint on the caller's signed store (his own, or the one he is staff of). */
    static void onStore(StandInServer server, String key, BrandStore.StoreAction action) {
        server.onLoggedIn(key, BrandStore.listed(true, -1, "您还没有签约开店", "您还没有签约开店", action));
    }

    static List<JsonObject> storeOrders(StandInServer server, int storeId) {
        List<JsonObject> out = select(server, "store_orders", o -> intOf(o, "store_id") == storeId);
        out.sort((a, b) -> Long.compare(b.get("pay_time").getAsLong(), a.get("pay_time").getAsLong()));
        return out;
    }

    /** A QR code of the text as a PNG served at /files/name. */
    static String qrFile(StandInServer server, String name, String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return server.putFile(name, png.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- pay code ----

    /** The bound pay code: the store's name and logo and the code's QR image. */
    private static Object code(StandInServer.Request request, JsonObject store) {
        String code = str(store, "pay_code");
        if (code.isEmpty()) {
            return StandInServer.fail(0, "您还没有绑定收款码");
        }
        JsonObject data = new JsonObject();
        data.add("store_name", store.get("store_name"));
        JsonObject logo = find(request.server, "store_attaches", "attach_id", str(store, "logo_id"));
        data.addProperty("logo_url", logo == null ? "" : url(request.server, str(logo, "url")));
        data.addProperty("attachment_url", qrFile(request.server, "paycode-" + code + ".png", "https://pay.galvevia.example/code/" + code));
        return StandInServer.ok(data);
    }

    /** Binds a pay code of the stock to the store: unknown codes and codes of another store are refused. */
    private static Object bind(StandInServer.Request request, JsonObject store) {
        String code = request.param("code").trim();
        if (code.isEmpty()) {
            return StandInServer.fail(0, "请输入收款码序号");
        }
        if (!str(store, "pay_code").isEmpty()) {
            return StandInServer.fail(0, "您已绑定收款码");
        }
        JsonObject payCode = find(request.server, "pay_codes", "code", code);
        if (payCode == null) {
            return StandInServer.fail(0, "收款码序号不存在");
        }
        if (intOf(payCode, "store_id") != 0) {
            return StandInServer.fail(0, "该收款码已被绑定");
        }
        payCode.add("store_id", store.get("store_id"));
        store.addProperty("pay_code", code);
        return StandInServer.ok(new JsonObject());
    }

    // ---- contracts ----

    private static JsonObject contract(JsonObject store) {
        return store.has("contract") ? store.getAsJsonObject("contract") : new JsonObject();
    }

    private static String wxAuthUrl(StandInServer server, JsonObject store) {
        if (intOf(contract(store), "wx_status") == 1) {
            return "";
        }
        String id = store.get("store_id").getAsString();
        return qrFile(server, "wx-sign-" + id + ".png", "https://pay.weixin.example/apply?sub_mch=" + str(contract(store), "sub_mch_id") + "&store_id=" + id);
    }

    private static String aliAuthUrl(JsonObject store) {
        return intOf(contract(store), "ali_status") == 1 ? ""
                : "https://openauth.alipay.example/oauth2/appToAppAuth.htm?app_id=2021000000000001&store_id=" + store.get("store_id").getAsString();
    }

    /** Signing state of the WeChat and Alipay channels and the settlement card (the owner's first bank card). */
    private static Object sign(StandInServer.Request request, JsonObject store) {
        JsonObject contract = contract(store);
        JsonObject data = new JsonObject();
        data.addProperty("wx_status", intOf(contract, "wx_status"));
        data.addProperty("ali_status", intOf(contract, "ali_status"));
        data.addProperty("sign_status", intOf(contract, "wx_status") == 1 || intOf(contract, "ali_status") == 1 ? 1 : 0);
        data.addProperty("used_channel_name", str(contract, "used_channel_name"));
        data.addProperty("sub_mch_id", str(contract, "sub_mch_id"));
        data.addProperty("wx_auth_url", wxAuthUrl(request.server, store));
        data.addProperty("ali_auth_url", aliAuthUrl(store));
        JsonObject wallet = find(request.server, "wallets", "uid", store.get("uid").getAsString());
        JsonArray cards = wallet != null && wallet.has("cards") ? wallet.getAsJsonArray("cards") : new JsonArray();
        data.addProperty("bank_card_status", cards.size() > 0 ? 1 : 0);
        if (cards.size() > 0) {
            data.add("bank_card", cards.get(0));
        }
        return StandInServer.ok(data);
    }

    /** The signing links of the store's channels (empty once a channel is signed). */
    private static Object storePlus(StandInServer.Request request, JsonObject store) {
        JsonObject contract = contract(store);
        JsonObject data = new JsonObject();
        data.add("store_id", store.get("store_id"));
        data.addProperty("wx_status", intOf(contract, "wx_status"));
        data.addProperty("ali_status", intOf(contract, "ali_status"));
        data.addProperty("sub_mch_id", str(contract, "sub_mch_id"));
        data.addProperty("app_auth_token", str(contract, "app_auth_token"));
        data.addProperty("wx_auth_url", wxAuthUrl(request.server, store));
        data.addProperty("ali_auth_url", aliAuthUrl(store));
        return StandInServer.ok(data);
    }

    // ---- transactions ----

    private static long parseMinute(String text) {
        return seconds(LocalDateTime.parse(text.trim(), MINUTE));
    }

    /** The store's payments grouped by day, newest first; pay_way all/wx/ali, an optional stime..etime ("yyyy-MM-dd HH:mm"). */
    private static Object orderList(StandInServer.Request request, JsonObject store) {
        String payWay = request.param("pay_way").isEmpty() ? "all" : request.param("pay_way");
        if (!payWay.equals("all") && !payWay.equals("wx") && !payWay.equals("ali")) {
            return StandInServer.fail(0, "支付方式不正确");
        }
        long from = Long.MIN_VALUE;
        long to = Long.MAX_VALUE;
        if (!request.param("stime").isEmpty() || !request.param("etime").isEmpty()) {
            try {
                from = parseMinute(request.param("stime"));
                to = parseMinute(request.param("etime")) + 59;
            } catch (RuntimeException e) {
                return StandInServer.fail(0, "时间格式不正确");
            }
            if (from > to) {
                return StandInServer.fail(0, "开始时间不能晚于截止时间");
            }
        }
        Map<LocalDate, JsonObject> days = new TreeMap<>((a, b) -> b.compareTo(a));
        for (JsonObject order : storeOrders(request.server, intOf(store, "store_id"))) {
            long paid = order.get("pay_time").getAsLong();
            if (paid < from || paid > to || !(payWay.equals("all") || payWay.equals(str(order, "pay_way")))) {
                continue;
            }
            JsonObject day = days.computeIfAbsent(dayOf(paid), d -> {
                JsonObject o = new JsonObject();
                o.addProperty("foramt_day", d.format(DAY));
                o.add("order_list", new JsonArray());
                o.addProperty("order_sum_price", "0.00");
                return o;
            });
            JsonObject row = new JsonObject();
            row.add("order_id", order.get("order_id"));
            row.add("pay_time", order.get("pay_time"));
            row.add("pay_way", order.get("pay_way"));
            row.addProperty("real_price_format", money(new BigDecimal(str(order, "real_price"))));
            day.getAsJsonArray("order_list").add(row);
            day.addProperty("order_count", day.getAsJsonArray("order_list").size());
            day.addProperty("order_sum_price", money(new BigDecimal(str(day, "order_sum_price")).add(new BigDecimal(str(order, "real_price")))));
        }
        return StandInServer.ok(new ArrayList<>(days.values()));
    }

    /** One payment of the store. */
    private static Object orderInfo(StandInServer.Request request, JsonObject store) {
        JsonObject order = find(request.server, "store_orders", "order_id", request.param("order_id"));
        if (order == null || intOf(order, "store_id") != intOf(store, "store_id")) {
            return StandInServer.fail(0, "订单不存在");
        }
        JsonObject data = new JsonObject();
        data.add("order_sn", order.get("order_sn"));
        data.add("pay_time", order.get("pay_time"));
        data.add("pay_way", order.get("pay_way"));
        data.addProperty("real_price_format", money(new BigDecimal(str(order, "real_price"))));
        data.addProperty("status", order.has("status") ? intOf(order, "status") : 1);
        data.addProperty("used_channel", intOf(order, "used_channel"));
        return StandInServer.ok(data);
    }

    // ---- statistics ----

    /** One day's figures; a customer is new on the day of his first payment at the store. */
    private static JsonObject dayData(int storeId, List<JsonObject> orders, LocalDate day) {
        BigDecimal total = BigDecimal.ZERO, wx = BigDecimal.ZERO, ali = BigDecimal.ZERO, newPrice = BigDecimal.ZERO, oldPrice = BigDecimal.ZERO;
        int count = 0, wxNum = 0, aliNum = 0;
        Set<String> customers = new HashSet<>(), newCustomers = new HashSet<>(), oldCustomers = new HashSet<>();
        long start = day.atStartOfDay(ZONE).toEpochSecond();
        for (JsonObject order : orders) {
            long paid = order.get("pay_time").getAsLong();
            if (!dayOf(paid).equals(day)) {
                continue;
            }
            BigDecimal price = new BigDecimal(str(order, "real_price"));
            String uid = str(order, "uid");
            count++;
            total = total.add(price);
            customers.add(uid);
            if ("wx".equals(str(order, "pay_way"))) {
                wxNum++;
                wx = wx.add(price);
            } else {
                aliNum++;
                ali = ali.add(price);
            }
            boolean before = false;
            for (JsonObject other : orders) {
                before |= str(other, "uid").equals(uid) && other.get("pay_time").getAsLong() < start;
            }
            if (before) {
                oldCustomers.add(uid);
                oldPrice = oldPrice.add(price);
            } else {
                newCustomers.add(uid);
                newPrice = newPrice.add(price);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("store_id", storeId);
        data.addProperty("day", Integer.parseInt(day.format(DAY_DIGITS)));
        data.addProperty("order_num", count);
        data.addProperty("customer_num", customers.size());
        data.addProperty("count_price_format", money(total));
        data.addProperty("pay_wx_num", wxNum);
        data.addProperty("pay_ali_num", aliNum);
        data.addProperty("pay_wx_price_format", money(wx));
        data.addProperty("pay_ali_price_format", money(ali));
        data.addProperty("new_num", newCustomers.size());
        data.addProperty("old_num", oldCustomers.size());
        data.addProperty("new_price_format", money(newPrice));
        data.addProperty("old_price_format", money(oldPrice));
        return data;
    }

    /** Change against the week before, as "12.50%" or "-3.00%". */
    private static String change(BigDecimal now, BigDecimal before) {
        if (before.signum() == 0) {
            return now.signum() == 0 ? "0.00%" : "100.00%";
        }
        return money(now.subtract(before).multiply(BigDecimal.valueOf(100)).divide(before, 2, java.math.RoundingMode.HALF_UP)) + "%";
    }

    private static BigDecimal single(JsonObject day) {
        int n = intOf(day, "order_num");
        return n == 0 ? BigDecimal.ZERO : new BigDecimal(str(day, "count_price_format")).divide(BigDecimal.valueOf(n), 2, java.math.RoundingMode.HALF_UP);
    }

    /** A day's figures (day yyyyMMdd, yesterday by default), their change to the same day a week before, and the 30 days up to it. */
    private static Object storeCount(StandInServer.Request request, JsonObject store) {
        LocalDate day;
        try {
            day = request.param("day").isEmpty() ? LocalDate.now(ZONE).minusDays(1) : LocalDate.parse(request.param("day"), DAY_DIGITS);
        } catch (RuntimeException e) {
            return StandInServer.fail(0, "日期格式不正确");
        }
        if (!day.isBefore(LocalDate.now(ZONE))) {
            return StandInServer.fail(0, "只能查看今天以前的数据");
        }
        int storeId = intOf(store, "store_id");
        List<JsonObject> orders = storeOrders(request.server, storeId);
        JsonObject today = dayData(storeId, orders, day);
        JsonObject weekBefore = dayData(storeId, orders, day.minusDays(7));
        JsonObject compared = new JsonObject();
        compared.addProperty("count_price", change(new BigDecimal(str(today, "count_price_format")), new BigDecimal(str(weekBefore, "count_price_format"))));
        compared.addProperty("order_num", change(BigDecimal.valueOf(intOf(today, "order_num")), BigDecimal.valueOf(intOf(weekBefore, "order_num"))));
        compared.addProperty("single_price", change(single(today), single(weekBefore)));
        compared.addProperty("customer_num", change(BigDecimal.valueOf(intOf(today, "customer_num")), BigDecimal.valueOf(intOf(weekBefore, "customer_num"))));
        JsonArray days = new JsonArray();
        for (int i = 29; i >= 0; i--) {
            days.add(dayData(storeId, orders, day.minusDays(i)));
        }
        JsonObject data = new JsonObject();
        data.add("day_data", today);
        data.add("compared", compared);
        data.add("day_30", days);
        return StandInServer.ok(data);
    }

    // ---- customers ----

    static JsonObject customerRow(JsonObject customer) {
        JsonObject row = new JsonObject();
        row.add("id", customer.get("id"));
        row.add("customer_id", customer.get("customer_id"));
        row.add("store_id", customer.get("store_id"));
        row.add("nick_name", customer.get("nick_name"));
        row.addProperty("avatar_url", str(customer, "avatar_url"));
        row.addProperty("remarks", str(customer, "remarks"));
        return row;
    }

    static List<JsonObject> storeCustomers(StandInServer server, int storeId) {
        return select(server, "store_customers", c -> intOf(c, "store_id") == storeId);
    }

    /** One page (page size 10) of the customers of a store with their count; the row maker adds per-list fields. */
    static JsonObject customerPage(List<JsonObject> customers, int page, java.util.function.Function<JsonObject, JsonObject> rowMaker) {
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(customers.size(), page * PAGE_SIZE); i++) {
            rows.add(rowMaker.apply(customers.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", customers.size());
        data.add("customer", rows);
        return data;
    }

    private static Object customers(StandInServer.Request request, JsonObject store) {
        List<JsonObject> customers = storeCustomers(request.server, intOf(store, "store_id"));
        return StandInServer.ok(customerPage(customers, Math.max(1, request.intParam("page", 1)), Store::customerRow));
    }

    /** A customer's remark name, as the store calls him. */
    private static Object customerUpdate(StandInServer.Request request, JsonObject store) {
        String remarks = request.param("remarks");
        if (remarks.isEmpty()) {
            return StandInServer.fail(0, "请输入备注名称");
        }
        if (remarks.length() > 20) {
            return StandInServer.fail(0, "备注名称不能超过20个字");
        }
        int storeId = intOf(store, "store_id");
        if (request.intParam("store_id", 0) != storeId) {
            return StandInServer.fail(0, "无权修改该用户");
        }
        for (JsonObject customer : storeCustomers(request.server, storeId)) {
            if (str(customer, "customer_id").equals(request.param("customer_id"))) {
                customer.addProperty("remarks", remarks);
                return StandInServer.ok(customerRow(customer));
            }
        }
        return StandInServer.fail(0, "用户不存在");
    }

    // ---- payment notices ----

    /** The caller's payment notices, newest first, 10 a page after max_id; what is listed counts as read. */
    private static Object notifications(StandInServer.Request request, JsonObject user) {
        int maxId = request.intParam("max_id", Integer.MAX_VALUE);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : list(request.server, "store_notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (intOf(n, "uid") == intOf(user, "uid") && intOf(n, "id") < maxId) {
                mine.add(n);
            }
        }
        mine.sort((a, b) -> Integer.compare(intOf(b, "id"), intOf(a, "id")));
        JsonArray page = new JsonArray();
        for (JsonObject n : mine.subList(0, Math.min(PAGE_SIZE, mine.size()))) {
            n.addProperty("is_read", 1);
            page.add(n);
        }
        return StandInServer.ok(page);
    }

    // ---- purchase funds ----

    /** The store's purchase-fund records of one kind ("in" received, "use" spent), newest first. */
    private static Object fundRecords(StandInServer.Request request, JsonObject store, String type) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : list(request.server, "purchase_fund_records")) {
            JsonObject r = e.getAsJsonObject();
            if (intOf(r, "store_id") == intOf(store, "store_id") && type.equals(str(r, "type"))) {
                records.add(r);
            }
        }
        records.sort((a, b) -> Long.compare(b.get("add_time").getAsLong(), a.get("add_time").getAsLong()));
        JsonArray rows = new JsonArray();
        for (JsonObject r : records) {
            JsonObject row = new JsonObject();
            row.addProperty("add_time", LocalDateTime.ofInstant(Instant.ofEpochSecond(r.get("add_time").getAsLong()), ZONE).format(MINUTE));
            row.add("note", r.get("note"));
            row.addProperty("money_format", money(new BigDecimal(str(r, "money"))));
            rows.add(row);
        }
        return StandInServer.ok(rows);
    }

    /** The purchase-fund balance and the ads of the purchase-fund page. */
    private static Object fundStatic(StandInServer.Request request, JsonObject store) {
        JsonObject data = new JsonObject();
        data.addProperty("purchase_money", money(new BigDecimal(str(store, "purchase_money"))));
        data.add("slides", Dashboard.slides(request.server, "purchase_fund"));
        return StandInServer.ok(data);
    }
}
