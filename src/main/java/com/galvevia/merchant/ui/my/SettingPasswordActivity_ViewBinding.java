/*
 * Binds the password screen's title, back arrow, three password fields and confirm button into
 * SettingPasswordActivity, and clears them again. Without a root view, lookups start at the
 * window's decor view. findRequiredViewAsType fails on a missing or mistyped view and names the
 * field in its message. unbind nulls the target and each of the six fields, and throws
 * IllegalStateException if called again after that.
 */
package com.galvevia.merchant.ui.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class SettingPasswordActivity_ViewBinding implements Unbinder {
  private SettingPasswordActivity target;

  public SettingPasswordActivity_ViewBinding(SettingPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingPasswordActivity_ViewBinding(SettingPasswordActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ib_arrow = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.et_oldPwd = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.et_oldPwd, "field 'et_oldPwd'", EditText.class);
    target.et_newPwd = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.et_newPwd, "field 'et_newPwd'", EditText.class);
    target.et_confirmNewPwd = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.et_confirmNewPwd, "field 'et_confirmNewPwd'", EditText.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.btn_ok, "field 'btn_ok'", Button.class);
  }

  @Override
  public void unbind() {
    SettingPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what lets a repeat call be detected.
    this.target = null;

    target.tv_title = null;
    target.ib_arrow = null;
    target.et_oldPwd = null;
    target.et_newPwd = null;
    target.et_confirmNewPwd = null;
    target.btn_ok = null;
  }
}
