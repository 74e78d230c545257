/*
 * Binds each shipment of an order into one list row. The shipping type picks which labels and
 * detail texts show, and then the shipping time, the first goods image and the goods count are
 * filled in. Clicking the row or the modify button opens a detail screen for that shipment.
 * CShawnAdapter calls initView for each row with the layout from getLayoutId and supplies the
 * holder and mContext. The only state kept here is personStatus, which is set once in the
 * constructor and only decides whether shipping type 1 shows the modify-express button and its
 * divider line.
 */
package com.galvevia.merchant.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.GoodsListBean;
import com.galvevia.merchant.entity.LogisticalInfoBean;
import com.galvevia.merchant.ui.mall.order.ActivityPackageDetail;
import com.galvevia.merchant.ui.mall.order.ActivityShippingDetail;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.TimeHelper;

import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

public class AdapterPackageList extends CShawnAdapter<LogisticalInfoBean> {

    /**
     * Read only in shipping type 1, where the value 2 makes the modify-express button and its
     * divider visible; it stays fixed for the adapter's life.
     */
    private int personStatus;

    /**
     * The list is raw, but initView receives each item as a LogisticalInfoBean, so the list must
     * hold that type.
     */
    public AdapterPackageList(Context context, List list, int personStatus_) {
        super(context, list);
        this.personStatus = personStatus_;

    }

    /**
     * Rows are recycled, so each case makes visible the shipping texts it fills in, undoing what
     * an earlier case hid on the reused view. Shipping types outside 1 to 4 leave all texts as
     * the recycled view had them.
     */
    @Override
    protected void initView(final CShawnViewHolder holder, int position, final LogisticalInfoBean bean) {
        // Each case writes type-specific details into text1 and text2. For example, type 2 puts
        // the flight number in text1 and the shipping_code, labelled as a pick-up bill number, in
        // text2.
        switch (bean.getShipping_type()) {
            case 1: //快递
                //显示修改快递信息按钮
                if ( personStatus == 2){
                    holder.getView(R.id.btn_modify_express).setVisibility(View.VISIBLE);
                    holder.getView(R.id.line_modify).setVisibility(View.VISIBLE);
                }
                ((TextView)holder.getView(R.id.tv_shipping_type)).setText("运输方式：快递发货");
                holder.getView(R.id.tv_shipping_text1).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_shipping_text2).setVisibility(View.VISIBLE);
                ((TextView)holder.getView(R.id.tv_shipping_text1)).setText("物流服务："+bean.getExpress_name());
                ((TextView)holder.getView(R.id.tv_shipping_text2)).setText("运单编号："+ bean.getShipping_code());
                break;
            case 2: //航空
                //隐藏修改快递信息按钮
                holder.getView(R.id.btn_modify_express).setVisibility(View.GONE);
                holder.getView(R.id.line_modify).setVisibility(View.GONE);

                ((TextView)holder.getView(R.id.tv_shipping_type)).setText("运输方式：航空运输");
                holder.getView(R.id.tv_shipping_text1).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_shipping_text2).setVisibility(View.VISIBLE);
                ((TextView)holder.getView(R.id.tv_shipping_text1)).setText("航班号："+ bean.getFlight_num());
                ((TextView)holder.getView(R.id.tv_shipping_text2)).setText("提货单号："+ bean.getShipping_code());
                break;
            case 3: //同城模式
                ((TextView)holder.getView(R.id.tv_shipping_type)).setText("运输方式：同城运输");
                // Same-city delivery shows at most one detail line, so text2 is hidden and text1
                // carries the phone.
                holder.getView(R.id.tv_shipping_text2).setVisibility(View.GONE);

                //隐藏修改快递信息按钮
                holder.getView(R.id.btn_modify_express).setVisibility(View.GONE);
                holder.getView(R.id.line_modify).setVisibility(View.GONE);

                //有可能没有设置配送电话
                if (!NullUtil.isStringEmpty(bean.getPhone())){
                    holder.getView(R.id.tv_shipping_text1).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView(R.id.tv_shipping_text1)).setText("联系电话："+bean.getPhone());
                }else{ //没有设置，则隐藏

                    holder.getView(R.id.tv_shipping_text1).setVisibility(View.GONE);
                }
                break;
            case 4: //汽车提货
                //隐藏修改快递信息按钮
                holder.getView(R.id.btn_modify_express).setVisibility(View.GONE);
                holder.getView(R.id.line_modify).setVisibility(View.GONE);

                ((TextView)holder.getView(R.id.tv_shipping_type)).setText("运输方式：汽车运输");
                // Car pickup puts the phone in text2 and the plate number, read from the
                // flight_num field, in text1.
                holder.getView(R.id.tv_shipping_text2).setVisibility(View.VISIBLE);
                ((TextView)holder.getView(R.id.tv_shipping_text2)).setText("联系电话："+bean.getPhone());
                // An empty plate hides text1, which leaves only the phone line under the type
                // label.
                if (!NullUtil.isStringEmpty(bean.getFlight_num())){
                    holder.getView(R.id.tv_shipping_text1).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView(R.id.tv_shipping_text1)).setText("车牌号码："+ bean.getFlight_num());
                }else{
                    holder.getView(R.id.tv_shipping_text1).setVisibility(View.GONE);
                }
                break;
        }

        // Visibility is set first so a row that was hidden on an earlier bind shows again. If
        // TimeHelper or setText throws, the catch hides the time line and the rest of the bind
        // still runs.
        try{
            holder.getView(R.id.tv_shipping_time).setVisibility(View.VISIBLE);
            ((TextView)holder.getView(R.id.tv_shipping_time)).setText("发货时间：" + TimeHelper.getTimeNoYear(bean.getShipping_time()));
        }catch (Exception e){
            e.printStackTrace();
            holder.getView(R.id.tv_shipping_time).setVisibility(View.GONE);
        }

        // Only the first goods entry supplies the cover image, and get(0) needs a non-empty goods
        // list or it throws.
        FrescoUtils.getInstance().setImageUri((SimpleDraweeView)holder.getView(R.id.iv_goods_cover),
                bean.getGoods_list().get(0).getGoods_image_url(), R.drawable.default_galvevia);

        ((TextView)holder.getView(R.id.tv_goods_num)).setText("商品数量：" + bean.getGoods_list().size()+"件");

        // The listener is set again on every bind and captures this row's bean, so a recycled view
        // opens the right shipment. The shipping_type extra lets the detail screen lay itself out
        // by type.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityPackageDetail.class);
                intent.putExtra("shipping_id", bean.getShipping_id());
                intent.putExtra("shipping_type", bean.getShipping_type());
                mContext.startActivity(intent);
            }
        });

        // Here shipping_id goes out as a String, while the row click sends it as the bean's own
        // type, so the receiving screen must read a string. When the context is an Activity, that
        // screen is finished right after the edit screen starts.
        holder.getView(R.id.btn_modify_express).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityShippingDetail.class);
                intent.putExtra("shipping_id", ""+bean.getShipping_id());
                mContext.startActivity(intent);
                if ( mContext instanceof Activity){
                    ((Activity)mContext).finish();
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every view id that initView looks up.
        return R.layout.item_package_list;
    }
}
