/*
 * Shows a paged, sortable and filterable product search list, opened either from a text search or
 * from a category. One shared parameter map, mParams, holds the whole query: the start-up code
 * seeds it, and later the sort tabs, filter drawer, search box, pull-to-refresh and load-more each
 * change some keys and call getData again with the same map. getData posts the map and writes the
 * result into the adapter's list. On page 1 the result replaces the list; on later pages it is
 * appended. The page field must stay in step with the "page" key, because the response handler
 * reads the field to pick between replacing and appending.
 */
package com.galvevia.merchant.ui.discount;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.purchase.ProductListAdapter;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.Product;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.KeyboardUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.SDKUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;

/**
 * Activity that owns the search query state and the views; it serves both as the click listener
 * for the sort tabs and as the listener for the delivery-type radio group.
 */
public class ProductListActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.lv_dis_search_particulars)
    RecyclerView recyclerView;
    @BindView(R.id.search_layout)
    MySwipeRefreshLayout refreshLayout;
    @BindView(R.id.et_seach)
    EditText et_seach;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.layout_comprehensive)
    LinearLayout layout_comprehensive;
    @BindView(R.id.layout_sales_volume)
    LinearLayout layout_sales_volume;
    @BindView(R.id.tv_comprehensive)
    TextView tv_comprehensive;
    @BindView(R.id.tv_sales_volume)
    TextView tv_sales_volume;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.img_price_status)
    ImageView img_price_status;
    @BindView(R.id.tv_choose)
    TextView tv_choose;
    @BindView(R.id.img_choose_status)
    ImageView img_choose_status;
    @BindView(R.id.img_list_status)
    ImageView img_list_status;
    @BindView(R.id.layout_price)
    LinearLayout layout_price;
    @BindView(R.id.layout_choose)
    LinearLayout layout_choose;
    @BindView(R.id.layout_list_status)
    LinearLayout layout_list_status;
    @BindView(R.id.drawer_main)
    DrawerLayout drawer_main;
    @BindView(R.id.left_drawer)
    View left_drawer;
    @BindView(R.id.tv_min_price)
    TextView et_min_price;
    @BindView(R.id.tv_max_price)
    TextView et_max_price;
    @BindView(R.id.et_bulk_batch_num)
    TextView et_bulk_batch_num;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_reset)
    TextView tv_reset;
    @BindView(R.id.img_shopping_cart)
    ImageView img_shopping_cart;
    @BindView(R.id.ll_fahuo_type)
    LinearLayout ll_fahuo_type;
    @BindView(R.id.rg_send_product_type)
    RadioGroup rg_send_product_type;
    /**
     * Backing list shared with productListAdapter; getData swaps it for the response list on page
     * 1, so other code must read the field and not keep an older reference.
     */
    private List<Product> mList;
    private ProductListAdapter productListAdapter;
    /**
     * Built from the current user id, so each user gets a separate search-history entry in the
     * "input" preferences file.
     */
    public String KEY_SEARCH_HISTORY_KEYWORD = "" + MyApplication.getInstance().getUid() ;//搜索历史保存信息的key,作为sharedPreferences的key
    private SharedPreferences mPref;
    /**
     * Holds the last price order the price tab applied; each tap flips it and writes the matching
     * search_order.
     */
    private int priceSort = 0;//筛选价格 默认值 0  //1 降序  //2 升序
    /**
     * Drives both the column count of the layout manager and the item type set on every Product,
     * so grid and list rows stay consistent.
     */
    private int listShow = 1;//1 两列网格 //0 单列列表
    /**
     * Negative values mark a text search: -1 is a plain search and -2 is a search limited to one
     * store. Any other value is a category id.
     */
    private int classId = -1;

    private int market_store_id;
    private String searchString = "";
    /**
     * Current result page; reset to 1 for every new query and raised by load-more.
     */
    private int page = 1;
    /**
     * Request parameters kept across requests, so a filter key stays in force until some code
     * removes it.
     */
    private Map<String, String> mParams = new HashMap<>();

    /**
     * Separator between saved history keywords; split treats it as a regex, which here matches the
     * three characters literally.
     */
    private String Spacer = "%-@";//间隔符

    /**
     * Set by the radio group and only copied into search_supply when the filter drawer's OK button
     * is pressed.
     */
    private int sendProductType = 0;//发货地类型   0 不限 1 本地直发  2 品牌直发

    /**
     * Makes the loading dialog appear on the first request only; later requests rely on the
     * refresh spinner.
     */
    private boolean loadDialogShown = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_product_list;
    }

    @Override
    protected void updateUI(int flag) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView already calls getData, and the response handler uses
        // productListAdapter, which initData creates right after.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }


    @Override
    protected ImmersionBar initStateBar() {
        return ImmersionBar.with(this);
    }

    private void initView() {
        mPref = getSharedPreferences("input", Activity.MODE_PRIVATE);

        // The category id arrives as a string extra and is parsed here; it decides which of the
        // two query set-ups below runs.
        classId = Integer.parseInt(getIntent().getStringExtra("classId"));
        market_store_id = getIntent().getIntExtra("market_store_id", 0);
        if (classId == -1 || classId == -2) {
            //文字搜索进入
            searchString = getIntent().getStringExtra("search");
            et_seach.setText(searchString);

            // Puts the cursor after the pre-filled search text.
            et_seach.setSelection(et_seach.length());

            mParams.put("search_type", "default");
            mParams.put("search_title", searchString);
            mParams.put("page", page + "");

            // A store-scoped search adds the store id and hides the delivery-type filter row.
            if (classId == -2) {
                mParams.put("market_store_id", "" + market_store_id);
                ll_fahuo_type.setVisibility(View.GONE);
            }
            getData(mParams);

        } else {
            //分类搜索进入
            String type = getIntent().getStringExtra("type");
            mParams.put("search_type", "default");
            // The extra "type" supplies the parameter name under which the category id is sent,
            // for example type "cate_id" with classId 12 gives cate_id=12.
            mParams.put(type, classId + "");
            mParams.put("page", page + "");
            getData(mParams);
        }
    }

    private void initData() {


        final ViewGroup.LayoutParams params = left_drawer.getLayoutParams();
        ViewTreeObserver viewTreeObserver = drawer_main.getViewTreeObserver();
        // Sizing the side drawer needs the DrawerLayout's real size, which is only known after the
        // first layout pass.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the resize runs once and does not start
                // again on each later layout.
                drawer_main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //获取抽屉布局的高度
                int drawerheight = drawer_main.getHeight();
                //得到宽度
                int drawerWidth = drawer_main.getWidth();
                // The drawer gets three quarters of the screen width and its full height, for
                // example a 1080 px wide layout gives an 810 px drawer.
                drawerWidth = 3 * drawerWidth / 4;
                //根据抽屉布局大小重新设置侧边栏
                params.width = drawerWidth;
                params.height = drawerheight;
                left_drawer.setLayoutParams(params);
            }
        });

        // Starts with a two-column grid, matching the default listShow of 1.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mList = new ArrayList<>();
        productListAdapter = new ProductListAdapter(this, mList);
        productListAdapter.setType(1);

        // The empty view is shown by the adapter whenever the list holds no items, for example
        // after a search with no matches.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_page, null);
        ImageView imgEmpty = emptyView.findViewById(R.id.img_empty);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        imgEmpty.setImageResource(R.mipmap.icon_search_product_empty);
        tvEmpty.setText("没有相关商品哦〜");
        productListAdapter.setEmptyView(emptyView);

        recyclerView.setAdapter(productListAdapter);
    }

    private void initListener() {
        // Load-more asks for the next page with the current filters; if the request fails, getData
        // moves page back down.
        productListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                mParams.put("page", page + "");
                getData(mParams);
            }
        });

        //下拉刷新和上滑加载更多
        refreshLayout.setHeaderView(CreateHeadView());
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(new MySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 with every filter and sort still in mParams.
                page = 1;
                mParams.put("page", page + "");
                getData(mParams);
            }
        });

        // Clearing before the listener is attached leaves no radio checked and sendProductType at
        // 0 without firing a callback.
        rg_send_product_type.clearCheck();
        rg_send_product_type.setOnCheckedChangeListener(this);

        img_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        img_shopping_cart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Records which page the shopping-cart tap came from before opening the cart
                // screen.
                SDKUtil.UMengSingleProperty(ProductListActivity.this, "mall_shoppinglist_x", "搜索结果页");
                startActivity(new Intent(ProductListActivity.this, ComeOrderActivity.class));
            }
        });

        tv_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                //先判断 最小值是否大于最大值
                if (!et_min_price.getText().toString().isEmpty() && !et_max_price.getText().toString().isEmpty()
                        && Integer.parseInt(et_min_price.getText().toString()) > Integer.parseInt(et_max_price.getText().toString())) {
                    // Shown when both prices are filled and the minimum is larger, for example min
                    // 50 and max 20; nothing is sent and the drawer stays open.
                    ToastUtil.showToastWithImg(ProductListActivity.this, "填写最低价不得高于最高价", 20);
                    return;
                }
                //搜索价格区间
                page = 1;
                mParams.put("page", page + "");

                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }

                // Type 1 and 2 map to search_supply values "1" and "2"; type 0, meaning no limit,
                // removes the key so an earlier choice does not carry over.
                if (sendProductType == 1) {
                    mParams.put("search_supply", "1");
                } else if (sendProductType == 2) {
                    mParams.put("search_supply", "2");
                } else {
                    mParams.remove("search_supply");
                }

                // Each empty field removes its key, because mParams still holds the values from an
                // earlier filter.
                if (et_min_price.getText().toString().isEmpty()) {
                    mParams.remove("search_price_from");
                } else {
                    mParams.put("search_price_from", et_min_price.getText().toString());
                }
                if (et_max_price.getText().toString().isEmpty()) {
                    mParams.remove("search_price_to");
                } else {
                    mParams.put("search_price_to", et_max_price.getText().toString());
                }

                if (et_bulk_batch_num.getText().toString().isEmpty()) {
                    mParams.remove("search_quantity");
                } else {
                    mParams.put("search_quantity", et_bulk_batch_num.getText().toString());
                }

                // The spinner started above is stopped by getData's response handlers.
                getData(mParams);
                //关闭抽屉
                drawer_main.closeDrawer(left_drawer);
            }
        });

        // Reset clears the drawer fields and filter keys but sends no request, so the results
        // already shown stay until the next query.
        tv_reset.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                et_max_price.setText("");
                et_min_price.setText("");
                et_bulk_batch_num.setText("");

                // clearCheck reports -1 to onCheckedChanged, which leaves sendProductType
                // unchanged, so it is set to 0 explicitly.
                rg_send_product_type.clearCheck();
                sendProductType = 0;

                mParams.remove("search_supply");
                mParams.remove("search_price_from");
                mParams.remove("search_price_to");
                mParams.remove("search_quantity");
            }
        });

        layout_comprehensive.setOnClickListener(this);
        layout_sales_volume.setOnClickListener(this);
        layout_price.setOnClickListener(this);
        layout_choose.setOnClickListener(this);

        layout_list_status.setOnClickListener(this);
        // Nothing happens on slide, close or state change; only the opened callback does work.
        drawer_main.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                //设置侧边栏可点击
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        et_seach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action runs with or without a key event. IME_NULL runs only when a
                // key event is attached.
                if (((actionId == EditorInfo.IME_NULL) && event != null)
                        || (actionId == EditorInfo.IME_ACTION_SEARCH)) {


                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(true);
                    }

                    KeyboardUtil.hideSoftKeyboard(ProductListActivity.this);

                    // An empty box removes search_title, so the query returns to the other filters
                    // alone; the empty text is not added to history.
                    if (et_seach.getText().toString().isEmpty()) {
                        //判空
                        page = 1;
                        mParams.remove("search_title");
                        mParams.put("page", page + "");
                        getData(mParams);
                    } else {
                        //将搜索内容存入本地  然后执行搜索结果
                        addHistory(et_seach.getText().toString());

                        page = 1;
                        searchString = et_seach.getText().toString();
                        mParams.put("search_title", et_seach.getText().toString());
                        mParams.put("page", page + "");
                        getData(mParams);
                    }
                }
                // Returning false lets the editor run its default action handling as well.
                return false;
            }
        });

    }

    private void addHistory(String keyWord) {
        String history = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");

        // Arrays.asList returns a fixed-size view, so the list is only read here and a new string
        // is built in its place.
        List<String> collect = Arrays.asList(history.split(Spacer));

        if (collect.contains(keyWord)) {
            return;
        }

        SharedPreferences.Editor editor = mPref.edit();

        if (collect.size() >= 10) {
            //说明此时搜索应该取前10 条
            history = keyWord + Spacer;
            for (int i = 0; i < 9; i++) {
                history += (i == 8) ? collect.get(i) : collect.get(i) + Spacer;
            }
            editor.putString(KEY_SEARCH_HISTORY_KEYWORD, history);
            // commit writes the preferences to disk synchronously before returning.
            editor.commit();
        } else {
            //此时做追加操作
            editor.putString(KEY_SEARCH_HISTORY_KEYWORD, keyWord + Spacer + history);
            editor.commit();
        }
    }

    @Override
    public void onClick(View view) {
        // Each sort tab resets to page 1, changes search_type and colours its own label as the
        // active one.
        Resources resources = getResources();
        switch (view.getId()) {
            case R.id.layout_comprehensive:
                //综合
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }

                page = 1;
                mParams.put("search_type", "default");
                mParams.put("page", page + "");
                getData(mParams);
                // Choosing the "comprehensive" order resets the price arrow icon, but priceSort
                // and search_order are left as they were.
                tv_comprehensive.setTextColor(resources.getColor(R.color.colorMain));
                tv_sales_volume.setTextColor(resources.getColor(R.color.colorTextDeep));
                tv_price.setTextColor(resources.getColor(R.color.colorTextDeep));
                tv_choose.setTextColor(resources.getColor(R.color.colorTextDeep));
                img_price_status.setImageResource(R.mipmap.icon_price_moren);
                productListAdapter.notifyDataSetChanged();
                break;
            case R.id.layout_sales_volume:
                //销量
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }

                page = 1;
                mParams.put("search_type", "sale_num");
                mParams.put("page", page + "");
                getData(mParams);
                tv_sales_volume.setTextColor(resources.getColor(R.color.colorMain));
                tv_comprehensive.setTextColor(resources.getColor(R.color.colorTextDeep));
                tv_price.setTextColor(resources.getColor(R.color.colorTextDeep));
                tv_choose.setTextColor(resources.getColor(R.color.colorTextDeep));
                img_price_status.setImageResource(R.mipmap.icon_price_moren);
                productListAdapter.notifyDataSetChanged();

                break;
            case R.id.layout_price:
                //价格
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }

                page = 1;
                mParams.put("search_type", "price");
                mParams.put("page", page + "");
                tv_price.setTextColor(resources.getColor(R.color.colorMain));
                tv_sales_volume.setTextColor(resources.getColor(R.color.colorTextDeep));
                tv_comprehensive.setTextColor(resources.getColor(R.color.colorTextDeep));
                tv_choose.setTextColor(resources.getColor(R.color.colorTextDeep));

                // The order cycles: from 0 (never tapped) or 1 (desc) it goes to asc and stores 2,
                // and from 2 it goes to desc and stores 1. So taps give asc, desc, asc, and so on.
                if (priceSort == 0) {
                    img_price_status.setImageResource(R.mipmap.icon_price_asc);
                    priceSort = 2;
                    mParams.put("search_order", "asc");
                } else if (priceSort == 1) {
                    img_price_status.setImageResource(R.mipmap.icon_price_asc);
                    priceSort = 2;
                    mParams.put("search_order", "asc");
                } else if (priceSort == 2) {
                    img_price_status.setImageResource(R.mipmap.icon_price_desc);
                    priceSort = 1;
                    mParams.put("search_order", "desc");
                }
                getData(mParams);
                productListAdapter.notifyDataSetChanged();
                break;
            case R.id.layout_choose:
                //筛选
                if (drawer_main.isDrawerOpen(left_drawer)) {
                    drawer_main.closeDrawer(left_drawer);
                } else {
                    drawer_main.openDrawer(left_drawer);
                }
                productListAdapter.notifyDataSetChanged();

                break;
            case R.id.layout_list_status:
                // Switching between grid and list updates the item type of every loaded product
                // and sets a one- or two-column layout manager. Products loaded later are given
                // the same type in getData.
                if (listShow == 1) {
                    img_list_status.setImageResource(R.mipmap.icon_grid_product);
                    listShow = 0;

                    for (Product product : mList) {
                        product.setItemType(listShow);
                    }
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    productListAdapter.notifyDataSetChanged();
                } else {
                    img_list_status.setImageResource(R.mipmap.icon_list_product);
                    listShow = 1;
                    for (Product product : mList) {
                        product.setItemType(listShow);
                    }
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                    productListAdapter.notifyDataSetChanged();

                }
                break;
        }
    }

    //自定义刷新头部
    private View CreateHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_head, null);

        ImageView imageView = view.findViewById(R.id.image_view);

        RelativeLayout layout = view.findViewById(R.id.head_container);
        Resources resources = getResources();
        layout.setBackgroundColor(resources.getColor(R.color.colorBackground));


        // Glide chooses the disk caching, and the logo icon is shown if the header image fails to
        // load.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.mipmap.icon_logo_label);
        Glide.with(this)
                .load(R.mipmap.icon_head)
                .apply(options)
                .into(imageView);
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.radio_local:
                sendProductType = 1;
                break;
            case R.id.radio_brand:
                sendProductType = 2;
                break;
            default:
                break;
        }
    }

    /**
     * 获取网络数据
     */
    private void getData(Map<String, String> params) {
        if (loadDialogShown) {
            toggleLoadDialog("show");
            loadDialogShown = false;
        }
        params.put("oauth_token", MyApplication.getInstance().getToken());
        params.put("oauth_token_secret", MyApplication.getInstance().getSecret());

        // 日志中不输出登录凭证
        Map<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("oauth_token");
        loggedParams.remove("oauth_token_secret");
        Log.d("TAG ProductListActivity", "params.TOSTRING = " + loggedParams.toString());
        OKhttpUtils.getInstance().doPost(this, "https://api.shop.example/api/v5.MarketProduct/search", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner is stopped half a second after success, on a Handler made
                        // inside the UI-thread runnable, so it uses the main looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshLayout != null) {
                                    refreshLayout.setRefreshing(false);
                                }
                            }
                        }, 500);
                    }
                });
                Log.d("TAG ProductListActivity", "response.TOSTRING = " + response.toString());
                try {
                    // Only a status of 1 is treated as success; any other status shows the
                    // server's msg text if present, and the list is not changed.
                    if (response.has("status") && response.getInt("status") == 1) {
                        BaseResponse<List<Product>> listBaseResponse = JsonUtil.getInstance().getDataArray(response, Product.class);

                        // An empty page ends load-more for this query, and a non-empty one lets it
                        // fire again at the list's end.
                        if (listBaseResponse.getData().size() > 0) {
                            productListAdapter.loadMoreComplete();
                        } else {
                            productListAdapter.loadMoreEnd();
                        }

                        // Page 1 replaces the list and hands the new list object to the adapter,
                        // so mList and the adapter keep sharing one list for later appends.
                        if (page == 1) {
                            mList = listBaseResponse.getData();

                            for (Product product : mList) {
                                product.setItemType(listShow);
                            }
                            productListAdapter.setNewData(mList);

                        } else {
                            // Appended products get the current listShow type so they match rows
                            // already shown.
                            for (Product product : listBaseResponse.getData()) {
                                product.setItemType(listShow);
                            }
                            mList.addAll(listBaseResponse.getData());
                            productListAdapter.notifyDataSetChanged();
                        }

                    } else if (response.has("msg")) {
                        ToastUtil.showToastWithImg(ProductListActivity.this, response.getString("msg"), 30);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToastWithImg(ProductListActivity.this, "获取失败", 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString) {
                toggleLoadDialog("hidden");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        // A failed load-more moves page back by one, for example from 3 to 2, so
                        // the next load-more asks for page 3 again. A failed page-1 request keeps
                        // page at 1.
                        if (page > 1) {
                            page--;
                            mParams.put("page", page + "");
                            productListAdapter.loadMoreFail();
                        }
                    }
                });
                ToastUtil.showToastWithImg(ProductListActivity.this, "网络错误", 30);
            }
        });
    }


}
