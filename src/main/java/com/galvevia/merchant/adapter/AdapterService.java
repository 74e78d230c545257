/*
 * Grid adapter for goods services built on CShawnAdapter: each ModelService shows its logo and
 * title. When selection display is on, it also shows a check icon chosen from the bean's isChecked
 * flag.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.ModelService;
import com.galvevia.merchant.util.FrescoUtils;

import java.util.List;

/**
 * 商品服务
 */
public class AdapterService extends CShawnAdapter<ModelService> {

    /**
     * 是否显示商品服务的选择状态
     */
    private boolean isShowSelect;
    public AdapterService(Context context, List list) {
        super(context, list);
    }

    /**
     * The flag is only read inside initView, so set it before the grid binds or call
     * notifyDataSetChanged afterwards.
     */
    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }

    @Override
    protected void initView(CShawnViewHolder holder, int position, ModelService bean) {
        // Loads the logo with Fresco and shows the default image while it loads or when the URL is
        // empty.
        FrescoUtils.getInstance().setImageUri((SimpleDraweeView) holder.getView(R.id.iv_service_logo), bean.getLogo(),R.drawable.default_galvevia);
        ((TextView)holder.getView(R.id.tv_service_name)).setText(bean.getTitle());
       if (isShowSelect){
           holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
           ((ImageView)holder.getView(R.id.iv_select)).setImageResource(bean.isChecked()?R.drawable.icon_select_true:R.drawable.icon_select_false);
       }else {
           // Hidden explicitly because a reused holder may come from a row that showed the icon.
           holder.getView(R.id.iv_select).setVisibility(View.GONE);
       }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.griditem_service;
    }
}
