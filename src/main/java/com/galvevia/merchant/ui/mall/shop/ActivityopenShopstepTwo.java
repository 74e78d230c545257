/*
 * Collects a store application (name, phone, region, address, certificate data and an agreement
 * checkbox) and submits it as step two of the MallStore/reg request. Region and certificate data
 * come back through onActivityResult from two child screens under request codes 601 and 619. They
 * are stored in fields that checkEmpty and commitInfo later read. checkEmpty re-reads the text
 * fields, checks them in a fixed order and records the first missing item in toastStr. commitInfo
 * posts only after that check passes and, on success, opens ActivityPrompt with commit=true. The
 * screen finishes on resume while ActivityopenShopstepOne.close_lock is set.
 */
package com.galvevia.merchant.ui.mall.shop;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.AttachInfoBean;
import com.galvevia.merchant.js.WebViewActivity;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.location.ActivityEditLocationInfo;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.ArrayList;
import java.util.HashMap;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * <p>Title:店铺信息页</p>
 */

public class ActivityopenShopstepTwo extends ThinksnsAbscractActivity implements View.OnClickListener {

    private LinearLayout ll_certificate;
    private TextView tv_certificate, tv_call_galvevia;
    private TextView city, agreement;
    private EditText tv_shop_name, phone, address;   //名字，联系电话，详细地址
    private CheckBox choose;  //勾选框
    private Button btn_commit;   //提交按钮
    private RelativeLayout rl_address_area;   //所在地区
    /**
     * Region codes parsed from the picked ids; they default to 0, areaCode is reset to 0 for a
     * two-level pick, and commitInfo sends them as strings.
     */
    private int areaCode, cityCode, provinceCode;
    /**
     * Space-joined region names with a trailing space, for example "A B C "; checkEmpty treats a
     * non-empty value as proof that a region was chosen.
     */
    private String area_name;
    private String area_id_0, area_id_1, area_id_2;
    private String area_title_0, area_title_1, area_title_2;
    /**
     * Certificate attachments passed to the certificate screen and replaced by the lists it
     * returns, but only when those lists are non-empty.
     */
    public ArrayList<AttachInfoBean> list1 = new ArrayList<AttachInfoBean>();
    private ArrayList<AttachInfoBean> list2 = new ArrayList<AttachInfoBean>();
    private String toastStr;
    private String shop_name_str, phone_str, address_str;
    /**
     * Returned by the certificate screen; checkEmpty requires num and strId1, but strId2 is sent
     * without any check.
     */
    private String num, strId1, strId2;
    /**
     * Identifies the CALL_PHONE request made in callGalvevia.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        btn_commit = findViewById(R.id.btn_commit);
        rl_address_area = findViewById(R.id.rl_address_area);
        ll_certificate = findViewById(R.id.ll_certificate);
        tv_certificate = findViewById(R.id.tv_certificate);
        city = findViewById(R.id.city);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        phone = findViewById(R.id.phone);
        address = findViewById(R.id.address);
        choose = findViewById(R.id.choose);
        agreement = findViewById(R.id.agreement);
        tv_call_galvevia = findViewById(R.id.tv_call_galvevia);
        btn_commit.setOnClickListener(this);
        rl_address_area.setOnClickListener(this);
        ll_certificate.setOnClickListener(this);
        agreement.setOnClickListener(this);
        tv_call_galvevia.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is read but not cleared here; ActivityopenShopstepOne clears it when it
        // resumes.
        if (ActivityopenShopstepOne.close_lock)
        finish();
    }

    //提交信息
    private void commitInfo() {
        // The progress dialog is shown before the post, and both callbacks hide it.
        showDialog(smallDialog);
        HashMap<String, String> map = new HashMap<>();
        map.put("setup", "2");
        map.put("type", "logo");
        map.put("store_name", shop_name_str);
        map.put("tel", phone_str);
        // The int codes become strings through concatenation with "", so a region with no district
        // level sends area "0".
        map.put("province", provinceCode + "");
        map.put("city", cityCode + "");
        map.put("area", areaCode + "");
        map.put("address", address_str);
        map.put("reg_attach_ids", strId1);
        map.put("certificate_plus", strId2);
        map.put("certificate_code", num);
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallStore", "reg"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int flag, JSONObject data) {
                hideDialog(smallDialog);
                if (JsonUtil.getInstance().isSuccess(data)) {
                    ToastUtil.showToastWithImg(ActivityopenShopstepTwo.this, JsonUtil.getInstance().getMsgFromResponse(data, ""), 10);
                    // After a successful submit this screen opens the prompt with commit=true but
                    // does not finish itself.
                    Intent intent=new Intent(ActivityopenShopstepTwo.this, ActivityPrompt.class);
                    intent.putExtra("commit",true);
                    startActivity(intent);
                } else {
                    ToastUtil.showToastWithImg(ActivityopenShopstepTwo.this, JsonUtil.getInstance().getMsgFromResponse(data, ""), 30);
                }
            }
            @Override
            public void onFailure(int errno, String errmsg) {
                hideDialog(smallDialog);
                ToastUtil.showToastWithImg(ActivityopenShopstepTwo.this, "网络错误", 30);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:   //提交
                // checkEmpty also refreshes the trimmed shop_name_str, phone_str and address_str
                // values that commitInfo sends, so it must run first.
                if (checkEmpty()) {
                    commitInfo();
                } else {
                    ToastUtil.showToastWithImg(this, toastStr, 20);
                }
                break;
            case R.id.rl_address_area:   //所在地区
                Intent intent = new Intent(this, ActivityEditLocationInfo.class);
                // The region picker's result returns under 601 in onActivityResult.
                startActivityForResult(intent, 601);
                break;
            case R.id.ll_certificate:   //填写证照信息
                Intent intent1 = new Intent(this, ActivityStoreCertificateApply.class);
                intent1.putExtra("list1", list1);
                intent1.putExtra("list2", list2);
                // The certificate screen gets the current lists, type 1 and num; its result
                // returns under 619.
                intent1.putExtra("type", 1);
                intent1.putExtra("num", num);
                startActivityForResult(intent1, 619);
                break;
            case R.id.agreement: //服务协议
                Intent intent2=new Intent(this, WebViewActivity.class);
                intent2.putExtra("title","星河商城商户入驻协议");
                intent2.putExtra("url","http://shop.example/index.php?app=wap&mod=RuleCenter&act=detail&id=14");
                startActivity(intent2);
                break;
            case R.id.tv_call_galvevia: //客服电话
                callGalvevia();
                break;
        }
    }
    public void callGalvevia() {
         // When CALL_PHONE is already granted this places the call directly; otherwise it opens
         // the app's settings page when a rationale is due, or asks for the permission.
         if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            // 需要解释时引导用户到设置页手动授权
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CALL_PHONE)) {

                Toast.makeText(this, "请进行拨打电话授权！", Toast.LENGTH_LONG).show();

                // The package: Uri built from getPackageName() makes the settings screen open this
                // app's details page.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                Uri uri = Uri.fromParts("package", getPackageName(), null);

                intent.setData(uri);

                startActivity(intent);

            } else {
                // 直接请求权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);

            }
        } else {
             // ACTION_CALL places the call at once and needs CALL_PHONE, which is why the
             // permission is checked above.
             startActivity(new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:4000000000")));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the earlier region and certificate values stay.
        if (resultCode == RESULT_OK) {
            if (requestCode == 601) {
                String[] abbrIds = data.getStringArrayExtra("extra_abbr_ids");
                String[] abbrNames = data.getStringArrayExtra("extra_abbr_names");
                Log.e("abb", abbrIds.toString());
                Log.e("abb", abbrNames.toString());
                // At least two ids are expected, and the third is read only when there are exactly
                // three; for example, two ids leave area_id_2 null, and areaCode then becomes 0.
                area_id_0 = abbrIds[0];
                area_id_1 = abbrIds[1];
                if (abbrIds.length == 3) {
                    area_id_2 = abbrIds[2];
                } else {
                    area_id_2 = null;
                }
                area_title_0 = abbrNames[0];
                area_title_1 = abbrNames[1];
                if (abbrNames.length == 3) {
                    area_title_2 = abbrNames[2];
                } else {
                    area_title_2 = null;
                }
                StringBuilder sb = new StringBuilder();
                if (abbrNames != null) {
                    // Empty names are skipped, so {"A", "", "C"} gives "A C ".
                    for (String an : abbrNames) {
                        if (!TextUtils.isEmpty(an)) {
                            sb.append(an).append(" ");
                        }
                    }
                }
                area_name = sb.toString();

                if (!NullUtil.isStringEmpty(area_id_0)) {
                    // Integer.parseInt throws NumberFormatException unless each non-empty id is a
                    // decimal integer.
                    provinceCode = Integer.parseInt(area_id_0);
                }
                if (!NullUtil.isStringEmpty(area_id_1)) {
                    cityCode = Integer.parseInt(area_id_1);
                }
                if (!NullUtil.isStringEmpty(area_id_2)) {
                    areaCode = Integer.parseInt(area_id_2);
                } else {
                    areaCode = 0;
                }
                // The label always shows the levels just picked, so a two-level pick does not
                // leave an earlier district on screen.
                city.setText(area_name);
            } else if (requestCode == 619) {    //证照信息返回
                // A returned list replaces the stored one only when it is non-empty; an empty or
                // missing list keeps the earlier selection.
                if (!NullUtil.isListEmpty((ArrayList<AttachInfoBean>) data.getSerializableExtra("list1"))) {
                    list1.clear();
                    list1 = (ArrayList<AttachInfoBean>) data.getSerializableExtra("list1");
                }
                if (!NullUtil.isListEmpty((ArrayList<AttachInfoBean>) data.getSerializableExtra("list2"))) {
                    list2.clear();
                    list2 = (ArrayList<AttachInfoBean>) data.getSerializableExtra("list2");
                }
                // These three values are overwritten every time, even when the returned extras are
                // null.
                num = data.getStringExtra("num");
                strId1 = data.getStringExtra("str1");
                strId2 = data.getStringExtra("str2");
                // The label is set to the filled-in text whatever the returned contents are.
                tv_certificate.setText("已填写");
            }
        }
    }

    /**
     * 检查是否为空
     */
    private boolean checkEmpty() {
        // Trimming makes input made only of spaces count as empty.
        shop_name_str = tv_shop_name.getText().toString().trim();
        phone_str = phone.getText().toString().trim();
        address_str = address.getText().toString().trim();

        // Checks run in order and the first failure wins: an empty name and an empty phone
        // together show only the name message.
        if (NullUtil.isStringEmpty(shop_name_str)) {
            toastStr = "请输入店铺名称";
            return false;
        }
        if (NullUtil.isStringEmpty(phone_str)) {
            toastStr = "请输入联系电话";
            return false;
        }
        if (NullUtil.isStringEmpty(area_name)) {
            toastStr = "请选择所在区域";
            return false;
        }
        if (NullUtil.isStringEmpty(address_str)) {
            toastStr = "请输入详细地址";
            return false;
        }
        if (NullUtil.isStringEmpty(num)|| NullUtil.isStringEmpty(strId1)) {
            toastStr = "请填写证照信息";
            return false;
        }
        // The agreement checkbox is checked last, so its message appears only once every field is
        // filled.
        if (!choose.isChecked()) {
            toastStr = "请勾选服务协议";
            return false;
        }
        return true;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        // The right-hand title text; its click behaviour comes from getRightListener.
        CustomTitle customTitle = new LeftAndRightTitle(this, R.drawable.img_back, "商城助手");
        return customTitle;
    }
    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right title button opens an IM chat with a fixed numeric target.
                UnitSociax.chatToIMC2C(ActivityopenShopstepTwo.this, 4052593);
            }
        };
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_two;
    }

    @Override
    public String getTitleCenter() {
        return "开店申请";
    }
}
