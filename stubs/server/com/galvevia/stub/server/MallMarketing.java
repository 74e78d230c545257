/* Part of the server stand-in: the online shop's marketing: shop coupons (MallCoupon), platform flash sales
   the shop signs up for (MallSeckill) and the shop's limited-time discounts (MallDiscount). */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import static com.galvevia.stub.server.Dashboard.find;
import static com.galvevia.stub.server.Dashboard.now;
import static com.galvevia.stub.server.Dashboard.str;
import static com.galvevia.stub.server.Dashboard.url;
import static com.galvevia.stub.server.Freight.cents;
import static com.galvevia.stub.server.Freight.num;
import static com.galvevia.stub.server.Freight.ownEntry;
import static com.galvevia.stub.server.Freight.yuan;

final class MallMarketing {
    private MallMarketing() {
    }

    /** The salt the app signs a new coupon with (param_md5). */
    private static final String COUPON_SALT = "YOUR_PARAM_MD5_SALT";
    private static final int PAGE = 20;

    static void register(StandInServer server) {
        MallShop.onShop(server, "MallCoupon/coupon_list", false, MallMarketing::couponList);
        MallShop.onEntry(server, "MallCoupon/coupon_detail", false, MallMarketing::ownCoupon, "优惠券不存在", MallMarketing::couponDetail);
        MallShop.onEntry(server, "MallCoupon/coupon_stopissue", false, MallMarketing::ownCoupon, "优惠券不存在", MallMarketing::couponStop);
        MallShop.onShop(server, "MallCoupon/coupon_post", false, MallMarketing::couponPost);
        MallShop.onShop(server, "MallCoupon/coupon_post_goods", false, (request, user, shop) -> goodsChoice(request, shop, false));
        MallShop.onShop(server, "MallDiscount/goodsCommonList", false, (request, user, shop) -> goodsChoice(request, shop, true));
        MallShop.onShop(server, "MallSeckill/get_seckill_list", false, MallMarketing::seckillList);
        MallShop.onShop(server, "MallSeckill/get_seckill_detail", false, MallMarketing::seckillDetail);
        MallShop.onShop(server, "MallSeckill/get_goods_list", false, MallMarketing::signupList);
        MallShop.onShop(server, "MallSeckill/remove_goods", false, MallMarketing::signupRemove);
        MallShop.onShop(server, "MallSeckill/post_goods_list", false, MallMarketing::signupChoice);
        MallShop.onShop(server, "MallSeckill/post_goods_detail", false, MallMarketing::signupForm);
        MallShop.onShop(server, "MallSeckill/post_goods_detail_submit", false, MallMarketing::signupSubmit);
        MallShop.onShop(server, "MallDiscount/index", false, MallMarketing::discountList);
        MallShop.onEntry(server, "MallDiscount/del", false, MallMarketing::ownDiscount, "活动不存在", MallMarketing::discountDelete);
        MallShop.onShop(server, "MallDiscount/add", false, MallMarketing::discountAdd);
        MallShop.onShop(server, "MallDiscount/setPage", false, MallMarketing::discountGoodsForm);
        MallShop.onEntry(server, "MallDiscount/edit", false, MallMarketing::ownDiscount, "活动不存在", MallMarketing::discountEdit);
        MallShop.onEntry(server, "MallDiscount/detail", false, MallMarketing::ownDiscount, "活动不存在", MallMarketing::discountDetail);
        MallShop.onShop(server, "MallDiscount/goodsDel", false, MallMarketing::discountGoodsDelete);
    }

    // ---- goods of the shop ----

    static List<JsonObject> shopGoods(StandInServer server, JsonObject shop) {
        return Dashboard.select(server, "mall_goods", g -> num(g, "store_id") == num(shop, "store_id"));
    }

    static JsonObject goods(StandInServer server, JsonObject shop, String commonId) {
        return ownEntry(server, shop, "mall_goods", "goods_commonid", commonId);
    }

