/*
 * Glide bitmap transformation that first centre-crops the picture to the requested output size and
 * then rounds its corners, taking both bitmaps from Glide's bitmap pool. Equality, hash and disk
 * cache key all come from the class ID plus the pixel radius, so instances with the same radius
 * share cached results.
 */
package com.galvevia.merchant.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that centre-crops the picture to the view's size and rounds its corners
 * with a radius given in dp.
 */
public class CornerTransform extends BitmapTransformation {
    private static final String ID = "com.galvevia.merchant.util.CornerTransform";
    /**
     * Encoded once and written at the start of every disk cache key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    /** Radius in pixels. */
    private final int radiusPx;

    public CornerTransform(Context context, float radiusDp) {
        // Converts dp to pixels, rounding to the nearest pixel for positive values. For example, 6
        // dp at density 2.75 gives 16.5 + 0.5 = 17.0, so the radius is 17.
        this.radiusPx = (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The crop comes first so that the rounded corners land on the edges of the final output.
        // Rounding first would leave corners that the crop then cuts away.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        // Compares pixels, not dp, so two radii that round to the same pixel count are equal.
        return o instanceof CornerTransform && ((CornerTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius goes in as 4 big-endian bytes after the ID. Changing this layout changes
        // every key, so existing disk cache entries stop matching.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusPx).array());
    }
}
