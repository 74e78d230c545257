/*
 * Shows purchase notices, each with its title and its dateline formatted by
 * TimeHelper.getCompletedTime. A title is shown with a blue "[未读]" tag in front when is_read is 0.
 */
package com.galvevia.merchant.adapter;

import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.util.TimeHelper;

public class PurchaseNoticeAdapter extends BaseQuickAdapter<PurchaseNotice, BaseViewHolder> {
    protected static final String TAG = PurchaseNoticeAdapter.class.getSimpleName();

    public PurchaseNoticeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchaseNotice item) {
        TextView tv_item_mall_notice_text = helper.getView(R.id.tv_item_mall_notice_text);
        TextView tv_item_mall_notice_time = helper.getView(R.id.tv_item_mall_notice_time);
        // Only 0 counts as unread. Any other value shows the plain title.
        if (item.getIs_read() == 0) {
            Spanned reading = Html.fromHtml("<font color=\"#4A96FF\">[未读]</font>" + item.getTitle());
            tv_item_mall_notice_text.setText(reading);
        } else {
            tv_item_mall_notice_text.setText(item.getTitle());
        }
        tv_item_mall_notice_time.setText(TimeHelper.getCompletedTime(item.getDateline()));
    }
}