    static List<JsonObject> specs(JsonObject goods) {
        List<JsonObject> out = new ArrayList<>();
        if (goods.has("tag_arr")) {
            for (JsonElement e : goods.getAsJsonArray("tag_arr")) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A goods item as the app's CommonBean reads it: prices in cents and in yuan, its specs, its stock. */
    static JsonObject goodsView(StandInServer server, JsonObject g) {
        JsonObject v = g.deepCopy();
        v.addProperty("goods_image", url(server, str(g, "goods_image")));
        int min = Integer.MAX_VALUE, max = 0, storage = 0;
        JsonArray tags = new JsonArray();
        for (JsonObject spec : specs(g)) {
            JsonObject t = spec.deepCopy();
            t.addProperty("goods_price_format", yuan(num(spec, "goods_price")));
            t.addProperty("goods_commonid", num(g, "goods_commonid"));
            if (spec.has("goods_vip_price")) {
                t.addProperty("goods_vip_price_format", yuan(num(spec, "goods_vip_price")));
                t.addProperty("is_vip", 1);
            }
            tags.add(t);
            min = Math.min(min, num(spec, "goods_price"));
            max = Math.max(max, num(spec, "goods_price"));
            storage += num(spec, "storage");
        }
        // goods of one spec carry it as goods_data; tag_arr lists the specs of goods that have several
        v.add("tag_arr", tags.size() > 1 ? tags : new JsonArray());
        v.addProperty("have_tag", tags.size() > 1);
        v.addProperty("goods_price_min", min);
        v.addProperty("goods_price_max", max);
        v.addProperty("goods_price_min_format", yuan(min));
        v.addProperty("goods_price_max_format", yuan(max));
        v.addProperty("storage", storage);
        if (num(g, "is_vip") == 1) {
            JsonObject price = new JsonObject();
            price.addProperty("goods_price", yuan(min));
            price.addProperty("goods_vip_price", yuan(num(specs(g).get(0), "goods_vip_price")));
            JsonObject vip = new JsonObject();
            vip.add("price_min", price);
            vip.add("price_max", price);
            v.add("goods_vip_data", vip);
        }
        if (tags.size() == 1) {
            JsonObject data = tags.get(0).getAsJsonObject().deepCopy();
            v.add("goods_data", data);
        }
        return v;
    }

    private static JsonArray page(List<JsonObject> all, int page) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, page - 1) * PAGE; i < all.size() && i < page * PAGE; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static Set<String> ids(String joined) {
        Set<String> out = new HashSet<>();
        out.addAll(Dashboard.splitIds(joined));
        return out;
    }

    /**
     * The shop's goods on sale to pick for a goods coupon or a discount, without those already picked
     * (goods_commonids) and, for a discount, without those in another discount not yet over; keyword filters by name.
     */
    private static Object goodsChoice(StandInServer.Request request, JsonObject shop, boolean forDiscount) {
        Set<String> picked = ids(request.param("goods_commonids"));
        if (forDiscount) {
            for (JsonObject d : newestFirst(request.server, shop, "mall_discounts", x -> num(x, "live_endtime") > now())) {
                picked.addAll(discountGoodsIds(d));
            }
        }
        String keyword = request.param("keyword").trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : shopGoods(request.server, shop)) {
            if (num(g, "goods_state") == 1 && !picked.contains(str(g, "goods_commonid"))
                    && (keyword.isEmpty() || str(g, "goods_name").contains(keyword))) {
                out.add(goodsView(request.server, g));
            }
        }
        return StandInServer.ok(page(out, request.intParam("page", 1)));
    }

    // ---- shop coupons ----

    private static boolean issuing(JsonObject c) {
        return num(c, "is_stopissue") == 0 && c.get("endtime").getAsLong() > now() && num(c, "get_amount") < num(c, "amount");
    }

    private static JsonObject couponView(JsonObject c) {
        JsonObject v = c.deepCopy();
        v.addProperty("price_format", yuan(Long.parseLong(str(c, "price"))));
        v.addProperty("full_price_format", yuan(Long.parseLong(str(c, "full_price"))));
        v.addProperty("unget_amount", num(c, "amount") - num(c, "get_amount"));
        JsonArray goods = new JsonArray();
        for (String id : ids(str(c, "goods_commonids"))) {
            goods.add(Integer.parseInt(id));
        }
        v.add("goods_commonids_format", goods);
        v.addProperty("is_scope_goods", num(c, "type") == 2 ? 1 : 0);
        return v;
    }

    /** type 1: the coupons being issued; type 2: the release records (stopped, used up or over). */
    private static Object couponList(StandInServer.Request request, JsonObject user, JsonObject shop) {
        boolean records = "2".equals(request.param("type"));
        return newestPage(request, shop, "mall_coupons", c -> issuing(c) != records, MallMarketing::couponView);
    }

