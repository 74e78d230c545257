/*
 * Shows balance records inside a refresh and load-more RecyclerView. RecyclerViewBaseAdapter calls
 * onCreateDataViewHolder and onBindDataViewHolder for data rows and setEmptyImage for the empty
 * state. isSelectDate picks the empty text: a no-matching-data message while a date filter is
 * applied, or a no-records message otherwise.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.BalanceModel;
import com.galvevia.merchant.util.TimeHelper;
import com.galvevia.merchant.view.recyclerview.RecyclerViewBaseAdapter;
import com.galvevia.merchant.view.recyclerview.RefreshLoadMoreRecyclerView;

import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

public class AdapterBalanceList extends RecyclerViewBaseAdapter<BalanceModel> {
    /**
     * Set in the constructor and changed through setIsSelectDate; it is read only when the empty
     * state is drawn.
     */
    private boolean isSelectDate = false;

    public AdapterBalanceList(Context context, RefreshLoadMoreRecyclerView recyclerView, List<BalanceModel> dataList, boolean isSelectDate) {
        super(context, dataList, recyclerView);
        this.isSelectDate = isSelectDate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balance_list, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    protected void setEmptyImage(ImageView emptyIv, TextView emptyTv, TextView secondaryEmptyTv) {
        emptyTv.setText(isSelectDate ? "没有找到相关数据~" : "暂无余额明细~");
        emptyIv.setImageResource(R.drawable.img_no_balance);
        emptyIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stops early when the list is empty, so the get() below never runs on an empty list.
        if (NullUtil.isListEmpty(mData)) {
            return;
        }
        BalanceModel entity = mData.get(position);
        if (entity != null) {
            ContentViewHolder parentViewHolder = (ContentViewHolder) holder;
            parentViewHolder.tv_title.setText(entity.getType_desc());

            String value = entity.getValue();
            if (!NullUtil.isStringEmpty(value)) {
                // A "+" anywhere in the amount string turns it blue and anything else uses dark
                // text, so "+12.00" is blue and "-5.00" is dark. An empty value skips both the
                // colour and the text.
                if (value.contains("+")) {
                    parentViewHolder.tv_money.setTextColor(mContext.getResources().getColor(R.color.blue));
                } else {
                    parentViewHolder.tv_money.setTextColor(mContext.getResources().getColor(R.color.text_333));
                }
                parentViewHolder.tv_money.setText(value);
            }

            // ctime is in seconds and is multiplied by 1000L to get milliseconds; the long literal
            // keeps the product in long arithmetic, since a value such as 1600000000 times 1000 is
            // beyond the int range.
            String time = TimeHelper.longToStringTime("yyyy年MM月dd日 HH:mm", entity.getCtime() * 1000L);
            parentViewHolder.tv_time.setText(time);
            parentViewHolder.tv_balance_status.setText(entity.getStatus_desc());
        }
    }

    /**
     * Only stores the flag and calls no notify method itself.
     */
    public void setIsSelectDate(boolean isSelectDate) {
        this.isSelectDate = isSelectDate;
    }

    /**
     * Caches the four text views found once when the row view is created.
     */
    private static final class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_time;
        TextView tv_money;
        TextView tv_balance_status;

        public ContentViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_time = view.findViewById(R.id.tv_time);
            tv_money = view.findViewById(R.id.tv_money);
            tv_balance_status = view.findViewById(R.id.tv_balance_status);
        }
    }
}
