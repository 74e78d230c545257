package com.galvevia.merchant.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a layout into a picture file, e.g. the share card of a product.
 */
public class ScreenShotUtils {
    private final Activity activity;

    public ScreenShotUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Renders the layout (laid out at the screen width if it has not been yet) on a white
     * background and saves it as a JPEG in the "merchant_cache" folder of the SD card, or the
     * app's cache folder without one. Returns the file, or null if it could not be written.
     */
    public File saveSharePic(LinearLayout layout) {
        // A layout that was never laid out has size 0. It is measured at the exact screen width
        // with unbounded height, so it takes its natural height.
        if (layout.getWidth() <= 0 || layout.getHeight() <= 0) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        }
        // createBitmap throws for a zero width or height, so both are at least 1.
        int w = Math.max(layout.getWidth(), 1);
        int h = Math.max(layout.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no alpha channel. The white fill keeps transparent areas from turning black.
        canvas.drawColor(Color.WHITE);
        layout.draw(canvas);

        String sd = FileUtil.getSDPath();
        // The SD path is joined without a separator, so getSDPath must end with one.
        File dir = sd != null ? new File(sd + "merchant_cache") : new File(FileUtil.getDiskCacheDir(activity));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Recycled after both success and failure. The file no longer needs the pixels.
            bitmap.recycle();
        }
    }
}
