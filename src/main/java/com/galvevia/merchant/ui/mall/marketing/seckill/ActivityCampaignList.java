/*
 * Shows a pull-to-refresh list of seckill campaigns that have not started, loaded page by page
 * from the MallSeckill get_seckill_list call and opened in ActivityCampaignDetail on tap. initView
 * binds AdapterCampaignList to the shared seckillList and starts a refresh, so the first request
 * goes through onPullDownToRefresh with mPage set to 1. Pull-down resets the page and reloads, and
 * pull-up asks for the current mPage, which onSuccess advances only after a non-empty page. Only
 * the not-started list of each response is shown.
 */
package com.galvevia.merchant.ui.mall.marketing.seckill;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterCampaignList;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.SeckillBeginBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.EmptyLayout;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * 商城活动列表
 */

public class ActivityCampaignList extends ThinksnsAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView pull_refresh_list;

    private AdapterCampaignList mAdapterBegin;
    private EmptyLayout empty_layout;

    /**
     * Backing list shared with mAdapterBegin; it is cleared only when page 1 comes back with rows,
     * so later pages append to it.
     */
    private List<SeckillBeginBean> seckillList = new ArrayList<>();
    /**
     * Next page to request; it starts at 0, is set to 1 by every pull-down and grows by one per
     * non-empty page.
     */
    private int mPage;
    /**
     * Last parsed response data; only its not-started list is read.
     */
    private ModelSeckill seckill;

    /**
     * Response data shape filled by JsonUtil.getDataObject, holding two campaign lists of which
     * this screen reads only seckill_unbegin.
     */
    class ModelSeckill implements Serializable {
        private List<SeckillBeginBean> seckill_unbegin;
        private List<SeckillBeginBean> seckill_begin;

        public List<SeckillBeginBean> getSeckill_unbegin() {
            return seckill_unbegin;
        }

        public void setSeckill_unbegin(List<SeckillBeginBean> seckill_unbegin) {
            this.seckill_unbegin = seckill_unbegin;
        }

        public List<SeckillBeginBean> getSeckill_begin() {
            return seckill_begin;
        }

        public void setSeckill_begin(List<SeckillBeginBean> seckill_begin) {
            this.seckill_begin = seckill_begin;
        }
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    public String getTitleCenter() {
        return "商城活动";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        pull_refresh_list.setOnRefreshListener(this);
        ListView actualListView = pull_refresh_list.getRefreshableView();
        actualListView.setDivider(null);

        empty_layout = (EmptyLayout) findViewById(R.id.error_layout);
        empty_layout.showTvNoData("还没有活动可报名");
        empty_layout.setErrorImag(R.drawable.img_no_seckill);


        mAdapterBegin = new AdapterCampaignList(this, seckillList);
        actualListView.setAdapter(mAdapterBegin);
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityCampaignList.this, ActivityCampaignDetail.class);
                // The clicked row's id is used as the index into seckillList, and is_edit is
                // passed as the negation of that entry's isStarted flag.
                intent.putExtra("seckill_id", seckillList.get((int) id).getSeckill_id());
                intent.putExtra("is_edit", !seckillList.get((int) id).isStarted());
                startActivity(intent);
            }
        });
        actualListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Puts the list into the refreshing state on open; the library reports this to
        // onPullDownToRefresh, which makes the first request.
        pull_refresh_list.setRefreshing(true);

    }


    /**
     * 一页数据请求
     */
    private void initData() {

        HashMap<String, String> params = new HashMap<>();
        // The page goes out as a decimal string, so the first pull-down sends "1".
        params.put("page", mPage + "");
        OKhttpUtils.getInstance().doPost(this,
                new String[]{"MallSeckill", "get_seckill_list"}, params, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // The refresh state ends before parsing, so the spinner stops for success,
                        // empty and error responses alike.
                        pull_refresh_list.onRefreshComplete();
                        if (JsonUtil.getInstance().isSuccess(response)) {
                            BaseResponse<ModelSeckill> result = JsonUtil.getInstance().getDataObject(response, ModelSeckill.class);

                            if (result.getData() != null) {
                                seckill = result.getData();
                                // A non-empty page hides the empty layout and either replaces the
                                // list on page 1 or appends to it. For example, page 1 with 8
                                // entries clears the list, adds 8 and moves mPage to 2, so the
                                // next pull-up asks for page 2.
                                if (!NullUtil.isListEmpty(seckill.getSeckill_unbegin())) {
                                    empty_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                    if (mPage == 1) {
                                        seckillList.clear();
                                    }
                                    mPage++;
                                    for (SeckillBeginBean bean :
                                            seckill.getSeckill_unbegin()) {
                                        // Each entry is flagged not started before it joins the
                                        // shared list; the click handler derives is_edit from this
                                        // flag.
                                        bean.setStarted(false);
                                    }
                                    seckillList.addAll(seckill.getSeckill_unbegin());
                                    mAdapterBegin.notifyDataSetChanged();
                                } else if (mPage == 1) {
                                    empty_layout.setErrorType(EmptyLayout.NODATA);
                                }
                            } else {
                                if (mPage == 1) {
                                    empty_layout.setErrorType(EmptyLayout.NODATA);
                                }
                            }

                        } else
                            ToastUtil.showToastWithImg(ActivityCampaignList.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        // A network failure keeps mPage, so the next pull-up asks for the same
                        // page again.
                        Toast.makeText(ActivityCampaignList.this, "网络走丢了", Toast.LENGTH_SHORT).show();
                        pull_refresh_list.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes onSuccess clear the list when the new first page arrives with rows.
        mPage = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests mPage without changing it; the increment happens only in onSuccess after rows
        // arrive.
        initData();
    }


}
