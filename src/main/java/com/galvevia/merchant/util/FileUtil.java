package com.galvevia.merchant.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.galvevia.merchant.network.okhttp.OKhttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Storage helpers: the SD card path, saving downloaded or drawn pictures, cache folders and local
 * video length.
 */
public class FileUtil {
    /** Folder under the SD card where saveImage writes. */
    private static final String SAVE_DIR = "merchant_cache";

    /**
     * The external storage root ending in "/", or null when no storage is mounted.
     */
    public static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The trailing separator lets callers append a name directly, as saveImage does with
            // SAVE_DIR.
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        }
        return null;
    }

    /**
     * The app's external cache folder when storage is mounted, else its internal cache folder.
     */
    public static String getDiskCacheDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null) {
            return context.getExternalCacheDir().getPath();
        }
        return context.getCacheDir().getPath();
    }

    /**
     * Downloads the picture at url into dirPath/fileName. Blocks, so call it off the UI thread.
     */
    public static boolean saveUrlImg(String url, String fileName, String dirPath) {
        try {
            // execute() is synchronous and runs on the calling thread.
            Response response = OKhttpUtils.getInstance().getOkHttpClient()
                    .newCall(new Request.Builder().url(url).get().build()).execute();
            // Closing the response on failure releases its connection.
            if (!response.isSuccessful() || response.body() == null) {
                response.close();
                return false;
            }
            File dir = new File(dirPath);
            // The mkdirs result is not checked. A failure shows up as an exception from
            // FileOutputStream, and the method returns false.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            InputStream is = response.body().byteStream();
            OutputStream os = new FileOutputStream(new File(dir, fileName));
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until end of stream.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.close();
            response.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves the bitmap as a JPEG named fileName in the "merchant_cache" folder of the SD card.
     */
    public static boolean saveImage(String fileName, Bitmap bitmap) {
        String sd = getSDPath();
        if (sd == null || bitmap == null) {
            return false;
        }
        // getSDPath ends in a separator, so this gives "<sd>/merchant_cache".
        File dir = new File(sd + SAVE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // An existing file with the same name is overwritten.
        return writeJpeg(bitmap, new File(dir, fileName));
    }

    /**
     * Saves the bitmap into the Pictures folder, adds it to the media store and tells the media
     * scanner, so it shows in the gallery.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name comes from the current milliseconds, so saves made in different milliseconds
        // get different files.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        if (!writeJpeg(bitmap, file)) {
            return;
        }
        try {
            // A failure here is only logged. The scan broadcast below still runs for the written
            // file.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the file, so the gallery lists it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 writes the largest JPEG. The result of compress is returned only after
            // the stream is flushed and closed.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The length of a local video in milliseconds, 0 when it cannot be read.
     */
    public static int getLocalVideoDuration(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is milliseconds as text. A value above 2147483647 (about 24.8
            // days) makes parseInt throw, so the method returns 0.
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                // An exception from release is swallowed, so it cannot replace the value already
                // returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Empties /data/data/<package>/cache.
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesInDir(context.getCacheDir());
    }

    /**
     * Empties the app's cache folder on external storage.
     */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesInDir(context.getExternalCacheDir());
        }
    }

    /**
     * Contents are deleted, but dir itself is kept. Failed deletes are ignored.
     */
    private static void deleteFilesInDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Subfolders are emptied first, because File.delete fails on a non-empty
                // directory.
                deleteFilesInDir(f);
            }
            f.delete();
        }
    }

    /**
     * True when the Alipay app is installed.
     */
    public static boolean hasInstalledAlipayClient(Context context) {
        try {
            // NameNotFoundException means the package is not found, which is reported as not
            // installed.
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
