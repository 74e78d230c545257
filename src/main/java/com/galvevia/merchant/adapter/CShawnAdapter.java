/*
 * Generic ListView adapter that keeps its items in mDatas and leaves each row's layout id and
 * binding to subclasses through getLayoutId and initView. getView gets a CShawnViewHolder that
 * reuses the recycled row when one is passed in, then hands it the item at that position. Every
 * mutator ends with notifyDataSetChanged so the list redraws.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CShawnAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;

    public CShawnAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
    }

    /**
     * Stores the caller's list as given, including null. A null list counts as 0 items until
     * addData or setData replaces it.
     */
    public CShawnAdapter(Context context, List<T> mData) {
        this.mContext = context;
        this.mDatas = mData;
    }

    /**
     * 增加数据
     *
     * @param datas
     */
    public void addData(List<T> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        if (datas != null && datas.size() > 0) {
            this.mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置数据在指定位置
     *
     * @param index
     * @param datas
     */
    public void addData(int index, List<T> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        if (datas != null && datas.size() > 0) {
            // The index follows List.addAll rules: it must be between 0 and the current size, for
            // example 0 to 3 when there are three items.
            this.mDatas.addAll(index, datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 初始化数据
     *
     * @param mData
     */
    public void setData(List<T> mData) {
        // With no list yet, the caller's list is adopted directly. Otherwise its contents are
        // copied into the existing list, so in that branch the adapter does not share the caller's
        // list.
        if (this.mDatas == null) {
            this.mDatas = mData;
        } else {
            this.mDatas.clear();
            if (mData != null && mData.size() > 0) {
                this.mDatas.addAll(mData);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 清楚数据
     */
    public void clear() {
        // Needs a non-null list. After the constructor that accepts null, call setData or addData
        // first.
        this.mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * 得到数据源
     *
     * @return
     */
    public List<T> getData() {
        return this.mDatas;
    }

    /**
     * 设置指定下标的item
     *
     * @param index
     * @param item
     */
    public void setItem(int index, T item) {
        if (this.mDatas != null) {
            this.mDatas.set(index, item);
        }
        notifyDataSetChanged();
    }

    /**
     * 得到指定Item的位置
     *
     * @param item
     * @return
     */
    public int getItemForPosition(T item) {
        // Returns the index of the last equal element, or 0 when nothing matches, so a 0 alone
        // does not prove a match. For items A, B, A and a search for A, the result is 2.
        int index = 0;
        for (int index1 = 0; index1 < mDatas.size(); index1++) {
            if (mDatas.get(index1).equals(item)) {
                index = index1;
            }
        }
        return index;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CShawnViewHolder viewHolder = CShawnViewHolder.get(mContext, convertView, parent, getLayoutId(), position);
        initView(viewHolder, position, mDatas.get(position));
        return viewHolder.getConvertView();
    }

    /**
     * item布局ID
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View
     *
     * @param position
     * @param item
     */
    protected abstract void initView(CShawnViewHolder viewHolder, int position, T item);
}
