/*
 * Lists the packages of one order. It reads an order id and a personStatus value from the intent,
 * builds a list with its pull-to-refresh gestures turned off, and posts the order id to the
 * MallOrder/packageList endpoint once on creation. A non-empty reply replaces the adapter's data,
 * and the empty layout moves from its initial type 2 to type 4.
 */
package com.galvevia.merchant.ui.mall.order;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterPackageList;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.LogisticalInfoBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.EmptyLayout;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * Description：包裹列表
 */
public class ActivityPackageList extends ThinksnsAbscractActivity {
    private List<LogisticalInfoBean> mDatas = new ArrayList<LogisticalInfoBean>();
    private PullToRefreshListView pull_refresh_list;
    private ListView mListView;
    private EmptyLayout mEmptyLayout;
    private AdapterPackageList mAdapter;
    private String order_id;
    /**
     * Passed unchanged to the adapter; it defaults to 0 when the intent has no value.
     */
    private int personStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        order_id = getIntent().getStringExtra("order_id");
        personStatus = getIntent().getIntExtra("personStatus", 0);

        initView();
        initData();
    }

    private void initView() {
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Mode DISABLED means the list never starts a refresh or load-more, so the single request
        // in initData is the only load.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mListView = pull_refresh_list.getRefreshableView();

        mAdapter = new AdapterPackageList(this, mDatas, personStatus);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        // Only a non-empty package list changes this, so a successful reply with no packages
        // leaves the empty layout at type 2.
        mEmptyLayout.setErrorType(2);
        mEmptyLayout.showTvNoData("暂无数据");
    }

    private void initData() {
        showDialog(smallDialog);
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallOrder", "packageList"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                if (JsonUtil.getInstance().isSuccess(response)) {
                    BaseResponse<List<LogisticalInfoBean>> baseResponse = JsonUtil.getInstance().getDataArray(response, LogisticalInfoBean.class);
                    // An empty or missing data array leaves mDatas untouched, and the empty layout
                    // keeps type 2 with the text set in initView.
                    if (!NullUtil.isListEmpty(baseResponse.getData())) {
                        mAdapter.setData(baseResponse.getData());
                        mEmptyLayout.setErrorType(4);
                    }
                } else {
                    // A server-side failure still moves the empty layout to type 4 and toasts the
                    // server's message, with "获取失败" passed as the fallback.
                    mEmptyLayout.setErrorType(4);
                    ToastUtil.showToastWithImg(ActivityPackageList.this, JsonUtil.getInstance().getMsgFromResponse(response, "获取失败"), 30);
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Network failure closes the dialog, clears the loading state and shows a toast.
                hideDialog(smallDialog);
                mEmptyLayout.setErrorType(4);
                ToastUtil.showToastWithImg(ActivityPackageList.this, "获取失败", 30);
            }
        });
    }
    /**
     * The shared common list layout provides the pull_refresh_list and error_layout views that
     * initView binds.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    public String getTitleCenter() {
        return "包裹列表";
    }

}
