/*
 * Runs one form screen that applies for a store's entry, edits or resubmits an existing
 * application, or adds a store, depending on intent extras read before the layout is built. Field
 * values come back from child screens started for a result (area picker, map location, main
 * business category, services, logo picker and crop, photo uploads) and are cached in String and
 * int fields that getApplyParams reads at submit time. In edit mode getStoreInfo fills those same
 * fields and views from the server first. When is_business is "0" the logo, service and licence
 * sections are hidden and the add-store endpoint is used; otherwise the licence adapter is created
 * and the entry or edit endpoints are used. Submitting runs checkReady, then commitApply, whose
 * success handlers may post the store bean on EventBus and then close the screen.
 */
package com.galvevia.merchant.ui.store;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterService;
import com.galvevia.merchant.adapter.PicSelectGridAdapter;
import com.galvevia.merchant.adapter.PicSelectGridAdapterForType;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.AttachInfoBean;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.ModelService;
import com.galvevia.merchant.entity.ModelShopLocation;
import com.galvevia.merchant.entity.PhotoModel;
import com.galvevia.merchant.entity.PhysicalStoreBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.location.ActivityEditLocationInfo;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;
import com.galvevia.merchant.view.WrapContentLinearLayoutManager;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides base-class hooks for the title bar (setCustomTitle, getTitleCenter) and the layout
 * (getLayoutId); smallDialog, showDialog, hideDialog and img_path are inherited.
 */
public class ActivityStoreEnterApply extends ThinksnsAbscractActivity implements View.OnClickListener {

    /**
     * Public request code for the service picker, matched by the SELECT_SERVICE case in
     * onActivityResult; the other request codes are plain literals shared between onClick and
     * onActivityResult.
     */
    public static final int SELECT_SERVICE = 999;
    private RelativeLayout rl_select_area, rl_select_location, rl_select_store_logo, rl_store_service;
    private RelativeLayout rl_select_main_business;
    private SimpleDraweeView iv_store_logo;
    private EditText et_store_name, et_store_desc, et_mobile, et_email;
    private RecyclerView rv_store_imgs, rv_business_licence;
    /**
     * Backs the business licence adapter; setEditPictures clears and refills it with the server's
     * certificate attachments.
     */
    private ArrayList<PhotoModel> mPhotoList = new ArrayList<>();
    private AdapterService serviceAdapter;
    private PicSelectGridAdapterForType picAdapter;
    private PicSelectGridAdapter businessLicenceAdapter;
    private TextView tv_store_location, tv_area_name;
    private EditText et_street;
    private TextView tv_finish;
    //企业入驻请求参数
    private String area_id_0, area_id_1, area_id_2, address, latitude, longitude;
    /**
     * Comma-joined sub-category ids, taken from the server in edit mode or built from the
     * request-158 result; sent as cat_ids and handed back to the main business screen.
     */
    private String cat_ids;
    /**
     * Backs picAdapter; setEditPictures clears and refills this same list, so the adapter built on
     * it in initView sees the new items after notifyDataSetChanged.
     */
    public ArrayList<PhotoModel> picList = new ArrayList<>();
    /**
     * Shared with serviceAdapter; both the service-picker result and a change of main category
     * clear it in place rather than replacing it.
     */
    private List<ModelService> serviceList = new ArrayList<>();
    /**
     * Scratch buffer for the request-158 result: collects the checked sub-category ids with a
     * trailing comma before being trimmed into cat_ids.
     */
    String attach_ids = "";
    /**
     * An empty value means no main category has been chosen, which blocks both opening the service
     * picker and submitting.
     */
    String content_category_id = "";
    private GridView gv_service;
    private TextView tv_main_business_name;

