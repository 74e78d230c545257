/*
 * Singleton crash recorder. init installs it as the process-wide default handler and remembers the
 * handler that was there before. On an uncaught exception it logs a report with the time, device
 * model, SDK level and stack trace, writes the report to a file, and then passes the exception to
 * the remembered handler. init must run before any crash is caught, because saveCrashInfo needs
 * mContext.
 */
package com.galvevia.merchant.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions: writes the device info and stack trace to a file under the app's
 * cache dir ("crash/crash-<time>.log") and then lets the system's handler end the app.
 */
public class CrashHandlers implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandlers";
    private static CrashHandlers instance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandlers() {
    }

    public static synchronized CrashHandlers getInstance() {
        if (instance == null) {
            instance = new CrashHandlers();
        }
        return instance;
    }

    public void init(Context context) {
        // Holds the application context, so the long-lived singleton does not keep an Activity
        // alive.
        mContext = context.getApplicationContext();
        // Without this guard, a second init would store this handler as mDefaultHandler, and
        // uncaughtException would then call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(ex);
        // With no earlier handler, the report is written and nothing more happens here.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        pw.println("model=" + Build.MODEL + ", sdk=" + Build.VERSION.SDK_INT);
        ex.printStackTrace(pw);
        pw.close();
        String info = sw.toString();
        LogUtil.print(TAG + " " + info);
        try {
            File dir = new File(mContext.getCacheDir(), "crash");
            // If the folder cannot be created, the report reaches only the log.
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            // Names the file with epoch milliseconds, so crashes in different milliseconds get
            // separate files.
            FileWriter writer = new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log"));
            writer.write(info);
            writer.close();
        } catch (Exception e) {
            // Write failures are swallowed so that control still returns to uncaughtException and
            // the earlier handler is called.
            e.printStackTrace();
        }
    }
}
