/*
 * A RecyclerView adapter that shows a flat list of ComePurchaseOrder rows, where each row's own
 * getType value picks one of three layouts. The first is a header row with the store label and
 * order-state text. The second is a product line with image, spec, price and quantity. The third
 * is a footer with totals and the action buttons that fit the order state. setDatas must supply
 * the list before the adapter is laid out. All clicks go to one MyOnItemClick listener: row taps
 * send an order id through onItemClick, and footer buttons send a fixed action code through
 * onClick.
 */
package com.galvevia.merchant.adapter.purchase;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.ComePurchaseOrder;
import com.galvevia.merchant.entity.MyProducts;
import com.galvevia.merchant.util.CornersTransform;

import java.util.List;

public class PurchaseOrderAdapter extends RecyclerView.Adapter<BaseMulViewHolder> {
    /**
     * View type codes read from each row's getType. getItemViewType passes them through unchanged,
     * so the data must carry exactly these values for a holder to be built.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * Held by reference and starts null. setDatas replaces it and getDatas hands back this same
     * list.
     */
    private List<ComePurchaseOrder> mList;

    @Override
    public BaseMulViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout with attachToRoot false, because RecyclerView attaches
        // the item view itself.
        switch (viewType) {
            case TYPE_ONE:
                return new ViewHolderOne(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_order_one, parent, false));
            case TYPE_TWO:
                return new ViewHolderTwo(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_order_two, parent, false));
            case TYPE_THREE:
                return new ViewHolderThree(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_order_three, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseMulViewHolder holder, int position) {
        // The holder kind always matches the row, because getItemViewType and onCreateViewHolder
        // switch on the same type code.
        holder.bindData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // Throws until setDatas has been called, since mList starts null.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes straight from the data. For example, a row whose getType() is 2 gets
        // a ViewHolderTwo.
        return mList.get(position).getType();
    }

    /**
     * Header row showing where the order comes from and its state. Tapping it reports the order
     * id.
     */
    class ViewHolderOne extends BaseMulViewHolder<ComePurchaseOrder> {
        LinearLayout item_layout;
        TextView item_tv_shop_name;
        TextView tv_status;

        public ViewHolderOne(View view) {
            super(view);
            tv_status = view.findViewById(R.id.item_tv_state);
            item_layout = view.findViewById(R.id.item_layout_one);
            item_tv_shop_name = view.findViewById(R.id.item_tv_shop_name);
        }

        @Override
        protected void bindData(final ComePurchaseOrder comePurchaseOrder) {
            // An order_type of 1 shows the fixed 本地仓 label and never touches market_store. Any
            // other value reads the market store's name.
            item_tv_shop_name.setText(comePurchaseOrder.getOrder().getOrder_type()==1?"本地仓": comePurchaseOrder.getMarket_store().getMarket_store_name());

            // Maps order_state to a label: 10 待付款, 20 待发货, 30 待收货, 40 已完成, 0 已关闭. Any other value
            // sets nothing, so a reused holder keeps the text it already had.
            if (comePurchaseOrder.getOrder().getOrder_state() == 10) {
                tv_status.setText("待付款");
            } else if (comePurchaseOrder.getOrder().getOrder_state() == 20) {
                tv_status.setText("待发货");
            } else if (comePurchaseOrder.getOrder().getOrder_state() == 30) {
                tv_status.setText("待收货");
            } else if (comePurchaseOrder.getOrder().getOrder_state() == 40) {
                tv_status.setText("已完成");
            } else if (comePurchaseOrder.getOrder().getOrder_state() == 0) {
                tv_status.setText("已关闭");
            }

            // A new listener is made on each bind, so it captures the order now bound and not the
            // one the holder first showed.
            item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after binding
                    // still takes effect.
                    if (myOnItemClick != null) {
                        //跳转到订单详
                        myOnItemClick.onItemClick(comePurchaseOrder.getOrder().getOrder_id());
                    }
                }
            });
        }
    }

    /**
     * Product line row: cover image, name, spec, price, quantity and warehouse label.
     */
    class ViewHolderTwo extends BaseMulViewHolder<ComePurchaseOrder> {
        LinearLayout item_layout_two;
        TextView item_tv_guige;
        TextView item_tv_price;
        TextView item_tv_number;
        TextView item_tv_commodity_type;
        TextView item_tv_commodity_name;
        ImageView item_img_commodity_icon;

        public ViewHolderTwo(View view) {
            super(view);
            item_tv_guige = view.findViewById(R.id.item_tv_guige);
            item_tv_price = view.findViewById(R.id.item_tv_price);
            item_tv_number = view.findViewById(R.id.item_tv_number);
            item_tv_commodity_type = view.findViewById(R.id.item_tv_commodity_type);
            item_tv_commodity_name = view.findViewById(R.id.item_tv_commodity_name);
            item_layout_two = view.findViewById(R.id.item_layout_two);
            item_img_commodity_icon = view.findViewById(R.id.item_img_commodity_icon);
        }

        @Override
        protected void bindData(final ComePurchaseOrder comePurchaseOrder) {
            final MyProducts product = comePurchaseOrder.getProduct();

            // The same default icon is shown while loading and when the load fails.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_purchase_comeorder_default)
                    .error(R.mipmap.icon_purchase_comeorder_default);
            options.transform(new CornersTransform(12));
            // The request uses the application context, so it follows the application's lifetime
            // rather than an activity's.
            Glide.with(MyApplication.getInstance()).load(comePurchaseOrder.getProduct().getCover_id_format()).apply(options).into(item_img_commodity_icon);
            item_tv_number.setText("x " + product.getNum());
            item_tv_price.setText("¥ " + product.getPrice_format());
            item_tv_guige.setText("规格：" + product.getSpec_name());
            item_tv_commodity_name.setText(product.getProduct_name());
            // This row reads market_store_type, while the header reads order_type. A value of 1
            // shows 本地仓 and every other value shows 品牌仓.
            item_tv_commodity_type.setText(comePurchaseOrder.getMarket_store().getMarket_store_type() == 1 ? "本地仓" : "品牌仓");

            item_layout_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myOnItemClick != null) {
                        // Reports the order id stored on the product, not the one on the wrapping
                        // order.
                        myOnItemClick.onItemClick(product.getOrder_id());
                    }
                }
            });
        }
    }

    /**
     * Footer row: kind count, piece count, paid total, and action buttons chosen by order state.
     */
    class ViewHolderThree extends BaseMulViewHolder<ComePurchaseOrder> {
        LinearLayout item_layout_three;
        TextView item_tv_kind_num;
        TextView item_tv_kind_pieces_num;
        TextView item_tv_kind_store_price;

        TextView tv_look_more;
        TextView tv_call;
        TextView tv_look_logistics;
        TextView tv_confirm_receipt;
        TextView tv_delete_order;
        TextView tv_cancel_order;
        TextView tv_immediate_payment;

        public ViewHolderThree(View view) {
            super(view);
            tv_look_more = view.findViewById(R.id.tv_look_more);

            tv_cancel_order = view.findViewById(R.id.tv_cancel_order);
            tv_immediate_payment = view.findViewById(R.id.tv_immediate_payment);
            tv_look_logistics = view.findViewById(R.id.tv_look_logistics);
            tv_call = view.findViewById(R.id.tv_call);
            tv_confirm_receipt = view.findViewById(R.id.tv_confirm_receipt);
            tv_delete_order = view.findViewById(R.id.tv_delete_order);

            item_layout_three = view.findViewById(R.id.item_layout_three);

            item_tv_kind_num = view.findViewById(R.id.item_tv_kind_num);
            item_tv_kind_pieces_num = view.findViewById(R.id.item_tv_kind_pieces_num);
            item_tv_kind_store_price = view.findViewById(R.id.item_tv_kind_store_price);
        }

        @Override
        protected void bindData(final ComePurchaseOrder comePurchaseOrder) {
            // The look-more link shows only when productClass is above 3. For example, 4 shows it
            // and 3 hides it.
            if (comePurchaseOrder.getProductClass() > 3) {
                tv_look_more.setVisibility(View.VISIBLE);
            } else {
                tv_look_more.setVisibility(View.GONE);
            }

            // Adding "" turns the counts into strings. A bare int passed to TextView.setText would
            // be read as a string resource id.
            item_tv_kind_num.setText(comePurchaseOrder.getOrder().getProduct_kind() + "");
            item_tv_kind_pieces_num.setText(comePurchaseOrder.getOrder().getProduct_num() + "");
            item_tv_kind_store_price.setText("¥ " + comePurchaseOrder.getOrder().getReal_price_format());

            // Every known state sets the visibility of all six buttons, because holders are
            // recycled and would otherwise keep the buttons of an earlier order. State 10 shows
            // cancel and pay, 20 shows call, 30 shows call, logistics and confirm receipt, 40
            // shows call, and 0 shows delete. Other states change nothing.
            if (comePurchaseOrder.getOrder().getOrder_state() == 10) {
                tv_cancel_order.setVisibility(View.VISIBLE);
                tv_immediate_payment.setVisibility(View.VISIBLE);
                tv_look_logistics.setVisibility(View.GONE);
                tv_call.setVisibility(View.GONE);
                tv_confirm_receipt.setVisibility(View.GONE);
                tv_delete_order.setVisibility(View.GONE);
            } else if (comePurchaseOrder.getOrder().getOrder_state() == 20) {
                tv_call.setVisibility(View.VISIBLE);
                tv_immediate_payment.setVisibility(View.GONE);
                tv_look_logistics.setVisibility(View.GONE);
                tv_cancel_order.setVisibility(View.GONE);
                tv_confirm_receipt.setVisibility(View.GONE);
                tv_delete_order.setVisibility(View.GONE);
            } else if (comePurchaseOrder.getOrder().getOrder_state() == 30) {
                tv_call.setVisibility(View.VISIBLE);
                tv_look_logistics.setVisibility(View.VISIBLE);
                tv_confirm_receipt.setVisibility(View.VISIBLE);
                tv_immediate_payment.setVisibility(View.GONE);
                tv_cancel_order.setVisibility(View.GONE);
                tv_delete_order.setVisibility(View.GONE);
            } else if (comePurchaseOrder.getOrder().getOrder_state() == 40) {
                tv_call.setVisibility(View.VISIBLE);
                tv_look_logistics.setVisibility(View.GONE);
                tv_confirm_receipt.setVisibility(View.GONE);
                tv_immediate_payment.setVisibility(View.GONE);
                tv_cancel_order.setVisibility(View.GONE);
                tv_delete_order.setVisibility(View.GONE);
            } else if (comePurchaseOrder.getOrder().getOrder_state() == 0) {
                tv_delete_order.setVisibility(View.VISIBLE);
                tv_call.setVisibility(View.GONE);
                tv_cancel_order.setVisibility(View.GONE);
                tv_look_logistics.setVisibility(View.GONE);
                tv_confirm_receipt.setVisibility(View.GONE);

                tv_delete_order.setVisibility(View.VISIBLE);
                tv_immediate_payment.setVisibility(View.GONE);
            }

            // Tapping the footer body opens the order by its id, the same way the header does.
            item_layout_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myOnItemClick != null) {
                        //跳转到订单详
                        myOnItemClick.onItemClick(comePurchaseOrder.getOrder().getOrder_id());
                    }
                }
            });

            // Each action button sends a fixed code through onClick rather than a position: 1
            // cancel, 2 pay, 3 call, 4 logistics, 5 confirm receipt, 6 delete. No order id or
            // position travels with the code.
            tv_cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myOnItemClick != null) {
                        //取消该订单
                        myOnItemClick.onClick(1);
                    }
                }
            });

            tv_immediate_payment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myOnItemClick != null) {
                        //立即付款
                        myOnItemClick.onClick(2);
                    }
                }
            });

            tv_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myOnItemClick != null) {
                        //打电话给供应商
                        myOnItemClick.onClick(3);
                    }
                }
            });

            tv_look_logistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myOnItemClick != null) {
                        //查看物流订单
                        myOnItemClick.onClick(4);
                    }
                }
            });

            tv_confirm_receipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myOnItemClick != null) {
                        //确认收货
                        myOnItemClick.onClick(5);
                    }
                }
            });

            tv_delete_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myOnItemClick != null) {
                        //删除订单
                        myOnItemClick.onClick(6);
                    }
                }
            });
        }
    }

    /**
     * Replaces the list reference and redraws every row. It must run before the list is shown,
     * because getItemCount and binding read mList.
     */
    public void setDatas(List<ComePurchaseOrder> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list the adapter reads, not a copy.
     */
    public List<ComePurchaseOrder> getDatas() {
        return mList;
    }

    /**
     * Shared by all three holder kinds. While it is null, every tap is ignored.
     */
    MyOnItemClick myOnItemClick;

    public void setMyOnClick(MyOnItemClick myOnItemClick) {
        this.myOnItemClick = myOnItemClick;
    }

    /**
     * Despite its parameter name, onItemClick receives an order id, and onClick receives an action
     * code from 1 to 6.
     */
    public interface MyOnItemClick {
        void onItemClick(int position);

        void onClick(int position);
    }
}
