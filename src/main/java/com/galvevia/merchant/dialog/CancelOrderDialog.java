/*
 * Shows a bottom sheet where the user picks an order-cancellation reason from a PickerView and
 * confirms it. onCreate inflates the layout and wires the views through initView. The picker
 * reports each selection through onSelect into cancelStr, and the confirm button hands cancelStr
 * to the MyOnClick given to setMyOnClick. show() restyles the window after the base show, when the
 * layout has already been built.
 */
package com.galvevia.merchant.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.view.PickerView;

import java.util.ArrayList;
import java.util.List;

public class CancelOrderDialog extends Dialog implements PickerView.OnSelectListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_order);
        initView();
    }

    private PickerView pickerView;

    public CancelOrderDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    private TextView tv_ok;
    private TextView tv_cancel;

    //选择的取消原因
    private String cancelStr="";
    private void initView(){
        tv_ok=findViewById(R.id.tv_ok);
        tv_cancel=findViewById(R.id.tv_cancel);
        pickerView=findViewById(R.id.pickerView);
        pickerView.setOnSelectListener(this);
        List<String> data = new ArrayList<String>();
        data.add("我不想买了");
        data.add("信息填写错误");
        data.add("重新下单");
        data.add("卖家缺货");
        data.add("线下见面交易");
        pickerView.setDataList(data);
        // Index 2 preselects the third of the five reasons. Copying the same entry into cancelStr
        // keeps the confirmed value in step with the picker when the user confirms without
        // scrolling.
        pickerView.setSelected(2);
        cancelStr=data.get(2);
        tv_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // With no MyOnClick set, confirm neither reports nor dismisses, so only cancel or
                // the back key closes the dialog.
                if (myOnClick!=null){
                    myOnClick.onClick(cancelStr);
                    dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {

        super.show();
        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(lp);
        // Outside touches are ignored, so the sheet closes only through its buttons or the back
        // key.
        setCanceledOnTouchOutside(false);
    }
    private MyOnClick myOnClick;
    public void setMyOnClick(MyOnClick myOnClick) {
        this.myOnClick = myOnClick;
    }
    public interface MyOnClick{
        /**
         * 确认取消，回传选择的取消原因
         */
        void onClick(String content);
    }

    @Override
    public void onSelect(View view, String content) {
        cancelStr=content;
    }
}
