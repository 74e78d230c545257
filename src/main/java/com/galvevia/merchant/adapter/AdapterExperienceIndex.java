/*
 * Fills one row of the experience-score log. getLayoutId gives the row layout, and initView binds
 * the item at a position: its title, its creation time formatted by TimeHelper without seconds,
 * and the change value with its sign made explicit and coloured by that sign.
 */
package com.galvevia.merchant.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.IndexLogBean;
import com.galvevia.merchant.util.TimeHelper;

import java.util.List;

/**
 * Change log of the shop's experience score: what happened, when, and the points gained (main
 * colour) or lost (grey).
 */
public class AdapterExperienceIndex extends CShawnAdapter<IndexLogBean> {

    public AdapterExperienceIndex(Activity activity, List<IndexLogBean> list) {
        super(activity, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_experience_index;
    }

    @Override
    protected void initView(CShawnViewHolder holder, int position, IndexLogBean bean) {
        ((TextView) holder.getView(R.id.tv_log_title)).setText(bean.getTitle());
        ((TextView) holder.getView(R.id.tv_log_time)).setText(TimeHelper.getNoSecondTime(bean.getCtime()));
        TextView tv_value = holder.getView(R.id.tv_log_value);
        // A value with no sign gets a leading plus, so "5" shows as "+5", while "-3" and "+2" show
        // unchanged; null shows as empty text.
        String value = bean.getChange_value();
        boolean minus = value != null && value.startsWith("-");
        tv_value.setText(value == null ? "" : (minus || value.startsWith("+") ? value : "+" + value));
        // Only a leading minus picks grey, so null or unsigned values count as gains and use the
        // main colour.
        tv_value.setTextColor(mContext.getResources().getColor(minus ? R.color.text_999 : R.color.colorMain));
    }
}
