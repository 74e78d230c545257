/*
 * Finds the views of a ComeOrderActivity screen by id and stores them in the activity's fields,
 * then clears them again on unbind. The single-argument constructor searches the activity window's
 * decor view and passes it to the two-argument constructor, which looks the views up under any
 * given root. The instance holds the activity as its target from binding until unbinding. Unbind
 * may run only once.
 */
package com.galvevia.merchant.ui.discount;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;
import com.galvevia.merchant.view.MySwipeRefreshLayout;

public class ComeOrderActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity. It is non-null from construction until unbind, and unbind checks it
   * for null to detect a repeated call.
   */
  private ComeOrderActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before this runs, or the required lookups fail.
   */
  public ComeOrderActivity_ViewBinding(ComeOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ComeOrderActivity_ViewBinding(ComeOrderActivity target, View source) {
    this.target = target;

    // tv_title is resolved through the R class imported from the tim uikit package. Every other id
    // here comes from com.galvevia.merchant.R. Each required lookup throws if the view is absent or
    // has another type, and the message names the field.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ib_arrow = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_right, "field 'tv_right'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.refreshLayout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
    target.img_select_all = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.img_select_all, "field 'img_select_all'", ImageView.class);
    target.tv_settlement = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_settlement, "field 'tv_settlement'", TextView.class);
    target.tv_all_price = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_all_price, "field 'tv_all_price'", TextView.class);
    target.tv_all_kind_num = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_all_kind_num, "field 'tv_all_kind_num'", TextView.class);
    target.tv_all_pieces_num = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_all_pieces_num, "field 'tv_all_pieces_num'", TextView.class);
    target.layout_edit_num = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.layout_edit_num, "field 'layout_edit_num'", LinearLayout.class);
    target.tv_edit_num = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_edit_num, "field 'tv_edit_num'", TextView.class);
    // layout_empty is only checked for presence, not for type, so any View subclass with this id
    // satisfies it and the field gets a plain View.
    target.layout_empty = Utils.findRequiredView(source, com.galvevia.merchant.R.id.layout_empty, "field 'layout_empty'");
    target.img_empty = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.img_empty, "field 'img_empty'", ImageView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  public void unbind() {
    ComeOrderActivity target = this.target;
    // A second unbind finds target already null and throws, rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views. Code that reads
    // these fields after unbind sees null. This list must mirror the bindings above, or a newly
    // added field would keep its view.
    target.tv_title = null;
    target.ib_arrow = null;
    target.tv_right = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.img_select_all = null;
    target.tv_settlement = null;
    target.tv_all_price = null;
    target.tv_all_kind_num = null;
    target.tv_all_pieces_num = null;
    target.layout_edit_num = null;
    target.tv_edit_num = null;
    target.layout_empty = null;
    target.img_empty = null;
    target.tv_empty = null;
  }
}
