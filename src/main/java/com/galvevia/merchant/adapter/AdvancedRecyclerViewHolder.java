/*
 * Wraps a recycler row and caches its child views by id in a SparseArray, so each id is searched
 * in the view tree only on first use. Every setter fetches its view through the generic get, casts
 * it to the type it needs, applies one property and returns the holder, so calls can be chained on
 * one line. Visibility has three forms: a boolean form that shows or removes the view, a boolean
 * form that hides the view but keeps its space, and a form that takes a raw View visibility
 * constant.
 */
package com.galvevia.merchant.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 对BaseViewHolder进行扩展,主要功能:
 * 1:将其复杂的实现简化
 * 2:在holder只引用一次view树中的view,避免了重复引用的资源消耗.相对于ListView中直接使用,更为实用.
 * 3:实现链式调用
 */
public class AdvancedRecyclerViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews;

    public AdvancedRecyclerViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }

    /**
     * 按id查找view并缓存
     **/
    @SuppressWarnings("unchecked")
    public <T extends View> T get(int viewId) {
        // An id that is not in the row stores null, so the search repeats on every call and the
        // setter that uses it throws NullPointerException.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked here; a wrong type fails at the caller's assignment, for example a
        // non-TextView id passed to setText.
        return (T) view;
    }

    public AdvancedRecyclerViewHolder setText(int viewId, String text) {
        TextView view = get(viewId);
        view.setText(text);
        return this;
    }

    /**
     * Takes a string resource id, not a number to display.
     */
    public AdvancedRecyclerViewHolder setText(int viewId, int textId) {
        TextView view = get(viewId);
        view.setText(textId);
        return this;
    }

    public AdvancedRecyclerViewHolder setTextColor(int viewId, int textColor) {
        TextView view = get(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public AdvancedRecyclerViewHolder setTextSize(int viewId, int textSize) {
        TextView view = get(viewId);
        // The size is passed on unchanged, so the TextView reads it in its default unit.
        view.setTextSize(textSize);
        return this;
    }


    /**
     * 设置布局透明度
     **/
    public AdvancedRecyclerViewHolder setLayoutAlpha(int viewId, float alpha) {
        // Works only when the id belongs to a LinearLayout; other view types throw
        // ClassCastException.
        LinearLayout view = get(viewId);
        view.setAlpha(alpha);
        return this;
    }

    public AdvancedRecyclerViewHolder setImageResource(int viewId, int imgResId) {
        ImageView view = get(viewId);
        view.setImageResource(imgResId);
        return this;
    }

    public AdvancedRecyclerViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = get(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public AdvancedRecyclerViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = get(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public AdvancedRecyclerViewHolder setBackgroundColor(int viewId, int color) {
        View view = get(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public AdvancedRecyclerViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = get(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public AdvancedRecyclerViewHolder setVisible(int viewId, boolean visible) {
        View view = get(viewId);
        // False uses GONE, so the view also gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public AdvancedRecyclerViewHolder setInvisible(int viewId, boolean visible) {
        View view = get(viewId);
        // True hides the view with INVISIBLE, which keeps its space, and false shows it again.
        view.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        return this;
    }

    public AdvancedRecyclerViewHolder setVisible(int viewId, int visibility) {
        View view = get(viewId);
        // Expects one of View.VISIBLE, View.INVISIBLE or View.GONE.
        view.setVisibility(visibility);
        return this;
    }

}
