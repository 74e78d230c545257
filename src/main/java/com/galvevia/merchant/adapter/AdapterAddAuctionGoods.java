/*
 * Lets a merchant add photos and a video to an auction item and uploads each to object storage
 * through an OssUtils instance that reports back to this adapter. Each upload type needs an
 * OssEntity config, fetched on demand for the current uploadType. When the config arrives, pending
 * items are uploaded again. After a finished upload the server is told through a MallStore
 * callback, and the returned id is stored on the item. Progress, label and failure updates are
 * posted to progressHandler, which changes the shared mDatas list and refreshes the grid.
 */
package com.galvevia.merchant.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galvevia.merchant.entity.OssEntity;
import com.galvevia.merchant.entity.PhotoModel;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.mall.mallauction.ActivityAddAuctionGoods;
import com.galvevia.merchant.util.Compress;
import com.galvevia.merchant.util.FormFile;
import com.galvevia.merchant.util.OssUtils;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the picker grid adapter and serves as the OssUtils.StepListener for every OssUtils it
 * creates, so progress, failures and completion all come back through the methods below.
 */
public class AdapterAddAuctionGoods extends PicSelectGridAdapter implements
        OssUtils.StepListener {
    private int videoWidth;
    private int videoHeight;
    private ActivityAddAuctionGoods mActivity;
    private int uploadType = 0;//0上传图片 1上传视频
    /**
     * Image upload config; null until setOssSetting receives one in image mode, and while null an
     * image upload request only triggers a config fetch.
     */
    private OssEntity entityImg = null;
    /**
     * Video counterpart of entityImg, filled only when uploadType is 1.
     */
    private OssEntity entityVideo = null;
    /**
     * Set while an image config request is in flight so that many doUploadPhotosApi calls fetch it
     * only once; cleared on success or failure. Video fetches have no such guard.
     */
    private boolean isGettingImgSetting = false;
    /**
     * Shared retriever reused by every setVideoSetting call to read the rotation of the finished
     * video.
     */
    private MediaMetadataRetriever mmr = new MediaMetadataRetriever();
    private static final int ACT_UPDATE_PROTEXT = 666;
    /**
     * Sent as the from parameter of both server callbacks; both constructors set it to 2.
     */
    private int device;
    private int duration;
    private int recordRotation;
    private int direction;

    public AdapterAddAuctionGoods(Activity context, ArrayList<PhotoModel> mDatas, int itemWidth, int maxSum, boolean isAdd,
                                  String uriString, String path, String imgPath, String videoPath) {
        super(context, mDatas, itemWidth, maxSum, isAdd, uriString, path, imgPath, videoPath);
        // The cast requires the context to be an ActivityAddAuctionGoods; any other Activity
        // throws ClassCastException here.
        this.mActivity = (ActivityAddAuctionGoods) context;
        device = 2;
    }

    public AdapterAddAuctionGoods(Activity context, ArrayList<PhotoModel> mDatas, int itemWidth, boolean isAdd, String size, String max) {
        super(context, mDatas, itemWidth, isAdd, size, max);
        this.mActivity = (ActivityAddAuctionGoods) context;
        device = 2;
    }

    /**
     * Must be set before a config fetch, because setOssSetting and getOssSettingFailure decide by
     * the current value which entity to fill and which items to act on.
     */
    public void setUploadType(int type) {
        this.uploadType = type;
    }

    /**
     * 图片上传
     */
    @Override
    public void doUploadPhotosApi(FormFile formFile, int i) {
        // Without a config the item is not uploaded here; once setOssSetting arrives it walks the
        // list and calls this method again for every image still below 100 percent. formFile is
        // not read.
        if (entityImg == null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 获取oss配置信息
                    if (!isGettingImgSetting) {
                        isGettingImgSetting = true;
                        getOssSetting();
                    }
                }
            });
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The path is read when the runnable runs on the UI thread, so it belongs to
                    // whatever item sits at index i at that moment.
                    uploadPic(mDatas.get(i).getPath(), i);
                }
            });
        }
    }

    /**
     * 视频上传
     */
    @Override
    public void doUploadVideosApi(final PhotoModel model, final int index) {
        // Each call made while no video config exists starts its own fetch, and setOssSetting then
        // calls this method again for every video item with a path.
        if (entityVideo == null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 获取oss配置信息
                    getOssSetting();
                }
            });
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If no cover can be made, no upload starts and the item keeps its current
                    // progress.
                    Bitmap videoCover = UnitSociax.getVideoCover(model);
                    if (videoCover != null) {
                        // The cover size is kept in fields and later sent as image_width and
                        // image_height by setVideoSetting, so it belongs to the most recently
                        // started video.
                        videoWidth = videoCover.getWidth();
                        videoHeight = videoCover.getHeight();
                        byte[] btp = Compress.compressPicByte(videoCover);
                        OssUtils ossUtils = new OssUtils();
                        // Every OssUtils created is also added to the activity's listOss.
                        mActivity.listOss.add(ossUtils);
                        // The position passed is the last index of mDatas, not index, so progress
                        // for this upload lands on the last item.
                        ossUtils.uploadVideoPicMix(btp, model.getPath(), entityVideo, ActivityAddAuctionGoods.staticVideoDurition, AdapterAddAuctionGoods.this, mDatas.size() - 1);
                    }
                }
            });
        }
    }

    /**
     * 获取oss配置信息
     */
    public void getOssSetting() {
        OssUtils ossUtil = new OssUtils();
        // The answer comes back to this adapter through setOssSetting or getOssSettingFailure,
        // both of which read the uploadType current at that time.
        ossUtil.getKeyFromWeb(uploadType, mContext, this);
    }

    /**
     * oss上传的进度监听
     */
    @Override
    public void stepListeners(int progress, int position) {
        // Posting to progressHandler moves the list update onto the thread of the handler's
        // Looper, whatever thread reports the progress.
        Message msg = Message.obtain();
        msg.what = 555;
        msg.arg1 = progress;
        msg.arg2 = position;
        progressHandler.sendMessage(msg);
    }

    /**
     * oss上传的进度监听
     */
    @Override
    public void changeProText(int a, String path) {
        // An a of 0 makes the handler label the item with this path 压缩中; any other value labels it
        // 上传中.
        Message msg = Message.obtain();
        msg.what = ACT_UPDATE_PROTEXT;
        msg.arg1 = a;
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        msg.setData(bundle);
        progressHandler.sendMessage(msg);
    }

    /**
     * oss设置(返回的images地址等信息)
     */
    @Override
    public void setOssSetting(OssEntity newEntity) {
        // Image mode stores the entity, releases the fetch guard and tells the activity that a
        // config is available.
        if (uploadType == 0) {
            entityImg = newEntity;
            isGettingImgSetting = false;
            mActivity.setHasGotSet(true);
        } else {
            entityVideo = newEntity;
        }
        if (uploadType == 0) {
            // Restarts every image below 100 percent; for example, with items at 100 and 0 percent
            // only index 1 is uploaded again.
            for (int i = 0; i < mDatas.size(); i++) {
                PhotoModel model = mDatas.get(i);
                if (!model.isVideo() && model.getProgress() < 100) {
                    doUploadPhotosApi(null, i);
                }
            }
        } else {
            for (int i = 0; i < mDatas.size(); i++) {
                PhotoModel model = mDatas.get(i);
                // Only video items with a non-empty path are sent again.
                if (model.isVideo() && !NullUtil.isStringEmpty(model.getPath())) {
                    doUploadVideosApi(model, i);
                }
            }
        }
    }

    /**
     * 获取网络配置错误
     */
    @Override
    public void getOssSettingFailure() {
        ToastUtil.showToastWithImg(mActivity, "获取网络配置失败，请检查您的网络", 30);
        if (uploadType == 0) {
            isGettingImgSetting = false;
        }
        // On failure one item is dropped. A lone item clears the list; otherwise image mode
        // removes index 0 and video mode the last index, so with three items in video mode index 2
        // is removed.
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
     * 失败时调用，看失败原因
     */
    @Override
    public void upLoadFailure(String path, String reason) {
        // Code 1111 makes progressHandler remove the first item with this path and show a failure
        // toast.
        Message msg = Message.obtain();
        msg.what = 1111;
        Bundle bundle = new Bundle();
        bundle.putString("reason", reason);
        bundle.putString("path", path);
        msg.setData(bundle);
        progressHandler.sendMessage(msg);
    }

    /**
     * 图片上传成功后net入库
     */
    @Override
    public void setPicSetting(final String paths, final String newnames, final int position) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built on the UI thread; save_path comes from entityImg, so this needs the image
                // config to have been fetched already.
                Map<String, String> params = new HashMap<String, String>();
                params.put("from", device + "");
                params.put("type", "image/" + OssUtils.getExtensionName(paths));
                params.put("extension", OssUtils.getExtensionName(paths));
                // Width and height come from two separate getImageWidthHeight calls on the same
                // path.
                params.put("width", "" + OssUtils.getImageWidthHeight(paths)[0]);
                params.put("height", "" + OssUtils.getImageWidthHeight(paths)[1]);
                params.put("name", OssUtils.getOldFileName(paths));
                params.put("save_path", entityImg.getPath());
                // The stored name joins the new name from the upload with the local file's
                // extension, so newnames abc with extension png gives abc.png.
                String savename = newnames + "." + OssUtils.getExtensionName(paths);
                params.put("save_name", "" + savename);
                params.put("size", (int) OssUtils.getImageSize(paths) + "");

                OKhttpUtils.getInstance()
                        .doPost(
                                mContext,
                                new String[]{"MallStore", "oss_img_call_back"},
                                params, new JsonResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, JSONObject response) {
                                        try {
                                            String msg = (String) response.get("msg");
                                            int status = response.getInt("status");
                                            // Only status 1 marks the item uploaded; any other
                                            // status leaves the item as it is and shows no
                                            // message.
                                            if (status == 1) {
                                                String attach_id = (String) response.get("attach_id");
                                                Log.i("attach_id", "" + attach_id);
                                                // The item is looked up again by its path, because items
                                                // may be removed from the list while the upload is in flight.
                                                setUploaded(paths, attach_id);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String error_msg) {
                                        // A failed request removes the item from the grid through
                                        // the 1111 message.
                                        upLoadFailure(paths, "网络异常");
                                    }
                                });

            }
        });
    }

    /**
     * 视频上传成功后net入库
     */
    @Override
    public void setVideoSetting(final String paths, final String savePapth, final String videoImgName, final int position) {
        // The duration comes from the activity's static field and replaces any value given through
        // setDuration.
        duration = ActivityAddAuctionGoods.staticVideoDurition;
        // setDataSource runs on the calling thread, before the runnable is posted, and reads the
        // local file at paths.
        mmr.setDataSource(paths);
        // Reads the rotation synchronously on the caller thread; a missing key counts as 0.
        // Rotation 0 or 180 gives direction 0, while 90 or 270 gives 1, meaning the stored
        // dimensions are swapped.
        String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        int recordRotation = rotation == null ? 0 : Integer.parseInt(rotation);
        this.recordRotation = recordRotation;
        direction = (recordRotation == 0 || recordRotation == 180) ? 0 : 1;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("from", device + "");
                params.put("extension", OssUtils.getExtensionName(paths));
                params.put("size", (int) OssUtils.getImageSize(paths) + "");
                params.put("timeline", duration + "");
                // Server paths join the config's video or image folder with the name from the
                // upload; the cover is always named with .jpg, while the video keeps its local
                // extension.
                params.put("video_path", entityVideo.getVideo_path() + savePapth + "." + OssUtils.getExtensionName(paths));
                params.put("image_path", entityVideo.getImage_path() + videoImgName + ".jpg");
                // These are the cover sizes saved by the last doUploadVideosApi run.
                params.put("image_width", videoWidth + "");
                params.put("image_height", videoHeight + "");
                params.put("name", OssUtils.getOldFileName(paths));
                params.put("direction", direction + "");
                OKhttpUtils.getInstance()
                        .doPost(
                                mContext,
                                new String[]{"MallStore", "oss_video_call_back"},
                                params, new JsonResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, JSONObject response) {
                                        try {
                                            String msg = (String) response.get("msg");
                                            int status = response.getInt("status");
                                            // Status 1 stores video_id as the item's attach id and
                                            // sets the item to 100 percent.
                                            if (status == 1) {
                                                String video_id = (String) response.get("video_id");
                                                setUploaded(paths, video_id);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String error_msg) {
                                        upLoadFailure(paths, "网络异常");
                                    }
                                });

            }
        });
    }

    /** Gives the item with this path, if it is still listed, its server id and full progress. */
    private void setUploaded(String path, String id) {
        // Looking up by path rather than the position given to the callbacks keeps the id on the
        // right item after removals; an item no longer listed is skipped.
        int index = indexOfPath(path);
        if (index >= 0) {
            PhotoModel item = mDatas.get(index);
            item.setAttach_id(id);
            item.setProgress(100);
            // The 555 message makes the handler set 100 again and refresh the grid.
            Message message = Message.obtain();
            message.what = 555;
            message.arg1 = 100;
            message.arg2 = index;
            progressHandler.sendMessage(message);
        }
    }

    /**
     * 更新图片进度条
     */
    public Handler progressHandler = new Handler() {
        // Runs on the Looper of the thread that built the adapter, since the Handler is created
        // without a Looper argument. It handles three codes: 555 for progress, ACT_UPDATE_PROTEXT
        // for the label and 1111 for removal.
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 555:
                    int progress = message.arg1;
                    int position = message.arg2;
                    // Out-of-range positions are dropped, which covers items removed after the
                    // message was sent.
                    if (position >= 0 && position < mDatas.size()) {
                        mDatas.get(position).setProgress(progress);
                        notifyDataSetChanged();
                    }
                    break;
                case ACT_UPDATE_PROTEXT:
                    Bundle bundle = message.getData();
                    String path = bundle.getString("path");
                    int index = 0;
                    // Uses the first item whose path equals the path in the message.
                    for (int i = 0; i < mDatas.size(); i++) {
                        PhotoModel model1 = mDatas.get(i);
                        if (model1.getPath().equals(path)) {
                            index = i;
                            break;
                        }
                    }
                    if (message.arg1 == 0) {
                        mDatas.get(index).setProText("压缩中");
                        notifyDataSetChanged();
                    } else {
                        mDatas.get(index).setProText("上传中");
                        notifyDataSetChanged();
                    }
                    break;
                case 1111:
                    Bundle bundle2 = message.getData();
                    String path2 = bundle2.getString("path");
                    PhotoModel delete = null;
                    for (int j = 0; j < mDatas.size(); j++) {
                        PhotoModel model = mDatas.get(j);
                        if (model.getPath().equals(path2)) {
                            delete = mDatas.get(j);
                            break;
                        }
                    }
                    // When no item matches, nothing is removed, but the grid still refreshes and
                    // the toast still shows.
                    if (delete != null) {
                        mDatas.remove(delete);
                    }
                    notifyDataSetChanged();
                    ToastUtil.showToastWithImg(mContext, "上传失败", 30);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 图片上传
     */
    public void uploadPic(String path2, final int i) {
        // Each image upload gets its own OssUtils, registered with the activity and reporting back
        // to this adapter.
        OssUtils ossUtils = new OssUtils();
        mActivity.listOss.add(ossUtils);
        ossUtils.uploadPicByByte(path2, entityImg, i, true, 0, this);
    }

    /**
     * Only the field is set; setVideoSetting overwrites it with the activity's static duration.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

}
