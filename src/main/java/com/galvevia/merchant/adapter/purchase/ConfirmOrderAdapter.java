/*
 * Shows a confirm-order screen as a RecyclerView with four row kinds: a store header, a product
 * row, a spec row with unit and line price, and a store footer with counts, freight, total and a
 * message field. Each Come item's getType picks its row through getItemViewType and
 * onCreateViewHolder, and onBindViewHolder passes the item to that holder's bindData. The isSpell
 * flag, fixed in the constructor, switches the product badge and the spec prices between group-buy
 * and normal pricing. Text typed in a footer's message field is reported through EditTextChange
 * together with that store's id.
 */
package com.galvevia.merchant.adapter.purchase;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.util.CornersTransform;
import com.galvevia.merchant.util.Utils;

import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

//类目确认信息适配器
public class ConfirmOrderAdapter extends RecyclerView.Adapter<BaseMulViewHolder> {

    /**
     * Has no default value, and getItemCount and getItemViewType read it directly, so setDatas
     * must supply a list before the RecyclerView lays out. The list is kept by reference, and
     * getDatas hands back the same object.
     */
    private List<Come> mList;
    /**
     * Read by the product and spec holders on every bind; with no setter, switching mode means
     * building a new adapter.
     */
    private boolean isSpell = false;

    public ConfirmOrderAdapter(boolean isSpell) {
        this.isSpell = isSpell;
    }

    /**
     * getType on each Come must return one of these four values, because the same number is both
     * the view type and the key for the layout inflated in onCreateViewHolder.
     */
    public static final int TYPE_ONE = 1;//店铺名称
    public static final int TYPE_TWO = 2;//商品名称
    public static final int TYPE_THREE = 3;//规格
    public static final int TYPE_FOUR = 4;//合计

