/*
 * Shows purchase-gold offers in a BaseQuickAdapter list, each with its reward amount and the
 * minimum order that unlocks it. The row layout is given to the constructor.
 */
package com.galvevia.merchant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.Bank;
import com.galvevia.merchant.entity.PurchaseGold;

public class ProductDetailsPurchaseGoldAdapter extends BaseQuickAdapter<PurchaseGold, BaseViewHolder> {

    private MyChooseOnClick myChooseOnClick;
    protected static final String TAG = ProductDetailsPurchaseGoldAdapter.class.getSimpleName();

    public ProductDetailsPurchaseGoldAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchaseGold item) {
        // For example, reward "5" and limit "100" display as "¥5" and "下单满100元".
        helper.setText(R.id.tv_reward_money, "¥" + item.getReward_money_format())
                .setText(R.id.tv_limit_money, "下单满" + item.getLimit_money_format() + "元");
    }


    /**
     * Callback that receives a Bank. It is stored by setMyChooseOnClick.
     */
    public interface MyChooseOnClick {

        void onMyChooseOnClick(Bank bank);
    }

    public void setMyChooseOnClick(MyChooseOnClick myChooseOnClick) {

        this.myChooseOnClick = myChooseOnClick;
    }

}
