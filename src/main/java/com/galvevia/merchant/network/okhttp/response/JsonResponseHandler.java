/*
 * Handler for responses delivered as a JSONObject; progress updates are ignored unless a subclass
 * overrides onProgress.
 */
package com.galvevia.merchant.network.okhttp.response;

import org.json.JSONObject;

/**
 * 功能描述：前端返回的jsonobject处理类
 */
public abstract class JsonResponseHandler implements IResponseHandler {


    public abstract void onSuccess(int statusCode, JSONObject response);
    @Override
    public void onProgress(long currentBytes, long totalBytes) {
    }
}
