/*
 * Shows a store's purchase-fund screen: a record list with two modes, a balance figure and an
 * optional banner carousel. onCreate wires the views and adapters. Every load goes through
 * getDataList, whether from onResume, a pull to refresh or a tab change. getDataList fetches the
 * records for the current mode and, on a successful response, chains into getDataStatus for the
 * balance and banner slides. The mode lives in the type field and is pushed to the adapter before
 * each tab reload. The loading dialog and refresh indicator are cleared only where that chain
 * ends: in either getDataStatus callback, or in the list request's failure handler.
 */
package com.galvevia.merchant.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.PurchaseGoldAdapter;
import com.galvevia.merchant.adapter.RollPagerAdapterReceipt;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.dialog.PurchaseGoldDescriptionDialog;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.ModelAds;
import com.galvevia.merchant.entity.PurchaseRecording;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.ui.basic.MainActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.MySwipeRefreshLayout;
import com.galvevia.merchant.view.RoundRectLayout;
import com.galvevia.merchant.view.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseGoldActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ib_arrow)
    ImageView ib_arrow;
    @BindView(R.id.layout_come)
    LinearLayout layout_come;
    @BindView(R.id.tv_come)
    TextView tv_come;
    @BindView(R.id.tv_come_bellow)
    TextView tv_come_bellow;
    @BindView(R.id.layout_userd)
    LinearLayout layout_userd;
    @BindView(R.id.tv_userd)
    TextView tv_userd;
    @BindView(R.id.tv_userd_bellow)
    TextView tv_userd_bellow;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    MySwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_purchase_gold_number)
    TextView tv_purchase_gold_number;
    @BindView(R.id.img_show)
    ImageView img_show;
    @BindView(R.id.tv_to_use)
    TextView tv_to_use;
    @BindView(R.id.rollPagerView)
    RollPagerView rollPagerView;
    @BindView(R.id.roundRectLayout)
    RoundRectLayout roundRectLayout;

    /**
     * Built over purchaseRecording; getDataList refills that same list in place and then calls
     * notifyDataSetChanged.
     */
    private PurchaseGoldAdapter purchaseGoldAdapter;
    /**
     * Only 0 and 1 are ever assigned. It picks the request path in getDataList and is passed to
     * the adapter through setType.
     */
    private int type = 0;//0来的采购金  1使用采购金
    private List<PurchaseRecording> purchaseRecording = new ArrayList<>();
    /**
     * Replaced by a new list in getDataStatus whenever slides arrive, and then handed to
     * rollPagerAdapterStore.setData.
     */
    private List<ModelAds> images = new ArrayList<>();//ViewPager数据
    private RollPagerAdapterReceipt rollPagerAdapterStore;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_purchase_gold;
    }

    /**
     * Left empty: nothing on this screen reacts to the what code.
     */
    @Override
    protected void updateUI(int what) {

    }

    /**
     * The tab handlers set up in initListener call purchaseGoldAdapter, which initData creates, so
     * initData must run first. The first fetch is made in onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title.setText("我的采购金");
    }


    /**
     * Starts the carousel adapter on the empty images list; getDataStatus fills it later.
     */
    private void initData() {
        refreshLayout.setHeaderView(CreateHeadView());
        purchaseGoldAdapter = new PurchaseGoldAdapter(PurchaseGoldActivity.this, purchaseRecording);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PurchaseGoldActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        purchaseGoldAdapter.addEmptyView(R.layout.layout_empty_page);
        recyclerView.setAdapter(purchaseGoldAdapter);

        rollPagerAdapterStore = new RollPagerAdapterReceipt(PurchaseGoldActivity.this, rollPagerView, images);
        rollPagerView.setAdapter(rollPagerAdapterStore);
        rollPagerView.setAnimationDurtion(500);
        rollPagerView.setRefreshLayout(refreshLayout);
    }


    private void initListener() {
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(new MySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh passes false, so no loading dialog appears. The pull indicator
                // itself is stopped in getDataStatus or in onFailure.
                getDataList(type, false);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        layout_come.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when switching from the other mode, so tapping the selected tab
                // neither reloads nor restyles. For example, with type 1, a tap here sets type 0
                // and tells the adapter. It then reloads the incoming records with the dialog and
                // moves the underline and main colour to this tab.
                if (type != 0) {
                    type = 0;
                    purchaseGoldAdapter.setType(type);
                    getDataList(type, true);
                    tv_come_bellow.setVisibility(View.VISIBLE);
                    tv_userd_bellow.setVisibility(View.INVISIBLE);
                    tv_come.setTextColor(getResources().getColor(R.color.colorMain));
                    tv_userd.setTextColor(getResources().getColor(R.color.text_666));

                }
            }
        });
        layout_userd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the incoming tab: switches to mode 1 and reloads the usage records.
                if (type != 1) {
                    type = 1;
                    purchaseGoldAdapter.setType(type);
                    getDataList(type, true);
                    tv_userd_bellow.setVisibility(View.VISIBLE);
                    tv_come_bellow.setVisibility(View.INVISIBLE);
                    tv_userd.setTextColor(getResources().getColor(R.color.colorMain));
                    tv_come.setTextColor(getResources().getColor(R.color.text_666));

                }
            }
        });
        img_show.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                PurchaseGoldDescriptionDialog purchaseGoldDescriptionDialog = new PurchaseGoldDescriptionDialog(PurchaseGoldActivity.this);
                purchaseGoldDescriptionDialog.show();
            }
        });
        tv_to_use.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // A missing user auth is treated like a non-clerk identity: both open MainActivity
                // with the extra to set to 2. Only an identity equal to clerk gets the denial
                // toast.
                if (MyApplication.getInstance().getUserAuth() == null
                        || !"clerk".equals(MyApplication.getInstance().getUserAuth().getIdentity())) {
                    Intent intent = new Intent(PurchaseGoldActivity.this, MainActivity.class);
                    intent.putExtra("to", 2);
                    startActivity(intent);
                } else {
                    ToastUtil.showToastWithImg(PurchaseGoldActivity.this, "暂无该权限", 20);
                }
            }
        });

    }


    //获取采购金收入/使用记录
    private void getDataList(int type, boolean isLoading) {
        // The type parameter shadows the field, and each caller passes the field. isLoading is
        // true for onResume and tab changes and false for a pull refresh.
        if (isLoading) {
            //加载loading状态
            toggleLoadDialog("show");
        }
        Map<String, String> params = new HashMap<>();
        // Posts an empty parameter map, to the incoming-records path when type is 0 and to the
        // usage-records path otherwise.
        OKhttpUtils.getInstance().doPost(PurchaseGoldActivity.this, "https://api.shop.example/api" + (type == 0 ? "/v5.StorePurchasefund/getRecordsForIn" : "/v5.StorePurchasefund/getRecordsForUse"), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // getDataStatus starts before the list is parsed. The balance and banners
                // therefore refresh, and the dialog and indicator get cleared, even when this
                // response carries an error status or fails to parse.
                getDataStatus();
                Log.d("TAG", "response.TOSTRING = " + response.toString());
                try {
                    // A missing status or any value other than 1 falls to the else branch. If that
                    // response also lacks msg, nothing is shown and the list keeps its old rows.
                    if (response.has("status") && response.getInt("status") == 1) {
                        BaseResponse<List<PurchaseRecording>> baseRes = JsonUtil.getInstance().getDataArray(response, PurchaseRecording.class);
                        // Clearing and refilling in place keeps the same list object the adapter
                        // was built over.
                        purchaseRecording.clear();
                        purchaseRecording.addAll(baseRes.getData());
                        purchaseGoldAdapter.notifyDataSetChanged();
                    } else {
                        if (response.has("msg")) {
                            ToastUtil.showToastWithImg(PurchaseGoldActivity.this, response.getString("msg"), 30);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body shows a generic failure toast and leaves the current rows
                    // as they were.
                    ToastUtil.showToastWithImg(PurchaseGoldActivity.this, "获取失败", 30);
                }
            }

            @Override
            public void onFailure(int responseCode, String response) {
                // The network failure of the list request never reaches getDataStatus, so the
                // dialog and the pull indicator are cleared here.
                toggleLoadDialog("hidden");
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                ToastUtil.showToastWithImg(PurchaseGoldActivity.this, "网络错误", 30);
            }
        });
    }


    //获取采购金金额和广告位
    private void getDataStatus() {
        // Called only from the list request's success handler, so it runs once for each list
        // response that arrives.
        Map<String, String> params = new HashMap<>();
        OKhttpUtils.getInstance().doPost(PurchaseGoldActivity.this, "https://api.shop.example/api/v5.StorePurchasefund/getStatic", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // Hides the dialog and stops the pull indicator first, so both end even if the
                // body is an error or fails to parse. refreshLayout is null-checked because the
                // callback can arrive after unbind has cleared the bound fields.
                toggleLoadDialog("hidden");
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                Log.d("TAG", "response.TOSTRING = " + response.toString());
                try {
                    // data must be present and not null. purchase_money is shown as the raw string
                    // from the response, and the label is left unchanged when that key is absent.
                    if (response.has("status") && response.getInt("status") == 1
                            && response.has("data") && response.getString("data") != null) {
                        if (tv_purchase_gold_number != null && response.getJSONObject("data").has("purchase_money")) {
                            //我的采购金
                            tv_purchase_gold_number.setText(response.getJSONObject("data").getString("purchase_money"));
                        }
                        List<ModelAds> slides = JsonUtil.getInstance().getDataArrayByName(response.getJSONObject("data"), "slides", ModelAds.class);
                        // A null or empty slides array hides the rounded banner container.
                        // Otherwise each slide is copied into a new ModelAds holding only its
                        // type, data and image URL. The new list replaces images before going to
                        // the carousel adapter.
                        if (!NullUtil.isListEmpty(slides)) {
                            roundRectLayout.setVisibility(View.VISIBLE);
                            images = new ArrayList<>();
                            for (ModelAds modelAds : slides) {
                                images.add(new ModelAds(modelAds.getType(), modelAds.getData(), modelAds.getImage_url()));
                            }
                            rollPagerAdapterStore.setData(images);
                        } else {
                            roundRectLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (response.has("msg")) {
                            ToastUtil.showToastWithImg(PurchaseGoldActivity.this, response.getString("msg"), 30);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToastWithImg(PurchaseGoldActivity.this, "获取失败", 30);
                }
            }

            @Override
            public void onFailure(int responseCode, String response) {
                // Same clean-up as the success path, so a failed status request does not leave the
                // dialog or indicator running.
                toggleLoadDialog("hidden");
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                ToastUtil.showToastWithImg(PurchaseGoldActivity.this, "网络错误", 30);
            }
        });
    }


    //下拉刷新头部
    private View CreateHeadView() {
        // 加载布局
        View headView = LayoutInflater.from(PurchaseGoldActivity.this).inflate(R.layout.layout_head, null);
        // The layout is inflated with no parent, so its root layout parameters are not applied
        // here.
        ImageView imageView = headView.findViewById(R.id.image_view);
        RelativeLayout headContainer = headView.findViewById(R.id.head_container);
        // The header gets a white background. Glide loads icon_head with automatic disk caching
        // and falls back to icon_logo_label if loading fails.
        headContainer.setBackgroundColor(getResources().getColor(com.galvevia.merchant.R.color.white));
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(com.galvevia.merchant.R.mipmap.icon_logo_label);
        Glide.with(PurchaseGoldActivity.this).load(R.mipmap.icon_head).apply(options).into(imageView);
        return headView;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the records, balance and banners reload with the
        // loading dialog each time. The mode chosen before leaving is kept.
        getDataList(type, true);
    }
}
