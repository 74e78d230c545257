/*
 * Lets a merchant create a new product or edit an existing one, then posts the form to the
 * MallStore addGoods or editGoods endpoint. The form holds a category, a title, media, detail
 * content, a freight template, a VIP switch and one or more specification rows. The intent extra
 * "type" picks the mode: the default GOODS_DETAIL starts with one empty spec row, and any other
 * value loads the product by its common id, rebuilds one row per tag and fills the form. Each spec
 * row is an inflated view whose widgets are tracked in index-aligned lists, which validation and
 * submission walk in step. Media lives in photoList with the cover at index 0 and any video kept
 * last. Child screens and the photo adapter hand results back through onActivityResult, and the
 * title's right button submits only after uploads finish and checkData passes.
 */
package com.galvevia.merchant.ui.mall.goodsmanage;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterAddGoods;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.dialog.PopupWindowDialog1;
import com.galvevia.merchant.entity.AttachInfoBean;
import com.galvevia.merchant.entity.CatBean;
import com.galvevia.merchant.entity.FreightTemplateBean;
import com.galvevia.merchant.entity.ModelCommodityDetailNew;
import com.galvevia.merchant.entity.PhotoModel;
import com.galvevia.merchant.entity.TagArrBean;
import com.galvevia.merchant.js.WebViewActivity;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.discount.ActivityChooseClass;
import com.galvevia.merchant.ui.mall.ActivityShopBondBalance;
import com.galvevia.merchant.ui.mall.freight.ActivityFreightTemplateList;
import com.galvevia.merchant.util.Bimp;
import com.galvevia.merchant.util.FileUtil;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.KeyboardUtil;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.util.OssUtils;
import com.galvevia.merchant.util.PriceUtils;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;
import com.galvevia.merchant.view.WrapContentLinearLayoutManager;

import java.io.File;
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
 * Serves as the click listener for the fixed header rows (category, freight, detail, VIP switch
 * and tips); the add and delete buttons on each spec row get their own anonymous listeners in
 * addView.
 */
public class ActivityAddGoods extends ThinksnsAbscractActivity implements View.OnClickListener {
    /**
     * Request codes for the freight template list and the category chooser, matched again in
     * onActivityResult.
     */
    public static final int SELECT_TEMPLATE = 101;
    public static final int SELECT_ClASS = 102;

    /**
     * Zero has two jobs: it is the default "type" (add mode) and also the request code for the
     * goods detail screen.
     */
    private static final int GOODS_DETAIL = 0;
    private RelativeLayout goods_detail;
    private RelativeLayout rl_goods_class;
    private RelativeLayout rl_freight_setting;
    /**
     * Static, so every instance shares it; it is written with the last checked video's duration
     * even when that video is then rejected for its length.
     */
    public static int staticVideoDurition;//短视频时长
    private RecyclerView mRecyclerView;
    private AdapterAddGoods mAdapter;
    /**
     * Cover image at index 0, further images next, and a video (if any) moved to the end by
     * formatPhotoList; commitGoods and changeGoods depend on this order.
     */
    private ArrayList<PhotoModel> photoList;
    private LinearLayout ll_add_view;
    private TextView text_detail;
    private TextView tv_goods_class, tv_vip_tips;
    private ImageView iv_switch_vip;
    private EditText et_goods_title;
    private TextView tv_freight;
    private int[] bluePosition = new int[2];
    /**
     * One inflated spec row per entry; add_list through num_list hold that row's widgets at the
     * same index, appended together in addView and removed together in the delete handler, so
     * index i in any list refers to view_list.get(i).
     */
    private List<View> view_list = new ArrayList<>();
    private List<Button> add_list = new ArrayList<>();
    private List<Button> delete_list = new ArrayList<>();
    private List<EditText> price_list = new ArrayList<>();
    private List<EditText> price_vip_list = new ArrayList<>();
    private List<LinearLayout> price_vip_ll_list = new ArrayList<>();
    private List<EditText> storage_list = new ArrayList<>();
    private List<EditText> specail_list = new ArrayList<>();
    private List<EditText> num_list = new ArrayList<>();
    private String intro;
    /**
     * Every task in this list is cancelled in onDestroy.
     */
    public List<OssUtils> listOss = new ArrayList<>();
    /**
     * Detail images from the detail screen, or from bodyAttach in edit mode; checkData rejects an
     * empty list, and their attach ids are sent joined by commas.
     */
    private List<PhotoModel> detail_list = new ArrayList<>();
    /**
     * Written by checkData: empty means the form is valid; otherwise it holds the message that
     * getRightListener shows or confirms.
     */
    private String emptyStr;
    private String et_goods_title_str;
    private FreightTemplateBean freightTemplate;
    /**
     * Decides how a new pick is uploaded: when true, uploads start at once; when false, the
     * adapter's getOssSetting is requested first. It changes only through setHasGotSet.
     */
    private boolean hasGotSet;
    private Bitmap bitmapCrop;
    /**
     * Compressed bytes of the last cropped picture, also attached to that picture's PhotoModel and
     * exposed through getBytes.
     */
    private byte[] bytes;
    /**
     * Set through setSelectPath before the crop result arrives, and used as the path of the
     * PhotoModel added for request 157.
     */
    private String selectPath;
    private boolean isVip = false;
    /**
     * In edit mode this is the server copy loaded by initData; the detail screen may also return a
     * replacement in its "edit" extra. In add mode it stays null until that screen returns one.
     */
    private ModelCommodityDetailNew modelCommodity;
    /**
     * Edit mode only: the price each spec row had when loaded, index-aligned with view_list, used
     * by checkData for the 80% drop check.
     */
    private List<Double> priceList = new ArrayList<>();
    /**
     * These stay -1 until a category is chosen or loaded, and are sent as-is.
     */
    private int content_category_id = -1;
    private int cat_id_1 = -1;
    private int cat_id_2 = -1;
    private int type;
    private ModelCommodityDetailNew modelCommodityIntent;

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Read before super.onCreate so that getTitleCenter, which depends on type, already sees
        // the right mode if it is called while the base activity sets up.
        type = getIntent().getIntExtra("type", GOODS_DETAIL);

