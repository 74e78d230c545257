package com.galvevia.merchant.interfaces;

/**
 * Events of the full-screen video player: playback reached the end, or the user paused (true) or
 * resumed (false).
 */
public interface OnVideoAutoCompleteListener {
    /**
     * Called when playback reaches the end by itself, not on a user stop.
     */
    void onAutoCompltete();

    void onClickPause(boolean isPause);
}
