/*
 * Part of the server stand-in: the merchant's purchase orders (data "market_orders", shared with the
 * purchase flow that creates them), their packages and shipments, the delivery addresses and the
 * purchase notices.
 */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.galvevia.stub.server.Dashboard.copyWithout;
import static com.galvevia.stub.server.Dashboard.find;
import static com.galvevia.stub.server.Dashboard.list;
import static com.galvevia.stub.server.Dashboard.money;
import static com.galvevia.stub.server.Dashboard.now;
import static com.galvevia.stub.server.Dashboard.select;
import static com.galvevia.stub.server.Dashboard.str;

final class PurchaseOrders {
    private PurchaseOrders() {
    }

    private static final int PAGE_SIZE = 10;

    static void register(StandInServer server) {
        server.onLoggedIn("v5:MarketOrder/lists", PurchaseOrders::lists);
        server.onLoggedIn("v5:MarketOrder/detail", withOrder(PurchaseOrders::detail));
        server.onLoggedIn("v5:MarketOrder/cancel", withOrder(PurchaseOrders::cancel));
        server.onLoggedIn("v5:MarketOrder/take", withOrder(PurchaseOrders::take));
        server.onLoggedIn("v5:MarketOrder/delete", withOrder(PurchaseOrders::delete));
        server.onLoggedIn("v5:MarketPackage/lists", withOrder(PurchaseOrders::packageLists));
        server.onLoggedIn("v5:MarketPackage/detail", (request, user) -> packageOf(request, user, true));
        server.onLoggedIn("v5:MarketPackage/products", (request, user) -> packageOf(request, user, false));
        server.onLoggedIn("v5:MarketPackage/shipping", PurchaseOrders::shipping);
        server.onLoggedIn("Order/get_address", PurchaseOrders::getAddress);
        server.onLoggedIn("Order/add_address", (request, user) -> saveAddress(request, user, false));
        server.onLoggedIn("Order/update_address", (request, user) -> saveAddress(request, user, true));
        server.onLoggedIn("Order/del_address", PurchaseOrders::delAddress);
        server.onLoggedIn("Order/def_address", PurchaseOrders::defAddress);
        server.onLoggedIn("v5:user/notificationMarket", (request, user) -> notices(request, user, "market_notifications"));
    }