    /**
     * 是否重新提交申请
     */
    private boolean is_recommit;
    /**
     * "0" selects the add-store mode; null, empty or "1" select the entry mode in initView and
     * getApplyParams, while checkReady applies the logo and licence checks only for exactly "1".
     */
    private String is_business;
    /**
     * The value 610 turns on edit mode: the store is loaded in onCreate, the name field's focus
     * depends on is_recommit, and commitApply picks its endpoint from is_recommit.
     */
    private int edit_type;
    private int store_id;
    private PhysicalStoreBean storeBean;
    private LinearLayout ll_business_licence;
    /**
     * Server attach id of the logo; 0 means none yet, which checkReady rejects in entry mode. Set
     * from the loaded store or from the upload response.
     */
    private int logo_id;
    /**
     * Path of the first image picked for the logo, which is turned into a Uri and passed to the
     * crop step.
     */
    private String logoPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that is_business, edit_type and is_recommit are
        // already set when getTitleCenter and initView use them.
        edit_type = getIntent().getIntExtra("edit_type", 0);
        store_id = getIntent().getIntExtra("store_id", 0);
        is_recommit = getIntent().getBooleanExtra("is_recommit", false);
        is_business = getIntent().getStringExtra("is_business");
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        // The server load runs only after initView, because its callback writes straight into the
        // views and adapters created there.
        if(edit_type ==610){
            getStoreInfo();
        }
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    private void initView() {
        rl_select_area = (RelativeLayout) findViewById(R.id.rl_select_area);
        rl_select_location = (RelativeLayout) findViewById(R.id.rl_select_location);
        rl_select_store_logo = findViewById(R.id.rl_select_store_logo);
        rl_store_service = findViewById(R.id.rl_store_service);
        et_store_name = findViewById(R.id.et_store_name);
        // In edit mode the store name stays editable only when the application is being
        // resubmitted; a plain edit makes the field non-focusable.
        if(edit_type ==610) {
            et_store_name.setFocusable(is_recommit);
        }
        et_store_desc = findViewById(R.id.et_store_desc);
        rl_select_main_business = (RelativeLayout) findViewById(R.id.rl_select_main_business);
        tv_main_business_name = (TextView) findViewById(R.id.tv_main_business_name);
        et_mobile = findViewById(R.id.et_mobile);
        et_email = findViewById(R.id.et_email);
        iv_store_logo = findViewById(R.id.iv_store_logo);

        tv_area_name = (TextView) findViewById(R.id.tv_area_name);
        tv_store_location = (TextView) findViewById(R.id.tv_store_location);
        rv_store_imgs = findViewById(R.id.rv_store_imgs);

        et_street = (EditText) findViewById(R.id.et_street);
        rv_business_licence = findViewById(R.id.rv_business_licence);
        ll_business_licence = findViewById(R.id.ll_business_licence);
        gv_service = findViewById(R.id.gv_service);
        // The service grid shows serviceList directly, so changes to that list appear after
        // notifyDataSetChanged.
        serviceAdapter = new AdapterService(this, serviceList);
        gv_service.setAdapter(serviceAdapter);

        tv_finish = (TextView) findViewById(R.id.tv_finish);
        rl_select_area.setOnClickListener(this);
        rl_select_location.setOnClickListener(this);
        rl_select_store_logo.setOnClickListener(this);
        rl_store_service.setOnClickListener(this);
        tv_finish.setOnClickListener(this);

        rv_store_imgs.setHasFixedSize(true);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_store_imgs.setLayoutManager(layoutManager);
        // picAdapter wraps picList; getApplyParams sends its ids as photo_attach_ids and
        // checkReady requires it to hold at least 4 pictures.
        picAdapter = new PicSelectGridAdapterForType(this, null, picList, 9, false, "BrandStore", "upload", "store_img");
        rv_store_imgs.setAdapter(picAdapter);

        // Add-store mode hides the service, logo and licence sections; businessLicenceAdapter is
        // only created in the else branch, so it stays null whenever is_business is "0".
        if (!NullUtil.isStringEmpty(is_business) && "0".equals(is_business)) {
            //添加门店
            rl_store_service.setVisibility(View.GONE);
            rl_select_store_logo.setVisibility(View.GONE);
            ll_business_licence.setVisibility(View.GONE);
            et_store_desc.setHint("简单介绍一下门店吧~");
        } else {
            //门店入驻
            rl_store_service.setVisibility(View.VISIBLE);
            et_store_desc.setHint("介绍一下您的门店吧~");
            rl_select_store_logo.setVisibility(View.VISIBLE);
            rv_business_licence.setHasFixedSize(true);
            WrapContentLinearLayoutManager layoutManager2 = new WrapContentLinearLayoutManager(this);
            layoutManager2.setOrientation(RecyclerView.HORIZONTAL);
            rv_business_licence.setLayoutManager(layoutManager2);
            businessLicenceAdapter = new PicSelectGridAdapterForType(this, null, mPhotoList, 9, false, "BrandStore", "upload", "business_licence_img");
            rv_business_licence.setAdapter(businessLicenceAdapter);
            ll_business_licence.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 门店信息数据
     */
    private void getStoreInfo() {
        showDialog(smallDialog);
        Map<String,String> map = new HashMap<>();
        map.put("sid",store_id+"");
        // Posts the store id as sid; the response is mapped onto PhysicalStoreBean, which is then
        // cached in storeBean so the submit handlers can post it later.
        OKhttpUtils.getInstance().doPost(this, "https://api.shop.example/api/v5.brandStore/storeInfo", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                BaseResponse<PhysicalStoreBean> baseResponse = JsonUtil.getInstance().getDataObject(response,PhysicalStoreBean.class);
                storeBean = baseResponse.getData();
                // A response with no data leaves every field and view unchanged, and storeBean
                // stays null, so no EventBus post happens after submit.
                if(storeBean!=null){
                    //门店logo
                    if(storeBean.getLogo()!=null){
                        // Taking the existing attach id lets checkReady's logo check pass without
                        // uploading a new logo.
                        logo_id = storeBean.getLogo().getAttach_id();
                        FrescoUtils.getInstance().setImageUri(iv_store_logo,storeBean.getLogo().getAttach_middle(),R.drawable.default_galvevia);
                    }
                    //参数缓存，方便编辑已经申请过的信息
                    area_id_0 = storeBean.getProvince()+"";
                    // Appending "" turns each value into the String that getApplyParams sends
                    // unchanged.
                    area_id_1 = storeBean.getCity()+"";
                    area_id_2 = storeBean.getArea()+"";
                    latitude=storeBean.getLast_latitude();
                    longitude=storeBean.getLast_longitude();
                    address = storeBean.getAddress();

                    et_store_name.setText(storeBean.getStore_name());
                    et_store_desc.setText(storeBean.getIntroduction());
                    et_mobile.setText(storeBean.getTel());
                    et_email.setText(storeBean.getEmail());

                    //select location
                    tv_area_name.setText(storeBean.getProvince_name()+storeBean.getCity_name()+storeBean.getArea_name());
                    // Shows the stored address, which also satisfies checkReady's address check
                    // until a new location is picked.
                    tv_store_location.setText(address);
                    et_street.setText(storeBean.getStreet());

                    //店铺服务
                    cat_ids = storeBean.getCat_ids();
                    // Server services replace the adapter contents; the grid is hidden when the
                    // store has none.
                    if(!NullUtil.isListEmpty(storeBean.getStore_service())){
                        serviceAdapter.clear();
                        serviceAdapter.addData(storeBean.getStore_service());
                        gv_service.setVisibility(View.VISIBLE);
                    }else {
                        gv_service.setVisibility(View.GONE);
                    }

                    //main_business
                    content_category_id = storeBean.getContent_category_id()+"";
                    // Shows the category title from the server; content_category_id, set just
                    // above, is what lets the service row open.
                    tv_main_business_name.setText(storeBean.getTitle());

                    // Pictures are filled last, once storeBean is known to be non-null.
                    setEditPictures(storeBean);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideDialog(smallDialog);
            }
        });
    }

    /**
     * 编辑后图片回显
     */
    private void setEditPictures(PhysicalStoreBean storeBean){
        //门店照片
        List<AttachInfoBean> photo_attach = storeBean.getPhoto_attach();
        // Each server attachment becomes a PhotoModel that keeps its attach id and has progress
        // 100; store photos use the full attach_url as their path.
        if(!NullUtil.isListEmpty(photo_attach)){
            if(picList ==null){
                picList = new ArrayList<>();
            }else {
                picList.clear();
            }
            for(AttachInfoBean attachInfoBean:photo_attach){
                PhotoModel photoModel = new PhotoModel();
                photoModel.setPath(attachInfoBean.getAttach_url());
                photoModel.setAttach_id(attachInfoBean.getAttach_id()+"");
                photoModel.setProgress(100);
                picList.add(photoModel);
            }
        }
        // Edit mode is switched on and the adapter refreshed even when the server sent no photos.
        picAdapter.setIsEdit(true);
        picAdapter.notifyDataSetChanged();

        List<AttachInfoBean> certificate_attach = storeBean.getCertificate_attach();
        if(!NullUtil.isListEmpty(certificate_attach)){
            if(certificate_attach ==null){
                mPhotoList = new ArrayList<>();
            }else {
                mPhotoList.clear();
            }
            for(AttachInfoBean attachInfoBean:certificate_attach){
                PhotoModel photoModel = new PhotoModel();
                // Licence pictures use the small thumbnail URL as their path, unlike store photos
                // above.
                photoModel.setPath(attachInfoBean.getAttach_small());
                photoModel.setAttach_id(attachInfoBean.getAttach_id()+"");
                photoModel.setProgress(100);
                mPhotoList.add(photoModel);
            }
        }
        businessLicenceAdapter.setIsEdit(true);
        businessLicenceAdapter.notifyDataSetChanged();
    }

    /**
     * 获取接口所需参数，门店入驻和添加门店参数一样
     */
    private Map<String, String> getApplyParams() {
        // Builds the form body shared by all three submit endpoints; the text fields are trimmed
        // at submit time, so later edits are always picked up.
        Map<String, String> params = new HashMap<>();
        // Logo, licence and service ids are only sent in entry mode; for example is_business "0"
        // leaves all three keys out.
        if(NullUtil.isStringEmpty(is_business)||"1".equals(is_business)){
            params.put("logo",logo_id+"");
            params.put("certificate_attach_ids",businessLicenceAdapter.getImgIdStr());
            // service_ids is left out entirely when no service with a non-zero id is selected,
            // rather than sent empty.
            if(!NullUtil.isStringEmpty(getServiceIdStr())){
                params.put("service_ids", getServiceIdStr());
            }
        }
        //门店主营类目
        params.put("content_category_id",content_category_id);
        //门店名字
        params.put("store_name", et_store_name.getText().toString().trim());
        //门店介绍
        params.put("introduction", et_store_desc.getText().toString().trim());
        params.put("tel", et_mobile.getText().toString().trim());

        params.put("email", et_email.getText().toString().trim());
        // Area ids and coordinates are sent as cached; area 2 is "" when the picker returned only
        // two levels, and checkReady only requires area_id_0 and address to be set.
        params.put("province", area_id_0);
        params.put("city", area_id_1);
        params.put("area", area_id_2);
        params.put("address", address);
        //门店照片
        params.put("photo_attach_ids", picAdapter.getImgIdStr());

        //纬度
        params.put("last_latitude", latitude);
        //经度
        params.put("last_longitude", longitude);
        params.put("cat_ids", cat_ids);
        //详细地址，需要用户输入
        params.put("street", et_street.getText().toString().trim());
        return params;
    }


    /**
     * The dialog is shown before branching, and every branch's handler hides it on both success
     * and failure.
     */
    private void commitApply() {
        showDialog(smallDialog);
        // Add-store mode has its own handler: it posts storeBean when one was loaded and finishes,
        // but does not open the status screen.
        if(!NullUtil.isStringEmpty(is_business)&&"0".equals(is_business)){
            //添加门店
            OKhttpUtils.getInstance().doPost(this, new String[]{"BrandStore", "storeAddUser"}, getApplyParams(), new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    hideDialog(smallDialog);
                    if (JsonUtil.getInstance().isSuccess(response)) {
                        ToastUtil.showToastWithImg(ActivityStoreEnterApply.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 10);
                        if (storeBean != null) {
                            EventBus.getDefault().post(storeBean);
                        }
                        finish();
                    } else {
                        ToastUtil.showToastWithImg(ActivityStoreEnterApply.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    hideDialog(smallDialog);
                }
            });
        }else {

            if(edit_type ==610){
                //修改入驻信息
                String[] key;
                // A plain edit saves through storeSet; resubmitting goes through the same
                // storeAddOwnerSubmit endpoint as a new entry.
                if(!is_recommit){
                    //普通修改
                    key = new String[]{"BrandStore", "storeSet"};
                }else{
                    //重新提交申请
                    key = new String[]{"BrandStore", "storeAddOwnerSubmit"};
                }
                OKhttpUtils.getInstance().doPost(this, key, getApplyParams(),jsonResponseHandler);
            }else {
                //门店入驻申请
                OKhttpUtils.getInstance().doPost(this, new String[]{"BrandStore", "storeAddOwnerSubmit"}, getApplyParams(),jsonResponseHandler);
            }
        }
    }

    /**
     * Shared by the entry and edit requests: on success it opens the status screen with status
     * "0", posts the edited bean when in edit mode, returns RESULT_OK to the caller and closes; on
     * a failed response it only shows the server message.
     */
    private JsonResponseHandler jsonResponseHandler = new JsonResponseHandler() {
        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            hideDialog(smallDialog);
            if (JsonUtil.getInstance().isSuccess(response)) {
                Intent intent =  new Intent(ActivityStoreEnterApply.this, ActivityStoreEnterStatus.class);
                intent.putExtra("status","0");

                startActivity(intent);
                //发送修改后的门店信息
                if(edit_type ==610&&storeBean!=null){
                    EventBus.getDefault().post(storeBean);
                }
                setResult(RESULT_OK);
                finish();
                ToastUtil.showToastWithImg(ActivityStoreEnterApply.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 10);
            } else {
                ToastUtil.showToastWithImg(ActivityStoreEnterApply.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
            }
        }

        @Override
        public void onFailure(int statusCode, String error_msg) {
            hideDialog(smallDialog);
        }
    };

    @Override
    public String getTitleCenter() {
        // Uses the add-store title only for exactly "0"; null or any other value gives the entry
        // title.
        return "0".equals(is_business)&&!NullUtil.isStringEmpty(is_business)?"添加门店":"门店入驻申请";
    }

    @Override
    public void onClick(View view) {
        // Each row starts a child screen with its own request code, and the result is handled by
        // the matching case in onActivityResult.
        switch (view.getId()) {
            case R.id.rl_select_area:
                //选择区域
                startActivityForResult(new Intent(this, ActivityEditLocationInfo.class), 601);
                break;
            case R.id.rl_select_location:
                //判断GPS是否打开
                boolean isOpen = ToolUtil.GPSIsOpen(this);
                if (isOpen) {
                    RxPermissions rxPermissions = new RxPermissions(ActivityStoreEnterApply.this);
                    rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {
                                        Intent intent = new Intent(ActivityStoreEnterApply.this, ActivityGetMyLocation.class);
                                        intent.putExtra("isHideHead", true);
                                        startActivityForResult(intent, 59);
                                    }
                                }
                            });
                } else {
                    // With location services off, the dialog offers the system location settings
                    // screen; the picker is not opened from this path.
                    PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(this);
                    builder.setMessage("功能受限，请开启定位服务~", 16);
                    builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
                    builder.create();
                }
                break;
            case R.id.rl_store_service:
                // The service picker needs the main category, so it is blocked with a toast until
                // content_category_id is set.
                if(!NullUtil.isStringEmpty(content_category_id)){
                    Intent serviceIntent = new Intent(this,ActivitySelectService.class);
                    if(!NullUtil.isListEmpty(serviceList)){
                        // The current selection is passed as MyService only when it is non-empty;
                        // the category id is always passed.
                        serviceIntent.putExtra("MyService", (Serializable) serviceList);
                    }
                    serviceIntent.putExtra("content_category_id",content_category_id);
                    startActivityForResult(serviceIntent,SELECT_SERVICE);
                }else {
                    ToastUtil.showToastWithImg(ActivityStoreEnterApply.this, "请先选择门店主营", 20);
                }
                break;
            case R.id.rl_select_store_logo:
                // The picked image comes back as request 156, which starts the square crop.
                UnitSociax.selectSinglePic(this, false, 156);
                break;
            case R.id.tv_finish:
                //判断是否合规，然后提交请求
                if (checkReady()) {
                    commitApply();
                }
                break;
            case R.id.rl_select_main_business:
                // The current cat_ids are passed along, and the selection comes back as request
                // 158.
                Intent data = new Intent(view.getContext(), ActivityMainBusinessType.class);
                data.putExtra("cat_ids",cat_ids);
                startActivityForResult(data, 158);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code. area_name is a scratch
        // string reused by the 601 and 158 cases.
        if (resultCode == Activity.RESULT_OK) {
            String area_name = "";
            switch (requestCode) {
                case 59:
                    //位置
                    address = data.getStringExtra("address");
                    // Missing coordinates default to 0 and become the string "0.0", since a double
                    // is appended to "".
                    latitude = data.getDoubleExtra("latitude", 0) + "";
                    longitude = data.getDoubleExtra("longitude", 0) + "";
                    if(!TextUtils.isEmpty(address)){
                        tv_store_location.setText(address);
                    }
                    break;
                case 601:
                    //区域选择回调
                    String ids[] = data.getStringArrayExtra("extra_abbr_ids");
                    String names[] = data.getStringArrayExtra("extra_abbr_names");
                    LogUtil.w("abb", ids.toString());
                    LogUtil.w("abb", names.toString());
                    area_id_0 = ids[0];
                    area_id_1 = ids[1];
                    area_id_2 = ids.length == 3 ? ids[2] : "";
                    StringBuilder sb = new StringBuilder();
                    // Non-empty names are joined with trailing spaces, e.g. {"A","B"} gives "A B
                    // ", which is shown as the area label.
                    if (names != null && names.length > 0) {
                        for (String area : names) {
                            if (!TextUtils.isEmpty(area)) {
                                sb.append(area).append(" ");
                            }
                        }
                    }
                    area_name = sb.toString();
                    if (area_id_2 != null) {
                        tv_area_name.setText(area_name);
                    }
                    break;
                case 111:
                    //门店照片上传
                    picAdapter.uploadPhotos(data);
                    break;
                case 222:
                    //门店照片大图回调
                    if (picAdapter.checkUploadComplete()) {
                        picAdapter.onBigImageCallBack(data);
                    } else {
                        Toast.makeText(this, "上传中，请稍候", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 666:
                    //营业执照上传
                    businessLicenceAdapter.uploadPhotos(data);
                    break;
                case 777:
                    //营业执照大图回调
                    if (businessLicenceAdapter.checkUploadComplete()) {
                        businessLicenceAdapter.onBigImageCallBack(data);
                    } else {
                        Toast.makeText(this, "上传中，请稍候", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 156:
                    if (data != null) {
                        List<String> options = data.getStringArrayListExtra("select_result");
                        if(!NullUtil.isListEmpty(options)){
                            logoPath = options.get(0);
                            Uri original;
                            // On API 24 and above a content Uri comes from the app's FileProvider
                            // with authority package name + ".fileprovider"; older versions use
                            // ToolUtil.pathToUri and fall back to Uri.fromFile when that returns
                            // null.
                            if (Build.VERSION.SDK_INT >= 24) {
                                original = FileProvider.getUriForFile(ActivityStoreEnterApply.this, getPackageName() + ".fileprovider", new File(logoPath));
                            } else {
                                Uri originalHead = ToolUtil.pathToUri(this, logoPath);
                                original = originalHead == null ? Uri.fromFile(new File(logoPath)) : ToolUtil.pathToUri(this, logoPath);
                            }
                            //裁剪logo
                            cropRawPhoto(original, 1, 1,"small");
                        }
                    }
                    break;
                case 157:
                    if (data != null) {
                        // After cropping, the logo is uploaded from the inherited img_path, not
                        // from logoPath.
                        loadLogoThread();
                    }
                    break;

                case SELECT_SERVICE:
                    if (data != null) {
                        // The selection is replaced as a whole; an empty result leaves the list
                        // cleared and hides the grid.
                        serviceList.clear();
                        List<ModelService> serviceListResult = (List<ModelService>) data.getSerializableExtra("selectList");
                        if (!NullUtil.isListEmpty(serviceListResult)) {
                            gv_service.setVisibility(View.VISIBLE);
                            serviceList.addAll(serviceListResult);
                            serviceAdapter.notifyDataSetChanged();
                        }else {
                            gv_service.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 158:
                    if(data!=null) {
                        // Only the first checked top-level category is used, because the loop
                        // breaks after it. Its checked children supply ids and titles, e.g.
                        // children 3 "X" and 7 "Y" give cat_ids "3,7" and the label "X,Y".
                        List<ModelShopLocation> selected = (List<ModelShopLocation>) data.getSerializableExtra("selected_category");
                        attach_ids = "";
                        for(int i=0;i<selected.size();i++){
                            if(selected.get(i).isChecked()) {
                                if(!NullUtil.isListEmpty(selected.get(i).getList())) {
                                    for (int j = 0; j < selected.get(i).getList().size(); j++) {
                                        if (selected.get(i).getList().get(j).isChecked()) {
                                            attach_ids = attach_ids + selected.get(i).getList().get(j).getCat_id() + ",";
                                            area_name = area_name + selected.get(i).getList().get(j).getTitle() + ",";
                                        }
                                    }
                                }
                                //修改门店主营分类，清空数据，重新选择服务
                                if(!(selected.get(i).getContent_category_id()+"").equals(content_category_id)){
                                    serviceList.clear();
                                    serviceAdapter.notifyDataSetChanged();
                                }

                                content_category_id = selected.get(i).getContent_category_id()+"";
                                break;
                            }
                        }
                        // If no child was checked, cat_ids keeps its old value while the label
                        // becomes empty, because area_name started as "" for this result.
                        if (!NullUtil.isStringEmpty(attach_ids)) {
                            if(attach_ids.endsWith(",")){
                                attach_ids = attach_ids.substring(0,attach_ids.length()-1);
                                cat_ids = attach_ids;
                                area_name = area_name.substring(0,area_name.length()-1);
                            }
                        }
                        tv_main_business_name.setText(area_name);
                    }
                    break;
            }
        }
    }

    /**
     * 获取门店服务id字符串
     */
    public String getServiceIdStr() {
        // Joins non-zero service ids with commas and drops the last comma, e.g. ids 5, 0, 9 give
        // "5,9"; an empty list or all-zero ids give "".
        StringBuilder sb = new StringBuilder();
        if (!NullUtil.isListEmpty(serviceList)) {
            for (ModelService model : serviceList) {
                if (model.getId() != 0) {
                    sb.append(model.getId() + ",");
                }
            }

            if (!NullUtil.isStringEmpty(sb.toString()) ) {
                String str=sb.toString();
                if(str.endsWith(",")){
                    str =str.substring(0,str.length()-1);
                }
                return str;
            }

        }
        return "";
    }

    /**
     * 上传门店logo
     */
    private void loadLogoThread() {
        // Uploads the cropped file as multipart field "file". A status of 0 shows the server
        // message; any other status reads attach_id into logo_id and shows attach_middle as the
        // new logo.
        showDialog(smallDialog);
        Map<String, File> fileMap = new HashMap<String, File>();
        fileMap.put("file", new File(img_path));
        OKhttpUtils.getInstance().upload(this, new String[]{"BrandStore", "upload"}, fileMap, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    // The dialog is hidden first inside the try, so a malformed response still
                    // dismisses it before the failure toast.
                    hideDialog(smallDialog);
                    LogUtil.print("门店入驻上传logo=" + response.toString());
                    int status = response.getInt("status");
                    String msg = response.getString("msg");
                    if (status == 0) {
                        ToastUtil.showToastWithImg(ActivityStoreEnterApply.this, msg, 30);
                    } else {
                        JSONObject jData = response.getJSONObject("data");
                        if (jData != null) {
                            if (jData.has("attach_id") && !jData.isNull("attach_id")) {
                                logo_id = jData.getInt("attach_id");
                            }
                            if (jData.has("attach_middle") && !jData.isNull("attach_middle")) {
                                String url = jData.getString("attach_middle");
                                FrescoUtils.getInstance().setImageUri(iv_store_logo, url, R.drawable.transparent);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToastWithImg(ActivityStoreEnterApply.this, "上传失败", 30);
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideDialog(smallDialog);

            }
        });
    }

    /**
     * 验证信息是否合规
     */
    private boolean checkReady() {
        // The logo is required only when is_business is exactly "1".
        if("1".equals(is_business)) {
            if (logo_id==0) {
                ToastUtil.showToastWithImg(ActivityStoreEnterApply.this, "请上传门店logo", 20);
                return false;
            }
        }
        if (NullUtil.isTextEmpty(et_store_name)) {
            ToastUtil.showToastWithImg(ActivityStoreEnterApply.this, "请输入您的门店名称", 20);
            return false;
        }
        if (NullUtil.isTextEmpty(et_store_desc)) {
            ToastUtil.showToastWithImg(ActivityStoreEnterApply.this, "请输入您的门店简介", 20);
            return false;
        }
        if (NullUtil.isStringEmpty(content_category_id)) {
            ToastUtil.showToastWithImg(ActivityStoreEnterApply.this, "请选择主营类目", 20);
            return false;
        }
        if (NullUtil.isTextEmpty(et_mobile)) {
            ToastUtil.showToastWithImg(ActivityStoreEnterApply.this, "请输入您的联系电话", 20);
            return false;
        }
        if (NullUtil.isTextEmpty(et_email)) {
            ToastUtil.showToastWithImg(ActivityStoreEnterApply.this, "请输入您的邮箱", 20);
            return false;
        }
        if (NullUtil.isStringEmpty(area_id_0)) {
            ToastUtil.showToastWithImg(ActivityStoreEnterApply.this, "请选择门店所在区域", 20);
            return false;
        }
        if (NullUtil.isStringEmpty(address)) {
            ToastUtil.showToastWithImg(ActivityStoreEnterApply.this, "请选择门店所在位置", 20);
            return false;
        }
        // Store photos are counted before upload completion is checked, so too few photos is
        // reported ahead of an upload still running.
        if (picAdapter.getPictureNum()<4) {
            ToastUtil.showToastWithImg(ActivityStoreEnterApply.this, "门店照片不得少于4张", 20);
            return false;
        }
        if (NullUtil.isTextEmpty(et_street)) {
            ToastUtil.showToastWithImg(ActivityStoreEnterApply.this, "请输入您的详细地址", 20);
            return false;
        }
        if (!picAdapter.checkUploadComplete()) {
            Toast.makeText(ActivityStoreEnterApply.this, "上传中，请稍候...", Toast.LENGTH_SHORT).show();
            return false;
        }
        // In entry mode at least one licence picture is required, and its uploads must have
        // finished too.
        if("1".equals(is_business)) {
            if (businessLicenceAdapter.getPictureNum() == 0) {
                ToastUtil.showToastWithImg(ActivityStoreEnterApply.this, "请上传营业执照或名片照片", 20);
                return false;
            }
            if (!businessLicenceAdapter.checkUploadComplete()) {
                Toast.makeText(ActivityStoreEnterApply.this, "上传中，请稍候...", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Only the main-business row gets its listener here, which requires initView to have run first
     * so the view exists.
     */
    private void initListener() {
        rl_select_main_business.setOnClickListener(this);
    }

    /**
     * 限制listview 高度
     */
    private void limitHeight(ListView listView, Context context){
        // When the list is taller than half the window, its height is capped at half the window.
        // Only RelativeLayout and LinearLayout params are replaced, and any other params type is
        // left unchanged.
        if(listView.getHeight()>ToolUtil.getWindowHeight(context)/2){
            if(listView.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                listView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ToolUtil.getWindowHeight(context)/2));
            }else if(listView.getLayoutParams() instanceof LinearLayout.LayoutParams){
                listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ToolUtil.getWindowHeight(context)/2));
            }
        }
        }

    @Override
    protected int getLayoutId() {
        // Supplies the content layout to the base class; initView looks up every view from this
        // layout.
        return R.layout.activity_store_enter_apply;
    }
}
