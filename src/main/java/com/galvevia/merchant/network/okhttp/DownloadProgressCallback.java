package com.galvevia.merchant.network.okhttp;

import okhttp3.Callback;

/**
 * 功能描述：下载文件时的回调接口
 */
public abstract class DownloadProgressCallback implements Callback {

    /**
     * 下载中
     *
     * @param total
     * @param current
     */
    public abstract void onLoading(long total, long current);
}
