/*
 * Shows one after-sale request (a refund, or a return and refund) to the seller and lets them act
 * on it. onCreate reads a return id, a tab id and an order id from the launching Intent, builds
 * the views and wires the listeners. initData then fetches the after-sale record by return id, or
 * by order id when the return id is 0. The response is stored in afterSaleBean, and inflateContent
 * renders the service number, reason, media tiles, order goods, amounts and status images. The tab
 * id picks the bottom buttons (3 gives reject and agree, 4 gives a single contact-service button),
 * and showBottomViewStatus recomputes it from the record when the screen was opened by order id.
 */
package com.galvevia.merchant.ui.mall.refund;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterOrderGoods;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.AfterSaleBean;
import com.galvevia.merchant.entity.AttachInfoBean;
import com.galvevia.merchant.entity.GoodsListBean;
import com.galvevia.merchant.js.WebViewActivity;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ActivityViewPager;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.TimeHelper;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.video.ActivityVideoBiLi;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.EmptyLayout;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.DensityUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONObject;

public class ActivityRefundDetail extends ThinksnsAbscractActivity {

    /**
     * Request code for the reject screen; onActivityResult closes this screen only when this
     * request comes back with RESULT_OK.
     */
    private static final int REJECT_SUCCESS = 1001;

    private EmptyLayout mEmptyLayout;

    /**
     * Order id from the Intent. It is forced to "0" when a return id is given, and replaced by the
     * fetched record's order id after a successful load.
     */
    private String order_id;

    /**
     * Return id from the Intent, 0 when absent. A value of 0 makes initData query by order id, and
     * showBottomViewStatus then fills this field from the record so the reject and agree actions
     * have an id to send.
     */
    private int return_id;
    /**
     * Selects the bottom action bar: 3 shows reject and agree, 4 shows one contact-service button,
     * and any other value hides the bar.
     */
    private int tab_id;

    private TextView tv_order_pay_number;
    private TextView tv_apply_aftersale_time;
    private TextView tv_aftersale_type;
    private TextView tv_aftersale_price;
    private TextView tv_aftersale_reson;
    private TextView tv_tips;

    private ImageView iv_aftersale_img;
    private LinearLayout ll_video_img_all;
    private LinearLayout ll_video_img_container;

    private LinearLayout ll_yunlin_helper_msg;
    private TextView tv_yunlin_helper_msg;

    private TextView tv_store_name;
    private LinearLayout ll_order;
    private TextView tv_chat_with_other;
    private ListView lv_order_goods;

    private TextView tv_order_sn;
    private TextView tv_copy;

    private LinearLayout ll_bottom;
    private TextView tv_reject;
    private TextView tv_confirm;


    private TextView tv_order_save;
    private TextView tv_order_freight;
    private TextView tv_order_sum;
    private TextView tv_order_time;

    /**
     * Last loaded record; it stays null until initData succeeds, which is why the copy listener
     * checks it before use.
     */
    private AfterSaleBean afterSaleBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return_id = getIntent().getIntExtra("return_id", 0);
        tab_id = getIntent().getIntExtra("tab_id", 0);
        order_id = getIntent().getStringExtra("order_id");
        // initView must run after the extras are read, since it lays out the bottom bar from
        // tab_id. initListener must follow initView because it attaches to the views found there.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // The empty layout is put into one state while loading, and initData switches it to
        // another once any parsed response arrives.
        mEmptyLayout.setErrorType(2);
        iv_aftersale_img = (ImageView) findViewById(R.id.iv_aftersale_img);
        tv_order_pay_number = (TextView) findViewById(R.id.tv_order_pay_number);
        tv_apply_aftersale_time = (TextView) findViewById(R.id.tv_apply_aftersale_time);
        tv_aftersale_type = (TextView) findViewById(R.id.tv_aftersale_type);
        tv_aftersale_price = (TextView) findViewById(R.id.tv_aftersale_price);
        tv_aftersale_reson = (TextView) findViewById(R.id.tv_aftersale_reson);
        tv_tips = (TextView) findViewById(R.id.tv_tips);

        ll_video_img_all = (LinearLayout) findViewById(R.id.ll_video_img_all);
        ll_video_img_container = (LinearLayout) findViewById(R.id.ll_video_img_container);

