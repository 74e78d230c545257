/*
 * Shows a store's operating figures for one chosen day (totals, average per order, comparison
 * figures, payment and customer split pies) plus a per-day trend line chart. onCreate draws
 * placeholder pies, sets up a date picker that ends at yesterday, and asks GetStoreCountPresenter
 * for data, which reports back through the IGetStoreCountCallback methods. A successful result is
 * kept in storeCountData, then sendMessage(0) is called; updateUI renders whatever that field
 * holds. updateUI fills the text views and pies and rebuilds three per-day series, and
 * setLineChartDate swaps one of them into the line chart when a metric tab is tapped. The quarters
 * array read by the x-axis formatter is replaced before each redraw so labels match the points.
 */
package com.galvevia.merchant.ui.receipt;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.CommonFragmentDialog;
import com.galvevia.merchant.dialog.IDialogClickListener;
import com.galvevia.merchant.entity.StoreCountData;
import com.galvevia.merchant.entity.StoreData;
import com.galvevia.merchant.manager.LineChartManager;
import com.galvevia.merchant.manager.PieChartManager;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.ui.receipt.presenter.GetStoreCountPresenter;
import com.galvevia.merchant.ui.receipt.presenter.IGetStoreCountCallback;
import com.galvevia.merchant.util.DateUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.Utils;
import com.galvevia.merchant.view.CustomDatePicker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import me.nereo.multi_image_selector.util.ToolUtil;

/**
 * Acts as both the presenter callback and the IValueFormatter for the line data set:
 * setLineChartDate registers this activity as the formatter, so getFormattedValue below formats
 * every point value.
 */
