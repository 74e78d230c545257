package com.galvevia.merchant.util;

import android.widget.TextView;

import com.galvevia.merchant.R;

/**
 * Counts down on a "send verification code" button: while running, the button is disabled, grey
 * and shows the seconds left; at the end it is enabled again in its normal colour.
 */
public class CountDownTimerUtils extends android.os.CountDownTimer {
    /**
     * This extends the platform timer, not the CountDownTimer in this package, so onFinish takes
     * no argument.
     */
    private final TextView mTextView;
    /** Colour resource of the button's enabled text. */
    private final int mNormalColorRes;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval, int normalColorRes) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.mNormalColorRes = normalColorRes;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Both clickable and enabled are switched off, so taps do nothing until onFinish turns
        // them back on.
        mTextView.setClickable(false);
        mTextView.setEnabled(false);
        // Integer division truncates, so 59999 ms shows as 59.
        mTextView.setText(millisUntilFinished / 1000 + "s后重新获取");
        mTextView.setTextColor(mTextView.getResources().getColor(R.color.text_999));
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setEnabled(true);
        mTextView.setClickable(true);
        // mNormalColorRes is a resource id. It is resolved here, not stored as a colour value.
        mTextView.setTextColor(mTextView.getResources().getColor(mNormalColorRes));
    }
}
