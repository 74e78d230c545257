/*
 * Part of the server stand-in: the physical store (detail, services, offer, brand agency, applying
 * to list a store or a branch, its pictures) and the map service's place search that the AMap
 * stand-in asks (AMap web-service paths v3/place/around and v3/geocode/regeo).
 */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.galvevia.stub.server.Dashboard.find;
import static com.galvevia.stub.server.Dashboard.intOf;
import static com.galvevia.stub.server.Dashboard.list;
import static com.galvevia.stub.server.Dashboard.nextId;
import static com.galvevia.stub.server.Dashboard.str;
import static com.galvevia.stub.server.Dashboard.url;

final class BrandStore {
    private BrandStore() {
    }

    static void register(StandInServer server) {
        server.onLoggedIn("v5:brandStore/storeInfo", BrandStore::storeInfo);
        server.on("BrandStore/service", BrandStore::services);
        onOwnListed(server, "v5:brandStore/storeSetService", BrandStore::setServices);
        onOwnListed(server, "v5:brandStore/storeSetActivity", BrandStore::setOffer);
        server.on("Weiba/getIndexMoreWeiba", BrandStore::brandList);
        onOwnListed(server, "v5:brandStore/ownerApply", BrandStore::ownerApply);
        onOwnListed(server, "v5:brandStore/ownerCancel", BrandStore::ownerCancel);
        server.onLoggedIn("BrandStore/storeAddOwner", BrandStore::applyState);
        server.on("v5:BrandStore/getServiceInfo", r -> StandInServer.ok(r.server.data().get("store_service_info")));
        server.on("BrandStore/business", BrandStore::categories);
        server.onLoggedIn("BrandStore/upload", BrandStore::upload);
        server.onLoggedIn("BrandStore/storeAddOwnerSubmit", (r, user) -> save(r, user, "submit"));
        server.onLoggedIn("BrandStore/storeSet", (r, user) -> save(r, user, "set"));
        server.onLoggedIn("BrandStore/storeAddUser", (r, user) -> save(r, user, "branch"));
        server.on("v3/place/around", BrandStore::placeAround);
        server.on("v3/place/text", BrandStore::placeAround);
        server.on("v3/geocode/regeo", BrandStore::regeo);
    }

    /** Store states: 1 listed, 10 application under review, 0 application refused. */
    static final int LISTED = 1, REVIEW = 10, REFUSED = 0;

    /** Ids from a comma list ("4,7"), or null when one is not a number. */
    static List<Integer> ids(String commaList) {
        List<Integer> out = new ArrayList<>();
        for (String part : commaList.split(",")) {
            if (part.trim().isEmpty()) {
                continue;
            }
            try {
                out.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return out;
    }

    private static JsonObject attach(StandInServer server, int id) {
        JsonObject a = find(server, "store_attaches", "attach_id", String.valueOf(id));
        if (a == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        out.addProperty("attach_id", id);
        String url = url(server, str(a, "url"));
        out.addProperty("attach_url", url);
        out.addProperty("attach_middle", url);
        out.addProperty("attach_small", url);
        return out;
    }

    private static JsonArray attaches(StandInServer server, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids == null ? new JsonArray() : ids) {
            JsonObject a = attach(server, id.getAsInt());
            if (a != null) {
                out.add(a);
            }
        }
        return out;
    }

    /** The caller's own physical store (any state), or null. */
    static JsonObject ownStore(StandInServer server, JsonObject user) {
        return find(server, "stores", "uid", str(user, "uid"));
    }

    /** The titles of the chosen sub-categories, joined by commas. */
    private static String categoryTitle(StandInServer server, String catIds) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement c : list(server, "store_categories")) {
            for (JsonElement sub : c.getAsJsonObject().getAsJsonArray("list")) {
                for (String id : catIds.split(",")) {
                    if (str(sub.getAsJsonObject(), "cat_id").equals(id.trim())) {
                        sb.append(sb.length() > 0 ? "," : "").append(str(sub.getAsJsonObject(), "title"));
                    }
                }
            }
        }
        return sb.toString();
    }

