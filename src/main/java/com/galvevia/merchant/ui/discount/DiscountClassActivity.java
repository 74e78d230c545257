/*
 * Shows a two-pane category browser: a left list of first-level categories and a right list of the
 * second-level entries under the selected one. onCreate attaches the adapters, starts a single
 * POST request carrying the app's token and secret, and sets click handlers for back, search and
 * cart navigation. When the response reports success, its category list fills the left pane and
 * the first category's children fill the right pane. Tapping a left row replaces the right pane
 * with that row's children. A loading dialog is shown before the request and hidden in both the
 * success and the failure callbacks.
 */
package com.galvevia.merchant.ui.discount;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.PurchaseFirstClassification;
import com.galvevia.merchant.entity.PurchaseTwoClassification;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.ui.discount.fenlei.HomeAdapter;
import com.galvevia.merchant.ui.discount.fenlei.MenuAdapter;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountClassActivity extends BaseActivity {

    /**
     * These views are never assigned in this class. initView and initListener dereference them, so
     * they must be bound before onCreate calls those methods.
     */
    ListView lv_menu, lv_home;
    ImageView img_back, img_shopping_cart;
    TextView tv_seach;
    private MenuAdapter menuAdapter;
    private HomeAdapter homeAdapter;
    private List<Integer> showTitle;
    private int currentItem;

    /**
     * Starts empty and is replaced wholesale by the response data. The menu click handler indexes
     * into it by row position, so its order must match menuList.
     */
    private List<PurchaseFirstClassification> purchaseFirstClassificationList = new ArrayList<>();
    /**
     * These are the list objects handed to the adapters in initView. getData fills them in place
     * and then notifies the adapters.
     */
    private List<PurchaseFirstClassification> menuList = new ArrayList<>();
    private List<PurchaseTwoClassification> homeList = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_discount_class;
    }

    @Override
    protected ImmersionBar initStateBar() {
        return ImmersionBar.with(this);
    }

    @Override
    protected void updateUI(int connect_state) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView attaches the adapters before getData starts the request, so the success
        // callback can notify adapters that already exist.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        img_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        tv_seach.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(DiscountClassActivity.this, SearchProductActivity.class));
            }
        });

        img_shopping_cart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(DiscountClassActivity.this, ComeOrderActivity.class));
            }
        });

        lv_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void initData() {

        getData();

    }

    private void initView() {
        menuAdapter = new MenuAdapter(this, menuList);
        lv_menu.setAdapter(menuAdapter);
        homeAdapter = new HomeAdapter(this, homeList);
        lv_home.setAdapter(homeAdapter);

        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes purchaseFirstClassificationList directly. This works because
                // menuList holds the same entries in the same order. For example, tapping the
                // third row shows the children of the third category from the response. Before any
                // data arrives, the menu is empty, so this cannot fire.
                menuAdapter.setSelectItem(position);
                menuAdapter.notifyDataSetInvalidated();

                homeAdapter.setData(purchaseFirstClassificationList.get(position).getChildren());
            }
        });
    }

    private void getData() {
        // Both callbacks hide this dialog again, so it closes on success and on network failure
        // alike.
        toggleLoadDialog("show");

        Map<String, String> map = new HashMap<>();
        // The token and secret stored in MyApplication are the only form parameters of the
        // request.
        map.put("oauth_token", MyApplication.getInstance().getToken());
        map.put("oauth_token_secret", MyApplication.getInstance().getSecret());
        String url = "https://api.example/api/v5.marketCategory/index";
        OKhttpUtils.getInstance().doPost(this, url, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                Log.d("TAG", "response.TOSTRING = " + response.toString());
                try {
                    // Only status 1 counts as success. Any other or missing status falls to the
                    // msg branch, and if msg is also absent, nothing is shown. For example,
                    // {"status":0,"msg":"x"} toasts x and leaves both lists empty.
                    if (response.has("status") && response.getInt("status") == 1) {
                        // 解析数据
                        BaseResponse<List<PurchaseFirstClassification>> baseResponse = JsonUtil.getInstance().getDataArray(response, PurchaseFirstClassification.class);
                        purchaseFirstClassificationList = baseResponse.getData();
                        // The right pane starts with the first category's children. An empty data
                        // list skips this and leaves the pane empty, instead of failing on get(0).
                        if (purchaseFirstClassificationList.size() > 0){
                            homeList.addAll(purchaseFirstClassificationList.get(0).getChildren());
                        }
                        // Copies the entries in response order so that left-pane positions line up
                        // with purchaseFirstClassificationList.
                        for (int i = 0; i < purchaseFirstClassificationList.size(); i++) {
                            menuList.add(purchaseFirstClassificationList.get(i));
                        }
                        menuAdapter.notifyDataSetChanged();
                        homeAdapter.notifyDataSetChanged();
                    } else if (response.has("msg")) {
                        ToastUtil.showToastWithImg(DiscountClassActivity.this, response.getString("msg"), 30);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToastWithImg(DiscountClassActivity.this, "获取失败", 30);
                }

            }

            @Override
            public void onFailure(int statusCode, String responseString) {
                toggleLoadDialog("hidden");
                ToastUtil.showToastWithImg(DiscountClassActivity.this, "网络错误", 30);
            }
        });

    }
}
