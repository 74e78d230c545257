/*
 * Shows the shop-edit screen for a merchant's store: it loads the store record from the MallStore
 * edit endpoint, fills the form, and posts the edited values back when the title's right-hand "保存"
 * button is pressed. The loaded StoreDataBean is shared state that the click handlers, the
 * validation and the final commit all read, so most actions only work after the first load has
 * succeeded. Logo and banner changes go through three steps: pick a single photo (request 156),
 * handle the result of code 157, then upload the file to MallStore upload. The upload only records
 * the returned attachment id, and commit later sends it. The certificate row opens
 * ActivityStoreCertificateApply with request 619 and updates its status label from the result.
 */
package com.galvevia.merchant.ui.mall.shop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.galvevia.merchant.util.LogUtil;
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

public class ActivityShopEdit1 extends ThinksnsAbscractActivity implements View.OnClickListener{
    private RelativeLayout rl_head,shop_back_pic;//头像、背景
    private TextView background_set;
    private LinearLayout ll_certificate;//商铺证书
    private TextView tv_certificate;
    private TextView city;//城市
    private SimpleDraweeView iv_shop_logo;//logo
    private ImageView arrow_adress;//地址旁的小箭头
    /**
     * Taken from the loaded store data and forwarded to the certificate screen as the "num" extra.
     */
    private  String num;//商铺证书编号
    /**
     * Message from the last checkEmpty call; an empty value means every check passed.
     */
    private String emptyStr;
    private EditText tv_shop_name;//展示店铺名称
    private EditText phone,address;
    /**
     * Stays null until the first load returns; a failed status still assigns whatever data the
     * response held.
     */
    private StoreDataBean storeDataBean;
    private int is_init_edit;//为1时可修改店铺名称和所在地
    /**
     * Status code passed to the certificate screen. initData maps certificate state -1, 1, 10 and
     * 0 to 4, 3, 5 and 2, and any other state leaves it at its previous value, 0 at start.
     */
    private int type;
    /**
     * True while a logo is being picked, cropped and uploaded, false for the banner. It is set in
     * onClick and read again in both onActivityResult branches, so it must not change between
     * those steps.
     */
    private boolean  flag;
    /**
     * Registration attachments from reg_attach_ids_format; list2 below holds
     * certificate_plus_format. Both are sent to the certificate screen as extras.
     */
    public ArrayList<PhotoModel> list1 = new ArrayList<>();
    public ArrayList<PhotoModel> list2 = new ArrayList<>();
    /**
     * Attachment ids returned by uploads in this session. They stay null until an upload succeeds,
     * and commit then falls back to the stored logo and banner ids.
     */
    private String attach_id_head,attach_id_back;
    /**
     * Filled only by the location picker, so they stay null unless the user picks a place.
     */
    private String area_id_0,area_id_1,area_id_2,area_name;
    /**
     * Edited shop name. It is compared in commit with the server's name, which a local variable of
     * the same name holds.
     */
    private String storeName="";
    @Override
    protected CustomTitle setCustomTitle() {
        // Back icon on the left and a "保存" text on the right; getRightListener supplies the save
        // action for it.
        return new LeftAndRightTitle(this, R.drawable.img_back, "保存");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 0, which keeps name and location read-only.
        is_init_edit=getIntent().getIntExtra("is_init_edit",0);
        initView();
        resShopInfo();
    }


