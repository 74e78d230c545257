/*
 * Binds each MallNotice to a row showing its body text and a completed-time string from
 * TimeHelper. An unread notice gets a colored [未读] prefix rendered through Html.fromHtml.
 */
package com.galvevia.merchant.adapter;

import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.MallNotice;
import com.galvevia.merchant.util.TimeHelper;

public class MallNoticeAdapter extends BaseQuickAdapter<MallNotice, BaseViewHolder> {
    protected static final String TAG = MallNoticeAdapter.class.getSimpleName();

    public MallNoticeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MallNotice mallNotice) {
        TextView tvMallNoticeText = helper.getView(R.id.tv_item_mall_notice_text);
        TextView tvMallNoticeTime = helper.getView(R.id.tv_item_mall_notice_time);

        // Only is_read 0 counts as unread; any other value shows the body as plain text. In the
        // unread case the body is parsed as HTML together with the prefix, so any markup in it is
        // interpreted.
        if (mallNotice.getIs_read() == 0){
            tvMallNoticeText.setText(Html.fromHtml("<font color=\"#4A96FF\">[未读]</font>" + mallNotice.getBody()));
        }else{
            tvMallNoticeText.setText(mallNotice.getBody());
        }
        tvMallNoticeTime.setText(TimeHelper.getCompletedTime(mallNotice.getCtime()));
    }
}
