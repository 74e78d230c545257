/*
 * Shows the installed version, checks the server for a newer one, and can download, verify and
 * install it. onCreate runs a silent check whose result is kept in checkVersion and shown in the
 * status line. Tapping the row opens the update dialog at once when a newer version is already
 * known, and otherwise repeats the check with visible feedback. The update path runs
 * showUpdateDialog, then requestDownload for storage permission, then download, which writes the
 * file from the download callbacks. Finally downloadFinished moves to the UI thread and installs
 * only when isSignedLikeThisApp accepts the file.
 */
package com.galvevia.merchant.ui.my;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.PopupWindowDownLoadProgress;
import com.galvevia.merchant.entity.CheckVersion;
import com.galvevia.merchant.network.okhttp.DownloadProgressCallback;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 关于我们：当前版本与检查更新（v5:setting/upgrade）。
 */
public class AboutUsActivity extends BaseActivity {

    /**
     * A fixed name means each download overwrites the previous package in the Downloads directory.
     */
    private static final String DOWNLOAD_APK_NAME = "MerchantApp.apk";

    private ImageView ib_arrow;
    private TextView tv_title;
    private TextView tv_version;
    private LinearLayout layout_check_update;
    private TextView tv_update_status;

    /**
     * Null until a check succeeds; showUpdateDialog and requestDownload read it without a check
     * and are only reached after hasNewVersion returned true.
     */
    private CheckVersion checkVersion;
    private PopupWindowDownLoadProgress downloadDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void updateUI(int msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ib_arrow = findViewById(R.id.ib_arrow);
        tv_title = findViewById(R.id.tv_title);
        tv_version = findViewById(R.id.tv_version);
        layout_check_update = findViewById(R.id.layout_check_update);
        tv_update_status = findViewById(R.id.tv_update_status);

        tv_title.setText("关于我们");
        tv_version.setText("版本 " + ToolUtil.getVersionName(this));

        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        layout_check_update.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // When the silent check already found a newer version, the dialog opens without
                // another request.
                if (hasNewVersion()) {
                    showUpdateDialog();
                } else {
                    checkUpdate(true);
                }
            }
        });
        // Silent check: only the status line changes, with no loading dialog or toasts.
        checkUpdate(false);
    }

    /**
     * Compares the server's android_version with the installed version code as integers, so "27"
     * against "26" means an update; false before any successful check.
     */
    private boolean hasNewVersion() {
        if (checkVersion == null) {
            return false;
        }
        int target = UnitSociax.stringParseInt(checkVersion.getAndroid_version());
        int current = UnitSociax.stringParseInt(ToolUtil.getVersionCode(this));
        return target > current;
    }

    /**
     * Asks the server for the newest version; a user-started check shows the result.
     */
    private void checkUpdate(final boolean byUser) {
        // Only user-started checks show the loading dialog, and every hide below uses the same
        // guard so show and hide stay paired.
        if (byUser) toggleLoadDialog("show");
        Map<String, String> params = new HashMap<>();
        params.put("v", ToolUtil.getVersionName(this));
        OKhttpUtils.getInstance().doPost(this, "https://api.shop.example/api/v5.setting/upgrade", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (byUser) toggleLoadDialog("hidden");
                if (JsonUtil.getInstance().isSuccess(response)) {
                    // Replaces any earlier result, so the dialog always shows the latest response.
                    checkVersion = JsonUtil.getInstance().getDataObject(response, CheckVersion.class).getData();
                    if (hasNewVersion()) {
                        tv_update_status.setText("发现新版本 " + checkVersion.getAndroid_version_name());
                        if (byUser) showUpdateDialog();
                    } else {
                        tv_update_status.setText("已是最新版本");
                        if (byUser) ToastUtil.showToastWithImg(AboutUsActivity.this, "已是最新版本", 10);
                    }
                } else if (byUser) {
                    ToastUtil.showToastWithImg(AboutUsActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, "检查更新失败"), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                if (byUser) {
                    toggleLoadDialog("hidden");
                    ToastUtil.showToastWithImg(AboutUsActivity.this, "网络错误", 30);
                }
            }
        });
    }

    private void showUpdateDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.about_us_update_dialog, null);
        final Dialog updateDialog = new Dialog(this, R.style.Theme_Transparent);
        updateDialog.addContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tv_dialog_title = inflate.findViewById(R.id.tv_title);
        TextView tv_context = inflate.findViewById(R.id.tv_context);
        LinearLayout update_choose = inflate.findViewById(R.id.update_choose);
        TextView tv_negative = inflate.findViewById(R.id.tv_negative);
        TextView tv_positive = inflate.findViewById(R.id.tv_positive);
        TextView tv_positive_update = inflate.findViewById(R.id.tv_positive_update);
        tv_dialog_title.setText("版本 " + checkVersion.getAndroid_version_name());
        tv_context.setText(checkVersion.getAndroid_content());
        // A forced update offers only the update button.
        if (checkVersion.getAndroid_is_forced_update() == 1) {
            // Hiding the choice row removes the cancel button, and setCancelable(false) ignores
            // back and outside touches, so the only way out is starting the download.
            update_choose.setVisibility(View.GONE);
            updateDialog.setCancelable(false);
        } else {
            // An optional update shows the choice row with cancel and update, and hides the single
            // update button.
            tv_positive_update.setVisibility(View.GONE);
        }
        tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
        // Both update buttons share this listener; the dialog closes before the permission request
        // starts.
        View.OnClickListener update = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                requestDownload();
            }
        };
        tv_positive.setOnClickListener(update);
        tv_positive_update.setOnClickListener(update);
        updateDialog.show();
    }

    private void requestDownload() {
        // An empty package url stops here, before permission is requested.
        if (NullUtil.isStringEmpty(checkVersion.getAndroid_url())) {
            ToastUtil.showToastWithImg(this, "未获取到安装包地址", 30);
            return;
        }
        // Permission is requested on every attempt, and the download starts only when it is
        // granted.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    download(checkVersion.getAndroid_url());
                } else {
                    ToastUtil.showToastWithImg(AboutUsActivity.this, "开启存储权限才能下载哦~", 20);
                }
            }
        });
    }

    private void download(String url) {
        downloadDialog = new PopupWindowDownLoadProgress(this);
        downloadDialog.show();
        // The path is the external storage root plus the Downloads directory name, which is why
        // write permission is requested first.
        final File apkFile = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS, DOWNLOAD_APK_NAME);
        OKhttpUtils.getInstance().startDownLoad(url, new DownloadProgressCallback() {
            @Override
            public void onLoading(long total, long current) {
                // A total of 0 or less leaves the progress unchanged; 2,500,000 of 10,000,000
                // bytes gives 25.
                if (total > 0) downloadDialog.setProgress((int) ((float) current / total * 100));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure ends like a bad file: the progress dialog closes and a failure
                // toast shows.
                downloadFinished(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Creates the Downloads directory if it is missing, then copies the body in 4
                    // KB chunks.
                    apkFile.getParentFile().mkdirs();
                    InputStream is = response.body().byteStream();
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[4096];
                    int length;
                    while ((length = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                    }
                    fos.close();
                    is.close();
                    // Reached only after the whole body has been written and both streams are
                    // closed.
                    downloadFinished(apkFile);
                } catch (IOException e) {
                    downloadFinished(null);
                }
            }
        });
    }

    private void downloadFinished(final File apkFile) {
        // The callers are download callbacks, while dismissing, toasting and starting the
        // installer touch the UI, so the work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (downloadDialog != null) downloadDialog.dismiss();
                // Only a package with this app's name and signing certificates is installed.
                if (apkFile == null || !isSignedLikeThisApp(apkFile.getPath())) {
                    ToastUtil.showToastWithImg(AboutUsActivity.this, "安装包下载失败", 30);
                } else {
                    installApk(apkFile);
                }
            }
        });
    }

    /**
     * True only when the archive's package name equals this app's and its signature set equals the
     * installed app's signature set; order does not matter, and any missing piece gives false.
     */
    private boolean isSignedLikeThisApp(String path) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(this, "com.galvevia.merchant.fileprovider", apkFile);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Older versions pass the plain file Uri and start the installer in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }
}