    /**
     * 初始化组件
     */
    private void initView() {
        iv_shop_logo= (SimpleDraweeView) findViewById(R.id.iv_shop_logo);
        arrow_adress= (ImageView) findViewById(R.id.arrow_adress);
        tv_shop_name= (EditText) findViewById(R.id.tv_shop_name);
        tv_shop_name.setEnabled(false);
        background_set= (TextView) findViewById(R.id.background_set);
        phone= (EditText) findViewById(R.id.phone);
        city= (TextView) findViewById(R.id.city);
        address= (EditText) findViewById(R.id.address);
        ll_certificate= (LinearLayout) findViewById(R.id.ll_certificate);
        tv_certificate= (TextView) findViewById(R.id.tv_certificate);
        rl_head= (RelativeLayout) findViewById(R.id.rl_head);
        shop_back_pic= (RelativeLayout) findViewById(R.id.shop_back_pic);
        rl_head.setOnClickListener(this);
        shop_back_pic.setOnClickListener(this);
        ll_certificate.setOnClickListener(this);
        city.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so these two calls must come after it. The
        // certificate row stays inactive until initData runs, because its handler reads
        // storeDataBean.
        ll_certificate.setClickable(false);
        city.setClickable(false);
        // is_init_edit 1, passed on from the shop's data by UnitSociax.getShopInfo, allows editing
        // the shop name and location. Any other value keeps them read-only.
        if (is_init_edit==1){
            tv_shop_name.setEnabled(true);
            city.setClickable(true);
            arrow_adress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取店铺信息
     */
    private void resShopInfo() {
        showDialog(smallDialog);
        // GET request with no parameters. The dialog opened above is closed in both the success
        // and the failure callbacks.
        OKhttpUtils.getInstance().doGet(this, new String[]{"MallStore", "edit"}, null,new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                BaseResponse<StoreDataBean> mallResponse =  JsonUtil.getInstance().getDataObject(jsonObject, StoreDataBean.class);
                String msg = mallResponse.getMsg();
                storeDataBean = mallResponse.getData();
                // Only status 1 fills the form. On any other status the message is shown as a
                // toast and the fields stay empty.
                if (mallResponse.getStatus() == 1) {
                   initData();//初始化数据
                }else {
                    ToastUtil.showToastWithImg(ActivityShopEdit1.this, msg, 30);
                }
                hideDialog(smallDialog);
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtil.showToastWithImg(ActivityShopEdit1.this, "网络走丢了", 30);
                hideDialog(smallDialog);
            }
        });
    }

