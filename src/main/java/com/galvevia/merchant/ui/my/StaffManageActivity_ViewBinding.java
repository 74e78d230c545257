/*
 * Binds StaffManageActivity's package-private view fields to views in its layout and clears them
 * again on unbind. The one-argument constructor searches the window's decor view; the two-argument
 * one searches any given root. Each lookup is required, so a missing id or a view of another type
 * makes the constructor fail instead of leaving a field null.
 */
package com.galvevia.merchant.ui.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;
import com.galvevia.merchant.view.MySwipeRefreshLayout;

public class StaffManageActivity_ViewBinding implements Unbinder {
  private StaffManageActivity target;

  public StaffManageActivity_ViewBinding(StaffManageActivity target) {
    // getDecorView needs the activity's content to be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public StaffManageActivity_ViewBinding(StaffManageActivity target, View source) {
    this.target = target;

    target.ib_arrow = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_right, "field 'tv_right'", TextView.class);
    target.btn_add_staff = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.btn_add_staff, "field 'btn_add_staff'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.refresh_layout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    StaffManageActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once unbound.
    target.ib_arrow = null;
    target.tv_title = null;
    target.tv_right = null;
    target.btn_add_staff = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
