/*
 * Binds each Spec row: storage, name, retail price, rebate, up to three quantity-price tiers, and
 * an EditText holding the purchase count. The minus and plus buttons, the tier taps, and typing
 * all end by changing the EditText text. A per-row TextWatcher matches that count to a tier,
 * stores the result with setSelectType, reports it through MyOnClick.onChooseProduct, and calls
 * notifyDataSetChanged. On rebind, convert restores the text from getBuyNum and highlights the
 * tier in selectType. The shared field index remembers which row the user last touched, so focus
 * can be put back after each full rebind.
 */
package com.galvevia.merchant.adapter.purchase;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.Quantity;
import com.galvevia.merchant.entity.Spec;
import com.galvevia.merchant.entity.Specs;
import com.galvevia.merchant.view.InputFilterMinMax;

import java.util.ArrayList;
import java.util.List;

public class ProductSpecificationAdapter extends BaseQuickAdapter<Spec,BaseViewHolder> {
    protected static final String TAG = ProductSpecificationAdapter.class.getSimpleName();
    /**
     * Layout position of the row whose EditText last got a touch-up, or -1 for none. Every button
     * and tier tap resets it so that no row grabs focus after that rebind.
     */
    private int index = -1;
    private List<Specs> selectedSpecs = new ArrayList<>();
    private String quantifier="件";
    private Context mContext;
    private MyOnClick myOnClick;
    /**
     * Set by the tier taps: 1 to 3 when a tier is picked, 0 when the selected tier is tapped
     * again.
     */
    private int code = -1;

    public ProductSpecificationAdapter(int layoutResId,Context context) {
        super(layoutResId);
        this.mContext = context;
    }

    /**
     * Calls notifyDataSetChanged because the quantifier is built into every tier label, so the
     * visible rows have to be rebound to pick up the new unit.
     */
    public void setQuantifier(String quantifier) {
        this.quantifier = quantifier;
        notifyDataSetChanged();
    }

