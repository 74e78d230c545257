/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): only the members this app calls. */
package com.chad.library.adapter.base.entity;

/** A list item that tells a BaseMultiItemQuickAdapter which registered layout it uses. */
public interface MultiItemEntity {
    int getItemType();
}
