package com.galvevia.merchant.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread: onTick every interval with the milliseconds left, then
 * onFinish("finish") when the time is up. Like android.os.CountDownTimer, but onFinish receives a
 * text; a cancelled timer calls neither.
 */
public abstract class CountDownTimer {
    private final long millisInFuture;
    private final long countdownInterval;
    private long stopTimeInFuture;
    private boolean cancelled = false;
    /**
     * The main looper makes onTick and onFinish run on the UI thread, whichever thread calls
     * start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // removeCallbacks cannot stop a run already under way. The flag keeps such a run from
            // calling back or posting again.
            if (cancelled) {
                return;
            }
            long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                onFinish("finish");
                return;
            }
            long start = SystemClock.elapsedRealtime();
            onTick(millisLeft);
            // Wait for the next interval, or less if the time left is shorter.
            long delay = Math.min(millisLeft, countdownInterval) - (SystemClock.elapsedRealtime() - start);
            handler.postDelayed(this, Math.max(delay, 0));
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    public final synchronized CountDownTimer start() {
        // Clears the flag and any pending tick, so a restart never runs two chains at once.
        cancelled = false;
        handler.removeCallbacks(tick);
        // A non-positive length finishes at once, synchronously on the caller's thread, without
        // any tick.
        if (millisInFuture <= 0) {
            onFinish("finish");
            return this;
        }
        // The end time is fixed here. Every tick measures from it on elapsedRealtime, which
        // wall-clock changes do not move.
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish(String finish);
}
