/* Part of the server stand-in: the mall shop's after-sale requests (MallAfterSale). Data:
 * "after_sales" [{return_id, return_sn, order_id, seller_uid, buyer_uid, store_id, return_type 1 refund |
 * 2 return and refund, status, return_amount, buyer_note, seller_note, add_time, seller_time,
 * attach_urls, video, video_image_path, order_info (the order as it was when the buyer applied)}].
 * Status: 10 waiting for the seller; 30 refund agreed, the platform pays it back; 40 done; 50 closed
 * (refused by the seller). The seller's tabs: 3 pending (refund requests waiting), 4 in progress
 * (agreed refunds, returns waiting), 5 handled (done or closed). */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AfterSale {
    private AfterSale() {
    }

    static void register(StandInServer server) {
        server.onLoggedIn("MallAfterSale/getAfterSaleLists", AfterSale::lists);
        server.onLoggedIn("MallAfterSale/getAfterSale", AfterSale::detail);
        server.on("MallAfterSale/sellerAgree", AfterSale::agree);
        server.on("MallAfterSale/sellerRefuse", AfterSale::refuse);
    }

    static final int WAITING = 10, AGREED = 30, DONE = 40, CLOSED = 50;

    private static boolean inTab(JsonObject r, int tab) {
        int status = r.get("status").getAsInt();
        int type = r.get("return_type").getAsInt();
        switch (tab) {
            case 3:
                return status == WAITING && type == 1;
            case 4:
                return (status == WAITING && type == 2) || status == AGREED;
            case 5:
                return status == DONE || status == CLOSED;
            default:
                return false;
        }
    }

    /** One page (cur_page, limit) of the seller's requests in a tab, newest first. */
    private static Object lists(StandInServer.Request request, JsonObject user) {
        int tab = request.intParam("tab_id", 0);
        if (tab < 3 || tab > 5) {
            return StandInServer.fail(0, "参数错误");
        }
        int page = Math.max(1, request.intParam("cur_page", 1));
        int limit = Math.max(1, request.intParam("limit", 10));
        JsonArray all = Dashboard.list(request.server, "after_sales");
        JsonArray out = new JsonArray();
        int skip = (page - 1) * limit;
        for (int i = all.size() - 1; i >= 0 && out.size() < limit; i--) {
            JsonObject r = all.get(i).getAsJsonObject();
            if (r.get("seller_uid").getAsInt() == Dashboard.uid(user) && inTab(r, tab) && skip-- <= 0) {
                out.add(view(request.server, r));
            }
        }
        return StandInServer.ok(out);
    }

    /** One request, by return_id, or the latest one of an order by order_id. */
    private static Object detail(StandInServer.Request request, JsonObject user) {
        JsonObject found = null;
        int returnId = request.intParam("return_id", 0);
        for (JsonElement e : Dashboard.list(request.server, "after_sales")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("seller_uid").getAsInt() != Dashboard.uid(user)) continue;
            if (returnId != 0 ? r.get("return_id").getAsInt() == returnId
                    : r.get("order_id").getAsString().equals(request.param("order_id"))) {
                found = r;
            }
        }
        if (found == null) {
            return StandInServer.fail(0, "售后记录不存在");
        }
        return StandInServer.ok(view(request.server, found));
    }

    private static Object agree(StandInServer.Request request) {
        JsonObject r = waiting(request);
        if (!r.has("return_id")) {
            return r;
        }
        if (r.get("return_type").getAsInt() != 1) {
            return StandInServer.fail(0, "退货退款需等待买家退货");
        }
        r.addProperty("status", AGREED);
        r.addProperty("seller_time", System.currentTimeMillis() / 1000);
        return StandInServer.fail(1, "已同意退款，等待平台退款");
    }

    private static Object refuse(StandInServer.Request request) {
        String note = request.param("seller_note").trim();
        if (note.isEmpty()) {
            return StandInServer.fail(0, "请输入拒绝原因");
        }
        JsonObject r = waiting(request);
        if (!r.has("return_id")) {
            return r;
        }
        r.addProperty("status", CLOSED);
        r.addProperty("seller_note", note);
        r.addProperty("seller_time", System.currentTimeMillis() / 1000);
        return StandInServer.fail(1, "已拒绝该售后申请");
    }

    /** The seller's request named by return_id that still waits for them, or the failure reply. */
    private static JsonObject waiting(StandInServer.Request request) {
        JsonObject user = request.user();
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        JsonObject r = Dashboard.find(request.server, "after_sales", "return_id", request.intParam("return_id", 0));
        if (r == null || r.get("seller_uid").getAsInt() != Dashboard.uid(user)) {
            return StandInServer.fail(0, "售后记录不存在");
        }
        if (r.get("status").getAsInt() != WAITING) {
            return StandInServer.fail(0, "该售后申请已处理");
        }
        return r;
    }

    /** The request as the app reads it (AfterSaleBean), with its order and attachments. */
    private static JsonObject view(StandInServer server, JsonObject r) {
        JsonObject out = Dashboard.copyWithout(r, "attach_urls");
        JsonArray attach = new JsonArray();
        int n = 0;
        if (r.has("attach_urls")) {
            for (JsonElement url : r.getAsJsonArray("attach_urls")) {
                JsonObject a = new JsonObject();
                a.addProperty("attach_id", r.get("return_id").getAsInt() * 10 + ++n);
                a.addProperty("attach_url", Dashboard.url(server, url.getAsString()));
                a.addProperty("attach_middle", Dashboard.url(server, url.getAsString()));
                a.addProperty("attach_small", Dashboard.url(server, url.getAsString()));
                attach.add(a);
            }
        }
        out.add("attachInfo", attach);
        if (r.has("video")) {
            out.addProperty("video", Dashboard.url(server, r.get("video").getAsString()));
            out.addProperty("video_image_path", Dashboard.url(server, r.get("video_image_path").getAsString()));
        }
        if (out.has("order_info")) {
            for (JsonElement g : out.getAsJsonObject("order_info").getAsJsonArray("goods_list")) {
                JsonObject goods = g.getAsJsonObject();
                goods.addProperty("goods_image_url", Dashboard.url(server, goods.get("goods_image").getAsString()));
            }
            out.add("store_name", out.getAsJsonObject("order_info").get("store_name"));
        }
        return out;
    }
}
