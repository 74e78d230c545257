/*
 * Part of the server stand-in: the shop's goods ("mall_goods": goods_state 1 on sale / 0 off the
 * shelf; goods_verify 1 passed, 10 under review, 0 refused; tag_arr the specs, prices in fen),
 * the goods categories ("mall_categories") and auction goods ("auction_goods": auction_status
 * 0 not on auction, 1 on auction, 2 sold, 3 unsold; prices in fen). New and edited items wait for
 * the platform's review.
 */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

import static com.galvevia.stub.server.Dashboard.intOf;
import static com.galvevia.stub.server.Dashboard.nextId;
import static com.galvevia.stub.server.Dashboard.str;
import static com.galvevia.stub.server.Dashboard.url;

final class Goods {
    private Goods() {
    }

    /** On-sale goods a personal shop (store_type 1) may have until its licence is accepted ("mall_rules"). */
    private static int personalLimit(StandInServer server) {
        return server.data().getAsJsonObject("mall_rules").get("personal_goods_limit").getAsInt();
    }
    static final int PAGE = 10;

    static void register(StandInServer server) {
        server.onLoggedIn("MallGoods/getCategory", Goods::categories);
        MallShop.onShop(server, "MallStore/allow_goods", true, Goods::allowGoods);
        MallShop.onShop(server, "MallStore/goodsList", true, Goods::goodsList);
        MallShop.onEntry(server, "MallStore/goodsState", true, Goods::ownGoods, "商品不存在", Goods::goodsState);
        MallShop.onEntry(server, "MallStore/delGoods", true, Goods::ownGoods, "商品不存在", Goods::delGoods);
        MallShop.onShop(server, "MallStore/addGoods", true, Goods::addGoods);
        MallShop.onEntry(server, "MallStore/editGoods", true, Goods::ownGoods, "商品不存在", Goods::editGoods);
        MallShop.onShop(server, "MallStore/getAuctionGoodsList", true, Goods::auctionList);
        MallShop.onShop(server, "MallStore/addAuctionGoods", true, Goods::addAuction);
        MallShop.onEntry(server, "MallStore/editAuctionGoods", true, Goods::ownAuction, "拍品不存在", Goods::editAuction);
        MallShop.onEntry(server, "MallStore/delAuctionGoods", true, Goods::ownAuction, "拍品不存在", Goods::delAuction);
    }

    private static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    private static long fen(BigDecimal yuan) {
        return yuan.movePointRight(2).longValueExact();
    }

    // ---- categories ----

    private static JsonObject categoryTree(StandInServer server) {
        return server.data().getAsJsonObject("mall_categories");
    }

    /** Content categories and the goods categories (first level, each with its second level in child). */
    private static Object categories(StandInServer.Request request, JsonObject user) {
        JsonObject tree = categoryTree(request.server);
        JsonObject data = new JsonObject();
        data.add("content_category", tree.getAsJsonArray("content_category"));
        data.add("goods_category", tree.getAsJsonArray("goods_category"));
        return StandInServer.ok(data);
    }

