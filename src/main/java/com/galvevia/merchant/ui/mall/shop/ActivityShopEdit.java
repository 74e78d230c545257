/*
 * Loads the merchant's store record from the MallStore edit endpoint, fills the form, and lets the
 * user replace the logo and banner and change phone, region and address before posting them back.
 * onCreate binds the views and starts the GET, whose success handler stores storeDataBean; every
 * later step reads that object, so the save button and certificate row do nothing until it
 * arrives. Choosing a picture goes through request 156, then cropRawPhoto, then request 157, with
 * flag remembering whether the logo or the banner was clicked, and the upload's attach id is kept
 * in attach_id_head or attach_id_back. Saving validates with checkEmpty, fills unchanged values
 * from storeDataBean in commit, and closes the screen on success.
 */
package com.galvevia.merchant.ui.mall.shop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.AttachInfoBean;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.PhotoModel;
import com.galvevia.merchant.entity.StoreDataBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONObject;

/**
 * 编辑我的店铺页面
 */
@SuppressWarnings("all")
public class ActivityShopEdit extends ThinksnsAbscractActivity implements View.OnClickListener {

    private RelativeLayout rl_head;
    private RelativeLayout shop_back_pic;
    private SimpleDraweeView iv_shop_logo;
    private TextView tv_shop_name;
    private TextView background_set;
    private EditText phone;
    private TextView city;
    private EditText address;
    /**
     * Mode handed to the certificate screen as the "type" extra; initData sets it to 2, 3, 4 or 5
     * from the certificate state, and it stays 0 for any other state.
     */
    private int type;

    //选择更多地址用
    private String area_id_0, area_id_1, area_id_2;
    /**
     * Stays null until a region is picked, so checkEmpty can tell whether the user chose a
     * location on this screen.
     */
    private String area_name;           //更多地址名字
    /**
     * Holds the message of the first check that failed; an empty string means every check passed.
     */
    private String emptyStr;        //记录判空是否通过
    private StoreDataBean storeDataBean;
    /**
     * Set before the picker opens and read again after cropping, because requests 156 and 157
     * serve both pictures.
     */
    private boolean flag;           //true 标识头像 ，false 标识背景图

