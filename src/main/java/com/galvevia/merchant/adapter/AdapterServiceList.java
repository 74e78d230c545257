/*
 * Lists service groups; each row holds a nested GridView backed by a new AdapterService over that
 * group's getStore_service list. All groups share one selectList. Binding marks the services found
 * in it as checked. A grid tap toggles the service in or out of selectList, flips its checked
 * flag, redraws that grid and hands selectList to the listener. Matching uses contains and
 * indexOf, so it depends on ModelService.equals.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.ModelService;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

/**
 * 商品服务列表
 */
public class AdapterServiceList extends CShawnAdapter<ModelService> {
    private List<ModelService> selectList = new ArrayList<>();
    private SelectServiceListener selectServiceListener;
    public AdapterServiceList(Context context, List<ModelService> list) {
        super(context, list);
    }

    public void setSelectServiceListener(SelectServiceListener selectServiceListener) {
        this.selectServiceListener = selectServiceListener;
    }
    public interface SelectServiceListener{
        void selectServiceData(List<ModelService> selectServiceIdString);
    }

    /**
     * Appends rather than replaces, so a second call keeps earlier entries. Call it before rows
     * bind so the initial checks are applied.
     */
    public void setSelectList(List<ModelService> selectService) {
        selectList.addAll(selectService);
    }

    @Override
    protected void initView(CShawnViewHolder holder, int position, ModelService bean) {
        ((TextView) holder.getView(R.id.tv_service_name)).setText(bean.getTitle());
        /**
         * 设置选中项
         */
        if (!NullUtil.isListEmpty(bean.getStore_service())) {
            // Only ever sets checked to true; a service no longer in selectList keeps whatever
            // flag its bean already holds.
            if (!NullUtil.isListEmpty(selectList)) {
                for (ModelService select : selectList) {
                    if (bean.getStore_service().contains(select)) {
                        bean.getStore_service().get(bean.getStore_service().indexOf(select)).setChecked(true);
                    }
                }
            }
        }

        // A new inner adapter is built on every bind, so selection state must live in the beans
        // and selectList, not in the adapter.
        final AdapterService serviceAdapter = new AdapterService(mContext, bean.getStore_service());
        serviceAdapter.setShowSelect(true);
        GridView view = ((GridView) holder.getView(R.id.gv_service_list));
        view.setAdapter(serviceAdapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ModelService bean2 = bean.getStore_service().get(i);
                if (bean2 != null) {
                    // Because selectList is shared, tapping a service that another group also
                    // contains toggles the same entry.
                    if (selectList.contains(bean2)) {
                        bean.getStore_service().get(bean.getStore_service().indexOf(bean2)).setChecked(false);
                        selectList.remove(bean2);
                    } else {
                        bean.getStore_service().get(bean.getStore_service().indexOf(bean2)).setChecked(true);
                        selectList.add(bean2);
                    }
                    serviceAdapter.notifyDataSetChanged();
                    if (selectServiceListener != null) {
                        // The listener receives the live selectList instance, so later taps change
                        // the list it already holds.
                        selectServiceListener.selectServiceData(selectList);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_select_service;
    }
}
