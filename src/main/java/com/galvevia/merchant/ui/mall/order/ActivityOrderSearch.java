/*
 * Lets the user build an OrderSearchBean and hand it back to the screen that started this one. It
 * starts from the bean passed in the intent, or from a new one, and offers a keyword field, a
 * popup to pick the search type, and three rows of single-choice tags for order status, activity
 * type and after-sales status. Each tag click writes its code straight into the bean and leaves
 * only that tag checked in its row. Reset puts the three codes back to 0 and rebuilds the rows
 * from the bean. The Enter key or the search button stores the trimmed keyword and finishes with
 * RESULT_OK, while the close icon finishes with no result.
 */
package com.galvevia.merchant.ui.mall.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.OrderSearchBean;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.KeyboardUtil;
import com.zhy.view.flowlayout.FlowLayout;

import me.nereo.multi_image_selector.util.DensityUtil;
import me.nereo.multi_image_selector.util.NullUtil;

public class ActivityOrderSearch extends ThinksnsAbscractActivity implements View.OnClickListener {
    private LinearLayout ll_search_view, ll_filter_order, ll_reset_condition;
    private EditText et_search_content;//搜索内容
    private TextView tv_condition_name;//标题园中，搜索类型
    private ImageView iv_close;//关闭搜索
    private Button btn_search_order;

    /**
     * Tag rows for status, activity type and after-sales status. Each child's index equals its
     * array index in the matching inflater method, and the click handlers rely on that match.
     */
    private FlowLayout fl_order_status, fl_order_type, fl_order_refund;

    /**
     * Built once in initPopupWindow and shown below ll_filter_order; it lists the three search
     * types.
     */
    private PopupWindow popupWindow;

