/*
 * Renders purchase orders as a flat list of three kinds of rows: an order header with store name
 * and state, one product line, and a footer with totals and action buttons.
 * BaseMultiItemQuickAdapter picks each row's layout from the item's type, which must be one of the
 * three constants registered in the constructor. Row taps send an order id to MyOnItemClick, and
 * footer buttons send an action code with the PurchaseOrder, or the store's service uid and phone
 * for a call. All handlers read the listener at click time, so with none set every tap does
 * nothing.
 */
package com.galvevia.merchant.adapter.purchase;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.ComePurchaseOrder;
import com.galvevia.merchant.entity.MyProducts;
import com.galvevia.merchant.entity.PurchaseOrder;
import com.galvevia.merchant.util.CornersTransform;
import com.galvevia.merchant.util.Utils;

import java.util.List;

/**
 * 采购订单
 */
public class TestAdapter extends BaseMultiItemQuickAdapter<ComePurchaseOrder, BaseViewHolder> {

    protected static final String TAG = com.galvevia.merchant.adapter.InvoiceListAdapter.class.getSimpleName();
    /**
     * Null until setMyOnClick is called; because handlers check it when tapped, setting it after
     * rows are bound still takes effect.
     */
    MyOnItemClick myOnItemClick;
    private Context context;

