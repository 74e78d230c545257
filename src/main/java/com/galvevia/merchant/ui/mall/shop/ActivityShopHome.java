/*
 * Shows one store's home page. It reads market_store_id from the launching intent and posts it to
 * a store-detail endpoint. On success it fills a horizontal tab strip and a ViewPager with one
 * fragment for each navigation entry of a known type, and it sets the store name, type label,
 * background and logo. The tab strip and the pager are kept in step through the pager's
 * page-change listener, and HeaderViewPager scrolling fades the top bar in. onCreate runs initView
 * before initData because the response handler writes to the views and adapters that initView
 * creates. The call button stays unclickable until a load succeeds with navigation entries,
 * because the dialog callbacks read the loaded store info.
 */
package com.galvevia.merchant.ui.mall.shop;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterNormalTab;
import com.galvevia.merchant.adapter.AdapterTabsPage;
import com.galvevia.merchant.dialog.ProductCallDialog;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.ModelShopHome;
import com.galvevia.merchant.entity.NavModel;
import com.galvevia.merchant.fragment.HeaderViewPagerFragment;
import com.galvevia.merchant.js.FragmentWebViewHandViewPager;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.discount.ComeOrderActivity;
import com.galvevia.merchant.ui.discount.ProductListActivity;
import com.galvevia.merchant.util.GlideLoadUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.KeyboardUtil;
import com.galvevia.merchant.util.StatusBarUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.HeaderViewPager;
import com.galvevia.merchant.view.LeftAndRightTitle;
import com.galvevia.merchant.view.MySwipeRefreshLayout;
import com.galvevia.merchant.view.WrapContentLinearLayoutManager;
import com.galvevia.merchant.view.recyclerview.RefreshLoadMoreRecyclerView;
import com.galvevia.merchant.view.recyclerview.YfListInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

