/*
 * A six-digit password entry view that keeps the typed digits in a StringBuilder rather than in
 * its EditText, and marks each entered position by showing one of six ImageViews. The hidden
 * EditText's TextWatcher moves each new character into the builder and empties the field again.
 * The key listener turns Delete presses into removal of the last digit. Each change reports the
 * current string to the registered listener, and reaching six digits also reports completion and
 * hides the soft keyboard.
 */
package com.galvevia.merchant.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvevia.merchant.R;
import com.galvevia.merchant.util.KeyboardUtil;

public class SecurityPasswordEditText extends LinearLayout {

    private EditText mEditText;
    LayoutInflater inflater;
    View contentView;
    Context context;
    /**
     * Holds the real password, since the EditText is emptied after every input; its length chooses
     * which indicator image to show or hide.
     */
    StringBuilder stringBuilder;
    private ImageView oneTextView, twoTextView, threeTextView, fourTextView, fiveTextView, sixTextView;
    ImageView[] textViews;
    TextWatcher mTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Input is ignored once six characters are held, but the field is still cleared below
            // so nothing builds up in the EditText.
            if (stringBuilder.length() < 6) {
                stringBuilder.append(editable.toString());
                setTextValue();
            }
            // Emptying the editable keeps the EditText blank, so each later change carries only
            // newly typed text.
            editable.delete(0, editable.length());
        }

    };

    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acting only on ACTION_UP handles one press once, and returning true consumes it;
            // because the field is always empty, the builder is the only place a deletion can
            // apply.
            if (keyCode == KeyEvent.KEYCODE_DEL
                    && event.getAction() == KeyEvent.ACTION_UP) {
                delTextValue();
                return true;
            }
            return false;
        }
    };

    public SecurityPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        stringBuilder = new StringBuilder();
        this.context = context;
        initWidget();
    }


    private void initWidget() {

        contentView = inflater.inflate(R.layout.view_edit_pass, null);

        mEditText = (EditText) contentView.findViewById(R.id.sdk2_pwd_edit_simple);

        oneTextView = (ImageView) contentView.findViewById(R.id.sdk2_pwd_one_img);
        twoTextView = (ImageView) contentView.findViewById(R.id.sdk2_pwd_two_img);
        // The lookups are not in slot order; the array built below fixes the order from one to
        // six.
        fourTextView = (ImageView) contentView.findViewById(R.id.sdk2_pwd_four_img);
        fiveTextView = (ImageView) contentView.findViewById(R.id.sdk2_pwd_five_img);
        sixTextView = (ImageView) contentView.findViewById(R.id.sdk2_pwd_six_img);
        threeTextView = (ImageView) contentView.findViewById(R.id.sdk2_pwd_three_img);

        android.widget.LinearLayout.LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.setOnKeyListener(keyListener);

        // Index i shows whether digit i+1 has been entered, so a builder of length n maps to
        // textViews[n-1].
        textViews = new ImageView[]{oneTextView, twoTextView, threeTextView, fourTextView, fiveTextView, sixTextView};
        addView(contentView, layoutParams);
    }

    /**
     * Shows the indicator for the newest digit, e.g. a length of 4 makes textViews[3] visible,
     * then notifies the listener with the full string.
     */
    private void setTextValue() {
        String strPwd = stringBuilder.toString();
        int count = strPwd.length();
        if (count <= 6) {
            textViews[count - 1].setVisibility(View.VISIBLE);

        }

        if (mListener != null) {
            mListener.onPassWordInput(strPwd);
        }

        // onPassWordInput always runs before onNumCompleted, so at six digits the listener gets
        // both calls with the same string.
        if (count == 6) {
            if (mListener != null) {
                mListener.onNumCompleted(strPwd);
            }

            KeyboardUtil.hideSoftKeyboard(context, mEditText);
        }
    }

    /**
     * Removes the last held digit and hides its indicator, e.g. a length of 3 deletes index 2 and
     * hides textViews[2]; an empty builder returns without changes.
     */
    private void delTextValue() {
        int strPwdCount = stringBuilder.toString().length();
        if (strPwdCount == 0)
            return;
        if (strPwdCount <= 6 && strPwdCount > 0) {
            stringBuilder.delete(strPwdCount - 1, strPwdCount);
        }
        textViews[strPwdCount - 1].setVisibility(View.INVISIBLE);

    }

    /**
     * 完成监听接口
     */
    public interface SecurityEditCompleListener {
        /**
         * 输入监听
         *
         * @param number 输入的字符串
         */
        void onPassWordInput(String number);

        /**
         * 输入完成监听
         *
         * @param number 完成的字符串
         */
        void onNumCompleted(String number);
    }

    public SecurityEditCompleListener mListener;

    public void setSecurityEditCompleListener(
            SecurityEditCompleListener listener) {
        this.mListener = listener;
    }

    /**
     * Resets both the held digits and all six indicators; the EditText is not touched because it
     * is already kept empty.
     */
    public void clearSecurityEdit() {
        if (stringBuilder != null) {
            stringBuilder.delete(0, stringBuilder.length());
        }
        for (ImageView imageView : textViews) {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public EditText getSecurityEdit() {
        return mEditText;
    }

}
