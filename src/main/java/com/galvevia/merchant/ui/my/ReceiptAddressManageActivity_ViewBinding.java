/*
 * Connects ReceiptAddressManageActivity's five annotated view fields to views in its layout by id
 * and type, and sets them back to null in unbind. Most ids come from the imported R class, while
 * layout_add_address uses the app's own R class by its full name. The single-argument constructor
 * searches the activity window's decor view.
 */
package com.galvevia.merchant.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;
import com.galvevia.merchant.view.MySwipeRefreshLayout;

public class ReceiptAddressManageActivity_ViewBinding implements Unbinder {
  private ReceiptAddressManageActivity target;

  @UiThread
  public ReceiptAddressManageActivity_ViewBinding(ReceiptAddressManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiptAddressManageActivity_ViewBinding(ReceiptAddressManageActivity target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the view is missing or has the wrong type, so the
    // activity's views are guaranteed to be non-null once binding succeeds.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ib_arrow = Utils.findRequiredViewAsType(source, R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // This id is taken from com.galvevia.merchant.R, unlike the other lookups here.
    target.layout_add_address = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.layout_add_address, "field 'layout_add_address'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptAddressManageActivity target = this.target;
    // Unbinding twice is an error, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.ib_arrow = null;
    // After unbind, refreshLayout is null, so any later use of it has to check for null first.
    target.refreshLayout = null;
    target.recyclerView = null;
    target.layout_add_address = null;
  }
}