        super.onCreate(savedInstanceState);
        // Subscribes updateFreight; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.gv_preview);
        rl_goods_class = (RelativeLayout) findViewById(R.id.rl_goods_class);
        tv_goods_class = (TextView) findViewById(R.id.tv_goods_class);
        ll_add_view = (LinearLayout) findViewById(R.id.ll_add_view);
        rl_freight_setting = (RelativeLayout) findViewById(R.id.rl_freight_setting);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        goods_detail = (RelativeLayout) findViewById(R.id.goods_detail);
        et_goods_title = (EditText) findViewById(R.id.et_goods_title);
        text_detail = (TextView) findViewById(R.id.text_detail);
        tv_vip_tips = (TextView) findViewById(R.id.tv_vip_tips);
        iv_switch_vip = (ImageView) findViewById(R.id.iv_switch_vip);
        // isVip is still false here, so the off icon is shown; edit mode switches it later through
        // changeVipSwitch.
        if (isVip) {
            iv_switch_vip.setImageResource(R.drawable.check_open_blue);
        } else {
            iv_switch_vip.setImageResource(R.drawable.check_off_blue);
        }
        tv_vip_tips.setOnClickListener(this);
        iv_switch_vip.setOnClickListener(this);
        rl_goods_class.setOnClickListener(this);
        rl_freight_setting.setOnClickListener(this);
        goods_detail.setOnClickListener(this);
        // Clearing focus and hiding the keyboard keeps the title field from opening the keyboard
        // when the screen appears; onResume repeats this.
        et_goods_title.clearFocus();
        KeyboardUtil.hideSoftKeyboard(this, et_goods_title);
        photoList = new ArrayList<>();
        // The adapter has to exist before initData, because initInfo fills photoList and notifies
        // mAdapter.
        initRecycle();
        // Add mode gets one blank row right away; edit mode creates its rows only after the server
        // answers in initData.
        if (type == GOODS_DETAIL) {
            addView();
        } else {
            modelCommodityIntent = (ModelCommodityDetailNew) getIntent().getSerializableExtra("detail");
            initData();

        }
    }

    /**
     * Inflates one spec row, wires its buttons, and appends each of its widgets to the parallel
     * lists. The row is inflated with a null parent and then added to ll_add_view by hand.
     */
    private void addView() {
        View itemView = LayoutInflater.from(ActivityAddGoods.this).inflate(R.layout.view_add_goods, null);
        ll_add_view.addView(itemView);
        view_list.add(itemView);
        // The last entry of view_list is the row just inflated, so each lookup reads that row's
        // widgets.
        Button add = (Button) view_list.get(view_list.size() - 1).findViewById(R.id.add);
        Button delete = (Button) view_list.get(view_list.size() - 1).findViewById(R.id.delete);
        EditText price = (EditText) view_list.get(view_list.size() - 1).findViewById(R.id.price);
        EditText price_vip = (EditText) view_list.get(view_list.size() - 1).findViewById(R.id.price_vip);
        LinearLayout ll_vip = (LinearLayout) view_list.get(view_list.size() - 1).findViewById(R.id.ll_vip);
        EditText storage = (EditText) view_list.get(view_list.size() - 1).findViewById(R.id.storage);
        EditText specail = (EditText) view_list.get(view_list.size() - 1).findViewById(R.id.specail);
        EditText num = (EditText) view_list.get(view_list.size() - 1).findViewById(R.id.num);
        PriceUtils.setPricePoint(price);
        // The add button appends a new row at the end; visibleAdd shows this button only on the
        // last row.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addView();
            }
        });

        // Removes this row from the layout and from every parallel list so their indexes stay
        // aligned; in edit mode it also drops the row's original price.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    // pos starts at -1 and ends one below the row's index. For a row at index 2 it
                    // goes -1, 0, 1, and priceList.remove(pos + 1) drops entry 2. For the row at
                    // index 0, pos stays -1 and entry 0 is removed.
                    int pos = -1;
                    for (int i = 0; i < view_list.size(); i++) {
                        if (itemView == view_list.get(i)) {
                            break;
                        }
                        pos++;
                    }
                    if (pos + 1 < priceList.size()) {
                        priceList.remove(pos + 1);
                    }
                }
                // Has to run before view_list.remove below, because checkDelTag finds the row's
                // index by searching view_list.
                checkDelTag(itemView);
                ll_add_view.removeView(itemView);
                add_list.remove(add);
                delete_list.remove(delete);
                price_list.remove(price);
                price_vip_list.remove(price_vip);
                price_vip_ll_list.remove(ll_vip);
                storage_list.remove(storage);
                specail_list.remove(specail);
                num_list.remove(num);
                view_list.remove(itemView);
                // Refreshes the buttons on the remaining rows, for example so that a single
                // leftover row loses its delete button.
                visibleAdd();
                visibleDelete();
            }
        });
        add_list.add(add);
        delete_list.add(delete);
        price_list.add(price);
        price_vip_list.add(price_vip);
        price_vip_ll_list.add(ll_vip);
        storage_list.add(storage);
        specail_list.add(specail);
        num_list.add(num);
        visibleAdd();
        visibleDelete();
        // Applies the current VIP state to every row, so a newly added row shows or hides its VIP
        // price to match the rest.
        for (int a = 0; a < price_vip_ll_list.size(); a++) {
            price_vip_ll_list.get(a).setVisibility(isVip ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only the first row's delete button is toggled: hidden when it is the only row, shown
     * otherwise. Buttons on other rows keep their inflated visibility.
     */
    private void visibleDelete() {
        if (view_list.size() == 1) {//仅剩下一个tag时，不允许删除
            delete_list.get(0).setVisibility(View.GONE);
        } else {
            delete_list.get(0).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the add button on the last row and hides it on all earlier rows, so new rows are
     * always appended from the bottom.
     */
    private void visibleAdd() {
        for (int i = 0; i < view_list.size(); i++) {
            if (i != view_list.size() - 1) {//不是最后一个隐藏掉
                add_list.get(i).setVisibility(View.GONE);
            } else {
                add_list.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Edit mode: fetches the product by its common id, sets the VIP switch, builds one spec row
     * per tag (or a single row when there are no tags), and then fills the form. If the request
     * fails or the response is not a success, the screen closes.
     */
    private void initData() {
        if (modelCommodityIntent != null) {
            showDialog(smallDialog);
            Map<String, String> params = new HashMap<>();
            params.put("common_id", modelCommodityIntent.getGoods_commonid() + "");
            OKhttpUtils.getInstance().doGet(this, new String[]{"MallStore", "editGoods"}, params, new JsonResponseHandler() {
                @Override
                public void onSuccess(int code, JSONObject response) {
                    hideDialog(smallDialog);
                    if (JsonUtil.getInstance().isSuccess(response)) {
                        // Stored in the field so that checkDelTag, changeGoods and the detail
                        // screen all work on this copy.
                        modelCommodity = (ModelCommodityDetailNew) JsonUtil.getInstance().getDataObject(response, ModelCommodityDetailNew.class).getData();
                        if (modelCommodity.getIs_vip() == 1) {
                            isVip = true;
                        } else {
                            isVip = false;
                        }
                        changeVipSwitch(isVip);
                        if (modelCommodity.isHave_tag()) {
                            // One row and one original price per tag, in tag order. The price is
                            // divided by 100, so for example 1990 is stored as 19.9 for the 80%
                            // comparison in checkData.
                            for (int i = 0; i < modelCommodity.getTag_arr().size(); i++) {
                                addView();
                                priceList.add(modelCommodity.getTag_arr().get(i).getGoods_price() / 100d);//原有的但前价格
                            }
                        } else {
                            addView();
                        }
                        // Runs after the rows exist, because initInfo writes into price_list and
                        // the other lists by row index.
                        initInfo();
                    } else {
                        finish();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtil.showToastWithImg(com.galvevia.merchant.ui.mall.goodsmanage.ActivityAddGoods.this, "网络走丢了", 30);
                    hideDialog(smallDialog);
                    finish();

                }
            });

        }
    }

    /**
     * Shows photoList in a horizontal strip using a layout manager that wraps its content.
     */
    private void initRecycle() {
        mRecyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new AdapterAddGoods(this, photoList, 8, 1, true, null, null, null, null);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Submits only when the adapter reports that all uploads are complete and checkData passes.
     * Add mode posts through commitGoods and edit mode through changeGoods; any other failure
     * shows emptyStr as a toast.
     */
    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.checkUploadComplete()) {
                    if (checkData()) {
                        if (type == GOODS_DETAIL)
                            commitGoods();
                        else
                            changeGoods();
                    } else {
                        // The exact 80% message is the only failure that can be confirmed;
                        // confirming calls changeGoods without running checkData again. priceList
                        // is filled only in edit mode, so this case cannot occur when adding.
                        if (emptyStr.equals("当前价格低于原价的80%，确定要修改吗？")) {//降价过多时需再次确认
                            PopUpWindowAlertDialog.Builder buidle = new PopUpWindowAlertDialog.Builder(ActivityAddGoods.this);
                            buidle.setMessage(emptyStr, 18);
                            buidle.setTitle(null, 0);
                            buidle.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    changeGoods();
                                }
                            });
                            buidle.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            buidle.create();
                        } else {
                            ToastUtil.showToastWithImg(ActivityAddGoods.this, emptyStr, 20);
                        }
                    }
                } else {
                    ToastUtil.showToastWithImg(ActivityAddGoods.this, "上传中，请稍候", 20);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.goods_detail:
                intent = new Intent(ActivityAddGoods.this, ActivityGoodsDetail.class);
                intent.putExtra("intro", intro);
                intent.putExtra("detail_list", (Serializable) detail_list);
                // Passes the current intro, the detail images and modelCommodity (null in add
                // mode); onActivityResult takes all three back under GOODS_DETAIL.
                intent.putExtra("edit", modelCommodity);
                startActivityForResult(intent, GOODS_DETAIL);
                break;
            case R.id.iv_switch_vip:
                // Flips the field first, because changeVipSwitch reads this.isVip to decide row
                // visibility.
                isVip = !isVip;
                changeVipSwitch(isVip);
                break;
            case R.id.rl_freight_setting:
                intent = new Intent(ActivityAddGoods.this, ActivityFreightTemplateList.class);
                // Sends the currently chosen template along with a fromGoods flag; the chosen one
                // comes back under SELECT_TEMPLATE.
                intent.putExtra("fromGoods", true);
                intent.putExtra("freightTemplate", freightTemplate);
                startActivityForResult(intent, SELECT_TEMPLATE);
                break;
            case R.id.rl_goods_class:
                intent = new Intent(ActivityAddGoods.this, ActivityChooseClass.class);
                startActivityForResult(intent, SELECT_ClASS);
                break;
            case R.id.tv_vip_tips:
                intent = new Intent(ActivityAddGoods.this, WebViewActivity.class);
                intent.putExtra("url", "https://merchant-api.example/index.php?app=wap&mod=RuleCenter&act=detail&id=125");
                startActivity(intent);
                break;
        }
    }

    /**
     * The parameter sets the icon while row visibility reads the field; every caller passes the
     * field, so the two always agree.
     */
    public void changeVipSwitch(boolean isVip) {
        if (isVip) {
            iv_switch_vip.setImageResource(R.drawable.check_open_blue);
        } else {
            iv_switch_vip.setImageResource(R.drawable.check_off_blue);
        }
        for (int a = 0; a < price_vip_ll_list.size(); a++) {
            price_vip_ll_list.get(a).setVisibility(this.isVip ? View.VISIBLE : View.GONE);
        }
    }

    public void setHasGotSet(boolean hasGotSet) {
        this.hasGotSet = hasGotSet;
    }

    public boolean isHasGotSet() {
        return hasGotSet;
    }

    /**
     * Only RESULT_OK results are handled; a cancelled child screen leaves the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GOODS_DETAIL:
                    // Intro, detail images and modelCommodity are all replaced by whatever the
                    // detail screen returns.
                    intro = data.getStringExtra("intro");
                    detail_list = (List<PhotoModel>) data.getSerializableExtra("list");
                    modelCommodity = (ModelCommodityDetailNew) data.getSerializableExtra("edit");
                    break;
                case SELECT_TEMPLATE:
                    FreightTemplateBean freight = (FreightTemplateBean) data.getSerializableExtra("freightTemplate");
                    // A null template clears the field but leaves the old title on screen, so
                    // checkData will then report the freight as missing.
                    freightTemplate = freight;
                    if (freightTemplate != null) {
                        tv_freight.setText(freightTemplate.getTitle());
                    }
                    break;
                case SELECT_ClASS:
                    // The chosen category's parent id becomes cat_id_1 and its own id becomes
                    // cat_id_2; both are sent on submit.
                    CatBean catBean = (CatBean) data.getSerializableExtra("catBean");
                    tv_goods_class.setText(catBean.getCat_title());
                    content_category_id = catBean.getContent_category_id();

                    cat_id_1 = catBean.getParent_id();
                    cat_id_2 = catBean.getCat_id();
                    break;
                // Both codes add a video: 888 takes the duration from the "duration" extra, and
                // 333 measures the file itself.
                case 888:
                case 333:
                    if (null != data) {
                        String videoPath = data.getStringExtra("video_path");
                        int duration;
                        // A missing extra defaults to 0, which the check below rejects as too
                        // short.
                        if (requestCode == 888)
                            duration = data.getIntExtra("duration", 0);
                        else
                            duration = FileUtil.getLocalVideoDuration(videoPath);
                        staticVideoDurition = duration;
                        // The accepted range is 9000 to 360000 inclusive. For example, 8999 is
                        // rejected as too short, 9000 is accepted, and 360001 is rejected as too
                        // long.
                        if (duration < 9000) {
                            Toast.makeText(this, "视频过短，请选择9秒以上的视频", Toast.LENGTH_SHORT).show();
                        } else if (duration > 360000) {
                            Toast.makeText(this, "视频过长，请选择小于6分钟的视频", Toast.LENGTH_SHORT).show();
                        } else if (!NullUtil.isStringEmpty(videoPath)) {
                            PhotoModel photoModel = new PhotoModel();
                            photoModel.setPath(videoPath);
                            photoModel.setOritation_flag(true);
                            photoModel.setVideo(true);
                            photoList.add(photoModel);

                            //编辑状态下添加视频,把编辑状态去掉
                            if (type == 1) {
                                mAdapter.isEdit = false;
                            }
                            mAdapter.notifyDataSetChanged();
                            // Upload type 1 is set for the video before the adapter's upload
                            // settings are requested.
                            mAdapter.setUploadType(1);
                            mAdapter.getOssSetting();

                        }
                    }
                    break;
                // New picks from the image selector. With settings already fetched, the adapter
                // uploads straight from the intent; otherwise photoList is rebuilt from the
                // selected paths and the settings are requested.
                case 111:
                    if (mAdapter != null) {
                        if (hasGotSet)
                            mAdapter.uploadPhotos(data);
                        else {
                            if (null != data) {
                                ArrayList<String> localPathList = data.getStringArrayListExtra("select_result");
                                if (!NullUtil.isListEmpty(localPathList)) {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    List<PhotoModel> tempList = new ArrayList<>();
                                    // A snapshot of the old list, so that images already uploaded
                                    // keep their progress, attach id and label.
                                    tempList.addAll(photoList);
                                    photoList.clear();
                                    for (String path : localPathList) {
                                        PhotoModel photoModel = new PhotoModel();
                                        photoModel.setPath(path);
                                        // contains and indexOf rely on PhotoModel equality. A
                                        // matched path copies the old upload state, and an
                                        // unmatched one starts at progress 0.
                                        if (tempList.contains(photoModel)) {
                                            photoModel.setProgress(tempList.get(tempList.indexOf(photoModel)).getProgress());
                                            photoModel.setAttach_id(tempList.get(tempList.indexOf(photoModel)).getAttach_id());
                                            photoModel.setProText(tempList.get(tempList.indexOf(photoModel)).getProText());
                                        } else {
                                            photoModel.setProgress(0);
                                            photoModel.setProText("压缩中");
                                        }
                                        photoList.add(photoModel);
                                    }

                                    // Existing videos are appended after the rebuilt images, which
                                    // keeps the video at the end.
                                    for (PhotoModel photoModel : tempList) {
                                        if (photoModel.isVideo()) {
                                            photoList.add(photoModel);
                                        }
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            mRecyclerView.setAdapter(mAdapter);
                            // Upload type 0 (images) is set and settings are requested only when
                            // something is left to show.
                            if (!NullUtil.isListEmpty(photoList)) {
                                mAdapter.setUploadType(0);
                                mAdapter.getOssSetting();
                            }
                        }
                    }
                    break;
                // Result of cropping a picture. The bitmap is read from img_path; if the file is
                // missing, the exception is printed and bitmapCrop keeps its previous value.
                case 157:
                    if (data != null) {
                        try {
                            bitmapCrop = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.fromFile(new File(img_path))));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        LogUtil.e("ffl", "onActivityResult: -------------intent为null------------");
                    }
                    if (data != null) {
                        // The new picture starts at progress 0 with its path taken from
                        // selectPath, and is appended at the end of photoList.
                        PhotoModel photoModel = new PhotoModel();
                        photoModel.setProgress(0);
                        photoModel.setProText("上传中");
                        photoModel.setPath(selectPath);
                        photoList.add(photoModel);
                        mAdapter.notifyDataSetChanged();


                        data.getExtras();
                        // The compressed bytes go on the last entry, which is the picture just
                        // appended, before any reordering.
                        bytes = Bimp.compressPicByte(bitmapCrop);
                        photoList.get(photoList.size() - 1).setmByte(bytes);
                        // Runs after the append, so that a video that was last is moved back
                        // behind the new picture.
                        formatPhotoList();
                        // With settings already fetched, each non-video entry below 100% progress
                        // is uploaded by its index; otherwise the settings are requested first.
                        if (hasGotSet) {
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
                case 222:
                    // The adapter's big-image result is applied only when no upload is running;
                    // otherwise the user is asked to wait.
                    if (mAdapter.checkUploadComplete()) {
                        mAdapter.onBigImageCallBack(data);
                    } else {
                        ToastUtil.showToastWithImg(ActivityAddGoods.this, "上传中，请稍候", 20);
                    }
                    break;
            }
        }
    }


    /**
     * Returns true as soon as any entry in photoList is a video.
     */
    public boolean haveVideo() {
        boolean isNeedUpdate = false;
        for (int i = 0; i < photoList.size(); i++) {
            PhotoModel photoModel = photoList.get(i);
            if (photoModel.isVideo()) {
                isNeedUpdate = true;
                break;
            }
        }
        return isNeedUpdate;
    }

    /**
     * Moves the first video found to the end of photoList, for example [V, A, B] becomes [A, B,
     * V]. If there is no video, nothing changes.
     */
    public void formatPhotoList() {
        boolean isNeedUpdate = false;
        PhotoModel tempModel = null;
        for (int i = 0; i < photoList.size(); i++) {
            PhotoModel photoModel = photoList.get(i);
            if (photoModel.isVideo()) {
                isNeedUpdate = true;
                tempModel = photoModel;
                break;
            }
        }
        if (isNeedUpdate) {
            photoList.remove(tempModel);
            photoList.add(tempModel);
        }
    }

    public String getSelectPath() {
        return selectPath;
    }

    public void setSelectPath(String selectPath) {
        this.selectPath = selectPath;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFreight(FreightTemplateBean freightTemplateBean) {
        // Runs on the main thread. It refreshes the shown title only when the posted template has
        // the same freight id as the one already chosen, and never replaces freightTemplate
        // itself.
        if (freightTemplate != null && freightTemplateBean.getFreight_id() == freightTemplate.getFreight_id()) {
            tv_freight.setText(freightTemplateBean.getTitle());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every task in listOss and hides the loading dialog, so no upload or dialog
        // outlives the screen.
        EventBus.getDefault().unregister(this);
        for (int i = 0; i < listOss.size(); i++) {
            listOss.get(i).cancleTask();
        }
        hideDialog(smallDialog);
    }

    /**
     * Checks run in a fixed order and the first failure wins: category, title, photo count,
     * freight, detail images, then each spec row. The method returns true only when emptyStr stays
     * empty.
     */
    private boolean checkData() {
        emptyStr = "";
        et_goods_title_str = et_goods_title.getText().toString().trim();
        if (NullUtil.isTextEmpty(tv_goods_class)) {
            emptyStr = "您还没有选择商品分类";
        } else if (NullUtil.isStringEmpty(et_goods_title_str)) {
            emptyStr = "您还没有填写商品标题";
        } else if (photoList.size() < 2) {
            emptyStr = "您上传图片数量不足";
        } else if (photoList.size() < 3 && haveVideo()) {
            emptyStr = "您上传图片数量不足";
        } else if (freightTemplate == null) {
            emptyStr = "您还没有设置运费";
        } else if (NullUtil.isListEmpty(detail_list)) {
            emptyStr = "您还没有上传商品详情图片";
        } else {
            // Price and stock are required on every row; the row loop stops at the first
            // incomplete row.
            for (int i = 0; i < view_list.size(); i++) {
                if (NullUtil.isStringEmpty(price_list.get(i).getText().toString().trim())) {
                    emptyStr = "您的商品规格未填写完整";
                    break;
                }
                if (NullUtil.isStringEmpty(storage_list.get(i).getText().toString().trim())) {
                    emptyStr = "您的商品规格未填写完整";
                    break;
                }
                // A tag name is required only when there is more than one row, so a single row can
                // leave it blank.
                if (NullUtil.isStringEmpty(specail_list.get(i).getText().toString().trim()) && view_list.size() != 1) {
                    emptyStr = "您的商品规格未填写完整";
                    break;
                } else {
                    // Edit mode only: a new price below 80% of the row's loaded price sets the
                    // confirmation message. For example, with 100 loaded, 79.99 triggers it and 80
                    // does not. The loop continues, so a later incomplete row can still replace
                    // the message.
                    if (type == 1) {
                        if (i < priceList.size()) {
                            double presentPrice = priceList.get(i);//原有的但前价格
                            if (Double.parseDouble(price_list.get(i).getText().toString()) < presentPrice * 0.8) {
                                emptyStr = "当前价格低于原价的80%，确定要修改吗？";
                            }
                        }
                    }
                }
            }
        }
        return NullUtil.isStringEmpty(emptyStr);
    }

    private void commitGoods() {
        String goods_video = "";
        // When the last entry is a video, its attach id is sent as goods_video.
        if (photoList.get(photoList.size() - 1).isVideo()) {
            goods_video = photoList.get(photoList.size() - 1).getAttach_id();
        }
        String goods_attach_ids = "";
        // Skips index 0 (the cover) and, when there is a video, also the last entry. For example,
        // [A, B, C, V] gives "B,C", and [A, B, C] gives "B,C" as well.
        if (haveVideo()) {
            for (int i = 1; i < photoList.size() - 1; i++) {
                if (i == photoList.size() - 2) {
                    goods_attach_ids += photoList.get(i).getAttach_id();
                } else {
                    goods_attach_ids += (photoList.get(i).getAttach_id() + ",");
                }
            }
        } else {
            for (int i = 1; i < photoList.size(); i++) {
                if (i == photoList.size() - 1) {
                    goods_attach_ids += photoList.get(i).getAttach_id();
                } else {
                    goods_attach_ids += (photoList.get(i).getAttach_id() + ",");
                }
            }
        }

        String goods_body_attach_ids = "";
        if (!NullUtil.isListEmpty(detail_list)) {
            for (int i = 0; i < detail_list.size(); i++) {
                if (i == detail_list.size() - 1)
                    goods_body_attach_ids += detail_list.get(i).getAttach_id();
                else
                    goods_body_attach_ids += (detail_list.get(i).getAttach_id() + ",");
            }
        }

        final List<String> priceList = new ArrayList<>();
        final List<String> priceVipList = new ArrayList<>();
        final List<String> storageList = new ArrayList<>();
        final List<String> tagList = new ArrayList<>();
        final List<String> limitation = new ArrayList<>();
        // Collects each row's values in row order; a blank purchase limit is sent as "0".
        for (int i = 0; i < view_list.size(); i++) {
            priceList.add(price_list.get(i).getText().toString().trim());
            priceVipList.add(price_vip_list.get(i).getText().toString().trim());
            storageList.add(storage_list.get(i).getText().toString().trim());
            tagList.add(specail_list.get(i).getText().toString().trim());
            if (!NullUtil.isStringEmpty(num_list.get(i).getText().toString().trim())) {
                limitation.add(num_list.get(i).getText().toString().trim());
            } else {
                limitation.add("0");
            }
        }
        showDialog(smallDialog);
        Map<String, String> params = new HashMap<>();
        params.put("content_category_id", content_category_id + "");
        params.put("cat_id_1", cat_id_1 + "");
        params.put("cat_id_2", cat_id_2 + "");
        params.put("goods_name", et_goods_title_str);
        // The first entry's attach id is the cover image.
        params.put("goods_image", photoList.get(0).getAttach_id());
        params.put("goods_body", intro);
        params.put("goods_video", goods_video);
        params.put("goods_attach_ids", goods_attach_ids);
        params.put("goods_body_attach_ids", goods_body_attach_ids);
        params.put("freight_id", freightTemplate.getFreight_id() + "");
        params.put("is_vip", isVip ? "1" : "0");
        // A single row is sent with flat keys such as goods_price and storage and without a tag.
        // Several rows are sent with indexed keys such as price[0] and tag[0], in row order. When
        // VIP is off, every VIP price is sent as "0".
        if (priceList.size() == 1) {//没有规格
            params.put("goods_price", priceList.get(0));
            params.put("storage", storageList.get(0));
            params.put("limitation", limitation.get(0));
            if (isVip) {
                params.put("goods_vip_price", priceVipList.get(0));
            } else {
                params.put("goods_vip_price", "0");
            }
        } else {
            for (int a = 0; a < priceList.size(); a++) {
                params.put("price[" + a + "]", priceList.get(a));
                params.put("storage[" + a + "]", storageList.get(a));
                params.put("tag[" + a + "]", tagList.get(a));
                params.put("limitation[" + a + "]", limitation.get(a));
                if (isVip) {
                    params.put("vip_price[" + a + "]", priceVipList.get(a));
                } else {
                    params.put("vip_price[" + a + "]", "0");
                }
            }
        }
        // On success the screen closes with RESULT_OK. A non-success response goes to
        // failureCallback, and a network failure only shows a toast, so the form stays open for a
        // retry.
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallStore", "addGoods"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject response) {
                hideDialog(smallDialog);
                Log.d("ActivityAddGoods", "params = " + params.toString());
                Log.d("ActivityAddGoods", "response = " + response.toString());
                if (JsonUtil.getInstance().isSuccess(response)) {
                    ToastUtil.showToastWithImg(ActivityAddGoods.this, "添加成功", 10);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    failureCallback(response);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToastWithImg(ActivityAddGoods.this, "网络走丢了", 30);
                hideDialog(smallDialog);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        et_goods_title.clearFocus();
        KeyboardUtil.hideSoftKeyboard(this, et_goods_title);

        // The detail row's hint shows whether an intro or any detail image is already present.
        if (text_detail != null) {
            if (NullUtil.isStringEmpty(intro) && NullUtil.isListEmpty(detail_list)) {
                text_detail.setHint("上传填写商品详情");
            } else {
                text_detail.setHint("修改详情");
            }
        }
    }

    /**
     * Copies the loaded product into the form: category, title, intro, detail images, media in
     * cover-gallery-video order, freight and spec rows. Every media entry is marked 100% uploaded
     * with its existing attach id, so the upload check passes without uploading again.
     */
    private void initInfo() {
        String cat_name_2 = modelCommodity.getCat_name_2();
        content_category_id = modelCommodity.getContent_category_id();

        cat_id_1 = modelCommodity.getCat_id_1();
        cat_id_2 = modelCommodity.getCat_id_2();

        tv_goods_class.setText(cat_name_2);
        et_goods_title.setText(modelCommodity.getGoods_name());
        intro = modelCommodity.getGoods_body();

        if (!NullUtil.isListEmpty(modelCommodity.getBodyAttach())) {
            for (int i = 0; i < modelCommodity.getBodyAttach().size(); i++) {
                PhotoModel model = new PhotoModel();
                model.setAttach_id(modelCommodity.getBodyAttach().get(i).getAttach_id() + "");
                model.setProgress(100);
                model.setVideo(false);
                model.setPath(modelCommodity.getBodyAttach().get(i).getAttach_url());
                detail_list.add(model);
            }

        }
        text_detail.setHint("修改详情");

        // The cover goes in first so that it lands at index 0, where commitGoods and changeGoods
        // read goods_image.
        if (modelCommodity.getGoods_image_info() != null && !NullUtil.isStringEmpty(modelCommodity.getGoods_image_info().getAttach_url())) {
            PhotoModel model = new PhotoModel();
            model.setPath(modelCommodity.getGoods_image_info().getAttach_url());
            model.setProgress(100);
            model.setVideo(false);
            model.setAttach_id(modelCommodity.getGoods_image_info().getAttach_id() + "");
            photoList.add(model);
        }

        // Gallery images follow the cover; a video, if present, is added last to keep the layout
        // the submit code expects.
        for (int i = 0; i < modelCommodity.getAttachInfo().size(); i++) {
            PhotoModel model = new PhotoModel();
            model.setPath(modelCommodity.getAttachInfo().get(i).getAttach_url());
            model.setProgress(100);
            model.setVideo(false);
            model.setAttach_id(modelCommodity.getAttachInfo().get(i).getAttach_id() + "");
            photoList.add(model);
        }
        if (modelCommodity.getVideoInfo() != null) {
            PhotoModel model = new PhotoModel();
            model.setVideo(true);
            model.setProgress(100);
            model.setAttach_id(modelCommodity.getVideoInfo().getVideo_id() + "");
            model.setVideoImage(modelCommodity.getVideoInfo().getFlashimg());
            model.setPath(modelCommodity.getVideoInfo().getFlashurl());
            photoList.add(model);
            // Marks the adapter as editing when the product already has a video; adding a new
            // video clears this flag.
            mAdapter.isEdit = true;
        }
        mAdapter.notifyDataSetChanged();
        // A template is rebuilt from the id and name alone, so checkData sees freight as set and
        // submit can send freight_id.
        freightTemplate = new FreightTemplateBean();
        freightTemplate.setFreight_id(modelCommodity.getFreight_id());
        freightTemplate.setTitle(modelCommodity.getFreight_name());
        tv_freight.setText(modelCommodity.getFreight_name());
        // initData created one row per tag, so row i is filled from tag i.
        if (modelCommodity.isHave_tag()) {
            for (int i = 0; i < view_list.size(); i++) {
                price_list.get(i).setText(modelCommodity.getTag_arr().get(i).getGoods_price_format());
                price_vip_list.get(i).setText(modelCommodity.getTag_arr().get(i).getGoods_vip_price_format());
                storage_list.get(i).setText(modelCommodity.getTag_arr().get(i).getStorage() + "");
                specail_list.get(i).setText(modelCommodity.getTag_arr().get(i).getGoods_tag());
                num_list.get(i).setText(modelCommodity.getTag_arr().get(i).getLimitation() + "");
            }
        } else {
            // Without tags there is a single row; its tag name is left blank, which checkData
            // allows for one row.
            price_list.get(0).setText(modelCommodity.getGoods_data().getGoods_price_format());
            price_vip_list.get(0).setText(modelCommodity.getGoods_data().getGoods_vip_price_format());
            storage_list.get(0).setText(modelCommodity.getGoods_data().getStorage() + "");
            num_list.get(0).setText(modelCommodity.getGoods_data().getLimitation() + "");
        }
    }

    /**
     * 移除多余删除的item
     *
     * @param itemView
     */
    private void checkDelTag(View itemView) {
        // Removes the tag at the deleted row's index, so that the tag list, and the goods ids
        // changeGoods builds from it, stay aligned with the remaining rows. For example, tags [t0,
        // t1, t2] with row 1 deleted become [t0, t2]. Rows beyond the tag list, which were added
        // after loading, remove nothing.
        if (modelCommodity != null) {
            if (modelCommodity.isHave_tag()) {
                for (int i = 0; i < view_list.size(); i++) {
                    if (itemView == view_list.get(i)) {
                        if (i < modelCommodity.getTag_arr().size()) {
                            modelCommodity.getTag_arr().remove(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the same media, detail and row fields as commitGoods, then adds "action", the common
     * id and one goods id per row, and posts to editGoods.
     */
    private void changeGoods() {
        String goods_video = "";
        if (photoList.get(photoList.size() - 1).isVideo()) {
            goods_video = photoList.get(photoList.size() - 1).getAttach_id();
        }
        String goods_attach_ids = "";
        if (haveVideo()) {
            for (int i = 1; i < photoList.size() - 1; i++) {
                if (i == photoList.size() - 2) {
                    goods_attach_ids += photoList.get(i).getAttach_id();
                } else {
                    goods_attach_ids += (photoList.get(i).getAttach_id() + ",");
                }
            }
        } else {
            for (int i = 1; i < photoList.size(); i++) {
                if (i == photoList.size() - 1) {
                    goods_attach_ids += photoList.get(i).getAttach_id();
                } else {
                    goods_attach_ids += (photoList.get(i).getAttach_id() + ",");
                }
            }
        }

        String goods_body_attach_ids = "";
        if (!NullUtil.isListEmpty(detail_list)) {
            for (int i = 0; i < detail_list.size(); i++) {
                if (i == detail_list.size() - 1)
                    goods_body_attach_ids += detail_list.get(i).getAttach_id();
                else
                    goods_body_attach_ids += (detail_list.get(i).getAttach_id() + ",");
            }
        }

        List<String> goods_idList = new ArrayList<>();//商品规格ID
        List<String> priceList = new ArrayList<>();
        List<String> priceVip = new ArrayList<>();//会员价
        List<String> storageList = new ArrayList<>();//库存
        List<String> tagList = new ArrayList<>();
        List<String> limitation = new ArrayList<>();//限购
        for (int i = 0; i < view_list.size(); i++) {
            priceList.add(price_list.get(i).getText().toString().trim());
            priceVip.add(price_vip_list.get(i).getText().toString().trim());
            storageList.add(storage_list.get(i).getText().toString().trim());
            tagList.add(specail_list.get(i).getText().toString().trim());
            if (!NullUtil.isStringEmpty(num_list.get(i).getText().toString().trim())) {
                limitation.add(num_list.get(i).getText().toString().trim());//限购数量
            } else {
                limitation.add("0");
            }
        }
        // Goods ids come from the tag list in order; after deletions checkDelTag has kept it
        // aligned with the rows.
        if (modelCommodity.isHave_tag()) {
            for (int i = 0; i < modelCommodity.getTag_arr().size(); i++) {
                goods_idList.add(modelCommodity.getTag_arr().get(i).getGoods_id());//商品规格ID
            }
        }
        showDialog(smallDialog);
        Map<String, String> params = new HashMap<>();
        params.put("action", "ok");
        params.put("content_category_id", content_category_id + "");
        params.put("common_id", modelCommodity.getGoods_commonid() + "");
        params.put("cat_id_1", cat_id_1 + "");
        params.put("cat_id_2", cat_id_2 + "");
        params.put("goods_name", et_goods_title_str);
        params.put("goods_image", photoList.get(0).getAttach_id());
        params.put("goods_body", intro);
        params.put("goods_video", goods_video);
        params.put("goods_attach_ids", goods_attach_ids);
        params.put("goods_body_attach_ids", goods_body_attach_ids);
        params.put("freight_id", freightTemplate.getFreight_id() + "");
        params.put("is_vip", isVip ? "1" : "0");
        if (priceList.size() == 1) {//没有规格
            params.put("goods_price", priceList.get(0));
            params.put("storage", storageList.get(0));
            params.put("limitation", limitation.get(0));
            if (isVip) {
                params.put("goods_vip_price", priceVip.get(0));
            } else {
                params.put("goods_vip_price", "0");
            }
        } else {
            for (int a = 0; a < priceList.size(); a++) {
                // Rows without a matching tag are sent with an empty goods id, and so is an id
                // equal to "new_tag_1". For example, with 3 rows and ids ["11","12"], the ids sent
                // are 11, 12 and "".
                if (a < goods_idList.size()) {
                    params.put("goods_id[" + a + "]", "new_tag_1".equals(goods_idList.get(a)) ? "" :goods_idList.get(a));
                } else {
                    params.put("goods_id[" + a + "]", "");
                }
                params.put("price[" + a + "]", priceList.get(a));
                params.put("storage[" + a + "]", storageList.get(a));
                params.put("tag[" + a + "]", tagList.get(a));
                params.put("limitation[" + a + "]", limitation.get(a));
                if (isVip) {
                    params.put("vip_price[" + a + "]", priceVip.get(a));
                } else {
                    params.put("vip_price[" + a + "]", "0");
                }
            }
        }
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallStore", "editGoods"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject response) {
                hideDialog(smallDialog);
                if (JsonUtil.getInstance().isSuccess(response)) {
                    ToastUtil.showToastWithImg(ActivityAddGoods.this, "编辑成功", 10);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    failureCallback(response);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToastWithImg(ActivityAddGoods.this, "网络走丢了", 30);
                hideDialog(smallDialog);
            }
        });

    }

    /**
     * Handles a non-success submit response. A ban_key in data opens a dialog keyed by it. Both
     * bond amounts in data open a top-up prompt whose amounts are shown in red. A data object with
     * neither shows nothing, and a response without data shows its message, or the fallback text,
     * as a toast.
     */
    private void failureCallback(JSONObject response) {
        if (response.has("data") && !response.isNull("data")) {
            try {
                JSONObject dataJson = response.getJSONObject("data");
                if (dataJson.has("ban_key") && !dataJson.isNull("ban_key")) {
                    String banKey = dataJson.getString("ban_key");
                    PopupWindowDialog1 dialog = new PopupWindowDialog1(ActivityAddGoods.this, banKey);
                    dialog.show();
                } else if (dataJson.has("store_bond") && !dataJson.isNull("store_bond") && dataJson.has("category_bond") && !dataJson.isNull("category_bond")) {
                    String storeBond = dataJson.getString("store_bond");
                    String categoryBond = dataJson.getString("category_bond");
                    StringBuilder sb = new StringBuilder();
                    sb.append("该类目下发布商品，保证金额度不能少于");
                    sb.append(categoryBond).append("元，");
                    String s = sb.toString();

                    StringBuilder needPay = new StringBuilder();
                    needPay.append(categoryBond).append("元");

                    // indexOf finds the amount followed by its unit in the sentence just built.
                    // For example, with categoryBond "500" the span covers "500元", which is 4
                    // characters.
                    int needStart = s.indexOf(needPay.toString());
                    int nedEnd = needStart + needPay.toString().length();

                    SpannableStringBuilder ssb = new SpannableStringBuilder(s);
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_red)), needStart, nedEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    StringBuilder sb1 = new StringBuilder();
                    sb1.append("您当前余额为");
                    sb1.append(storeBond);
                    sb1.append("元");

                    String s1 = sb1.toString();
                    StringBuilder nowMoney = new StringBuilder();
                    nowMoney.append(storeBond).append("元");
                    int startMoney = s1.indexOf(nowMoney.toString());
                    int endMoney = startMoney + nowMoney.toString().length();

                    SpannableStringBuilder nowb = new SpannableStringBuilder(s1);
                    nowb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_red)), startMoney, endMoney, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    // Joins the two styled sentences into one message, keeping both red spans.
                    CharSequence tips = TextUtils.concat(ssb, nowb);


                    PopUpWindowAlertDialog.Builder buidle = new PopUpWindowAlertDialog.Builder(ActivityAddGoods.this);
                    buidle.setSpannnMoreMessage(tips, 16);
                    buidle.setTitle("温馨提示", 18);
                    buidle.setPositiveButton("立即充值", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the bond balance screen, so the merchant can top up before
                            // submitting again.
                            startActivity(new Intent(ActivityAddGoods.this, ActivityShopBondBalance.class));
                        }
                    });
                    buidle.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    buidle.create();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToastWithImg(ActivityAddGoods.this, JsonUtil.getInstance().getMsgFromResponse(response, "发布失败"), 30);
        }
    }

    @Override
    public String getTitleCenter() {
        // The title follows the mode, with a different title for adding and for editing.
        return type == GOODS_DETAIL ? "添加商品" : "编辑商品";
    }

    @Override
    protected CustomTitle setCustomTitle() {
        // The right-hand title button is the one whose listener comes from getRightListener.
        return new LeftAndRightTitle(this, R.drawable.img_back, "完成");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_goods;
    }

}
