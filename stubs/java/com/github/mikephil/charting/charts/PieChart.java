/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;

/**
 * Draws its slices clockwise from the top, each sized by its share of the total, with a white
 * hole in the middle holding the centre text; entry labels and values are drawn on the slices.
 */
public class PieChart extends Chart {
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final DecimalFormat mDefaultFormat = new DecimalFormat("###,###,##0.0");
    private PieData mData;
    private CharSequence mCenterText = "";
    /** Hole radius in percent of the pie radius. */
    private static final float HOLE_RADIUS_PERCENT = 50f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub redraws at once, whereas MPAndroidChart's setData does not redraw by itself and
     * leaves that to a later invalidate() call.
     */
    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getYValueSum() <= 0f) {
            drawNoData(canvas);
            return;
        }
        float left = getPaddingLeft(), top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight(), height = getHeight() - top - getPaddingBottom();
        float radius = Math.min(width, height) / 2f - dp(4);
        if (radius <= 0) return;
        float cx = left + width / 2f, cy = top + height / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float angle = 270f;
        for (int i = 0; i < set.getEntries().size(); i++) {
            float sweep = set.getEntries().get(i).getValue() / sum * 360f;
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawArc(mOval, angle, sweep, true, mSlicePaint);
            angle += sweep;
        }

        float hole = radius * HOLE_RADIUS_PERCENT / 100f;
        mSlicePaint.setColor(Color.WHITE);
        // MPAndroidChart by default also draws a translucent ring just outside the hole; this stub
        // draws only the white hole.
        canvas.drawCircle(cx, cy, hole, mSlicePaint);

        // Labels and values sit halfway across the ring.
        float textRadius = (radius + hole) / 2f;
        angle = 270f;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntries().size(); i++) {
            PieEntry entry = set.getEntries().get(i);
            float sweep = entry.getValue() / sum * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) (textRadius * Math.cos(mid));
            float y = cy + (float) (textRadius * Math.sin(mid));
            if (entry.getLabel() != null && !entry.getLabel().isEmpty()) {
                mTextPaint.setColor(Color.WHITE);
                mTextPaint.setTextSize(sp(10));
                canvas.drawText(entry.getLabel(), x, y, mTextPaint);
                y += sp(12);
            }
            if (set.isDrawValuesEnabled()) {
                // The formatter gets null as its view port handler here, while MPAndroidChart
                // passes the chart's ViewPortHandler.
                String text = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(entry.getValue(), entry, 0, null)
                        : mDefaultFormat.format(entry.getValue());
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextSize(sp(set.getValueTextSize()));
                canvas.drawText(text, x, y, mTextPaint);
            }
            angle += sweep;
        }

        if (mCenterText.length() > 0) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(sp(12));
            canvas.drawText(mCenterText.toString(), cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2f, mTextPaint);
        }
        drawDescription(canvas);
    }
}
