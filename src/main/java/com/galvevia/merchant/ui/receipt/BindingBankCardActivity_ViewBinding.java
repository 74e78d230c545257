/*
 * Connects the view fields of a BindingBankCardActivity to views in its layout and later releases
 * them. The one-argument constructor searches from the activity window's decor view and delegates
 * to the two-argument constructor. That constructor looks up each id under the given root and
 * assigns the result to the matching field. unbind() then sets every one of those fields back to
 * null. A binding is meant to be created once and unbound once.
 */
package com.galvevia.merchant.ui.receipt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class BindingBankCardActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); null here marks the binding as already cleared.
   */
  private BindingBankCardActivity target;

  @UiThread
  public BindingBankCardActivity_ViewBinding(BindingBankCardActivity target) {
    // The decor view is read at construction time, so the activity's content view must already be
    // set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingBankCardActivity_ViewBinding(BindingBankCardActivity target, View source) {
    this.target = target;

    // tv_title comes from the R class of com.tencent.qcloud.tim.uikit, while every other id comes
    // from com.galvevia.merchant.R.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // findRequiredViewAsType fails when the id is absent under source or the view is not of the
    // given class. The quoted field name is only used in that error text.
    target.ib_arrow = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
    target.tv_note1 = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_note1, "field 'tv_note1'", TextView.class);
    target.tv_note2 = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_note2, "field 'tv_note2'", TextView.class);
    target.tv_note3 = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_note3, "field 'tv_note3'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.et_name, "field 'et_name'", EditText.class);
    target.et_user_id_card = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.et_user_id_card, "field 'et_user_id_card'", EditText.class);
    target.tv_bank_name = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tv_bank_name, "field 'tv_bank_name'", TextView.class);
    target.et_bank_card_number = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.et_bank_card_number, "field 'et_bank_card_number'", EditText.class);
    target.et_mobile = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.et_code, "field 'et_code'", EditText.class);
    target.btn_bind_card = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.btn_bind_card, "field 'btn_bind_card'", Button.class);
    target.btn_getCode = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.btn_getCode, "field 'btn_getCode'", Button.class);
    target.layout_select_bank = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.layout_select_bank, "field 'layout_select_bank'", LinearLayout.class);
    target.rv_bank_card_imgs = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.rv_bank_card_imgs, "field 'rv_bank_card_imgs'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the assignments below still
    // reach the activity.
    BindingBankCardActivity target = this.target;
    // A second unbind() reaches this check with a null target and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to these views, so they no longer depend
    // on this binding after unbind.
    target.tv_title = null;
    target.ib_arrow = null;
    target.tv_note1 = null;
    target.tv_note2 = null;
    target.tv_note3 = null;
    target.et_name = null;
    target.et_user_id_card = null;
    target.tv_bank_name = null;
    target.et_bank_card_number = null;
    target.et_mobile = null;
    target.et_code = null;
    target.btn_bind_card = null;
    target.btn_getCode = null;
    target.layout_select_bank = null;
    target.rv_bank_card_imgs = null;
  }
}
