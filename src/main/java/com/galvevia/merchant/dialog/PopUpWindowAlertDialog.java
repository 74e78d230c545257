/*
 * Builds and immediately shows a themed alert dialog through a fluent Builder. The setters only
 * record a title, a message (plain, spannable or CharSequence), an optional custom view, button
 * texts with listeners and colors, and flags for layout and outside-tap dismissal. create()
 * inflates the popup layout and fills or hides each part from those values. It then shows the
 * dialog through show(), which skips display when the owning Activity is finishing or destroyed
 * and then sizes the window.
 */
package com.galvevia.merchant.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.util.LogUtil;

import me.nereo.multi_image_selector.util.DensityUtil;
import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

public class PopUpWindowAlertDialog extends Dialog {
    public PopUpWindowAlertDialog(Context context){
        super(context) ;
    }
    /**
     * Package-private theme constructor; the Builder uses it with R.style.my_dialog.
     */
    PopUpWindowAlertDialog(Context context, int theme) {
        super(context, theme);

    }

    public static class Builder {
        private Button btn_negative,btn_positive;
        private android.content.Context context;
        private String message;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private FrameLayout ll_popup;
        private CharSequence charSequence;
        /**
         * is_Horizontal forces the narrow landscape layout even in portrait; canCancelable, false
         * by default, decides whether tapping the outer popup frame dismisses the dialog.
         */
        private boolean is_Horizontal = false,canCancelable;

        /**
         * A size or color of 0 means "not set", so create() leaves the layout's own value in
         * place; colors are resource ids, not color values.
         */
        private int messageSize,titleSize;
        private int negativeButtonColor,positiveButtonColor;
        private SpannableStringBuilder spannableMessage;

