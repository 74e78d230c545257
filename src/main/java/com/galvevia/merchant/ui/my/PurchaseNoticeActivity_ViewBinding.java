/*
 * Connects PurchaseNoticeActivity's five annotated view fields to views in its layout, looking
 * each one up by id and type, and clears them again in unbind. The single-argument constructor
 * uses the activity window's decor view as the root to search.
 */
package com.galvevia.merchant.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;
import com.galvevia.merchant.view.MySwipeRefreshLayout;

public class PurchaseNoticeActivity_ViewBinding implements Unbinder {
  private PurchaseNoticeActivity target;

  @UiThread
  public PurchaseNoticeActivity_ViewBinding(PurchaseNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseNoticeActivity_ViewBinding(PurchaseNoticeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has a different type, so a layout change surfaces here rather than later as a null
    // field.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ib_arrow = Utils.findRequiredViewAsType(source, R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseNoticeActivity target = this.target;
    // A second unbind is rejected, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, callbacks that are still pending see null views; this is why the
    // activity's network callbacks check refreshLayout before using it.
    target.tv_title = null;
    target.ib_arrow = null;
    target.tv_right = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
