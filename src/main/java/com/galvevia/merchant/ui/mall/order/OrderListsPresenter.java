/*
 * Builds the order list request and parses its replies for the shared list base class. One
 * constructor fixes a status and group for a tab, the other a search bean; loadNetData posts to
 * MallOrder/orderSearchSeller when a search was given and to MallOrder/orderList otherwise, both
 * times with the base class's max_id for paging and mHandler as the reply handler. parseList turns
 * the reply's order_list into ListData and, for the status-10 list, first reports the two waiting
 * counts to the registered listener.
 */
package com.galvevia.merchant.ui.mall.order;

import android.content.Context;

import com.galvevia.merchant.baselist.BaseListPresenter;
import com.galvevia.merchant.baselist.IBaseListView;
import com.galvevia.merchant.baselist.ListData;
import com.galvevia.merchant.entity.OrderBean;
import com.galvevia.merchant.entity.OrderSearchBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.LogUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单列表presenter
 */
public class OrderListsPresenter extends BaseListPresenter {
	private int personStatus;
	private int orderStatus;
	private OrderSearchBean orderSearch;
	public OrderListsPresenter(Context mContext, IBaseListView<OrderBean> mListView, int orderStatus,int personStatus) {
		super(mContext, mListView);
		this.orderStatus=orderStatus;
		this.personStatus=personStatus;
	}

	/**
	 * Here orderStatus keeps its default 0, so parseList never reports counts for a search.
	 */
	public OrderListsPresenter(Context mContext, IBaseListView<OrderBean> mListView, OrderSearchBean orderSearch) {
		super(mContext, mListView);
		this.orderSearch=orderSearch;
	}
	@Override
	protected ListData<OrderBean> readList(Serializable seri) {
		return (ListData<OrderBean>) seri;
	}

	@Override
	public ListData<OrderBean> parseList(String json) {
		try {
			JSONObject jsonObject=new JSONObject(json);
			// The counts are read only for status 10 and only when both keys exist, e.g.
			// wait_send_count 3 and wait_confirm_count 1 reach the listener as (3, 1).
			if (orderStatus==10&&jsonObject.has("wait_send_count")&&jsonObject.has("wait_confirm_count")){
				if (onOrderCountListener!=null) {
					onOrderCountListener.onOrderCount(jsonObject.getInt("wait_send_count"), jsonObject.getInt("wait_confirm_count"));
				}
			}
			ListData<OrderBean> dataList = new ListData<OrderBean>();
			dataList.addAll(JsonUtil.getInstance().getDataArrayByName(jsonObject,"order_list",OrderBean.class));
			return dataList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public String getCachePrefix() {
		return "";

	}

	@Override
	public void loadNetData() {
		Map<String,String> requestParams=new HashMap<String,String>();
		if (orderSearch!=null){
			//自定义搜索订单
			requestParams.put("search_type",orderSearch.getSearch_type());
			requestParams.put("search_title",orderSearch.getSearch_title());
			// The numeric search fields are turned into strings by concatenation, since the params
			// map holds strings only.
			requestParams.put("status",""+orderSearch.getSearch_order_status());
			requestParams.put("order_type",""+orderSearch.getSearch_order_type());
			requestParams.put("return_status",""+orderSearch.getSearch_return_status());
			// The base class supplies max_id; refreshOrder sets it to 0 to request the first page
			// again.
			requestParams.put("max_id",""+getMaxId());
			LogUtil.print("搜索订单参数：" + requestParams.toString());
			OKhttpUtils.getInstance().doPost(mContext,new String[]{"MallOrder","orderSearchSeller"},requestParams,mHandler);
		}else {
			requestParams.put("group",""+personStatus);
			requestParams.put("status",""+orderStatus);
			requestParams.put("max_id",""+getMaxId());
			OKhttpUtils.getInstance().doPost(mContext,new String[]{"MallOrder","orderList"},requestParams,mHandler);
		}
	}
	/**
	 * Optional; parseList skips the count report while it is null.
	 */
	private OnOrderCountListener onOrderCountListener;
	public void setOnOrderCountListener(OnOrderCountListener onOrderCountListener) {
		this.onOrderCountListener = onOrderCountListener;
	}
	public interface OnOrderCountListener{
		void onOrderCount(int send,int conform);
	}
}
