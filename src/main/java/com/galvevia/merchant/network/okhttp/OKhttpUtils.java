/*
 * getInstance creates one OKhttpUtils on first use and keeps it. doPost, doGet and upload copy the
 * caller's map plus the login token into a form, a query or a multipart body. They queue the
 * request and pass the reply to the handler, parsed by the handler's kind. get and startDownLoad
 * give plain OkHttp Callbacks to the client, so those run on OkHttp's thread with no token added.
 * Every request, downloads included, goes through the server-override interceptor, because the
 * download client is built from this one.
 */
package com.galvevia.merchant.network.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.network.okhttp.response.GsonResponseHandler;
import com.galvevia.merchant.network.okhttp.response.IResponseHandler;
import com.galvevia.merchant.network.okhttp.response.JsonArrayResponseHandler;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.network.okhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 功能描述：网络请求工具。mod/act 形式的接口拼成 index.php 地址，每个请求带上登录的 oauth_token 和
 * oauth_token_secret，结果在主线程回调。
 */
public class OKhttpUtils {
    /**
     * getUrl and WebViewActivity.buildUrl both use these.
     */
    public static final String GALVEVIA_HOST = "shop.example";
    public static final String GALVEVIA_VERSION = "5";
    /**
     * System property naming a server (e.g. http://127.0.0.1:8080) that every request is sent to
     * instead of the host in its URL; the path and query stay.
     */
    public static final String SERVER_PROPERTY = "galvevia.server";

    private static OKhttpUtils instance;
    private final OkHttpClient client;
    /**
     * Bound to the main looper; every IResponseHandler callback is posted through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OKhttpUtils() {
        // Requests time out after 15 seconds connecting or 30 seconds reading.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The property is read on each request, so setting or clearing it at run
                        // time affects the next calls without rebuilding the client.
                        String server = System.getProperty(SERVER_PROPERTY);
                        if (server != null && !server.isEmpty()) {
                            // Only scheme, host and port change; path, query, method, headers and
                            // body stay. With no port in the property, HttpUrl gives the scheme's
                            // default, e.g. 80 for http.
                            HttpUrl target = HttpUrl.get(server);
                            HttpUrl url = request.url().newBuilder().scheme(target.scheme())
                                    .host(target.host()).port(target.port()).build();
                            request = request.newBuilder().url(url).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    /**
     * synchronized so two threads calling at the same time still create only one instance.
     */
    public static synchronized OKhttpUtils getInstance() {
        if (instance == null) {
            instance = new OKhttpUtils();
        }
        return instance;
    }

    /**
     * The client every request of the app goes through.
     */
    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /**
     * key holds mod and act, which getUrl turns into the api address.
     */
    public void doPost(Context context, String[] key, Map<String, ? super String> params, IResponseHandler handler) {
        doPost(context, getUrl(key), params, handler);
    }

