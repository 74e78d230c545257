package com.galvevia.merchant.dialog;

import android.app.Dialog;
import android.content.Context;

import com.galvevia.merchant.R;

/**
 * Small centred "loading" box with a spinner, shown while a request runs. Back cancels it; taps
 * outside do not (callers may change that with setCanceledOnTouchOutside).
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        // Defaults to the my_dialog theme.
        this(context, R.style.my_dialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The layout is set in the constructor, so the dialog is ready before show.
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
