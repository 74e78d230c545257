/* Part of the server stand-in: the purchasing market's catalog (categories, product search, subjects,
 * product detail, group-buy share pictures) and the suppliers' shop homes. */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.galvevia.stub.server.Dashboard.copyWithout;
import static com.galvevia.stub.server.Dashboard.find;
import static com.galvevia.stub.server.Dashboard.intOf;
import static com.galvevia.stub.server.Dashboard.list;
import static com.galvevia.stub.server.Dashboard.select;
import static com.galvevia.stub.server.Dashboard.str;
import static com.galvevia.stub.server.Dashboard.url;

final class Market {
    private Market() {
    }

    static final int PAGE_SIZE = 10;

    static void register(StandInServer server) {
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : list(server, "market_products")) {
            JsonObject tourdiy = e.getAsJsonObject().getAsJsonObject("tourdiy_info");
            // A group buy's end is kept in the data as the hours it still runs from the server's start.
            if (tourdiy != null && tourdiy.has("hours_left")) {
                tourdiy.addProperty("tourdiy_time", now + tourdiy.remove("hours_left").getAsLong() * 3600);
            }
        }
        server.on("v5:marketCategory/index", Market::categories);
        server.on("v5:MarketProduct/search", Market::search);
        server.on("v5:MarketIndex/getSubjectProduct", Market::subject);
        server.on("v5:MarketProduct/detail", Market::detail);
        server.on("v5:MarketActivityTourdiy/share", Market::share);
        server.on("v5:Store/storeDetail", Market::storeDetail);
        server.on("v5:Store/storeNavigationDetail", Market::storeNavigation);
    }

    // ---- catalog helpers, shared with MarketOrder ----

    static BigDecimal decimal(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static JsonObject product(StandInServer server, int productId) {
        JsonObject p = find(server, "market_products", "product_id", productId);
        return p != null && intOf(p, "product_state") == 1 ? p : null;
    }

    static JsonObject spec(JsonObject product, int specId) {
        for (JsonElement e : product.getAsJsonArray("specs")) {
            if (intOf(e.getAsJsonObject(), "spec_id") == specId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject store(StandInServer server, int storeId) {
        return find(server, "market_stores", "market_store_id", storeId);
    }

    /** The wholesale price of a spec for a quantity: the tier the quantity falls in, null below the first tier. */
    static String tierPrice(JsonObject spec, long num) {
        for (JsonElement e : spec.getAsJsonArray("quantity")) {
            JsonObject tier = e.getAsJsonObject();
            int to = intOf(tier, "quantity_to");
            if (num >= intOf(tier, "quantity_from") && (to == 0 || num <= to)) {
                return str(tier, "price_format");
            }
        }
        return null;
    }

    /** A running group buy of the product (its end not passed), or null. */
    static JsonObject tourdiy(JsonObject product) {
        JsonObject t = product.getAsJsonObject("tourdiy_info");
        boolean on = product.has("is_tourdiy") && product.get("is_tourdiy").getAsBoolean();
        return on && t != null && t.get("tourdiy_time").getAsLong() > System.currentTimeMillis() / 1000 ? t : null;
    }

    static JsonObject tourdiyProduct(StandInServer server, int tourdiyId) {
        return find(server, "market_products", p -> intOf(p, "product_state") == 1 && tourdiy(p) != null && intOf(tourdiy(p), "tourdiy_id") == tourdiyId);
    }

    /** A product as lists show it: full image URLs, without its specs and content. */
    static JsonObject productView(StandInServer server, JsonObject p) {
        JsonObject v = copyWithout(p, "specs", "content");
        v.addProperty("cover_id_format", url(server, str(p, "cover_id_format")));
        v.addProperty("video_id_format", str(p, "video_id_format"));
        v.addProperty("video_cover_id_format", str(p, "video_cover_id_format"));
        JsonObject t = tourdiy(p);
        v.addProperty("is_tourdiy", t != null);
        if (t == null) {
            v.remove("tourdiy_info");
        }
        return v;
    }

    static JsonObject specView(JsonObject product, JsonObject spec) {
        JsonObject v = spec.deepCopy();
        v.add("product_id", product.get("product_id"));
        v.addProperty("price_format", str(spec.getAsJsonArray("quantity").get(0).getAsJsonObject(), "price_format"));
        v.addProperty("purchase_rebate_price_format", str(product, "purchase_rebate_price_format"));
        return v;
    }

    /** A supplier as the app's MarketStore reads it (its navigation and bank account left out). */
    static JsonObject storeView(StandInServer server, JsonObject store) {
        JsonObject v = copyWithout(store, "navigation", "transfer_bank");
        v.addProperty("logo_img_url", url(server, str(store, "logo_img_url")));
        v.addProperty("back_img_url", url(server, str(store, "back_img_url")));
        v.addProperty("service_phone", str(store, "service_phone"));
        return v;
    }

    static JsonArray page(List<JsonObject> all, int page, StandInServer server) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            out.add(productView(server, all.get(i)));
        }
        return out;
    }

    static List<JsonObject> onSale(StandInServer server) {
        return select(server, "market_products", p -> intOf(p, "product_state") == 1);
    }

    /** Default order (newest first), by sales, or by price ("asc"/"desc"). */
    static void sort(List<JsonObject> products, String type, String order) {
        if ("sale_num".equals(type)) {
            products.sort(Comparator.comparingInt((JsonObject p) -> intOf(p, "sale_num")).reversed());
        } else if ("price".equals(type)) {
            Comparator<JsonObject> byPrice = Comparator.comparing(p -> decimal(str(p, "spec_price_format")));
            products.sort("desc".equals(order) ? byPrice.reversed() : byPrice);
        } else {
            products.sort(Comparator.comparing((JsonObject p) -> str(p, "dateline")).reversed());
        }
    }

    // ---- endpoints ----

    private static Object categories(StandInServer.Request request) {
        JsonArray out = request.server.data().getAsJsonArray("market_categories").deepCopy();
        for (JsonElement first : out) {
            for (JsonElement second : first.getAsJsonObject().getAsJsonArray("children")) {
                JsonObject s = second.getAsJsonObject();
                s.addProperty("image", url(request.server, str(s, "image")));
                for (JsonElement third : s.getAsJsonArray("children")) {
                    third.getAsJsonObject().addProperty("image", url(request.server, str(third.getAsJsonObject(), "image")));
                }
            }
        }
        return StandInServer.ok(out);
    }

    /** Products by title, category, supplier, shipping origin, price range and batch size, sorted and paged. */
    private static Object search(StandInServer.Request request) {
        String title = request.param("search_title").trim().toLowerCase(Locale.ROOT);
        int storeId = request.intParam("market_store_id", 0);
        int supply = request.intParam("search_supply", 0);
        BigDecimal from = request.param("search_price_from").isEmpty() ? null : decimal(request.param("search_price_from"));
        BigDecimal to = request.param("search_price_to").isEmpty() ? null : decimal(request.param("search_price_to"));
        int quantity = request.intParam("search_quantity", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : onSale(request.server)) {
            BigDecimal price = decimal(str(p, "spec_price_format"));
            boolean match = str(p, "product_name").toLowerCase(Locale.ROOT).contains(title)
                    && (storeId == 0 || intOf(p, "market_store_id") == storeId)
                    && (supply == 0 || intOf(p, "product_type") == supply)
                    && (from == null || price.compareTo(from) >= 0)
                    && (to == null || price.compareTo(to) <= 0)
                    && (quantity == 0 || minBatch(p) <= quantity);
            for (int level = 1; level <= 3; level++) {
                int cat = request.intParam("search_cat_id_" + level, 0);
                match &= cat == 0 || intOf(p, "cat_id_" + level) == cat;
            }
            if (match) {
                found.add(p);
            }
        }
        sort(found, request.param("search_type"), request.param("search_order"));
        return StandInServer.ok(page(found, Math.max(1, request.intParam("page", 1)), request.server));
    }

    /** The smallest quantity any spec of the product can be bought in. */
    private static int minBatch(JsonObject product) {
        int min = Integer.MAX_VALUE;
        for (JsonElement e : product.getAsJsonArray("specs")) {
            min = Math.min(min, intOf(e.getAsJsonObject().getAsJsonArray("quantity").get(0).getAsJsonObject(), "quantity_from"));
        }
        return min;
    }

    private static Object subject(StandInServer.Request request) {
        JsonObject subject = find(request.server, "market_subjects", "subject_id", request.intParam("subject_id", 0));
        if (subject == null) {
            return StandInServer.fail(0, "专题不存在");
        }
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement id : subject.getAsJsonArray("product_ids")) {
            JsonObject p = product(request.server, id.getAsInt());
            if (p != null) {
                products.add(p);
            }
        }
        JsonObject info = new JsonObject();
        info.add("subject_id", subject.get("subject_id"));
        info.addProperty("img_url", url(request.server, str(subject, "img_url")));
        JsonObject data = new JsonObject();
        data.add("subject_info", info);
        data.add("product_list", page(products, Math.max(1, request.intParam("page", 1)), request.server));
        return StandInServer.ok(data);
    }

    /** The caller's default delivery address (else the first), or an empty one. */
    static JsonObject defaultAddress(StandInServer server, JsonObject user) {
        JsonObject first = null;
        for (JsonElement e : list(server, "addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (user != null && intOf(a, "uid") == intOf(user, "uid")) {
                if (intOf(a, "is_default") == 1) {
                    return a;
                }
                first = first == null ? a : first;
            }
        }
        return first == null ? new JsonObject() : first;
    }

    private static Object detail(StandInServer.Request request) {
        JsonObject p = product(request.server, request.intParam("product_id", 0));
        if (p == null) {
            return StandInServer.fail(0, "商品不存在或已下架");
        }
        JsonObject store = store(request.server, intOf(p, "market_store_id"));
        JsonObject data = new JsonObject();
        data.add("product", productView(request.server, p));
        JsonArray specs = new JsonArray();
        for (JsonElement s : p.getAsJsonArray("specs")) {
            specs.add(specView(p, s.getAsJsonObject()));
        }
        data.add("spec", specs);
        data.add("default_spec", specs.get(0));
        data.add("market_store", storeView(request.server, store));
        data.add("address", defaultAddress(request.server, request.user()));
        JsonObject rewards = request.server.data().getAsJsonObject("market_purchase_rewards");
        if (rewards != null && !(("," + str(rewards, "shield_market_store_ids") + ",").contains("," + intOf(p, "market_store_id") + ","))) {
            data.add("purchase_info", rewards);
        }
        JsonObject t = tourdiy(p);
        data.addProperty("is_tourdiy", t != null);
        if (t != null) {
            data.add("tourdiy_info", t);
        }
        data.addProperty("is_show_danger_text", intOf(p, "storage") < 50 ? "库存紧张，请尽快下单" : "");
        JsonObject content = p.getAsJsonObject("content");
        JsonObject c = new JsonObject();
        c.add("product_id", p.get("product_id"));
        c.add("product_body", content.get("product_body"));
        JsonArray pictures = urls(request.server, content.getAsJsonArray("attach"));
        JsonArray body = urls(request.server, content.getAsJsonArray("body_attach"));
        c.add("product_attach_ids_attach", pictures);
        c.add("product_attach_ids_format", pictures);
        c.add("product_body_attach_ids_attach", body);
        c.add("product_body_attach_ids_format", body);
        JsonArray attachList = new JsonArray();
        for (int i = 0; i < body.size(); i++) {
            JsonObject attach = new JsonObject();
            attach.addProperty("attach_id", intOf(p, "product_id") * 100 + i + 1);
            attach.add("attach_url", body.get(i));
            attach.add("attach_middle", body.get(i));
            attach.addProperty("width", 750);
            attach.addProperty("height", 750);
            attachList.add(attach);
        }
        c.add("product_body_attach_list", attachList);
        data.add("content", c);
        return StandInServer.ok(data);
    }

    private static JsonArray urls(StandInServer server, JsonArray paths) {
        JsonArray out = new JsonArray();
        for (JsonElement path : paths) {
            out.add(url(server, path.getAsString()));
        }
        return out;
    }

    /** The share text of a running group buy, how far its price drops, and the pictures to choose from. */
    private static Object share(StandInServer.Request request) {
        JsonObject p = tourdiyProduct(request.server, request.intParam("tourdiy_id", 0));
        if (p == null) {
            return StandInServer.fail(0, "拼单活动不存在或已结束");
        }
        JsonObject t = tourdiy(p);
        BigDecimal normal = decimal(str(p, "spec_price_format"));
        BigDecimal group = decimal(str(t, "min_price_format"));
        int drop = normal.signum() == 0 ? 0 : BigDecimal.ONE.subtract(group.divide(normal, 2, BigDecimal.ROUND_HALF_UP)).movePointRight(2).intValue();
        JsonObject data = new JsonObject();
        data.addProperty("content", str(p, "product_name") + "，拼单价¥" + str(t, "min_price_format") + "起，"
                + intOf(t, "min_quantity_num") + str(p, "product_unit") + "起批，一起拼更划算！");
        data.addProperty("rate_word", drop + "%");
        JsonArray pictures = new JsonArray();
        pictures.add(url(request.server, str(p, "cover_id_format")));
        pictures.addAll(urls(request.server, p.getAsJsonObject("content").getAsJsonArray("attach")));
        data.add("product_url", pictures);
        return StandInServer.ok(data);
    }

    private static Object storeDetail(StandInServer.Request request) {
        JsonObject store = store(request.server, request.intParam("market_store_id", 0));
        if (store == null) {
            return StandInServer.fail(0, "店铺不存在");
        }
        JsonObject data = new JsonObject();
        data.add("store_info", storeView(request.server, store));
        data.add("store_navigation", store.getAsJsonArray("navigation"));
        return StandInServer.ok(data);
    }

    /** One tab of a shop home: its products (sorted, paged), its group-buy entries, or its page. */
    private static Object storeNavigation(StandInServer.Request request) {
        int navId = request.intParam("store_nav_id", 0);
        for (JsonElement s : list(request.server, "market_stores")) {
            JsonObject store = s.getAsJsonObject();
            for (JsonElement n : store.getAsJsonArray("navigation")) {
                JsonObject nav = n.getAsJsonObject();
                if (intOf(nav, "store_nav_id") == navId) {
                    return StandInServer.ok(navigationPage(request, store, nav));
                }
            }
        }
        return StandInServer.fail(0, "栏目不存在");
    }

    private static JsonObject navigationPage(StandInServer.Request request, JsonObject store, JsonObject nav) {
        int page = Math.max(1, request.intParam("page", 1));
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject p : onSale(request.server)) {
            if (intOf(p, "market_store_id") == intOf(store, "market_store_id")) {
                products.add(p);
            }
        }
        JsonObject data = new JsonObject();
        if (intOf(nav, "type") == 3) {
            sort(products, request.param("search_type"), request.param("search_order"));
            data.add("products", page(products, page, request.server));
        } else if (intOf(nav, "type") == 2) {
            JsonArray ads = new JsonArray();
            List<JsonObject> groupBuys = new ArrayList<>();
            for (JsonObject p : products) {
                if (tourdiy(p) != null) {
                    groupBuys.add(p);
                }
            }
            for (JsonElement e : page(groupBuys, page, request.server)) {
                JsonObject p = e.getAsJsonObject();
                JsonObject ad = new JsonObject();
                ad.add("id", p.getAsJsonObject("tourdiy_info").get("tourdiy_id"));
                ad.add("title", p.get("product_name"));
                ad.addProperty("type", "market_product");
                ad.addProperty("data", String.valueOf(intOf(p, "product_id")));
                ad.add("image_url", p.get("cover_id_format"));
                ads.add(ad);
            }
            data.add("tourdiy_slides", ads);
        } else {
            data.add("data", nav.get("data"));
        }
        return data;
    }
}
