/*
 * Shows a centered dialog for editing a customer's remark name. setCustomer must be called before
 * the first show, because initView runs from onCreate and copies the customer's remarks into the
 * field only then. Cancel calls onCancel, and confirm passes the entered text with the customer to
 * onOnClick. Neither button dismisses the dialog itself.
 */
package com.galvevia.merchant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.Customer;
import com.galvevia.merchant.util.ToastUtil;

public class EditUserRemarksDialog extends Dialog{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_user_remarks);
        initView();
    }
    private EditText edit_remarks;
    public EditUserRemarksDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private Customer customer;

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    private void initView(){
        edit_remarks=findViewById(R.id.edit_remarks);
        TextView tv_cancel=findViewById(R.id.tv_cancel);
        TextView tv_ok=findViewById(R.id.tv_ok);

        // Without a customer, the field starts empty.
        if (customer!=null){
            edit_remarks.setText(customer.getRemarks());
        }else{
            edit_remarks.setText("");
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClick!=null){
                    myOnClick.onCancel();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected with a toast, so whitespace-only text passes.
                // Confirm also does nothing when no MyOnClick or no customer has been set.
                if (edit_remarks.getText().toString().isEmpty()) {
                    ToastUtil.showToastWithImg(MyApplication.getInstance(), "请输入备注名称", 20);
                    return;
                } else {
                    if (myOnClick!=null){
                        if (customer!=null){
                            myOnClick.onOnClick(edit_remarks.getText().toString(),customer);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void show() {

        super.show();
        final Window window = getWindow();
        // The window is centered rather than bottom-aligned, but it still spans the full width
        // with zero decor padding and ignores outside touches.
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }
    private MyOnClick myOnClick;
    public void setMyOnClick(MyOnClick myOnClick) {
        this.myOnClick = myOnClick;
    }
    public interface MyOnClick{
        /**
         * 取消 / 确认修改备注
         */
        void onCancel();
        /**
         * Receives the untrimmed field text together with the customer given to setCustomer.
         */
        void onOnClick(String remarks,Customer customer);
    }
}
