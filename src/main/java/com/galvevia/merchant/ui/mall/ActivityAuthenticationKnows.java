/*
 * Shows the real-name verification notice screen under a back-arrow title. Tapping the read button
 * opens ActivityRealNameAuthentication for a result. When that screen returns success, this notice
 * closes as well, so the user does not land back on it.
 */
package com.galvevia.merchant.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

public class ActivityAuthenticationKnows extends ThinksnsAbscractActivity {

    /**
     * Request code that ties the result in onActivityResult to the verification screen started
     * from the read button.
     */
    private static final int AUTHSUCCESS = 1001;
    private ImageView iv_knows;
    private Button btn_read;

    @Override
    protected CustomTitle setCustomTitle() {
        CustomTitle title = new LeftAndRightTitle(this, R.drawable.img_back, "");
        return title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initListener() {
        btn_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityAuthenticationKnows.this, ActivityRealNameAuthentication.class);
                ActivityAuthenticationKnows.this.startActivityForResult(intent, AUTHSUCCESS);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication_knows;
    }

    private void initView() {
        btn_read = ((Button) findViewById(R.id.btn_read));
        iv_knows = ((ImageView) findViewById(R.id.iv_knows));
    }
    @Override
    public String getTitleCenter() {
        return "实名认证须知";
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled or failed verification, or a result for another
        // request, leaves the notice open.
        if (resultCode == RESULT_OK && requestCode == AUTHSUCCESS) {
            finish();
        }
    }
}
