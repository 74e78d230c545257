/*
 * Binds the five views DiscountClassActivity uses into its fields: the two ListViews and the back,
 * search and cart views. Unbind nulls them again and may run only once.
 */
package com.galvevia.merchant.ui.discount;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevia.merchant.R;

public class DiscountClassActivity_ViewBinding implements Unbinder {
  private DiscountClassActivity target;

  public DiscountClassActivity_ViewBinding(DiscountClassActivity target) {
    // Searches the activity's window decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public DiscountClassActivity_ViewBinding(DiscountClassActivity target, View source) {
    this.target = target;

    target.lv_menu = Utils.findRequiredViewAsType(source, R.id.lv_menu, "field 'lv_menu'", ListView.class);
    target.lv_home = Utils.findRequiredViewAsType(source, R.id.lv_home, "field 'lv_home'", ListView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.tv_seach = Utils.findRequiredViewAsType(source, R.id.tv_seach, "field 'tv_seach'", TextView.class);
    target.img_shopping_cart = Utils.findRequiredViewAsType(source, R.id.img_shopping_cart, "field 'img_shopping_cart'", ImageView.class);
  }

  @Override
  public void unbind() {
    DiscountClassActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_menu = null;
    target.lv_home = null;
    target.img_back = null;
    target.tv_seach = null;
    target.img_shopping_cart = null;
  }
}
