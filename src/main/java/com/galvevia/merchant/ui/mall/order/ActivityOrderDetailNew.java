/*
 * Shows one mall order's details to its buyer or seller, fetched by the "order_id" Intent extra
 * through OrderPresenter, which reports back through the OnOrderListener callbacks implemented
 * here. onLoadOrderDetail keeps the OrderBean, folds its status and refund flag into orderStatus
 * and its group into personStatus, then setOrderStatus and setOrderDetail fill the views from
 * those three fields. The label of the action button btn_three and the work done when it is tapped
 * both switch on orderStatus, so the two switches must list the same cases. A successful action or
 * an "update_order_new" broadcast fetches the order again and redraws the screen.
 */
package com.galvevia.merchant.ui.mall.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterOrderGoods;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.GoodsListBean;
import com.galvevia.merchant.entity.LogisticalInfoBean;
import com.galvevia.merchant.entity.OrderBean;
import com.galvevia.merchant.interfaces.OnOrderListener;
import com.galvevia.merchant.js.WebViewActivity;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.mall.refund.ActivityRefundDetail;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.util.PriceUtils;
import com.galvevia.merchant.util.TimeHelper;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.EmptyLayout;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

//新订单详情页
public class ActivityOrderDetailNew extends ThinksnsAbscractActivity implements OnOrderListener,View.OnClickListener{

    private OrderPresenter orderPresenter;
    /**
     * Read once from the launching Intent and used for every presenter request and every screen
     * started from here.
     */
    private String order_id;//订单id
    /**
     * Server order status as is, except that an order with a refund request becomes 50 unless it
     * is already 0; drives both the header image and what btn_three does.
     */
    private int orderStatus;//订单状态
    /**
     * 1 for buyer, 2 for seller, taken from the order's group; stays 0 until a detail with group 1
     * or 2 has loaded.
     */
    private int personStatus;//身份状态
    private EmptyLayout mEmptyLayout;

