/*
 * CShawnAdapter subclass using the same listitem_equipment_kind row as the order-type adapter, but
 * in initView it writes each CatBean's cat_title into tv_kind_name.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.CatBean;

import java.util.List;

public class AdapterOrderKind2 extends CShawnAdapter<CatBean> {

    public AdapterOrderKind2(Context pContext, List<CatBean> pShawnLists) {
        super(pContext, pShawnLists);
    }

    @Override
    protected void initView(CShawnViewHolder pShawnViewHolder, int pPosition, CatBean pCatBean) {
        TextView tv_goods_kind_title = (TextView) pShawnViewHolder.getView(R.id.tv_kind_name);
        tv_goods_kind_title.setText(pCatBean.getCat_title());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_equipment_kind;
    }

}
