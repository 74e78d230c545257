/*
 * Connects JobManageActivity's btn_add_job and rv_manage_job fields to their views and clears them
 * again. The one-argument constructor searches the activity's window decor view, while the other
 * takes a given root view. unbind nulls target before the fields, so calling it a second time
 * throws IllegalStateException instead of clearing again.
 */
package com.galvevia.merchant.ui.my;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevia.merchant.R;
import com.galvevia.merchant.view.recyclerview.RefreshLoadMoreRecyclerView;

public class JobManageActivity_ViewBinding implements Unbinder {
  private JobManageActivity target;

  public JobManageActivity_ViewBinding(JobManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JobManageActivity_ViewBinding(JobManageActivity target, View source) {
    this.target = target;

    target.btn_add_job = Utils.findRequiredViewAsType(source, R.id.btn_add_job, "field 'btn_add_job'", Button.class);
    target.rv_manage_job = Utils.findRequiredViewAsType(source, R.id.rv_manage_job, "field 'rv_manage_job'", RefreshLoadMoreRecyclerView.class);
  }

  @Override
  public void unbind() {
    JobManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_add_job = null;
    target.rv_manage_job = null;
  }
}
