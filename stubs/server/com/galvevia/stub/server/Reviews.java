/* Part of the server stand-in: reviews of the mall shop's goods and the seller's replies
 * (MallEvaluate), with the images and videos a reply carries (Oss/mall_image_call_back and
 * mall_video_call_back register what the app put on the OSS stand-in, see Oss). Data: "mall_evaluates" [{evaluate_id,
 * to_evaluate_id (0: a review), group (0 review, 1 buyer's follow-up, 2 seller's reply), order_id,
 * store_id, cat_id_1, goods_commonid, goods_id, eval_uid, eval_scores, eval_content, eval_time,
 * is_anonymous, attach_ids, video_id, goods {goods_name, goods_tag, goods_price, goods_image}}],
 * "mall_evaluate_attaches" [{attach_id, uid, url, width, height}], "mall_evaluate_videos"
 * [{video_id, uid, video_url, image_url, timeline}], buyers' names in "mall_buyers" [{uid, uname, avatar}]. */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Reviews {
    private Reviews() {
    }

    static void register(StandInServer server) {
        server.onLoggedIn("MallEvaluate/screeningEvaluate1List", Reviews::list);
        server.onLoggedIn("MallEvaluate/evaluate1Info", Reviews::info);
        server.onLoggedIn("MallEvaluate/toGoodsEvaluate1", Reviews::reply);
        server.onLoggedIn("Oss/mall_image_call_back", Reviews::imageUploaded);
        server.onLoggedIn("Oss/mall_video_call_back", Reviews::videoUploaded);
    }

    private static JsonArray evaluates(StandInServer server) {
        return Dashboard.list(server, "mall_evaluates");
    }

    private static int storeOf(StandInServer server, JsonObject user) {
        return Dashboard.intOf(Dashboard.find(server, "mall_stores", "uid", Dashboard.uid(user)), "store_id");
    }

    private static JsonObject child(StandInServer server, int id, int group) {
        for (JsonElement e : evaluates(server)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("to_evaluate_id").getAsInt() == id && o.get("group").getAsInt() == group) return o;
        }
        return null;
    }

    private static boolean hasMedia(JsonObject o, int type) {
        return type == 1 ? !Dashboard.str(o, "attach_ids").isEmpty() : Dashboard.intOf(o, "video_id") != 0;
    }

    /**
     * Reviews, newest first, 10 after max_id: the shop's own (is_store=1) waiting for a reply
     * (is_seller_to=0) or replied (1); else one goods item's (goods_commonid) or a shop's category
     * (store_id, cat_id_1), with images (type 1) or a video (type 2).
     */
    private static Object list(StandInServer.Request request, JsonObject user) {
        int maxId = request.intParam("max_id", 0);
        boolean own = request.param("is_store").equals("1");
        int store = own ? storeOf(request.server, user) : request.intParam("store_id", 0);
        int type = request.intParam("type", 0);
        JsonArray all = evaluates(request.server);
        JsonArray out = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && out.size() < 10; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            int id = o.get("evaluate_id").getAsInt();
            if (o.get("group").getAsInt() != 0 || (maxId > 0 && id >= maxId)) continue;
            boolean match;
            if (own) {
                boolean replied = child(request.server, id, 2) != null;
                match = Dashboard.intOf(o, "store_id") == store && replied == request.param("is_seller_to").equals("1");
            } else if (request.params.containsKey("goods_commonid")) {
                match = Dashboard.intOf(o, "goods_commonid") == request.intParam("goods_commonid", -1);
            } else {
                match = Dashboard.intOf(o, "store_id") == store && Dashboard.intOf(o, "cat_id_1") == request.intParam("cat_id_1", -1);
            }
            if (match && (type == 0 || hasMedia(o, type))) {
                out.add(withReplies(request.server, o, user));
            }
        }
        return StandInServer.ok(out);
    }

    private static Object info(StandInServer.Request request, JsonObject user) {
        JsonObject o = Dashboard.find(request.server, "mall_evaluates", "evaluate_id", request.intParam("evaluate_id", 0));
        if (o == null || o.get("group").getAsInt() != 0) {
            return StandInServer.fail(0, "评价不存在");
        }
        return StandInServer.ok(withReplies(request.server, o, user));
    }

    /** The seller's reply to a review of their shop, with the uploaded images (attach_ids) and video (video_id). */
    private static Object reply(StandInServer.Request request, JsonObject user) {
        JsonObject main = Dashboard.find(request.server, "mall_evaluates", "evaluate_id", request.intParam("to_evaluate_id", 0));
        if (main == null || main.get("group").getAsInt() != 0 || Dashboard.intOf(main, "store_id") != storeOf(request.server, user)) {
            return StandInServer.fail(0, "评价不存在");
        }
        if (main.get("order_id").getAsInt() != request.intParam("order_id", 0)) {
            return StandInServer.fail(0, "订单信息错误");
        }
        String content = request.param("eval_content").trim();
        if (content.isEmpty()) {
            return StandInServer.fail(0, "请输入回复内容");
        }
        if (child(request.server, main.get("evaluate_id").getAsInt(), 2) != null) {
            return StandInServer.fail(0, "您已回复过该评价");
        }
        String attachIds = request.param("attach_ids").trim();
        for (String id : attachIds.isEmpty() ? new String[0] : attachIds.split(",")) {
            JsonObject a = id.matches("\\d+") ? Dashboard.find(request.server, "mall_evaluate_attaches", "attach_id", Long.parseLong(id)) : null;
            if (a == null || a.get("uid").getAsInt() != Dashboard.uid(user)) {
                return StandInServer.fail(0, "图片不存在，请重新上传");
            }
        }
        int videoId = request.intParam("video_id", 0);
        if (videoId != 0) {
            JsonObject v = Dashboard.find(request.server, "mall_evaluate_videos", "video_id", videoId);
            if (v == null || v.get("uid").getAsInt() != Dashboard.uid(user)) {
                return StandInServer.fail(0, "视频不存在，请重新上传");
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("evaluate_id", Dashboard.nextId(evaluates(request.server), "evaluate_id", 1));
        r.add("to_evaluate_id", main.get("evaluate_id"));
        r.addProperty("group", 2);
        r.add("order_id", main.get("order_id"));
        r.add("store_id", main.get("store_id"));
        r.add("goods_commonid", main.get("goods_commonid"));
        r.addProperty("eval_uid", Dashboard.uid(user));
        r.addProperty("eval_content", content);
        r.addProperty("eval_time", System.currentTimeMillis() / 1000);
        r.addProperty("attach_ids", attachIds);
        r.addProperty("video_id", videoId);
        evaluates(request.server).add(r);
        return StandInServer.fail(1, "回复成功");
    }

    /** An image the app put on OSS, kept as an attachment of the uploader; the reply names its attach_id (a string). */
    private static Object imageUploaded(StandInServer.Request request, JsonObject user) {
        String name = request.param("save_name");
        if (name.isEmpty() || !Oss.stored(request.server, request.param("save_path") + name)) {
            return StandInServer.fail(0, "图片未上传");
        }
        JsonObject a = Dashboard.addEntry(request.server, "mall_evaluate_attaches", "attach_id", 1, "uid", Dashboard.uid(user));
        a.addProperty("url", "/files/" + request.param("save_path") + name);
        a.addProperty("width", request.intParam("width", 0));
        a.addProperty("height", request.intParam("height", 0));
        return Oss.uploaded(a, "attach_id");
    }

    /** A video (and its cover) the app put on OSS; the reply names its video_id (a string). */
    private static Object videoUploaded(StandInServer.Request request, JsonObject user) {
        if (!Oss.stored(request.server, request.param("video_path")) || !Oss.stored(request.server, request.param("image_path"))) {
            return StandInServer.fail(0, "视频未上传");
        }
        JsonObject v = Dashboard.addEntry(request.server, "mall_evaluate_videos", "video_id", 1, "uid", Dashboard.uid(user));
        v.addProperty("video_url", "/files/" + request.param("video_path"));
        v.addProperty("image_url", "/files/" + request.param("image_path"));
        v.addProperty("timeline", request.intParam("timeline", 0));
        return Oss.uploaded(v, "video_id");
    }

    /** {main_info, to_main_info}: a review and its follow-ups, as the viewer sees them. */
    private static JsonObject withReplies(StandInServer server, JsonObject main, JsonObject viewer) {
        int id = main.get("evaluate_id").getAsInt();
        JsonObject item = new JsonObject();
        JsonObject info = view(server, main, main);
        boolean seller = Dashboard.intOf(main, "store_id") == storeOf(server, viewer);
        info.addProperty("seller_to", seller && child(server, id, 2) == null ? 1 : 0);
        info.addProperty("buyer_to", Dashboard.uid(viewer) == main.get("eval_uid").getAsInt() && child(server, id, 1) == null ? 1 : 0);
        info.addProperty("is_seller_to", child(server, id, 2) != null ? 1 : 0);
        item.add("main_info", info);
        JsonArray replies = new JsonArray();
        for (JsonElement e : evaluates(server)) {
            if (e.getAsJsonObject().get("to_evaluate_id").getAsInt() == id) {
                replies.add(view(server, e.getAsJsonObject(), main));
            }
        }
        item.add("to_main_info", replies);
        return item;
    }

    /** One entry as ModelGoodEvaluate reads it, with its author, shop, goods and media. */
    private static JsonObject view(StandInServer server, JsonObject o, JsonObject main) {
        JsonObject out = Dashboard.copyWithout(o, "goods");
        int uid = o.get("eval_uid").getAsInt();
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("uid", uid);
        userInfo.addProperty("uname", String.valueOf(uid));
        JsonObject avatar = new JsonObject();
        avatar.addProperty("avatar_middle", "");
        for (String list : new String[]{"users", "mall_buyers"}) {
            for (JsonElement e : Dashboard.list(server, list)) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("uid").getAsInt() == uid) {
                    userInfo.add("uname", u.get("uname"));
                    avatar.addProperty("avatar_middle", Dashboard.url(server, Dashboard.str(u, "avatar")));
                }
            }
        }
        userInfo.add("avatar", avatar);
        out.add("user_info", userInfo);
        JsonObject store = Dashboard.find(server, "mall_stores", "store_id", Dashboard.intOf(main, "store_id"));
        if (store != null) {
            JsonObject storeInfo = new JsonObject();
            storeInfo.add("uid", store.get("uid"));
            storeInfo.add("store_id", store.get("store_id"));
            storeInfo.add("store_name", store.get("store_name"));
            out.add("store_info", storeInfo);
        }
        if (main.has("goods")) {
            JsonObject goods = main.getAsJsonObject("goods").deepCopy();
            goods.addProperty("goods_image_url", Dashboard.url(server, Dashboard.str(goods, "goods_image")));
            goods.add("goods_commonid", main.get("goods_commonid"));
            out.add("goods_info", goods);
        }
        JsonArray attachInfo = new JsonArray();
        String ids = Dashboard.str(o, "attach_ids");
        for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
            JsonObject a = Dashboard.find(server, "mall_evaluate_attaches", "attach_id", Long.parseLong(id.trim()));
            if (a != null) {
                String url = Dashboard.url(server, a.get("url").getAsString());
                JsonObject attach = new JsonObject();
                attach.add("attach_id", a.get("attach_id"));
                attach.addProperty("attach_origin", url);
                attach.addProperty("attach_middle", url);
                attach.addProperty("attach_small", url);
                attach.add("attach_origin_width", a.get("width"));
                attach.add("attach_origin_height", a.get("height"));
                attachInfo.add(attach);
            }
        }
        out.add("attach_info", attachInfo);
        out.addProperty("has_image", attachInfo.size() > 0 ? 1 : 0);
        JsonObject video = Dashboard.find(server, "mall_evaluate_videos", "video_id", Dashboard.intOf(o, "video_id"));
        if (video != null && Dashboard.intOf(o, "video_id") != 0) {
            JsonObject v = new JsonObject();
            v.add("video_id", video.get("video_id"));
            v.addProperty("flashvar", Dashboard.url(server, video.get("video_url").getAsString()));
            v.addProperty("flashimg", Dashboard.url(server, video.get("image_url").getAsString()));
            out.add("video_info", v);
            out.addProperty("has_video", 1);
        }
        return out;
    }
}
