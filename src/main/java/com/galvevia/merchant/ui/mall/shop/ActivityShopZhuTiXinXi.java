/*
 * Shows a shop's subject-registration details: whether the shop is personal or enterprise, the
 * certificate review state, a link to the registration notice, and a download of the certificate
 * image. Store data comes from the "storeDataBean" Intent extra or, when that is absent, from a
 * MallStore/edit GET request. Either way InflaterAll fills the views, sets type and num, and
 * copies the uploaded attachments into list1 and list2. Tapping the certificate row passes these
 * to ActivityStoreCertificateApply with request code 619, and an OK result with is_change set
 * switches the label to the under-review text. The download asks for storage write permission,
 * streams the file to a directory under the SD path and reports progress and outcome on the UI
 * thread.
 */
package com.galvevia.merchant.ui.mall.shop;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.AttachInfoBean;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.PhotoModel;
import com.galvevia.merchant.entity.StoreDataBean;
import com.galvevia.merchant.js.WebViewActivity;
import com.galvevia.merchant.network.okhttp.DownloadProgressCallback;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.FileUtil;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.view.CircularProgressView;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import io.reactivex.functions.Consumer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 类描述：主体信息
 */
public class ActivityShopZhuTiXinXi extends ThinksnsAbscractActivity implements View.OnClickListener {
    private TextView tv_type;
    private TextView tv_certificate;
    private LinearLayout ll_certificate;
    private TextView tv_look;
    private TextView tv_download;
    private CircularProgressView cpv;
    private TextView tv_cpv;
    private LinearLayout ll_cpv_all;
    private LinearLayout ll_geren;
    private StoreDataBean storeDataBean;//上个页面的数据
    private int type;//2为待提交，3为公示中，4为审核失败，需重新提交，5为审核中
    private String num;//店铺编号
    /**
     * Filled by setEditPictures from getReg_attach_ids_format and sent to the apply screen as the
     * "list1" extra.
     */
    public ArrayList<PhotoModel> list1 = new ArrayList<>();//已上传的图片
    /**
     * Filled from getCertificate_plus_format and sent as the "list2" extra.
     */
    public ArrayList<PhotoModel> list2 = new ArrayList<>();//已上传的图片
    /**
     * Appended directly to FileUtil.getSDPath() with no separator added, both for the download
     * directory and for the path in the success toast.
     */
    private String CACHE_PATH = "App_Merchant";

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_zhutixinxi;
    }

    @Override
    public String getTitleCenter() {
        return "主体信息";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Null when the caller sent no extra; onCreate then fetches the data instead.
        storeDataBean = (StoreDataBean) intent.getSerializableExtra("storeDataBean");

        // Must run before InflaterAll or getStoreData, because both end up writing to the views it
        // looks up.
        initView();
        if (storeDataBean != null) {
            InflaterAll();
        } else {
            getStoreData();
        }
    }

    /**
     * store_type 1 means personal and shows the personal block; any other value is shown as
     * enterprise. Certificate_show_state maps -1→4, 1→3, 10→5 and 0→2; for example 10 gives type 5
     * and a grey "审核中" label. Any other state leaves type at its previous value (0 at first) and
     * the label unchanged.
     */
    private void InflaterAll() {
        if (storeDataBean != null) {
            if (storeDataBean.getStore_type() == 1) {
                tv_type.setText("个人");
                ll_geren.setVisibility(View.VISIBLE);
            } else {
                tv_type.setText("企业");
                ll_geren.setVisibility(View.GONE);
            }
            num = storeDataBean.getCertificate_code();
            // The row is enabled only once storeDataBean is set, so the ll_certificate case in
            // onClick can dereference it.
            ll_certificate.setClickable(true);
            setEditPictures(storeDataBean);
            if (storeDataBean.getCertificate_show_state() == -1) {
                type = 4;
                tv_certificate.setText("审核失败，请重新提交");
                tv_certificate.setTextColor(getResources().getColor(R.color.text_red));
            } else if (storeDataBean.getCertificate_show_state() == 1) {
                type = 3;
                tv_certificate.setText("公示中");
                tv_certificate.setTextColor(getResources().getColor(R.color.text_999));
            } else if (storeDataBean.getCertificate_show_state() == 10) {
                type = 5;
                tv_certificate.setText("审核中");
                tv_certificate.setTextColor(getResources().getColor(R.color.text_999));
            } else if (storeDataBean.getCertificate_show_state() == 0) {
                type = 2;
                tv_certificate.setText("待提交");
                tv_certificate.setTextColor(getResources().getColor(R.color.text_red));
            }
        }
    }

    private void initView() {
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_certificate = (TextView) findViewById(R.id.tv_certificate);
        tv_look = (TextView) findViewById(R.id.tv_look);
        tv_download = (TextView) findViewById(R.id.tv_download);
        cpv = (CircularProgressView) findViewById(R.id.cpv);
        tv_cpv = (TextView) findViewById(R.id.tv_cpv);
        ll_cpv_all = (LinearLayout) findViewById(R.id.ll_cpv_all);
        ll_geren = (LinearLayout) findViewById(R.id.ll_geren);
        ll_certificate = (LinearLayout) findViewById(R.id.ll_certificate);
        ll_certificate.setOnClickListener(this);
        //店铺数据加载完成前不可点击
        ll_certificate.setClickable(false);
        tv_look.setOnClickListener(this);
        tv_download.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_certificate:
                intent = new Intent(this, ActivityStoreCertificateApply.class);
                intent.putExtra("type", type);
                // State 0 (not yet submitted) sends no image lists, so the apply screen starts
                // empty; every other state sends the existing uploads for editing.
                if (storeDataBean.getCertificate_show_state() != 0) {
                    intent.putExtra("list1", list1);
                    intent.putExtra("list2", list2);
                }
                intent.putExtra("num", num);
                if (!NullUtil.isStringEmpty(storeDataBean.getLicence_url())) {
                    intent.putExtra("licence_url", storeDataBean.getLicence_url());
                }
                // 619 is the request code onActivityResult checks for.
                startActivityForResult(intent, 619);
                break;
            case R.id.tv_look:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "主体登记公告");
                intent.putExtra("url", "https://shop-portal.example/index.php?app=wap&mod=RuleCenter&act=detail&id=147");
                startActivity(intent);
                break;
            case R.id.tv_download:
                // The permission result arrives asynchronously; only when it is granted and store
                // data is loaded are the progress views reset to 0% and shown before the download
                // begins.
                new RxPermissions(ActivityShopZhuTiXinXi.this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean grant) throws Exception {
                                if (grant && storeDataBean != null) {
                                    tv_cpv.setText("0%");
                                    cpv.setProgress(0);
                                    ll_cpv_all.setVisibility(View.VISIBLE);
                                    downLoad(storeDataBean.getDown_zhengshu());
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Turns each attachment into a PhotoModel holding its URL, its attach_id as a string and
     * progress 100, which marks it as already uploaded. A null or empty attachment list leaves the
     * matching field list as it was.
     */
    private void setEditPictures(StoreDataBean storeDataBean) {
        List<AttachInfoBean> attachInfoBeans1 = storeDataBean.getReg_attach_ids_format();
        if (!NullUtil.isListEmpty(attachInfoBeans1)) {
            //将图片信息和attach_id添加进列表中
            if (list1 == null) {
                list1 = new ArrayList<>();
            } else {
                list1.clear();
            }
            for (AttachInfoBean attachInfoBean : attachInfoBeans1) {
                PhotoModel photoModel = new PhotoModel();
                photoModel.setPath(attachInfoBean.getAttach_url());
                photoModel.setAttach_id("" + attachInfoBean.getAttach_id());
                photoModel.setProgress(100);
                list1.add(photoModel);
            }
        }

        List<AttachInfoBean> attachInfoBeans2 = storeDataBean.getCertificate_plus_format();
        if (!NullUtil.isListEmpty(attachInfoBeans2)) {
            //将图片信息和attach_id添加进列表中
            if (attachInfoBeans2 == null) {
                list2 = new ArrayList<>();
            } else {
                list2.clear();
            }
            for (AttachInfoBean attachInfoBean : attachInfoBeans2) {
                PhotoModel photoModel = new PhotoModel();
                photoModel.setPath(attachInfoBean.getAttach_url());
                photoModel.setAttach_id("" + attachInfoBean.getAttach_id());
                photoModel.setProgress(100);
                list2.add(photoModel);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 619 with is_change true updates the label; type and the
        // image lists are left as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 619) {
                if (data.getBooleanExtra("is_change", false)) {
                    tv_certificate.setText("审核中");
                    tv_certificate.setTextColor(getResources().getColor(R.color.text_999));
                }
            }
        }
    }

    /**
     * View updates from the download callbacks go through runOnUiThread.
     */
    private void downLoad(String url) {
        OKhttpUtils.getInstance().startDownLoad(url, new DownloadProgressCallback() {

            @Override
            public void onLoading(long total, long current) {
                // Computed in float before scaling: 512 of 2048 bytes gives 25. A negative total,
                // such as -1, gives a negative value, which the check below skips, so the display
                // keeps its last value.
                final int precentShow = (int) (((float) current / total) * 100);
                LogUtil.print("[onLoading]" + precentShow);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (precentShow >= 0) {
                            tv_cpv.setText(precentShow + "%");
                            cpv.setProgress(precentShow);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                setDownLoadCompleteResult(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    InputStream is = response.body().byteStream();

                    // mkdir creates only the last directory level, so the SD path must already
                    // exist.
                    File downloadDirPath = new File(FileUtil.getSDPath() + CACHE_PATH);

                    if (!downloadDirPath.exists()) {
                        downloadDirPath.mkdir();
                    }

                    // The file name is the current time in milliseconds plus ".jpg", so each
                    // download normally gets a new file; the delete only runs if a file with that
                    // name already exists.
                    File sign_file = new File(FileUtil.getSDPath() + CACHE_PATH + "/" + System.currentTimeMillis() + ".jpg"); //将要保存图片的路径
                    if (sign_file.exists())
                        sign_file.delete();

                    FileOutputStream fos = new FileOutputStream(sign_file);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((len = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        fos.flush();
                    }
                    fos.close();
                    bis.close();
                    is.close();

                    // The media-scanner broadcast lets gallery apps pick up the new image.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(sign_file);
                    intent.setData(uri);
                    sendBroadcast(intent);

                    setDownLoadCompleteResult(true);
                } catch (IOException e) {
                    setDownLoadCompleteResult(false);
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Hides the progress overlay and shows the save directory or a failure message. It posts to
     * the UI thread, so the download callbacks can call it directly.
     */
    private void setDownLoadCompleteResult(boolean result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ll_cpv_all.setVisibility(View.GONE);
                if (result)
                    Toast.makeText(ActivityShopZhuTiXinXi.this, "保存成功, 目录:" + FileUtil.getSDPath() + CACHE_PATH, Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(ActivityShopZhuTiXinXi.this, "下载失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 请求店铺信息
     */
    private void getStoreData() {
        // GET with path segments MallStore and edit and no parameters. On success the JSON is
        // parsed into a StoreDataBean and the views are filled.
        OKhttpUtils.getInstance().doGet(
                this,
                new String[]{"MallStore", "edit"},
                null,
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int code, JSONObject data) {
                        BaseResponse<StoreDataBean> response = JsonUtil.getInstance().getDataObject(data, StoreDataBean.class);
                        String msg = response.getMsg();
                        storeDataBean = response.getData();
                        InflaterAll();
                    }

                    @Override
                    public void onFailure(int code, String errorDesc) {
                        // On failure only the dialog is hidden; the views keep their layout
                        // defaults and the certificate row stays unclickable.
                        hideDialog(smallDialog);
                    }
                });
    }
}
