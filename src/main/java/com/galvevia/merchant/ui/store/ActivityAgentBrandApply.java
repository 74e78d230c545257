/*
 * Lets a merchant apply to become an agent for a brand, with a written reason and up to nine
 * pictures. The brand arrives as a serialized ModelWeiba under the "selectWeiba" intent extra, and
 * onCreate shows its name and logo above a four-column picture grid. The grid's adapter keeps the
 * picture list and uploads each picture, and onActivityResult passes it the results for request
 * codes 111 and 222. The title bar's right button checks the form, posts the reason, the brand id
 * and the uploaded attachment ids, and on a server success sets RESULT_OK and closes.
 */
package com.galvevia.merchant.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.PicSelectGridAdapterForType;
import com.galvevia.merchant.entity.ModelWeiba;
import com.galvevia.merchant.entity.PhotoModel;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;
import com.galvevia.merchant.view.UnfoldGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

public class ActivityAgentBrandApply extends ThinksnsAbscractActivity {
    private SimpleDraweeView iv_brand_logo;
    private TextView tv_brand_name;
    private EditText et_apply_reason;
    private RecyclerView rv_apply_imgs;
    private PicSelectGridAdapterForType picAdapter;
    /**
     * Handed to the picture adapter in onCreate, which keeps the chosen pictures in this list.
     */
    public ArrayList<PhotoModel> picList = new ArrayList<>();
    /**
     * Stays null when the launching intent has no "selectWeiba" extra; the brand header then stays
     * empty and the submit button does nothing.
     */
    private ModelWeiba weiba;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent_brand_apply;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, "提交");
    }

    @Override
    public String getTitleCenter() {
        return "品牌代理申请";
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Without a brand there is no weiba_id to send, so the tap is ignored with no
                // message.
                if (weiba == null){
                    return;
                }
                // Checks run in order: the reason must be filled first, then any chosen pictures
                // must have finished uploading.
                if (NullUtil.isTextEmpty(et_apply_reason)){
                    ToastUtil.showToastWithImg(ActivityAgentBrandApply.this,"请填写申请理由",20);
                }else if (picAdapter.getPictureNum()>0&&!picAdapter.checkUploadComplete()){
                    ToastUtil.showToastWithImg(ActivityAgentBrandApply.this,"上传中，请稍候...",20);
                }else {
                    Map<String, String> params = new HashMap<>();
                    params.put("reason", et_apply_reason.getText().toString().trim());
                    params.put("weiba_id", weiba.getWeiba_id() + "");
                    // Ids of pictures the adapter has already uploaded, so the request carries
                    // attachment ids rather than image data.
                    params.put("apply_attach_ids", picAdapter.getImgIdStr());
                    OKhttpUtils.getInstance().doPost(ActivityAgentBrandApply.this, "http://apib.example/api/v5.brandStore/ownerApply",
                            params, new JsonResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, JSONObject response) {
                                    // The screen closes only when the response is flagged as a
                                    // success; otherwise it stays open with the server's message,
                                    // or "申请失败" if none is given.
                                    if (JsonUtil.getInstance().isSuccess(response)) {
                                        ToastUtil.showToastWithImg(ActivityAgentBrandApply.this, JsonUtil.getInstance().getMsgFromResponse(response, "申请成功"), 10);
                                        // RESULT_OK tells the calling screen that an application
                                        // was filed.
                                        ActivityAgentBrandApply.this.setResult(RESULT_OK);
                                        ActivityAgentBrandApply.this.finish();
                                    } else {
                                        ToastUtil.showToastWithImg(ActivityAgentBrandApply.this, JsonUtil.getInstance().getMsgFromResponse(response, "申请失败"), 30);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, String error_msg) {
                                }
                            });
                }


            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weiba = (ModelWeiba) getIntent().getSerializableExtra("selectWeiba");

        et_apply_reason = (EditText) findViewById(R.id.et_apply_reason);
        iv_brand_logo = (SimpleDraweeView) findViewById(R.id.iv_brand_logo);
        tv_brand_name = (TextView) findViewById(R.id.tv_brand_name);
        rv_apply_imgs = (RecyclerView) findViewById(R.id.rv_apply_imgs);



        if (weiba != null) {
            tv_brand_name.setText(weiba.getWeiba_name());
            FrescoUtils.getInstance().setImageUri(iv_brand_logo, weiba.getAvatar_big(), R.drawable.default_galvevia);
        }

        rv_apply_imgs.setHasFixedSize(true);
        // Four columns per row for the picture grid.
        UnfoldGridLayoutManager layoutManager = new UnfoldGridLayoutManager(this,4,RecyclerView.VERTICAL,false);
        rv_apply_imgs.setLayoutManager(layoutManager);
        // The 9 caps how many pictures can be chosen.
        picAdapter = new PicSelectGridAdapterForType(ActivityAgentBrandApply.this, "apply", picList, 9, false, "BrandStore", "upload");

        rv_apply_imgs.setAdapter(picAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker or preview screens are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Picker result: the adapter adds the chosen photos and starts uploading them.
                case 111:
                    picAdapter.uploadPhotos(data);
                    break;
                case 222:
                    // Big-image results are applied only once every upload has finished; until
                    // then the user just gets a "please wait" toast.
                    if (picAdapter.checkUploadComplete()) {
                        picAdapter.onBigImageCallBack(data);
                    } else {
                        Toast.makeText(ActivityAgentBrandApply.this, "上传中，请稍候", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    }

}
