/*
 * Binds a bank card row with its logo, bank name, card type, a card number masked to its last four
 * digits, and the holder name. It then tints the row's rounded background with the bank's own
 * colour. A colour that cannot be parsed leaves the default blue.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.ModelBankCard;
import com.galvevia.merchant.util.FrescoUtils;

public class AdapterBankCard extends CShawnAdapter <ModelBankCard  >{
    public AdapterBankCard(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_bank_card;
    }

    @Override
    protected void initView(CShawnViewHolder holder, int position, ModelBankCard modelBankCard) {
        FrescoUtils.getInstance().setImageUri((SimpleDraweeView) holder.getView(R.id.iv_bank_logo), modelBankCard.getBank_log(), R.drawable.default_image);
        ((TextView) holder.getView(R.id.tv_bank_name)).setText(modelBankCard.getBank_name());
        ((TextView) holder.getView(R.id.tv_card_type)).setText(modelBankCard.getCard_type());
        ((TextView) holder.getView(R.id.tv_card_number)).setText("**** **** **** "+modelBankCard.getCard_number().substring(modelBankCard.getCard_number().length()-4));
        ((TextView) holder.getView(R.id.tv_user_name)).setText(modelBankCard.getCard_reg_name());

        // The cast needs the background of rl_bankcard to be a GradientDrawable, or it throws
        // ClassCastException.
        GradientDrawable myGrad = (GradientDrawable)holder.getView(R.id.rl_bankcard).getBackground();
        // Fallback colour. Color.parseColor throws on a malformed string and on null, and the
        // catch below covers both, so those cards keep this blue.
        int color  = Color.parseColor("#436AB1");
        try{
            color = Color.parseColor(modelBankCard.getBank_color());
        }catch (Exception e){
            e.printStackTrace();
        }
        myGrad.setColor(color);
    }
}
