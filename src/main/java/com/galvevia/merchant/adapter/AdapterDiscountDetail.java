/*
 * Shows the goods already in a discount activity. Each row has name, image, minimum discounted
 * price, discount and struck-through original price, all taken as ready-formatted strings from
 * ModelDiscountGoods. setType chooses which row buttons appear. Removing goods asks for
 * confirmation, sends the MallDiscount goodsDel request and removes the item only once the server
 * reports success, then tells the owner through OnCallbackDiscountLisener. The settings button
 * passes the list and row index to the owner instead of editing anything here.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.ModelDiscountGoods;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdapterDiscountDetail extends BaseAdapter {

    private Context context;
    /**
     * Shared with the caller, not copied; successful removals change the caller's list too.
     */
    private List<ModelDiscountGoods> list;
    private OnCallbackDiscountLisener onCallbackDiscountLisener;
    /**
     * Set by setType and read on every bind; it is 0 until setType is called.
     */
    private int goods_state;

    public AdapterDiscountDetail(Context context, List<ModelDiscountGoods> list) {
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
            holder.lin_ck_goods = convertView.findViewById(R.id.lin_ck_goods);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        holder.lin_ck_goods.setVisibility(View.GONE);
        // State 1 shows both settings and delete, 2 only delete, and 3 neither. Any other value,
        // including the initial 0, leaves visibility as it was, which on a recycled row is
        // whatever an earlier bind set.
        if(goods_state==1){
            holder.tv_discount_setting.setVisibility(View.VISIBLE);
            holder.tv_delete.setVisibility(View.VISIBLE);
        }else if(goods_state==2){
            holder.tv_discount_setting.setVisibility(View.GONE);
            holder.tv_delete.setVisibility(View.VISIBLE);
        }else if(goods_state==3){
            holder.tv_discount_setting.setVisibility(View.GONE);
            holder.tv_delete.setVisibility(View.GONE);
        }
        holder.tv_content.setText(list.get(position).getGoods_name());
        // Values are shown as given; unlike the choose adapter, nothing is computed or parsed
        // here.
        holder.tv_discount.setText(list.get(position).getDiscount_min_format()+"折");
        holder.tv_price.setText(list.get(position).getDiscount_goods_price_min_format());
        holder.tv_price_before.setText("¥ "+list.get(position).getGoods_price_min_format());
        // The original price is struck through on every row; setFlags replaces all paint flags, so
        // anti-aliasing is set again after it.
        TextPaint textPaint = holder.tv_price_before.getPaint();
        textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textPaint.setAntiAlias(true);
        FrescoUtils.getInstance().setImageUri(holder.img_goods,list.get(position).getGoods_image(),R.drawable.default_galvevia);
        // Handlers are rebound on each bind so a recycled row acts on the item it now shows.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, before the dialog opens.
                final ModelDiscountGoods goods = list.get(position);
                PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(context);
                builder.setMessage("确定要将该商品从活动中移除吗？",16);
                builder.setTitle("温馨提示",18);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> map = new HashMap<>();
                        // Both ids come from the captured item, so the request names the goods the
                        // user confirmed.
                        map.put("goods_commonid", goods.getGoods_commonid()+"");
                        map.put("discount_id", goods.getDiscount_id()+"");
                        // The row stays in place until the server answers; nothing is removed
                        // before the reply.
                        OKhttpUtils.getInstance().doGet(context, new String[]{"MallDiscount", "goodsDel"}, map, new JsonResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, JSONObject response) {
                                if (JsonUtil.getInstance().isSuccess(response)) {

                                    ToastUtil.showToastWithImg(context,JsonUtil.getInstance().getMsgFromResponse(response, "移除成功"), 20);
                                    // The item was captured when delete was tapped and the response
                                    // arrives later, so the same item is removed even if the list
                                    // has shifted meanwhile.
                                    if (list.remove(goods)) {
                                        // Runs only when remove found the item, so a reply for an
                                        // item already gone neither reports a new count nor
                                        // redraws.
                                        if(onCallbackDiscountLisener!=null){
                                            onCallbackDiscountLisener.discountNumCallBack();
                                        }
                                        notifyDataSetChanged();
                                    }
                                } else {
                                    // On a reply marked unsuccessful the list is left unchanged,
                                    // and the response's message, or the default text, is shown.
                                    ToastUtil.showToastWithImg(context,JsonUtil.getInstance().getMsgFromResponse(response, "移除失败"), 20);
                                }
                            }

                            // A network failure is ignored, leaving the list and screen as they
                            // were.
                            @Override
                            public void onFailure(int statusCode, String error_msg) {

                            }
                        });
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
                    // The index is the position bound when this row was last drawn.
                    onCallbackDiscountLisener.discountCallBack(list,position);
                }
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
        private LinearLayout lin_ck_goods;
    }


    /**
     * The value takes effect only when rows are bound, so call it before the list is shown or
     * follow it with notifyDataSetChanged.
     */
    public void setType(int type) {
        this.goods_state = type;
    }


    /**
     * discountNumCallBack follows a confirmed removal; discountCallBack follows a tap on the
     * settings button.
     */
    public interface OnCallbackDiscountLisener {
        void discountNumCallBack();
        void discountCallBack(List<ModelDiscountGoods> list, int positin);
    }

    //提供set方法
    public void setChooseNumLisener(OnCallbackDiscountLisener listener) {
        this.onCallbackDiscountLisener = listener;
    }

}
