/*
 * Binds each OrderBean to one row of a merchant order list. The row shows the order number or
 * store name, a nested goods list, tags for coupon, commission and settlement, the buyer's memo
 * and address, a logistics bar, the totals and a single action button. getRealView works out an
 * order state from the return status and the order status. initButtonShow uses that state to
 * choose the status text and the button label, and the button's click handler switches on the same
 * value, so the label and the action always match. Navigation actions start activities directly;
 * delete, remind, call and item taps go to the OnOrderListListener supplied at construction.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.baselist.ListBaseAdapter;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.OrderBean;
import com.galvevia.merchant.ui.mall.order.ActivityEditPrice;
import com.galvevia.merchant.ui.mall.order.ActivityPackageList;
import com.galvevia.merchant.ui.mall.order.ActivityShippingDetail;
import com.galvevia.merchant.ui.mall.order.ActivityWaitShippingGoods;
import com.galvevia.merchant.ui.mall.refund.ActivityRefundDetail;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.PriceUtils;
import com.galvevia.merchant.util.TimeHelper;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;

import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

public class AdapterOrderLists extends ListBaseAdapter<OrderBean> {


    /**
     * Constructor context, kept next to the inherited mContext; it is used for clipboard copies
     * and for starting the single-goods shipping screen.
     */
    private Context context;
    /**
     * Receives the row actions that this adapter does not carry out itself: delete, remind, call
     * and item taps.
     */
    private OnOrderListListener onOrderListListener;
    /**
     * Viewer role flag. A value of 2 puts "订单号：" plus the order number in the header instead of
     * the store name. It is also passed on to the package-list screen and to the deleteOrder
     * callback.
     */
    private int personStatus;


    /**
     * Keeps the context, role flag and listener for every later bind; nothing is bound until rows
     * are requested.
     */
    public AdapterOrderLists(Context context, int personStatus, OnOrderListListener onOrderListListener) {
        super(context);
        this.context = context;
        this.onOrderListListener = onOrderListListener;
        this.personStatus = personStatus;

    }

    /**
     * Row actions sent back to the hosting screen. The order ids and phone numbers come straight
     * from the bound OrderBean or its logistics info.
     */
    public interface OnOrderListListener {
        //删除订单
        void deleteOrder(String order_id, int personStatus);
        //消费者扩展确认时间
        void buyerExtended(String order_id);
        //确认收货
        void makesureReceiveCommodity(String order_id);

        //点击item
        void onItemClick(int position);

        //提醒买家评价
        void remindBuyerEvaluate(String order_sn);

        //提醒发货
        void remindSendCommodity(String order_id);

        //提醒收货
        void remindReceiveCommodity(String order_id);

        //取消订单
        void cancelOrder(String order_id, int personStatus);

        //拨打电话
        void call(String phone);
    }

    /**
     * Fills one row. It reuses or inflates the view, sets the tags and the logistics bar, derives
     * orderState, shows or hides the memo and address, sets the button through initButtonShow, and
     * attaches all click listeners. Each listener captures this bind's order and position, so a
     * recycled row always acts on the order it currently shows.
     */
    @Override
    protected View getRealView(final int position, View convertView,
                               ViewGroup parent) {

        // A new holder is created on every call but is replaced below when the recycled view
        // already carries one.
        ViewHolder holder = new ViewHolder();

        final OrderBean order = getItem(position);
        // The holder is stored under the R.id.tag_object key, so a recycled view without that tag
        // is treated like a new one and inflated again.
        if (convertView != null && convertView.getTag(R.id.tag_object) != null) {
            holder = (ViewHolder) convertView.getTag(R.id.tag_object);
        } else {
            // Inflates with a null parent, so the layout params of the row's root are not taken
            // from the list.
            convertView = getLayoutInflater(mContext).inflate(
                    R.layout.item_order_list, null);
            // initHolder must run before the tag is set so that the stored holder already has its
            // views looked up.
            initHolder(holder, convertView);

            convertView.setTag(R.id.tag_object, holder);
        }
        // A null item returns the view unchanged, whether it is new or still holds a recycled
        // row's content.
        if (order == null) {
            return convertView;
        }

        // The logistics bar appears only when at least one shipment exists. It is hidden again
        // further down for order statuses 0, 40 and 50, whatever the count is.
        holder.rl_logistics_info.setVisibility(order.getShipping_count() > 0 ? View.VISIBLE: View.GONE);
        // The shipment count is formatted into the text_shipping_count_buyer string resource; the
        // time shows the most recent shipping time.
        holder.tv_logistics_info.setText(mContext.getResources().getString(R.string.text_shipping_count_buyer, order.getShipping_count()));
        holder.tv_logistics_time.setText(TimeHelper.getCompletedTime(order.getShipping_time()));
        holder.rl_logistics_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the package list for this order and passes the role flag along with it.
                Intent intent = new Intent(mContext, ActivityPackageList.class);
                intent.putExtra("order_id", order.getOrder_id());
                intent.putExtra("personStatus", personStatus);
                mContext.startActivity(intent);
            }
        });
        holder.tv_copy_order_sn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the plain order number, without the "订单号：" prefix used in the header.
                ToolUtil.copy(order.getOrder_sn(),context);
            }
        });
        /**
         * 优惠券
         */
        holder.tv_order_reduce.setVisibility(order.getReduce_type() > 0 ? View.VISIBLE : View.GONE);

        // Commission and settlement tags appear only when the logged-in user is this order's
        // seller; for any other user both are hidden.
        if(order.getSeller_uid() == MyApplication.getInstance().getUid()){
            // The commission tag needs a promoter uid above 0 and a commission proportion string
            // other than "0". For example, a promoter uid of 12 with a proportion of "0" keeps the
            // tag hidden.
            holder.tv_order_commprom.setVisibility(order.getPromotion_uid() > 0 && !"0".equals(order.getCommission_proportion()) ? View.VISIBLE : View.GONE);
            // Settlement text is shown only for order status 40. An is_settlement value of 1 gives
            // "已结算"; any other value gives "待结算".
            if (order.getOrder_status() == 40){
                holder.tv_is_settlement.setVisibility(View.VISIBLE);
                if (order.getIs_settlement() == 1){
                    holder.tv_is_settlement.setText("已结算");
                }else {
                    holder.tv_is_settlement.setText("待结算");
                }
            }else {
                holder.tv_is_settlement.setVisibility(View.GONE);
            }
        }else {
            holder.tv_order_commprom.setVisibility(View.GONE);
            holder.tv_is_settlement.setVisibility(View.GONE);
        }

        //订单号或店铺名称
        holder.tv_order_sn.setText(personStatus == 2 ? "订单号："+order.getOrder_sn() : order.getStore_name());
        /**
         * 产品列表
         */
        if (!NullUtil.isListEmpty(order.getGoods_list())) {
            // A fresh goods adapter is built on each bind. When the goods list is empty, no
            // adapter is set here.
            AdapterOrderGoods orderGoodsAdapter = new AdapterOrderGoods(
                    mContext,
                    order.getGoods_list());
            holder.lv_order_goods.setAdapter(orderGoodsAdapter);
        }

        /**
         * 三个btn与状态显示
         */
        int orderState = 0;
        // Derives the state for the button and status text. An order in after-sale (return_status
        // 1) becomes 50 unless its status is 0, which stays 0 (closed). Otherwise the raw order
        // status is used. For example, return_status 1 with order status 20 gives 50, which shows
        // "售后中" and "查看进度".
        if (order.getReturn_status() == 1 ){//售后中的订单
            if (order.getOrder_status() == 0){
                orderState = 0;
            }else {
                orderState = 50;
            }
        }else {
            orderState = order.getOrder_status();
        }

        //供按钮点击时使用
        final int finalOrderState = orderState;
        // This check uses the raw order status, not the derived state. Closed, completed and
        // status-50 orders hide the memo, the address and the logistics bar, overriding the
        // shipment-count visibility set above.
        if (order.getOrder_status() == 0 || order.getOrder_status() == 40 ||
                order.getOrder_status() == 50){
            //留言
            holder.rl_order_list_leave.setVisibility(View.GONE);
            //地址
            holder.rl_order_address.setVisibility(View.GONE);
            //物流条
            holder.rl_logistics_info.setVisibility(View.GONE);
        }else {
            //留言
            if (!order.getMemo().isEmpty()){
                // The memo row is shown only for a non-empty memo string.
                holder.rl_order_list_leave.setVisibility(View.VISIBLE);
                holder.tv_order_list_leave.setText(order.getMemo());

            }else {
                holder.rl_order_list_leave.setVisibility(View.GONE);
            }
            // The address block needs logistics info. Without it the whole block is hidden, so the
            // call and copy handlers below also check for it.
            if (order.getLogistical_info()!=null){
                holder.tv_receiver.setText(order.getLogistical_info().getReciver_name());
                holder.tv_receiver_mobile.setText(order.getLogistical_info().getReciver_mobile());
                holder.tv_receive_address.setText("收货地址："+order.getLogistical_info().getReciver_info());
                holder.rl_order_address.setVisibility(View.VISIBLE);
            }else {
                holder.rl_order_address.setVisibility(View.GONE);
            }
        }

        // The derived state decides both the status text and the button label shown here.
        initButtonShow(holder, order, orderState, personStatus);
        // The goods count is the total from UnitSociax.getTotalNum over the goods list, formatted
        // into text_goods_num. Prices and freight go through PriceUtils.parsePriceSign.
        holder.tv_goods_num.setText(mContext.getResources().getString(R.string.text_goods_num, UnitSociax.getTotalNum(order.getGoods_list())));
        holder.tv_order_total_price.setText(PriceUtils.parsePriceSign(order.getTotal_amount()));
        holder.tv_order_freight.setText(mContext.getResources().getString(R.string.text_order_freight, PriceUtils.parsePriceSign(order.getDelivery_fee())));
        // The switch uses the same derived state that initButtonShow used for the label. Any state
        // outside 0, 10, 20, 30, 40 and 50 makes the click do nothing.
        holder.btn_order_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (finalOrderState) {
                    case 0://删除订单
                        onOrderListListener.deleteOrder(order.getOrder_id(), personStatus);
                        break;
                    case 10://待付款修改价格
                        //平台券订单不允许修改价格
                        if (order.getOrder_type() == 3 || order.getHas_platform_coupon() == 1){
                            // Orders of type 3, or orders with a platform coupon, get an info
                            // dialog instead of the price editor. Its confirm button does nothing
                            // beyond closing.
                            final PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(mContext);
                            builder.setMessage("平台优惠券订单，无法进行价格修改操作",14);
                            builder.setTitle("温馨提示",18);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.create();
                        }else {
                            // The editor receives the order's total price and delivery fee
                            // alongside the order id.
                            Intent intent = new Intent(mContext, ActivityEditPrice.class);
                            intent.putExtra("order_id", order.getOrder_id());
                            intent.putExtra("order_price", order.getTotal_price());
                            intent.putExtra("order_freight", order.getDelivery_fee());
                            mContext.startActivity(intent);
                        }

                        break;
                    case 20://立即发货
                        //拼团逻辑,未成团不让去发货
                        if (order.getTourdiy_group() != null && order.getTourdiy_group().getStatus() == 0) {
                            // A group order whose group status is 0 (not yet formed) cannot be
                            // shipped and gets a toast instead.
                            ToastUtil.showToastWithImg(mContext, "拼团还未成功！", 20);
                        } else {
                            // With more than one goods item, the merchant first picks goods on the
                            // waiting-goods screen. An empty or null goods list leads to neither
                            // branch, so nothing opens.
                            if (order.getGoods_list() != null && order.getGoods_list().size() > 1) {
                                Intent intent1 = new Intent(mContext, ActivityWaitShippingGoods.class);
                                intent1.putExtra("order_id", order.getOrder_id());
                                mContext.startActivity(intent1);
                            } else if (order.getGoods_list() != null && order.getGoods_list().size() == 1) {
                                // Joins the goods ids with trailing commas and then cuts at the
                                // last comma. For a single goods item with id 57, "57," becomes
                                // "57".
                                StringBuffer buffer = new StringBuffer();
                                for (int i = 0; i < order.getGoods_list().size(); i++) {
                                    buffer.append(order.getGoods_list().get(i).getGoods_id() + ",");
                                }
                                String ids = buffer.substring(0, buffer.lastIndexOf(","));
                                LogUtil.print("goods_ids=" + ids);

                                // The shipping detail screen receives the comma-separated goods
                                // ids together with the order id.
                                Intent intent = new Intent(context, ActivityShippingDetail.class);
                                intent.putExtra("goods_ids", ids);
                                intent.putExtra("order_id", order.getOrder_id());
                                context.startActivity(intent);
                            }
                        }
                        break;
                    case 30://提醒收货
                        onOrderListListener.remindReceiveCommodity(order.getOrder_id());
                        break;
                    case 40://提醒评价或删除订单
                        // This mirrors the label choice in initButtonShow: an evaluate_status of 1
                        // shows "删除订单" and deletes; otherwise the button reminds the buyer and
                        // passes the order id.
                        if (order.getEvaluate_status() == 1) {
                            onOrderListListener.deleteOrder(order.getOrder_id(), personStatus);
                        } else {
                            onOrderListListener.remindBuyerEvaluate(order.getOrder_id());
                        }
                        break;
                    case 50://售后详情
                        // After-sale orders open the refund detail for this order id.
                        Intent intent = new Intent(mContext, ActivityRefundDetail.class);
                        intent.putExtra("order_id", order.getOrder_id());
                        mContext.startActivity(intent);
                        break;
                }
            }
        });

        /**
         * -----------------------------------------------------------------
         * 内部监听
         */

        //点击整个item
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the row reports the adapter position captured when the row was bound.
                if (onOrderListListener != null) {
                    onOrderListListener.onItemClick(position);
                }
            }
        });


        //点击商品列表，按整个item处理
        holder.lv_order_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int goodsPosition, long id) {
                // A tap on a nested goods item reports the outer order's position, not
                // goodsPosition, so it acts like a tap on the whole row.
                if (onOrderListListener != null) {
                    onOrderListListener.onItemClick(position);
                }
            }
        });

        //联系买家
        holder.layout_receiver_mobile.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The call goes to the receiver's mobile number from the logistics info, only when
                // a listener and logistics info both exist.
                if (onOrderListListener != null && order.getLogistical_info() != null) {
                    onOrderListListener.call(order.getLogistical_info().getReciver_mobile());
                }

            }
        });


        holder.tv_copy_address.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Copies the receiver address text from the logistics info without the "收货地址："
                // prefix shown on screen.
                if (onOrderListListener != null && order.getLogistical_info() != null) {
                    ToolUtil.copy(order.getLogistical_info().getReciver_info(),context);
                }

            }
        });


        return convertView;
    }


    /**
     * Only the third button is ever visible. The first two are hidden in every case. A state
     * outside the six cases leaves the buttons and status text as they were on a recycled row.
     */
    private void initButtonShow(ViewHolder holder, OrderBean order, int orderState, int personStatus) {
        // The delete label, used for completed orders that have already been evaluated.
        String str = "删除订单";
        switch (orderState) {
            case 0:
                setOrderStatus(holder, order, orderState, "已关闭");
                holder.btn_order_one.setVisibility(View.GONE);
                holder.btn_order_two.setVisibility(View.GONE);
                holder.btn_order_three.setVisibility(View.VISIBLE);
                holder.btn_order_three.setText("删除订单");
                break;
            case 10:
                setOrderStatus(holder, order, orderState, "待付款");
                holder.btn_order_one.setVisibility(View.GONE);
                holder.btn_order_two.setVisibility(View.GONE);
                holder.btn_order_three.setVisibility(View.VISIBLE);
                holder.btn_order_three.setText("修改价格");
                break;
            case 20:
                setOrderStatus(holder, order, orderState, "待发货");
                holder.btn_order_one.setVisibility(View.GONE);
                holder.btn_order_two.setVisibility(View.GONE);
                holder.btn_order_three.setVisibility(View.VISIBLE);
                holder.btn_order_three.setText("立即发货");
                break;
            case 30:
                setOrderStatus(holder, order, orderState, "待收货");
                holder.btn_order_one.setVisibility(View.GONE);
                holder.btn_order_two.setVisibility(View.GONE);
                holder.btn_order_three.setVisibility(View.VISIBLE);
                holder.btn_order_three.setText("提醒收货");
                break;
            case 40:
                setOrderStatus(holder, order, orderState, "交易完成");
                holder.btn_order_one.setVisibility(View.GONE);
                holder.btn_order_two.setVisibility(View.GONE);
                holder.btn_order_three.setVisibility(View.VISIBLE);
                holder.btn_order_three.setText(order.getEvaluate_status() == 1 ? str : "提醒评价");
                break;
            case 50:
                setOrderStatus(holder, order, orderState, "售后中");
                //设置按钮
                holder.btn_order_one.setVisibility(View.GONE);
                holder.btn_order_two.setVisibility(View.GONE);
                holder.btn_order_three.setVisibility(View.VISIBLE);
                holder.btn_order_three.setText("查看进度");
                break;
        }
    }

    /**
     * Group-order status replaces the normal label in every state except 10 (pending payment). A
     * group status of -1 shows "拼团失败", 0 shows "等待拼团", and 1 shows the normal label. Any other
     * group status leaves the previous text in place.
     */
    private void setOrderStatus(ViewHolder holder, OrderBean order, int orderState, String s) {
        if (order.getTourdiy_group() != null && orderState != 10) {
            if (order.getTourdiy_group().getStatus() == -1) {
                holder.tv_order_status.setText("拼团失败");
            } else if (order.getTourdiy_group().getStatus() == 0) {
                holder.tv_order_status.setText("等待拼团");
            } else if (order.getTourdiy_group().getStatus() == 1) {
                holder.tv_order_status.setText(s);
            }
        } else {
            holder.tv_order_status.setText(s);
        }
    }

    /**
     * Looks up every row view once per inflation. If a lookup or cast throws, the exception is
     * printed, and that field and the ones after it stay null.
     */
    private void initHolder(ViewHolder holder, View convertView) {
        try {
            //商家名称状态头
            holder.tv_order_reduce = (TextView) convertView.findViewById(R.id.tv_order_reduce);
            holder.tv_order_commprom = (TextView) convertView.findViewById(R.id.tv_order_commprom);
            holder.tv_is_settlement = (TextView) convertView.findViewById(R.id.tv_is_settlement);
            holder.tv_order_sn = (TextView) convertView.findViewById(R.id.tv_order_sn);
            holder.tv_logistics_info = (TextView) convertView.findViewById(R.id.tv_logistics_info);
            holder.tv_logistics_time = (TextView) convertView.findViewById(R.id.tv_logistics_time);
            holder.lv_order_goods = (ListView) convertView.findViewById(R.id.lv_order_goods);
            holder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_goods_num);
            holder.tv_order_total_price = (TextView) convertView.findViewById(R.id.tv_order_total_price);
            holder.tv_order_freight = (TextView) convertView.findViewById(R.id.tv_order_freight);
            holder.btn_order_one = (Button) convertView.findViewById(R.id.btn_order_one);
            holder.btn_order_two = (Button) convertView.findViewById(R.id.btn_order_two);
            holder.btn_order_three = (Button) convertView.findViewById(R.id.btn_order_three);
            holder.rl_logistics_info = (RelativeLayout) convertView.findViewById(R.id.rl_logistics_info);
            holder.rl_order_list_leave = (LinearLayout) convertView.findViewById(R.id.rl_order_list_leave);
            holder.rl_order_address = (RelativeLayout)convertView.findViewById(R.id.rl_order_address);
            holder.tv_receiver = (TextView) convertView.findViewById(R.id.tv_receiver);
            holder.tv_receiver_mobile = (TextView) convertView.findViewById(R.id.tv_receiver_mobile);
            holder.layout_receiver_mobile = (LinearLayout) convertView.findViewById(R.id.layout_receiver_mobile);
            holder.tv_receive_address = (TextView) convertView.findViewById(R.id.tv_receive_address);
            holder.tv_copy_address = (TextView) convertView.findViewById(R.id.tv_copy_address);
            holder.tv_order_list_leave = (TextView) convertView.findViewById(R.id.tv_order_list_leave);
            holder.tv_copy_order_sn = (TextView) convertView.findViewById(R.id.tv_copy_order_sn);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Caches the row's views so that recycled rows skip findViewById. The field types must match
     * the widget types in item_order_list, or the casts in initHolder fail.
     */
    private class ViewHolder {
        RelativeLayout  rl_logistics_info,rl_order_address;
        TextView tv_order_reduce, tv_order_commprom,tv_is_settlement, tv_order_sn, tv_logistics_info,
                tv_logistics_time, tv_order_status, tv_goods_num, tv_order_total_price, tv_order_freight, tv_receiver,tv_receive_address,tv_order_list_leave,
                tv_receiver_mobile,tv_copy_order_sn;
        ListView lv_order_goods;
        LinearLayout rl_order_list_leave;
        TextView tv_copy_address;

        Button btn_order_one, btn_order_two, btn_order_three;
        LinearLayout layout_receiver_mobile;
    }

    @Override
    public int getMaxId() {
        // Returns 0 when there is no last item. Otherwise it returns the last order's id parsed to
        // an int by ToolUtil.stringParseInt.
        if (getLast() == null) {
            return 0;
        } else {
            return ToolUtil.stringParseInt(getLast().getOrder_id());
        }
    }

}
