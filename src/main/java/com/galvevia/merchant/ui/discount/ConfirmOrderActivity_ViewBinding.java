/*
 * Finds the views of the ConfirmOrderActivity screen by id, stores them in the activity's fields,
 * and releases them on unbind. The single-argument constructor searches the window's decor view
 * and passes it to the two-argument constructor, which binds against any root view. Every lookup
 * is required, so the layout must contain all twenty-one ids with matching widget types, or
 * construction throws. The binding keeps its target only until unbind, which may be called once.
 */
package com.galvevia.merchant.ui.discount;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind depends on this.
   */
  private ConfirmOrderActivity target;

  /**
   * Searches from the window decor view, so call it only after the activity's content view is set.
   */
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Can be given another root view instead. Every id below must then be found beneath that root.
   */
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target, View source) {
    this.target = target;

    // tv_title uses the id from the imported tim uikit R class, while the rest use
    // com.galvevia.merchant.R. A missing view, or one of another type, throws at bind time with the
    // field name in the message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ib_arrow = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    // Both layout_no_adress and layout_adress are required lookups, so both LinearLayouts must
    // exist in the layout at the same time.
    target.layout_no_adress = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.layout_no_adress, "field 'layout_no_adress'", LinearLayout.class);
    target.layout_adress = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.layout_adress, "field 'layout_adress'", LinearLayout.class);
    target.tv_receipt_name = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_receipt_name, "field 'tv_receipt_name'", TextView.class);
    target.tv_receipt_mobile = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_receipt_mobile, "field 'tv_receipt_mobile'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_all_price = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_all_price, "field 'tv_all_price'", TextView.class);
    target.tv_all_orderPrice = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_all_orderPrice, "field 'tv_all_orderPrice'", TextView.class);
    target.tv_all_kind_num = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_all_kind_num, "field 'tv_all_kind_num'", TextView.class);
    target.tv_all_pieces_num = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_all_pieces_num, "field 'tv_all_pieces_num'", TextView.class);
    target.tv_pay_price = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_pay_price, "field 'tv_pay_price'", TextView.class);
    target.tv_available_purchase_gold = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_available_purchase_gold, "field 'tv_available_purchase_gold'", TextView.class);
    target.tv_deduction_purchase_gold = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_deduction_purchase_gold, "field 'tv_deduction_purchase_gold'", TextView.class);
    // The id and field name keep the spelling 'pruchase', so any rename in the layout or in the
    // activity has to match it exactly.
    target.img_select_pruchase_gold = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.img_select_pruchase_gold, "field 'img_select_pruchase_gold'", ImageView.class);
    target.layout_purchase_gold = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.layout_purchase_gold, "field 'layout_purchase_gold'", LinearLayout.class);
    target.tv_all_freight = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_all_freight, "field 'tv_all_freight'", TextView.class);
    target.tv_userd_purchase_gold = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_userd_purchase_gold, "field 'tv_userd_purchase_gold'", TextView.class);
    target.layout_userd_purchase_gold = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.layout_userd_purchase_gold, "field 'layout_userd_purchase_gold'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ConfirmOrderActivity target = this.target;
    // Throws on a second unbind because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to these views. The list must match the
    // bindings above one for one, or a field added there would keep its view after unbind.
    target.tv_title = null;
    target.ib_arrow = null;
    target.recyclerView = null;
    target.tv_confirm = null;
    target.layout_no_adress = null;
    target.layout_adress = null;
    target.tv_receipt_name = null;
    target.tv_receipt_mobile = null;
    target.tv_address = null;
    target.tv_all_price = null;
    target.tv_all_orderPrice = null;
    target.tv_all_kind_num = null;
    target.tv_all_pieces_num = null;
    target.tv_pay_price = null;
    target.tv_available_purchase_gold = null;
    target.tv_deduction_purchase_gold = null;
    target.img_select_pruchase_gold = null;
    target.layout_purchase_gold = null;
    target.tv_all_freight = null;
    target.tv_userd_purchase_gold = null;
    target.layout_userd_purchase_gold = null;
  }
}
