/*
 * Shows the photos of a goods detail page as a list, each sized to the screen width with its
 * aspect ratio kept, with buttons to move, delete, replace or insert a photo. The adapter's own
 * list and the commodity's body attach list are kept index-aligned, so each add, set, swap or
 * removal is applied to both. Uploading starts with getOssSetting; setOssSetting then stores the
 * storage config and uploads every photo still lacking an attach id, using its list index as the
 * tag. Progress arrives in stepListeners, and setPicSetting reports the stored file to the server,
 * which returns the attach id. Editing is refused while any photo is below 100 progress.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.AttachInfoBean;
import com.galvevia.merchant.entity.ModelCommodityDetailNew;
import com.galvevia.merchant.entity.OssEntity;
import com.galvevia.merchant.entity.PhotoModel;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.mall.goodsmanage.ActivityGoodsDetail;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.util.OssUtils;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.DensityUtil;
import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the upload listener, so every upload callback lands here and addresses photos by
 * the index passed when the upload began.
 */
public class AdapterGoodsDetail extends CShawnAdapter<PhotoModel> implements OssUtils.StepListener{

    /**
     * The constructor casts the context, so it must be an ActivityGoodsDetail or construction
     * fails; the activity holds the insert/replace positions and the list of running uploads.
     */
    private ActivityGoodsDetail mActivity;
    /**
     * Stays null until setOssSetting runs; uploads and setPicSetting read its path from here.
     */
    private OssEntity entity = null;
    /**
     * May be null; when present, its body attach list is kept in the same order as the photos.
     */
    private ModelCommodityDetailNew modelCommodity;
    /**
     * Photos whose upload failed, held until removeFailedWhenIdle can take them out of the lists.
     */
    private final List<PhotoModel> mFailedDatas = new ArrayList<PhotoModel>();

    public AdapterGoodsDetail(Context tContext, List<PhotoModel> tDatas, ModelCommodityDetailNew modelCommodity) {

        super(tContext, tDatas);
        mActivity = (ActivityGoodsDetail) tContext;
        this.modelCommodity = modelCommodity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_goods_detail;
    }

    /**
     * Inserts only into a non-empty attach list; with a null commodity or an empty list nothing is
     * added.
     */
    public void  addCommodityAttach(int position,AttachInfoBean bean){
        if(modelCommodity != null && !NullUtil.isListEmpty(modelCommodity.getBodyAttach())){
            modelCommodity.getBodyAttach().add(position, bean);
        }
    }

    public void  setCommodityAttach(int position,AttachInfoBean bean){
        if(modelCommodity != null && !NullUtil.isListEmpty(modelCommodity.getBodyAttach())){
            modelCommodity.getBodyAttach().set(position, bean);
        }
    }

