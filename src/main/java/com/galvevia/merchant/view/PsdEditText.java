/*
 * Numeric password field that paints cells instead of its text: onDraw draws the frame, the
 * separators between pwdLength cells and one dot per typed character, and never calls the EditText
 * drawing, so the digits stay hidden. A length filter caps input at pwdLength, and a text watcher
 * redraws after each change and passes the text to the listener whenever it has exactly pwdLength
 * characters. initStyle changes the cell count, filter and paints together.
 */
package com.galvevia.merchant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galvevia.merchant.R;

/**
 * Password box split into pwdLength cells: the typed digits are not shown, each filled cell gets
 * a dot. When the last cell is filled the OnTextFinishListener receives the whole password.
 */
public class PsdEditText extends EditText {
    private int pwdLength = 6;
    private Drawable frame;
    private float lineWidth;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dotRadius;
    private OnTextFinishListener onTextFinishListener;

    public interface OnTextFinishListener {
        void onFinish(String str);
    }

    public PsdEditText(Context context) {
        this(context, null);
    }

    public PsdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No cursor or background; the frame drawable and cells from onDraw take their place.
        setCursorVisible(false);
        setBackground(null);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Defaults until initStyle: 1dp separators and a 5dp dot radius, converted to px.
        lineWidth = getResources().getDisplayMetrics().density;
        linePaint.setColor(getResources().getColor(R.color.text_bbb));
        dotPaint.setColor(getResources().getColor(R.color.text_333));
        dotRadius = 5 * getResources().getDisplayMetrics().density;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                // Fires on every change that leaves exactly pwdLength characters, including text
                // set through setEditText.
                if (s.length() == pwdLength && onTextFinishListener != null) {
                    onTextFinishListener.onFinish(s.toString());
                }
            }
        });
    }

    /**
     * @param frameRes     drawable framing the whole box
     * @param pwdLength    number of cells
     * @param lineWidthDp  width of the lines between cells, in dp
     * @param lineColorRes colour of those lines
     * @param dotColorRes  colour of the dots
     * @param dotSize      diameter of a dot, in px
     */
    public void initStyle(int frameRes, int pwdLength, float lineWidthDp, int lineColorRes, int dotColorRes, int dotSize) {
        this.frame = getResources().getDrawable(frameRes);
        this.pwdLength = pwdLength;
        // Never below 1 px, even for a width of zero dp.
        this.lineWidth = Math.max(1f, lineWidthDp * getResources().getDisplayMetrics().density);
        linePaint.setColor(getResources().getColor(lineColorRes));
        dotPaint.setColor(getResources().getColor(dotColorRes));
        dotRadius = dotSize / 2f;
        // Replaces the filter so input is capped at the new cell count.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        invalidate();
    }

    public void setEditText(String text) {
        setText(text);
        // Caret to the end so further digits append.
        setSelection(getText().length());
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (frame != null) {
            frame.setBounds(0, 0, w, h);
            frame.draw(canvas);
        }
        // Cell width: 600 px with 6 cells gives 100 px cells and separators at 100 to 500 px.
        float cell = (float) w / pwdLength;
        linePaint.setStrokeWidth(lineWidth);
        for (int i = 1; i < pwdLength; i++) {
            canvas.drawLine(cell * i, 0, cell * i, h, linePaint);
        }
        // The dot is capped at a third of the smaller of cell width and height: dotRadius 15 in
        // 100 × 30 cells gives 10.
        float radius = Math.min(dotRadius, Math.min(cell, h) / 3f);
        int filled = getText().length();
        // Stops at pwdLength even if the text is longer.
        for (int i = 0; i < filled && i < pwdLength; i++) {
            canvas.drawCircle(cell * i + cell / 2, h / 2f, radius, dotPaint);
        }
    }
}
