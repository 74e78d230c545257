/*
 * Wraps Glide to load images into ImageViews from URLs, Uris, paths or byte arrays. Each overload
 * applies its own placeholder, error and fallback drawables and forwards the caller's
 * RequestListener. One blocking overload downloads a URL to a given file instead of a view.
 */
package com.galvevia.merchant.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.tencentchatim.TUIKit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;

public class GlideEngine {
    //加载圆角图片，radius为圆角半径
    public static void loadCornerImage(ImageView mImageView, String url, RequestListener requestListener, float radius){
        CornerTransform transformation = new CornerTransform(TUIKit.getAppContext(), radius);
        ColorDrawable colorDrawable = new ColorDrawable(Color.GRAY);
        // The resource placeholder set after the gray ColorDrawable replaces it; fallback covers a
        // null url and error covers a failed load, both with the same drawable.
        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(colorDrawable).placeholder(R.drawable.default_galvevia).fallback(R.drawable.default_galvevia).error(R.drawable.default_galvevia).transform(transformation);
        Glide.with(TUIKit.getAppContext()).load(url).apply(requestOptions).listener(requestListener).into(mImageView);
    }

    public static void loadImage(ImageView mImageView, String url, RequestListener requestListener){
        // No RequestOptions, so Glide's defaults apply and there is no placeholder or error image.
        Glide.with(TUIKit.getAppContext()).load(url).listener(requestListener).into(mImageView);
    }

    public static void loadProfileImage(ImageView mImageView, String url, RequestListener requestListener) {
        // Only an error image is set; the view shows no placeholder while loading.
        RequestOptions requestOptions = new RequestOptions().error(R.drawable.default_user_icon);
        Glide.with(TUIKit.getAppContext()).load(url).listener(requestListener).apply(requestOptions).into(mImageView);
    }

    public static void loadImage(ImageView mImageView, Uri url) {
        // A null Uri returns early and leaves whatever the view already shows.
        if (url == null) {
            return;
        }
        Glide.with(TUIKit.getAppContext()).load(url).into(mImageView);
    }

    public static void loadImage(String path, ImageView mImageView, int placeHolder, RequestListener requestListener) {
        // The caller's drawable id serves as both placeholder and error image.
        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(placeHolder).error(placeHolder);
        Glide
                .with(MyApplication.getInstance().getContext())
                .load(path)
                .apply(requestOptions)
                .listener(requestListener)
                .into(mImageView);
    }


    public static void loadImage(byte[] imageBytes, ImageView mImageView, int placeHolder, RequestListener requestListener) {
        // Same options as the path overload; Glide decodes the given bytes instead of fetching
        // anything.
        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(placeHolder).error(placeHolder);
        Glide
                .with(MyApplication.getInstance().getContext())
                .load(imageBytes)
                .apply(requestOptions)
                .listener(requestListener)
                .into(mImageView);
    }

    /**
     * Blocks on submit().get() until the download finishes, so it must not run on the main thread;
     * if the rename fails the file is copied instead, and a failed copy is only logged.
     */
    public static void loadImage(String filePath, String url) {
        try {
            // asFile() resolves to the file Glide downloaded into its cache; get() waits for it
            // and throws ExecutionException if the load fails.
            File result = Glide.with(TUIKit.getAppContext()).asFile().load(url).submit().get();
            File target = new File(filePath);
            // renameTo returns false when the move is not possible, for example across file
            // systems; the cached file is then copied and stays in place.
            if (!result.renameTo(target)) {
                copyFile(result, target);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 8192-byte chunks until read returns -1; FileOutputStream truncates an existing dst
     * first.
     */
    private static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            // Nested try blocks close the input stream even when opening or writing the output
            // throws.
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
