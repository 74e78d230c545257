/* Part of the server stand-in: public lookups (the area tree of provinces, cities and districts). */
package com.galvevia.stub.server;

final class Public {
    private Public() {
    }

    static void register(StandInServer server) {
        server.on("Public/getCityAll", Public::cityAll);
    }

    /** The whole area tree from the data: [{area_id, title, children: [...]}]. */
    private static Object cityAll(StandInServer.Request request) {
        return StandInServer.ok(request.server.data().getAsJsonArray("areas"));
    }
}
