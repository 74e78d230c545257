/* Stand-in for ImmersionBar 2.x (com.gyf.barlibrary): only the members this app calls. */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Colours the status bar of one activity and lays its content out against it. The settings of an
 * activity are kept until destroy(), so a later with(activity) adds to what an earlier call set.
 */
public class ImmersionBar {

    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<>();

    private final WeakReference<Activity> activityRef;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean fitsSystemWindows;
    private boolean keyboardEnable;
    private boolean darkFont;
    /** Darkening applied to the bar colour where the platform cannot draw dark status icons. */
    private float darkFontAlpha;
    private int titleBarId;
    private boolean titleBarPadded;

    private ImmersionBar(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    public ImmersionBar statusBarColor(@ColorRes int colorRes) {
        statusBarColor = ContextCompat.getColor(activityRef.get(), colorRes);
        return this;
    }

    /** True: the content starts below the status bar; false: it is drawn behind it. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** True: the content is shortened by the soft keyboard so input fields stay visible. */
    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        return statusBarDarkFont(dark, darkFontAlpha);
    }

    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) {
        darkFont = dark;
        darkFontAlpha = dark ? alpha : 0f;
        return this;
    }

    /** The given view is lowered by the status bar height, so it extends behind the bar. */
    public ImmersionBar titleBar(@IdRes int viewId) {
        titleBarId = viewId;
        return this;
    }

    public void init() {
        Activity activity = activityRef.get();
        if (activity == null) return;
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            int color = statusBarColor;
            if (darkFont && Build.VERSION.SDK_INT >= 23) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else if (darkFont) {
                color = blend(color, darkFontAlpha);
            }
            window.setStatusBarColor(color);
            decor.setSystemUiVisibility(flags);
        } else {
            // Below API 21 the bar colour is not applied in this stub; ImmersionBar adds a
            // coloured view under the translucent bar on API 19–20.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The containers between the window and the content (e.g. the support library's) would
        // take the insets for themselves; the content's own padding below decides instead.
        for (android.view.ViewParent p = content.getParent(); p instanceof ViewGroup && p != decor; p = p.getParent()) {
            ((ViewGroup) p).setFitsSystemWindows(false);
        }
        ViewCompat.setOnApplyWindowInsetsListener(content, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                v.setPadding(0, fitsSystemWindows ? insets.getSystemWindowInsetTop() : 0, 0,
                        keyboardEnable ? insets.getSystemWindowInsetBottom() : 0);
                return insets.consumeSystemWindowInsets();
            }
        });
        ViewCompat.requestApplyInsets(content);
        View title = titleBarId != 0 ? activity.findViewById(titleBarId) : null;
        if (title != null && !titleBarPadded) {
            int top = statusBarHeight(activity);
            title.setPadding(title.getPaddingLeft(), title.getPaddingTop() + top,
                    title.getPaddingRight(), title.getPaddingBottom());
            ViewGroup.LayoutParams lp = title.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += top;
                title.setLayoutParams(lp);
            }
            titleBarPadded = true;
        }
    }

    /** Forgets this activity's settings; the next with(activity) starts from the defaults. */
    public void destroy() {
        Activity activity = activityRef.get();
        if (activity != null) BARS.remove(activity);
        activityRef.clear();
    }

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    private static int blend(int color, float blackAlpha) {
        float keep = 1f - blackAlpha;
        return Color.argb(Math.max(Color.alpha(color), Math.round(255 * blackAlpha)),
                Math.round(Color.red(color) * keep), Math.round(Color.green(color) * keep),
                Math.round(Color.blue(color) * keep));
    }
}
