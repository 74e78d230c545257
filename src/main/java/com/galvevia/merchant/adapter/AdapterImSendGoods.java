/*
 * Lists goods to pick from with single selection. Each row shows a rounded image, the lowest
 * price, the name and a checkbox bound to the item's sign_check flag. Tapping a row sets that flag
 * on its item, clears it on all others, then redraws so only the tapped row shows checked.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.CommonBean;
import com.galvevia.merchant.util.GlideEngine;

import java.util.List;

public class AdapterImSendGoods extends BaseAdapter {
	private Context context;
	private List<CommonBean> list;
	private boolean noDataHidden;
	/**
	 * Reassigned on every getView call; it is only used within that call.
	 */
	viewHolder holder = null;
	
	public AdapterImSendGoods(Context context, List<CommonBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the row position as its id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// On first use, inflates the row and caches the view lookups as its tag; a reused row
		// reads the holder back from that tag.
		if (convertView == null) {
			holder = new viewHolder();
			convertView = View.inflate(context, R.layout.list_item_couponchoose, null);
			holder.tv_content =  convertView.findViewById(R.id.tv_content);
			holder.tv_price =  convertView.findViewById(R.id.tv_price);
			holder.img_goods =  convertView.findViewById(R.id.img_goods);
			holder.ck_goods =  convertView.findViewById(R.id.ck_goods);
			holder.lin_goods =  convertView.findViewById(R.id.lin_goods);
			holder.lin_ck_goods =  convertView.findViewById(R.id.lin_ck_goods);
			convertView.setTag(holder);

		} else {
			holder = (viewHolder) convertView.getTag();
		}
		// Loads the image with a corner radius of 10.
		GlideEngine.loadCornerImage(holder.img_goods, list.get(position).getGoods_image(), null, 10);
		holder.tv_price.setText(list.get(position).getGoods_price_min_format());
		holder.tv_content.setText(list.get(position).getGoods_name());
		//是否选中
		holder.ck_goods.setChecked(list.get(position).isSign_check());
		//点击选项的时候，只能点击一个，其余的false
		holder.lin_goods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: with three items and a tap on row 1, the flags become false, true,
				// false, and notifyDataSetChanged then updates every visible checkbox.
				list.get(position).setSign_check(true);
				for (int i = 0; i < list.size(); i++) {
					if (i != position) {
						list.get(i).setSign_check(false);
					}
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	/**
	 * Sets noDataHidden to true; hideNoDataNo sets it back to false.
	 */
	public void hideNoDataYes(){
		noDataHidden = true;
	}
	
	public void hideNoDataNo(){
		noDataHidden = false;
	}
	
	class viewHolder {
		private TextView tv_content;
		private TextView tv_price;
		private ImageView img_goods;
		private CheckBox ck_goods;
		private LinearLayout lin_goods;
		private LinearLayout lin_ck_goods;
	}


}