    public void doPost(Context context, String url, Map<String, ? super String> params, IResponseHandler handler) {
        FormBody.Builder body = new FormBody.Builder();
        // The body has the caller's non-null entries plus the token pair, with each value as
        // String.valueOf.
        for (Map.Entry<String, String> entry : withAuth(params).entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), handler);
    }

    public void doGet(Context context, String[] key, Map<String, ? super String> params, IResponseHandler handler) {
        doGet(context, getUrl(key), params, handler);
    }

    public void doGet(Context context, String url, Map<String, ? super String> params, IResponseHandler handler) {
        // HttpUrl.get throws on a malformed url, on the caller's thread, before anything is
        // queued. addQueryParameter encodes each value and puts it after any query the url already
        // has.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : withAuth(params).entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), handler);
    }

    public void upload(Context context, String[] key, Map<String, File> files, IResponseHandler handler) {
        // Null params send only the token fields and the files.
        upload(context, key, null, files, handler);
    }

    /**
     * Multipart POST: the form fields, then each file under its map key.
     */
    public void upload(Context context, String[] key, Map<String, ? super String> params, Map<String, File> files, IResponseHandler handler) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : withAuth(params).entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        // files must not be null. Each part is named by its map key, carries the file name and is
        // sent as a byte stream.
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            body.addFormDataPart(entry.getKey(), file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        enqueue(new Request.Builder().url(getUrl(key)).post(body.build()).build(), handler);
    }

    public void get(String url, Callback callback) {
        // Sends the url as given: no token, no handler parsing, and the callback is not moved to
        // the main thread.
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
    }

    /**
     * Downloads with progress: onLoading is called while the callback reads the body.
     */
    public void startDownLoad(String url, final DownloadProgressCallback callback) {
        // A network interceptor wraps each response body in ProgressBody, so progress is reported
        // as the callback reads the body. The callback also serves as the request's Callback.
        OkHttpClient downloadClient = client.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder().body(new ProgressBody(response.body(), callback)).build();
            }
        }).build();
        downloadClient.newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
    }

    public static String getUrl(String[] key) {
        // key[0] is mod and key[1] is act, so key needs at least two elements. Example:
        // {"Goods","lists"} gives mod=Goods&act=lists&api_version=5 on the index.php address.
        return "https://" + GALVEVIA_HOST + "/index.php?app=api&mod=" + key[0] + "&act=" + key[1]
                + "&api_version=" + GALVEVIA_VERSION;
    }

    /**
     * Keys and values are turned into strings and null values dropped. Example: {page: 2, name:
     * null} with token "t" gives page "2", oauth_token "t" and the secret. A caller that supplies
     * its own oauth_token keeps it, and then no secret is added. The token pair is added only when
     * the app's token is non-empty.
     */
    private Map<String, String> withAuth(Map<?, ?> params) {
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    all.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        MyApplication app = MyApplication.getInstance();
        if (app != null && !all.containsKey("oauth_token") && !app.getToken().isEmpty()) {
            all.put("oauth_token", app.getToken());
            all.put("oauth_token_secret", app.getSecret());
        }
        return all;
    }

    private void enqueue(Request request, final IResponseHandler handler) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Transport failures (no reply) are reported with code 0 and the exception text.
                deliverFailure(handler, 0, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read in full on OkHttp's thread before the status is checked.
                final String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    // A non-2xx reply reports only its status code; its body is not passed on.
                    deliverFailure(handler, code, "fail status=" + code);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing runs on the main thread, inside deliver.
                        deliver(handler, code, body);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(IResponseHandler handler, int code, String body) {
        try {
            // A handler of none of the four kinds gets no callback at all. A body that fails to
            // parse goes to onFailure with the real status, e.g. 200, and the body text.
            if (handler instanceof JsonResponseHandler) {
                ((JsonResponseHandler) handler).onSuccess(code, new JSONObject(body));
            } else if (handler instanceof JsonArrayResponseHandler) {
                ((JsonArrayResponseHandler) handler).onSuccess(code, new JSONArray(body));
            } else if (handler instanceof GsonResponseHandler) {
                GsonResponseHandler gsonHandler = (GsonResponseHandler) handler;
                // The target type comes from the handler, so the result has the handler's declared
                // type.
                gsonHandler.onSuccess(code, new Gson().fromJson(body, gsonHandler.getType()));
            } else if (handler instanceof RawResponseHandler) {
                ((RawResponseHandler) handler).onSuccess(code, body);
            }
        } catch (JSONException | JsonSyntaxException e) {
            handler.onFailure(code, "fail parse json, body=" + body);
        }
    }

    private void deliverFailure(final IResponseHandler handler, final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(code, msg);
            }
        });
    }

    /**
     * Reports the bytes read so far against the content length.
     */
    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final DownloadProgressCallback callback;
        /**
         * Created once and cached, so every call returns the same counting source and the running
         * total covers all reads.
         */
        private BufferedSource source;

        ProgressBody(ResponseBody body, DownloadProgressCallback callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        // End of stream (-1) and zero-byte reads are not counted. contentLength is
                        // passed as given, so it can be -1 when the length is unknown.
                        long n = super.read(sink, byteCount);
                        if (n > 0) {
                            read += n;
                            callback.onLoading(contentLength(), read);
                        }
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
