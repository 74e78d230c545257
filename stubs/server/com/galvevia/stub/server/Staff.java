/*
 * Part of the server stand-in: a store's staff and job roles with their permissions. A clerk's
 * identity and permission keys (what v5:Setting/getStartInfo hands out as user_auth) follow from
 * the roles of their enabled staff entry.
 */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import static com.galvevia.stub.server.Dashboard.find;
import static com.galvevia.stub.server.Dashboard.intOf;
import static com.galvevia.stub.server.Dashboard.list;
import static com.galvevia.stub.server.Dashboard.nextId;
import static com.galvevia.stub.server.Dashboard.str;
import static com.galvevia.stub.server.Dashboard.url;

final class Staff {
    private Staff() {
    }

    static void register(StandInServer server) {
        onOwner(server, "v5:StoreEmploy/employList", Staff::employList);
        onOwner(server, "v5:StoreEmploy/search", Staff::search);
        onOwner(server, "v5:StoreEmploy/add", Staff::add);
        onOwner(server, "v5:StoreEmploy/editor", Staff::edit);
        onOwner(server, "v5:StoreEmploy/delete", Staff::remove);
        onOwner(server, "v5:StorePosition/lists", Staff::positions);
        onOwner(server, "v5:StorePosition/detail", Staff::positionDetail);
        onOwner(server, "v5:StorePosition/add", (r, store) -> savePosition(r, store, null));
        onOwner(server, "v5:StorePosition/editor", Staff::editPosition);
        onOwner(server, "v5:StorePosition/delete", Staff::deletePosition);
        onOwner(server, "v5:StoreAuth/allAuth", (r, store) -> StandInServer.ok(list(r.server, "store_auths")));
        syncAuth(server);
    }

    /** The store the account works in: its own, or the one whose enabled staff it is. */
    static JsonObject storeOf(StandInServer server, JsonObject user) {
        JsonObject own = BrandStore.ownStore(server, user);
        if (own != null) {
            return own;
        }
        JsonObject employ = find(server, "store_employs", "uid", str(user, "uid"));
        return employ != null && intOf(employ, "is_use") == 1
                ? find(server, "stores", "store_id", str(employ, "store_id")) : null;
    }

    /** Staff and roles are kept by the owner of a listed store only. */
    private static void onOwner(StandInServer server, String key, BrandStore.StoreAction action) {
        server.onLoggedIn(key, BrandStore.listed(false, 0, "暂无该权限", "暂无该权限", action));
    }

    private static boolean inStore(JsonObject o, JsonObject store) {
        return o != null && intOf(o, "store_id") == intOf(store, "store_id");
    }

    // ---- Roles

