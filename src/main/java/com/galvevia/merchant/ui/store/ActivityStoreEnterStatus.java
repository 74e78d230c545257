/*
 * Shows the review outcome of a store-entry application, chosen by the "status" extra that
 * onCreate reads before initView builds the screen. setStatusView fills the icon, headline and
 * detail text for status "0" (under review) or "2" (rejected, with the "refuse_reason" extra
 * shown). Any other value, including a missing extra, leaves the layout as inflated. From the
 * rejected state the recommit button opens ActivityStoreEnterApply. When that returns OK, this
 * screen also returns RESULT_OK and closes, as it does from the right-hand title button.
 */
package com.galvevia.merchant.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

public class ActivityStoreEnterStatus extends ThinksnsAbscractActivity {
    private ImageView iv_auth_status_icon;
    private TextView tv_commit_result;
    private TextView tv_commit_success;
    private TextView btn_recommit;
    private String status, refuseReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras must be read before initView, because setStatusView runs inside it and
        // branches on them.
        status = getIntent().getStringExtra("status");
        refuseReason = getIntent().getStringExtra("refuse_reason");

        initView();
    }

    @Override
    protected CustomTitle setCustomTitle() {
        CustomTitle customTitle = new LeftAndRightTitle(this,"完成");
        return customTitle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication_satus;
    }

    private void initView() {
        iv_auth_status_icon = (ImageView) findViewById(R.id.iv_auth_status_icon);
        tv_commit_result = (TextView) findViewById(R.id.tv_commit_result);
        tv_commit_success = (TextView) findViewById(R.id.tv_commit_success);
        btn_recommit = (TextView) findViewById(R.id.btn_recommit);
        setStatusView();

        btn_recommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityStoreEnterStatus.this,ActivityStoreEnterApply.class);
                intent.putExtra("edit_type", 610);
                intent.putExtra("is_recommit", true);
                intent.putExtra("is_business","1");
                // Request code 613 is the one onActivityResult matches, so that the apply screen's
                // result is passed back up.
                startActivityForResult(intent,613);

            }
        });
    }

    private void setStatusView() {
        // Comparing on the constant side keeps a missing extra (null) from throwing; null simply
        // matches neither branch.
        if ("0".equals(status)) {//审核中
            iv_auth_status_icon.setVisibility(View.VISIBLE);
            iv_auth_status_icon.setBackgroundResource(R.drawable.bg_auth_ing);

            // A submission under review has nothing to resubmit, so the recommit button is hidden.
            btn_recommit.setVisibility(View.GONE);


            tv_commit_success.setText("我们将在3个工作日内审核完成,请注意查看系统通知~");
            tv_commit_success.setTextColor(getResources().getColor(R.color.text_999));
            tv_commit_success.setVisibility(View.VISIBLE);
            tv_commit_result.setText("门店入驻提交成功,请等待管理员审核");

        } else if ("2".equals(status)) {
            iv_auth_status_icon.setVisibility(View.VISIBLE);
            iv_auth_status_icon.setBackgroundResource(R.drawable.bg_auth_fail);
            btn_recommit.setVisibility(View.VISIBLE);

            tv_commit_result.setText("创建门店申请已被驳回，请重新提交！");
            tv_commit_success.setVisibility(View.VISIBLE);
            tv_commit_success.setTextColor(getResources().getColor(R.color.blue));
            tv_commit_success.setText("驳回理由："+refuseReason);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of RESULT_OK; a cancelled result or a result for another request leaves
        // this screen open.
        if(-1 == resultCode && 613 == requestCode){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public String getTitleCenter() {
        return "审核结果";
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing through the title button reports RESULT_OK whatever the status, the same
                // as after a successful resubmission.
                setResult(RESULT_OK);
                finish();
            }
        };
    }
}
