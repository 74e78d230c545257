/*
 * Lists orders, either for one status and role tab or for a custom search, on top of
 * BaseListFragment. onViewCreated reads order_status, person_status and an optional
 * orderSearchBean from the arguments, and initPresenter builds an OrderListsPresenter for the
 * search when one was passed, otherwise for the status pair. Row actions go to a separate
 * OrderPresenter, whose results come back through handleSimpleMsg; that can broadcast
 * "update_order_new", and the receiver registered in initReceiver answers it by dropping one order
 * from the list or reloading from the first page. Order counts reported by the list presenter are
 * passed on to the hosting ActivityOrderLists for its tab badges.
 */
package com.galvevia.merchant.ui.mall.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterOrderLists;
import com.galvevia.merchant.baselist.BaseListFragment;
import com.galvevia.merchant.baselist.ListBaseAdapter;
import com.galvevia.merchant.baselist.ListData;
import com.galvevia.merchant.dialog.CommonFragmentDialog;
import com.galvevia.merchant.dialog.IDialogClickListener;
import com.galvevia.merchant.dialog.LoadingDialog;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.OrderBean;
import com.galvevia.merchant.entity.OrderSearchBean;
import com.galvevia.merchant.interfaces.OnOrderListener;
import com.galvevia.merchant.util.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Iterator;

import me.nereo.multi_image_selector.util.NullUtil;

public class FragmentOrderLists extends BaseListFragment<OrderBean> implements OnOrderListener{
	/**
	 * Handles actions on single orders (delete, reminders), while mPresenter loads the list
	 * itself.
	 */
	private OrderPresenter orderPresenter;
	protected int personStatus;
	protected int orderStatus;
	protected String orderId;
	protected OrderSearchBean orderSearchBean;
	protected LoadingDialog smallDialog;
	protected IntentFilter intentFilter;
	protected BroadcastReceiver updateOrderReceiver;
	@Override
	protected void initPresenter() {
		orderPresenter = new OrderPresenter(getActivity(),this);
		// A search bean takes precedence over the status pair whenever it is present.
		if (orderSearchBean!=null){
			mPresenter=new OrderListsPresenter(getActivity(),this,orderSearchBean);
		}else {
			mPresenter =new OrderListsPresenter(getActivity(),this,orderStatus,personStatus);
		}
		((OrderListsPresenter)mPresenter).setOnOrderCountListener(new OrderListsPresenter.OnOrderCountListener() {
			// The cast below requires this fragment to be hosted by ActivityOrderLists.
			@Override
			public void onOrderCount(int wait_send_count, int wait_confirm_count) {
				((ActivityOrderLists)mActivity).setTabRed(wait_send_count,wait_confirm_count);
			}
		});
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The arguments are read before super.onViewCreated so the status fields and search bean
		// are already set when the base class continues its setup.
		Bundle bundle = getArguments();
		if (bundle!=null){
			orderStatus = bundle.getInt("order_status");
			personStatus = bundle.getInt("person_status");
			orderSearchBean = (OrderSearchBean) bundle.getSerializable("orderSearchBean");
		}
		super.onViewCreated(view, savedInstanceState);
		// Created only after super returns, which is why onLoadDataSuccess and handleSimpleMsg
		// check it for null.
		smallDialog=new LoadingDialog(getActivity());
		mEmptyLayout.setErrorType(4);
		mEmptyLayout.setErrorImag(R.drawable.img_no_order);
		mEmptyLayout.showTvNoData(getResources().getString(R.string.empty_order));
	}

	@Override
	protected void initListViewAttrs() {
		mListView.setSelector(R.drawable.list_selector);
		mListView.setDivider(null);
	}

