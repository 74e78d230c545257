/*
 * Connects FragmentShopGoods to its layout. The constructor looks up each view in the source view
 * by id, casts it and writes it straight into the fragment's fields, and unbind clears them again.
 * Utils.findRequiredViewAsType throws an exception naming the field if an id is missing or the
 * view has the wrong type, so the layout must contain every id listed here. The fragment's
 * initView and initListener dereference these fields, including recyclerView, refreshLayout and
 * mEmptyLayout, so this binding must run first.
 */
package com.galvevia.merchant.ui.mall.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevia.merchant.R;
import com.galvevia.merchant.view.EmptyLayout;
import com.galvevia.merchant.view.MySwipeRefreshLayout;

public class FragmentShopGoods_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the binding as already
   * released.
   */
  private FragmentShopGoods target;

  public FragmentShopGoods_ViewBinding(FragmentShopGoods target, View source) {
    this.target = target;

    // Each lookup both finds and casts; a wrong type or a missing id fails here rather than later
    // in initView.
    target.layout_comprehensive = Utils.findRequiredViewAsType(source, R.id.layout_comprehensive, "field 'layout_comprehensive'", LinearLayout.class);
    target.tv_comprehensive = Utils.findRequiredViewAsType(source, R.id.tv_comprehensive, "field 'tv_comprehensive'", TextView.class);
    target.layout_sales_volume = Utils.findRequiredViewAsType(source, R.id.layout_sales_volume, "field 'layout_sales_volume'", LinearLayout.class);
    target.tv_sales_volume = Utils.findRequiredViewAsType(source, R.id.tv_sales_volume, "field 'tv_sales_volume'", TextView.class);
    target.layout_price = Utils.findRequiredViewAsType(source, R.id.layout_price, "field 'layout_price'", LinearLayout.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.img_price_status = Utils.findRequiredViewAsType(source, R.id.img_price_status, "field 'img_price_status'", ImageView.class);
    target.layout_choose = Utils.findRequiredViewAsType(source, R.id.layout_choose, "field 'layout_choose'", LinearLayout.class);
    target.tv_choose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tv_choose'", TextView.class);
    target.img_choose_status = Utils.findRequiredViewAsType(source, R.id.img_choose_status, "field 'img_choose_status'", ImageView.class);
    target.layout_list_status = Utils.findRequiredViewAsType(source, R.id.layout_list_status, "field 'layout_list_status'", LinearLayout.class);
    target.img_list_status = Utils.findRequiredViewAsType(source, R.id.img_list_status, "field 'img_list_status'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  /**
   * May be called only once; a second call finds target null and throws.
   */
  @Override
  public void unbind() {
    FragmentShopGoods target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call hits the check above.
    this.target = null;

    // Nulls each view reference so the fragment no longer holds the old view hierarchy.
    target.layout_comprehensive = null;
    target.tv_comprehensive = null;
    target.layout_sales_volume = null;
    target.tv_sales_volume = null;
    target.layout_price = null;
    target.tv_price = null;
    target.img_price_status = null;
    target.layout_choose = null;
    target.tv_choose = null;
    target.img_choose_status = null;
    target.layout_list_status = null;
    target.img_list_status = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.mEmptyLayout = null;
  }
}
