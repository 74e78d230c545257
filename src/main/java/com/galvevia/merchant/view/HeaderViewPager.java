package com.galvevia.merchant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a collapsible header above a tab strip and ViewPager.
 * Swiping up first scrolls the whole layout until the header is gone (up to topOffset pixels of it
 * stay visible), then the current page's list scrolls; swiping down scrolls the list back to its
 * top first, then expands the header. OnScrollListener gets every header position.
 */
public class HeaderViewPager extends LinearLayout {
    private final HeaderScrollHelper scrollHelper = new HeaderScrollHelper();
    private final Scroller scroller;
    private final int touchSlop, minFlingVelocity, maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;
    private int topOffset;
    private int maxY;
    private int currentY;
    private float downX, downY, lastY;
    private boolean decided, verticalScroll;

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        scrollHelper.setCurrentScrollableContainer(container);
    }

    /**
     * Height (px) of the header that stays visible when collapsed, e.g. under a floating top bar.
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // UNSPECIFIED height lets the header take its full content height.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            // Scroll range of the layout, e.g. a 300 px header with topOffset 100 gives maxY 200;
            // never negative.
            maxY = Math.max(0, header.getMeasuredHeight() - topOffset);
        }
        // The layout is taller than its parent by maxY, so once the header has scrolled away the
        // pager below it fills the whole visible height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    private boolean isStickied() {
        // True once the header has scrolled as far as it can.
        return currentY >= maxY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                decided = false;
                verticalScroll = false;
                // A new touch stops a running fling.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy means the finger moved up.
                float dy = lastY - y;
                lastY = y;
                // The direction is fixed once per gesture, after the finger passes the touch slop
                // on either axis.
                if (!decided && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                    decided = true;
                    verticalScroll = Math.abs(y - downY) > Math.abs(x - downX);
                }
                // Moving the layout with the finger keeps the finger still relative to the list
                // inside, so the list does not scroll at the same time.
                if (verticalScroll && ((dy > 0 && !isStickied()) || (dy < 0 && currentY > 0 && scrollHelper.isTop()))) {
                    scrollBy(0, (int) (dy + 0.5f));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (verticalScroll) {
                    // Velocity in pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityY = velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity
                            && ((velocityY < 0 && !isStickied()) || (velocityY > 0 && scrollHelper.isTop()))) {
                        // Scroll y grows as the finger moves up, so the velocity is negated; the
                        // fling stays within 0..maxY.
                        scroller.fling(0, currentY, 0, (int) -velocityY, 0, 0, 0, maxY);
                        invalidate();
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Reached on both UP and CANCEL, so the tracker is always recycled at the end of a
                // gesture.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // Children always receive the event, and returning true keeps this layout in the rest of
        // the gesture.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            // Keeps computeScroll running each frame until the fling ends.
            postInvalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including scrollBy, ends here and is clamped to 0..maxY, so currentY and
        // the listener never see values outside the range.
        y = Math.max(0, Math.min(maxY, y));
        super.scrollTo(x, y);
        currentY = y;
        if (onScrollListener != null) {
            onScrollListener.onScroll(currentY, maxY);
        }
    }
}