public class ActivityShopHome extends ThinksnsAbscractActivity implements View.OnClickListener,ProductCallDialog.MyOnClick{
    /**
     * Falls back to 0 when the intent carries no extra. It is sent to the server as a string and
     * passed on to the product search.
     */
    private int market_store_id;//店铺id
    private RefreshLoadMoreRecyclerView rv_tab;
    private MySwipeRefreshLayout swipe_layout;
    private ProductCallDialog productCallDialog;
    private ModelShopHome modelShopHome;//店铺信息
    /**
     * The same list instance is given to NavTabAdapter, so a load clears and refills it in place
     * rather than replacing it.
     */
    private List<NavModel> navModelList = new ArrayList<>();//tab页信息
    private HeaderViewPager mHeaderViewPager;//下拉一起滑动
    private ViewPager mViewPager;
    /**
     * Stays null until the first load that has navigation entries. It is rebuilt on every such
     * load.
     */
    private AdapterTabsPage tabsAdapter;//tab页adapter
    private TextView tv_call_we, tv_type_word, tv_shop_name;//tv_type_word 类型 tv_shop_name 店名
    private TextView tv_cart;
    private ImageView iv_shop_logo;//店铺logo
    private EditText et_search;//搜索框
    private LinearLayout ll_top, ll_shopcart;//店铺头部视图 其他菜单
    private ImageView iv_cart, img_back, iv_store_bg;
    private View v_top_bg;
    private View view_my_bar;
    private AdapterNormalTab NavTabAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // Read before initData, which sends this id in its request.
        market_store_id = getIntent().getIntExtra("market_store_id", 0);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        img_back.setOnClickListener(this);
        ll_shopcart.setOnClickListener(this);
        tv_call_we.setOnClickListener(this);
        // Android's setOnClickListener makes a view clickable, so this has to come after it. The
        // store info behind the dialog is not loaded yet; the handler in initData turns clicking
        // back on.
        tv_call_we.setClickable(false);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An action delivered without a KeyEvent starts the search, as does the key
                    // down of a hardware key; the matching key up does nothing here.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (et_search.getText().toString().isEmpty()) {
                            et_search.setText("");
                        }
                        KeyboardUtil.hideSoftKeyboard(ActivityShopHome.this);
                        // The product list is opened with the fixed classId "-2", this store's id
                        // and the typed query.
                        Intent intent = new Intent(ActivityShopHome.this, ProductListActivity.class);
                        intent.putExtra("classId", "-2");
                        intent.putExtra("market_store_id", market_store_id);
                        intent.putExtra("search", et_search.getText().toString());
                        startActivity(intent);
                        // Cleared only after the query was read into the intent, so a return to
                        // this screen shows an empty box.
                        et_search.setText("");
                    }
                }
                // Returning true consumes the editor action, so the default handling does not
                // run after the search starts.
                return true;
            }
        });

    }

    private void initView() {
        productCallDialog = new ProductCallDialog(this, R.style.my_dialog);
        productCallDialog.setMyOnClick(this);
        rv_tab = (RefreshLoadMoreRecyclerView) findViewById(R.id.rv_tab);
        tv_call_we = (TextView) findViewById(R.id.tv_call_we);
        tv_type_word = (TextView) findViewById(R.id.tv_type_word);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        iv_shop_logo = (ImageView) findViewById(R.id.iv_shop_logo);
        et_search = (EditText) findViewById(R.id.et_search);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        iv_cart = (ImageView) findViewById(R.id.iv_cart);
        ll_shopcart = (LinearLayout) findViewById(R.id.ll_shopcart);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_cart = (TextView) findViewById(R.id.tv_cart);
        v_top_bg = findViewById(R.id.v_top_bg);
        iv_store_bg = (ImageView) findViewById(R.id.iv_store_bg);
        view_my_bar = findViewById(R.id.view_my_bar);
        // Gives the view_my_bar spacer the status bar's height. It fades in together with v_top_bg
        // while the header scrolls.
        LinearLayout.LayoutParams statusBarLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,StatusBarUtil.getStatusBarHeight(this));
        view_my_bar.setLayoutParams(statusBarLP);
        swipe_layout = (MySwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mHeaderViewPager = (HeaderViewPager) findViewById(R.id.mHeaderViewPager);
        mViewPager = (ViewPager) findViewById(R.id.vp_list);

        // The adapter shares navModelList, and its click listener is set below.
        NavTabAdapter = new AdapterNormalTab(ActivityShopHome.this, navModelList, rv_tab);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_tab.setLayoutManager(linearLayoutManager);
        rv_tab.setHasFixedSize(true);
        rv_tab.setAdapter(NavTabAdapter);
        NavTabAdapter.setOnItemClickListener(new YfListInterface.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                // The clicked item is found in the adapter's data, and its index is used as the
                // page number. Selecting that page fires onPageSelected, which marks the tab as
                // checked.
                NavModel navModel = (NavModel) data;
                mViewPager.setCurrentItem(NavTabAdapter.getData().indexOf(navModel));
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The casts require every page fragment to be a HeaderViewPagerFragment. Each
                // selected page becomes the container whose scroll is linked to the header.
                mHeaderViewPager.setCurrentScrollableContainer((HeaderViewPagerFragment) tabsAdapter.getFragmentAtPosition(position));
                NavTabAdapter.setCheckedPosition(position);
                // Scrolls the tab strip so the tab for a swiped-to page comes into view.
                rv_tab.smoothScrollToPosition(position);
            }
        });
        mHeaderViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // The fraction of the header scrolled away. For example, currentY 54 of maxY 216
                // gives 0.25, so the bar is a quarter opaque and the icons switch to the dark set.
                // currentY 20 of 200 gives 0.1 and keeps the white icons.
                float alpha = (float) currentY * 1.0f / (float) maxY;
                v_top_bg.setAlpha(alpha);
                view_my_bar.setAlpha(alpha);
                // Below 0.2 the bar is mostly transparent over the background image, so white
                // icons and text are used; from 0.2 up the back, cart and cart-text styles switch
                // together.
                img_back.setImageResource(alpha < 0.2 ? R.drawable.ic_back_white : R.drawable.img_back);
                iv_cart.setImageResource(alpha < 0.2 ? R.mipmap.icon_purchasecome_order : R.mipmap.icon_purchasecome_order_hui);
                tv_cart.setTextColor(alpha < 0.2 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.text_color_gray));
            }
        });
        // A fixed starting offset. onWindowFocusChanged replaces it with the measured height of
        // ll_top once layout has run.
        mHeaderViewPager.setTopOffset(216);
        //swipe_layout刷新
        swipe_layout.setEnabled(false);
        swipe_layout.setHeaderView(UnitSociax.createHeadView(this));
        swipe_layout.setTargetScrollWithLayout(true);
        swipe_layout.setOnPullRefreshListener(new MySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.showShort("refesh");
                initData();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain and loss. By then ll_top has been laid out, so its real height
        // becomes the offset at which the header stops.
        mHeaderViewPager.setTopOffset(ll_top.getHeight());
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, "");
    }

    @Override
    public String getTitleCenter() {
        return "店铺主页";
    }

    @Override
    protected ImmersionBar initStateBar() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //获取店铺详情
    public void initData() {
        // The store id is the only parameter, sent as a decimal string.
        Map<String, String> params = new HashMap<>();
        params.put("market_store_id", market_store_id + "");
        Log.d("TAG ProductListActivity", "params.TOSTRING = " + params.toString());
        OKhttpUtils.getInstance().doPost(this, "https://api.shop-service.example/api/v5.Store/storeDetail", params,
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int code, JSONObject response) {
                        // Ends any refresh animation as soon as a response arrives, whatever its
                        // content.
                        if (swipe_layout != null){
                            swipe_layout.setRefreshing(false);
                        }
                        // When the response does not report success, nothing on screen changes.
                        if (JsonUtil.getInstance().isSuccess(response)) {
                            BaseResponse baseResponse = JsonUtil.getInstance().getDataObject(response, ModelShopHome.class);
                            modelShopHome = (ModelShopHome) baseResponse.getData();
                            // With an empty navigation list the whole block is skipped: no tabs,
                            // no store name or images, and the call button stays unclickable.
                            if (!NullUtil.isListEmpty(modelShopHome.getStore_navigation())){
                                navModelList.clear();
                                navModelList.addAll(modelShopHome.getStore_navigation());
                                NavTabAdapter.notifyDataSetChanged();
                                // A new page adapter is built on each load, so a repeated load
                                // replaces every page rather than adding to them.
                                tabsAdapter = new AdapterTabsPage(getSupportFragmentManager());
                                for (int i = 0;i<navModelList.size();i++){
                                    // Type 1 shows a web page built from the entry's data, type 2
                                    // the store's activities and type 3 its goods, the last two
                                    // keyed by store_nav_id. Any other type adds no page.
                                    switch (navModelList.get(i).getType()) {
                                        //静态页面
                                        case 1:
                                            FragmentWebViewHandViewPager fragmentWebViewHandViewPager = FragmentWebViewHandViewPager.newInstance(null, navModelList.get(i).getData());
                                            // Each tab's title is its loop index as text.
                                            tabsAdapter.addTab("" + i, fragmentWebViewHandViewPager);
                                            break;
                                        //活动
                                        case 2:
                                            FragmentShopActivitys fragmentShopActivitys = FragmentShopActivitys.newInstance(navModelList.get(i).getStore_nav_id());
                                            tabsAdapter.addTab("" + i, fragmentShopActivitys);
                                            break;
                                        //商品
                                        case 3:
                                            FragmentShopGoods fragmentShopGoods = FragmentShopGoods.newInstance(navModelList.get(i).getStore_nav_id());
                                            tabsAdapter.addTab("" + i, fragmentShopGoods);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // The offscreen limit equals the number of entries, so the pager
                                // keeps every page alive once created.
                                mViewPager.setOffscreenPageLimit(navModelList.size());
                                mViewPager.setAdapter(tabsAdapter);
                                // Setting the adapter does not fire onPageSelected for page 0, so
                                // the first page's fragment is made the scroll container here.
                                mHeaderViewPager.setCurrentScrollableContainer((HeaderViewPagerFragment) tabsAdapter.getFragmentAtPosition(0));
                                // From here on the dialog callbacks can read modelShopHome's store
                                // info.
                                tv_call_we.setClickable(true);
                                //设置数据
                                tv_shop_name.setText(modelShopHome.getStore_info().getMarket_store_name());
                                if (!NullUtil.isStringEmpty(modelShopHome.getStore_info().getStore_type_name())){
                                    tv_type_word.setText(modelShopHome.getStore_info().getStore_type_name());
                                    tv_type_word.setVisibility(View.VISIBLE);
                                }else {
                                    tv_type_word.setVisibility(View.GONE);
                                }
                                // bg_store_home_top is shown while the background image loads.
                                GlideLoadUtils.getInstance().glideLoadNormal(ActivityShopHome.this, modelShopHome.getStore_info().getBack_img_url(), iv_store_bg, R.drawable.bg_store_home_top);
                                // The logo is loaded with rounded corners of radius 20, with
                                // default_place as the placeholder.
                                GlideLoadUtils.getInstance().glideLoadCornerImage(ActivityShopHome.this, iv_shop_logo, modelShopHome.getStore_info().getLogo_img_url(), R.mipmap.default_place, 20);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Any failed request shows a single network-error toast.
                        ToastUtil.showToastWithImg(ActivityShopHome.this, "网络错误", 30);
                    }
                }
        );
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_call_we:
                // Both contact options are made visible before the dialog opens.
                productCallDialog.setPhoneInVision(true);
                productCallDialog.setImInVision(true);
                productCallDialog.show();
                break;
            case R.id.ll_shopcart:
                // The cart entry opens the order screen with no extras.
                startActivity(new Intent(ActivityShopHome.this, ComeOrderActivity.class));
                break;
            default:
                break;
        }

    }

    @Override
    public void onSx() {
        // The dialog is dismissed before chat opens. This callback is reachable only after a load
        // has set modelShopHome.
        productCallDialog.dismiss();
        // Starts a one-to-one chat with the store's service account.
        UnitSociax.chatToIMC2C(ActivityShopHome.this, modelShopHome.getStore_info().getService_uid());
    }

    @Override
    public void onPhone() {
        // Dismisses the dialog, then starts a phone call to the store's service number.
        productCallDialog.dismiss();
        UnitSociax.toCallPhone(ActivityShopHome.this, modelShopHome.getStore_info().getService_phone());
    }
}