    /**
     * 给界面设置数据
     */
    private void initData() {
        FrescoUtils.getInstance().setImageUri(iv_shop_logo,storeDataBean.getLogo_url(),R.drawable.default_galvevia);
        tv_shop_name.setText(storeDataBean.getStore_name());
        // The banner itself is not previewed; the label only says whether a banner URL exists.
        if (!NullUtil.isStringEmpty(storeDataBean.getBanner_url())){
            background_set.setText("已设置");
        }else {
            background_set.setText("请设置");
        }
        phone.setText(storeDataBean.getTel()+"");
        // Puts the cursor after the last character of the loaded phone number.
        phone.setSelection(phone.length());
        String provinceName=storeDataBean.getProvince_name();
        String cityName=storeDataBean.getCity_name();
        String areaName=storeDataBean.getArea_name();
        // Parts are separated by spaces here, while the picker callback joins them without spaces.
        // For example, loaded "广东 深圳 南山" would show as "广东深圳南山" after a new pick.
        String locationText = provinceName + " " + cityName + " " + areaName;
        city.setText(locationText);
        address.setText(storeDataBean.getAddress());
        num=storeDataBean.getCertificate_code();
        // The store data now exists, so the certificate row may open the certificate screen.
        ll_certificate.setClickable(true);
        setEditPictures(storeDataBean);//设置图片
        // Each state sets both the status text and the type code that is later sent to the
        // certificate screen. Red text marks states that need the user to act.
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
     * 给界面证书设置图片
     */
    private void setEditPictures(StoreDataBean beans) {
        // Each list is rebuilt only when the server returns a non-empty list; otherwise it keeps
        // its current contents. Every entry copies the attachment URL and id as text, with
        // progress set to 100.
        List<AttachInfoBean> data = beans.getReg_attach_ids_format();
        if (!NullUtil.isListEmpty(data)) {
            if (list1 == null) {
                list1 = new ArrayList<>();
            } else {
                list1.clear();
            }
            for (int i = 0; i < data.size(); i++) {
                AttachInfoBean bean = data.get(i);
                PhotoModel photoModel = new PhotoModel();
                photoModel.setPath(bean.getAttach_url());
                photoModel.setAttach_id("" + bean.getAttach_id());
                photoModel.setProgress(100);
                list1.add(photoModel);
            }
        }
        List<AttachInfoBean> data1 = beans.getCertificate_plus_format();
        if (!NullUtil.isListEmpty(data1)) {
            if (list2 == null) {
                list2 = new ArrayList<>();
            } else {
                list2.clear();
            }
            for (int i = 0; i < data1.size(); i++) {
                AttachInfoBean bean = data1.get(i);
                PhotoModel photoModel = new PhotoModel();
                photoModel.setPath(bean.getAttach_url());
                photoModel.setAttach_id("" + bean.getAttach_id());
                photoModel.setProgress(100);
                list2.add(photoModel);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_head://进入logo选择栏
                flag=true;
                // The same request code 156 serves logo and banner; only flag tells them apart
                // when the result comes back.
                UnitSociax.selectSinglePic(this,false,156);
                break;
            case R.id.city://进入选择所在地
                // Hides the keyboard opened by the name field before the picker appears.
                UnitSociax.hideSoftKeyboard(ActivityShopEdit1.this,tv_shop_name);
                UnitSociax.getCityAdress(this, new UnitSociax.OnInitGetCityListener() {
                    @Override
                    public void choiceCity(String province, String city, String district,int province_id,int city_id,int district_id) {
                        // The ids are stored as text because commit puts them straight into the
                        // string parameter map.
                        area_id_0=""+province_id;
                        area_id_1=""+city_id;
                        area_id_2=""+district_id;
                        // The label is only replaced when the joined name is not empty. The ids
                        // above are stored in any case.
                        area_name = province + city + district;
                        if (!NullUtil.isStringEmpty(area_name)) {
                            ActivityShopEdit1.this.city.setText(area_name);
                        }
                    }
                });
                break;
            case R.id.shop_back_pic://进入选背景栏
                flag=false;
                UnitSociax.selectSinglePic(this,false,156);
                break;
            case R.id.ll_certificate://商铺证书相关
                intent = new Intent(this, ActivityStoreCertificateApply.class);
                intent.putExtra("type", type);
                // State 0 means nothing has been submitted yet, so no earlier attachments are
                // passed in that case.
                if(storeDataBean.getCertificate_show_state()!=0){
                    intent.putExtra("list1", list1);
                    intent.putExtra("list2", list2);
                }
                intent.putExtra("num",num);
                if (!NullUtil.isStringEmpty(storeDataBean.getLicence_url())){
                    intent.putExtra("licence_url", storeDataBean.getLicence_url());
                }
                // Handled in onActivityResult under 619, which reads the "is_change" flag.
                startActivityForResult(intent,619);
                break;
        }
    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 156:
                    if (data != null) {
                        ArrayList<String> selectedPhotos = data.getStringArrayListExtra("select_result");
                        if (!NullUtil.isListEmpty(selectedPhotos)) {
                            // Single-photo selection, so only the first path is used.
                            String path = selectedPhotos.get(0);
                            Uri imageUri;
                            //适配安卓7.0的文件权限和文件读取
                            if (Build.VERSION.SDK_INT >= 24) {
                              imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
                            } else {
                                // On older versions the helper's URI is tried first, with a plain
                                // file URI as the fallback when it returns null.
                                imageUri =  ToolUtil.pathToUri(this, path);
                                    if (imageUri==null){
                                        imageUri = Uri.fromFile(new File(path));
                                    }
                            }
                            // The logo gets the 1, 1 pair and the banner gets 750, 300; flag was
                            // set by the click that started the pick.
                            if (flag){
                                cropRawPhoto(imageUri, 1, 1, "small");
                            }else {
                                cropRawPhoto(imageUri, 750,300, "small");
                            }
                        }
                    }
                    break;
                case 157:
                    if (data != null) {
                        // flag still holds the choice made in onClick, which sends the image at
                        // img_path to either the logo or the banner upload.
                        if (flag) {
                            loadFaceThread();//上传头像
                        }else {
                            loadBackThread();
                        }
                    }else {
                        LogUtil.d("Sociax","data is null  .... ");
                    }
                    break;
                case 619:
                    boolean is_change=data.getBooleanExtra("is_change", false);
                    // Only the label changes to the in-review text; type keeps its old value until
                    // the screen reloads.
                    if (is_change){
                        tv_certificate.setText("审核中");
                        tv_certificate.setTextColor(getResources().getColor(R.color.text_999));
                    }
                    break;
            }
        }
    }

