/*
 * Lists the current store's goods page by page through a MallGoods search POST keyed by page,
 * store id and keyword. Pulling down or searching resets to page 1, and pulling up loads the next
 * page. Each non-empty response is appended and moves page forward. A page with fewer than 10
 * items is taken as the last, so only pull-down stays on. The title's right button takes the last
 * checked item and, for type 0, returns it as the result and through mCallBack; any other type
 * opens the auction-goods screen and finishes once that screen returns RESULT_OK.
 */
package com.galvevia.merchant.tencentchatim.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterImSendGoods;
import com.galvevia.merchant.entity.CommonBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.tencentchatim.base.IUIKitCallBack;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.mall.mallauction.ActivityAddAuctionGoods;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.PreferenceUtils;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.EmptyLayout;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发送商品
 */
public class ActivityImSendGoods extends ThinksnsAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, TextView.OnEditorActionListener {
    /**
     * Page to request next; a successful non-empty load of page 1 clears the list first.
     */
    private int page = 1;
    private PullToRefreshListView tv_pull_refresh_list;
    private ListView mListView;
    private AdapterImSendGoods adapter;
    private List<CommonBean> datas = new ArrayList<>();
    /**
     * Search term sent with every request; empty until the user runs a search.
     */
    private String keyword = "";
    private EditText et_search;
    private int store_id = 0;
    private EmptyLayout mEmptyLayout;
    /**
     * Static and public, so it is shared by all instances; it is called only in the type-0 flow,
     * with the same intent given to setResult, and only when it is non-null.
     */
    public static IUIKitCallBack mCallBack;
    private int type;  //0:im发送商品；其他：添加拍品商品

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_send_goods;
    }

    @Override
    public String getTitleCenter() {
        return "店铺商品";
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, "发送");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are read before initData, which uses store_id in the request and type for
        // the title button.
        type = getIntent().getIntExtra("type", 0);
        store_id = PreferenceUtils.getInt("my_store_id", 0);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        // The blocking dialog stays up until the first request reports success or failure, and
        // both callbacks hide it.
        smallDialog.setCanceledOnTouchOutside(false);
        showDialog(smallDialog);
        et_search = findViewById(R.id.et_search);
        tv_pull_refresh_list = findViewById(R.id.pull_refresh_list);
        mListView = tv_pull_refresh_list.getRefreshableView();
        mListView.setDivider(getResources().getDrawable(R.drawable.divider_margin_12));
        mListView.setDividerHeight(1);
        adapter = new AdapterImSendGoods(this, datas);
        mListView.setAdapter(adapter);
        mEmptyLayout = findViewById(R.id.error_layout);
        mEmptyLayout.setErrorType(4); // 隐藏空布局
        mEmptyLayout.setErrorImag(R.drawable.img_no_goods);
        mEmptyLayout.setNoDataContent("很抱歉，未找到相关商品~");
    }

    private void initListener() {
        tv_pull_refresh_list.setOnRefreshListener(this);
        et_search.setOnEditorActionListener(this);
    }

    private void initData() {
        // Runs on every load, so the right button reads "确定" in every mode except IM sending.
        if (type != 0) {
            ((TextView) getCustomTitle().getRight()).setText("确定");
        }

        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("store_id", store_id + "");
        map.put("keyword", keyword);
        // The request takes the page, store and keyword values at call time, so callers set page
        // and keyword before calling.
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallGoods", "search"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                // The null check guards against a callback that arrives after the views are gone.
                if (tv_pull_refresh_list != null) {
                    tv_pull_refresh_list.onRefreshComplete();
                }

                if (JsonUtil.getInstance().isSuccess(response)) {
                    List<CommonBean> responseData = (List<CommonBean>) JsonUtil.getInstance().getDataArray(response, CommonBean.class).getData();
                    if (responseData != null && responseData.size() > 0) {
                        // Clearing only on page 1 makes a refresh or a new search replace the
                        // list, while later pages append.
                        if (page == 1) {
                            datas.clear();
                        }

                        // The size sets the load mode: 7 items on a page means no more pages, so
                        // only pull-down is allowed; 10 items sets BOTH so pull-up can fetch the
                        // next page.
                        if (responseData.size() < 10) {
                            adapter.hideNoDataYes();
                        } else {
                            adapter.hideNoDataNo();
                        }

                        datas.addAll(responseData);
                        adapter.notifyDataSetChanged();
                        // The page advances only after data arrives, so an empty or failed load
                        // retries the same page next time.
                        page++;

                        tv_pull_refresh_list.setMode(responseData.size() < 10 ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);  //显示数据
                        mEmptyLayout.setErrorType(4); // 隐藏空布局
                    } else {
                        // An empty first page clears the list and shows the empty view; an empty
                        // later page keeps the loaded items and only updates the adapter.
                        if (page == 1) {
                            datas.clear();
                            adapter.notifyDataSetChanged();
                            mEmptyLayout.setErrorType(3); // 显示数据为空
                        } else {
                            adapter.hideNoDataYes();
                            adapter.notifyDataSetChanged();
                        }
                        tv_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    // On a server-reported failure, the toast shows the response's message or
                    // falls back to a fixed text.
                    mEmptyLayout.setErrorType(3); // 显示数据为空
                    ToastUtil.showToastWithImg(ActivityImSendGoods.this, JsonUtil.getInstance().getMsgFromResponse(response, "获取商品列表失败"), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A network failure leaves the list and page as they were.
                hideDialog(smallDialog);
                if (tv_pull_refresh_list != null) {
                    tv_pull_refresh_list.onRefreshComplete();
                }
                ToastUtil.showToastWithImg(ActivityImSendGoods.this, "网络错误", 30);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts from page 1 and keeps the current keyword.
        page = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up reuses page, which the last non-empty load already advanced.
        initData();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search key is handled; returning false lets other editor actions take their
        // default behaviour.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            keyword = v.getText().toString().trim();
            // A new keyword restarts paging, so page 1 clears the previous results.
            page = 1;
            initData();
            //隐藏软键盘
            View peekDecorView = getWindow().peekDecorView();
            // The keyboard is hidden through the window token of the decor view, when one exists.
            if (peekDecorView != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
            }

            return true;
        }
        return false;
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datas.size() > 0) {
                    String img = "";
                    String id = "";
                    String name = "";
                    String price = "";
                    int is_sign = 0;
                    // Scans every item: is_sign counts the checked ones, and each checked item
                    // overwrites the fields, so the last checked item wins. For example, with
                    // items 2 and 5 checked, is_sign is 2 and the fields come from item 5.
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isSign_check()) {
                            is_sign++;
                            id = datas.get(i).getGoods_commonid();
                            img = datas.get(i).getGoods_image();
                            name = datas.get(i).getGoods_name();
                            price = datas.get(i).getGoods_price_min_format();
                        }
                    }

                    if (is_sign > 0) {
                        // Type 0 hands the item back both as the activity result and through the
                        // static callback, then closes.
                        if (type == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("goods_id", id);
                            intent.putExtra("img", img);
                            intent.putExtra("title", name);
                            intent.putExtra("price", price);
                            setResult(RESULT_OK, intent);

                            if (mCallBack != null) {
                                mCallBack.onSuccess(intent);
                            }
                            finish();
                        } else {
                            Intent intent = new Intent(ActivityImSendGoods.this, ActivityAddAuctionGoods.class);
                            // The goods id is parsed with Integer.valueOf, so it has to be a
                            // decimal integer string.
                            intent.putExtra("common_id", Integer.valueOf(id));
                            startActivityForResult(intent, 666);
                        }
                    } else {
                        ToastUtil.showToastWithImg(ActivityImSendGoods.this, "您还没有选择任何商品", 20);
                    }
                } else {
                    // An empty list gives the same prompt as a list with nothing checked.
                    ToastUtil.showToastWithImg(ActivityImSendGoods.this, "您还没有选择任何商品", 20);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child that returns RESULT_OK, such as the
        // auction-goods screen started with 666, also closes this screen.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
