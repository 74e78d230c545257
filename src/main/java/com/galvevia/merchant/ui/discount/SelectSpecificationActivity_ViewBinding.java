/*
 * Attaches fourteen views of SelectSpecificationActivity to its fields from one root view: product
 * image and title, counts, price, a spec list, action buttons and a limit label. A single unbind()
 * clears them again. Construction must happen after the views exist, and unbinding twice throws.
 */
package com.galvevia.merchant.ui.discount;

import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevia.merchant.R;

/**
 * Binds SelectSpecificationActivity's view fields to views in the given root, and clears them again in unbind().
 */
public class SelectSpecificationActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind() can reach the fields; it is set to null there.
   */
  private SelectSpecificationActivity target;

  /**
   * Roots the search at the window's decor view, so the content view must already be set.
   */
  public SelectSpecificationActivity_ViewBinding(SelectSpecificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any id missing under source, or present with another view class, makes its lookup throw
   * IllegalStateException naming the field, and the fields after it stay unset.
   */
  public SelectSpecificationActivity_ViewBinding(SelectSpecificationActivity target, View source) {
    this.target = target;

    target.ib_arrow = Utils.findRequiredViewAsType(source, R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.img_product = Utils.findRequiredViewAsType(source, R.id.img_product, "field 'img_product'", ImageView.class);
    target.tv_product_title = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'tv_product_title'", TextView.class);
    target.tv_product_num = Utils.findRequiredViewAsType(source, R.id.tv_product_num, "field 'tv_product_num'", TextView.class);
    target.tv_select_num = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tv_select_num'", TextView.class);
    target.tv_liangci = Utils.findRequiredViewAsType(source, R.id.tv_liangci, "field 'tv_liangci'", TextView.class);
    target.tv_select_price = Utils.findRequiredViewAsType(source, R.id.tv_select_price, "field 'tv_select_price'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_add_come_order = Utils.findRequiredViewAsType(source, R.id.tv_add_come_order, "field 'tv_add_come_order'", TextView.class);
    target.tv_to_buy = Utils.findRequiredViewAsType(source, R.id.tv_to_buy, "field 'tv_to_buy'", TextView.class);
    target.layout_add_buy = Utils.findRequiredViewAsType(source, R.id.layout_add_buy, "field 'layout_add_buy'", LinearLayout.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.tv_limit_amount = Utils.findRequiredViewAsType(source, R.id.tv_limit_amount, "field 'tv_limit_amount'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target before nulling the fields turns a second unbind() into the exception
    // below.
    SelectSpecificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound above is reset, which drops the activity's references to the views.
    target.ib_arrow = null;
    target.img_product = null;
    target.tv_product_title = null;
    target.tv_product_num = null;
    target.tv_select_num = null;
    target.tv_liangci = null;
    target.tv_select_price = null;
    target.recyclerView = null;
    target.tv_add_come_order = null;
    target.tv_to_buy = null;
    target.layout_add_buy = null;
    target.tv_ok = null;
    target.tv_limit_amount = null;
    target.tv_title = null;
  }
}
