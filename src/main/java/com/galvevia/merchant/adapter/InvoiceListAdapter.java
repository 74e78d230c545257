/*
 * Binds each OrderPackage to a row with three parts: a cover image with rounded corners, a status
 * line picked from the package route code, and delivery details whose visibility depends on the
 * shipping type in extends_format. A click anywhere on the row passes the package id to the
 * registered MyOnClick. Nothing happens on click until setMyOnClick has been called.
 */
package com.galvevia.merchant.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.OrderPackage;
import com.galvevia.merchant.util.CornersTransform;

public class InvoiceListAdapter extends BaseQuickAdapter<OrderPackage, BaseViewHolder> {

    /**
     * Optional callback set through setMyOnClick; it may stay null, which the click handler
     * checks.
     */
    MyOnClick myOnClick;

    public void setMyOnClick(MyOnClick myOnClick) {
        this.myOnClick = myOnClick;
    }

    public interface MyOnClick{
        void onMyOnClick(int packageId);
    }

    public InvoiceListAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected static final String TAG = InvoiceListAdapter.class.getSimpleName();

    @Override
    protected void convert(BaseViewHolder helper, final OrderPackage orderPackage) {

        final ImageView imageView = helper.getView(R.id.item_img_commodity_icon);
        // The same default image is shown while loading and when loading fails.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_product_list_default).error(R.mipmap.icon_product_list_default);
        // CornersTransform(12) rounds the corners of every image loaded through these options.
        options.transform(new CornersTransform(12));
        Glide.with(mContext).load(orderPackage.getCover_id_format()).apply(options).into(imageView);

        // Route codes map to status text: 10 means shipped by the supplier, 20 means out for
        // delivery from the local warehouse, and 99 means delivered.
        if (orderPackage.getPackage_route() == 10){
            helper.setText(R.id.item_tv_commodity_name, "供货商已发货");
        }else if (orderPackage.getPackage_route() == 20){
            helper.setText(R.id.item_tv_commodity_name, "本地仓配送中");
        }else if (orderPackage.getPackage_route() == 99){
            helper.setText(R.id.item_tv_commodity_name, "配送成功");
        }

        // Without extends_format, or with a shipping type other than 1 or 4, the detail fields
        // are hidden.
        helper.setGone(R.id.item_tv_phone, false);
        helper.setGone(R.id.item_tv_beizhu, false);
        helper.setGone(R.id.item_tv_express_name, false);
        helper.setGone(R.id.item_tv_express_code, false);
        // In setGone the boolean means visible, so the four false calls above hide every detail
        // field first. This matters because recycled rows keep the visibility left by their
        // previous binding; the branches then show only the fields for the shipping type.
        if (orderPackage.getExtends_format() != null){
            // Type 1 shows the express company name and the tracking code; getExpress() must
            // return non-null for this branch.
            if (orderPackage.getExtends_format().getShipping_type() == 1){//普通物流
                helper.setGone(R.id.item_tv_phone, false);
                helper.setGone(R.id.item_tv_beizhu, false);
                helper.setGone(R.id.item_tv_express_name, true);
                helper.setGone(R.id.item_tv_express_code, true);
                helper.setText(R.id.item_tv_express_name, "物流公司：" + orderPackage.getExtends_format().getExpress().getE_name());
                helper.setText(R.id.item_tv_express_code, "物流编号：" + orderPackage.getExtends_format().getShipping_code());
            }else if (orderPackage.getExtends_format().getShipping_type() == 4){//平台配送
                helper.setGone(R.id.item_tv_phone, true);
                helper.setGone(R.id.item_tv_beizhu, true);
                helper.setGone(R.id.item_tv_express_name, false);
                helper.setGone(R.id.item_tv_express_code, false);
                helper.setText(R.id.item_tv_phone, "联系电话：" + orderPackage.getExtends_format().getPhone());
                helper.setText(R.id.item_tv_beizhu, "备注：" + orderPackage.getExtends_format().getRemarks());
            }
        }

        helper.setOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClick != null){
                    myOnClick.onMyOnClick(orderPackage.getPackage_id());
                }
            }
        });
    }
}
