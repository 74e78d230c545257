/*
 * Builds a centered custom dialog in one of three forms, chosen by the constructor used: a message
 * with a single button that only closes it, a title/tips/input dialog, or a variant whose input is
 * clamped by a text watcher according to a type value. Each constructor inflates its layout, wraps
 * it in a Dialog with the my_dialog style, fills or hides the text views and wires the buttons.
 * The OK button hands the input field to OnEditTextListener and then calls ListenerSociax, but
 * leaves closing to the caller through dimiss(). The cancel button hides the keyboard, closes the
 * dialog and then reports the cancel. Nothing appears until show() or showOrientationDialog() is
 * called, and that call also sets the window width.
 */
package com.galvevia.merchant.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.util.KeyboardUtil;

import me.nereo.multi_image_selector.util.DensityUtil;
import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

/**
 * <p>
 * Description:  自定义对话框1
 * </p>
 **/
public class PopupWindowDialog1 {

    /**
     * Host activity, used for inflation, hiding the keyboard, the liveness checks before show and
     * dismiss, and measuring the window width.
     */
    private Activity activity;
    private LayoutInflater inflater;
    private Dialog dialog;
    /**
     * Root of the inflated layout; every child view is looked up from it, so each constructor
     * inflates it before any findViewById.
     */
    private View view;
    private TextView tv_ok, tv_cancle;
    private TextView tv_title, tv_tips;//标题和提示信息
    private Button btn_sure;//对话框中间位置的确定按钮——即只有一个按钮
    /**
     * Input field; it is hidden when no hint is given, and the OK handlers pass it to
     * onEditTextListener only while it is visible.
     */
    private EditText et_denounce_content;
    /**
     * Bound only by the seven-argument constructor; it stays null in the other two.
     */
    private RelativeLayout rel_content;
    private ListenerSociax listener;//对话框中确定按钮的点击事件监听
    private OnEditTextListener onEditTextListener;//编辑框的回调

    /**
     * Must be set for OK to do anything, because both OK handlers skip all their work when this is
     * null.
     */
    public void setListenerSociax(ListenerSociax listener){
        this.listener=listener;
    }

    /**
     * Optional; receives the input field on OK so the caller can read its text before
     * onTaskSuccess runs.
     */
    public void setOnEditTextListener(OnEditTextListener onEditTextListener) {
        this.onEditTextListener = onEditTextListener;
    }

