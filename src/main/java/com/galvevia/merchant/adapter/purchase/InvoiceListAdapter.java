/*
 * Binds OrderPackage rows in a shipment list. The package route picks a status title,
 * extends_format supplies the phone and remarks, and shipping type 1 hides the phone line and
 * shows the express code line. A tap on the whole row reports its layout position to the
 * registered listener.
 */
package com.galvevia.merchant.adapter.purchase;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.OrderPackage;

/**
 * 发货单列表适配器
 */

public class InvoiceListAdapter extends BaseQuickAdapter<OrderPackage, BaseViewHolder> {
    /**
     * The TAG and listener type name the class com.galvevia.merchant.adapter.InvoiceListAdapter, not
     * this one, so callers must pass that package's MyOnClick.
     */
    protected static final String TAG = com.galvevia.merchant.adapter.InvoiceListAdapter.class.getSimpleName();

    public InvoiceListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, OrderPackage op) {
        ImageView icon;
        icon = (ImageView) helper.getView(R.id.item_img_commodity_icon);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.page_01)
                .error(R.mipmap.page_01);
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        // Route 10 shows local-warehouse delivery and route 20 shows supplier shipped; other
        // routes keep the earlier title.
        if (op.getPackage_route() == 10) {
            helper.setText(R.id.item_tv_commodity_name, "本地仓配送中");
        } else if (op.getPackage_route() == 20) {
            helper.setText(R.id.item_tv_commodity_name, "供货商已发货");
        }

        // Without extends_format, the phone, remarks and their visibility keep whatever the
        // recycled row last held.
        if (op.getExtends_format() != null) {
            helper.setText(R.id.item_tv_phone, "联系电话：" + op.getExtends_format().getPhone());
            helper.setText(R.id.item_tv_beizhu, "备注：" + op.getExtends_format().getRemarks());
        }

        if (op.getExtends_format() != null) {
            // Remarks are hidden and then shown, so the later call wins and the remarks stay
            // visible next to the express code.
            if (op.getExtends_format().getShipping_type() == 1) {
                helper.setVisible(R.id.item_tv_phone, false);
                helper.setVisible(R.id.item_tv_beizhu, false);
                helper.setVisible(R.id.item_tv_beizhu, true);
                helper.setVisible(R.id.item_tv_express_code, true);
            } else if (op.getExtends_format().getShipping_type() == 1) {
                helper.setVisible(R.id.item_tv_phone, false);
                helper.setVisible(R.id.item_tv_beizhu, false);
                helper.setVisible(R.id.item_tv_beizhu, true);
                helper.setVisible(R.id.item_tv_express_code, true);
            }
        }
        helper.setOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myOnClick != null) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // matches the current layout even after rows move.
                    myOnClick.onMyOnClick(helper.getLayoutPosition());
                }
            }
        });
    }


    public void setMyOnClick(com.galvevia.merchant.adapter.InvoiceListAdapter.MyOnClick myOnClick) {
        this.myOnClick = myOnClick;
    }

    /**
     * Null until set; while it is null, taps are ignored.
     */
    com.galvevia.merchant.adapter.InvoiceListAdapter.MyOnClick myOnClick;

    public interface MyOnClick {
        void onMyOnClick(int position);
    }

}
