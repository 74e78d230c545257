/*
 * Connects a MallFragment to the views of its layout and later lets go of them. The constructor
 * looks up each layout id under the given root view and stores the typed view in the fragment
 * field of the same meaning. unbind reverses this by setting those same fields back to null. The
 * calls must come in that order, and unbind only once, because the binder holds the fragment
 * reference only between them and throws on a second clear. Every field assigned here must be
 * writable from this class, so MallFragment cannot declare them private.
 */
package com.galvevia.merchant.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevia.merchant.R;
import com.galvevia.merchant.view.MessageNumberHintView;
import com.galvevia.merchant.view.MySwipeRefreshLayout;

/**
 * Serves one fragment for one binding. A fresh layout needs a new binder, since the constructor is
 * the only place that assigns views.
 */
public class MallFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields were filled in. It becomes null after unbind, which is how a
     * repeated unbind is detected.
     */
    private MallFragment target;

    /**
     * source must contain every id below. Each lookup is required: if an id is not found under
     * source, or the view found is not of the requested class, Butter Knife throws an
     * IllegalStateException whose message includes the quoted field description. A layout edit
     * that removes or retypes one of these views therefore fails here, at bind time, rather than
     * later with a NullPointerException in the fragment.
     */
    public MallFragment_ViewBinding(MallFragment target, View source) {
        this.target = target;

        // The lookups run in this fixed order and stop at the first failure. After an exception,
        // the fields assigned before it hold views and the rest keep their earlier values.
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.tv_title_text = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tv_title_text'", TextView.class);
        target.tv_title_msg_num = Utils.findRequiredViewAsType(source, R.id.tv_title_msg_num, "field 'tv_title_msg_num'", TextView.class);
        target.tv_message_num = Utils.findRequiredViewAsType(source, R.id.tv_message_num, "field 'tv_message_num'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.layout_title_msg = Utils.findRequiredViewAsType(source, R.id.layout_title_msg, "field 'layout_title_msg'", RelativeLayout.class);
        target.layout_msg_num = Utils.findRequiredViewAsType(source, R.id.layout_msg_num, "field 'layout_msg_num'", RelativeLayout.class);
        target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
        target.tv_fish_name = Utils.findRequiredViewAsType(source, R.id.tv_fish_name, "field 'tv_fish_name'", TextView.class);
        target.img_bao = Utils.findRequiredViewAsType(source, R.id.img_bao, "field 'img_bao'", ImageView.class);
        target.img_lao = Utils.findRequiredViewAsType(source, R.id.img_lao, "field 'img_lao'", ImageView.class);
        target.img_shi = Utils.findRequiredViewAsType(source, R.id.img_shi, "field 'img_shi'", ImageView.class);
        // Here the field name and the layout id differ: img_message is filled from R.id.img_msg.
        // Renaming either side must keep them paired.
        target.img_message = Utils.findRequiredViewAsType(source, R.id.img_msg, "field 'img_message'", ImageView.class);
        target.img_title_message = Utils.findRequiredViewAsType(source, R.id.img_title_message, "field 'img_title_message'", ImageView.class);
        target.tv_fish_look_wallet = Utils.findRequiredViewAsType(source, R.id.tv_fish_look_wallet, "field 'tv_fish_look_wallet'", TextView.class);
        target.tv_fish_all_price = Utils.findRequiredViewAsType(source, R.id.tv_fish_all_price, "field 'tv_fish_all_price'", TextView.class);
        target.tv_fish_pending_payment = Utils.findRequiredViewAsType(source, R.id.tv_fish_pending_payment, "field 'tv_fish_pending_payment'", TextView.class);
        target.tv_fish_order_num = Utils.findRequiredViewAsType(source, R.id.tv_fish_order_num, "field 'tv_fish_order_num'", TextView.class);
        target.tv_fish_can_withdraw = Utils.findRequiredViewAsType(source, R.id.tv_fish_can_withdraw, "field 'tv_fish_can_withdraw'", TextView.class);
        target.layout_shop_order = Utils.findRequiredViewAsType(source, R.id.layout_shop_order, "field 'layout_shop_order'", LinearLayout.class);
        target.layout_commodity_management = Utils.findRequiredViewAsType(source, R.id.layout_commodity_management, "field 'layout_commodity_management'", LinearLayout.class);
        target.layout_auction_management = Utils.findRequiredViewAsType(source, R.id.layout_auction_management, "field 'layout_auction_management'", LinearLayout.class);
        // Count badges such as tv_auction_num are looked up as MessageNumberHintView. The layout
        // must declare that custom view at this id, not a plain TextView, or the type check
        // throws.
        target.tv_auction_num = Utils.findRequiredViewAsType(source, R.id.tv_auction_num, "field 'tv_auction_num'", MessageNumberHintView.class);
        target.layout_after_sales_center = Utils.findRequiredViewAsType(source, R.id.layout_after_sales_center, "field 'layout_after_sales_center'", LinearLayout.class);
        target.layout_evaluate_manage = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_manage, "field 'layout_evaluate_manage'", LinearLayout.class);
        target.layout_coupon = Utils.findRequiredViewAsType(source, R.id.layout_coupon, "field 'layout_coupon'", LinearLayout.class);
        target.layout_spike_activity = Utils.findRequiredViewAsType(source, R.id.layout_spike_activity, "field 'layout_spike_activity'", LinearLayout.class);
        target.layout_limit_discounts = Utils.findRequiredViewAsType(source, R.id.layout_limit_discounts, "field 'layout_limit_discounts'", LinearLayout.class);
        target.layout_freight_templates = Utils.findRequiredViewAsType(source, R.id.layout_freight_templates, "field 'layout_freight_templates'", LinearLayout.class);
        target.ll_mall_bond = Utils.findRequiredViewAsType(source, R.id.ll_mall_bond, "field 'll_mall_bond'", LinearLayout.class);
        target.layout_shop_editor = Utils.findRequiredViewAsType(source, R.id.layout_shop_editor, "field 'layout_shop_editor'", LinearLayout.class);
        target.ll_store_edit = Utils.findRequiredViewAsType(source, R.id.ll_store_edit, "field 'll_store_edit'", LinearLayout.class);
        target.layout_shop_tiyan = Utils.findRequiredViewAsType(source, R.id.layout_shop_tiyan, "field 'layout_shop_tiyan'", LinearLayout.class);
        target.tv_shop_order_num = Utils.findRequiredViewAsType(source, R.id.tv_shop_order_num, "field 'tv_shop_order_num'", MessageNumberHintView.class);
        target.tv_after_sales_center_num = Utils.findRequiredViewAsType(source, R.id.tv_after_sales_center_num, "field 'tv_after_sales_center_num'", MessageNumberHintView.class);
        target.tv_evaluation_management_num = Utils.findRequiredViewAsType(source, R.id.tv_evaluation_management_num, "field 'tv_evaluation_management_num'", MessageNumberHintView.class);
        target.img_fish_nosigned = Utils.findRequiredViewAsType(source, R.id.img_fish_nosigned, "field 'img_fish_nosigned'", ImageView.class);
        target.layout_not_signed = Utils.findRequiredViewAsType(source, R.id.layout_not_signed, "field 'layout_not_signed'", LinearLayout.class);
        target.tv_signed_fish = Utils.findRequiredViewAsType(source, R.id.tv_signed_fish, "field 'tv_signed_fish'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
        // The field named layout takes whatever view carries R.id.layout under source. The lookup
        // returns the first match, so the id must stay unique within this tree or a different view
        // may be bound.
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
        target.tv_zhutixinxi_red = Utils.findRequiredViewAsType(source, R.id.tv_zhutixinxi_red, "field 'tv_zhutixinxi_red'", TextView.class);
    }

    /**
     * Drops every view reference so the fragment no longer keeps the old view tree reachable.
     * Calling it when the fragment's view is destroyed lets those views be collected while the
     * fragment itself lives on.
     */
    @Override
    public void unbind() {
        MallFragment target = this.target;
        // A second call finds target already null and throws, so the owner must remember whether
        // it has unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binder clears its own reference first. The local copy is then used for the field
        // resets below.
        this.target = null;

        // Every field set in the constructor is reset here. A view added to the constructor needs
        // a matching line in this list, or it stays referenced after unbind.
        target.appbar = null;
        target.tv_title_text = null;
        target.tv_title_msg_num = null;
        target.tv_message_num = null;
        target.toolbar = null;
        target.layout_title_msg = null;
        target.layout_msg_num = null;
        target.img_avatar = null;
        target.tv_fish_name = null;
        target.img_bao = null;
        target.img_lao = null;
        target.img_shi = null;
        target.img_message = null;
        target.img_title_message = null;
        target.tv_fish_look_wallet = null;
        target.tv_fish_all_price = null;
        target.tv_fish_pending_payment = null;
        target.tv_fish_order_num = null;
        target.tv_fish_can_withdraw = null;
        target.layout_shop_order = null;
        target.layout_commodity_management = null;
        target.layout_auction_management = null;
        target.tv_auction_num = null;
        target.layout_after_sales_center = null;
        target.layout_evaluate_manage = null;
        target.layout_coupon = null;
        target.layout_spike_activity = null;
        target.layout_limit_discounts = null;
        target.layout_freight_templates = null;
        target.ll_mall_bond = null;
        target.layout_shop_editor = null;
        target.ll_store_edit = null;
        target.layout_shop_tiyan = null;
        target.tv_shop_order_num = null;
        target.tv_after_sales_center_num = null;
        target.tv_evaluation_management_num = null;
        target.img_fish_nosigned = null;
        target.layout_not_signed = null;
        target.tv_signed_fish = null;
        target.refreshLayout = null;
        target.layout = null;
        target.tv_zhutixinxi_red = null;
    }
}
