/* Part of the server stand-in: the purchase list (进货单), group buys, confirming and creating purchase
 * orders (with the MD5 Ksort signature the app adds), paying them (a Ping++ charge is made; nothing is
 * paid) and bank transfers. Orders go to "market_orders", the list the purchase orders screens read. */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import static com.galvevia.stub.server.Dashboard.find;
import static com.galvevia.stub.server.Dashboard.intOf;
import static com.galvevia.stub.server.Dashboard.list;
import static com.galvevia.stub.server.Dashboard.money;
import static com.galvevia.stub.server.Dashboard.str;
import static com.galvevia.stub.server.Market.decimal;

final class MarketOrder {
    private MarketOrder() {
    }

    /** The secret that the app's MD5.createOrderEncryption shares with the server. */
    private static final String ORDER_SECRET = "YOUR_CREATE_ORDER_SECRET";

    static void register(StandInServer server) {
        server.onLoggedIn("v5:MarketPurchase/add", (request, user) -> savePurchase(request, user, false));
        server.onLoggedIn("v5:MarketPurchase/editor", (request, user) -> savePurchase(request, user, true));
        server.onLoggedIn("v5:MarketPurchase/lists", MarketOrder::purchaseList);
        server.onLoggedIn("v5:MarketPurchase/remove", MarketOrder::removePurchase);
        server.on("v5:MarketActivityTourdiy/index", MarketOrder::tourdiyIndex);
        server.on("v5:MarketActivityTourdiy/lists", MarketOrder::tourdiyList);
        server.on("v5:MarketActivityTourdiy/specLists", MarketOrder::tourdiySpecs);
        server.onLoggedIn("v5:MarketOrder/confirm", MarketOrder::confirm);
        server.onLoggedIn("v5:MarketOrder/create", (request, user) -> create(request, user, false));
        server.onLoggedIn("v5:MarketOrder/createTourdiy", (request, user) -> create(request, user, true));
        server.onLoggedIn("v5:MarketOrder/payForm", MarketOrder::payForm);
        server.onLoggedIn("v5:MarketOrder/paySubmit", MarketOrder::paySubmit);
        server.onLoggedIn("v5:MarketOrder/transferPay", MarketOrder::transferPay);
        server.onLoggedIn("v5:MarketOrder/doTransferPay", MarketOrder::doTransferPay);
    }

    /** One spec line of a purchase: the product, its spec, the quantity and its unit price. */
    private static final class Line {
        final JsonObject product;
        final JsonObject spec;
        final long num;
        String price;

        Line(JsonObject product, JsonObject spec, long num) {
            this.product = product;
            this.spec = spec;
            this.num = num;
        }

        BigDecimal amount() {
            return decimal(price).multiply(BigDecimal.valueOf(num));
        }
    }

    /** Checks a line against the batch tiers (or the group buy) and the stock, and sets its price; an error message or null. */
    private static String check(Line line, String sentPrice, JsonObject tourdiy) {
        if (line.spec == null) {
            return "商品规格不存在";
        }
        if (tourdiy != null) {
            if (line.num < intOf(tourdiy, "min_quantity_num")) {
                return "所购数量低于最低起批量";
            }
            if (line.num > intOf(line.spec, "activity_storage")) {
                return "拼单库存不足";
            }
            line.price = str(line.spec, "tourdiy_price_format");
        } else {
            line.price = Market.tierPrice(line.spec, line.num);
            if (line.price == null) {
                return "所购数量低于最低起批量";
            }
            if (line.num > intOf(line.spec, "spec_storage")) {
                return "库存不足";
            }
        }
        if (sentPrice != null && decimal(sentPrice).compareTo(decimal(line.price)) != 0) {
            return "商品价格已变动，请重新选择";
        }
        return null;
    }

