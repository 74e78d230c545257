/* Part of the server stand-in: the online shop's orders as the seller sees them (MallOrder): lists, search,
   detail, delete, reminders, price changes, shipping with a courier and the packages; the courier list
   (Order/get_express) and the courier look-up by waybill number that the app asks kuaidi100 for. */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import static com.galvevia.stub.server.Dashboard.find;
import static com.galvevia.stub.server.Dashboard.now;
import static com.galvevia.stub.server.Dashboard.str;
import static com.galvevia.stub.server.Dashboard.url;
import static com.galvevia.stub.server.Freight.cents;
import static com.galvevia.stub.server.Freight.num;
import static com.galvevia.stub.server.Freight.yuan;

final class MallOrders {
    private MallOrders() {
    }

    private static final int PAGE = 10;
    // order_status: 0 closed, 10 waiting for payment, 20 paid (to ship), 30 shipped, 40 received
    private static final int CLOSED = 0, UNPAID = 10, TO_SHIP = 20, SHIPPED = 30, DONE = 40;

    static void register(StandInServer server) {
        MallShop.onShop(server, "MallOrder/orderList", false, MallOrders::list);
        MallShop.onShop(server, "MallOrder/orderSearchSeller", false, MallOrders::search);
        onOrder(server, "MallOrder/orderInfo", (request, user, shop, o) -> StandInServer.ok(view(request.server, o)));
        onOrder(server, "MallOrder/orderDel", MallOrders::delete);
        onOrder(server, "MallOrder/sellerRemind", (request, user, shop, o) -> remind(o, SHIPPED, "seller_remind_time", "订单未发货，无需提醒收货", "今天已经提醒过买家收货了"));
        onOrder(server, "MallEvaluate/sellerRemind", (request, user, shop, o) -> remind(o, 50, "evaluate_remind_time", "该订单无需提醒评价", "今天已经提醒过买家评价了"));
        onOrder(server, "MallOrder/editOrder", MallOrders::editPrice);
        onOrder(server, "MallOrder/waitShipping", MallOrders::waitShipping);
        server.on("MallOrder/getShippingType", MallOrders::shippingType);
        onOrder(server, "MallOrder/sellerShipping", MallOrders::ship);
        MallShop.onEntry(server, "MallOrder/sellerEditShipping", false, MallOrders::ownShipping, "包裹不存在", MallOrders::editShipping);
        onOrder(server, "MallOrder/packageList", MallOrders::packages);
        MallShop.onEntry(server, "MallOrder/packageInfo", false, MallOrders::ownShipping, "包裹不存在",
                (request, user, shop, s) -> StandInServer.ok(packageView(request.server, s, true)));
        server.on("Order/get_express", request -> couriers(request.server));
        server.on("autonumber/auto", MallOrders::courierOfNumber);
    }

    /** Routes to an endpoint on the shop's order named by order_id. */
    private static void onOrder(StandInServer server, String key, MallShop.EntryEndpoint endpoint) {
        MallShop.onEntry(server, key, false, MallOrders::order, "订单不存在", endpoint);
    }

    // ---- orders ----

    private static List<JsonObject> shopOrders(StandInServer server, JsonObject shop) {
        List<JsonObject> out = Dashboard.select(server, "mall_orders", o -> num(o, "store_id") == num(shop, "store_id") && num(o, "seller_is_del") == 0);
        out.sort((a, b) -> Long.compare(Long.parseLong(str(b, "order_id")), Long.parseLong(str(a, "order_id"))));
        return out;
    }

    private static JsonObject order(StandInServer.Request request, JsonObject shop) {
        for (JsonObject o : shopOrders(request.server, shop)) {
            if (str(o, "order_id").equals(request.param("order_id"))) {
                return o;
            }
        }
        return null;
    }

