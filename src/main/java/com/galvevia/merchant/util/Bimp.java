package com.galvevia.merchant.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Picture helpers for uploads: decoding a local picture at a bounded size and the right
 * rotation, JPEG compression, and a QR code image drawn off the UI thread.
 */
public class Bimp {
    /** Longest side of a decoded picture, in pixels. */
    private static final int MAX_SIDE = 1280;
    /** Compressed pictures are brought under this many bytes. */
    private static final int MAX_BYTES = 500 * 1024;
    /** Side of a drawn QR code, in pixels. */
    private static final int QR_SIZE = 600;

    /**
     * The bitmap as JPEG bytes, lowering the quality step by step until it is at most about 500
     * KB (or the quality reaches 10).
     */
    public static byte[] compressPicByte(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 from 100. It stops at 10 even when the output is still over 500 KB,
        // so larger results are possible.
        while (baos.size() > MAX_BYTES && quality > 10) {
            // Without reset, the next compress would append to the earlier bytes.
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }

    /**
     * Decodes a local picture, sampled down so that its longest side is about 1280 px and turned
     * upright by its EXIF rotation; null when the file is not a picture.
     */
    public static Bitmap compressionToBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds pass only fills outWidth and outHeight and decodes no pixels. Sizes of zero
        // or less mean the file is not a decodable picture.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Power-of-two sampling while the halved side still reaches 1280. For a 4000 px side:
        // 4000/2 = 2000 ≥ 1280, so sample = 2. Then 4000/4 = 1000 < 1280, so it stops at about
        // 2000 px. Sources under 2560 px are decoded at full size.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degree = readPicDegree(path);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can hand back the source itself. Recycling it then would destroy the
            // result.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return bitmap;
    }

    /**
     * A stream of the file: its compressed JPEG bytes when compress is set, else the file itself;
     * null when it cannot be read.
     */
    public static InputStream getInputStreamFromLocal(String path, boolean compress) {
        if (compress) {
            Bitmap bitmap = compressionToBitmap(path);
            if (bitmap == null) {
                return null;
            }
            byte[] bytes = compressPicByte(bitmap);
            // Only the bytes are returned, so the bitmap is freed here.
            bitmap.recycle();
            return new ByteArrayInputStream(bytes);
        }
        try {
            // The caller owns the stream and must close it. A missing file ends up in the catch
            // and returns null.
            return new FileInputStream(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The rotation recorded in the picture's EXIF data: 0, 90, 180 or 270.
     */
    public static int readPicDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the three plain rotations are applied. Mirrored orientations fall to 0 and are
            // left unflipped.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Draws the QR code of content on a worker thread, saves it as a JPEG at filePath and then
     * shows that file in the image view. Nothing is shown if the content is empty or the file
     * cannot be written.
     */
    public static void showThreadImage(final Activity activity, final String content, final ImageView imageView,
                                       final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Encoding and writing happen on the worker. The image view is touched only on the
                // UI thread.
                if (createQRImage(content, QR_SIZE, QR_SIZE, filePath)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The picture is read back from the written file rather than kept from
                            // the encoder.
                            imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }
            }
        }).start();
    }

    private static boolean createQRImage(String content, int width, int height, String filePath) {
        if (content == null || content.length() == 0) {
            return false;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Quiet zone of one module around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major ARGB pixels: 600 × 600 = 360000 ints.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            File file = new File(filePath);
            // Creates missing parent folders. If that fails, opening the file throws and the
            // method returns false.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(file);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            return ok;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
