/*
 * Wraps a ViewPager and an indicator strip and drives them together. A main-thread Handler reposts
 * playTask every PLAY_DELAY ms to advance the pager while playing is set; touches, detaching and
 * stopPlay cancel it. With a LoopPagerAdapter the pager starts in the middle of the copies and
 * jumps back there when it settles near either end, and positions are reduced modulo the real
 * count before reaching the HintView. A DataSetObserver on the current adapter rebuilds the
 * indicator and restarts the timer on each data change.
 */
package com.galvevia.merchant.view.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.galvevia.merchant.view.MySwipeRefreshLayout;
import com.galvevia.merchant.view.rollviewpager.hintview.ColorPointHintView;
import com.galvevia.merchant.view.rollviewpager.hintview.TextHintView;

import java.lang.reflect.Field;

/**
 * Banner: a ViewPager that pages on by itself every few seconds (endlessly with a
 * LoopPagerAdapter), pauses while touched, and shows a page indicator (dots by default) along
 * its bottom edge.
 */
public class RollPagerView extends RelativeLayout {
    private static final int PLAY_DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout hintContainer;
    private HintView hintView;
    /**
     * Main looper, so playTask runs on the UI thread where the pager may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards startPlay against posting playTask twice.
     */
    private boolean playing;
    private boolean isWidMatch;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Enabled state of refreshLayout before the current touch, restored when it ends.
     */
    private boolean refreshWasEnabled;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && getRealCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Past the last position the pager wraps to 0.
                viewPager.setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
            }
            // Reposts itself even when it could not advance, so play continues until stopPlay
            // removes it.
            handler.postDelayed(this, PLAY_DELAY);
        }
    };

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            initHint();
            restartPlay();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hintContainer = new LinearLayout(context);
        hintContainer.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        hintContainer.setPadding(padding, padding, padding, padding);
        LayoutParams hintParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Added after the pager and aligned to the bottom, so the indicator is drawn over the
        // pages.
        hintParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(hintContainer, hintParams);
        setHintView(new ColorPointHintView(context, Color.WHITE, 0x80FFFFFF));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int real = getRealCount();
                if (hintView != null && real > 0) {
                    // Copies map back to real pages: with 3 real pages, position 302 shows page 2.
                    hintView.setCurrent(position % real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Near either end of the loop copies, jump back to the same page in the middle.
                PagerAdapter adapter = viewPager.getAdapter();
                if (state == ViewPager.SCROLL_STATE_IDLE && adapter instanceof LoopPagerAdapter) {
                    int real = getRealCount();
                    int current = viewPager.getCurrentItem();
                    // With 3 real pages the adapter has 600 positions and starts at 300; settling
                    // at 1 or at 598 jumps without animation to 301, the same real page.
                    if (real > 1 && (current < real || current >= adapter.getCount() - real)) {
                        viewPager.setCurrentItem(((LoopPagerAdapter) adapter).getStartPosition() + current % real, false);
                    }
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = viewPager.getAdapter();
        if (old != null) {
            // Detached from the old adapter so its later changes no longer reach this view.
            old.unregisterDataSetObserver(dataSetObserver);
        }
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(dataSetObserver);
        if (adapter instanceof LoopPagerAdapter) {
            // Starts in the middle of the copies so paging backwards works at once.
            viewPager.setCurrentItem(((LoopPagerAdapter) adapter).getStartPosition(), false);
        }
        initHint();
        // Restarting resets the delay, so the first automatic step waits a full PLAY_DELAY.
        restartPlay();
    }

    private int getRealCount() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount();
    }

    private void initHint() {
        if (hintView != null) {
            int real = getRealCount();
            hintView.initView(real);
            // Skipped for an empty adapter to avoid a modulo by zero.
            if (real > 0) {
                hintView.setCurrent(viewPager.getCurrentItem() % real);
            }
        }
    }

    public void setHintView(HintView hintView) {
        hintContainer.removeAllViews();
        this.hintView = hintView;
        // The text indicator sits at the right end, dots are centred.
        hintContainer.setGravity(hintView instanceof TextHintView ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        // A HintView that is not a View is kept but not shown.
        if (hintView instanceof View) {
            hintContainer.addView((View) hintView);
            initHint();
        }
    }

    public void setHintPadding(int left, int top, int right, int bottom) {
        hintContainer.setPadding(left, top, right, bottom);
    }

    /**
     * true: the banner is as high as it is wide (square pictures).
     */
    public void setIsWidMatch(boolean isWidMatch) {
        this.isWidMatch = isWidMatch;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isWidMatch) {
            // Height is forced to exactly the measured width.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Duration (ms) of one page change.
     */
    public void setAnimationDurtion(final int duration) {
        try {
            // Replaces ViewPager's private mScroller by reflection with one that uses the given
            // duration; if the field cannot be reached the error is printed and the default timing
            // stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext(), new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    // Quintic ease-out, (t - 1)^5 + 1: at t 0.5 it returns 0.96875, so most of the
                    // motion happens early.
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            }) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    // Both overloads drop the duration ViewPager computes and use the fixed one.
                    super.startScroll(startX, startY, dx, dy, duration);
                }

                @Override
                public void startScroll(int startX, int startY, int dx, int dy) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * While the banner is being dragged the refresh layout around it must not take the gesture.
     */
    public void setRefreshLayout(MySwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Seen here before the children, so play pauses and refresh is blocked even when
                // the pager consumes the gesture.
                stopPlay();
                if (refreshLayout != null) {
                    refreshWasEnabled = refreshLayout.isEnabled();
                    refreshLayout.setEnabled(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel always restarts play, even if it had been stopped before the touch.
                startPlay();
                if (refreshLayout != null) {
                    // Restores the saved state, so a refresh layout that was already disabled
                    // stays disabled.
                    refreshLayout.setEnabled(refreshWasEnabled);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void startPlay() {
        if (!playing) {
            playing = true;
            handler.postDelayed(playTask, PLAY_DELAY);
        }
    }

    public void stopPlay() {
        playing = false;
        // Removes the pending post so no further step runs.
        handler.removeCallbacks(playTask);
    }

    public boolean isPlaying() {
        return playing;
    }

    private void restartPlay() {
        if (playing) {
            stopPlay();
            startPlay();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Play starts on attach and stops on detach, so the Handler does not keep posting for a
        // detached view.
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }
}
