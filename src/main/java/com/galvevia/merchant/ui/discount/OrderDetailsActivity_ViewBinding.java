/*
 * Looks up each view that OrderDetailsActivity keeps in a field and assigns it, then clears every
 * one of those fields in unbind. Binding happens in the constructor, so the views must already be
 * in the given root when it runs. unbind can run once, after which the activity holds no view
 * references from this binding.
 */
package com.galvevia.merchant.ui.discount;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevia.merchant.R;

/**
 * Binds the views of OrderDetailsActivity's @BindView fields and clears them again on unbind.
 */
public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; null after unbind, which is how a second unbind is detected.
   */
  private OrderDetailsActivity target;

  /**
   * Uses the window's decor view as the root, so it works only after the activity's content view
   * is set.
   */
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes any root that contains these ids, e.g. an inflated view instead of the whole window.
   */
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if its id is missing from
    // the root or the view is not of the given class, so a layout change that drops or retypes one
    // of these views fails here at once.
    target.ib_arrow = Utils.findRequiredViewAsType(source, R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_mobile = Utils.findRequiredViewAsType(source, R.id.tv_user_mobile, "field 'tv_user_mobile'", TextView.class);
    target.tv_address_text = Utils.findRequiredViewAsType(source, R.id.tv_address_text, "field 'tv_address_text'", TextView.class);
    // Field names match their ids one to one in this class, so renaming either needs the other,
    // and the unbind line, changed too.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_order_details_type = Utils.findRequiredViewAsType(source, R.id.tv_order_details_type, "field 'tv_order_details_type'", TextView.class);
    // Every layout_ field here is bound as a LinearLayout; declaring one of those views as another
    // layout type would make its lookup throw.
    target.layout_logistics = Utils.findRequiredViewAsType(source, R.id.layout_logistics, "field 'layout_logistics'", LinearLayout.class);
    target.tv_package_time = Utils.findRequiredViewAsType(source, R.id.tv_package_time, "field 'tv_package_time'", TextView.class);
    target.tv_package_num = Utils.findRequiredViewAsType(source, R.id.tv_package_num, "field 'tv_package_num'", TextView.class);
    target.tv_order_status = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tv_order_status'", TextView.class);
    target.img_order_status = Utils.findRequiredViewAsType(source, R.id.img_order_status, "field 'img_order_status'", ImageView.class);
    // From here to tv_transaction_time every view is bound as a TextView.
    target.tv_bottom_left = Utils.findRequiredViewAsType(source, R.id.tv_bottom_left, "field 'tv_bottom_left'", TextView.class);
    target.tv_bottom_right = Utils.findRequiredViewAsType(source, R.id.tv_bottom_right, "field 'tv_bottom_right'", TextView.class);
    target.tv_bottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tv_bottom'", TextView.class);
    target.tv_order_remaining_time = Utils.findRequiredViewAsType(source, R.id.tv_order_remaining_time, "field 'tv_order_remaining_time'", TextView.class);
    target.tv_order_freight = Utils.findRequiredViewAsType(source, R.id.tv_order_freight, "field 'tv_order_freight'", TextView.class);
    target.tv_purchase_gold_number = Utils.findRequiredViewAsType(source, R.id.tv_purchase_gold_number, "field 'tv_purchase_gold_number'", TextView.class);
    target.tv_order_all_num = Utils.findRequiredViewAsType(source, R.id.tv_order_all_num, "field 'tv_order_all_num'", TextView.class);
    target.tv_order_all_price = Utils.findRequiredViewAsType(source, R.id.tv_order_all_price, "field 'tv_order_all_price'", TextView.class);
    target.tv_is_need_pay_text = Utils.findRequiredViewAsType(source, R.id.tv_is_need_pay_text, "field 'tv_is_need_pay_text'", TextView.class);
    target.tv_order_need_pay_price = Utils.findRequiredViewAsType(source, R.id.tv_order_need_pay_price, "field 'tv_order_need_pay_price'", TextView.class);
    target.tv_order_number = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tv_order_number'", TextView.class);
    target.tv_copy_order_number = Utils.findRequiredViewAsType(source, R.id.tv_copy_order_number, "field 'tv_copy_order_number'", TextView.class);
    target.tv_order_time = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tv_order_time'", TextView.class);
    target.tv_pay_time = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tv_pay_time'", TextView.class);
    target.tv_transaction_time = Utils.findRequiredViewAsType(source, R.id.tv_transaction_time, "field 'tv_transaction_time'", TextView.class);
    target.layout_call_supplier = Utils.findRequiredViewAsType(source, R.id.layout_call_supplier, "field 'layout_call_supplier'", LinearLayout.class);
    target.layout_order_time = Utils.findRequiredViewAsType(source, R.id.layout_order_time, "field 'layout_order_time'", LinearLayout.class);
    target.layout_pay_time = Utils.findRequiredViewAsType(source, R.id.layout_pay_time, "field 'layout_pay_time'", LinearLayout.class);
    target.layout_transaction_time = Utils.findRequiredViewAsType(source, R.id.layout_transaction_time, "field 'layout_transaction_time'", LinearLayout.class);
    // rl_fanli is the one RelativeLayout in this class; declaring it as a LinearLayout in the
    // layout would make this lookup throw.
    target.rl_fanli = Utils.findRequiredViewAsType(source, R.id.rl_fanli, "field 'rl_fanli'", RelativeLayout.class);
    target.tv_fanli_monery = Utils.findRequiredViewAsType(source, R.id.tv_fanli_monery, "field 'tv_fanli_monery'", TextView.class);
    target.layout_leave_message = Utils.findRequiredViewAsType(source, R.id.layout_leave_message, "field 'layout_leave_message'", LinearLayout.class);
    target.tv_buyer_message = Utils.findRequiredViewAsType(source, R.id.tv_buyer_message, "field 'tv_buyer_message'", TextView.class);
    target.layout_two_do = Utils.findRequiredViewAsType(source, R.id.layout_two_do, "field 'layout_two_do'", LinearLayout.class);
    // A new field needs a lookup here and a matching null in unbind, or it keeps its view after
    // unbind.
    target.layout_purchase_gold = Utils.findRequiredViewAsType(source, R.id.layout_purchase_gold, "field 'layout_purchase_gold'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Read into a local and cleared first, so a second call finds null and throws instead of
    // clearing again.
    OrderDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field bound in the constructor, in the same order, so the activity keeps no
    // reference to views of its old layout.
    target.ib_arrow = null;
    target.tv_title = null;
    target.tv_user_name = null;
    target.tv_user_mobile = null;
    target.tv_address_text = null;
    target.recyclerView = null;
    target.tv_order_details_type = null;
    target.layout_logistics = null;
    target.tv_package_time = null;
    target.tv_package_num = null;
    target.tv_order_status = null;
    target.img_order_status = null;
    target.tv_bottom_left = null;
    target.tv_bottom_right = null;
    target.tv_bottom = null;
    target.tv_order_remaining_time = null;
    target.tv_order_freight = null;
    target.tv_purchase_gold_number = null;
    target.tv_order_all_num = null;
    target.tv_order_all_price = null;
    target.tv_is_need_pay_text = null;
    target.tv_order_need_pay_price = null;
    target.tv_order_number = null;
    target.tv_copy_order_number = null;
    target.tv_order_time = null;
    target.tv_pay_time = null;
    target.tv_transaction_time = null;
    target.layout_call_supplier = null;
    target.layout_order_time = null;
    target.layout_pay_time = null;
    target.layout_transaction_time = null;
    target.rl_fanli = null;
    target.tv_fanli_monery = null;
    target.layout_leave_message = null;
    target.tv_buyer_message = null;
    target.layout_two_do = null;
    // Last field matches the last lookup in the constructor; keep both lists the same set of
    // fields.
    target.layout_purchase_gold = null;
  }
}
