/*
 * Lets a merchant write a reply to a goods evaluation, with optional pictures and a video, and
 * then posts it. The order and evaluation ids come from the launching intent. photoList is handed
 * to PicAdapterGoodEvaluateReply, which shows it and runs the uploads, so each change made to the
 * list here is followed by notifyDataSetChanged on that adapter. Results from picker and capture
 * screens add entries to the list and start uploads, either directly or after fetching OSS
 * settings, depending on hasGotSet. Tapping the title's right button checks the text and the
 * upload state, then submits the reply and closes the screen on success.
 */
package com.galvevia.merchant.ui.mall.evaluate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.PicAdapterGoodEvaluateReply;
import com.galvevia.merchant.entity.PhotoModel;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.Bimp;
import com.galvevia.merchant.util.FileUtil;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.OssUtils;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;
import com.galvevia.merchant.view.WrapContentLinearLayoutManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

public class ActivityGoodEvaluateReply extends ThinksnsAbscractActivity {

    /**
     * Read from the "order_id" and "evaluate_id" extras; both stay 0 when absent and are sent as
     * strings in submitData.
     */
    private int order_id, to_evaluate_id;
    private RecyclerView rv_publish;
    private PicAdapterGoodEvaluateReply mAdapter;
    private EditText et_evaluate;
    /**
     * Trimmed reply text stored by checkInput and read by submitData, so checkInput must run
     * first.
     */
    private String evaluateContent;
    /**
     * Set only through setHasGotSet. When true, new pictures are uploaded at once; when false, the
     * adapter is first asked for OSS settings.
     */
    private boolean hasGotSet;
    // 相册选取
    private ArrayList<PhotoModel> photoList = new ArrayList<PhotoModel>();


