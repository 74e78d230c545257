/* Part of the server stand-in: what the four tabs of the main screen first load, the IM signature, and the data helpers the other parts share. */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class Dashboard {
    private Dashboard() {
    }

    static void register(StandInServer server) {
        Store.onStore(server, "v5:Index/index", Dashboard::storeIndex);
        server.onLoggedIn("v5:MarketIndex/navigationList", Dashboard::navigationList);
        server.onLoggedIn("v5:MarketIndex/index", Dashboard::marketIndex);
        server.onLoggedIn("v5:MarketIndex/popupClose", Dashboard::popupClose);
        server.onLoggedIn("v5:MallStore/index", Dashboard::mallIndex);
        server.onLoggedIn("v5:user/mine", Dashboard::mine);
        server.onLoggedIn("Live/getTouristGenSig", Dashboard::imSign);
    }

    static final int PAGE_SIZE = 10;

    // ---- data helpers, shared by the other parts ----

    /** The entries of a top-level list of the data (an empty one when the data has none). */
    static JsonArray list(StandInServer server, String name) {
        JsonArray list = server.data().getAsJsonArray(name);
        if (list == null) {
            list = new JsonArray();
            server.data().add(name, list);
        }
        return list;
    }

    /** The entries of a list that pass the test, in their order. */
    static List<JsonObject> select(StandInServer server, String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(server, name)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The first entry of a list that passes the test, or null. */
    static JsonObject find(StandInServer server, String name, Predicate<JsonObject> test) {
        for (JsonElement e : list(server, name)) {
            if (test.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The first entry of a list whose field equals the value. */
    static JsonObject find(StandInServer server, String name, String field, long value) {
        return find(server, name, o -> o.has(field) && o.get(field).getAsLong() == value);
    }

    /** The first entry of a list whose field, as text, is the value. */
    static JsonObject find(StandInServer server, String name, String field, String value) {
        return find(server, name, o -> o.has(field) && o.get(field).getAsString().equals(value));
    }

    static int uid(JsonObject user) {
        return user.get("uid").getAsInt();
    }

    static int intOf(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** A path of this server ("/files/...") as a full URL. */
    static String url(StandInServer server, String path) {
        return path.startsWith("/") ? server.address() + path : path;
    }

    /** The id after the highest one of the list (first when none is as high). */
    static int nextId(JsonArray list, String field, int first) {
        int max = first - 1;
        for (JsonElement e : list) {
            max = Math.max(max, intOf(e.getAsJsonObject(), field));
        }
        return max + 1;
    }

    /** A new entry in a list: the next id (from first on) in its id field, then its owner's id (uid, store_id). */
    static JsonObject addEntry(StandInServer server, String name, String idField, int first, String ownerField, int owner) {
        JsonArray list = list(server, name);
        JsonObject entry = new JsonObject();
        entry.addProperty(idField, nextId(list, idField, first));
        entry.addProperty(ownerField, owner);
        list.add(entry);
        return entry;
    }

    /** The trimmed, non-empty parts of a comma list. */
    static List<String> splitIds(String commaList) {
        List<String> out = new ArrayList<>();
        for (String id : commaList.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    /** A copy of the record without the named fields. */
    static JsonObject copyWithout(JsonObject o, String... fields) {
        JsonObject copy = o.deepCopy();
        for (String field : fields) {
            copy.remove(field);
        }
        return copy;
    }

    static String money(BigDecimal value) {
        return value.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Seconds at the start of the day that is `daysAgo` days before today (server's time zone). */
    static long dayStart(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /** The physical store's dashboard: 1 signed with a pay code, -3 signed without one, -1 not signed. */
    private static Object storeIndex(StandInServer.Request request, JsonObject store) {
        JsonObject user = request.user();
        int storeId = intOf(store, "store_id");
        long today = dayStart(0);
        int todayCount = 0;
        BigDecimal todayPrice = BigDecimal.ZERO;
        for (JsonElement e : list(request.server, "store_orders")) {
            JsonObject order = e.getAsJsonObject();
            if (intOf(order, "store_id") == storeId && order.get("pay_time").getAsLong() >= today) {
                todayCount++;
                todayPrice = todayPrice.add(new BigDecimal(order.get("real_price").getAsString()));
            }
        }
        JsonObject data = new JsonObject();
        JsonObject orderSummary = new JsonObject();
        orderSummary.addProperty("today_count", todayCount);
        orderSummary.addProperty("today_price", money(todayPrice));
        data.add("order", orderSummary);
        JsonObject storeInfo = new JsonObject();
        storeInfo.add("store_id", store.get("store_id"));
        storeInfo.add("store_name", store.get("store_name"));
        storeInfo.addProperty("purchase_money_format", money(new BigDecimal(store.get("purchase_money").getAsString())));
        data.add("store", storeInfo);
        data.add("slides", slides(request.server, "store_index"));
        JsonObject last = null;
        for (JsonElement e : list(request.server, "store_notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (intOf(n, "uid") == uid(user) && (last == null || n.get("dateline").getAsLong() > last.get("dateline").getAsLong())) {
                last = n;
            }
        }
        if (last != null) {
            data.add("last_notification", last);
        }
        boolean codeBound = store.has("pay_code") && !store.get("pay_code").getAsString().isEmpty();
        JsonObject reply = StandInServer.ok(data);
        reply.addProperty("status", codeBound ? 1 : -3);
        return reply;
    }

    /** The ads of one place ("store_index", "market_index", "purchase_fund", ...), with the server's address before local image paths. */
    static JsonArray slides(StandInServer server, String place) {
        JsonArray out = new JsonArray();
        JsonObject all = server.data().getAsJsonObject("slides");
        if (all != null && all.has(place)) {
            for (JsonElement e : all.getAsJsonArray(place)) {
                out.add(withImage(server, e.getAsJsonObject()));
            }
        }
        return out;
    }

    static JsonObject withImage(StandInServer server, JsonObject ad) {
        JsonObject copy = ad.deepCopy();
        if (copy.has("image_url")) {
            copy.addProperty("image_url", url(server, copy.get("image_url").getAsString()));
        }
        return copy;
    }

    /** The purchase home's tabs; only a listed store may purchase (-2: not applied or refused, -1: under review). */
    private static Object navigationList(StandInServer.Request request, JsonObject user) {
        JsonObject store = Staff.storeOf(request.server, user);
        JsonObject navs = request.server.data().getAsJsonObject("market_navs");
        JsonObject data = new JsonObject();
        data.addProperty("back_img", request.server.address() + navs.get("back_img").getAsString());
        data.add("list", navs.getAsJsonArray("list"));
        JsonObject reply = StandInServer.ok(data);
        if (store == null || intOf(store, "state") == BrandStore.REFUSED) {
            reply.addProperty("status", -2);
            reply.addProperty("msg", "您还没有入驻，请先申请入驻");
        } else if (intOf(store, "state") != BrandStore.LISTED) {
            reply.addProperty("status", -1);
            reply.addProperty("msg", "入驻申请审核中");
        }
        return reply;
    }

    /** One tab's page of the purchase home: a nav of type 1 lists its category's products, others all. */
    private static Object marketIndex(StandInServer.Request request, JsonObject user) {
        int navId = request.intParam("nav_id", 0);
        int page = Math.max(1, request.intParam("page", 1));
        JsonObject nav = null;
        for (JsonElement e : request.server.data().getAsJsonObject("market_navs").getAsJsonArray("list")) {
            if (intOf(e.getAsJsonObject(), "nav_id") == navId) {
                nav = e.getAsJsonObject();
            }
        }
        if (nav == null) {
            return StandInServer.fail(0, "栏目不存在");
        }
        int category = intOf(nav, "type") == 1 ? nav.get("data").getAsInt() : 0;
        List<JsonObject> matching = select(request.server, "market_products",
                p -> intOf(p, "product_state") == 1 && (category == 0 || intOf(p, "cat_id_1") == category));
        JsonArray products = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matching.size(), page * PAGE_SIZE); i++) {
            products.add(matching.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("products", products);
        if (page == 1) {
            data.add("slides", slides(request.server, "market_index"));
            data.add("small_nav", slides(request.server, "market_small_nav"));
            // The group-buy banner: the first group-buy slide, as an entry to the group-buy home.
            JsonArray tourdiy = slides(request.server, "market_tourdiy");
            if (tourdiy.size() > 0) {
                JsonObject banner = tourdiy.get(0).getAsJsonObject();
                banner.addProperty("type", "activity_tourdiy");
                banner.addProperty("data", "");
                data.add("tourdiy_slides", banner);
            }
            JsonArray subjects = new JsonArray();
            for (JsonElement e : list(request.server, "market_subjects")) {
                JsonObject subject = e.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.add("subject_id", subject.get("subject_id"));
                out.addProperty("img_url", request.server.address() + subject.get("img_url").getAsString());
                JsonArray subjectProducts = new JsonArray();
                for (JsonElement id : subject.getAsJsonArray("product_ids")) {
                    JsonObject p = find(request.server, "market_products", "product_id", id.getAsLong());
                    if (p != null) {
                        subjectProducts.add(p);
                    }
                }
                out.add("product_list", subjectProducts);
                subjects.add(out);
            }
            data.add("subject_list", subjects);
            JsonObject popup = request.server.data().getAsJsonObject("market_popup");
            if (popup != null && !closedPopups(user).contains(popup.get("id"))) {
                data.add("popup_slide", withImage(request.server, popup));
            }
        }
        return StandInServer.ok(data);
    }

    static JsonArray closedPopups(JsonObject user) {
        if (!user.has("closed_popups")) {
            user.add("closed_popups", new JsonArray());
        }
        return user.getAsJsonArray("closed_popups");
    }

    /** "Don't show again" for the purchase home's pop-up ad. */
    private static Object popupClose(StandInServer.Request request, JsonObject user) {
        JsonObject popup = request.server.data().getAsJsonObject("market_popup");
        int id = request.intParam("id", 0);
        if (popup == null || intOf(popup, "id") != id) {
            return StandInServer.fail(0, "广告不存在");
        }
        if (!closedPopups(user).contains(popup.get("id"))) {
            closedPopups(user).add(popup.get("id"));
        }
        return StandInServer.ok(new JsonObject());
    }

    /** The online shop's dashboard: 1 open; -2 under review; -1 no shop. */
    private static Object mallIndex(StandInServer.Request request, JsonObject user) {
        JsonObject store = find(request.server, "mall_stores", "uid", uid(user));
        if (store == null) {
            return StandInServer.fail(-1, "您还没有开通店铺");
        }
        if (intOf(store, "state") == 0) {
            return StandInServer.fail(-2, "店铺审核中");
        }
        if (intOf(store, "state") != 1) {
            return StandInServer.fail(-3, "店铺未通过审核");
        }
        int storeId = intOf(store, "store_id");
        long today = dayStart(0);
        long yesterday = dayStart(1);
        int yesterdayCount = 0;
        int waitSend = 0;
        BigDecimal yesterdayPrice = BigDecimal.ZERO;
        BigDecimal waitSettlement = BigDecimal.ZERO;
        for (JsonElement e : list(request.server, "mall_orders")) {
            JsonObject order = e.getAsJsonObject();
            if (intOf(order, "store_id") != storeId) {
                continue;
            }
            int status = intOf(order, "order_status");
            long added = order.get("add_time").getAsLong();
            BigDecimal amount = new BigDecimal(order.get("total_amount").getAsString());
            // 20 paid, 30 shipped, 40 received: those count as takings until settled.
            boolean paid = status == 20 || status == 30 || status == 40;
            if (paid && added >= yesterday && added < today) {
                yesterdayCount++;
                yesterdayPrice = yesterdayPrice.add(amount);
            }
            if (paid && intOf(order, "is_settlement") == 0) {
                waitSettlement = waitSettlement.add(amount);
            }
            if (status == 20) {
                waitSend++;
            }
        }
        int afterSales = select(request.server, "after_sales", a -> intOf(a, "store_id") == storeId && intOf(a, "status") == AfterSale.WAITING).size();
        int waitReply = select(request.server, "mall_evaluates",
                v -> intOf(v, "store_id") == storeId && (!v.has("reply") || v.get("reply").getAsString().isEmpty())).size();
        int failedAuctions = select(request.server, "auction_goods", g -> intOf(g, "store_id") == storeId && intOf(g, "auction_status") == 3).size();
        JsonObject data = new JsonObject();
        JsonObject shop = store.deepCopy();
        if (shop.has("logo_url")) {
            shop.addProperty("logo_url", url(request.server, shop.get("logo_url").getAsString()));
        }
        data.add("store", shop);
        JsonObject orders = new JsonObject();
        orders.addProperty("yesterday_count", yesterdayCount);
        orders.addProperty("yesterday_price", money(yesterdayPrice));
        orders.addProperty("wait_settlement_price", money(waitSettlement));
        orders.addProperty("wait_send_count", waitSend);
        orders.addProperty("after_sales_count", afterSales);
        orders.addProperty("wait_evaluate1_count", waitReply);
        data.add("order", orders);
        JsonObject purse = new JsonObject();
        purse.addProperty("balance", money(new BigDecimal(user.has("balance") ? user.get("balance").getAsString() : "0")));
        data.add("purse", purse);
        JsonObject auction = new JsonObject();
        auction.addProperty("fail_auction_goods_num", failedAuctions);
        data.add("auction_goods", auction);
        return StandInServer.ok(data);
    }

    /** The "me" overview: name and avatar, unread notices per kind, purchase orders waiting for payment (10) or receipt (30). */
    private static Object mine(StandInServer.Request request, JsonObject user) {
        JsonObject me = new JsonObject();
        me.addProperty("uid", String.valueOf(uid(user)));
        me.add("username", user.get("uname"));
        me.addProperty("avatar", url(request.server, str(user, "avatar")));
        JsonObject notification = new JsonObject();
        notification.addProperty("store", unread(request.server, "store_notifications", uid(user)));
        notification.addProperty("mall", unread(request.server, "mall_notifications", uid(user)));
        notification.addProperty("market", unread(request.server, "market_notifications", uid(user)));
        int count10 = 0;
        int count30 = 0;
        for (JsonElement e : list(request.server, "market_orders")) {
            JsonObject order = e.getAsJsonObject();
            if (intOf(order, "buyer_uid") == uid(user)) {
                count10 += intOf(order, "order_status") == 10 ? 1 : 0;
                count30 += intOf(order, "order_status") == 30 ? 1 : 0;
            }
        }
        JsonObject remind = new JsonObject();
        remind.addProperty("count_10", count10);
        remind.addProperty("count_30", count30);
        JsonObject data = new JsonObject();
        data.add("user", me);
        data.add("notification", notification);
        data.add("market_order_remind", remind);
        return StandInServer.ok(data);
    }

    private static int unread(StandInServer server, String name, int uid) {
        return select(server, name, n -> intOf(n, "uid") == uid && intOf(n, "is_read") == 0).size();
    }

    /** The IM user signature of the logged-in account (its uid signed with its token secret); data is the bare string. */
    private static Object imSign(StandInServer.Request request, JsonObject user) {
        return StandInServer.ok(Im.sig(user));
    }
}
