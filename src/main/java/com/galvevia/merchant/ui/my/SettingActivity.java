/*
 * Settings screen that shows the app cache size, clears the cache, opens account and notification
 * management, and logs out. Clearing runs on a worker thread that reports back with a Message to
 * ResultHandler. ResultHandler toasts the outcome and re-reads the cache size on the main thread.
 * Logout and cache clearing each ask for confirmation in a CommonFragmentDialog first. The cache
 * size is read in onCreate and again on every onResume.
 */
package com.galvevia.merchant.ui.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.CommonFragmentDialog;
import com.galvevia.merchant.dialog.IDialogClickListener;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.ui.login.LoginActivity;
import com.galvevia.merchant.util.AppUtils;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;

import me.nereo.multi_image_selector.util.ToolUtil;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.layout_accountManagement)
    LinearLayout layout_accountManagement;

    @BindView(R.id.ll_clear_cache)
    LinearLayout ll_clear_cache;

    @BindView(R.id.layout_notify)
    LinearLayout layout_notify;

    @BindView(R.id.tv_cache_size)
    TextView tv_cache_size;

    @BindView(R.id.tv_sign_out)
    TextView tv_sign_out;

    //返回按钮
    @BindView(R.id.ib_arrow)
    ImageView ib_arrow;

    //标题
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Created in initView during onCreate, so it is bound to the main thread's looper. It must
     * exist before clearAppCache posts to it.
     */
    private ResultHandler resultHandler;;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_setting;
    }

    @Override
    protected void updateUI(int what) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title.setText("设置");
        resultHandler = new ResultHandler();
    }

    private void initData() {
        // Also called from onResume, so the size is refreshed whenever the screen returns; on
        // first start it is read twice.
        tv_cache_size.setText(ToolUtil.getCacheSize(this));
    }

    private void initListener() {
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        layout_accountManagement.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                intent_without_data(AccountManageActivity.class, false);
            }
        });

        layout_notify.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                intent_without_data(NotificationManageActivity.class, false);
            }
        });

        tv_sign_out.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                loginOut();
            }
        });

        ll_clear_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearAppCacheDialog();
            }
        });
    }

    private void loginOut() {
        CommonFragmentDialog cFDialog = new CommonFragmentDialog();
        cFDialog.setMessage("退出登录?");
        cFDialog.setTiele("温馨提示");
        cFDialog.setPositive("确认", true);
        cFDialog.show(getFragmentManager(), "1");
        // The listener is set after show. It ignores result and acts only when the dialog calls
        // it.
        cFDialog.setIDialogClickListener(new IDialogClickListener() {
            @Override
            public void setOnClickListener(String result) {
                // AppUtils.appLoginOut runs before the toast and before LoginActivity is started.
                AppUtils.appLoginOut(SettingActivity.this, true);
                ToastUtil.showToastWithImg(SettingActivity.this, "退出成功", 10);
                intent_without_data(LoginActivity.class, true);
            }
        });
    }

    private void showClearAppCacheDialog() {
        CommonFragmentDialog cFDialog = new CommonFragmentDialog();
        cFDialog.setMessage("是否清理缓存?");
        cFDialog.setPositive("确认", true);
        cFDialog.show(getFragmentManager(), "1");
        cFDialog.setIDialogClickListener(new IDialogClickListener() {
            @Override
            public void setOnClickListener(String result) {
               clearAppCache();
            }
        });
    }

    public void clearAppCache() {
        new Thread() {
            @Override
            public void run() {
                // The outcome travels in the message: what 143 identifies it, and arg1 is 1 on
                // success or 0 if clearAppCache threw.
                Message msg = new Message();
                msg.what = 143;
                try {
                    ToolUtil.clearAppCache(SettingActivity.this);
                    msg.arg1 = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.arg1 = 0;
                }
                // The Handler delivers on the thread it was created on, so the toasts and the
                // label update run on the main thread.
                resultHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Inner (non-static) class, so it can reach the activity's views and use it as a context.
     */
    class ResultHandler extends Handler {

        public ResultHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Ignores every message whose what is not 143.
            if (message.what == 143) {
                if (message.arg1 == 1) {
                    ToastUtil.showToastWithImg(SettingActivity.this, "清理成功", 10);
                } else {
                    ToastUtil.showToastWithImg(SettingActivity.this, "清理失败", 30);
                }
                // Re-read after both success and failure, so the label reflects whatever was
                // actually removed.
                tv_cache_size.setText(ToolUtil.getCacheSize(SettingActivity.this));
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

}
