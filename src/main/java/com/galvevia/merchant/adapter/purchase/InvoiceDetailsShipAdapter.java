/*
 * Binds one shipment record per row of a delivery timeline. Shipping type 4 shows road transport
 * with phone and remarks and hides the invoice link; type 1 shows courier transport with company
 * name and tracking number and shows the link. The package route sets the row title and icon, and
 * listCount, supplied by the caller, decides which rows show connector lines. Tapping the invoice
 * link passes the record's shipping id to MyOnClick.
 */
package com.galvevia.merchant.adapter.purchase;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.LogisticalInfoBean;

/**
 * 物流信息适配器
 */

public class InvoiceDetailsShipAdapter extends BaseQuickAdapter<LogisticalInfoBean, BaseViewHolder> {
    protected static final String TAG = InvoiceDetailsShipAdapter.class.getSimpleName();
    /**
     * Not taken from the adapter data, so the caller must keep it equal to the row count; while it
     * is 0, every row hides its connector lines.
     */
    private int listCount = 0;

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    public InvoiceDetailsShipAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LogisticalInfoBean logisticalInfoBean) {
        // The view_line and tv_local_line settings in these two branches are always replaced by
        // the listCount checks below. Shipping types other than 4 and 1 set none of these fields.
        if(logisticalInfoBean.getShipping_type()==4){
            helper.setGone(R.id.view_line,true);
            helper.setVisible(R.id.tv_local_line,true);
            helper.setVisible(R.id.layout_look_invoice,false);
            helper.setText(R.id.tv_local_mode_transport,"运输方式：汽车运输");
            helper.setText(R.id.tv_local_call_phone,"联系电话："+logisticalInfoBean.getPhone());
            helper.setText(R.id.tv_local_beizhu,"备注："+logisticalInfoBean.getRemarks());
        }else if(logisticalInfoBean.getShipping_type()==1){
            helper.setGone(R.id.view_line,false);
            helper.setVisible(R.id.tv_local_line,false);
            helper.setVisible(R.id.layout_look_invoice,true);
            helper.setText(R.id.tv_local_mode_transport,"运输方式：快递运输");
            helper.setText(R.id.tv_local_call_phone,"物流公司："+logisticalInfoBean.getExpress().getE_name());
            helper.setText(R.id.tv_local_beizhu,"物流编号："+logisticalInfoBean.getShipping_code());
        }
        // Routes 10, 20 and 99 set the title and icon; any other route keeps what the recycled row
        // last showed.
        if(logisticalInfoBean.getPackage_route()==10){
            helper.setText(R.id.tv_package_title,"供货商已发货");
            // Only a route-10 record at the top position gets the blue icon.
            if(helper.getLayoutPosition()==0){
                helper.setImageResource(R.id.img_type,R.mipmap.icon_merchant_blue);
            }else {
                helper.setImageResource(R.id.img_type,R.mipmap.icon_merchant_while);
            }
        }else if(logisticalInfoBean.getPackage_route()==20){
            helper.setText(R.id.tv_package_title,"本地仓配送中");
            helper.setImageResource(R.id.img_type,R.mipmap.icon_local_cang);
        }else if(logisticalInfoBean.getPackage_route()==99){
            helper.setText(R.id.tv_package_title,"配送成功");
            helper.setImageResource(R.id.img_type,R.mipmap.icon_local_cang);
        }

        /**最后一条不显示线条**/
        if(listCount!=0){
            // Example with listCount 3: position 2 is the last row and hides both lines here.
            if (listCount - 1 == helper.getLayoutPosition()) {
                helper.setVisible(R.id.view_line, false);
                helper.setVisible(R.id.tv_local_line, false);
            }

        }

        /**非最后一条显示线条，否则隐藏**/
        if (listCount != 0 && listCount - 1 != helper.getLayoutPosition()) {
            // Continuing the example, positions 0 and 1 show both lines, and position 2 hides them
            // again in the else branch.
            helper.setVisible(R.id.view_line, true);
            helper.setVisible(R.id.tv_local_line, true);
        }else {
            helper.setVisible(R.id.view_line, false);
            helper.setVisible(R.id.tv_local_line, false);
        }

       //点击回调运单ID
    helper.setOnClickListener(R.id.layout_look_invoice, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no listener registered, the tap does nothing.
            if (myOnClick != null) {
                myOnClick.onMyOnClick(logisticalInfoBean.getShipping_id());
            }
        }
    });
    }

    public void setMyOnClick(InvoiceDetailsShipAdapter.MyOnClick myOnClick) {
        this.myOnClick = myOnClick;
    }

    /**
     * Null until setMyOnClick is called.
     */
    private MyOnClick myOnClick;

    public interface MyOnClick {
        void onMyOnClick(String shipping_id);
    }

}
