/*
 * Fills PurchaseOrderActivity's view fields: a title bar, five order-status tabs each built from a
 * layout, a label and a mark view, a back arrow, and the order list with its refresh wrapper. The
 * constructor performs every lookup at once from a single root view. unbind() returns the fields
 * to null exactly once.
 */
package com.galvevia.merchant.ui.discount;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.galvevia.merchant.view.MySwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevia.merchant.R;

/**
 * Binds the views of PurchaseOrderActivity's @BindView fields and clears them again on unbind.
 */
public class PurchaseOrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind(); the null check in unbind() depends
   * on this.
   */
  private PurchaseOrderActivity target;

  /**
   * Takes the activity window's decor view as the root, so this form works only once the content
   * view is in place.
   */
  public PurchaseOrderActivity_ViewBinding(PurchaseOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException if its id is missing under source or holds
   * another view type. Binding stops at that field, and fields earlier in the sequence stay
   * assigned.
   */
  public PurchaseOrderActivity_ViewBinding(PurchaseOrderActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    // Each tab repeats the same three-id pattern, tv_x, layout_x and tv_x_mark, for all, pending
    // payment, wait send, wait receipt and completed. A new tab needs its three lookups here and
    // three matching nulls in unbind().
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.layout_all = Utils.findRequiredViewAsType(source, R.id.layout_all, "field 'layout_all'", LinearLayout.class);
    target.tv_all_mark = Utils.findRequiredViewAsType(source, R.id.tv_all_mark, "field 'tv_all_mark'", TextView.class);
    target.tv_pending_payment = Utils.findRequiredViewAsType(source, R.id.tv_pending_payment, "field 'tv_pending_payment'", TextView.class);
    target.layout_pending_payment = Utils.findRequiredViewAsType(source, R.id.layout_pending_payment, "field 'layout_pending_payment'", LinearLayout.class);
    target.tv_pending_payment_mark = Utils.findRequiredViewAsType(source, R.id.tv_pending_payment_mark, "field 'tv_pending_payment_mark'", TextView.class);
    target.tv_wait_send = Utils.findRequiredViewAsType(source, R.id.tv_wait_send, "field 'tv_wait_send'", TextView.class);
    target.layout_wait_send = Utils.findRequiredViewAsType(source, R.id.layout_wait_send, "field 'layout_wait_send'", LinearLayout.class);
    target.tv_wait_send_mark = Utils.findRequiredViewAsType(source, R.id.tv_wait_send_mark, "field 'tv_wait_send_mark'", TextView.class);
    target.tv_wait_receipt = Utils.findRequiredViewAsType(source, R.id.tv_wait_receipt, "field 'tv_wait_receipt'", TextView.class);
    target.layout_wait_receipt = Utils.findRequiredViewAsType(source, R.id.layout_wait_receipt, "field 'layout_wait_receipt'", LinearLayout.class);
    target.tv_wait_receipt_mark = Utils.findRequiredViewAsType(source, R.id.tv_wait_receipt_mark, "field 'tv_wait_receipt_mark'", TextView.class);
    target.tv_completed = Utils.findRequiredViewAsType(source, R.id.tv_completed, "field 'tv_completed'", TextView.class);
    target.layout_completed = Utils.findRequiredViewAsType(source, R.id.layout_completed, "field 'layout_completed'", LinearLayout.class);
    target.tv_completed_mark = Utils.findRequiredViewAsType(source, R.id.tv_completed_mark, "field 'tv_completed_mark'", TextView.class);
    target.ib_arrow = Utils.findRequiredViewAsType(source, R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field first means a repeated unbind() throws instead of
    // silently clearing again.
    PurchaseOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here in the same order; a field added above but
    // left out here keeps its view after unbinding.
    target.tv_title = null;
    target.tv_right = null;
    target.tv_all = null;
    target.layout_all = null;
    target.tv_all_mark = null;
    target.tv_pending_payment = null;
    target.layout_pending_payment = null;
    target.tv_pending_payment_mark = null;
    target.tv_wait_send = null;
    target.layout_wait_send = null;
    target.tv_wait_send_mark = null;
    target.tv_wait_receipt = null;
    target.layout_wait_receipt = null;
    target.tv_wait_receipt_mark = null;
    target.tv_completed = null;
    target.layout_completed = null;
    target.tv_completed_mark = null;
    target.ib_arrow = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