    /** A role as the app reads it (JobBean): its permission groups with the chosen children. */
    private static JsonObject position(StandInServer server, JsonObject p) {
        JsonArray chosen = p.getAsJsonArray("auth_ids");
        JsonArray groups = new JsonArray();
        for (JsonElement g : list(server, "store_auths")) {
            JsonArray children = new JsonArray();
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("child")) {
                if (chosen.contains(c.getAsJsonObject().get("store_auth_id"))) {
                    children.add(c);
                }
            }
            if (children.size() > 0) {
                JsonObject group = g.getAsJsonObject().deepCopy();
                group.add("child", children);
                groups.add(group);
            }
        }
        JsonObject out = new JsonObject();
        out.add("position_id", p.get("position_id"));
        out.add("position_name", p.get("position_name"));
        StringBuilder ids = new StringBuilder();
        for (JsonElement id : chosen) {
            ids.append(ids.length() > 0 ? "," : "").append(id.getAsString());
        }
        out.addProperty("store_auth_id", ids.toString());
        out.add("auth_lists", groups);
        return out;
    }

    private static Object positions(StandInServer.Request request, JsonObject store) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(request.server, "store_positions")) {
            if (inStore(e.getAsJsonObject(), store)) {
                out.add(position(request.server, e.getAsJsonObject()));
            }
        }
        return StandInServer.ok(out);
    }

    private static Object positionDetail(StandInServer.Request request, JsonObject store) {
        JsonObject p = find(request.server, "store_positions", "position_id", request.param("position_id"));
        return inStore(p, store) ? StandInServer.ok(position(request.server, p)) : StandInServer.fail(0, "岗位不存在");
    }

    private static Object editPosition(StandInServer.Request request, JsonObject store) {
        JsonObject p = find(request.server, "store_positions", "position_id", request.param("position_id"));
        return inStore(p, store) ? savePosition(request, store, p) : StandInServer.fail(0, "岗位不存在");
    }

    /** Creates a role (p null) or changes one: a unique name and at least one permission of the tree. */
    private static Object savePosition(StandInServer.Request request, JsonObject store, JsonObject p) {
        StandInServer server = request.server;
        String name = request.param("position_name").trim();
        if (name.isEmpty()) {
            return StandInServer.fail(0, "请填写岗位名称");
        }
        for (JsonElement e : list(server, "store_positions")) {
            JsonObject other = e.getAsJsonObject();
            if (inStore(other, store) && other != p && str(other, "position_name").equals(name)) {
                return StandInServer.fail(0, "岗位名称已存在");
            }
        }
        JsonArray authIds = new JsonArray();
        try {
            String json = request.param("auth_json").trim();
            for (JsonElement e : json.isEmpty() ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray()) {
                int groupId = intOf(e.getAsJsonObject(), "level_one");
                for (JsonElement child : e.getAsJsonObject().getAsJsonArray("level_two_arr")) {
                    JsonObject auth = childAuth(server, child.getAsInt());
                    if (auth == null || intOf(auth, "pid") != groupId) {
                        return StandInServer.fail(0, "权限不存在");
                    }
                    if (!authIds.contains(child)) {
                        authIds.add(child.getAsInt());
                    }
                }
            }
        } catch (RuntimeException e) {
            return StandInServer.fail(0, "参数错误");
        }
        if (authIds.size() == 0) {
            return StandInServer.fail(0, "请至少选择一项岗位权限");
        }
        boolean added = p == null;
        if (added) {
            JsonArray all = list(server, "store_positions");
            p = new JsonObject();
            p.addProperty("position_id", nextId(all, "position_id", 801));
            p.add("store_id", store.get("store_id"));
            all.add(p);
        }
        p.addProperty("position_name", name);
        p.add("auth_ids", authIds);
        syncAuth(server);
        return StandInServer.ok(position(server, p), added ? "添加成功" : "编辑成功");
    }

    private static JsonObject childAuth(StandInServer server, int id) {
        for (JsonElement g : list(server, "store_auths")) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("child")) {
                if (intOf(c.getAsJsonObject(), "store_auth_id") == id) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Deletes a role; staff who held it lose it (and its permissions). */
    private static Object deletePosition(StandInServer.Request request, JsonObject store) {
        JsonObject p = find(request.server, "store_positions", "position_id", request.param("position_id"));
        if (!inStore(p, store)) {
            return StandInServer.fail(0, "岗位不存在");
        }
        list(request.server, "store_positions").remove(p);
        for (JsonElement e : list(request.server, "store_employs")) {
            e.getAsJsonObject().getAsJsonArray("position_ids").remove(p.get("position_id"));
        }
        syncAuth(request.server);
        return StandInServer.ok(new JsonObject(), "删除成功");
    }

    // ---- Staff

    private static JsonObject userInfo(StandInServer server, JsonObject user, JsonObject employ) {
        JsonObject out = new JsonObject();
        out.add("uid", user.get("uid"));
        out.add("uname", user.get("uname"));
        JsonObject avatar = new JsonObject();
        avatar.addProperty("avatar_middle", url(server, str(user, "avatar")));
        out.add("avatar", avatar);
        if (employ != null) {
            out.add("employ_id", employ.get("employ_id"));
            out.add("is_use", employ.get("is_use"));
            JsonArray positions = new JsonArray();
            for (JsonElement id : employ.getAsJsonArray("position_ids")) {
                JsonObject p = find(server, "store_positions", "position_id", id.getAsString());
                if (p != null) {
                    positions.add(position(server, p));
                }
            }
            out.add("position_lists", positions);
        }
        return out;
    }

    private static Object employList(StandInServer.Request request, JsonObject store) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(request.server, "store_employs")) {
            JsonObject employ = e.getAsJsonObject();
            JsonObject user = find(request.server, "users", "uid", str(employ, "uid"));
            if (inStore(employ, store) && user != null) {
                out.add(userInfo(request.server, user, employ));
            }
        }
        return StandInServer.ok(out);
    }

    /** Why this account cannot become staff of the store, or null when it can. */
    private static String notHirable(StandInServer server, JsonObject user, JsonObject store) {
        if (user == null) {
            return "该手机号还未注册";
        }
        if (intOf(user, "uid") == intOf(store, "uid")) {
            return "不能添加自己为员工";
        }
        JsonObject employ = find(server, "store_employs", "uid", str(user, "uid"));
        if (employ != null) {
            return inStore(employ, store) ? "该用户已是本店员工" : "该用户已是其他门店的员工";
        }
        return BrandStore.ownStore(server, user) != null ? "该用户已开通门店，不能添加为员工" : null;
    }

    private static Object search(StandInServer.Request request, JsonObject store) {
        String phone = request.param("phone").trim();
        if (phone.isEmpty()) {
            return StandInServer.fail(0, "请输入员工手机号");
        }
        JsonObject user = Account.userByPhone(request.server, phone);
        String refusal = notHirable(request.server, user, store);
        return refusal != null ? StandInServer.fail(0, refusal) : StandInServer.ok(userInfo(request.server, user, null));
    }

    /** The roles of a comma list, all of this store, at least one; null when that fails. */
    private static JsonArray positionIds(StandInServer server, JsonObject store, String commaList) {
        List<Integer> ids = BrandStore.ids(commaList);
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        JsonArray out = new JsonArray();
        for (int id : ids) {
            if (!inStore(find(server, "store_positions", "position_id", String.valueOf(id)), store)) {
                return null;
            }
            out.add(id);
        }
        return out;
    }

    private static Object add(StandInServer.Request request, JsonObject store) {
        JsonObject user = find(request.server, "users", "uid", request.param("uid"));
        String refusal = notHirable(request.server, user, store);
        if (refusal != null) {
            return StandInServer.fail(0, refusal);
        }
        JsonArray positions = positionIds(request.server, store, request.param("position_id_string"));
        if (positions == null) {
            return StandInServer.fail(0, "请选择岗位");
        }
        JsonArray all = list(request.server, "store_employs");
        JsonObject employ = new JsonObject();
        employ.addProperty("employ_id", nextId(all, "employ_id", 901));
        employ.add("store_id", store.get("store_id"));
        employ.add("uid", user.get("uid"));
        employ.add("position_ids", positions);
        employ.addProperty("is_use", request.param("is_use").equals("1") ? 1 : 0);
        all.add(employ);
        syncAuth(request.server);
        return StandInServer.ok(userInfo(request.server, user, employ), "添加成功");
    }

    private static Object edit(StandInServer.Request request, JsonObject store) {
        JsonObject employ = find(request.server, "store_employs", "employ_id", request.param("employ_id"));
        if (!inStore(employ, store)) {
            return StandInServer.fail(0, "员工不存在");
        }
        JsonArray positions = positionIds(request.server, store, request.param("position_id_string"));
        if (positions == null) {
            return StandInServer.fail(0, "请选择岗位");
        }
        employ.add("position_ids", positions);
        employ.addProperty("is_use", request.param("is_use").equals("1") ? 1 : 0);
        syncAuth(request.server);
        JsonObject user = find(request.server, "users", "uid", str(employ, "uid"));
        return StandInServer.ok(userInfo(request.server, user, employ), "保存成功");
    }

    private static Object remove(StandInServer.Request request, JsonObject store) {
        JsonObject employ = find(request.server, "store_employs", "employ_id", request.param("employ_id"));
        if (!inStore(employ, store)) {
            return StandInServer.fail(0, "员工不存在");
        }
        list(request.server, "store_employs").remove(employ);
        syncAuth(request.server);
        return StandInServer.ok(new JsonObject(), "移除成功");
    }

    /**
     * Gives every staff account the identity "clerk" and the permission keys of its roles (none
     * while its entry is disabled); an account no longer staff loses both.
     */
    static void syncAuth(StandInServer server) {
        for (JsonElement u : list(server, "users")) {
            JsonObject user = u.getAsJsonObject();
            JsonObject employ = find(server, "store_employs", "uid", str(user, "uid"));
            if (employ == null) {
                if ("clerk".equals(str(user, "identity"))) {
                    user.remove("identity");
                    user.add("auth_list", new JsonArray());
                }
                continue;
            }
            JsonArray keys = new JsonArray();
            for (JsonElement id : intOf(employ, "is_use") == 1 ? employ.getAsJsonArray("position_ids") : new JsonArray()) {
                JsonObject p = find(server, "store_positions", "position_id", id.getAsString());
                for (JsonElement authId : p == null ? new JsonArray() : p.getAsJsonArray("auth_ids")) {
                    JsonObject auth = childAuth(server, authId.getAsInt());
                    if (auth != null && !keys.contains(auth)) {
                        keys.add(auth);
                    }
                }
            }
            user.addProperty("identity", "clerk");
            user.add("auth_list", keys);
        }
    }
}
