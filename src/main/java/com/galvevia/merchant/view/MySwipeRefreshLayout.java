/*
 * Lays out one content child and an optional header whose bottom edge sits offset pixels below the
 * top padding, so raising offset pulls the header into view. A drag is taken over from the content
 * only while canPull holds. Each move sets offset to half the finger travel, capped at twice the
 * refresh distance. Releasing at or past the refresh distance keeps the header shown and calls
 * onRefresh; anything else animates back to 0. downY, startY and dragging are shared by
 * onInterceptTouchEvent and onTouchEvent, because a drag may be detected in either one.
 */
package com.galvevia.merchant.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container for one content child. Pulling the content down while it is at its
 * top reveals the header view (setHeaderView) above it; letting go once the whole header is
 * showing starts a refresh and calls OnPullRefreshListener.onRefresh(). setRefreshing(true) shows
 * the header without calling the listener, setRefreshing(false) hides it again.
 */
public class MySwipeRefreshLayout extends ViewGroup {
    /**
     * Offset moved per pixel of finger travel; 200 px of pull moves the header 100 px.
     */
    private static final float DRAG_RATE = 0.5f;

    private View headerView;
    private boolean targetScrollWithLayout = true;
    private boolean refreshing;
    /**
     * Last value sent to onPullEnable, so the listener hears only when the threshold is crossed,
     * not on every move.
     */
    private boolean pullEnable;
    private int offset;
    private final int touchSlop;
    private float downY, startY;
    private boolean dragging;
    private ValueAnimator animator;
    private OnPullRefreshListener listener;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    public void setHeaderView(View view) {
        // Removing the old header first keeps getTarget from picking it as the content.
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        if (view != null) {
            // Added last so it is drawn over the content when the content does not move.
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * true: the content moves down together with the header; false: the header slides over it.
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
        layoutChildren();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Animates between 0 and the header height; the listener is not called here, only after a
        // pull in onTouchEvent.
        animateTo(refreshing ? getRefreshDistance() : 0);
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            // The content is the first child that is not the header, wherever the header was
            // added.
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int getRefreshDistance() {
        if (headerView != null && headerView.getMeasuredHeight() > 0) {
            return headerView.getMeasuredHeight();
        }
        // Without a measured header the threshold is 50dp, e.g. 150 px at density 3.
        return (int) (50 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int hPad = getPaddingLeft() + getPaddingRight();
        int vPad = getPaddingTop() + getPaddingBottom();
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - hPad), MeasureSpec.EXACTLY);
        boolean exact = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
        // With an exact height the content gets that height minus padding; otherwise the content
        // is measured first and the layout wraps it, resolved against the parent's limit.
        int height = exact ? MeasureSpec.getSize(heightMeasureSpec) : vPad;
        View target = getTarget();
        if (target != null) {
            int childHeight = exact
                    ? MeasureSpec.makeMeasureSpec(Math.max(0, height - vPad), MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(heightMeasureSpec, vPad, target.getLayoutParams().height);
            target.measure(childWidth, childHeight);
            if (!exact) {
                height = resolveSize(target.getMeasuredHeight() + vPad, heightMeasureSpec);
            }
        }
        if (headerView != null) {
            // The header gets the full width, ignoring padding, and its natural height, which
            // becomes the refresh distance; it adds nothing to this layout's height.
            headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        View target = getTarget();
        if (target != null) {
            int top = getPaddingTop() + (targetScrollWithLayout ? offset : 0);
            target.layout(getPaddingLeft(), top, getPaddingLeft() + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        if (headerView != null) {
            int h = headerView.getMeasuredHeight();
            // At offset 0 the header's bottom rests on the top padding edge, so it lies just above
            // the content.
            headerView.layout(0, getPaddingTop() + offset - h, headerView.getMeasuredWidth(), getPaddingTop() + offset);
        }
    }

    private void moveTo(int distance) {
        offset = distance;
        layoutChildren();
        invalidate();
    }

    private void animateTo(int to) {
        // A running animation is cancelled so two animators never drive offset at once.
        if (animator != null) {
            animator.cancel();
        }
        if (offset == to) {
            return;
        }
        animator = ValueAnimator.ofInt(offset, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Searches the whole visible subtree, so a list wrapped in a plain container still blocks
     * pulling until it is back at its top; hidden views are skipped.
     */
    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canPull() {
        View target = getTarget();
        // No pull while disabled, while refreshing, or while the content can still scroll up.
        return isEnabled() && !refreshing && (target == null || !canScrollUp(target));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            dragging = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the touch slop is taken over; upward and small moves
                // stay with the children.
                if (!dragging && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    // Counting from downY plus the slop makes the pull start at 0 instead of
                    // jumping by the slop.
                    startY = downY + touchSlop;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!canPull()) {
                    return false;
                }
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull() && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    startY = downY + touchSlop;
                }
                if (dragging) {
                    int refreshDistance = getRefreshDistance();
                    // E.g. downY 100 and slop 16 give startY 116; a finger at 316 gives (316 -
                    // 116) * 0.5 = 100 px. With a 120 px header the cap is 240, and 100 is still
                    // below the threshold, so releasing here springs back.
                    int distance = (int) Math.max(0, (ev.getY() - startY) * DRAG_RATE);
                    distance = Math.min(distance, refreshDistance * 2);
                    moveTo(distance);
                    if (listener != null) {
                        listener.onPullDistance(distance);
                    }
                    boolean enable = distance >= refreshDistance;
                    if (enable != pullEnable) {
                        pullEnable = enable;
                        if (listener != null) {
                            listener.onPullEnable(enable);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Reset so the next drag reports crossing the threshold again.
                    pullEnable = false;
                    // A cancel never refreshes; only a real release at or past the refresh
                    // distance does, and setRefreshing then settles the header at exactly that
                    // distance.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= getRefreshDistance()) {
                        setRefreshing(true);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        animateTo(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
