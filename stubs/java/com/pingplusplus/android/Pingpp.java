/* Stand-in for the Ping++ payment SDK (com.pingplusplus.android): only the members this app calls.
 * A plain billing stand-in: nothing is paid, every payment answers "cancel". */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

/**
 * createPayment opens PaymentActivity for a result; it returns RESULT_OK with the extra
 * "pay_result" (here always "cancel", unless a test set another answer) to the caller's
 * onActivityResult under REQUEST_CODE_PAYMENT.
 */
public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 0x5050;

    private static volatile String payResult = "cancel";

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /** For a test's own use only: the "pay_result" later payments answer ("cancel" by default). */
    public static void setPayResultForTest(String result) {
        payResult = result;
    }

    static String payResult() {
        return payResult;
    }
}
