/*
 * Binds NotificationManageActivity's annotated view fields to views found by id, and unbind
 * releases them. The one-argument constructor searches the activity's decor view, so the layout
 * must already be set as the content view for the lookups to succeed.
 */
package com.galvevia.merchant.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class NotificationManageActivity_ViewBinding implements Unbinder {
  private NotificationManageActivity target;

  @UiThread
  public NotificationManageActivity_ViewBinding(NotificationManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationManageActivity_ViewBinding(NotificationManageActivity target, View source) {
    this.target = target;

    // tv_title is looked up through the imported R, while the other ids use com.galvevia.merchant.R
    // explicitly.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ib_arrow = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    // The field name tv_hint differs from its id tv_notification_hint; the description string uses
    // the field name, so a failed lookup reports which field could not be bound.
    target.tv_hint = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_notification_hint, "field 'tv_hint'", TextView.class);
    target.tv_notification_status = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_notification_status, "field 'tv_notification_status'", TextView.class);
    target.img_receipt_video_status = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.img_receipt_video_status, "field 'img_receipt_video_status'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.ib_arrow = null;
    target.tv_hint = null;
    target.tv_notification_status = null;
    target.img_receipt_video_status = null;
  }
}
