/*
 * Fills the equipment-kind row layout with the title of each order type, one text view per row,
 * and binds nothing else from the item.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.ModelAuctionGoodsManage;

import java.util.List;

public class AdapterAuctionOrderKind1 extends CShawnAdapter<ModelAuctionGoodsManage.OrderType>{
    private int type;

    public AdapterAuctionOrderKind1(Context context, List<ModelAuctionGoodsManage.OrderType> dataList) {
        super(context, dataList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_equipment_kind ;
    }

    @Override
    protected void initView(CShawnViewHolder holder, int i, ModelAuctionGoodsManage.OrderType orderType) {
        TextView tvKindName = (TextView)holder.getView(R.id.tv_kind_name);
        tvKindName.setText(orderType.getTitle());
    }
}
