/*
 * Binds a list of CommonBean goods to rows showing image, name, a price and, when a discount
 * applies, the discount rate and the struck-through original price. getView works out the shown
 * price in order of preference: the checked specs in tag_arr, then goods_data, then the goods'
 * minimum price. It then wires the row buttons. Removing a row or toggling its check flag changes
 * the shared list in place and reports through OnCallbackDiscountLisener so the owner can update
 * counts. The settings button hands the list and row index to the owner, and the listener is
 * optional, set with setChooseNumLisener.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.CommonBean;
import com.galvevia.merchant.util.FrescoUtils;

import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

public class AdapterDiscountChoose extends BaseAdapter {

    private Context context;
    /**
     * The list is held, not copied, so removals made here are seen by the caller and the caller's
     * changes are seen here; getCount and every bind read it directly.
     */
    private List<CommonBean> list;
    private OnCallbackDiscountLisener onCallbackDiscountLisener;

    public AdapterDiscountChoose(Context context, List<CommonBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final viewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // stored in its tag, so findViewById runs once per row view.
        if (convertView == null) {
            holder = new viewHolder();
            convertView = View.inflate(context, R.layout.list_item_discouint_choose, null);
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            holder.tv_price = convertView.findViewById(R.id.tv_price);
            holder.tv_delete = convertView.findViewById(R.id.tv_delete);
            holder.tv_price_before = convertView.findViewById(R.id.tv_price_before);
            holder.tv_discount = convertView.findViewById(R.id.tv_discount);
            holder.tv_discount_setting = convertView.findViewById(R.id.tv_discount_setting);
            holder.img_goods = convertView.findViewById(R.id.img_goods);
            holder.ck_goods = convertView.findViewById(R.id.ck_goods);
            holder.lin_goods = convertView.findViewById(R.id.lin_goods);
            holder.lin_ck_goods = convertView.findViewById(R.id.lin_ck_goods);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        // The check area is hidden on every bind, whatever a recycled row showed before.
        holder.lin_ck_goods.setVisibility(View.GONE);
        FrescoUtils.getInstance().setImageUri(holder.img_goods,list.get(position).getGoods_image(),R.drawable.default_galvevia);
        // A price of 0 doubles as "nothing chosen yet" in the loop below, and whether discount
        // ends up empty decides if the discount views are shown.
        String discount = "";
        double price = 0;
        String price_before = "";
        if(!NullUtil.isListEmpty(list.get(position).getTag_arr())){
            // pick the lowest discounted price among the checked specs
            for (int i = 0; i < list.get(position).getTag_arr().size(); i++) {
                // Only specs with is_check equal to 1 and a non-empty discounted price count.
                // Example: checked specs priced "80" and "65" plus an unchecked "50" give 80
                // first, then 65, while 50 is skipped, so 65 is shown with that spec's discount
                // and original price.
                if(!NullUtil.isStringEmpty(list.get(position).getTag_arr().get(i).getDiscount_goods_price())&&list.get(position).getTag_arr().get(i).getIs_check()==1){
                    double price_choose = Double.parseDouble(list.get(position).getTag_arr().get(i).getDiscount_goods_price());

                    // Because zero marks the unset state, a spec priced 0 is replaced by the next
                    // checked spec that follows it.
                    if(price==0){
                        price = price_choose;
                        discount = list.get(position).getTag_arr().get(i).getDiscount();
                        price_before = list.get(position).getTag_arr().get(i).getGoods_price_format();
                    }else if(price_choose<price){
                        price = price_choose;
                        discount = list.get(position).getTag_arr().get(i).getDiscount();
                        price_before = list.get(position).getTag_arr().get(i).getGoods_price_format();
                    }
                }
            }

            // The fallback is chosen by an empty discount, not by price, so a chosen spec with an
            // empty discount string also falls back to the goods' minimum price with no discount
            // shown.
            if(NullUtil.isStringEmpty(discount)){
                price = Double.parseDouble(list.get(position).getGoods_price_min_format());
                discount = "";
                price_before = "";
            }

        }else if(list.get(position).getGoods_data()!=null){
            if(!NullUtil.isStringEmpty(list.get(position).getGoods_data().getDiscount())){
                price = Double.parseDouble(list.get(position).getGoods_data().getDiscount_goods_price());
                discount = list.get(position).getGoods_data().getDiscount();
                price_before = list.get(position).getGoods_data().getGoods_price_format();
            }else{
                price = Double.parseDouble(list.get(position).getGoods_price_min_format());
                discount = "";
                price_before = "";
            }

        }else {
            // Every branch parses with Double.parseDouble, which throws on a value that is not a
            // number.
            price = Double.parseDouble(list.get(position).getGoods_price_min_format());
            discount = "";
            price_before = "";
        }
        // Concatenating a double prints its Java form, so a price of 65 shows as "65.0".
        holder.tv_price.setText(price+"");

        if (!NullUtil.isStringEmpty(discount)) {
            holder.tv_discount.setVisibility(View.VISIBLE);
            holder.tv_price_before.setVisibility(View.VISIBLE);
            holder.tv_discount.setText(discount+"折");
            holder.tv_price_before.setText("¥ "+price_before);
            TextPaint textPaint = holder.tv_price_before.getPaint();
            // setFlags replaces all paint flags with strike-through, which is why anti-aliasing is
            // switched back on afterwards.
            textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            textPaint.setAntiAlias(true);
        } else {
            holder.tv_discount.setVisibility(View.GONE);
            holder.tv_price_before.setVisibility(View.GONE);
        }
        holder.tv_content.setText(list.get(position).getGoods_name());
        holder.ck_goods.setChecked(list.get(position).isSign_check());

        // Listeners are set again on each bind because a recycled row would otherwise keep
        // handlers tied to the position it showed before.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(context);
                builder.setMessage("确定要将该商品从活动中移除吗？",16);
                builder.setTitle("温馨提示",18);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removal uses the position captured when the row was bound; the size
                        // check stops an out-of-range remove if the list shrank while the dialog
                        // was open.
                        if (list.size() > position) {
                            list.remove(position);
                            if(onCallbackDiscountLisener!=null){
                                // The owner is told after the removal, so any count it takes from
                                // the shared list already excludes the row.
                                onCallbackDiscountLisener.discountNumCallBack();
                            }
                            notifyDataSetChanged();
                        }
                    }
                });

                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create();
            }
        });

        holder.tv_discount_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCallbackDiscountLisener!=null){
                    // The whole list goes with the index, so the owner can edit the chosen item in
                    // place.
                    onCallbackDiscountLisener.discountCallBack(list,position);
                }
            }
        });

        holder.lin_ck_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the item's sign_check flag, which sets the checkbox on the next bind, then
                // tells the owner and redraws.
                list.get(position).setSign_check(!list.get(position).isSign_check());
                if(onCallbackDiscountLisener!=null){
                    onCallbackDiscountLisener.discountNumCallBack();
                }
                notifyDataSetChanged();
            }
        });


        return convertView;
    }

    class viewHolder {
        private TextView tv_content;
        private TextView tv_price;
        private TextView tv_delete;
        private TextView tv_price_before;
        private TextView tv_discount_setting;
        private TextView tv_discount;
        private SimpleDraweeView img_goods;

        private CheckBox ck_goods;
        private LinearLayout lin_ck_goods;
        private LinearLayout lin_goods;
    }


    /**
     * discountNumCallBack follows a row removal or a check toggle; discountCallBack follows a tap
     * on a row's settings button.
     */
    public interface OnCallbackDiscountLisener {
        void discountNumCallBack();
        void discountCallBack(List<CommonBean> list,int positin);
    }

    //提供set方法
    public void setChooseNumLisener(OnCallbackDiscountLisener listener) {
        // Optional; with no listener set, removals and toggles still update the list and view but
        // nothing is reported.
        this.onCallbackDiscountLisener = listener;
    }

}