    private static JsonObject ownCoupon(StandInServer.Request request, JsonObject shop) {
        return ownEntry(request.server, shop, "mall_coupons", "coupon_id", request.param("coupon_id"));
    }

    private static Object couponDetail(StandInServer.Request request, JsonObject user, JsonObject shop, JsonObject c) {
        JsonObject v = couponView(c);
        List<JsonObject> goods = new ArrayList<>();
        for (String id : ids(str(c, "goods_commonids"))) {
            JsonObject g = goods(request.server, shop, id);
            if (g != null) {
                goods.add(goodsView(request.server, g));
            }
        }
        v.add("goods", page(goods, request.intParam("page", 1)));
        return StandInServer.ok(v);
    }

    private static Object couponStop(StandInServer.Request request, JsonObject user, JsonObject shop, JsonObject c) {
        if (!issuing(c)) {
            return StandInServer.fail(0, "该优惠券已停止发放");
        }
        c.addProperty("is_stopissue", 1);
        return StandInServer.ok(new JsonObject(), "已停止发放");
    }

    /** "yyyy-MM-dd HH:mm:ss" as the app sends it to seconds; -1 when it is not such a time. */
    static long seconds(String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            format.setLenient(false);
            return format.parse(time.trim()).getTime() / 1000;
        } catch (ParseException e) {
            return -1;
        }
    }

    /** Reads a period not over yet (start and end parameters) into {start, end}; null, or the refusal (missing: when one is not a time). */
    private static JsonObject readPeriod(StandInServer.Request request, String startParam, String endParam, String missing, long[] into) {
        long start = seconds(request.param(startParam)), end = seconds(request.param(endParam));
        if (start < 0 || end < 0) {
            return StandInServer.fail(0, missing);
        }
        if (end <= start || end <= now()) {
            return StandInServer.fail(0, "结束时间须晚于开始时间和当前时间");
        }
        into[0] = start;
        into[1] = end;
        return null;
    }

    /** A new coupon: signed with param_md5, checked as the form checks it, then issued. */
    private static Object couponPost(StandInServer.Request request, JsonObject user, JsonObject shop) {
        int type = request.intParam("type", 0);
        String goodsIds = request.param("goods_commonids");
        String signed = request.param("price") + request.param("endtime") + request.param("amount")
                + (type == 2 ? goodsIds : "") + COUPON_SALT;
        if (!Account.md5(signed).equals(request.param("param_md5"))) {
            return StandInServer.fail(0, "签名错误");
        }
        if (type != 1 && type != 2) {
            return StandInServer.fail(0, "优惠券类型错误");
        }
        int price = cents(request.param("price"));
        if (price <= 0) {
            return StandInServer.fail(0, "请输入优惠券面额");
        }
        int full = type == 1 ? cents(request.param("full_price")) : 0;
        if (type == 1 && full <= price) {
            return StandInServer.fail(0, "满减金额须大于优惠金额");
        }
        long[] period = new long[2];
        JsonObject refused = readPeriod(request, "starttime", "endtime", "请选择使用时间", period);
        if (refused != null) {
            return refused;
        }
        long start = period[0], end = period[1];
        int amount = request.intParam("amount", 0), limit = request.intParam("limit_amount", 0);
        if (amount < 1 || amount > 10000) {
            return StandInServer.fail(0, "优惠券数量须在1到10000之间");
        }
        if (limit < 1 || limit > 10 || limit > amount) {
            return StandInServer.fail(0, "每人限领1到10张，且不超过总数");
        }
        String scene = request.param("scene");
        if (!Arrays.asList("0", "1", "3").contains(scene)) {
            return StandInServer.fail(0, "请设置发放形式");
        }
        if ("1".equals(scene) && limit > 1) {
            return StandInServer.fail(0, "新客优惠券限领数量必须为1");
        }
        if (type == 2) {
            Set<String> goods = ids(goodsIds);
            if (goods.isEmpty()) {
                return StandInServer.fail(0, "请选择商品");
            }
            for (String id : goods) {
                JsonObject g = goods(request.server, shop, id);
                if (g == null) {
                    return StandInServer.fail(0, "商品不存在");
                }
                if (num(goodsView(request.server, g), "goods_price_min") < price) {
                    return StandInServer.fail(0, "优惠券价格不能高于商品价格");
                }
            }
        }
        JsonObject c = Dashboard.addEntry(request.server, "mall_coupons", "coupon_id", 901, "store_id", num(shop, "store_id"));
        c.addProperty("type", type);
        c.addProperty("price", String.valueOf(price));
        c.addProperty("full_price", String.valueOf(full));
        c.addProperty("starttime", start);
        c.addProperty("endtime", end);
        c.addProperty("amount", amount);
        c.addProperty("get_amount", 0);
        c.addProperty("limit_amount", limit);
        c.addProperty("scene", Integer.parseInt(scene));
        c.addProperty("is_stopissue", 0);
        c.addProperty("goods_commonids", type == 2 ? String.join(",", ids(goodsIds)) : "");
        return StandInServer.ok(couponView(c), "发布成功");
    }

    // ---- flash sales ----

    private static int storeCount(StandInServer server, int seckillId) {
        Set<Integer> stores = new HashSet<>();
        for (JsonElement e : Dashboard.list(server, "seckill_signups")) {
            JsonObject s = e.getAsJsonObject();
            if (num(s, "seckill_id") == seckillId) {
                stores.add(num(s, "store_id"));
            }
        }
        return stores.size();
    }

    private static JsonObject seckillView(StandInServer server, JsonObject s) {
        JsonObject v = s.deepCopy();
        v.addProperty("pic_format", url(server, str(s, "pic")));
        v.addProperty("store_count", storeCount(server, num(s, "seckill_id")));
        long left = s.get("apply_endtime").getAsLong() - now();
        if (left > 0) {
            boolean days = left >= 86400;
            v.addProperty("to_begin", days ? left / 86400 : Math.max(1, left / 3600));
            v.addProperty("to_begin_unit", days ? "天" : "小时");
        }
        return v;
    }

    private static boolean applying(JsonObject s) {
        long now = now();
        return s.get("apply_starttime").getAsLong() <= now && now < s.get("apply_endtime").getAsLong();
    }

    /** The platform's flash sales: open for sign-up (not begun) and begun. */
    private static Object seckillList(StandInServer.Request request, JsonObject user, JsonObject shop) {
        List<JsonObject> unbegun = new ArrayList<>(), begun = new ArrayList<>();
        for (JsonElement e : Dashboard.list(request.server, "seckills")) {
            JsonObject s = e.getAsJsonObject();
            (s.get("live_starttime").getAsLong() > now() ? unbegun : begun).add(seckillView(request.server, s));
        }
        JsonObject data = new JsonObject();
        data.add("seckill_unbegin", page(unbegun, request.intParam("page", 1)));
        data.add("seckill_begin", page(begun, request.intParam("page", 1)));
        return StandInServer.ok(data);
    }

    private static JsonObject seckill(StandInServer.Request request) {
        return find(request.server, "seckills", "seckill_id", request.param("seckill_id"));
    }

    private static Object seckillDetail(StandInServer.Request request, JsonObject user, JsonObject shop) {
        JsonObject s = seckill(request);
        return s == null ? StandInServer.fail(0, "活动不存在") : StandInServer.ok(seckillView(request.server, s));
    }

    private static JsonObject signup(StandInServer server, JsonObject shop, int seckillId, String commonId) {
        return find(server, "seckill_signups", s -> num(s, "seckill_id") == seckillId && num(s, "store_id") == num(shop, "store_id")
                && str(s, "goods_commonid").equals(commonId));
    }

    /** The shop's sign-ups of a flash sale in one review state: type 1 approved, 0 under review, -1 refused. */
    private static Object signupList(StandInServer.Request request, JsonObject user, JsonObject shop) {
        int check = request.intParam("type", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Dashboard.list(request.server, "seckill_signups")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject g = goods(request.server, shop, str(s, "goods_commonid"));
            if (g == null || num(s, "seckill_id") != request.intParam("seckill_id", 0) || num(s, "is_check") != check) {
                continue;
            }
            int min = Integer.MAX_VALUE, max = 0;
            for (Map.Entry<String, JsonElement> price : s.getAsJsonObject("prices").entrySet()) {
                min = Math.min(min, price.getValue().getAsInt());
                max = Math.max(max, price.getValue().getAsInt());
            }
            JsonObject seckill = new JsonObject();
            seckill.addProperty("seckill_price_min_format", yuan(min));
            seckill.addProperty("seckill_price_max_format", yuan(max));
            seckill.addProperty("is_check", check);
            JsonObject campaign = seckill(request);
            seckill.addProperty("is_edit", check == -1 && campaign != null && applying(campaign) ? 1 : 0);
            JsonObject v = goodsView(request.server, g);
            v.add("seckill", seckill);
            out.add(v);
        }
        return StandInServer.ok(page(out, request.intParam("page", 1)));
    }

    private static Object signupRemove(StandInServer.Request request, JsonObject user, JsonObject shop) {
        JsonObject s = signup(request.server, shop, request.intParam("seckill_id", 0), request.param("goods_commonid"));
        if (s == null) {
            return StandInServer.fail(0, "报名记录不存在");
        }
        if (num(s, "is_check") == 1) {
            return StandInServer.fail(0, "已通过审核的商品不能删除");
        }
        Dashboard.list(request.server, "seckill_signups").remove(s);
        return StandInServer.ok(new JsonObject());
    }

    /** The shop's goods on sale that are not signed up for this flash sale yet. */
    private static Object signupChoice(StandInServer.Request request, JsonObject user, JsonObject shop) {
        String keyword = request.param("search_keyword").trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : shopGoods(request.server, shop)) {
            if (num(g, "goods_state") == 1 && (keyword.isEmpty() || str(g, "goods_name").contains(keyword))
                    && signup(request.server, shop, request.intParam("seckill_id", 0), str(g, "goods_commonid")) == null) {
                out.add(goodsView(request.server, g));
            }
        }
        return StandInServer.ok(page(out, request.intParam("page", 1)));
    }

    /** What the sign-up form of one goods item shows: the goods and each spec with its price. */
    private static Object signupForm(StandInServer.Request request, JsonObject user, JsonObject shop) {
        JsonObject s = seckill(request);
        JsonObject g = goods(request.server, shop, request.param("goods_commonid"));
        if (s == null || g == null) {
            return StandInServer.fail(0, s == null ? "活动不存在" : "商品不存在");
        }
        JsonObject view = goodsView(request.server, g);
        JsonObject v = new JsonObject();
        v.addProperty("seckill_id", num(s, "seckill_id"));
        v.addProperty("goods_commonid", str(g, "goods_commonid"));
        v.addProperty("goods_name", str(g, "goods_name"));
        v.addProperty("attach_url", str(view, "goods_image"));
        v.add("goods_price_min", view.get("goods_price_min"));
        v.add("goods_price_max", view.get("goods_price_max"));
        v.add("goods_price_min_format", view.get("goods_price_min_format"));
        v.add("goods_price_max_format", view.get("goods_price_max_format"));
        v.add("storage", view.get("storage"));
        JsonArray specs = new JsonArray();
        for (JsonObject spec : specs(g)) {
            JsonObject t = new JsonObject();
            t.addProperty("goods_id", Integer.parseInt(str(spec, "goods_id")));
            t.addProperty("goods_tag", str(spec, "goods_tag"));
            t.addProperty("storage", num(spec, "storage"));
            t.addProperty("goods_price_format", yuan(num(spec, "goods_price")));
            specs.add(t);
        }
        v.add("goods", specs);
        return StandInServer.ok(v);
    }

    /** Signs a goods item up (or sends a refused one again) with a flash-sale price per chosen spec. */
    private static Object signupSubmit(StandInServer.Request request, JsonObject user, JsonObject shop) {
        JsonObject s = seckill(request);
        JsonObject g = goods(request.server, shop, request.param("goods_commonid"));
        if (s == null || g == null) {
            return StandInServer.fail(0, s == null ? "活动不存在" : "商品不存在");
        }
        if (!applying(s)) {
            return StandInServer.fail(0, "活动不在报名时间内");
        }
        if (num(g, "is_vip") == 1) {
            return StandInServer.fail(0, "会员商品暂不支持报名秒杀活动");
        }
        JsonObject old = signup(request.server, shop, num(s, "seckill_id"), str(g, "goods_commonid"));
        if (old != null && num(old, "is_check") != -1) {
            return StandInServer.fail(0, "该商品已报名此活动");
        }
        JsonObject prices = new JsonObject();
        for (JsonObject spec : specs(g)) {
            String sent = request.param("goods_id_" + str(spec, "goods_id"));
            if (sent.isEmpty()) {
                continue;
            }
            int price = cents(sent);
            if (price <= 0 || price >= num(spec, "goods_price")) {
                return StandInServer.fail(0, "秒杀价须大于0且低于原价（" + str(spec, "goods_tag") + "）");
            }
            prices.addProperty(str(spec, "goods_id"), price);
        }
        if (prices.size() == 0) {
            return StandInServer.fail(0, "您还未选择任何规格");
        }
        JsonObject signup = old != null ? old : new JsonObject();
        if (old == null) {
            JsonArray all = Dashboard.list(request.server, "seckill_signups");
            signup.addProperty("id", Dashboard.nextId(all, "id", 71));
            signup.addProperty("seckill_id", num(s, "seckill_id"));
            signup.addProperty("store_id", num(shop, "store_id"));
            signup.addProperty("goods_commonid", str(g, "goods_commonid"));
            all.add(signup);
        }
        signup.add("prices", prices);
        signup.addProperty("is_check", 0);
        return StandInServer.ok(new JsonObject());
    }

    // ---- limited-time discounts ----

    /** The shop's entries of a list that pass the test, newest first. */
    private static List<JsonObject> newestFirst(StandInServer server, JsonObject shop, String name, Predicate<JsonObject> which) {
        List<JsonObject> out = Dashboard.select(server, name, o -> num(o, "store_id") == num(shop, "store_id") && which.test(o));
        Collections.reverse(out);
        return out;
    }

    /** One page of the shop's entries of a list that pass the test, newest first, as the view shows them. */
    private static Object newestPage(StandInServer.Request request, JsonObject shop, String name, Predicate<JsonObject> which,
                                     Function<JsonObject, JsonObject> view) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : newestFirst(request.server, shop, name, which)) {
            out.add(view.apply(o));
        }
        return StandInServer.ok(page(out, request.intParam("page", 1)));
    }

    private static List<String> discountGoodsIds(JsonObject d) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("goods")) {
            out.add(str(e.getAsJsonObject(), "goods_commonid"));
        }
        return out;
    }

    private static JsonObject discountView(JsonObject d) {
        JsonObject v = Dashboard.copyWithout(d, "goods");
        v.addProperty("goods_commonids", String.join(",", discountGoodsIds(d)));
        boolean started = d.get("live_starttime").getAsLong() <= now();
        v.addProperty("is_start", started ? 1 : 0);
        v.addProperty("state", d.get("live_endtime").getAsLong() > now() ? 1 : 0);
        return v;
    }

    /** type 1: the discounts not over yet; type 0: the record of those over. */
    private static Object discountList(StandInServer.Request request, JsonObject user, JsonObject shop) {
        boolean current = "1".equals(request.param("type"));
        return newestPage(request, shop, "mall_discounts", x -> (x.get("live_endtime").getAsLong() > now()) == current, MallMarketing::discountView);
    }

    private static JsonObject ownDiscount(StandInServer.Request request, JsonObject shop) {
        return ownEntry(request.server, shop, "mall_discounts", "discount_id", request.param("discount_id"));
    }

    /** Removes a discount not begun; ends one that is running (it then shows in the record). */
    private static Object discountDelete(StandInServer.Request request, JsonObject user, JsonObject shop, JsonObject d) {
        if (d.get("live_endtime").getAsLong() <= now()) {
            return StandInServer.fail(0, "活动已结束");
        }
        boolean started = d.get("live_starttime").getAsLong() <= now();
        if (started) {
            d.addProperty("live_endtime", now());
        } else {
            Dashboard.list(request.server, "mall_discounts").remove(d);
        }
        return StandInServer.ok(new JsonObject(), started ? "活动已终止" : "活动已移除");
    }

    /**
     * The discount of each goods item the app sends (CommonBean list): from goods_data for goods of one
     * spec, from the checked tag_arr rows otherwise; a rate from 1 to 9.9. The fault, or null.
     */
    private static String readGoods(StandInServer server, JsonObject shop, String json, JsonArray into) {
        JsonArray sent;
        try {
            sent = JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            return "请选择商品";
        }
        if (sent.size() == 0) {
            return "请选择商品";
        }
        for (JsonElement e : sent) {
            JsonObject bean = e.getAsJsonObject();
            JsonObject g = goods(server, shop, str(bean, "goods_commonid"));
            if (g == null) {
                return "商品不存在";
            }
            List<JsonObject> rows = new ArrayList<>();
            if (bean.has("tag_arr") && bean.get("tag_arr").isJsonArray() && bean.getAsJsonArray("tag_arr").size() > 0) {
                for (JsonElement t : bean.getAsJsonArray("tag_arr")) {
                    if (num(t.getAsJsonObject(), "is_check") == 1) {
                        rows.add(t.getAsJsonObject());
                    }
                }
            } else if (bean.has("goods_data") && bean.get("goods_data").isJsonObject()) {
                rows.add(bean.getAsJsonObject("goods_data"));
            }
            JsonArray specs = new JsonArray();
            for (JsonObject row : rows) {
                JsonObject spec = null;
                for (JsonObject s : specs(g)) {
                    if (str(s, "goods_id").equals(str(row, "goods_id"))) {
                        spec = s;
                    }
                }
                BigDecimal rate;
                try {
                    rate = new BigDecimal(str(row, "discount"));
                } catch (RuntimeException ex) {
                    return "请补全商品折扣信息";
                }
                if (spec == null) {
                    return "商品规格不存在";
                }
                if (rate.compareTo(BigDecimal.ONE) < 0 || rate.compareTo(BigDecimal.TEN) >= 0) {
                    return "折扣须在1折到9.9折之间";
                }
                JsonObject out = new JsonObject();
                out.addProperty("goods_id", str(spec, "goods_id"));
                out.addProperty("discount", rate.stripTrailingZeros().toPlainString());
                // type 2: the price was typed and the rate derived from it, so the price is kept
                out.addProperty("discount_goods_price", num(row, "is_discount_type") == 2 ? cents(str(row, "discount_goods_price"))
                        : BigDecimal.valueOf(num(spec, "goods_price")).multiply(rate).divide(BigDecimal.TEN, 0, RoundingMode.HALF_UP).intValue());
                specs.add(out);
            }
            if (specs.size() == 0) {
                return "请补全商品折扣信息";
            }
            JsonObject item = new JsonObject();
            item.addProperty("goods_commonid", str(g, "goods_commonid"));
            item.add("specs", specs);
            into.add(item);
        }
        return null;
    }

    private static Object discountAdd(StandInServer.Request request, JsonObject user, JsonObject shop) {
        String title = request.param("title").trim();
        if (title.isEmpty()) {
            return StandInServer.fail(0, "请输入活动名称");
        }
        long[] period = new long[2];
        JsonObject refused = readPeriod(request, "live_starttime", "live_endtime", "请选择活动时间", period);
        if (refused != null) {
            return refused;
        }
        long start = period[0], end = period[1];
        JsonArray goods = new JsonArray();
        String error = readGoods(request.server, shop, request.param("goods_common"), goods);
        if (error != null) {
            return StandInServer.fail(0, error);
        }
        for (JsonObject other : newestFirst(request.server, shop, "mall_discounts", x -> x.get("live_endtime").getAsLong() > now())) {
            for (JsonElement e : goods) {
                if (discountGoodsIds(other).contains(str(e.getAsJsonObject(), "goods_commonid"))) {
                    return StandInServer.fail(0, "商品已参加其他限时折扣活动");
                }
            }
        }
        JsonObject d = Dashboard.addEntry(request.server, "mall_discounts", "discount_id", 51, "store_id", num(shop, "store_id"));
        d.addProperty("title", title);
        d.addProperty("live_starttime", start);
        d.addProperty("live_endtime", end);
        d.add("goods", goods);
        return StandInServer.ok(discountView(d));
    }

    private static JsonObject discountGoods(JsonObject d, String commonId) {
        if (d != null) {
            for (JsonElement e : d.getAsJsonArray("goods")) {
                if (str(e.getAsJsonObject(), "goods_commonid").equals(commonId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** One goods item for the discount form, with its current discount when a discount_id is given. */
    private static Object discountGoodsForm(StandInServer.Request request, JsonObject user, JsonObject shop) {
        JsonObject g = goods(request.server, shop, request.param("goods_commonid"));
        if (g == null) {
            return StandInServer.fail(0, "商品不存在");
        }
        JsonObject v = goodsView(request.server, g);
        JsonObject set = discountGoods(ownDiscount(request, shop), str(g, "goods_commonid"));
        if (set != null) {
            for (JsonElement e : set.getAsJsonArray("specs")) {
                JsonObject spec = e.getAsJsonObject();
                for (JsonElement t : v.getAsJsonArray("tag_arr")) {
                    mark(t.getAsJsonObject(), spec);
                }
                if (v.has("goods_data")) {
                    mark(v.getAsJsonObject("goods_data"), spec);
                }
            }
        }
        return StandInServer.ok(v);
    }

    private static void mark(JsonObject row, JsonObject spec) {
        if (str(row, "goods_id").equals(str(spec, "goods_id"))) {
            row.addProperty("is_check", 1);
            row.addProperty("discount", str(spec, "discount"));
            row.addProperty("discount_goods_price", yuan(num(spec, "discount_goods_price")));
            row.addProperty("discount_goods_id", str(spec, "goods_id"));
        }
    }

    /** Changes the discount of one goods item of a discount not begun yet. */
    private static Object discountEdit(StandInServer.Request request, JsonObject user, JsonObject shop, JsonObject d) {
        if (d.get("live_starttime").getAsLong() <= now()) {
            return StandInServer.fail(0, "活动已开始，不可修改");
        }
        JsonArray goods = new JsonArray();
        String error = readGoods(request.server, shop, request.param("goods_common"), goods);
        if (error != null) {
            return StandInServer.fail(0, error);
        }
        for (JsonElement e : goods) {
            JsonObject old = discountGoods(d, str(e.getAsJsonObject(), "goods_commonid"));
            if (old == null) {
                return StandInServer.fail(0, "商品不在此活动中");
            }
            old.add("specs", e.getAsJsonObject().get("specs"));
        }
        return StandInServer.ok(new JsonObject(), "修改成功");
    }

    /** A discount with its goods and their lowest discount rate and price. */
    private static Object discountDetail(StandInServer.Request request, JsonObject user, JsonObject shop, JsonObject d) {
        JsonObject discount = discountView(d);
        // goods_state 1: the goods can still be changed or removed (the discount has not begun)
        discount.addProperty("goods_state", d.get("live_starttime").getAsLong() > now() ? 1 : 0);
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("goods")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = goods(request.server, shop, str(item, "goods_commonid"));
            if (g == null) {
                continue;
            }
            JsonObject view = goodsView(request.server, g);
            BigDecimal minRate = null;
            int minPrice = Integer.MAX_VALUE;
            for (JsonElement s : item.getAsJsonArray("specs")) {
                BigDecimal rate = new BigDecimal(str(s.getAsJsonObject(), "discount"));
                minRate = minRate == null || rate.compareTo(minRate) < 0 ? rate : minRate;
                minPrice = Math.min(minPrice, num(s.getAsJsonObject(), "discount_goods_price"));
            }
            JsonObject v = new JsonObject();
            v.addProperty("discount_id", num(d, "discount_id"));
            v.addProperty("goods_commonid", num(g, "goods_commonid"));
            v.addProperty("goods_name", str(g, "goods_name"));
            v.add("goods_image", view.get("goods_image"));
            v.add("goods_price_min_format", view.get("goods_price_min_format"));
            v.add("goods_price_max_format", view.get("goods_price_max_format"));
            v.addProperty("discount_min_format", minRate == null ? 0 : minRate.doubleValue());
            v.addProperty("discount_goods_price_min_format", yuan(minPrice));
            v.add("live_starttime", d.get("live_starttime"));
            v.add("live_endtime", d.get("live_endtime"));
            goods.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("discount", discount);
        data.add("goods_common", page(goods, request.intParam("page", 1)));
        return StandInServer.ok(data);
    }

    private static Object discountGoodsDelete(StandInServer.Request request, JsonObject user, JsonObject shop) {
        JsonObject d = ownDiscount(request, shop);
        JsonObject item = discountGoods(d, request.param("goods_commonid"));
        if (item == null) {
            return StandInServer.fail(0, "商品不在此活动中");
        }
        if (d.get("live_starttime").getAsLong() <= now()) {
            return StandInServer.fail(0, "活动已开始，不可移除商品");
        }
        if (d.getAsJsonArray("goods").size() == 1) {
            return StandInServer.fail(0, "活动至少保留一件商品");
        }
        d.getAsJsonArray("goods").remove(item);
        return StandInServer.ok(new JsonObject());
    }
}
