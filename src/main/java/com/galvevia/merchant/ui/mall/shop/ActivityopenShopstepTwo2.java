/*
 * Runs the second step of a shop-opening application. It binds the form, lets the user choose a
 * store type, a region and certificate data, checks the inputs, and posts them to the MallStore
 * reg endpoint. Every click goes through onClick. The region picker callback and onActivityResult
 * (request 619 for certificate data, 601 for region id and name arrays) fill shared fields that
 * checkEmpty and commitInfo read later. store_type starts at 2, which makes certificate data
 * mandatory. A static flag on the step-one screen, set after a type-1 success, also closes this
 * screen whenever it resumes.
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
import com.galvevia.merchant.entity.EventBeanType;
import com.galvevia.merchant.entity.PhotoModel;
import com.galvevia.merchant.js.WebViewActivity;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.ArrayList;
import java.util.HashMap;

import me.nereo.multi_image_selector.util.NullUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Uses smallDialog, showDialog and hideDialog, which are not declared here and so come from the
 * base activity, along with the title bar and layout hooks overridden at the bottom.
 */
public class ActivityopenShopstepTwo2 extends ThinksnsAbscractActivity implements View.OnClickListener{

    private Button btn_commit;
    private RelativeLayout rl_address_area;
    private LinearLayout ll_certificate;
    private TextView tv_certificate;

    private TextView city;             //市

    private EditText tv_shop_name;     //店铺名称

    private EditText phone;
    private EditText address;
    private CheckBox choose;
    private TextView agreement;
    private TextView tv_call_galvevia;
    private LinearLayout ll_qiye,ll_geren,ll_tips;

    private TextView tv_qiye,tv_geren;
    private View v_qiye,v_geren;

    /**
     * Set only by the certificate screen's result. strId1 goes out as reg_attach_ids, strId2 as
     * certificate_plus and num as certificate_code; all stay null until that screen returns
     * RESULT_OK.
     */
    private String strId1;
    private String strId2;
    private String num;


    //输入信息
    private String shop_name_str;
    /**
     * These trimmed inputs are refreshed by checkEmpty on each commit tap, so commitInfo sends
     * whatever was captured by the check that ran just before it.
     */
    private String phone_str;
    private String address_str;
    private TextView tv_look;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * findViewById finds nothing until the content view is set, so this runs after super.onCreate;
     * every view wired here sends its clicks to onClick.
     */
    private void initView(){
        btn_commit = (Button) findViewById(R.id.btn_commit);
        rl_address_area = (RelativeLayout) findViewById(R.id.rl_address_area);
        ll_certificate= (LinearLayout) findViewById(R.id.ll_certificate);
        tv_certificate= (TextView) findViewById(R.id.tv_certificate);
        city = (TextView) findViewById(R.id.city);
        tv_shop_name = (EditText) findViewById(R.id.tv_shop_name);
        phone = (EditText) findViewById(R.id.phone);
        address= (EditText) findViewById(R.id.address);

        choose= (CheckBox) findViewById(R.id.choose);
        agreement= (TextView) findViewById(R.id.agreement);
        tv_call_galvevia= (TextView) findViewById(R.id.tv_call_galvevia);

        ll_qiye= (LinearLayout) findViewById(R.id.ll_qiye);
        ll_geren= (LinearLayout) findViewById(R.id.ll_geren);
        tv_qiye= (TextView) findViewById(R.id.tv_qiye);
        tv_geren= (TextView) findViewById(R.id.tv_geren);
        v_qiye=findViewById(R.id.v_qiye);
        v_geren=findViewById(R.id.v_geren);

        ll_tips= (LinearLayout) findViewById(R.id.ll_tips);
        tv_look=(TextView) findViewById(R.id.tv_look);

        btn_commit.setOnClickListener(this);
        rl_address_area.setOnClickListener(this);
        ll_certificate.setOnClickListener(this);
        agreement.setOnClickListener(this);
        tv_call_galvevia.setOnClickListener(this);
        ll_qiye.setOnClickListener(this);
        ll_geren.setOnClickListener(this);
        tv_look.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static and is set true after a type-1 registration succeeds, so returning to
        // this screen after that ends it at once.
        if(ActivityopenShopstepOne.close_lock){   //关闭上一个界面，此界面自动关闭
            finish();
        }
    }

