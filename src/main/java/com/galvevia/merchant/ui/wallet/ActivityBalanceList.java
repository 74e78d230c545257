/*
 * Lists wallet balance records page by page, optionally filtered to one calendar month. bindData
 * posts page, stime and etime to the Purse/purse_log endpoint and feeds the reply into
 * AdapterBalanceList. onCreate makes the first call for page 1 with the loading dialog, toRefresh
 * restarts from page 1, and onLoadMore moves to the next page until a short page sets mNoMoreData.
 * Picking a year and month in WheelWindow2 sets sTime and eTime to the bounds of that month in
 * seconds, sets mIsSelectDate, and triggers toRefresh.
 */
package com.galvevia.merchant.ui.wallet;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterBalanceList;
import com.galvevia.merchant.entity.BalanceModel;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.util.TimeHelper;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;
import com.galvevia.merchant.view.WrapContentLinearLayoutManager;
import com.galvevia.merchant.view.recyclerview.RecyclerViewBaseAdapter;
import com.galvevia.merchant.view.recyclerview.RefreshLoadMoreRecyclerView;
import com.galvevia.merchant.view.wheel.WheelWindow2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONObject;

/*
余额明细
 */
public class ActivityBalanceList extends ThinksnsAbscractActivity implements View.OnClickListener, RecyclerViewBaseAdapter.OnRefreshListener, RefreshLoadMoreRecyclerView.LoadMoreListener {

    private RelativeLayout rl_head;
    private TextView tv_show_date;
    private ImageView iv_calendar;
    private RefreshLoadMoreRecyclerView refresh_load_more_recycler_view;

    private AdapterBalanceList mAdapter;

    private WheelWindow2 wheelWindow2;
    /**
     * Filled by initYearsData with one "N年" entry per year from 2016 to the current year; getDate
     * turns an entry back into its number by stripping the suffix.
     */
    private String[] years;
    private String[] months = new String[]{"01月", "02月", "03月", "04月", "05月", "06月", "07月", "08月", "09月", "10月", "11月", "12月"};

    /**
     * 1-based page number sent to the server; onLoadMore raises it before its request, and
     * onFailure lowers it again.
     */
    private int page = 1;
    /**
     * Used only locally as the full-page size: a reply with fewer than 10 items ends paging. It is
     * not sent with the request.
     */
    private int count = 10;
    private List<BalanceModel> allBalanceModelList = new ArrayList<>();

    private boolean mNoMoreData = false; // 下拉刷新负责置为false

    private boolean mIsUpdateLoadData = false;

    /**
     * Month bounds in seconds; both stay 0 until a month is picked, so earlier requests send
     * stime=0 and etime=0.
     */
    private long sTime;
    private long eTime;

    /**
     * Once set it stays true. It keeps the header visible when there is no data, and it makes the
     * wheel reopen at the last picked year and month instead of today.
     */
    private boolean mIsSelectDate = false;

    private int defaultPosition1,defaultPosition2;

