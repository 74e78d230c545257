/*
 * Draws a progress ring: a full circle in bg_content_color with, on top, a round-capped colorMain
 * arc starting at twelve o'clock. setProgress clamps the value and invalidates, and onDraw
 * recomputes the ring's bounds from the current size on each draw.
 */
package com.galvevia.merchant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galvevia.merchant.R;

/**
 * Ring progress indicator: a grey track and an arc from the top, clockwise, for progress 0..100.
 */
public class CircularProgressView extends View {
    private int progress;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four density-independent pixels, e.g. 12 px at density 3.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(getResources().getColor(R.color.bg_content_color));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.colorMain));
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, e.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring fills the largest centred square, inset by half the stroke so the stroke stays
        // inside the view; e.g. a 100x60 view with a 12 px stroke gives the oval 26,6 to 74,54.
        float half = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Angle -90 is the top; the sweep is computed in float, so 33 gives 118.8 degrees.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, progressPaint);
    }
}
