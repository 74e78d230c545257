/*
 * Fills every @BindView field of PurchaseGoldActivity by looking up its id under a root view, and
 * clears them all again in unbind. Utils.findRequiredViewAsType throws an exception naming the
 * field when a view is missing or has another type. A layout lacking any of these ids therefore
 * fails at binding time, not later at first use.
 */
package com.galvevia.merchant.ui.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;
import com.galvevia.merchant.view.MySwipeRefreshLayout;
import com.galvevia.merchant.view.RoundRectLayout;
import com.galvevia.merchant.view.rollviewpager.RollPagerView;

public class PurchaseGoldActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  private PurchaseGoldActivity target;

  public PurchaseGoldActivity_ViewBinding(PurchaseGoldActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public PurchaseGoldActivity_ViewBinding(PurchaseGoldActivity target, View source) {
    this.target = target;

    // This ID is taken from the imported R, while all the others use com.galvevia.merchant.R. The
    // tv_title ID must resolve to the same view in both.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ib_arrow = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.layout_come = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.layout_come, "field 'layout_come'", LinearLayout.class);
    target.tv_come = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_come, "field 'tv_come'", TextView.class);
    target.tv_come_bellow = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_come_bellow, "field 'tv_come_bellow'", TextView.class);
    target.layout_userd = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.layout_userd, "field 'layout_userd'", LinearLayout.class);
    target.tv_userd = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_userd, "field 'tv_userd'", TextView.class);
    target.tv_userd_bellow = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_userd_bellow, "field 'tv_userd_bellow'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.refreshLayout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
    target.tv_purchase_gold_number = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_purchase_gold_number, "field 'tv_purchase_gold_number'", TextView.class);
    target.img_show = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.img_show, "field 'img_show'", ImageView.class);
    target.tv_to_use = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_to_use, "field 'tv_to_use'", TextView.class);
    target.rollPagerView = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.rollPagerView, "field 'rollPagerView'", RollPagerView.class);
    target.roundRectLayout = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.roundRectLayout, "field 'roundRectLayout'", RoundRectLayout.class);
  }

  @Override
  public void unbind() {
    PurchaseGoldActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views. Late callbacks then see
    // null, which is what the null checks on refreshLayout and tv_purchase_gold_number in the
    // activity allow for.
    target.tv_title = null;
    target.ib_arrow = null;
    target.layout_come = null;
    target.tv_come = null;
    target.tv_come_bellow = null;
    target.layout_userd = null;
    target.tv_userd = null;
    target.tv_userd_bellow = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tv_purchase_gold_number = null;
    target.img_show = null;
    target.tv_to_use = null;
    target.rollPagerView = null;
    target.roundRectLayout = null;
  }
}
