package com.galvevia.merchant.util;

import android.graphics.Bitmap;

/**
 * JPEG compression of a picture for upload.
 */
public class Compress {

    /**
     * The bitmap as JPEG bytes, at most about 500 KB (see Bimp.compressPicByte).
     */
    public static byte[] compressPicByte(Bitmap bitmap) {
        // Only delegates, so both entry points produce the same bytes.
        return Bimp.compressPicByte(bitmap);
    }
}