    /** A field as a number; 0 when it is missing or not a number. */
    static long num(JsonObject o, String field) {
        try {
            return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsLong() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static BigDecimal moneyOf(JsonObject o, String field) {
        String value = str(o, field);
        return value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
    }

    // ---- orders ----

    /** An endpoint on one of the caller's orders. */
    private interface OrderAction {
        Object handle(StandInServer.Request request, JsonObject user, JsonObject order);
    }

    /** An endpoint that runs the action on the caller's order named by order_id, or refuses the request. */
    private static StandInServer.UserEndpoint withOrder(OrderAction action) {
        return (request, user) -> {
            JsonObject order = order(request, user);
            return order == null ? StandInServer.fail(0, "订单不存在") : action.handle(request, user, order);
        };
    }

    /** The caller's order with this id (not deleted), or null. */
    private static JsonObject order(StandInServer.Request request, JsonObject user) {
        long id = request.intParam("order_id", -1);
        return find(request.server, "market_orders",
                order -> num(order, "order_id") == id && num(order, "buyer_uid") == num(user, "uid") && num(order, "buyer_deleted") == 0);
    }

    private static JsonObject store(StandInServer server, JsonObject order) {
        JsonObject found = find(server, "market_stores", s -> num(s, "market_store_id") == num(order, "market_store_id"));
        if (found != null) {
            return url(server, found.deepCopy(), "logo_img_url");
        }
        JsonObject store = new JsonObject();
        store.addProperty("market_store_id", num(order, "market_store_id"));
        store.addProperty("market_store_name", "");
        store.addProperty("service_phone", "");
        return store;
    }

    private static JsonObject url(StandInServer server, JsonObject o, String field) {
        if (str(o, field).startsWith("/")) {
            o.addProperty(field, server.address() + str(o, field));
        }
        return o;
    }

    private static JsonArray lines(JsonObject order) {
        return order.has("products") ? order.getAsJsonArray("products") : new JsonArray();
    }

    /** The order's product lines as the app reads them (MyProducts); only a package's lines when packageId > 0. */
    private static JsonArray products(StandInServer server, JsonObject order, long packageId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : lines(order)) {
            JsonObject line = e.getAsJsonObject();
            if (packageId > 0 && num(line, "package_id") != packageId) {
                continue;
            }
            JsonObject p = url(server, line.deepCopy(), "cover_id_format");
            p.addProperty("order_id", num(order, "order_id"));
            p.addProperty("price_format", money(moneyOf(line, "price")));
            out.add(p);
        }
        return out;
    }

    /** The order as the app reads it (PurchaseOrder / MarketOrderDetail.MarketOrder), computed from the record. */
    private static JsonObject orderView(JsonObject order) {
        BigDecimal goods = BigDecimal.ZERO;
        long pieces = 0;
        for (JsonElement e : lines(order)) {
            JsonObject line = e.getAsJsonObject();
            goods = goods.add(moneyOf(line, "price").multiply(BigDecimal.valueOf(num(line, "num"))));
            pieces += num(line, "num");
        }
        int state = (int) num(order, "order_status");
        boolean official = "official".equals(str(order, "pay_way"));
        boolean payable = state == 10 && !official && num(order, "expired_time") > now();
        JsonObject o = new JsonObject();
        o.addProperty("order_id", num(order, "order_id"));
        o.addProperty("order_sn", str(order, "order_sn"));
        o.addProperty("combined_sn", str(order, "order_sn"));
        o.addProperty("market_store_id", num(order, "market_store_id"));
        o.addProperty("order_state", state);
        o.addProperty("order_type", num(order, "order_type"));
        o.addProperty("operate_type", 0);
        o.addProperty("product_num", pieces);
        o.addProperty("product_kind", lines(order).size());
        o.addProperty("package_num", order.has("packages") ? order.getAsJsonArray("packages").size() : 0);
        o.addProperty("is_aftersale", 0);
        o.addProperty("buyer_message", str(order, "buyer_message"));
        o.addProperty("dateline", num(order, "add_time"));
        o.addProperty("pay_time", num(order, "pay_time"));
        o.addProperty("shipping_time", num(order, "shipping_time"));
        o.addProperty("get_time", num(order, "get_time"));
        o.addProperty("current_time", now());
        o.addProperty("expired_time", num(order, "expired_time"));
        o.addProperty("product_price_format", money(goods));
        o.addProperty("freight_price_format", money(moneyOf(order, "freight_price")));
        o.addProperty("real_price_format", money(moneyOf(order, "total_amount")));
        o.addProperty("order_price_format", money(moneyOf(order, "total_amount")));
        o.addProperty("is_2pay", 0);
        o.addProperty("purchase_price", "0");
        o.addProperty("purchase_price_format", "0.00");
        o.addProperty("purchase_rebate_price_format", "0");
        o.addProperty("is_can_continue_pay", payable);
        o.addProperty("pay_order_desc", official ? str(order, "pay_order_desc")
                : state == 10 && !payable ? "订单已超时，不能继续支付" : "");
        return o;
    }

    private static final String[][] FILTERS = {{"waitpay", "10"}, {"waitshipping", "20"}, {"waitget", "30"}, {"finish", "40"}};

    /** The caller's orders, newest first, 10 a page; type waitpay/waitshipping/waitget/finish filters by state. */
    private static Object lists(StandInServer.Request request, JsonObject user) {
        int state = -1;
        for (String[] filter : FILTERS) {
            if (filter[0].equals(request.param("type"))) {
                state = Integer.parseInt(filter[1]);
            }
        }
        int tab = state;
        List<JsonObject> mine = select(request.server, "market_orders", order -> num(order, "buyer_uid") == num(user, "uid")
                && num(order, "buyer_deleted") == 0 && (tab < 0 || num(order, "order_status") == tab));
        mine.sort(Comparator.comparingLong((JsonObject o) -> num(o, "add_time")).reversed());
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            JsonObject item = new JsonObject();
            item.add("order", orderView(mine.get(i)));
            item.add("market_store", store(request.server, mine.get(i)));
            item.add("products", products(request.server, mine.get(i), 0));
            out.add(item);
        }
        return StandInServer.ok(out);
    }

