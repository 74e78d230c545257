/*
 * Connects the fields of a ReceiptFragment to the views of its inflated layout, and later releases
 * them. The constructor takes the fragment and the root view, looks up each view by resource id
 * and stores it in the matching fragment field. unbind reverses this by setting each of those
 * fields to null. The only state held is the fragment reference between the two calls, so unbind
 * must follow construction and may run only once.
 */
package com.galvevia.merchant.fragment;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevia.merchant.R;
import com.galvevia.merchant.view.MySwipeRefreshLayout;
import com.galvevia.merchant.view.RoundRectLayout;
import com.galvevia.merchant.view.rollviewpager.RollPagerView;

public class ReceiptFragment_ViewBinding implements Unbinder {

  /**
   * The bound fragment: non-null from construction until unbind, then null, which is how a
   * repeated unbind is detected.
   */
  private ReceiptFragment target;

  /**
   * Must run after the layout holding every listed id is inflated into source. Each lookup
   * searches source's view tree for the id and casts the match to the given class. ButterKnife
   * throws if a view is missing or of another type, and puts the quoted field description in the
   * message, so one absent view fails the whole binding.
   */
  public ReceiptFragment_ViewBinding(ReceiptFragment target, View source) {
    this.target = target;

    target.layout_collection_code =
        Utils.findRequiredViewAsType(source, R.id.layout_collection_code, "field 'layout_collection_code'", LinearLayout.class);
    target.layout_bill_flow =
        Utils.findRequiredViewAsType(source, R.id.layout_bill_flow, "field 'layout_bill_flow'", LinearLayout.class);
    target.layout_operating_data =
        Utils.findRequiredViewAsType(source, R.id.layout_operating_data, "field 'layout_operating_data'", LinearLayout.class);
    target.layout_user_record =
        Utils.findRequiredViewAsType(source, R.id.layout_user_record, "field 'layout_user_record'", LinearLayout.class);
    target.layout_storemanagement =
        Utils.findRequiredViewAsType(source, R.id.layout_storemanagement, "field 'layout_storemanagement'", RelativeLayout.class);
    target.layout_marketing =
        Utils.findRequiredViewAsType(source, R.id.layout_marketing, "field 'layout_marketing'", LinearLayout.class);
    target.layout_call =
        Utils.findRequiredViewAsType(source, R.id.layout_call, "field 'layout_call'", LinearLayout.class);
    target.appbar =
        Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    // This view's id comes from another module's resource class rather than the app's own, so the
    // layout must contain a view with that module's id.
    target.tv_receipt_title =
        Utils.findRequiredViewAsType(source, com.tencent.qcloud.tim.uikit.R.id.tv_title, "field 'tv_receipt_title'", TextView.class);
    target.rollPagerView =
        Utils.findRequiredViewAsType(source, R.id.rollPagerView, "field 'rollPagerView'", RollPagerView.class);
    target.tv_today_allprice =
        Utils.findRequiredViewAsType(source, R.id.tv_today_allprice, "field 'tv_today_allprice'", TextView.class);
    target.tv_today_order_num =
        Utils.findRequiredViewAsType(source, R.id.tv_today_order_num, "field 'tv_today_order_num'", TextView.class);
    target.tv_notice_title =
        Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tv_notice_title'", TextView.class);
    target.tv_notice_text =
        Utils.findRequiredViewAsType(source, R.id.tv_notice_text, "field 'tv_notice_text'", TextView.class);
    target.tv_notice_time =
        Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'tv_notice_time'", TextView.class);
    target.img_to =
        Utils.findRequiredViewAsType(source, R.id.img_to, "field 'img_to'", ImageView.class);
    target.img_receipt_nosigned =
        Utils.findRequiredViewAsType(source, R.id.img_receipt_nosigned, "field 'img_receipt_nosigned'", ImageView.class);
    target.layout_not_signed =
        Utils.findRequiredViewAsType(source, R.id.layout_not_signed, "field 'layout_not_signed'", LinearLayout.class);
    target.tv_signed_receipt =
        Utils.findRequiredViewAsType(source, R.id.tv_signed_receipt, "field 'tv_signed_receipt'", TextView.class);
    target.tv_not_signed_title =
        Utils.findRequiredViewAsType(source, R.id.tv_not_signed_title, "field 'tv_not_signed_title'", TextView.class);
    // The field name and the id differ here: refreshLayout is bound to the view with id
    // swipeLayout.
    target.refreshLayout =
        Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
    target.rl_notice =
        Utils.findRequiredViewAsType(source, R.id.rl_notice, "field 'rl_notice'", RelativeLayout.class);
    target.layout =
        Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.roundRectLayout =
        Utils.findRequiredViewAsType(source, R.id.roundRectLayout, "field 'roundRectLayout'", RoundRectLayout.class);
    target.layout_to_purchase_gold =
        Utils.findRequiredViewAsType(source, R.id.layout_to_purchase_gold, "field 'layout_to_purchase_gold'", LinearLayout.class);
    target.tv_purchase_gold_price =
        Utils.findRequiredViewAsType(source, R.id.tv_purchase_gold_price, "field 'tv_purchase_gold_price'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local so the fields can still be cleared through it after this.target
    // is nulled.
    ReceiptFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the reference makes a second call hit the check above and throw, and the binding
    // stops keeping the fragment reachable.
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the fragment holds no views once
    // unbind returns; a field added above needs a matching line below.
    target.layout_collection_code = null;
    target.layout_bill_flow = null;
    target.layout_operating_data = null;
    target.layout_user_record = null;
    target.layout_storemanagement = null;
    target.layout_marketing = null;
    target.layout_call = null;
    target.appbar = null;
    target.tv_receipt_title = null;
    target.rollPagerView = null;
    target.tv_today_allprice = null;
    target.tv_today_order_num = null;
    target.tv_notice_title = null;
    target.tv_notice_text = null;
    target.tv_notice_time = null;
    target.img_to = null;
    target.img_receipt_nosigned = null;
    target.layout_not_signed = null;
    target.tv_signed_receipt = null;
    target.tv_not_signed_title = null;
    target.refreshLayout = null;
    target.rl_notice = null;
    target.layout = null;
    target.roundRectLayout = null;
    target.layout_to_purchase_gold = null;
    target.tv_purchase_gold_price = null;
  }
}
