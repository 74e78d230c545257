/*
 * Collects a store's certificate data: a unified social credit code typed into a text field, plus
 * two horizontal photo lists (store certificate photos and business licence photos), each backed
 * by its own upload adapter. onCreate reads the mode (type), the code, both photo lists and a
 * licence page URL from the launching intent. It then builds the views in initView and sets the
 * banner, edit state and right title button for that mode. The right button either hands the data
 * back to the caller or posts it to the MallStore editCertificate endpoint, after checkReady has
 * validated it. onActivityResult sends each request code's result to one of the two adapters, or
 * to cropping.
 */
package com.galvevia.merchant.ui.mall.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.PicSelectGridAdapter;
import com.galvevia.merchant.adapter.PicSelectGridAdapterForType;
import com.galvevia.merchant.entity.PhotoModel;
import com.galvevia.merchant.entity.PhysicalStoreBean;
import com.galvevia.merchant.js.WebViewActivity;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;
import com.galvevia.merchant.view.WrapContentLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONObject;

public class ActivityStoreCertificateApply extends ThinksnsAbscractActivity {
    private RecyclerView rv_store_imgs;
    private EditText et_num;
    /**
     * Store certificate photos shown by mAdapter; seeded from the "list1" extra and sent back as
     * "list1" in mode 1.
     */
    public ArrayList<PhotoModel> picList = new ArrayList<>();
    private PicSelectGridAdapterForType mAdapter;
    /**
     * Screen mode from the "type" extra, 0 when absent; values 1 to 5 drive onCreate and the right
     * button, and any other value keeps the layout defaults with a blank right button.
     */
    private int type;
    private int store_id;
    /**
     * Path of the first image picked under request 156, kept just before that image is sent to
     * cropping.
     */
    private String logoPath;
    private PhysicalStoreBean storeBean;
    private PicSelectGridAdapter mAdapter2;
    /**
     * Business licence photos shown by mAdapter2; seeded from "list2" and sent back as "list2" in
     * mode 1.
     */
    private ArrayList<PhotoModel> mPhotoList = new ArrayList<>();
    private RelativeLayout rl_top;
    private LinearLayout ll_business_licence;
    private TextView tv_top;
    private ImageView iv_top;
    private RecyclerView rv_business_licence;
    /**
     * Right title text, which also serves as state: getRightListener compares it with "编辑" and
     * "提交" to choose between unlocking editing and submitting.
     */
    private String right = "";
    private String num = "";//统一社会信用代码
    /**
     * Page opened when the banner is tapped in mode 3; null when the extra is missing, and then
     * the tap does nothing.
     */
    private String licence_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        store_id = getIntent().getIntExtra("store_id", 0);
        licence_url = getIntent().getStringExtra("licence_url");
        // The lists are replaced only when the extra holds a non-empty list, so a missing extra
        // leaves them empty rather than null.
        if (!NullUtil.isListEmpty((ArrayList<PhotoModel>) getIntent().getSerializableExtra("list1"))) {
            picList.clear();
            picList.addAll((ArrayList<PhotoModel>) getIntent().getSerializableExtra("list1"));
        }
        if (!NullUtil.isListEmpty((ArrayList<PhotoModel>) getIntent().getSerializableExtra("list2"))) {
            mPhotoList.clear();
            mPhotoList.addAll((ArrayList<PhotoModel>) getIntent().getSerializableExtra("list2"));
        }
        num = getIntent().getStringExtra("num");
        // Must run before the mode block below, which uses both adapters and the banner views that
        // initView assigns; reversing the order would hit null fields.
        initView();
        initListener();
        if (!NullUtil.isStringEmpty(num)) {
            et_num.setText(num);
            // Puts the cursor after the prefilled code.
            et_num.setSelection(num.length());
        }
        // Modes 1 and 2 are editable with no banner, mode 3 is read-only with a link to the public
        // page, mode 4 is a rejected editable resubmission, and mode 5 is read-only while under
        // review with no button.
        if (type == 1) {
            rl_top.setVisibility(View.GONE);
            mAdapter.setIsEdit(true);
            mAdapter2.setIsEdit(true);
            right = "保存";
            getCustomTitle().setRightText(right);
        } else if (type == 2) {
            rl_top.setVisibility(View.GONE);
            mAdapter.setIsEdit(true);
            mAdapter2.setIsEdit(true);
            right = "提交";
            getCustomTitle().setRightText(right);
        } else if (type == 3) {
            rl_top.setVisibility(View.VISIBLE);
            iv_top.setVisibility(View.VISIBLE);
            // In the read-only modes the licence section is hidden when there are no licence
            // photos to show, e.g. an empty "list2" hides it.
            ll_business_licence.setVisibility(NullUtil.isListEmpty(mPhotoList) ? View.GONE : View.VISIBLE);
            tv_top.setText("以下信息正在公示中，点击前往查看");
            tv_top.setTextColor(getResources().getColor(R.color.blue));
            rl_top.setBackgroundColor(ContextCompat.getColor(ActivityStoreCertificateApply.this, R.color.yellow_light));
            mAdapter.setIsEdit(false);
            mAdapter2.setIsEdit(false);
            rl_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NullUtil.isStringEmpty(licence_url)) {
                        Intent intent = new Intent(ActivityStoreCertificateApply.this, WebViewActivity.class);
                        intent.putExtra("title", "星河百货网店经营营业执照信息");
                        intent.putExtra("url", licence_url);
                        intent.putExtra("type", "token_url");
                        startActivity(intent);
                    }
                }
            });
            // In mode 3 the first press only switches the screen to editing; see getRightListener.
            right = "编辑";
            getCustomTitle().setRightText(right);
        } else if (type == 4) {
            rl_top.setVisibility(View.VISIBLE);
            iv_top.setVisibility(View.GONE);
            tv_top.setText("您提交的证照公示信息已被驳回，请重新提交。");
            tv_top.setTextColor(getResources().getColor(R.color.text_red));
            rl_top.setBackgroundColor(ContextCompat.getColor(ActivityStoreCertificateApply.this, R.color.yellow_light));
            mAdapter.setIsEdit(true);
            mAdapter2.setIsEdit(true);
            right = "提交";
            getCustomTitle().setRightText(right);
        } else if (type == 5) {
            rl_top.setVisibility(View.VISIBLE);
            iv_top.setVisibility(View.GONE);
            ll_business_licence.setVisibility(NullUtil.isListEmpty(mPhotoList) ? View.GONE : View.VISIBLE);
            tv_top.setText("以下信息正在审核中，请耐心等待。");
            tv_top.setTextColor(getResources().getColor(R.color.text_red));
            rl_top.setBackgroundColor(ContextCompat.getColor(ActivityStoreCertificateApply.this, R.color.yellow_light));
            mAdapter.setIsEdit(false);
            mAdapter2.setIsEdit(false);
            // The right text is blank and the listener returns at once for mode 5, so nothing can
            // be changed while under review.
            right = "";
            getCustomTitle().setRightText(right);
        }
    }

    private void initView() {
        rv_store_imgs = (RecyclerView) findViewById(R.id.rv_store_imgs);
        et_num = (EditText) findViewById(R.id.et_num);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        ll_business_licence = (LinearLayout) findViewById(R.id.ll_business_licence);
        tv_top = (TextView) findViewById(R.id.tv_top);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        rv_business_licence = (RecyclerView) findViewById(R.id.rv_business_licence);
        rv_store_imgs.setHasFixedSize(true);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_store_imgs.setLayoutManager(linearLayoutManager);
        // The two adapters are built the same way except for the integer argument, the list they
        // use and the final tag ("store_img" versus "business_licence_img").
        mAdapter = new PicSelectGridAdapterForType(ActivityStoreCertificateApply.this, "reg", picList, 1, false, "MallStore", "upload", "store_img");
        rv_store_imgs.setAdapter(mAdapter);

        rv_business_licence.setHasFixedSize(true);
        WrapContentLinearLayoutManager linearLayoutManager2 = new WrapContentLinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_business_licence.setLayoutManager(linearLayoutManager2);
        mAdapter2 = new PicSelectGridAdapterForType(ActivityStoreCertificateApply.this, "reg", mPhotoList, 9, false, "MallStore", "upload", "business_licence_img");
        rv_business_licence.setAdapter(mAdapter2);
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    mAdapter.uploadPhotos(data);
                    break;
                case 222:
                    // A preview result is applied only once all uploads in that list have
                    // finished; otherwise it is dropped and a toast asks the user to wait.
                    if (mAdapter.checkUploadComplete()) {
                        mAdapter.onBigImageCallBack(data);
                    } else {
                        Toast.makeText(ActivityStoreCertificateApply.this, "上传中，请稍候", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 666:
                    mAdapter2.uploadPhotos(data);
                    break;
                case 777:
                    if (mAdapter2.checkUploadComplete()) {
                        mAdapter2.onBigImageCallBack(data);
                    } else {
                        Toast.makeText(ActivityStoreCertificateApply.this, "上传中，请稍候", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 156:
                    // Only the first selected path is used, e.g. picking three images crops only
                    // the first.
                    List<String> mResultList = data.getStringArrayListExtra("select_result");
                    if (mResultList != null && mResultList.size() > 0) {
                        String path = mResultList.get(0);
                        logoPath = path;
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(ActivityStoreCertificateApply.this, getPackageName() + ".fileprovider", new File(path));
                        }else{
                            // Below N, the tool's URI lookup is tried first, falling back to a
                            // plain file URI when it returns null.
                            uri = ToolUtil.pathToUri(ActivityStoreCertificateApply.this, path);
                            if(uri==null){
                                uri=Uri.fromFile(new File(path));
                            }
                        }
                        cropRawPhoto(uri, 1, 1, "small");
                    }
                    break;

            }
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast. Licence photos are optional:
     * only their upload state is checked, not their count. For example, a filled code with one
     * store photo but a licence photo still uploading returns false.
     */
    private boolean checkReady() {

        if (NullUtil.isStringEmpty(et_num.getText().toString())) {
            ToastUtil.showToastWithImg(ActivityStoreCertificateApply.this, "请输入统一社会信用代码", 20);
            return false;
        }
        if (mAdapter.getPictureNum() == 0) {
            ToastUtil.showToastWithImg(ActivityStoreCertificateApply.this, "请上传证照信息", 20);
            return false;
        }
        if(!mAdapter.checkUploadComplete()){
            Toast.makeText(this, "上传中，请稍候...", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(!mAdapter2.checkUploadComplete()){
            Toast.makeText(this, "上传中，请稍候...", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 3 first press: show the licence section, unlock both lists, redraw them so
                // the rows pick up the edit state, rename the button to 提交 and return. A second
                // press finds right already 提交 and falls through to validation and posting.
                if (type == 3) {
                    ll_business_licence.setVisibility(View.VISIBLE);
                    mAdapter.setIsEdit(true);
                    mAdapter2.setIsEdit(true);
                    mAdapter.notifyDataSetChanged();
                    mAdapter2.notifyDataSetChanged();
                    if ("编辑".equals(right)) {
                        getCustomTitle().setRightText("提交");
                        right = "提交";
                        return;
                    }
                } else if (type == 5) {
                    return;
                }
                if (!checkReady()) {
                    return;
                }
                // Mode 1 returns the data to the caller instead of posting it, including each
                // adapter's image id string as "str1" and "str2".
                if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("list1", picList);
                    intent.putExtra("list2", mPhotoList);
                    intent.putExtra("num", et_num.getText().toString());
                    intent.putExtra("str1", mAdapter.getImgIdStr());
                    intent.putExtra("str2", mAdapter2.getImgIdStr());
                    setResult(RESULT_OK, intent);
                    finish();
                } else if ("提交".equals(right)) {
                    num = et_num.getText().toString();
                    Map<String, String> map = new HashMap<>();
                    // Store photo ids go to reg_attach_ids, licence photo ids to certificate_plus,
                    // and the typed code to certificate_code.
                    map.put("reg_attach_ids", mAdapter.getImgIdStr());
                    map.put("certificate_plus", mAdapter2.getImgIdStr());
                    map.put("certificate_code", num);
                    OKhttpUtils.getInstance().doPost(ActivityStoreCertificateApply.this, new String[]{"MallStore", "editCertificate"}, map, new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            // A success reply closes the screen with is_change set to true for the
                            // caller. Any other reply stays open and shows the server's message,
                            // or a fallback text when it has none.
                            if (JsonUtil.getInstance().isSuccess(response)) {
                                ToastUtil.showToastWithImg(ActivityStoreCertificateApply.this, JsonUtil.getInstance().getMsgFromResponse(response, "操作成功"), 10);
                                Intent intent = new Intent();
                                intent.putExtra("is_change", true);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtil.showToastWithImg(ActivityStoreCertificateApply.this, JsonUtil.getInstance().getMsgFromResponse(response, "操作失败"), 20);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            // The status code and error text are not shown; every transport
                            // failure gets the same network error toast.
                            ToastUtil.showToastWithImg(ActivityStoreCertificateApply.this, "网络错误", 20);
                        }
                    });
                }
            }
        };
    }

    /**
     * 事件和监听
     */
    private void initListener() {

    }

    /**
     * Supplies the layout that holds every view id initView looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_certificate_apply;
    }

    @Override
    public String getTitleCenter() {
        // Fixed centre title, the same in every mode.
        return "证照信息";
    }

}