    @Override
    public BaseMulViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ONE:
                return new ViewHolderOne(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_confim_order_one, parent, false));
            case TYPE_TWO:
                return new ViewHolderTwo(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_confim_order_two, parent, false));
            case TYPE_THREE:
                return new ViewHolderThree(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_confim_order_three, parent, false));
            case TYPE_FOUR:
                return new ViewHolderFour(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_confim_order_four, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseMulViewHolder holder, int position) {
        // The holder created for this position's type does all the binding, so each holder's
        // bindData must handle the kind of Come its type carries.
        holder.bindData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getType();
    }

    /**
     * Replaces the whole list and redraws every row; there is no per-item notify, so edits made to
     * the list returned by getDatas show only after this or another full refresh.
     */
    public void setDatas(List<Come> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public List<Come> getDatas() {
        return mList;
    }

    class ViewHolderOne extends BaseMulViewHolder<Come> {
        TextView item_tv_shop_name;

        public ViewHolderOne(View itemView) {
            super(itemView);
            item_tv_shop_name = itemView.findViewById(R.id.item_tv_shop_name);
        }

        @Override
        protected void bindData(Come data) {                           /** 填充店铺名称 **/
            // Store type 1 always shows the fixed local-warehouse label; any other type shows the
            // store name, or the brand-warehouse label when the name is empty.
            if (data.getMarket_store().getMarket_store_type() == 1) {    /** 门店名称 **/
                item_tv_shop_name.setText("本地仓");
            } else {
                if (data.getMarket_store().getMarket_store_name().isEmpty()) {
                    item_tv_shop_name.setText("品牌仓");
                } else {
                    item_tv_shop_name.setText(data.getMarket_store().getMarket_store_name());
                }
            }

        }
    }

    class ViewHolderTwo extends BaseMulViewHolder<Come> {
        ImageView item_img_product_icon;
        TextView item_tv_product_name;
        TextView item_tv_product_type;
        TextView item_tv_product_spell;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            item_img_product_icon = itemView.findViewById(R.id.item_img_product_icon);
            item_tv_product_name = itemView.findViewById(R.id.item_tv_product_name);
            item_tv_product_type = itemView.findViewById(R.id.item_tv_product_type);
            item_tv_product_spell = itemView.findViewById(R.id.item_tv_product_spell);
        }

        @Override
        protected void bindData(Come data) {
            // With a null item or a null product, nothing in the row is set.
            if (data != null && data.getConfirmProduct() != null) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.default_place_big)
                        .error(R.mipmap.default_place_big);
                // Rounded corners of 12 are added to a request whose placeholder and error image
                // are the same drawable.
                options.transform(new CornersTransform(12));
                // Loading through the application instance keeps the request independent of any
                // single activity.
                Glide.with(MyApplication.getInstance()).load(data.getConfirmProduct().getCover_id_format()).apply(options).into(item_img_product_icon);
                item_tv_product_name.setText(data.getConfirmProduct().getProduct_name());//商品名称
                // Product types 1, 2 and 3 map to the local, brand and self-operated warehouse
                // labels; any other value leaves the label as it was.
                if (data.getConfirmProduct().getProduct_type() == 1) {
                    item_tv_product_type.setText("本地仓");
                } else if (data.getConfirmProduct().getProduct_type() == 2) {
                    item_tv_product_type.setText("品牌仓");
                } else if (data.getConfirmProduct().getProduct_type() == 3) {
                    item_tv_product_type.setText("自营仓");
                }

                /**开团角标（isSpell=true开团订单）**/
                if (data.getConfirmProduct().isIs_tourdiy() && isSpell) {
                    // The group-buy badge needs both a group-buy product and an adapter built with
                    // isSpell true; either one alone hides it.
                    item_tv_product_spell.setVisibility(View.VISIBLE);
                } else {
                    item_tv_product_spell.setVisibility(View.GONE);
                }
            }

        }
    }

    class ViewHolderThree extends BaseMulViewHolder<Come> {
        TextView tv_price;
        TextView tv_number;
        TextView tv_unit_price;
        TextView tv_quantifier;
        TextView tv_color_specifications;

        public ViewHolderThree(View itemView) {
            super(itemView);
            tv_price = itemView.findViewById(R.id.tv_price);//价格
            tv_number = itemView.findViewById(R.id.tv_number);//数量
            tv_unit_price = itemView.findViewById(R.id.tv_unit_price);//单价
            tv_quantifier = itemView.findViewById(R.id.tv_quantifier);//单位
            tv_color_specifications = itemView.findViewById(R.id.tv_color_specifications);//规格名
        }

        @Override
        protected void bindData(Come data) {
            // Without a spec, nothing in the row is set.
            if (data != null && data.getSpec() != null) {
                tv_number.setText("x " + data.getSpec().getNum());
                tv_color_specifications.setText(data.getSpec().getSpec_name());//规格标题（玫瑰红M）
                // An empty unit word falls back to a per-piece unit, so the unit text always
                // starts with a slash.
                if (!NullUtil.isStringEmpty(data.getSpec().getLiangCi())) {
                    tv_quantifier.setText("/" + data.getSpec().getLiangCi());
                } else {
                    tv_quantifier.setText("/件");
                }

                /**开团和单独购两种价格**/
                if(isSpell){
                    //开团价格（团采显示团采价格）
                    tv_unit_price.setText("¥" + data.getSpec().getTourdiy_price_format());
                    // The line price is the group-buy unit price times the count. For "12.50" and
                    // "3", 12.5f * 3 gives 37.5, which is passed as "37.5" to Utils.toPrice. Both
                    // strings must parse as numbers, or parseFloat or parseLong throws
                    // NumberFormatException during binding.
                    tv_price.setText("¥" + Utils.toPrice("" + Float.parseFloat(data.getSpec().getTourdiy_price_format()) * Long.parseLong(data.getSpec().getNum())));
                }else {
                    tv_unit_price.setText("¥" + data.getSpec().getPrice_format());
                    // Same arithmetic with the normal unit price; for example, "8.00" times "2"
                    // gives 16.0 before formatting.
                    tv_price.setText("¥" + Utils.toPrice("" + Float.parseFloat(data.getSpec().getPrice_format()) * Long.parseLong(data.getSpec().getNum())));
                }
            }
        }
    }

    class ViewHolderFour extends BaseMulViewHolder<Come> {
        TextView item_tv_freight;//运费描述
        TextView item_tv_kind_num;//种类数量
        EditText item_et_leave_message;//给商家留言
        TextWatcher leaveMessageWatcher;//当前绑定的留言监听
        TextView item_tv_kind_pieces_num;//个数量
        TextView item_tv_kind_store_price;//合计

        public ViewHolderFour(View itemView) {
            super(itemView);
            item_tv_freight = itemView.findViewById(R.id.item_tv_freight);
            item_tv_kind_num = itemView.findViewById(R.id.item_tv_kind_num);
            item_et_leave_message = itemView.findViewById(R.id.item_et_leave_message);
            item_tv_kind_pieces_num = itemView.findViewById(R.id.item_tv_kind_pieces_num);
            item_tv_kind_store_price = itemView.findViewById(R.id.item_tv_kind_store_price);
        }

        @Override
        protected void bindData(final Come data) {
            // A footer without a store binds nothing, not even a message watcher.
            if (data.getMarket_store() == null) {//判断数据源为null
                return;
            }
            /**种类和个数**/
            item_tv_kind_num.setText("" + data.getMarket_store().getKindNum() + "");
            item_tv_kind_pieces_num.setText("" + data.getMarket_store().getPiecesNum() + "");

            /**这里有三种情况。1、全到付2、部分到付3、不需要到付**/
            if (data.getMarket_store().isAllPay() && (data.getMarket_store().getFreight_info().equals("¥0") || data.getMarket_store().getFreight_info().equals("¥0.00"))) {
                // Freight is tested by exact text, so only "¥0" and "¥0.00" count as zero, and a
                // value such as "¥0.0" is treated as a charge. This branch needs isAllPay together
                // with zero freight.
                item_tv_freight.setText(data.getMarket_store().getFreight_info() + "(到付)");//全到付
            } else if (!data.getMarket_store().isAllPay() && data.getMarket_store().isHavePay()) {
                // Any store that is not all-pay but has some pay-on-delivery lands here, whatever
                // the freight text is.
                item_tv_freight.setText(data.getMarket_store().getFreight_info() + "(部分到付)");
            } else if (!data.getMarket_store().isHavePay() && (data.getMarket_store().getFreight_info().equals("¥0") || data.getMarket_store().getFreight_info().equals("¥0.00"))) {
                // No pay-on-delivery and zero freight shows free shipping instead of the amount.
                item_tv_freight.setText("包邮");
            } else if (!data.getMarket_store().isHavePay() && !(data.getMarket_store().getFreight_info().equals("¥0") || data.getMarket_store().getFreight_info().equals("¥0.00"))) {
                // No pay-on-delivery and a non-zero freight shows the freight text alone. A store
                // that is all-pay, has pay-on-delivery and has a non-zero freight matches none of
                // the four branches and keeps its previous text.
                item_tv_freight.setText(data.getMarket_store().getFreight_info());
            }

            // The store total is turned into a string and then formatted through Utils.toPrice.
            if (isSpell) {
                item_tv_kind_store_price.setText("¥ " + Utils.toPrice("" + data.getMarket_store().getStorePrice()));
            } else {
                item_tv_kind_store_price.setText("¥ " + Utils.toPrice("" + data.getMarket_store().getStorePrice()));
            }

            //给商家留言监听
            if (leaveMessageWatcher != null) {
                // Holders are recycled, so the watcher from the previous bind must be removed
                // first; otherwise typing would also be reported under the earlier store's id.
                item_et_leave_message.removeTextChangedListener(leaveMessageWatcher);
            }
            // The watcher captures this bind's data, so each report carries the id of the store
            // this holder currently shows.
            leaveMessageWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The listener is read when the text changes, not when the row binds, so it
                    // can be set after the rows are bound.
                    if (editTextChange != null) {
                        if (s.toString().isEmpty()) {
                            // Clearing the field reports an empty message but does not refresh the
                            // list.
                            editTextChange.onEditTextChange(data.getMarket_store().getMarket_store_id(), "");
                        } else {
                            editTextChange.onEditTextChange(data.getMarket_store().getMarket_store_id(), s.toString());
                            // Refreshing only for non-empty text rebinds every row, which replaces
                            // the watcher on each message field.
                            notifyDataSetChanged();//刷新适配器
                        }
                    }
                }
            };
            item_et_leave_message.addTextChangedListener(leaveMessageWatcher);
        }
    }

    //留言输入接口（跨条目执行）
    public EditTextChange editTextChange;

    /**
     * May be left null; typing then reports nothing.
     */
    public void setEditTextChange(EditTextChange editTextChange) {
        this.editTextChange = editTextChange;
    }

    /**
     * Receives the field's full current text, not just the change, together with the id of the
     * store whose footer was edited.
     */
    public interface EditTextChange {
        void onEditTextChange(int market_store_id, String msg);
    }
}
