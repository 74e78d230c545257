/*
 * Connects ActivityCancelAccountVerify's four annotated view fields to their views and clears them
 * again. The one-argument constructor searches the activity's window decor view, while the
 * two-argument one takes any root view. Each field is looked up with Utils.findRequiredViewAsType,
 * given its view id, a field description for the error message and the expected class. unbind
 * nulls target before the fields, so a second call throws IllegalStateException.
 */
package com.galvevia.merchant.ui.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevia.merchant.R;

public class ActivityCancelAccountVerify_ViewBinding implements Unbinder {
  private ActivityCancelAccountVerify target;

  public ActivityCancelAccountVerify_ViewBinding(ActivityCancelAccountVerify target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCancelAccountVerify_ViewBinding(ActivityCancelAccountVerify target, View source) {
    this.target = target;

    target.tv_getVerify = Utils.findRequiredViewAsType(source, R.id.tv_getVerify, "field 'tv_getVerify'", Button.class);
    target.et_verifycode = Utils.findRequiredViewAsType(source, R.id.et_verifycode, "field 'et_verifycode'", EditText.class);
    target.tv_phone_num = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tv_phone_num'", TextView.class);
    target.btn_cancel_account = Utils.findRequiredViewAsType(source, R.id.btn_cancel_account, "field 'btn_cancel_account'", Button.class);
  }

  @Override
  public void unbind() {
    ActivityCancelAccountVerify target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_getVerify = null;
    target.et_verifycode = null;
    target.tv_phone_num = null;
    target.btn_cancel_account = null;
  }
}
