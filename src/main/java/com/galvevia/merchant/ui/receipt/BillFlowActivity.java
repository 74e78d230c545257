/*
 * Lists the store's orders grouped by day, with a side drawer for filtering by time range and
 * payment type. The filter state is shared across the activity: payType, the chosen times as
 * startTimeLong and endTimeLong, and the texts of tv_start_time and tv_end_time, which are what
 * the presenter actually receives. The quick-range radio buttons and the two date pickers both
 * write into that state. The pickers rebuild each other so that the start can never be after the
 * end. Presenter results are flattened into day header strings followed by their Order objects for
 * the adapter.
 */
package com.galvevia.merchant.ui.receipt;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.BillFlowAdapter;
import com.galvevia.merchant.entity.DailyOrder;
import com.galvevia.merchant.entity.Order;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.ui.receipt.presenter.GetOrderListPresenter;
import com.galvevia.merchant.ui.receipt.presenter.IGetOrderListCallback;
import com.galvevia.merchant.util.DateUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomDatePicker;
import com.galvevia.merchant.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单流水
 */
public class BillFlowActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, IGetOrderListCallback {

    TextView tv_title;
    ImageView ib_arrow;
    ImageView ib_right;
    TextView tv_right;

    DrawerLayout drawer_main;
    View left_drawer;
    RadioGroup rg_pay_time;
    TextView tv_start_time;
    LinearLayout layout_start_time;
    TextView tv_end_time;
    LinearLayout layout_end_time;
    TextView tv_reset;
    TextView tv_ok;
    RadioGroup rg_pay_type;

    private CustomDatePicker mDateStartPicker;
    private CustomDatePicker mDateEndPicker;

    MySwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    private BillFlowAdapter billFlowTwoAdapter;

    /**
     * One of "all", "ali" or "wx", set by the pay-type radio group and sent as the first argument
     * of every query.
     */
    private String payType = "all";
    /**
     * 0 means "not chosen"; the pickers use these values only to decide where to open, and reset
     * puts both back to 0.
     */
    private long startTimeLong = 0;
    private long endTimeLong = 0;

    private GetOrderListPresenter getOrderListPresenter;

