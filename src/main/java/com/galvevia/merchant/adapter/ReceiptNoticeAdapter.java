/*
 * Shows store receipt notifications in a BaseQuickAdapter list, each with the amount received and
 * when it arrived. Tapping a row opens ReceiptOrderDetailsActivity with the notification's info_id
 * as "order_id". The tap goes through NoDoubleClickListener.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.StoreNotification;
import com.galvevia.merchant.ui.receipt.ReceiptOrderDetailsActivity;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.TimeHelper;

public class ReceiptNoticeAdapter extends BaseQuickAdapter<StoreNotification, BaseViewHolder> {
    protected static final String TAG = ReceiptNoticeAdapter.class.getSimpleName();
    private Context context;

    public ReceiptNoticeAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreNotification item) {
        TextView tv_item_receipt_notice_price = helper.getView(R.id.tv_item_receipt_notice_price);
        TextView tv_item_receipt_notice_time = helper.getView(R.id.tv_item_receipt_notice_time);
        LinearLayout layout_item_receipt_notice = helper.getView(R.id.layout_item_receipt_notice);
        // With no info_data, the price view is cleared, since the row may be a recycled one.
        if (item.getInfo_data() != null) {
            // For example, a real_price of "30.00" shows as "+30.00".
            tv_item_receipt_notice_price.setText("+" + item.getInfo_data().getReal_price());
        } else {
            tv_item_receipt_notice_price.setText("");
        }

        // An empty dateline leaves the time view untouched. Any other value must parse as a long
        // for Long.parseLong to succeed.
        if (!item.getDateline().isEmpty()) {
            long dateline = Long.parseLong(item.getDateline());
            tv_item_receipt_notice_time.setText(TimeHelper.getCompletedTime(dateline));
        }
        // The listener is replaced on every bind, so it always opens the item currently shown in
        // this row.
        layout_item_receipt_notice.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, ReceiptOrderDetailsActivity.class);
                intent.putExtra("order_id", item.getInfo_id());
                context.startActivity(intent);
            }
        });
    }
}
