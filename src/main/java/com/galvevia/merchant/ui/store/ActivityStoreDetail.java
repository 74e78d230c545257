/*
 * Shows a merchant's physical store. It loads the store's details with one POST request and lets
 * the user edit its brands, services and discount, call the store, open a map, and apply to or
 * manage a mall store. onCreate builds the views, then getStoreInfo fills them from the response
 * and keeps it in storeBean, which the click handlers read later. Screens started for a result
 * send the user back to onActivityResult, which reloads the data, inserts a brand or closes this
 * screen. The label on btn_enter_store also serves as state: getStoreInfo writes it from the
 * store's verify code, and onClick maps the text back to an action.
 */
package com.galvevia.merchant.ui.store;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterAgentBrand;
import com.galvevia.merchant.adapter.AdapterService;
import com.galvevia.merchant.adapter.RollPagerAdapterStore;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.AttachInfoBean;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.ModelService;
import com.galvevia.merchant.entity.ModelWeiba;
import com.galvevia.merchant.entity.PhysicalStoreBean;
import com.galvevia.merchant.entity.RegisterOne;
import com.galvevia.merchant.entity.StoreDataBean;
import com.galvevia.merchant.js.WebViewActivity;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.mall.shop.ActivityPrompt;
import com.galvevia.merchant.ui.mall.shop.ActivityopenShopstepOne;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.WrapContentLinearLayoutManager;
import com.galvevia.merchant.view.recyclerview.RefreshLoadMoreRecyclerView;
import com.galvevia.merchant.view.rollviewpager.RollPagerView;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONObject;

/**
 *
 * Description: 商家详情（实体商铺详情）
 *
 */
public class ActivityStoreDetail extends ThinksnsAbscractActivity implements View.OnClickListener{
    private LinearLayout ll_contact_seller,ll_service_edit,ll_store_youhui_edit;
    private ImageView iv_title_back,iv_galvevia_tuijian,im_serve_tags;
    private TextView tv_store_desc,tv_brand_submit,tv_service_tips,tv_store_tips,tv_store_youhui_content;
    private TextView tv_store_name,tv_store_location;
    private Button btn_manage_store,btn_enter_store;
    private RollPagerView vp_store_img;
    /**
     * Backs brandAdapter. onActivityResult inserts into this list directly, so it must be the list
     * the adapter was built with.
     */
    private List<ModelWeiba> brands = new ArrayList<>();
    private List<AttachInfoBean> imgs = new ArrayList<>();
    private List<ModelService> serviceList = new ArrayList<>();
    private AdapterAgentBrand brandAdapter;
    private AdapterService serviceAdapter;
    private SimpleDraweeView iv_store_logo;
    private RefreshLoadMoreRecyclerView rv_store_brand;
    private GridView gv_service;
    private RollPagerAdapterStore vpAdapter;
    /**
     * Brand edit mode. tv_brand_submit toggles it and passes it to brandAdapter.
     */
    private boolean isEdit;
    /**
     * True only until the first getStoreInfo call, so only the first load shows the loading
     * dialog.
     */
    private boolean isLoad = true;
    /**
     * Set from the last non-null RegisterOne response and passed on to the first shop-opening
     * step.
     */
    private int verified_status;
    private int phone_status;
    /**
     * Null until the first successful load with data; click handlers check it before use.
     */
    private PhysicalStoreBean storeBean;
    private int store_id;
    private View view_store_space;