    @Override
    protected CustomTitle setCustomTitle() {
        CustomTitle customTitle= new LeftAndRightTitle(R.drawable.img_back, this);
        return customTitle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        tv_show_date = (TextView) findViewById(R.id.tv_show_date);
        iv_calendar = (ImageView) findViewById(R.id.iv_calendar);

        refresh_load_more_recycler_view = (RefreshLoadMoreRecyclerView) findViewById(R.id.refresh_load_more_recycler_view);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this);
        refresh_load_more_recycler_view.setLayoutManager(wrapContentLinearLayoutManager);
        refresh_load_more_recycler_view.setHasFixedSize(true);
        refresh_load_more_recycler_view.setAutoLoadMorePageCount(20);
        mAdapter = new AdapterBalanceList(this, refresh_load_more_recycler_view, allBalanceModelList,mIsSelectDate);
        refresh_load_more_recycler_view.setAdapter(mAdapter);
        mAdapter.setCanPullToRefresh();
        mAdapter.setOnRefreshListener(this);
    }

    private void initData() {
        initYearsData();
        bindData(true);
    }

    private void initListener() {
        refresh_load_more_recycler_view.setLoadMoreListener(this);
        iv_calendar.setOnClickListener(this);
    }

    @Override
    public void onLoadMore() {
        // After a short page, no further pages are requested until toRefresh clears this flag.
        if (mNoMoreData) {
            return;
        }
        page++;
        if (mAdapter != null) {
            mAdapter.addFooter(5);
        }
        bindData(false);
    }

    @Override
    public void toRefresh() {
        if (mAdapter != null) {
            // Drops the footer that bindData adds when paging ends, before the list restarts from
            // page 1.
            mAdapter.removeFooter(7);
        }
        mNoMoreData = false;
        page = 1;
        // Passing false means pull-to-refresh and a date pick don't show the blocking dialog; only
        // the first load from initData does.
        bindData(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_calendar:
                int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                int nowMonth =  Calendar.getInstance().get(Calendar.MONTH) + 1;

                // Default wheel positions come from today only until the first pick; after that
                // the last picked indexes are reused. Example: in March 2019 the year index is 3
                // (2016年 is 0) and the month index is 2. The month search runs only while
                // defaultPosition2 is still 0.
                if (!mIsSelectDate) {
                    for (int i = 0; i < years.length; i++) {
                        if (nowYear == getDate(years[i],"年")) {
                            defaultPosition1 = i;
                        }
                    }

                    if (defaultPosition2 == 0) {
                        for (int i = 0; i < months.length; i++) {
                            if (nowMonth == getDate(months[i],"月")) {
                                defaultPosition2 = i;
                            }
                        }
                    }
                }

                wheelWindow2 = new WheelWindow2(this);
                wheelWindow2.setData("", years, months);
                wheelWindow2.setDefaultSelected(defaultPosition1,defaultPosition2);//默认显示
                wheelWindow2.setOnSelectedListener(new WheelWindow2.OnSelectedListener2() {
                    @Override
                    public void onSelected(int position1, int position2) {
                        mIsSelectDate = true;

                        defaultPosition1 = position1;
                        defaultPosition2 = position2;

                        String year = years[defaultPosition1];
                        String month = months[defaultPosition2];
                        int _year = getDate(year, "年");
                        int _month = getDate(month, "月");
                        // Zero-pads the month to two digits for the label: 3 gives "03", 10 gives
                        // "10".
                        String transMonth = _month>9?_month+"":"0"+_month;
                        tv_show_date.setText(_year+"-"+transMonth);


                        String monthText1 = year + month;//2017年03月
                        // The parsed time is divided by 1000, so both bounds are sent in the same
                        // seconds unit.
                        sTime = TimeHelper.stringTimeToLong("yyyy年MM月",monthText1)/1000;

                        String temp;
                        // The month after December wraps to 01月. Because 1 is not greater than 12,
                        // the branch below then moves to the next year, so picking 2017年12月 ends
                        // at the start of 2018年01月 minus one second.
                        if (defaultPosition2 == 11) {
                            temp = months[0];
                        } else {
                            temp = months[defaultPosition2 +1];
                        }

                        int temp_month = getDate(temp, "月");

                        String monthText2;

                        if (temp_month > _month) {
                            monthText2 = year + temp;//2017年04月
                        } else {
                            monthText2 = (_year + 1) + "年" + temp;//2018年01月
                        }
                        eTime = TimeHelper.stringTimeToLong("yyyy年MM月",monthText2)/1000 - 1 ;//2017年04月1号零点 减去剩一秒，完成当月末尾时刻

                        LogUtil.i("onSelected", "sTime = " + sTime + "eTime = " + eTime);

                        toRefresh();//查询
                    }
                });
                wheelWindow2.showAtLocation(rl_head, Gravity.BOTTOM, 0, 0);//显示在最下面
                break;
        }
    }

    private void bindData(final boolean IsShow) {
        if (IsShow) {
            showDialog(smallDialog);
        }
        Map<String,String>map = new HashMap<>();
        map.put("page",page+"");
        map.put("stime",sTime+"");
        map.put("etime",eTime+"");

        OKhttpUtils.getInstance().doPost(this,new String[]{"Purse","purse_log"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // loadFinish runs before the success check, so the refresh spinner and loading
                // footer clear even when the server reports an error.
                loadFinish();
                hideDialog(smallDialog);

                if(JsonUtil.getInstance().isSuccess(response)){
                    BaseResponse baseResponse = JsonUtil.getInstance().getDataArray(response, BalanceModel.class);

                    // A page-1 reply replaces the list (first load, refresh or newly picked
                    // month); later pages append.
                    if (page == 1) {
                        mAdapter.clear();
                    }

                    mAdapter.setIsSelectDate(mIsSelectDate);

                    mAdapter.addData((List<BalanceModel>) baseResponse.getData());

                    // A null or short data list is taken as the end of the rows: the end footer is
                    // added and onLoadMore stops. A reply of exactly 10 items still allows one
                    // more request, which may come back empty.
                    if (baseResponse.getData() == null ||
                            (baseResponse.getData() != null && ((List<BalanceModel>) baseResponse.getData()).size() < count)) {
                        mAdapter.addFooter(7);
                        mNoMoreData = true;
                    }

                    // The header with the date picker hides only when there are no records and no
                    // month has been picked, so a month with no records still leaves the calendar
                    // reachable.
                    if(!NullUtil.isListEmpty(allBalanceModelList)){
                        rl_head.setVisibility(View.VISIBLE);
                    }else {
                        if (mIsSelectDate) {
                            rl_head.setVisibility(View.VISIBLE);
                        } else {
                            rl_head.setVisibility(View.GONE);
                        }
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Paging is rolled back on a failed load-more so the next load-more asks for the
                // same page again.
                if (page > 1) {
                    page--;
                }
                loadFinish();
                hideDialog(smallDialog);
            }
        });
    }

    /**
     * 数据加载完成，进行一些收尾工作
     */
    private void loadFinish() {
        // Clears the pull-to-refresh state and the footer added by onLoadMore, then tells the view
        // the load-more cycle has ended; it is called on both success and failure.
        if (mAdapter != null) {
            mAdapter.onRefreshFinished();
            mAdapter.removeFooter(5);
        }
        refresh_load_more_recycler_view.notifyMoreFinish(true);
    }

    /**
     * 初始化显示日期数据
     */
    private void initYearsData() {
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int baseYear = 2016;
        // Example: in 2019 yearSum is 4, giving 2016年 to 2019年. A device clock set before 2016
        // yields an empty array and a toast asking for the system time to be reset.
        if(nowYear >= baseYear){
            int yearSum = nowYear - baseYear + 1;
            years = new String[yearSum];

            for (int i = 0; i < yearSum; i++) {
                years[i] = (baseYear + i) + "年";
            }
        }else{
            years = new String[]{};
            ToastUtil.showToastWithImg(this,"请重新设置系统时间", 20);
        }
    }

    /**
     * Removes every occurrence of the suffix and parses the rest with ToolUtil.stringParseInt; for
     * example "03月" with "月" gives 3.
     */
    private int getDate(String dateText, String splitChar) {
        return ToolUtil.stringParseInt(dateText.replaceAll(splitChar, ""));
    }

    @Override
    public String getTitleCenter() {
        return "余额明细";
    }
}
