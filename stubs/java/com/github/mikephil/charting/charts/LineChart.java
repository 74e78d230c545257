/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Line chart: y labels on the left (and right) axis, x labels below, optional grid, one polyline
 * per data set with optional circles, fill and values. A tap highlights the nearest point; drag and
 * pinch pan and zoom the content when enabled. With no entries it shows the "no data" text.
 */
public class LineChart extends Chart {
    private static final int LABEL_COUNT = 6;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final ViewPortHandler mViewPort = new ViewPortHandler();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private LineData mData;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private Entry mHighlighted;
    private LineDataSet mHighlightedSet;

    // Value range currently mapped onto the content rect.
    private float mXMin, mXMax, mYMin, mYMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                highlightNearest(e.getX());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mDoubleTapToZoomEnabled) return false;
                mViewPort.zoom(mScaleXEnabled ? 1.4f : 1f, mScaleYEnabled ? 1.4f : 1f, e.getX(), e.getY());
                invalidate();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mDragEnabled) return false;
                mViewPort.translate(-distanceX, -distanceY);
                invalidate();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float fx = mScaleXEnabled && detector.getPreviousSpanX() > 0 ? detector.getCurrentSpanX() / detector.getPreviousSpanX() : 1f;
                float fy = mScaleYEnabled && detector.getPreviousSpanY() > 0 ? detector.getCurrentSpanY() / detector.getPreviousSpanY() : 1f;
                mViewPort.zoom(fx, fy, detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public void setData(LineData data) {
        mData = data;
        mHighlighted = null;
        mHighlightedSet = null;
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** Switches pinch zoom on both axes; setScaleXEnabled/setScaleYEnabled then set each axis. */
    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return super.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) mGestureDetector.onTouchEvent(event);
        return true;
    }

    // ---- value <-> pixel ----

    private float toPixelX(float x) {
        RectF c = mViewPort.getContentRect();
        return c.left + (x - mXMin) / (mXMax - mXMin) * c.width() * mViewPort.getScaleX() + mViewPort.getTransX();
    }

    private float toPixelY(float y) {
        RectF c = mViewPort.getContentRect();
        return c.bottom - (y - mYMin) / (mYMax - mYMin) * c.height() * mViewPort.getScaleY() + mViewPort.getTransY();
    }

    private float toValueX(float px) {
        RectF c = mViewPort.getContentRect();
        return mXMin + (px - c.left - mViewPort.getTransX()) / (c.width() * mViewPort.getScaleX()) * (mXMax - mXMin);
    }

    private float toValueY(float py) {
        RectF c = mViewPort.getContentRect();
        return mYMin + (c.bottom + mViewPort.getTransY() - py) / (c.height() * mViewPort.getScaleY()) * (mYMax - mYMin);
    }

    /**
     * Picks the entry nearest in x pixels across all highlight-enabled sets and ignores the
     * touch's y, whereas the library's highlighter also weighs the vertical distance when it
     * chooses between data sets.
     */
    private void highlightNearest(float px) {
        Entry best = null;
        LineDataSet bestSet = null;
        float bestDistance = Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            if (!set.isHighlightEnabled()) continue;
            for (Entry e : set.getEntries()) {
                float d = Math.abs(toPixelX(e.getX()) - px);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = e;
                    bestSet = set;
                }
            }
        }
        // Tapping the highlighted point again clears it.
        if (best == mHighlighted) {
            best = null;
            bestSet = null;
        }
        mHighlighted = best;
        mHighlightedSet = bestSet;
        invalidate();
    }

    // ---- drawing ----

    /** Label step of about range/(LABEL_COUNT-1), rounded to the nearest 1, 2 or 5 times a power of ten. */
    private static float niceStep(float range, float granularity) {
        // Steps here snap to 1, 2 or 5 times a power of ten, whereas the library's axis renderer
        // keeps one significant digit and only raises digits above 5 to 10, so it can step by 3 or
        // 4.
        float raw = range / (LABEL_COUNT - 1);
        if (raw <= 0) return Math.max(granularity, 1f);
        float magnitude = (float) Math.pow(10, Math.floor(Math.log10(raw)));
        float n = raw / magnitude;
        float step = (n < 1.5f ? 1 : n < 3 ? 2 : n < 7 ? 5 : 10) * magnitude;
        if (granularity > 0 && step < granularity) step = granularity;
        return step;
    }

    private static String label(AxisBase axis, float value, DecimalFormat fallback) {
        return axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(value, axis) : fallback.format(value);
    }

    private static DecimalFormat formatFor(float step) {
        int decimals = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
        StringBuilder pattern = new StringBuilder("###,###,##0");
        if (decimals > 0) pattern.append('.');
        for (int i = 0; i < decimals; i++) pattern.append('0');
        return new DecimalFormat(pattern.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Non-null data with no entries also gets the "no data" text here, whereas the library
        // shows it only when no data object is set.
        if (mData == null || mData.getEntryCount() == 0) {
            drawNoData(canvas);
            return;
        }
        // Ranges are read from the data on every draw, so changed entries appear on the next
        // invalidate, whereas the library caches them and needs notifyDataSetChanged() first.
        mXMin = mData.getXMin();
        mXMax = mData.getXMax();
        // A single x value widens the range by one to the right only, whereas the library's axis
        // spreads a zero range by one on each side.
        if (mXMax == mXMin) mXMax = mXMin + 1f;
        mYMin = mAxisLeft.hasAxisMinimum() ? mAxisLeft.getAxisMinimum() : mData.getYMin();
        float dataMax = Math.max(mData.getYMax(), mYMin);
        // Headroom of 10% is added above the data only, whereas the library's YAxis pads top and
        // bottom by 10% by default, so without an axis minimum the lowest point here sits on the
        // bottom edge.
        mYMax = dataMax + (dataMax - mYMin) * 0.1f;
        if (mYMax <= mYMin) mYMax = mYMin + 1f;

        mTextPaint.setTextSize(sp(mAxisLeft.getTextSize()));
        float textHeight = mTextPaint.descent() - mTextPaint.ascent();

        // First pass over the y labels of the full range, to size the left/right margins.
        float yStep = niceStep(mYMax - mYMin, mAxisLeft.getGranularity());
        DecimalFormat yFormat = formatFor(yStep);
        float labelWidth = 0;
        for (float v = (float) Math.ceil(mYMin / yStep) * yStep; v <= mYMax; v += yStep) {
            labelWidth = Math.max(labelWidth, mTextPaint.measureText(label(mAxisLeft, v, yFormat)));
        }
        float left = getPaddingLeft() + (mAxisLeft.isEnabled() ? labelWidth + dp(6) : dp(8));
        float right = getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? labelWidth + dp(6) : dp(8));
        float top = getPaddingTop() + dp(8);
        float bottom = getHeight() - getPaddingBottom() - (mXAxis.isEnabled() ? textHeight + dp(6) : dp(8));
        if (right <= left || bottom <= top) return;
        mViewPort.setContentRect(left, top, right, bottom);
        RectF content = mViewPort.getContentRect();

        // Y labels and grid for the visible value range.
        float visYMin = toValueY(content.bottom), visYMax = toValueY(content.top);
        yStep = niceStep(visYMax - visYMin, mAxisLeft.getGranularity());
        yFormat = formatFor(yStep);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        mPaint.setStrokeWidth(dp(0.5f));
        for (float v = (float) Math.ceil(visYMin / yStep) * yStep; v <= visYMax + yStep * 0.001f; v += yStep) {
            float py = toPixelY(v);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                // Grid lines here are light gray at 0.5 dp, whereas the library's default grid is
                // gray at 1 dp.
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, py, content.right, py, mPaint);
            }
            drawYLabel(canvas, mAxisLeft, v, yFormat, content.left - dp(3), py, Paint.Align.RIGHT, textHeight);
            drawYLabel(canvas, mAxisRight, v, yFormat, content.right + dp(3), py, Paint.Align.LEFT, textHeight);
        }

        // X labels and grid for the visible x range.
        float visXMin = toValueX(content.left), visXMax = toValueX(content.right);
        float xStep = niceStep(visXMax - visXMin, mXAxis.getGranularity());
        if (mXAxis.getGranularity() > 0) xStep = (float) Math.ceil(xStep / mXAxis.getGranularity()) * mXAxis.getGranularity();
        DecimalFormat xFormat = formatFor(xStep);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(sp(mXAxis.getTextSize()));
        // X labels always sit below the content here, whereas the library's XAxis defaults to the
        // top position.
        for (float v = (float) Math.ceil(visXMin / xStep) * xStep; v <= visXMax + xStep * 0.001f; v += xStep) {
            float px = toPixelX(v);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(px, content.top, px, content.bottom, mPaint);
            }
            if (mXAxis.isEnabled()) {
                mTextPaint.setColor(mXAxis.getTextColor());
                canvas.drawText(label(mXAxis, v, xFormat), px, content.bottom + dp(3) - mTextPaint.ascent(), mTextPaint);
            }
        }

        // Axis lines.
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(dp(1));
        if (mAxisLeft.isEnabled()) canvas.drawLine(content.left, content.top, content.left, content.bottom, mPaint);
        if (mAxisRight.isEnabled()) canvas.drawLine(content.right, content.top, content.right, content.bottom, mPaint);
        if (mXAxis.isEnabled()) canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mPaint);

        canvas.save();
        canvas.clipRect(content);
        List<LineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) drawDataSet(canvas, sets.get(i), i, content);
        drawHighlight(canvas, content);
        canvas.restore();
        drawDescription(canvas);
    }

    private void drawYLabel(Canvas canvas, YAxis axis, float value, DecimalFormat format, float x, float py, Paint.Align align, float textHeight) {
        if (!axis.isEnabled()) return;
        mTextPaint.setTextAlign(align);
        mTextPaint.setTextSize(sp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        canvas.drawText(label(axis, value, format), x, py + textHeight / 3f, mTextPaint);
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, int index, RectF content) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) return;
        mPath.reset();
        for (int i = 0; i < entries.size(); i++) {
            float px = toPixelX(entries.get(i).getX()), py = toPixelY(entries.get(i).getY());
            if (i == 0) mPath.moveTo(px, py);
            else mPath.lineTo(px, py);
        }

        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(mPath);
            float base = Math.min(content.bottom, toPixelY(Math.max(mYMin, 0f)));
            fill.lineTo(toPixelX(entries.get(entries.size() - 1).getX()), base);
            fill.lineTo(toPixelX(entries.get(0).getX()), base);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
                mPaint.setAlpha(255);
            }
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(mPath, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (Entry e : entries) {
            float px = toPixelX(e.getX()), py = toPixelY(e.getY());
            if (set.isDrawCirclesEnabled()) {
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, dp(set.getCircleRadius()), mPaint);
            }
            if (set.isDrawValuesEnabled()) {
                String text = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(e.getY(), e, index, mViewPort)
                        : new DecimalFormat("###,###,##0.0").format(e.getY());
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextSize(sp(set.getValueTextSize()));
                canvas.drawText(text, px, py - dp(set.getCircleRadius()) - dp(3), mTextPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas, RectF content) {
        if (mHighlighted == null || mHighlightedSet == null || !mHighlightedSet.getEntries().contains(mHighlighted)) return;
        float px = toPixelX(mHighlighted.getX()), py = toPixelY(mHighlighted.getY());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mHighlightedSet.getHighLightColor());
        mPaint.setStrokeWidth(dp(mHighlightedSet.getHighlightLineWidth()));
        mPaint.setPathEffect(mHighlightedSet.getDashPathEffectHighlight());
        Path line = new Path();
        line.moveTo(px, content.top);
        line.lineTo(px, content.bottom);
        line.moveTo(content.left, py);
        line.lineTo(content.right, py);
        canvas.drawPath(line, mPaint);
        mPaint.setPathEffect(null);
    }
}