    /**
     * 对话框中间位置有确定按钮的弹框
     *
     * @param activity
     * @param tipsStr 提示信息
     */
    public PopupWindowDialog1(Activity activity,String tipsStr) {
        // The single-button form uses neither listener, and tipsStr is shown exactly as given.
        this.activity=activity;
        //获取布局文件
        inflater = LayoutInflater.from(activity);
        // Inflated with a null parent, so the size comes from the params given to addContentView
        // below rather than from the XML root.
        view = inflater.inflate(R.layout.dialog_ads_words, null);
        // 创建对话框
        dialog = new Dialog(activity, R.style.my_dialog);
        // 设置对话框的布局文件
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 点击外面按钮关闭对话框,默认点击外面不关闭
        dialog.setCanceledOnTouchOutside(true);

        tv_tips = (TextView) view.findViewById(R.id.tv_words);
        btn_sure=(Button) view.findViewById(R.id.btn_sure);
        tv_tips.setText(tipsStr);

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only closes the dialog; this form fires no callback.
                dialog.dismiss();
            }
        });
    }


    /**
     * @param activity
     * @param title 标题
     * @param tips 提示
     * @param okBtn 确定按钮
     * @param cancleBtn 取消按钮
     * @param hint 编辑框默认显示内容
     */
    public PopupWindowDialog1(Activity activity,String title,
                              String tips, String okBtn, String cancleBtn, String hint){
        this.activity=activity;

        //获取布局文件
        inflater = LayoutInflater.from(activity);
        view = inflater.inflate(R.layout.popupdialog_with_edittext, null);
        //自定义样式
        dialog = new Dialog(activity, R.style.my_dialog);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Keeps the keyboard closed when the dialog opens, and resizes the window when the
        // keyboard does appear so the input and the buttons stay on screen.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 点击外面按钮关闭对话框,默认点击外面不关闭
        dialog.setCanceledOnTouchOutside(true);

        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_cancle = (TextView) view.findViewById(R.id.tv_cancel);
        tv_title = (TextView) view.findViewById(com.tencent.qcloud.tim.uikit.R.id.tv_title);
        tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        et_denounce_content = (EditText) view.findViewById(R.id.et_denounce_content);

        // When NullUtil.isStringEmpty reports the hint as empty, the input is hidden, and OK then
        // does not pass the field to onEditTextListener.
        if(!NullUtil.isStringEmpty(hint)) {
            et_denounce_content.setVisibility(View.VISIBLE);
            et_denounce_content.setHint(hint);
        }else{
            et_denounce_content.setVisibility(View.GONE);
        }

        // These checks call trim() directly, so title, tips, okBtn and cancleBtn must be non-null
        // here; a blank or whitespace-only title or tip hides its view.
        if (title.trim().equals("")){
            tv_title.setVisibility(View.GONE);
        }else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }

        if (tips.trim().equals("")){
            tv_tips.setVisibility(View.GONE);
        }else {
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(tips);
        }

        // An empty button label keeps whatever text the layout defines.
        if (!okBtn.trim().equals("")){
            tv_ok.setText(okBtn);
        }
        if (!cancleBtn.trim().equals("")){
            tv_cancle.setText(cancleBtn);
        }

        // Wires the variant whose OK button does not hide the keyboard.
        setOnClickListener();
    }


    /**
     * @param activity
     * @param title 标题
     * @param tips 提示
     * @param okBtn 确定按钮
     * @param cancleBtn 取消按钮
     * @param hint 编辑框默认显示内容
     * @param type 要显示的布局类型，为1时替换内容布局
     */
    public PopupWindowDialog1(Activity activity, String title,
                              String tips, String okBtn, String cancleBtn, String hint,int type){
        this.activity=activity;

        //获取布局文件
        inflater = LayoutInflater.from(activity);
        // Uses the second input layout, which contains rel_content for the type 1 swap.
        view = inflater.inflate(R.layout.popupdialog_with_edittext2, null);
        //自定义样式
        final int dialog_type = type;
        dialog = new Dialog(activity, R.style.my_dialog);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 点击外面按钮关闭对话框,默认点击外面不关闭
        dialog.setCanceledOnTouchOutside(true);

        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_cancle = (TextView) view.findViewById(R.id.tv_cancel);
        tv_title = (TextView) view.findViewById(com.tencent.qcloud.tim.uikit.R.id.tv_title);
        tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        et_denounce_content = (EditText) view.findViewById(R.id.et_denounce_content);
        rel_content = (RelativeLayout) view.findViewById(R.id.rel_content);

        if(!NullUtil.isStringEmpty(hint)) {
            et_denounce_content.setVisibility(View.VISIBLE);
            et_denounce_content.setHint(hint);
        }else{
            et_denounce_content.setVisibility(View.GONE);
        }

        // Emptiness is judged here by NullUtil.isStringEmpty rather than trim().equals(""), so
        // null and blank values are handled however that helper treats them.
        if (NullUtil.isStringEmpty(title)){
            tv_title.setVisibility(View.GONE);
        }else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }

        if (NullUtil.isStringEmpty(tips)){
            tv_tips.setVisibility(View.GONE);
        }else {
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(tips);
        }

        if (!NullUtil.isStringEmpty(okBtn)) {
            tv_ok.setText(okBtn);
        }
        if (!NullUtil.isStringEmpty(cancleBtn)){
            tv_cancle.setText(cancleBtn);
        }

        // For type 1 the default content of rel_content is removed and replaced by the
        // dialog_bottom_comm_prom_et layout; the other types keep the layout's own content.
        if (dialog_type == 1){
            View bottomView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_comm_prom_et,null);
            rel_content.removeAllViews();
            rel_content.addView(bottomView);
        }

        // Applies the per-type input rules on every edit; each setText inside this watcher fires
        // it again, so every correction is checked once more against the same rules.
        et_denounce_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Type 0 keeps a value from 1 to 9 with at most one decimal place.
                if (dialog_type == 0){
                    if (s.toString().contains(".")) {
                        //小数点后只保留一位
                        if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                            // Example: "3.25" has its dot at index 1 and a length of 4, so 4 - 1 -
                            // 1 = 2 > 1, and the text is cut to subSequence(0, 3) = "3.2" with the
                            // cursor moved to the end.
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 2);
                            et_denounce_content.setText(s);
                            et_denounce_content.setSelection(s.length());
                        }
                    }
                    // substring(0) is the whole trimmed string, so this excludes only a lone "."
                    // and empty text; for example "12" parses to 12 and is replaced by "9".
                    if ((!s.toString().trim().substring(0).equals(".") && !NullUtil.isStringEmpty(s.toString().trim()))
                            && ToolUtil.stringParseDouble(s.toString().trim())>=10 ){
                        et_denounce_content.setText("9");
                        et_denounce_content.setSelection(1);
                    }
                    // Values below 1, such as "0.5" or "0", are raised to "1".
                    if ((!s.toString().trim().substring(0).equals(".") && !NullUtil.isStringEmpty(s.toString().trim()))
                            && ToolUtil.stringParseDouble(s.toString().trim())<1 ){
                        et_denounce_content.setText("1");
                        et_denounce_content.setSelection(1);
                    }
                    //如果只输入了".",自动在前面补1
                    if (s.toString().trim().substring(0).equals(".")) {
                        // A lone "." becomes "1." with the cursor placed after the dot.
                        s = "1" + s;
                        et_denounce_content.setText(s);
                        et_denounce_content.setSelection(2);
                    }
                    // A leading zero followed by anything other than "." is cut back to the single
                    // "0"; for example "05" is set to "0", which the watcher then checks again.
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            et_denounce_content.setText(s.subSequence(0, 1));
                            et_denounce_content.setSelection(1);
                            return;
                        }
                    }
                }else if (dialog_type == 1){
                    // Type 1 switches the field to whole-number input on each change and keeps the
                    // value from 1 to 99; for example "150" becomes "99" and "0" becomes "1".
                    et_denounce_content.setInputType(InputType.TYPE_CLASS_NUMBER);
                    if ((!s.toString().trim().substring(0).equals(".") && !NullUtil.isStringEmpty(s.toString().trim()))
                            && ToolUtil.stringParseDouble(s.toString().trim())>=100 ){
                        et_denounce_content.setText("99");
                        et_denounce_content.setSelection(2);
                    }
                    if ((!s.toString().trim().substring(0).equals(".") && !NullUtil.isStringEmpty(s.toString().trim()))
                            && ToolUtil.stringParseDouble(s.toString().trim())<1 ){
                        et_denounce_content.setText("1");
                        et_denounce_content.setSelection(1);
                    }
                }else{
                    // Any other type caps the input at 20 characters; the filter is installed on
                    // the first change, so it limits later edits rather than the text already
                    // there.
                    et_denounce_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Wires the variant whose OK button also hides the keyboard.
        setOnClickListener1();
    }

    /**设置监听*/
    private void setOnClickListener() {
        // OK neither closes the dialog nor validates the input; the caller reads the field through
        // onEditTextListener and closes the dialog with dimiss() when ready.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    if (et_denounce_content.getVisibility() == View.VISIBLE){
                        if (onEditTextListener != null){
                            onEditTextListener.setEditText(et_denounce_content);
                        }
                    }
                    listener.onTaskSuccess();
                }
            }
        });
        // Cancel hides the keyboard and closes the dialog before onTaskCancle runs, and it closes
        // the dialog whether or not a listener is set.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                KeyboardUtil.hideSoftKeyboard(activity,et_denounce_content);
                dialog.dismiss();
                if (listener != null){
                    listener.onTaskCancle();
                }
            }
        });
    }

    /**
     * Same as setOnClickListener, except that OK hides the keyboard first, even when no listener
     * is set.
     */
    private void setOnClickListener1(){
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                KeyboardUtil.hideSoftKeyboard(activity,et_denounce_content);
                if (listener != null){
                    if (et_denounce_content.getVisibility() == View.VISIBLE){
                        if (onEditTextListener != null){
                            onEditTextListener.setEditText(et_denounce_content);
                        }
                    }
                    listener.onTaskSuccess();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                KeyboardUtil.hideSoftKeyboard(activity,et_denounce_content);
                dialog.dismiss();
                if (listener != null){
                    listener.onTaskCancle();
                }
            }
        });
    }


    /**
     * 显示对话框，根据屏幕的宽度来调整
     */
    @SuppressLint("WrongConstant")
    public void show() {
        // Does nothing while the dialog is already showing, and calls dialog.show() only while the
        // activity is neither finishing nor destroyed.
        if (dialog != null && !dialog.isShowing()) {
            //Activity 已结束时不显示
            if (!activity.isFinishing() && !activity.isDestroyed()){
                dialog.show();
            }
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Window width less a 35 dp margin on each side, converted by DensityUtil.dip2px; for
            // example 1080 - 105 * 2 = 870 when the margin converts to 105 px.
            int w = ToolUtil.getWindowWidth(activity) - DensityUtil.dip2px(activity, 35) * 2;
            params.width = w;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }


    /**
     * 关闭对话框
     */
    @SuppressLint("WrongConstant")
    public void dimiss() {
        // Closes the dialog only if it is showing and the activity is still alive, so calls made
        // after the activity ends are ignored.
        if (dialog != null && dialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }

    /**
     * 设置对话框在旋转屏幕后位于中央,比例正常
     */
    public void showOrientationDialog() {
        if (dialog != null && !dialog.isShowing()) {
            //Activity 已结束时不显示
            if (!activity.isFinishing() && !activity.isDestroyed()){
                dialog.show();
            }
            // The width follows the orientation: portrait uses the window width and landscape uses
            // the window height, each less two 35 dp margins; any other value leaves the width
            // unchanged.
            int orientation = ToolUtil.getScreenOrientation(activity);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            //位于中间
            params.gravity = Gravity.CENTER;
            if (orientation == Configuration.ORIENTATION_PORTRAIT){
                int w = ToolUtil.getWindowWidth(activity) - DensityUtil.dip2px(activity, 35) * 2;
                params.width = w;
            }else if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                int h = ToolUtil.getWindowHeight(activity) - DensityUtil.dip2px(activity, 35) * 2;
                params.width = h;
            }
            window.setAttributes(params);
        }
    }



    /**
     * 对话框点击事件 监听器
     */
    public interface ListenerSociax {
        // 执行任务
        void onTaskSuccess();
        // 取消
        void onTaskCancle();
    }

    /**
     * Lets the OK handler hand over the live input field, so the receiver reads or changes its
     * text directly.
     */
    public interface OnEditTextListener{
        //设置edittext上面的文字
        void setEditText(EditText et_denounce_content);
    }
}
