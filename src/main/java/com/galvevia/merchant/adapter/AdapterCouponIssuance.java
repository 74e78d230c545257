/*
 * Lists a merchant's coupons and lets active ones be stopped on the server. getView fills each row
 * from ModelCoupon: the price in whole units, the validity window, the remaining count and a rule
 * line that depends on the coupon type, with gray text and gray badge images when the adapter type
 * is 1. The stop button opens a PopUpWindowAlertDialog. On confirm it posts coupon_id to
 * MallCoupon coupon_stopissue through OKhttpUtils, and on a success response it removes that row
 * from the shared list and redraws. Messages from the response, or fixed fallback texts, are shown
 * with ToastUtil.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.ModelCoupon;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.TimeHelper;
import com.galvevia.merchant.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 优惠券发放列表
 */
public class AdapterCouponIssuance extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference, so a successful stop also removes the coupon from the caller's list.
	 */
	private List<ModelCoupon> list;

	public AdapterCouponIssuance(Context context, List<ModelCoupon> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * A value of 1 draws the rows as stopped or expired coupons; any other value draws them as
	 * active coupons with a stop button.
	 */
	private int type = 0;

	public AdapterCouponIssuance(Context context, List<ModelCoupon> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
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
			convertView = View.inflate(context, R.layout.list_itemcoupon_issuance, null);
			initViewHolder(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		if (type == 1) { //已停发或已过期
			holder.tv_rmb.setTextColor(ContextCompat.getColor(context, R.color.text_999));
			holder.tv_limit_amout.setTextColor(ContextCompat.getColor(context, R.color.text_999));
			holder.tv_price.setTextColor(ContextCompat.getColor(context, R.color.text_999));
			holder.tv_startandend_time.setTextColor(ContextCompat.getColor(context, R.color.text_999));
			// INVISIBLE hides the stop button but keeps its space in the row layout.
			holder.tv_stop.setVisibility(View.INVISIBLE);
			holder.tv_type.setBackgroundResource(R.drawable.bg_corner_gray);
			// An is_stopissue of 1 picks the stopped background; every other value is shown as
			// expired.
			if (list.get(position).getIs_stopissue() == 1) { //已停发
				holder.lin_right.setBackgroundResource(R.drawable.icon_seller_coupon_stop);
			} else { //已过期
				holder.lin_right.setBackgroundResource(R.drawable.icon_seller_coupon_overdue);
			}

			// Scene 1 and scene 3 each get their own badge image, and all other scenes hide the
			// badge so a reused row does not keep an old one.
			if (list.get(position).getScene() == 1) {
				holder.iv_new_people.setVisibility(View.VISIBLE);
				holder.iv_new_people.setImageResource(R.drawable.ic_coupon_new_people_right_gray);
			} else if (list.get(position).getScene() == 3) {
				holder.iv_new_people.setVisibility(View.VISIBLE);
				holder.iv_new_people.setImageResource(R.drawable.ic_coupon_fans_right_gray);
			} else {
				holder.iv_new_people.setVisibility(View.GONE);
			}
		} else {
			holder.lin_right.setBackgroundResource(R.drawable.icon_seller_coupon_right);
			holder.tv_stop.setVisibility(View.VISIBLE);
			if (list.get(position).getScene() == 1) {
				holder.iv_new_people.setVisibility(View.VISIBLE);
				holder.iv_new_people.setImageResource(R.drawable.ic_coupon_new_people_right_red);
			} else if (list.get(position).getScene() == 3) {
				holder.iv_new_people.setVisibility(View.VISIBLE);
				holder.iv_new_people.setImageResource(R.drawable.ic_coupon_fans_right_red);
			} else {
				holder.iv_new_people.setVisibility(View.GONE);
			}
		}
		String starttime = TimeHelper.getNoSecondTime(list.get(position).getStarttime());
		String endtime = TimeHelper.getNoSecondTime(list.get(position).getEndtime());
		// getPrice must be an integer string, and it is divided by 100 with integer division:
		// "1050" shows 10 and "99" shows 0. A non-numeric string makes parseInt throw
		// NumberFormatException.
		int price = Integer.parseInt(list.get(position).getPrice()) / 100;
		holder.tv_price.setText(price + "");
		holder.tv_startandend_time.setText(starttime + "至" + endtime);
		holder.tv_unget.setText("剩" + list.get(position).getUnget_amount() + "张");
		// Coupon type 1 shows a full-reduction rule built from the formatted full price and price;
		// every other type is labelled as a goods coupon limited to some products.
		if (list.get(position).getType() == 1) {
			holder.tv_type.setText("满减");
			holder.tv_limit_amout.setText("满" + list.get(position).getFull_price_format() + "减" + list.get(position).getPrice_format() + "（限领" + list.get(position).getLimit_amount() + "张）");
		} else {
			holder.tv_type.setText("商品");
			holder.tv_limit_amout.setText("限部分商品（限领" + list.get(position).getLimit_amount() + "张）");
		}
		holder.tv_stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// position comes from this bind and is used both for the coupon_id that is sent
				// and for the row that is removed on success.
				PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(context);
				builder.setMessage("是否要停止该优惠券发放计划，一旦停止不可再次启用", 14);
				builder.setTitle(null, 0);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Map<String, String> params = new HashMap<>();
						params.put("coupon_id", list.get(position).getCoupon_id() + "");
						OKhttpUtils.getInstance().doPost(context, new String[]{"MallCoupon", "coupon_stopissue"}, params, new JsonResponseHandler() {
							@Override
							public void onSuccess(int statusCode, JSONObject response) {
								// Only a response that JsonUtil treats as a success removes the
								// row; otherwise the list stays as it is and the server message,
								// or 失败, is shown.
								if (JsonUtil.getInstance().isSuccess(response)) {
									list.remove(position);
									notifyDataSetChanged();
									ToastUtil.showToastWithImg(context, JsonUtil.getInstance().getMsgFromResponse(response, "成功"), 10);
								} else {
									ToastUtil.showToastWithImg(context, JsonUtil.getInstance().getMsgFromResponse(response, "失败"), 30);
								}
							}

							@Override
							public void onFailure(int statusCode, String content) {
								// A network failure leaves the list unchanged and shows a fixed
								// message.
								ToastUtil.showToastWithImg(context, "网络请求失败", 30);
							}
						});
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create();
			}
		});
		return convertView;
	}

	/**
	 * Looks up each row view once, when the row is inflated; getView then gets them back through
	 * the view's tag.
	 */
	private void initViewHolder(viewHolder holder, View convertView) {
		holder.tv_rmb = (TextView) convertView.findViewById(R.id.tv_rmb);
		holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
		holder.tv_limit_amout = (TextView) convertView.findViewById(R.id.tv_limit_amout);
		holder.tv_startandend_time = (TextView) convertView.findViewById(R.id.tv_startandend_time);
		holder.tv_unget = (TextView) convertView.findViewById(R.id.tv_unget);
		holder.tv_stop = (TextView) convertView.findViewById(R.id.tv_stop);
		holder.lin_right = (LinearLayout) convertView.findViewById(R.id.lin_right);
		holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
		holder.iv_new_people = (ImageView) convertView.findViewById(R.id.iv_new_people);
	}

	class viewHolder {
		private TextView tv_rmb;
		private TextView tv_price;
		private TextView tv_limit_amout;
		private TextView tv_startandend_time;
		private TextView tv_unget;
		private TextView tv_stop;
		private LinearLayout lin_right;
		private TextView tv_type;
		private ImageView iv_new_people;
	}
}
