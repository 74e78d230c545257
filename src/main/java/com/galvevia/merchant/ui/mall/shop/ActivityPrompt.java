/*
 * Shows the prompt screen for 入驻商城, with content coming from its layout. When it is started with
 * the boolean extra "commit" set to true, it sets the static flag
 * ActivityopenShopstepOne.close_lock during creation.
 */
package com.galvevia.merchant.ui.mall.shop;

import android.content.Intent;
import android.os.Bundle;

import com.galvevia.merchant.R;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

public class ActivityPrompt extends ThinksnsAbscractActivity {
    private boolean isCommit;

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, ActivityPrompt.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // A missing extra counts as false.
        isCommit = intent.getBooleanExtra("commit",false);
    }

    private void initView() {
        // The flag is only ever set here; this class never resets it.
        if (isCommit) ActivityopenShopstepOne.close_lock = true;
    }

    private void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prompt;
    }

    @Override
    public String getTitleCenter() {
        return "入驻商城";
    }
}
