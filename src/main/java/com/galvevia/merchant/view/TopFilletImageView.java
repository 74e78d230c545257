/*
 * Clips the image's drawing to a shape with rounded top corners and square bottom corners, rebuilt
 * whenever the view resizes.
 */
package com.galvevia.merchant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded top corners (6dp) and square bottom corners, for card covers.
 */
public class TopFilletImageView extends ImageView {
    private final Path path = new Path();
    private final float radius;

    public TopFilletImageView(Context context) {
        this(context, null);
    }

    public TopFilletImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path.reset();
        // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top two are rounded.
        path.addRoundRect(new RectF(0, 0, w, h),
                new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the image content drawn by onDraw is clipped; the background is drawn outside it.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
