/* Stand-in for the Ping++ payment SDK (com.pingplusplus.android): the screen createPayment opens.
 * Nothing is paid; it answers at once. */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Finishes at once with RESULT_OK and "pay_result" = Pingpp's answer ("cancel": not paid). */
public class PaymentActivity extends Activity {

    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ignores the charge extra, which the Ping++ screen pays with.
        String result = Pingpp.payResult();
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