    /** The store as the app reads it (PhysicalStoreBean); store_id is the bound mall shop's id. */
    private static Object storeInfo(StandInServer.Request request, JsonObject user) {
        JsonObject store = Staff.storeOf(request.server, user);
        if (store == null) {
            return StandInServer.fail(0, "您还没有门店");
        }
        StandInServer server = request.server;
        JsonObject out = new JsonObject();
        out.addProperty("store_id", intOf(store, "mall_store_id"));
        for (String f : new String[]{"store_name", "introduction", "tel", "email", "province_name", "city_name", "area_name",
                "street", "address", "last_latitude", "last_longitude", "cat_ids", "act_content"}) {
            out.addProperty(f, str(store, f));
        }
        for (String f : new String[]{"province", "city", "area", "content_category_id", "is_recommend", "act_state"}) {
            out.addProperty(f, intOf(store, f));
        }
        out.addProperty("title", categoryTitle(server, str(store, "cat_ids")));
        JsonObject logo = attach(server, intOf(store, "logo_id"));
        if (logo != null) {
            out.add("logo", logo);
        }
        out.add("photo_attach", attaches(server, store.getAsJsonArray("photo_ids")));
        out.add("certificate_attach", attaches(server, store.getAsJsonArray("certificate_ids")));
        JsonArray services = new JsonArray();
        for (JsonElement id : store.has("service_ids") ? store.getAsJsonArray("service_ids") : new JsonArray()) {
            JsonObject s = find(server, "store_services", "id", id.getAsString());
            if (s != null) {
                services.add(service(server, s));
            }
        }
        out.add("store_service", services);
        JsonArray brands = new JsonArray();
        for (JsonElement e : store.has("brands") ? store.getAsJsonArray("brands") : new JsonArray()) {
            JsonObject b = find(server, "brands", "weiba_id", str(e.getAsJsonObject(), "weiba_id"));
            if (b != null) {
                JsonObject brand = b.deepCopy();
                brand.addProperty("avatar_big", url(server, str(b, "avatar_big")));
                brand.addProperty("logo", url(server, str(b, "avatar_big")));
                brand.add("verify", e.getAsJsonObject().get("verify"));
                brands.add(brand);
            }
        }
        out.add("weiba", brands);
        JsonObject mall = find(server, "mall_stores", "uid", str(store, "uid"));
        out.addProperty("have_mall_store", mall == null ? 0 : 1);
        if (mall != null) {
            JsonObject data = mall.deepCopy();
            // The mall shop's review: 1 open (can be bound), 10 under review, 0 refused.
            int state = intOf(mall, "state");
            data.addProperty("verify", state == 1 ? 1 : state == 0 ? 10 : 0);
            out.add("store_data", data);
        }
        return StandInServer.ok(out);
    }

    private static JsonObject service(StandInServer server, JsonObject s) {
        JsonObject out = s.deepCopy();
        out.addProperty("logo", url(server, str(s, "logo")));
        return out;
    }

    /** The services a store of the given main category can offer, in their groups ({title, store_service}). */
    private static Object services(StandInServer.Request request) {
        int category = request.intParam("content_category_id", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : list(request.server, "store_services")) {
            JsonObject s = e.getAsJsonObject();
            if (intOf(s, "content_category_id") != category) {
                continue;
            }
            JsonObject group = null;
            for (JsonElement g : out) {
                group = str(g.getAsJsonObject(), "title").equals(str(s, "group")) ? g.getAsJsonObject() : group;
            }
            if (group == null) {
                group = new JsonObject();
                group.addProperty("title", str(s, "group"));
                group.add("store_service", new JsonArray());
                out.add(group);
            }
            group.getAsJsonArray("store_service").add(service(request.server, s));
        }
        if (out.size() == 0) {
            return StandInServer.fail(0, "该主营类目暂无可选服务");
        }
        return StandInServer.ok(out);
    }

    interface StoreAction {
        Object run(StandInServer.Request request, JsonObject store);
    }

    /**
     * An endpoint on the caller's listed store: his own, or with staffToo also the one he is enabled
     * staff of. A caller without one gets the failure status with the message for no store or for a
     * store not listed.
     */
    static StandInServer.UserEndpoint listed(boolean staffToo, int status, String none, String notListed, StoreAction action) {
        return (request, user) -> {
            JsonObject store = staffToo ? Staff.storeOf(request.server, user) : ownStore(request.server, user);
            if (store == null || intOf(store, "state") != LISTED) {
                return StandInServer.fail(status, store == null ? none : notListed);
            }
            return action.run(request, store);
        };
    }

