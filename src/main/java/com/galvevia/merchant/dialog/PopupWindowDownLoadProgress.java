/*
 * Shows a non-cancelable, centered dialog with a progress bar and percentage text for a download.
 * onCreate, which runs on the first show, binds the views and sizes the window. After that,
 * setProgress can be called from any thread, because it posts each update to the activity's UI
 * thread.
 */
package com.galvevia.merchant.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvevia.merchant.R;

import me.nereo.multi_image_selector.util.DensityUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

/**
 * <p>
 * Description:  显示下载进度的弹框
 * </p>
 **/
public class PopupWindowDownLoadProgress extends Dialog {

    private ProgressBar pb_download_progress;
    private TextView tv_download_progress;

    private Activity context;

    public PopupWindowDownLoadProgress(Context context) {
        super(context, R.style.my_dialog);
        // The context must be an Activity, since setProgress needs runOnUiThread; any other
        // Context fails this cast.
        this.context = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_download_progress);

        initView();

        Window window = getWindow();//得到对话框
        WindowManager.LayoutParams params = window.getAttributes();//获得对话框的属性
        params.gravity = Gravity.CENTER;
        params.width = ToolUtil.getWindowWidth(context) - DensityUtil.dip2px(context, 25) * 2;//宽度 && DensityUtil.dip2px(context, 25)代表对话框与左右两边的距离
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度

        window.setAttributes(params);//设置生效

    }

    private void initView() {
        pb_download_progress = (ProgressBar) findViewById(R.id.pb_download_progress);
        // The maximum is 100, so progress values read directly as percentages.
        pb_download_progress.setMax(100);

        tv_download_progress = (TextView) findViewById(R.id.tv_download_progress);
    }

    /**
     * Call only after the dialog has been shown, because the views are bound in onCreate.
     */
    public void setProgress(final int progress) {
        // Negative values are dropped; values above 100 are not clamped here and are shown as
        // given in the text.
        if (progress < 0) {
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pb_download_progress.setProgress(progress);
                tv_download_progress.setText(progress + "%");
            }
        });
    }


    // 禁止点击空白或返回键关闭对话框
    @Override
    public void show() {
        setCancelable(false);
        super.show();
    }

}
