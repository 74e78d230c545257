/*
 * CShawnAdapter subclass that inflates listitem_equipment_kind through getLayoutId and, in
 * initView, writes each ModelGoodsManage.OrderType's title into the tv_kind_name view.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.ModelGoodsManage;

import java.util.List;

public class AdapterOrderKind1 extends CShawnAdapter<ModelGoodsManage.OrderType>{

    public AdapterOrderKind1(Context pContext, List<ModelGoodsManage.OrderType> pShawnLists) {
        super(pContext, pShawnLists);
    }

    @Override
    protected void initView(CShawnViewHolder pShawnViewHolder, int pPosition, ModelGoodsManage.OrderType pType) {
        TextView tv_goods_kind_title = (TextView) pShawnViewHolder.getView(R.id.tv_kind_name);
        tv_goods_kind_title.setText(pType.getTitle());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_equipment_kind;
    }
}
