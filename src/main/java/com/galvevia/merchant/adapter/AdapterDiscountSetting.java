/*
 * Draws each TagArrBean as a row with a tick box, name, price, stock and, when setVip was called,
 * a member price. Tapping the discount or the discounted-price text opens a PopupWindowDialog1
 * that checks the entry. A valid entry writes the rate, the price and a type flag into that same
 * bean, ticks it and redraws the list. pup and et_content hold only the dialog opened last; each
 * popup replaces both.
 */
package com.galvevia.merchant.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.PopupWindowDialog1;
import com.galvevia.merchant.entity.TagArrBean;
import com.galvevia.merchant.util.Arith;
import com.galvevia.merchant.util.ToastUtil;

import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

/**
 * Spec rows of the limited-time discount editor: each spec (tag) can be ticked, and given either
 * a discount rate (the price follows: price x rate / 10) or a discounted price (the rate
 * follows). Edits are written into the shared TagArrBean list that the activity submits.
 */
public class AdapterDiscountSetting extends CShawnAdapter<TagArrBean> {
    /**
     * Starts false; setVip is the only place that changes it, and it never turns it back off.
     */
    private boolean isVip;
    private PopupWindowDialog1 pup;
    /**
     * Filled by the dialog's edit-text callback. onTaskSuccess reads it, so the dialog must hand
     * it over before the user confirms.
     */
    private EditText et_content;

    public AdapterDiscountSetting(Activity activity, List<TagArrBean> list) {
        super(activity, list);
    }

    /**
     * The goods has member prices: rows also show each spec's member price.
     */
    public void setVip() {
        isVip = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_discount_setting;
    }

    @Override
    protected void initView(CShawnViewHolder holder, int position, final TagArrBean bean) {
        ((ImageView) holder.getView(R.id.iv_check)).setImageResource(bean.getIs_check() == 1 ? R.drawable.icon_select_true : R.drawable.icon_select_false);
        ((TextView) holder.getView(R.id.tv_tag_name)).setText(bean.getTag_name());
        ((TextView) holder.getView(R.id.tv_price)).setText("¥ " + bean.getGoods_price_format());
        ((TextView) holder.getView(R.id.tv_storage)).setText("库存：" + bean.getStorage());
        TextView tv_vip_price = holder.getView(R.id.tv_vip_price);
        // The member-price line shows only when both the flag and the formatted member price are
        // set; otherwise it is hidden.
        if (isVip && !NullUtil.isStringEmpty(bean.getGoods_vip_price_format())) {
            tv_vip_price.setText("会员价 ¥ " + bean.getGoods_vip_price_format());
            tv_vip_price.setVisibility(View.VISIBLE);
        } else {
            tv_vip_price.setVisibility(View.GONE);
        }
        TextView tv_discount = holder.getView(R.id.tv_discount);
        TextView tv_discount_price = holder.getView(R.id.tv_discount_price);
        // Both values are shown as stored strings, with no formatting. showInput writes them as
        // text, e.g. "60.0" for a price.
        tv_discount.setText(bean.getDiscount());
        tv_discount_price.setText(bean.getDiscount_goods_price());
        holder.getView(R.id.iv_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips 1 to 0; any other value, 0 included, becomes 1.
                bean.setIs_check(bean.getIs_check() == 1 ? 0 : 1);
                // Redraws every row so the tapped row's icon shows the new state.
                notifyDataSetChanged();
            }
        });
        tv_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput(bean, false);
            }
        });
        tv_discount_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput(bean, true);
            }
        });
    }

    /**
     * Asks for a discount rate (byPrice false) or a discounted price (byPrice true) for one spec;
     * the same rules as the activity's single-goods editors. A spec given a discount is ticked.
     */
    private void showInput(final TagArrBean bean, final boolean byPrice) {
        final Activity activity = (Activity) mContext;
        // The two prompts differ only in their texts and their last argument.
        pup = byPrice
                ? new PopupWindowDialog1(activity, "", "请输入您要设置的价格", "确定", "取消", "请输入价格", 666)
                : new PopupWindowDialog1(activity, "", "请输入您要设置的折扣", "确定", "取消", "请输入折扣", 0);
        pup.setOnEditTextListener(new PopupWindowDialog1.OnEditTextListener() {
            @Override
            public void setEditText(EditText editText) {
                et_content = editText;
            }
        });
        pup.setListenerSociax(new PopupWindowDialog1.ListenerSociax() {
            @Override
            public void onTaskSuccess() {
                // Empty input closes the dialog and leaves the bean unchanged.
                String content = et_content.getText().toString().trim();
                if (NullUtil.isStringEmpty(content)) {
                    pup.dimiss();
                    return;
                }
                if (byPrice) {
                    double price = Double.parseDouble(content);
                    double original = Double.parseDouble(bean.getGoods_price_format());
                    // Each rejection returns before dimiss, so the dialog stays open for a
                    // corrected entry. The checks run in order: above the original, equal to it,
                    // then zero.
                    if (price > original) {
                        ToastUtil.showToastWithImg(activity, "不可比原价高", 20);
                        return;
                    } else if (price == original) {
                        ToastUtil.showToastWithImg(activity, "不可等于原价", 20);
                        return;
                    } else if (price == 0) {
                        ToastUtil.showToastWithImg(activity, "输入价格不合理", 20);
                        return;
                    }
                    // The rate is price × 10 / original, to two places, done in string arithmetic.
                    // Example: original 50, price 20 gives 200 / 50 = 4.00. Price 4 gives 0.80,
                    // which the next check rejects as below the 1 minimum.
                    String discount = Arith.div(Arith.mul(content, "10"), bean.getGoods_price_format(), 2);
                    if (Double.parseDouble(discount) < 1) {
                        ToastUtil.showToastWithImg(activity, "最小折扣为1折", 20);
                        return;
                    }
                    bean.setDiscount_goods_price(content);
                    bean.setDiscount(discount);
                    // Type 2 records that the price was entered and the rate derived from it; the
                    // rate branch stores 1.
                    bean.setIs_discount_type(2);
                } else {
                    double rate = Double.parseDouble(content);
                    // The rate must be at least 1 and below 10. A rate of 10 would equal the
                    // original price, and anything above would be dearer.
                    if (rate < 1) {
                        ToastUtil.showToastWithImg(activity, "最小折扣为1折", 20);
                        return;
                    } else if (rate == 10) {
                        ToastUtil.showToastWithImg(activity, "不可等于原价", 20);
                        return;
                    } else if (rate > 10) {
                        ToastUtil.showToastWithImg(activity, "不可比原价高", 20);
                        return;
                    }
                    // The price is original × (rate / 10 to two places), rounded to two places.
                    // Example: original 80, rate 7.5 gives 0.75, then 60.0.
                    double discountPrice = Arith.round(Double.parseDouble(Arith.mul(bean.getGoods_price_format(), Arith.div(content, "10", 2))), 2);
                    // Joining a double to a string keeps Java's form, so 60 is stored as "60.0",
                    // not "60.00".
                    bean.setDiscount_goods_price(discountPrice + "");
                    bean.setDiscount(content);
                    bean.setIs_discount_type(1);
                }
                // Any accepted discount ticks the spec, even one the user had unticked.
                bean.setIs_check(1);
                notifyDataSetChanged();
                pup.dimiss();
            }

            @Override
            public void onTaskCancle() {
            }
        });
        pup.show();
    }
}
