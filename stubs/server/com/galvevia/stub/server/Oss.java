/*
 * Part of the server stand-in: uploads through Aliyun OSS. Oss/get_config names this server as the
 * OSS end point with a bucket and key pair; the app's OSS SDK then PUTs each object here (checked
 * against the OSS request signature, kept and served under /files/<object key>), and the app
 * reports it with MallStore/oss_img_call_back or oss_video_call_back, which records the picture
 * ("mall_attaches") or video ("mall_videos") and answers its id.
 */
package com.galvevia.stub.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Oss {
    private Oss() {
    }

    static final String BUCKET = "galvevia-mall";
    static final String ACCESS_KEY = "LTAI-standin-mall";
    static final String ACCESS_SECRET = "oss-standin-secret-7c1f";

    static void register(StandInServer server) {
        server.onLoggedIn("Oss/get_config", Oss::config);
        server.on("oss:put", Oss::put);
        server.onLoggedIn("MallStore/oss_img_call_back", Oss::imageUploaded);
        server.onLoggedIn("MallStore/oss_video_call_back", Oss::videoUploaded);
    }

    /** Flat OssEntity: where pictures (path), video covers (image_path) and videos (video_path) go. */
    private static Object config(StandInServer.Request request, JsonObject user) {
        String type = request.param("type");
        if (!"image".equals(type) && !"video".equals(type)) {
            return StandInServer.fail(0, "上传类型错误");
        }
        JsonObject reply = StandInServer.fail(1, "成功");
        reply.addProperty("end_point", request.server.address());
        reply.addProperty("access_key", ACCESS_KEY);
        reply.addProperty("access_key_secret", ACCESS_SECRET);
        reply.addProperty("buck_name", BUCKET);
        String folder = "mall/" + Dashboard.uid(user) + "/";
        reply.addProperty("path", folder + "image/");
        reply.addProperty("image_path", folder + "cover/");
        reply.addProperty("video_path", folder + "video/");
        return reply;
    }

    /** PUT /<bucket>/<object key>: stores the object when the request carries a valid OSS signature. */
    private static Object put(StandInServer.Request request) {
        String object = request.param("object");
        // A refused upload must not answer 200, so it ends in an error status (500) for the SDK.
        if (!object.startsWith(BUCKET + "/")) {
            // Real OSS answers NoSuchBucket with 404 and a signature mismatch with 403, each with
            // an XML error body.
            throw new IllegalArgumentException("OSS: NoSuchBucket " + object);
        }
        String authorization = request.param("header:authorization");
        // Real OSS also refuses a request whose Date is too far from its clock; here any Date
        // passes if the signature matches.
        if (!authorization.equals("OSS " + ACCESS_KEY + ":" + signature(request, "/" + object))) {
            throw new IllegalArgumentException("OSS: SignatureDoesNotMatch " + object);
        }
        String key = object.substring(BUCKET.length() + 1);
        request.server.putFile(key, request.body);
        Dashboard.list(request.server, "oss_objects").add(key);
        return new JsonObject();
    }

    /** OSS header signature: HMAC-SHA1 over verb, Content-MD5, Content-Type, Date, x-oss-* headers and the resource. */
    private static String signature(StandInServer.Request request, String resource) {
        StringBuilder text = new StringBuilder("PUT\n");
        text.append(request.param("header:content-md5")).append('\n');
        text.append(request.param("header:content-type")).append('\n');
        text.append(request.param("header:date")).append('\n');
        Map<String, String> ossHeaders = new TreeMap<>();
        for (Map.Entry<String, String> e : request.params.entrySet()) {
            if (e.getKey().startsWith("header:x-oss-")) {
                ossHeaders.put(e.getKey().substring("header:".length()), e.getValue().trim());
            }
        }
        for (Map.Entry<String, String> e : ossHeaders.entrySet()) {
            text.append(e.getKey()).append(':').append(e.getValue()).append('\n');
        }
        text.append(resource);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(ACCESS_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when an object of this (non-empty) key was put (put() notes each key in "oss_objects"). */
    static boolean stored(StandInServer server, String key) {
        for (com.google.gson.JsonElement e : Dashboard.list(server, "oss_objects")) {
            if (!key.isEmpty() && e.getAsString().equals(key)) {
                return true;
            }
        }
        return false;
    }

    /** The flat reply to an upload call back: it names the new record's id (a string). */
    static JsonObject uploaded(JsonObject record, String idField) {
        JsonObject reply = StandInServer.fail(1, "上传成功");
        reply.addProperty(idField, Dashboard.str(record, idField));
        return reply;
    }

    /** A picture put on OSS (save_path + save_name): recorded; the flat reply names its attach_id (a string). */
    private static Object imageUploaded(StandInServer.Request request, JsonObject user) {
        String key = request.param("save_path") + request.param("save_name");
        if (request.param("save_name").isEmpty() || !stored(request.server, key)) {
            return StandInServer.fail(0, "图片未上传");
        }
        JsonObject a = MallShop.addAttach(request.server, user, "/files/" + key,
                request.intParam("width", 0), request.intParam("height", 0));
        return uploaded(a, "attach_id");
    }

    /** A video and its cover put on OSS: recorded; the flat reply names its video_id (a string). */
    private static Object videoUploaded(StandInServer.Request request, JsonObject user) {
        String video = request.param("video_path");
        String cover = request.param("image_path");
        if (!stored(request.server, video) || !stored(request.server, cover)) {
            return StandInServer.fail(0, "视频未上传");
        }
        JsonObject v = Dashboard.addEntry(request.server, "mall_videos", "video_id", 1, "uid", Dashboard.uid(user));
        v.addProperty("video_path", "/files/" + video);
        v.addProperty("image_path", "/files/" + cover);
        v.addProperty("timeline", request.intParam("timeline", 0));
        v.addProperty("direction", request.intParam("direction", 0));
        v.addProperty("image_width", request.intParam("image_width", 0));
        v.addProperty("image_height", request.intParam("image_height", 0));
        return uploaded(v, "video_id");
    }
}
