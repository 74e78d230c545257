/*
 * Handler for responses delivered as a JSONArray; onProgress does nothing unless a subclass
 * overrides it.
 */
package com.galvevia.merchant.network.okhttp.response;

import org.json.JSONArray;

/**
 * 功能描述：前端返回的jsonarray处理类
 */
public abstract class JsonArrayResponseHandler implements IResponseHandler {

    public abstract void onSuccess(int statusCode, JSONArray response);
    @Override
    public void onProgress(long currentBytes, long totalBytes) {
    }
}
