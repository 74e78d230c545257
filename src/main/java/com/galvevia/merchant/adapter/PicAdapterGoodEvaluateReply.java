/*
 * Adapter for the grid on the product-review reply screen, where the merchant picks images and
 * videos and uploads them to OSS. Binding turns the add tiles into launchers for the picture
 * picker or the video dialog, and shows each chosen item with its thumbnail, delete control and
 * progress bar. An upload first needs the OSS setting for its media type; if that setting is
 * missing, the adapter fetches it, and setOssSetting then restarts the pending uploads. OssUtils
 * reports steps, finished files and failures through the StepListener callbacks. Those callbacks
 * post messages to progressHandler, which updates mDatas and refreshes the grid on the handler's
 * thread.
 */
package com.galvevia.merchant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.OssEntity;
import com.galvevia.merchant.entity.PhotoModel;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.mall.evaluate.ActivityGoodEvaluateReply;
import com.galvevia.merchant.util.Bimp;
import com.galvevia.merchant.util.FormFile;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.util.OssUtils;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.video.ActivityVideoBiLi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评价回复的图片/视频选择与上传适配器
 */
public class PicAdapterGoodEvaluateReply extends PicSelectGridAdapter implements OssUtils.StepListener {
    /**
     * Cast from the constructor's context; the video duration and the shared listOss list of
     * OssUtils instances are read from this screen.
     */
    private ActivityGoodEvaluateReply mActivity;
    //0表示图片上传，其他表示视频上传
    private int uploadType = 0;
    /**
     * Stays null until the first successful setting fetch with uploadType 0; while null, every
     * photo upload request turns into a fetch instead.
     */
    private OssEntity entityImg = null;      //oss信息的实体类(图片)
    /**
     * Same role as entityImg for videos, filled when uploadType is not 0.
     */
    private OssEntity entityVideo = null;    //oss信息的实体类(视频)
    /**
     * Reused for every video in setVideoSetting to read rotation metadata.
     */
    private MediaMetadataRetriever mmr = new MediaMetadataRetriever();
    /**
     * Size of the most recently extracted video cover, sent as image_width and image_height in the
     * video callback.
     */
    private int videoWidth, videoHeight;
    private int duration;
    private int recordRotation;
    /**
     * Set to 2 in the constructor and sent as the "from" field of the video callback.
     */
    private int device;
    /**
     * 0 for rotation 0 or 180, 1 otherwise, sent as "direction".
     */
    private int direction;
    /**
     * Message code for the compressing/uploading status text, handled next to the inherited
     * progress and error codes.
     */
    private static final int ACT_UPDATE_PROTEXT = 666;


    public void setChoicePositionListener(ChoicePositionListener mChoicePositionListener) {
        this.mChoicePositionListener = mChoicePositionListener;
    }

    /**
     * Told the current choicePosition just before the picker or video dialog opens.
     */
    public ChoicePositionListener mChoicePositionListener;

    /**
     * Index supplied by the screen through setClickPosition; the adapter only hands it to the
     * listener.
     */
    private int choicePosition = 0;


