/*
 * Abstract RecyclerView holder for items of any ComeOrderType subtype; each subclass fills its
 * row's views from one item in bindData.
 */
package com.galvevia.merchant.adapter.purchase;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseMulViewHolder<T extends ComeOrderType> extends RecyclerView.ViewHolder {

    public BaseMulViewHolder(View view) {
        super(view);
    }

    /**
     * 所有子类必须要实现的数据绑定方法
     */
    protected abstract void bindData(T data);
}
