/*
 * Handler for responses delivered as a raw string; progress is ignored unless onProgress is
 * overridden.
 */
package com.galvevia.merchant.network.okhttp.response;

/**
 * 功能描述：前端返回的jsonstring处理类
 */
public abstract class RawResponseHandler  implements IResponseHandler{

    public abstract void onSuccess(int statusCode, String response);

    @Override
    public void onProgress(long currentBytes, long totalBytes) {
    }
}
