/*
 * Caches the title TextView of a section-title row, so binding code sets its text without a lookup
 * on each bind.
 */
package com.galvevia.merchant.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvevia.merchant.R;

public class ViewHolderTitle extends RecyclerView.ViewHolder {

    TextView tv_flow_data_title;

    public ViewHolderTitle(View itemView) {
        super(itemView);

        tv_flow_data_title = (TextView) itemView.findViewById(R.id.item_tv_flow_data_title);
    }
}
