/*
 * Callbacks for a file download: completion with the saved file, byte progress, and failure with a
 * message.
 */
package com.galvevia.merchant.network.okhttp.response;

import java.io.File;

/**
 * 功能描述：下载处理返回类
 */
public abstract class DownloadResponseHandler {

    public DownloadResponseHandler() {

    }
    public abstract void onFinish(File downloadFile);
    public abstract void onProgress(long currentBytes, long totalBytes);
    public abstract void onFailure(String error_msg);
}
