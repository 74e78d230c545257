/*
 * Builds one equal-width tab per adapter page inside a horizontal LinearLayout and paints the
 * underline and indicator itself in onDraw. setViewPager must be called before
 * notifyDataSetChanged. It registers the internal PageListener, whose callbacks update
 * currentPosition and currentPositionOffset, scroll the strip to keep the current tab in view,
 * redraw, and then forward each event to the listener from setOnPageChangeListener.
 * notifyDataSetChanged rebuilds the tabs from the pager's adapter and has to be called again when
 * the page list changes.
 */
package com.galvevia.merchant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;

/**
 * Tab row for a ViewPager: one TextView per page title (the strip's first child is the
 * LinearLayout holding them), a tap selects the page, and an indicator line under the current tab
 * follows the pager while it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition;
    private float currentPositionOffset;
    private Typeface tabTypeface;
    /**
     * Tabs are bold unless setTypeface sets another style.
     */
    private int tabTypefaceStyle = Typeface.BOLD;
    private int tabBackgroundResId;
    private final int indicatorHeight;
    private final int underlineHeight;
    private final int indicatorColor;
    private final int underlineColor;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill the viewport so the weighted tabs stretch across the whole width when they fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Makes sure onDraw runs, since the indicator is painted there.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        // At least 1 px, so the underline stays visible at low density, where 0.5dp rounds down to
        // 0.
        underlineHeight = Math.max(1, (int) (0.5f * density));
        indicatorColor = getResources().getColor(R.color.colorMain);
        underlineColor = 0x1A000000;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // Reads the adapter on every call, so the pager must have been set and must have an
        // adapter.
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // A null title becomes an empty tab rather than being skipped, so tab indices keep
            // matching page indices.
            addTab(i, title == null ? "" : title.toString());
        }
        // Styles are re-applied because the tabs were just recreated with default text settings.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, 0, padding, 0);
        // Tabs share the strip's width equally.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTypeface(tabTypeface, tabTypefaceStyle);
            // Resetting to null when no id is set lets setTabBackground(0) remove earlier
            // backgrounds.
            if (tabBackgroundResId != 0) {
                tab.setBackgroundResource(tabBackgroundResId);
            } else {
                tab.setBackground(null);
            }
        }
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    /**
     * Background drawable of each tab; 0 means none.
     */
    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }

    private void scrollToChild(int position, int offset) {
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Only the very first position stays flush left; any other target is pulled back by a
        // third of the strip width so the tab sits a little in from the left edge, e.g. left 300,
        // offset 60 and width 900 give 360 - 300 = 60.
        if (position > 0 || offset > 0) {
            newScrollX -= getWidth() / 3;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or before any tabs exist.
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Between two pages the line slides towards the next tab in proportion to the offset.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // E.g. offset 0.25, current tab spanning 0 to 200 and next tab 200 to 400: the line
            // spans 50 to 250.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        paint.setColor(underlineColor);
        // The underline is drawn first so the indicator lies on top of it.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        paint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, paint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (tabsContainer.getChildCount() > position) {
                // The offset in pixels is the page offset times the current tab's width, e.g. 0.5
                // of a 200 px tab gives 100.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling settles, the strip lines up on the selected tab without any
                // partial offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // A selected page has no partial offset, so the indicator sits fully under its tab.
            currentPositionOffset = 0f;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
