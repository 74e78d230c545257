/*
 * Glide transformation that rounds the corners of the bitmap as it arrives, with no crop and no dp
 * conversion. Glide's caches identify it by the class ID and the radius, so equals, hashCode and
 * updateDiskCacheKey must all use the same fields.
 */
package com.galvevia.merchant.util;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the picture's four corners with a radius in pixels.
 */
public class CornersTransform extends BitmapTransformation {
    private static final String ID = "com.galvevia.merchant.util.CornersTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    private final int radius;

    public CornersTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, and the radius is used as raw pixels.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornersTransform && ((CornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Adding the radius to the key keeps outputs with different radii apart in the disk cache.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