    /**
     * Passes the media limits and upload module/action names to the base grid; the context must be
     * an ActivityGoodEvaluateReply or the cast throws.
     */
    public PicAdapterGoodEvaluateReply(Activity context, ArrayList<PhotoModel> datas, int photoMaxCount, int videoMaxCount,
                                       boolean setMainPic, String picMod, String picAct, String videoMod,
                                       String videoAct) {
        super(context, datas, photoMaxCount, videoMaxCount, setMainPic, picMod, picAct, videoMod,
                videoAct);
        mActivity = (ActivityGoodEvaluateReply) context;
        device = 2;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GridViewHolder holder;
        // Type 12 is the add-picture tile and 13 the add-video tile; every other type gets the
        // media item layout with its main-picture badge hidden.
        switch (viewType) {
            case 12:
                View viewAddPic = mLayoutInflater.inflate(R.layout.img_add, parent,
                        false);
                holder = new GridViewHolder(viewAddPic, "添加图片");
                break;

            case 13:
                View viewAddVideo = mLayoutInflater.inflate(R.layout.img_add, parent,
                        false);
                holder = new GridViewHolder(viewAddVideo, "添加视频");
                break;
            //如果是图片本身
            default:
                View view = mLayoutInflater.inflate(R.layout.item_grid, parent,
                        false);
                TextView tv_main_sign = (TextView) view.findViewById(R.id.tv_main_sign);
                tv_main_sign.setVisibility(View.GONE);
                holder = new GridViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final GridViewHolder holder, final int position) {
        // Each branch sets up a tile from its view type; types 11 and 14 differ only in whether
        // the main-picture badge is shown.
        switch (getItemViewType(position)) {
            case 12:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!editable) {
                            ToastUtil.showToastWithImg(mContext, "图片不可编辑", 20);
                            return;
                        }
                        // Picking is allowed only when no upload is still running, which keeps
                        // indices stable for the callbacks that are still pending.
                        if (checkUploadComplete()) {
                            LogUtil.i("TYPE_ADD_PIC", "choicePosition" + choicePosition);
                            if (mChoicePositionListener != null) {
                                mChoicePositionListener.choicePosition(choicePosition);
                            }
                            // Opens the multi-picker with the photo limit and the current list,
                            // using request code 111 for the result.
                            UnitSociax.selectMulPic(mContext, PHOTO_MAX_COUNT, mDatas, mISShowGif, 111);
                        } else {
                            ToastUtil.showToastWithImg(mContext, "上传中，请稍侯", 20);
                        }
                    }
                });
                break;
            case 13:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!editable) {
                            ToastUtil.showToastWithImg(mContext, "视频不可编辑", 20);
                            return;
                        }
                        if (checkUploadComplete()) {
                            LogUtil.i("TYPE_ADD_VIDEO", "choicePosition" + choicePosition);
                            if (mChoicePositionListener != null) {
                                mChoicePositionListener.choicePosition(choicePosition);
                            }
                            chooseVideoDialog.show();
                        } else {
                            ToastUtil.showToastWithImg(mContext, "上传中，请稍侯", 20);
                        }
                    }
                });
                break;
            case 14:
                holder.tv_main_sign.setVisibility(View.GONE);
                // The delete control is hidden only for server-loaded data that has been locked
                // from editing.
                holder.del.setVisibility((isEdit && !editable) ? View.GONE : View.VISIBLE);
                holder.video_sign.setVisibility(View.GONE);
                showPic(holder, position);
                break;
            case 11:
                holder.tv_main_sign.setVisibility(View.VISIBLE);
                holder.del.setVisibility((isEdit && !editable) ? View.GONE : View.VISIBLE);
                holder.video_sign.setVisibility(View.GONE);
                showPic(holder, position);
                break;
            case 15:
                holder.tv_main_sign.setVisibility(View.GONE);
                holder.del.setVisibility(View.VISIBLE);
                holder.video_sign.setVisibility(View.VISIBLE);
                // Server items carry a cover URL, while local picks have only a file path, so a
                // 260x260 frame is read from the file instead.
                if (isEdit) {//如果是服务器获得的数据
                    Glide.with(mContext)
                            .load(mDatas.get(position).getVideoImage())
                            .into(holder.img);
                } else {//如果是选择的的视频
                    Bitmap bitmap = getVideoThumbnail(mDatas.get(position).getPath(), 260, 260, 2);
                    holder.img.setImageBitmap(bitmap);
                }
                holder.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!editable) {
                            ToastUtil.showToastWithImg(mContext, "视频不可编辑", 20);
                            return;
                        }
                        // Deletion waits for uploads to finish so that pending callbacks do not
                        // lose their positions.
                        if (checkUploadComplete()) {
                            // Counts videos from index 0 through position starting at -1, which
                            // gives the zero-based rank of this video among videos; for items
                            // [pic, video, pic, video] and position 3 it ends at 1.
                            int videoNum = -1;
                            //判断是删除是视频的第几个
                            for (int i = 0; i <= position; i++) {
                                if (mDatas.get(i).isVideo()) {
                                    videoNum++;
                                }
                            }
                            // The rank is computed before the removal, because afterwards the loop
                            // would no longer see this item.
                            mDatas.remove(position);
                            if (onItemChangeListener != null) {
                                onItemChangeListener.onDeleteVideo(position, videoNum);
                            }
                            notifyItemRemoved(position);
                            notifyDataSetChanged();
                        } else {
                            ToastUtil.showToastWithImg(mContext, "上传中，请稍候", 20);
                        }
                    }
                });
                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!editable) {
                            ToastUtil.showToastWithImg(mContext, "视频不可编辑", 20);
                            return;
                        }
                        // Opens the player with the local path and the cover URL of this item.
                        Intent intent = new Intent(mContext, ActivityVideoBiLi.class);
                        intent.putExtra("video_url", mDatas.get(position).getPath());
                        intent.putExtra("image_url", mDatas.get(position).getVideoImage());
                        mContext.startActivity(intent);
                    }
                });
                holder.progress_upload.setProgress(mDatas.get(position).getProgress());
                // The bar stays visible until the item reaches 100, which the callback handlers
                // set only after the server confirms the file.
                holder.progress_upload.setVisibility(mDatas.get(position).getProgress() >= 100 ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    //设置申请oss配置时的上传类型
    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    @Override
    public void doUploadPhotosApi(FormFile file, final int position) {
        // The FormFile argument is not used; the path is read from mDatas at position. Without an
        // image setting, a fetch is started, and its setOssSetting callback calls this method
        // again for each photo below 100.
        if (entityImg == null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getOssSetting();
                }
            });
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread, so position is read when the runnable executes.
                    uploadPic(mDatas.get(position).getPath(), position);
                }
            });
        }
    }

    @Override
    public void doUploadVideosApi(final PhotoModel selectmedia, final int position) {
        // Without a video setting, the request becomes a fetch, and setOssSetting later re-enters
        // this method for each video with a path.
        if (entityVideo == null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getOssSetting();
                }
            });
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cover dimensions are stored in the shared fields before the upload, because
                    // setVideoSetting reports them later; if no cover bitmap is produced, nothing
                    // is uploaded for this item.
                    Bitmap bitmap = UnitSociax.getVideoCover(selectmedia);
                    if (bitmap != null) {
                        videoWidth = bitmap.getWidth();
                        videoHeight = bitmap.getHeight();

                        byte[] pics = Bimp.compressPicByte(bitmap);
                        OssUtils ossUtils = new OssUtils();
                        // Registered with the screen's list together with the other upload
                        // instances.
                        mActivity.listOss.add(ossUtils);
                        ossUtils.uploadVideoPicMix(pics, selectmedia.getPath(), entityVideo, mActivity.staticVideoDurition,
                                PicAdapterGoodEvaluateReply.this, position);
                    }
                }
            });
        }
    }

    /**
     * 从服务器获取OSS上传配置
     */
    public void getOssSetting() {
        // The result comes back through setOssSetting or getOssSettingFailure on this adapter;
        // this helper is not added to listOss.
        OssUtils ossUtils = new OssUtils();
        ossUtils.getKeyFromWeb(uploadType, mContext, this);
    }

    @Override
    public void stepListeners(int currentStep, int position) {
        // Posted to the handler rather than applied directly, because OssUtils may report from a
        // worker thread and mDatas and the views must change on the handler thread.
        Message msg = Message.obtain();
        msg.what = ACT_UPDATE_PROGRESS;
        msg.arg1 = currentStep;
        msg.arg2 = position;
        progressHandler.sendMessage(msg);
    }

    @Override
    public void changeProText(int currentStep, String path) {
        // The step goes in arg1 and the path in the bundle; the handler finds the item by path,
        // not by index.
        Message msg = Message.obtain();
        msg.what = ACT_UPDATE_PROTEXT;
        msg.arg1 = currentStep;
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        msg.setData(bundle);
        progressHandler.sendMessage(msg);
    }

    @Override
    public void setOssSetting(OssEntity entity) {
        // The slot comes from uploadType at callback time, so changing the type while a fetch is
        // in flight stores the entity in the other slot.
        if (uploadType == 0) {
            entityImg = entity;
            mActivity.setHasGotSet(true);
        } else {
            entityVideo = entity;
        }

        if(uploadType==0){
            // Restarts every non-video item still below 100, including items that were waiting for
            // this setting.
            for (int i = 0; i < mDatas.size(); i++) {
                if (!mDatas.get(i).isVideo() && mDatas.get(i).getProgress() < 100) {
                    doUploadPhotosApi(null, i);
                }
            }
        }else{
            // Unlike the photo loop, this restarts every video that has a non-empty path, whatever
            // its progress.
            for (int i = 0; i < mDatas.size(); i++) {
                PhotoModel videoPhoto = mDatas.get(i);
                if (videoPhoto.isVideo() && !NullUtil.isStringEmpty(videoPhoto.getPath())) {
                    doUploadVideosApi(videoPhoto, i);
                }
            }
        }
    }

    @Override
    public void getOssSettingFailure() {
        ToastUtil.showToastWithImg(mActivity, "获取网络配置失败，请检查您的网络", 30);
        // On a failed fetch one item is dropped: the whole list if only one item is left,
        // otherwise the first item for images or the last item for videos.
        if (mDatas.size() == 1) {
            mDatas.clear();
        } else {
            if (uploadType == 0) {
                mDatas.remove(0);
            } else {
                mDatas.remove(mDatas.size() - 1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Called after the image file reaches OSS; it reports the file's metadata to the server so
     * that an attach_id is issued for the item.
     */
    @Override
    public void setPicSetting(final String path, final String fileName, final int position) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("from", "2");
                map.put("type", "image/" + OssUtils.getExtensionName(path));
                map.put("extension", OssUtils.getExtensionName(path));
                map.put("width", "" + OssUtils.getImageWidthHeight(path)[0]);
                map.put("height", "" + OssUtils.getImageWidthHeight(path)[1]);
                map.put("name", OssUtils.getOldFileName(path));
                map.put("save_path", entityImg.getPath());
                // The stored name is the new OSS file name plus the source extension; for fileName
                // "abc" and a path ending in ".png" the value is "abc.png" if getExtensionName
                // returns "png".
                map.put("save_name", fileName + "." + OssUtils.getExtensionName(path));
                map.put("size", OssUtils.getImageSize(path) + "");

                OKhttpUtils.getInstance().doPost(mContext, new String[]{"Oss", "mall_image_call_back"}, map, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int resId, JSONObject response) {
                        try {
                            if (JsonUtil.getInstance().isSuccess(response)) {
                                String json = (String) response.get("attach_id");
                                LogUtil.i("attach_id", "" + json);
                                // The item is found again by path rather than by the position
                                // argument, so the result reaches whichever item now holds that
                                // path; if none does, the response is dropped.
                                int index = indexOfPath(path);
                                if (index >= 0) {
                                    mDatas.get(index).setAttach_id(json);
                                    mDatas.get(index).setProgress(100);
                                    Message msg = Message.obtain();
                                    msg.what = ACT_UPDATE_PROGRESS;
                                    msg.arg1 = 100;
                                    msg.arg2 = index;
                                    progressHandler.sendMessage(msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int resId, String errorMsg) {
                        upLoadFailure(path, "网络异常");
                    }
                });
            }
        });
    }

    @Override
    public void setVideoSetting(final String paths, final String newNames, final String newPicNames, final int position) {
        // Overwrites any value given through setDuration with the screen's current recorded
        // duration.
        duration = mActivity.staticVideoDurition;

        mmr.setDataSource(paths);
        // The rotation metadata is parsed to an int; a missing key counts as 0. Only 0 and 180
        // count as direction 0; 90, 270 and any other value give direction 1.
        String rotation = mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        recordRotation = rotation == null ? 0 : Integer.parseInt(rotation);
        if (recordRotation == 0 || recordRotation == 180) {
            direction = 0;
        } else {
            direction = 1;
        }

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("from", device + "");
                map.put("extension", OssUtils.getExtensionName(paths));
                map.put("size", OssUtils.getImageSize(paths) + "");
                map.put("timeline", duration + "");
                // Full OSS keys are made from the entity's directory prefixes plus the new names;
                // the cover is always given a ".jpg" suffix.
                map.put("video_path", entityVideo.getVideo_path() + newNames + "." + OssUtils.getExtensionName(paths));
                map.put("image_path", entityVideo.getImage_path() + newPicNames + ".jpg");
                map.put("image_width", videoWidth + "");
                map.put("image_height", videoHeight + "");
                map.put("name", OssUtils.getOldFileName(paths));
                map.put("direction", direction + "");

                OKhttpUtils.getInstance().doPost(mContext, new String[]{"Oss", "mall_video_call_back"}, map, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int resId, JSONObject response) {
                        try {
                            // Success is judged by status equal to 1 here, while the image
                            // callback uses JsonUtil.isSuccess.
                            if (response.getInt("status") == 1) {
                                String json = (String) response.get("video_id");
                                int index = indexOfPath(paths);
                                if (index >= 0) {
                                    mDatas.get(index).setAttach_id(json);
                                    mDatas.get(index).setProgress(100);//表示上传成功

                                    Message msg = Message.obtain();
                                    msg.what = ACT_UPDATE_PROGRESS;
                                    msg.arg1 = 100;
                                    msg.arg2 = index;
                                    progressHandler.sendMessage(msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int resId, String errorMsg) {
                        upLoadFailure(paths, "网络异常");
                    }
                });
            }
        });
    }

    @Override
    public void upLoadFailure(String path, String reason) {
        // Routed through the handler so that the failed item is removed from the list on the
        // handler thread.
        Message msg = Message.obtain();
        msg.what = ACT_UPLOAD_ERROR;
        Bundle bundle = new Bundle();
        bundle.putString("reason", reason);
        bundle.putString("path", path);
        msg.setData(bundle);
        progressHandler.sendMessage(msg);
    }

    /**
     * Registers the uploader with the screen before starting it; results return through this
     * adapter's StepListener callbacks.
     */
    public void uploadPic(String path, int position) {
        OssUtils ossUtils = new OssUtils();
        mActivity.listOss.add(ossUtils);
        ossUtils.uploadPicByByte(path, entityImg, position, true, 0, this);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the adapter; all three message kinds change mDatas and refresh the whole grid.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ACT_UPDATE_PROTEXT:
                    // If no item has the path, index 0 is used, so the status text goes to the
                    // first item; with an empty list get(0) would throw.
                    int position_find = 0;
                    final String path = msg.getData().getString("path");
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).getPath().equals(path)) {
                            position_find = i;
                            break;
                        }
                    }
                    // Step 0 shows the compressing text; any other step shows the uploading text.
                    if (msg.arg1 == 0) {
                        mDatas.get(position_find).setProText("压缩中");
                        notifyDataSetChanged();
                    } else {
                        mDatas.get(position_find).setProText("上传中");
                        notifyDataSetChanged();
                    }
                    break;
                case ACT_UPLOAD_ERROR:
                    PhotoModel photoModel = null;
                    final String path_delete = msg.getData().getString("path");
                    // Only the first item with the failed path is removed; if none matches, the
                    // grid is still refreshed and the toast still shows.
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).getPath().equals(path_delete)) {
                            photoModel = mDatas.get(i);
                            break;
                        }
                    }
                    if (photoModel != null) {
                        mDatas.remove(photoModel);
                    }
                    notifyDataSetChanged();
                    ToastUtil.showShort("上传失败");
                    break;
                case ACT_UPDATE_PROGRESS:
                    final int currentStep = msg.arg1;
                    final int position = msg.arg2;
                    // Bounds check for progress posted with an index that may be stale after
                    // removals.
                    if (position >= 0 && position < mDatas.size()) {
                        mDatas.get(position).setProgress(currentStep);
                        notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Stores a duration that setVideoSetting replaces with the screen's value before it sends one.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Saved for the next tap on an add tile, which passes it to mChoicePositionListener.
     */
    public void setClickPosition(int choicePosition) {
        this.choicePosition = choicePosition;
    }

    /**
     * Implemented by the owner to learn which position was chosen before picking starts.
     */
    public interface ChoicePositionListener {
        void choicePosition(int clickPosition);
    }


}
