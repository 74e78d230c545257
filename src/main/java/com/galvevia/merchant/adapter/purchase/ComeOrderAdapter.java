/*
 * Renders a purchase order list from a flat list of Come rows, each of which is a store header, a
 * product, a spec line or a store footer, and the layout for each row is picked from the row's own
 * type. Every holder reads the shared isEdit flag and the chooseList of selected Specs: the header
 * decides its check icon from whether the store's eligible specs are all in chooseList, and each
 * spec row decides its icon from membership and isLight. Clicks only report the current state
 * through MyOnClick, and the adapter changes chooseList only in setChooseList and setIsEdit, so an
 * icon changes only after one of those triggers a full rebind. setDatas must supply the list
 * before the RecyclerView asks for a count, since mList starts out null.
 */
package com.galvevia.merchant.adapter.purchase;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.ComeList;
import com.galvevia.merchant.entity.ComeListProducts;
import com.galvevia.merchant.entity.Specs;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.util.Utils;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

/**
 * 采购-我的进货单适配器
 */

public class ComeOrderAdapter extends RecyclerView.Adapter<BaseMulViewHolder> {
    /**
     * These codes match the case labels in onCreateViewHolder and the values returned by
     * Come.getType; a row with any other type leaves the holder null.
     */
    public static final int TYPE_ONE = 1;//店铺
    public static final int TYPE_TWO = 2;//商品
    public static final int TYPE_THREE = 3;//规格
    public static final int TYPE_FOUR = 4;//底部
    /**
     * Rows in display order, held by reference, so getDatas hands back the caller's own list and
     * edits to it appear after the next notify.
     */
    private List<Come> mList;
    public MyOnClick myOnClick;
    /**
     * In edit mode selection ignores each spec's state, so failed or out-of-stock specs can be
     * chosen; setIsEdit clears the selection whenever this changes.
     */
    private boolean isEdit = false;//是否是编辑
    /**
     * Membership is tested with contains, so matching a bound Specs to a selected one depends on
     * how Specs defines equals.
     */
    private List<Specs> chooseList = new ArrayList<>();//已经选中的数据
    boolean isNotifyPicture = true;

