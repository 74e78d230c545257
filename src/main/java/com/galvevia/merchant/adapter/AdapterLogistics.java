/*
 * Draws a delivery tracking timeline, one row per trace with its station text and time; the
 * connecting lines and the dot change with the row's place in the list.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.ExpressState;

import java.util.List;

public class AdapterLogistics extends CShawnAdapter<ExpressState.TracesEntity> {

    public AdapterLogistics(Context context, List<ExpressState.TracesEntity> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_order_logistics;
    }

    @Override
    protected void initView(CShawnViewHolder holder, int i, ExpressState.TracesEntity bean) {
        ((TextView) holder.getView(R.id.tv_logistics_content)).setText(bean.getAcceptStation());
        ((TextView) holder.getView(R.id.tv_logistics_time)).setText(bean.getAcceptTime());
        // The first row gets a blue dot and no line above; later rows get white dots, and the last
        // has no line below and no divider. With three traces: row 0 is blue with a bottom line,
        // row 1 has both lines, row 2 has only a top line.
        if (i == 0) {
            holder.getView(R.id.logistics_top_line).setVisibility(View.INVISIBLE);
            holder.getView(R.id.logistics_bottom_line).setVisibility(View.VISIBLE);
            holder.getView(R.id.logistics_dot).setBackgroundResource(R.drawable.ic_dot_blue);
        } else {
            holder.getView(R.id.logistics_bottom_line).setVisibility(i == mDatas.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            holder.getView(R.id.logistics_top_line).setVisibility(View.VISIBLE);
            holder.getView(R.id.logistics_dot).setBackgroundResource(R.drawable.ic_dot_white);

        }
        holder.getView(R.id.line_horizontal).setVisibility(i == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
    }
}
