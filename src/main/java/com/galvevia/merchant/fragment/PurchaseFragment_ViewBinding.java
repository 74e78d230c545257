/*
 * Binds PurchaseFragment's toolbar views, product list and refresh layout to its fields by
 * resource id through ButterKnife, and clears them in unbind(). The constructor fills the fields
 * before the fragment's initView uses them, and unbind() may run only once.
 */
package com.galvevia.merchant.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevia.merchant.R;
import com.galvevia.merchant.view.MySwipeRefreshLayout;

public class PurchaseFragment_ViewBinding implements Unbinder {
    private PurchaseFragment target;

    public PurchaseFragment_ViewBinding(PurchaseFragment target, View source) {
        this.target = target;

        target.tv_seach = Utils.findRequiredViewAsType(source, R.id.tv_seach, "field 'tv_seach'", TextView.class);
        target.img_shopping_cart = Utils.findRequiredViewAsType(source, R.id.img_shopping_cart, "field 'img_shopping_cart'", ImageView.class);
        // The id (recyclerview) and the field (recyclerView) differ in case. The lookup throws,
        // naming the field, if the id is missing or the view is not of the given type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
        target.img_classification = Utils.findRequiredViewAsType(source, R.id.img_classification, "field 'img_classification'", ImageView.class);
    }

    @Override
    public void unbind() {
        PurchaseFragment target = this.target;
        // Because target is cleared before the views, a second unbind() throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_seach = null;
        target.img_shopping_cart = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.img_classification = null;
    }
}
