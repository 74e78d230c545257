/*
 * Shows an error message with an optional icon in a translucent DialogFragment. Chained setters
 * store the text, icon resource and icon visibility in fields. onCreateDialog inflates the layout,
 * and onStart pushes the stored values into the views, then sizes the background view to the
 * content height once layout finishes. show first removes this fragment from the manager and
 * prints any exception from the transaction or the show.
 */
package com.galvevia.merchant.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;

public class ErrorDialog extends DialogFragment {

    private IDialogClickListener listener;
    private LinearLayout layout_error;
    private TextView tv_error;
    private TextView tv_background;
    private ImageView icon_error;
    /**
     * Stays null until setText receives non-empty text. Later null or empty calls keep the
     * previous text.
     */
    private String tripText;
    private int iconId;
    /**
     * Passed straight to setVisibility, so it should be View.VISIBLE, INVISIBLE or GONE. The
     * default of 0 equals View.VISIBLE.
     */
    private int iconStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.TranslucentDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_error,
                null);
        layout_error = (LinearLayout) view.findViewById(R.id.layout_error);
        icon_error = (ImageView) view.findViewById(R.id.img_dialog_icon);
        tv_error = (TextView) view.findViewById(R.id.tv_dialog_error);
        tv_background = (TextView) view.findViewById(R.id.tv_background);
        // Cancelable, so the back key or an outside tap closes the dialog.
        builder.setView(view).setCancelable(true);

        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        icon_error.setImageResource(iconId);
        // Values set after onStart reach the views only on the next onStart.
        icon_error.setVisibility(iconStatus);

        tv_error.setText(tripText);

        //设置TextView背景跟随内容高度布局
        layout_error.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it run once per onStart, on the first layout
                // pass, when the content height is known.
                layout_error.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = layout_error.getHeight();
                int weight = layout_error.getWidth();
                ViewGroup.LayoutParams params = tv_background.getLayoutParams();
                // Copies the content height to tv_background so the background grows with the
                // message. For example, a message block that lays out at 300px gets a 300px
                // background.
                params.height = layout_error.getHeight();
                tv_background.setLayoutParams(params);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null) {
            listener = null;
        }

    }

    /**
     *接口OnclickListener
     * @param IDialogClickListener
     *
     * @return
     */
    public ErrorDialog setIDialogClickListener(IDialogClickListener IDialogClickListener) {
        listener = IDialogClickListener;
        return this;
    }


    /**
     *设置提示文本
     * @param errorText
     *
     * @return
     */
    public ErrorDialog setText(String errorText) {
        if (errorText != null && !TextUtils.isEmpty(errorText))
            this.tripText = errorText;
        return this;
    }

    /**
     *设置图标
     * @param errorIcon
     *
     * @return
     */
    public ErrorDialog setIcon(int errorIcon) {
            this.iconId = errorIcon;
        return this;
    }

    /**
     *设置图标可见性
     * @param errorIcon
     *
     * @return
     */
    public ErrorDialog setIconVisibility(int errorIcon) {
        this.iconStatus = errorIcon;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing the fragment in a committed transaction before super.show lets the same
            // instance be shown again. If anything in this block throws, the exception is printed
            // and the dialog does not appear.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
