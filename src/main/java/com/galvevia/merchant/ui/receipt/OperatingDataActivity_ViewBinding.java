/*
 * Connects OperatingDataActivity's view fields to its layout and releases them again. The
 * constructor looks up each field's id under a root view and assigns that view to the activity,
 * cast to the field's type. unbind sets every one of those fields back to null, and it can be
 * called only once per binding.
 */
package com.galvevia.merchant.ui.receipt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevia.merchant.R;

public class OperatingDataActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binding that has already been
   * released.
   */
  private OperatingDataActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set;
   * otherwise the required lookups throw.
   */
  public OperatingDataActivity_ViewBinding(OperatingDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source can be any view that contains these ids, such as an inflated root. Every lookup is
   * required: a missing id, or a view of another type, throws at once with a message naming the
   * field, such as "field 'tv_date'".
   */
  public OperatingDataActivity_ViewBinding(OperatingDataActivity target, View source) {
    this.target = target;

    target.ib_arrow = Utils.findRequiredViewAsType(source, R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.img_data_choose = Utils.findRequiredViewAsType(source, R.id.img_data_choose, "field 'img_data_choose'", ImageView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // The amount, pen count, unit price and customer count texts are each bound next to their _add
    // companion, all as TextView.
    target.tv_all_amount = Utils.findRequiredViewAsType(source, R.id.tv_all_amount, "field 'tv_all_amount'", TextView.class);
    target.tv_all_amount_add = Utils.findRequiredViewAsType(source, R.id.tv_all_amount_add, "field 'tv_all_amount_add'", TextView.class);
    target.tv_number_pens = Utils.findRequiredViewAsType(source, R.id.tv_number_pens, "field 'tv_number_pens'", TextView.class);
    target.tv_number_pens_add = Utils.findRequiredViewAsType(source, R.id.tv_number_pens_add, "field 'tv_number_pens_add'", TextView.class);
    target.tv_pen_unit_price = Utils.findRequiredViewAsType(source, R.id.tv_pen_unit_price, "field 'tv_pen_unit_price'", TextView.class);
    target.tv_pen_unit_price_add = Utils.findRequiredViewAsType(source, R.id.tv_pen_unit_price_add, "field 'tv_pen_unit_price_add'", TextView.class);
    target.tv_customers_number = Utils.findRequiredViewAsType(source, R.id.tv_customers_number, "field 'tv_customers_number'", TextView.class);
    target.tv_customers_number_add = Utils.findRequiredViewAsType(source, R.id.tv_customers_number_add, "field 'tv_customers_number_add'", TextView.class);
    // The three layout_ rows come next, then their tv_ texts and their view_ fields. The view_
    // fields are typed as plain View, so any widget with those ids passes the type check.
    target.layout_all_price = Utils.findRequiredViewAsType(source, R.id.layout_all_price, "field 'layout_all_price'", LinearLayout.class);
    target.layout_all_pens_number = Utils.findRequiredViewAsType(source, R.id.layout_all_pens_number, "field 'layout_all_pens_number'", LinearLayout.class);
    target.layout_user_number = Utils.findRequiredViewAsType(source, R.id.layout_user_number, "field 'layout_user_number'", LinearLayout.class);
    target.tv_all_price = Utils.findRequiredViewAsType(source, R.id.tv_all_price, "field 'tv_all_price'", TextView.class);
    target.tv_all_pens_number = Utils.findRequiredViewAsType(source, R.id.tv_all_pens_number, "field 'tv_all_pens_number'", TextView.class);
    target.tv_user_number = Utils.findRequiredViewAsType(source, R.id.tv_user_number, "field 'tv_user_number'", TextView.class);
    target.view_price = Utils.findRequiredViewAsType(source, R.id.view_price, "field 'view_price'", View.class);
    target.view_pens_number = Utils.findRequiredViewAsType(source, R.id.view_pens_number, "field 'view_pens_number'", View.class);
    target.view_user_number = Utils.findRequiredViewAsType(source, R.id.view_user_number, "field 'view_user_number'", View.class);
    // lineChart and the two pie charts must be the MPAndroidChart LineChart and PieChart classes
    // in the layout; a plain View with those ids fails the type check.
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.layout_trading_trend = Utils.findRequiredViewAsType(source, R.id.layout_trading_trend, "field 'layout_trading_trend'", LinearLayout.class);
    target.pie_chart_pay = Utils.findRequiredViewAsType(source, R.id.pie_chart_pay, "field 'pie_chart_pay'", PieChart.class);
    target.pie_chart_customer = Utils.findRequiredViewAsType(source, R.id.pie_chart_customer, "field 'pie_chart_customer'", PieChart.class);
    // These percentage and price fields are all bound as TextView, so the layout may use TextView
    // or any subclass of it for them.
    target.tv_wx_percentage = Utils.findRequiredViewAsType(source, R.id.tv_wx_percentage, "field 'tv_wx_percentage'", TextView.class);
    target.tv_ali_percentage = Utils.findRequiredViewAsType(source, R.id.tv_ali_percentage, "field 'tv_ali_percentage'", TextView.class);
    target.tv_newcustomer_percentage = Utils.findRequiredViewAsType(source, R.id.tv_newcustomer_percentage, "field 'tv_newcustomer_percentage'", TextView.class);
    target.tv_oldcustomer_percentage = Utils.findRequiredViewAsType(source, R.id.tv_oldcustomer_percentage, "field 'tv_oldcustomer_percentage'", TextView.class);
    target.tv_wx_price = Utils.findRequiredViewAsType(source, R.id.tv_wx_price, "field 'tv_wx_price'", TextView.class);
    target.tv_ali_price = Utils.findRequiredViewAsType(source, R.id.tv_ali_price, "field 'tv_ali_price'", TextView.class);
    target.tv_newcustomer_price = Utils.findRequiredViewAsType(source, R.id.tv_newcustomer_price, "field 'tv_newcustomer_price'", TextView.class);
    target.tv_oldcustomer_price = Utils.findRequiredViewAsType(source, R.id.tv_oldcustomer_price, "field 'tv_oldcustomer_price'", TextView.class);
    // The last three layouts complete the set of fields that unbind clears.
    target.layout_dat_preview = Utils.findRequiredViewAsType(source, R.id.layout_dat_preview, "field 'layout_dat_preview'", LinearLayout.class);
    target.layout_pay_type = Utils.findRequiredViewAsType(source, R.id.layout_pay_type, "field 'layout_pay_type'", LinearLayout.class);
    target.layout_customer_type = Utils.findRequiredViewAsType(source, R.id.layout_customer_type, "field 'layout_customer_type'", LinearLayout.class);
  }

  /**
   * Releases the views so that the activity no longer holds them once its layout is gone.
   */
  @Override
  public void unbind() {
    OperatingDataActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable while its fields are cleared below.
    this.target = null;

    // Every field set in the constructor is set back to null here, so a field added to the
    // constructor must also be added to this list.
    target.ib_arrow = null;
    target.tv_title = null;
    target.img_data_choose = null;
    target.tv_date = null;
    target.tv_all_amount = null;
    target.tv_all_amount_add = null;
    target.tv_number_pens = null;
    target.tv_number_pens_add = null;
    target.tv_pen_unit_price = null;
    target.tv_pen_unit_price_add = null;
    target.tv_customers_number = null;
    target.tv_customers_number_add = null;
    target.layout_all_price = null;
    target.layout_all_pens_number = null;
    target.layout_user_number = null;
    target.tv_all_price = null;
    target.tv_all_pens_number = null;
    target.tv_user_number = null;
    target.view_price = null;
    target.view_pens_number = null;
    target.view_user_number = null;
    target.lineChart = null;
    target.scrollView = null;
    target.layout_trading_trend = null;
    target.pie_chart_pay = null;
    target.pie_chart_customer = null;
    target.tv_wx_percentage = null;
    target.tv_ali_percentage = null;
    target.tv_newcustomer_percentage = null;
    target.tv_oldcustomer_percentage = null;
    target.tv_wx_price = null;
    target.tv_ali_price = null;
    target.tv_newcustomer_price = null;
    target.tv_oldcustomer_price = null;
    target.layout_dat_preview = null;
    target.layout_pay_type = null;
    target.layout_customer_type = null;
  }
}
