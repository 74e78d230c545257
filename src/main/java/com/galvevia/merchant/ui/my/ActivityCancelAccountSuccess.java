/*
 * Confirmation screen shown after an account cancellation request. The back arrow, the OK button
 * and the system back key all go through toLogin, so the only way out is logging out and landing
 * on the login screen.
 */
package com.galvevia.merchant.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.ui.login.LoginActivity;
import com.galvevia.merchant.util.AppUtils;
import com.galvevia.merchant.util.NoDoubleClickListener;

/**
 * 注销申请已提交。The account is logged out here; logging in again during the waiting period undoes
 * the cancellation (see LoginActivity).
 */
public class ActivityCancelAccountSuccess extends BaseActivity {

    private ImageView ib_arrow;
    private TextView tv_title;
    private Button btn_ok;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_cancel_account_success;
    }

    @Override
    protected void updateUI(int msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ib_arrow = findViewById(R.id.ib_arrow);
        tv_title = findViewById(R.id.tv_title);
        btn_ok = findViewById(R.id.btn_ok);
        tv_title.setText("注销账号");
        // One listener instance is shared by the arrow and the button, so both behave the same.
        NoDoubleClickListener toLogin = new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                toLogin();
            }
        };
        ib_arrow.setOnClickListener(toLogin);
        btn_ok.setOnClickListener(toLogin);
    }

    /**
     * Does not call super, so back does not simply close this screen and return to the one below
     * it.
     */
    @Override
    public void onBackPressed() {
        toLogin();
    }

    /** Clears the session, closes every screen and opens the login screen. */
    private void toLogin() {
        AppUtils.appLoginOut(this, true);
        intent_without_data(LoginActivity.class, true);
    }
}