    /** The first-level category holding the second-level one, or null when they do not belong together. */
    private static JsonObject category(StandInServer server, int cat1, int cat2) {
        for (JsonElement e : categoryTree(server).getAsJsonArray("goods_category")) {
            JsonObject c = e.getAsJsonObject();
            if (intOf(c, "cat_id") == cat1) {
                for (JsonElement child : c.getAsJsonArray("child")) {
                    if (intOf(child.getAsJsonObject(), "cat_id") == cat2) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    private static String categoryName(StandInServer server, int cat1, int cat2) {
        JsonObject c = category(server, cat1, cat2);
        if (c != null) {
            for (JsonElement child : c.getAsJsonArray("child")) {
                if (intOf(child.getAsJsonObject(), "cat_id") == cat2) {
                    return str(child.getAsJsonObject(), "cat_title");
                }
            }
        }
        return "";
    }

    /** The first-level categories as a list filter ({cat_id, cat_title}). */
    private static JsonArray filterCategories(StandInServer server) {
        JsonArray out = new JsonArray();
        for (JsonElement e : categoryTree(server).getAsJsonArray("goods_category")) {
            JsonObject c = new JsonObject();
            c.add("cat_id", e.getAsJsonObject().get("cat_id"));
            c.add("cat_title", e.getAsJsonObject().get("cat_title"));
            out.add(c);
        }
        return out;
    }

    private static JsonArray orderTypes() {
        JsonArray out = new JsonArray();
        String[][] types = {{"new", "最新发布"}, {"price_asc", "价格从低到高"}, {"price_desc", "价格从高到低"}};
        for (String[] t : types) {
            JsonObject o = new JsonObject();
            o.addProperty("type", t[0]);
            o.addProperty("title", t[1]);
            out.add(o);
        }
        return out;
    }

    // ---- goods ----

    private static JsonArray tags(JsonObject g) {
        return g.has("tag_arr") ? g.getAsJsonArray("tag_arr") : new JsonArray();
    }

    private static long minPrice(JsonObject g) {
        long min = Long.MAX_VALUE;
        for (JsonElement t : tags(g)) {
            min = Math.min(min, t.getAsJsonObject().get("goods_price").getAsLong());
        }
        return min == Long.MAX_VALUE ? 0 : min;
    }

    private static int storage(JsonObject g) {
        int sum = 0;
        for (JsonElement t : tags(g)) {
            sum += intOf(t.getAsJsonObject(), "storage");
        }
        return sum;
    }

    /** The shop's goods item, or null. */
    private static JsonObject ownGoods(StandInServer.Request request, JsonObject shop) {
        String commonId = request.param("common_id").trim();
        return Dashboard.find(request.server, "mall_goods", g -> str(g, "goods_commonid").equals(commonId) && intOf(g, "store_id") == intOf(shop, "store_id"));
    }

    /** The picture record of a stored url (recorded for the owner when the seed data named only the url). */
    private static JsonObject attachOfUrl(StandInServer server, JsonObject user, String url) {
        JsonObject a = Dashboard.find(server, "mall_attaches", e -> str(e, "url").equals(url));
        return a != null ? a : MallShop.addAttach(server, user, url, 0, 0);
    }

    private static JsonObject videoInfo(StandInServer server, String videoId) {
        if (!videoId.matches("\\d+")) {
            return null;
        }
        JsonObject v = Dashboard.find(server, "mall_videos", "video_id", Long.parseLong(videoId));
        if (v == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        out.add("video_id", v.get("video_id"));
        out.add("timeline", v.get("timeline"));
        out.add("direction", v.get("direction"));
        out.addProperty("video_path", str(v, "video_path"));
        out.addProperty("image_path", str(v, "image_path"));
        out.addProperty("flashurl", url(server, str(v, "video_path")));
        out.addProperty("flashimg", url(server, str(v, "image_path")));
        out.add("image_width", v.get("image_width"));
        out.add("image_height", v.get("image_height"));
        return out;
    }

    private static String freightName(StandInServer server, int freightId) {
        JsonObject t = Dashboard.find(server, "freight_templates", "freight_id", freightId);
        return t == null ? "" : str(t, "title");
    }

    /** A row of the goods list (CommonBean). */
    private static JsonObject row(StandInServer server, JsonObject g) {
        JsonObject v = new JsonObject();
        v.addProperty("goods_commonid", str(g, "goods_commonid"));
        v.add("store_id", g.get("store_id"));
        v.addProperty("goods_name", str(g, "goods_name"));
        v.addProperty("goods_image", url(server, str(g, "goods_image")));
        v.addProperty("goods_price_min_format", yuan(minPrice(g)));
        v.addProperty("storage", storage(g));
        v.addProperty("storage_alarm", storage(g) < 10);
        v.addProperty("is_vip", intOf(g, "is_vip"));
        v.addProperty("goods_state", intOf(g, "goods_state"));
        v.addProperty("goods_verify", intOf(g, "goods_verify"));
        v.addProperty("goods_verifyremark", str(g, "goods_verifyremark"));
        v.add("cat_id_1", g.get("cat_id_1"));
        return v;
    }

    /** The goods item as the editor reads it (ModelCommodityDetailNew, also read as AuctionGoodsBean). */
    private static JsonObject detail(StandInServer server, JsonObject user, JsonObject g) {
        JsonObject v = new JsonObject();
        v.addProperty("goods_commonid", Integer.parseInt(str(g, "goods_commonid")));
        v.addProperty("goods_name", str(g, "goods_name"));
        v.addProperty("content_category_id", intOf(g, "content_category_id"));
        v.addProperty("cat_id_1", intOf(g, "cat_id_1"));
        v.addProperty("cat_id_2", intOf(g, "cat_id_2"));
        v.addProperty("cat_name_2", categoryName(server, intOf(g, "cat_id_1"), intOf(g, "cat_id_2")));
        v.addProperty("goods_body", str(g, "goods_body"));
        JsonObject image = attachOfUrl(server, user, str(g, "goods_image"));
        v.addProperty("goods_image", url(server, str(g, "goods_image")));
        v.add("goods_image_info", MallShop.attachInfo(server, image));
        v.add("attachInfo", MallShop.attachInfos(server, str(g, "goods_attach_ids")));
        v.add("bodyAttach", MallShop.attachInfos(server, str(g, "goods_body_attach_ids")));
        JsonObject video = videoInfo(server, str(g, "goods_video"));
        if (video != null) {
            v.add("videoInfo", video);
        }
        v.addProperty("freight_id", intOf(g, "freight_id"));
        v.addProperty("freight_name", freightName(server, intOf(g, "freight_id")));
        v.addProperty("is_vip", intOf(g, "is_vip"));
        v.addProperty("goods_state", intOf(g, "goods_state"));
        v.addProperty("goods_verify", intOf(g, "goods_verify"));
        JsonArray tags = new JsonArray();
        for (JsonElement e : tags(g)) {
            JsonObject t = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("goods_id", str(t, "goods_id"));
            o.addProperty("goods_tag", str(t, "goods_tag"));
            o.addProperty("tag_name", str(t, "goods_tag"));
            o.addProperty("goods_price", t.get("goods_price").getAsLong());
            o.addProperty("goods_price_format", yuan(t.get("goods_price").getAsLong()));
            o.addProperty("goods_vip_price_format", t.has("goods_vip_price") ? yuan(t.get("goods_vip_price").getAsLong()) : "");
            o.addProperty("storage", intOf(t, "storage"));
            o.addProperty("limitation", intOf(t, "limitation"));
            tags.add(o);
        }
        boolean haveTag = tags.size() > 1 || (tags.size() == 1 && !str(tags.get(0).getAsJsonObject(), "goods_tag").isEmpty());
        v.addProperty("have_tag", haveTag);
        v.add("tag_arr", tags);
        if (tags.size() > 0) {
            v.add("goods_data", tags.get(0));
        }
        return v;
    }

    /** May-add check for a personal shop: {goods_num on sale, allow_goods_num}. */
    private static Object allowGoods(StandInServer.Request request, JsonObject user, JsonObject shop) {
        JsonObject reply = StandInServer.fail(1, "成功");
        reply.addProperty("goods_num", onSale(request.server, shop));
        reply.addProperty("allow_goods_num", intOf(shop, "store_type") == 1 && intOf(shop, "certificate_show_state") != 1 ? personalLimit(request.server) : 9999);
        return reply;
    }

    private static int onSale(StandInServer server, JsonObject shop) {
        return Dashboard.select(server, "mall_goods", g -> intOf(g, "store_id") == intOf(shop, "store_id") && intOf(g, "goods_state") == 1).size();
    }

    /**
     * The shop's goods of one tab (type 1 on sale, 2 off the shelf, none: under review or refused),
     * filtered by first-level category and title, sorted by order, 10 a page.
     */
    private static Object goodsList(StandInServer.Request request, JsonObject user, JsonObject shop) {
        String type = request.param("type");
        return listPage(request, shop, "mall_goods", g -> "1".equals(type) ? intOf(g, "goods_verify") == 1 && intOf(g, "goods_state") == 1
                : "2".equals(type) ? intOf(g, "goods_verify") == 1 && intOf(g, "goods_state") == 0
                : intOf(g, "goods_verify") != 1, Goods::minPrice, g -> row(request.server, g));
    }

    /**
     * One page (10 rows made by view) of the shop's items of a list (mall_goods, auction_goods) in the
     * tab, filtered by first-level category and title, sorted by order (by price, else newest first).
     */
    private static Object listPage(StandInServer.Request request, JsonObject shop, String list, Predicate<JsonObject> tab,
                                   ToLongFunction<JsonObject> price, Function<JsonObject, JsonObject> view) {
        int cat = request.intParam("cat_id", 0);
        String title = request.param("title").trim();
        List<JsonObject> found = Dashboard.select(request.server, list, g -> intOf(g, "store_id") == intOf(shop, "store_id") && tab.test(g)
                && (cat == 0 || intOf(g, "cat_id_1") == cat) && str(g, "goods_name").contains(title));
        String order = request.param("order");
        Comparator<JsonObject> byPrice = Comparator.comparingLong(price);
        found.sort("price_asc".equals(order) ? byPrice : "price_desc".equals(order) ? byPrice.reversed()
                : Comparator.comparingLong((JsonObject g) -> price(g, "ctime")).reversed());
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
            rows.add(view.apply(found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("goods_list", rows);
        data.add("category", filterCategories(request.server));
        data.add("order_type", orderTypes());
        return StandInServer.ok(data);
    }

    /** Puts an item on the shelf (online: passed review, within a personal shop's limit) or takes it off (offline). */
    private static Object goodsState(StandInServer.Request request, JsonObject user, JsonObject shop, JsonObject g) {
        String type = request.param("type");
        if ("offline".equals(type)) {
            if (intOf(g, "goods_state") != 1) {
                return StandInServer.fail(0, "商品已下架");
            }
            g.addProperty("goods_state", 0);
            return StandInServer.fail(1, "下架成功");
        }
        if (!"online".equals(type)) {
            return StandInServer.fail(0, "操作类型错误");
        }
        if (intOf(g, "goods_verify") != 1) {
            return StandInServer.fail(0, "商品未通过审核，不能上架");
        }
        if (intOf(g, "goods_state") == 1) {
            return StandInServer.fail(0, "商品已在售");
        }
        if (intOf(shop, "store_type") == 1 && intOf(shop, "certificate_show_state") != 1 && onSale(request.server, shop) >= personalLimit(request.server)) {
            return StandInServer.fail(0, "已达到个人店铺在售商品数上限");
        }
        g.addProperty("goods_state", 1);
        return StandInServer.fail(1, "上架成功");
    }

    /** Deletes an item that is not on sale. */
    private static Object delGoods(StandInServer.Request request, JsonObject user, JsonObject shop, JsonObject g) {
        if (intOf(g, "goods_state") == 1) {
            return StandInServer.fail(0, "在售商品请先下架再删除");
        }
        Dashboard.list(request.server, "mall_goods").remove(g);
        return StandInServer.fail(1, "删除成功");
    }

    /**
     * Reads and checks what the goods and auction editors send in common: category, title, main
     * picture, gallery, detail pictures, video, freight template. Fills into and answers null, or
     * answers the refusal.
     */
    private static JsonObject readCommon(StandInServer.Request request, JsonObject user, JsonObject shop, JsonObject into) {
        StandInServer server = request.server;
        int cat1 = request.intParam("cat_id_1", 0), cat2 = request.intParam("cat_id_2", 0);
        JsonObject category = category(server, cat1, cat2);
        if (category == null) {
            return StandInServer.fail(0, "请选择商品分类");
        }
        String name = request.param("goods_name").trim();
        if (name.isEmpty()) {
            return StandInServer.fail(0, "请填写商品标题");
        }
        if (name.length() > 60) {
            return StandInServer.fail(0, "商品标题不能超过60个字");
        }
        JsonObject image = MallShop.attach(server, user, request.param("goods_image"));
        if (image == null) {
            return StandInServer.fail(0, "请上传商品主图");
        }
        String gallery = request.param("goods_attach_ids").trim();
        if (!MallShop.ownAttaches(server, user, gallery)) {
            return StandInServer.fail(0, "您上传图片数量不足");
        }
        String body = request.param("goods_body_attach_ids").trim();
        if (!MallShop.ownAttaches(server, user, body)) {
            return StandInServer.fail(0, "请上传商品详情图片");
        }
        String video = request.param("goods_video").trim();
        if (!video.isEmpty()) {
            JsonObject v = video.matches("\\d+") ? Dashboard.find(server, "mall_videos", "video_id", Long.parseLong(video)) : null;
            if (v == null || intOf(v, "uid") != Dashboard.uid(user)) {
                return StandInServer.fail(0, "商品视频无效");
            }
        }
        JsonObject freight = Dashboard.find(server, "freight_templates", "freight_id", request.intParam("freight_id", 0));
        if (freight == null || (intOf(freight, "store_id") != 0 && intOf(freight, "store_id") != intOf(shop, "store_id"))) {
            return StandInServer.fail(0, "请设置运费模板");
        }
        BigDecimal categoryBond = new BigDecimal(str(category, "bond").isEmpty() ? "0" : str(category, "bond"));
        if (MallShop.bond(shop).compareTo(categoryBond) < 0) {
            JsonObject reply = StandInServer.fail(0, "店铺保证金不足");
            JsonObject data = new JsonObject();
            data.addProperty("store_bond", MallShop.bond(shop).toPlainString());
            data.addProperty("category_bond", categoryBond.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
            reply.add("data", data);
            return reply;
        }
        into.addProperty("content_category_id", intOf(category, "content_category_id"));
        into.addProperty("cat_id_1", cat1);
        into.addProperty("cat_id_2", cat2);
        into.addProperty("goods_name", name);
        into.addProperty("goods_image", str(image, "url"));
        into.add("goods_image_id", image.get("attach_id"));
        into.addProperty("goods_attach_ids", gallery);
        into.addProperty("goods_body", request.param("goods_body").equals("null") ? "" : request.param("goods_body"));
        into.addProperty("goods_body_attach_ids", body);
        into.addProperty("goods_video", video);
        into.add("freight_id", freight.get("freight_id"));
        return null;
    }

    /**
     * The specs: one row as goods_price/storage/limitation/goods_vip_price, several as price[i],
     * storage[i], tag[i], limitation[i], vip_price[i] (and goods_id[i] of an edited spec).
     */
    private static JsonObject readSpecs(StandInServer.Request request, JsonObject goods, JsonArray into) {
        boolean vip = "1".equals(request.param("is_vip"));
        List<String[]> rows = new ArrayList<>();
        if (request.params.containsKey("goods_price")) {
            // One spec, sent without a name: it stays the item's only spec (keeping its id).
            String only = goods != null && tags(goods).size() == 1 ? str(tags(goods).get(0).getAsJsonObject(), "goods_id") : "";
            rows.add(new String[]{"", request.param("goods_price"), request.param("storage"), request.param("limitation"), request.param("goods_vip_price"), only});
        } else {
            for (int i = 0; request.params.containsKey("price[" + i + "]"); i++) {
                rows.add(new String[]{request.param("tag[" + i + "]").trim(), request.param("price[" + i + "]"), request.param("storage[" + i + "]"),
                        request.param("limitation[" + i + "]"), request.param("vip_price[" + i + "]"), request.param("goods_id[" + i + "]").trim()});
            }
        }
        if (rows.isEmpty()) {
            return StandInServer.fail(0, "请填写商品规格");
        }
        Set<String> names = new HashSet<>();
        Set<String> oldIds = new HashSet<>();
        long nextId = 0;
        for (JsonElement e : Dashboard.list(request.server, "mall_goods")) {
            for (JsonElement t : tags(e.getAsJsonObject())) {
                nextId = Math.max(nextId, Long.parseLong(str(t.getAsJsonObject(), "goods_id")));
            }
        }
        if (goods != null) {
            for (JsonElement t : tags(goods)) {
                oldIds.add(str(t.getAsJsonObject(), "goods_id"));
            }
        }
        for (String[] r : rows) {
            if (rows.size() > 1 && (r[0].isEmpty() || !names.add(r[0]))) {
                return StandInServer.fail(0, r[0].isEmpty() ? "请填写规格名称" : "规格名称不能重复");
            }
            BigDecimal price = MallShop.yuan(r[1]);
            if (price == null || price.signum() <= 0) {
                return StandInServer.fail(0, "商品价格须大于0");
            }
            if (!r[2].trim().matches("\\d{1,7}")) {
                return StandInServer.fail(0, "请填写商品库存");
            }
            String limit = r[3].trim().isEmpty() ? "0" : r[3].trim();
            if (!limit.matches("\\d{1,5}")) {
                return StandInServer.fail(0, "限购数量应为整数");
            }
            JsonObject t = new JsonObject();
            if (!r[5].isEmpty() && !oldIds.contains(r[5])) {
                return StandInServer.fail(0, "商品规格不存在");
            }
            t.addProperty("goods_id", r[5].isEmpty() ? String.valueOf(++nextId) : r[5]);
            t.addProperty("goods_tag", r[0]);
            t.addProperty("tag_name", r[0]);
            t.addProperty("goods_price", fen(price));
            if (vip) {
                BigDecimal vipPrice = MallShop.yuan(r[4]);
                if (vipPrice == null || vipPrice.signum() <= 0 || vipPrice.compareTo(price) >= 0) {
                    return StandInServer.fail(0, "会员价须大于0且低于售价");
                }
                t.addProperty("goods_vip_price", fen(vipPrice));
            }
            t.addProperty("storage", Integer.parseInt(r[2].trim()));
            t.addProperty("limitation", Integer.parseInt(limit));
            into.add(t);
        }
        return null;
    }

    /** A new goods item: checked, kept off the shelf until the platform's review (goods_verify 10). */
    private static Object addGoods(StandInServer.Request request, JsonObject user, JsonObject shop) {
        JsonObject g = new JsonObject();
        JsonArray specs = new JsonArray();
        JsonObject refused = readCommon(request, user, shop, g);
        if (refused != null || (refused = readSpecs(request, null, specs)) != null) {
            return refused;
        }
        JsonArray all = Dashboard.list(request.server, "mall_goods");
        int id = 7001;
        for (JsonElement e : all) {
            id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "goods_commonid")) + 1);
        }
        g.addProperty("goods_commonid", String.valueOf(id));
        g.add("store_id", shop.get("store_id"));
        g.addProperty("goods_state", 0);
        g.addProperty("goods_verify", 10);
        g.addProperty("goods_verifyremark", "");
        g.addProperty("is_vip", "1".equals(request.param("is_vip")) ? 1 : 0);
        g.addProperty("shipping_type", 1);
        g.addProperty("ctime", System.currentTimeMillis() / 1000);
        g.add("tag_arr", specs);
        all.add(g);
        return StandInServer.fail(1, "发布成功，请等待审核");
    }

    /**
     * Without action: the item to edit. With action=ok: the changed item, which goes off the shelf
     * and back to review.
     */
    private static Object editGoods(StandInServer.Request request, JsonObject user, JsonObject shop, JsonObject g) {
        if (!"ok".equals(request.param("action"))) {
            return StandInServer.ok(detail(request.server, user, g));
        }
        JsonObject changed = new JsonObject();
        JsonArray specs = new JsonArray();
        JsonObject refused = readCommon(request, user, shop, changed);
        if (refused != null || (refused = readSpecs(request, g, specs)) != null) {
            return refused;
        }
        for (String f : changed.keySet()) {
            g.add(f, changed.get(f));
        }
        g.add("tag_arr", specs);
        g.addProperty("is_vip", "1".equals(request.param("is_vip")) ? 1 : 0);
        g.addProperty("goods_state", 0);
        g.addProperty("goods_verify", 10);
        g.addProperty("goods_verifyremark", "");
        return StandInServer.fail(1, "修改成功，请等待审核");
    }

    // ---- auction goods ----

    private static JsonObject ownAuction(StandInServer.Request request, JsonObject shop) {
        JsonObject a = Dashboard.find(request.server, "auction_goods", "auction_goods_id", request.intParam("auction_goods_id", 0));
        return a != null && intOf(a, "store_id") == intOf(shop, "store_id") ? a : null;
    }

    private static long price(JsonObject a, String f) {
        return a.has(f) ? a.get(f).getAsLong() : 0;
    }

    /** An auction item as the list and the editor read it (AuctionGoodsBean). */
    private static JsonObject auctionView(StandInServer server, JsonObject user, JsonObject a) {
        JsonObject v = new JsonObject();
        for (String f : new String[]{"auction_goods_id", "goods_commonid", "goods_name", "store_id", "seller_uid", "content_category_id",
                "cat_id_1", "cat_id_2", "goods_body", "goods_attach_ids", "goods_body_attach_ids", "goods_video", "freight_id",
                "repeat_num", "repeat_progress", "goods_verify", "goods_verifyremark", "auction_status", "status", "ctime"}) {
            if (a.has(f)) {
                v.add(f, a.get(f));
            }
        }
        JsonObject image = Dashboard.find(server, "mall_attaches", "attach_id", intOf(a, "goods_image_id"));
        if (image == null) {
            image = new JsonObject();
            image.addProperty("attach_id", 0);
            image.addProperty("url", "");
        }
        v.add("goods_image_info", MallShop.attachInfo(server, image));
        v.addProperty("goods_image", url(server, str(image, "url")));
        v.add("attachInfo", MallShop.attachInfos(server, str(a, "goods_attach_ids")));
        v.add("bodyAttach", MallShop.attachInfos(server, str(a, "goods_body_attach_ids")));
        JsonObject video = videoInfo(server, str(a, "goods_video"));
        if (video != null) {
            v.add("videoInfo", video);
        }
        v.addProperty("freight_name", freightName(server, intOf(a, "freight_id")));
        for (String f : new String[]{"start_price", "add_price", "reserve_price", "capped_price", "auction_price", "bond"}) {
            v.addProperty(f, price(a, f));
            v.addProperty(f + "_format", yuan(price(a, f)));
        }
        v.addProperty("preview_length_format", String.valueOf(intOf(a, "preview_length")));
        v.addProperty("auction_length_format", String.valueOf(intOf(a, "auction_length")));
        v.addProperty("preview_length", intOf(a, "preview_length"));
        v.addProperty("auction_length", intOf(a, "auction_length"));
        return v;
    }

    /**
     * The shop's auction items of one tab: type 1 on auction, 2 sold, 3 unsold, 0 under review or
     * refused; filtered like the goods list.
     */
    private static Object auctionList(StandInServer.Request request, JsonObject user, JsonObject shop) {
        int type = request.intParam("type", 1);
        return listPage(request, shop, "auction_goods", a -> type == 0 ? intOf(a, "goods_verify") != 1
                : intOf(a, "goods_verify") == 1 && intOf(a, "auction_status") == type, a -> price(a, "start_price"), a -> auctionView(request.server, user, a));
    }

    /** Reads the auction terms (yuan, hours, rounds) into the item, or answers the refusal. */
    private static JsonObject readTerms(StandInServer.Request request, JsonObject into) {
        String[] money = {"start_price", "add_price", "reserve_price", "capped_price", "bond"};
        long[] fen = new long[money.length];
        for (int i = 0; i < money.length; i++) {
            BigDecimal v = MallShop.yuan(request.param(money[i]).isEmpty() ? "0" : request.param(money[i]));
            if (v == null || v.signum() < 0) {
                return StandInServer.fail(0, "请填写正确的金额");
            }
            fen[i] = fen(v);
        }
        if (fen[1] == 0) {
            return StandInServer.fail(0, "加价幅度不可为0");
        }
        if (fen[2] > 0 && fen[2] < fen[0]) {
            return StandInServer.fail(0, "保留价不能低于起拍价");
        }
        if (fen[3] > 0 && (fen[3] <= fen[0] || fen[3] < fen[2])) {
            return StandInServer.fail(0, "封顶价须高于起拍价和保留价");
        }
        int rounds = request.intParam("repeat_num", 0);
        if (rounds < 1 || rounds > 5) {
            return StandInServer.fail(0, "拍卖场次为1至5场");
        }
        int preview = request.intParam("preview_length", -1);
        int length = request.intParam("auction_length", 0);
        if (preview < 0 || length <= 0) {
            return StandInServer.fail(0, length <= 0 ? "竞拍时间不可为0" : "预展时间不正确");
        }
        for (int i = 0; i < money.length; i++) {
            into.addProperty(money[i], fen[i]);
        }
        into.addProperty("auction_price", fen[0]);
        into.addProperty("repeat_num", rounds);
        into.addProperty("preview_length", preview);
        into.addProperty("auction_length", length);
        return null;
    }

    /**
     * Reads the common fields and the auction terms into the auction record (which keeps the main
     * picture by its id only), or answers the refusal.
     */
    private static JsonObject readAuction(StandInServer.Request request, JsonObject user, JsonObject shop, JsonObject into) {
        JsonObject read = new JsonObject();
        JsonObject refused = readCommon(request, user, shop, read);
        if (refused != null || (refused = readTerms(request, read)) != null) {
            return refused;
        }
        for (String f : read.keySet()) {
            into.add(f, read.get(f));
        }
        into.remove("goods_image");
        return null;
    }

    /** A new auction item (also a republished one): waits for the platform's review. */
    private static Object addAuction(StandInServer.Request request, JsonObject user, JsonObject shop) {
        JsonObject a = new JsonObject();
        JsonObject refused = readAuction(request, user, shop, a);
        if (refused != null) {
            return refused;
        }
        JsonArray all = Dashboard.list(request.server, "auction_goods");
        a.addProperty("auction_goods_id", nextId(all, "auction_goods_id", 3001));
        a.add("store_id", shop.get("store_id"));
        a.addProperty("seller_uid", Dashboard.uid(user));
        a.addProperty("goods_commonid", request.intParam("goods_commonid", 0));
        a.addProperty("repeat_progress", 0);
        a.addProperty("goods_verify", 10);
        a.addProperty("goods_verifyremark", "");
        a.addProperty("auction_status", 0);
        a.addProperty("status", 0);
        a.addProperty("ctime", System.currentTimeMillis() / 1000);
        all.add(a);
        return StandInServer.fail(1, "提交成功，请等待审核");
    }

    /** Without action: the item to edit. With action=ok: an item not yet on auction, changed and back to review. */
    private static Object editAuction(StandInServer.Request request, JsonObject user, JsonObject shop, JsonObject a) {
        if (!"ok".equals(request.param("action"))) {
            return StandInServer.ok(auctionView(request.server, user, a));
        }
        if (intOf(a, "goods_verify") == 1) {
            return StandInServer.fail(0, "拍品已上拍，不能编辑");
        }
        JsonObject refused = readAuction(request, user, shop, a);
        if (refused != null) {
            return refused;
        }
        a.addProperty("goods_verify", 10);
        a.addProperty("goods_verifyremark", "");
        return StandInServer.fail(1, "修改成功，请等待审核");
    }

    /** Deletes an auction item that is not on auction now. */
    private static Object delAuction(StandInServer.Request request, JsonObject user, JsonObject shop, JsonObject a) {
        if (intOf(a, "goods_verify") == 1 && intOf(a, "auction_status") == 1) {
            return StandInServer.fail(0, "竞拍中的拍品不能删除");
        }
        Dashboard.list(request.server, "auction_goods").remove(a);
        return StandInServer.fail(1, "删除成功");
    }
}
