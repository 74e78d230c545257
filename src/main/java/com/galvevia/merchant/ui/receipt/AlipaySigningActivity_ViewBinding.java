/*
 * Binds the four view fields of AlipaySigningActivity. The one-argument constructor uses the
 * window's decor view as the root of the search. Each lookup is required, so a missing view or a
 * wrong type fails at binding time. unbind clears the fields and drops the target, and a second
 * call throws.
 */
package com.galvevia.merchant.ui.receipt;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class AlipaySigningActivity_ViewBinding implements Unbinder {
  private AlipaySigningActivity target;

  public AlipaySigningActivity_ViewBinding(AlipaySigningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlipaySigningActivity_ViewBinding(AlipaySigningActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ib_arrow = Utils.findRequiredViewAsType(source, R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.btn_to_ali = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.btn_to_ali, "field 'btn_to_ali'", Button.class);
    target.img_code = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.img_code, "field 'img_code'", ImageView.class);
  }

  @Override
  public void unbind() {
    AlipaySigningActivity target = this.target;
    // target is set to null by the first call, so a null here means unbind ran twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.ib_arrow = null;
    target.btn_to_ali = null;
    target.img_code = null;
  }
}
