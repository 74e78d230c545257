/*
 * Connects AddReceiptAddressActivity's eight view fields to views found by id, and clears them
 * again on unbind. Each lookup is a required lookup that is checked against the expected widget
 * type.
 */
package com.galvevia.merchant.ui.discount;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class AddReceiptAddressActivity_ViewBinding implements Unbinder {
  private AddReceiptAddressActivity target;

  /**
   * Uses the activity window's decor view as the root, so every id is searched across the whole
   * window content.
   */
  public AddReceiptAddressActivity_ViewBinding(AddReceiptAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns each field in turn. A missing id or a view of another type fails here, before the
   * activity reads any of the fields.
   */
  public AddReceiptAddressActivity_ViewBinding(AddReceiptAddressActivity target, View source) {
    this.target = target;

    // This id comes from the R class imported above, while the others use com.galvevia.merchant.R.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ib_arrow = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_right, "field 'tv_right'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.et_name, "field 'et_name'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.et_phone, "field 'et_phone'", EditText.class);
    target.layout_region = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.layout_region, "field 'layout_region'", LinearLayout.class);
    target.tv_region = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_region, "field 'tv_region'", TextView.class);
    target.et_receipt_address = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.et_receipt_address, "field 'et_receipt_address'", EditText.class);
  }

  @Override
  public void unbind() {
    AddReceiptAddressActivity target = this.target;
    // A second unbind is rejected. Dropping the target first means later calls find it null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view reference so the activity no longer holds views after unbinding.
    target.tv_title = null;
    target.ib_arrow = null;
    target.tv_right = null;
    target.et_name = null;
    target.et_phone = null;
    target.layout_region = null;
    target.tv_region = null;
    target.et_receipt_address = null;
  }
}