    /**
     * These values must match the item type each ComePurchaseOrder reports, since the constructor
     * maps each one to its layout.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * The list passed to super becomes the adapter's data, and the three layouts are registered
     * before any row is created.
     */
    public TestAdapter(List<ComePurchaseOrder> orderStatusList, Context context) {
        super(orderStatusList);
        this.context = context;
        addItemType(TYPE_ONE, R.layout.item_purchase_order_one);
        addItemType(TYPE_TWO, R.layout.item_product_order_two);
        addItemType(TYPE_THREE, R.layout.item_product_order_three);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ComePurchaseOrder item) {
        // The switch runs on the view type of the holder; a type outside the three constants
        // leaves the row unbound.
        switch (helper.getItemViewType()) {
            case TYPE_ONE:
                // Order type 1 shows the local warehouse label; any other type reads the market
                // store name, so the market store must be present then.
                helper.setText(R.id.item_tv_shop_name, item.getOrder().getOrder_type() == 1 ? "本地仓" : item.getMarket_store().getMarket_store_name());
                // State codes 10, 20, 30, 40 and 0 map to awaiting payment, awaiting shipment,
                // awaiting receipt, completed and closed; any other code leaves whatever text the
                // recycled view last showed.
                if (item.getOrder().getOrder_state() == 10) {
                    helper.setText(R.id.item_tv_state, "等待付款");
                } else if (item.getOrder().getOrder_state() == 20) {
                    helper.setText(R.id.item_tv_state, "等待发货");
                } else if (item.getOrder().getOrder_state() == 30) {
                    helper.setText(R.id.item_tv_state, "等待收货");
                } else if (item.getOrder().getOrder_state() == 40) {
                    helper.setText(R.id.item_tv_state, "交易完成");
                } else if (item.getOrder().getOrder_state() == 0) {
                    helper.setText(R.id.item_tv_state, "交易关闭");
                }
                // Tapping the header passes the order's id to onItemClick.
                helper.setOnClickListener(R.id.layout_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myOnItemClick != null) {
                            myOnItemClick.onItemClick(item.getOrder().getOrder_id());
                        }
                    }
                });
                break;
            case TYPE_TWO:
                ImageView itemImgCommodityIcon = helper.getView(R.id.item_img_commodity_icon);
                final MyProducts product = item.getProduct();
                // The same default image serves as placeholder while loading and as the fallback
                // when loading fails.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.icon_purchase_comeorder_default)
                        .error(R.mipmap.icon_purchase_comeorder_default);
                options.transform(new CornersTransform(12));
                // Loading with the application context ties the request to the application
                // lifecycle rather than to this adapter's Context.
                Glide.with(MyApplication.getInstance()).load(product.getCover_id_format()).apply(options).into(itemImgCommodityIcon);
                // Count and unit are joined with no space, so 3 of a unit shows as "x 3" followed
                // by the unit.
                helper.setText(R.id.item_tv_number, "x " + product.getNum() + product.getProduct_unit());
                helper.setText(R.id.item_tv_price, "¥ " + product.getPrice_format());
                helper.setText(R.id.item_tv_guige, "规格：" + product.getSpec_name());
                helper.setText(R.id.item_tv_commodity_name, product.getProduct_name());
                // The product row's label comes from the market store's type, while the header's
                // label comes from the order's type.
                helper.setText(R.id.item_tv_commodity_type, item.getMarket_store().getMarket_store_type() == 1 ? "本地仓" : "品牌直发");
                // In this adapter library, setGone with true shows the view, so the spell tag is
                // visible only for activity type 1.
                if(product.getActivity_type()==1){
                    helper.setGone(R.id.item_tv_spell_type,true);
                }else{
                    helper.setGone(R.id.item_tv_spell_type,false);
                }
                helper.setOnClickListener(R.id.item_layout_two, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myOnItemClick != null) {
                            // The product row passes the product's own order id rather than
                            // reading the item's order.
                            myOnItemClick.onItemClick(product.getOrder_id());
                        }
                    }
                });
                break;
            case TYPE_THREE:
                // The look-more link shows only when the order has more than 3 product kinds: 4
                // shows it, 3 hides it.
                if (item.getOrder().getProduct_kind() > 3) {
                    helper.setGone(R.id.tv_look_more, true);
                } else {
                    helper.setGone(R.id.tv_look_more, false);
                }
                helper.setText(R.id.item_tv_kind_num, item.getOrder().getProduct_kind() + "");
                helper.setText(R.id.item_tv_kind_pieces_num, item.getOrder().getProduct_num() + "");
                helper.setText(R.id.item_tv_kind_store_price, "¥ " + Utils.toPrice(item.getOrder().getReal_price_format()));
                final TextView tvCall = helper.getView(R.id.tv_call);
                final TextView tvDeleteOrder = helper.getView(R.id.tv_delete_order);
                final TextView tvCancelOrder = helper.getView(R.id.tv_cancel_order);
                final TextView tvLookLogistics = helper.getView(R.id.tv_look_logistics);
                final TextView tvConfirmReceipt = helper.getView(R.id.tv_confirm_receipt);
                final TextView tvImmediatePayment = helper.getView(R.id.tv_immediate_payment);

                // Each state sets all six buttons explicitly because rows are recycled; a state
                // outside these five keeps the previous binding's visibility. For example, state
                // 30 shows call, logistics and confirm receipt and hides the rest.
                if (item.getOrder().getOrder_state() == 10) {//等待付款
                    tvCancelOrder.setVisibility(View.VISIBLE);
                    tvImmediatePayment.setVisibility(View.VISIBLE);
                    tvLookLogistics.setVisibility(View.GONE);
                    tvCall.setVisibility(View.GONE);
                    tvConfirmReceipt.setVisibility(View.GONE);
                    tvDeleteOrder.setVisibility(View.GONE);
                } else if (item.getOrder().getOrder_state() == 20) {//等待发货
                    tvCall.setVisibility(View.VISIBLE);
                    tvImmediatePayment.setVisibility(View.GONE);
                    tvLookLogistics.setVisibility(View.GONE);
                    tvCancelOrder.setVisibility(View.GONE);
                    tvConfirmReceipt.setVisibility(View.GONE);
                    tvDeleteOrder.setVisibility(View.GONE);
                } else if (item.getOrder().getOrder_state() == 30) {//等待收货
                    tvCall.setVisibility(View.VISIBLE);
                    tvLookLogistics.setVisibility(View.VISIBLE);
                    tvConfirmReceipt.setVisibility(View.VISIBLE);
                    tvImmediatePayment.setVisibility(View.GONE);
                    tvCancelOrder.setVisibility(View.GONE);
                    tvDeleteOrder.setVisibility(View.GONE);
                } else if (item.getOrder().getOrder_state() == 40) {//交易完成
                    tvCall.setVisibility(View.VISIBLE);
                    tvLookLogistics.setVisibility(View.GONE);
                    tvConfirmReceipt.setVisibility(View.GONE);
                    tvImmediatePayment.setVisibility(View.GONE);
                    tvCancelOrder.setVisibility(View.GONE);
                    tvDeleteOrder.setVisibility(View.GONE);
                } else if (item.getOrder().getOrder_state() == 0) {//交易关闭
                    tvDeleteOrder.setVisibility(View.VISIBLE);
                    tvCall.setVisibility(View.GONE);
                    tvCancelOrder.setVisibility(View.GONE);
                    tvLookLogistics.setVisibility(View.GONE);
                    tvConfirmReceipt.setVisibility(View.GONE);
                    tvDeleteOrder.setVisibility(View.VISIBLE);
                    tvImmediatePayment.setVisibility(View.GONE);
                }
                // Listeners are reassigned on every bind, replacing those on the recycled view so
                // taps always refer to the item bound now.
                helper.setOnClickListener(R.id.item_layout_three, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myOnItemClick != null) {
                            myOnItemClick.onItemClick(item.getOrder().getOrder_id());
                        }
                    }
                });
                // Action codes sent by the footer buttons are 1 cancel, 2 pay, 4 logistics, 5
                // confirm receipt and 6 delete.
                tvCancelOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myOnItemClick != null) {
                            myOnItemClick.onClick(1, item.getOrder());
                        }
                    }
                });
                tvImmediatePayment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myOnItemClick != null) {
                            myOnItemClick.onClick(2, item.getOrder());
                        }
                    }
                });
                tvCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myOnItemClick != null) {
                            // The call uses the market store's service uid and phone, not data
                            // from the order.
                            myOnItemClick.onCall(item.getMarket_store().getService_uid(), item.getMarket_store().getService_phone());
                        }
                    }
                });
                tvLookLogistics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myOnItemClick != null) {
                            myOnItemClick.onClick(4, item.getOrder());
                        }
                    }
                });
                tvConfirmReceipt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myOnItemClick != null) {
                            myOnItemClick.onClick(5, item.getOrder());
                        }
                    }
                });
                tvDeleteOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myOnItemClick != null) {
                            myOnItemClick.onClick(6, item.getOrder());
                        }
                    }
                });
                break;
        }
    }

    /**
     * Replaces any previous listener; passing null disables all row and button callbacks.
     */
    public void setMyOnClick(MyOnItemClick onItemClick) {
        this.myOnItemClick = onItemClick;
    }

    /**
     * onClick receives an action code with the order, onCall receives the store's service contact,
     * and onItemClick receives an order id for opening that order.
     */
    public interface MyOnItemClick {
        void onClick(int code, PurchaseOrder order);

        void onCall(int uid, String phone);

        void onItemClick(int id);
    }
}