    /**
     * Duration of the last chosen video, treated as milliseconds by the 9000 and 360000 bounds in
     * onActivityResult.
     */
    public int staticVideoDurition = 0;
    private Bitmap bitmapCrop;
    private String selectPath = "";
    public List<OssUtils> listOss = new ArrayList<OssUtils>();
    /**
     * Compressed bytes of the last cropped picture, also stored on that picture's PhotoModel.
     */
    private byte[] bytes;


    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, "发布");
    }

    @Override
    public String getTitleCenter() {
        return "评价回复";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_evaluate_reply;
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断是否上传完成
                if (mAdapter != null) {
                    // Submits only when checkInput passes, meaning the text is non-empty and all
                    // uploads have finished.
                    boolean inputOK = checkInput();
                    if (inputOK) //全部正确的时候才提交
                        submitData();
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate. Views are then found before the RecyclerView and
        // its adapter are built, since initRecyclerView uses rv_publish.
        initIntent();
        super.onCreate(savedInstanceState);
        initView();
        initRecyclerView();
        initData();
        initListener();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            order_id = intent.getIntExtra("order_id", 0);
            to_evaluate_id = intent.getIntExtra("evaluate_id", 0);
        }
    }

    private void initView() {
        et_evaluate = (EditText) findViewById(R.id.et_evaluate);
        rv_publish = (RecyclerView) findViewById(R.id.rv_publish);
    }

    private void initRecyclerView() {
        rv_publish.setHasFixedSize(true);
        WrapContentLinearLayoutManager linearLayout = new WrapContentLinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_publish.setLayoutManager(linearLayout);
        // Passes photoList itself, so the activity's edits and the adapter's rendering share one
        // list; the remaining numbers and strings are handed to the adapter as they stand.
        mAdapter = new PicAdapterGoodEvaluateReply(this, photoList, 3, 1, false, "Oss", "mall_image_call_back", "Oss",
                "mall_video_call_back");
        rv_publish.setAdapter(mAdapter);
    }

    public void setHasGotSet(boolean hasGotSet) {
        this.hasGotSet = hasGotSet;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled or failed results leave the list untouched.
        if (resultCode == -1) {
            switch (requestCode) {
                case 111:
                    if (mAdapter != null) {
                        // When settings are already held, the adapter handles the picker result
                        // itself; otherwise the list is rebuilt here and the settings are fetched.
                        if (hasGotSet) {
                            mAdapter.uploadPhotos(data);
                        } else {
                            if (data != null) {
                                ArrayList<String> imgList = data.getStringArrayListExtra("select_result");
                                if (!NullUtil.isListEmpty(imgList)) {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    // Snapshot of the current entries, so the rebuilt list can
                                    // keep upload state for paths that are picked again. Example:
                                    // old [a at 100, video v] with new selection [a, b] gives [a
                                    // at 100, b at 0 with "压缩中", v].
                                    List<PhotoModel> oldPhotoList = new ArrayList<PhotoModel>();
                                    oldPhotoList.addAll(photoList);

                                    photoList.clear();

                                    for (int i = 0; i < imgList.size(); i++) {
                                        PhotoModel photoModel = new PhotoModel();
                                        photoModel.setPath(imgList.get(i));
                                        // 如果存在旧数据，则显示旧数据
                                        if (oldPhotoList.contains(photoModel)) {
                                            photoModel.setProgress(oldPhotoList.get(oldPhotoList.indexOf(photoModel)).getProgress());
                                            photoModel.setAttach_id(oldPhotoList.get(oldPhotoList.indexOf(photoModel)).getAttach_id());
                                            photoModel.setProText(oldPhotoList.get(oldPhotoList.indexOf(photoModel)).getProText());
                                        } else {
                                            photoModel.setProgress(0);
                                            photoModel.setProText("压缩中");
                                        }
                                        photoList.add(photoModel);
                                    }
                                    // 添加视频数据
                                    for (PhotoModel photoModel : oldPhotoList) {
                                        if (photoModel.isVideo()) {
                                            photoList.add(photoModel);
                                        }
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            rv_publish.setAdapter(mAdapter);
                            // 获取OSS配置
                            if (!NullUtil.isListEmpty(photoList)) {
                                mAdapter.setUploadType(0);
                                mAdapter.getOssSetting();
                            }
                        }
                    }
                    break;
                case 157:
                    if (data != null) {
                        try {
                            // Decodes from img_path rather than from the returned intent; if the
                            // file is missing, the exception is printed and bitmapCrop keeps its
                            // previous value.
                            bitmapCrop = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.fromFile(new File(img_path))));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    if (data != null) {
                        PhotoModel photoModel = new PhotoModel();
                        photoModel.setProgress(0);
                        photoModel.setProText("上传中");
                        photoModel.setPath(selectPath);
                        photoList.add(photoModel);
                        mAdapter.notifyDataSetChanged();

                        // The new entry is still last at this point, so size - 1 addresses it.
                        // formatPhotoList runs only afterwards and may then move a video behind
                        // it.
                        bytes = Bimp.compressPicByte(bitmapCrop);
                        photoList.get(photoList.size() - 1).setmByte(bytes);

                        formatPhotoList();
                        // 上传
                        if (hasGotSet) {
                            // Uploads, by index, each picture whose progress is below 100, and
                            // leaves videos alone.
                            int size = photoList.size();
                            for (int i = 0; i < size; i++) {
                                if (!photoList.get(i).isVideo() && photoList.get(i).getProgress() < 100) {
                                    mAdapter.doUploadPhotosApi(null, i);
                                }
                            }
                        } else {
                            mAdapter.setUploadType(0);
                            mAdapter.getOssSetting();
                        }
                    }
                    break;
                // 拍摄 或 录制
                case 333:
                case 888:
                    if (data != null) {
                        String videoPath = data.getStringExtra("video_path");
                        // Request 888 supplies the duration as an extra, while 333 measures the
                        // file at videoPath.
                        staticVideoDurition = requestCode == 888 ? data.getIntExtra("duration", 0) : FileUtil
                                .getLocalVideoDuration(videoPath);
                        // 限制视频时长([9s, 6min])
                        if (staticVideoDurition < 9000) {
                            Toast.makeText(this, "视频过短，请选择9秒以上的视频", Toast.LENGTH_SHORT).show();
                        } else if (staticVideoDurition > 360000) {
                            Toast.makeText(this, "视频过长，请选择小于6分钟的视频", Toast.LENGTH_SHORT).show();
                        } else {
                            // An empty path within the allowed range adds nothing and shows no
                            // message.
                            if (!NullUtil.isStringEmpty(videoPath)) {
                                PhotoModel model = new PhotoModel();
                                model.setPath(videoPath);
                                model.setOritation_flag(true);
                                model.setVideo(true);
                                photoList.add(model);
                                mAdapter.notifyDataSetChanged();
                                mAdapter.setUploadType(1);
                                mAdapter.getOssSetting();
                            }
                        }
                    }
                    break;
            }
        }
    }

    // 将视频放在最后一个
    private void formatPhotoList() {
        // Only the first video found is moved to the end, and the rest keep their order. Example:
        // [v, a, b] becomes [a, b, v].
        boolean hasVideo = false;
        PhotoModel videoPhotoModel = null;
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).isVideo()) {
                videoPhotoModel = photoList.get(i);
                hasVideo = true;
                break;
            }
        }
        if (hasVideo) {
            photoList.remove(videoPhotoModel);
            photoList.add(videoPhotoModel);
        }
    }

    private boolean checkInput() {
        // Stores the trimmed text for submitData even when a later check fails.
        evaluateContent = et_evaluate.getText().toString().trim();

        if (NullUtil.isStringEmpty(evaluateContent)) {
            ToastUtil.showToastWithImg(this, "请输入您要回复的内容~", 20);
            return false;
        }

        // Asks the adapter whether every attached file has finished uploading.
        if (!mAdapter.checkUploadComplete()) {
            Toast.makeText(this, "上传中，请稍候...", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void submitData() {
        // The dialog is hidden again in both handler callbacks.
        showDialog(smallDialog);
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", order_id + "");
        params.put("to_evaluate_id", to_evaluate_id + "");
        params.put("eval_content", evaluateContent);
        // The attachment and video ids are taken from the adapter as strings.
        params.put("attach_ids", mAdapter.getImgIdStr());
        params.put("video_id", mAdapter.getVideoIdStr());
        JsonResponseHandler handler = new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject response) {
                hideDialog(smallDialog);
                if (JsonUtil.getInstance().isSuccess(response)) {
                    // Both update actions are broadcast before finishing, so receivers registered
                    // for them are notified.
                    sendBroadcast(new Intent("update_evaluate_detail"));
                    sendBroadcast(new Intent("update_evaluate_list"));
                    finish();
                } else {
                    // A failure reported in the response shows the server message (empty when
                    // there is none) and keeps the screen open for another try.
                    ToastUtil.showToastWithImg(ActivityGoodEvaluateReply.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A request failure only hides the dialog; no message is shown and the typed text
                // stays for another attempt.
                hideDialog(smallDialog);
            }
        };
        OKhttpUtils.getInstance().doPost(ActivityGoodEvaluateReply.this, new String[] {
                "MallEvaluate", "toGoodsEvaluate1" }, params, handler);


    }

    private void initData() {

    }

    private void initListener() {

    }
}
