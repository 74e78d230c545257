/*
 * Static helpers with no shared state. They cover screen metrics, lenient number parsing and money
 * or count formatting, clipboard copy with a toast, and MediaStore path lookup. They also cover
 * location and package queries, cache sizing and clearing, dialog show/hide guards, and span-based
 * text colouring. The parsers go through NullUtil.isStringEmpty, and the formatters fall back to
 * the parsers' defaults. The cache helpers share folderSize and deleteContents, which both walk
 * directories recursively.
 */
package me.nereo.multi_image_selector.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Screen, number, clipboard, cache and version helpers used all over the app.
 */
public class ToolUtil {

    /**
     * Fills fresh metrics from the window service's default display on every call. Nothing is
     * cached, so each screen helper sees the display as it is now.
     */
    private static DisplayMetrics getMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getWindowWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getDpi(Context context) {
        DisplayMetrics dm = getMetrics(context);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
     */
    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Empty or unparsable text gives 0.
     */
    public static double stringParseDouble(String s) {
        // The emptiness test runs first, so null, blank or "null" text skips parsing. trim drops
        // surrounding spaces, so " 3.5 " gives 3.5. Text such as "abc" is caught, logged, and
        // falls through to 0.
        if (!NullUtil.isStringEmpty(s)) {
            try {
                return Double.parseDouble(s.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Empty or unparsable text gives -1.
     */
    public static int stringParseInt(String s) {
        // Same flow as stringParseDouble but with -1 as the fallback. Decimal text such as "12.5"
        // fails Integer.parseInt and also gives -1.
        if (!NullUtil.isStringEmpty(s)) {
            try {
                return Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * An amount with two decimals, e.g. "12.5" gives "12.50".
     */
    public static String stringFormat(String s) {
        // Unparsable input arrives as stringParseDouble's 0, so "abc" gives "0.00". DecimalFormat
        // rounds half-even by default.
        return new DecimalFormat("0.00").format(stringParseDouble(s));
    }

    /**
     * Same "0.00" pattern applied to a float directly, so 3f gives "3.00".
     */
    public static String floatToStringFormat(float f) {
        return new DecimalFormat("0.00").format(f);
    }

    /**
     * Counts from 10000 on are shown in 万 with one decimal, e.g. 12345 gives "1.2万".
     */
    public static String getWanString(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // Dividing by 10000.0 keeps the fraction. "0.#" keeps at most one decimal and drops a
        // trailing zero, so 20000 gives "2万" and 25000 gives "2.5万".
        return new DecimalFormat("0.#").format(num / 10000.0) + "万";
    }

    /**
     * Uses a fixed toast text and delegates to the three-argument overload.
     */
    public static void copy(String content, Context context) {
        copy(content, context, "已复制");
    }

    /**
     * Puts the text on the clipboard and shows the given message.
     */
    public static void copy(String content, Context context, String toast) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The "text" label only describes the clip; the copied value is the plain content string.
        cm.setPrimaryClip(ClipData.newPlainText("text", content));
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * The MediaStore content Uri of an image file, or null when the file is not in the media
     * store.
     */
    public static Uri pathToUri(Activity activity, String path) {
        // The path has to equal the stored DATA value exactly. Any difference in spelling finds no
        // row and gives null.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{path}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                // Appending the row id to the images collection Uri forms the item's content Uri.
                // The finally block closes the cursor on both return paths.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * True when the GPS or the network location provider is on.
     */
    public static boolean GPSIsOpen(Activity activity) {
        // A missing location service gives false rather than an exception, and either provider
        // being enabled is enough.
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Any lookup failure is logged and mapped to null. The two version getters then turn that into
     * "" and "0".
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    /**
     * Size of the internal and external cache directories, e.g. "1.25MB".
     */
    public static String getCacheSize(Context context) {
        // The internal cache is always counted, but the external cache only while external storage
        // is mounted. These are the same conditions under which clearAppCache deletes.
        long size = folderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += folderSize(context.getExternalCacheDir());
        }
        // Units step by 1024 with two decimals: 1536 bytes gives "1.50KB", and 1310720 gives
        // "1.25MB".
        if (size < 1024) {
            return size + "B";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        }
        if (size < 1024L * 1024 * 1024) {
            return df.format(size / 1024.0 / 1024) + "MB";
        }
        return df.format(size / 1024.0 / 1024 / 1024) + "GB";
    }

    public static void clearAppCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Recursive: a file contributes its length and a directory the sum of its children. Null or
     * missing paths count 0, as does a directory whose listFiles returns null.
     */
    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    /**
     * Empties the directory but keeps it. Each child directory is emptied first, because
     * File.delete removes only empty directories. Failed deletes are ignored.
     */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteContents(child);
                }
                child.delete();
            }
        }
    }

    /**
     * These guards avoid showing an already visible dialog again or dismissing one that is not
     * showing. A null dialog is ignored.
     */
    public static void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void hideDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * True when the task's top activity is of the given class.
     */
    public static boolean isActivityTop(Class<?> cls, Context context) {
        // Only the first, most recent task is inspected. Since Android 5.0, getRunningTasks
        // returns only the caller's own tasks.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        // Compares the top activity's class name with the fully qualified name of cls.
        ComponentName top = tasks.get(0).topActivity;
        return top != null && cls.getName().equals(top.getClassName());
    }

    public static void setLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Existing params keep their other fields, such as margins, and only width and height
        // change. A view without params gets plain ViewGroup.LayoutParams.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /**
     * Colours the characters from start (inclusive) to end (exclusive) of the view's text.
     */
    public static void setTextDifferentColor(TextView textView, int start, int end, int color) {
        // Copying into a SpannableString keeps spans already on the text. start and end have to
        // lie within the text, or setSpan throws.
        SpannableString span = new SpannableString(textView.getText());
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    /**
     * Colours the range like setTextDifferentColor and makes it a link that calls the listener.
     */
    public static void setTextDifferentColorClick(TextView textView, int start, int end, final int color,
                                                  final View.OnClickListener listener) {
        SpannableString span = new SpannableString(textView.getText());
        // The click is forwarded to the listener, which has to be non-null when tapped.
        // updateDrawState applies the colour and turns off the underline a ClickableSpan draws by
        // default.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan, so the
        // range would be coloured but not clickable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
