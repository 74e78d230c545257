/*
 * Holds one inflated row for CShawnAdapter and stores itself as the row's tag, so a recycled row
 * gives back the same holder. It caches child views by id, so findViewById runs once per id per
 * row.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 此CShawnViewHolder为CShawnAdapter服务的viewHolder
 */
public class CShawnViewHolder {

    private SparseArray<View> mViews;
    /**
     * Position at inflation time; a reused holder keeps the value it was created with.
     */
    private int mPosition;
    private View mConvertView;

    public CShawnViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        mViews = new SparseArray<>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId
     * @param position
     * @return
     */
    public static CShawnViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new CShawnViewHolder(context, parent, layoutId, position);
        } else {
            return (CShawnViewHolder) convertView.getTag();
        }
    }

    /**
     * 通过viewId获取控件
     *
     * @param viewId
     * @param <T>
     * @return
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A null lookup result is stored but still reads back as null, so the search repeats on
        // the next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // This is an unchecked cast. The caller's declared type must match the real view, or a
        // ClassCastException is thrown where the result is used.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public void setConvertView(View convertView) {
        this.mConvertView = convertView;
        convertView.setTag(this);
    }
}
