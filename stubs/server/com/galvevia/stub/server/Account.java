/* Part of the server stand-in: start info and the merchant's account. */
package com.galvevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Account {
    private Account() {
    }

    static void register(StandInServer server) {
        server.on("v5:Setting/getStartInfo", Account::startInfo);
    }

    /** The upgrade offer from the data, and the caller's role when a login is sent. */
    private static Object startInfo(StandInServer.Request request) {
        JsonObject data = request.server.data();
        JsonObject upgrade = data.getAsJsonObject("upgrade").deepCopy();
        String url = upgrade.get("android_url").getAsString();
        if (url.startsWith("/")) {
            upgrade.addProperty("android_url", request.server.address() + url);
        }
        JsonObject info = new JsonObject();
        info.add("upgrade", upgrade);
        info.addProperty("is_show", 0);
        JsonObject user = request.user();
        if (user != null) {
            JsonObject auth = new JsonObject();
            auth.add("identity", user.get("identity"));
            auth.add("auth_list", user.has("auth_list") ? user.get("auth_list") : new JsonArray());
            info.add("user_auth", auth);
        }
        return StandInServer.ok(info);
    }
}
