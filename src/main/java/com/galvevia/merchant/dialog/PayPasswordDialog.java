/*
 * Collects a numeric payment password from a bottom-sheet dialog with its own digit keypad. Digit
 * buttons and the delete icon edit the shared pwd string and mirror it into the PsdEditText
 * display. When six digits are entered, or the PsdEditText reports completion, the password goes
 * to the MyOnClick callback and the input is cleared. show() also clears the input, so each
 * opening starts empty.
 */
package com.galvevia.merchant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.view.PsdEditText;

/**
 * 支付密码弹窗
 */
public class PayPasswordDialog extends Dialog {
    private PsdEditText psdEditText;
    /**
     * pwdlength sets how many digits trigger submission; pwd holds the digits typed so far and is
     * the single state that the keypad, delete and reset paths all rewrite.
     */
    private int pwdlength = 6;
    private String pwd = "";
    public PayPasswordDialog(Context context,int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_type);
        // Clears any digits left over if the dialog is created again.
        pwd = "";
        initView();
    }
    private void initView(){
        psdEditText = (PsdEditText) findViewById(R.id.ppe_pwd);
        psdEditText.initStyle(R.drawable.edit_bg, 6, 0.33f, R.color.colorTextSmall, R.color.colorTextSmall, 40);
        // Completion reported by the view itself takes the same path as a full keypad entry: the
        // callback gets the string, then the state and display are cleared; with no callback set,
        // nothing is cleared.
        psdEditText.setOnTextFinishListener(new PsdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                if(myOnClick!=null) {
                    myOnClick.onOnClick(str);
                    pwd = "";
                    psdEditText.setEditText("");
                }
            }
        });
        ImageView img_close = findViewById(R.id.img_close);
        Button btn_1 = findViewById(R.id.btn_1);
        Button btn_2 = findViewById(R.id.btn_2);
        Button btn_3 = findViewById(R.id.btn_3);
        Button btn_4 = findViewById(R.id.btn_4);
        Button btn_5 = findViewById(R.id.btn_5);
        Button btn_6 = findViewById(R.id.btn_6);
        Button btn_7 = findViewById(R.id.btn_7);
        Button btn_8 = findViewById(R.id.btn_8);
        Button btn_9 = findViewById(R.id.btn_9);
        Button btn_0 = findViewById(R.id.btn_0);
        ImageView img_delete = findViewById(R.id.img_delete);
        btn_0.setOnClickListener(new numberOnClickListener());
        btn_1.setOnClickListener(new numberOnClickListener());
        btn_2.setOnClickListener(new numberOnClickListener());
        btn_3.setOnClickListener(new numberOnClickListener());
        btn_4.setOnClickListener(new numberOnClickListener());
        btn_5.setOnClickListener(new numberOnClickListener());
        btn_6.setOnClickListener(new numberOnClickListener());
        btn_7.setOnClickListener(new numberOnClickListener());
        btn_8.setOnClickListener(new numberOnClickListener());
        btn_9.setOnClickListener(new numberOnClickListener());
        // Drops the last digit, for example "123" becomes "12"; with one digit or none the branch
        // yields "", so deleting on an empty entry is harmless.
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pwd.length()>1){
                    pwd = pwd.substring(0, pwd.length()-1);
                }else {
                    pwd = "";
                }
                psdEditText.setEditText(pwd);
            }
        });
        // The close icon uses NoDoubleClickListener, so rapid repeat taps go through
        // onNoDoubleClick rather than onClick.
        img_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * super.show() runs onCreate on first display, so psdEditText exists by the time it is cleared
     * here. Outside taps are ignored, so only the close icon or the caller can dismiss the dialog.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(wl);
        setCanceledOnTouchOutside(false);
        pwd = "";
        psdEditText.setEditText("");
    }

    /**
     * One class serves all ten digit buttons by switching on the clicked view's id; a click from
     * an unlisted id appends nothing but still reaches the length check below.
     */
    class numberOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_0:
                    pwd = pwd + "0";
                    psdEditText.setEditText(pwd);
                    break;
                case R.id.btn_1:
                    pwd = pwd + "1";
                    psdEditText.setEditText(pwd);
                    break;
                case R.id.btn_2:
                    pwd = pwd + "2";
                    psdEditText.setEditText(pwd);
                    break;
                case R.id.btn_3:
                    pwd = pwd + "3";
                    psdEditText.setEditText(pwd);
                    break;
                case R.id.btn_4:
                    pwd = pwd + "4";
                    psdEditText.setEditText(pwd);
                    break;
                case R.id.btn_5:
                    pwd = pwd + "5";
                    psdEditText.setEditText(pwd);
                    break;
                case R.id.btn_6:
                    pwd = pwd + "6";
                    psdEditText.setEditText(pwd);
                    break;
                case R.id.btn_7:
                    pwd = pwd + "7";
                    psdEditText.setEditText(pwd);
                    break;
                case R.id.btn_8:
                    pwd = pwd + "8";
                    psdEditText.setEditText(pwd);
                    break;
                case R.id.btn_9:
                    pwd = pwd + "9";
                    psdEditText.setEditText(pwd);
                    break;
            }
            // Submission happens exactly when the entry reaches pwdlength: pressing 1 through 6
            // sends "123456" to the callback, then pwd and the display are reset for the next
            // attempt.
            if(pwd.length()==pwdlength){
                if(myOnClick!=null) {
                    myOnClick.onOnClick(pwd);
                    pwd = "";
                    psdEditText.setEditText("");
                }
            }
        }
    }
    public interface MyOnClick {
        void onOnClick(String pwd);
    }
    /**
     * Only the most recent listener is kept; while it is null, full entries are neither submitted
     * nor cleared.
     */
    private PayPasswordDialog.MyOnClick myOnClick;
    public void setMyOnClick(PayPasswordDialog.MyOnClick myOnClick){
        this.myOnClick = myOnClick;
    }
}