        ll_yunlin_helper_msg = (LinearLayout) findViewById(R.id.ll_yunlin_helper_msg);
        tv_yunlin_helper_msg = (TextView) findViewById(R.id.tv_yunlin_helper_msg);

        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        ImageView iv_icon_chat_with_other = (ImageView) findViewById(R.id.iv_icon_chat_with_other);
        // INVISIBLE rather than GONE keeps the icon's space in the row, so the neighbouring views
        // do not shift.
        iv_icon_chat_with_other.setVisibility(View.INVISIBLE);

        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        tv_chat_with_other = (TextView) findViewById(R.id.tv_chat_with_other);
        // This text view is reused to show the order status in red; it starts blank and
        // inflateContent fills it from the order status code.
        tv_chat_with_other.setText("");
        tv_chat_with_other.setTextColor(getResources().getColor(R.color.text_red));
        lv_order_goods = (ListView) findViewById(R.id.lv_order_goods);

        tv_order_save = (TextView) findViewById(R.id.tv_order_save);
        tv_order_freight = (TextView) findViewById(R.id.tv_order_freight);
        tv_order_sum = (TextView) findViewById(R.id.tv_order_sum);

        tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_reject = (TextView) findViewById(R.id.tv_reject);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        // Initial bottom-bar layout from the tab id passed in. For a screen opened by order id,
        // showBottomViewStatus may redo it after loading.
        if (tab_id == 3){
            ll_bottom.setVisibility(View.VISIBLE);
            tv_tips.setVisibility(View.VISIBLE);
            tv_reject.setVisibility(View.VISIBLE);
            tv_confirm.setVisibility(View.VISIBLE);
            tv_reject.setBackgroundResource(R.drawable.bg_yellow_left30);
            tv_confirm.setBackgroundResource(R.drawable.bg_blue_right_radius30);
        } else if(tab_id == 4){
            ll_bottom.setVisibility(View.VISIBLE);
            tv_tips.setVisibility(View.VISIBLE);
            tv_reject.setVisibility(View.GONE);
            tv_confirm.setVisibility(View.VISIBLE);
            // This is the same button that means agree in tab 3; its click listener branches on
            // tab_id to choose between the confirm dialog and chat.
            tv_confirm.setText("联系客服");
            tv_confirm.setBackgroundResource(R.drawable.bg_gradient_round_blue);
        } else {
            ll_bottom.setVisibility(View.GONE);
            tv_reject.setVisibility(View.GONE);
            tv_confirm.setVisibility(View.GONE);
        }
    }


    private void initListener() {
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying does nothing until both the record and its order info have loaded.
                if(afterSaleBean != null && afterSaleBean.getOrder_info() != null){
                    ToolUtil.copy(afterSaleBean.getOrder_info().getOrder_sn(), ActivityRefundDetail.this);
                }
            }
        });


        tv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejection is handled on a separate screen that receives only the return id. A
                // RESULT_OK reply finishes this activity through onActivityResult.
                Intent intent = new Intent(ActivityRefundDetail.this, ActivityAfterSaleReject.class);
                intent.putExtra("return_id", return_id);
                startActivityForResult(intent, REJECT_SUCCESS);
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tab_id and return_id are read here at click time, so values set by
                // showBottomViewStatus after loading are the ones used.
                if (tab_id == 3){
                    showConfirmDialog(return_id);
                } else if (tab_id == 4){
                    // Opens a chat through the shared helper with a fixed numeric id.
                    UnitSociax.chatToIMC2C(ActivityRefundDetail.this, 4052593);
                }
            }
        });
    }

    /**
     * The parameter shadows the field and receives its value from the confirm listener. The
     * positive button passes it to commitAgree, and the negative button only dismisses the dialog.
     */
    private void showConfirmDialog(final int return_id) {
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(this);
        builder.setMessage("确认同意退款", 16);
        builder.setTitle(null, 0);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                commitAgree(return_id);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
    }

    /**
     * Shows the small progress dialog, sends the return id as a string to sellerAgree, and hides
     * the dialog on both success and failure.
     */
    private void commitAgree(int return_id) {
        showDialog(smallDialog);
        Map<String, Object> params = new HashMap<>();
        params.put("return_id", return_id+"");

        OKhttpUtils.getInstance().doGet(this, new String[]{
                        "MallAfterSale", "sellerAgree"},
                params, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode,
                                          JSONObject response) {
                        hideDialog(smallDialog);
                        // On success it toasts the server message, broadcasts two refresh intents
                        // so screens holding refund and order lists can reload, and closes.
                        // Otherwise it only toasts the server message and the screen stays open
                        // for another try.
                        if (JsonUtil.getInstance().isSuccess(response)) {
                            ToastUtil.showToastWithImg(ActivityRefundDetail.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 10);
                            sendBroadcast(new Intent("update_refund_record_list"));
                            sendBroadcast(new Intent("update_order_new"));
                            finish();
                        } else {
                            ToastUtil.showToastWithImg(ActivityRefundDetail.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        hideDialog(smallDialog);
                        Toast.makeText(ActivityRefundDetail.this,
                                "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    private void initData() {

        // With a return id the lookup uses the return id alone; order_id is reset to "0" and is
        // not sent.
        if(return_id != 0){
            order_id = "0";
        }
        Map<String, Object> params = new HashMap<>();
        if(return_id != 0){
            params.put("return_id", return_id+"");
        } else {
            params.put("order_id", order_id);
        }
        OKhttpUtils.getInstance().doGet(this, new String[]{
                        "MallAfterSale", "getAfterSale"},
                params, new JsonResponseHandler() {

                    @Override
                    public void onSuccess(
                            int statusCode,
                            JSONObject response) {
                        // Any parsed response, successful or not, moves the empty layout out of
                        // its loading state before the success check.
                        mEmptyLayout.setErrorType(4);
                        if (JsonUtil.getInstance().isSuccess(response)) {
                            AfterSaleBean afterSaleBean = (AfterSaleBean) JsonUtil.getInstance().parseJsonFromResponse(response, AfterSaleBean.class);
                            ActivityRefundDetail.this.afterSaleBean = afterSaleBean;
                            // Stores the record's own order id, overwriting whatever came from the
                            // Intent.
                            order_id = afterSaleBean.getOrder_id() + "";
                            inflateContent(ActivityRefundDetail.this.afterSaleBean);
                        } else {
                            Toast.makeText(ActivityRefundDetail.this, JsonUtil.getInstance().getMsgFromResponse(response, "数据异常"), Toast.LENGTH_SHORT).show();
                            // A failed lookup shows the server message, or a generic data-error
                            // text when there is none, and closes the screen because there is
                            // nothing to display.
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        hideDialog(smallDialog);
                        Toast.makeText(ActivityRefundDetail.this,
                                "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Renders every section from the record; a null record leaves the views untouched. Order info
     * is read without a check, so the record has to carry it.
     */
    private void inflateContent(final AfterSaleBean afterSaleBean) {
        if(afterSaleBean == null){
            return;
        }
        tv_order_pay_number.setText("服务单号：" + afterSaleBean.getReturn_sn());
        tv_apply_aftersale_time.setText("申请时间：" + afterSaleBean.getAdd_time());
        // Return type 1 is shown as a plain refund, and any other value is shown as return and
        // refund.
        if (afterSaleBean.getReturn_type() == 1) {
            //退款
            tv_aftersale_type.setText("售后类型：退款");
        } else {
            tv_aftersale_type.setText("售后类型：退货退款");
        }
        tv_aftersale_price.setText("退款金额：¥" + afterSaleBean.getReturn_amount());
        tv_aftersale_reson.setText("" + afterSaleBean.getBuyer_note());

       // 视频和图片
        ll_video_img_all.setVisibility(View.GONE);
        // Clearing the container first keeps tiles from piling up if content is rendered again.
        ll_video_img_container.removeAllViews();
        // A video, when present, always becomes the first tile (child 0) with the play icon
        // visible. Tapping it opens the video player with the video and its cover image.
        if(!TextUtils.isEmpty(afterSaleBean.getVideo())){
            ll_video_img_all.setVisibility(View.VISIBLE);
            View view = View.inflate(ActivityRefundDetail.this, R.layout.item_aftersale_img_video, null);
            SimpleDraweeView iv_aftersale_img_video = (SimpleDraweeView) view.findViewById(R.id.iv_aftersale_img_video);
            ImageView iv_bofang = (ImageView) view.findViewById(R.id.iv_bofang);
            iv_bofang.setVisibility(View.VISIBLE);
            // The cover loads through Fresco, with the default drawable used as the placeholder.
            FrescoUtils.getInstance().setImageUri(iv_aftersale_img_video, afterSaleBean.getVideo_image_path(), R.drawable.default_galvevia);
            iv_aftersale_img_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityRefundDetail.this, ActivityVideoBiLi.class);
                    intent.putExtra("video_url", afterSaleBean.getVideo());
                    intent.putExtra("image_url", afterSaleBean.getVideo_image_path());
                    startActivity(intent);
                }
            });
            // Each tile is a 75dp square with a 12dp gap on its right, converted to pixels for the
            // device's density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 75), DensityUtil.dip2px(this, 75));
            layoutParams.setMargins(0, 0, DensityUtil.dip2px(this, 12), 0);
            view.setLayoutParams(layoutParams);
            ll_video_img_container.addView(view);
        }
        // The media row becomes visible if there is a video or at least one attachment; with
        // neither it stays hidden.
        if(afterSaleBean.getAttachInfo() != null && afterSaleBean.getAttachInfo().size() > 0){
            ll_video_img_all.setVisibility(View.VISIBLE);
            final List<AttachInfoBean> img_list = afterSaleBean.getAttachInfo();
            for (int i = 0; i < img_list.size(); i++) {
                View view = View.inflate(ActivityRefundDetail.this, R.layout.item_aftersale_img_video, null);
                SimpleDraweeView iv_aftersale_img_video = (SimpleDraweeView) view.findViewById(R.id.iv_aftersale_img_video);
                ImageView iv_bofang = (ImageView) view.findViewById(R.id.iv_bofang);
                AttachInfoBean attachInfoBean = img_list.get(i);
                // Attachment tiles hide the play icon, which is how they differ visually from the
                // video tile.
                iv_bofang.setVisibility(View.GONE);

                FrescoUtils.getInstance().setImageUri(iv_aftersale_img_video, attachInfoBean.getAttach_url(), R.drawable.default_galvevia);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 75), DensityUtil.dip2px(this, 75));
                layoutParams.setMargins(0, 0, DensityUtil.dip2px(this, 12), 0);
                view.setLayoutParams(layoutParams);
                ll_video_img_container.addView(view);
            }
            // The start index skips the video tile when there is one, and each listener captures
            // its own child index in finalI.
            for (int i = TextUtils.isEmpty(afterSaleBean.getVideo()) ? 0 : 1; i < ll_video_img_container.getChildCount(); i++) {
                final int finalI = i;
                // These listeners are set on image tiles only, so the video tile keeps its own
                // listener and opens the video player.
                ll_video_img_container.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityRefundDetail.this, ActivityViewPager.class);
                        // The video tile (child 0 with a video present) never gets this listener,
                        // so one of the branches always sends an "index" extra.
                        if (!TextUtils.isEmpty(afterSaleBean.getVideo()) && finalI > 0) {
                            // Example: a video plus three images gives children 0 to 3, so tapping
                            // child 2 sends index 1, the second attachment.
                            intent.putExtra("index", finalI - 1);
                        } else if (TextUtils.isEmpty(afterSaleBean.getVideo()) && finalI >= 0) {
                            // Without a video the child index equals the attachment index, so
                            // tapping child 2 sends index 2.
                            intent.putExtra("index", finalI);
                        }
                        // The whole attachment list is passed, so the pager can page through every
                        // image starting from the index.
                        intent.putExtra("photolist", (Serializable) afterSaleBean.getAttachInfo());
                        startActivity(intent);
                    }
                });
            }
        }

        tv_store_name.setText("" + afterSaleBean.getOrder_info().getStore_name());

        // Each goods row, when tapped, opens a web detail page built from that item's common id.
        final List<GoodsListBean> goods_list = afterSaleBean.getOrder_info().getGoods_list();
        AdapterOrderGoods adapter = new AdapterOrderGoods(this, goods_list);
        lv_order_goods.setAdapter(adapter);
        lv_order_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityRefundDetail.this, WebViewActivity.class);
                // The row id from the ListView is cast to int and used as the index into
                // goods_list.
                intent.putExtra("url", "http://shop.example/index.php?app=wap&mod=MallGoods&act=goodsDetail&common_id=" + goods_list.get((int) id).getGoods_commonid());
                intent.putExtra("api_version", false);
                startActivity(intent);
            }
        });

        // The discount, delivery fee and total are shown as returned by the server, each prefixed
        // with a currency sign.
        tv_order_save.setText("¥" + afterSaleBean.getOrder_info().getCoupon_price());
        tv_order_freight.setText("¥" + afterSaleBean.getOrder_info().getDelivery_fee());
        tv_order_sum.setText("¥" + afterSaleBean.getOrder_info().getTotal_amount());
        tv_order_sn.setText("订单编号：" + afterSaleBean.getOrder_info().getOrder_sn());

        // The order time is formatted through TimeHelper, whereas the after-sale apply time above
        // is shown as returned.
        tv_order_time.setText("下单时间：" + TimeHelper.getCompletedTime(afterSaleBean.getOrder_info().getAdd_time()));

        // Maps order status codes to labels: 0 closed, 10 awaiting payment, 20 awaiting shipment,
        // 30 awaiting receipt and 40 received. Any other code leaves the label blank.
        switch (afterSaleBean.getOrder_info().getOrder_status()) {
            case 0:
                tv_chat_with_other.setText("已关闭");
                break;

            case 10:
                tv_chat_with_other.setText("待付款");
                break;

            case 20:
                tv_chat_with_other.setText("待发货");
                break;

            case 30:
                tv_chat_with_other.setText("待收货");
                break;

            case 40:
                tv_chat_with_other.setText("已收货");
                break;

            default:
                tv_chat_with_other.setText("");
                break;
        }

        // Only a screen opened by order id recomputes the buttons from the record; one opened by
        // return id keeps the layout chosen from the Intent's tab id.
        if(return_id == 0){
            showBottomViewStatus(afterSaleBean);
        }
        showAfterSaleImage(afterSaleBean);
    }

    /**
     * Picks the progress banner. For type 1, status 10 shows waiting, 30 shows in progress and any
     * other status shows done. For other types, 40 and 20 show done and any other status shows in
     * progress. A null record leaves the image as it was.
     */
    private void showAfterSaleImage(AfterSaleBean afterSaleBean) {
        if (afterSaleBean != null) {
            if (afterSaleBean.getReturn_type() == 1) {
                if (afterSaleBean.getStatus() == 10) {//退款待卖家审核
                    iv_aftersale_img.setImageResource(R.drawable.bg_aftersale_waiting);
                } else if (afterSaleBean.getStatus() == 30) {//退款处理中
                    iv_aftersale_img.setImageResource(R.drawable.bg_aftersale_ing);
                } else { //退款关闭或完成
                    iv_aftersale_img.setImageResource(R.drawable.bg_aftersale_done);
                }
            } else {
                if (afterSaleBean.getStatus() == 40) { //退货退款完成
                    iv_aftersale_img.setImageResource(R.drawable.bg_aftersale_done);
                } else if (afterSaleBean.getStatus() == 20) { //退货退款关闭
                    iv_aftersale_img.setImageResource(R.drawable.bg_aftersale_done);
                } else {
                    iv_aftersale_img.setImageResource(R.drawable.bg_aftersale_ing);
                }
            }
        }
    }

    private void showBottomViewStatus(AfterSaleBean afterSaleBean) {
        // Adopts the record's return id, so the reject and agree actions, which read this field,
        // target this request.
        return_id = afterSaleBean.getReturn_id();

        int uid = MyApplication.getInstance().getUid();
        // Buttons appear only when the signed-in user is the record's seller. A type 1 refund at
        // status 10 gets reject and agree as in tab 3. A type 2 request at status 10, or a type 1
        // at status 30, gets contact-service as in tab 4. Every other case hides the bar.
        if (uid == afterSaleBean.getSeller_uid() && afterSaleBean.getReturn_type() == 1 && afterSaleBean.getStatus() == 10) {
            tab_id = 3;
            ll_bottom.setVisibility(View.VISIBLE);
            tv_reject.setVisibility(View.VISIBLE);
            tv_confirm.setVisibility(View.VISIBLE);
            tv_reject.setBackgroundResource(R.drawable.bg_yellow_left30);
            tv_confirm.setBackgroundResource(R.drawable.bg_blue_right_radius30);
        } else if((uid == afterSaleBean.getSeller_uid() && afterSaleBean.getReturn_type() == 2 && afterSaleBean.getStatus() == 10)
                || (uid == afterSaleBean.getSeller_uid() && afterSaleBean.getReturn_type() == 1 && afterSaleBean.getStatus() == 30)){
            tab_id = 4;
            ll_bottom.setVisibility(View.VISIBLE);
            tv_reject.setVisibility(View.GONE);
            tv_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setText("联系客服");
            tv_confirm.setBackgroundResource(R.drawable.bg_gradient_round_blue);
        } else {
            ll_bottom.setVisibility(View.GONE);
            tv_reject.setVisibility(View.GONE);
            tv_confirm.setVisibility(View.GONE);
        }
    }

    @Override
    protected CustomTitle setCustomTitle() {
        // Back-arrow title bar with an empty right text; the centre text comes from
        // getTitleCenter.
        return new LeftAndRightTitle(this, R.drawable.img_back, "");
    }

    @Override
    public String getTitleCenter() {
        return "售后详情";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the reject screen closes this one; cancelling there leaves this
        // screen open.
        if (resultCode == RESULT_OK) {
            if (requestCode == REJECT_SUCCESS) {
                finish();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_detail;
    }
}