    /**
     * Once initView has run this is non-null, and every handler changes it in place, so its state
     * builds up until toSearch returns it.
     */
    private OrderSearchBean orderSearchBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        initView();
    }

    private void initView() {
        ll_search_view = (LinearLayout) findViewById(R.id.ll_search_view);
        ll_filter_order = (LinearLayout) findViewById(R.id.ll_filter_order);
        ll_reset_condition = (LinearLayout) findViewById(R.id.ll_reset_condition);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        tv_condition_name = (TextView) findViewById(R.id.tv_condition_name);
        iv_close = (ImageView) findViewById(R.id.iv_close_search);
        btn_search_order = (Button) findViewById(R.id.btn_search_order);
        fl_order_status = (FlowLayout) findViewById(R.id.fl_order_status);
        fl_order_type = (FlowLayout) findViewById(R.id.fl_order_type);
        fl_order_refund = (FlowLayout) findViewById(R.id.fl_order_refund);


        ll_search_view.setVisibility(View.VISIBLE);


        orderSearchBean = (OrderSearchBean) getIntent().getSerializableExtra("orderSearchBean");
        // When editing an earlier search, the label and keyword are restored here. The tag rows
        // restore their checked state from the bean's codes when they are inflated.
        if (orderSearchBean != null) {
            setConditionName();
            et_search_content.setText(orderSearchBean.getSearch_title());
        } else {
            orderSearchBean = new OrderSearchBean();
        }

        initPopupWindow();

        // These must run after the bean is set, because each one reads a code from it to decide
        // which tag starts checked.
        inflaterStatusTag();
        inflaterActivityTag();
        inflaterRefundTag();

        et_search_content.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN keeps the key's up event from starting the search a
                // second time.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before the screen closes.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    toSearch();
                    return true;
                }
                return false;
            }
        });
        iv_close.setOnClickListener(this);
        btn_search_order.setOnClickListener(this);
        ll_filter_order.setOnClickListener(this);
        ll_reset_condition.setOnClickListener(this);
    }

    private void toSearch() {
        // If NullUtil reports the field as empty, null is stored, so the bean carries no keyword.
        // Otherwise the text is trimmed first.
        orderSearchBean.setSearch_title(!NullUtil.isTextEmpty(et_search_content) ? et_search_content.getText().toString().trim() : null);
        Intent i = new Intent();
        i.putExtra("orderSearchBean", orderSearchBean);
        // The caller reads the bean back from the "orderSearchBean" extra.
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * 当前标签状态
     */
    public void inflaterStatusTag() {
        // Parallel arrays: for example, "已完成" maps to code 1 and "已关闭" to -1.
        final String[] strTags = new String[]{"全部", "待付款", "待发货", "已发货", "待评价", "已完成", "已关闭"};
        final int[] orderStatusTag = new int[]{0, 10, 20, 30, 50, 1, -1};
        // Clearing the row first lets reset rebuild it, so the child-count check that follows
        // passes each time.
        fl_order_status.removeAllViews();
        if (fl_order_status.getChildCount() == 0) {
            for (int i = 0; i < strTags.length; i++) {
                CheckedTextView checkedTextView = new CheckedTextView(this);

                // Padding is 12dp on the sides and 4dp on top and bottom, converted to pixels by
                // dip2px.
                checkedTextView.setPadding(DensityUtil.dip2px(this, 12f),
                        DensityUtil.dip2px(this, 4f), DensityUtil.dip2px(this, 12f),
                        DensityUtil.dip2px(this, 4f));
                // A tag starts checked when the bean's status code equals that tag's code.
                checkedTextView.setChecked(orderSearchBean.getSearch_order_status() == orderStatusTag[i] ? true : false);

                checkedTextView.setTextSize(14);
                checkedTextView.setText(strTags[i]);
                checkedTextView.setBackgroundResource(R.drawable.tag_selector);
                checkedTextView.setTextColor(getResources().getColorStateList(R.color.tag_text_selector));


                final int position = i;
                LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 10dp right margin and a 14dp bottom margin space the tags apart in the flow
                // layout.
                tagParams.setMargins(0, 0, DensityUtil.dip2px(this, 10f), DensityUtil.dip2px(this, 14f));
                checkedTextView.setLayoutParams(tagParams);

                fl_order_status.addView(checkedTextView);
                checkedTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Single choice: the code is stored, then the loop over indices 0 to 6
                        // unchecks every tag except the clicked one.
                        orderSearchBean.setSearch_order_status(orderStatusTag[position]);
                        for (int i = 0; i < orderStatusTag.length; i++) {
                            ((CheckedTextView) fl_order_status.getChildAt(i)).setChecked(i == position ? true : false);
                        }
                    }
                });
            }
        }
    }

    /**
     * 活动标签
     */
    public void inflaterActivityTag() {
        final String[] strTags = new String[]{"全部", "普通", "折扣", "秒杀", "拼团", "平台优惠"};
        // The codes are not in label order: 折扣 is 14, 秒杀 is 11, 拼团 is 12 and 平台优惠 is 13.
        final int[] activityType = new int[]{0, 10, 14, 11, 12, 13};
        fl_order_type.removeAllViews();
        if (fl_order_type.getChildCount() == 0) {
            for (int i = 0; i < strTags.length; i++) {
                CheckedTextView checkedTextView = new CheckedTextView(this);

                checkedTextView.setPadding(DensityUtil.dip2px(this, 12f),
                        DensityUtil.dip2px(this, 4f), DensityUtil.dip2px(this, 12f),
                        DensityUtil.dip2px(this, 4f));
                // A tag starts checked when the bean's order type equals that tag's activity code.
                checkedTextView.setChecked(orderSearchBean.getSearch_order_type() == activityType[i] ? true : false);
                checkedTextView.setTextSize(14);
                checkedTextView.setText(strTags[i]);
                checkedTextView.setBackgroundResource(R.drawable.tag_selector);
                checkedTextView.setTextColor(getResources().getColorStateList(R.color.tag_text_selector));


                final int position = i;
                LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tagParams.setMargins(0, 0, DensityUtil.dip2px(this, 10f), DensityUtil.dip2px(this, 14f));
                checkedTextView.setLayoutParams(tagParams);

                fl_order_type.addView(checkedTextView);
                checkedTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Stores the activity code, then leaves only the clicked tag checked.
                        orderSearchBean.setSearch_order_type(activityType[position]);
                        for (int i = 0; i < activityType.length; i++) {
                            ((CheckedTextView) fl_order_type.getChildAt(i)).setChecked(i == position ? true : false);
                        }
                    }
                });
            }
        }
    }

    /**
     * 售后标签
     */
    public void inflaterRefundTag() {
        final String[] strTags = new String[]{"全部", "有售后", "无售后"};
        // "有售后" sends code 11 and "无售后" sends 10, while 0 means no filter.
        final int[] refundStatus = new int[]{0, 11, 10};
        fl_order_refund.removeAllViews();
        if (fl_order_refund.getChildCount() == 0) {
            for (int i = 0; i < strTags.length; i++) {
                CheckedTextView checkedTextView = new CheckedTextView(this);

                checkedTextView.setPadding(DensityUtil.dip2px(this, 12f),
                        DensityUtil.dip2px(this, 4f), DensityUtil.dip2px(this, 12f),
                        DensityUtil.dip2px(this, 4f));

                // A tag starts checked when the bean's return status equals that tag's code.
                checkedTextView.setChecked(orderSearchBean.getSearch_return_status() == refundStatus[i] ? true : false);
                checkedTextView.setTextSize(14);
                checkedTextView.setText(strTags[i]);
                checkedTextView.setBackgroundResource(R.drawable.tag_selector);
                checkedTextView.setTextColor(getResources().getColorStateList(R.color.tag_text_selector));


                final int position = i;
                LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tagParams.setMargins(0, 0, DensityUtil.dip2px(this, 10f), DensityUtil.dip2px(this, 14f));
                checkedTextView.setLayoutParams(tagParams);

                fl_order_refund.addView(checkedTextView);
                checkedTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        orderSearchBean.setSearch_return_status(refundStatus[position]);
                        // The loop is bounded by strTags, which has the same length (3) as
                        // refundStatus and as the row's children.
                        for (int i = 0; i < strTags.length; i++) {
                            ((CheckedTextView) fl_order_refund.getChildAt(i)).setChecked(i == position ? true : false);
                        }
                    }
                });
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_reset_condition:
                //清除筛选框
                if (orderSearchBean != null) {
                    orderSearchBean.setSearch_order_status(0);
                    orderSearchBean.setSearch_order_type(0);
                    orderSearchBean.setSearch_return_status(0);
                    inflaterStatusTag();
                    inflaterActivityTag();
                    inflaterRefundTag();
                }
                break;
            case R.id.ll_filter_order:
                //筛选内容
                if (popupWindow != null) {
                    // Drops the popup down 8dp to the right of and 2dp below the filter button.
                    popupWindow.showAsDropDown(ll_filter_order, DensityUtil.dip2px(this, 8F), DensityUtil.dip2px(this, 2F));
                }
                break;
            case R.id.btn_search_order:
                toSearch();
                break;
            case R.id.iv_close_search:
                finish();
                break;
            // The popup's items send their clicks here, because initPopupWindow registers this
            // activity as their listener. Each item closes the popup, stores its search type, then
            // refreshes the label.
            case R.id.tv_receiver_mobile:
                //收货人手机
                popupWindow.dismiss();
                orderSearchBean.setSearch_type("mobile");
                setConditionName();
                break;
            case R.id.tv_goods_name:
                //商品名称
                popupWindow.dismiss();
                orderSearchBean.setSearch_type("goods_name");
                setConditionName();
                break;
            case R.id.tv_order_sn:
                //订单编号
                popupWindow.dismiss();
                orderSearchBean.setSearch_type("order_sn");
                setConditionName();
                break;
        }
    }

    /**
     * An empty search type counts as "goods_name". Any value not listed leaves the label
     * unchanged.
     */
    private void setConditionName() {
        if (NullUtil.isStringEmpty(orderSearchBean.getSearch_type()) || "goods_name".equals(orderSearchBean.getSearch_type())) {
            tv_condition_name.setText("商品名称");
        } else if ("mobile".equals(orderSearchBean.getSearch_type())) {
            tv_condition_name.setText("收货人手机");
        } else if ("order_sn".equals(orderSearchBean.getSearch_type())) {
            tv_condition_name.setText("订单编号");
        }
    }

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_search_condition, null);
        // Created focusable, and together with the background drawable and outside touch, this
        // lets a tap outside the popup dismiss it.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        contentView.setFocusableInTouchMode(true);

        TextView tv_receiver_mobile = (TextView) contentView.findViewById(R.id.tv_receiver_mobile);
        TextView tv_goods_name = (TextView) contentView.findViewById(R.id.tv_goods_name);
        TextView tv_order_sn = (TextView) contentView.findViewById(R.id.tv_order_sn);
        // This activity's onClick handles all three items, telling them apart by view id.
        tv_goods_name.setOnClickListener(this);
        tv_receiver_mobile.setOnClickListener(this);
        tv_order_sn.setOnClickListener(this);
    }


    @Override
    public void finish() {
        // Clears focus and hides the keyboard only when the field has been bound, before the
        // activity closes.
        if (et_search_content != null) {
            et_search_content.clearFocus();
            KeyboardUtil.hideSoftKeyboard(this, et_search_content);//主动隐藏键盘
        }
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        // Layout holding the search bar, the filter and reset controls, the three tag rows and the
        // search button.
        return R.layout.activity_order_search;
    }

    @Override
    public String getTitleCenter() {
        return "";
    }
}
