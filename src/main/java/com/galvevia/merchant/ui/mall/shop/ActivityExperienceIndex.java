/*
 * Shows a store's experience index: a header with the current index value and its good-shop
 * status, followed by a paged log of index entries. Each request posts max_id to
 * MallStore/getStoreIndex. A max_id of 0 asks for the start of the log; otherwise it is the id of
 * the last loaded entry, so pull-up continues from there. Every successful reply refreshes the
 * header through infHeadData and appends entries to index_log, which the adapter shares. onCreate
 * must call initView before initListener and initData, because both use views created there.
 */
package com.galvevia.merchant.ui.mall.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterExperienceIndex;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.IndexLogBean;
import com.galvevia.merchant.entity.ModelShopIndex;
import com.galvevia.merchant.js.WebViewActivity;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.TimeHelper;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

public class ActivityExperienceIndex extends ThinksnsAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView tv_pull_refresh_list;
    private ListView mListView;
    private AdapterExperienceIndex adapter;
    private View view ,headerView,footview_no_data;
    private RelativeLayout parentView;
    private TextView tv_question,tv_score,tv_time;
    private ImageView iv_tips,iv_is_good;
    private List<IndexLogBean> index_log = new ArrayList<>();
    /**
     * The paging cursor. 0 means start over; any other value is the id of the last entry in
     * index_log, updated after each non-empty reply.
     */
    private int max_id = 0;


    @Override
    protected CustomTitle setCustomTitle() {
        // The right-hand 规则 text opens the rules page through getRightListener.
        return new LeftAndRightTitle(ActivityExperienceIndex.this, R.drawable.img_back, "规则");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist first: initListener attaches to them and the reply handler in initData
        // writes into them.
        initView();
        initListener();
        initData();
    }


    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rules page in the in-app web view, passing the page title as an extra.
                Intent intent = new Intent(ActivityExperienceIndex.this, WebViewActivity.class);
                intent.putExtra("title", "店铺体验指数规则说明");
                intent.putExtra("url", "https://shop.example/index.php?app=wap&mod=RuleCenter&act=detail&id=119");
                startActivity(intent);
            }
        };
    }

    private void initListener() {
        tv_pull_refresh_list.setOnRefreshListener(this);
        tv_pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        tv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question label toggles the tips image, and tapping the image itself hides it
                // again.
                iv_tips.setVisibility(iv_tips.getVisibility()==View.VISIBLE? View.GONE:View.VISIBLE );
            }
        });

        iv_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_tips.setVisibility(View.GONE);
            }
        });
    }

    private ModelShopIndex modelShopIndex;
    /**
     * The caller checks that modelShopIndex and its store_data are non-null before calling this.
     * When is_good is 1, the header shows the expiry time without seconds followed by 到期, plus the
     * colored badge. Any other value shows 未认证 and the gray badge.
     */
    public void infHeadData(){
        tv_score.setText(modelShopIndex.getStore_data().getIndex_value()+"");
        if (modelShopIndex.getStore_data().getIs_good()==1){
            // If formatting the expiry time throws, the badge update after it in the same try
            // block is also skipped.
            try {
                tv_time.setText(TimeHelper.getTimeNoSecond( modelShopIndex.getStore_data().getGood_expire_time())+"到期");
                iv_is_good.setImageResource(R.drawable.ic_longdian_good_shop);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            tv_time.setText("未认证");
            iv_is_good.setImageResource(R.drawable.ic_longdian_good_shop_gray);

        }
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("max_id", max_id+"");
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallStore", "getStoreIndex"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // The pull header is closed on every reply, before the result is checked.
                if (tv_pull_refresh_list!=null) tv_pull_refresh_list.onRefreshComplete();

                if (JsonUtil.getInstance().isSuccess(response)) {
                    BaseResponse baseResponse = JsonUtil.getInstance().getDataObject(response, ModelShopIndex.class);
                    modelShopIndex=(ModelShopIndex) baseResponse.getData();
                    // The header is refreshed on every successful reply, including pull-up pages.
                    if (modelShopIndex!= null && modelShopIndex.getStore_data() != null)
                    {
                        infHeadData();
                    }
                    if (modelShopIndex != null && !NullUtil.isListEmpty(modelShopIndex.getIndex_log())) {
                        // A max_id of 0 marks a fresh load, so the old log is replaced rather than
                        // extended.
                        if (max_id==0 ) index_log.clear();
                        index_log.addAll(modelShopIndex.getIndex_log());
                        adapter.notifyDataSetChanged();
                        // The cursor moves to the id of the last entry in the list. For example,
                        // if the appended entries end with id 57, the next pull-up posts max_id
                        // 57.
                        max_id = index_log.get(index_log.size()-1).getId();
                        tv_pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        if (max_id==0) {
                            // Removing the footer before adding it stops repeated empty refreshes
                            // from stacking copies of the no-data footer.
                            mListView.removeFooterView(footview_no_data);
                            mListView.addFooterView(footview_no_data);
                            index_log.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // With no further entries, only pull-down stays enabled.
                        tv_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }  else {
                    // The server's message is shown, falling back to 请求失败. The list and header are
                    // left unchanged.
                    ToastUtil.showToastWithImg(ActivityExperienceIndex.this, JsonUtil.getInstance().getMsgFromResponse(response, "请求失败"), 20);
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (tv_pull_refresh_list!=null) tv_pull_refresh_list.onRefreshComplete();
                ToastUtil.showToastWithImg(ActivityExperienceIndex.this, "网络请求失败", 30);
            }
        });
    }

    private void initView() {
        tv_pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mListView = tv_pull_refresh_list.getRefreshableView();
        mListView.setDivider(null);
        adapter = new AdapterExperienceIndex(this, index_log);
        mListView.setAdapter(adapter);
        headerView= getLayoutInflater().inflate(R.layout.activity_experience_index_head,null, false);
        tv_question=(TextView) headerView.findViewById(R.id.tv_question);
        iv_tips=(ImageView) headerView.findViewById(R.id.iv_tips);
        tv_score=(TextView) headerView.findViewById(R.id.tv_score);
        tv_time=(TextView) headerView.findViewById(R.id.tv_time);
        iv_is_good =(ImageView) headerView.findViewById(R.id.iv_is_good);
        // The inflated header carries the score, expiry time, badge, question label and tips image
        // used by infHeadData and initListener.
        mListView.addHeaderView(headerView);

        footview_no_data=getLayoutInflater().inflate(R.layout.activity_experienceindex_foot_nodata,null, false);

        // Adds a 10dp strip in bg_content_color as a list footer. It is added here, so a no-data
        // footer added later appears below it.
        parentView = new RelativeLayout(ActivityExperienceIndex.this);
        view = new View(ActivityExperienceIndex.this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UnitSociax.dip2px(ActivityExperienceIndex.this, 10));
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(getResources().getColor(R.color.bg_content_color));
        parentView.addView(view);
        mListView.addFooterView(parentView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting the cursor makes the reply replace the log and fill the header from the start.
        max_id = 0;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Continues from the current max_id, the id of the last loaded entry.
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_experience_index;
    }

    @Override
    public String getTitleCenter() {
        return "店铺体验指数";
    }
}