    public void setSelectedSpecs(List<Specs> selectedSpecs) {
        this.selectedSpecs = selectedSpecs;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Spec spec) {
        final EditText et_number = helper.getView(R.id.item_et_specification_num);
        final LinearLayout view1 = helper.getView(R.id.item_layout1);
        final LinearLayout view2 = helper.getView(R.id.item_layout2);
        final LinearLayout view3 = helper.getView(R.id.item_layout3);
        // Filters are replaced on each bind rather than added, because the storage count, which is
        // passed as a string bound, differs per spec and the view may be recycled.
        et_number.setFilters(new InputFilter[]{ new InputFilterMinMax("0", "" + spec.getSpec_storage()) });
        helper.setText(R.id.item_tv_kc_number,""+spec.getSpec_storage());
        helper.setText(R.id.item_tv_specification,spec.getSpec_name());
        helper.setText(R.id.item_tv_lin_price,"¥ "+spec.getRetail_format());
        if (spec.getPurchase_rebate_price_format() == null || "0".equals( spec.getPurchase_rebate_price_format() )){
            helper.getView( R.id.rl_fanli).setVisibility( View.GONE);
        }else{
            helper.setText( R.id.tv_fanli_monery,"返 ¥"  + spec.getPurchase_rebate_price_format());
            helper.getView( R.id.rl_fanli).setVisibility( View.VISIBLE);
        }

        // An empty tier list hides layout1 to layout3, so a recycled view shows no stale tiers.
        if (spec.getQuantity() == null || spec.getQuantity().size() <= 0) {
            helper.setVisible(R.id.item_layout1, false);
            helper.setVisible(R.id.item_layout2, false);
            helper.setVisible(R.id.item_layout3, false);
        }
        else {//有一档两档三档采购价
            // Each tier label follows the same rule. A quantity_to of 0 means open-ended, shown as
            // "≥from". Equal from and to show a single number. Otherwise it shows "from~to", so
            // from 10 to 49 with the default quantifier gives "10~49件".
            if (spec.getQuantity().size() > 0) {
                helper.setVisible(R.id.item_layout1, true);
                helper.setText(R.id.item_tv_price1, "¥ " + spec.getQuantity().get(0).getPrice_format());
                if (spec.getQuantity().get(0).getQuantity_to() == 0) {
                    helper.setText(R.id.item_tv_num1, "≥" + spec.getQuantity().get(0).getQuantity_from() + quantifier);
                } else {
                    if (spec.getQuantity().get(0).getQuantity_from() ==spec.getQuantity().get(0).getQuantity_to() ){
                        helper.setText(R.id.item_tv_num1, "" + spec.getQuantity().get(0).getQuantity_from() + quantifier);
                    }else {
                        helper.setText(R.id.item_tv_num1, "" + spec.getQuantity().get(0).getQuantity_from() + "~" + spec.getQuantity().get(0).getQuantity_to() + quantifier);
                    }
                }
            }
            if (spec.getQuantity().size() > 1) {
                helper.setVisible(R.id.item_layout2, true);
                helper.setText(R.id.item_tv_price2, "¥ " + spec.getQuantity().get(1).getPrice_format());
                if (spec.getQuantity().get(1).getQuantity_to() == 0) {
                    helper.setText(R.id.item_tv_num2, "≥" + spec.getQuantity().get(1).getQuantity_from() + quantifier);
                } else {
                    if (spec.getQuantity().get(1).getQuantity_from() ==spec.getQuantity().get(1).getQuantity_to()){
                        helper.setText(R.id.item_tv_num2, "" + spec.getQuantity().get(1).getQuantity_from() + quantifier);
                    }else {
                        helper.setText(R.id.item_tv_num2, "" + spec.getQuantity().get(1).getQuantity_from() + "~" + spec.getQuantity().get(1).getQuantity_to() + quantifier);
                    }
                }
            }else {
                // Tiers 2 and 3 are hidden explicitly when absent, because a recycled row may have
                // shown them for a spec with more tiers.
                helper.setVisible(R.id.item_layout2, false);
            }
            if (spec.getQuantity().size() > 2) {
                helper.setVisible(R.id.item_layout3, true);
                helper.setText(R.id.item_tv_price3, "¥ " + spec.getQuantity().get(2).getPrice_format());
                if (spec.getQuantity().get(2).getQuantity_to() == 0) {
                    helper.setText(R.id.item_tv_num3, "≥" + spec.getQuantity().get(2).getQuantity_from() + quantifier);
                } else {
                    if (spec.getQuantity().get(2).getQuantity_from() ==spec.getQuantity().get(2).getQuantity_to()){
                        helper.setText(R.id.item_tv_num3, "" + spec.getQuantity().get(2).getQuantity_from() + quantifier);
                    }else {
                        helper.setText(R.id.item_tv_num3, "" + spec.getQuantity().get(2).getQuantity_from() + "~" + spec.getQuantity().get(2).getQuantity_to() + quantifier);
                    }
                }
            }else {
                helper.setVisible(R.id.item_layout3, false);
            }
        }

        //变成红色色选中状态
        if (spec.getSelectType() == 1){
            helper.setTextColor(R.id.item_tv_price1,mContext.getResources().getColor(R.color.colorRed));
            view1.setBackground(mContext.getResources().getDrawable(R.drawable.shape_light_red_6dp));
        }else {
            helper.setTextColor(R.id.item_tv_price1,mContext.getResources().getColor(R.color.text_999));
            view1.setBackground(mContext.getResources().getDrawable(R.drawable.shape_f9f9f9_6dp));
        }
        if (spec.getSelectType() == 2){
            helper.setTextColor(R.id.item_tv_price2,mContext.getResources().getColor(R.color.colorRed));
            view2.setBackground(mContext.getResources().getDrawable(R.drawable.shape_light_red_6dp));
        }else {
            helper.setTextColor(R.id.item_tv_price2,mContext.getResources().getColor(R.color.text_999));
            view2.setBackground(mContext.getResources().getDrawable(R.drawable.shape_f9f9f9_6dp));
        }

        if (spec.getSelectType() == 3){
            helper.setTextColor(R.id.item_tv_price3,mContext.getResources().getColor(R.color.colorRed));
            view3.setBackground(mContext.getResources().getDrawable(R.drawable.shape_light_red_6dp));
        }else {
            helper.setTextColor(R.id.item_tv_price3,mContext.getResources().getColor(R.color.text_999));
            view3.setBackground(mContext.getResources().getDrawable(R.drawable.shape_f9f9f9_6dp));
        }


        // Minus button: an empty field becomes 1, a positive count goes down by one (3 becomes 2),
        // and zero or below becomes 0. Writing the text fires this row's watcher, which does the
        // tier matching and reporting. Nothing happens unless a listener is set.
        helper.setOnClickListener(R.id.item_tv_specification_less, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index = -1;
                et_number.clearFocus();
                if (myOnClick != null) {
                    int buyNum = 0;
                    if (et_number.getText().toString().isEmpty()) {
                        buyNum = 1;
                        et_number.setText(buyNum + "");
                    } else {

                        if (Integer.parseInt(et_number.getText().toString()) > 0) {
                            buyNum = Integer.parseInt(et_number.getText().toString()) - 1;
                        } else {
                            buyNum = 0;
                        }
                        et_number.setText(buyNum + "");
                    }
                    notifyDataSetChanged();
                }
            }
        });

        // Plus button. From an empty or zero count it jumps to the first tier's minimum if stock
        // covers it. Otherwise it sets the stock level (or 0 when stock is none) and shows the
        // low-stock toast; for example, a minimum of 10 with storage 6 gives "6". With no tiers,
        // an empty or zero field stays unchanged. A non-zero count goes up by one unless that
        // would pass the storage, in which case only the toast appears.
        helper.setOnClickListener(R.id.item_tv_specification_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index = -1;
                et_number.clearFocus();
                if (myOnClick != null) {
                    if (et_number.getText().toString().isEmpty() || Integer.parseInt(et_number.getText().toString()) == 0) {
                        if (spec.getQuantity() != null && spec.getQuantity().size()>0){
                            if (spec.getQuantity().get(0).getQuantity_from()<=spec.getSpec_storage()){
                                et_number.setText("" + spec.getQuantity().get(0).getQuantity_from() );
                            }else {
                                if (spec.getSpec_storage()>0) {
                                    et_number.setText("" + spec.getSpec_storage());
                                    Toast.makeText(mContext, "库存不足", Toast.LENGTH_SHORT).show();
                                }else {
                                    et_number.setText("0");
                                    Toast.makeText(mContext, "库存不足", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }


                    } else {
                        if ((Integer.parseInt(et_number.getText().toString()) + 1) > spec.getSpec_storage()) {
                            Toast.makeText(mContext, "库存不足", Toast.LENGTH_SHORT).show();
                        } else {
                            et_number.setText((Integer.parseInt(et_number.getText().toString()) + 1) + "");
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });


        // Tapping an unselected tier writes that tier's minimum; the watcher then matches it and
        // selects the tier, and the early return skips the deselect step. Tapping the tier that is
        // already selected writes "0" to clear it, and this runs even when no listener is set.
        // Layouts 2 and 3 follow the same pattern for tiers 2 and 3.
        helper.setOnClickListener(R.id.item_layout1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = -1;
                et_number.clearFocus();
                if (myOnClick != null) {
                    if (spec != null){
                        if (spec.getQuantity() != null && spec.getQuantity().size() > 0){
                            if (spec.getSelectType() != 1){
                                code = 1;
                                et_number.setText( ""+spec.getQuantity().get(0).getQuantity_from() );
                                notifyDataSetChanged();
                                return;
                            }

                        }
                    }
                }
                if (spec.getSelectType() == 1){
                    code = 0;
                    et_number.setText( "0");
                }
            }
        });
        helper.setOnClickListener(R.id.item_layout2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = -1;
                et_number.clearFocus();
                if (myOnClick != null) {

                    if (spec != null){
                        if (spec.getQuantity() != null && spec.getQuantity().size() > 1){
                            if (spec.getSelectType() != 2){
                                code = 2;
                                et_number.setText( ""+spec.getQuantity().get(1).getQuantity_from() );
                                notifyDataSetChanged();
                                return;
                            }

                        }
                    }
                }
                if (spec.getSelectType() == 2){
                    code = 0;
                    et_number.setText( "0");
                }
            }
        });

        helper.setOnClickListener(R.id.item_layout3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = -1;
                et_number.clearFocus();
                if (myOnClick != null) {
                    if (spec != null){
                        if (spec.getQuantity() != null && spec.getQuantity().size() > 2){
                            if (spec.getSelectType() != 3){
                                code = 3;
                                et_number.setText( ""+spec.getQuantity().get(2).getQuantity_from() );
                                notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
                if (spec.getSelectType() == 3){
                    code = 0;
                    et_number.setText( "0");
                }
            }
        });


        // The watcher from this view's previous bind is kept in the tag and removed before
        // setText. This stops the restore of getBuyNum from firing it, and stops a recycled view
        // from updating the Spec it showed before.
        if (et_number.getTag() instanceof TextWatcher) {
            et_number.removeTextChangedListener((TextWatcher)et_number.getTag());
        }
        et_number.setText(spec.getBuyNum()+"");
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field clears the selection and reports a count of 0 with an empty price
                // and type 0.
                if (s.toString().isEmpty()) {
                    spec.setSelectType(0);
                    notifyDataSetChanged();
                    if (myOnClick != null) {
                        myOnClick.onChooseProduct(helper.getLayoutPosition(), 0,"",0);
                    }
                }else {

                    // Counts above the storage take the else branch. It shows the toast and
                    // reports the storage count with type 0, but leaves the typed text as it is.
                    long num = Long.parseLong(s.toString());
                    String price = "";
                    if (num <= spec.getSpec_storage()) {
                        // 未匹配到任何档位且数量低于某档起订量时标记为 -1
                        boolean belowMinimum = false;
                        // Tiers are checked in list order and the first matching one wins; a count
                        // below a tier's minimum sets belowMinimum, and a later match clears it. For tiers
                        // 10~49 and ≥50, a count of 5 gives -1, 20 gives 1 and 60 gives 2.
                        // A null getQuantity() matches no tier.
                        for (int i = 0; spec.getQuantity() != null && i < spec.getQuantity().size(); i++) {
                            // When quantity_to is non-zero, the nested branch always either breaks
                            // or continues. So the quantity_to == 0 check below is reached only
                            // for open-ended tiers.
                            if (num >= spec.getQuantity().get(i).getQuantity_from()){
                                if (spec.getQuantity().get(i).getQuantity_to() != 0){
                                    if (num <= spec.getQuantity().get(i).getQuantity_to()){
                                        spec.setSelectType(i+1);
                                        price = spec.getQuantity().get(i).getPrice_format();
                                        belowMinimum = false;
                                        break;
                                    }else {
                                        spec.setSelectType(0);
                                        continue;
                                    }
                                }
                                if (spec.getQuantity().get(i).getQuantity_to() == 0){
                                    spec.setSelectType(i+1);
                                    price = spec.getQuantity().get(i).getPrice_format();
                                    belowMinimum = false;
                                    break;
                                }
                            }else {
                                spec.setSelectType(0);
                                belowMinimum = true;
                                continue;
                            }
                        }
                        // A value of -1 is kept only when some tier's minimum was not reached and
                        // no later tier matched. A count above every bounded tier with no
                        // open-ended tier ends as 0 instead; for example, with only a 10~49 tier,
                        // a count of 60 gives 0.
                        if (belowMinimum){
                            spec.setSelectType(-1);
                        }
                        if (myOnClick != null) {
                            // The position is read when the text changes, not captured at bind
                            // time, so it stays correct after items move.
                            myOnClick.onChooseProduct(helper.getLayoutPosition(), num,price,spec.getSelectType());
                        }

                    } else {
                        Toast.makeText(mContext, "库存不足", Toast.LENGTH_SHORT).show();
                        spec.setSelectType(0);
                        long number = spec.getSpec_storage();
                        if (myOnClick != null) {
                            myOnClick.onChooseProduct(helper.getLayoutPosition(), number,"",0);
                        }
                    }
                    // Rebinding here is what repaints the tier highlight. It does not loop back
                    // into this watcher, because convert removes the watcher before restoring the
                    // text.
                    notifyDataSetChanged();
                }
            }
        };

        et_number.addTextChangedListener(watcher);
        et_number.setTag(watcher);
        et_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the EditText still handles the touch normally; the listener
                // only records which row is being typed in.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    index = helper.getLayoutPosition();
                }
                return false;
            }
        });
        // Every rebind clears focus, and only the row whose position matches index asks for it
        // again. This keeps the keyboard on the row being typed in after notifyDataSetChanged.
        et_number.clearFocus();
        if (index != -1){
            if (index == helper.getLayoutPosition()){
                et_number.requestFocus();
            }
        }
    }

    public void setMyOnClick(MyOnClick myOnClick){
        this.myOnClick = myOnClick;
    }

    /**
     * Receives the row position, the chosen count, the matched tier's price text (empty when
     * none), and the selectType: 1 to 3 for a tier, 0 for none, -1 for below a tier minimum.
     */
    public interface MyOnClick{
        void onChooseProduct(int position,long number,String price,int type);
        void onClickAdd(int position,int num);
        void onClickLess(int position,int num);
    }


}
