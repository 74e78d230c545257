/*
 * A form for creating or editing a delivery address. Edit mode starts when the launching intent
 * carries an "add_id" other than -1; the fields are then filled from the serialized Address sent
 * under "address". The region row opens ActivityEditLocationInfo with request code 601, and
 * onActivityResult copies the returned ids and names into the area_* fields. The save button
 * checks four inputs in order and then posts either Order/add_address or Order/update_address. The
 * screen finishes only when the server reports success.
 */
package com.galvevia.merchant.ui.discount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.Address;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.ui.location.ActivityEditLocationInfo;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddReceiptAddressActivity extends BaseActivity {

    /**
     * These view fields are package-visible rather than private so that
     * AddReceiptAddressActivity_ViewBinding, in the same package, can assign them. They must be
     * bound before onCreate calls initView.
     */
    ImageView ib_arrow;
    TextView tv_title;
    TextView tv_right;
    EditText et_name;
    EditText et_phone;
    LinearLayout layout_region;
    TextView tv_region;
    EditText et_receipt_address;

    //选择的区域信息
    private String area_id_0,area_id_1,area_id_2;
    /**
     * Each level has an id and a title. Level 2 is optional: when a two-level region is picked,
     * its id and title are null and both are left out of the request.
     */
    private String area_title_0,area_title_1,area_title_2;
    /**
     * Only written by onActivityResult. It holds the picked names joined with a trailing space
     * after each.
     */
    private String area_name;

    /**
     * -1 means a new address. In edit mode it is replaced with the id from the passed Address, and
     * that value picks both the title text and the save endpoint.
     */
    private int add_id = -1;
    /**
     * Null when adding. When present, its is_default value is sent back unchanged on save, so
     * editing does not change the default flag.
     */
    private Address addressInfo;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_add_receipt_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // A caller that passes an add_id other than -1 must also pass an Address under "address",
        // or the getters below are called on null.
        add_id = getIntent().getIntExtra("add_id",-1);
        if (add_id != -1){
            addressInfo = (Address) getIntent().getSerializableExtra("address");

            et_name.setText(addressInfo.getReal_name());
            et_phone.setText(addressInfo.getMobile());
            // The three titles are concatenated and all spaces are removed. For example, "A " + "B
            // " + "C" is shown as "ABC".
            String address = addressInfo.getArea_title_0()+addressInfo.getArea_title_1()+addressInfo.getArea_title_2();
            tv_region.setText(address.replace(" ",""));
            et_receipt_address.setText(addressInfo.getAddress());

            // Prepending "" turns each id into a String, because the request map holds only
            // strings.
            area_id_0 =  "" + addressInfo.getArea_id_0();
            area_id_1 =  "" + addressInfo.getArea_id_1();
            area_id_2 =  "" + addressInfo.getArea_id_2();

            area_title_0 = addressInfo.getArea_title_0();
            area_title_1 = addressInfo.getArea_title_1();
            area_title_2 = addressInfo.getArea_title_2();
            add_id = addressInfo.getAdd_id();
        }
        tv_title.setText(add_id == -1 ? "新增地址":"修改地址");
        tv_right.setText("保存");
        tv_right.setVisibility(View.VISIBLE);
    }

    private void initData() {

    }

    private void initListener() {
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        layout_region.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //选择地址
                Intent intentArea = new Intent(AddReceiptAddressActivity.this, ActivityEditLocationInfo.class);
                startActivityForResult(intentArea, 601);
            }
        });
        tv_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //保存
                if (et_name.getText().toString().isEmpty()){
                    ToastUtil.showToastWithImg(AddReceiptAddressActivity.this,"请输入收货人姓名",20);
                }else if (et_phone.getText().toString().isEmpty()){
                    ToastUtil.showToastWithImg(AddReceiptAddressActivity.this,"请输入收货人手机号",20);
                }else if (tv_region.getText().toString().isEmpty()){
                    ToastUtil.showToastWithImg(AddReceiptAddressActivity.this,"请选择省市区",20);
                }else if (et_receipt_address.getText().toString().isEmpty()){
                    ToastUtil.showToastWithImg(AddReceiptAddressActivity.this,"请输入详细地址",20);
                }else {
                    // The same add_id state set in initView decides whether a new record is
                    // created or an existing one updated.
                    if (add_id == -1){
                        addAddress();
                    }else{
                        editAddress();
                    }
                }
            }
        });
    }

    /**
     * 接收选择的省市区
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker is expected to return at least two ids and two names. Exactly three entries
        // fill level 2; any other length clears it.
        if (resultCode == Activity.RESULT_OK && requestCode == 601) {
            String[] abbrIds = data.getStringArrayExtra("extra_abbr_ids");
            String[] abbrNames = data.getStringArrayExtra("extra_abbr_names");

            area_id_0 = abbrIds[0];
            area_id_1 = abbrIds[1];
            // With only two levels the third id and title are cleared.
            if (abbrIds.length==3){
                area_id_2 = abbrIds[2];
            } else {
                area_id_2 = null;
            }

            area_title_0 = abbrNames[0];
            area_title_1 = abbrNames[1];
            if (abbrNames.length==3){
                area_title_2 = abbrNames[2];
            } else {
                area_title_2 = null;
            }

            // Blank names are skipped. For example, names {"A","B",""} give "A B ", which is then
            // shown in tv_region.
            StringBuilder sb = new StringBuilder();
            if (abbrNames != null) {
                for (String name : abbrNames) {
                    if (!TextUtils.isEmpty(name)) {
                        sb.append(name).append(" ");
                    }
                }
            }
            area_name = sb.toString();
            // The label always shows the region just picked, including a two-level one.
            tv_region.setText(area_name);
        }
    }

    /**
     * 新增地址
     */
    private void addAddress() {
        // The loading dialog shown here is hidden in both callbacks. The optional keys add_id,
        // area_id_2, area_title_2 and is_default are only added when they have a value.
        toggleLoadDialog("show");
        Map<String, String> params = new HashMap<>();
        if (add_id != -1) {
            params.put("add_id", add_id + "");
        }
        if (!TextUtils.isEmpty(area_id_2)) {
            params.put("area_id_2", area_id_2);
        }
        if (!TextUtils.isEmpty(area_title_2)) {
            params.put("area_title_2", area_title_2);
        }
        if (addressInfo != null){
            params.put("is_default",addressInfo.getIs_default()+"");
        }
        params.put("real_name", et_name.getText().toString());
        params.put("area_id_0", area_id_0);
        params.put("area_id_1", area_id_1);
        params.put("area_title_0", area_title_0);
        params.put("area_title_1", area_title_1);
        params.put("address", et_receipt_address.getText().toString().trim());
        params.put("mobile", et_phone.getText().toString().trim());

        // Success is judged from the JSON body through JsonUtil, not from the HTTP status. A
        // rejected request shows the server message (or "" if it has none) and keeps the form open
        // for correction.
        OKhttpUtils.getInstance().doPost(AddReceiptAddressActivity.this, new String[]{"Order","add_address"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                if (JsonUtil.getInstance().isSuccess(response)){
                    ToastUtil.showToastWithImg(AddReceiptAddressActivity.this,"添加成功",10);
                    finish();
                }else{
                    ToastUtil.showToastWithImg(AddReceiptAddressActivity.this,JsonUtil.getInstance().getMsgFromResponse(response,""),30);
                }
            }

            @Override
            public void onFailure(int statusCode, String response) {
                toggleLoadDialog("hidden");
                ToastUtil.showToastWithImg(AddReceiptAddressActivity.this, "网络错误", 30);
            }
        });
    }

    /**
     * 修改地址
     */
    private void editAddress() {
        // Sends the same keys as addAddress. Here add_id is always included, because this method
        // only runs when add_id is not -1.
        toggleLoadDialog("show");
        Map<String, String> params = new HashMap<>();
        if (add_id != -1) {
            params.put("add_id", add_id + "");
        }
        if (!TextUtils.isEmpty(area_id_2)) {
            params.put("area_id_2", area_id_2);
        }
        if (!TextUtils.isEmpty(area_title_2)) {
            params.put("area_title_2", area_title_2);
        }
        if (addressInfo != null){
            params.put("is_default",addressInfo.getIs_default()+"");
        }
        params.put("real_name", et_name.getText().toString());
        params.put("area_id_0", area_id_0);
        params.put("area_id_1", area_id_1);
        params.put("area_title_0", area_title_0);
        params.put("area_title_1", area_title_1);
        params.put("address", et_receipt_address.getText().toString().trim());
        params.put("mobile", et_phone.getText().toString().trim());

        // Posts to Order/update_address. It finishes on success and otherwise stays open with the
        // server message or a network error toast.
        OKhttpUtils.getInstance().doPost(AddReceiptAddressActivity.this, new String[]{"Order","update_address"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                if (JsonUtil.getInstance().isSuccess(response)){
                    ToastUtil.showToastWithImg(AddReceiptAddressActivity.this,"修改成功",10);
                    finish();
                }else{
                    ToastUtil.showToastWithImg(AddReceiptAddressActivity.this,JsonUtil.getInstance().getMsgFromResponse(response,""),30);
                }
            }

            @Override
            public void onFailure(int statusCode, String response) {
                toggleLoadDialog("hidden");
                ToastUtil.showToastWithImg(AddReceiptAddressActivity.this, "网络错误", 30);
            }
        });
    }

    /**
     * This screen does not react to updateUI messages.
     */
    @Override
    protected void updateUI(int what) {

    }
}
