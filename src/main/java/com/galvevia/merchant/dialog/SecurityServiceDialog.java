/*
 * Passes the service-guarantee title and text to InfoDialog; the caller supplies the theme, and
 * layout, width and dismissal come from InfoDialog.
 */
package com.galvevia.merchant.dialog;

import android.content.Context;

import com.galvevia.merchant.R;

/**
 * 服务保障说明（正品保障、七天无理由退换），商品详情页点「保障」时弹出。
 */
public class SecurityServiceDialog extends InfoDialog {

    public SecurityServiceDialog(Context context, int themeResId) {
        super(context, themeResId, R.string.security_service_title, R.string.security_service_content);
    }
}
