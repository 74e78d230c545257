/*
 * Builds a general confirm/cancel prompt as a DialogFragment, configured through chained setters
 * before it is shown. The setters only store values in fields. onCreateDialog inflates the view
 * and wires the buttons, onActivityCreated may fill the message from the "dialog_message"
 * argument, and onStart applies the stored fields to the views, so a non-empty setMessage value
 * overrides the argument. Each button reports its tag "ok" or "cancel" to its own
 * IDialogClickListener and then dismisses.
 */
package com.galvevia.merchant.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.util.NoDoubleClickListener;

import me.nereo.multi_image_selector.util.DensityUtil;

/**
 * 通用提示dialog,可只显示一个按钮
 */
public class CommonFragmentDialog extends DialogFragment {

    /**
     * listener receives the positive click and cancleListener the negative one. Either may be
     * null.
     */
    private IDialogClickListener listener,cancleListener;
    private Button btnPositive, btnNegative;
    private TextView tvContext, tvTitle, tv_line;
    /**
     * All three default to true, so both buttons and the divider appear unless a setter hides
     * them.
     */
    private boolean mPositiveVisible = true, mNegativeVisible = true,isShowLine=true;
    /**
     * Each stays null until a setter supplies non-empty text. Null leaves the layout's own text in
     * place.
     */
    private String mPositiveText, mNegativeText, mTipMessage, mTitleMessage;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_common_tip,
                null);
        btnPositive = (Button) view.findViewById(R.id.btnPositive);
        btnNegative = (Button) view.findViewById(R.id.btnNegative);
        tvContext = (TextView) view.findViewById(R.id.tvContext);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tv_line=view.findViewById(R.id.tv_line);
        // Cancelable, so the back key or an outside tap closes the dialog without calling either
        // listener.
        builder.setView(view).setCancelable(true);

        btnPositive.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The listener is optional, and the dialog closes either way.
                if (listener != null) {
                    listener.setOnClickListener("ok");
                }
                dismiss();
            }
        });

        btnNegative.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (cancleListener != null) {
                    cancleListener.setOnClickListener("cancel");
                }
                dismiss();
            }
        });

        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog, so tvContext already exists. onStart later replaces this text
        // if setMessage was given non-empty text.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("dialog_message")) {
                String message = bundle.getString("dialog_message");
                tvContext.setText(message);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. With 20dp of decor padding on each
            // side, a 360dp-wide screen leaves 320dp for the card.
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            int interval = DensityUtil.dip2px(getActivity(), 20f);
            dialog.getWindow().getDecorView().setPadding(interval, 0, interval, 0);
        }
        // A missing or empty title hides the title view instead of leaving a blank row.
        if (mTitleMessage == null || TextUtils.isEmpty(mTitleMessage)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(mTitleMessage);
            tvTitle.setVisibility(View.VISIBLE);
        }

        if (mTipMessage != null && !TextUtils.isEmpty(mTipMessage))
            tvContext.setText(mTipMessage);

        if (mPositiveText != null && !TextUtils.isEmpty(mPositiveText))
            btnPositive.setText(mPositiveText);

        if (mNegativeText != null && !TextUtils.isEmpty(mNegativeText))
            btnNegative.setText(mNegativeText);

        // Hiding one button through setPositive or setNegative with false gives a single-button
        // dialog. The divider's visibility is controlled separately by setIsShowLine.
        btnPositive.setVisibility(mPositiveVisible?View.VISIBLE:View.GONE);
        btnNegative.setVisibility(mNegativeVisible?View.VISIBLE:View.GONE);

        tv_line.setVisibility(isShowLine?View.VISIBLE:View.GONE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are dropped with the view, so a recreated instance fires no callbacks until
        // they are set again.
        if (listener != null) {
            listener = null;
        }
        if (cancleListener != null) {
            cancleListener = null;
        }
    }

    /**
     * 添加点击确定按钮事件的监听
     * @param listener
     */
    public CommonFragmentDialog setIDialogClickListener(IDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 添加点击取消按钮事件的监听
     * @param listener
     */
    public CommonFragmentDialog setIDialogCancelClickListener(IDialogClickListener listener) {
        this.cancleListener = listener;
        return this;
    }

    /**
     * 设置确定按钮的文本及是否显示,文本为null或者空字符串时保留默认文本
     * @param mPositiveText
     */
    public CommonFragmentDialog setPositive(String mPositiveText,boolean mPositiveVisible) {
        // Null or empty text is ignored and any earlier text is kept, while visibility is always
        // updated. Values stored after onStart reach the views only on the next onStart.
        if (mPositiveText != null && !TextUtils.isEmpty(mPositiveText))
            this.mPositiveText = mPositiveText;
        this.mPositiveVisible=mPositiveVisible;
        return this;
    }

    /**
     * 设置是否显示分隔线
     */
    public CommonFragmentDialog setIsShowLine(boolean isShowLine) {
        this.isShowLine=isShowLine;
        return this;
    }
    /**
     * 设置取消按钮的文本及是否显示,文本为null或者空字符串时保留默认文本
     * @param mNegativeText
     */
    public CommonFragmentDialog setNegative(String mNegativeText, boolean mNegativeVisible) {
        if (mNegativeText != null && !TextUtils.isEmpty(mNegativeText))
            this.mNegativeText = mNegativeText;
        this.mNegativeVisible=mNegativeVisible;
        return this;
    }

    /**
     * 设置提示信息
     * @param mTipMessage
     * @return
     */
    public CommonFragmentDialog setMessage(String mTipMessage) {
        // Follows the same rule as the button setters: null or empty text is ignored, leaving any
        // earlier message or the argument text in place.
        if (mTipMessage != null && !TextUtils.isEmpty(mTipMessage))
            this.mTipMessage = mTipMessage;
        return this;
    }

    /**
     * 设置提示标题
     * @param mTitleMessage
     * @return
     */
    public CommonFragmentDialog setTiele(String mTitleMessage) {
        if (mTitleMessage != null && !TextUtils.isEmpty(mTitleMessage))
            this.mTitleMessage = mTitleMessage;
        return this;
    }
}
