/*
 * Connects the view fields of a CollectionCodeActivity to views in its layout and releases them on
 * unbind. The one-argument constructor uses the activity window's decor view as the search root.
 * The two-argument constructor resolves each field from its id under that root, and unbind() later
 * nulls the same fields. Create the binding once per activity and unbind it once.
 */
package com.galvevia.merchant.ui.receipt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class CollectionCodeActivity_ViewBinding implements Unbinder {
  /**
   * Remains set while the binding is active; a null value means unbind() has already run.
   */
  private CollectionCodeActivity target;

  @UiThread
  public CollectionCodeActivity_ViewBinding(CollectionCodeActivity target) {
    // Passing the decor view means the layout must already be attached, or every required lookup
    // fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionCodeActivity_ViewBinding(CollectionCodeActivity target, View source) {
    this.target = target;

    // Only tv_title comes from the com.tencent.qcloud.tim.uikit R class; every other id here comes
    // from com.galvevia.merchant.R.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Each lookup is required: a missing view or one of another class makes the call fail, and the
    // quoted text names the field in that failure.
    target.tv_right = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_right, "field 'tv_right'", TextView.class);
    target.tv_call = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_call, "field 'tv_call'", TextView.class);
    target.layout_code = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.layout_code, "field 'layout_code'", LinearLayout.class);
    target.layout_add_code = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.layout_add_code, "field 'layout_add_code'", LinearLayout.class);
    target.ib_arrow = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.layout_down = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.layout_down, "field 'layout_down'", LinearLayout.class);
    target.tv_bind_code = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_bind_code, "field 'tv_bind_code'", TextView.class);
    target.et_code_number = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.et_code_number, "field 'et_code_number'", EditText.class);
    // The plain "layout" field is the container that the activity later draws into a bitmap when
    // the code is saved.
    target.layout = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.layout, "field 'layout'", LinearLayout.class);
    target.img_merchant_logo = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.img_merchant_logo, "field 'img_merchant_logo'", ImageView.class);
    target.tv_merchant_name = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_merchant_name, "field 'tv_merchant_name'", TextView.class);
    target.img_collection_code = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.img_collection_code, "field 'img_collection_code'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionCodeActivity target = this.target;
    // Calling unbind() twice throws instead of ignoring the repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity's view fields are all null, so any use of them after
    // unbind fails.
    target.tv_title = null;
    target.tv_right = null;
    target.tv_call = null;
    target.layout_code = null;
    target.layout_add_code = null;
    target.ib_arrow = null;
    target.layout_down = null;
    target.tv_bind_code = null;
    target.et_code_number = null;
    target.layout = null;
    target.img_merchant_logo = null;
    target.tv_merchant_name = null;
    target.img_collection_code = null;
  }
}
