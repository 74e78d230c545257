/*
 * Hosts the shop's order center: a ViewPager of five FragmentOrderLists tabs, each given an
 * order_status code and person_status 2, under a PagerSlidingTabStrip, plus a separate
 * search-result mode. Tapping the search bar opens ActivityOrderSearch for a result and passes the
 * current OrderSearchBean along. On RESULT_OK the title bar, tab strip and pager are hidden, and a
 * single FragmentOrderLists built from the returned bean replaces whatever is in rl_search_result.
 * The close icon reverses that visibility and drops the bean. setTabRed shows or hides two red
 * badges on tabs 1 and 2, and selecting either tab hides its badge.
 */
package com.galvevia.merchant.ui.mall.order;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterTabsPage;
import com.galvevia.merchant.entity.OrderSearchBean;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.view.PagerSlidingTabStrip;

import me.nereo.multi_image_selector.util.NullUtil;

/**
 * 商城的订单中心
 */
public class ActivityOrderLists extends ThinksnsAbscractActivity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult when opening the search screen, and matched
     * again in onActivityResult.
     */
    public static final int JUMP_SEARCH = 0X00D3;


    private LinearLayout tabsContainer;

    private AdapterTabsPage tabsAdapter;
    private ViewPager.OnPageChangeListener tabListener;


    private PagerSlidingTabStrip tabs;
    private ViewPager vp_trades;

    private String[] tab_status;//标题
    private TextView tv_tab_red1, tv_tab_red2;
    /**
     * Tab to open first, read from the "page_index" intent extra; it defaults to 0, the "全部" tab.
     */
    private int page_index;//默认定标

    /**
     * Conditions of the search now shown; null means no search is active. It is handed to the
     * search screen so that screen reopens with the previous conditions filled in.
     */
    private OrderSearchBean orderSearchBean;


    private EditText et_search_content;//搜索内容
    private TextView tv_order_title, tv_condition_name;//标题园中，搜索类型
    private ImageView iv_search, iv_close_search;//搜索、关闭搜索
    private LinearLayout ll_search_view;

    private RelativeLayout rl_order_bar, rl_trade_tabs, rl_search_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);

        page_index = getIntent().getIntExtra("page_index", 0);
        initView();
    }

    private void initView() {
        rl_order_bar = (RelativeLayout) findViewById(R.id.rl_order_bar);
        rl_trade_tabs = (RelativeLayout) findViewById(R.id.rl_trade_tabs);
        rl_search_result = (RelativeLayout) findViewById(R.id.rl_search_result);
        ll_search_view = (LinearLayout) findViewById(R.id.ll_search_view);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        tv_order_title = (TextView) findViewById(R.id.tv_order_title);
        tv_order_title.setText("店铺订单");
        tv_condition_name = (TextView) findViewById(R.id.tv_condition_name);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_close_search = (ImageView) findViewById(R.id.iv_close_search);

        vp_trades = (ViewPager) findViewById(R.id.vp_trades);
        // A limit of 5 keeps the other four tab pages alive, so switching tabs does not rebuild
        // their order lists.
        vp_trades.setOffscreenPageLimit(5);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tv_tab_red1 = (TextView) findViewById(R.id.tv_tab_red1);
        tv_tab_red2 = (TextView) findViewById(R.id.tv_tab_red2);

        tabs.setTypeface(null, Typeface.NORMAL);
        initFragments();

        // Must run after initFragments, because the adapter is attached there.
        vp_trades.setCurrentItem(page_index);


        // With no focus and no key listener, the field never takes typing. Its click opens the
        // search screen instead, so it acts like a button.
        et_search_content.setFocusable(false);
        et_search_content.setKeyListener(null);
        ll_search_view.setOnClickListener(this);
        et_search_content.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_close_search.setOnClickListener(this);
    }


    private void initFragments() {
        tabsAdapter = new AdapterTabsPage(getSupportFragmentManager());
        // tab_codes and tab_status are parallel by index; for example, tab 2 "待发货" sends
        // order_status 20 to its fragment.
        int[] tab_codes = new int[]{0, 10, 20, 30, 50};
        tab_status = new String[]{"全部", "待付款", "待发货", "已发货", "待评价"};
        for (int i = 0; i < tab_codes.length; i++) {
            FragmentOrderLists fragment = new FragmentOrderLists();
            Bundle args = new Bundle();
            args.putInt("order_status", tab_codes[i]);
            args.putInt("person_status", 2);
            fragment.setArguments(args);

            tabsAdapter.addTab(tab_status[i], fragment);
        }
        vp_trades.setAdapter(tabsAdapter);
        // The strip's first child holds one view per tab. onPageSelected casts each of them to
        // TextView to recolor it.
        tabsContainer = (LinearLayout) tabs.getChildAt(0);//中间容器
        tabs.setViewPager(vp_trades);

        // 取消点击Tab时的背景色
        tabs.setTabBackground(0);

        tabListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int index_page) {
                // Colors the selected tab with colorMain and every other tab with text_666.
                int tabCount = tabsContainer.getChildCount();// 获取标签页的数量
                for (int i = 0; i < tabCount; i++) {// 循环遍历设置选中标签颜色和未选中颜色
                    ((TextView) tabsContainer.getChildAt(i)).setTextColor(getResources().getColor(index_page == i ? R.color.colorMain :
                            R.color.text_666));
                }
                // Tab 1 pairs with tv_tab_red1 and tab 2 with tv_tab_red2; viewing the tab hides
                // its badge until setTabRed shows it again.
                if (index_page == 1) {
                    tv_tab_red1.setVisibility(View.GONE);
                }
                if (index_page == 2) {
                    tv_tab_red2.setVisibility(View.GONE);
                }
            }
        };
        tabs.setOnPageChangeListener(tabListener);
        // Applies the tab colors once by hand, with tab 0 highlighted, since no page-change event
        // has fired yet.
        tabListener.onPageSelected(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_finish_order_list:
                finish();
                break;
            case R.id.ll_search_view:
            case R.id.iv_search:
            case R.id.et_search_content:
                Intent i = new Intent(ActivityOrderLists.this, ActivityOrderSearch.class);
                // This is null on the first search, in which case the search screen starts a fresh
                // bean.
                i.putExtra("orderSearchBean", orderSearchBean);
                startActivityForResult(i, JUMP_SEARCH);
                break;
            case R.id.iv_close_search:
                rl_search_result.setVisibility(View.GONE);
                ll_search_view.setVisibility(View.GONE);

                rl_order_bar.setVisibility(View.VISIBLE);
                rl_trade_tabs.setVisibility(View.VISIBLE);
                vp_trades.setVisibility(View.VISIBLE);

                // With the bean cleared, the next search screen opens with default conditions.
                orderSearchBean = null;
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case JUMP_SEARCH:
                if (resultCode == RESULT_OK) {
                    rl_search_result.setVisibility(View.VISIBLE);
                    ll_search_view.setVisibility(View.VISIBLE);


                    rl_order_bar.setVisibility(View.GONE);
                    rl_trade_tabs.setVisibility(View.GONE);
                    vp_trades.setVisibility(View.GONE);

                    // A search type that is empty or "goods_name" shows 商品名称, "mobile" shows
                    // 收货人手机, and "order_sn" shows 订单编号. Any other value leaves the label as it
                    // was.
                    orderSearchBean = (OrderSearchBean) data.getSerializableExtra("orderSearchBean");
                    if (NullUtil.isStringEmpty(orderSearchBean.getSearch_type()) || "goods_name".equals(orderSearchBean
                            .getSearch_type())) {
                        tv_condition_name.setText("商品名称");
                    } else if ("mobile".equals(orderSearchBean.getSearch_type())) {
                        tv_condition_name.setText("收货人手机");
                    } else if ("order_sn".equals(orderSearchBean.getSearch_type())) {
                        tv_condition_name.setText("订单编号");
                    }
                    et_search_content.setText(orderSearchBean.getSearch_title());

                    //店铺搜索结果
                    FragmentOrderLists fragmentSearchOrder = new FragmentOrderLists();
                    Bundle args = new Bundle();
                    args.putSerializable("orderSearchBean", orderSearchBean);
                    args.putInt("person_status", 2);
                    fragmentSearchOrder.setArguments(args);
                    // replace swaps out the fragment from an earlier search instead of stacking a
                    // new one on top. commitAllowingStateLoss lets the commit go through even if
                    // the activity state has already been saved.
                    fragmentManager.beginTransaction().replace(R.id.rl_search_result, fragmentSearchOrder).commitAllowingStateLoss();
                }
                break;
        }
    }

    /**
     * 设置小红点数量
     */
    public void setTabRed(final int wait_send_sum, final int wait_confirm_sum) {
        // Posts to the UI thread, so callers on background threads can use it. A count of 0 or
        // less hides the badge; the first count drives tab 1's badge and the second drives tab
        // 2's.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_tab_red1.setVisibility(wait_send_sum > 0 ? View.VISIBLE : View.GONE);
                tv_tab_red2.setVisibility(wait_confirm_sum > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public String getTitleCenter() {
        // The center title is empty; the screen's heading is set directly on tv_order_title in
        // initView.
        return "";
    }
}
