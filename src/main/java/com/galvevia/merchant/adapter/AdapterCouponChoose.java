/*
 * Lists goods (CommonBean), each row showing an image, name, price and check state, in one of
 * three layouts chosen by type. Type 0 shows the regular minimum price plus a VIP marker. Types 1
 * and 2 show a VIP price block for VIP goods and hide the check area, and type 2 also shows a
 * delete button. Tapping a row flips the item's sign_check, calls the registered
 * OnCallbackChooseNumLisener and redraws; tapping delete removes the item. The list passed in is
 * kept by reference, so both actions change the caller's list.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.CommonBean;
import com.galvevia.merchant.util.FrescoUtils;

import java.util.List;

/**
 * 商品选择列表
 */
public class AdapterCouponChoose extends BaseAdapter {
	private Context context;
	private List<CommonBean> list;
	/**
	 * Stays 0 unless the three-argument constructor is used; any value other than 0, 1 or 2 skips
	 * all of the type-specific visibility settings in getView.
	 */
	private int type = 0;
	private OnCallbackChooseNumLisener onCallbackChooseNumLisener;  //选择商品回调

	public AdapterCouponChoose(Context context, List<CommonBean> list) {
		this.context = context;
		this.list = list;
	}

	public AdapterCouponChoose(Context context, List<CommonBean> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	/**
	 * Called after a row tap has flipped sign_check and before the redraw, so the listener sees
	 * the new check states.
	 */
	public interface OnCallbackChooseNumLisener {
		void chooseNumCallBack();
	}

	public void setChooseNumLisener(OnCallbackChooseNumLisener onCallbackChooseNumLisener) {
		this.onCallbackChooseNumLisener = onCallbackChooseNumLisener;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		if (convertView == null) {
			holder = new viewHolder();
			convertView = View.inflate(context, R.layout.list_item_couponchoose, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.img_goods = (SimpleDraweeView) convertView.findViewById(R.id.img_goods);
			holder.ck_goods = (CheckBox) convertView.findViewById(R.id.ck_goods);
			holder.lin_ck_goods = (LinearLayout) convertView.findViewById(R.id.lin_ck_goods);
			holder.v_padding = convertView.findViewById(R.id.v_padding);
			holder.ll_vip = (LinearLayout) convertView.findViewById(R.id.ll_vip);
			holder.tv_vip_price = (TextView) convertView.findViewById(R.id.tv_vip_price);
			holder.tv_is_vip = (TextView) convertView.findViewById(R.id.tv_is_vip);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		if (type == 1) {
			holder.v_padding.setVisibility(View.VISIBLE);
			holder.tv_is_vip.setVisibility(View.GONE);
			// VIP goods show the VIP price with a ¥ prefix and put the VIP data's goods_price, not
			// the formatted minimum price, in tv_price. This path needs getGoods_vip_data() and
			// its price_min to be non-null.
			if (list.get(position).getIs_vip() == 1) {
				holder.ll_vip.setVisibility(View.VISIBLE);
				holder.tv_vip_price.setText("¥" + list.get(position).getGoods_vip_data().getPrice_min().getGoods_vip_price());
				holder.tv_price.setText(list.get(position).getGoods_vip_data().getPrice_min().getGoods_price());
			} else {
				// For non-VIP rows under type 1 or 2, tv_price is set from the row's own minimum
				// price.
				holder.ll_vip.setVisibility(View.GONE);
				holder.tv_price.setText(list.get(position).getGoods_price_min_format());
			}
			holder.lin_ck_goods.setVisibility(View.GONE);
			holder.tv_delete.setVisibility(View.GONE);
		} else if (type == 2) {
			holder.v_padding.setVisibility(View.VISIBLE);
			holder.tv_is_vip.setVisibility(View.GONE);
			if (list.get(position).getIs_vip() == 1) {
				holder.ll_vip.setVisibility(View.VISIBLE);
				holder.tv_vip_price.setText("¥" + list.get(position).getGoods_vip_data().getPrice_min().getGoods_vip_price());
				holder.tv_price.setText(list.get(position).getGoods_vip_data().getPrice_min().getGoods_price());
			} else {
				holder.ll_vip.setVisibility(View.GONE);
				holder.tv_price.setText(list.get(position).getGoods_price_min_format());
			}
			holder.lin_ck_goods.setVisibility(View.GONE);
			// Only type 2 shows the delete button; type 1 hides it.
			holder.tv_delete.setVisibility(View.VISIBLE);
		} else if (type == 0) {
			holder.v_padding.setVisibility(View.GONE);
			holder.ll_vip.setVisibility(View.GONE);
			holder.tv_price.setText(list.get(position).getGoods_price_min_format());
			// In type 0, VIP goods get only the tv_is_vip marker and never the VIP price block.
			if (list.get(position).getIs_vip() == 1) {
				holder.tv_is_vip.setVisibility(View.VISIBLE);
			} else {
				holder.tv_is_vip.setVisibility(View.GONE);
			}
		}
		FrescoUtils.getInstance().setImageUri(holder.img_goods, list.get(position).getGoods_image(), R.drawable.default_galvevia);
		holder.tv_content.setText(list.get(position).getGoods_name());
		// The checkbox reflects sign_check on each bind, so it follows the row click's toggle once
		// notifyDataSetChanged redraws the row.
		holder.ck_goods.setChecked(list.get(position).isSign_check());
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The size check stops a stale position from throwing. For example, with 3 items
				// left, a tap captured at position 3 is ignored.
				if (list.size() > position) {
					list.remove(position);
					notifyDataSetChanged();
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the bean in place, tells the listener, then redraws so the checkbox
				// shows the new state.
				list.get(position).setSign_check(!list.get(position).isSign_check());
				if (onCallbackChooseNumLisener != null) {
					onCallbackChooseNumLisener.chooseNumCallBack();
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class viewHolder {
		private TextView tv_content;
		private TextView tv_price;
		private TextView tv_delete;
		private SimpleDraweeView img_goods;
		private CheckBox ck_goods;
		private LinearLayout lin_ck_goods;
		private View v_padding;
		private LinearLayout ll_vip;
		private TextView tv_vip_price;
		private TextView tv_is_vip;
	}
}
