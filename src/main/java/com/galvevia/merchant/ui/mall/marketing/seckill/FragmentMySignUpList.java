/*
 * Shows one status of a campaign's seckill goods as a paged pull-to-refresh list fed by the
 * MallSeckill get_goods_list call. initView reads mStatus and seckill_id from the arguments, maps
 * the status to a request type and sets isPrepared. Loading waits until lazyLoad finds the view
 * prepared, the page visible and no request made yet, so a tab that is never shown makes no
 * request. haveRequest is set by every request and cleared only by changeHaveRequest, which lets
 * the hosting activity force a reload on the next visibility. refresh reloads at once from page 1.
 */
package com.galvevia.merchant.ui.mall.marketing.seckill;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterSignUpList;
import com.galvevia.merchant.dialog.LoadingDialog;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.CommonBean;
import com.galvevia.merchant.fragment.FragmentSociax;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.view.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

public class FragmentMySignUpList extends FragmentSociax implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView pullListview;
    private AdapterSignUpList mAdapter;
    /**
     * Rows shared with mAdapter, which its clear and addData calls act on.
     */
    private List<CommonBean> listGoods = new ArrayList<>();
    private EmptyLayout mEmptyLayout;
    private int seckill_id;
    /**
     * Next page to request; pull-down resets it to 1 and each non-empty page adds one.
     */
    private int mPage = 1;
    private int mStatus;

    /**
     * Request type sent with every call, derived from mStatus in initView.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initIntentData() {
    }

    protected boolean isVisible;
    /**
     * Set in initView so that lazyLoad waits until the list and adapter exist.
     */
    private boolean isPrepared;

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        // Missing keys read as 0, so arguments without them behave as status 0 with campaign 0.
        mStatus = bundle.getInt("mStatus");
        seckill_id = bundle.getInt("seckill_id");
        // Status 0 sends type 1, status 1 sends type 0, and any other status sends type -1.
        if (mStatus == 0) {
            type = 1;
        } else if (mStatus == 1) {
            type = 0;
        } else {
            type = -1;
        }
        pullListview = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        ListView view = pullListview.getRefreshableView();
        view.setDivider(null);

        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mAdapter = new AdapterSignUpList(getActivity(), listGoods, mStatus, seckill_id);
        pullListview.setAdapter(mAdapter);

        isPrepared = true;

        smallDialog = new LoadingDialog(getActivity());
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mEmptyLayout.setErrorImag(R.drawable.img_no_seckill);
        mEmptyLayout.showTvNoData("没有秒杀商品记录");

        // Both directions start enabled; onSuccess narrows this to pull-down only once a short or
        // empty page arrives.
        pullListview.setMode(PullToRefreshBase.Mode.BOTH);
        pullListview.setOnRefreshListener(this);

    }

    protected void onInvisible() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // Lets setup trigger the first load when visibility was reported before the view was
        // ready; lazyLoad's checks keep the load from running twice.
        lazyLoad();

    }

    //刷新列表
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 1 makes onSuccess clear the old rows before it adds the new ones.
        mPage = 1;
        initWebData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the current mPage, which only moves forward after a non-empty page.
        initWebData();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes update isVisible for lazyLoad. Becoming visible tries the load again,
        // which does nothing once haveRequest is set.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    private boolean haveRequest;

    // 仅在视图就绪、可见且尚未请求过时加载
    private void lazyLoad() {
        if (isPrepared && isVisible && !haveRequest) {
            smallDialog.show();
            initWebData();
        }
    }

    private void initWebData() {
        // Set before the request whatever its outcome, so visibility alone does not retry a failed
        // load; pull gestures and refresh still call this method directly.
        haveRequest = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("seckill_id", seckill_id + "");
        params.put("type", type + "");
        params.put("page", mPage + "");

        OKhttpUtils.getInstance().doPost(mActivity,
                new String[]{"MallSeckill", "get_goods_list"}, params, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Only a load started by a pull is in the refreshing state; a lazyLoad
                        // request shows the dialog instead.
                        if (pullListview.isRefreshing()) {
                            pullListview.setEnabled(true);
                            pullListview.onRefreshComplete();
                        }
                        if (JsonUtil.getInstance().isSuccess(response)) {
                            BaseResponse<List<CommonBean>> result = JsonUtil.getInstance().getDataArray(response, CommonBean.class);
                            if (!NullUtil.isListEmpty(result.getData())) {
                                if (mPage == 1) {
                                    mAdapter.clear();
                                }
                                mAdapter.addData(result.getData());
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                // Fewer than 10 rows is taken as the last page. For example, 10
                                // rows keep pull-up and move mPage from 1 to 2; if the next
                                // request then returns 4 rows, they are appended, pull-up is
                                // turned off and mPage becomes 3.
                                if (result.getData().size() < 10) {
                                    pullListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    pullListview.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                mPage++;

                            } else {
                                // An empty page after the first only turns off pull-up and keeps
                                // the loaded rows; an empty first page clears them and shows the
                                // no-data layout.
                                if (mPage == 1) {
                                    mAdapter.clear();
                                }
                                mEmptyLayout.setErrorType(mPage == 1 ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
                                pullListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }

                        } else {
                            Toast.makeText(getActivity(), JsonUtil.getInstance().getMsgFromResponse(response, ""), Toast.LENGTH_SHORT).show();
                            // A failed response shows the no-data layout whatever page was asked
                            // for.
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        // The dialog is dismissed on every success path, including pull refreshes
                        // that never showed it.
                        smallDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        Toast.makeText(getActivity(), "网络走丢了", Toast.LENGTH_SHORT).show();
                        // A network failure leaves mPage and the list unchanged, so the same page
                        // can be asked for again.
                        pullListview.onRefreshComplete();
                        smallDialog.dismiss();
                    }
                });
    }

    public void changeHaveRequest() {
        // Lets the next visibility or initData call load again; it makes no request by itself.
        this.haveRequest = false;
    }

    public void refresh() {
        // Goes through the pull-down path, so page 1 is requested without the loading dialog and
        // replaces the current rows when a successful response arrives.
        onPullDownToRefresh(pullListview);
    }

}
