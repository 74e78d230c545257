/*
 * Binds each Bank to a row that shows its name. When the name is tapped, it hands that Bank to an
 * optional MyChooseOnClick listener set through setMyChooseOnClick, with repeat taps filtered by
 * NoDoubleClickListener.
 */
package com.galvevia.merchant.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.Bank;
import com.galvevia.merchant.util.NoDoubleClickListener;

public class BankCardAdapter extends BaseQuickAdapter<Bank, BaseViewHolder> {

    protected static final String TAG = BankCardAdapter.class.getSimpleName();

    private MyChooseOnClick myChooseOnClick;

    public BankCardAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, Bank bank) {
        holder.setText(R.id.tv_bank_name, bank.getBank_name());

        holder.setOnClickListener(R.id.tv_bank_name, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The field is read at tap time, not bind time, so a listener set after rows are
                // bound still gets the taps. With no listener set, taps are ignored.
                if (myChooseOnClick != null) {
                    myChooseOnClick.onMyChooseOnClick(bank);
                }

            }
        });


    }

    public void setMyChooseOnClick(MyChooseOnClick myChooseOnClick) {
        this.myChooseOnClick = myChooseOnClick;
    }

    /**
     * 自定义接口方法
     */
    public interface MyChooseOnClick {
        void onMyChooseOnClick(Bank bank);
    }

}
