/*
 * Uploads the photos and videos picked in the add-goods grid to object storage and registers each
 * finished file with the server. Upload requests come in through doUploadPhotosApi and
 * doUploadVideosApi. If the storage config for the current uploadType is not yet held,
 * getOssSetting fetches it, and setOssSetting then restarts the uploads for the pending items.
 * OssUtils calls back into this adapter, as its StepListener, with progress, status text, failures
 * and the final object names, and setPicSetting and setVideoSetting then post the file details to
 * the server and record the returned id. Progress, status and failure updates all pass through
 * progressHandler, which edits mDatas and refreshes the grid.
 */
package com.galvevia.merchant.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galvevia.merchant.entity.OssEntity;
import com.galvevia.merchant.entity.PhotoModel;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.mall.goodsmanage.ActivityAddGoods;
import com.galvevia.merchant.util.Bimp;
import com.galvevia.merchant.util.FormFile;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.util.OssUtils;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterAddGoods extends PicSelectGridAdapter implements OssUtils.StepListener {
    /**
     * Message code for the compressing/uploading status text; ACT_STEP and ACT_UPLOAD_FAILURE
     * below are the other codes progressHandler switches on, so the three values must stay
     * distinct.
     */
    private static final int ACT_UPDATE_PROTEXT = 666;
    private ActivityAddGoods mActivity;
    /**
     * Storage config for images, filled by setOssSetting when uploadType is 0; while it is null,
     * every image upload request fetches the config instead of uploading.
     */
    private OssEntity entityImg = null;
    /**
     * Storage config for videos, filled by setOssSetting when uploadType is 1; its video and image
     * path prefixes build the object names posted in setVideoSetting.
     */
    private OssEntity entityVideo = null;
    /**
     * Sent as the from parameter in both server callbacks; both constructors set it to 2.
     */
    private int device;

    public AdapterAddGoods(Activity context, ArrayList<PhotoModel> data, int maxSelectNum,
                           int selectMode, boolean isShow, String doUploadImagePath,
                           String localDbPath, String fileSuffie,
                           String videoSuffie) {
        super(context, data, maxSelectNum, selectMode, isShow, doUploadImagePath,
                localDbPath, fileSuffie, videoSuffie);
        // The context must be an ActivityAddGoods or this cast throws ClassCastException; the
        // activity supplies listOss, staticVideoDurition and setHasGotSet.
        this.mActivity = (ActivityAddGoods) context;
        device = 2;
    }

    public AdapterAddGoods(Activity context, ArrayList<PhotoModel> data, int maxSelectNum,
                           boolean isShow, String doUploadImagePath, String localDbPath) {
        super(context, data, maxSelectNum, isShow, doUploadImagePath, localDbPath);
        this.mActivity = (ActivityAddGoods) context;
        device = 2;
    }


    /**
     * Chooses which config getOssSetting requests and which field setOssSetting fills, so callers
     * set it to 0 before image uploads and to 1 before video uploads.
     */
    private int uploadType = 0;//0：图片 1：视频

    public void setUploadType(int uploadtype) {
        this.uploadType = uploadtype;
    }

    /**
     * formFile is not read; the path comes from mDatas at pos. Without an image config only the
     * config is fetched, and setOssSetting's loop calls back here once entityImg is set, so this
     * item is uploaded then.
     */
    @Override
    public void doUploadPhotosApi(FormFile formFile, int pos) {
        if (null == entityImg) {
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
                    uploadPic(mDatas.get(pos).getPath(), pos);
                }
            });

        }

    }

    /**
     * Same pattern as doUploadPhotosApi: without a video config only the config is fetched, and
     * setOssSetting later calls back here for each video.
     */
    @Override
    public void doUploadVideosApi(PhotoModel model, int pos) {
        if (null == entityVideo) {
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
                    Bitmap bitmap = UnitSociax.getVideoCover(model);
                    // A null cover bitmap skips the upload entirely, so the item stays at its
                    // current progress.
                    if (bitmap != null) {
                        //拿到封面bitmap,直接处理上传
                        videoWidth = bitmap.getWidth();
                        // Together with the width above, stored in fields that setVideoSetting
                        // later sends as the cover's image_width and image_height.
                        videoHeight = bitmap.getHeight();

                        byte[] bitmapByte = Bimp.compressPicByte(bitmap);

                        OssUtils ossUtils = new OssUtils();


                        // Each upload's OssUtils is added to the activity's listOss, as uploadPic
                        // also does.
                        mActivity.listOss.add(ossUtils);

                        // pos is passed, so progress goes to the video's own grid item.
                        ossUtils.uploadVideoPicMix(bitmapByte, model.getPath(), entityVideo, mActivity.staticVideoDurition, AdapterAddGoods.this, pos);
                    }
                }
            });
        }
    }


    /**
     * 获取秘钥
     */
    public void getOssSetting() {
        //获取oss配置
        OssUtils utils = new OssUtils();
        // The result arrives back on this adapter through setOssSetting or getOssSettingFailure.
        utils.getKeyFromWeb(uploadType, mContext, this);


    }

    /**
     * 上传进度变更
     *
     * @param step
     */

    @Override
    public void stepListeners(int step, int position) {
        // Sent through progressHandler so the list is touched on the handler's thread.
        Message msg = Message.obtain();
        msg.what = ACT_STEP;
        msg.arg1 = step;
        msg.arg2 = position;
        progressHandler.sendMessage(msg);
    }

    @Override
    public void changeProText(int flag, String path) {
        Message msg = Message.obtain();
        // The status text is matched to its item by path, not by position, in progressHandler.
        msg.what = ACT_UPDATE_PROTEXT;
        // flag 0 selects the compressing text; any other value selects the uploading text.
        msg.arg1 = flag;

        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        msg.setData(bundle);
        progressHandler.sendMessage(msg);
    }


    /**
     * 获取秘钥成功
     */
    @Override
    public void setOssSetting(OssEntity entityImg) {
        //0：图片 1：视频
        if (uploadType == 0) {
            this.entityImg = entityImg;
            // Tells the activity the image config is available; the video branch makes no such
            // call.
            mActivity.setHasGotSet(true);
        } else {
            this.entityVideo = entityImg;
        }
        //获取oss配置成功了，走上传流程
        if (uploadType == 0) {
            // Restarts every image not yet at 100 percent. Example: items [image at 100, image at
            // 0, video] start an upload only for index 1.
            for (int i = 0; i < mDatas.size(); i++) {
                if (!mDatas.get(i).isVideo() && mDatas.get(i).getProgress() < 100) {
                    final int position = i;
                    doUploadPhotosApi(null, position);
                }
            }
        } else {
            // Every video with a non-empty path is started again, whatever its progress.
            for (int i = 0; i < mDatas.size(); i++) {
                final PhotoModel model = mDatas.get(i);
                if (model.isVideo()) {
                    if (!NullUtil.isStringEmpty(model.getPath())) {
                        final int position = i;
                        doUploadVideosApi(model, position);

                    }
                }
            }

        }

    }

    /**
     * 获取秘钥失败，清空图片数据
     */
    @Override
    public void getOssSettingFailure() {
        ToastUtil.showToastWithImg(mActivity, "获取网络配置失败，请检查您的网络", 30);
        // With a single item the list is emptied; otherwise image mode drops the first item and
        // video mode drops the last.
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
     * 上传失败
     */
    @Override
    public void upLoadFailure(String path, String reason) {
        Message msg = Message.obtain();
        // The handler removes the item whose path matches.
        msg.what = ACT_UPLOAD_FAILURE;
        Bundle bundle = new Bundle();
        bundle.putString("reason", reason);
        bundle.putString("path", path);
        msg.setData(bundle);
        progressHandler.sendMessage(msg);
    }

    /**
     * 上传主要的接口请求的处理
     */
    @Override
    public void setPicSetting(final String pahts, final String newNames, final int position) {
        // Runs the server callback on the UI thread; the captured position is used to index mDatas
        // when the reply arrives.
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 5.图片上传完毕后
                HashMap<String, String> params = new HashMap<>();
                params.put("from", device + "");
                // type, extension, size, width and height are all read from the local file at
                // pahts.
                params.put("type", "image/" + OssUtils.getExtensionName(pahts));  //图片类型 image/jpeg
                params.put("extension", OssUtils.getExtensionName(pahts)); //文件扩展名
                params.put("width", OssUtils.getImageWidthHeight(pahts)[0] + "");  //图片宽
                params.put("height", OssUtils.getImageWidthHeight(pahts)[1] + "");  //图片高
                params.put("name", OssUtils.getOldFileName(pahts));   //原始文件名
                params.put("save_path", entityImg.getPath());  //OSS储存文件路径
                // save_name joins the object name produced by the upload with the local file's
                // extension, while save_path comes from the image config.
                params.put("save_name", newNames + "." + OssUtils.getExtensionName(pahts));  //文件在OSS内的名字
                params.put("size", OssUtils.getImageSize(pahts) + "");  //文件大小（byte）

                OKhttpUtils.getInstance().doPost(mContext, new String[]{"MallStore", "oss_img_call_back"}, params, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int code, JSONObject jsonObject) {
                        try {
                            // Only status 1 updates the item; any other status leaves it unchanged
                            // and shows nothing.
                            if (jsonObject.getInt("status") == 1) {
                                String attach_id = (String) jsonObject.get("attach_id");
                                LogUtil.i("attach_id", attach_id + "");

                                // The returned attach_id is stored on the item, and progress is
                                // set to 100 both directly and through progressHandler, which also
                                // redraws the grid.
                                mDatas.get(position).setAttach_id(attach_id);
                                mDatas.get(position).setProgress(100);
                                Message msg = Message.obtain();
                                msg.what = ACT_STEP;
                                msg.arg1 = 100;
                                msg.arg2 = position;
                                progressHandler.sendMessage(msg);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        // A network failure removes the item by its path via upLoadFailure.
                        upLoadFailure(pahts, "网络异常");
                    }
                });
            }
        });
    }

    private int videoWidth;
    private int videoHeight;
    private int duration;
    private int recordRotation;
    private int direction;
    /**
     * One retriever is reused by every call to setVideoSetting, and each call points it at the new
     * file.
     */
    private MediaMetadataRetriever mmr = new MediaMetadataRetriever();

    /**
     * 上传主要的接口请求的处理
     */
    @Override
    public void setVideoSetting(final String paths, final String newNames, final String newPicNames, final int position) {
        // The duration is taken from the activity on each call, replacing any value given through
        // setDuration.
        duration = mActivity.staticVideoDurition;

        //控制视频播放方向
        mmr.setDataSource(paths);
        // Runs on the calling thread before posting to the UI thread. Missing rotation metadata
        // counts as 0.
        String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        recordRotation = rotation == null ? 0 : Integer.parseInt(rotation);
        // Example: a rotation of 90 or 270 gives direction 1 (portrait), and 0 or 180 gives 0
        // (landscape).
        direction = (recordRotation == 0 || recordRotation == 180) ? 0 : 1;

        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // 5.视频上传完毕后 提交自己服务器保存
                HashMap<String, String> params = new HashMap<>();
                params.put("from", device + "");
                params.put("extension", OssUtils.getExtensionName(paths)); //文件扩展名
                params.put("size", OssUtils.getImageSize(paths) + "");  //文件大小（byte）

                params.put("timeline", duration + ""); //视频时长（秒）
                // Both object names join the config's path prefix with the names from the upload;
                // the cover is always sent with a .jpg suffix.
                params.put("video_path", entityVideo.getVideo_path() + newNames + "." + OssUtils.getExtensionName(paths));  //视频路径，oss对象名
                params.put("image_path", entityVideo.getImage_path() + newPicNames + ".jpg");  //视频封面路径，oss对象名

                // The cover size comes from the fields last set by doUploadVideosApi.
                params.put("image_width", videoWidth + "");  //封面宽（单位px）
                params.put("image_height", videoHeight + "");  //封面高（单位px）
                params.put("name", OssUtils.getOldFileName(paths));   //原始文件名
                params.put("direction", direction + "");   // 旋转方向:0横向、1纵向

                OKhttpUtils.getInstance().doPost(mContext, new String[]{"MallStore", "oss_video_call_back"}, params, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int code, JSONObject jsonObject) {
                        try {
                            // As for images, only status 1 stores the returned video_id on the
                            // item and marks it complete.
                            if (jsonObject.getInt("status") == 1) {
                                String video_id = (String) jsonObject.get("video_id");
                                mDatas.get(position).setAttach_id(video_id);
                                mDatas.get(position).setProgress(100);
                                Message msg = Message.obtain();
                                msg.what = ACT_STEP;
                                msg.arg1 = 100;
                                msg.arg2 = position;
                                progressHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        upLoadFailure(paths, "网络异常");
                    }
                });
            }
        });
    }

    /**
     * 上传图片文件接口(服务器)
     *
     */
    public void uploadPic(String path, int i) {
        // A new OssUtils is made for each file, and it reports back to this adapter through the
        // StepListener methods.
        OssUtils ossUtils = new OssUtils();

        mActivity.listOss.add(ossUtils);

        ossUtils.uploadPicByByte(path, entityImg, i, true, 0, this);


    }


    private static final int ACT_STEP = 555;
    private static final int ACT_UPLOAD_FAILURE = 1111;
    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the adapter; every change to mDatas that comes from upload callbacks is routed
     * through here.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ACT_STEP:
                    int step = msg.arg1;
                    int position = msg.arg2;
                    // Positions outside the list, such as after an item was removed, are ignored.
                    if (position >= 0 && position < mDatas.size()) {
                        mDatas.get(position).setProgress(step);//设置进度判断
                        notifyDataSetChanged();
                    }


                    break;
                case ACT_UPDATE_PROTEXT://设置压缩/上传状态文字
                    int flag = msg.arg1;
                    String path = msg.getData().getString("path");
                    int whichFound = 0;
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).getPath().equals(path)) {
                            whichFound = i;
                            break;
                        }
                    }
                    if (flag == 0) {
                        mDatas.get(whichFound).setProText("压缩中");
                        notifyDataSetChanged();
                    } else {
                        mDatas.get(whichFound).setProText("上传中");
                        notifyDataSetChanged();
                    }

                    break;
                case ACT_UPLOAD_FAILURE:
                    String path2 = msg.getData().getString("path");
                    PhotoModel model = null;
                    // Only the first item with a matching path is removed; the grid is refreshed
                    // and the failure toast shown even when no item matches.
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).getPath().equals(path2)) {
                            model = mDatas.get(i);
                            break;
                        }
                    }

                    if (model != null) {
                        mDatas.remove(model);
                    }
                    notifyDataSetChanged();
                    ToastUtil.showShort("上传失败");
                    break;
            }
        }
    };


    public void setDuration(int duration) {
        this.duration = duration;
    }
}
