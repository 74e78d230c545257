/*
 * Upload entry points for pictures and videos. Each one builds a file list plus form fields
 * holding the app's token and secret, turns mod and act into a URL through OKhttpUtils.getUrl, and
 * hands everything to send. send runs FormPost.post on a new thread. Progress goes to the
 * FormPost.UploadListener and the outcome to HttpResponseListener. Neither callback is moved to
 * the main thread, so callers must post any UI updates themselves.
 */
package com.galvevia.merchant.util;

import android.graphics.Bitmap;

import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picture and video uploads to the mod/act API. Each upload runs on its own thread; the
 * listeners are called on that thread, onSuccess with the reply text and onError with the
 * failure message.
 */
public class GalveViaApi {

    public interface HttpResponseListener {
        void onSuccess(Object result);

        void onError(Object result);
    }

    public static void uploadPic(String mod, String act, FormFile formFile,
                                 FormPost.UploadListener uploadListener, HttpResponseListener listener) {
        // A null appendType means no append_type field is sent.
        uploadPic(null, mod, act, formFile, uploadListener, listener);
    }

    /**
     * Uploads one picture; appendType, when given, is sent as the form field "append_type".
     */
    public static void uploadPic(String appendType, String mod, String act, FormFile formFile,
                                 FormPost.UploadListener uploadListener, HttpResponseListener listener) {
        // A fresh map per call, so append_type never carries over into other uploads.
        Map<String, String> params = authParams();
        if (appendType != null) {
            params.put("append_type", appendType);
        }
        List<FormFile> files = new ArrayList<>();
        files.add(formFile);
        send(OKhttpUtils.getUrl(new String[]{mod, act}), params, files, uploadListener, listener);
    }

    /**
     * Uploads a video (field "video") with its cover picture as a JPEG (field "video_image").
     */
    public static void uploadVideo(String mod, String act, Bitmap cover, File video,
                                   FormPost.UploadListener uploadListener, HttpResponseListener listener) {
        List<FormFile> files = new ArrayList<>();
        try {
            // If the video cannot be opened, onError runs at once on the caller's thread and no
            // upload thread starts.
            files.add(new FormFile(new FileInputStream(video), video.getName(), "video", "video/mp4"));
        } catch (IOException e) {
            listener.onError(e.getMessage());
            return;
        }
        // The cover is compressed on the calling thread, before the upload thread starts. The
        // video part comes first and the cover second.
        files.add(new FormFile(new ByteArrayInputStream(Bimp.compressPicByte(cover)),
                System.currentTimeMillis() + ".jpg", "video_image", "image/jpeg"));
        send(OKhttpUtils.getUrl(new String[]{mod, act}), authParams(), files, uploadListener, listener);
    }

    private static Map<String, String> authParams() {
        Map<String, String> params = new HashMap<>();
        MyApplication app = MyApplication.getInstance();
        // Reads the token and secret at call time. If either is null, FormPost.post drops that
        // field.
        params.put("oauth_token", app.getToken());
        params.put("oauth_token_secret", app.getSecret());
        return params;
    }

    private static void send(final String url, final Map<String, String> params, final List<FormFile> files,
                             final FormPost.UploadListener uploadListener, final HttpResponseListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    // Any IOException, including the one FormPost.post throws for a non-2xx
                    // status, is turned into onError with its message.
                    result = FormPost.post(url, params, files, uploadListener);
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onError(e.getMessage());
                    return;
                }
                // Kept outside the try, so an IOException thrown by onSuccess is not reported a
                // second time as onError.
                listener.onSuccess(result);
            }
        }).start();
    }
}
