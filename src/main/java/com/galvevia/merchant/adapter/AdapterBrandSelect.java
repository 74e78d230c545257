/*
 * Single-choice brand list. setSelectIndex stores the chosen position and redraws every row, so
 * only the row whose position matches shows the checked icon.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.ModelWeiba;
import com.galvevia.merchant.util.FrescoUtils;

import java.util.List;

public class AdapterBrandSelect extends CShawnAdapter<ModelWeiba> {
    /**
     * -1 matches no position, so no row is checked until setSelectIndex is called.
     */
    private int selectIndex = -1;

    public AdapterBrandSelect(Context context, List<ModelWeiba> dataList) {
        super(context, dataList);
    }

    public void setSelectIndex(int selectIndex){
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void initView(CShawnViewHolder holder, int position, ModelWeiba weiba) {
        ((TextView)holder.getView(R.id.tv_brand_name)).setText(weiba.getWeiba_name());
        FrescoUtils.getInstance().setImageUri((SimpleDraweeView)
                holder.getView(R.id.iv_brand_logo), weiba.getAvatar_big(), 0);
        ((ImageView)holder.getView(R.id.iv_checked)).setImageResource(position == selectIndex ?
                R.drawable.icon_select_true:R.drawable.icon_select_false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_brand_select;
    }
}