    /**
     * Holds the latest result; it stays null until the first success, and updateUI returns early
     * while it is null.
     */
    private List<DailyOrder> dailyOrderList;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_bill_flow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initDateStartPicker();
        initDateEndPicker();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView(){
        tv_title.setText("账单流水");
        ib_right.setImageResource(R.mipmap.icon_choose);
        tv_right.setVisibility(View.GONE);
        ib_right.setVisibility(View.VISIBLE);
        refreshLayout.setHeaderView(CreateHeadView());


        // params is captured once here and changed later inside the layout listener.
        final ViewGroup.LayoutParams params = left_drawer.getLayoutParams();
        drawer_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the sizing runs only on the first layout pass.
                drawer_main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int drawerHeight = drawer_main.getHeight();

                // The drawer takes three quarters of the parent width, for example 1080 px gives
                // 810 px, and the parent's full height.
                int left_drawerWidth = drawer_main.getWidth() * 3 / 4;
                int left_drawerHeight = drawer_main.getHeight();

                params.height = left_drawerHeight;
                params.width = left_drawerWidth;
                left_drawer.setLayoutParams(params);
            }
        });

        // Applied at once with the current params; the global layout callback later replaces the
        // size with the measured one.
        left_drawer.setLayoutParams(params);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        billFlowTwoAdapter = new BillFlowAdapter();
        recyclerView.setAdapter(billFlowTwoAdapter);

    }

    /**
     * 初始化数据
     */
    private void initData(){
        //获取信息
        getOrderListPresenter = new GetOrderListPresenter(this);
        // The first load uses no time range, the same form that pull-to-refresh sends when either
        // time field is empty.
        getOrderListPresenter.onPost("all", "", "");
    }

    /**
     * 初始化监听
     */
    private void initListener(){
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        ib_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (drawer_main.isDrawerOpen(left_drawer)) {
                    drawer_main.closeDrawer(left_drawer);
                } else {
                    drawer_main.openDrawer(left_drawer);
                }
            }
        });
        tv_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Both time texts must be filled before querying; the texts are sent, not
                // startTimeLong or endTimeLong.
                if(tv_start_time.getText().toString().isEmpty()){
                    ToastUtil.showToastWithImg(BillFlowActivity.this, "请选择开始时间", 20);
                }else if(tv_end_time.getText().toString().isEmpty()){
                    ToastUtil.showToastWithImg(BillFlowActivity.this, "请选择截止时间", 20);
                }else{
                    drawer_main.closeDrawer(left_drawer);
                    getOrderListPresenter.onPost(payType, tv_start_time.getText().toString(),tv_end_time.getText().toString());
                }
            }
        });
        tv_reset.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Reset only clears the filter and does not reload. rg_pay_type.check fires
                // onCheckedChanged, which sets payType to "all" again. The pickers are not
                // rebuilt, so they keep their last bounds.
                rg_pay_time.clearCheck();
                tv_start_time.setText("");
                tv_end_time.setText("");
                startTimeLong = 0;
                endTimeLong = 0;
                payType = "all";
                rg_pay_type.check(R.id.radio_paytype_all);
            }
        });

        layout_start_time.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The start picker opens at the chosen end time if there is one, otherwise at now.
                if(endTimeLong == 0){
                    mDateStartPicker.show(System.currentTimeMillis());
                }else{
                    mDateStartPicker.show(endTimeLong);
                }
            }
        });

        layout_end_time.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The end picker opens at the chosen start time if there is one, otherwise at now.
                if(startTimeLong == 0){
                    mDateEndPicker.show(System.currentTimeMillis());
                }else{
                    mDateEndPicker.show(startTimeLong);
                }
            }
        });

        drawer_main.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // A clickable drawer consumes the taps inside it, so they do not reach the list
                // behind it.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // clearCheck runs before the listener is attached, so it does not fire onCheckedChanged.
        rg_pay_time.clearCheck();
        rg_pay_time.setOnCheckedChangeListener(this);
        rg_pay_type.setOnCheckedChangeListener(this);

        refreshLayout.setTargetScrollWithLayout(true);

        refreshLayout.setOnPullRefreshListener(new MySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh repeats the current filter. If either time is missing it still sends
                // payType, but with empty times.
                if(!tv_start_time.getText().toString().isEmpty() && !tv_end_time.getText().toString().isEmpty()){
                    getOrderListPresenter.onPost(payType, tv_start_time.getText().toString(),tv_end_time.getText().toString());
                }else{
                    getOrderListPresenter.onPost(payType, "","");
                }
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

    }

    /**
     * 初始化日期设置1
     */
    private void initDateStartPicker() {
        // The lower bound is always 2009-01-01 00:00. The upper bound is the chosen end time if
        // set, otherwise now, so a start after the end cannot be picked.
        long mStartTimeLong;
        long mEndTimeLong;
        if(tv_end_time.getText().toString().isEmpty()){
            mStartTimeLong = DateUtil.str2Long("2009-01-01 00:00", true);
            mEndTimeLong = DateUtil.str2Long(DateUtil.getCurrentTimeByType("yyyy-MM-dd HH:mm"), true);
        }else{
            mStartTimeLong = DateUtil.str2Long("2009-01-01 00:00", true);
            mEndTimeLong = DateUtil.str2Long(tv_end_time.getText().toString(), true);
        }
        mDateStartPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                startTimeLong = timestamp;
                tv_start_time.setText(DateUtil.long2Str(timestamp, true));
                // The end picker is rebuilt so its lower bound moves to the new start. The
                // quick-range selection is cleared because the range is now custom; the -1 id from
                // clearCheck matches no case in onCheckedChanged.
                initDateEndPicker();
                rg_pay_time.clearCheck();
            }
        }, mStartTimeLong, mEndTimeLong);
        mDateStartPicker.setCancelable(true);
        mDateStartPicker.setCanShowPreciseTime(true);
        mDateStartPicker.setScrollLoop(false);
        mDateStartPicker.setCanShowAnim(false);
    }

    /**
     * 初始化日期设置2
     */
    private void initDateEndPicker() {
        long mStartTimeLong;
        long mEndTimeLong;
        if(tv_start_time.getText().toString().isEmpty()){
            mStartTimeLong = DateUtil.str2Long("2009-01-01 00:00", true);
            mEndTimeLong = DateUtil.str2Long(DateUtil.getCurrentTimeByType("yyyy-MM-dd HH:mm"), true);
        }else{
            // Once a start is set, the end picker runs from that start up to now.
            mStartTimeLong = DateUtil.str2Long(tv_start_time.getText().toString(), true);;
            mEndTimeLong = DateUtil.str2Long((DateUtil.getCurrentTimeByType("yyyy-MM-dd HH:mm")), true);
        }
        mDateEndPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                endTimeLong = timestamp;
                tv_end_time.setText(DateUtil.long2Str(timestamp, true));
                // The start picker is rebuilt so its upper bound becomes the new end time.
                initDateStartPicker();
                rg_pay_time.clearCheck();
            }
        }, mStartTimeLong, mEndTimeLong);
        mDateEndPicker.setCancelable(true);
        mDateEndPicker.setCanShowPreciseTime(true);
        mDateEndPicker.setScrollLoop(false);
        mDateEndPicker.setCanShowAnim(false);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One listener serves both radio groups, since their ids are distinct. Time buttons fill
        // both text fields and both longs, and pay-type buttons only set payType.
        switch (checkedId) {
            case R.id.radio_today:
                // Today means from today's date at 00:00 up to the current minute.
                tv_start_time.setText(DateUtil.getCurrentTimeByType("yyyy-MM-dd")+" 00:00");
                tv_end_time.setText((DateUtil.getCurrentTimeByType("yyyy-MM-dd HH:mm")));
                startTimeLong = DateUtil.str2Long(tv_start_time.getText().toString(), true);
                endTimeLong = DateUtil.str2Long(tv_end_time.getText().toString(), true);
                // Both pickers read the text fields for their bounds, so they are rebuilt after
                // the texts change.
                initDateStartPicker();
                initDateEndPicker();
                break;
            case R.id.radio_serven:
                // The range starts at midnight seven days back; 7*24*3600*1000 = 604,800,000 ms,
                // which still fits in an int.
                tv_start_time.setText(DateUtil.long2Str(DateUtil.str2Long(DateUtil.getCurrentTimeByType("yyyy-MM-dd") + " 00:00", true)-7*24*3600*1000, true));
                tv_end_time.setText((DateUtil.getCurrentTimeByType("yyyy-MM-dd HH:mm")));
                startTimeLong = DateUtil.str2Long(tv_start_time.getText().toString(), true);
                endTimeLong = DateUtil.str2Long(tv_end_time.getText().toString(), true);
                initDateStartPicker();
                initDateEndPicker();
                break;
            case R.id.radio_three:
                // Three days back is 259,200,000 ms, which also fits in an int.
                tv_start_time.setText(DateUtil.long2Str(DateUtil.str2Long(DateUtil.getCurrentTimeByType("yyyy-MM-dd") + " 00:00", true)-3*24*3600*1000, true));
                tv_end_time.setText((DateUtil.getCurrentTimeByType("yyyy-MM-dd HH:mm")));
                startTimeLong = DateUtil.str2Long(tv_start_time.getText().toString(), true);
                endTimeLong = DateUtil.str2Long(tv_end_time.getText().toString(), true);
                initDateStartPicker();
                initDateEndPicker();
                break;
            case R.id.radio_threety:
                // 30L is needed because 30 days is 2,592,000,000 ms, above the int maximum of
                // 2,147,483,647, and would overflow in int arithmetic.
                tv_start_time.setText(DateUtil.long2Str(DateUtil.str2Long(DateUtil.getCurrentTimeByType("yyyy-MM-dd") + " 00:00", true)-30L*24*3600*1000, true));
                tv_end_time.setText((DateUtil.getCurrentTimeByType("yyyy-MM-dd HH:mm")));
                startTimeLong = DateUtil.str2Long(tv_start_time.getText().toString(), true);
                endTimeLong = DateUtil.str2Long(tv_end_time.getText().toString(), true);
                initDateStartPicker();
                initDateEndPicker();
                break;
            case R.id.radio_paytype_all:
                payType = "all";
                break;
            case R.id.radio_paytype_alipay:
                payType = "ali";
                break;
            case R.id.radio_paytype_wechat:
                payType = "wx";
                break;
        }
    }

    @Override
    public void onGetOrderListIng() {
        toggleLoadDialog("show");
    }

    @Override
    public void onGetOrderListError(String errorMsg) {
        toggleLoadDialog("hidden");
        // The callback can arrive on a worker thread, so the UI work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // refreshLayout is checked for null before use, because the activity may already
                // be gone when this runs.
                if(refreshLayout != null){
                    refreshLayout.setRefreshing(false);
                }
                ToastUtil.showToastWithImg(BillFlowActivity.this, errorMsg, 30);
            }
        });
    }

    @Override
    public void onGetOrderListSuccess(List<DailyOrder> dailyEarningList) {
        // The list is stored before sendMessage(0) so that updateUI reads it.
        this.dailyOrderList = dailyEarningList;
        sendMessage(0);
        toggleLoadDialog("hidden");
    }

    @Override
    protected void updateUI(int messageWhat) {
        // The refresh spinner is stopped first, even when there is no data to show.
        if(refreshLayout != null){
            refreshLayout.setRefreshing(false);
        }
        if(dailyOrderList == null){
            return;
        }
        // Builds a mixed list: each day adds one header String and then its Order objects. A day
        // with two orders adds three entries, and a day with none still adds its header.
        List<Object> stringList = new ArrayList<>();
        for(DailyOrder dailyEarning : dailyOrderList){
            List<Order> orderList =  dailyEarning.getOrder_list();
            // The header shows the day, then the order count and the total amount, for example
            // "<day>   共3单合计120.5元".
            stringList.add(dailyEarning.getForamt_day()+ "   共"+dailyEarning.getOrder_count()+"单"+"合计"+dailyEarning.getOrder_sum_price()+"元");
            if(orderList == null || orderList.size() <= 0){
            }else{
                for(Order order : orderList){
                    stringList.add(order);
                }
            }
        }
        // The adapter is given the whole flattened list each time, built from the latest result.
        billFlowTwoAdapter.setDate(stringList, this);
    }


    /**
     * 创建下拉刷新头部View
     */
    private View CreateHeadView() {
        // The header is inflated without a parent and given to refreshLayout in initView.
        View headView= LayoutInflater.from(this).inflate(R.layout.layout_head, null);
        ImageView imageView= headView.findViewById(R.id.image_view);// ImageView上加载的动画
        RelativeLayout headerContainer= headView.findViewById(R.id.head_container);
        headerContainer.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.mipmap.icon_logo_label);//异常时候显示的图片
        // Glide loads icon_head into the header image and uses the automatic disk cache strategy.
        Glide.with(this).load(R.mipmap.icon_head).apply(requestOptions).into(imageView);
        return headView;
    }

}