    @Override
    protected void initView(CShawnViewHolder viewHoder, final int position, PhotoModel model) {

        (viewHoder.getView(R.id.ll_move_up)).setVisibility(View.VISIBLE);
        (viewHoder.getView(R.id.ll_move_down)).setVisibility(View.VISIBLE);
        (viewHoder.getView(R.id.ll_delete)).setVisibility(View.VISIBLE);
        (viewHoder.getView(R.id.tv_replace)).setVisibility(View.VISIBLE);
        (viewHoder.getView(R.id.ll_insert)).setVisibility(View.VISIBLE);


        // With one photo there is nothing to swap with, so both move buttons are hidden.
        if(mDatas.size() == 1){
            (viewHoder.getView(R.id.ll_move_up)).setVisibility(View.GONE);
            (viewHoder.getView(R.id.ll_move_down)).setVisibility(View.GONE);
        }else{

            if(position == 0){
                //第一张不能往上移动
                (viewHoder.getView(R.id.ll_move_up)).setVisibility(View.GONE);
            }
            if(position == mDatas.size() -1){
                //最后一张图不能往下移动
                (viewHoder.getView(R.id.ll_move_down)).setVisibility(View.GONE);
            }
        }

        // Insert adds after the tapped row (selectPhoto adds 1), and it is hidden on the last row.
        if(position == mDatas.size() -1){
            //最后一张图不能插入
            (viewHoder.getView(R.id.ll_insert)).setVisibility(View.GONE);
        }



        // The stored attach size is preferred; a stored width of 0 falls back to reading the local
        // file. Height follows the width, e.g. 1080 px screen minus 72 px margin gives 1008, and
        // an 800x600 image gives 1008 * 600 / 800 = 756.
        int[] imageWithHeigth = new int[2];
        if (modelCommodity != null && !NullUtil.isListEmpty(modelCommodity.getBodyAttach())) {
            if(modelCommodity.getBodyAttach().get(position).getWidth() == 0){
                imageWithHeigth = OssUtils.getImageWidthHeight(model.getPath());

            }else{
                imageWithHeigth[0] = modelCommodity.getBodyAttach().get(position).getWidth();
                imageWithHeigth[1] = modelCommodity.getBodyAttach().get(position).getHeight();
            }

        } else {
            imageWithHeigth = OssUtils.getImageWidthHeight(model.getPath());

        }
        int margin = DensityUtil.dip2px(mActivity,24);
        int width = ToolUtil.getWindowWidth(mActivity);
        int mWidth = width - margin;
        int mHeight = (int) ((mWidth * ((double) imageWithHeigth[1] / (double) imageWithHeigth[0])));
        (viewHoder.getView(R.id.iv_item)).setLayoutParams(new RelativeLayout.LayoutParams(mWidth, mHeight));
        FrescoUtils.getInstance().setImageUri((SimpleDraweeView) viewHoder.getView(R.id.iv_item), model.getPath(), R.drawable.loading);
        viewHoder.getView(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removal shifts later indexes, and running uploads report back by index, so
                // deletion waits until all progress is 100.
                if (checkUploadComplete()) {

                    mDatas.remove(position);
                    //同步详情的List，里面的Index跟adapter一致
                    if(modelCommodity != null && modelCommodity.getBodyAttach() != null && position < modelCommodity.getBodyAttach().size()){
                        modelCommodity.getBodyAttach().remove(position);
                    }
                    notifyDataSetChanged();

                } else {

                    ToastUtil.showToastWithImg(mActivity, "上传中，请稍候", 20);

                }
            }
        });
        viewHoder.getView(R.id.ll_move_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkUploadComplete()) {
                    // The up button is hidden at row 0, so position - 1 is never negative here;
                    // the attach list is swapped the same way to stay aligned.
                    Collections.swap(mDatas, position, position - 1);
                    if(modelCommodity != null && !NullUtil.isListEmpty(modelCommodity.getBodyAttach())){
                        Collections.swap(modelCommodity.getBodyAttach(), position, position - 1);
                    }
                    notifyDataSetChanged();

                } else {
                    ToastUtil.showToastWithImg(mActivity, "上传中，请稍候", 20);

                }
            }
        });
        viewHoder.getView(R.id.ll_move_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkUploadComplete()) {
                    // The down button is hidden on the last row, so position + 1 stays in range.
                    Collections.swap(mDatas, position, position + 1);
                    if(modelCommodity != null && !NullUtil.isListEmpty(modelCommodity.getBodyAttach())){
                        Collections.swap(modelCommodity.getBodyAttach(), position, position + 1);
                    }
                    notifyDataSetChanged();
                } else {
                    ToastUtil.showToastWithImg(mActivity, "上传中，请稍候", 20);
                }
            }
        });
        viewHoder.getView(R.id.tv_replace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto(false, position);

            }
        });
        viewHoder.getView(R.id.ll_insert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto(true, position);
            }
        });
        // The spinner shows until progress reaches 100; failed uploads are also set to 100, so
        // their spinner hides too.
        viewHoder.getView(R.id.animProgress).setVisibility(model.getProgress() == 100 ? View.GONE : View.VISIBLE);

    }

    @Override
    public void setOssSetting(OssEntity entity) {
        this.entity = entity;
        // Tells the activity that the storage config has arrived.
        mActivity.setHasGotSet(true);
        //将还没有图集id的图片上传
        for (PhotoModel model : mDatas) {
            if (NullUtil.isStringEmpty(model.getAttach_id())) {
                // The index becomes the upload tag that later comes back as position; indexOf
                // returns the first match, so duplicate photos share one index.
                uploadPicSmall(model.getPath(), mDatas.indexOf(model));

            }
        }

    }

    @Override
    public void getOssSettingFailure() {
        Toast.makeText(mActivity, "获取网络配置失败，请检查您的网络", Toast.LENGTH_SHORT).show();
        //清空所有图片
        mDatas.clear();
        notifyDataSetChanged();

    }

    @Override
    public void upLoadFailure(String path, String e) {
        Toast.makeText(mActivity, "图片上传失败", Toast.LENGTH_SHORT).show();
        //移除上传失败的图片: once no other upload still holds a position in the list
        for (Iterator it = mDatas.iterator(); it.hasNext(); ) {
            PhotoModel model = (PhotoModel) it.next();
            if (path.equals(model.getPath())) {
                model.setProgress(100);
                mFailedDatas.add(model);
            }
        }
        notifyDataSetChanged();
        removeFailedWhenIdle();

    }

    /**
     * The shared helper receives both lists; the view is refreshed only when it reports a change.
     */
    private void removeFailedWhenIdle() {
        if (AdapterAuctionGoodsDetail.removeFailedWhenIdle(mDatas, mFailedDatas,
                modelCommodity == null ? null : modelCommodity.getBodyAttach())) {
            notifyDataSetChanged();
        }
    }


    @Override
    public void setPicSetting(final String pahts, final String newNames, final int position) {

        // Runs on the UI thread whatever thread the upload callback uses, so the list updates
        // below happen there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Describes the stored file to the server: type and extension come from the local
                // path, width and height are read from the file, and save_name is the new name
                // plus that extension.
                Map<String, String> map = new HashMap<String, String>();
                map.put("from", "2");
                map.put("type", "image/" + OssUtils.getExtensionName(pahts));
                map.put("extension", OssUtils.getExtensionName(pahts));
                map.put("width", OssUtils.getImageWidthHeight(pahts)[0] + "");
                map.put("height", OssUtils.getImageWidthHeight(pahts)[1] + "");
                map.put("name", OssUtils.getOldFileName(pahts));
                map.put("save_path", entity.getPath());
                map.put("save_name", newNames + "." + OssUtils.getExtensionName(pahts));
                String size = "" + OssUtils.getImageSize(pahts);
                map.put("size", size);
                OKhttpUtils.getInstance().doPost(mContext, new String[]{"MallStore", "oss_img_call_back"}, map, new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject object) {
                        try {
                            // A status of 1 is success; any other status, or a response that
                            // cannot be parsed, goes to the failure path with the same path.
                            if (object.getInt("status") == 1) {
                                //上传成功后返回的图集id
                                String attach_id = (String) object.get("attach_id");
                                LogUtil.i("attach_id", attach_id + "");
                                //把返回的图集id存进刚上传成功的图片
                                mDatas.get(position).setAttach_id(attach_id);
                                mDatas.get(position).setProgress(100);
                                Toast.makeText(mActivity, "上传成功", Toast.LENGTH_SHORT).show();
                                notifyDataSetChanged();
                                removeFailedWhenIdle();
                            } else {
                                upLoadFailure(pahts, object.optString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            upLoadFailure(pahts, "数据异常");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        upLoadFailure(pahts, "网络异常");

                    }


                });

            }
        });
    }

    @Override
    public void setVideoSetting(String paht, String newNamees, String samll, int position) {

    }

    public void getOssSetting() {

        // Fetches the storage config; the result arrives in setOssSetting or getOssSettingFailure.
        OssUtils ossUtils = new OssUtils();
        ossUtils.getKeyFromWeb(0, mActivity, this);
    }

    public void uploadPic(String path) {

        // Each upload gets its own OssUtils, registered on the activity.
        OssUtils ossUtils = new OssUtils();
        mActivity.listOss.add(ossUtils);
        ossUtils.uploadPic(path, entity, 0, true, 0, this);
    }

    public void uploadPicSmall(String path, int tag) {

        OssUtils ossUtils = new OssUtils();
        mActivity.listOss.add(ossUtils);
        ossUtils.uploadPicByByte(path, entity, tag, true, 0, this);
    }

    @Override
    public void stepListeners(int progress, int position) {

        // Every step updates the model, but the list is redrawn only at 100.
        mDatas.get(position).setProgress(progress);
        if (progress == 100) {
            notifyDataSetChanged();

        }

    }

    @Override
    public void changeProText(int progress, String ext) {

    }

    public boolean checkUploadComplete() {

        // A null or empty list counts as complete.
        if (!NullUtil.isListEmpty(mDatas)) {
            for (PhotoModel temp : mDatas) {
                if (temp.getProgress() < 100) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * At most 30 photos. Insert on row 2 sets mInsertPosition to 3 and mReplacePosition to -1;
     * replace on row 2 sets mReplacePosition to 2 and mInsertPosition to -1, so only one mode is
     * set at a time.
     */
    public void selectPhoto(boolean isInsert, int position) {

        if (checkUploadComplete()) {
            if (mDatas.size() < 30) {
                if (isInsert) {
                    mActivity.mInsertPosition = position = position + 1;
                    mActivity.mReplacePosition = -1;
                } else {
                    mActivity.mReplacePosition = position;
                    mActivity.mInsertPosition = -1;
                }


                UnitSociax.selectSinglePic(mActivity,false,156);

            } else {
                Toast.makeText(mActivity, "最多只能上传30张详情图片", Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastUtil.showToastWithImg(mActivity, "上传中，请稍候", 20);
        }

    }
}
