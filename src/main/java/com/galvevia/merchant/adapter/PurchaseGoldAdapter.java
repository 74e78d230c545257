/*
 * Lists purchase-gold records, showing each one's time, note and amount. type decides the amount's
 * sign and colour: Come (0) shows "+" in colorMain and Userd (1) shows "-" in colorAuxiliary. When
 * there are no records, the empty view shows a message, an icon and a rounded white background.
 * Header and footer views bind nothing.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.PurchaseRecording;

import java.util.ArrayList;
import java.util.List;

public class PurchaseGoldAdapter extends AdvancedRecyclerViewAdapter {

    private Context context;
    /**
     * Binding reads from this field. It is replaced by the constructor and by setNewData.
     */
    private List<PurchaseRecording> datas = new ArrayList<>();
    protected static final String TAG = PurchaseGoldAdapter.class.getSimpleName();
    //获得
    private final int Come = 0;
    //使用
    private final int Userd = 1;
    /**
     * Defaults to Come, so amounts show as income until setType is called.
     */
    private int type = Come;

    public PurchaseGoldAdapter(Context context, List<PurchaseRecording> datas) {
        super(context, datas);
        this.datas = datas;
        this.context = context;
    }

    @Override
    protected int setContentLayout() {
        return R.layout.item_purchase_gold;
    }

    /**
     * Does not refresh the list, so rows already on screen keep their old sign and colour until
     * they are rebound.
     */
    public void setType(int type) {

        this.type = type;
    }

    /**
     * Replaces the list and rebinds every row.
     */
    public void setNewData(List<PurchaseRecording> data) {

        this.datas = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindContentViewHolder(AdvancedRecyclerViewHolder advancedRecyclerViewHolder, int i) {
        PurchaseRecording recording = datas.get(i);
        advancedRecyclerViewHolder.setText(R.id.item_tv_time, recording.getAdd_time() );
        advancedRecyclerViewHolder.setText(R.id.item_tv_type_text, recording.getNote());
        // Any other type value leaves the amount view as it was, which on a recycled row is the
        // last record's text.
        switch (type) {
            case Come: {
                // For example, a money_format of "12.00" shows as "+12.00" in this branch and as
                // "-12.00" under Userd.
                advancedRecyclerViewHolder.setText(R.id.item_tv_purchase_gold, "+" + recording.getMoney_format());
                advancedRecyclerViewHolder.setTextColor(R.id.item_tv_purchase_gold, context.getResources().getColor(R.color.colorMain));
                break;
            }
            case Userd: {
                advancedRecyclerViewHolder.setText(R.id.item_tv_purchase_gold, "-" + recording.getMoney_format());
                advancedRecyclerViewHolder.setTextColor(R.id.item_tv_purchase_gold, context.getResources().getColor(R.color.colorAuxiliary));
                break;
            }
        }
    }

    @Override
    public void onBindHeaderViewHolder(AdvancedRecyclerViewHolder advancedRecyclerViewHolder, int i) {

    }

    @Override
    public void onBindFooterViewHolder(AdvancedRecyclerViewHolder advancedRecyclerViewHolder, int i) {

    }

    @Override
    public void onBindEmptyViewHolder(AdvancedRecyclerViewHolder itemHolder, int i) {
        itemHolder.setText(R.id.tv_empty, "暂无记录〜");
        itemHolder.setImageResource(R.id.img_empty, R.mipmap.icon_no_purchase_gold);
        LinearLayout linearLayout = itemHolder.get(R.id.layout);
        linearLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_round_white_6));
    }

}
