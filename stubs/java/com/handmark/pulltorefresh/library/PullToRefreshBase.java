/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): only the members this app calls. */
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvevia.merchant.R;

/**
 * Wraps a scrollable view (T) between a pull-down header and a pull-up footer. Pulling past the
 * indicator height while the view is scrolled to its start (or end) and releasing starts a refresh
 * and calls the OnRefreshListener2; onRefreshComplete() slides the indicator back out.
 * The indicators sit just outside the visible area (negative padding) and are shown by scrolling.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * This stub has no MANUAL_REFRESH_ONLY mode, which the library offers for refreshes started
     * only from code.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;

    private final T mRefreshableView;
    private final Indicator mHeader;
    private final Indicator mFooter;
    private final int mIndicatorHeight;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private boolean mPullingFromStart;
    private float mInitialY, mLastY, mLastX;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mIndicatorHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = new Indicator(context, R.string.libs_ptr_pull);
        mFooter = new Indicator(context, R.string.libs_ptr_pull_up);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mIndicatorHeight));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mIndicatorHeight));
        setPadding(0, -mIndicatorHeight, 0, -mIndicatorHeight);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view is scrolled to its very start, so a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view is scrolled to its very end, so a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the pull-down indicator as refreshing and calls onPullDownToRefresh (or onPullUpToRefresh in PULL_FROM_END mode). */
    public final void setRefreshing(boolean doScroll) {
        if (mRefreshing) return;
        startRefresh(mMode != Mode.PULL_FROM_END, doScroll);
    }

    /** Ends the refresh and hides the indicator. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setState(false, false);
        mFooter.setState(false, false);
        smoothScrollTo(0);
    }

    private void startRefresh(boolean fromStart, boolean doScroll) {
        mRefreshing = true;
        mPullingFromStart = fromStart;
        (fromStart ? mHeader : mFooter).setState(true, false);
        int target = fromStart ? -mIndicatorHeight : mIndicatorHeight;
        if (doScroll) smoothScrollTo(target);
        else scrollTo(0, target);
        if (mListener != null) {
            if (fromStart) mListener.onPullDownToRefresh(this);
            else mListener.onPullUpToRefresh(this);
        }
    }

    private void smoothScrollTo(int y) {
        if (mScrollAnimator != null) mScrollAnimator.cancel();
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y).setDuration(200);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mLastX = event.getX();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                float dx = event.getX() - mLastX;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && mMode.allowsStart() && isReadyForPullStart()) {
                        startDrag(event, true);
                    } else if (dy < 0 && mMode.allowsEnd() && isReadyForPullEnd()) {
                        startDrag(event, false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    private void startDrag(MotionEvent event, boolean fromStart) {
        mBeingDragged = true;
        mPullingFromStart = fromStart;
        mInitialY = mLastY = event.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mBeingDragged;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) return false;
                mLastY = event.getY();
                int value = Math.round((mInitialY - mLastY) / FRICTION);
                value = mPullingFromStart ? Math.min(value, 0) : Math.max(value, 0);
                // The library caps the pull at the view's height divided by FRICTION, but this
                // stub scrolls as far as the finger moves.
                scrollTo(0, value);
                (mPullingFromStart ? mHeader : mFooter).setState(false, Math.abs(value) >= mIndicatorHeight);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mBeingDragged) return false;
                mBeingDragged = false;
                // This stub starts a refresh even with no listener set, while the library does so
                // only when a listener is registered and otherwise scrolls back.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(getScrollY()) >= mIndicatorHeight) {
                    startRefresh(mPullingFromStart, true);
                } else {
                    (mPullingFromStart ? mHeader : mFooter).setState(false, false);
                    smoothScrollTo(0);
                }
                return true;
        }
        return false;
    }

    /** Header/footer row: a spinner while refreshing and a hint text. */
    private static final class Indicator extends LinearLayout {
        private final ProgressBar progress;
        private final TextView text;
        private final int pullText;

        Indicator(Context context, int pullText) {
            super(context);
            this.pullText = pullText;
            setGravity(Gravity.CENTER);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setVisibility(GONE);
            addView(progress);
            text = new TextView(context);
            text.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
            addView(text);
            setState(false, false);
        }

        void setState(boolean refreshing, boolean releaseToRefresh) {
            progress.setVisibility(refreshing ? VISIBLE : GONE);
            text.setText(refreshing ? R.string.libs_ptr_refreshing : releaseToRefresh ? R.string.libs_ptr_release : pullText);
        }
    }
}