    private static JsonArray goodsList(StandInServer server, JsonArray goods) {
        JsonArray out = new JsonArray();
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.addProperty("goods_image_url", url(server, str(g, "goods_image")));
            out.add(g);
        }
        return out;
    }

    /** An order as the seller's app reads it (group 2: the seller's side). */
    private static JsonObject view(StandInServer server, JsonObject o) {
        JsonObject v = o.deepCopy();
        v.addProperty("group", 2);
        v.add("goods_list", goodsList(server, o.getAsJsonArray("goods_list")));
        return v;
    }

    /** The list filter of a tab: 0 all, 10/20/30 that state, 50 received but not reviewed. */
    private static boolean inTab(JsonObject o, int status) {
        switch (status) {
            case 0:
                return true;
            case 50:
                return num(o, "order_status") == DONE && num(o, "evaluate_status") == 0;
            default:
                return num(o, "order_status") == status;
        }
    }

    /** One page (by max_id, the last order id shown) with order_list inside data and the counts at the root. */
    private static JsonObject page(StandInServer.Request request, JsonObject shop, List<JsonObject> matching) {
        long maxId = request.intParam("max_id", 0);
        JsonArray list = new JsonArray();
        for (JsonObject o : matching) {
            if ((maxId == 0 || Long.parseLong(str(o, "order_id")) < maxId) && list.size() < PAGE) {
                list.add(view(request.server, o));
            }
        }
        int waitSend = 0, waitConfirm = 0;
        for (JsonObject o : shopOrders(request.server, shop)) {
            waitSend += num(o, "order_status") == TO_SHIP ? 1 : 0;
            waitConfirm += num(o, "order_status") == SHIPPED ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.add("order_list", list);
        JsonObject reply = StandInServer.ok(data);
        reply.addProperty("wait_send_count", waitSend);
        reply.addProperty("wait_confirm_count", waitConfirm);
        return reply;
    }

    private static Object list(StandInServer.Request request, JsonObject user, JsonObject shop) {
        if (!"2".equals(request.param("group"))) {
            return StandInServer.fail(0, "身份错误");
        }
        int status = request.intParam("status", 0);
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject o : shopOrders(request.server, shop)) {
            if (inTab(o, status)) {
                matching.add(o);
            }
        }
        return page(request, shop, matching);
    }

    /**
     * Search by goods name (default), the receiver's phone or the order number, with the filters of the search
     * screen: status (also 1 finished, -1 closed), activity type (10 plain, 11 flash sale, 12 group buying,
     * 13 platform coupon, 14 discount) and after-sale (11 with, 10 without).
     */
    private static Object search(StandInServer.Request request, JsonObject user, JsonObject shop) {
        String type = request.param("search_type");
        String title = request.param("search_title").trim();
        int status = request.intParam("status", 0), orderType = request.intParam("order_type", 0);
        int returns = request.intParam("return_status", 0);
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject o : shopOrders(request.server, shop)) {
            boolean statusOk = status == 1 ? num(o, "order_status") == DONE
                    : status == -1 ? num(o, "order_status") == CLOSED : inTab(o, status);
            boolean typeOk;
            switch (orderType) {
                case 10:
                    typeOk = num(o, "has_seckill") + num(o, "has_tourdiy") + num(o, "has_platform_coupon") + num(o, "has_discount") == 0;
                    break;
                case 11:
                    typeOk = num(o, "has_seckill") == 1;
                    break;
                case 12:
                    typeOk = num(o, "has_tourdiy") == 1;
                    break;
                case 13:
                    typeOk = num(o, "has_platform_coupon") == 1;
                    break;
                case 14:
                    typeOk = num(o, "has_discount") == 1;
                    break;
                default:
                    typeOk = true;
            }
            boolean returnOk = returns == 0 || (returns == 11) == (num(o, "return_status") == 1);
            if (statusOk && typeOk && returnOk && (title.isEmpty() || matches(o, type, title))) {
                matching.add(o);
            }
        }
        return page(request, shop, matching);
    }

    private static boolean matches(JsonObject o, String type, String title) {
        if ("mobile".equals(type)) {
            return str(o.getAsJsonObject("logistical_info"), "reciver_mobile").contains(title);
        }
        if ("order_sn".equals(type)) {
            return str(o, "order_sn").contains(title);
        }
        for (JsonElement g : o.getAsJsonArray("goods_list")) {
            if (str(g.getAsJsonObject(), "goods_name").contains(title)) {
                return true;
            }
        }
        return false;
    }

    /** Only a closed order, or a finished one the buyer has reviewed, leaves the seller's list. */
    private static Object delete(StandInServer.Request request, JsonObject user, JsonObject shop, JsonObject o) {
        int status = num(o, "order_status");
        if (status != CLOSED && !(status == DONE && num(o, "evaluate_status") == 1)) {
            return StandInServer.fail(0, "当前订单状态不可删除");
        }
        o.addProperty("seller_is_del", 1);
        return StandInServer.ok(new JsonObject());
    }

    /** Reminds the buyer of an order in the tab (30: to receive it, 50: to review it), once a day (kept in field). */
    private static Object remind(JsonObject o, int tab, String field, String notDue, String reminded) {
        if (!inTab(o, tab)) {
            return StandInServer.fail(0, notDue);
        }
        if (o.has(field) && now() - o.get(field).getAsLong() < 86400) {
            return StandInServer.fail(0, reminded);
        }
        o.addProperty(field, now());
        return StandInServer.ok(new JsonObject());
    }

    /** A new goods price and freight for an order not paid yet; the amount to pay follows. */
    private static Object editPrice(StandInServer.Request request, JsonObject user, JsonObject shop, JsonObject o) {
        if (num(o, "order_status") != UNPAID) {
            return StandInServer.fail(0, "只有待付款的订单可以修改价格");
        }
        if (num(o, "has_platform_coupon") == 1) {
            return StandInServer.fail(0, "平台优惠券订单，无法进行价格修改操作");
        }
        int price = cents(request.param("total_price")), fee = cents(request.param("delivery_fee"));
        if (price <= 0) {
            return StandInServer.fail(0, "商品价格须大于0");
        }
        if (fee < 0) {
            return StandInServer.fail(0, "运费填写有误");
        }
        o.addProperty("total_price", yuan(price));
        o.addProperty("delivery_fee", yuan(fee));
        o.addProperty("total_amount", yuan(price + fee));
        return StandInServer.ok(new JsonObject(), "修改成功");
    }

    // ---- shipping ----

    private static List<JsonObject> unshipped(JsonObject o) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("goods_list")) {
            if (num(e.getAsJsonObject(), "shipping_id") == 0) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static Object waitShipping(StandInServer.Request request, JsonObject user, JsonObject shop, JsonObject o) {
        if (num(o, "order_status") != TO_SHIP) {
            return StandInServer.fail(0, "订单不是待发货状态");
        }
        JsonArray goods = new JsonArray();
        unshipped(o).forEach(goods::add);
        JsonObject data = new JsonObject();
        data.add("goods_list", goodsList(request.server, goods));
        return StandInServer.ok(data);
    }

    /** How the goods go out: the shipping way set on the (first) goods item, express (1) if none. */
    private static Object shippingType(StandInServer.Request request) {
        int type = 1;
        for (String id : request.param("goods_ids").split(",")) {
            for (JsonElement e : Dashboard.list(request.server, "mall_goods")) {
                for (JsonObject spec : MallMarketing.specs(e.getAsJsonObject())) {
                    if (str(spec, "goods_id").equals(id.trim()) && num(e.getAsJsonObject(), "shipping_type") > 0) {
                        type = num(e.getAsJsonObject(), "shipping_type");
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("shipping_type", type);
        JsonObject reply = StandInServer.ok(data);
        reply.addProperty("shipping_type", type);
        return reply;
    }

    private static JsonObject courier(StandInServer server, String id) {
        return id.isEmpty() ? null : find(server, "expresses", "id", id);
    }

    /** Checks the way-specific fields of a shipment into it: the fault, or null. */
    private static String details(StandInServer.Request request, int type, JsonObject into) {
        switch (type) {
            case 1:
                JsonObject courier = courier(request.server, request.param("shipping_express_id"));
                if (courier == null) {
                    return "请选择物流公司";
                }
                if (request.param("shipping_code").trim().isEmpty()) {
                    return "请填写快递单号";
                }
                into.addProperty("shipping_express_id", num(courier, "id"));
                into.addProperty("shipping_code", request.param("shipping_code").trim());
                return null;
            case 2:
                if (request.param("flight_num").trim().isEmpty() || request.param("shipping_code").trim().isEmpty()) {
                    return "请填写航班号和提货号";
                }
                into.addProperty("flight_num", request.param("flight_num").trim());
                into.addProperty("shipping_code", request.param("shipping_code").trim());
                return null;
            case 3:
                into.addProperty("phone", request.param("phone").trim());
                return null;
            case 4:
                if (request.param("phone").trim().isEmpty()) {
                    return "请填写联系方式";
                }
                into.addProperty("phone", request.param("phone").trim());
                into.addProperty("flight_num", request.param("flight_num").trim());
                into.addProperty("shipping_code", request.param("shipping_code").trim());
                return null;
            default:
                return "请选择物流方式";
        }
    }

    /** Ships some goods of a paid order as one package; with every goods item out the order is shipped (30). */
    private static Object ship(StandInServer.Request request, JsonObject user, JsonObject shop, JsonObject o) {
        if (num(o, "order_status") != TO_SHIP) {
            return StandInServer.fail(0, "订单不是待发货状态");
        }
        Set<String> ids = new TreeSet<>(Dashboard.splitIds(request.param("goods_ids")));
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : unshipped(o)) {
            if (ids.contains(str(g, "goods_id"))) {
                goods.add(g);
            }
        }
        if (ids.isEmpty() || goods.size() != ids.size()) {
            return StandInServer.fail(0, "请选择待发货的商品");
        }
        JsonObject shipping = new JsonObject();
        int type = request.intParam("shipping_type", 0);
        String error = details(request, type, shipping);
        if (error != null) {
            return StandInServer.fail(0, error);
        }
        JsonArray all = Dashboard.list(request.server, "mall_shippings");
        int id = Dashboard.nextId(all, "shipping_id", 9001);
        shipping.addProperty("shipping_id", id);
        shipping.addProperty("order_id", str(o, "order_id"));
        shipping.addProperty("shipping_type", type);
        shipping.addProperty("goods_ids", String.join(",", ids));
        shipping.addProperty("shipping_time", now());
        JsonArray traces = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("AcceptTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        first.addProperty("AcceptStation", "商家已发货");
        traces.add(first);
        shipping.add("traces", traces);
        all.add(shipping);
        for (JsonObject g : goods) {
            g.addProperty("shipping_id", id);
        }
        o.addProperty("shipping_count", num(o, "shipping_count") + 1);
        o.addProperty("shipping_time", now());
        if (unshipped(o).isEmpty()) {
            o.addProperty("order_status", SHIPPED);
        }
        return StandInServer.ok(new JsonObject(), "发货成功");
    }

    private static JsonObject ownShipping(StandInServer.Request request, JsonObject shop) {
        JsonObject s = find(request.server, "mall_shippings", "shipping_id", request.param("shipping_id"));
        if (s == null) {
            return null;
        }
        for (JsonObject o : shopOrders(request.server, shop)) {
            if (str(o, "order_id").equals(str(s, "order_id"))) {
                return s;
            }
        }
        return null;
    }

    /** Corrects the courier and waybill number of an express package. */
    private static Object editShipping(StandInServer.Request request, JsonObject user, JsonObject shop, JsonObject s) {
        if (num(s, "shipping_type") != 1) {
            return StandInServer.fail(0, "只有快递包裹可以修改单号");
        }
        JsonObject changed = new JsonObject();
        String error = details(request, 1, changed);
        if (error != null) {
            return StandInServer.fail(0, error);
        }
        for (String field : changed.keySet()) {
            s.add(field, changed.get(field));
        }
        return StandInServer.ok(new JsonObject(), "修改成功");
    }

    // ---- packages ----

    private static JsonObject packageView(StandInServer server, JsonObject s, boolean withTraces) {
        JsonObject v = new JsonObject();
        for (String field : new String[]{"order_id", "shipping_code", "flight_num", "phone"}) {
            v.addProperty(field, str(s, field));
        }
        v.addProperty("shipping_id", str(s, "shipping_id"));
        v.addProperty("shipping_type", num(s, "shipping_type"));
        v.addProperty("shipping_time", s.get("shipping_time").getAsLong());
        JsonObject courier = courier(server, str(s, "shipping_express_id"));
        if (courier != null) {
            v.addProperty("shipping_express_id", str(courier, "id"));
            v.addProperty("express_name", str(courier, "e_name"));
            v.add("express", courier);
        }
        JsonArray goods = new JsonArray();
        JsonObject order = find(server, "mall_orders", "order_id", str(s, "order_id"));
        for (JsonElement e : order.getAsJsonArray("goods_list")) {
            if (num(e.getAsJsonObject(), "shipping_id") == num(s, "shipping_id")) {
                goods.add(e);
            }
        }
        v.add("goods_list", goodsList(server, goods));
        if (withTraces) {
            JsonObject info = new JsonObject();
            JsonArray traces = s.has("traces") ? s.getAsJsonArray("traces") : new JsonArray();
            info.addProperty("State", traces.size() == 0 ? "0" : "2");
            info.add("Traces", traces);
            v.add("logistics_info", info);
        }
        return v;
    }

    private static Object packages(StandInServer.Request request, JsonObject user, JsonObject shop, JsonObject o) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Dashboard.list(request.server, "mall_shippings")) {
            if (str(e.getAsJsonObject(), "order_id").equals(str(o, "order_id"))) {
                out.add(packageView(request.server, e.getAsJsonObject(), false));
            }
        }
        return StandInServer.ok(out);
    }


    // ---- couriers ----

    /** The couriers, as a bare array. */
    private static Object couriers(StandInServer server) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Dashboard.list(server, "expresses")) {
            out.add(Dashboard.copyWithout(e.getAsJsonObject(), "num_prefixes"));
        }
        return out;
    }

    /** kuaidi100's auto-detect: the couriers whose waybill numbers start like this one ([{comCode}]), longest prefix first. */
    private static Object courierOfNumber(StandInServer.Request request) {
        String number = request.param("num").trim().toUpperCase(Locale.ROOT);
        JsonObject best = null;
        int bestLength = 0;
        for (JsonElement e : Dashboard.list(request.server, "expresses")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement prefix : c.getAsJsonArray("num_prefixes")) {
                String p = prefix.getAsString();
                if (number.startsWith(p) && p.length() > bestLength) {
                    best = c;
                    bestLength = p.length();
                }
            }
        }
        JsonArray out = new JsonArray();
        if (best != null) {
            JsonObject match = new JsonObject();
            match.addProperty("comCode", str(best, "e_code"));
            match.addProperty("name", str(best, "e_name"));
            out.add(match);
        }
        return out;
    }
}
