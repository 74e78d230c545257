/*
 * Callback contract reporting which adapter and position were clicked.
 */
package com.galvevia.merchant.adapter;

import android.support.v7.widget.RecyclerView;

public interface OnAdapterClickListener {

	public void onItemClick(RecyclerView.Adapter adapter, int position);

}
