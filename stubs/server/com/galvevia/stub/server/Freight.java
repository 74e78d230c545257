/* Part of the server stand-in: the online shop's freight templates (MallFreight), and the small helpers the
   shop's marketing and order endpoints share (the caller's shop, money in cents, lists of the data). */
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

final class Freight {
    private Freight() {
    }

    static void register(StandInServer server) {
        server.on("MallFreight/getList4Store", Freight::list);
        server.on("MallFreight/getList4Goods", Freight::list);
        server.on("MallFreight/del", Freight::delete);
        server.on("MallFreight/postForm", Freight::form);
        server.on("MallFreight/addSubmit", request -> save(request, false));
        server.on("MallFreight/editSubmit", request -> save(request, true));
    }

    // ---- shared helpers of the shop's endpoints ----

    static JsonArray section(StandInServer server, String name) {
        if (!server.data().has(name)) {
            server.data().add(name, new JsonArray());
        }
        return server.data().getAsJsonArray(name);
    }

    static JsonObject find(StandInServer server, String name, String field, String value) {
        for (JsonElement e : section(server, name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static int num(JsonObject o, String field) {
        try {
            return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The caller's open shop, or null (no login or no shop). */
    static JsonObject shop(StandInServer.Request request) {
        JsonObject user = request.user();
        return user == null ? null : find(request.server, "mall_stores", "uid", user.get("uid").getAsString());
    }

    static JsonObject noShop(StandInServer.Request request) {
        return StandInServer.fail(0, request.user() == null ? "请先登录" : "您还没有开通店铺");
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

    static int nextId(JsonArray list, String field, int first) {
        int max = first - 1;
        for (JsonElement e : list) {
            max = Math.max(max, num(e.getAsJsonObject(), field));
        }
        return max + 1;
    }

    // ---- freight templates ----

    /** The platform's default template (store 0) first, then the shop's own, each with its goods count. */
    private static Object list(StandInServer.Request request) {
        JsonObject shop = shop(request);
        if (shop == null) {
            return noShop(request);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : section(request.server, "freight_templates")) {
            JsonObject t = e.getAsJsonObject();
            if (num(t, "store_id") == 0) {
                out.add(view(request.server, t));
            }
        }
        for (JsonElement e : section(request.server, "freight_templates")) {
            JsonObject t = e.getAsJsonObject();
            if (num(t, "store_id") == num(shop, "store_id")) {
                out.add(view(request.server, t));
            }
        }
        return StandInServer.ok(out);
    }

    private static JsonObject own(StandInServer.Request request, JsonObject shop) {
        JsonObject t = find(request.server, "freight_templates", "freight_id", request.param("freight_id"));
        return t != null && num(t, "store_id") == num(shop, "store_id") ? t : null;
    }

    private static Object delete(StandInServer.Request request) {
        JsonObject shop = shop(request);
        if (shop == null) {
            return noShop(request);
        }
        JsonObject t = own(request, shop);
        if (t == null) {
            return StandInServer.fail(0, "运费模板不存在");
        }
        if (goodsCount(request.server, num(t, "freight_id")) > 0) {
            return StandInServer.fail(0, "该运费模板正在被商品使用，无法删除");
        }
        section(request.server, "freight_templates").remove(t);
        return StandInServer.ok(new JsonObject());
    }

    private static Object form(StandInServer.Request request) {
        JsonObject shop = shop(request);
        if (shop == null) {
            return noShop(request);
        }
        JsonObject t = own(request, shop);
        return t == null ? StandInServer.fail(0, "运费模板不存在") : StandInServer.ok(view(request.server, t));
    }

    /** A new template (addSubmit) or the changed one (editSubmit), checked as the form is. */
    private static Object save(StandInServer.Request request, boolean edit) {
        JsonObject shop = shop(request);
        if (shop == null) {
            return noShop(request);
        }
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
                List<String> ids = areaIds(str(s, "area_ids"));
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
        JsonArray all = section(request.server, "freight_templates");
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

    private static List<String> areaIds(String ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    /** The title of an area anywhere in the area tree, or null. */
    static String areaName(StandInServer server, String id) {
        return areaName(section(server, "areas"), id);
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
        int count = 0;
        for (JsonElement e : section(server, "mall_goods")) {
            if (num(e.getAsJsonObject(), "freight_id") == freightId) {
                count++;
            }
        }
        return count;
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
                for (String id : areaIds(str(s, "area_ids"))) {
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
