package com.galvevia.merchant.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loads that are skipped when the screen is already finishing or destroyed, since Glide
 * throws for a destroyed activity.
 */
public class GlideLoadUtils {
    private static GlideLoadUtils instance;

    private GlideLoadUtils() {
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized GlideLoadUtils getInstance() {
        if (instance == null) {
            instance = new GlideLoadUtils();
        }
        return instance;
    }

    /**
     * Non-activity contexts such as the application always pass. Only an activity is checked for
     * being alive.
     */
    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private static RequestOptions defaults(int defaultRes) {
        // The same resource is shown while loading, on failure, and when url is null.
        return new RequestOptions().placeholder(defaultRes).error(defaultRes).fallback(defaultRes);
    }

    /**
     * The picture at url, with defaultRes while loading and on failure.
     */
    public void glideLoadNormal(Context context, String url, ImageView imageView, int defaultRes) {
        if (canLoad(context)) {
            Glide.with(context).load(url).apply(defaults(defaultRes)).into(imageView);
        }
    }

    /**
     * The picture at url centre-cropped with rounded corners of radius dp.
     */
    public void glideLoadCornerImage(Context context, ImageView imageView, String url, int defaultRes, int radius) {
        if (canLoad(context)) {
            Glide.with(context).load(url)
                    .apply(defaults(defaultRes).transform(new CornerTransform(context, radius)))
                    .into(imageView);
        }
    }

    /**
     * A drawable resource.
     */
    public void glideLoadResource(Context context, int resId, ImageView imageView, int defaultRes) {
        if (canLoad(context)) {
            Glide.with(context).load(resId).apply(defaults(defaultRes)).into(imageView);
        }
    }

    /**
     * The picture at url cut to a circle.
     */
    public void glideLoadCircle(Context context, String url, ImageView imageView, int defaultRes) {
        if (canLoad(context)) {
            Glide.with(context).load(url).apply(defaults(defaultRes).circleCrop()).into(imageView);
        }
    }
}
