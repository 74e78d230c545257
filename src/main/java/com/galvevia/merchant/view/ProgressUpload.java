package com.galvevia.merchant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Upload overlay for a picture: a dark mask over the part not yet uploaded (it shrinks from the
 * bottom up as progress grows) and the percentage, or a custom label such as "compressing", in
 * the middle.
 */
public class ProgressUpload extends View {
    private int progress;
    private String proText;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressUpload(Context context) {
        this(context, null);
    }

    public ProgressUpload(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black at alpha 0x99, about 60% opacity.
        maskPaint.setColor(0x99000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 0..100; clears a label set by setProText.
     */
    public void setProgress(int progress) {
        // Kept within 0..100.
        this.progress = Math.max(0, Math.min(100, progress));
        this.proText = null;
        invalidate();
    }

    public void setProText(String proText) {
        this.proText = proText;
        // The label stays until the next setProgress.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // The mask covers the top part: at 30 the upper 70% is dark, and its lower edge rises as
        // progress grows.
        canvas.drawRect(0, 0, w, h * (100 - progress) / 100f, maskPaint);
        String text = proText != null ? proText : progress + "%";
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifts the baseline so the text is centred vertically.
        canvas.drawText(text, w / 2f, h / 2f - (fm.top + fm.bottom) / 2f, textPaint);
    }
}
