package com.galvevia.merchant.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;

/**
 * Toasts, shown on the main thread whichever thread asks.
 */
public class ToastUtil {
    /** Style of showToastWithImg: a success icon. */
    public static final int TYPE_SUCCESS = 10;
    /** Style of showToastWithImg: a plain message, no icon. */
    public static final int TYPE_WARNING = 20;
    /** Style of showToastWithImg: a failure icon. */
    public static final int TYPE_ERROR = 30;

    /**
     * The handler is bound to the main looper once, when the class loads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static void runOnMain(Runnable runnable) {
        // On the main thread the toast shows immediately, so calls keep their order. Other threads
        // post to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * A plain toast; duration is Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    public static void show(final String msg, final int duration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The application context keeps the toast from holding on to an activity.
                Toast.makeText(MyApplication.getInstance(), msg, duration).show();
            }
        });
    }

    /**
     * A centred toast with an icon chosen by type: 10 success, 30 failure, anything else (20,
     * 0) the message alone.
     */
    public static void showToastWithImg(final Context context, final String msg, final int type) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The application context is used here too. context itself must not be null.
                Context appContext = context.getApplicationContext();
                // A toast view has no parent, so the root's layout params are dropped.
                View view = LayoutInflater.from(appContext).inflate(R.layout.toast_with_img, null);
                view.setBackgroundResource(R.drawable.shape_trans_gray_6dp);
                ImageView image = view.findViewById(R.id.iv_toast_img);
                TextView text = view.findViewById(R.id.tv_toast_msg);
                text.setText(msg);
                if (type == TYPE_SUCCESS) {
                    image.setImageResource(R.mipmap.icon_write_off_succes);
                } else if (type == TYPE_ERROR) {
                    image.setImageResource(R.mipmap.icon_write_off_error);
                } else {
                    // Any type other than 10 or 30 hides the icon.
                    image.setVisibility(View.GONE);
                }
                Toast toast = new Toast(appContext);
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}
