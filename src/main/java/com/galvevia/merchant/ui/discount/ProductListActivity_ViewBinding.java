/*
 * Looks up each view ProductListActivity needs for its list, sort bar, filter drawer and cart
 * button, casts it to its field's type and stores it directly in the activity's fields. unbind()
 * later sets those same fields back to null. The one-argument constructor searches the activity
 * window's whole view tree, while the two-argument one searches any root it is given, and both run
 * the same assignment sequence. The instance keeps the activity reference only until unbind(),
 * which can succeed once; a second call throws.
 */
package com.galvevia.merchant.ui.discount;

import android.view.View;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galvevia.merchant.view.MySwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevia.merchant.R;

/**
 * Binds ProductListActivity's view fields to views in the given root, and clears them again in unbind().
 */
public class ProductListActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind() can reach the fields; becoming null is what marks the binding as spent.
   */
  private ProductListActivity target;

  /**
   * Uses the window's decor view as the search root, so this must run after the activity has set
   * its content view, or the first required lookup throws.
   */
  public ProductListActivity_ViewBinding(ProductListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException, naming the field from its description string, if the
   * id is absent under source or the view is not of the requested class. The failure stops the
   * binding at that line and leaves the later fields unset.
   */
  public ProductListActivity_ViewBinding(ProductListActivity target, View source) {
    this.target = target;

    // Field names and view ids do not always match: recyclerView comes from
    // lv_dis_search_particulars and refreshLayout from search_layout, and those ids are what to
    // look for in the layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv_dis_search_particulars, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
    target.et_seach = Utils.findRequiredViewAsType(source, R.id.et_seach, "field 'et_seach'", EditText.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.layout_comprehensive = Utils.findRequiredViewAsType(source, R.id.layout_comprehensive, "field 'layout_comprehensive'", LinearLayout.class);
    target.layout_sales_volume = Utils.findRequiredViewAsType(source, R.id.layout_sales_volume, "field 'layout_sales_volume'", LinearLayout.class);
    target.tv_comprehensive = Utils.findRequiredViewAsType(source, R.id.tv_comprehensive, "field 'tv_comprehensive'", TextView.class);
    target.tv_sales_volume = Utils.findRequiredViewAsType(source, R.id.tv_sales_volume, "field 'tv_sales_volume'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.img_price_status = Utils.findRequiredViewAsType(source, R.id.img_price_status, "field 'img_price_status'", ImageView.class);
    target.tv_choose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tv_choose'", TextView.class);
    target.img_choose_status = Utils.findRequiredViewAsType(source, R.id.img_choose_status, "field 'img_choose_status'", ImageView.class);
    target.img_list_status = Utils.findRequiredViewAsType(source, R.id.img_list_status, "field 'img_list_status'", ImageView.class);
    target.layout_price = Utils.findRequiredViewAsType(source, R.id.layout_price, "field 'layout_price'", LinearLayout.class);
    target.layout_choose = Utils.findRequiredViewAsType(source, R.id.layout_choose, "field 'layout_choose'", LinearLayout.class);
    target.layout_list_status = Utils.findRequiredViewAsType(source, R.id.layout_list_status, "field 'layout_list_status'", LinearLayout.class);
    target.drawer_main = Utils.findRequiredViewAsType(source, R.id.drawer_main, "field 'drawer_main'", DrawerLayout.class);
    // left_drawer is taken as a plain View, so any view type at that id passes the type check.
    target.left_drawer = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'left_drawer'", View.class);
    // et_min_price, et_max_price and et_bulk_batch_num are typed as TextView, and the first two
    // read the ids tv_min_price and tv_max_price. An EditText at these ids also passes, because it
    // is a TextView.
    target.et_min_price = Utils.findRequiredViewAsType(source, R.id.tv_min_price, "field 'et_min_price'", TextView.class);
    target.et_max_price = Utils.findRequiredViewAsType(source, R.id.tv_max_price, "field 'et_max_price'", TextView.class);
    target.et_bulk_batch_num = Utils.findRequiredViewAsType(source, R.id.et_bulk_batch_num, "field 'et_bulk_batch_num'", TextView.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.tv_reset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tv_reset'", TextView.class);
    target.img_shopping_cart = Utils.findRequiredViewAsType(source, R.id.img_shopping_cart, "field 'img_shopping_cart'", ImageView.class);
    target.ll_fahuo_type = Utils.findRequiredViewAsType(source, R.id.ll_fahuo_type, "field 'll_fahuo_type'", LinearLayout.class);
    target.rg_send_product_type = Utils.findRequiredViewAsType(source, R.id.rg_send_product_type, "field 'rg_send_product_type'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    // The reference is copied and the field cleared before the activity's fields are nulled, so
    // the guard below fires on any later call.
    ProductListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null, and activity code that touches them after
    // unbinding gets a NullPointerException.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.et_seach = null;
    target.img_back = null;
    target.layout_comprehensive = null;
    target.layout_sales_volume = null;
    target.tv_comprehensive = null;
    target.tv_sales_volume = null;
    target.tv_price = null;
    target.img_price_status = null;
    target.tv_choose = null;
    target.img_choose_status = null;
    target.img_list_status = null;
    target.layout_price = null;
    target.layout_choose = null;
    target.layout_list_status = null;
    target.drawer_main = null;
    target.left_drawer = null;
    target.et_min_price = null;
    target.et_max_price = null;
    target.et_bulk_batch_num = null;
    target.tv_ok = null;
    target.tv_reset = null;
    target.img_shopping_cart = null;
    target.ll_fahuo_type = null;
    target.rg_send_product_type = null;
  }
}
