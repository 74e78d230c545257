/*
 * Shows freight templates as recycler rows, each with its name, its rule text and how many goods
 * use it. A template whose store id is 0 is shown as the default, with a fixed free-shipping text
 * and no edit or delete controls. When the adapter is built with showCheck, one row carries a
 * selected icon; the caller moves it with setCheckedPosition. Edit opens
 * ActivitySettingFreightTemplate for that template. Delete first checks whether goods still use
 * the template, and a confirmed delete is passed to OnEditFreightListener, so the adapter never
 * removes the item from its own data.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.FreightTemplateBean;
import com.galvevia.merchant.ui.mall.freight.ActivitySettingFreightTemplate;
import com.galvevia.merchant.view.recyclerview.RecyclerViewBaseAdapter;
import com.galvevia.merchant.view.recyclerview.RefreshLoadMoreRecyclerView;

import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

/**
 * 运费模板列表适配器
 */
public class AdapterTemplateList extends RecyclerViewBaseAdapter<FreightTemplateBean> {

    /**
     * Receives the id of a template whose deletion the user confirmed; may stay null, in which
     * case a confirmed delete does nothing.
     */
    private OnEditFreightListener onEditFreightListener;
    /**
     * Fixed at construction; when false every row hides its check icon.
     */
    private boolean showCheck = false;
    /**
     * Index of the row drawn as selected; Java's default of 0 marks the first row until the caller
     * sets another.
     */
    private int checkedPosition;

    public AdapterTemplateList(Context context, List data, RefreshLoadMoreRecyclerView listView, boolean showCheck) {
        super(context, data, listView);
        this.showCheck = showCheck;
    }

    public void setOnEditFreightListener(OnEditFreightListener onEditFreightListener) {
        this.onEditFreightListener = onEditFreightListener;
    }

    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
        // Rebinds every row, so the icon leaves the old position as it appears on the new one.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_freight_template, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against binding while the data list is empty.
        if (!NullUtil.isListEmpty(mData)) {
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                final FreightTemplateBean template = mData.get(position);
                // A store id of 0 marks the default template; it hides the separator and the edit
                // area, so it can be neither edited nor deleted from here.
                if (template.getStore_id() == 0) {
                    viewHolder.tv_default.setVisibility(View.VISIBLE);
                    viewHolder.line_freight.setVisibility(View.GONE);
                    viewHolder.rl_edit_freight.setVisibility(View.GONE);
                    viewHolder.tv_template_content.setText("全国所有地区包邮");
                } else {
                    viewHolder.tv_default.setVisibility(View.GONE);
                    viewHolder.line_freight.setVisibility(View.VISIBLE);
                    viewHolder.rl_edit_freight.setVisibility(View.VISIBLE);
                    // An is_2pay of 1 shows the fixed cash-on-delivery text; any other value fills
                    // the string resource with first quantity, price, extra quantity and extra
                    // price, and Html.fromHtml renders the markup the resource carries.
                    viewHolder.tv_template_content.setText(template.getIs_2pay() == 1 ? "默认：到付" : Html.fromHtml(mContext.getResources().getString(R.string.text_freight_template, template.getNum(), template.getPrice_format(), template.getAdd_num(), template.getAdd_price_format())));
                }
                // Both branches set visibility, so a recycled holder never keeps the icon state of
                // a row bound earlier.
                if (showCheck) {
                    viewHolder.iv_check.setVisibility(View.VISIBLE);
                    viewHolder.iv_check.setImageResource(checkedPosition == position ? R.drawable.icon_select_true : R.drawable.icon_select_false);
                } else
                    viewHolder.iv_check.setVisibility(View.GONE);
                viewHolder.tv_template_name.setText(template.getTitle());
                viewHolder.tv_used_count.setText(Html.fromHtml(mContext.getResources().getString(R.string.text_freight_used_count, template.getCount_goods())));
                // Listeners are attached again on every bind because holders are recycled; each
                // one captures the template of the current position.
                viewHolder.btn_edit_template.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ActivitySettingFreightTemplate.class);
                        // The activity receives a type extra of 621 and the id of the template to
                        // edit.
                        intent.putExtra("type", 621);
                        intent.putExtra("freight_id", template.getFreight_id());
                        mContext.startActivity(intent);
                    }
                });
                viewHolder.btn_delete_template.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A template still used by goods, for example a count of 3, only gets an
                        // information dialog with a single dismiss button; deletion is not
                        // offered.
                        if (template.getCount_goods() > 0) {
                            PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(mContext);
                            builder.setTitle("温馨提示", 18);
                            builder.setMessage("无法删除，存在正在使用的运费模版请移除商品后进行删除操作", 15);
                            builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create();
                        } else {
                            PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(mContext);
                            builder.setTitle("温馨提示", 18);
                            builder.setMessage("确定要删除选中的运费模版吗？\n一旦删除将不可恢复", 15);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the id is passed on, so the caller must remove the item
                                    // and refresh the list itself.
                                    if (onEditFreightListener != null)
                                        onEditFreightListener.deleteTemplate(template.getFreight_id());
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create();
                        }
                    }
                });
                // Stores the bound bean on the row so code holding the item view can read its
                // template.
                holder.itemView.setTag(template);
            }
        }
    }

    /**
     * Fills the empty-state view with a no-data message and an image.
     */
    @Override
    protected void setEmptyImage(ImageView view, TextView message, TextView childMsg) {
        message.setText("暂无数据~");
        view.setImageResource(R.drawable.img_no_address);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up each child view once when the row is created, so binding only sets values.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_default, tv_template_name, tv_used_count, tv_template_content;
        View line_freight;
        RelativeLayout rl_edit_freight;
        Button btn_edit_template, btn_delete_template;
        ImageView iv_check;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_default = (TextView) itemView.findViewById(R.id.tv_default);
            tv_template_name = (TextView) itemView.findViewById(R.id.tv_template_name);
            tv_template_content = (TextView) itemView.findViewById(R.id.tv_template_content);
            tv_used_count = (TextView) itemView.findViewById(R.id.tv_used_count);
            line_freight = (View) itemView.findViewById(R.id.line_freight);
            rl_edit_freight = (RelativeLayout) itemView.findViewById(R.id.rl_edit_freight);
            btn_edit_template = (Button) itemView.findViewById(R.id.btn_edit_template);
            btn_delete_template = (Button) itemView.findViewById(R.id.btn_delete_template);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }

    /**
     * Implemented by the screen that owns the list, which performs the actual deletion.
     */
    public interface OnEditFreightListener {
        void deleteTemplate(int freightId);
    }

}