        public Builder(Context context) {
            this.context = context;
        }
        public Builder setMessage(String message,int messageSize) {
            this.message = message;
            if(messageSize>0){
                this.messageSize = messageSize;
            }
            return this;
        }
        /**
         * Returns void rather than the Builder, so it cannot be chained and must be called as its
         * own statement before create().
         */
        public void setCanCancelable(boolean canCancelable) {
            this.canCancelable = canCancelable;
        }
        /** 取消按钮颜色*/
        public Builder setNegativeBtnColor(int color) {
            this.negativeButtonColor = color;
            return this;
        }
        /** 确定按钮颜色*/
        public Builder setPositiveBtnColor(int color) {
            this.positiveButtonColor = color;
            return this;
        }
        /**
         * Stores the message as spannable text; create() only uses it when no plain-string message
         * is set.
         */
        public Builder setSpannnMessage(SpannableStringBuilder message, int messageSize) {
            this.spannableMessage = message;
            if(messageSize>0){
                this.messageSize = messageSize;
            }
            return this;
        }
        public Builder setSpannnMoreMessage(CharSequence message, int messageSize) {
            this.charSequence = message;
            if(messageSize>0){
                this.messageSize = messageSize;
            }
            return this;
        }
        /**
         * Resolves the string resource through the builder's context.
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }
        public Builder setTitle(String title,int titleSize) {
            this.title = title;
            if(titleSize>0){
                this.titleSize = titleSize;
            }
            return this;
        }
        /**
         * Set the Dialog custom view.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }
        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }
        /**
         * btn_positive and btn_negative are assigned only inside create(), so these two methods
         * relabel and recolor the buttons of a dialog already built; the color argument is a
         * resource id.
         */
        public void setPositiveText(String str,int color) {
            btn_positive.setText(str);
            btn_positive.setTextColor(context.getResources().getColor(color));
        }
        public void setNegativeText(String str,int color) {
            btn_negative.setText(str);
            btn_negative.setTextColor(context.getResources().getColor(color));
        }
        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }
        /**
         * 按横屏布局显示
         */
        public Builder setIsHorizontal(boolean is_Horizontal) {
            this.is_Horizontal = is_Horizontal;
            return this;
        }
        /**
         * Creating also shows the dialog, so callers get back a dialog already on screen and need
         * not call show() themselves.
         */
        public PopUpWindowAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
            final PopUpWindowAlertDialog dialog = new PopUpWindowAlertDialog(context, R.style.my_dialog);
            View layout = inflater.inflate(R.layout.popup_alert_dialog, null);
            LinearLayout ll = layout.findViewById(R.id.ll_popup_alert);
            // Narrow layout when forced or in landscape: the panel becomes 40% of the first value
            // from ToolUtil.getDpi, centered horizontally with an 80dp top margin. For example, a
            // value of 1920 gives a 768px-wide panel.
            if(is_Horizontal|| ToolUtil.getScreenOrientation(context)== Configuration.ORIENTATION_LANDSCAPE){ //横屏
                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams((int) (ToolUtil.getDpi(context)[0]*0.4),FrameLayout.LayoutParams.WRAP_CONTENT) ;
                fl.gravity = Gravity.CENTER_HORIZONTAL;
                fl.topMargin = DensityUtil.dip2px(context,80);
                ll.setLayoutParams(fl);
            }
            ll_popup = layout.findViewById(R.id.ll_popup);
            btn_negative = layout.findViewById(R.id.negativeButton);
            btn_positive = layout.findViewById(R.id.positiveButton);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // ll_popup is the outer frame around the panel; tapping it dismisses only if
            // setCanCancelable(true) was called.
            ll_popup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(canCancelable){
                        dialog.dismiss();
                    }
                }
            });
            // 设置标题
            if (title != null) {
                TextView tv_title = layout.findViewById(com.tencent.qcloud.tim.uikit.R.id.tv_title);
                tv_title.setText(title);
                if(titleSize>0){
                    tv_title.setTextSize(titleSize);
                }
                tv_title.setVisibility(View.VISIBLE);
            } else {
                layout.findViewById(com.tencent.qcloud.tim.uikit.R.id.tv_title).setVisibility(View.GONE);
            }
            // The color is applied before the text check, so it still takes effect on a button
            // whose container is hidden.
            if(positiveButtonColor!=0){
                btn_positive.setTextColor(context.getResources().getColor(positiveButtonColor));
            }
            // 设置确定按钮
            if (!NullUtil.isStringEmpty(positiveButtonText)) {
                btn_positive.setText(positiveButtonText);
                // The listener gets the dialog and BUTTON_POSITIVE, and the dialog is dismissed
                // afterwards in every case. A button with text but no listener gets no click
                // handler, so tapping it does nothing.
                if (positiveButtonClickListener != null) {
                    btn_positive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveButtonClickListener
                                    .onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // An empty or null positive text hides the whole right-button container.
                layout.findViewById(R.id.ll_right_btn).setVisibility(View.GONE);
            }
            if(negativeButtonColor!=0){
                btn_negative.setTextColor(context.getResources().getColor(negativeButtonColor));
            }
            // 设置取消按钮
            if (!NullUtil.isStringEmpty(negativeButtonText)) {
                btn_negative.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    btn_negative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeButtonClickListener
                                    .onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // Without negative text, the left-button container and the v_center view are
                // hidden, leaving the positive button alone.
                layout.findViewById(R.id.ll_left_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.v_center).setVisibility(View.GONE);
            }
            // 设置内容
            if (message != null) {
                TextView tv = layout.findViewById(R.id.tv_message);
                tv.setText(message);
                if(messageSize>0){
                    tv.setTextSize(messageSize);
                }
            } else if (spannableMessage != null) {
                TextView tv = layout.findViewById(R.id.tv_message);
                tv.setText(spannableMessage);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }else if (charSequence != null) {
                TextView tv = layout.findViewById(R.id.tv_message);
                tv.setText(charSequence);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                layout.findViewById(R.id.content).setVisibility(View.GONE);
            }
            // The fully configured layout becomes the dialog's content before show() runs.
            dialog.setContentView(layout);
            show(dialog);
            return dialog;
        }
        /**
         * Displays the dialog and then sizes its window to ToolUtil's window width and height,
         * giving a full-window overlay inside which the panel is positioned.
         */
        private void show(PopUpWindowAlertDialog dialog){
            LogUtil.e("PopUpWindowAlertDialog", "popUpWindow show");
            // A dialog built with a theme holds the given context in a wrapper, so
            // getBaseContext() recovers the builder's context; this local shadows the Builder
            // field for the rest of the method.
            ContextWrapper contextWrapper = (ContextWrapper) dialog.getContext();
            Context context = contextWrapper.getBaseContext();
            // Showing a dialog for an Activity that is finishing or destroyed fails at the window
            // level, so display is skipped in that case; other contexts show unconditionally.
            if (context instanceof Activity) {
                Activity at = (Activity) context;
                if(!at.isFinishing() && !at.isDestroyed()) {
                    dialog.show();
                }
            }else {
                dialog.show();
            }
            // The window is sized even when display was skipped, using the unwrapped context for
            // ToolUtil's measurements.
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ToolUtil.getWindowWidth(context);  //宽度
            lp.height = ToolUtil.getWindowHeight(context);  //高度
            dialogWindow.setAttributes(lp);
        }
    }

}
