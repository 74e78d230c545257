/*
 * Runs the launch screen that decides whether the app may start and whether it must update first.
 * On a fresh install it shows a consent dialog, and only accepting it leads to getStartInfo; later
 * launches call getStartInfo directly. If the server reports a higher Android version code, an
 * update dialog can start a download into the public Downloads folder. The downloaded package is
 * checked against this app's package name and signing certificates, then handed to the system
 * installer, with extra steps for newer API levels. Refusals and failures go to otherJumpMain,
 * which either continues through goNext or re-shows a forced update dialog.
 */
package com.galvevia.merchant.ui.basic;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.dialog.PopupWindowDownLoadProgress;
import com.galvevia.merchant.entity.StartInfo;
import com.galvevia.merchant.network.okhttp.DownloadProgressCallback;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.util.AppUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.util.PreferenceUtils;
import com.galvevia.merchant.util.PreferencesService;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;

import io.reactivex.functions.Consumer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import me.nereo.multi_image_selector.util.DensityUtil;
import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

//启动屏
public class WelcomeActivity extends BaseActivity {

    /**
     * File name for the downloaded package; onResponse writes to it and setDownLoadCompleteResult
     * reads it back, so both paths depend on this one value.
     */
    private String DOWNLOAD_APK_NAME = "MerchantApp.apk";
    private PopupWindowDownLoadProgress downloadDialog;//下载进度弹窗
    private String apkURL;//下载安装包的路径
    /**
     * Set only on API levels below 26, right after the installer is started without a result
     * callback; onResume reads it to handle the user coming back.
     */
    private boolean isGotoInstall;//是否已跳转到安装流程
    /**
     * Filled from the server in getStartInfo; it stays 0 when no update is found, so every
     * fallback through otherJumpMain or cancelInstallToDo then goes on to goNext.
     */
    private int is_forced_update;//是否强制更新 1是 0否
    /**
     * Message code that both update buttons post to the handler to start the permission check and
     * download.
     */
    private int DOWNLOAD_DIALOG = 101;
    /**
     * Assigned only after the signature check passes; installApk builds the installer URI from it.
     */
    private String apkPath;
    private Dialog privacyPolicyDialog;//隐私协议弹窗
    private Dialog updateDialog;//更新弹窗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置底部虚拟按键为白色
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorWhite));
        }
        // 如果没有同意过隐私协议
        boolean isFirst = PreferenceUtils.getBoolean("is_first_privacy_olicy", false);
        // The flag defaults to false, so a fresh install shows the consent dialog; the agree
        // button stores it as true, and later launches skip straight to getStartInfo.
        if (!isFirst) {
            showPrivacyPolicyDialog();
        } else {
            getStartInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the installer screen on API levels below 26 lands here; the flag is not
        // reset in this class, so any later resume also runs cancelInstallToDo.
        if (isGotoInstall) {
            cancelInstallToDo();
        }
    }

    private void getStartInfo() {
        // SDK initialisation happens here, so it only takes place once consent is on record,
        // either stored earlier or just given.
        MyApplication.getInstance().initSdk();
        Map<String, String> params = new HashMap<>();
        // The current version name is sent as the "v" parameter with the start-info request.
        params.put("v", ToolUtil.getVersionName(this));
        OKhttpUtils.getInstance().doPost(this, "https://api.shop.example/api/v5.Setting/getStartInfo", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, final JSONObject response) {
                LogUtil.e("startInfo", "response= " + response.toString());
                // Only a successful response is parsed; a non-success body and a network failure
                // both fall through to goNext, so a server problem does not hold the user on this
                // screen.
                if (JsonUtil.getInstance().isSuccess(response)) {
                    StartInfo startInfo = (StartInfo) JsonUtil.getInstance().getDataObjectByName(response, "data", StartInfo.class);
                    MyApplication.getInstance().setUserAuth(startInfo.getUser_auth());
                    // Integer version codes are compared: for example, a server value "12" against
                    // an installed "11" shows the update dialog, while "11" against "11" goes to
                    // goNext.
                    int targetVersionCode = Integer.parseInt(startInfo.getUpgrade().getAndroid_version());
                    int versionCode = Integer.parseInt(ToolUtil.getVersionCode(WelcomeActivity.this));
                    if (targetVersionCode > versionCode) {
                        LogUtil.e("startInfo", "存在新版本");
                        // The URL and forced flag are stored in fields because the handler,
                        // otherJumpMain and cancelInstallToDo read them long after this callback
                        // returns.
                        apkURL = startInfo.getUpgrade().getAndroid_url();
                        is_forced_update = startInfo.getUpgrade().getAndroid_is_forced_update();
                        showNoticeDialog(
                                startInfo.getUpgrade().getAndroid_version_name(),
                                startInfo.getUpgrade().getAndroid_content(),
                                startInfo.getUpgrade().getAndroid_is_forced_update());
                    } else {
                        LogUtil.e("startInfo", "没有新版本");
                        goNext();
                    }
                } else {
                    LogUtil.e("startInfo", "获取数据失败");
                    goNext();
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                LogUtil.e("startInfo", "网络错误");
                goNext();
            }
        });

    }

    /**
     * 隐私协议弹窗
     */
    private void showPrivacyPolicyDialog() {
        // Builds the consent dialog from a custom layout. Setting it non-cancelable means only its
        // buttons can close it.
        View inflate = LayoutInflater.from(this).inflate(R.layout.privacy_olicy_dialog, null);
        privacyPolicyDialog = new Dialog(this, R.style.Theme_Transparent);
        privacyPolicyDialog.addContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        privacyPolicyDialog.getWindow().getDecorView().setPadding(DensityUtil.dip2px(this, 20), 0, DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 50));
        TextView tv_negative1 = inflate.findViewById(R.id.tv_negative1);
        TextView tv_positive1 = inflate.findViewById(R.id.tv_positive1);
        TextView tv_user_xieyi = inflate.findViewById(R.id.tv_user_xieyi);
        TextView tv_yinsi_xieyi = inflate.findViewById(R.id.tv_yinsi_xieyi);
        tv_positive1.getPaint().setFakeBoldText(true);
        privacyPolicyDialog.setCancelable(false);//取消关闭时，即点击空白区域不能关闭窗体
        tv_negative1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining does not close the consent dialog; it stacks a confirmation on top
                // whose exit button finishes the activity and whose cancel button leaves the user
                // back on the consent dialog.
                showTwoDialog();
            }
        });
        tv_positive1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyPolicyDialog.dismiss();
                // The acceptance is saved before the start-info request, so the next launch skips
                // the dialog even if this request fails.
                PreferenceUtils.put("is_first_privacy_olicy", true);
                getStartInfo();
            }
        });
        tv_user_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both agreement links open the same web screen and differ only in the id query
                // value; the consent dialog stays open underneath.
                Intent intent = new Intent(WelcomeActivity.this, com.galvevia.merchant.js.WebViewActivity.class);
                intent.putExtra("url", "http://web.shop.example/h5/rule/detail.html?id=1");
                intent.putExtra("type", "url");
                startActivity(intent);
            }
        });

        tv_yinsi_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, com.galvevia.merchant.js.WebViewActivity.class);
                intent.putExtra("url", "http://web.shop.example/h5/rule/detail.html?id=2");
                intent.putExtra("type", "url");
                startActivity(intent);
            }
        });
        privacyPolicyDialog.show();

    }

    private void showTwoDialog() {
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(this);
        builder.setMessage("若您不同意本隐私权政策，\n很遗憾我们将无法为您提供服务", 14);
        builder.setTitle("温馨提示", 18);
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                privacyPolicyDialog.dismiss();
                WelcomeActivity.this.finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create();
    }

    /**
     * Fills the update dialog with the version name and change text, then shows either a single
     * update button (forced) or a later/update pair.
     */
    private void showNoticeDialog(String versionNem, String updateMess, int is_forced_update) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.about_us_update_dialog, null);

        updateDialog = new Dialog(this, R.style.Theme_Transparent);
        updateDialog.addContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateDialog.getWindow().getDecorView().setPadding(UnitSociax.dip2px(this, 20), 0, UnitSociax.dip2px(this, 20), UnitSociax.dip2px(this, 50));
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        TextView tv_context = inflate.findViewById(R.id.tv_context);
        tv_title.setText("版本 " + versionNem);
        tv_context.setText(updateMess);
        LinearLayout update_choose = inflate.findViewById(R.id.update_choose);
        TextView tv_negative = inflate.findViewById(R.id.tv_negative);
        TextView tv_positive = inflate.findViewById(R.id.tv_positive);
        tv_negative.getPaint().setFakeBoldText(true);
        tv_positive.getPaint().setFakeBoldText(true);
        TextView tv_positive_update = inflate.findViewById(R.id.tv_positive_update);
        tv_positive_update.getPaint().setFakeBoldText(true);
        //强制更新时只显示更新按钮
        if (is_forced_update == 1) {
            update_choose.setVisibility(View.GONE);
        } else {
            // When the update is optional, the two-button row stays: tv_negative skips to goNext
            // and tv_positive starts the download.
            tv_positive_update.setVisibility(View.GONE);
        }
        updateDialog.setCancelable(false);//取消关闭时，即点击空白区域不能关闭窗体
        tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                goNext();
            }
        });
        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                // The update button does not download directly; it posts DOWNLOAD_DIALOG so the
                // handler runs the storage permission check first.
                Message msg = handler.obtainMessage();
                msg.what = DOWNLOAD_DIALOG;
                handler.sendMessage(msg);
            }
        });
        tv_positive_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                Message msg = handler.obtainMessage();
                msg.what = DOWNLOAD_DIALOG;
                handler.sendMessage(msg);
            }
        });

        updateDialog.show();
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DOWNLOAD_DIALOG) {
                // An empty URL skips the download and goes to otherJumpMain, which for a forced
                // update just shows the update dialog again.
                if (!NullUtil.isStringEmpty(apkURL)) {
                    final RxPermissions rxPermissions = new RxPermissions(WelcomeActivity.this);
                    // Asks for storage permission. If it is refused, a prompt offers one more
                    // request; a second refusal or pressing cancel goes to otherJumpMain.
                    rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE")
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {
                                        //已授权，开始下载
                                        showHuaweiDownlodDialog(apkURL);
                                    } else {
                                        //没有权限，提示开启
                                        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(WelcomeActivity.this);
                                        builder.setMessage("开启存储权限才能下载哦~", 16);
                                        builder.setPositiveButton("点击开启", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE")
                                                        .subscribe(new Consumer<Boolean>() {
                                                            @Override
                                                            public void accept(Boolean granted) throws Exception {
                                                                if (granted) {
                                                                    //已授权，开始下载
                                                                    showHuaweiDownlodDialog(apkURL);
                                                                } else {
                                                                    //仍没有权限，跳过更新
                                                                    otherJumpMain();
                                                                }
                                                            }
                                                        });
                                                // The prompt is dismissed right after the second
                                                // request starts; the result arrives later through
                                                // the consumer above.
                                                dialogInterface.dismiss();
                                            }
                                        });
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                otherJumpMain();
                                            }
                                        });
                                        builder.create();
                                    }
                                }
                            });
                } else {
                    otherJumpMain();
                }
            }
        }
    };

    //下载安装包
    private void showHuaweiDownlodDialog(String url) {
        // Shows the progress popup. This class dismisses it only on the failure path in
        // setDownLoadCompleteResult.
        downloadDialog = new PopupWindowDownLoadProgress(this);
        downloadDialog.show();
        OKhttpUtils.getInstance().startDownLoad(url, new DownloadProgressCallback() {
            @Override
            public void onLoading(long total, long current) {
                LogUtil.print("[onLoading] total = " + total + "  progress = " + current);
                // Converts bytes to a percentage using float division before the cast: current
                // 512000 of total 1024000 gives 0.5 times 100, so 50.
                int num = (int) ((float) current / total * 100);
                LogUtil.print("[onLoading]" + num);
                downloadDialog.setProgress(num);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                setDownLoadCompleteResult(e.toString(), false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    InputStream is = response.body().byteStream();
                    File file = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // Any earlier file with the same name is deleted so the new bytes never mix
                    // with an older package.
                    File apkFile = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + DOWNLOAD_APK_NAME);
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[1024];
                    int length;
                    // Copies 1 KB chunks until read returns -1 at the end of the stream; fewer
                    // bytes than the buffer size can come back on the last read.
                    while ((length = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                        fos.flush();
                    }
                    fos.close();
                    bis.close();
                    is.close();
                    // Success is reported only after every stream is closed. An IOException
                    // anywhere above reports failure instead.
                    setDownLoadCompleteResult("下载成功", true);
                } catch (IOException e) {
                    e.printStackTrace();
                    setDownLoadCompleteResult(e.toString(), false);
                    LogUtil.d("Welcome", "e =  e.tostring = " + e.toString());
                }
            }
        });
    }

    /**
     * A successful download must also pass isSignedLikeThisApp before installation. A download
     * failure or a failed check both close the progress popup, show a toast and go to
     * otherJumpMain.
     */
    private void setDownLoadCompleteResult(final String huawei, final boolean isTrue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String path = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + DOWNLOAD_APK_NAME;
                if (isTrue && isSignedLikeThisApp(path)) {
                    apkPath = path;
                    checkInstallPermission();
                } else {
                    //关闭下载进度的dialog
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    ToastUtil.showToastWithImg(WelcomeActivity.this, "安装包下载失败", 30);
                    otherJumpMain();
                }
            }
        });
    }

    //校验安装包的包名与签名是否与当前应用一致
    private boolean isSignedLikeThisApp(String path) {
        // Reads the package name and signatures from the archive file. It returns false when the
        // file cannot be parsed, names a different package, or carries no signatures.
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null) {
            return false;
        }
        try {
            // Compares the installed and archive certificates as sets, so order does not matter.
            // For example, the same single certificate on both sides matches, while any extra or
            // missing certificate fails.
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * For a forced update, re-shows the update dialog, which was only dismissed and not discarded,
     * so the user cannot get past this screen; otherwise continues to goNext.
     */
    private void otherJumpMain() {
        if (is_forced_update != 1) {
            goNext();
        } else {
            if (updateDialog != null) {
                updateDialog.show();
            }
        }
    }

    /**
     * Request codes: INSTALL_APK for the install permission request, canInstall for returning from
     * the unknown-sources settings page, and canInstall26 for the installer launched for a result.
     */
    final int INSTALL_APK = 802;
    final int canInstall = 803;
    final int canInstall26 = 801;

    /**
     * 安装APK文件
     */
    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //provider authorities
            Uri apkUri = FileProvider.getUriForFile(WelcomeActivity.this, "com.galvevia.merchant.fileprovider", new File(apkPath));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        }
        //兼容8.0
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and above the installer is started for a result, so onActivityResult
            // handles the return; below that, isGotoInstall and onResume do it.
            startActivityForResult(intent, canInstall26);
        } else {
            startActivity(intent);
            isGotoInstall = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A refused install permission sends the user to the unknown-sources settings page.
        // Whatever they choose there, the return runs installApk again through canInstall.
        if (requestCode == INSTALL_APK) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                installApk();
            } else {
                //跳转到未知来源权限设置
                startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), canInstall);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // canInstall calls installApk without checking canRequestPackageInstalls again. On API 26
        // and above that launch later returns here with canInstall26.
        if (requestCode == canInstall) {
            installApk();
        } else if (requestCode == canInstall26) {
            // Any return from the installer, whether or not it installed, goes to
            // cancelInstallToDo.
            cancelInstallToDo();
        }
    }

    /**
     * For a forced update, starts a fresh WelcomeActivity, which repeats the whole start flow;
     * this instance is not finished here. Otherwise continues to goNext.
     */
    private void cancelInstallToDo() {
        if (is_forced_update == 1) {
            Intent intent = new Intent(WelcomeActivity.this, WelcomeActivity.class);
            WelcomeActivity.this.startActivity(intent);
        } else {
            goNext();
        }
    }

    private void checkInstallPermission() {
        // From API 26 the app must be allowed to install unknown apps before the installer can be
        // launched; older levels install directly.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            if (getPackageManager().canRequestPackageInstalls()) {
                //已经开启未知来源权限，进行安装
                installApk();
            } else {
                //没有权限，申请安装权限
                ActivityCompat.requestPermissions(WelcomeActivity.this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_APK);
            }
        } else {
            //没有问题 进行安装
            installApk();
        }
    }

    @Override
    protected ImmersionBar initStateBar() {
        ImmersionBar mImmersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true);//状态栏字体是深色，不写默认为亮色
        return mImmersionBar;
    }

    private void goNext() {
            // Waits one second before leaving, so the launch screen stays visible even when the
            // start-info step finishes at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //开启新手引导
                    boolean is_first_open = PreferencesService.getInstance().isFirstOpen(WelcomeActivity.this);
                    // On first open the guide screen is shown; otherwise needLogin decides, and
                    // the main screen opens only when its click callback runs.
                    if (is_first_open) {
                        intent_without_data(GuideWelcomeActivity.class, true);
                    } else {

                        AppUtils.needLogin(WelcomeActivity.this, new AppUtils.DoClickListener() {
                            @Override
                            public void onClick() {
                                    intent_without_data(MainActivity.class, true);
                            }
                        });
                    }
                }
            }, 1000);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void updateUI(int status) {

    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog that is still showing, because a dialog left attached to a
        // destroyed activity leaks its window.
        super.onDestroy();
        if(updateDialog!=null){
            updateDialog.dismiss();
        }
        if (privacyPolicyDialog != null) {
            privacyPolicyDialog.dismiss();
        }
    }
}
