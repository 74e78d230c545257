/*
 * Shows a full-screen popup where the user types a six-digit payment password, and passes the
 * finished password to a registered OnPassCompletedListener. The constructor inflates the layout
 * and wires the close controls and the password field. When the field reports that all digits are
 * in, handlePass checks the length and dismisses the popup. checkHavePassword asks the server
 * whether a payment password exists before it opens the popup through showAtLocation.
 * afterPayFailure turns the status codes of a failed payment into toasts or a retry dialog. The
 * errorLimit flag, set on status -1, makes every later checkHavePassword call on this instance
 * refuse to open the popup.
 */
package com.galvevia.merchant.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.LoadingDialog;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.wallet.ActivityForgetPayPassword;
import com.galvevia.merchant.ui.wallet.ActivitySetPayPassword;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.KeyboardUtil;
import com.galvevia.merchant.util.ToastUtil;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InputPasswordWindow {

    private View popup_top_dismiss;
    private PopupWindow popupWindow;
    private View popContentView;
    private Activity context;
    private ImageButton ib_close;
    private SecurityPasswordEditText et_pass;
    private TextView tv_pass_tips,tv_pay_money;
    private LinearLayout ll_need_pay;
    private OnPassCompletedListener onPassCompletedListener;
    /**
     * Latest digits reported by the field, partial or complete; each show method resets it to an
     * empty string, and getPassword returns it as is.
     */
    private String pass;

    /**
     * Set only by afterPayFailure on status -1 and never cleared in this class, so the lockout
     * lasts as long as this object.
     */
    private boolean errorLimit;

    /**
     * Runs the full setup first, so tv_pass_tips already exists when the tips string is rendered
     * as HTML.
     */
    public InputPasswordWindow(final Activity context, String tips) {
        this(context);
        tv_pass_tips.setText(Html.fromHtml(tips));
    }

    public InputPasswordWindow(final Activity context) {
        this.context = context;
        popContentView = LayoutInflater.from(context).inflate(R.layout.dialog_input_pass, null);
        // The fourth argument makes the popup focusable, which lets it take key events and the
        // soft keyboard for the password field.
        popupWindow = new PopupWindow(popContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        // Returning false means the interceptor consumes nothing, so touches reach the popup's own
        // views as usual.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // On older Android versions a PopupWindow needs a background drawable before
        // setOutsideTouchable can dismiss it on an outside tap.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popContentView.setFocusable(true);
        popContentView.setFocusableInTouchMode(true);

        // This area dismisses without hiding the keyboard, unlike ib_close below, which hides it
        // first.
        popup_top_dismiss = popContentView.findViewById(R.id.view_dismiss);
        popup_top_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        ib_close = (ImageButton) popContentView.findViewById(R.id.ib_close);
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtil.hideSoftKeyboard(context, et_pass.getSecurityEdit());
                popupWindow.dismiss();
            }
        });

        et_pass = (SecurityPasswordEditText) popContentView.findViewById(R.id.et_pass);
        tv_pass_tips = (TextView) popContentView.findViewById(R.id.tv_pass_tips);
        tv_pay_money=(TextView)popContentView.findViewById(R.id.tv_pay_money);
        ll_need_pay=(LinearLayout)popContentView.findViewById(R.id.ll_need_pay);
        // Partial input only updates pass; a completed entry also runs handlePass, which validates
        // it and may dismiss the popup.
        et_pass.setSecurityEditCompleListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
            @Override
            public void onPassWordInput(String pass) {
                InputPasswordWindow.this.pass = pass;
            }

            @Override
            public void onNumCompleted(String pass) {
                InputPasswordWindow.this.pass = pass;
                handlePass();
            }
        });
        // When the hidden edit gains focus, the soft input mode is switched to always visible so
        // the keyboard stays up while digits are typed.
        et_pass.getSecurityEdit().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        et_pass.getSecurityEdit().requestFocus();
    }

    /**
     * Makes the amount row visible; nothing in this class hides it again.
     */
    public void setNeedPayMoneyText(String money){
        ll_need_pay.setVisibility(View.VISIBLE);
        tv_pay_money.setText(money);
    }

    public String getPassword() {
        return pass;
    }

    /**
     * 处理密码
     */
    private void handlePass() {
        // Example: a completed entry "12345" has length 5, so a toast appears and the popup stays
        // open. "123456" hides the keyboard and dismisses the popup before the listener runs, so
        // the listener can show new UI without this popup on top.
        if (NullUtil.isStringEmpty(pass) || pass.length() != 6) {
            ToastUtil.showToastWithImg(context, "请输入密码", 20);
        } else {
            KeyboardUtil.hideSoftKeyboard(context, et_pass.getSecurityEdit());
            popupWindow.dismiss();
            if (onPassCompletedListener != null) {
                onPassCompletedListener.onPassCompleted(pass);
            }
        }
    }

    /**
     * Both showAsDropDown variants reset pass but leave the field's old digits and the tips text
     * in place, unlike showAtLocation.
     */
    public void showAsDropDown(View parent) {
        pass = "";
        popupWindow.showAsDropDown(parent);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        pass = "";
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Clears the field before showing, then opens the keyboard and focuses the edit so typing can
     * start at once; the tips are re-rendered as HTML on each call.
     */
    public void showAtLocation(View parent, int gravity, String tips) {
        tv_pass_tips.setText(Html.fromHtml(tips));
        pass = "";
        et_pass.clearSecurityEdit();
        popupWindow.showAtLocation(parent, gravity, 0, 0);
        KeyboardUtil.showSoftKeyboard(et_pass.getSecurityEdit());
        et_pass.getSecurityEdit().requestFocus();
    }

    public void setOnPassCompletedListener(OnPassCompletedListener onPassCompletedListener) {
        this.onPassCompletedListener = onPassCompletedListener;
    }

    /**
     * 检查是否有密码
     * @param onlineTradeActivity
     * @param v
     * @param smallDialog
     * @param tipMsg
     */
    public void checkHavePassword(final Context onlineTradeActivity, final View v, final LoadingDialog smallDialog, final String tipMsg) {
        // Once errorLimit is set, this returns after a toast with no network call.
        if (errorLimit) {
            ToastUtil.showToastWithImg(onlineTradeActivity, "密码错误超限，请24小时后再试或联系客服人员", 30);
        } else {
            // The loading dialog is dismissed in both callbacks, so it closes whether the request
            // succeeds or fails.
            smallDialog.show();
            OKhttpUtils.getInstance().doGet(onlineTradeActivity, new String[]{"Order", "check_user_pay_password"}, null, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    // A success flag means a password exists and the popup opens anchored to v;
                    // otherwise the user is sent to the set-password screen. onFailure only closes
                    // the loading dialog.
                    if (JsonUtil.getInstance().isSuccess(response)) {
                        showAtLocation(v, Gravity.TOP, tipMsg);
                    } else {
                        ToastUtil.showToastWithImg(onlineTradeActivity, "请先设置支付密码", 20);
                        onlineTradeActivity.startActivity(new Intent(onlineTradeActivity, ActivitySetPayPassword.class));
                    }
                    smallDialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    smallDialog.dismiss();
                }
            });
        }
    }

    /**
     * 支付结果错误
     * @param activity
     * @param view
     * @param errorResponse
     * @param responseString
     * @param tipMsg
     */
    public void afterPayFailure(final Context activity, final View view, Object errorResponse, String responseString, final String tipMsg) {
        // The error body is parsed from errorResponse.toString(); on malformed JSON the exception
        // is printed and nothing is shown. Example: {"status":-2} with no "msg" field shows the
        // built-in wrong-password text in a dialog with forget-password and retry buttons.
        try {
            JSONObject response = new JSONObject(errorResponse.toString());
            // Status -1 is the one case that sets errorLimit, which blocks later checkHavePassword
            // calls.
            if (response.has("status") && response.getInt("status") == -1) {
                errorLimit = true;
                showErrorMsg(response,"密码错误超限，请24小时后再试或联系客服人员");
            } else if (response.has("status") && response.getInt("status") == -2) {
                String errorMsgDefault = "您输入的密码有误，请重新输入。密码错误超限将会冻结账户";
                if (response.has("msg")) {
                    errorMsgDefault = response.getString("msg");
                }
                Log.e("nima", errorMsgDefault);
                final PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(activity);
                builder.setMessage(errorMsgDefault,14);
                builder.setTitle(null, 0);
                builder.setPositiveButton("忘记密码", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.startActivity(new Intent(activity, ActivityForgetPayPassword.class));
                    }
                });
                builder.setNegativeButton("重新输入", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Retry reopens the popup through showAtLocation, which clears the
                        // previous digits.
                        showAtLocation(view, Gravity.TOP, tipMsg);
                    }
                });
                builder.create();
            } else if (response.has("status") && response.getInt("status") == -3) {
                showErrorMsg(response,"您的云帆帐户余额不足");
            } else if (response.has("status") && response.getInt("status") == -4) {
                showErrorMsg(response,"错误的提现类型");
            } else if ((response.has("status") && response.getInt("status") == 103) || (response.has("status") && response.getInt("status") == 204)) {
                showErrorMsg(response,"存在违约的订单还未处理，请联系小助手");
            } else if (response.has("status") && response.getInt("status") == 104) {
                showErrorMsg(response,"存在未支付的订单");
            } else if (response.has("status") && response.getInt("status") == 205) {
                showErrorMsg(response,"存在未完成的订单");
            } else {
                // Unmatched statuses pass an empty default, so the toast text comes only from what
                // JsonUtil takes from the response.
                showErrorMsg(response,"");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 错误信息显示
     * @param response
     * @param errorMsgDefault
     */
    private void showErrorMsg(JSONObject response,String errorMsgDefault){
        // JsonUtil reads the message from the response and gets errorMsgDefault as the fallback;
        // the toast uses the activity given to the constructor, not the Context passed to
        // afterPayFailure.
        String msg = JsonUtil.getInstance().getMsgFromResponse(response, errorMsgDefault);
        ToastUtil.showToastWithImg(context,msg,30);
    }

    /**
     * Called only from handlePass with a six-character password, after the popup has been
     * dismissed.
     */
    public interface OnPassCompletedListener {
        void onPassCompleted(String pass);
    }
}
