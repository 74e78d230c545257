/*
 * Shows the goods of one order that are still waiting to ship, lets the merchant tick some of
 * them, and hands the ticked goods ids with the order id to ActivityShippingDetail. onCreate reads
 * order_id from the intent, initView wires the list, the tap toggling and the send button, and
 * initData then posts order_id to MallOrder/waitShipping and loads the returned goods into the
 * adapter. resultList holds the ticked items in tap order, and the button's text, enabled state
 * and background follow its size. When the shipping screen returns RESULT_OK for request 110, this
 * screen closes too.
 */
package com.galvevia.merchant.ui.mall.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterWaitShippingGoods;
import com.galvevia.merchant.entity.GoodsListBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.EmptyLayout;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

public class ActivityWaitShippingGoods extends ThinksnsAbscractActivity{
	private PullToRefreshListView mPullToRefreshListView;
	private AdapterWaitShippingGoods mAdapter;
	private EmptyLayout mEmptyLayout;
	private Button btn_send_ok;
	private String order_id;

	/**
	 * List object given to the adapter at construction; taps look items up here, so it must hold
	 * the same items the adapter shows.
	 */
	private List<GoodsListBean> mDatas = new ArrayList<>();
	/**
	 * Ticked goods in the order they were tapped; its size drives the button and its ids form the
	 * goods_ids extra.
	 */
	private ArrayList<GoodsListBean> resultList=new ArrayList<>();

	private StringBuffer ids_buffer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		order_id = getIntent().getStringExtra("order_id");
		initView();
		initData();
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullToRefreshListView.getRefreshableView().setDivider(null);
		mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
		btn_send_ok = (Button) findViewById(R.id.btn_send_ok);
		btn_send_ok.setVisibility(View.VISIBLE);
		mEmptyLayout.showTvNoData("还没有商品");
		mAdapter = new AdapterWaitShippingGoods(ActivityWaitShippingGoods.this,mDatas);
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, not the position, indexes mDatas, so this relies on the adapter's
				// item ids matching list indexes.
				GoodsListBean item = mDatas.get((int) id);
				if (item!=null){
					// contains and remove go through equals, so a second tap on the same item
					// unticks it instead of adding it twice.
					if (resultList.contains(item)){
						// indexOf returns the stored element equal to item, so the checked flag is
						// set on the object the adapter draws.
						GoodsListBean goodsListBean = mDatas.get(mDatas.indexOf(item));
						goodsListBean.setChecked(false);
						resultList.remove(item);
					}else {
						GoodsListBean goodsListBean = mDatas.get(mDatas.indexOf(item));
						goodsListBean.setChecked(true);
						resultList.add(item);
					}
					mAdapter.notifyDataSetChanged();
					// With two goods ticked the button is enabled, its text is formatted with 2
					// and it turns blue; unticking both disables it and turns it gray.
					btn_send_ok.setEnabled(resultList.size()>0);
					btn_send_ok.setText(getResources().getString(R.string.text_send_ok, resultList.size()));
					if (resultList.size()>0){
						btn_send_ok.setBackgroundResource(R.drawable.bg_gradient_round_blue);
					}else {
						btn_send_ok.setBackgroundResource(R.drawable.bg_round_gray_ccc);
					}
				}
			}
		});
		btn_send_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new buffer on each click keeps ids from an earlier click out of this one.
				ids_buffer = new StringBuffer();
				for(int i=0;i<resultList.size();i++){
					ids_buffer.append(resultList.get(i).getGoods_id()+",");
				}
				// Ticked goods with ids 5 and 9 build "5,9,", and cutting at the last comma gives
				// "5,9".
				String goods_ids = ids_buffer.substring(0,ids_buffer.lastIndexOf(","));
				LogUtil.print("goods_ids="+goods_ids);

				Intent intent = new Intent(ActivityWaitShippingGoods.this, ActivityShippingDetail.class);
				intent.putExtra("goods_ids",goods_ids);
				intent.putExtra("order_id",order_id);
				// Request code 110 is the one onActivityResult checks before closing this screen.
				startActivityForResult(intent,110);
			}
		});
	}

	private void initData() {
		// The dialog is hidden again in both the success and the failure callback.
		showDialog(smallDialog);
		Map<String,String> params = new HashMap<>();
		params.put("order_id",order_id);

		OKhttpUtils.getInstance().doPost(this, new String[]{"MallOrder","waitShipping"}, params, new JsonResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject data) {
				hideDialog(smallDialog);
				List<GoodsListBean> goodsList = JsonUtil.getInstance().getDataArrayByName(data, "goods_list", GoodsListBean.class);
				// Both the success flag and a non-empty goods_list are needed; otherwise the empty
				// layout shows and the send button is hidden.
				if (JsonUtil.getInstance().isSuccess(data)&&!NullUtil.isListEmpty(goodsList)){
					// Clearing first keeps a repeated load from listing the same goods twice.
					mAdapter.clear();
					mAdapter.addData(goodsList);
					mEmptyLayout.setVisibility(View.GONE);
					btn_send_ok.setVisibility(View.VISIBLE);
				}else {
					mEmptyLayout.setVisibility(View.VISIBLE);
					btn_send_ok.setVisibility(View.GONE);
					mEmptyLayout.setErrorType(3);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				mEmptyLayout.setVisibility(View.VISIBLE);
				btn_send_ok.setVisibility(View.GONE);
				hideDialog(smallDialog);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==110&&resultCode== Activity.RESULT_OK){
			finish();
		}
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(R.drawable.img_back, this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_common_list;
	}

	@Override
	public String getTitleCenter() {
		return "全部商品";
	}
}
