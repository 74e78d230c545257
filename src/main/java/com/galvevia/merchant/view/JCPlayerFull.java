/*
 * Extends the standard library video player with a floating play/pause button (start_new), a
 * tap-driven play/pause/replay flow on that button, and a drag-to-dismiss gesture on the video
 * surface. Touches on surface_container are tracked from press to release. Small or upward moves
 * go to the standard handling, while a downward move past DRAG_GAP_PX translates, shrinks and
 * fades the shown view. On release, a fast or long drag is handed to IAnimClose; otherwise an
 * animator springs the view back. mDownX, mDownY, currentStatus and the velocity tracker are
 * shared by onTouch, moveView and resetReviewState.
 */
package com.galvevia.merchant.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.galvevia.merchant.R;
import com.galvevia.merchant.interfaces.OnVideoAutoCompleteListener;
import com.galvevia.merchant.util.PreferenceUtils;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import me.nereo.multi_image_selector.util.ToolUtil;

public class JCPlayerFull extends JCVideoPlayerStandard {
    /**
     * Lower bound used by scaleView, so a drag never shrinks the view below 30% of its size.
     */
    public static final float MIN_SCALE_SIZE = 0.3f;
    /**
     * Drag states: moveView sets MOVING, resetReviewState sets RESETTING while its animator runs,
     * and onTouch drops every event in that state until the animator sets NORMAL again.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_MOVING = 1;
    public static final int STATUS_RESETTING = 2;
    /**
     * Length of the spring-back animation in milliseconds.
     */
    public static final int BACK_DURATION = 300;
    /**
     * Downward raw-pixel distance from the press that must be passed before a move starts the
     * drag; an upward move gives a negative gap and never passes it.
     */
    public static final int DRAG_GAP_PX = 50;
    public static final String TAG = "DragViewPager";
    /**
     * Raw screen coordinates of the press: the origin for the drag translation and the target of
     * the spring-back, zeroed when the spring-back finishes.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Window height cached in init; it scales the shrink and fade in moveView and sets the
     * quarter-screen release threshold in onTouch.
     */
    private float screenHeight;
    private ImageView start_new;
    private int currentStatus = STATUS_NORMAL;
    /**
     * View that the drag moves and scales; init makes it the player itself.
     */
    private View currentShowView;
    private VelocityTracker mVelocityTracker;
    private IAnimClose iAnimClose;
    /**
     * Read from index 0 of the JCVideoPlayer styleable in the XML constructor; it stays false when
     * the player is built from code.
     */
    boolean is_post_detail;


    public void setIAnimClose(IAnimClose iAnimClose) {
        this.iAnimClose = iAnimClose;
    }

    /**
     * Receives the end of a drag: onPictureRelease when the release passes the dismiss threshold,
     * onPictureClick when the release lands exactly on the press point.
     */
    public interface IAnimClose {
        void onPictureClick();

        void onPictureRelease();
    }

    public void setCurrentShowView(View currentShowView) {
        this.currentShowView = currentShowView;
        // A null view is stored without a listener, and moveView then does nothing.
        if (currentShowView != null) {
            currentShowView.setOnClickListener(this);
        }
    }

