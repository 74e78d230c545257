/* Part of the server stand-in: the online shop's freight templates (MallFreight), and the small helpers the
   shop's marketing and order endpoints share (numbers, the shop's own entries, money in cents). */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.galvevia.stub.server.Dashboard.find;
import static com.galvevia.stub.server.Dashboard.nextId;
import static com.galvevia.stub.server.Dashboard.now;
import static com.galvevia.stub.server.Dashboard.str;

final class Freight {
    private Freight() {
    }

    static void register(StandInServer server) {
        MallShop.onShop(server, "MallFreight/getList4Store", false, Freight::list);
        MallShop.onShop(server, "MallFreight/getList4Goods", false, Freight::list);
        MallShop.onEntry(server, "MallFreight/del", false, Freight::own, "运费模板不存在", Freight::delete);
        MallShop.onEntry(server, "MallFreight/postForm", false, Freight::own, "运费模板不存在",
                (request, user, shop, t) -> StandInServer.ok(view(request.server, t)));
        MallShop.onShop(server, "MallFreight/addSubmit", false, (request, user, shop) -> save(request, shop, false));
        MallShop.onShop(server, "MallFreight/editSubmit", false, (request, user, shop) -> save(request, shop, true));
    }

    // ---- shared helpers of the shop's endpoints ----

    /** A field as a number; 0 when it is missing or not a number. */
    static int num(JsonObject o, String field) {
        return (int) PurchaseOrders.num(o, field);
    }

    /** The entry of a list whose field (as text) is the value, when it is the shop's; else null. */
    static JsonObject ownEntry(StandInServer server, JsonObject shop, String name, String field, String value) {
        JsonObject o = find(server, name, field, value);
        return o != null && num(o, "store_id") == num(shop, "store_id") ? o : null;
    }