    /**
     * 上传店铺logo
     */
    private void loadFaceThread() {
        showDialog(smallDialog);
        Map<String,File> files = new HashMap<>();
        // Uploads the file at img_path under the multipart field "file". The "logo" type below
        // tells the endpoint which image this is.
        files.put("file",new File(img_path));
        Map<String,String> params = new HashMap<>();
        params.put("type","logo");
        OKhttpUtils.getInstance().upload(this, new String[]{"MallStore", "upload"}, params, files,new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                hideDialog(smallDialog);
                try {
                    if (JsonUtil.getInstance().isSuccess(jsonObject)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The id is only kept here for commit. The store is not changed until the
                        // save button posts it.
                        attach_id_head = data.getString("attach_id");
                        String attach_url = data.getString("attach_middle");
                        // Previews the uploaded logo with the middle-size URL returned by the
                        // upload.
                        FrescoUtils.getInstance().setImageUri(iv_shop_logo,attach_url,R.drawable.default_galvevia);
                    }else {
                        ToastUtil.showToastWithImg(ActivityShopEdit1.this, JsonUtil.getInstance().getMsgFromResponse(jsonObject, ""), 30);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToastWithImg(ActivityShopEdit1.this, "上传失败", 30);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                hideDialog(smallDialog);
            }
        });
    }

