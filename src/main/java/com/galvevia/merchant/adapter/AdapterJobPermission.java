/*
 * Lists permission groups, each with a title and a flow of toggle chips for its child permissions,
 * and keeps the checked children in the group bean's own checked list. setSelectedDatas supplies
 * granted permissions, whose children are merged into the matching group's checked list the first
 * time that group is bound. Tapping a chip flips its look and adds or removes that child in the
 * checked list, so the beans hold the user's edits.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.ModelChildPermission;
import com.galvevia.merchant.entity.ModelJobPermission;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import me.nereo.multi_image_selector.util.DensityUtil;
import me.nereo.multi_image_selector.util.NullUtil;

/**
 * 岗位权限
 */
public class AdapterJobPermission extends CShawnAdapter<ModelJobPermission> {

    /**
     * The permissions already granted; their child lists are merged into each bean's checked list
     * on the first bind of that bean.
     */
    private List<ModelJobPermission> selectedDatas;

    /**
     * Uses object identity, not equals, so each bean instance is merged only once per
     * setSelectedDatas. Without it, every rebind would re-add granted children the user had
     * unchecked.
     */
    private final Set<ModelJobPermission> mergedBeans =
            Collections.newSetFromMap(new IdentityHashMap<ModelJobPermission, Boolean>());

    public AdapterJobPermission(Context context) {
        super(context);
    }


    /**
     * Clearing the merged set lets the next bind of each group merge from the new list.
     */
    public void setSelectedDatas(List<ModelJobPermission> selectedDatas) {
        this.selectedDatas = selectedDatas;
        mergedBeans.clear();
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_job_permission;
    }

    @Override
    protected void initView(CShawnViewHolder holder, int i, ModelJobPermission bean) {
        ((TextView) holder.getView(R.id.tv_permission_title)).setText(bean.getAuth_name());

        if (!NullUtil.isListEmpty(selectedDatas)) {
            // contains and indexOf match by equals, so the granted entry may be a different object
            // than bean; mergedBeans.add returns false for a bean already merged, which skips the
            // merge.
            if (selectedDatas.contains(bean) && mergedBeans.add(bean)) {
                List<ModelChildPermission> childPermissions = selectedDatas.get(selectedDatas.indexOf(bean)).getChild();
                for (ModelChildPermission p : childPermissions) {
                    // Skips children already checked, so the checked list gets no duplicates.
                    if (!bean.getCheckedList().contains(p)) {
                        bean.getCheckedList().add(p);
                    }
                }
            }

        }

        ((FlowLayout) holder.getView(R.id.fl_child_permission)).removeAllViews();
        // Chips are rebuilt on every bind because a recycled row may still hold another group's
        // chips; each chip's starting state comes from the checked list.
        if ((((FlowLayout) holder.getView(R.id.fl_child_permission)).getChildCount()) == 0) {
            for (int i1 = 0; i1 < bean.getChild().size(); i1++) {
                ModelChildPermission childPermission = bean.getChild().get(i1);
                CheckedTextView tv = new CheckedTextView(mContext);

                tv.setPadding(DensityUtil.dip2px(mContext, 9), DensityUtil.dip2px(mContext, 8), DensityUtil.dip2px(mContext, 9), DensityUtil.dip2px(mContext, 8));
                tv.setChecked(bean.getCheckedList().contains(childPermission));
                tv.setTextSize(13);
                tv.setText(childPermission.getAuth_name());
                tv.setBackgroundResource(R.drawable.selector_blue_gray_20dp);
                tv.setTextColor(mContext.getResources().getColorStateList(tv.isChecked() ? R.color.white : R.color.text_666));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, DensityUtil.dip2px(mContext, 14), DensityUtil.dip2px(mContext, 16));
                tv.setLayoutParams(lp);
                ((FlowLayout) holder.getView(R.id.fl_child_permission)).addView(tv);
                // The chip index equals the child index because chips are added in child order,
                // which getChildAt in the handler relies on.
                int finalI = i1;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckedTextView checkedTextView = (CheckedTextView) ((FlowLayout) holder.getView(R.id.fl_child_permission)).getChildAt(finalI);
                        // The toggle direction depends on membership in the checked list, not on
                        // the chip's own checked state.
                        if (bean.getCheckedList().contains(childPermission)) {
                            checkedTextView.setChecked(false);
                            checkedTextView.setTextColor(mContext.getResources().getColorStateList(R.color.text_666));
                            bean.getCheckedList().remove(bean.getChild().get(finalI));
                        } else {
                            checkedTextView.setChecked(true);
                            checkedTextView.setTextColor(mContext.getResources().getColorStateList(R.color.white));
                            bean.getCheckedList().add(bean.getChild().get(finalI));
                        }
                        bean.setCheckedList(bean.getCheckedList());
                    }
                });
            }
        }

    }
}