    private static JsonArray parseArray(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static boolean removeIf(JsonArray array, Predicate<JsonObject> test) {
        boolean removed = false;
        for (Iterator<JsonElement> it = array.iterator(); it.hasNext(); ) {
            if (test.test(it.next().getAsJsonObject())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static long longOf(JsonObject o, String field) {
        try {
            return o.has(field) ? Long.parseLong(o.get(field).getAsString().trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The spec lines of one product from the app's [{spec_id, num, price}], checked; null when one fails (error[0] says why). */
    private static List<Line> lines(JsonObject product, JsonArray specs, JsonObject tourdiy, String[] error) {
        List<Line> out = new ArrayList<>();
        for (JsonElement e : specs) {
            JsonObject sent = e.getAsJsonObject();
            Line line = new Line(product, Market.spec(product, intOf(sent, "spec_id")), longOf(sent, "num"));
            error[0] = check(line, sent.has("price") ? sent.get("price").getAsString() : null, tourdiy);
            if (error[0] != null) {
                return null;
            }
            out.add(line);
        }
        if (out.isEmpty()) {
            error[0] = "请选择商品规格及起批数量";
            return null;
        }
        return out;
    }

    // ---- the purchase list ----

    private static Object savePurchase(StandInServer.Request request, JsonObject user, boolean replace) {
        JsonObject product = Market.product(request.server, request.intParam("product_id", 0));
        if (product == null) {
            return StandInServer.fail(0, "商品不存在或已下架");
        }
        String[] error = new String[1];
        List<Line> lines = lines(product, parseArray(request.param("spec_json")), null, error);
        if (lines == null) {
            return StandInServer.fail(0, error[0]);
        }
        JsonArray purchases = list(request.server, "market_purchases");
        int uid = intOf(user, "uid");
        if (replace) {
            removeIf(purchases, e -> intOf(e, "uid") == uid && intOf(e, "product_id") == intOf(product, "product_id"));
        }
        for (Line line : lines) {
            JsonObject entry = purchaseEntry(request.server, uid, intOf(line.spec, "spec_id"));
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("uid", uid);
                entry.add("product_id", product.get("product_id"));
                entry.add("spec_id", line.spec.get("spec_id"));
                entry.addProperty("num", 0);
                purchases.add(entry);
            }
            long num = entry.get("num").getAsLong() + line.num;
            if (num > intOf(line.spec, "spec_storage")) {
                return StandInServer.fail(0, "库存不足");
            }
            entry.addProperty("num", num);
            entry.addProperty("dateline", System.currentTimeMillis() / 1000);
        }
        return StandInServer.ok(new JsonObject());
    }

    private static JsonObject purchaseEntry(StandInServer server, int uid, int specId) {
        return find(server, "market_purchases", p -> intOf(p, "uid") == uid && intOf(p, "spec_id") == specId);
    }

    /** The caller's purchase list by supplier; state -1: off sale (失效), -2: short of stock (无货), 0: can be bought. */
    private static Object purchaseList(StandInServer.Request request, JsonObject user) {
        Map<Integer, JsonObject> stores = new LinkedHashMap<>();
        Map<Integer, JsonObject> products = new LinkedHashMap<>();
        for (JsonElement e : list(request.server, "market_purchases")) {
            JsonObject entry = e.getAsJsonObject();
            if (intOf(entry, "uid") != intOf(user, "uid")) {
                continue;
            }
            JsonObject product = find(request.server, "market_products", "product_id", intOf(entry, "product_id"));
            JsonObject spec = Market.spec(product, intOf(entry, "spec_id"));
            int storeId = intOf(product, "market_store_id");
            JsonObject group = stores.get(storeId);
            if (group == null) {
                JsonObject store = Market.store(request.server, storeId);
                JsonObject info = new JsonObject();
                info.addProperty("purchase_id", storeId);
                info.addProperty("market_store_id", storeId);
                info.add("market_store_name", store.get("market_store_name"));
                info.add("product_type", store.get("market_store_type"));
                info.add("seller_uid", store.get("seller_uid"));
                info.addProperty("has_limit_amount", intOf(store, "has_limit_amount"));
                info.addProperty("limit_amount_format", decimal(str(store, "limit_amount_format")).doubleValue());
                group = new JsonObject();
                group.add("purchase_market_store", info);
                group.add("products", new JsonArray());
                stores.put(storeId, group);
            }
            JsonObject row = products.get(intOf(product, "product_id"));
            boolean onSale = intOf(product, "product_state") == 1;
            if (row == null) {
                JsonObject purchaseProduct = new JsonObject();
                purchaseProduct.add("product_id", product.get("product_id"));
                purchaseProduct.add("product_name", product.get("product_name"));
                purchaseProduct.add("product_type", product.get("product_type"));
                purchaseProduct.addProperty("cover_id_format", Dashboard.url(request.server, str(product, "cover_id_format")));
                purchaseProduct.addProperty("state", onSale ? 0 : -1);
                row = new JsonObject();
                row.add("original_product", Market.productView(request.server, product));
                row.add("purchase_product", purchaseProduct);
                row.add("specs", new JsonArray());
                products.put(intOf(product, "product_id"), row);
                group.getAsJsonArray("products").add(row);
            }
            long num = entry.get("num").getAsLong();
            String price = Market.tierPrice(spec, num);
            JsonObject purchaseSpec = new JsonObject();
            purchaseSpec.add("spec_id", spec.get("spec_id"));
            purchaseSpec.add("spec_name", spec.get("spec_name"));
            purchaseSpec.addProperty("num", num);
            purchaseSpec.addProperty("price_format", price == null ? str(spec.getAsJsonArray("quantity").get(0).getAsJsonObject(), "price_format") : price);
            purchaseSpec.addProperty("state", !onSale ? -1 : price != null && num <= intOf(spec, "spec_storage") ? 0 : -2);
            JsonObject specs = new JsonObject();
            specs.add("original_spec", Market.specView(product, spec));
            specs.add("purchase_spec", purchaseSpec);
            row.getAsJsonArray("specs").add(specs);
        }
        JsonArray out = new JsonArray();
        stores.values().forEach(out::add);
        return StandInServer.ok(out);
    }

    private static Object removePurchase(StandInServer.Request request, JsonObject user) {
        List<String> ids = Arrays.asList(request.param("spec_ids").split(","));
        boolean removed = removeIf(list(request.server, "market_purchases"), e ->
                intOf(e, "uid") == intOf(user, "uid") && ids.contains(String.valueOf(intOf(e, "spec_id"))));
        return removed ? StandInServer.ok(new JsonObject()) : StandInServer.fail(0, "进货单中没有所选商品");
    }

    // ---- group buys ----

    private static Object tourdiyIndex(StandInServer.Request request) {
        JsonObject data = new JsonObject();
        data.add("slides", Dashboard.slides(request.server, "market_tourdiy"));
        return StandInServer.ok(data);
    }

    /** Running group buys: 1 newest first, 2 ending soonest, 3 nearest to its target. */
    private static Object tourdiyList(StandInServer.Request request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : Market.onSale(request.server)) {
            if (Market.tourdiy(p) != null) {
                found.add(p);
            }
        }
        int type = request.intParam("type", 1);
        if (type == 2) {
            found.sort((a, b) -> Long.compare(Market.tourdiy(a).get("tourdiy_time").getAsLong(), Market.tourdiy(b).get("tourdiy_time").getAsLong()));
        } else if (type == 3) {
            found.sort((a, b) -> Double.compare(Market.tourdiy(b).get("tourdiy_rate").getAsDouble(), Market.tourdiy(a).get("tourdiy_rate").getAsDouble()));
        } else {
            Market.sort(found, "default", "");
        }
        return StandInServer.ok(Market.page(found, Math.max(1, request.intParam("page", 1)), request.server));
    }

    /** A group buy's specs at the group price, with the minimum batch and the stock left for the group buy. */
    private static Object tourdiySpecs(StandInServer.Request request) {
        JsonObject product = Market.tourdiyProduct(request.server, request.intParam("tourdiy_id", 0));
        if (product == null || intOf(product, "product_id") != request.intParam("product_id", 0)) {
            return StandInServer.fail(0, "拼单活动不存在或已结束");
        }
        JsonObject tourdiy = Market.tourdiy(product);
        JsonArray out = new JsonArray();
        for (JsonElement e : product.getAsJsonArray("specs")) {
            JsonObject spec = Market.specView(product, e.getAsJsonObject());
            spec.addProperty("normal_price_format", str(spec, "price_format"));
            spec.add("price_format", spec.get("tourdiy_price_format"));
            spec.addProperty("quantity_num", intOf(tourdiy, "min_quantity_num"));
            spec.addProperty("real_activity_storage", intOf(spec, "activity_storage"));
            out.add(spec);
        }
        return StandInServer.ok(out);
    }

    // ---- confirm and create ----

    /** The lines of a purchase, by supplier (in the order they first come). */
    private static Map<Integer, List<Line>> byStore(List<Line> lines) {
        Map<Integer, List<Line>> out = new LinkedHashMap<>();
        for (Line line : lines) {
            out.computeIfAbsent(intOf(line.product, "market_store_id"), k -> new ArrayList<>()).add(line);
        }
        return out;
    }

    /** What the confirm screen shows: the supplier groups with their products and chosen specs. */
    private static Object confirm(StandInServer.Request request, JsonObject user) {
        String[] error = new String[1];
        List<Line> lines = new ArrayList<>();
        JsonObject tourdiy = null;
        if ("purchase".equals(request.param("operate_type"))) {
            for (String id : request.param("purchase_ids").split(",")) {
                JsonObject entry = id.trim().matches("\\d+") ? purchaseEntry(request.server, intOf(user, "uid"), Integer.parseInt(id.trim())) : null;
                if (entry == null) {
                    continue;
                }
                JsonObject product = Market.product(request.server, intOf(entry, "product_id"));
                Line line = new Line(product, product == null ? null : Market.spec(product, intOf(entry, "spec_id")), entry.get("num").getAsLong());
                error[0] = product == null ? "商品不存在或已下架" : check(line, null, null);
                if (error[0] != null) {
                    return StandInServer.fail(0, error[0]);
                }
                lines.add(line);
            }
            if (lines.isEmpty()) {
                return StandInServer.fail(0, "请选择商品");
            }
        } else {
            JsonObject product = Market.product(request.server, request.intParam("product_id", 0));
            if (product == null) {
                return StandInServer.fail(0, "商品不存在或已下架");
            }
            if (request.params.containsKey("activity_id")) {
                tourdiy = Market.tourdiy(product);
                if (tourdiy == null || intOf(tourdiy, "tourdiy_id") != request.intParam("activity_id", 0)) {
                    return StandInServer.fail(0, "拼单活动不存在或已结束");
                }
            }
            List<Line> productLines = lines(product, parseArray(request.param("spec_json")), tourdiy, error);
            if (productLines == null) {
                return StandInServer.fail(0, error[0]);
            }
            lines.addAll(productLines);
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<Integer, List<Line>> store : byStore(lines).entrySet()) {
            Map<Integer, JsonObject> products = new LinkedHashMap<>();
            for (Line line : store.getValue()) {
                JsonObject product = products.get(intOf(line.product, "product_id"));
                if (product == null) {
                    product = Market.productView(request.server, line.product);
                    if (!product.has("tourdiy_info")) {
                        product.add("tourdiy_info", new JsonObject());
                    }
                    product.add("specs", new JsonArray());
                    products.put(intOf(line.product, "product_id"), product);
                }
                JsonObject spec = Market.specView(line.product, line.spec);
                spec.addProperty("num", String.valueOf(line.num));
                if (tourdiy == null) {
                    spec.addProperty("price_format", line.price);
                }
                spec.addProperty("tourdiy_price_format", tourdiy == null ? line.price : str(line.spec, "tourdiy_price_format"));
                spec.addProperty("purchase_price_format", money(fund(line, tourdiy)));
                product.getAsJsonArray("specs").add(spec);
            }
            JsonObject group = new JsonObject();
            group.add("market_store", Market.storeView(request.server, Market.store(request.server, store.getKey())));
            JsonArray productList = new JsonArray();
            products.values().forEach(productList::add);
            group.add("products", productList);
            groups.add(group);
        }
        JsonObject data = new JsonObject();
        JsonObject address = Market.defaultAddress(request.server, user);
        if (address.size() > 0) {
            data.add("address", address);
        }
        JsonObject fund = new JsonObject();
        fund.addProperty("purchase_money_format", money(fundBalance(request.server, user)));
        data.add("brand_store_info", fund);
        data.add("data", groups);
        return StandInServer.ok(data);
    }

    /** The supply-chain fund a line may use: its pieces times the product's fund per unit (a group buy must allow it). */
    private static BigDecimal fund(Line line, JsonObject tourdiy) {
        if (tourdiy != null && intOf(tourdiy, "is_purchase_fund") != 1) {
            return BigDecimal.ZERO;
        }
        return decimal(str(line.product, "purchase_fund_per_unit")).multiply(BigDecimal.valueOf(line.num));
    }

    /** The caller's supply-chain fund (purchase_money of the caller's store). */
    private static BigDecimal fundBalance(StandInServer server, JsonObject user) {
        JsonObject store = find(server, "stores", "uid", intOf(user, "uid"));
        return store == null ? BigDecimal.ZERO : decimal(str(store, "purchase_money"));
    }

    /** md5(Ksort(fields) + secret), as the app's MD5.Ksort and MD5.encode make it. */
    static String sign(Map<String, String> fields) {
        try {
            StringBuilder joined = new StringBuilder();
            for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
                joined.append(joined.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            String encoded = URLEncoder.encode(joined.toString(), "UTF-8").replace("%3D", "=").replace("%26", "&");
            return Account.md5(encoded + ORDER_SECRET);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Creates one order per supplier from data_json [{market_store:{market_store_id, buyer_message},
     * products:[{product:{product_id}, specs:[{spec_id, num, price}]}]}], after checking the signature,
     * the address, batches, stock, prices and each supplier's minimum amount.
     */
    private static Object create(StandInServer.Request request, JsonObject user, boolean groupBuy) {
        Map<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, String> e : request.params.entrySet()) {
            boolean isSigned = groupBuy ? Arrays.asList("address_id", "tourdiy_id", "data_json").contains(e.getKey())
                    : !Arrays.asList("parameter_encrypt", "oauth_token", "oauth_token_secret", "api_version").contains(e.getKey());
            if (isSigned) {
                signed.put(e.getKey(), e.getValue());
            }
        }
        if (!sign(signed).equals(request.param("parameter_encrypt"))) {
            return StandInServer.fail(0, "签名错误，请重新下单");
        }
        JsonObject address = null;
        for (JsonElement e : list(request.server, "addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (intOf(a, "add_id") == request.intParam("address_id", 0) && intOf(a, "uid") == intOf(user, "uid")) {
                address = a;
            }
        }
        if (address == null) {
            return StandInServer.fail(0, "请先选择收货地址");
        }
        JsonObject tourdiy = null;
        JsonObject tourdiyProduct = null;
        if (groupBuy) {
            tourdiyProduct = Market.tourdiyProduct(request.server, request.intParam("tourdiy_id", 0));
            if (tourdiyProduct == null) {
                return StandInServer.fail(0, "拼单活动不存在或已结束");
            }
            tourdiy = Market.tourdiy(tourdiyProduct);
        }
        String[] error = new String[1];
        List<List<Line>> orders = new ArrayList<>();
        List<String> messages = new ArrayList<>();
        for (JsonElement g : parseArray(request.param("data_json"))) {
            JsonObject group = g.getAsJsonObject();
            int storeId = intOf(group.getAsJsonObject("market_store"), "market_store_id");
            JsonObject store = Market.store(request.server, storeId);
            List<Line> orderLines = new ArrayList<>();
            for (JsonElement pe : group.getAsJsonArray("products")) {
                JsonObject sent = pe.getAsJsonObject();
                JsonObject product = Market.product(request.server, intOf(sent.getAsJsonObject("product"), "product_id"));
                if (product == null || intOf(product, "market_store_id") != storeId) {
                    return StandInServer.fail(0, "商品不存在或已下架");
                }
                if (groupBuy && product != tourdiyProduct) {
                    return StandInServer.fail(0, "拼单活动不存在或已结束");
                }
                List<Line> productLines = lines(product, sent.getAsJsonArray("specs"), tourdiy, error);
                if (productLines == null) {
                    return StandInServer.fail(0, error[0]);
                }
                orderLines.addAll(productLines);
            }
            if (orderLines.isEmpty()) {
                return StandInServer.fail(0, "请选择商品");
            }
            BigDecimal amount = BigDecimal.ZERO;
            for (Line line : orderLines) {
                amount = amount.add(line.amount());
            }
            if (intOf(store, "has_limit_amount") == 1 && amount.compareTo(decimal(str(store, "limit_amount_format"))) < 0) {
                return StandInServer.fail(0, store.get("market_store_name").getAsString() + "起购金额为¥" + money(decimal(str(store, "limit_amount_format"))) + "，请继续选购");
            }
            orders.add(orderLines);
            messages.add(str(group.getAsJsonObject("market_store"), "buyer_message"));
        }
        if (orders.isEmpty()) {
            return StandInServer.fail(0, "请选择商品");
        }
        BigDecimal fundUsed = request.param("purchase_price").isEmpty() ? BigDecimal.ZERO
                : decimal(request.param("purchase_price")).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        BigDecimal fundAllowed = BigDecimal.ZERO;
        for (List<Line> orderLines : orders) {
            for (Line line : orderLines) {
                fundAllowed = fundAllowed.add(fund(line, tourdiy));
            }
        }
        if (fundUsed.compareTo(fundBalance(request.server, user)) > 0 || fundUsed.compareTo(fundAllowed) > 0) {
            return StandInServer.fail(0, "供应链基金抵扣金额有误");
        }
        long now = System.currentTimeMillis() / 1000;
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        JsonArray all = list(request.server, "market_orders");
        int nextId = 0;
        for (JsonElement e : all) {
            nextId = Math.max(nextId, intOf(e.getAsJsonObject(), "order_id"));
        }
        String combinedSn = "CP" + day + String.format("%06d", nextId + 1);
        JsonArray ids = new JsonArray();
        BigDecimal fundLeft = fundUsed;
        for (int i = 0; i < orders.size(); i++) {
            List<Line> orderLines = orders.get(i);
            int orderId = ++nextId;
            BigDecimal productPrice = BigDecimal.ZERO;
            BigDecimal orderFund = BigDecimal.ZERO;
            long pieces = 0;
            JsonArray items = new JsonArray();
            for (Line line : orderLines) {
                productPrice = productPrice.add(line.amount());
                orderFund = orderFund.add(fund(line, tourdiy));
                pieces += line.num;
                JsonObject item = new JsonObject();
                item.addProperty("id", orderId * 100 + items.size() + 1);
                item.addProperty("order_id", orderId);
                item.add("product_id", line.product.get("product_id"));
                item.add("product_name", line.product.get("product_name"));
                item.add("spec_id", line.spec.get("spec_id"));
                item.add("spec_name", line.spec.get("spec_name"));
                item.addProperty("price", line.price);
                item.addProperty("num", line.num);
                item.add("product_unit", line.product.get("product_unit"));
                item.add("cover_id_format", line.product.get("cover_id_format"));
                item.addProperty("activity_type", groupBuy ? 1 : 0);
                items.add(item);
                line.spec.addProperty("spec_storage", intOf(line.spec, "spec_storage") - line.num);
                line.product.addProperty("storage", intOf(line.product, "storage") - line.num);
                if (groupBuy) {
                    line.spec.addProperty("activity_storage", intOf(line.spec, "activity_storage") - line.num);
                }
            }
            BigDecimal freight = freight(orderLines, intOf(address, "area_id_0"));
            BigDecimal orderFundUsed = orderFund.min(fundLeft);
            fundLeft = fundLeft.subtract(orderFundUsed);
            JsonObject order = new JsonObject();
            order.addProperty("order_id", orderId);
            order.addProperty("order_sn", "PO" + day + String.format("%04d", orderId % 10000));
            order.addProperty("combined_sn", combinedSn);
            order.add("buyer_uid", user.get("uid"));
            order.add("market_store_id", orderLines.get(0).product.get("market_store_id"));
            order.addProperty("order_status", 10);
            order.addProperty("order_type", 2);
            order.addProperty("operate_type", "purchase".equals(request.param("operate_type")) ? 2 : 1);
            order.addProperty("tourdiy_id", tourdiy == null ? 0 : intOf(tourdiy, "tourdiy_id"));
            order.addProperty("product_price", money(productPrice));
            order.addProperty("freight_price", money(freight));
            order.addProperty("purchase_price", money(orderFundUsed));
            order.addProperty("total_amount", money(productPrice.add(freight).subtract(orderFundUsed)));
            order.addProperty("product_num", pieces);
            order.addProperty("product_kind", orderLines.size());
            order.addProperty("add_time", now);
            order.addProperty("expired_time", now + 24 * 3600);
            order.addProperty("buyer_message", messages.get(i));
            order.addProperty("is_can_continue_pay", true);
            order.addProperty("pay_order_desc", "");
            order.add("products", items);
            JsonObject to = new JsonObject();
            to.addProperty("order_id", orderId);
            to.add("buyer_adress_id", address.get("add_id"));
            to.add("reciver_name", address.get("real_name"));
            to.add("reciver_mobile", address.get("mobile"));
            to.addProperty("reciver_info", str(address, "area_title_0") + str(address, "area_title_1") + str(address, "area_title_2") + str(address, "address"));
            to.add("reciver_province_id", address.get("area_id_0"));
            to.add("reciver_city_id", address.get("area_id_1"));
            to.add("reciver_county_id", address.get("area_id_2"));
            order.add("address", to);
            all.add(order);
            ids.add(orderId);
            if ("purchase".equals(request.param("operate_type"))) {
                for (Line line : orderLines) {
                    removeIf(list(request.server, "market_purchases"), e -> intOf(e, "uid") == intOf(user, "uid")
                            && intOf(e, "spec_id") == intOf(line.spec, "spec_id"));
                }
            }
        }
        if (fundUsed.signum() > 0) {
            JsonObject store = find(request.server, "stores", "uid", intOf(user, "uid"));
            store.addProperty("purchase_money", money(fundBalance(request.server, user).subtract(fundUsed)));
            JsonArray records = list(request.server, "purchase_fund_records");
            JsonObject record = new JsonObject();
            record.addProperty("id", records.size() + 1);
            record.add("store_id", store.get("store_id"));
            record.addProperty("type", "use");
            record.addProperty("money", money(fundUsed));
            record.addProperty("note", "采购订单" + combinedSn + "抵扣");
            record.addProperty("add_time", now);
            records.add(record);
        }
        if (tourdiy != null) {
            long pieces = 0;
            for (Line line : orders.get(0)) {
                pieces += line.num;
            }
            tourdiy.addProperty("order_product_num", intOf(tourdiy, "order_product_num") + pieces);
            tourdiy.addProperty("activity_storage", intOf(tourdiy, "activity_storage") - pieces);
            tourdiy.addProperty("tourdiy_rate", Math.min(1.0, intOf(tourdiy, "order_product_num") / (double) intOf(tourdiy, "product_max_num")));
        }
        JsonObject data = new JsonObject();
        data.addProperty("combined_sn", combinedSn);
        data.add("order_ids", ids);
        return StandInServer.ok(data);
    }

    /** The freight of one supplier's order, as the app's freight templates work it out for the province. */
    private static BigDecimal freight(List<Line> lines, int provinceId) {
        Map<Integer, Long> pieces = new LinkedHashMap<>();
        Map<Integer, JsonObject> products = new LinkedHashMap<>();
        for (Line line : lines) {
            pieces.merge(intOf(line.product, "product_id"), line.num, Long::sum);
            products.put(intOf(line.product, "product_id"), line.product);
        }
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<Integer, JsonObject> e : products.entrySet()) {
            JsonObject template = e.getValue().getAsJsonObject("freight_info");
            if (template == null || intOf(template, "freight_id") == 0) {
                continue;
            }
            for (JsonElement sub : template.getAsJsonArray("sub_list")) {
                if (Arrays.asList(str(sub.getAsJsonObject(), "area_ids").split(",")).contains(String.valueOf(provinceId))) {
                    template = sub.getAsJsonObject();
                    break;
                }
            }
            if (intOf(template, "is_2pay") == 1) {
                continue;
            }
            long goods = pieces.get(e.getKey());
            long first = decimal(str(template, "num")).longValue();
            BigDecimal addNum = decimal(str(template, "add_num"));
            if (goods < first) {
                total = total.add(decimal(str(template, "price_format")));
            } else if (addNum.signum() != 0) {
                BigDecimal steps = BigDecimal.valueOf(goods - first).divide(addNum, 0, RoundingMode.CEILING);
                total = total.add(decimal(str(template, "price_format"))).add(steps.multiply(decimal(str(template, "add_price_format"))));
            }
        }
        return total;
    }

    // ---- paying ----

    /** The caller's orders named by combined_sn or order_id. */
    private static List<JsonObject> ordersOf(StandInServer.Request request, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(request.server, "market_orders")) {
            JsonObject order = e.getAsJsonObject();
            boolean named = request.params.containsKey("combined_sn") ? str(order, "combined_sn").equals(request.param("combined_sn"))
                    : intOf(order, "order_id") == request.intParam("order_id", -1);
            if (named && intOf(order, "buyer_uid") == intOf(user, "uid")) {
                out.add(order);
            }
        }
        return out;
    }

    /** Orders still waiting for payment, or the reason they cannot be paid (in error[0]). */
    private static List<JsonObject> payable(StandInServer.Request request, JsonObject user, String[] error) {
        List<JsonObject> orders = ordersOf(request, user);
        if (orders.isEmpty()) {
            error[0] = "订单不存在";
            return null;
        }
        for (JsonObject order : orders) {
            if (intOf(order, "order_status") != 10) {
                error[0] = "订单已支付或已关闭";
                return null;
            }
            if (order.has("is_can_continue_pay") && !order.get("is_can_continue_pay").getAsBoolean()) {
                error[0] = str(order, "pay_order_desc");
                return null;
            }
        }
        return orders;
    }

    private static BigDecimal total(List<JsonObject> orders) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject order : orders) {
            sum = sum.add(decimal(str(order, "total_amount")));
        }
        return sum;
    }

    /** The amount to pay, the purchase rebate it earns, and for a single order the supplier's account for a transfer. */
    private static Object payForm(StandInServer.Request request, JsonObject user) {
        String[] error = new String[1];
        List<JsonObject> orders = payable(request, user, error);
        if (orders == null) {
            return StandInServer.fail(0, error[0]);
        }
        BigDecimal rebate = BigDecimal.ZERO;
        for (JsonObject order : orders) {
            for (JsonElement item : order.getAsJsonArray("products")) {
                JsonObject product = find(request.server, "market_products", "product_id", intOf(item.getAsJsonObject(), "product_id"));
                rebate = rebate.add(decimal(str(product, "purchase_rebate_price_format")).multiply(decimal(str(item.getAsJsonObject(), "num"))));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("price_format", money(total(orders)));
        data.addProperty("purchse_rebate_price_format", rebate.signum() == 0 ? "0" : money(rebate));
        if (orders.size() == 1) {
            JsonObject store = Market.store(request.server, intOf(orders.get(0), "market_store_id"));
            data.addProperty("order_id", String.valueOf(intOf(orders.get(0), "order_id")));
            if (store != null && store.has("transfer_bank")) {
                data.add("transfer_bank", store.get("transfer_bank"));
            }
        }
        return StandInServer.ok(data);
    }

    /** Makes a Ping++ charge for the orders (alipay or wx); the app hands it to the Ping++ SDK. */
    private static Object paySubmit(StandInServer.Request request, JsonObject user) {
        String channel = request.param("pay_way");
        if (!"alipay".equals(channel) && !"wx".equals(channel)) {
            return StandInServer.fail(0, "请选择支付方式");
        }
        String[] error = new String[1];
        List<JsonObject> orders = payable(request, user, error);
        if (orders == null) {
            return StandInServer.fail(0, error[0]);
        }
        JsonArray charges = list(request.server, "market_charges");
        // The charge is built here by the server itself and has no credential field. A charge that
        // Ping++ creates carries the channel's credential, which its SDK needs to open the
        // payment, so this charge can never lead to a payment.
        JsonObject charge = new JsonObject();
        charge.addProperty("id", String.format("ch_%014d", charges.size() + 1));
        charge.addProperty("object", "charge");
        charge.addProperty("channel", channel);
        charge.addProperty("amount", total(orders).movePointRight(2).longValue());
        charge.addProperty("currency", "cny");
        charge.addProperty("order_no", request.params.containsKey("combined_sn") ? request.param("combined_sn") : str(orders.get(0), "order_sn"));
        charge.addProperty("subject", "采购订单");
        charge.addProperty("paid", false);
        charge.addProperty("livemode", false);
        charge.addProperty("created", System.currentTimeMillis() / 1000);
        charges.add(charge);
        return StandInServer.ok(charge);
    }

    private static JsonObject transferOrder(StandInServer.Request request, JsonObject user) {
        return find(request.server, "market_orders",
                order -> String.valueOf(intOf(order, "order_id")).equals(request.param("order_id")) && intOf(order, "buyer_uid") == intOf(user, "uid"));
    }

    /** The supplier's account for a bank transfer, the amount, and until when to transfer. */
    private static Object transferPay(StandInServer.Request request, JsonObject user) {
        JsonObject order = transferOrder(request, user);
        JsonObject store = order == null ? null : Market.store(request.server, intOf(order, "market_store_id"));
        if (store == null || !store.has("transfer_bank")) {
            return StandInServer.fail(0, "该订单不支持对公转账");
        }
        JsonObject bank = store.getAsJsonObject("transfer_bank").deepCopy();
        bank.addProperty("expired_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(order.get("expired_time").getAsLong() * 1000)));
        bank.add("seller_uid", store.get("seller_uid"));
        JsonObject contact = new JsonObject();
        contact.add("seller_uid", store.get("seller_uid"));
        contact.addProperty("service_phone", str(store, "service_phone"));
        bank.add("market_store", contact);
        bank.addProperty("is_transfer_remind", "official".equals(str(order, "pay_way")) ? 1 : 0);
        JsonObject data = new JsonObject();
        data.addProperty("price_format", str(order, "total_amount"));
        data.add("transfer_bank", bank);
        return StandInServer.ok(data);
    }

    /** Records that the buyer has transferred: the order waits for the supplier to confirm the money and cannot be paid online any more. */
    private static Object doTransferPay(StandInServer.Request request, JsonObject user) {
        JsonObject order = transferOrder(request, user);
        if (order == null) {
            return StandInServer.fail(0, "订单不存在");
        }
        if (intOf(order, "order_status") != 10 || "official".equals(str(order, "pay_way"))) {
            return StandInServer.fail(0, "official".equals(str(order, "pay_way")) ? "您已提交过转账确认" : "订单已支付或已关闭");
        }
        order.addProperty("pay_way", "official");
        order.addProperty("transfer_time", System.currentTimeMillis() / 1000);
        order.addProperty("is_can_continue_pay", false);
        order.addProperty("pay_order_desc", "您已提交对公转账，等待卖家确认收款");
        return StandInServer.ok(new JsonObject());
    }
}
