/*
 * Binds each Address to a row showing the contact name, phone and one joined address line. The
 * address's is_default flag decides the selected state of the check icon, whether the default tag
 * shows, and the colour of the set-default text. The edit, delete and set-default controls report
 * the row's layout position to one MyOnClick listener, which the caller sets.
 */
package com.galvevia.merchant.adapter.purchase;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.Address;

public class ReceiptAddressAdapter extends BaseQuickAdapter<Address, BaseViewHolder> {

    protected static final String TAG = ReceiptAddressAdapter.class.getSimpleName();

    public ReceiptAddressAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, Address item) {
        helper.setText(R.id.tv_receipt_name, item.getReal_name());
        helper.setText(R.id.tv_receipt_phone, item.getMobile());
        // Joins the three area titles and the street address, then strips every space. For
        // example, "North " + "City" + "East " + "No. 5" becomes "NorthCityEastNo.5".
        helper.setText(R.id.tv_receipt_address,(item.getArea_title_0()+item.getArea_title_1()+item.getArea_title_2()+item.getAddress()).replace(" ",""));

        ImageView img_choose_address = helper.getView(R.id.img_choose_address);
        // Only is_default == 1 counts as the default address. Both branches set all three view
        // properties, so a recycled row never keeps another address's look.
        if (item.getIs_default() == 1) {
            img_choose_address.setSelected(true);
            helper.setGone(R.id.tv_moren, true);
            helper.setTextColor(R.id.tv_choose_moren, MyApplication.getInstance().getResources().getColor(R.color.colorMain));
        } else {
            img_choose_address.setSelected(false);
            helper.setGone(R.id.tv_moren, false);
            helper.setTextColor(R.id.tv_choose_moren, MyApplication.getInstance().getResources().getColor(R.color.colorTextMiddle));
        }

        helper.setOnClickListener(R.id.layout_address_edit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myOnClick != null) {
                    // getLayoutPosition is read at click time, so it gives the row's current
                    // position rather than its position when it was bound.
                    myOnClick.onEdit(helper.getLayoutPosition());
                }
            }
        });

        helper.setOnClickListener(R.id.layout_address_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myOnClick != null) {
                    myOnClick.onDelete(helper.getLayoutPosition());
                }
            }
        });

        helper.setOnClickListener(R.id.layout_set_moren, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myOnClick != null) {
                    myOnClick.onMyOnClick(helper.getLayoutPosition());
                }
            }
        });
    }

    /**
     * One listener serves every row. While it is null, the three controls do nothing.
     */
    private MyOnClick myOnClick;

    public void setMyOnClick(MyOnClick myOnClick) {
        this.myOnClick = myOnClick;
    }

    /**
     * onMyOnClick is the set-default action. All three callbacks get the row's layout position.
     */
    public interface MyOnClick {
        void onEdit(int position);

        void onDelete(int position);

        void onMyOnClick(int position);
    }

}
