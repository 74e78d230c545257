/*
 * Binds MallNoticeActivity's annotated view fields to views found by id, and unbind clears them
 * again. The one-argument constructor searches the activity window's decor view, while the
 * two-argument one searches any root it is given.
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

public class MallNoticeActivity_ViewBinding implements Unbinder {
  private MallNoticeActivity target;

  @UiThread
  public MallNoticeActivity_ViewBinding(MallNoticeActivity target) {
    // The decor view is the window's root, so any view in the activity's inflated layout,
    // including the title bar, can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MallNoticeActivity_ViewBinding(MallNoticeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field description if the id is absent or the
    // view has another type, so a layout mismatch fails here at bind time.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // tv_title is looked up through the imported R, while the other ids use com.galvevia.merchant.R
    // explicitly.
    target.ib_arrow = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_right, "field 'tv_right'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.refresh_layout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallNoticeActivity target = this.target;
    // Guards against a second unbind; target is cleared first so the same binding cannot be
    // unbound twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.ib_arrow = null;
    target.tv_right = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
