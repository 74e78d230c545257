/*
 * Binds each Address to a row showing name, phone, full address, a default-address tag and a
 * selection marker. The marker is on when the row's add_id equals the adapter's add_id. That value
 * starts at -1, is preset with setAddId and changes when a row is tapped. MyOnClick hears about
 * the selected row both on binding and on taps.
 */
package com.galvevia.merchant.adapter.purchase;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.Address;

/**
 * 选择收货地址适配器
 */
public class ChooseReceiptAddressAdapter extends BaseQuickAdapter<Address, BaseViewHolder> {
    protected static final String TAG = ChooseReceiptAddressAdapter.class.getSimpleName();

    private int add_id = -1;

    private MyOnClick myOnClick;

    public ChooseReceiptAddressAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Address item) {
        helper.setText(R.id.tv_receipt_name, item.getReal_name());
        helper.setText(R.id.tv_receipt_phone, item.getMobile());
        String area_title = item.getArea_title_0() + item.getArea_title_1() + item.getArea_title_2();
        // Region titles and street are joined and every space removed, e.g. "A " + "B" + "C" + "12
        // Road" gives "ABC12Road".
        helper.setText(R.id.tv_receipt_address, (area_title + item.getAddress()).replace(" ", ""));

        final ImageView img_address_select = helper.getView(R.id.img_address_select);

        if (item.getIs_default() == 1) {
            helper.setGone(R.id.tv_moren, true);
        } else {
            helper.setGone(R.id.tv_moren, false);
        }

        // Reports with isClick false each time the selected row is bound, including rebinding
        // after scrolling or a refresh.
        if (add_id == item.getAdd_id()) {
            img_address_select.setSelected(true);

            if (myOnClick != null) {
                myOnClick.onMyOnClick(helper.getLayoutPosition(), false);
            }
        } else {
            img_address_select.setSelected(false);
        }

        helper.setOnClickListener(R.id.layout_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap records the new add_id only when a listener is set. The adapter does not
                // redraw itself, so the markers move once the caller refreshes.
                if (myOnClick != null) {
                    add_id = item.getAdd_id();
                    myOnClick.onMyOnClick(helper.getLayoutPosition(), true);
                }
            }
        });
    }

    public void setAddId(int addId) {
        this.add_id = addId;
    }

    public void setMyOnClick(MyOnClick myOnClick) {
        this.myOnClick = myOnClick;
    }

    public interface MyOnClick {
        void onMyOnClick(int position, boolean isClick);
    }
}
