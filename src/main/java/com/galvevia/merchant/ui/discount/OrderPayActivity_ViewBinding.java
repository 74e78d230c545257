/*
 * Binds the thirteen view fields of OrderPayActivity by id from a root view and clears them again
 * on unbind. Each lookup goes through findRequiredViewAsType, which gets the field name to use in
 * its error text.
 */
package com.galvevia.merchant.ui.discount;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class OrderPayActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null here marks the bindings as already cleared.
   */
  private OrderPayActivity target;

  public OrderPayActivity_ViewBinding(OrderPayActivity target) {
    // Searches the activity's window decor view, so the layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public OrderPayActivity_ViewBinding(OrderPayActivity target, View source) {
    this.target = target;

    // tv_title and ib_arrow resolve their ids through the imported R class, while the remaining
    // fields name the app's R class in full.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ib_arrow = Utils.findRequiredViewAsType(source, R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.img_ali_choose = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.img_pay_ali_choose, "field 'img_ali_choose'", ImageView.class);
    target.img_wechat_choose = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.img_pay_wechat_choose, "field 'img_wechat_choose'", ImageView.class);
    target.layout_pay_ali = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.layout_pay_ali, "field 'layout_pay_ali'", LinearLayout.class);
    target.layout_pay_wechat = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.layout_pay_wechat, "field 'layout_pay_wechat'", LinearLayout.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_pay, "field 'tv_pay'", TextView.class);
    target.tv_pay_price = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_pay_price, "field 'tv_pay_price'", TextView.class);
    target.tv_purchse_rebate_price = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_purchse_rebate_price, "field 'tv_purchse_rebate_price'", TextView.class);
    target.layout_trans_official = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.layout_trans_official, "field 'layout_trans_official'", LinearLayout.class);
    target.img_trans_official_choose = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.img_trans_official_choose, "field 'img_trans_official_choose'", ImageView.class);
    target.llTrans = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.llTrans, "field 'llTrans'", LinearLayout.class);
    target.tvTransOfficialRecPerson = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tvTransOfficialRecPerson, "field 'tvTransOfficialRecPerson'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderPayActivity target = this.target;
    // A second unbind throws, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null drops the activity's references to the bound views.
    target.tv_title = null;
    target.ib_arrow = null;
    target.img_ali_choose = null;
    target.img_wechat_choose = null;
    target.layout_pay_ali = null;
    target.layout_pay_wechat = null;
    target.tv_pay = null;
    target.tv_pay_price = null;
    target.tv_purchse_rebate_price = null;
    target.layout_trans_official = null;
    target.img_trans_official_choose = null;
    target.llTrans = null;
    target.tvTransOfficialRecPerson = null;
  }
}
