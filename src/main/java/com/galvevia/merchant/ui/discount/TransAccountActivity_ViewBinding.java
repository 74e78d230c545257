/*
 * Looks up each view of TransAccountActivity's layout and assigns it to the matching field, and
 * clears those fields again on unbind. The one-argument constructor uses the activity window's
 * decor view as the root. The two-argument one resolves every id under the given view through
 * findRequiredViewAsType, which takes the type and a description of the field. unbind drops the
 * target first, so only one unbind per binding succeeds.
 */
package com.galvevia.merchant.ui.discount;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class TransAccountActivity_ViewBinding implements Unbinder {
    private TransAccountActivity target;

    public TransAccountActivity_ViewBinding(TransAccountActivity target) {
        // The decor view is the search root, so the activity's content must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public TransAccountActivity_ViewBinding(TransAccountActivity target, View source) {
        this.target = target;

        target.ib_arrow = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
        // This id comes from the imported com.tencent.qcloud.tim.uikit.R; the other fields use
        // fully qualified com.galvevia.merchant.R ids.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tvTransTypeHelp = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tvTransTypeHelp, "field 'tvTransTypeHelp'", TextView.class);
        target.tvPayMoney = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tvPayMoney, "field 'tvPayMoney'", TextView.class);
        target.tvHelp = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tvHelp, "field 'tvHelp'", TextView.class);
        target.tvRecName = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tvRecName, "field 'tvRecName'", TextView.class);
        target.tvRecNameCopy = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tvRecNameCopy, "field 'tvRecNameCopy'", TextView.class);
        target.tvBankNum = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tvBankNum, "field 'tvBankNum'", TextView.class);
        target.tvBankNumCopy = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tvBankNumCopy, "field 'tvBankNumCopy'", TextView.class);
        target.tvBankName = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tvBankName, "field 'tvBankName'", TextView.class);
        target.tvBankLoc = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tvBankLoc, "field 'tvBankLoc'", TextView.class);
        target.tvSubBankName = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tvSubBankName, "field 'tvSubBankName'", TextView.class);
        target.tvSubBankCopy = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tvSubBankCopy, "field 'tvSubBankCopy'", TextView.class);
        target.tvConfirmPay = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.tvConfirmPay, "field 'tvConfirmPay'", TextView.class);
    }

    @Override
    public void unbind() {
        TransAccountActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so this binding no longer holds the
        // activity.
        this.target = null;

        // Nulling each field leaves the activity holding none of the bound views.
        target.ib_arrow = null;
        target.tv_title = null;
        target.tvTransTypeHelp = null;
        target.tvPayMoney = null;
        target.tvHelp = null;
        target.tvRecName = null;
        target.tvRecNameCopy = null;
        target.tvBankNum = null;
        target.tvBankNumCopy = null;
        target.tvBankName = null;
        target.tvBankLoc = null;
        target.tvSubBankName = null;
        target.tvSubBankCopy = null;
        target.tvConfirmPay = null;
    }
}
