/*
 * Fixes the theme to my_dialog, unlike GetPurchaseDialog and SecurityServiceDialog, which take
 * theirs from the caller, and passes the purchase-fund rule strings.
 */
package com.galvevia.merchant.dialog;

import android.content.Context;

import com.galvevia.merchant.R;

/**
 * 进货金使用规则，进货金页点说明图标时弹出。
 */
public class PurchaseGoldDescriptionDialog extends InfoDialog {

    public PurchaseGoldDescriptionDialog(Context context) {
        super(context, R.style.my_dialog, R.string.purchase_gold_description_title, R.string.purchase_gold_description_content);
    }
}
