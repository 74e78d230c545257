/*
 * Shows a title and a text given as string resource ids. The constructor stores the ids, and
 * onCreate applies them once the layout is set. The OK button only dismisses the dialog.
 */
package com.galvevia.merchant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvevia.merchant.R;

/**
 * 说明弹窗（dialog_info）：标题、说明文字和一个关闭按钮，宽为屏宽的 85%。
 */
public class InfoDialog extends Dialog {
    private final int titleId;
    private final int contentId;

    public InfoDialog(Context context, int themeResId, int titleId, int contentId) {
        super(context, themeResId);
        this.titleId = titleId;
        this.contentId = contentId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info);
        // Example: a screen 1080 px wide gives a dialog (int)(1080 * 0.85) = 918 px wide, while
        // the height follows the content.
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85),
                WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(titleId);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(contentId);
        // OK only dismisses, with no callback, so subclasses change nothing but the text.
        findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
