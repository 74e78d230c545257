/*
 * Base for the app's activities: it fixes portrait orientation, drops the title, binds views with
 * ButterKnife, applies a white status bar with dark icons and keeps the instance in
 * MyApplication.mList until it is destroyed. Subclasses supply the layout through getLayoutRes and
 * receive updateUI calls for integer flags posted with sendMessage, so work on other threads can
 * trigger screen updates on the main thread. It also holds shared helpers for toasts, loading and
 * progress dialogs, cache folders, network and login checks. Dialogs and the keyboard are
 * dismissed as the activity pauses, finishes or is destroyed.
 */
package com.galvevia.merchant.ui.basic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.dialog.ErrorDialog;
import com.galvevia.merchant.dialog.LoadingDialog;
import com.galvevia.merchant.util.FileUtil;
import com.galvevia.merchant.util.KeyboardUtil;
import com.galvevia.merchant.util.NetWorkStatusUtil;

import java.io.File;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements TextWatcher {

    private static final String TAG = "BaseActivity";
    public Toast toast = null;

    private LoadingDialog loadingDialog;
    protected static final int RC_PERM = 123;

    private ErrorDialog errorDialog;
    private ImmersionBar mImmersionBar;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        initBasic();

        NetWorkStatusUtil.isNetworkAvailable(this);

        // An instance launched only to bring an existing task forward closes at once and is never
        // added to mList; onDestroy's remove then leaves the list unchanged.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // 被带到前台启动时直接关闭
            finish();
            return;
        }
        MyApplication.mList.add(this);
    }

    /**
     * Order matters here: the title feature must be requested before setContentView, and
     * ButterKnife can only bind once the layout is set. A getLayoutRes of 0 skips setContentView.
     */
    private void initBasic() {
        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getLayoutRes() != 0) {
            setContentView(getLayoutRes());
        }
        mUnbinder = ButterKnife.bind(this);

        mImmersionBar = initStateBar();
        if (mImmersionBar!=null) mImmersionBar.init();
    }

    /**
     * Subclasses can override this; returning null skips both init here and destroy in onDestroy.
     */
    protected ImmersionBar initStateBar() {
        return ImmersionBar.with(this).statusBarColor(R.color.colorWhite).fitsSystemWindows(true)
                .statusBarDarkFont(true).statusBarDarkFont(true).statusBarDarkFont(true, 0.2f);
    }

    protected abstract int getLayoutRes();

    private Unbinder mUnbinder;

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Created while the activity is constructed on the main thread, so messages are handled there
     * and each message's what value is passed to updateUI.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateUI(msg.what);
        }
    };

    protected abstract void updateUI(int msg);

    /**
     * Adds second into first and returns first itself, so the caller's first list is changed.
     */
    public List<Object> addAllList(List<Object> first, List<Object> second) {
        first.addAll(second);
        return first;
    }

    /**
     * 显示toast，如果有toast在显示，就替换文字
     */
    public void showToast(String message) {
        // Keeping one instance per activity means repeated calls update it rather than stacking
        // several toasts.
        if (toast != null) {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * When finish is true the current activity closes after starting the new one, so it drops out
     * of the back stack.
     */
    public void intent_without_data(Class<?> activity, boolean finish) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    /**
     * 创建文件夹
     */
    public File makeDir(String dir) {
        // Missing parent folders under the disk cache directory are created too; the File is
        // returned whether or not creation succeeded.
        File dirs = new File(FileUtil.getDiskCacheDir(this) + "/" + dir);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        return dirs;
    }

    /**
     * 创建文件
     */
    public File makeFile(File file, String filename) {
        File mFile = new File(file, filename);
        return mFile;
    }

    /**
     * Only the strings "show" and "hidden" do anything. Showing runs on the calling thread, so it
     * must be called from the UI thread. Hiding is posted to the UI thread and delayed 400 ms, and
     * the dialog is checked again then because it may already be gone.
     */
    public void toggleLoadDialog(String type) {
        if (TextUtils.equals("show", type)) {
            if (loadingDialog == null)
                loadingDialog = new LoadingDialog(this, R.style.ActionSheetDialogStyle);
            loadingDialog.show();
        } else if (TextUtils.equals("hidden", type)) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }, 400);
                    }
                });
            }
        }
    }

    /**
     * 检查网络连接
     */
    public boolean isNetworkAvailable() {
        if (!NetWorkStatusUtil.isNetworkAvailable(this)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Progress is out of 100, so 45 shows as 45 percent; the dialog is built once, cannot be
     * cancelled by the user and stays until hideProgressDialog.
     */
    public void showProgressDialog(int progress) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(0);
        }
        progressDialog.show();
        progressDialog.setProgress(progress);
    }

    public void hideProgressDialog() {
        // The instance is kept after dismissing so the next showProgressDialog reuses it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 判断是否登录了
     */
    protected boolean isLogin() {
        return !TextUtils.isEmpty(MyApplication.getInstance().getToken());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

	@Override
    protected void onPause() {
        super.onPause();
        // The loading dialog is dismissed whenever the activity leaves the foreground, and
        // onResume does not show it again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        KeyboardUtil.hideSoftKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes onCreate's registration in mList and releases the status bar and ButterKnife
        // bindings; mUnbinder is set in initBasic before the early finish, so it exists here.
        MyApplication.mList.remove(this);

        if (mImmersionBar != null) mImmersionBar.destroy();

        mUnbinder.unbind();

        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /**
     * The flag travels through the main-thread handler to updateUI, so this may be called from a
     * worker thread.
     */
    public void sendMessage(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }

}
