/*
 * Shows a paged list of store evaluations, all fetched from the
 * "MallEvaluate"/"screeningEvaluate1List" endpoint, with the request filter chosen by the "type"
 * argument: "wait_reply" and "replied" filter by reply state, "relate" by store and category, and
 * "only" by a single goods id. The request builder and the response handler share max_id as a
 * paging cursor. A value of zero means the first page, which replaces the list; otherwise the
 * response is appended and the cursor moves to the last item's evaluate_id. Pull-down and an
 * "update_evaluate_list" broadcast both reset the cursor and reload, while pull-up fetches the
 * next page.
 */
package com.galvevia.merchant.ui.mall.evaluate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterGoodEvaluateList;
import com.galvevia.merchant.dialog.LoadingDialog;
import com.galvevia.merchant.entity.ModelGoodEvaluateList;
import com.galvevia.merchant.fragment.FragmentSociax;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.view.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * 待回复 已回复 相关评价 仅此商品评价列表
 */

public class FragmentGoodEvaluateList extends FragmentSociax implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView pull_refresh_list;
    private ListView listview;
    private AdapterGoodEvaluateList adapter;
    private List<ModelGoodEvaluateList> list = new ArrayList<>();
    private String mType;
    /**
     * Paging cursor sent with every request: 0 asks for the first page, and after a non-empty
     * response it holds the evaluate_id of the last item in list.
     */
    private int max_id;
    private int is_seller_to;//0待回复 1已回复
    /**
     * These default to 0 when missing from the arguments; second_type is sent as "type" only when
     * it is nonzero.
     */
    private int cat_id_1, store_id, second_type, goods_commonid;
    private EmptyLayout error_layout;

    @Override
    public void initView() {
        // Created here because initInternet shows it on the first load and both response callbacks
        // dismiss it.
        smallDialog = new LoadingDialog(mActivity);
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listview = pull_refresh_list.getRefreshableView();
        listview.setDivider(null);
        error_layout = (EmptyLayout) findViewById(R.id.error_layout);
        error_layout.setErrorImag(R.drawable.img_no_evaluate);
        error_layout.showTvNoData("还没有评价~");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initIntentData() {
        // Without arguments mType stays null, so initInternet matches no branch and sends no
        // request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getString("type");
            second_type = bundle.getInt("second_type");
            goods_commonid = bundle.getInt("goods_commonid", 0);
            store_id = bundle.getInt("store_id", 0);
            cat_id_1 = bundle.getInt("cat_id_1", 0);
        }

    }

    @Override
    public void initListener() {
        pull_refresh_list.setOnRefreshListener(this);
        initReceiver();
    }

    @Override
    public void initData() {
        // Only this first load shows the loading dialog; pull and broadcast reloads pass false.
        initInternet(mType, true);
    }

    private void initInternet(String type, boolean isDialog) {
        if (isDialog)
            smallDialog.show();
        // All three branches post to the same endpoint with the same responseHandler, and only the
        // parameters differ. Any other type sends nothing.
        if ("wait_reply".equals(type) || "replied".equals(type)) {
            // 待回复 已回复
            if ("wait_reply".equals(type))
                is_seller_to = 0;
            else if ("replied".equals(type))
                is_seller_to = 1;
            Map<String, String> params = new HashMap<String, String>();
            params.put("is_store", "1");
            // For example, "replied" sends is_seller_to=1 together with the current cursor.
            params.put("is_seller_to", "" + is_seller_to);
            params.put("max_id", "" + max_id);
            OKhttpUtils.getInstance().doPost(mActivity, new String[]{"MallEvaluate", "screeningEvaluate1List"},
                    params, responseHandler);
        } else if ("relate".equals(type)) {
            //相关评价
            Map<String, String> params = new HashMap<>();
            params.put("store_id", "" + store_id);
            params.put("cat_id_1", "" + cat_id_1);
            params.put("max_id", "" + max_id);
            // A second_type of 0 means no extra filter, so "type" is left out of the request.
            if (second_type != 0)
                params.put("type", "" + second_type);
            OKhttpUtils.getInstance().doPost(mActivity, new String[]{"MallEvaluate", "screeningEvaluate1List"},
                    params, responseHandler);
        } else if ("only".equals(type)) {
            //仅此商品评价
            Map<String, String> params = new HashMap<>();
            params.put("goods_commonid", "" + goods_commonid);
            params.put("max_id", "" + max_id);
            if (second_type != 0)
                params.put("type", "" + second_type);
            OKhttpUtils.getInstance().doPost(mActivity, new String[]{"MallEvaluate", "screeningEvaluate1List"},
                    params, responseHandler);
        }

    }

    private JsonResponseHandler responseHandler = new JsonResponseHandler() {
        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            pull_refresh_list.onRefreshComplete();
            smallDialog.dismiss();
            if (JsonUtil.getInstance().isSuccess(response)) {
                List<ModelGoodEvaluateList> data = (List<ModelGoodEvaluateList>) JsonUtil.getInstance()
                        .getDataArray(response, ModelGoodEvaluateList.class).getData();
                // A cursor of 0 marks this response as the first page, so the earlier items are
                // dropped before appending.
                if (max_id == 0)
                    list.clear();
                list.addAll(data);
                if (!NullUtil.isListEmpty(list)) {
                    error_layout.setErrorType(4);
                    // The next pull-up sends this id as max_id.
                    ModelGoodEvaluateList temp = list.get(list.size() - 1);
                    max_id = temp.getMain_info().getEvaluate_id();
                } else {
                    // Error type 4 is set when items exist and 3 when nothing has loaded.
                    if (max_id == 0)
                        error_layout.setErrorType(3);
                    // For "relate" or "only" without a second_type filter, an empty result
                    // broadcasts an Intent whose action is mType itself, so receivers registered
                    // for that action learn that the unfiltered list is empty.
                    if (("relate".equals(mType) || "only".equals(mType)) && second_type == 0) {
                        Intent intent = new Intent(mType);
                        mActivity.sendBroadcast(intent);
                    }
                }
                // A page of fewer than 10 items disables pull-up. For example, 7 items gives
                // PULL_FROM_START and 10 gives BOTH. The page size is taken from this response
                // alone, not from the whole list.
                pull_refresh_list.setMode(data.size() < 10 ? PullToRefreshBase.Mode.PULL_FROM_START
                        : PullToRefreshBase.Mode.BOTH);


                // The adapter is created on the first successful response and wraps the same list
                // instance, so later pages only need notifyDataSetChanged.
                if (adapter == null) {
                    adapter = new AdapterGoodEvaluateList(mActivity, list);
                    if ("relate".equals(mType) || "only".equals(mType)) {
                        adapter.setShowLine(false);
                    }
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        // Failure leaves the list and the cursor untouched and only stops the indicators.
        @Override
        public void onFailure(int statusCode, String error_msg) {
            smallDialog.dismiss();
            pull_refresh_list.onRefreshComplete();
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting the cursor makes the response handler replace the list instead of appending to
        // it.
        max_id = 0;
        initInternet(mType, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Keeps the current cursor, so the request continues after the last loaded item.
        initInternet(mType, false);
    }

    //更新界面
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Created and registered from initListener; onDestroy unregisters it, so initListener must
     * have run first.
     */
    private void initReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads from the first page with no dialog, so items added or replied elsewhere
                // show up.
                if (intent.getAction().equals("update_evaluate_list")) {
                    max_id = 0;
                    initInternet(mType, false);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_evaluate_list");
        context.registerReceiver(mBroadcastReceiver, intentFilter);//注册监听
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);//注销
    }
}
