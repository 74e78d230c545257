/*
 * Lists the after-sale records for one tab_id, fetching pages of 10 from
 * MallAfterSale/getAfterSaleLists into datas, which AdapterRefundRecord displays. The first load
 * starts in initData when tab_id is 1 or 3; otherwise it waits for the host activity to call
 * onTabSelected, and has_request keeps that call from loading twice. Pull-down resets to page 1
 * and replaces the rows, while pull-up appends the next page. An "update_refund_record_list"
 * broadcast triggers a refresh. Tapping a row opens ActivityRefundDetail with the row's return_id
 * and this tab_id.
 */
package com.galvevia.merchant.ui.mall.refund;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterRefundRecord;
import com.galvevia.merchant.dialog.LoadingDialog;
import com.galvevia.merchant.entity.AfterSaleBean;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.fragment.FragmentSociax;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FragmentRefundRecord extends FragmentSociax implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView tv_pull_refresh_list;
    private ListView mListView;
    private AdapterRefundRecord<AfterSaleBean> mAdapter;
    private BroadcastReceiver mReceiver;
    private EmptyLayout mEmptyLayout;

    private List<AfterSaleBean> datas = new ArrayList<>();
    /**
     * The 1-based number of the next page to request. It advances only after a response that
     * contains rows.
     */
    private int page = 1;
    private int tab_id;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle=getArguments();
        // A bundle without the key yields 1. With no bundle at all, tab_id keeps its default of 0.
        if (bundle!= null) tab_id=bundle.getInt("tab_id",1);
    }

    @Override
    public void initIntentData() {

    }

    /**
     * Set once the first load has been issued so that onTabSelected does not repeat it. Pull
     * refreshes ignore this flag.
     */
    private boolean has_request = false;
    @Override
    public void initView() {
        smallDialog = new LoadingDialog(mActivity);
        tv_pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mListView = tv_pull_refresh_list.getRefreshableView();
        mListView.setDivider(null);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter is given the same datas list and the same dialog, so list changes made in
        // requestData appear after notifyDataSetChanged.
        mAdapter = new AdapterRefundRecord<>(mActivity, datas,tab_id,smallDialog);
        mListView.setAdapter(mAdapter);

        mEmptyLayout = (EmptyLayout)findViewById(R.id.error_layout);
        // requestData switches this to 3 when the first page comes back empty, and uses 4 whenever
        // rows exist or a later page is empty.
        mEmptyLayout.setErrorType(4);
        mEmptyLayout.setErrorImag(R.drawable.img_no_refund);
        mEmptyLayout.showTvNoData(getResources().getString(R.string.empty_refund));
        initReceiver();
    }


    private void initReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // setRefreshing(true) shows the pull header and starts a pull-down refresh, which
                // reloads from page 1 through onPullDownToRefresh.
                if (action.equals("update_refund_record_list")) {
                    if (tv_pull_refresh_list!=null){
                        tv_pull_refresh_list.setRefreshing(true); // 刷新服务器数据,同时将进度显示
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_refund_record_list");
        // The receiver is registered on the host activity and unregistered in onDestroy, so the
        // two calls must stay paired.
        getActivity().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void initListener() {
        tv_pull_refresh_list.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(mActivity,ActivityRefundDetail.class);
                // The row id comes from the wrapped adapter's getItemId for the row, with header
                // rows not counted, and is then used as the index into the adapter.
                intent.putExtra("return_id", mAdapter.getItem((int) id).getReturn_id());
                intent.putExtra("tab_id",tab_id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // Only tab_id 1 or 3 loads here. The host activity gives tab_id 3 to its first page, so
        // the other tabs load later through onTabSelected.
        if (tab_id==1 ||tab_id==3 ){
            page = 1;
            if (smallDialog != null) smallDialog.show();
            has_request = true;

            requestData();
        }
    }



    private void requestData(){
        Map<String, String> map = new HashMap<>();
        map.put("tab_id", "" + tab_id);
        map.put("cur_page", "" + page);
        // The page size of 10 is also the threshold used in onSuccess to decide whether more pages
        // exist.
        map.put("limit", "" + 10);

        OKhttpUtils.getInstance().doGet(mActivity, new String[]{"MallAfterSale","getAfterSaleLists"}, map, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // The dialog and the pull header are cleared first, so both go away on every
                // server reply, whether or not it reports success.
                smallDialog.dismiss();
                tv_pull_refresh_list.onRefreshComplete();
                if (JsonUtil.getInstance().isSuccess(response)) {
                    BaseResponse baseResponse = JsonUtil.getInstance().getDataArray(response, AfterSaleBean.class);

                    if (baseResponse != null && baseResponse.getData() != null) {
                        List<AfterSaleBean> temp = (List<AfterSaleBean>) baseResponse.getData();
                        if (null !=temp && temp.size()>0){
                            // Only a first-page result replaces the old rows; later pages are
                            // appended. page is incremented afterwards, so the next pull-up asks
                            // for the following page.
                            if (page == 1) datas.clear();
                            datas.addAll(temp);
                            mAdapter.notifyDataSetChanged();
                            page++;
                            mEmptyLayout.setErrorType(4);
                            // Fewer than 10 rows means this is the last page, so pull-up is turned
                            // off. For example, 7 rows leaves only pull-down, while exactly 10
                            // keeps both directions, and the next pull-up may then return nothing.
                            tv_pull_refresh_list.setMode(temp.size()<10? PullToRefreshBase.Mode.PULL_FROM_START:PullToRefreshBase.Mode.BOTH );
                        }else{
                            // An empty first page clears the list and shows the empty state. An
                            // empty later page keeps the existing rows and leaves page unchanged.
                            if (page == 1) {
                                datas.clear();
                                mAdapter.notifyDataSetChanged();
                                mEmptyLayout.setErrorType(3);
                            }else{
                                mEmptyLayout.setErrorType(4);
                            }
                            tv_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                    }
                } else {
                    // The server's message is shown, falling back to 数据异常 when it has none. The
                    // list is left as it was.
                    Toast.makeText(context, "" + JsonUtil.getInstance().getMsgFromResponse(response, "数据异常"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                smallDialog.dismiss();
                tv_pull_refresh_list.onRefreshComplete();
                if (context!=null ) ToastUtil.showToastWithImg(context, "网络异常，请检查网络设置", 30);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_list;
    }

    /**
     * Called by the host activity when this page is selected. It loads page 1 only the first time.
     */
    public void onTabSelected() {
        if (!has_request ){
            page = 1;
            smallDialog.show();
            requestData();
            has_request =true;
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 1 makes the result replace the list instead of appending to it.
        page = 1;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses the current value of page, which already points past the last loaded page.
        requestData();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }


}
