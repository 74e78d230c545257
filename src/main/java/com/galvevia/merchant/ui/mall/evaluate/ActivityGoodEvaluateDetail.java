/*
 * Shows one goods evaluation: a header with the goods image, name, spec, price and star score,
 * followed by a list holding the main evaluation and its follow-up entries. The screen loads by
 * posting MallEvaluate/evaluate1Info with the evaluate_id taken from the launching intent, then
 * passes the result to bindData. It reloads on pull-down and on an "update_evaluate_detail"
 * broadcast. bindData also chooses whether tv_reply appears and what it says, based on whether the
 * logged-in user is the buyer or the seller. That button opens ActivityGoodEvaluateReply.
 */
package com.galvevia.merchant.ui.mall.evaluate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterGoodEvaluateDetail;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.GoodsListBean;
import com.galvevia.merchant.entity.ModelGoodEvaluate;
import com.galvevia.merchant.entity.ModelGoodEvaluateList;
import com.galvevia.merchant.entity.UserInfoBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

public class ActivityGoodEvaluateDetail extends ThinksnsAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,View.OnClickListener{
    /**
     * Read from the intent before setup; it stays 0 when the extra is missing.
     */
    private int evaluate_id;
    private PullToRefreshListView pullRefresh;
    private ListView mListView;
    private AdapterGoodEvaluateDetail mAdapter;
    /**
     * Reused across loads; bindData clears it and refills it with the main entry first and the
     * follow-ups after.
     */
    private List<ModelGoodEvaluate> list = new ArrayList<>();
    private BroadcastReceiver mBroadcastReceiver;
    private View head_good_evaluate_detail;
    private TextView tv_reply;
    private LinearLayout ll_parent;
    /**
     * Null until the first successful load, which keeps tv_reply clicks inert until data arrives.
     */
    private ModelGoodEvaluate mModelGoodEvaluate;
    private com.facebook.drawee.view.SimpleDraweeView iv_good_image;
    private TextView tv_good_name,tv_good_spec,tv_good_price;
    private RatingBar rate_ratingBar;
    private ModelGoodEvaluateList evaluateDetail;

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so evaluate_id is already set while the base class builds
        // the screen.
        initIntent();
        super.onCreate(savedInstanceState);
        initView();
        initData(true);
        initReceiver();
        initListener();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if(intent!=null){
            evaluate_id = intent.getIntExtra("evaluate_id",0);
        }
    }

    private void initView() {
        pullRefresh = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        tv_reply = (TextView) findViewById(R.id.tv_reply);
        pullRefresh.setOnRefreshListener(this);
        pullRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView = pullRefresh.getRefreshableView();
        mListView.setDivider(null);
        // Pull-to-refresh ends up allowing only pull from the top; onPullUpToRefresh does nothing.
        pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        head_good_evaluate_detail = getLayoutInflater().inflate(R.layout.head_good_evaluate_detail,null);
        iv_good_image = (com.facebook.drawee.view.SimpleDraweeView) head_good_evaluate_detail.findViewById(R.id.iv_good_image);
        ll_parent = (LinearLayout) head_good_evaluate_detail.findViewById(R.id.ll_parent);
        tv_good_name = (TextView) head_good_evaluate_detail.findViewById(R.id.tv_good_name);
        tv_good_spec = (TextView) head_good_evaluate_detail.findViewById(R.id.tv_good_spec);
        tv_good_price = (TextView) head_good_evaluate_detail.findViewById(R.id.tv_good_price);
        rate_ratingBar = (RatingBar) head_good_evaluate_detail.findViewById(R.id.rate_ratingBar);
        // The header is attached here, before bindData ever calls setAdapter, which keeps header
        // support working on older ListView versions.
        mListView.addHeaderView(head_good_evaluate_detail);

        TextView textView = new TextView(this);
        // A blank 200-pixel footer leaves empty space below the last row.
        textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 200));
        mListView.addFooterView(textView);
    }

    private void initData(boolean showDialog) {
        if(showDialog){
            showDialog(smallDialog);
        }
        Map<String, String> map = new HashMap<>();
        map.put("evaluate_id",evaluate_id+"");
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallEvaluate", "evaluate1Info"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject obj) {
                // Stops the refresh spinner whether the load was started by a pull or not.
                pullRefresh.onRefreshComplete();
                hideDialog(smallDialog);
                if(JsonUtil.getInstance().isSuccess(obj)){
                    BaseResponse<ModelGoodEvaluateList> baseResponse = JsonUtil.getInstance().getDataObject(obj, ModelGoodEvaluateList.class);
                    // bindData runs only on server success; on failure the previous content stays
                    // on screen.
                    evaluateDetail = baseResponse.getData();
                    bindData(evaluateDetail);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                hideDialog(smallDialog);
                // The null check guards the spinner call in case the view was never set up.
                if(pullRefresh!=null){
                    pullRefresh.onRefreshComplete();
                }
            }
        });
    }

    private void initListener() {
        tv_reply.setOnClickListener(this);
        ll_parent.setOnClickListener(this);
    }

    private void initReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any other action is ignored; a matching broadcast reloads quietly, without the
                // loading dialog.
                if(intent.getAction().equals("update_evaluate_detail")){
                    initData(false);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_evaluate_detail");
        // Registered on every onCreate and balanced by unregisterReceiver in onDestroy.
        registerReceiver(mBroadcastReceiver,intentFilter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        initData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_evaluate_detail;
    }

    @Override
    public String getTitleCenter() {
        return "评价详情";
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_reply:
                if(mModelGoodEvaluate!=null){
                    int order_id = mModelGoodEvaluate.getOrder_id();
                    // This local evaluate_id shadows the field and comes from the loaded model,
                    // not from the intent.
                    int evaluate_id = mModelGoodEvaluate.getEvaluate_id();
                    Intent intent = new Intent(this,ActivityGoodEvaluateReply.class);
                    intent.putExtra("order_id",order_id);
                    intent.putExtra("evaluate_id",evaluate_id);
                    startActivity(intent);
                }
                break;
        }
    }

    private void bindData(ModelGoodEvaluateList evaluateDetail) {
        mModelGoodEvaluate = evaluateDetail.getMain_info();
        // Follow-up entries are appended after the main evaluation, which always sits at position
        // 0 of the list.
        List<ModelGoodEvaluate> to_main_info = evaluateDetail.getTo_main_info();
        GoodsListBean goods_info = mModelGoodEvaluate.getGoods_info();
        String goods_img_url = goods_info.getGoods_image_url();
        String goods_name = goods_info.getGoods_name();
        String goods_tag = goods_info.getGoods_tag();
        String goods_price = goods_info.getGoods_price();
        int eval_scores = mModelGoodEvaluate.getEval_scores();
        FrescoUtils.getInstance().setImageUri(iv_good_image,goods_img_url,R.drawable.default_galvevia);

        tv_good_name.setText(goods_name);
        // With an empty tag the spec view keeps whatever text it already had.
        if(!NullUtil.isStringEmpty(goods_tag)){
            tv_good_spec.setText("规格：" + goods_tag);
        }
        tv_good_price.setText("¥" + goods_price);
        rate_ratingBar.setRating(eval_scores);

        list.clear();
        list.add(mModelGoodEvaluate);
        list.addAll(to_main_info);
        // A new adapter is built on each load, so a refresh replaces all rows instead of appending
        // to them.
        mAdapter = new AdapterGoodEvaluateDetail(this, list);
        mListView.setAdapter(mAdapter);

        //是否显示回复按钮
        UserInfoBean user_info = mModelGoodEvaluate.getUser_info();
        int seller_uid = mModelGoodEvaluate.getStore_info().getUid();
        // login_uid is fetched only when user_info exists. With no buyer info both stay 0, the
        // buyer_uid check below is skipped, and tv_reply keeps its previous visibility.
        int buyer_uid = 0,login_uid = 0;
        if(user_info!=null){
            buyer_uid = user_info.getUid();
            login_uid = MyApplication.getInstance().getUid();
        }
        int buyer_to = mModelGoodEvaluate.getBuyer_to();
        int seller_to = mModelGoodEvaluate.getSeller_to();
        if(buyer_uid!=0){
            // Example: with buyer 5, login 5 and buyer_to 1, "append comment" is shown. With buyer
            // 5, login 9 and seller 9, it depends on seller_to being 1. Any other user gets no
            // button.
            if(buyer_uid==login_uid){
                if(buyer_to==1){
                    tv_reply.setText("追加评论");
                    tv_reply.setVisibility(View.VISIBLE);
                }else{
                    tv_reply.setVisibility(View.GONE);
                }
            }else if(login_uid==seller_uid){
                if(seller_to==1){
                    tv_reply.setText("回复");
                    tv_reply.setVisibility(View.VISIBLE);
                }else{
                    tv_reply.setVisibility(View.GONE);
                }
            }else{
                tv_reply.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initReceiver.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
