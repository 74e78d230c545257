/*
 * Shows a bill flow as one RecyclerView over a mixed list: String entries become date headings and
 * Order entries become payment rows. A single empty-page row is shown when the list is null or
 * empty. getItemViewType picks the row kind from each entry's runtime type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the entry back to fill it in. setDate
 * must supply the list and a Context before any row is tapped, because the tap handler starts the
 * order details screen through that Context.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.Order;
import com.galvevia.merchant.ui.receipt.ReceiptOrderDetailsActivity;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.TimeHelper;

import java.util.List;

public class BillFlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final String TAG = BillFlowAdapter.class.getSimpleName();

    private List<Object> dailyOrders;
    private Context mContext;

    /**
     * View-type codes returned by getItemViewType. They must stay distinct for onCreateViewHolder
     * to pick the right layout.
     */
    private int EMPTY_VIEW = 0;
    private int ITEM_TITLE = 1;
    private int ITEM_CONTENT = 2;


    /**
     * Keeps a reference to the caller's list, so later edits to that list appear only after
     * another notify call.
     */
    public void setDate(List<Object> dailyOrders, Context mContext) {
        this.dailyOrders = dailyOrders;
        this.mContext = mContext;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == EMPTY_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_page, parent, false);
            viewHolder = new EmptyViewHolder(view);
        }

        if (viewType == ITEM_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_flow_title, parent, false);
            viewHolder = new ViewHolderTitle(view);
        } else if (viewType == ITEM_CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_flow, parent, false);
            viewHolder = new ViewHolderContent(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An entry that is neither a String nor an Order in a non-empty list also gets EMPTY_VIEW,
        // so it shows as an empty page and is left unbound.
        if (getItemViewType(position) == EMPTY_VIEW) {
            //如果是空数据，什么都不做
        } else if (holder instanceof ViewHolderTitle) {
            String title = (String) dailyOrders.get(position);
            ((ViewHolderTitle) holder).tv_flow_data_title.setText(title);

        } else if (holder instanceof ViewHolderContent) {
            final Order order = (Order) dailyOrders.get(position);
            // Any pay_way other than "wx" gets the Alipay icon. equals is called on the value
            // itself, so it must not be null.
            if (order.getPay_way().equals("wx")) {
                ((ViewHolderContent) holder).item_icon.setImageResource(R.mipmap.icon_circle_wechat);
            } else {
                ((ViewHolderContent) holder).item_icon.setImageResource(R.mipmap.icon_circle_alipay);
            }
            ((ViewHolderContent) holder).item_tv_data.setText(TimeHelper.getCompletedTime(order.getPay_time()));
            ((ViewHolderContent) holder).item_tv_price.setText("+" + order.getReal_price_format() + "元");

            ((ViewHolderContent) holder).layout_item.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    //点击进入订单详情界面
                    Intent intent = new Intent(mContext, ReceiptOrderDetailsActivity.class);
                    intent.putExtra("order_id", order.getOrder_id());
                    mContext.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list so the empty-page row is drawn. For example, 5
        // entries give 5 and 0 entries give 1.
        return (dailyOrders != null && dailyOrders.size() > 0) ? dailyOrders.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {

        if (dailyOrders != null && dailyOrders.size() > 0) {
            if (dailyOrders.get(position) instanceof String) {
                return ITEM_TITLE;
            } else if (dailyOrders.get(position) instanceof Order) {
                return ITEM_CONTENT;
            }
        }

        return EMPTY_VIEW;
    }


    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