    public JCPlayerFull(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JCVideoPlayer);
        is_post_detail = a.getBoolean(0, false);
        // Each inflation from XML writes its flag under this preference key, where other code can
        // read it.
        PreferenceUtils.putBoolean("bili_is_post_detail", is_post_detail);
    }


    public JCPlayerFull(Context context) {
        super(context);
    }

    public void setListener(OnVideoAutoCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Runs the standard completion first, then notifies the listener, then hides the bottom
     * control bar.
     */
    @Override
    public void onAutoCompletion() {
        Log.i("tag", "播放完毕");
        super.onAutoCompletion();

        if (listener != null) {
            listener.onAutoCompltete();
        }
        bottomContainer.setVisibility(INVISIBLE);
    }

    /**
     * Optional; every use is null-checked, so leaving it unset only drops the callbacks.
     */
    public OnVideoAutoCompleteListener listener;

    /**
     * init looks up R.id.start_new and uses it without a null check, so this layout must contain
     * that id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_post_detail;
    }


    /**
     * At least one extra object is required, and its toString becomes the title; with none, it
     * returns false without calling the superclass. For example, setUp(url, 2, "Clip") sets the
     * title, shows the landscape icon and the back button, and hides the tiny back button.
     */
    @Override
    public boolean setUp(String url, int screen, Object... objects) {
        if (objects.length == 0) {
            return false;
        }
        if (super.setUp(url, screen, objects)) {
            titleTextView.setText(objects[0].toString());
            // Branches on currentScreen as set by the superclass, not on the screen argument
            // directly.
            if (currentScreen == 2) {
                //全屏
                fullscreenButton.setImageResource(R.drawable.ic_jc_landscape);
                backButton.setVisibility(View.VISIBLE);
                tinyBackImageView.setVisibility(View.INVISIBLE);
            } else if (currentScreen == 0 || currentScreen == 1) {
                //列表或普通
                fullscreenButton.setImageResource(R.drawable.ic_jc_potrait);
                backButton.setVisibility(View.GONE);
                tinyBackImageView.setVisibility(View.INVISIBLE);

            } else if (currentScreen == 3) {
                //最小化
                tinyBackImageView.setVisibility(View.VISIBLE);
                // In screen 3, every control is hidden; setAllControlsVisible also applies its own
                // rules to the start button and the thumbnail.
                setAllControlsVisible(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE);
            }
            return true;
        }
        return false;
    }


    /**
     * Copies the current frame from the shared texture view, at the video's own size, into
     * pauseSwitchCoverBitmap. If there is no video size or no frame, the previous bitmap is kept.
     * The start_new pause branch calls it before the media player is paused.
     */
    public void obtainCache1() {
        Point videoSize = JCMediaManager.instance().getVideoSize();
        if (videoSize != null) {
            Bitmap bitmap = JCMediaManager.textureView.getBitmap(videoSize.x, videoSize.y);
            if (bitmap != null) {
                pauseSwitchCoverBitmap = bitmap;
            }
        }
    }

    @Override
    public void updateStartImage() {
        // Keeps both the library start button and the floating start_new in step: state 2 gets
        // pause icons, state 7 gets the error selector with a play icon, and every other state
        // gets play icons.
        if (currentState == 2) {
            startButton.setImageResource(R.drawable.jc_click_pause_selector);
            start_new.setImageResource(R.drawable.ic_pause_new);
        } else if (currentState == 7) {
            startButton.setImageResource(R.drawable.jc_click_error_selector);
            start_new.setImageResource(R.drawable.ic_play);
        } else {
            startButton.setImageResource(R.drawable.jc_click_play_selector);
            start_new.setImageResource(R.drawable.ic_play);
        }

    }

    public boolean isClickPause() {
        return isClickPause;
    }

    public void setClickPause(boolean clickPause) {
        isClickPause = clickPause;
    }

    /**
     * Set to true only by the start_new pause branch; only setClickPause changes it otherwise.
     */
    private boolean isClickPause;

    @Override
    public void init(Context context) {
        super.init(context);
        // The drag target defaults to the whole player until setCurrentShowView replaces it.
        currentShowView = this;
        screenHeight = ToolUtil.getWindowHeight(context);

        //悬浮暂停/播放按钮
        start_new = (ImageView) findViewById(R.id.start_new);
        // Playback control for the floating button: it starts from states 0 and 7, pauses in state
        // 2, resumes in state 5 and re-prepares in state 6; other states do nothing.
        start_new.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no url, it only shows a toast.
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (currentState == 0 || currentState == 7) {

                    // A url not starting with "file" on a non-Wi-Fi connection shows the confirm
                    // dialog instead of playing, until a confirm sets WIFI_TIP_DIALOG_SHOWED.
                    if (!url.startsWith("file") && !JCUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                        showWifiDialog();
                        return;
                    }
                    prepareVideo();
                    onEvent(currentState == 7 ? 1 : 0);
                } else if (currentState == 2) {
                    // The pause is marked as user-initiated, and the frame is captured before the
                    // shared media player pauses; the UI then moves to state 5 and the listener
                    // gets true.
                    isClickPause = true;
                    obtainCache1();
                    onEvent(3);
                    JCMediaManager.instance().mediaPlayer.pause();
                    setUiWitStateAndScreen(5);
                    if (listener != null) {
                        listener.onClickPause(true);
                    }

                } else if (currentState == 5) {
                    // Resuming restarts the shared media player, moves the UI to state 2 and tells
                    // the listener false.
                    onEvent(4);
                    JCMediaManager.instance().mediaPlayer.start();
                    setUiWitStateAndScreen(2);
                    if (listener != null) {
                        listener.onClickPause(false);
                    }

                } else if (currentState == 6) {
                    onEvent(2);
                    prepareVideo();
                }
            }
        });
    }

    /**
     * The library start button is always GONE, and its startBtn value goes to start_new instead.
     * The thumbnail is either VISIBLE or GONE, so an INVISIBLE request collapses it.
     */
    @Override
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro,
                                      int thumbImg, int coverImg, int bottomPro) {

        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(View.GONE);
        start_new.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        if (thumbImg == View.VISIBLE) {
            thumbImageView.setVisibility(thumbImg);
        } else {
            thumbImageView.setVisibility(View.GONE);
        }
        coverImageView.setVisibility(coverImg);
        bottomProgressBar.setVisibility(bottomPro);
    }

    /**
     * Repeats the start_new start logic for a missing url, states 0 and 7, and state 6, but has no
     * pause or resume branch, so calling it during playback or pause does nothing.
     */
    public void replay() {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
            return;
        }
        if (currentState == 0 || currentState == 7) {

            if (!url.startsWith("file") && !JCUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                showWifiDialog();
                return;
            }
            prepareVideo();
            onEvent(currentState == 7 ? 1 : 0);

        } else if (currentState == 6) {
            onEvent(2);
            prepareVideo();
        }
    }

    public void hideLeftButton() {
        tinyBackImageView.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
    }

    /**
     * Asks before streaming off Wi-Fi. The confirm button starts playback and sets the shared
     * WIFI_TIP_DIALOG_SHOWED flag so later taps skip the dialog, while the cancel button only
     * dismisses.
     */
    @Override
    public void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing() && !((Activity) getContext()).isDestroyed()) {
                    dialog.dismiss();
                }
                startPlayLogic();

                WIFI_TIP_DIALOG_SHOWED = true;
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing() && !((Activity) getContext()).isDestroyed()) {
                    dialog.dismiss();
                }

            }
        });
        // The dialog is shown only for an Activity context that is neither finishing nor
        // destroyed; otherwise nothing is shown, and the tap that called this starts nothing.
        if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing() && !((Activity) getContext()).isDestroyed()) {
            builder.create().show();
        }
    }

    /**
     * Only surface_container gets drag handling; progress touches just cancel or restart the
     * auto-hide timer. Every path that doesn't return early still reaches the superclass at the
     * end.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the spring-back runs, every touch is refused, so a new press can't overwrite
        // mDownX and mDownY mid-animation.
        if (currentStatus == STATUS_RESETTING) {
            return false;
        }

        float mUpX , mUpY ;
        int id = v.getId();
        if (id == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the view itself moves during the
                    // drag, so view-relative coordinates would shift with it.
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    addIntoVelocity(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    addIntoVelocity(event);
                    // Example: a press at y=400 and a move to y=470 gives a gap of 70, above 50,
                    // so the drag starts. After that, currentStatus is MOVING, so even moving back
                    // up keeps dragging.
                    int gap = (int) (event.getRawY() - mDownY);
                    if (gap <= DRAG_GAP_PX && currentStatus != STATUS_MOVING) {
                        return super.onTouch(v, event);
                    }
                    if (gap <= DRAG_GAP_PX && currentStatus != STATUS_MOVING) {
                        return super.onTouch(v, event);
                    }
                    //手指滑动，触发图片滑动动画
                    moveView(event.getRawX(), event.getRawY());
                    // Consuming the move keeps it from the standard handling for the rest of the
                    // drag.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Without an active drag, release goes to the standard handling, which already
                    // does the release steps below; running them here too would toggle twice.
                    if (currentStatus != STATUS_MOVING) {
                        return super.onTouch(v, event);
                    }
                    // The standard handling never saw the drag, so this branch itself restarts the
                    // auto-hide timer and either syncs the bottom bar to a pending seek or toggles
                    // the controls as a tap. Example: a seek to 30000 of 120000 sets progress 25;
                    // a zero duration divides by 1.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        startDismissControlViewTimer();
                        if (mChangePosition) {
                            int duration = getDuration();
                            int progress = mSeekTimePosition * 100 / (duration == 0 ? 1 : duration);
                            bottomProgressBar.setProgress(progress);
                        }
                        if (!mChangePosition && !mChangeVolume) {
                            onEvent(102);
                            onClickUiToggle();
                        }
                    }

                    mUpX = event.getRawX();
                    mUpY = event.getRawY();
                    // Pixels per second, positive downward; the tracker is recycled here, so the
                    // next press starts a new one.
                    float velocity = computeYVelocity();
                    // A downward velocity of at least 1200 px/s, or a vertical distance of more
                    // than a quarter of the screen in either direction, hands off to
                    // onPictureRelease. On a 1920 px screen, that distance is more than 480 px.
                    // Anything less springs back.
                    if (velocity >= 1200 || Math.abs(mUpY - mDownY) > screenHeight / 4.0f) {
                        if (iAnimClose != null) {
                            iAnimClose.onPictureRelease();
                        }
                    } else {
                        //手指抬起，图片恢复原位动画
                        resetReviewState(mUpX, mUpY);
                    }
                    break;
            }
        } else if (id == R.id.progress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cancelDismissControlViewTimer();
                    break;
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    break;
            }
        }


        // Every path that doesn't return above, including the progress bar cases and a drag
        // release, still reaches the standard handler.
        return super.onTouch(v, event);
    }


    /*
     * 当图片回到原位时的动画处理
     */
    private void resetReviewState(final float upX, final float upY) {
        //回弹状态
        currentStatus = STATUS_RESETTING;
        // Marks the view as resetting, then animates it along the straight line from the release
        // point back to the press point. Y drives the animator and X follows by the same fraction.
        // Example: a press at (200,500) and release at (300,700) give value 600, fraction 0.5 and
        // x 250. Normal state returns only when a frame reports exactly mDownY.
        if (upY != mDownY) {
            ValueAnimator va = ValueAnimator.ofFloat(upY, mDownY);
            va.setDuration(BACK_DURATION);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float animValue = (Float) valueAnimator.getAnimatedValue();
                    float frac = (animValue - mDownY) / (upY - mDownY);
                    float animValueX = frac * (upX - mDownX) + mDownX;
                    moveView(animValueX, animValue);
                    // Relies on the animator's last frame giving the end value exactly.
                    if (animValue == mDownY) {
                        mDownY = 0;
                        mDownX = 0;
                        currentStatus = STATUS_NORMAL;
                    }
                }
            });
            va.start();
        } else if (upX != mDownX) {
            // Horizontal-only release: X drives the animator, and Y stays at the press level
            // because upY equals mDownY.
            ValueAnimator va = ValueAnimator.ofFloat(upX, mDownX);
            va.setDuration(BACK_DURATION);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float animValue = (Float) valueAnimator.getAnimatedValue();
                    float frac = (animValue - mDownX) / (upX - mDownX);
                    float animValueY = frac * (upY - mDownY) + mDownY;
                    moveView(animValue, animValueY);
                    if (animValue == mDownX) {
                        mDownY = 0;
                        mDownX = 0;
                        currentStatus = STATUS_NORMAL;
                    }
                }
            });
            va.start();
        } else if (iAnimClose != null) {
            // A release exactly at the press point is reported as a click instead of animating.
            iAnimClose.onPictureClick();
        }

    }

    /*
     * 拖动时移动、缩放视图并改变背景透明度
     */
    private void moveView(float moveX, float moveY) {
        // With no target view, the drag is ignored and currentStatus is left unchanged.
        if (currentShowView == null) {
            return;
        }
        currentStatus = STATUS_MOVING;
        float offesetX = moveX - mDownX;
        float offesetY = moveY - mDownY;
        float percent = 1.0f;
        float alpha = 1.0f;
        // Only downward offsets shrink and fade. Scale drops by offset/screenHeight and alpha
        // twice as fast; for example, 480 px on a 1920 px screen gives scale 0.75 and alpha 0.5.
        // Upward drags keep full size and an opaque background.
        if (offesetY > 0) {
            percent = 1.0f - Math.abs(offesetY) / screenHeight;// 0-1 变量百分比
            alpha = 1.0f - Math.abs(offesetY) / (screenHeight / 2.0f);
        }

        ViewHelper.setTranslationX(currentShowView, offesetX);
        ViewHelper.setTranslationY(currentShowView, offesetY);
        scaleView(percent);
        // It is this player's background that fades, not the moved view.
        setBackgroundColor(getBlackAlpha(alpha));
    }

    /*
    缩放View
     */
    private void scaleView(float percent) {
        // 0.3 - 1.0
        percent = Math.max(percent, MIN_SCALE_SIZE);
        // Clamps the scale to the range 0.3 to 1.0 before applying it equally on both axes.
        percent = Math.min(1.0f, percent);
        ViewHelper.setScaleX(currentShowView, percent);
        ViewHelper.setScaleY(currentShowView, percent);
    }

    /*
    获取透明度
     */
    private int getBlackAlpha(float percent) {
        // Clamps to 0..1 and converts to black with that opacity; for example, 0.5 gives
        // argb(127,0,0,0) after truncation.
        percent = Math.min(1.0f, percent);
        percent = Math.max(0, percent);
        return Color.argb((int) (255 * percent), 0, 0, 0);
    }

    /**
     * 速度追踪
     */
    private void addIntoVelocity(MotionEvent event) {
        // A tracker is obtained on the first event after each release, since computeYVelocity
        // recycles it.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * get y velocity
     */
    private float computeYVelocity() {
        // Returns 0 when no tracker exists, for example when the press was never recorded.
        float velocity = 0;
        if (mVelocityTracker != null) {
            mVelocityTracker.computeCurrentVelocity(1000);
            velocity = mVelocityTracker.getYVelocity();
            releaseVelocity();
        }
        return velocity;
    }

    /**
     * recycle the velocity tracker
     */
    private void releaseVelocity() {
        // Clears and recycles the tracker, then nulls the field so addIntoVelocity obtains a new
        // one.
        if (null != mVelocityTracker) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }


}
