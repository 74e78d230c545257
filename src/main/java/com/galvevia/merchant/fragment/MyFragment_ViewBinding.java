/*
 * Binds the views of a fragment's layout to fields of MyFragment and later clears them, using
 * ButterKnife's Unbinder contract. The constructor looks up each view in the given source view by
 * resource id and assigns it to the matching field. unbind() sets every one of those fields back
 * to null. The constructor must run before unbind(), and unbind() may run only once per instance.
 */
package com.galvevia.merchant.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevia.merchant.R;
import com.galvevia.merchant.view.MessageNumberHintView;

/**
 * A ButterKnife Unbinder for MyFragment, with one find-and-assign step per bound field and one
 * matching clear step in unbind().
 */
public class MyFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment that owns the bound fields. It is non-null from construction until
     * unbind(), and a null value marks the bindings as already cleared.
     */
    private MyFragment target;

    /**
     * Every lookup searches the subtree of source, so source must be the inflated root view that
     * contains all of these ids.
     */
    public MyFragment_ViewBinding(MyFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class, and the quoted text names the field in that error. As a result, a layout
        // lacking any of these ids fails here and not later on a null field.
        target.ll_notice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'll_notice'", LinearLayout.class);
        target.ll_purchase = Utils.findRequiredViewAsType(source, R.id.ll_purchase, "field 'll_purchase'", LinearLayout.class);
        target.tv_versionCode = Utils.findRequiredViewAsType(source, R.id.tv_versionCode, "field 'tv_versionCode'", TextView.class);
        target.layout_receipt_notify = Utils.findRequiredViewAsType(source, R.id.layout_receipt_notify, "field 'layout_receipt_notify'", RelativeLayout.class);
        target.layout_mall_notify = Utils.findRequiredViewAsType(source, R.id.layout_mall_notify, "field 'layout_mall_notify'", RelativeLayout.class);
        target.layout_purchase_notify = Utils.findRequiredViewAsType(source, R.id.layout_purchase_notify, "field 'layout_purchase_notify'", RelativeLayout.class);
        target.layout_message_notify = Utils.findRequiredViewAsType(source, R.id.layout_message_notify, "field 'layout_message_notify'", RelativeLayout.class);
        target.ll_staff_management = Utils.findRequiredViewAsType(source, R.id.ll_staff_management, "field 'll_staff_management'", LinearLayout.class);
        target.layout_service_agree = Utils.findRequiredViewAsType(source, R.id.layout_service_agree, "field 'layout_service_agree'", LinearLayout.class);
        target.layout_about_us = Utils.findRequiredViewAsType(source, R.id.layout_about_us, "field 'layout_about_us'", LinearLayout.class);
        target.layout_leilei_text = Utils.findRequiredViewAsType(source, R.id.layout_leilei_text, "field 'layout_leilei_text'", LinearLayout.class);
        target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
        target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
        target.tv_circle_receipt = Utils.findRequiredViewAsType(source, R.id.tv_circle_receipt, "field 'tv_circle_receipt'", TextView.class);
        target.tv_circle_mall = Utils.findRequiredViewAsType(source, R.id.tv_circle_mall, "field 'tv_circle_mall'", TextView.class);
        target.tv_circle_purchase = Utils.findRequiredViewAsType(source, R.id.tv_circle_purchase, "field 'tv_circle_purchase'", TextView.class);
        target.tv_circle_msg = Utils.findRequiredViewAsType(source, R.id.tv_circle_msg, "field 'tv_circle_msg'", TextView.class);
        target.layout_come_order = Utils.findRequiredViewAsType(source, R.id.layout_come_order, "field 'layout_come_order'", RelativeLayout.class);
        target.layout_purchase_order = Utils.findRequiredViewAsType(source, R.id.layout_purchase_order, "field 'layout_purchase_order'", RelativeLayout.class);
        target.layout_shipping_address = Utils.findRequiredViewAsType(source, R.id.layout_shipping_address, "field 'layout_shipping_address'", RelativeLayout.class);
        // The field name differs from the id here (tv_come_order_num), so renaming the id in the
        // layout means editing this line as well. The view's type is the custom
        // MessageNumberHintView.
        target.tv_msgnum_come_order_num = Utils.findRequiredViewAsType(source, R.id.tv_come_order_num, "field 'tv_msgnum_come_order_num'", MessageNumberHintView.class);
        target.tv_purchase_order_num = Utils.findRequiredViewAsType(source, R.id.tv_purchase_order_num, "field 'tv_purchase_order_num'", MessageNumberHintView.class);
        target.layout_purchase_gold = Utils.findRequiredViewAsType(source, R.id.layout_purchase_gold, "field 'layout_purchase_gold'", RelativeLayout.class);
        target.img_setting = Utils.findRequiredViewAsType(source, R.id.img_setting, "field 'img_setting'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Copies target to a local and clears the field before nulling the views. Because of this
        // order, a second call to unbind() finds null and throws IllegalStateException instead of
        // silently nulling again.
        MyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears each field assigned in the constructor, so the fragment keeps no references into
        // the old view tree after unbinding. A field added to the constructor needs a matching
        // line here.
        target.ll_notice = null;
        target.ll_purchase = null;
        target.tv_versionCode = null;
        target.layout_receipt_notify = null;
        target.layout_mall_notify = null;
        target.layout_purchase_notify = null;
        target.layout_message_notify = null;
        target.ll_staff_management = null;
        target.layout_service_agree = null;
        target.layout_about_us = null;
        target.layout_leilei_text = null;
        target.img_avatar = null;
        target.tv_username = null;
        target.tv_circle_receipt = null;
        target.tv_circle_mall = null;
        target.tv_circle_purchase = null;
        target.tv_circle_msg = null;
        target.layout_come_order = null;
        target.layout_purchase_order = null;
        target.layout_shipping_address = null;
        target.tv_msgnum_come_order_num = null;
        target.tv_purchase_order_num = null;
        target.layout_purchase_gold = null;
        target.img_setting = null;
    }
}