    private static Object detail(StandInServer.Request request, JsonObject user, JsonObject order) {
        JsonObject data = new JsonObject();
        data.add("order", orderView(order));
        data.add("market_store", store(request.server, order));
        data.add("products", products(request.server, order, 0));
        JsonObject address = order.has("address") ? order.getAsJsonObject("address").deepCopy() : new JsonObject();
        address.addProperty("order_id", num(order, "order_id"));
        data.add("address", address);
        if (request.server.data().has("site_service")) {
            data.add("site_service", request.server.data().get("site_service"));
        }
        return StandInServer.ok(data);
    }

    /** Only an order waiting for payment can be cancelled; it is then closed (state 0) with the reason kept. */
    private static Object cancel(StandInServer.Request request, JsonObject user, JsonObject order) {
        if (num(order, "order_status") != 10) {
            return StandInServer.fail(0, "该订单当前状态不能取消");
        }
        if (request.param("buyer_cancel_remark").trim().isEmpty()) {
            return StandInServer.fail(0, "请选择取消原因");
        }
        order.addProperty("order_status", 0);
        order.addProperty("buyer_cancel_remark", request.param("buyer_cancel_remark"));
        order.addProperty("cancel_time", now());
        return StandInServer.ok(new JsonObject());
    }

    /** Confirms receipt of a shipped order (state 30) after the pay password checks; the order is then complete. */
    private static Object take(StandInServer.Request request, JsonObject user, JsonObject order) {
        if (num(order, "order_status") != 30) {
            return StandInServer.fail(0, "该订单当前状态不能确认收货");
        }
        JsonObject refused = Wallet.checkPayPassword(request.server, user, request.param("pay_password"));
        if (refused != null) {
            return refused;
        }
        order.addProperty("order_status", 40);
        order.addProperty("get_time", now());
        if (order.has("packages")) {
            for (JsonElement p : order.getAsJsonArray("packages")) {
                p.getAsJsonObject().addProperty("package_route", 99);
            }
        }
        return StandInServer.ok(new JsonObject());
    }

    /** Only a closed order (state 0) can be deleted; it then leaves the buyer's lists. */
    private static Object delete(StandInServer.Request request, JsonObject user, JsonObject order) {
        if (num(order, "order_status") != 0) {
            return StandInServer.fail(0, "只能删除已关闭的订单");
        }
        order.addProperty("buyer_deleted", 1);
        return StandInServer.ok(new JsonObject());
    }

    // ---- packages and shipments ----

    /** The package view (OrderPackage): counts and cover from its product lines, its first shipment as extends_format. */
    private static JsonObject packageView(StandInServer server, JsonObject order, JsonObject pack) {
        JsonArray lines = products(server, order, num(pack, "package_id"));
        long pieces = 0;
        for (JsonElement e : lines) {
            pieces += num(e.getAsJsonObject(), "num");
        }
        JsonObject p = new JsonObject();
        p.addProperty("package_id", num(pack, "package_id"));
        p.addProperty("order_id", num(order, "order_id"));
        p.addProperty("order_type", num(order, "order_type"));
        p.addProperty("package_route", num(pack, "package_route"));
        p.addProperty("product_num", pieces);
        p.addProperty("product_kind", lines.size());
        p.addProperty("cover_id_format", lines.size() > 0 ? str(lines.get(0).getAsJsonObject(), "cover_id_format") : "");
        JsonArray shippings = shippings(order, pack);
        if (shippings.size() > 0) {
            p.add("extends_format", shippings.get(0));
        }
        return p;
    }

    /** A package's shipments as the app reads them (LogisticalInfoBean), without their tracks. */
    private static JsonArray shippings(JsonObject order, JsonObject pack) {
        JsonArray out = new JsonArray();
        if (pack.has("shippings")) {
            for (JsonElement e : pack.getAsJsonArray("shippings")) {
                JsonObject s = copyWithout(e.getAsJsonObject(), "tracks");
                s.addProperty("order_id", str(order, "order_id"));
                out.add(s);
            }
        }
        return out;
    }