    /** Routes to an endpoint that changes the listed store the caller owns (clerks and applicants are refused). */
    private static void onOwnListed(StandInServer server, String key, StoreAction action) {
        server.onLoggedIn(key, listed(false, 0, "暂无该权限", "门店审核通过后才能设置", action));
    }

    private static Object setServices(StandInServer.Request request, JsonObject store) {
        List<Integer> ids = ids(request.param("service_ids"));
        if (ids == null) {
            return StandInServer.fail(0, "参数错误");
        }
        JsonArray chosen = new JsonArray();
        for (int id : ids) {
            JsonObject s = find(request.server, "store_services", "id", String.valueOf(id));
            if (s == null || intOf(s, "content_category_id") != intOf(store, "content_category_id")) {
                return StandInServer.fail(0, "所选服务不属于门店主营类目");
            }
            chosen.add(id);
        }
        store.add("service_ids", chosen);
        return StandInServer.ok(new JsonObject(), "设置成功");
    }

    private static Object setOffer(StandInServer.Request request, JsonObject store) {
        String state = request.param("act_state");
        String content = request.param("act_content").trim();
        if (!state.equals("0") && !state.equals("1")) {
            return StandInServer.fail(0, "参数错误");
        }
        if (state.equals("1") && content.isEmpty()) {
            return StandInServer.fail(0, "请填写优惠内容");
        }
        if (content.length() > 50) {
            return StandInServer.fail(0, "优惠内容不能超过50个字");
        }
        store.addProperty("act_state", Integer.parseInt(state));
        store.addProperty("act_content", content);
        return StandInServer.ok(new JsonObject(), "设置成功");
    }

    /** The brand groups; group 3 holds the brands a store can act as agent for. */
    private static Object brandList(StandInServer.Request request) {
        JsonArray brands = new JsonArray();
        for (JsonElement e : list(request.server, "brands")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("avatar_big", url(request.server, str(b, "avatar_big")));
            brands.add(b);
        }
        JsonObject group = new JsonObject();
        group.addProperty("id", 3);
        group.add("list", brands);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject data = new JsonObject();
        data.add("weiba_list", groups);
        return StandInServer.ok(data);
    }

