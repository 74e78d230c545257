/*
 * Clips everything its children draw to a rounded rectangle the size of the view.
 */
package com.galvevia.merchant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose children are clipped to a rectangle with rounded corners (6dp).
 */
public class RoundRectLayout extends FrameLayout {
    private final Path path = new Path();
    private final float radius;

    public RoundRectLayout(Context context) {
        this(context, null);
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on every size change so the clip tracks the current bounds.
        path.reset();
        path.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clipping in dispatchDraw affects only the children, not the layout's own background;
        // save and restore keep the clip from reaching later drawing.
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
