/*
 * Hides and shows the soft keyboard through InputMethodManager using a view's window token, and
 * toggles an EditText between masked and visible password input.
 */
package com.galvevia.merchant.util;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvevia.merchant.R;

public class KeyboardUtil {
    //隐藏软键盘
    public static void hideKeyboard(Context mContext, View editText) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an InputMethodManager there is nothing to hide, so the call is skipped.
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 方法描述：关闭软键盘事件
     * @param activity activity
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // With no focused view, or one not attached to a window, there is no token to hide from,
        // so nothing happens.
        View v = activity.getCurrentFocus();
        if (v == null || v.getWindowToken() == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 方法描述：关闭软键盘事件
     */
    public static void hideSoftKeyboard(Context context, EditText edittext) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(View view){
        // The view is made focusable first because requestFocus has no effect on a view that
        // cannot take focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // toggleSoftInput flips the keyboard's current visibility rather than forcing it open.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 可见密码 / 不可见密码
     */
    public static void pwdShow(EditText mInputPwd, ImageView mImageView, Context context) {
        // Only the exact masked text type counts as hidden; any other type, including the visible
        // one set below, is switched back to masked, so calls alternate.
        if (mInputPwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            mInputPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//显示密码
            mImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_see));
            // Puts the cursor after the last character once the input type changes.
            mInputPwd.setSelection(mInputPwd.getText().length());
        } else {
            mInputPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_no_see));
            mInputPwd.setSelection(mInputPwd.getText().length());
        }
    }
}
