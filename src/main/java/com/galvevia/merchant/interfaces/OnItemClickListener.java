package com.galvevia.merchant.interfaces;

import android.view.View;

/**
 * Click on a RecyclerView row: the row's view and its adapter position.
 */
public interface OnItemClickListener {
    /**
     * view is the clicked row itself, not the RecyclerView holding it.
     */
    void onItemClick(View view, int position);
}
