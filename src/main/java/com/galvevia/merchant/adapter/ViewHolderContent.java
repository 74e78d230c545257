/*
 * Holds the icon, data text, price text and container of a content row. They are looked up once in
 * the constructor, so binding code reads these package-private fields directly instead of calling
 * findViewById on each bind.
 */
package com.galvevia.merchant.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;

public class ViewHolderContent extends RecyclerView.ViewHolder{

    ImageView item_icon;

    TextView item_tv_data;

    TextView item_tv_price;

    LinearLayout layout_item;

    public ViewHolderContent(View itemView) {
        super(itemView);

        item_icon = (ImageView) itemView.findViewById(R.id.item_icon);

        item_tv_data = (TextView) itemView.findViewById(R.id.item_tv_data);

        item_tv_price = (TextView)itemView.findViewById(R.id.item_tv_price);

        layout_item = (LinearLayout)itemView.findViewById(R.id.layout_item);
    }
}
