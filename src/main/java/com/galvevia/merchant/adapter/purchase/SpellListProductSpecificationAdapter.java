/*
 * Binds each Spec row of a quantity picker, showing stock, spec name, minimum batch, sale price
 * and struck-through normal price, plus an EditText for the quantity. The minus and plus buttons
 * only rewrite the field's text. A TextWatcher attached on each bind turns every text change into
 * an onChooseProduct call with the row's layout position and the quantity, capped at stock. The
 * index field remembers which row's field the user last touched, so that after
 * notifyDataSetChanged rebinds all rows, focus goes back to that row.
 */
package com.galvevia.merchant.adapter.purchase;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.Spec;
import com.galvevia.merchant.entity.Specs;
import com.galvevia.merchant.view.InputFilterMinMax;

import java.util.ArrayList;
import java.util.List;

public class SpellListProductSpecificationAdapter extends BaseQuickAdapter<Spec, BaseViewHolder> {

    protected static final String TAG = SpellListProductSpecificationAdapter.class.getSimpleName();
    private SpellListProductSpecificationAdapter.MyOnClick myOnClick;
    /**
     * Layout position of the row whose field was last touched; -1 means no row should take focus
     * on rebind.
     */
    private int index = -1;
    private int code = -1;
    private Context mContext;
    private List<Specs> selectedSpecs = new ArrayList<>();//记录被选中的规格拼团列表
    private String quantifier;

    /**
     * The quantifier text is appended to the minimum batch number in each row's label, so a
     * quantity_num of 10 shows as 10, then the quantifier, then the batch suffix.
     */
    public SpellListProductSpecificationAdapter(int layoutResId, Context context, String quantifier){
        super(layoutResId);
        this.mContext = context;
        this.quantifier = quantifier;
    }

    /**
     * Stores the list reference as given, replacing the initial empty list.
     */
    public void setSelectedSpecs(List<Specs> selectedSpecs){
        this.selectedSpecs = selectedSpecs;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Spec item) {
        final EditText et_number = helper.getView(R.id.item_et_specification_num);
        // The field's typed value is bounded by InputFilterMinMax, with 0 and the row's real
        // activity stock as the bounds.
        et_number.setFilters(new InputFilter[]{new InputFilterMinMax("0", item.getReal_activity_storage() + "")});
        helper.setText(R.id.item_tv_kc_number, item.getReal_activity_storage() + "");
        helper.setText(R.id.item_tv_specification, item.getSpec_name());
        helper.setText(R.id.item_tv_item, item.getQuantity_num() + quantifier + "起批");
        helper.setText(R.id.tv_price1, item.getPrice_format());
        TextView tvPrice2 = helper.getView(R.id.tv_price2);
        // setFlags replaces the paint's whole flag set with strike-through only.
        tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        helper.setText(R.id.tv_price2, item.getNormal_price_format());
        helper.setOnClickListener(R.id.item_tv_specification_less, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting index and clearing focus keeps the refresh that follows from pulling
                // focus back into a field the user did not touch.
                index = -1;
                et_number.clearFocus();
                if (myOnClick != null) {
                    if (et_number.getText().toString().isEmpty()) {
                        et_number.setText("1");
                    } else {
                        // Decrements with a floor of 0, so "5" becomes "4" and "0" stays "0"; an
                        // empty field becomes "1". setText fires the row's TextWatcher, which
                        // reports the new number.
                        et_number.setText((Integer.parseInt(et_number.getText().toString()) > 0 ? Integer.parseInt(et_number.getText().toString()) - 1 : 0) + "");
                    }
                    notifyDataSetChanged();
                }
            }
        });
        helper.setOnClickListener(R.id.item_tv_specification_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = -1;
                et_number.clearFocus();
                if (myOnClick != null) {
                    // An empty or zero field jumps straight to the minimum batch, but only if
                    // stock covers it: quantity_num 10 with stock 8 leaves the field unchanged.
                    if (et_number.getText().toString().isEmpty() || Integer.parseInt(et_number.getText().toString()) == 0) {
                        if(item.getQuantity_num()<=item.getReal_activity_storage()) {
                            et_number.setText(item.getQuantity_num()+"");
                        }
                    } else {
                        // Otherwise adds one unless that would pass stock: at 8 with stock 8 a
                        // toast is shown and the text stays 8.
                        if (Integer.parseInt(et_number.getText().toString()) + 1 > item.getReal_activity_storage()) {
                            Toast.makeText(mContext, "库存不足", Toast.LENGTH_SHORT).show();
                        } else {
                            et_number.setText((Integer.parseInt(et_number.getText().toString())+1) + "");
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
        //移除复用视图上旧的TextWatcher
        if (et_number.getTag() instanceof TextWatcher) {
            et_number.removeTextChangedListener((TextWatcher) et_number.getTag());
        }
        // The text is set after the recycled view's old watcher is removed and before the new one
        // is added, so binding a row never reports its own stored quantity back through
        // onChooseProduct.
        et_number.setText(item.getBuyNum() + "");
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field deselects the spec and reports a quantity of 0.
                if (s.toString().isEmpty()) {
                    item.setSelectType(0);
                    notifyDataSetChanged();
                    if (myOnClick != null) {
                        myOnClick.onChooseProduct(helper.getLayoutPosition(), 0);
                    }
                    return;
                } else {
                    long num = Long.parseLong(s.toString());
                    // Above stock, the spec is deselected and the stock is reported instead of the
                    // typed number; with 12 typed and stock 10, the listener gets 10 while the
                    // field still shows 12.
                    if (num > item.getReal_activity_storage()) {
                        Toast.makeText(mContext, "库存不足", Toast.LENGTH_SHORT).show();
                        item.setSelectType(0);
                        long real_activity_storage = item.getReal_activity_storage();
                        if (myOnClick != null) {
                            myOnClick.onChooseProduct(helper.getLayoutPosition(), real_activity_storage);
                        }
                    } else {
                        if (myOnClick != null) {
                            myOnClick.onChooseProduct(helper.getLayoutPosition(), num);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        };
        et_number.addTextChangedListener(textWatcher);
        // The watcher is kept in the view's tag so the next bind of this recycled view can remove
        // it.
        et_number.setTag(textWatcher);
        et_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {//如果触摸类型是手指松开
                    index = helper.getLayoutPosition();
                }
                // Returning false lets the EditText still handle the touch itself, taking focus
                // and placing the cursor.
                return false;
            }
        });
        //设置获取焦点
        et_number.clearFocus();
        // Every field has just lost focus, so only the row whose position equals index gets it
        // back.
        if (index != -1) {
            if (index == helper.getLayoutPosition()) {
                et_number.requestFocus();
            }
        }
    }

    public void setMyOnClick(SpellListProductSpecificationAdapter.MyOnClick myOnClick) {
        this.myOnClick = myOnClick;
    }

    public interface MyOnClick {
        void onClickLess(int pos, int i);

        void onClickAdd(int pos, int i);

        void onChooseProduct(int pos, long i);
    }
}