    @NonNull
    @Override
    public BaseMulViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        BaseMulViewHolder holder = null;
        switch (type) {
            case 1:
                holder = new ViewHolderOne(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_come_order, viewGroup, false));
                break;
            case 2:
                holder = new ViewHolderTwo(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_come_order_product, viewGroup, false));
                break;
            case 3:
                holder = new ViewHolderThree(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_come_order_commodity, viewGroup, false));
                break;
            case 4:
                holder = new ViewHolderFour(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_come_order_product_specifications, viewGroup, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseMulViewHolder holder, int i) {
        // The whole Come row goes to the holder, which reads only the part its row kind needs: the
        // store, the product or the spec.
        holder.bindData(mList.get(i));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout comes from the row itself, so the caller must place each store's header,
        // product rows, spec rows and footer in order in mList.
        return mList.get(position).getType();
    }

    /**
     * Replaces the list reference and rebinds every row, with no per-item change animation.
     */
    public void setDatas(List<Come> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public List<Come> getDatas() {
        return mList;
    }

    public void setMyOnClick(MyOnClick onClick) {
        myOnClick = onClick;
    }

    /**
     * Store header row showing the store name, the minimum order hint and the select-all icon.
     */
    class ViewHolderOne extends BaseMulViewHolder<Come> {
        TextView item_tv_shop_name, tv_limit_amount;
        ImageView item_img_select_shop;

        public ViewHolderOne(@NonNull View itemView) {
            super(itemView);
            item_tv_shop_name = itemView.findViewById(R.id.item_tv_shop_name);
            item_img_select_shop = itemView.findViewById(R.id.item_img_select_shop);
            tv_limit_amount = itemView.findViewById(R.id.tv_limit_amount);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void bindData(@Nullable Come bean) {
            if (bean != null && bean.getComeList() != null) {
                // Product type 1 shows a fixed local-warehouse label in place of the store name.
                if (bean.getComeList().getPurchase_market_store().getProduct_type() == 1) {
                    item_tv_shop_name.setText("本地仓");
                } else {
                    item_tv_shop_name.setText(bean.getComeList().getPurchase_market_store().getMarket_store_name());
                }
                // isChooseAll starts false, so a store with no counted specs shows unchecked; the
                // loop sets it true on each chosen spec and stops with false at the first unchosen
                // one. Outside edit mode specs whose state is not 0 are skipped. Example: A (state
                // 0, chosen), B (state -1, not chosen), C (state 0, chosen) gives true normally,
                // but in edit mode B counts and breaks with false.
                boolean isChooseAll = false;
                boolean isGreater = true;//是否起购金额
                outer:
                for (ComeListProducts products : bean.getComeList().getProducts()) {
                    for (Specs specs : products.getSpecs()) {
                        if (!isEdit && specs.getPurchase_spec().getState() == 0) {//正常状态
                            if (chooseList.contains(specs)) {
                                isChooseAll = true;
                            } else {
                                isChooseAll = false;
                                break outer;
                            }
                        } else if (isEdit) {
                            if (chooseList.contains(specs)) {
                                isChooseAll = true;
                            } else {
                                isChooseAll = false;
                                break outer;
                            }
                        }
                    }
                }
                // isGreater stays true when the store has no limit. With a limit, storePrice is
                // compared with the limit: a store price of 80 against a limit of 100 gives false.
                if (bean.getComeList().getPurchase_market_store().getHas_limit_amount() == 1) {
                    tv_limit_amount.setVisibility(View.VISIBLE);
                    tv_limit_amount.setText("温馨提示：全店起购金额必须≥￥" + UnitSociax.formatGoodsPrice("" + bean.getComeList().getPurchase_market_store().getLimit_amount_format()));
                    if (bean.getComeList().getPurchase_market_store().getStorePrice() >= bean.getComeList().getPurchase_market_store().getLimit_amount_format()) {//金额大于或等于起购金额
                        isGreater = true;
                    } else {
                        isGreater = false;
                    }
                } else {
                    tv_limit_amount.setVisibility(View.GONE);
                }
                // Three icons: checked when all counted specs are chosen and, outside edit mode,
                // the minimum is met; the disabled check when all are chosen but the minimum is
                // not met; unchecked otherwise.
                if (isChooseAll) {
                    if (isEdit || (!isEdit && isGreater)) {
                        item_img_select_shop.setImageResource(R.drawable.icon_select_true);
                    } else {
                        item_img_select_shop.setImageResource(R.drawable.disable_check);
                    }
                } else {
                    item_img_select_shop.setImageResource(R.drawable.icon_select_false);
                }
                // The anonymous listener needs an effectively final copy; it reports the state at
                // bind time, so the receiver decides whether to select or clear the whole store.
                boolean finalIsChooseAll = isChooseAll;
                item_img_select_shop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myOnClick != null) {
                            myOnClick.onChooseStore(bean.getComeList(), finalIsChooseAll);
                        }
                    }
                });
            }
        }
    }

    /**
     * Product row with cover image, name, warehouse label, and either an edit button or a
     * failed-product overlay with a remove button.
     */
    class ViewHolderTwo extends BaseMulViewHolder<Come> {
        RelativeLayout layout_shixiao;
        LinearLayout layout_edit;
        ImageView item_img_product, item_img_icon_invalid;
        TextView item_tv_commodity_type, tv_wuhuo, item_tv_commodity_name, tv_remove;
        ImageView item_img_commodity_icon;

        public ViewHolderTwo(@NonNull View itemView) {
            super(itemView);
            tv_wuhuo = itemView.findViewById(R.id.tv_wuhuo);
            tv_remove = itemView.findViewById(R.id.tv_remove);
            layout_edit = itemView.findViewById(R.id.layout_edit);
            layout_shixiao = itemView.findViewById(R.id.layout_shixiao);
            item_img_product = itemView.findViewById(R.id.item_img_product);
            item_img_icon_invalid = itemView.findViewById(R.id.item_img_icon_invalid);
            item_tv_commodity_type = itemView.findViewById(R.id.item_tv_commodity_type);
            item_tv_commodity_name = itemView.findViewById(R.id.item_tv_commodity_name);
            item_img_commodity_icon = itemView.findViewById(R.id.item_img_commodity_icon);
        }

        @Override
        protected void bindData(@Nullable Come bean) {
            if (bean != null && bean.getComeProducts() != null) {
                // The cover loads through Glide with the default image as placeholder and error
                // image, using the application context so the request is not tied to an activity's
                // lifecycle.
                if (bean.getComeProducts().getPurchase_product() != null && bean.getComeProducts().getPurchase_product().getCover_id_format() != null) {
                    RequestOptions myOptions = new RequestOptions()
                            .placeholder(R.mipmap.icon_purchase_comeorder_default)
                            .error(R.mipmap.icon_purchase_comeorder_default);
                    Glide.with(MyApplication.getInstance()).load(bean.getComeProducts().getPurchase_product().getCover_id_format()).apply(myOptions).into(item_img_commodity_icon);
                }
                item_tv_commodity_name.setText(bean.getComeProducts().getPurchase_product().getProduct_name());
                // Product types 1, 2 and 3 get their warehouse labels; other values set no label.
                if (bean.getComeProducts().getPurchase_product().getProduct_type() == 1) {
                    item_tv_commodity_type.setText("本地仓");
                } else if (bean.getComeProducts().getPurchase_product().getProduct_type() == 2) {
                    item_tv_commodity_type.setText("品牌仓");
                } else if (bean.getComeProducts().getPurchase_product().getProduct_type() == 3) {
                    item_tv_commodity_type.setText("自营仓");
                }
                // Any non-zero product state shows the overlay, hides the edit button and offers
                // remove; only -1 and -2 get a status label, and other non-zero states hide it.
                if (bean.getComeProducts().getPurchase_product().getState() != 0) {//状态-1失效-2无货
                    layout_shixiao.setVisibility(View.VISIBLE);
                    layout_edit.setVisibility(View.GONE);
                    tv_remove.setVisibility(View.VISIBLE);
                    if (bean.getComeProducts().getPurchase_product().getState() == -1) {//状态-1失效
                        tv_wuhuo.setText("失效");
                        tv_wuhuo.setVisibility(View.VISIBLE);
                    } else if (bean.getComeProducts().getPurchase_product().getState() == -2) {//状态-2无货
                        tv_wuhuo.setText("无货");
                        tv_wuhuo.setVisibility(View.VISIBLE);
                    } else {
                        tv_wuhuo.setVisibility(View.INVISIBLE);
                    }
                    // Edit mode overrides the visible remove button set above, so a failed product
                    // can be selected but not removed from this row.
                    if (isEdit) {
                        tv_remove.setVisibility(View.INVISIBLE);
                    } else {
                        tv_remove.setVisibility(View.VISIBLE);
                    }
                } else {//状态0正常
                    tv_wuhuo.setVisibility(View.INVISIBLE);
                    layout_shixiao.setVisibility(View.GONE);
                    tv_remove.setVisibility(View.GONE);
                    if (isEdit) {
                        tv_remove.setVisibility(View.INVISIBLE);
                        layout_edit.setVisibility(View.GONE);
                    } else {
                        layout_edit.setVisibility(View.VISIBLE);
                    }
                }
                // Builds a comma-separated id list from every spec of the product, with no comma
                // after the last. Example: spec ids 11, 12, 15 give "11,12,15", and an empty spec
                // list gives an empty string.
                tv_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myOnClick != null) {
                            List<Specs> specsList = bean.getComeProducts().getSpecs();
                            String spec_ids = "";
                            for (int k = 0; k < specsList.size(); k++) {
                                if (k == specsList.size() - 1) {
                                    spec_ids += specsList.get(k).getPurchase_spec().getSpec_id();
                                } else {
                                    spec_ids += specsList.get(k).getPurchase_spec().getSpec_id() + ",";
                                }
                            }
                            myOnClick.onRemoveProduct(spec_ids);
                        }
                    }
                });
                // Passes the product id together with all of its specs so the receiver can edit
                // every spec of that product at once.
                layout_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myOnClick != null) {
                            myOnClick.onEdit(bean.getComeProducts().getPurchase_product().getProduct_id(), bean.getComeProducts().getSpecs());
                        }
                    }
                });
            }
        }
    }

    /**
     * Spec row showing name, quantity, unit price, measure word, status overlay and selection
     * icon.
     */
    class ViewHolderThree extends BaseMulViewHolder<Come> {
        LinearLayout layout_shixiao;
        TextView tv_color_specifications, tv_wuhuo, tv_remove;
        ImageView item_img_select_specifications;
        TextView tv_number, tv_unit_price, tv_quantifier;
        boolean twoIsSelect;

        public ViewHolderThree(@NonNull View itemView) {
            super(itemView);
            tv_wuhuo = itemView.findViewById(R.id.tv_wuhuo);
            tv_remove = itemView.findViewById(R.id.tv_remove);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_unit_price = itemView.findViewById(R.id.tv_unit_price);
            tv_quantifier = itemView.findViewById(R.id.tv_quantifier);
            layout_shixiao = itemView.findViewById(R.id.layout_shixiao);
            tv_color_specifications = itemView.findViewById(R.id.tv_color_specifications);
            item_img_select_specifications = itemView.findViewById(R.id.item_img_select_specifications);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void bindData(@Nullable Come bean) {
            if (bean != null && bean.getSpecs() != null) {
                Specs specs = bean.getSpecs();
                tv_number.setText("x" + specs.getPurchase_spec().getNum());
                tv_unit_price.setText("¥" + specs.getPurchase_spec().getPrice_format());
                // Falls back to the default unit label when the spec's own measure word is empty.
                if (!NullUtil.isStringEmpty(specs.getLiangCi())) {
                    tv_quantifier.setText(specs.getLiangCi());
                } else {
                    tv_quantifier.setText("件");
                }
                tv_color_specifications.setText(specs.getPurchase_spec().getSpec_name());
                // Spec states -1 and -2 show the overlay, label and remove button; any other state
                // hides them with INVISIBLE, so the row keeps its height.
                if (specs.getPurchase_spec().getState() == -1) {
                    tv_wuhuo.setText("失效");
                    tv_wuhuo.setVisibility(View.VISIBLE);
                    tv_remove.setVisibility(View.VISIBLE);
                    layout_shixiao.setVisibility(View.VISIBLE);
                } else if (specs.getPurchase_spec().getState() == -2) {
                    tv_wuhuo.setText("无货");
                    tv_wuhuo.setVisibility(View.VISIBLE);
                    tv_remove.setVisibility(View.VISIBLE);
                    layout_shixiao.setVisibility(View.VISIBLE);
                } else {
                    tv_wuhuo.setVisibility(View.INVISIBLE);
                    tv_remove.setVisibility(View.INVISIBLE);
                    layout_shixiao.setVisibility(View.INVISIBLE);
                }
                // Edit mode hides the spec-level remove button whatever the state.
                if (isEdit) {
                    tv_remove.setVisibility(View.INVISIBLE);
                }
                // A spec row also needs its product attached, because the product state is read
                // here. When the product itself is not normal, removal goes through the product
                // row, and the spec's checkbox shows only in edit mode.
                if (bean.getComeProducts().getPurchase_product().getState() != 0) {//商品失效或无货
                    tv_remove.setVisibility(View.INVISIBLE);
                    if (isEdit) {
                        item_img_select_specifications.setVisibility(View.VISIBLE);
                    } else {
                        item_img_select_specifications.setVisibility(View.INVISIBLE);
                    }
                } else {//商品状态为正常0
                    item_img_select_specifications.setVisibility(View.VISIBLE);
                }
                // A chosen spec shows checked only when isLight is true and the disabled check
                // otherwise; an unchosen spec shows unchecked.
                if (chooseList.contains(specs)) {
                    if (specs.isLight()) {
                        item_img_select_specifications.setImageResource(R.drawable.icon_select_true);
                    } else {
                        item_img_select_specifications.setImageResource(R.drawable.disable_check);
                    }
                } else {
                    item_img_select_specifications.setImageResource(R.drawable.icon_select_false);
                }
                // In edit mode a chosen spec always shows checked, overriding the isLight result
                // set just above.
                if (isEdit && chooseList.contains(specs)) {
                    item_img_select_specifications.setImageResource(R.drawable.icon_select_true);
                }
                tv_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myOnClick != null) {
                            myOnClick.onRemove(specs.getPurchase_spec().getSpec_id());
                        }
                    }
                });
                // Outside edit mode a click is reported only for a spec in state 0, while in edit
                // mode any spec is reported. The current membership is passed so the receiver can
                // toggle it.
                item_img_select_specifications.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getComeProducts() != null) {
                            if (myOnClick != null && !isEdit && specs.getPurchase_spec().getState() == 0) {//正常状态
                                myOnClick.onSpec(bean.getComeList(), specs, chooseList.contains(specs));
                            } else if (myOnClick != null && isEdit) {
                                myOnClick.onSpec(bean.getComeList(), specs, chooseList.contains(specs));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Store footer row showing totals for kinds, pieces and price, plus an overlay when no product
     * in the store is normal.
     */
    class ViewHolderFour extends BaseMulViewHolder<Come> {
        LinearLayout layout_shixiao;
        TextView item_tv_kind_num, item_tv_kind_pieces_num, item_tv_kind_store_price;

        public ViewHolderFour(@NonNull View itemView) {
            super(itemView);
            layout_shixiao = itemView.findViewById(R.id.layout_shixiao);
            item_tv_kind_num = itemView.findViewById(R.id.item_tv_kind_num);
            item_tv_kind_pieces_num = itemView.findViewById(R.id.item_tv_kind_pieces_num);
            item_tv_kind_store_price = itemView.findViewById(R.id.item_tv_kind_store_price);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void bindData(@Nullable Come bean) {
            item_tv_kind_num.setText("" + bean.getComeList().getPurchase_market_store().getKindNum());
            item_tv_kind_pieces_num.setText("" + bean.getComeList().getPurchase_market_store().getPiecesNum());
            // The store price is formatted through Utils.toPrice from its string form.
            item_tv_kind_store_price.setText("¥ " + Utils.toPrice("" + bean.getComeList().getPurchase_market_store().getStorePrice()));
            // Becomes true only if every product is not normal; the first normal product stops the
            // loop with false. Example: states -1 and -2 give true, while -1 and 0 give false; an
            // empty product list leaves false, so the overlay stays hidden.
            boolean isAllInvalid = false;//是否全部失效
            for (ComeListProducts products : bean.getComeList().getProducts()) {
                if (products.getPurchase_product().getState() == 0) {//状态0正常
                    isAllInvalid = false;
                    break;
                } else {
                    isAllInvalid = true;
                }
            }
            layout_shixiao.setVisibility(isAllInvalid ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Callbacks for all row actions; none of them changes the adapter, so selection icons update
     * only after setChooseList or setIsEdit.
     */
    public interface MyOnClick {
        //编辑
        void onEdit(int product_id, List<Specs> specsList);

        //门店的单选
        void onChooseStore(ComeList list, boolean isChooseAll);

        //商品的双选
        void onSpec(ComeList list, Specs specs, boolean isTrue);

        //删除失效的规格
        void onRemove(int spec_id);

        //删除失效的商品
        void onRemoveProduct(String spec_ids);
    }

    /**
     * Takes the caller's list by reference and rebinds every row, so the header, spec and footer
     * icons all reflect the new selection.
     */
    public void setChooseList(List<Specs> list) {
        isNotifyPicture = false;
        chooseList = list;
        notifyDataSetChanged();
    }

    /**
     * Starts a fresh empty selection on every mode switch, so specs chosen under one mode's rules
     * never carry into the other; then every row is rebound.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        chooseList = new ArrayList<>();
        notifyDataSetChanged();
    }
}
