/*
 * Stand-in for the app's HTTP API server, which cannot be had: a small working replacement on the
 * JDK's HTTP server. State lives in memory, seeded from data.json beside this file; each endpoint
 * does its work from what the app sends. Routes: "/api/v5.Ctrl/act" (key "v5:ctrl/act") and
 * "/index.php?app=api&mod=Mod&act=act" (key "mod/act"), any other path by itself without its first
 * "/" (the map service's "v3/place/around"), keys in lower case.
 */
package com.galvevia.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {

    /** One endpoint: answers a request from the server's state. */
    public interface Endpoint {
        Object handle(Request request);
    }

    /** An endpoint that only a logged-in caller reaches: it is handed the caller's account. */
    public interface UserEndpoint {
        Object handle(Request request, JsonObject user);
    }

    /** What the app sent. */
    public static class Request {
        public final String key;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;
        public final byte[] body;
        public final StandInServer server;

        Request(String key, Map<String, String> params, Map<String, byte[]> files, byte[] body, StandInServer server) {
            this.key = key;
            this.params = params;
            this.files = files;
            this.body = body;
            this.server = server;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The account whose oauth_token the request carries, or null. */
        public JsonObject user() {
            return server.userByToken(param("oauth_token"));
        }
    }

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Every request that reached an endpoint, in order. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final JsonObject data;
    private final Gson gson = new Gson();

    public StandInServer(int port) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        Account.register(this);
        MallShop.register(this);
        Goods.register(this);
        Oss.register(this);
        Market.register(this);
        MarketOrder.register(this);
        Freight.register(this);
        MallMarketing.register(this);
        MallOrders.register(this);
        Im.register(this);
        AfterSale.register(this);
        Reviews.register(this);
        Store.register(this);
        BrandStore.register(this);
        Staff.register(this);
        Dashboard.register(this);
        Public.register(this);
        PurchaseOrders.register(this);
        Wallet.register(this);
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** This server's own address, for URLs it hands out. */
    public String address() {
        return "http://127.0.0.1:" + port();
    }

    /** The in-memory state, seeded from data.json. */
    public JsonObject data() {
        return data;
    }

    public void on(String key, Endpoint endpoint) {
        endpoints.put(key.toLowerCase(Locale.ROOT), endpoint);
    }

    /** Like on, for an endpoint that answers notLoggedIn() to a request without a known oauth_token. */
    public void onLoggedIn(String key, UserEndpoint endpoint) {
        on(key, request -> {
            JsonObject user = request.user();
            return user == null ? notLoggedIn() : endpoint.handle(request, user);
        });
    }

    /** Keeps a file that GET /files/{name} then serves. */
    public String putFile(String name, byte[] content) {
        files.put(name, content);
        return address() + "/files/" + name;
    }

    public JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (token.equals(user.getAsJsonObject().get("oauth_token").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject ok(Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", 1);
        envelope.addProperty("msg", "成功");
        envelope.add("data", new Gson().toJsonTree(data));
        return envelope;
    }

    /** ok(data) with its own message. */
    public static JsonObject ok(Object data, String msg) {
        JsonObject envelope = ok(data);
        envelope.addProperty("msg", msg);
        return envelope;
    }

    public static JsonObject fail(int status, String msg) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.addProperty("msg", msg);
        return envelope;
    }

    public static JsonObject notLoggedIn() {
        return fail(0, "请先登录");
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/files/")) {
                byte[] file = files.get(path.substring("/files/".length()));
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> uploads = new HashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, params, uploads);
            }
            String key = path.startsWith("/api/v5.") ? "v5:" + path.substring("/api/v5.".length())
                    : params.containsKey("mod") ? params.get("mod") + "/" + params.get("act") : path.substring(1);
            if ("PUT".equals(exchange.getRequestMethod())) {
                // An object that the OSS SDK uploads (Oss/get_config gives this server as its end point).
                params.put("object", path.substring(1));
                exchange.getRequestHeaders().forEach((name, values) -> params.put("header:" + name.toLowerCase(Locale.ROOT), values.get(0)));
                key = "oss:put";
            }
            key = key.toLowerCase(Locale.ROOT);
            Endpoint endpoint = endpoints.get(key);
            System.out.println("[server] " + exchange.getRequestMethod() + " " + key + (endpoint == null ? " (no such endpoint)" : ""));
            if (endpoint == null) {
                send(exchange, 404, gson.toJson(fail(0, "no such endpoint: " + key)).getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            Request request = new Request(key, params, uploads, body, this);
            requests.add(request);
            Object result;
            synchronized (this) {
                result = endpoint.handle(request);
            }
            String json = result instanceof JsonElement ? result.toString() : gson.toJson(result);
            send(exchange, 200, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("[server] listening on " + server.address());
    }
}
