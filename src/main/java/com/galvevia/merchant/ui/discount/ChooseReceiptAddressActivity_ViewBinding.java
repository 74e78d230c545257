/*
 * Connects ChooseReceiptAddressActivity's five view fields to views found in the window, and
 * clears them on unbind. Each lookup is checked against the expected widget type, so a missing or
 * mismatched view fails during binding.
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

public class ChooseReceiptAddressActivity_ViewBinding implements Unbinder {
  private ChooseReceiptAddressActivity target;

  public ChooseReceiptAddressActivity_ViewBinding(ChooseReceiptAddressActivity target) {
    // Searches from the window's decor view, so the ids are resolved across the activity's whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseReceiptAddressActivity_ViewBinding(ChooseReceiptAddressActivity target,
      View source) {
    // Every field is set here, before the activity uses them in initView, which configures
    // recyclerView and the title texts.
    this.target = target;

    // This id is resolved through the imported R class, while the other ids use
    // com.galvevia.merchant.R.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ib_arrow = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_right, "field 'tv_right'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_add_address = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.layout_add_address, "field 'layout_add_address'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChooseReceiptAddressActivity target = this.target;
    // Unbinding is allowed only once; the target is dropped first so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all five view references so the activity stops holding them.
    target.tv_title = null;
    target.ib_arrow = null;
    target.tv_right = null;
    target.recyclerView = null;
    target.layout_add_address = null;
  }
}