public class OperatingDataActivity extends BaseActivity implements IGetStoreCountCallback,IValueFormatter {
    @BindView(R.id.ib_arrow)
    ImageView ib_arrow;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.img_data_choose)
    ImageView img_data_choose;

    @BindView(R.id.tv_date)
    TextView tv_date;

    @BindView(R.id.tv_all_amount)
    TextView tv_all_amount;

    @BindView(R.id.tv_all_amount_add)
    TextView tv_all_amount_add;

    @BindView(R.id.tv_number_pens)
    TextView tv_number_pens;

    @BindView(R.id.tv_number_pens_add)
    TextView tv_number_pens_add;

    @BindView(R.id.tv_pen_unit_price)
    TextView tv_pen_unit_price;

    @BindView(R.id.tv_pen_unit_price_add)
    TextView tv_pen_unit_price_add;

    @BindView(R.id.tv_customers_number)
    TextView tv_customers_number;

    @BindView(R.id.tv_customers_number_add)
    TextView tv_customers_number_add;

    @BindView(R.id.layout_all_price)
    LinearLayout layout_all_price;

    @BindView(R.id.layout_all_pens_number)
    LinearLayout layout_all_pens_number;

    @BindView(R.id.layout_user_number)
    LinearLayout layout_user_number;

    @BindView(R.id.tv_all_price)
    TextView tv_all_price;

    @BindView(R.id.tv_all_pens_number)
    TextView tv_all_pens_number;

    @BindView(R.id.tv_user_number)
    TextView tv_user_number;

    @BindView(R.id.view_price)
    View view_price;

    @BindView(R.id.view_pens_number)
    View view_pens_number;

    @BindView(R.id.view_user_number)
    View view_user_number;

    @BindView(R.id.lineChart)
    LineChart lineChart;

    @BindView(R.id.scrollView)
    ScrollView scrollView;


    @BindView(R.id.layout_trading_trend)
    LinearLayout layout_trading_trend;

    @BindView(R.id.pie_chart_pay)
    PieChart pie_chart_pay;
    @BindView(R.id.pie_chart_customer)
    PieChart pie_chart_customer;

    /**
     * Holds the chart's x-axis after each setLineChartDate; the formatter itself is attached
     * through a local variable of the same name.
     */
    private XAxis xAxis;
    private LineChartManager lineChartManager;
    private LineDataSet lineDataSet;
    /**
     * Rebuilt on every redraw so the chart only ever holds the single data set currently selected.
     */
    private ArrayList dataSets = new ArrayList();
    /**
     * Points at whichever of the three series below is on display; dataInput replaces those lists
     * with new objects, so this alias only catches up on the next setLineChartDate call.
     */
    private ArrayList<Entry> mValues = new ArrayList<>();
    private ArrayList<Entry> mValuesPrice = new ArrayList<>();
    private ArrayList<Entry> mValuesPenNum = new ArrayList<>();
    private ArrayList<Entry> mValuesCustomer = new ArrayList<>();

    private CustomDatePicker mDatePicker;
    private GetStoreCountPresenter getStoreCountPresenter;

    private StoreCountData storeCountData;

    @BindView(R.id.tv_wx_percentage)
    TextView tv_wx_percentage;
    @BindView(R.id.tv_ali_percentage)
    TextView tv_ali_percentage;
    @BindView(R.id.tv_newcustomer_percentage)
    TextView tv_newcustomer_percentage;
    @BindView(R.id.tv_oldcustomer_percentage)
    TextView tv_oldcustomer_percentage;

    @BindView(R.id.tv_wx_price)
    TextView tv_wx_price;
    @BindView(R.id.tv_ali_price)
    TextView tv_ali_price;
    @BindView(R.id.tv_newcustomer_price)
    TextView tv_newcustomer_price;
    @BindView(R.id.tv_oldcustomer_price)
    TextView tv_oldcustomer_price;

    @BindView(R.id.layout_dat_preview)
    LinearLayout layout_dat_preview;
    @BindView(R.id.layout_pay_type)
    LinearLayout layout_pay_type;
    @BindView(R.id.layout_customer_type)
    LinearLayout layout_customer_type;

    /**
     * X-axis labels in "MM-dd" form, one per point and in the same order as the series; stays
     * empty until day_30 data arrives.
     */
    private String[] quarters = new String[]{};

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_operating_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData, because it writes to the pie charts and tv_date at
        // once.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title.setText("经营数据");
    }

    private void initData() {
        getStoreCountPresenter = new GetStoreCountPresenter(this);
        initDataPayType();
        initDataCustomer();
        initDatePicker();
        // The first draw uses the price series, still empty at this point, so the chart is set up
        // before any data comes back.
        setLineChartDate(1);
    }

    /**
     * Draws the payment pie as two equal slices in the default color with blank labels and no
     * description; also used to reset the pie when the chosen day has no payments.
     */
    private void initDataPayType(){
        pie_chart_pay.setCenterText("");
        ArrayList<String> labels = new ArrayList<>();
        labels.add("");
        labels.add("");
        ArrayList<Float> data = new ArrayList<>();
        data.add(1f);
        data.add(1f);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(R.color.colorDataDefault));
        colors.add(getResources().getColor(R.color.colorDataDefault));
        PieChartManager pieChartManager = new PieChartManager(pie_chart_pay);
        pieChartManager.setPieChart(labels,data,colors);
        Description description = new Description();
        description.setText("");
        pie_chart_pay.setDescription(description);
    }

    /**
     * Same placeholder as initDataPayType, for the new/old customer pie; updateUI calls it again
     * when both customer counts are zero or no day data is returned.
     */
    private void initDataCustomer(){
        pie_chart_customer.setCenterText("");
        ArrayList<String> labels = new ArrayList<>();
        labels.add("");
        labels.add("");
        ArrayList<Float> data = new ArrayList<>();
        data.add(1f);
        data.add(1f);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(R.color.colorDataDefault));
        colors.add(getResources().getColor(R.color.colorDataDefault));
        PieChartManager pieChartManager = new PieChartManager(pie_chart_customer);
        pieChartManager.setPieChart(labels,data,colors);
        Description description = new Description();
        description.setText("");
        pie_chart_customer.setDescription(description);
    }

    private void initListener() {
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        img_data_choose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The picker opens on the date now shown, which is either the yyyy-MM-dd text set
                // by initDatePicker or the day written by updateUI.
                mDatePicker.show(tv_date.getText().toString());
            }
        });

        // The three metric tabs all work the same way: the tapped label gets the deep color, the
        // others the small color, only its underline view stays visible, and the chart is redrawn
        // with series 1 (amount), 2 (order count) or 3 (customer count).
        layout_all_price.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                tv_all_price.setTextColor(getResources().getColor(R.color.colorTextDeep));
                tv_all_pens_number.setTextColor(getResources().getColor(R.color.colorTextSmall));
                tv_user_number.setTextColor(getResources().getColor(R.color.colorTextSmall));
                view_price.setVisibility(View.VISIBLE);
                view_pens_number.setVisibility(View.INVISIBLE);
                view_user_number.setVisibility(View.INVISIBLE);
                setLineChartDate(1);
            }
        });

        // Order-count tab, drawing the chart from mValuesPenNum.
        layout_all_pens_number.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                tv_all_pens_number.setTextColor(getResources().getColor(R.color.colorTextDeep));
                tv_all_price.setTextColor(getResources().getColor(R.color.colorTextSmall));
                tv_user_number.setTextColor(getResources().getColor(R.color.colorTextSmall));
                view_pens_number.setVisibility(View.VISIBLE);
                view_price.setVisibility(View.INVISIBLE);
                view_user_number.setVisibility(View.INVISIBLE);
                setLineChartDate(2);
            }
        });

        // Customer-count tab, drawing the chart from mValuesCustomer.
        layout_user_number.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                tv_user_number.setTextColor(getResources().getColor(R.color.colorTextDeep));
                tv_all_price.setTextColor(getResources().getColor(R.color.colorTextSmall));
                tv_all_pens_number.setTextColor(getResources().getColor(R.color.colorTextSmall));
                view_user_number.setVisibility(View.VISIBLE);
                view_pens_number.setVisibility(View.INVISIBLE);
                view_price.setVisibility(View.INVISIBLE);
                setLineChartDate(3);
            }
        });

        // Each info area opens the same tip dialog with a fixed explanation; this one says the
        // amount is what was received that day and the comparison is against the same period a
        // week earlier.
        layout_dat_preview.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showDialog("交易金额为当日成功到账的金额,\n对比数据为上周同期的涨跌幅度。");

            }
        });

        layout_pay_type.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showDialog("用户通过支付宝、微信支付的金额占比。");
            }
        });

        layout_customer_type.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showDialog("新顾客:第一次到店消费的顾客\n老顾客:下单超过一次的顾客。");
            }
        });

        // Explains that the trend covers the last 30 days and can be zoomed and dragged by
        // gesture.
        layout_trading_trend.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showDialog("近30天内的数据趋势图,\n可以通过手势缩放、滑动进行查看。");
            }
        });

        // Decides who gets touches on the chart inside the ScrollView: with 30-day data the parent
        // is told not to intercept, so drags and pinches reach the chart, and without data the
        // page scrolls as usual.
        lineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(storeCountData ==null ||storeCountData.getDay_30()==null || storeCountData.getDay_30().size()==0)
                    scrollView.requestDisallowInterceptTouchEvent(false);
                else
                    scrollView.requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the chart's own touch handling
                // still runs.
                return false;
            }
        });
    }

    private void initDatePicker() {
        String beginTime = "2009-01-01";
        long beginTimestamp = DateUtil.str2Long(beginTime,false);
        // Subtracting 86,400,000 ms (24*60*60*1000) makes yesterday the latest date that can be
        // picked and the date shown first.
        long endTimestamp = System.currentTimeMillis()- 24 * 60 * 60 * 1000;
        tv_date.setText(DateUtil.long2Str(endTimestamp,false));
        // The first request passes an empty string instead of the displayed date; the date picked
        // later is sent as the yyyy-MM-dd text from tv_date.
        getStoreCountPresenter.onPost("");

        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // The label is written first because the request reads its date back from tv_date.
                tv_date.setText(DateUtil.long2Str(timestamp,false));
                getStoreCountPresenter.onPost(tv_date.getText().toString());
            }
        },beginTimestamp,endTimestamp);
        mDatePicker.setCancelable(false);
        mDatePicker.setCanShowPreciseTime(false);
        mDatePicker.setScrollLoop(false);
        mDatePicker.setCanShowAnim(false);
    }

    /**
     * Takes the two price strings, parses them as floats, and uses their sum as the base for each
     * share from Utils.toPercentage. Each share string is parsed back to a float for the pie
     * slice. For the label it is cut toward zero by the int cast, so a share of 66.67 shows as
     * "66%".
     */
    private void fillingPayTypeData(String wxPrice,String aliPrice){
        ArrayList<String> labels = new ArrayList<>();
        labels.add("");
        labels.add("");

        // Each price string is parsed again inside this expression, so a string that is not
        // numeric throws NumberFormatException here.
        Float wxPercentage = Float.parseFloat(Utils.toPercentage(Float.parseFloat(wxPrice),Float.parseFloat(aliPrice)+Float.parseFloat(wxPrice)));
        Float aliPercentage = Float.parseFloat(Utils.toPercentage(Float.parseFloat(aliPrice),Float.parseFloat(aliPrice)+Float.parseFloat(wxPrice)));
        ArrayList<Float> data = new ArrayList<>();
        data.add(wxPercentage);
        data.add(aliPercentage);
        tv_wx_percentage.setText((0 + (int) (float) wxPercentage) + "%"+"");
        tv_ali_percentage.setText((0 + (int) (float) aliPercentage) + "%"+"");

        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(R.color.colorWetch));
        colors.add(getResources().getColor(R.color.colorAlipay));
        PieChartManager pieChartManager = new PieChartManager(pie_chart_pay);
        pieChartManager.setPieChart(labels,data,colors);
    }

    /**
     * Same steps as fillingPayTypeData, using the new and old customer counts with their sum as
     * the base; the slices are in new-then-old order, matching the two colors below.
     */
    private void fillingCustomerData(int newData,int oldData){
        ArrayList<String> labels = new ArrayList<>();
        labels.add("");
        labels.add("");

        Float newDataPercentage = Float.parseFloat(Utils.toPercentage(newData,newData+oldData));
        Float oldDataPercentage = Float.parseFloat(Utils.toPercentage(oldData,newData+oldData));
        ArrayList<Float> data = new ArrayList<>();
        data.add(newDataPercentage);
        data.add(oldDataPercentage);
        tv_newcustomer_percentage.setText((0 + (int) (float) newDataPercentage) + "%"+"");
        tv_oldcustomer_percentage.setText((0 + (int) (float) oldDataPercentage) + "%"+"");

        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(R.color.colorNew));
        colors.add(getResources().getColor(R.color.colorOld));
        PieChartManager pieChartManager = new PieChartManager(pie_chart_customer);
        pieChartManager.setPieChart(labels,data,colors);
    }

    /**
     * Rebuilds the line chart around one series: 1 selects the amount, 2 the order count, 3 the
     * customer count. Any other value keeps whichever list mValues already points to. A new data
     * set and LineData are made on each call instead of updating the old ones, so the chart always
     * reflects the latest lists.
     */
    private void setLineChartDate(int type) {
        lineChartManager = new LineChartManager(lineChart);

        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getAxisRight().setDrawGridLines(false);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        // Overall pinch scaling is turned off, but X and Y scaling are turned back on one at a
        // time just after, so each axis can still be zoomed.
        lineChart.setScaleEnabled(false);
        lineChart.setScaleXEnabled(true);
        lineChart.setScaleYEnabled(true);
        lineChart.setDoubleTapToZoomEnabled(false);
        if(type == 1){
            mValues = mValuesPrice;
        }else if(type == 2){
            mValues = mValuesPenNum;
        }else if(type == 3){
            mValues = mValuesCustomer;
        }
        lineDataSet = new LineDataSet(mValues,"交易趋势");
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setColor(getResources().getColor(R.color.colorAuxiliary));
        lineDataSet.setCircleColor(getResources().getColor(R.color.colorAuxiliary));
        lineDataSet.setHighLightColor(getResources().getColor(R.color.colorMain));
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setValueTextColor(getResources().getColor(R.color.colorMain));
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setHighlightLineWidth(0.5f);
        lineDataSet.enableDashedHighlightLine(10f, 5f, 0f);
        lineDataSet.setValueTextSize(12f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setDrawValues(false);
        // Group-separated with no decimals, so 1234567.8 formats as "1,234,568"; drawValues is
        // false above, so this applies only if point values are drawn.
        mFormat = new DecimalFormat("###,###,##0");
        lineDataSet.setValueFormatter(this);
        // On SDK 18 and above the area under the line is filled with the transparent drawable.
        if (com.github.mikephil.charting.utils.Utils.getSDKInt() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(this, R.color.transparent);
            lineDataSet.setFillDrawable(drawable);
        } else {
            lineDataSet.setFillColor(R.color.colorMain);
        }

        dataSets = new ArrayList();
        dataSets.add(lineDataSet);

        LineData lineData = new LineData(dataSets);
        lineChart.setData(lineData);
        lineChart.invalidate();
        xAxis = lineChart.getXAxis();

        // Turns an x position into a label from quarters. With two or more labels, a value
        // strictly between 0 and the count picks quarters[(int)value], so 3.0 with 30 labels gives
        // quarters[3]. Zero, negative or out-of-range values fall back to quarters[0]. With fewer
        // than two labels, positive values get an empty label and the rest get quarters[0].
        IAxisValueFormatter iAxisValueFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int size = quarters.length;
                if(size>1){
                    if(value < size && value > 0){
                        return quarters[(int)value];
                    }else {
                        return quarters[0];
                    }
                }else{
                    if(value>0)
                        return "";
                    else{
                        return quarters[0];
                    }
                }
            }
        };

        XAxis xAxis = lineChart.getXAxis();
        // Granularity 1 keeps axis labels on whole indexes, which match the Entry x values set in
        // dataInput.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(iAxisValueFormatter);
        // The left axis starts at zero so all counts and amounts are drawn from the baseline.
        lineChart.getAxisLeft().setAxisMinimum(0);

    }

    //数据格式化
    private DecimalFormat mFormat;
    /**
     * Called by the chart for each point value once it is registered on the data set; mFormat is
     * set in setLineChartDate before that registration.
     */
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value);
    }


    @Override
    public void onGetStorePlusIng() {
        toggleLoadDialog("show");
    }

    @Override
    public void onGetStorePlusError(String msg) {
        toggleLoadDialog("hidden");
        // This callback can arrive on a worker thread, so the toast is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastWithImg(OperatingDataActivity.this, msg, 30);
            }
        });
    }

    @Override
    public void onGetStorePlusSuccess(StoreCountData storeCountData) {
        // The field is assigned before sendMessage(0) because updateUI reads only this field and
        // returns early while it is null.
        this.storeCountData = storeCountData;
        sendMessage(0);
        toggleLoadDialog("hidden");
    }


    /**
     * Builds three parallel series from the same day list, using the list index as x, so point i
     * of every series and quarters[i] refer to the same day. Amounts are parsed from the formatted
     * price string with Float.valueOf. The day number is cut from yyyyMMdd to "MM-dd". The chart
     * is then redrawn with the amount series, whichever tab is highlighted.
     */
    private void dataInput(List<StoreData> datas){

        mValuesPrice = new ArrayList<>();
        for(int i = 0;i<datas.size();i++)
            mValuesPrice.add(new Entry(i, Float.valueOf(datas.get(i).getCount_price_format())));

        mValuesPenNum = new ArrayList<>();
        for(int i = 0;i<datas.size();i++)
            mValuesPenNum.add(new Entry(i, datas.get(i).getOrder_num()));

        mValuesCustomer = new ArrayList<>();
        for(int i = 0;i<datas.size();i++)
            mValuesCustomer.add(new Entry(i, datas.get(i).getCustomer_num()));

        List<String> strs  = new ArrayList<>();
        for(int i = 0;i<datas.size();i++){
            String day = "" + datas.get(i).getDay();
            // Assumes an eight-digit day; a shorter value throws StringIndexOutOfBoundsException.
            day = day.substring(4,6) + "-" + day.substring(6,8);
            strs.add(day);
        }
        quarters = strs.toArray(new String[strs.size()]);
        setLineChartDate(1);
    }

    /**
     * The type argument is not used; everything comes from storeCountData, and nothing happens
     * while it is null.
     */
    @Override
    protected void updateUI(int type) {

        if(storeCountData == null)
            return;

        if(storeCountData.getYesterday_data() != null) {
            String day = "" + storeCountData.getYesterday_data().getDay();
            // Reformats the eight-digit yyyyMMdd day as yyyy-MM-dd, replacing the date set when
            // the picker was created.
            day = day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6, 8);
            tv_date.setText(day);
            tv_all_amount.setText("¥ " + ToolUtil.stringFormat(storeCountData.getYesterday_data().getCount_price_format()));
            tv_number_pens.setText("" + storeCountData.getYesterday_data().getOrder_num());

            // Average per order is rounded to two decimals by scaling: 100.00 over 3 orders is
            // 33.333, times 100 is 3333.33, rounds to 3333, and divided by 100f gives 33.33. Zero
            // orders skips the division and shows ¥0.
            if (storeCountData.getYesterday_data().getOrder_num() != 0)
                tv_pen_unit_price.setText("¥" + (Math.round((Float.parseFloat(storeCountData.getYesterday_data().getCount_price_format()) / (float)storeCountData.getYesterday_data().getOrder_num()) * 100) / 100f));
            else
                tv_pen_unit_price.setText("¥0");

            tv_customers_number.setText("" + storeCountData.getYesterday_data().getCustomer_num());
            tv_wx_price.setText("(¥" + storeCountData.getYesterday_data().getPay_wx_price_format() + ")");
            tv_ali_price.setText("(¥" + storeCountData.getYesterday_data().getPay_ali_price_format() + ")");
            tv_newcustomer_price.setText("(" + storeCountData.getYesterday_data().getNew_num() + ")");
            tv_oldcustomer_price.setText("(" + storeCountData.getYesterday_data().getOld_num() + ")");

            // The split pie is chosen by the WeChat and Alipay order counts, but the slices are
            // sized from the two price strings.
            if(storeCountData.getYesterday_data().getPay_wx_num() == 0 && storeCountData.getYesterday_data().getPay_ali_num() == 0){
                initDataPayType();
            }else{
                fillingPayTypeData(storeCountData.getYesterday_data().getPay_wx_price_format(),storeCountData.getYesterday_data().getPay_ali_price_format());
            }

            // With no new and no old customers the pie goes back to the equal gray placeholder,
            // which also avoids a zero base for the shares.
            if(storeCountData.getYesterday_data().getNew_num() == 0 && storeCountData.getYesterday_data().getOld_num() == 0){
                initDataCustomer();
            }else{
                fillingCustomerData(storeCountData.getYesterday_data().getNew_num(), storeCountData.getYesterday_data().getOld_num());
            }
        }else{
            initDataPayType();
            initDataCustomer();
            tv_all_amount.setText("¥ 0.00");
            tv_number_pens.setText("0");
            tv_pen_unit_price.setText("¥0");
            tv_customers_number.setText("0");
            tv_wx_price.setText("(¥0)");
            tv_ali_price.setText("(¥0)");
            tv_newcustomer_price.setText("(0)");
            tv_oldcustomer_price.setText("(0)");
        }

        // The comparison values arrive as strings; a value containing "-" is shown as is, and any
        // other gets a leading "+", so "12%" shows as "+12%" and "-5%" as "-5%".
        if (storeCountData.getCompared() != null) {
            if (storeCountData.getCompared().getCount_price().contains("-")) {
                tv_all_amount_add.setText(storeCountData.getCompared().getCount_price());
            } else {
                tv_all_amount_add.setText("+" + storeCountData.getCompared().getCount_price());
            }

            if (storeCountData.getCompared().getOrder_num().contains("-")) {
                tv_number_pens_add.setText(storeCountData.getCompared().getOrder_num());
            } else {
                tv_number_pens_add.setText("+" + storeCountData.getCompared().getOrder_num());
            }

            if (storeCountData.getCompared().getSingle_price().contains("-")) {
                tv_pen_unit_price_add.setText(storeCountData.getCompared().getSingle_price());
            } else {
                tv_pen_unit_price_add.setText("+" + storeCountData.getCompared().getSingle_price());
            }

            if (storeCountData.getCompared().getCustomer_num().contains("-")) {
                tv_customers_number_add.setText(storeCountData.getCompared().getCustomer_num());
            } else {
                tv_customers_number_add.setText("+" + storeCountData.getCompared().getCustomer_num());
            }
        } else {
            tv_all_amount_add.setText("+0%");
            tv_number_pens_add.setText("+0%");
            tv_pen_unit_price_add.setText("+0%");
            tv_customers_number_add.setText("+0%");
        }

        // An empty or missing day list clears all three series and redraws the empty chart, which
        // also makes the touch listener let the ScrollView scroll.
        if(storeCountData.getDay_30()!=null && storeCountData.getDay_30().size()>0){
            dataInput(storeCountData.getDay_30());
        }else{
            mValuesPrice = new ArrayList<>();
            mValuesPenNum = new ArrayList<>();
            mValuesCustomer = new ArrayList<>();
            setLineChartDate(1);
        }


    }

    /**
     * Shows a modal tip with a single confirm button; the listener dismisses the dialog whatever
     * type string it receives.
     */
    private void showDialog(String msg) {
        final CommonFragmentDialog dialog = new CommonFragmentDialog();
        dialog.setMessage(msg);
        dialog.setIsShowLine(false);
        dialog.setTiele("温馨提示");
        dialog.setNegative("", false);
        dialog.setPositive("知道了",true);
        dialog.show(getFragmentManager(),"1");
        dialog.setIDialogClickListener(new IDialogClickListener() {
            @Override
            public void setOnClickListener(String type) {
                dialog.dismiss();
            }
        });
    }

}