	@Override
	public void onLoadDataSuccess(ListData<OrderBean> data) {
		super.onLoadDataSuccess(data);
		// Closes a loading dialog left open by an earlier action once the list reloads.
		if (smallDialog!=null&&smallDialog.isShowing()){
			smallDialog.dismiss();
		}
	}

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new AdapterOrderLists(getActivity(), personStatus,
				new AdapterOrderLists.OnOrderListListener() {
					@Override
					public void onItemClick(int position) {
						// The position from the adapter callback indexes the adapter's own data.
						OrderBean orderBean = (OrderBean) mAdapter.getItem(position);
						if (orderBean!=null) {
							Intent intent = new Intent(getActivity(), ActivityOrderDetailNew.class);
							intent.putExtra("order_id", orderBean.getOrder_id());
							startActivity(intent);
						}
					}

			@Override
			public void deleteOrder(String orderId, int position) {
				delOrder(orderId);
			}

			@Override
			public void cancelOrder(String orderId, int position) {

			}

			@Override
					public void remindSendCommodity(String orderId) {
						FragmentOrderLists.this.orderId=orderId;
					}

					@Override
					public void makesureReceiveCommodity(String orderId) {
						FragmentOrderLists.this.orderId=orderId;
					}

					@Override
					public void buyerExtended(String orderId) {

					}

					@Override
					public void remindReceiveCommodity(String orderId) {
						// Reminders go straight to the presenter with no confirmation step, unlike
						// delete.
						orderPresenter.remindReceiveCommodity(orderId);
					}

					@Override
					public void remindBuyerEvaluate(String orderId) {
						orderPresenter.remindBuyerEvaluate(orderId);
					}

					@Override
					public void call(String phone) {
						// Calling needs the CALL_PHONE grant first; only then is the confirmation
						// dialog shown.
						initPermission(phone);
					}
				});
	}


	@Override
	protected boolean isPrestrain() {
		return false;
	}
	@Override
	public void onLoadOrderDetail(Object object) {

	}

	@Override
	public void handleMsg(String msg, int position) {

	}

	protected void refreshOrder(){
		// Scrolling to the top and resetting max_id to 0 and the page to 1 makes loadNetData fetch
		// the first page again.
		mListView.setSelection(0);
		mPresenter.setMaxId(0);
		mPresenter.setCurrentPage(1);
		mPresenter.loadNetData();
	}
	private void delOrder(final String order_id) {
		PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(mActivity);
		// The order is deleted only from the positive button, with personStatus passed along to
		// the presenter.
		builder.setMessage("订单删除后不可恢复，是否删除？", 16);
		builder.setTitle(null, 0);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						orderPresenter.deleteOrder(order_id,personStatus);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create();
	}
	@Override
	protected void initReceiver() {
		updateOrderReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The filter admits only this action, so this check matches the registration
				// below.
				if (action.equals("update_order_new")) {
					String order_id = intent.getStringExtra("order_id");
					// A broadcast without an order id always triggers a full reload.
					if (NullUtil.isStringEmpty(order_id)){
						refreshOrder();
						return;
					}
					// On the tab with status 20 and group 2 the matching order is removed locally
					// with no network call, for example after it was acted on elsewhere; every
					// other tab reloads from page one.
					if (orderStatus==20&&personStatus==2){
						Iterator iterator = mAdapter.getData().iterator();
						while (iterator.hasNext()){
							OrderBean next = (OrderBean) iterator.next();
							if (next!=null&&order_id.equals(next.getOrder_id())){
								// Removing through the iterator avoids a
								// ConcurrentModificationException while looping over the adapter's
								// data.
								iterator.remove();
								mAdapter.notifyDataSetChanged();
							}
						}
					}else {
						refreshOrder();
					}
				}
			}
		};
		intentFilter = new IntentFilter();
		intentFilter.addAction("update_order_new");
		// Registered on the host activity, so it must be unregistered from that activity, which
		// onDestroy does.
		getActivity().registerReceiver(updateOrderReceiver, intentFilter);
	}

	@Override
	protected void unregisterReceiver() {
		try {
			// Unregisters only if a receiver was created and the fragment is still attached; an
			// exception, such as from unregistering twice, is printed and swallowed.
			if ((this.intentFilter != null) && (this.updateOrderReceiver != null)) {
				if (getActivity()!=null){
					getActivity().unregisterReceiver(this.updateOrderReceiver);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters before the base class tears down.
		unregisterReceiver();
		super.onDestroy();
	}

	@Override
	public void handleSimpleMsg(String msg, boolean isUpdate) {
		if (smallDialog != null && smallDialog.isShowing()){
			smallDialog.dismiss();
		}
		ToastUtil.showShort(msg);
		if(isUpdate){
			// Every registered instance receives this broadcast, including this one, so the
			// current list is also refreshed or pruned.
			mActivity.sendBroadcast(new Intent("update_order_new"));
		}
	}

	@Override
	public void handleNoData(String msg) {

	}

	/**
	 * 电话相关权限
	 */
	private void initPermission(final String phone) {
		RxPermissions permissions = new RxPermissions(getActivity());
		// A grant shows the call dialog and a denial shows a toast pointing to the settings; the
		// error and completion callbacks do nothing.
		permissions.request(android.Manifest.permission.CALL_PHONE)
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						if (aBoolean){
							showCallDialog(phone);
						}else {
							ToastUtil.showToastWithImg(getActivity(), "请到设置中开启"+getActivity().getResources().getString(R.string.app_name)+"的相关权限~",20);

						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				}, new Action() {
					@Override
					public void run() throws Exception {

					}
				});
	}

	/**
	 * 显示拨打电话确认框
	 * @param phone
	 */
	void showCallDialog(final String phone) {
		CommonFragmentDialog mDialog = new CommonFragmentDialog();
		mDialog.setMessage(phone);
		mDialog.setTiele("温馨提示");
		mDialog.setPositive("呼叫",true);
		mDialog.show(getActivity().getFragmentManager(), "1");
		mDialog.setIDialogClickListener(new IDialogClickListener() {
			@Override
			public void setOnClickListener(String s) {
				// ACTION_DIAL opens the dialer with the number filled in, leaving the user to
				// place the call.
				Intent phoneIntent = new Intent(
						"android.intent.action.DIAL", Uri.parse("tel:" + phone));
				startActivity(phoneIntent);
			}
		});
	}
}
