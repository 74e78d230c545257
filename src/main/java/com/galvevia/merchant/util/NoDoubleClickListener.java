package com.galvevia.merchant.util;

import android.view.View;

/**
 * A click listener that ignores a click coming less than a second after the previous one it let
 * through, so a double tap does not submit twice.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * The time is kept per listener instance, so each listener is throttled on its own.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // A strict comparison: a click exactly 1000 ms later is still ignored. Ignored clicks do
        // not move the window.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