    /**
     * 上传背景图片
     */
    private void loadBackThread() {
        showDialog(smallDialog);
        Map<String,File> files = new HashMap<>();
        // Same upload as the logo but with type "banner"; the returned id is kept in
        // attach_id_back.
        files.put("file",new File(img_path));
        Map<String,String> params = new HashMap<>();
        params.put("type","banner");
        OKhttpUtils.getInstance().upload(this, new String[]{"MallStore", "upload"}, params, files,new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                hideDialog(smallDialog);
                try {
                    if (JsonUtil.getInstance().isSuccess(jsonObject)){
                        JSONObject data = jsonObject.getJSONObject("data");
                        attach_id_back=data.getString("attach_id");
                        // The background is not previewed, so the label and its colour are the
                        // only feedback.
                        background_set.setText("已设置");
                        background_set.setTextColor(ContextCompat.getColor(ActivityShopEdit1.this,R.color.text_333));
                    }else {
                        ToastUtil.showToastWithImg(ActivityShopEdit1.this, JsonUtil.getInstance().getMsgFromResponse(jsonObject, ""), 30);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToastWithImg(ActivityShopEdit1.this, "更换背景失败", 30);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                hideDialog(smallDialog);
            }
        });
    }


    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless every check passes; otherwise the first failing message
                // is shown.
                if (checkEmpty()) {
                    commit();
                } else {
                    Toast.makeText(ActivityShopEdit1.this, emptyStr, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Checks run in a fixed order and only the first failure sets emptyStr. Logo and banner pass
     * when either a stored URL or a new upload id exists. When location editing is enabled, the
     * user must pick a location in this session even if the store already has one, because
     * area_id_0 is only set by the picker.
     */
    private boolean checkEmpty() {
        emptyStr = "";
        if (storeDataBean == null) {
            emptyStr = "网络走丢了";
        }else if (NullUtil.isStringEmpty(storeDataBean.getLogo_url()) && NullUtil.isStringEmpty(attach_id_head)) {
            emptyStr = "您还没有上传店铺头像";
        }else if (NullUtil.isStringEmpty(storeDataBean.getBanner_url()) && NullUtil.isStringEmpty(attach_id_back)) {
            emptyStr = "您还没有上传店铺背景图";
        }else if (NullUtil.isStringEmpty(phone.getText().toString().trim())){
            emptyStr = "您还没有输入联系电话";
        }else if (NullUtil.isStringEmpty(tv_shop_name.getText().toString())){
            emptyStr = "店铺名称不可为空";
        }else if (NullUtil.isStringEmpty(address.getText().toString().trim())){
            emptyStr = "您还没有输入详细地址";
        }else if(is_init_edit==1 &&
                NullUtil.isStringEmpty(area_id_0)){
            emptyStr = "所在地不可为空";
        }
        return NullUtil.isStringEmpty(emptyStr);
    }


    /**
     * 提交
     */
    private void commit() {
        // Without a new upload the stored id is sent. For example, attach_id_head null and
        // getLogo() 42 give "42", which is parsed to 42. The text must be a valid integer, or
        // parseInt throws.
        if (NullUtil.isStringEmpty(attach_id_head)){
            attach_id_head = storeDataBean.getLogo() + "";
        }
        int head_id = 0;
        if (!NullUtil.isStringEmpty(attach_id_head)){
            head_id=Integer.parseInt(attach_id_head);
        }
        if (NullUtil.isStringEmpty(attach_id_back)){
            attach_id_back = storeDataBean.getBanner() + "";
        }
        int back_id=0;
        if (!NullUtil.isStringEmpty(attach_id_back)){
            back_id=Integer.parseInt(attach_id_back);
        }
        // checkEmpty has already rejected an empty name, so this always copies the current text.
        if (!NullUtil.isStringEmpty(tv_shop_name.getText().toString())){
            storeName=tv_shop_name.getText().toString();
        }
        showDialog(smallDialog);
        Map<String,String> map = new HashMap<>();
        map.put("action","ok");
        map.put("logo", head_id+ "");
        map.put("banner",back_id+ "");
        map.put("tel", phone.getText().toString().trim());
        // Editable shops send the picked ids and other shops resend the stored ones, so location
        // changes only take effect when is_init_edit is 1.
        map.put("province", is_init_edit == 1 ? area_id_0 : storeDataBean.getProvince() + "");
        map.put("city", is_init_edit == 1 ? area_id_1 : storeDataBean.getCity() + "");
        map.put("area", is_init_edit == 1 ? area_id_2 : storeDataBean.getArea() + "");
        map.put("address",address.getText().toString().trim());
        // This local shadows the storeName field and holds the server's name, so this.storeName
        // below means the edited text.
        String storeName = "";
        if (storeDataBean != null && storeDataBean.getStore_name() != null) {
            storeName = storeDataBean.getStore_name();
        }
        // The name is only sent when it may be edited and has changed. For example, loaded "A" and
        // typed "B" send store_name "B", while typing "A" again omits the key.
        if(is_init_edit==1 && !this.storeName.equals(storeName)){
            map.put("store_name", this.storeName);
        }
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallStore","edit"},map,new JsonResponseHandler(){
            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                hideDialog(smallDialog);
                String msg = JsonUtil.getInstance().getMsgFromResponse(jsonObject, "");
                if (JsonUtil.getInstance().isSuccess(jsonObject)) {
                    ToastUtil.showToastWithImg(ActivityShopEdit1.this, msg, 10);
                    // The screen only closes on success. On a server error the form stays open
                    // with the message shown.
                    finish();
                } else {
                    ToastUtil.showToastWithImg(ActivityShopEdit1.this, msg, 30);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                hideDialog(smallDialog);
                Toast.makeText(ActivityShopEdit1.this, "网络走丢了", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_edit1;
    }

    @Override
    public String getTitleCenter() {
        return "我的店铺";
    }
}
