/*
 * Binds StaffSettingActivity's package-private view fields, including the switch image, name and
 * position labels and the save button, to views in its layout, and clears them on unbind. The
 * one-argument constructor searches the window's decor view. Every lookup is required, so a
 * missing id or a wrong view type makes binding fail rather than leaving a field null.
 */
package com.galvevia.merchant.ui.my;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class StaffSettingActivity_ViewBinding implements Unbinder {
  private StaffSettingActivity target;

  public StaffSettingActivity_ViewBinding(StaffSettingActivity target) {
    // getDecorView needs the activity's content to be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public StaffSettingActivity_ViewBinding(StaffSettingActivity target, View source) {
    this.target = target;

    target.ib_arrow = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_right, "field 'tv_right'", TextView.class);
    target.ll_staff = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.ll_staff, "field 'll_staff'", LinearLayout.class);
    target.img_switch = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.img_switch, "field 'img_switch'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_type, "field 'tv_type'", TextView.class);
    target.btn_add_staff = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.btn_add_staff, "field 'btn_add_staff'", Button.class);
  }

  @Override
  public void unbind() {
    StaffSettingActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released; any later use of them by the activity would
    // meet null.
    target.ib_arrow = null;
    target.tv_title = null;
    target.tv_right = null;
    target.ll_staff = null;
    target.img_switch = null;
    target.tv_name = null;
    target.tv_type = null;
    target.btn_add_staff = null;
  }
}
