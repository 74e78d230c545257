/*
 * Builds a shareable promotional card for a group-purchase product and lets the user share it to
 * WeChat or save it to the gallery. It reads the ProductDetail passed in the intent and posts that
 * product's tourdiy_id to the share endpoint. From the reply it fills the caption, the discount
 * line and a one-row thumbnail strip, and it shows the first image large. Tapping a thumbnail
 * swaps the large image through the adapter callback. Each action button renders lin_share to an
 * image file with UnitSociax.saveLinToImg, then hands that file to ShareSDK or registers it with
 * MediaStore. onCreate's order matters: the intent is read before initData uses productDetail, and
 * the views and adapter must exist before initEvent attaches listeners.
 */
package com.galvevia.merchant.ui.discount;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterShareAndSavePic;
import com.galvevia.merchant.entity.AttachInfoBean;
import com.galvevia.merchant.entity.ProductDetail;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.FunctionThirdPlatForm;
import com.galvevia.merchant.util.GlideLoadUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.SDKUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityProductDetailShareAndSavePic extends ThinksnsAbscractActivity implements View.OnClickListener {

    private LinearLayout lin_share_wechat_quan;
    private LinearLayout lin_share_wechat;
    private TextView tv_content;
    private TextView tv_type;
    /**
     * Container whose rendered snapshot is the image that gets shared or saved, so it must hold
     * the caption and the large picture at click time.
     */
    private LinearLayout lin_share;
    private GridView gridView;
    private AdapterShareAndSavePic adapter;
    private LinearLayout lin_iv_save;
    private LinearLayout ll_type;
    private ImageView iv_goods_pic;
    /**
     * Taken from the "productDetail" extra; initData dereferences it without a check, so the extra
     * must be present.
     */
    private ProductDetail productDetail;

    /**
     * The same list object is handed to the adapter in initView; initData appends to it in place
     * and then calls notifyDataSetChanged.
     */
    private List<AttachInfoBean> pic_list = new ArrayList<>();

    @Override
    protected CustomTitle setCustomTitle() {
        CustomTitle leftTitle = new LeftAndRightTitle(R.drawable.img_back, ActivityProductDetailShareAndSavePic.this);
        return leftTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because initData reads productDetail as soon as it runs.
        initIntent();
        initView();
        initEvent();
        initData();
    }

    /**
     * Posts the product id and fills the card from the reply; nothing is drawn until this request
     * returns.
     */
    private void initData() {
        HashMap<String, Object> map = new HashMap<>();
        // Appending "" sends the id as a String whatever its numeric type.
        map.put("tourdiy_id", productDetail.getTourdiy_info().getTourdiy_id() + "");
        OKhttpUtils.getInstance().doPost(this, "https://api.shop.example/api/v5.MarketActivityTourdiy/share", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // Both the success flag and a "data" key are required; otherwise the card keeps
                // its layout defaults and no message is shown.
                if (JsonUtil.getInstance().isSuccess(response) && response.has("data")) {
                    final JSONObject data = response.optJSONObject("data");
                    // Each field is optional, so a missing key leaves that view's previous text in
                    // place.
                    if (data.has("content")) tv_content.setText(data.optString("content"));
                    if (data.has("rate_word")) tv_type.setText("批发价直降" + data.optString("rate_word"));
                    if (data.has("product_url")) {
                        try {
                            JSONArray array = data.getJSONArray("product_url");
                            for (int i = 0; i < array.length(); i++) {
                                String url = array.getString(i);
                                AttachInfoBean bean = new AttachInfoBean();
                                bean.setAttach_url(url);
                                // Only the first image is marked checked, which matches the large
                                // preview loaded below from index 0.
                                if (i == 0) bean.setIs_check(true);
                                pic_list.add(bean);
                            }
                            // The grid is resized before the adapter is notified, so the column
                            // count already equals the new item count when the grid redraws.
                            setGridView();
                            adapter.notifyDataSetChanged();
                            // With an empty product_url array no preview is loaded and the grid
                            // gets zero columns.
                            if (!NullUtil.isListEmpty(pic_list)) {
                                GlideLoadUtils.getInstance().glideLoadNormal(ActivityProductDetailShareAndSavePic.this, pic_list.get(0).getAttach_url(), iv_goods_pic, R.drawable.default_galvevia);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // On network failure only a toast appears; the card stays empty.
                ToastUtil.showToastWithImg(ActivityProductDetailShareAndSavePic.this, "网络请求失败", 30);
            }
        });
    }

    /**
     * All three action buttons go through onClick; the adapter callback delivers the URL of the
     * chosen thumbnail.
     */
    private void initEvent() {
        //立即分享
        lin_share_wechat_quan.setOnClickListener(this);
        lin_share_wechat.setOnClickListener(this);
        lin_iv_save.setOnClickListener(this);
        adapter.setCheckLisener(new AdapterShareAndSavePic.OnCallbackCheckLisener() {
            @Override
            public void onChooseCallBack(String image) {
                // Reloads the large preview with the chosen image, so the next snapshot of
                // lin_share contains it.
                GlideLoadUtils.getInstance().glideLoadNormal(ActivityProductDetailShareAndSavePic.this, image, iv_goods_pic, R.drawable.default_galvevia);
            }
        });

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Finds every view and creates the adapter; initEvent relies on adapter being non-null.
        gridView = (GridView) findViewById(R.id.gridView);
        iv_goods_pic = (ImageView) findViewById(R.id.iv_goods_pic);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_type = (TextView) findViewById(R.id.tv_type);
        lin_share = (LinearLayout) findViewById(R.id.lin_share);
        lin_share_wechat_quan = (LinearLayout) findViewById(R.id.lin_share_wechat_quan);
        lin_share_wechat = (LinearLayout) findViewById(R.id.lin_share_wechat);
        lin_iv_save = (LinearLayout) findViewById(R.id.lin_iv_save);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        // The adapter starts with an empty list; items are added later by initData.
        adapter = new AdapterShareAndSavePic(ActivityProductDetailShareAndSavePic.this, pic_list);
        gridView.setAdapter(adapter);
    }

    /**
     * 重新计算GridView的宽高
     */
    private void setGridView() {

        // Lays the grid out as a single row sized to fit every image. For example, 3 images give a
        // width of 8 + 3×88 = 272 dp, converted to pixels, and 3 columns.
        int size = pic_list.size();//GridView的列数
        int horizontalSpacing = UnitSociax.dip2px(this, 8);
        int allWidth = horizontalSpacing + size * UnitSociax.dip2px(this, 88); //设置GridView的总宽度 = 8dp + 列数*图片宽度
        int itemWidth = UnitSociax.dip2px(this, 88);//图片的宽度

        // Width is the computed total, and height fills the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params); //将设置好的布局参数应用到GridView中
        gridView.setColumnWidth(itemWidth); // 设置列表项宽
        // Spacing is set to 0 even though 8 dp was added to allWidth, so those 8 dp are left as
        // slack after the last column.
        gridView.setHorizontalSpacing(0);   // 设置列表项水平间距
        // NO_STRETCH keeps each column at exactly 88 dp, so the columns add up to the width
        // computed above.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size); // 设置列数量=列表集合数
    }

    private void initIntent() {
        // Returns null if the extra is missing, and initData then fails when it dereferences it.
        productDetail = (ProductDetail) getIntent().getSerializableExtra("productDetail");
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each branch logs an analytics event and snapshots lin_share; a null file means the
        // capture failed, and the branch then does nothing more.
        switch (v.getId()) {

            /**微信朋友圈分享*/
            case R.id.lin_share_wechat_quan: //微信朋友圈分享
                SDKUtil.UMengClick(ActivityProductDetailShareAndSavePic.this, "share_moments");
                File file = UnitSociax.saveLinToImg(ActivityProductDetailShareAndSavePic.this, lin_share);
                if (file != null) {
                    startShare(WechatMoments.NAME, file);
                }
                break;

            /**微信好友分享*/
            case R.id.lin_share_wechat:
                SDKUtil.UMengClick(ActivityProductDetailShareAndSavePic.this, "share_wechat");
                File file1 = UnitSociax.saveLinToImg(ActivityProductDetailShareAndSavePic.this, lin_share);
                if (file1 != null) {
                    startShare(Wechat.NAME, file1);
                }
                break;

            /**保存图片*/
            case R.id.lin_iv_save:
                SDKUtil.UMengClick(ActivityProductDetailShareAndSavePic.this, "save_shareimg");
                File file2 = UnitSociax.saveLinToImg(ActivityProductDetailShareAndSavePic.this, lin_share);
                if (file2 != null) {
                    // The same file is passed both as the row data and as the path for the media
                    // scanner.
                    addMediaStore(ActivityProductDetailShareAndSavePic.this, file2, file2.getAbsolutePath());
                    ToastUtil.showToastWithImg(ActivityProductDetailShareAndSavePic.this, "保存成功", 10);
                }
                break;

        }
    }


    /**
     * 保存到相册
     *
     * @param context
     * @param savefile
     * @param path
     */
    public static void addMediaStore(Context context, File savefile, String path) {
        // Inserts a gallery row using raw MediaStore column names and then asks the media scanner
        // to index the path. The mime type is always image/jpeg, whatever the file's actual
        // content.
        ContentResolver localContentResolver = context
                .getContentResolver();
        ContentValues localContentValues = new ContentValues(5);
        localContentValues.put("_display_name", savefile.getName());
        localContentValues.put("_data", savefile.getPath());
        // Divides milliseconds by 1000 because date_modified is stored in seconds.
        localContentValues.put("date_modified",
                Long.valueOf(System.currentTimeMillis() / 1000L));
        localContentValues.put("_size", Long.valueOf(savefile.length()));
        localContentValues.put("mime_type", "image/jpeg");
        localContentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
        MediaScannerConnection.scanFile(context, new String[]{path}, null,
                null);
    }


    /**
     * A null file returns at once. For WeChat friends or Moments, sharing stops with a toast if
     * the WeChat client is not installed; other platforms skip this check.
     */
    private void startShare(String platName, final File file) {
        if (file == null) return;
        if (Wechat.NAME.equals(platName) || WechatMoments.NAME.equals(platName)) { //当是微信好友或微信朋友圈的时候确定好友安装微信并不是未安装
            // The API object is created here only to ask whether WeChat is installed.
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            boolean isInstallWeChat = api.isWXAppInstalled(); //微信是否安装
            if (!isInstallWeChat) {
                ToastUtil.showToastWithImg(this, "您没有安装微信客户端~", 20);
                return;
            }
        }
        // Wraps the ShareSDK platform looked up by name and shares the file's absolute path.
        FunctionThirdPlatForm functionThirdPlatForm = new FunctionThirdPlatForm(this, ShareSDK.getPlatform(platName));
        functionThirdPlatForm.doSharePic(file.getAbsolutePath(), 75);
        functionThirdPlatForm.setOnShareFinishedListener(new FunctionThirdPlatForm.OnShareFinishedListener() {
            @Override
            public void shareSuccess() {
                ToastUtil.showToastWithImg(ActivityProductDetailShareAndSavePic.this, "分享成功", 10);
                // 删除该文件
                if (file.exists() && file.isFile()) file.delete();
            }

            @Override
            public void shareError() {
                ToastUtil.showToastWithImg(ActivityProductDetailShareAndSavePic.this, "分享失败", 30);
            }


        });

    }


    /**
     * Removes every ".00" in the string: "12.00" becomes "12", while "12.50" is unchanged.
     */
    public String formatGoodsPrice(String goodsPrice) {

        return goodsPrice.replace(".00", "");
    }

    @Override
    public String getTitleCenter() {
        return "图片分享";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_details_share_and_saves_ic;
    }


}
