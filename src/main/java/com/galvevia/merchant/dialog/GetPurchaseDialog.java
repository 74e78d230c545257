/*
 * Reuses InfoDialog's layout, width and close button, passing only the purchase-fund title and
 * text strings; the caller picks the theme.
 */
package com.galvevia.merchant.dialog;

import android.content.Context;

import com.galvevia.merchant.R;

/**
 * 说明进货金是什么、如何抵扣，商品详情页点进货金一栏时弹出。
 */
public class GetPurchaseDialog extends InfoDialog {

    public GetPurchaseDialog(Context context, int themeResId) {
        super(context, themeResId, R.string.get_purchase_title, R.string.get_purchase_content);
    }
}
