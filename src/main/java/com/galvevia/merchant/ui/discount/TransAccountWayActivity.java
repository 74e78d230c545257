/*
 * Static help screen opened from TransAccountActivity's help link. It only sets the title text and
 * makes the back arrow finish the activity. Its two view fields are assigned by
 * TransAccountWayActivity_ViewBinding and must be bound before initView runs.
 */
package com.galvevia.merchant.ui.discount;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.ui.basic.BaseActivity;

/**
 * 转账流程页面
 */
public class TransAccountWayActivity extends BaseActivity {

    /**
     * Package-private so the binding class in this package can assign them.
     */
    ImageView ib_arrow;
    TextView tv_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_trans_account_way;
    }

    @Override
    protected void updateUI(int cast) {

    }

    private void initView() {

        tv_title.setText("转账流程");
    }

    private void initListener() {

        ib_arrow.setOnClickListener(new View.OnClickListener() {
            //返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
