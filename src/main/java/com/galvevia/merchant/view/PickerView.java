/*
 * Turns vertical drags into a selection on a wheel of strings. Touch events feed scrollBy, which
 * adds each drag to offset and moves selectedIndex one entry whenever offset passes half an item,
 * so offset stays near zero. onDraw paints the rows around selectedIndex shifted by offset, and
 * drawItem sizes and fades each row by its distance from the centre. On release, settle animates
 * offset back to zero and reports the middle entry to the listener.
 */
package com.galvevia.merchant.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galvevia.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of strings. The selected entry is drawn large in the middle, its neighbours
 * smaller and fainter above and below; dragging scrolls the wheel, and when it settles the
 * listener gets the entry in the middle.
 */
public class PickerView extends View {
    private static final float MAX_TEXT_SP = 18f;
    private static final float MIN_TEXT_SP = 14f;

    private final List<String> dataList = new ArrayList<>();
    private int selectedIndex;
    /**
     * Vertical shift of every row in px, positive downward; scrollBy keeps it within half an item
     * of zero, and settle brings it back to zero.
     */
    private float offset;
    private float lastY;
    private boolean loop = true;
    private boolean canScroll = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize, minTextSize, itemHeight;
    private final int selectedColor, normalColor;
    /**
     * Kept so the next ACTION_DOWN can cancel a running settle before it overwrites offset.
     */
    private ValueAnimator animator;
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(View view, String selected);
    }

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in sp and scaled to px: with scaledDensity 3 the text runs from 42 to 54
        // px and each row is 118.8 px high.
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        maxTextSize = MAX_TEXT_SP * scaled;
        minTextSize = MIN_TEXT_SP * scaled;
        itemHeight = maxTextSize * 2.2f;
        selectedColor = getResources().getColor(R.color.text_333);
        normalColor = getResources().getColor(R.color.text_999);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setDataList(List<String> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        selectedIndex = 0;
        offset = 0;
        invalidate();
    }

    public void setSelected(int index) {
        if (index >= 0 && index < dataList.size()) {
            selectedIndex = index;
            offset = 0;
            invalidate();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setCanScrollLoop(boolean loop) {
        this.loop = loop;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height and four times the large text size of width; resolveSize
        // lets an exact or smaller parent spec win.
        int height = resolveSize((int) (itemHeight * 5), heightMeasureSpec);
        int width = resolveSize((int) (maxTextSize * 4), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList.isEmpty()) {
            return;
        }
        int size = dataList.size();
        // Rows on each side of the centre, one more than fit, so half-visible rows are drawn:
        // height 594 with rows of 118.8 gives 2.5, truncated to 2, plus 1, so seven rows in all.
        int visible = (int) (getHeight() / itemHeight / 2) + 1;
        for (int i = -visible; i <= visible; i++) {
            int index = selectedIndex + i;
            if (loop) {
                // Double modulo wraps negative indices: selectedIndex 0, i -2 and size 5 give -2 %
                // 5 = -2, then 3 % 5 = 3.
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            drawItem(canvas, dataList.get(index), i * itemHeight + offset);
        }
    }

    private void drawItem(Canvas canvas, String text, float distance) {
        float half = getHeight() / 2f;
        // 1 in the middle, falling to 0 at the edges.
        float scale = Math.max(0f, 1f - Math.abs(distance) / half);
        paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
        // Only the row within half an item of the centre takes the selected colour.
        paint.setColor(Math.abs(distance) < itemHeight / 2 ? selectedColor : normalColor);
        // With the sizes above, half 297 and distance 118.8 give scale 0.6, so alpha 185 and text
        // of 42 + 12 × 0.6 = 49.2 px.
        paint.setAlpha((int) (80 + 175 * scale));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting the middle of the font's top and bottom centres the glyphs on the row's line
        // instead of resting them on it.
        float baseline = half + distance - (fm.top + fm.bottom) / 2f;
        canvas.drawText(text, getWidth() / 2f, baseline, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll || dataList.isEmpty()) {
            // Returning false on an empty or locked wheel lets the touch go elsewhere.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollBy(float dy) {
        offset += dy;
        int size = dataList.size();
        // Each time the offset passes half an item the neighbour becomes the selected entry.
        while (offset > itemHeight / 2) {
            if (!loop && selectedIndex == 0) {
                // Without looping the first entry cannot be pulled down past half an item.
                offset = Math.min(offset, itemHeight / 2);
                break;
            }
            // Dragging down brings the previous entry to the middle: with rows of 100, offset 60
            // becomes index - 1 and offset -40; the loop repeats for a drag past several rows.
            // size is never zero here, as onTouchEvent returns early on an empty list.
            selectedIndex = (selectedIndex - 1 + size) % size;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2) {
            if (!loop && selectedIndex == size - 1) {
                offset = Math.max(offset, -itemHeight / 2);
                break;
            }
            selectedIndex = (selectedIndex + 1) % size;
            offset += itemHeight;
        }
        invalidate();
    }

    private void settle() {
        animator = ValueAnimator.ofFloat(offset, 0f);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        // The listener hears the new entry at once, while the animation is still running.
        if (onSelectListener != null) {
            onSelectListener.onSelect(this, dataList.get(selectedIndex));
        }
    }
}
