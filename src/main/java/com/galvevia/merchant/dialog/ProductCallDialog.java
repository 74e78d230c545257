/*
 * Shows a centered contact-choice dialog with two optional rows, phone and layout_sx, plus a close
 * icon. Callers set the two visibility flags and the MyOnClick callback, then call show(). If both
 * rows are hidden, show() displays a toast instead of opening the dialog; otherwise it opens the
 * dialog and applies the flags to the rows. The rows only report clicks to the callback, so the
 * caller decides what a click does.
 */
package com.galvevia.merchant.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvevia.merchant.R;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;

public class ProductCallDialog extends Dialog {
    /**
     * Both flags default to true, so a dialog that is never configured shows both rows. They are
     * read only in show(), so set them before calling it.
     */
    private boolean isShowIm = true;
    private boolean isShowPhone = true;
    private Activity activity;
    private ImageView img_close;
    private LinearLayout layout_sx, layout_phone;
    /**
     * Optional: a row click with no callback set does nothing, because each listener checks for
     * null.
     */
    private MyOnClick myOnClick;

    public ProductCallDialog(Activity activity, int themeResId) {//theme是style文件
        super(activity, themeResId);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_call);
        initView();
    }

    /**
     * Runs once, from onCreate; until then img_close, layout_sx and layout_phone are null.
     */
    private void initView() {
        img_close = (ImageView) findViewById(R.id.img_close);
        layout_sx = (LinearLayout) findViewById(R.id.layout_sx);
        layout_phone = (LinearLayout) findViewById(R.id.layout_phone);
        layout_sx.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (myOnClick != null) {
                    myOnClick.onSx();
                }
            }
        });
        layout_phone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (myOnClick != null) {
                    myOnClick.onPhone();
                }
            }
        });
        img_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                dismiss();
            }
        });
    }

    public void setPhoneInVision(boolean isShowPhone) {
        this.isShowPhone = isShowPhone;
    }

    public void setImInVision(boolean isShowIm) {
        this.isShowIm = isShowIm;
    }

    @Override
    public void show() {
        // With both rows hidden the dialog never opens. For example, setPhoneInVision(false)
        // followed by setImInVision(false) produces only the toast.
        if (!isShowPhone && !isShowIm) {
            ToastUtil.showToastWithImg(activity, "未获取到联系方式", 20);
            return;
        }
        // super.show() must come before the visibility calls, because the first show() triggers
        // onCreate, which binds layout_phone and layout_sx; reversing the order would touch null
        // views.
        super.show();
        if (isShowPhone) {
            layout_phone.setVisibility(View.VISIBLE);
        } else {
            layout_phone.setVisibility(View.GONE);
        }
        if (isShowIm) {
            layout_sx.setVisibility(View.VISIBLE);
        } else {
            layout_sx.setVisibility(View.GONE);
        }
        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.PopWindowAnimStyle);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Clearing the decor view padding lets the MATCH_PARENT width reach the screen edges.
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);
        // Taps outside the window do not dismiss this dialog; the close icon calls dismiss().
        this.setCanceledOnTouchOutside(false);
    }

    public void setMyOnClick(MyOnClick myOnClick) {
        this.myOnClick = myOnClick;
    }

    public interface MyOnClick {
        void onPhone();

        void onSx();
    }
}
