/*
 * Callbacks every response handler shares: failure with status and message, and progress.
 */
package com.galvevia.merchant.network.okhttp.response;

/**
 * 功能描述：实际返回类(泛型在子类中)
 */
public interface IResponseHandler {
    void onFailure(int statusCode, String error_msg);
    void onProgress(long currentBytes, long totalBytes);
}