    /**
     * Rebuilt from the server's attachment lists in setEditPictures and passed to the certificate
     * screen as extras.
     */
    public ArrayList<PhotoModel> list1 = new ArrayList<>();           //经营者信息
    public ArrayList<PhotoModel> list2 = new ArrayList<>();           //经营执照
    private LinearLayout ll_certificate;
    private TextView tv_certificate;
    /**
     * Certificate code from the loaded store, forwarded unchanged as the "num" extra.
     */
    private String num;
    /**
     * Attach id returned by a successful logo upload; while it is empty, commit falls back to the
     * saved logo id.
     */
    private String attach_id_head;
    /**
     * Attach id returned by a successful banner upload; while it is empty, commit falls back to
     * the saved banner id.
     */
    private String attach_id_back;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_edit;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, "保存");
    }

    @Override
    public String getTitleCenter() {
        return "我的店铺";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        resShopInfo();
    }

    private void initView() {

        iv_shop_logo = (SimpleDraweeView) findViewById(R.id.iv_shop_logo);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        background_set = (TextView) findViewById(R.id.background_set);
        phone = (EditText) findViewById(R.id.phone);
        city = (TextView) findViewById(R.id.city);
        address = (EditText) findViewById(R.id.address);
        ll_certificate = (LinearLayout) findViewById(R.id.ll_certificate);
        tv_certificate = (TextView) findViewById(R.id.tv_certificate);
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        shop_back_pic = (RelativeLayout) findViewById(R.id.shop_back_pic);

        rl_head.setOnClickListener(this);
        shop_back_pic.setOnClickListener(this);
        ll_certificate.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this call has to follow it; the row stays
        // off until initData because its click handler reads storeDataBean.
        ll_certificate.setClickable(false);
    }

    //获取我的店铺信息
    private void resShopInfo() {
        // The dialog is hidden on success, on a server error and on a network failure, so it
        // cannot be left showing.
        showDialog(smallDialog);
        String[] url = new String[]{"MallStore", "edit"};
        OKhttpUtils.getInstance().doGet(this, url, null, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (JsonUtil.getInstance().isSuccess(response)) {
                    BaseResponse baseResponse = JsonUtil.getInstance().getDataObject(response, StoreDataBean.class);
                    // storeDataBean has to be set before initData runs, because initData reads
                    // every field from it.
                    storeDataBean = (StoreDataBean) baseResponse.getData();
                    initData();
                } else {
                    ToastUtil.showToastWithImg(ActivityShopEdit.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                }
                hideDialog(smallDialog);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToastWithImg(ActivityShopEdit.this, "网络走丢了", 30);
                hideDialog(smallDialog);
            }
        });
    }

    //处理基础数据
    private void initData() {

        //基础信息
        FrescoUtils.getInstance().setImageUri(iv_shop_logo, storeDataBean.getLogo_url(), R.drawable.default_galvevia);
        tv_shop_name.setText(storeDataBean.getStore_name());
        // The label only shows whether a banner exists; the banner image itself is not shown here.
        if (!NullUtil.isStringEmpty(storeDataBean.getBanner_url())) {
            background_set.setText("已设置");
        } else {
            background_set.setText("请设置");
        }

        phone.setText(storeDataBean.getTel() + "");
        // Puts the cursor after the loaded number so the user can keep typing at the end.
        phone.setSelection(phone.length());
        // Joins the three saved region names with single spaces, e.g. province "A", city "B", area
        // "C" gives "A B C".
        String city_str = storeDataBean.getProvince_name() + " " + storeDataBean.getCity_name() + " " + storeDataBean.getArea_name();
        city.setText(city_str);
        address.setText(storeDataBean.getAddress());
        num = storeDataBean.getCertificate_code();
        // The certificate row becomes usable only now that storeDataBean and num are filled.
        ll_certificate.setClickable(true);
        setEditPictures(storeDataBean);

        //经营执照与店铺认证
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

    /**
     * Turns the server attachment lists into PhotoModel lists that the certificate screen can take
     * as extras.
     */
    private void setEditPictures(StoreDataBean dataBean) {
        //经营者信息
        List<AttachInfoBean> reg_attach_ids_format = dataBean.getReg_attach_ids_format();
        // A null or empty server list leaves the current list as it is, so earlier contents stay
        // rather than being cleared.
        if (!NullUtil.isListEmpty(reg_attach_ids_format)) {
            if (list1 == null) {
                list1 = new ArrayList<>();
            } else {
                list1.clear();
            }
            for (AttachInfoBean infoBean : reg_attach_ids_format) {
                PhotoModel photoModel = new PhotoModel();
                photoModel.setPath(infoBean.getAttach_url());
                photoModel.setAttach_id(infoBean.getAttach_id() + "");
                // Progress is set to 100 and each entry keeps its server attach id.
                photoModel.setProgress(100);
                list1.add(photoModel);
            }
        }

        //经营证照
        List<AttachInfoBean> certificate_plus_format = dataBean.getCertificate_plus_format();
        if (!NullUtil.isListEmpty(certificate_plus_format)) {
            if (certificate_plus_format == null) {
                list2 = new ArrayList<>();
            } else {
                list2.clear();
            }
            for (AttachInfoBean infoBean : certificate_plus_format) {
                PhotoModel photoModel = new PhotoModel();
                photoModel.setPath(infoBean.getAttach_url());
                photoModel.setAttach_id(infoBean.getAttach_id() + "");
                photoModel.setProgress(100);
                list2.add(photoModel);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head:
                //头像最多1张图
                flag = true;
                // The logo and the banner share request code 156, so flag set just above is the
                // only record of which picture is being replaced.
                UnitSociax.selectSinglePic(this, false, 156);
                break;

            case R.id.shop_back_pic:
                //背景图最多1张图
                flag = false;
                UnitSociax.selectSinglePic(this, false, 156);
                break;

            case R.id.ll_certificate:
                Intent it = new Intent(ActivityShopEdit.this, ActivityStoreCertificateApply.class);
                it.putExtra("type", type);    //type 2 填写新提交，3已通过重新提交，4未通过重新提交
                // In state 0 no lists are sent, so the certificate screen gets only type, num and,
                // when present, the licence URL.
                if (storeDataBean.getCertificate_show_state() != 0) {
                    it.putExtra("list1", list1);     //经营者信息
                    it.putExtra("list2", list2);     //执照
                }
                it.putExtra("num", num);
                if (!NullUtil.isStringEmpty(storeDataBean.getLicence_url())) {    //许可证
                    it.putExtra("licence_url", storeDataBean.getLicence_url());
                }
                // The result comes back as request 619 and can only change the label.
                startActivityForResult(it, 619);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //单选图片返回
                case 156:
                    if (data != null) {
                        // Only the first path is used, since both pickers allow a single picture.
                        List<String> picDatas = data.getStringArrayListExtra("select_result");
                        if (!NullUtil.isListEmpty(picDatas)) {
                            String selectPic = picDatas.get(0);
                            Uri uri;
                            // From Android N on, a file URI cannot be handed to other apps, so the
                            // path is wrapped by the app's FileProvider under the package name
                            // plus ".fileprovider"; older versions try ToolUtil.pathToUri first
                            // and fall back to a plain file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(ActivityShopEdit.this, getPackageName() + ".fileprovider", new File(selectPic));
                            } else {
                                if (ToolUtil.pathToUri(ActivityShopEdit.this, selectPic) == null) {
                                    uri = Uri.fromFile(new File(selectPic));
                                } else {
                                    uri = ToolUtil.pathToUri(ActivityShopEdit.this, selectPic);
                                }
                            }
                            // The logo is cropped with arguments 1, 1 and the banner with 750,
                            // 300, so each picture gets its own shape.
                            if (flag) {
                                cropRawPhoto(uri, 1, 1, "small");
                            } else {
                                cropRawPhoto(uri, 750, 300, "small");
                            }
                        }
                    }
                    break;
                // 正常裁剪返回
                case 157:
                    if (data != null) {
                        // flag still holds the choice made in onClick, which picks the logo or the
                        // banner upload.
                        if (flag) {
                            loadFaceThread();
                        } else {
                            loadBackThread();
                        }
                    } else {
                        Log.d("Sociax", "data is null  .... ");
                    }
                    break;
                //选择更多地址
                case 601:
                    // The first two ids are read without a length check, so the selector is
                    // expected to return at least two levels.
                    String[] abbrIds = data.getStringArrayExtra("extra_abbr_ids");
                    String[] abbrNames = data.getStringArrayExtra("extra_abbr_names");
                    area_id_0 = abbrIds[0];
                    area_id_1 = abbrIds[1];
                    // The third id is taken only when the selector returned three levels;
                    // otherwise "0" is kept so commit() sends no district rather than the saved one.
                    area_id_2 = abbrIds.length == 3 ? abbrIds[2] : "0";
                    // Skips empty names and adds a space after each, e.g. names "A", "B", "" give
                    // "A B ".
                    StringBuilder sb = new StringBuilder();
                    if (abbrNames != null) {
                        for (String s : abbrNames) {
                            if (!TextUtils.isEmpty(s)) {
                                sb.append(s).append(" ");
                            }
                        }
                    }
                    area_name = sb.toString();
                    // area_id_2 is set above on every pick, so the shown location always changes.
                    if (area_id_2 != null) {
                        this.city.setText(area_name);
                    }
                    break;

                case 619:
                    // A changed certificate shows the same grey "审核中" label that initData uses for
                    // state 10.
                    if (data.getBooleanExtra("is_change", false)) {
                        tv_certificate.setText("审核中");
                        tv_certificate.setTextColor(getResources().getColor(R.color.text_999));
                    }
                    break;
            }
        }
    }

    //修改或者新增头像
    private void loadFaceThread() {
        showDialog(smallDialog);
        Map<String, File> fileParams = new HashMap<>();
        // Uploads the file at img_path with type "logo" to the same upload endpoint the banner
        // uses.
        final File file = new File(img_path);
        fileParams.put("file", file);
        Map<String, String> params = new HashMap<>();
        params.put("type", "logo");
        String[] url = new String[]{"MallStore", "upload"};
        OKhttpUtils.getInstance().upload(this, url, params, fileParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);

                try {
                    if (JsonUtil.getInstance().isSuccess(response)) {
                        // A successful reply must carry "data" with "attach_id" and
                        // "attach_middle"; if either is missing, the JSON exception reaches the
                        // catch below.
                        JSONObject jsonObject = response.getJSONObject("data");
                        attach_id_head = jsonObject.getString("attach_id");
                        String avator = jsonObject.getString("attach_middle");
                        // Shows the new logo right away from the returned URL, although the store
                        // is only updated when the user saves.
                        FrescoUtils.getInstance().setImageUri(iv_shop_logo, avator, R.drawable.default_galvevia);
                    } else {
                        String message = JsonUtil.getInstance().getMsgFromResponse(response, "");
                        ToastUtil.showToastWithImg(ActivityShopEdit.this, message, 30);
                    }
                } catch (Exception e) {
                    // A malformed reply leaves attach_id_head as it was and shows a generic upload
                    // error.
                    e.printStackTrace();
                    ToastUtil.showToastWithImg(ActivityShopEdit.this, "上传失败", 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A network failure only hides the dialog and shows no message, so attach_id_head
                // keeps its earlier value.
                hideDialog(smallDialog);
            }
        });
    }

    //修改或者新增背景图
    private void loadBackThread() {
        showDialog(smallDialog);
        Map<String, File> fileParams = new HashMap<>();
        final File file = new File(img_path);
        fileParams.put("file", file);
        Map<String, String> params = new HashMap<>();
        // Same upload as the logo with type "banner"; only the attach id is kept and no preview is
        // shown.
        params.put("type", "banner");
        String[] url = new String[]{"MallStore", "upload"};
        OKhttpUtils.getInstance().upload(this, url, params, fileParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);

                try {
                    if (JsonUtil.getInstance().isSuccess(response)) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        attach_id_back = jsonObject.getString("attach_id");

                        // The label is darkened to show that a new banner is waiting to be saved.
                        background_set.setText("已设置");
                        background_set.setTextColor(ContextCompat.getColor(ActivityShopEdit.this, R.color.text_333));
                    } else {
                        String message = JsonUtil.getInstance().getMsgFromResponse(response, "");
                        ToastUtil.showToastWithImg(ActivityShopEdit.this, message, 30);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToastWithImg(ActivityShopEdit.this, "更换背景失败", 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideDialog(smallDialog);
            }
        });
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on save before the store has loaded are ignored, because the checks and
                // commit read storeDataBean.
                if (storeDataBean == null) {
                    return;
                }
                if (checkEmpty()) {
                    commit();
                } else {
                    Toast.makeText(ActivityShopEdit.this, emptyStr, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    //判空
    private boolean checkEmpty() {
        // The checks run in a fixed order and the first failure sets the only message shown: logo,
        // banner, phone, location, then address.
        emptyStr = "";
        if (NullUtil.isStringEmpty(storeDataBean.getLogo_url()) && NullUtil.isStringEmpty(attach_id_head)) {
            emptyStr = "您还没有上传店铺头像";
        } else if (NullUtil.isStringEmpty(storeDataBean.getBanner_url()) && NullUtil.isStringEmpty(attach_id_back)) {
            emptyStr = "您还没有上传店铺背景图";
        } else if (NullUtil.isStringEmpty(phone.getText().toString().trim())) {
            emptyStr = "您还没有输入联系电话";
        } else if (storeDataBean.getProvince() == 0 && NullUtil.isStringEmpty(area_name)) {
            emptyStr = "您还没有选择所在地";
        } else if (NullUtil.isStringEmpty(address.getText().toString().trim())) {
            emptyStr = "您还没有输入详细地址";
        }
        // Returns true only when no check wrote a message.
        return NullUtil.isStringEmpty(emptyStr);
    }

    //提交
    private void commit() {

        //头像
        if (NullUtil.isStringEmpty(attach_id_head)) {
            // With no new upload the saved logo id is sent again, e.g. saved logo 12 gives "12"
            // and then 12; a new upload's id such as "345" is sent instead.
            attach_id_head = storeDataBean.getLogo() + "";
        }
        int logo = NullUtil.isStringEmpty(attach_id_head) ? 0 : Integer.parseInt(attach_id_head);

        //背景图
        if (NullUtil.isStringEmpty(attach_id_back)) {
            attach_id_back = storeDataBean.getBanner() + "";
        }
        int background = NullUtil.isStringEmpty(attach_id_back) ? 0 : Integer.parseInt(attach_id_back);

        // Each region level uses the picked id when one exists and otherwise the saved value, so
        // editing only the phone resends the stored province, city and area.
        int province = NullUtil.isStringEmpty(area_id_0) ? storeDataBean.getProvince() : Integer.parseInt(area_id_0);
        int city = NullUtil.isStringEmpty(area_id_1) ? storeDataBean.getCity() : Integer.parseInt(area_id_1);
        int district = NullUtil.isStringEmpty(area_id_2) ? storeDataBean.getArea() : Integer.parseInt(area_id_2);

        showDialog(smallDialog);
        Map<String, String> params = new HashMap<>();
        // Posts to the same MallStore edit endpoint as the load, with "action" set to "ok" and
        // every field sent whether or not it changed.
        params.put("action", "ok");
        params.put("logo", logo + "");
        params.put("banner", background + "");
        params.put("tel", phone.getText().toString().trim());
        params.put("province", province + "");
        params.put("city", city + "");
        params.put("area", district + "");
        params.put("address", address.getText().toString().trim());

        String[] url = new String[]{"MallStore", "edit"};
        OKhttpUtils.getInstance().doPost(ActivityShopEdit.this, url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                String message = JsonUtil.getInstance().getMsgFromResponse(response, "");
                // Only a successful reply closes the screen; a server error shows its message and
                // keeps the form open for another try.
                if (JsonUtil.getInstance().isSuccess(response)) {
                    ToastUtil.showToastWithImg(ActivityShopEdit.this, message, 10);
                    finish();
                } else {
                    ToastUtil.showToastWithImg(ActivityShopEdit.this, message, 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideDialog(smallDialog);
                // A network failure keeps the screen open with the form unchanged, so the user can
                // save again.
                Toast.makeText(ActivityShopEdit.this, "网络走丢了", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
