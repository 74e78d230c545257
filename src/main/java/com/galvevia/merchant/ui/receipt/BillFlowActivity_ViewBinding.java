/*
 * Connects the views of a BillFlowActivity to its fields and disconnects them again. The
 * constructor finds each view by id under a root view and assigns it to the matching field of the
 * target. unbind clears all those fields and forgets the target. The fields are written directly,
 * so none of them can be private in BillFlowActivity, and any id missing from the layout makes the
 * constructor fail.
 */
package com.galvevia.merchant.ui.receipt;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galvevia.merchant.view.MySwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevia.merchant.R;

public class BillFlowActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards, which is how a second unbind is detected.
   */
  private BillFlowActivity target;

  public BillFlowActivity_ViewBinding(BillFlowActivity target) {
    // Without an explicit root, the activity's window decor view is searched, and it contains the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public BillFlowActivity_ViewBinding(BillFlowActivity target, View source) {
    this.target = target;

    // Every lookup is required: ButterKnife's Utils throws IllegalStateException naming the field
    // if the id is absent or the view has a different type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ib_arrow = Utils.findRequiredViewAsType(source, R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.ib_right = Utils.findRequiredViewAsType(source, R.id.ib_right, "field 'ib_right'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.drawer_main = Utils.findRequiredViewAsType(source, R.id.drawer_main, "field 'drawer_main'", DrawerLayout.class);
    // Typed as a plain View, so any view class with this id is accepted.
    target.left_drawer = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'left_drawer'", View.class);
    target.rg_pay_time = Utils.findRequiredViewAsType(source, R.id.rg_pay_time, "field 'rg_pay_time'", RadioGroup.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.layout_start_time = Utils.findRequiredViewAsType(source, R.id.layout_start_time, "field 'layout_start_time'", LinearLayout.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.layout_end_time = Utils.findRequiredViewAsType(source, R.id.layout_end_time, "field 'layout_end_time'", LinearLayout.class);
    target.tv_reset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tv_reset'", TextView.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.rg_pay_type = Utils.findRequiredViewAsType(source, R.id.rg_pay_type, "field 'rg_pay_type'", RadioGroup.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BillFlowActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the target's references to every bound view, in the same set the constructor assigned.
    target.tv_title = null;
    target.ib_arrow = null;
    target.ib_right = null;
    target.tv_right = null;
    target.drawer_main = null;
    target.left_drawer = null;
    target.rg_pay_time = null;
    target.tv_start_time = null;
    target.layout_start_time = null;
    target.tv_end_time = null;
    target.layout_end_time = null;
    target.tv_reset = null;
    target.tv_ok = null;
    target.rg_pay_type = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
