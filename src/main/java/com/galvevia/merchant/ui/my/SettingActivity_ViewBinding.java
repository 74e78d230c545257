/*
 * Binds the seven views of the settings screen to SettingActivity's fields and releases them
 * again. The one-argument constructor looks up views under the window's decor view, and the other
 * accepts any root view. Each lookup goes through findRequiredViewAsType, which fails when a view
 * is missing or of another type and names the field in its message. unbind nulls the target and
 * all seven fields. It may be called once, and a repeat call throws IllegalStateException.
 */
package com.galvevia.merchant.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevia.merchant.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.layout_accountManagement = Utils.findRequiredViewAsType(source, R.id.layout_accountManagement, "field 'layout_accountManagement'", LinearLayout.class);
    target.ll_clear_cache = Utils.findRequiredViewAsType(source, R.id.ll_clear_cache, "field 'll_clear_cache'", LinearLayout.class);
    target.layout_notify = Utils.findRequiredViewAsType(source, R.id.layout_notify, "field 'layout_notify'", LinearLayout.class);
    target.tv_cache_size = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
    target.tv_sign_out = Utils.findRequiredViewAsType(source, R.id.tv_sign_out, "field 'tv_sign_out'", TextView.class);
    target.ib_arrow = Utils.findRequiredViewAsType(source, R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Because the target is cleared right after this check, a second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_accountManagement = null;
    target.ll_clear_cache = null;
    target.layout_notify = null;
    target.tv_cache_size = null;
    target.tv_sign_out = null;
    target.ib_arrow = null;
    target.tv_title = null;
  }
}