    /**
     * Category of the loaded store as a string, passed to the service selector.
     */
    private String content_category_id;
    /**
     * Copy of the store's current services. It goes to the service selector so that screen can
     * start from the present choice.
     */
    private List<ModelService> MyService = new ArrayList<>();
    @Override
    public String getTitleCenter() {
        return null;
    }
    /**
     * Request code for the CALL_PHONE request; onRequestPermissionsResult matches on it.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // Defaults to 0 when the caller gives no store_id extra.
        store_id = getIntent().getIntExtra("store_id", 0);
        // initView has to run before getStoreInfo, because the response callback writes into the
        // views and adapters it creates.
        initView();
        getStoreInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_detail;
    }

    /**
     * Finds the views, wraps the empty field lists in their adapters and wires the click handlers.
     * The lists fill in later, when a response comes back.
     */
    private void initView() {
        vp_store_img = (RollPagerView) findViewById(R.id.vp_store_img);
        vpAdapter = new RollPagerAdapterStore(this,vp_store_img,imgs);
        vp_store_img.setAdapter(vpAdapter);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        ll_contact_seller = (LinearLayout) findViewById(R.id.ll_contact_seller);
        iv_store_logo = (SimpleDraweeView) findViewById(R.id.iv_store_logo);
        ll_service_edit = (LinearLayout) findViewById(R.id.ll_service_edit);
        ll_store_youhui_edit = (LinearLayout) findViewById(R.id.ll_store_youhui_edit);
        tv_service_tips = (TextView) findViewById(R.id.tv_service_tips);
        iv_galvevia_tuijian = (ImageView) findViewById(R.id.iv_galvevia_tuijian);
        tv_store_tips = (TextView) findViewById(R.id.tv_store_tips);
        tv_store_youhui_content = (TextView) findViewById(R.id.tv_store_youhui_content);
        tv_brand_submit = (TextView) findViewById(R.id.tv_brand_submit);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_store_location = (TextView) findViewById(R.id.tv_store_location);
        tv_store_desc = (TextView) findViewById(R.id.tv_store_desc);
        gv_service = (GridView) findViewById(R.id.gv_service);
        serviceAdapter = new AdapterService(this,serviceList);
        gv_service.setAdapter(serviceAdapter);
        btn_enter_store = (Button) findViewById(R.id.btn_enter_store);
        btn_manage_store = (Button) findViewById(R.id.btn_manage_store);
        rv_store_brand = (RefreshLoadMoreRecyclerView) findViewById(R.id.rv_store_brand);
        im_serve_tags = (ImageView) findViewById(R.id.im_serve_tags);
        view_store_space = (View) findViewById(R.id.view_store_space);
        // Brands scroll horizontally in the RecyclerView.
        brandAdapter = new AdapterAgentBrand(this,brands,rv_store_brand);
        rv_store_brand.setHasFixedSize(true);
        WrapContentLinearLayoutManager linearlayout = new WrapContentLinearLayoutManager(this);
        linearlayout.setOrientation(WrapContentLinearLayoutManager.HORIZONTAL);
        rv_store_brand.setLayoutManager(linearlayout);
        rv_store_brand.setAdapter(brandAdapter);
        tv_brand_submit.setOnClickListener(this);
        ll_contact_seller.setOnClickListener(this);
        tv_store_location.setOnClickListener(this);
        btn_enter_store.setOnClickListener(this);
        btn_manage_store.setOnClickListener(this);
        iv_title_back.setOnClickListener(this);
        im_serve_tags.setOnClickListener(this);
        // The adapter's callback opens the brand selector. Its result comes back to
        // onActivityResult under code 611.
        brandAdapter.setClickLisener(new AdapterAgentBrand.OnCallbackClickLisener() {
            @Override
            public void ClickCallBack() {
                Intent intent = new Intent(ActivityStoreDetail.this, ActivitySelectBrand.class);
                startActivityForResult(intent, 611);
            }
        });
        // Opens the service selector under code 616. A RESULT_OK reply makes onActivityResult
        // reload the whole store.
        ll_service_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityStoreDetail.this, ActivitySelectService.class);
                intent.putExtra("flag", true);
                // The current services are passed only when there are some. With none, the extra
                // is left off.
                if (!NullUtil.isListEmpty(MyService)){
                    intent.putExtra("MyService", (Serializable) MyService);
                }
                intent.putExtra("content_category_id", content_category_id);
                startActivityForResult(intent, 616);
            }
        });

    }

    /**
     * 商家信息
     */
    private void getStoreInfo() {
        // Later reloads (after codes 616 and 618) run without showing the dialog, but both
        // callbacks still call hideDialog.
        if (isLoad) {
           showDialog(smallDialog);
            isLoad = false;
        }
        HashMap<String, String> params = new HashMap<>();
        OKhttpUtils.getInstance().doPost(this, "http://api.store.example/api/v5.brandStore/storeInfo", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int response_code, JSONObject result) {
               hideDialog(smallDialog);
                // The parsed data is cast to PhysicalStoreBean. If the data is null, every view
                // keeps what it showed before.
                BaseResponse baseResponse = JsonUtil.getInstance().getDataObject(result, PhysicalStoreBean.class);
                storeBean = (PhysicalStoreBean) baseResponse.getData();
                if (storeBean != null) {
                    if (storeBean.getLogo() != null){
                        // The logo is set only when a logo attachment exists;
                        // R.drawable.default_store is passed as the fallback image.
                        FrescoUtils.getInstance().setImageUri(iv_store_logo, storeBean.getLogo().getAttach_middle(), R.drawable.default_store);
                    }
                    // Concatenating with an empty string turns the category value into a String
                    // for the intent extra.
                    content_category_id = "" + storeBean.getContent_category_id();
                    // An empty or missing service list empties the grid and MyService.
                    serviceAdapter.clear();
                    MyService.clear();
                    if (!NullUtil.isListEmpty(storeBean.getStore_service())) {
                        serviceAdapter.addData(storeBean.getStore_service());
                        MyService.addAll(storeBean.getStore_service());
                    }
                    tv_store_name.setText(storeBean.getStore_name());
                    tv_store_tips.setText(storeBean.getTitle());
                    tv_store_desc.setText(storeBean.getIntroduction());
                    iv_galvevia_tuijian.setVisibility(storeBean.getIs_recommend() == 1 ? View.VISIBLE : View.GONE);
                    tv_store_location.setText(storeBean.getProvince_name()+storeBean.getCity_name()+storeBean.getArea_name()+storeBean.getAddress());
                    // The photo pager is hidden when the store has no photos. Otherwise it gets
                    // the new attachment list.
                    if (!NullUtil.isListEmpty(storeBean.getPhoto_attach())) {
                        vp_store_img.setVisibility(View.VISIBLE);
                        vpAdapter.setData(storeBean.getPhoto_attach());
                    } else {
                        vp_store_img.setVisibility(View.GONE);
                    }
                    // A store_id of 0 is what triggers the mall-entry label logic further down.
                    int is_store = storeBean.getStore_id();
                    if (!NullUtil.isStringEmpty(storeBean.getAct_content())) {
                        tv_store_youhui_content.setText(storeBean.getAct_content());
                    }

                    // Both buttons are hidden when the signed-in identity is "clerk". They are
                    // shown when there is no user auth or any other identity.
                    if(MyApplication.getInstance().getUserAuth() != null
                            &&   "clerk".equals(MyApplication.getInstance().getUserAuth().getIdentity())){
                        //店员身份
                        btn_manage_store.setVisibility(View.GONE);
                        btn_enter_store.setVisibility(View.GONE);
                    }else{
                        //非店员身份
                        btn_manage_store.setVisibility(View.VISIBLE);
                        btn_enter_store.setVisibility(View.VISIBLE);
                    }

                    //更新微吧列表
                    ModelWeiba modelWeiba = new ModelWeiba();
                    modelWeiba.setSimulation(true);
                    List<ModelWeiba> allBrand = new ArrayList<ModelWeiba>();
                    allBrand.add(modelWeiba);
                    if (!NullUtil.isListEmpty(storeBean.getWeiba())) {
                        allBrand.addAll(storeBean.getWeiba());
                    }
                    brandAdapter.clear();
                    brandAdapter.addData(allBrand);
                    // This overwrites the text set above. With no discount text, a hint is shown
                    // instead.
                    if (!NullUtil.isStringEmpty(storeBean.getAct_content())) {

                        tv_store_youhui_content.setText(storeBean.getAct_content());
                    }else{
                        tv_store_youhui_content.setText("添加优惠信息会在附近门店靠前展示哦~");
                    }
                    // The handler reads storeBean when clicked, not when set, so it uses the most
                    // recent load. It opens the discount screen under code 618, which triggers a
                    // reload.
                    ll_store_youhui_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ActivityStoreDetail.this, ActivityStoreDiscount.class);
                            intent.putExtra("act_state", storeBean.getAct_state());
                            startActivityForResult(intent, 618);
                        }
                    });

                    // The hint under the service grid shows only when the store has no services.
                    if (!NullUtil.isListEmpty(storeBean.getStore_service())) {
                        tv_service_tips.setVisibility(View.GONE);
                    }else {
                        tv_service_tips.setVisibility(View.VISIBLE);
                    }

                    /**
                     * 入驻商城
                     */
                    if (is_store == 0) {
                        if (storeBean.getHave_mall_store() == 1) {//已拥有商城店铺
                            // In this branch the code reads getStore_data() without a null check.
                            int is_check_store = storeBean.getStore_data().getVerify();
                            switch (is_check_store) {
                                case 0:
                                    btn_enter_store.setText("入驻商城被拒绝");
                                    break;
                                case 1:
                                    btn_enter_store.setText("绑定商城店铺");

                                    break;
                                case 10:
                                    btn_enter_store.setText("入驻商城审核中");
                                    break;
                            }
                        } else {//没有商城店铺
                            btn_enter_store.setText("入驻商城");
                        }
                    }
                    // When is_store is 1, the badge is shown and the spacer hidden. is_live
                    // chooses the badge image: 1 gives the promise image, anything else the seven
                    // image. Any other is_store value hides the badge and shows the spacer.
                    if (storeBean.getStore_data() != null) {
                        StoreDataBean storeDataBean = storeBean.getStore_data();
                        int is_live = storeDataBean.getIs_live();
                        int is_tags = storeDataBean.getIs_store();
                        if (is_tags == 1) {
                            if (is_live == 1) {
                                im_serve_tags.setImageResource(R.drawable.bg_commodity_detail_promise);
                            } else {
                                im_serve_tags.setImageResource(R.drawable.bg_commodity_detail_seven);
                            }
                            im_serve_tags.setVisibility(View.VISIBLE);
                            view_store_space.setVisibility(View.GONE);
                        } else {
                            im_serve_tags.setVisibility(View.GONE);
                            view_store_space.setVisibility(View.VISIBLE);
                        }

                    }
                    // The contact row is shown and clickable only when the store has a phone
                    // number.
                    if (!NullUtil.isStringEmpty(storeBean.getTel())) {
                        ll_contact_seller.setVisibility(View.VISIBLE);
                        ll_contact_seller.setClickable(true);
                    }else{
                        ll_contact_seller.setVisibility(View.GONE);
                        ll_contact_seller.setClickable(false);
                    }


                }
            }

            @Override
            public void onFailure(int response_code, String error_msg) {
                hideDialog(smallDialog);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            // Asks for confirmation before calling. On confirm, if CALL_PHONE is missing and a
            // rationale should be shown, the user is sent to this app's settings page. If it is
            // missing with no rationale, the permission is requested and
            // onRequestPermissionsResult places the call. Only when it is already granted does the
            // call start here and the dialog close.
            case R.id.ll_contact_seller://联系卖家
                if (storeBean != null){
                    final String phone = storeBean.getTel();
                    if(!NullUtil.isStringEmpty(phone)){
                        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(this);
                        builder.setMessage("您确定联系商家吗？", 14);
                        builder.setTitle((String)null, 0);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(ContextCompat.checkSelfPermission(ActivityStoreDetail.this,
                                        Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                                    if ((ActivityCompat.shouldShowRequestPermissionRationale(ActivityStoreDetail.this, Manifest.permission.CALL_PHONE))) {
                                        Toast.makeText(ActivityStoreDetail.this,"请进行拨打电话授权！",Toast.LENGTH_LONG).show();
                                        //跳转到应用设置页授权
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    } else {
                                        ActivityCompat.requestPermissions(ActivityStoreDetail.this,
                                                new String[]{Manifest.permission.CALL_PHONE},
                                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                                    }
                                }else {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                    startActivity(intent);
                                    dialog.dismiss();
                                }

                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create();
                    }
                }

                break;

            // Does nothing unless a store is loaded. With location services on, it asks for
            // ACCESS_FINE_LOCATION through RxPermissions and opens the map screen only if granted.
            // The location extra is "latitude,longitude" joined by a comma. With location services
            // off, a dialog offers the system location settings.
            case R.id.tv_store_location:
                if (storeBean != null){
                    if (ToolUtil.GPSIsOpen(this)) {//定位打开判断
                        new RxPermissions(this)
                                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        if (aBoolean) {
                                            Intent intent = new Intent(ActivityStoreDetail.this, ActivityGetShopLocation.class);
                                            intent.putExtra("title", storeBean.getStore_name());
                                            intent.putExtra("locationName", storeBean.getAddress());
                                            intent.putExtra("location", storeBean.getLast_latitude() + "," + storeBean.getLast_longitude());
                                            startActivity(intent);
                                        }
                                    }
                                });
                    } else {
                        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(this);
                        builder.setMessage("功能受限，请开启定位服务~", 16);
                        builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        });

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.create();
                    }
                }

                break;


            // Opens the store editor under code 614. A RESULT_OK reply makes onActivityResult
            // close this screen.
            case R.id.btn_manage_store:
                Intent intent1 = new Intent(this, ActivityStoreEnterApply.class);
                intent1.putExtra("edit_type", 610);
                intent1.putExtra("is_business", "1");
                startActivityForResult(intent1, 614);
                break;
            // Turns the button label back into an action. Any label not listed gives type -1,
            // which matches no case, so nothing happens. For "入驻商城" (type 0), a clerk gets a toast
            // and anyone else starts the application check. A rejected application (type 2) starts
            // the same check without the clerk test.
            case R.id.btn_enter_store:
                if (btn_enter_store.getText() != null) {
                    int type = -1;
                    if (storeBean != null) {
                        String tag_str = btn_enter_store.getText().toString().trim();
                        if ("绑定商城店铺".equals(tag_str)) {
                            type = 1;
                        } else if ("入驻商城被拒绝".equals(tag_str)) {
                            type = 2;
                        } else if ("入驻商城审核中".equals(tag_str)) {
                            type = 3;
                        } else if ("入驻商城".equals(tag_str)) {
                            type = 0;
                        }
                        switch (type) {
                            case 0:
                                if(MyApplication.getInstance().getUserAuth() != null
                                        &&   "clerk".equals(MyApplication.getInstance().getUserAuth().getIdentity())){
                                    //店员身份
                                    ToastUtil.showToastWithImg(ActivityStoreDetail.this,"暂无该权限",20);
                                }else{
                                    //非店员身份
                                    checkShopPermision();
                                }

                                break;
                            case 1:
                                ToastUtil.showToastWithImg(ActivityStoreDetail.this, "联系小助手绑定商城店铺", 20);
                                break;
                            case 2://重新申请入驻
                                checkShopPermision();
                                break;
                            case 3:
                                ToastUtil.showToastWithImg(ActivityStoreDetail.this, "入驻商城申请审核中...", 20);
                                break;
                        }
                    }
                }
                break;
            case R.id.tv_brand_submit:
                // Each tap flips edit mode and the label between "完成" and "编辑", and tells the
                // brand adapter.
                isEdit = !isEdit;
                tv_brand_submit.setText(isEdit ? "完成" : "编辑");
                brandAdapter.setEdit(isEdit);
                break;
            case R.id.im_serve_tags:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "交易保障说明");
                // The help page address is built from OKhttpUtils.GALVEVIA_HOST.
                intent.putExtra("url", "http://" + OKhttpUtils.GALVEVIA_HOST + "/guifan/mall/introduce.html");
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, which covers a cancelled selection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 611://选择微吧
                    ModelWeiba model = (ModelWeiba) data.getSerializableExtra("selectWeiba");
                    // List.add at index 1 throws IndexOutOfBoundsException when the list is empty,
                    // so the placeholder has to be present first.
                    brands.add(1, model);//插入到占位项之后
                    brandAdapter.notifyDataSetChanged();
                    break;
                // A changed service list is not merged here; the store is fetched again.
                case 616:
                    getStoreInfo();
                    break;

                case 614:
                    finish();
                    break;

                case 618:
                    getStoreInfo();
                    break;

                default:
                    break;

            }
        }

    }

    /**
     * 申请入驻商城店铺
     */
    private void checkShopPermision() {
       // Sends a GET to the MallStore reg endpoint with setup=1 and type=logo, and chooses the
       // next screen by the response status.
       showDialog(smallDialog);
        Map<String, String> params = new HashMap<String, String>();
        params.put("setup", "1");
        params.put("type", "logo");
        OKhttpUtils.getInstance().doGet(this, new String[]{"MallStore", "reg"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int response_code, JSONObject result) {
               hideDialog(smallDialog);
                BaseResponse data = JsonUtil.getInstance().getDataObject(result, RegisterOne.class);
                RegisterOne dataContent = (RegisterOne) data.getData();
                // If the data is null, the two status fields keep the values from an earlier call,
                // or 0.
                if (dataContent != null) {
                    verified_status = dataContent.getVerified_status();
                    phone_status = dataContent.getPhone_status();
                }
                // Status 0 shows the server message. -1 opens the prompt screen. 1 and any other
                // status open the first shop-opening step with both statuses.
                switch (data.getStatus()) {
                    case 0:
                        ToastUtil.showToastWithImg(ActivityStoreDetail.this, data.getMsg(), 30);
                        break;
                    case 1:
                        Intent intent = new Intent(ActivityStoreDetail.this, ActivityopenShopstepOne.class);
                        intent.putExtra("verified_status", verified_status);
                        intent.putExtra("phone_status", phone_status);
                        startActivity(intent);
                        break;
                    case -1:
                        intent = new Intent(ActivityStoreDetail.this, ActivityPrompt.class);
                        startActivity(intent);
                        break;
                    default:
                        intent = new Intent(ActivityStoreDetail.this, ActivityopenShopstepOne.class);
                        intent.putExtra("verified_status", verified_status);
                        intent.putExtra("phone_status", phone_status);
                        startActivity(intent);
                        break;
                }
            }

            @Override
            public void onFailure(int response_code, String error_msg) {
                // On a network failure, a toast is shown and the dialog is hidden.
                ToastUtil.showToastWithImg(ActivityStoreDetail.this, "网络走丢了",30);
               hideDialog(smallDialog);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial. The phone number is read again from storeBean, because the confirm
                // dialog's local copy is out of scope here.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (storeBean != null){
                        String phone = storeBean.getTel();
                        if(!NullUtil.isStringEmpty(phone)){
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            startActivity(intent);
                        }
                    }

                } else {
                    Toast.makeText(ActivityStoreDetail.this,"授权失败！", Toast.LENGTH_LONG).show();
                }
                return;
        }
    }

    /**
     * Divides by 100 and returns a whole number when there is no remainder, or the decimal value
     * otherwise. For example, 1500 gives "15", 1550 gives "15.5" and 1505 gives "15.05". Integer
     * division truncates toward zero, so -150 compares -1 with -1.5 and returns "-1.5".
     */
    private String getIntPrice(int price){
        int total = 0;
        total = price/ 100;
        if((double)total == (double)price/100){
            return ""+total;
        }else{
            double money = (double)price/100;
            return ""+money;
        }
    }


}
