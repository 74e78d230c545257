/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galvevia.merchant.R;
import com.github.mikephil.charting.components.Description;

/** Base chart view: description text, "no data" text, touch switch and a default height. */
public abstract class Chart extends View {
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts null, so no description is drawn until one is set, whereas the library's Chart starts
     * with an enabled default Description that draws its label.
     */
    private Description mDescription;
    protected boolean mTouchEnabled = true;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(Description description) {
        mDescription = description;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float sp(float value) {
        return value * getResources().getDisplayMetrics().scaledDensity;
    }

    protected void drawNoData(Canvas canvas) {
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(sp(12));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(getResources().getString(R.string.libs_chart_no_data), getWidth() / 2f, getHeight() / 2f, mTextPaint);
    }

    protected void drawDescription(Canvas canvas) {
        if (mDescription == null || !mDescription.isEnabled() || mDescription.getText() == null || mDescription.getText().isEmpty()) return;
        mTextPaint.setColor(mDescription.getTextColor());
        mTextPaint.setTextSize(sp(mDescription.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(4), getHeight() - getPaddingBottom() - dp(4), mTextPaint);
    }

    /**
     * For wrap_content the library's Chart falls back to 50 dp on both sides rather than these
     * sizes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gets a fixed default height, since a chart has no natural size.
        setMeasuredDimension(resolveSize((int) dp(300), widthMeasureSpec), resolveSize((int) dp(220), heightMeasureSpec));
    }
}
