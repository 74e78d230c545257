/*
 * Binds the notice screen's five views into the activity's fields and clears them again. The
 * one-argument constructor searches the window's decor view, while the two-argument one searches
 * any given view. findRequiredViewAsType fails when a view is missing or has another type. unbind
 * may run once: it drops the target and nulls every field, and a second call throws
 * IllegalStateException.
 */
package com.galvevia.merchant.ui.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;
import com.galvevia.merchant.view.MySwipeRefreshLayout;

public class ReceiptNoticeActivity_ViewBinding implements Unbinder {
  private ReceiptNoticeActivity target;

  public ReceiptNoticeActivity_ViewBinding(ReceiptNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReceiptNoticeActivity_ViewBinding(ReceiptNoticeActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is absent.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ib_arrow = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_right, "field 'tv_right'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.refreshLayout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ReceiptNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what lets a repeat call be detected.
    this.target = null;

    target.tv_title = null;
    target.ib_arrow = null;
    target.tv_right = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