    private static JsonObject storeBrand(JsonObject store, String weibaId) {
        if (!store.has("brands")) {
            store.add("brands", new JsonArray());
        }
        for (JsonElement e : store.getAsJsonArray("brands")) {
            if (str(e.getAsJsonObject(), "weiba_id").equals(weibaId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Applies to act as agent for a brand: the application waits for review (verify 10). */
    private static Object ownerApply(StandInServer.Request request, JsonObject store) {
        String weibaId = request.param("weiba_id");
        if (find(request.server, "brands", "weiba_id", weibaId) == null) {
            return StandInServer.fail(0, "品牌不存在");
        }
        if (request.param("reason").trim().isEmpty()) {
            return StandInServer.fail(0, "请填写申请理由");
        }
        JsonObject existing = storeBrand(store, weibaId);
        if (existing != null) {
            return StandInServer.fail(0, intOf(existing, "verify") == REVIEW ? "该品牌的代理申请正在审核中" : "您已是该品牌的代理");
        }
        List<Integer> pictures = ids(request.param("apply_attach_ids"));
        if (pictures == null) {
            return StandInServer.fail(0, "参数错误");
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("weiba_id", Integer.parseInt(weibaId));
        apply.addProperty("verify", REVIEW);
        apply.addProperty("reason", request.param("reason").trim());
        JsonArray attachIds = new JsonArray();
        pictures.forEach(attachIds::add);
        apply.add("apply_attach_ids", attachIds);
        store.getAsJsonArray("brands").add(apply);
        return StandInServer.ok(new JsonObject(), "申请已提交，请等待审核");
    }

    /** Gives up the agency of a brand (an application under review cannot be withdrawn). */
    private static Object ownerCancel(StandInServer.Request request, JsonObject store) {
        JsonObject existing = storeBrand(store, request.param("weiba_id"));
        if (existing == null) {
            return StandInServer.fail(0, "您还不是该品牌的代理");
        }
        if (intOf(existing, "verify") == REVIEW) {
            return StandInServer.fail(0, "申请审核中，暂不能取消");
        }
        store.getAsJsonArray("brands").remove(existing);
        return StandInServer.ok(new JsonObject(), "已取消代理");
    }

    /** Where the caller's application to list a store stands: -1 none, else the store's state. */
    private static Object applyState(StandInServer.Request request, JsonObject user) {
        JsonObject store = ownStore(request.server, user);
        JsonObject data = new JsonObject();
        data.addProperty("have_brand_store", store == null ? -1 : intOf(store, "state"));
        data.addProperty("brand_store_verifyremark", store == null ? "" : str(store, "verify_remark"));
        return StandInServer.ok(data);
    }

    /** The main categories with their sub-categories. */
    private static Object categories(StandInServer.Request request) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(request.server, "store_categories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            for (JsonElement sub : c.getAsJsonArray("list")) {
                sub.getAsJsonObject().add("content_category_id", c.get("content_category_id"));
            }
            out.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("cat_list", out);
        return StandInServer.ok(data);
    }

    /** One picture (a logo, store photo, licence or agency proof), kept and served at /files/. */
    private static Object upload(StandInServer.Request request, JsonObject user) {
        if (request.files.isEmpty()) {
            return StandInServer.fail(0, "请选择图片");
        }
        byte[] content = request.files.values().iterator().next();
        if (content.length == 0) {
            return StandInServer.fail(0, "图片为空");
        }
        JsonObject a = Dashboard.addEntry(request.server, "store_attaches", "attach_id", 5001, "uid", Dashboard.uid(user));
        String name = "store-attach-" + intOf(a, "attach_id") + ".jpg";
        request.server.putFile(name, content);
        a.addProperty("url", "/files/" + name);
        return StandInServer.ok(attach(request.server, intOf(a, "attach_id")));
    }

    /** The province, city and area (ids and names) from the area tree, or null when they do not match it. */
    private static String[] areaNames(StandInServer server, String... ids) {
        String[] names = new String[3];
        JsonArray level = list(server, "areas");
        for (int i = 0; i < 3; i++) {
            JsonObject hit = null;
            for (JsonElement e : level) {
                if (str(e.getAsJsonObject(), "area_id").equals(ids[i])) {
                    hit = e.getAsJsonObject();
                }
            }
            if (hit == null) {
                return i == 2 && level.size() == 0 ? names : null;
            }
            names[i] = str(hit, "title");
            level = hit.has("children") ? hit.getAsJsonArray("children") : new JsonArray();
        }
        return names;
    }

    /** Pictures the caller uploaded, by a comma list of ids; null when one is not theirs. */
    private static JsonArray ownAttaches(StandInServer server, JsonObject user, String commaList) {
        List<Integer> ids = ids(commaList);
        if (ids == null) {
            return null;
        }
        JsonArray out = new JsonArray();
        for (int id : ids) {
            JsonObject a = find(server, "store_attaches", "attach_id", String.valueOf(id));
            if (a == null || intOf(a, "uid") != intOf(user, "uid")) {
                return null;
            }
            out.add(id);
        }
        return out;
    }

    /**
     * The store form: "submit" applies to list a store (or sends a refused application again),
     * "set" changes the listed store, "branch" adds a branch store; each checks the form first.
     */
    private static Object save(StandInServer.Request request, JsonObject user, String kind) {
        StandInServer server = request.server;
        JsonObject own = ownStore(server, user);
        boolean branch = kind.equals("branch");
        if (kind.equals("submit") && own != null && intOf(own, "state") != REFUSED) {
            return StandInServer.fail(0, intOf(own, "state") == REVIEW ? "门店入驻申请正在审核中" : "您已入驻门店");
        }
        if ((kind.equals("set") || branch) && (own == null || intOf(own, "state") != LISTED)) {
            return StandInServer.fail(0, "门店审核通过后才能操作");
        }
        String[] required = {"store_name", "请输入您的门店名称", "introduction", "请输入您的门店简介",
                "content_category_id", "请选择主营类目", "tel", "请输入您的联系电话", "email", "请输入您的邮箱",
                "province", "请选择门店所在区域", "address", "请选择门店所在位置", "street", "请输入您的详细地址"};
        for (int i = 0; i < required.length; i += 2) {
            if (request.param(required[i]).trim().isEmpty()) {
                return StandInServer.fail(0, required[i + 1]);
            }
        }
        if (!request.param("tel").trim().matches("[0-9+\\- ]{7,20}")) {
            return StandInServer.fail(0, "联系电话格式不正确");
        }
        if (!request.param("email").trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return StandInServer.fail(0, "邮箱格式不正确");
        }
        JsonObject category = find(server, "store_categories", "content_category_id", request.param("content_category_id").trim());
        if (category == null) {
            return StandInServer.fail(0, "请选择主营类目");
        }
        String[] area = areaNames(server, request.param("province"), request.param("city"), request.param("area"));
        if (area == null) {
            return StandInServer.fail(0, "请选择门店所在区域");
        }
        JsonArray photos = ownAttaches(server, user, request.param("photo_attach_ids"));
        if (photos == null || photos.size() < 4) {
            return StandInServer.fail(0, "门店照片不得少于4张");
        }
        JsonArray certificates = null;
        int logo = 0;
        JsonArray services = new JsonArray();
        if (!branch) {
            logo = request.intParam("logo", 0);
            JsonArray logoIds = ownAttaches(server, user, String.valueOf(logo));
            if (logo == 0 || logoIds == null) {
                return StandInServer.fail(0, "请上传门店logo");
            }
            certificates = ownAttaches(server, user, request.param("certificate_attach_ids"));
            if (certificates == null || certificates.size() == 0) {
                return StandInServer.fail(0, "请上传营业执照或名片照片");
            }
            List<Integer> serviceIds = ids(request.param("service_ids"));
            for (int id : serviceIds == null ? new ArrayList<Integer>() : serviceIds) {
                JsonObject s = find(server, "store_services", "id", String.valueOf(id));
                if (s == null || intOf(s, "content_category_id") != intOf(category, "content_category_id")) {
                    return StandInServer.fail(0, "所选服务不属于门店主营类目");
                }
                services.add(id);
            }
        }
        JsonObject store = kind.equals("submit") && own == null || branch ? new JsonObject() : own;
        if (store.size() == 0) {
            JsonArray stores = list(server, "stores");
            store.addProperty("store_id", nextId(stores, "store_id", 301));
            store.addProperty("uid", branch ? 0 : intOf(user, "uid"));
            store.addProperty("purchase_money", "0.00");
            store.addProperty("mall_store_id", 0);
            store.add("brands", new JsonArray());
            stores.add(store);
        }
        if (!kind.equals("set")) {
            store.addProperty("store_name", request.param("store_name").trim());
        }
        for (String f : new String[]{"introduction", "tel", "email", "address", "street", "last_latitude", "last_longitude"}) {
            store.addProperty(f, request.param(f).trim());
        }
        store.addProperty("content_category_id", intOf(category, "content_category_id"));
        store.addProperty("cat_ids", request.param("cat_ids").trim());
        store.addProperty("province", request.intParam("province", 0));
        store.addProperty("city", request.intParam("city", 0));
        store.addProperty("area", request.intParam("area", 0));
        store.addProperty("province_name", area[0] == null ? "" : area[0]);
        store.addProperty("city_name", area[1] == null ? "" : area[1]);
        store.addProperty("area_name", area[2] == null ? "" : area[2]);
        store.add("photo_ids", photos);
        if (branch) {
            store.add("parent_store_id", own.get("store_id"));
            store.addProperty("state", REVIEW);
            return StandInServer.ok(new JsonObject(), "门店添加成功，请等待审核");
        }
        store.addProperty("logo_id", logo);
        store.add("certificate_ids", certificates);
        if (request.params.containsKey("service_ids") || !store.has("service_ids")) {
            store.add("service_ids", services);
        }
        if (kind.equals("submit")) {
            store.addProperty("state", REVIEW);
            store.addProperty("verify_remark", "");
        }
        return StandInServer.ok(new JsonObject(), kind.equals("submit") ? "提交成功，请等待审核" : "保存成功");
    }

    // ---- The map service's place search (AMap web service v3), answered from the "places" data.

    private static double[] lngLat(String location) {
        String[] parts = location.split(",");
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Metres between two lng,lat points (haversine). */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]);
        double dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The places within the radius of the point, nearest first, each with its distance. */
    private static List<JsonObject> near(StandInServer server, double[] center, int radius) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(server, "places")) {
            JsonObject p = e.getAsJsonObject();
            double d = center == null ? 0 : distance(center, lngLat(str(p, "location")));
            if (d <= radius) {
                JsonObject hit = p.deepCopy();
                hit.addProperty("distance", String.valueOf(Math.round(d)));
                out.add(hit);
            }
        }
        out.sort(Comparator.comparingDouble(p -> Double.parseDouble(str(p, "distance"))));
        return out;
    }

    private static JsonObject amapFail(String info) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "0");
        reply.addProperty("info", info);
        reply.addProperty("infocode", "20000");
        return reply;
    }

    /** Places (around a point when one is given): keyword in the name, one of the "|"-separated types, in the city; paged. */
    private static Object placeAround(StandInServer.Request request) {
        // No key parameter is checked on any of these map paths, whereas AMap's web service
        // refuses a request that lacks a valid key.
        double[] center = request.param("location").isEmpty() ? null : lngLat(request.param("location"));
        // A location that is missing also gets INVALID_PARAMS (infocode 20000) here, whereas AMap
        // answers a missing required parameter with MISSING_REQUIRED_PARAMS (infocode 20001).
        if (center == null && request.key.equals("v3/place/around")) {
            return amapFail("INVALID_PARAMS");
        }
        String keywords = request.param("keywords").trim();
        String types = request.param("types").trim();
        String city = request.param("city").trim();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : near(request.server, center, center == null ? Integer.MAX_VALUE : request.intParam("radius", 3000))) {
            boolean typeOk = types.isEmpty();
            for (String t : types.split("\\|")) {
                typeOk |= !t.isEmpty() && str(p, "type").contains(t);
            }
            boolean cityOk = city.isEmpty() || str(p, "cityname").startsWith(city) || city.startsWith(str(p, "cityname"));
            if (typeOk && cityOk && (keywords.isEmpty() || str(p, "name").contains(keywords))) {
                hits.add(p);
            }
        }
        int offset = Math.max(1, request.intParam("offset", 20));
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray pois = new JsonArray();
        for (int i = (page - 1) * offset; i < Math.min(hits.size(), page * offset); i++) {
            pois.add(hits.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.addProperty("info", "OK");
        reply.addProperty("count", String.valueOf(hits.size()));
        reply.add("pois", pois);
        return reply;
    }

    /** The address at a point (from the nearest place) with the places around it. */
    private static Object regeo(StandInServer.Request request) {
        double[] center = lngLat(request.param("location"));
        if (center == null) {
            return amapFail("INVALID_PARAMS");
        }
        List<JsonObject> hits = near(request.server, center, request.intParam("radius", 1000));
        JsonObject regeocode = new JsonObject();
        JsonArray pois = new JsonArray();
        JsonArray roads = new JsonArray();
        // The extensions parameter is ignored, so roads and pois are filled whenever a place lies
        // within the radius; AMap's regeo returns them only for extensions=all. With no place in
        // range, this reply has no addressComponent or formatted_address, which AMap still
        // returns.
        if (!hits.isEmpty()) {
            JsonObject nearest = hits.get(0);
            JsonObject component = new JsonObject();
            component.add("province", nearest.get("pname"));
            component.add("city", nearest.get("cityname"));
            component.add("district", nearest.get("adname"));
            regeocode.add("addressComponent", component);
            regeocode.addProperty("formatted_address",
                    str(nearest, "pname") + str(nearest, "cityname") + str(nearest, "adname") + str(nearest, "address"));
            JsonObject road = new JsonObject();
            road.add("name", nearest.get("street"));
            road.add("distance", nearest.get("distance"));
            roads.add(road);
            hits.forEach(pois::add);
        }
        regeocode.add("roads", roads);
        regeocode.add("pois", pois);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.addProperty("info", "OK");
        reply.add("regeocode", regeocode);
        return reply;
    }
}
