/*
 * Runs a form that creates or edits an auction listing. onCreate reads auction_goods_id, common_id
 * and typeAgainAdd from the intent, then loads the category tree. If either id is set, the
 * category callback then requests the existing record, and initInfo copies it into the views,
 * photoList, detail_list, intro, freightTemplate and the three category ids. Photos and an
 * optional video go into photoList through the adapter, which uploads them, while category,
 * freight and detail text come back from child activities through onActivityResult. The title-bar
 * submit button waits for uploads, runs checkData, then posts either addAuctionGoods or
 * editAuctionGoods, and the request relies on photoList holding the main image first and any video
 * last.
 */
package com.galvevia.merchant.ui.mall.mallauction;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterAddAuctionGoods;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.dialog.PopupWindowDialog1;
import com.galvevia.merchant.entity.AuctionGoodsBean;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.CatBean;
import com.galvevia.merchant.entity.ContentGoodsCategory;
import com.galvevia.merchant.entity.FreightTemplateBean;
import com.galvevia.merchant.entity.PhotoModel;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.discount.ActivityChooseClass;
import com.galvevia.merchant.ui.mall.ActivityShopBondBalance;
import com.galvevia.merchant.ui.mall.freight.ActivityFreightTemplateList;
import com.galvevia.merchant.util.Compress;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.KeyboardUtil;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.util.OssUtils;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;
import com.galvevia.merchant.view.WrapContentLinearLayoutManager;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the base activity's hooks for layout, title text, custom title bar and right-button
 * listener, and also acts as the click listener for its own rows and icons.
 */
public class ActivityAddAuctionGoods extends ThinksnsAbscractActivity implements View.OnClickListener {