    /** Yuan as typed ("12", "9.5") to cents; -1 when it is not a non-negative amount. */
    static int cents(String yuan) {
        try {
            BigDecimal value = new BigDecimal(yuan.trim());
            return value.signum() < 0 ? -1 : value.movePointRight(2).setScale(0, RoundingMode.HALF_UP).intValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    static int positive(String text) {
        try {
            int n = Integer.parseInt(text.trim());
            return n > 0 ? n : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // ---- freight templates ----

    /** The platform's default template (store 0) first, then the shop's own, each with its goods count. */
    private static Object list(StandInServer.Request request, JsonObject user, JsonObject shop) {
        JsonArray out = new JsonArray();
        for (int storeId : new int[]{0, num(shop, "store_id")}) {
            for (JsonObject t : Dashboard.select(request.server, "freight_templates", x -> num(x, "store_id") == storeId)) {
                out.add(view(request.server, t));
            }
        }
        return StandInServer.ok(out);
    }

    private static JsonObject own(StandInServer.Request request, JsonObject shop) {
        return ownEntry(request.server, shop, "freight_templates", "freight_id", request.param("freight_id"));
    }

    private static Object delete(StandInServer.Request request, JsonObject user, JsonObject shop, JsonObject t) {
        if (goodsCount(request.server, num(t, "freight_id")) > 0) {
            return StandInServer.fail(0, "该运费模板正在被商品使用，无法删除");
        }
        Dashboard.list(request.server, "freight_templates").remove(t);
        return StandInServer.ok(new JsonObject());
    }

    /** A new template (addSubmit) or the changed one (editSubmit), checked as the form is. */
    private static Object save(StandInServer.Request request, JsonObject shop, boolean edit) {
        JsonObject old = null;
        if (edit && (old = own(request, shop)) == null) {
            return StandInServer.fail(0, "运费模板不存在");
        }
        String title = request.param("title").trim();
        if (title.isEmpty()) {
            return StandInServer.fail(0, "请输入模板名称");
        }
        JsonObject t = new JsonObject();
        t.addProperty("title", title);
        boolean toPay = "1".equals(request.param("is_2pay"));
        t.addProperty("is_2pay", toPay ? 1 : 0);
        JsonArray subs = new JsonArray();
        if (!toPay) {
            String error = rule(request.param("num"), request.param("price"), request.param("add_num"), request.param("add_price"), t);
            if (error != null) {
                return StandInServer.fail(0, "默认运费" + error);
            }
            JsonArray sent;
            try {
                String json = request.param("sub_list");
                sent = json.isEmpty() ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
            } catch (RuntimeException e) {
                return StandInServer.fail(0, "指定地区运费格式错误");
            }
            Set<String> used = new HashSet<>();
            int subId = 1;
            for (JsonElement e : sent) {
                JsonObject s = e.getAsJsonObject();
                JsonObject sub = new JsonObject();
                List<String> ids = Dashboard.splitIds(str(s, "area_ids"));
                if (ids.isEmpty()) {
                    return StandInServer.fail(0, "请为指定地区运费选择地区");
                }
                for (String id : ids) {
                    if (areaName(request.server, id) == null) {
                        return StandInServer.fail(0, "地区不存在：" + id);
                    }
                    if (!used.add(id)) {
                        return StandInServer.fail(0, "同一地区不能设置两次运费");
                    }
                }
                error = rule(str(s, "num"), str(s, "price"), str(s, "add_num"), str(s, "add_price"), sub);
                if (error != null) {
                    return StandInServer.fail(0, "指定地区运费" + error);
                }
                sub.addProperty("sub_id", subId++);
                sub.addProperty("area_ids", String.join(",", ids));
                subs.add(sub);
            }
        }
        t.add("sub_list", subs);
        JsonArray all = Dashboard.list(request.server, "freight_templates");
        if (edit) {
            for (String field : t.keySet()) {
                old.add(field, t.get(field));
            }
            if (toPay) {
                for (String field : new String[]{"num", "price", "add_num", "add_price"}) {
                    old.remove(field);
                }
            }
            return StandInServer.ok(new JsonObject());
        }
        t.addProperty("freight_id", nextId(all, "freight_id", 801));
        t.addProperty("store_id", num(shop, "store_id"));
        t.addProperty("dateline", now());
        all.add(t);
        JsonObject data = new JsonObject();
        data.addProperty("freight_id", num(t, "freight_id"));
        return StandInServer.ok(data);
    }

    /** Checks one rule (first count, its price, added count, its price) into the target; the fault or null. */
    private static String rule(String num, String price, String addNum, String addPrice, JsonObject into) {
        int n = positive(num), an = positive(addNum), p = cents(price), ap = cents(addPrice);
        if (n < 0 || an < 0) {
            return "的件数须为正整数";
        }
        if (p < 0 || ap < 0) {
            return "的金额填写有误";
        }
        into.addProperty("num", String.valueOf(n));
        into.addProperty("price", String.valueOf(p));
        into.addProperty("add_num", String.valueOf(an));
        into.addProperty("add_price", String.valueOf(ap));
        return null;
    }

    /** The title of an area anywhere in the area tree, or null. */
    static String areaName(StandInServer server, String id) {
        return areaName(Dashboard.list(server, "areas"), id);
    }

    private static String areaName(JsonArray areas, String id) {
        for (JsonElement e : areas) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "area_id").equals(id)) {
                return str(a, "title");
            }
            if (a.has("children")) {
                String found = areaName(a.getAsJsonArray("children"), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int goodsCount(StandInServer server, int freightId) {
        return Dashboard.select(server, "mall_goods", g -> num(g, "freight_id") == freightId).size();
    }

    /** A template as the app reads it: prices also in yuan, the areas' names, the goods that use it. */
    private static JsonObject view(StandInServer server, JsonObject t) {
        JsonObject v = rule(t.deepCopy());
        v.addProperty("count_goods", goodsCount(server, num(t, "freight_id")));
        JsonArray subs = new JsonArray();
        if (t.has("sub_list")) {
            for (JsonElement e : t.getAsJsonArray("sub_list")) {
                JsonObject s = rule(e.getAsJsonObject().deepCopy());
                List<String> names = new ArrayList<>();
                for (String id : Dashboard.splitIds(str(s, "area_ids"))) {
                    names.add(areaName(server, id));
                }
                s.addProperty("area_names", String.join(",", names));
                s.addProperty("freight_id", num(t, "freight_id"));
                subs.add(s);
            }
        }
        v.add("sub_list", subs);
        return v;
    }

    private static JsonObject rule(JsonObject r) {
        if (r.has("price")) {
            r.addProperty("price_format", yuan(num(r, "price")));
            r.addProperty("add_price_format", yuan(num(r, "add_price")));
        }
        return r;
    }
}
