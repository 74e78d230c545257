/*
 * Part of the server stand-in: the merchant's online shop ("mall_stores"): applying to open one
 * (MallStore/reg, with the real-name check of Live/*), its profile and licence information
 * (MallStore/edit, upload, editCertificate), the experience score and the shop bond.
 * A shop's state: 0 under review, 1 open, -1 refused (what v5:MallStore/index reads too).
 */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.function.BiFunction;
import java.util.regex.Pattern;

import static com.galvevia.stub.server.Dashboard.nextId;
import static com.galvevia.stub.server.Dashboard.str;
import static com.galvevia.stub.server.Dashboard.url;

final class MallShop {
    private MallShop() {
    }

    static void register(StandInServer server) {
        server.onLoggedIn("MallStore/reg", MallShop::reg);
        server.onLoggedIn("Live/isVerified", MallShop::isVerified);
        server.onLoggedIn("Live/uploadVerified", MallShop::upload);
        server.onLoggedIn("Live/addVerified", MallShop::addVerified);
        server.onLoggedIn("MallStore/upload", MallShop::upload);
        onShop(server, "MallStore/edit", true, MallShop::edit);
        onShop(server, "MallStore/editCertificate", true, MallShop::editCertificate);
        onShop(server, "MallStore/getStoreIndex", true, MallShop::storeIndex);
        onShop(server, "MallStore/storeBond", true, MallShop::storeBond);
        onShop(server, "MallStore/submitStoreBond", true, MallShop::submitStoreBond);
        server.onLoggedIn("MallStore/payStoreBond", MallShop::payStoreBond);
    }

    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dXx]");
    private static final Pattern CREDIT_CODE = Pattern.compile("[0-9A-Z]{18}");

    // ---- helpers shared with Goods, MallOrders, MallMarketing, Freight and Oss ----

    /** An endpoint on the caller's shop. */
    interface ShopEndpoint {
        Object handle(StandInServer.Request request, JsonObject user, JsonObject shop);
    }

    /**
     * Routes to an endpoint on the logged-in caller's shop (only an open one when open is set); a
     * caller without one gets noShop().
     */
    static void onShop(StandInServer server, String key, boolean open, ShopEndpoint endpoint) {
        server.onLoggedIn(key, (request, user) -> {
            JsonObject shop = open ? openShop(request) : shop(request);
            return shop == null ? noShop() : endpoint.handle(request, user, shop);
        });
    }

    /** An endpoint on one entry (goods item, order, coupon, ...) of the caller's shop. */
    interface EntryEndpoint {
        Object handle(StandInServer.Request request, JsonObject user, JsonObject shop, JsonObject entry);
    }

    /** Like onShop, for an endpoint on the shop's entry that find names; refused with notFound when there is none. */
    static void onEntry(StandInServer server, String key, boolean open, BiFunction<StandInServer.Request, JsonObject, JsonObject> find,
                        String notFound, EntryEndpoint endpoint) {
        onShop(server, key, open, (request, user, shop) -> {
            JsonObject entry = find.apply(request, shop);
            return entry == null ? StandInServer.fail(0, notFound) : endpoint.handle(request, user, shop, entry);
        });
    }

    /** The caller's shop, or null. */
    static JsonObject shop(StandInServer.Request request) {
        return Dashboard.find(request.server, "mall_stores", "uid", Dashboard.uid(request.user()));
    }

    /** The caller's open shop, or null. */
    static JsonObject openShop(StandInServer.Request request) {
        JsonObject shop = shop(request);
        return shop != null && Dashboard.intOf(shop, "state") == 1 ? shop : null;
    }

    static JsonObject noShop() {
        return StandInServer.fail(0, "您还没有开通店铺");
    }

    /** An uploaded picture of this user (any kind: logo, licence, goods), or null. */
    static JsonObject attach(StandInServer server, JsonObject user, String id) {
        return Dashboard.find(server, "mall_attaches", a -> str(a, "attach_id").equals(id.trim()) && Dashboard.intOf(a, "uid") == Dashboard.uid(user));
    }

    /** Keeps a picture and returns its record. */
    static JsonObject addAttach(StandInServer server, JsonObject user, String url, int width, int height) {
        JsonObject a = Dashboard.addEntry(server, "mall_attaches", "attach_id", 9001, "uid", Dashboard.uid(user));
        a.addProperty("url", url);
        a.addProperty("width", width);
        a.addProperty("height", height);
        return a;
    }

    /** AttachInfoBean of a picture record. */
    static JsonObject attachInfo(StandInServer server, JsonObject a) {
        JsonObject out = new JsonObject();
        String u = url(server, str(a, "url"));
        out.add("attach_id", a.get("attach_id"));
        out.addProperty("attach_url", u);
        out.addProperty("attach_middle", u);
        out.addProperty("attach_small", u);
        out.add("width", a.get("width"));
        out.add("height", a.get("height"));
        return out;
    }

    /** The AttachInfoBeans of a comma-separated id list (unknown ids left out). */
    static JsonArray attachInfos(StandInServer server, String ids) {
        JsonArray out = new JsonArray();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject a = id.trim().matches("\\d+") ? Dashboard.find(server, "mall_attaches", "attach_id", Long.parseLong(id.trim())) : null;
            if (a != null) {
                out.add(attachInfo(server, a));
            }
        }
        return out;
    }

    /** True when every id of the comma-separated list is a picture of this user (and there is one at least). */
    static boolean ownAttaches(StandInServer server, JsonObject user, String ids) {
        boolean any = false;
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            if (attach(server, user, id) == null) {
                return false;
            }
            any = true;
        }
        return any;
    }

    /** The names of a province, city and district from the area tree, or null when they do not nest. */
    static String[] areaNames(StandInServer server, int province, int city, int area) {
        for (JsonElement p : Dashboard.list(server, "areas")) {
            if (Dashboard.intOf(p.getAsJsonObject(), "area_id") != province) {
                continue;
            }
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("children")) {
                if (Dashboard.intOf(c.getAsJsonObject(), "area_id") != city) {
                    continue;
                }
                JsonArray districts = c.getAsJsonObject().getAsJsonArray("children");
                if (districts.size() == 0 && area == 0) {
                    return new String[]{str(p.getAsJsonObject(), "title"), str(c.getAsJsonObject(), "title"), ""};
                }
                for (JsonElement d : districts) {
                    if (Dashboard.intOf(d.getAsJsonObject(), "area_id") == area) {
                        return new String[]{str(p.getAsJsonObject(), "title"), str(c.getAsJsonObject(), "title"), str(d.getAsJsonObject(), "title")};
                    }
                }
            }
        }
        return null;
    }

    /** A money amount in yuan as sent by the app, or null when it is not one. */
    static BigDecimal yuan(String text) {
        try {
            BigDecimal v = new BigDecimal(text.trim());
            return v.scale() > 2 ? null : v;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- opening a shop ----

    private static int verifiedStatus(StandInServer server, JsonObject user) {
        JsonObject v = Dashboard.find(server, "live_verified", "uid", Dashboard.uid(user));
        return v == null ? -1 : Dashboard.intOf(v, "status");
    }

    /**
     * setup 1: where the application stands (status 1 none yet, -1 under review, -2 refused, 2 open;
     * 0 for a clerk, who may not apply) with the banner and the real-name state. setup 2: the
     * application (shop name, phone, region, address; licence number and photos for store_type 2).
     */
    private static Object reg(StandInServer.Request request, JsonObject user) {
        if (!"shopkeeper".equals(str(user, "identity"))) {
            return StandInServer.fail(0, "店员账号不能申请开店");
        }
        JsonObject shop = shop(request);
        int state = shop == null ? Integer.MIN_VALUE : Dashboard.intOf(shop, "state");
        if ("2".equals(request.param("setup"))) {
            return apply(request, user, shop, state);
        }
        JsonObject data = new JsonObject();
        JsonArray slides = new JsonArray();
        for (JsonElement e : Dashboard.list(request.server, "mall_reg_slides")) {
            slides.add(Dashboard.withImage(request.server, e.getAsJsonObject()));
        }
        data.add("slide_info", slides);
        data.addProperty("verified_status", verifiedStatus(request.server, user));
        data.addProperty("phone_status", 1);
        JsonObject reply = StandInServer.ok(data);
        if (shop == null) {
            reply.addProperty("status", 1);
            reply.addProperty("msg", "未提交");
        } else if (state == 0) {
            reply.addProperty("status", -1);
            reply.addProperty("msg", "审核中");
        } else if (state == 1) {
            reply.addProperty("status", 2);
            reply.addProperty("msg", "已开通");
        } else {
            reply.addProperty("status", -2);
            reply.addProperty("msg", "未通过审核：" + str(shop, "verify_remark"));
        }
        return reply;
    }

    private static Object apply(StandInServer.Request request, JsonObject user, JsonObject shop, int state) {
        if (shop != null && (state == 0 || state == 1)) {
            return StandInServer.fail(0, state == 0 ? "您的开店申请正在审核中" : "您已开通店铺");
        }
        String name = request.param("store_name").trim();
        String tel = request.param("tel").trim();
        String address = request.param("address").trim();
        int storeType = request.intParam("store_type", 0);
        if (name.isEmpty()) {
            return StandInServer.fail(0, "请输入店铺名称");
        }
        if (tel.isEmpty()) {
            return StandInServer.fail(0, "请输入联系电话");
        }
        String[] area = areaNames(request.server, request.intParam("province", 0), request.intParam("city", 0), request.intParam("area", 0));
        if (area == null) {
            return StandInServer.fail(0, "请选择所在区域");
        }
        if (address.isEmpty()) {
            return StandInServer.fail(0, "请输入详细地址");
        }
        if (storeType != 1 && storeType != 2) {
            return StandInServer.fail(0, "请选择店铺类型");
        }
        for (JsonElement e : Dashboard.list(request.server, "mall_stores")) {
            JsonObject other = e.getAsJsonObject();
            if (other != shop && str(other, "store_name").equals(name)) {
                return StandInServer.fail(0, "店铺名称已被使用");
            }
        }
        String code = request.param("certificate_code").trim();
        String regIds = request.param("reg_attach_ids").trim();
        String plusIds = request.param("certificate_plus").trim();
        if (storeType == 2) {
            if (!CREDIT_CODE.matcher(code).matches()) {
                return StandInServer.fail(0, "统一社会信用代码应为18位数字或大写字母");
            }
            if (!ownAttaches(request.server, user, regIds)) {
                return StandInServer.fail(0, "请上传证照信息");
            }
            if (!plusIds.isEmpty() && !plusIds.equals("null") && !ownAttaches(request.server, user, plusIds)) {
                return StandInServer.fail(0, "营业执照图片无效");
            }
        }
        if (shop == null) {
            JsonArray shops = Dashboard.list(request.server, "mall_stores");
            shop = new JsonObject();
            shop.addProperty("store_id", nextId(shops, "store_id", 501));
            shop.addProperty("uid", Dashboard.uid(user));
            shops.add(shop);
        }
        shop.addProperty("store_name", name);
        shop.addProperty("state", 0);
        shop.addProperty("store_type", storeType);
        shop.addProperty("tel", tel);
        shop.addProperty("province", request.intParam("province", 0));
        shop.addProperty("city", request.intParam("city", 0));
        shop.addProperty("area", request.intParam("area", 0));
        shop.addProperty("province_name", area[0]);
        shop.addProperty("city_name", area[1]);
        shop.addProperty("area_name", area[2]);
        shop.addProperty("address", address);
        shop.addProperty("logo_url", "");
        shop.addProperty("is_live", 0);
        shop.addProperty("is_store", 0);
        shop.addProperty("old_store", false);
        shop.addProperty("certificate_code", storeType == 2 ? code : "");
        shop.addProperty("reg_attach_ids", storeType == 2 ? regIds : "");
        shop.addProperty("certificate_plus", storeType == 2 && !plusIds.equals("null") ? plusIds : "");
        shop.addProperty("certificate_show_state", storeType == 2 ? 10 : 0);
        shop.addProperty("is_init_edit", 1);
        shop.addProperty("bond_amount", "0.00");
        shop.addProperty("index_value", 0);
        shop.addProperty("is_good", 0);
        shop.addProperty("verify_remark", "");
        return StandInServer.fail(1, "提交成功，请等待平台审核");
    }

    /** The real-name state, flat: verified_status 1 verified, 0 under review, -1 none, 2 refused. */
    private static Object isVerified(StandInServer.Request request, JsonObject user) {
        JsonObject reply = StandInServer.fail(1, "成功");
        reply.addProperty("verified_status", verifiedStatus(request.server, user));
        return reply;
    }

    /** Name, ID number and both sides of the ID card (pictures uploaded before): kept for review. */
    private static Object addVerified(StandInServer.Request request, JsonObject user) {
        int status = verifiedStatus(request.server, user);
        if (status == 1 || status == 0) {
            return StandInServer.fail(0, status == 1 ? "您已通过实名认证" : "实名认证正在审核中");
        }
        String name = request.param("realname").trim();
        String idcard = request.param("idcard").trim();
        if (name.isEmpty()) {
            return StandInServer.fail(0, "请输入真实姓名");
        }
        if (!ID_CARD.matcher(idcard).matches()) {
            return StandInServer.fail(0, "身份证号码格式不正确");
        }
        if (attach(request.server, user, request.param("idcard_front")) == null
                || attach(request.server, user, request.param("idcard_back")) == null) {
            return StandInServer.fail(0, "请上传身份证正反面照片");
        }
        JsonObject v = Dashboard.find(request.server, "live_verified", "uid", Dashboard.uid(user));
        if (v == null) {
            v = new JsonObject();
            v.addProperty("uid", Dashboard.uid(user));
            Dashboard.list(request.server, "live_verified").add(v);
        }
        v.addProperty("realname", name);
        v.addProperty("idcard", idcard.toUpperCase());
        v.addProperty("idcard_front", request.intParam("idcard_front", 0));
        v.addProperty("idcard_back", request.intParam("idcard_back", 0));
        v.addProperty("status", 0);
        return StandInServer.fail(1, "提交成功，请等待审核");
    }

    /** A picture sent as the multipart field "file": kept and served; data {attach_id, attach_url, attach_middle}. */
    private static Object upload(StandInServer.Request request, JsonObject user) {
        // The profile screens send the field "file", the picture grids (FormPost) "pic".
        byte[] file = request.files.isEmpty() ? null : request.files.values().iterator().next();
        if (file == null || file.length == 0) {
            return StandInServer.fail(0, "请选择图片");
        }
        String kind = request.param("type").isEmpty() ? request.param("append_type") : request.param("type");
        String name = "mall-" + (kind.isEmpty() ? "img" : kind) + "-" + Dashboard.uid(user) + "-" + System.nanoTime() + ".jpg";
        request.server.putFile(name, file);
        JsonObject a = addAttach(request.server, user, "/files/" + name, 0, 0);
        return StandInServer.ok(attachInfo(request.server, a));
    }

    // ---- profile and licence ----

    /** StoreDataBean of a shop, as the profile and licence screens read it. */
    private static JsonObject storeView(StandInServer server, JsonObject shop) {
        JsonObject v = new JsonObject();
        for (String f : new String[]{"store_id", "uid", "store_name", "store_type", "state", "tel", "province", "city", "area",
                "province_name", "city_name", "area_name", "address", "certificate_code", "certificate_show_state",
                "is_init_edit", "logo", "banner", "is_live", "is_store", "old_store"}) {
            if (shop.has(f)) {
                v.add(f, shop.get(f));
            }
        }
        v.addProperty("logo_url", url(server, str(shop, "logo_url")));
        v.addProperty("banner_url", url(server, str(shop, "banner_url")));
        v.add("reg_attach_ids_format", attachInfos(server, str(shop, "reg_attach_ids")));
        v.add("certificate_plus_format", attachInfos(server, str(shop, "certificate_plus")));
        v.addProperty("reg_attach_ids", str(shop, "reg_attach_ids"));
        v.addProperty("licence_url", url(server, str(shop, "licence_url")));
        v.addProperty("down_zhengshu", url(server, str(shop, "down_zhengshu")));
        return v;
    }

    /**
     * Without action: the shop's profile. With action=ok: saves logo, banner, phone, region,
     * address, and the shop name while the shop may still change it (is_init_edit 1).
     */
    private static Object edit(StandInServer.Request request, JsonObject user, JsonObject shop) {
        if (!"ok".equals(request.param("action"))) {
            return StandInServer.ok(storeView(request.server, shop));
        }
        JsonObject logo = attach(request.server, user, request.param("logo"));
        JsonObject banner = attach(request.server, user, request.param("banner"));
        if (logo == null) {
            return StandInServer.fail(0, "您还没有上传店铺头像");
        }
        if (banner == null) {
            return StandInServer.fail(0, "您还没有上传店铺背景图");
        }
        String tel = request.param("tel").trim();
        if (tel.isEmpty()) {
            return StandInServer.fail(0, "请输入联系电话");
        }
        String address = request.param("address").trim();
        if (address.isEmpty()) {
            return StandInServer.fail(0, "请输入详细地址");
        }
        boolean initEdit = Dashboard.intOf(shop, "is_init_edit") == 1;
        int province = request.intParam("province", 0), city = request.intParam("city", 0), area = request.intParam("area", 0);
        boolean moved = province != Dashboard.intOf(shop, "province") || city != Dashboard.intOf(shop, "city") || area != Dashboard.intOf(shop, "area");
        String name = request.param("store_name").trim();
        if ((moved || !name.isEmpty()) && !initEdit) {
            return StandInServer.fail(0, "店铺名称和所在地不可修改");
        }
        if (moved) {
            String[] names = areaNames(request.server, province, city, area);
            if (names == null) {
                return StandInServer.fail(0, "所在地不可为空");
            }
            shop.addProperty("province", province);
            shop.addProperty("city", city);
            shop.addProperty("area", area);
            shop.addProperty("province_name", names[0]);
            shop.addProperty("city_name", names[1]);
            shop.addProperty("area_name", names[2]);
        }
        if (!name.isEmpty()) {
            shop.addProperty("store_name", name);
        }
        shop.add("logo", logo.get("attach_id"));
        shop.addProperty("logo_url", str(logo, "url"));
        shop.add("banner", banner.get("attach_id"));
        shop.addProperty("banner_url", str(banner, "url"));
        shop.addProperty("tel", tel);
        shop.addProperty("address", address);
        return StandInServer.fail(1, "保存成功");
    }

    /** New licence information (credit code, store photos, licence photos): shown again once reviewed (state 10). */
    private static Object editCertificate(StandInServer.Request request, JsonObject user, JsonObject shop) {
        if (Dashboard.intOf(shop, "certificate_show_state") == 10) {
            return StandInServer.fail(0, "证照信息正在审核中，请耐心等待");
        }
        String code = request.param("certificate_code").trim();
        String regIds = request.param("reg_attach_ids").trim();
        String plusIds = request.param("certificate_plus").trim();
        if (code.isEmpty()) {
            return StandInServer.fail(0, "请输入统一社会信用代码");
        }
        if (!CREDIT_CODE.matcher(code).matches()) {
            return StandInServer.fail(0, "统一社会信用代码应为18位数字或大写字母");
        }
        if (!ownAttaches(request.server, user, regIds)) {
            return StandInServer.fail(0, "请上传证照信息");
        }
        if (!plusIds.isEmpty() && !ownAttaches(request.server, user, plusIds)) {
            return StandInServer.fail(0, "营业执照图片无效");
        }
        shop.addProperty("certificate_code", code);
        shop.addProperty("reg_attach_ids", regIds);
        shop.addProperty("certificate_plus", plusIds);
        shop.addProperty("certificate_show_state", 10);
        return StandInServer.fail(1, "提交成功，请等待审核");
    }

    // ---- experience score ----

    /** The score and its change log, newest first, 10 below max_id (0: from the newest). */
    private static Object storeIndex(StandInServer.Request request, JsonObject user, JsonObject shop) {
        int maxId = request.intParam("max_id", 0);
        JsonArray logs = new JsonArray();
        for (JsonElement e : Dashboard.list(request.server, "mall_store_index_logs")) {
            JsonObject log = e.getAsJsonObject();
            if (Dashboard.intOf(log, "store_id") == Dashboard.intOf(shop, "store_id")
                    && (maxId == 0 || Dashboard.intOf(log, "id") < maxId) && logs.size() < 10) {
                logs.add(log);
            }
        }
        JsonObject store = new JsonObject();
        store.add("store_id", shop.get("store_id"));
        store.addProperty("index_value", Dashboard.intOf(shop, "index_value"));
        store.addProperty("is_good", Dashboard.intOf(shop, "is_good"));
        store.addProperty("good_expire_time", shop.has("good_expire_time") ? shop.get("good_expire_time").getAsLong() : 0);
        JsonObject data = new JsonObject();
        data.add("store_data", store);
        data.add("index_log", logs);
        return StandInServer.ok(data);
    }

    // ---- bond ----

    private static Object storeBond(StandInServer.Request request, JsonObject user, JsonObject shop) {
        JsonObject data = new JsonObject();
        data.addProperty("bond_amount", bond(shop).toPlainString());
        return StandInServer.ok(data);
    }

    static BigDecimal bond(JsonObject shop) {
        String v = str(shop, "bond_amount");
        return new BigDecimal(v.isEmpty() ? "0" : v).setScale(2, java.math.RoundingMode.HALF_UP);
    }

    /** A bond top-up order (whole yuan, 1 to 1,000,000) waiting for payment. */
    private static Object submitStoreBond(StandInServer.Request request, JsonObject user, JsonObject shop) {
        String amount = request.param("amount").trim();
        if (amount.isEmpty()) {
            return StandInServer.fail(0, "请输入充值金额");
        }
        if (!amount.matches("[1-9]\\d{0,6}") || Integer.parseInt(amount) > 1000000) {
            return StandInServer.fail(0, "充值金额应为1至1000000的整数");
        }
        JsonArray orders = Dashboard.list(request.server, "mall_bond_orders");
        JsonObject order = new JsonObject();
        order.addProperty("bond_order_id", nextId(orders, "bond_order_id", 7001));
        order.add("store_id", shop.get("store_id"));
        order.addProperty("uid", Dashboard.uid(user));
        order.addProperty("amount", amount + ".00");
        order.addProperty("from", request.param("from"));
        order.addProperty("pay_status", 0);
        order.addProperty("ctime", System.currentTimeMillis() / 1000);
        orders.add(order);
        JsonObject data = new JsonObject();
        data.add("bond_order_id", order.get("bond_order_id"));
        data.add("amount", order.get("amount"));
        return StandInServer.ok(data);
    }

    /**
     * Pays a bond order (parameter_data, AES): makes a Ping++ charge for alipay or wx that the app
     * hands to the Ping++ SDK; the bond grows only when the charge is paid, which never happens here.
     */
    private static Object payStoreBond(StandInServer.Request request, JsonObject user) {
        JsonObject sent = Account.decrypt(request);
        int orderId = sent.has("bond_order_id") ? sent.get("bond_order_id").getAsInt() : 0;
        String channel = sent.has("paycode") ? sent.get("paycode").getAsString() : "";
        JsonObject order = Dashboard.find(request.server, "mall_bond_orders", "bond_order_id", orderId);
        if (order == null || Dashboard.intOf(order, "uid") != Dashboard.uid(user)) {
            return StandInServer.fail(0, "保证金订单不存在");
        }
        if (Dashboard.intOf(order, "pay_status") == 1) {
            return StandInServer.fail(0, "该订单已支付");
        }
        if (!"alipay".equals(channel) && !"wx".equals(channel)) {
            return StandInServer.fail(0, "保证金仅支持支付宝或微信支付");
        }
        JsonObject charge = new JsonObject();
        // Ping++ creates a charge and assigns its id itself. This stub never calls Ping++ and
        // builds the id from the order number instead (order 7001 gives ch_bond_00007001). Its
        // charge also has no credential field, which the Ping++ SDK needs to start a payment.
        charge.addProperty("id", String.format("ch_bond_%08d", orderId));
        charge.addProperty("object", "charge");
        charge.addProperty("channel", channel);
        charge.addProperty("order_no", "BOND" + orderId);
        charge.addProperty("amount", new BigDecimal(str(order, "amount")).movePointRight(2).intValue());
        charge.addProperty("currency", "cny");
        charge.addProperty("subject", "店铺保证金充值");
        charge.addProperty("paid", false);
        order.addProperty("charge_id", charge.get("id").getAsString());
        order.addProperty("channel", channel);
        return StandInServer.ok(charge.toString());
    }
}
