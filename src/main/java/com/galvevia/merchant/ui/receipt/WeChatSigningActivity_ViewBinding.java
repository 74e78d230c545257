/*
 * Binds six views of WeChatSigningActivity by id into its fields and clears them on unbind. The
 * title and back arrow ids come from the R class imported here, and the other four come from the
 * app's own R class. Each id must exist in the resource set it is taken from, or construction
 * throws. The one-argument constructor uses the activity window's decor view as the search root.
 */
package com.galvevia.merchant.ui.receipt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class WeChatSigningActivity_ViewBinding implements Unbinder {
  private WeChatSigningActivity target;

  public WeChatSigningActivity_ViewBinding(WeChatSigningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WeChatSigningActivity_ViewBinding(WeChatSigningActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ib_arrow = Utils.findRequiredViewAsType(source, R.id.left_imageview, "field 'ib_arrow'", ImageView.class);
    // The fully qualified R class is used because the imported R has a different package.
    target.img_code = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.img_code, "field 'img_code'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_three, "field 'textView'", TextView.class);
    target.layout_no_have_code = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.layout_no_have_code, "field 'layout_no_have_code'", LinearLayout.class);
    target.layout_have_code = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.layout_have_code, "field 'layout_have_code'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WeChatSigningActivity target = this.target;
    // Unbinding twice throws, and the target reference is dropped before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.ib_arrow = null;
    target.img_code = null;
    target.textView = null;
    target.layout_no_have_code = null;
    target.layout_have_code = null;
  }
}
