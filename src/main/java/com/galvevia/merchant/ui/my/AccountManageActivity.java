/*
 * Account management screen with a back arrow and two entries. Changing the login password opens
 * SettingPasswordActivity. Cancelling the account opens WebViewActivityZhuXiao, which shows the
 * cancellation notice page under the title 注销账号. The screen loads nothing and keeps no state
 * beyond its view references.
 */
package com.galvevia.merchant.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.NoDoubleClickListener;

/**
 * 账号管理：修改登录密码、注销账号。
 */
public class AccountManageActivity extends BaseActivity {

    /** Cancellation notice shown before the account can be cancelled. */
    private static final String CANCEL_NOTICE_URL = "http://b.app.example/h5/rule/detail.html?id=18";

    private ImageView ib_arrow;
    private TextView tv_title;
    private LinearLayout layout_change_password;
    private LinearLayout layout_cancel_account;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_account_manage;
    }

    /**
     * Left empty; this screen does not react to messages passed to updateUI.
     */
    @Override
    protected void updateUI(int msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ib_arrow = findViewById(R.id.ib_arrow);
        tv_title = findViewById(R.id.tv_title);
        layout_change_password = findViewById(R.id.layout_change_password);
        layout_cancel_account = findViewById(R.id.layout_cancel_account);
        tv_title.setText("账号管理");

        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        layout_change_password.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the password screen with no extras.
                intent_without_data(SettingPasswordActivity.class, false);
            }
        });
        layout_cancel_account.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(AccountManageActivity.this, WebViewActivityZhuXiao.class);
                // The web screen receives the page address and its title as the "url" and "title"
                // extras.
                intent.putExtra("url", CANCEL_NOTICE_URL);
                intent.putExtra("title", "注销账号");
                startActivity(intent);
            }
        });
    }
}