    /**
     * Auction parameter fields, read as raw text into the request maps; checkData validates only
     * et_add_num, et_auction_time and et_auction_frequency among them, and the others fall back to
     * defaults when empty.
     */
    private EditText et_goods_title, et_start_price, et_add_num, et_min_price, et_max_price,
            et_preview_time, et_auction_time, et_auction_frequency, et_auction_bond_money;
    private TextView text_detail, tv_goods_class, tv_freight;
    private ImageView iv_tips, iv_question;
    private RelativeLayout rl_goods_class, rl_freight_setting, goods_detail;
    /**
     * Request codes for the freight-template and category pickers, matched in onActivityResult
     * next to the literal codes used for media results.
     */
    public final static int SELECT_TEMPLATE = 101;
    public final static int SELECT_ClASS = 102;
    /**
     * Bitmap decoded from the crop result; it is compressed into bytes and then attached to the
     * newest photo entry.
     */
    private Bitmap bitmapCrop;
    /**
     * When true, media results are passed straight to the adapter for upload; when false the
     * adapter is first told the upload type and asked to run getOssSetting. Only the public setter
     * changes it.
     */
    private boolean hasGotSet;
    /**
     * Static, so the duration of the last returned video is visible across instances and to other
     * classes without a reference to this activity.
     */
    public static int staticVideoDurition;
    /**
     * Path given to the photo entry created from a crop result; it is set from outside through
     * setSelectPath before that result arrives.
     */
    private String selectPath;
    private static final int GOODS_DETAIL = 0;
    /**
     * Compressed bytes of the latest cropped photo, exposed through getBytes and also stored on
     * the photo entry itself.
     */
    private byte[] bytes;
    /**
     * Message of the first rule that failed in checkData; an empty value means the form passed.
     */
    private String emptyStr;
    private RecyclerView mRecyclerView;
    /**
     * Main media list handed to the adapter. Index 0 becomes goods_image, the middle entries
     * become goods_attach_ids, and a video, when present, is kept as the last entry so commitGoods
     * and changeGoods can read it as goods_video.
     */
    private ArrayList<PhotoModel> photoList;
    private AdapterAddAuctionGoods mAdapter;
    private FreightTemplateBean freightTemplate;
    private List<EditText> price_list = new ArrayList<>();
    private List<EditText> storage_list = new ArrayList<>();
    private List<EditText> specail_list = new ArrayList<>();
    private List<EditText> num_list = new ArrayList<>();
    /**
     * Upload tasks that onDestroy cancels one by one.
     */
    public List<OssUtils> listOss = new ArrayList<>();
    /**
     * Detail text returned by the detail screen or loaded from the record, and sent as goods_body.
     */
    private String intro;
    /**
     * Detail images; their attach ids are joined with commas into goods_body_attach_ids, and
     * checkData rejects an empty list.
     */
    private List<PhotoModel> detail_list = new ArrayList<>();
    private List<Double> priceList = new ArrayList<>();
    /**
     * Two-level tree of content categories and their goods categories, filled by initData and
     * searched by initInfo to find a display name.
     */
    private List<CatBean> category_list;
    /**
     * The three category ids stay at -1 until a category is picked or a record is loaded, and they
     * are sent exactly as they stand.
     */
    private int content_category_id = -1;
    private int cat_id_1 = -1;
    private int cat_id_2 = -1;
    /**
     * Nonzero means the form is prefilled from an ordinary goods record through editGoods; only
     * the shared fields are copied, and submit always goes to commitGoods.
     */
    private int common_id;
    private AuctionGoodsBean auctionGoodsBean;
    /**
     * Nonzero means edit mode: the record is loaded through editAuctionGoods, the title switches
     * to the edit text, and submit uses changeGoods unless common_id or typeAgainAdd is also set.
     */
    private int auction_goods_id;
    /**
     * Any nonzero value makes submit create a new listing through commitGoods, even when
     * auction_goods_id points at an existing record.
     */
    private int typeAgainAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, unlike the other extras, so the field is already set before
        // any base-class setup runs; getTitleCenter depends on it.
        auction_goods_id = getIntent().getIntExtra("auction_goods_id", 0);
        super.onCreate(savedInstanceState);
        common_id = getIntent().getIntExtra("common_id", 0);
        typeAgainAdd = getIntent().getIntExtra("typeAgainAdd", 0);
        // Registration is paired with the unregister call in onDestroy and delivers
        // FreightTemplateBean events to updateFreight.
        EventBus.getDefault().register(this);
        // initView must run first because the network callbacks started by initData write into the
        // views and the adapter.
        initView();
        initData();
    }

    public byte[] getBytes() {
        return bytes;
    }

    /**
     * 找到控件
     */
    private void initView() {

        mRecyclerView = (RecyclerView) findViewById(R.id.gv_preview);
        rl_goods_class = (RelativeLayout) findViewById(R.id.rl_goods_class);
        tv_goods_class = (TextView) findViewById(R.id.tv_goods_class);
        rl_freight_setting = (RelativeLayout) findViewById(R.id.rl_freight_setting);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        iv_tips = (ImageView) findViewById(R.id.iv_tips);
        iv_question = (ImageView) findViewById(R.id.iv_question);
        goods_detail = (RelativeLayout) findViewById(R.id.goods_detail);
        et_goods_title = (EditText) findViewById(R.id.et_goods_title);
        text_detail = (TextView) findViewById(R.id.text_detail);

        et_start_price = (EditText) findViewById(R.id.et_start_price);
        et_add_num = (EditText) findViewById(R.id.et_add_num);
        et_min_price = (EditText) findViewById(R.id.et_min_price);
        et_max_price = (EditText) findViewById(R.id.et_max_price);
        et_preview_time = (EditText) findViewById(R.id.et_preview_time);
        et_auction_time = (EditText) findViewById(R.id.et_auction_time);
        et_auction_frequency = (EditText) findViewById(R.id.et_auction_frequency);
        et_auction_bond_money = (EditText) findViewById(R.id.et_auction_bond_money);
        et_start_price = (EditText) findViewById(R.id.et_start_price);

        rl_goods_class.setOnClickListener(this);
        rl_freight_setting.setOnClickListener(this);
        goods_detail.setOnClickListener(this);
        iv_tips.setOnClickListener(this);
        iv_question.setOnClickListener(this);

        // Clears focus and hides the keyboard so the form opens without the keyboard; onResume
        // repeats this every time the screen returns.
        et_goods_title.clearFocus();
        KeyboardUtil.hideSoftKeyboard(this, et_goods_title);
        // Both lists are created here, before initRecycle, because the adapter is built with
        // photoList.
        category_list = new ArrayList<>();
        photoList = new ArrayList<>();
        initRecycle();
    }

    /**
     * 初始化信息
     */
    private void initData() {
        // The loading dialog is hidden in both callbacks; initAuctionDetail and
        // initFastAuctionDetail show it again for their own requests.
        showDialog(smallDialog);
        OKhttpUtils.getInstance().doGet(this, new String[]{"MallGoods", "getCategory"}, null, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // Record requests start only after categories arrive, so initInfo can resolve the
                // category name. Each nonzero id starts its own request; if both are set, both run
                // and both write auctionGoodsBean.
                if (auction_goods_id != 0)
                    initAuctionDetail();
                if (common_id != 0)
                    initFastAuctionDetail();
                LogUtil.i("商品分类", response.toString());
                hideDialog(smallDialog);
                List<CatBean> templateLevel = new ArrayList<CatBean>();
                // Builds the tree by giving each content category a parent CatBean and attaching
                // every goods category whose content_category_id equals its id. For example,
                // content category 3 with goods categories tagged 3, 3 and 5 gets two children;
                // goods categories that match no content category are left out.
                BaseResponse<ContentGoodsCategory> data = JsonUtil.getInstance().getDataObject(response, ContentGoodsCategory.class);
                if (data != null && data.getData().getContent_category() != null) {
                    for (ContentGoodsCategory.ContentCategory oneTypeInfo : data.getData().getContent_category()) {
                        CatBean oneLevel = new CatBean();
                        oneLevel.setCat_id(oneTypeInfo.getId());
                        oneLevel.setCat_title(oneTypeInfo.getTitle());
                        List<CatBean> twoLevel = new ArrayList<CatBean>();
                        for (CatBean twoTypeInfo : data.getData().getGoods_category()) {
                            if (oneTypeInfo.getId() == twoTypeInfo.getContent_category_id()) {
                                twoLevel.add(twoTypeInfo);
                            }
                        }
                        oneLevel.setChild(twoLevel);
                        templateLevel.add(oneLevel);
                    }
                }
                // Clears and refills the list in place instead of replacing it, so any holder of
                // the list sees the new tree.
                category_list.clear();
                category_list.addAll(templateLevel);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToastWithImg(ActivityAddAuctionGoods.this, "网络走丢了", 30);
                hideDialog(smallDialog);
                // The form cannot pick or show a category without this data, so a failed load
                // closes the screen.
                finish();
            }
        });

    }

    /**
     * Loads the auction record by posting only auction_goods_id to editAuctionGoods; changeGoods
     * later posts to the same endpoint with action=ok and the full field set.
     */
    private void initAuctionDetail() {
        showDialog(smallDialog);
        Map<String, String> params = new HashMap<>();
        params.put("auction_goods_id", auction_goods_id + "");
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallStore", "editAuctionGoods"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                if (JsonUtil.getInstance().isSuccess(response)) {
                    BaseResponse<AuctionGoodsBean> goodsBean = JsonUtil.getInstance().getDataObject(response, AuctionGoodsBean.class);
                    auctionGoodsBean = goodsBean.getData();
                    initInfo();
                } else {
                    ToastUtil.showToastWithImg(ActivityAddAuctionGoods.this, JsonUtil.getInstance().getMsgFromResponse(response, "网络走丢了"), 30);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToastWithImg(ActivityAddAuctionGoods.this, "网络走丢了", 30);
                hideDialog(smallDialog);
                finish();
            }
        });
    }

    /**
     * Loads an ordinary goods record by common_id and parses it into the same AuctionGoodsBean
     * shape. A rejected response only hides the dialog and leaves the form open and empty; a
     * network failure closes the screen.
     */
    private void initFastAuctionDetail() {
        showDialog(smallDialog);
        Map<String, String> params = new HashMap<>();
        params.put("common_id", common_id + "");
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallStore", "editGoods"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                if (JsonUtil.getInstance().isSuccess(response)) {
                    BaseResponse<AuctionGoodsBean> goodsBean = JsonUtil.getInstance().getDataObject(response, AuctionGoodsBean.class);
                    auctionGoodsBean = goodsBean.getData();
                    initInfo();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToastWithImg(ActivityAddAuctionGoods.this, "网络走丢了", 30);
                hideDialog(smallDialog);
                finish();
            }
        });

    }


    /**
     * 初始化RecycleView
     */
    private void initRecycle() {
        //内容增删时不改变布局的大小
        mRecyclerView.setHasFixedSize(true);

        //子View横向排列
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        // Thumbnails scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter receives photoList; every change this class makes to photoList is followed
        // by notifyDataSetChanged.
        mAdapter = new AdapterAddAuctionGoods(this, photoList, 8, 1, true, null, null, null, null);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 提交activity的方法
     */
    @Override
    public View.OnClickListener getRightListener() {
        // Submit flow: wait until the adapter reports all uploads done, then validate, then choose
        // the endpoint. changeGoods runs only when common_id and typeAgainAdd are both 0 and
        // auction_goods_id is set; for example, auction_goods_id=12 with typeAgainAdd=1 goes to
        // commitGoods and creates a new listing.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.checkUploadComplete()) {
                    if (checkData()) {
                        if (common_id == 0 && typeAgainAdd == 0) {
                            if (auction_goods_id != 0)
                                changeGoods();
                            else
                                commitGoods();
                        } else {
                            commitGoods();
                        }
                    } else {
                        // emptyStr holds the message of the first failed rule in checkData.
                        ToastUtil.showToastWithImg(ActivityAddAuctionGoods.this, emptyStr, 20);
                    }

                } else {
                    ToastUtil.showToastWithImg(ActivityAddAuctionGoods.this, "上传中，请稍候", 20);
                }

            }
        };
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_detail: //商品详情
                // Passes the current detail text, detail images and loaded record so the detail
                // screen can edit them; its result replaces all three under GOODS_DETAIL.
                Intent intent2 = new Intent(this, ActivityAuctionGoodsDetail.class);
                intent2.putExtra("intro", intro);
                intent2.putExtra("detail_list", (Serializable) detail_list);
                intent2.putExtra("edit", auctionGoodsBean);
                startActivityForResult(intent2, GOODS_DETAIL);
                break;
            case R.id.iv_question:
                showPrivacyPolicyDialog();
                break;
            case R.id.iv_tips://隐藏提示
                iv_tips.setVisibility(View.GONE);
                break;
            case R.id.rl_freight_setting://运费设置
                // Passes the current template so the list screen can show the selection; the
                // chosen template returns under SELECT_TEMPLATE.
                Intent intent1 = new Intent(ActivityAddAuctionGoods.this, ActivityFreightTemplateList.class);
                intent1.putExtra("fromGoods", true);
                intent1.putExtra("freightTemplate", freightTemplate);
                startActivityForResult(intent1, SELECT_TEMPLATE);
                break;
            case R.id.rl_goods_class://选择商品分类
                // The picked CatBean returns under SELECT_ClASS and sets all three category ids.
                Intent intent = new Intent(this, ActivityChooseClass.class);
                startActivityForResult(intent, SELECT_ClASS);
                break;
        }
    }

    /**
     * Nothing in this class sets the flag, so the value can only come in through this public
     * setter.
     */
    public void setHasGotSet(boolean hasGotSet) {
        this.hasGotSet = hasGotSet;
    }

    public boolean isHasGotSet() {
        return hasGotSet;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled results are dropped. The GOODS_DETAIL,
        // SELECT_TEMPLATE and SELECT_ClASS branches read data without a null check and rely on the
        // child screen returning an intent.
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            case GOODS_DETAIL:
                // All three values are replaced, including with null if the child leaves an extra
                // out.
                intro = data.getStringExtra("intro");
                detail_list = (List<PhotoModel>) data.getSerializableExtra("list");
                auctionGoodsBean = (AuctionGoodsBean) data.getSerializableExtra("edit");
                break;
            // Video result: a non-empty video_path is appended as a video entry, and the adapter
            // is told to upload with type 1, while photo branches use type 0.
            case 333:
            case 888:
                if (data != null) {
                    String videoPath = data.getStringExtra("video_path");
                    int duration = data.getIntExtra("duration", 0);
                    boolean oritationFlag = data.getBooleanExtra("oritation_flag", true);
                    // Saved even when no path came back, so a result without a video still
                    // overwrites the stored duration.
                    staticVideoDurition = duration;
                    if (!NullUtil.isStringEmpty(videoPath)) {
                        PhotoModel photoModel = new PhotoModel();
                        photoModel.setPath(videoPath);
                        photoModel.setOritation_flag(oritationFlag);
                        photoModel.setVideo(true);
                        photoList.add(photoModel);
                        // initInfo sets isEdit to true when the record already has a video; a new
                        // local video clears it whenever an id is set.
                        if (auction_goods_id != 0)
                            mAdapter.isEdit = false;
                        if (common_id != 0)
                            mAdapter.isEdit = false;
                        mAdapter.notifyDataSetChanged();

                        mAdapter.setUploadType(1);
                        mAdapter.getOssSetting();
                    }
                }
                break;
            // This result goes to the adapter only when no upload is running; otherwise a wait
            // toast is shown and the result is dropped.
            case 222:
                if (mAdapter.checkUploadComplete()) {
                    mAdapter.onBigImageCallBack(data);
                } else {
                    ToastUtil.showToastWithImg(ActivityAddAuctionGoods.this, "上传中，请稍候", 20);
                }
                break;
            // Multi-select photo result. With hasGotSet the adapter handles the intent itself;
            // otherwise photoList is rebuilt from the selected paths, and then uploads start if
            // the list is not empty.
            case 111:
                if (mAdapter != null) {
                    if (hasGotSet) {
                        mAdapter.uploadPhotos(data);
                    } else {
                        if (data != null) {
                            ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                            if (!NullUtil.isListEmpty(mSelectPath)) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                // The old entries are copied before clearing so their progress,
                                // attach id and status text can be carried over to reselected
                                // paths. The match uses PhotoModel equality through contains and
                                // indexOf.
                                ArrayList<PhotoModel> tmpList = new ArrayList<>();
                                tmpList.addAll(photoList);
                                photoList.clear();
                                // Result order follows the selection. Photos that were not
                                // reselected are dropped, and videos are appended again at the
                                // end. For example, [a done, b done, video] with selection [b, c]
                                // becomes [b done, c at 0, video].
                                for (String selectPath : mSelectPath) {
                                    PhotoModel photo = new PhotoModel();
                                    photo.setPath(selectPath);
                                    if (tmpList.contains(photo)) {
                                        photo.setProgress(tmpList.get(tmpList.indexOf(photo)).getProgress());
                                        photo.setAttach_id(tmpList.get(tmpList.indexOf(photo)).getAttach_id());
                                        photo.setProText(tmpList.get(tmpList.indexOf(photo)).getProText());
                                    } else {
                                        photo.setProgress(0);
                                        photo.setProText("压缩中");
                                    }
                                    photoList.add(photo);
                                }

                                //将视频添加到最后
                                for (PhotoModel photo : tmpList) {
                                    if (photo.isVideo())
                                        photoList.add(photo);
                                }

                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        mRecyclerView.setAdapter(mAdapter);
                        // Upload settings are requested only when there is something to upload.
                        if (!NullUtil.isListEmpty(photoList)) {
                            mAdapter.setUploadType(0);
                            mAdapter.getOssSetting();
                        }
                    }
                }
                break;
            // Crop result: the image is decoded from imageCropUri, appended as a new entry under
            // selectPath, compressed into bytes and stored on that entry, and then uploaded.
            case 157:
                if (data != null) {
                    try {
                        bitmapCrop = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageCropUri));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.e("ffl", "onActivityResult: -------------intent为null------------");
                }
                if (data != null) {
                    PhotoModel photoModel1 = new PhotoModel();
                    photoModel1.setProgress(0);
                    photoModel1.setProText("上传中");
                    photoModel1.setPath(selectPath);
                    photoList.add(photoModel1);
                    mAdapter.notifyDataSetChanged();
                    data.getExtras();
                    bytes = Compress.compressPicByte(bitmapCrop);
                    // The new entry is still last at this point because formatPhotoList runs only
                    // afterwards.
                    photoList.get(photoList.size() - 1).setmByte(bytes);
                    // Moves any video back behind the new photo; for example, [p1, video] plus p2
                    // becomes [p1, video, p2] and then [p1, p2, video].
                    formatPhotoList();
                    if (hasGotSet) {
                        // With settings already fetched, each photo below 100 progress is uploaded
                        // by index, which also retries unfinished earlier photos; videos are
                        // skipped.
                        for (int i = 0; i < photoList.size(); i++) {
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
            // The template is replaced even when the extra is null, but the label changes only
            // when it is not null.
            case SELECT_TEMPLATE:
                FreightTemplateBean freightTemplateBean = (FreightTemplateBean) data.getSerializableExtra("freightTemplate");
                freightTemplate = freightTemplateBean;
                if (freightTemplate != null)
                    tv_freight.setText(freightTemplate.getTitle());
                break;
            // The picked CatBean supplies the content category, its parent id as cat_id_1 and its
            // own id as cat_id_2; all three are sent on submit.
            case SELECT_ClASS:
                CatBean catBean = (CatBean) data.getSerializableExtra("catBean");
                tv_goods_class.setText(catBean.getCat_title());
                content_category_id = catBean.getContent_category_id();
                cat_id_1 = catBean.getParent_id();
                cat_id_2 = catBean.getCat_id();
                break;
        }
    }

    /**
     * Scans for any video entry and stops at the first one; an empty list gives false.
     */
    public boolean haveVideo() {
        boolean isHaveVideo = false;
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).isVideo()) {
                isHaveVideo = true;
                break;
            }
        }
        return isHaveVideo;
    }

    /**
     * Moves only the first video found to the end of photoList and does nothing when there is
     * none. commitGoods and changeGoods rely on this order to read the video from the last entry.
     */
    public void formatPhotoList() {
        boolean isContainVideo = false;
        PhotoModel video = null;
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).isVideo()) {
                isContainVideo = true;
                video = photoList.get(i);
                break;
            }
        }
        if (isContainVideo) {
            // remove(Object) uses PhotoModel equality, so it removes the first entry equal to the
            // found video.
            photoList.remove(video);
            photoList.add(video);
        }
    }

    public String getSelectPath() {
        return selectPath;
    }

    public void setSelectPath(String selectPath) {
        this.selectPath = selectPath;
    }

    /**
     * Delivered on the main thread. The label changes only when the event's freight_id matches the
     * selected template, and freightTemplate itself is not replaced; for example, an event for id
     * 7 while id 5 is selected is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFreight(FreightTemplateBean freight) {
        if (freightTemplate != null && freight.getFreight_id() == freightTemplate.getFreight_id()) {
            tv_freight.setText(freight.getTitle());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the subscriber registered in onCreate, cancels each upload task in listOss,
        // and hides a loading dialog that may still be showing.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        for (int i = 0; i < listOss.size(); i++) {
            listOss.get(i).cancleTask();
        }
        hideDialog(smallDialog);
    }

    /**
     * Checks the rules in order and keeps only the first failure. Images need at least two
     * entries, or three when one is a video; for example, [img, video] passes the size-2 rule but
     * fails the video rule. An empty frequency is allowed, and the request then sends 1.
     */
    private boolean checkData() {
        emptyStr = "";
        if (NullUtil.isTextEmpty(tv_goods_class)) {
            emptyStr = "您还没有选择商品分类";
        } else if (NullUtil.isStringEmpty(et_goods_title.getText().toString().trim())) {
            emptyStr = "您还没有填写商品标题";
        } else if (photoList.size() < 2) {
            emptyStr = "您上传图片数量不足";
        } else if (photoList.size() < 3 && haveVideo()) {
            emptyStr = "您上传图片数量不足";
        } else if (freightTemplate == null) {
            emptyStr = "您还没有设置运费";
        } else if (NullUtil.isListEmpty(detail_list)) {
            emptyStr = "您还没有上传商品详情图片";
        } else if (NullUtil.isStringEmpty(et_add_num.getText().toString().trim())) {
            emptyStr = "您还没有设置加价幅度";
        } else if (et_add_num.getText().toString().trim().equals("0")) {
            emptyStr = "加价幅度不可为0";
        } else if (NullUtil.isStringEmpty(et_auction_time.getText().toString().trim())) {
            emptyStr = "您还没有设置竞拍时间";
        } else if (et_auction_time.getText().toString().trim().equals("0")) {
            emptyStr = "竞拍时间不可为0";
        } else if (!NullUtil.isStringEmpty(et_auction_frequency.getText().toString().trim()) && Integer.valueOf(et_auction_frequency.getText().toString().trim()) < 1) {
            emptyStr = "拍卖场次最小为1";
        } else if (!NullUtil.isStringEmpty(et_auction_frequency.getText().toString().trim()) && Integer.valueOf(et_auction_frequency.getText().toString().trim()) > 5) {
            emptyStr = "拍卖场次最大为5";
        }
        // The form is valid only when no rule wrote a message.
        return NullUtil.isStringEmpty(emptyStr);
    }

    /**
     * 添加商品
     */
    private void commitGoods() {
        String seperator = ",";
        String imageId = "";
        String imageId1 = "";
        String videoId = "";

        // The video id is read only from the last entry, so a video anywhere else would be sent as
        // an image id; formatPhotoList keeps it last.
        if (photoList.get(photoList.size() - 1).isVideo()) {
            videoId = photoList.get(photoList.size() - 1).getAttach_id();
        }

        if (haveVideo()) {
            // With a video, the join stops before the last entry, and the final middle element is
            // written without a trailing comma.
            for (int i = 1; i < photoList.size() - 1; i++) {
                if (i == photoList.size() - 2) {
                    imageId += photoList.get(i).getAttach_id();
                } else {
                    imageId += photoList.get(i).getAttach_id() + seperator;
                }
            }
        } else {
            for (int i = 1; i < photoList.size(); i++) {
                if (i == photoList.size() - 1) {
                    imageId += photoList.get(i).getAttach_id();
                } else {
                    imageId += photoList.get(i).getAttach_id() + seperator;
                }
            }
        }

        // Detail images are joined the same way; with two ids 11 and 12 the result is "11,12".
        if (!NullUtil.isListEmpty(detail_list))
            for (int i = 0; i < detail_list.size(); i++) {
                if (i == detail_list.size() - 1) {
                    imageId1 += detail_list.get(i).getAttach_id();
                } else {
                    imageId1 += detail_list.get(i).getAttach_id() + seperator;
                }
            }

        showDialog(smallDialog);
        Map<String, String> params = new HashMap<>();
        params.put("content_category_id", content_category_id + "");
        params.put("cat_id_1", cat_id_1 + "");
        params.put("cat_id_2", cat_id_2 + "");
        params.put("goods_name", et_goods_title.getText().toString().trim());
        params.put("goods_image", photoList.get(0).getAttach_id());
        params.put("goods_body", intro);
        params.put("goods_video", videoId);
        params.put("goods_attach_ids", imageId);
        params.put("goods_body_attach_ids", imageId1);
        params.put("freight_id", freightTemplate.getFreight_id() + "");
        // Optional fields default to "0", repeat_num defaults to "1", and add_price and
        // auction_length are sent raw because checkData already required them. Only the title is
        // trimmed.
        params.put("start_price", NullUtil.isStringEmpty(et_start_price.getText().toString()) ? "0" : et_start_price.getText().toString());
        params.put("add_price", et_add_num.getText().toString());
        params.put("reserve_price", NullUtil.isStringEmpty(et_min_price.getText().toString()) ? "0" : et_min_price.getText().toString());
        params.put("capped_price", NullUtil.isStringEmpty(et_max_price.getText().toString()) ? "0" : et_max_price.getText().toString());
        params.put("bond", NullUtil.isStringEmpty(et_auction_bond_money.getText().toString()) ? "0" : et_auction_bond_money.getText().toString());
        params.put("repeat_num", NullUtil.isStringEmpty(et_auction_frequency.getText().toString()) ? "1" : et_auction_frequency.getText().toString());
        params.put("preview_length", NullUtil.isStringEmpty(et_preview_time.getText().toString()) ? "0" : et_preview_time.getText().toString());
        params.put("auction_length", et_auction_time.getText().toString());
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallStore", "addAuctionGoods"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                Log.d("ActivityAddGoods", "params = " + params.toString());
                Log.d("ActivityAddGoods", "response = " + response.toString());
                if (JsonUtil.getInstance().isSuccess(response)) {
                    ToastUtil.showToastWithImg(ActivityAddAuctionGoods.this, "添加成功", 10);
                    // For a fresh create there is no loaded record, so an empty bean is posted to
                    // subscribers of AuctionGoodsBean before the RESULT_OK result and finish.
                    if (auctionGoodsBean == null)
                        auctionGoodsBean = new AuctionGoodsBean();
                    EventBus.getDefault().post(auctionGoodsBean);
                    setResult(-1);
                    finish();
                } else {
                    // A rejected save keeps the form open and lets failureCallback pick the
                    // message or dialog.
                    failureCallback(response);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToastWithImg(ActivityAddAuctionGoods.this, "网络走丢了", 30);
                hideDialog(smallDialog);
            }
        });
    }

    /**
     * Builds the same payload as commitGoods plus goods_commonid, auction_goods_id and action=ok,
     * all taken from the loaded auctionGoodsBean, so it needs initAuctionDetail to have succeeded.
     * It posts to the same endpoint used for loading.
     */
    private void changeGoods() {
        String seperator = ",";
        String imageId = "";
        String imageId1 = "";
        String videoId = "";

        if (photoList.get(photoList.size() - 1).isVideo()) {
            videoId = photoList.get(photoList.size() - 1).getAttach_id();
        }

        if (haveVideo()) {
            for (int i = 1; i < photoList.size() - 1; i++) {
                if (i == photoList.size() - 2) {
                    imageId += photoList.get(i).getAttach_id();
                } else {
                    imageId += photoList.get(i).getAttach_id() + seperator;
                }
            }
        } else {
            for (int i = 1; i < photoList.size(); i++) {
                if (i == photoList.size() - 1) {
                    imageId += photoList.get(i).getAttach_id();
                } else {
                    imageId += photoList.get(i).getAttach_id() + seperator;
                }
            }
        }

        if (!NullUtil.isListEmpty(detail_list))
            for (int i = 0; i < detail_list.size(); i++) {
                if (i == detail_list.size() - 1) {
                    imageId1 += detail_list.get(i).getAttach_id();
                } else {
                    imageId1 += detail_list.get(i).getAttach_id() + seperator;
                }
            }

        showDialog(smallDialog);
        Map<String, String> params = new HashMap<>();
        params.put("goods_commonid", auctionGoodsBean.getGoods_commonid() + "");
        params.put("action", "ok");
        params.put("auction_goods_id", auctionGoodsBean.getAuction_goods_id() + "");
        params.put("content_category_id", content_category_id + "");
        params.put("cat_id_1", cat_id_1 + "");
        params.put("cat_id_2", cat_id_2 + "");
        params.put("goods_name", et_goods_title.getText().toString().trim());
        params.put("goods_image", photoList.get(0).getAttach_id());
        params.put("goods_body", intro);
        params.put("goods_video", videoId);
        params.put("goods_attach_ids", imageId);
        params.put("goods_body_attach_ids", imageId1);
        params.put("freight_id", freightTemplate.getFreight_id() + "");
        params.put("start_price", NullUtil.isStringEmpty(et_start_price.getText().toString()) ? "0" : et_start_price.getText().toString());
        params.put("add_price", et_add_num.getText().toString());
        params.put("reserve_price", NullUtil.isStringEmpty(et_min_price.getText().toString()) ? "0" : et_min_price.getText().toString());
        params.put("capped_price", NullUtil.isStringEmpty(et_max_price.getText().toString()) ? "0" : et_max_price.getText().toString());
        params.put("bond", NullUtil.isStringEmpty(et_auction_bond_money.getText().toString()) ? "0" : et_auction_bond_money.getText().toString());
        params.put("repeat_num", NullUtil.isStringEmpty(et_auction_frequency.getText().toString()) ? "1" : et_auction_frequency.getText().toString());
        params.put("preview_length", NullUtil.isStringEmpty(et_preview_time.getText().toString()) ? "0" : et_preview_time.getText().toString());
        params.put("auction_length", et_auction_time.getText().toString());
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallStore", "editAuctionGoods"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                Log.d("ActivityAddGoods", "params = " + params.toString());
                Log.d("ActivityAddGoods", "response = " + response.toString());
                if (JsonUtil.getInstance().isSuccess(response)) {
                    ToastUtil.showToastWithImg(ActivityAddAuctionGoods.this, "添加成功", 10);
                    // Here the result is set before the bean is posted, the reverse of
                    // commitGoods; both run before finish.
                    setResult(-1);
                    if (auctionGoodsBean == null)
                        auctionGoodsBean = new AuctionGoodsBean();
                    EventBus.getDefault().post(auctionGoodsBean);
                    finish();
                } else {
                    failureCallback(response);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToastWithImg(ActivityAddAuctionGoods.this, "网络走丢了", 30);
                hideDialog(smallDialog);
            }
        });

    }

    /**
     * onActivityResult runs before onResume, so the hint already reflects what the detail screen
     * returned.
     */
    @Override
    protected void onResume() {
        super.onResume();
        et_goods_title.clearFocus();
        KeyboardUtil.hideSoftKeyboard(this, et_goods_title);
        // The hint offers upload when there is neither detail text nor detail images, and edit
        // text otherwise.
        if (text_detail != null)
            if (NullUtil.isStringEmpty(intro) && NullUtil.isListEmpty(detail_list)) {
                text_detail.setHint("上传填写商品详情");
            } else {
                text_detail.setHint("修改详情");
            }
    }

    /**
     * 隐私政策弹窗
     */
    private Dialog tipsDialog;

    /**
     * Builds a new dialog on each tap with 20dp side padding and 50dp bottom padding. It is not
     * cancelable, so only the button inside closes it.
     */
    private void showPrivacyPolicyDialog() {
        View view;
        view = LayoutInflater.from(this).inflate(R.layout.add_auction_goods_tips_dialog, null);
        tipsDialog = new Dialog(this, R.style.Theme_Transparent);
        tipsDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tipsDialog.getWindow().getDecorView().setPadding(UnitSociax.dip2px(this, 20.0F), 0, UnitSociax.dip2px(this, 20.0F), UnitSociax.dip2px(this, 50.0F));
        TextView tv_i_know = (TextView) view.findViewById(R.id.tv_i_know);
        tv_i_know.getPaint().setFakeBoldText(true);
        tipsDialog.setCancelable(false);
        tv_i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    /**
     * 初始化信息
     */
    private void initInfo() {
        content_category_id = auctionGoodsBean.getContent_category_id();
        cat_id_1 = auctionGoodsBean.getCat_id_1();
        cat_id_2 = auctionGoodsBean.getCat_id_2();
        String catName = null;
        for (int i = 0; i < category_list.size(); i++) {
            List<CatBean> level2 = category_list.get(i).getChild();
            for (CatBean type : level2) {
                List<CatBean> level3 = type.getChild();
                for (CatBean idType : level3) {
                    if (type.getCat_id() == auctionGoodsBean.getCat_id_1() &&
                            idType.getCat_id() == auctionGoodsBean.getCat_id_2()) {
                        catName = idType.getCat_title();
                    }
                }
            }
        }
        tv_goods_class.setText(catName);
        //标题
        et_goods_title.setText(auctionGoodsBean.getGoods_name());
        //详情
        intro = auctionGoodsBean.getGoods_body();
        // Detail images are marked progress 100 so they count as uploaded, and they are appended
        // to whatever detail_list already holds.
        if (!NullUtil.isListEmpty(auctionGoodsBean.getBodyAttach()))
            for (int i = 0; i < auctionGoodsBean.getBodyAttach().size(); i++) {
                PhotoModel photoModel1 = new PhotoModel();
                photoModel1.setAttach_id(auctionGoodsBean.getBodyAttach().get(i).getAttach_id() + "");
                photoModel1.setProgress(100);
                photoModel1.setVideo(false);
                photoModel1.setPath(auctionGoodsBean.getBodyAttach().get(i).getAttach_url());
                detail_list.add(photoModel1);
            }
        text_detail.setHint("修改详情");

        //图片

        if (auctionGoodsBean.getGoods_image_info() != null
                && !NullUtil.isStringEmpty(auctionGoodsBean.getGoods_image_info().getAttach_url())) {
            PhotoModel photoModel = new PhotoModel();
            photoModel.setPath(auctionGoodsBean.getGoods_image_info().getAttach_url());
            photoModel.setProgress(100);
            photoModel.setVideo(false);
            photoModel.setAttach_id(auctionGoodsBean.getGoods_image_info().getAttach_id() + "");
            photoList.add(photoModel);
        }
        for (int i = 0; i < auctionGoodsBean.getAttachInfo().size(); i++) {
            PhotoModel photoModel = new PhotoModel();
            photoModel.setPath(auctionGoodsBean.getAttachInfo().get(i).getAttach_url());
            photoModel.setProgress(100);
            photoModel.setVideo(false);
            photoModel.setAttach_id(auctionGoodsBean.getAttachInfo().get(i).getAttach_id() + "");
            photoList.add(photoModel);
        }
        if (auctionGoodsBean.getVideoInfo() != null) {
            PhotoModel videoPhoto = new PhotoModel();
            videoPhoto.setVideo(true);
            videoPhoto.setProgress(100);
            videoPhoto.setAttach_id(auctionGoodsBean.getVideoInfo().getVideo_id() + "");
            videoPhoto.setVideoImage(auctionGoodsBean.getVideoInfo().getFlashimg());
            videoPhoto.setPath(auctionGoodsBean.getVideoInfo().getFlashurl());
            photoList.add(videoPhoto);
            // Marks the adapter as showing a server-side video; a new video picked later clears
            // this flag.
            mAdapter.isEdit = true;
        }
        mAdapter.notifyDataSetChanged();
        //运费
        freightTemplate = new FreightTemplateBean();
        freightTemplate.setFreight_id(auctionGoodsBean.getFreight_id());
        freightTemplate.setTitle(auctionGoodsBean.getFreight_name());
        tv_freight.setText(auctionGoodsBean.getFreight_name());
        // An ordinary goods record has no auction fields, so only the shared fields are filled
        // when common_id is set.
        if (common_id != 0)
            return;
        et_start_price.setText(auctionGoodsBean.getStart_price_format());
        et_add_num.setText(auctionGoodsBean.getAdd_price_format());
        et_min_price.setText(auctionGoodsBean.getReserve_price_format());
        et_max_price.setText(auctionGoodsBean.getCapped_price_format());
        et_preview_time.setText(auctionGoodsBean.getPreview_length_format());
        et_auction_time.setText(auctionGoodsBean.getAuction_length_format());
        et_auction_frequency.setText(auctionGoodsBean.getRepeat_num() + "");
        et_auction_bond_money.setText(auctionGoodsBean.getBond_format());
    }

    /**
     * Chooses a message from the failed response. ban_key opens a popup showing its text;
     * store_bond together with category_bond opens a bond dialog with a recharge button; a
     * response without data gets a toast with the server message or a default. When data exists
     * but has neither key, nothing is shown.
     */
    private void failureCallback(JSONObject response) {
        if (response.has("data") && !response.isNull("data")) {
            try {
                JSONObject data = response.getJSONObject("data");
                if (data.has("ban_key") && !data.isNull("ban_key")) {
                    String resion = data.getString("ban_key");
                    PopupWindowDialog1 popupWindowDialog1 = new PopupWindowDialog1(this, resion);
                    popupWindowDialog1.show();
                } else if (data.has("store_bond") && !data.isNull("store_bond") && data.has("category_bond") && !data.isNull("category_bond")) {
                    String storeBond = data.getString("store_bond");
                    String categoryBond = data.getString("category_bond");

                    String hintFirstStr = "该类目下发布商品，保证金额度不能少于" + categoryBond + "元，";
                    String keyStr1 = categoryBond + "元";
                    // The red span covers the amount plus its unit: with categoryBond "500", the
                    // prefix is 18 characters, so the span runs from 18 to 22.
                    int start1 = hintFirstStr.indexOf(keyStr1);
                    int end1 = start1 + keyStr1.length();
                    SpannableStringBuilder hintFirstSpannale = new SpannableStringBuilder(hintFirstStr);
                    hintFirstSpannale.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRed)), start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    String hintSecondStr = "您当前余额为" + storeBond + "元";
                    String keyStr2 = storeBond + "元";
                    // Same span logic: with storeBond "120", the six-character prefix puts the
                    // span at 6 to 10.
                    int start2 = hintSecondStr.indexOf(keyStr2);
                    int end2 = start2 + keyStr2.length();
                    SpannableStringBuilder hintSecondSpannale = new SpannableStringBuilder(hintSecondStr);
                    hintSecondSpannale.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRed)), start2, end2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(ActivityAddAuctionGoods.this);
                    // Both highlighted parts are joined into one message, which keeps their colour
                    // spans.
                    builder.setSpannnMoreMessage(TextUtils.concat(hintFirstSpannale, hintSecondSpannale), 16);
                    builder.setTitle("温馨提示", 18);
                    builder.setPositiveButton("立即充值", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the bond balance screen and leaves this form in the back
                            // stack.
                            startActivity(new Intent(ActivityAddAuctionGoods.this, ActivityShopBondBalance.class));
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
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToastWithImg(ActivityAddAuctionGoods.this, JsonUtil.getInstance().getMsgFromResponse(response, "发布失败"), 30);
        }
    }

    @Override
    public String getTitleCenter() {
        // The title depends only on auction_goods_id, so relisting with typeAgainAdd still shows
        // the edit title.
        return auction_goods_id == 0 ? "添加拍品" : "编辑拍品";
    }

    @Override
    protected CustomTitle setCustomTitle() {
        // Title bar with a back icon on the left and a text button on the right.
        return new LeftAndRightTitle(this, R.drawable.img_back, "完成");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_auction_goods;
    }
}