    /**
     * 提交数据
     */
    private void commitInfo() {
        // Region codes are ints turned into strings, e.g. cityCode 310100 goes out as "310100",
        // and an unset code as "0". For store_type 1 the certificate fields may still be null,
        // because checkEmpty only requires them for type 2.
        showDialog(smallDialog);
        HashMap<String, String> maps = new HashMap<>();
        maps.put("setup", "2");
        maps.put("type", "logo");
        maps.put("store_name", shop_name_str);
        maps.put("tel",phone_str);
        maps.put("province",provinceCode+"");
        maps.put("city",cityCode+"");
        maps.put("area",areaCode+"");
        maps.put("address",address_str);
        maps.put("reg_attach_ids",strId1);
        maps.put("certificate_plus",strId2);
        maps.put("certificate_code",num);
        maps.put("store_type",store_type+"");
        // The path array names the MallStore module and its reg action; each callback below hides
        // the dialog before doing anything else.
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallStore", "reg"}, maps, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject response) {
                hideDialog(smallDialog);
                // Success is decided by JsonUtil from the response body, not by the HTTP code; the
                // server message is shown in both cases, with a different image code for each.
                if (JsonUtil.getInstance().isSuccess(response)) {
                    ToastUtil.showToastWithImg(ActivityopenShopstepTwo2.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 10);
                    // Type 1 ends the flow: it sets the static flag read in onResume, posts
                    // EventBeanType(2) on the default EventBus and finishes. Type 2 opens the
                    // prompt screen with commit=true and leaves this screen on the back stack.
                    if (store_type == 1) {
                        ActivityopenShopstepOne.close_lock = true;
                        EventBus.getDefault().post(new EventBeanType(2));
                        finish();
                    } else {
                        Intent freeze = new Intent(ActivityopenShopstepTwo2.this, ActivityPrompt.class);
                        freeze.putExtra("commit", true);
                        startActivity(freeze);
                    }
                } else {
                    ToastUtil.showToastWithImg(ActivityopenShopstepTwo2.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideDialog(smallDialog);
                ToastUtil.showToastWithImg(ActivityopenShopstepTwo2.this, "网络错误", 30);
            }
        });
        showDialog(smallDialog);
    }


    @Override
    public void onClick(View v) {
        // Each view registered in initView lands here and is told apart by its id; ids not listed
        // are ignored.
        switch (v.getId()){
            // Opens agreement text in the in-app web view, with the title and url passed as intent
            // extras.
            case R.id.tv_look:
                Intent look = new Intent(ActivityopenShopstepTwo2.this, WebViewActivity.class);
                look.putExtra("title", "示例商城商户入驻协议");
                look.putExtra("url", "https://merchant-portal.example/index.php?app=wap&mod=RuleCenter&act=detail&id=147");
                startActivity(look);
                break;
            case R.id.agreement:
                Intent freeze = new Intent(ActivityopenShopstepTwo2.this, WebViewActivity.class);
                freeze.putExtra("title", "示例商城商户入驻协议");
                freeze.putExtra("url", "http://merchant-portal.example/index.php?app=wap&mod=RuleCenter&act=detail&id=14");
                startActivity(freeze);
                break;
            // Licensed choice (type 2): shows the certificate row, hides the tips and highlights
            // this tab. Only the state is flipped, so certificate data already entered is kept and
            // is sent whichever type is chosen.
            case R.id.ll_qiye:
                //已申请执照
                store_type = 2;
                ll_tips.setVisibility(View.GONE);
                ll_certificate.setVisibility(View.VISIBLE);
                tv_qiye.setTextColor(getResources().getColor(R.color.color_of_cursor));
                v_qiye.setVisibility(View.VISIBLE);
                tv_geren.setTextColor(getResources().getColor(R.color.text_666));
                v_geren.setVisibility(View.GONE);
                break;
            // Unlicensed choice (type 1): the mirror of the case above, which also removes the
            // certificate check from checkEmpty.
            case R.id.ll_geren:
                //未申请执照
                store_type = 1;
                ll_tips.setVisibility(View.VISIBLE);
                ll_certificate.setVisibility(View.GONE);
                tv_geren.setTextColor(getResources().getColor(R.color.color_of_cursor));
                v_geren.setVisibility(View.VISIBLE);
                tv_qiye.setTextColor(getResources().getColor(R.color.text_666));
                v_qiye.setVisibility(View.GONE);
                break;
            // Passes the current photo lists and num so the certificate screen can show earlier
            // entries; its result returns to onActivityResult with request code 619.
            case R.id.ll_certificate:
                //入驻申请
                Intent intent = new Intent(this, ActivityStoreCertificateApply.class);
                intent.putExtra("list1", list1);
                intent.putExtra("list2", list2);
                intent.putExtra("type", 1);
                intent.putExtra("num", num);
                startActivityForResult(intent, 619);
                break;
            case R.id.btn_commit:
                //提交入驻
                if(checkEmpty()) {
                    commitInfo();
                } else {
                    ToastUtil.showToastWithImg(this,toastStr,20);
                }
                break;
            case R.id.rl_address_area:
                //选择地址
                UnitSociax.hideSoftKeyboard(ActivityopenShopstepTwo2.this);
                UnitSociax.getCityAdress(ActivityopenShopstepTwo2.this, new UnitSociax.OnInitGetCityListener() {
                    @Override
                    public void choiceCity(final String one, final String two, final String three, int oneID, int twoID, int threeID) {
                        area_id_0 = oneID + "";
                        area_id_1 = twoID + "";
                        area_id_2 = threeID + "";
                        area_title_0 = one;
                        area_title_1 = two;
                        area_title_2 = three;
                        area_name = area_title_0 + area_title_1 + area_title_2;
                        if (!NullUtil.isStringEmpty(area_id_0))
                            provinceCode = Integer.parseInt(area_id_0);
                        if (!NullUtil.isStringEmpty(area_id_1))
                            cityCode = Integer.parseInt(area_id_1);
                        if (!NullUtil.isStringEmpty(area_id_2))
                            areaCode = Integer.parseInt(area_id_2);
                        if (area_id_2 != null)
                            city.setText(area_name);
                    }
                });
                break;

            case R.id.tv_call_galvevia:
                //联系客服，拨打电话
                callGalvevia();
                break;
        }
    }

    /**
     * Places the call only when CALL_PHONE is already granted. If a rationale should be shown, a
     * toast appears and the app's system settings page opens instead of a prompt; otherwise the
     * permission dialog is requested. In both of these branches no call is placed by this method.
     */
    public void callGalvevia() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CALL_PHONE)) {
                Toast.makeText(this, "请进行拨打电话授权！", Toast.LENGTH_LONG).show();
                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(localIntent);
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
        }
    }

    /**
     * Photo lists last returned by the certificate screen. They start empty and are sent back to
     * that screen when it is reopened.
     */
    public ArrayList<PhotoModel> list1 = new ArrayList<>();
    private ArrayList<PhotoModel> list2 = new ArrayList<>();
    /**
     * 2 means licensed, the default, and needs certificate data; 1 means unlicensed. It is read by
     * checkEmpty, commitInfo and the success branch.
     */
    private int store_type = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled screen leaves every field as it was.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 619:
                        // A returned list replaces the held one only when it is non-empty, so an
                        // absent or empty list keeps the earlier photos. num, strId1 and strId2
                        // are always overwritten, and become null if their extra is missing, yet
                        // the label still reads as filled.
                        if (!NullUtil.isListEmpty((ArrayList<PhotoModel>) data.getSerializableExtra("list1"))) {
                            list1.clear();
                            list1 = (ArrayList<PhotoModel>) data.getSerializableExtra("list1");
                        }
                        if (!NullUtil.isListEmpty((ArrayList<PhotoModel>) data.getSerializableExtra("list2"))) {
                            list2.clear();
                            list2 = (ArrayList<PhotoModel>) data.getSerializableExtra("list2");
                        }
                        num = data.getStringExtra("num");
                        strId1 = data.getStringExtra("str1");
                        strId2 = data.getStringExtra("str2");
                        tv_certificate.setText("已填写");
                        break;
                    case 601:
                        // Reads parallel id and name arrays. The display name adds each non-empty
                        // name followed by a space, e.g. names {"A","B","C"} give "A B C ". With
                        // only two names, area_title_2 keeps any earlier value while areaCode
                        // drops to 0.
                        String[] ids = data.getStringArrayExtra("extra_abbr_ids");
                        String[] names = data.getStringArrayExtra("extra_abbr_names");
                        Log.e("abb", ids.toString());
                        Log.e("abb", names.toString());

                        // The ids array is read as having at least two entries. The third entry
                        // (district) is optional, and when it is absent area_id_2 is cleared.
                        area_id_0 = ids[0];
                        area_id_1 = ids[1];
                        area_id_2 = ids.length == 3 ? ids[2] : "";
                        area_title_0 = names[0];
                        area_title_1 = names[1];
                        if (names.length == 3)
                            area_title_2 = names[2];

                        StringBuilder result = new StringBuilder();
                        if (names != null && names.length > 0) {
                            for (String name : names) {
                                if (!TextUtils.isEmpty(name)) {
                                    result.append(name);
                                    result.append(" ");
                                }
                            }
                        }
                        area_name = result.toString();
                        if (!NullUtil.isStringEmpty(area_id_0))
                            provinceCode = Integer.parseInt(area_id_0);
                        if (!NullUtil.isStringEmpty(area_id_1))
                            cityCode = Integer.parseInt(area_id_1);
                        areaCode = NullUtil.isStringEmpty(area_id_2) ? 0 : Integer.parseInt(area_id_2);
                        // area_id_2 is never null after this callback, so the label is always updated.
                        if (area_id_2 != null)
                            city.setText(area_name);
                        break;
                }
                break;
        }
    }


    /**
     * Region state shared by the picker callback, the 601 result and checkEmpty. A non-empty
     * area_name is what marks a region as chosen, and the int codes stay 0 until something sets
     * them.
     */
    private String area_id_0;
    private String area_id_1;
    private String area_id_2;
    private String area_title_0;
    private String area_title_1;
    private String area_title_2;
    private String area_name;
    private int provinceCode;
    private int cityCode;
    private int areaCode;
    /**
     * Holds the message for the first failed check in checkEmpty; the commit click shows it.
     */
    private String toastStr;

    /**
     * 判断内容非空
     */
    private boolean checkEmpty(){
        // The checks run in a fixed order and stop at the first failure: name, phone, region,
        // address, then certificate (type 2 only, needing num and strId1 but not strId2), then the
        // agreement box. Trimming happens first, so input made only of whitespace counts as empty.
        shop_name_str=tv_shop_name.getText().toString().trim();
        phone_str=phone.getText().toString().trim();
        address_str=address.getText().toString().trim();

        if(NullUtil.isStringEmpty(shop_name_str)){
            toastStr="请输入店铺名称";
            return false;
        }
        if(NullUtil.isStringEmpty(phone_str)){
            toastStr="请输入联系电话";
            return false;
        }
        if(NullUtil.isStringEmpty(area_name)){
            toastStr="请选择所在区域";
            return false;
        }
        if(NullUtil.isStringEmpty(address_str)){
            toastStr="请输入详细地址";
            return false;
        }
        if(store_type == 2) {
            if (NullUtil.isStringEmpty(num) || NullUtil.isStringEmpty(strId1)) {
                toastStr="请填写证照信息";
                return false;
            }
        }
        if(!choose.isChecked()){
            toastStr="请勾选服务协议";
            return false;
        }

        return true;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        // Back icon on the left and customer-service icon on the right; the right icon's click
        // comes from getRightListener.
        return new LeftAndRightTitle(this, R.drawable.img_back, R.mipmap.ic_kefu);
    }

    @Override
    public String getTitleCenter() {
        return "开店申请";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_two2;
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a one-to-one chat through UnitSociax with a fixed account id.
                UnitSociax.chatToIMC2C(ActivityopenShopstepTwo2.this, 4052593);
            }
        };
    }
}