    /** The caller's package with the sent package_id: {order, package}, or null. */
    private static JsonObject[] findPackage(StandInServer.Request request, JsonObject user) {
        long id = request.intParam("package_id", -1);
        for (JsonElement e : list(request.server, "market_orders")) {
            JsonObject order = e.getAsJsonObject();
            if (num(order, "buyer_uid") != num(user, "uid") || !order.has("packages")) {
                continue;
            }
            for (JsonElement p : order.getAsJsonArray("packages")) {
                if (num(p.getAsJsonObject(), "package_id") == id) {
                    return new JsonObject[]{order, p.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    private static Object packageLists(StandInServer.Request request, JsonObject user, JsonObject order) {
        JsonArray packages = new JsonArray();
        if (order.has("packages")) {
            for (JsonElement p : order.getAsJsonArray("packages")) {
                packages.add(packageView(request.server, order, p.getAsJsonObject()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("order", orderView(order));
        data.add("package_list", packages);
        return StandInServer.ok(data);
    }

    /** One of the caller's packages with its order: with detail its covers and shipments, else its products. */
    private static Object packageOf(StandInServer.Request request, JsonObject user, boolean detail) {
        JsonObject[] found = findPackage(request, user);
        if (found == null) {
            return StandInServer.fail(0, "包裹不存在");
        }
        JsonArray products = products(request.server, found[0], num(found[1], "package_id"));
        JsonObject data = new JsonObject();
        if (detail) {
            JsonArray covers = new JsonArray();
            for (JsonElement e : products) {
                covers.add(str(e.getAsJsonObject(), "cover_id_format"));
            }
            data.add("covers", covers);
        }
        data.add("order", orderView(found[0]));
        data.add("package_detail", packageView(request.server, found[0], found[1]));
        data.add(detail ? "shippings" : "products", detail ? shippings(found[0], found[1]) : products);
        return StandInServer.ok(data);
    }

    /** The tracking steps of one of the caller's shipments (MarketPackageShip: time, station), latest first. */
    private static Object shipping(StandInServer.Request request, JsonObject user) {
        String id = request.param("shipping_id");
        for (JsonElement e : list(request.server, "market_orders")) {
            JsonObject order = e.getAsJsonObject();
            if (num(order, "buyer_uid") != num(user, "uid") || !order.has("packages")) {
                continue;
            }
            for (JsonElement p : order.getAsJsonArray("packages")) {
                JsonObject pack = p.getAsJsonObject();
                for (JsonElement s : pack.has("shippings") ? pack.getAsJsonArray("shippings") : new JsonArray()) {
                    JsonObject ship = s.getAsJsonObject();
                    if (id.equals(str(ship, "shipping_id"))) {
                        JsonArray tracks = new JsonArray();
                        JsonArray stored = ship.has("tracks") ? ship.getAsJsonArray("tracks") : new JsonArray();
                        for (int i = stored.size() - 1; i >= 0; i--) {
                            tracks.add(stored.get(i));
                        }
                        return StandInServer.ok(tracks);
                    }
                }
            }
        }
        return StandInServer.fail(0, "物流信息不存在");
    }

    // ---- delivery addresses ----

    private static JsonArray addresses(StandInServer server) {
        return list(server, "addresses");
    }

    private static JsonObject address(StandInServer.Request request, JsonObject user) {
        return find(request.server, "addresses", a -> num(a, "add_id") == request.intParam("add_id", -1) && num(a, "uid") == num(user, "uid"));
    }

    private static void makeDefault(StandInServer server, JsonObject user, JsonObject chosen) {
        for (JsonElement e : addresses(server)) {
            JsonObject a = e.getAsJsonObject();
            if (num(a, "uid") == num(user, "uid")) {
                a.addProperty("is_default", a == chosen ? 1 : 0);
            }
        }
    }

    /** The caller's addresses, the default first, as a bare array (the app parses the root). */
    private static Object getAddress(StandInServer.Request request, JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : addresses(request.server)) {
            JsonObject a = e.getAsJsonObject();
            if (num(a, "uid") == num(user, "uid")
                    && (request.intParam("add_id", 0) == 0 || num(a, "add_id") == request.intParam("add_id", 0))) {
                mine.add(copyWithout(a, "uid"));
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject o) -> -num(o, "is_default")));
        JsonArray out = new JsonArray();
        mine.forEach(out::add);
        return out;
    }

    private static Object saveAddress(StandInServer.Request request, JsonObject user, boolean update) {
        JsonObject a;
        if (update) {
            a = address(request, user);
            if (a == null) {
                return StandInServer.fail(0, "地址不存在");
            }
        } else {
            a = new JsonObject();
        }
        if (request.param("real_name").trim().isEmpty()) {
            return StandInServer.fail(0, "请填写收货人姓名");
        }
        if (!request.param("mobile").matches("1\\d{10}")) {
            return StandInServer.fail(0, "请填写正确的手机号");
        }
        if (!inAreaTree(request)) {
            return StandInServer.fail(0, "请选择所在地区");
        }
        if (request.param("address").trim().isEmpty()) {
            return StandInServer.fail(0, "请填写详细地址");
        }
        boolean first = true;
        long maxId = 400;
        for (JsonElement e : addresses(request.server)) {
            JsonObject other = e.getAsJsonObject();
            maxId = Math.max(maxId, num(other, "add_id"));
            first &= num(other, "uid") != num(user, "uid");
        }
        if (!update) {
            a.addProperty("add_id", maxId + 1);
            a.addProperty("uid", num(user, "uid"));
            a.addProperty("is_default", 0);
            addresses(request.server).add(a);
        }
        a.addProperty("real_name", request.param("real_name"));
        a.addProperty("mobile", request.param("mobile"));
        for (int level = 0; level < 3; level++) {
            a.addProperty("area_id_" + level, request.intParam("area_id_" + level, 0));
            a.addProperty("area_title_" + level, request.param("area_title_" + level));
        }
        a.addProperty("address", request.param("address"));
        if (first || request.intParam("is_default", 0) == 1) {
            makeDefault(request.server, user, a);
        }
        JsonObject data = new JsonObject();
        data.add("add_id", a.get("add_id"));
        return StandInServer.ok(data);
    }

    /** Whether the sent province, city and (optional) district nest in the area tree. */
    private static boolean inAreaTree(StandInServer.Request request) {
        JsonArray level = list(request.server, "areas");
        for (int i = 0; i < 3; i++) {
            int id = request.intParam("area_id_" + i, 0);
            if (i == 2 && id == 0) {
                return true;
            }
            JsonObject hit = null;
            for (JsonElement e : level) {
                if (num(e.getAsJsonObject(), "area_id") == id) {
                    hit = e.getAsJsonObject();
                }
            }
            if (hit == null) {
                return false;
            }
            level = hit.has("children") ? hit.getAsJsonArray("children") : new JsonArray();
        }
        return true;
    }

    /** Removes an address; when it was the default, the caller's next address becomes the default. */
    private static Object delAddress(StandInServer.Request request, JsonObject user) {
        JsonObject a = address(request, user);
        if (a == null) {
            return StandInServer.fail(0, "地址不存在");
        }
        addresses(request.server).remove(a);
        if (num(a, "is_default") == 1) {
            for (JsonElement e : addresses(request.server)) {
                if (num(e.getAsJsonObject(), "uid") == num(user, "uid")) {
                    makeDefault(request.server, user, e.getAsJsonObject());
                    break;
                }
            }
        }
        return StandInServer.ok(new JsonObject());
    }

    private static Object defAddress(StandInServer.Request request, JsonObject user) {
        JsonObject a = address(request, user);
        if (a == null) {
            return StandInServer.fail(0, "地址不存在");
        }
        makeDefault(request.server, user, a);
        return StandInServer.ok(new JsonObject());
    }

    // ---- notices ----

    /**
     * The caller's notices of one kind, newest first, 10 a page below max_id; the returned ones show
     * as unread this time and are read from then on.
     */
    static Object notices(StandInServer.Request request, JsonObject user, String section) {
        long maxId = request.params.containsKey("max_id") ? request.intParam("max_id", Integer.MAX_VALUE) : Long.MAX_VALUE;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : list(request.server, section)) {
            JsonObject n = e.getAsJsonObject();
            if (num(n, "uid") == num(user, "uid") && num(n, "id") < maxId) {
                mine.add(n);
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject o) -> num(o, "id")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject n : mine.subList(0, Math.min(PAGE_SIZE, mine.size()))) {
            out.add(copyWithout(n, "uid"));
            n.addProperty("is_read", 1);
        }
        return StandInServer.ok(out);
    }
}
