/*
 * Steers OkHttp caching by connectivity, checked again on every intercepted call. Offline, the
 * request is rewritten to be served from cache only. Online, the network response's cache headers
 * are replaced with a one-minute public max-age, or get the request's own Cache-Control added when
 * the request had one.
 */
package com.galvevia.merchant.network;

import android.text.TextUtils;

import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.util.NetWorkStatusUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {

    private static final String TAG = "CacheInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean networkAvailable = NetWorkStatusUtil.isNetworkAvailable(MyApplication.getInstance());
        if (!networkAvailable) {
            LogUtil.log(TAG, "无网络的情况下");
            CacheControl cacheControl = new CacheControl.Builder()
                    .onlyIfCached()
                    .maxStale(28 * 24 * 60 * 60, TimeUnit.SECONDS)
                    .build();
            Request cacheRequest = request.newBuilder().cacheControl(cacheControl).build();
            return chain.proceed(cacheRequest);
        }
        //然后是有网络的情况
        Response proceed = chain.proceed(request);
        String cacheControlHeader = request.header("Cache-Control");
        // A null header and an empty header both take this branch.
        if (TextUtils.isEmpty(cacheControlHeader)) {
            LogUtil.log(TAG, "有网络的情况下,header中没有缓存策略");
            return proceed.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-control", "public, max-age=" + 1 * 60)
                    .build();

        } else {
            LogUtil.log(TAG, "有网络的情况下,header中有策略 = " + cacheControlHeader);
            //如果存在请求体请求头的Cache-Control时.我们使用请求头中的缓存策略
            return proceed.newBuilder()
                    .addHeader("Cache-Control", cacheControlHeader)
                    .removeHeader("Pragma")
                    .build();
        }
    }
}