    private ImageView iv_order_status;//订单状态
    private View line_logistics,line_address;
    private RelativeLayout rl_logistics_info,rl_buyer_words,rl_coupon;//物流信息，买家留言栏
    private TextView tv_logistics_time,tv_logistics_info;
    private TextView tv_receiver,tv_receiver_mobile,tv_receive_address;
    private TextView tv_order_words,tv_store_name,tv_chat_with_other;//买家留言，店铺名称，和对方聊天
    private TextView tv_order_save,tv_order_freight,tv_order_sum;//各种价格
    private TextView tv_order_sn,tv_copy,tv_order_time;
    /**
     * Passed to AdapterOrderGoods when it is built; the row click handler looks goods up in this
     * list by the clicked row id.
     */
    private List<GoodsListBean> goodsList=new ArrayList<>();
    private AdapterOrderGoods mAdapter;
    private LinearLayout ll_btn_couple,ll_chat_with_galvevia;
    private TextView tv_copy_address;
    private ListView lv_order_goods;
    private Button btn_one,btn_two,btn_three;
    /**
     * Null until the first detail load succeeds; the click handlers that do not check it rely on a
     * load having happened.
     */
    private OrderBean orderBean;
    /**
     * Registered in initReceiver and unregistered in onDestroy, so the reload callback lives
     * exactly as long as the activity.
     */
    private BroadcastReceiver orderReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail_new;
    }

    @Override
    public String getTitleCenter() {
        return "订单详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the extras and passed on unchecked, so a caller that omits "order_id" makes
        // the presenter request with null.
        this.order_id = getIntent().getStringExtra("order_id");
        // The activity serves as both the context and the OnOrderListener, so every presenter
        // result comes back to the callbacks below.
        orderPresenter=new OrderPresenter(this,this);
        initView();
        // Registered after initView, which has already issued the first detail request.
        initReceiver();
    }

    private  void initView(){
        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // Starts at error type 2 and is set to 4 in onLoadOrderDetail once an OrderBean arrives.
        mEmptyLayout.setErrorType(2);
        iv_order_status=(ImageView)findViewById(R.id.iv_order_status);
        line_logistics=findViewById(R.id.line_logistics);
        line_address=findViewById(R.id.line_address);
        rl_logistics_info=(RelativeLayout)findViewById(R.id.rl_logistics_info);
        rl_buyer_words=(RelativeLayout)findViewById(R.id.rl_buyer_words);
        rl_coupon=(RelativeLayout)findViewById(R.id.rl_coupon);
        tv_logistics_time=(TextView)findViewById(R.id.tv_logistics_time);
        tv_logistics_info=(TextView)findViewById(R.id.tv_logistics_info);
        tv_receiver=(TextView)findViewById(R.id.tv_receiver);
        tv_receiver_mobile=(TextView)findViewById(R.id.tv_receiver_mobile);
        tv_receive_address=(TextView)findViewById(R.id.tv_receive_address);
        tv_copy_address=(TextView)findViewById(R.id.tv_copy_address);
        tv_order_words=(TextView)findViewById(R.id.tv_order_words);
        tv_store_name=(TextView)findViewById(R.id.tv_store_name);
        tv_chat_with_other=(TextView)findViewById(R.id.tv_chat_with_other);
        tv_order_save=(TextView)findViewById(R.id.tv_order_save);
        tv_order_freight=(TextView)findViewById(R.id.tv_order_freight);
        tv_order_sum=(TextView)findViewById(R.id.tv_order_sum);
        tv_order_sn=(TextView)findViewById(R.id.tv_order_sn);
        tv_copy=(TextView)findViewById(R.id.tv_copy);
        tv_order_time=(TextView)findViewById(R.id.tv_order_time);
        ll_btn_couple=(LinearLayout)findViewById(R.id.ll_btn_couple);
        ll_chat_with_galvevia=(LinearLayout)findViewById(R.id.ll_chat_with_galvevia);
        btn_one=(Button)findViewById(R.id.btn_one);
        btn_two=(Button)findViewById(R.id.btn_two);
        btn_three=(Button)findViewById(R.id.btn_three);
        lv_order_goods=(ListView)findViewById(R.id.lv_order_goods);
        mAdapter = new AdapterOrderGoods(this,goodsList);
        lv_order_goods.setAdapter(mAdapter);
        lv_order_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ActivityOrderDetailNew.this,WebViewActivity.class);
                String url;
                // Order type 6 opens the auction page keyed by goods_id; every other type opens
                // the goods page keyed by goods_commonid.
                if(orderBean.getOrder_type()==6)
                    url = "http://shop.example/index.php?app=wap&mod=MallAuction&act=goodsDetail&goods_id="
                            + goodsList.get((int) id).getGoods_id();
                else
                    url = "http://shop.example/index.php?app=wap&mod=MallGoods&act=goodsDetail&common_id="
                            + goodsList.get((int) id).getGoods_commonid() ;
                intent.putExtra("url",url);
                intent.putExtra("api_version", false);
                startActivity(intent);
            }
        });
        tv_copy_address.setOnClickListener(this);
        tv_chat_with_other.setOnClickListener(this);
        ll_chat_with_galvevia.setOnClickListener(this);
        rl_logistics_info.setOnClickListener(this);
        btn_one.setOnClickListener(this);
        btn_two.setOnClickListener(this);
        btn_three.setOnClickListener(this);
        tv_copy.setOnClickListener(this);

        // Issued last, after every listener is attached, so a fast reply finds the views ready.
        getOrderInfo();
    }

    private void getOrderInfo() {
        // The dialog shown here is hidden by onLoadOrderDetail, handleNoData or a failed
        // handleSimpleMsg.
        showDialog(smallDialog);
        orderPresenter.getOrderDetail(order_id);
    }

    @Override
    public void onLoadOrderDetail(Object mObjects) {
        hideDialog(smallDialog);
        if (mObjects instanceof OrderBean) {
            mEmptyLayout.setErrorType(4);
            orderBean = (OrderBean) mObjects;
            int status = orderBean.getOrder_status();
            // A refund flag of 1 turns any non-cancelled order into after-sale state 50; for
            // example status 30 with return_status 1 becomes 50 and btn_three then opens the
            // refund progress, while status 0 stays 0.
            if(orderBean.getReturn_status()==1){
                orderStatus=(status == 0)?0:50;
            }else{
                orderStatus = status;
            }

            //身份状态 1-买家 2-卖家
            int group=((OrderBean) mObjects).getGroup();
            // Any group other than 1 or 2 leaves personStatus and the contact label as they were.
            if(group==1){
                personStatus=1;
                tv_chat_with_other.setText("联系卖家");
            }else if(group==2){
                personStatus=2;
                tv_chat_with_other.setText("联系买家");
            }
            // Must run after orderStatus and personStatus are set, since both methods read them;
            // status layout goes first, then the data.
            setOrderStatus();
            setOrderDetail();
        }

    }

    private void setOrderStatus() {
            // Buyer note row and its divider appear only when the order has a memo.
            if(!NullUtil.isStringEmpty(orderBean.getMemo())){
                rl_buyer_words.setVisibility(View.VISIBLE);
                line_address.setVisibility(View.VISIBLE);
            }else{
                rl_buyer_words.setVisibility(View.GONE);
                line_address.setVisibility(View.GONE);
            }
            // Logistics row and divider appear only when at least one shipment exists; that row
            // opens the package list.
            if(orderBean.getShipping_count()>0){
                rl_logistics_info.setVisibility(View.VISIBLE);
                line_logistics.setVisibility(View.VISIBLE);
            }else{
                rl_logistics_info.setVisibility(View.GONE);
                line_logistics.setVisibility(View.GONE);
            }
            // Coupon price is parsed as a double, so the row shows only for a value above 0.
            rl_coupon.setVisibility(ToolUtil.stringParseDouble(orderBean.getCoupon_price())>0?View.VISIBLE:View.GONE);
            ll_btn_couple.setVisibility(View.VISIBLE);
            // Copying the delivery address is offered only to the seller.
            tv_copy_address.setVisibility(personStatus==2?View.VISIBLE:View.GONE);
        // Each case fixes the header image and btn_three's label; a status outside these six
        // leaves the image and buttons as the layout or an earlier load set them.
        switch (orderStatus) {
            //已取消
            case 0:
                iv_order_status.setImageResource(R.drawable.bg_order_close);
                btn_one.setVisibility(View.GONE);
                btn_two.setVisibility(View.GONE);
                btn_three.setVisibility(View.VISIBLE);
                btn_three.setText("删除订单");
                break;
            //待付款
            case 10:
                iv_order_status.setImageResource(R.drawable.bg_order_wait_pay);
                btn_one.setVisibility(View.GONE);
                btn_three.setVisibility(View.VISIBLE);
                btn_two.setVisibility(View.GONE);
                btn_three.setText("修改价格");
                break;
            //待发货
            case 20:
                iv_order_status.setImageResource(R.drawable.bg_order_wait_send);
                btn_one.setVisibility(View.GONE);
                btn_three.setVisibility(View.VISIBLE);
                btn_two.setVisibility(View.GONE);
                btn_three.setText("立即发货");
                break;
            //待收货
            case 30:
                btn_three.setVisibility(View.VISIBLE);
                iv_order_status.setImageResource(R.drawable.bg_order_wait_confirm);
                btn_one.setVisibility(View.GONE);
                btn_two.setVisibility(View.GONE);
                btn_three.setText("提醒收货");
                break;
            //待评论
            case 40:
                // Evaluate status 1 marks the order as reviewed: finished image and a delete
                // action instead of the review reminder.
                iv_order_status.setImageResource((orderBean.getEvaluate_status() == 1) ?
                        R.drawable.bg_order_finish : R.drawable.bg_order_evaluate);

                btn_one.setVisibility(View.GONE);
                btn_three.setVisibility(View.VISIBLE);
                btn_two.setVisibility(View.GONE);
                btn_three.setText(((orderBean.getEvaluate_status() == 1) ? "删除订单" : "提醒评价"));
                break;
            //   申请退款
            case 50:
                iv_order_status.setImageResource(R.drawable.bg_aftersale_ing);
                btn_one.setVisibility(View.GONE);
                btn_two.setVisibility(View.GONE);
                btn_three.setVisibility(View.VISIBLE);
                btn_three.setText("查看进度");
                break;
        }
        // Runs after the switch; when btn_one is visible btn_three takes the right-rounded
        // background to sit beside it, otherwise the fully rounded one.
        if (btn_one.getVisibility() == View.VISIBLE) {
            btn_three.setBackgroundResource(R.drawable.bg_blue_right_radius30);
        } else {
            btn_three.setBackgroundResource(R.drawable.bg_gradient_round_blue);
        }
    }

    private void setOrderDetail(){
        // Cleared before adding, so a reload after an action or broadcast replaces the rows
        // instead of adding them again.
        mAdapter.clear();
        mAdapter.addData(orderBean.getGoods_list());
        // Seller mode and the review column depend on fields set in onLoadOrderDetail just before
        // this call.
        mAdapter.setIsSeller(2 == personStatus);
        mAdapter.setShowEvaluate(orderStatus == 40);
        tv_logistics_time.setText(TimeHelper.getCompletedTime(orderBean.getShipping_time()));
        // The shipment count is formatted into a string resource rather than concatenated.
        tv_logistics_info.setText(getResources().getString(R.string.text_shipping_count_seller, orderBean.getShipping_count()));
        // Receiver name, mobile and address all come from this nested bean.
        LogisticalInfoBean logisticalInfo=orderBean.getLogistical_info();
        tv_receiver.setText("收货人："+logisticalInfo.getReciver_name());
        tv_receiver_mobile.setText(logisticalInfo.getReciver_mobile());
        tv_receive_address.setText("收货地址："+logisticalInfo.getReciver_info());
        tv_order_words.setText(orderBean.getMemo());
        tv_store_name.setText(orderBean.getStore_name());
        // Coupon, freight and total strings go through PriceUtils.parsePriceSign before display.
        tv_order_save.setText(PriceUtils.parsePriceSign(orderBean.getCoupon_price()));
        tv_order_freight.setText(PriceUtils.parsePriceSign(orderBean.getDelivery_fee()));
        tv_order_sum.setText(PriceUtils.parsePriceSign(orderBean.getTotal_amount()));
        tv_order_sn.setText("订单编号："+orderBean.getOrder_sn());
        tv_order_time.setText("下单时间："+TimeHelper.getCompletedTime(orderBean.getAdd_time()));
    }

    @Override
    public void handleSimpleMsg(String message, boolean successs) {
        ToastUtil.showShort(message);
        if (!successs) {
            // Only a failure hides the dialog here; on success getOrderInfo shows it again and the
            // detail callback hides it.
            hideDialog(smallDialog);
        }
        if(successs)
            getOrderInfo();
    }

    @Override
    public void handleNoData(String message) {
        hideDialog(smallDialog);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }
    @Override
    public void handleMsg(String message,int identifier) {

    }

    /**
     * 初始化广播
     */
    public void initReceiver() {
        // Any broadcast with action "update_order_new" makes the screen fetch the order again.
        orderReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("update_order_new")) {
                    getOrderInfo();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_order_new");
        registerReceiver(orderReceiver,intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_three:
                // Must cover the same statuses as the switch in setOrderStatus so the tap matches
                // the label the user saw.
                switch (orderStatus) {
                    //已取消
                    case 0:
                        deleteOrder();
                        break;
                    //待付款
                    case 10:
                        // Order type 3 or an order carrying a platform coupon only gets a notice
                        // that its price cannot be changed; other orders open ActivityEditPrice
                        // with total price and freight.
                        if(orderBean.getOrder_type()==3||orderBean.getHas_platform_coupon()==1){
                            final PopUpWindowAlertDialog.Builder popDialog = new PopUpWindowAlertDialog.Builder(ActivityOrderDetailNew.this);
                            popDialog.setMessage("平台优惠券订单，无法进行价格修改操作", 14);
                            popDialog.setTitle("温馨提示",18);
                            popDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            popDialog.create();
                        }else{
                            Intent intent=new Intent(ActivityOrderDetailNew.this,ActivityEditPrice.class);
                            intent.putExtra("order_id",order_id);
                            intent.putExtra("order_price",orderBean.getTotal_price());
                            intent.putExtra("order_freight",orderBean.getDelivery_fee());
                            startActivity(intent);
                        }
                        break;
                    //待发货
                    case 20:
                        // A group-buy whose group has status 0 cannot ship yet, so only a toast is
                        // shown.
                        if(orderBean.getTourdiy_group()!=null&&orderBean.getTourdiy_group().getStatus()==0){
                            ToastUtil.showToastWithImg(ActivityOrderDetailNew.this, "拼团还未成功！", 20);
                        }else{

                            // Several goods go to ActivityWaitShippingGoods to pick what to ship;
                            // exactly one goes straight to ActivityShippingDetail; an empty or
                            // null list does nothing.
                            if(orderBean.getGoods_list()!=null && orderBean.getGoods_list().size()>1){
                                Intent intent=new Intent(ActivityOrderDetailNew.this,ActivityWaitShippingGoods.class);
                                intent.putExtra("order_id",orderBean.getOrder_id());
                                startActivity(intent);
                            }else if (orderBean.getGoods_list()!=null && orderBean.getGoods_list().size()==1){
                                StringBuffer buffer=new StringBuffer();
                                for (int i=0;i<orderBean.getGoods_list().size();i++){
                                    buffer.append(orderBean.getGoods_list().get(i).getGoods_id()+",");
                                }
                                // Cuts off the trailing comma added by the loop; with one goods id
                                // of 17 the buffer holds "17," and goods_ids is "17".
                                String goods_ids=buffer.substring(0,buffer.lastIndexOf(","));
                                LogUtil.print("goods_ids="+goods_ids);

                                Intent intent=new Intent(ActivityOrderDetailNew.this,ActivityShippingDetail.class);
                                intent.putExtra("goods_ids",goods_ids);
                                intent.putExtra("order_id", orderBean.getOrder_id());
                                startActivity(intent);
                            }
                        }
                        break;
                    //待收货
                    case 30:
                        // Reminders go through the presenter, whose reply arrives in
                        // handleSimpleMsg and reloads the order on success.
                        orderPresenter.remindReceiveCommodity(order_id);
                        break;
                    //待评论
                    case 40:
                        // Reviewed orders can be deleted; unreviewed ones get a review reminder
                        // sent to the buyer.
                        if (orderBean.getEvaluate_status() == 1) {
                            deleteOrder();
                        } else {
                            orderPresenter.remindBuyerEvaluate(order_id);
                        }
                        break;
                    /**售后中*/
                    case 50:
                        // After-sale orders open the refund detail screen for the same order id.
                        Intent intent=new Intent(this,ActivityRefundDetail.class);
                        intent.putExtra("order_id",order_id);
                        startActivity(intent);
                        break;
                }
                break;
            case R.id.tv_copy_address:
                // Nothing is copied before a detail has loaded or when the order has no logistics
                // info.
                if(orderBean == null || orderBean.getLogistical_info() == null) return;
                LogisticalInfoBean info=orderBean.getLogistical_info();
                // Copied as name, mobile and address joined by commas.
                ToolUtil.copy(info.getReciver_name()+","+info.getReciver_mobile()+","+info.getReciver_info(),this);
                break;
            case R.id.tv_chat_with_other:
                // The buyer (personStatus 1) contacts the seller, the seller the buyer.
                UnitSociax.chatToIMC2C(this,personStatus==1?orderBean.getSeller_info().getUid():orderBean.getBuyer_info().getUid());
                break;
            case R.id.ll_chat_with_galvevia:
                // This is a fixed account id passed to the chat helper for the ll_chat_with_galvevia
                // entry.
                UnitSociax.chatToIMC2C(this,4052593);
                break;
            case R.id.rl_logistics_info:
                // personStatus is passed so the package list knows whether the viewer is buyer or
                // seller.
                Intent intent1=new Intent(this,ActivityPackageList.class);
                intent1.putExtra("order_id",order_id);
                intent1.putExtra("personStatus",personStatus);
                startActivity(intent1);
                break;
            case R.id.tv_copy:
                // Copies the order number only once an order has loaded.
                if(orderBean != null) ToolUtil.copy(orderBean.getOrder_sn(),this);
                break;
        }
    }

    /**
     * Asks for confirmation first; only the positive button sends the delete, passing personStatus
     * with the order id, and the result comes back through handleSimpleMsg.
     */
    private void deleteOrder(){
        final PopUpWindowAlertDialog.Builder dialog = new PopUpWindowAlertDialog.Builder(ActivityOrderDetailNew.this);
        dialog.setMessage("订单删除后不可恢复，是否删除？", 16);
        dialog.setTitle(null, 0);
        dialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogs, int whichButton) {
                dialogs.dismiss();
                orderPresenter.deleteOrder(order_id, personStatus);
            }
        });
        dialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create();
    }

    @Override
    protected CustomTitle setCustomTitle() {
        // Title bar with a back icon; the activity itself is passed as its click target.
        return new LeftAndRightTitle(R.drawable.img_back,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the group timer and then drops the receiver so no callback reaches a destroyed
        // activity.
        cancelGroupDownTimer();
        if(orderReceiver != null) unregisterReceiver(orderReceiver);
    }

    /**
     * Null whenever no timer is active; cancelGroupDownTimer resets it to null after cancelling.
     */
    private CountDownTimer downTimerGroup;

    /**
     * 取消倒计时
     */
    public void cancelGroupDownTimer() {
        // The null check makes the cancel safe to call more than once, including when no timer was
        // started.
        if (downTimerGroup != null) {
            downTimerGroup.cancel();
            downTimerGroup = null;
        }
    }
}
