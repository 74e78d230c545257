/*
 * Looks up every view that ProductDetailsActivity keeps in a field, from the given root, and
 * assigns it; unbind later nulls all of the same fields. The one-argument constructor binds
 * against the window's decor view, so it must run after the content view is set, while the
 * two-argument one takes any root holding these ids. Once unbind has run, target is null and a
 * second call throws.
 */
package com.galvevia.merchant.ui.discount;

import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.view.MyScrollView;
import com.galvevia.merchant.view.rollviewpager.RollPagerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevia.merchant.R;

/**
 * Binds ProductDetailsActivity's view fields to views in the given root, and clears them again in unbind().
 */
public class ProductDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it to detect a repeat call.
   */
  private ProductDetailsActivity target;

  /**
   * Root is the decor view, so the content view must already be set when this runs.
   */
  public ProductDetailsActivity_ViewBinding(ProductDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root that holds these ids, e.g. an inflated view standing in for the window.
   */
  public ProductDetailsActivity_ViewBinding(ProductDetailsActivity target, View source) {
    this.target = target;

    // Each call throws IllegalStateException naming the quoted field when its id is absent from
    // the root or its view is not of the given class, so layout edits surface here on the first
    // bind.
    target.img_arrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'img_arrow'", ImageView.class);
    target.img_shopping_cart = Utils.findRequiredViewAsType(source, R.id.img_shopping_cart, "field 'img_shopping_cart'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_add_come = Utils.findRequiredViewAsType(source, R.id.tv_add_come, "field 'tv_add_come'", TextView.class);
    target.tv_to_buy = Utils.findRequiredViewAsType(source, R.id.tv_to_buy, "field 'tv_to_buy'", TextView.class);
    // scrollView and rollPagerView use project view classes, so the layout must declare those
    // classes or subclasses of them for the cast to pass.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    target.layout_title = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layout_title'", LinearLayout.class);
    // Field recyclerView binds the id recycler_view, not recyclerView; renaming the id in the
    // layout means changing this line, not the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tv_product_title = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'tv_product_title'", TextView.class);
    target.tv_product_retail_price = Utils.findRequiredViewAsType(source, R.id.tv_product_retail_price, "field 'tv_product_retail_price'", TextView.class);
    target.tv_product_text = Utils.findRequiredViewAsType(source, R.id.tv_product_text, "field 'tv_product_text'", TextView.class);
    target.layout_specification = Utils.findRequiredViewAsType(source, R.id.layout_specification, "field 'layout_specification'", LinearLayout.class);
    target.tv_fanli_monery = Utils.findRequiredViewAsType(source, R.id.tv_fanli_monery, "field 'tv_fanli_monery'", TextView.class);
    target.ll_fanli = Utils.findRequiredViewAsType(source, R.id.ll_fanli, "field 'll_fanli'", LinearLayout.class);
    target.tv_product_payers_num = Utils.findRequiredViewAsType(source, R.id.tv_product_payers_num, "field 'tv_product_payers_num'", TextView.class);
    target.layout_bao = Utils.findRequiredViewAsType(source, R.id.layout_bao, "field 'layout_bao'", LinearLayout.class);
    target.tv_send_text = Utils.findRequiredViewAsType(source, R.id.tv_send_text, "field 'tv_send_text'", TextView.class);
    target.tv_day_text = Utils.findRequiredViewAsType(source, R.id.tv_day_text, "field 'tv_day_text'", TextView.class);
    target.tv_send_type = Utils.findRequiredViewAsType(source, R.id.tv_send_type, "field 'tv_send_type'", TextView.class);
    target.tv_time_day_num = Utils.findRequiredViewAsType(source, R.id.tv_time_day_num, "field 'tv_time_day_num'", TextView.class);
    target.tv_tip_text = Utils.findRequiredViewAsType(source, R.id.tv_tip_text, "field 'tv_tip_text'", TextView.class);
    target.layout_tip = Utils.findRequiredViewAsType(source, R.id.layout_tip, "field 'layout_tip'", LinearLayout.class);
    // ic_pinpai is a SimpleDraweeView; a plain ImageView in the layout would fail this cast.
    target.ic_pinpai = Utils.findRequiredViewAsType(source, R.id.ic_pinpai, "field 'ic_pinpai'", SimpleDraweeView.class);
    target.layout_call = Utils.findRequiredViewAsType(source, R.id.layout_call, "field 'layout_call'", LinearLayout.class);
    target.tv_pinpai_name = Utils.findRequiredViewAsType(source, R.id.tv_pinpai_name, "field 'tv_pinpai_name'", TextView.class);
    target.tv_pinpai_desc = Utils.findRequiredViewAsType(source, R.id.tv_pinpai_desc, "field 'tv_pinpai_desc'", TextView.class);
    target.tv_pinpai_yes = Utils.findRequiredViewAsType(source, R.id.tv_pinpai_yes, "field 'tv_pinpai_yes'", TextView.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    target.ll_desc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'll_desc'", LinearLayout.class);
    target.ll_pinpai_all = Utils.findRequiredViewAsType(source, R.id.ll_pinpai_all, "field 'll_pinpai_all'", LinearLayout.class);
    target.ll_jump = Utils.findRequiredViewAsType(source, R.id.ll_jump, "field 'll_jump'", LinearLayout.class);
    target.ll_jump_shophome = Utils.findRequiredViewAsType(source, R.id.ll_jump_shophome, "field 'll_jump_shophome'", LinearLayout.class);
    // pb_1 is the only ProgressBar, bound beside its tv_pb1 TextView further down.
    target.pb_1 = Utils.findRequiredViewAsType(source, R.id.pb_1, "field 'pb_1'", ProgressBar.class);
    target.ll_pindan = Utils.findRequiredViewAsType(source, R.id.ll_pindan, "field 'll_pindan'", LinearLayout.class);
    target.ll_no_pindan = Utils.findRequiredViewAsType(source, R.id.ll_no_pindan, "field 'll_no_pindan'", LinearLayout.class);
    // rl_pindan and layout_pageView are RelativeLayouts; every other layout_ and ll_ field here is
    // a LinearLayout.
    target.rl_pindan = Utils.findRequiredViewAsType(source, R.id.rl_pindan, "field 'rl_pindan'", RelativeLayout.class);
    target.tv_pindan_price = Utils.findRequiredViewAsType(source, R.id.tv_pindan_price, "field 'tv_pindan_price'", TextView.class);
    target.tv_old_price = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tv_old_price'", TextView.class);
    target.tv_pindan_num = Utils.findRequiredViewAsType(source, R.id.tv_pindan_num, "field 'tv_pindan_num'", TextView.class);
    // The three numbered pindan counters are separate views with their own ids, each looked up and
    // cleared on its own.
    target.tv_pindan_num1 = Utils.findRequiredViewAsType(source, R.id.tv_pindan_num1, "field 'tv_pindan_num1'", TextView.class);
    target.tv_pindan_num2 = Utils.findRequiredViewAsType(source, R.id.tv_pindan_num2, "field 'tv_pindan_num2'", TextView.class);
    target.tv_pindan_num3 = Utils.findRequiredViewAsType(source, R.id.tv_pindan_num3, "field 'tv_pindan_num3'", TextView.class);
    target.tv_pb1 = Utils.findRequiredViewAsType(source, R.id.tv_pb1, "field 'tv_pb1'", TextView.class);
    // rollPagerView binds id rollviewpager, the other field whose name differs from its id.
    target.rollPagerView = Utils.findRequiredViewAsType(source, R.id.rollviewpager, "field 'rollPagerView'", RollPagerView.class);
    target.layout_pageView = Utils.findRequiredViewAsType(source, R.id.layout_pageView, "field 'layout_pageView'", RelativeLayout.class);
    // layout_purchase_gold shares its name and id with the field in OrderDetailsActivity's
    // binding, but each lookup only searches the root passed in.
    target.layout_purchase_gold = Utils.findRequiredViewAsType(source, R.id.layout_purchase_gold, "field 'layout_purchase_gold'", LinearLayout.class);
    target.recyclerview_purchase_gold = Utils.findRequiredViewAsType(source, R.id.recyclerview_purchase_gold, "field 'recyclerview_purchase_gold'", RecyclerView.class);
    target.layout_to = Utils.findRequiredViewAsType(source, R.id.layout_to, "field 'layout_to'", LinearLayout.class);
    target.tv_retail_price = Utils.findRequiredViewAsType(source, R.id.tv_retail_price, "field 'tv_retail_price'", TextView.class);
    // Rows 1 to 3 are bound as three separate sets of layout_specN, tv_numN and tv_priceN; there
    // is no list of them, so adding a fourth needs new fields, lookups and unbind lines.
    target.layout_spec1 = Utils.findRequiredViewAsType(source, R.id.layout_spec1, "field 'layout_spec1'", LinearLayout.class);
    target.layout_spec2 = Utils.findRequiredViewAsType(source, R.id.layout_spec2, "field 'layout_spec2'", LinearLayout.class);
    target.layout_spec3 = Utils.findRequiredViewAsType(source, R.id.layout_spec3, "field 'layout_spec3'", LinearLayout.class);
    target.tv_num1 = Utils.findRequiredViewAsType(source, R.id.tv_num1, "field 'tv_num1'", TextView.class);
    target.tv_num2 = Utils.findRequiredViewAsType(source, R.id.tv_num2, "field 'tv_num2'", TextView.class);
    target.tv_num3 = Utils.findRequiredViewAsType(source, R.id.tv_num3, "field 'tv_num3'", TextView.class);
    target.tv_price1 = Utils.findRequiredViewAsType(source, R.id.tv_price1, "field 'tv_price1'", TextView.class);
    target.tv_price2 = Utils.findRequiredViewAsType(source, R.id.tv_price2, "field 'tv_price2'", TextView.class);
    // Any field added above needs its null in unbind too, or the activity keeps the old view after
    // unbind.
    target.tv_price3 = Utils.findRequiredViewAsType(source, R.id.tv_price3, "field 'tv_price3'", TextView.class);
  }

  @Override
  public void unbind() {
    // Taken into a local and cleared before the fields, so a repeat call sees null and throws
    // IllegalStateException.
    ProductDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same fields the constructor set, so the activity drops all view references from
    // this binding.
    target.img_arrow = null;
    target.img_shopping_cart = null;
    target.tv_title = null;
    target.tv_add_come = null;
    target.tv_to_buy = null;
    target.scrollView = null;
    target.layout_title = null;
    target.recyclerView = null;
    target.tv_product_title = null;
    target.tv_product_retail_price = null;
    target.tv_product_text = null;
    target.layout_specification = null;
    target.tv_fanli_monery = null;
    target.ll_fanli = null;
    target.tv_product_payers_num = null;
    target.layout_bao = null;
    target.tv_send_text = null;
    target.tv_day_text = null;
    target.tv_send_type = null;
    target.tv_time_day_num = null;
    target.tv_tip_text = null;
    target.layout_tip = null;
    target.ic_pinpai = null;
    target.layout_call = null;
    target.tv_pinpai_name = null;
    target.tv_pinpai_desc = null;
    target.tv_pinpai_yes = null;
    target.tv_share = null;
    target.ll_desc = null;
    target.ll_pinpai_all = null;
    target.ll_jump = null;
    target.ll_jump_shophome = null;
    target.pb_1 = null;
    target.ll_pindan = null;
    target.ll_no_pindan = null;
    target.rl_pindan = null;
    target.tv_pindan_price = null;
    target.tv_old_price = null;
    target.tv_pindan_num = null;
    target.tv_pindan_num1 = null;
    target.tv_pindan_num2 = null;
    target.tv_pindan_num3 = null;
    target.tv_pb1 = null;
    // Cleared by field name, whatever id the view was bound from.
    target.rollPagerView = null;
    target.layout_pageView = null;
    target.layout_purchase_gold = null;
    target.recyclerview_purchase_gold = null;
    target.layout_to = null;
    target.tv_retail_price = null;
    target.layout_spec1 = null;
    target.layout_spec2 = null;
    target.layout_spec3 = null;
    target.tv_num1 = null;
    target.tv_num2 = null;
    target.tv_num3 = null;
    target.tv_price1 = null;
    target.tv_price2 = null;
    // Last of the fields; this list and the constructor's must stay the same set.
    target.tv_price3 = null;
  }
}
