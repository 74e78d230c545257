/*
 * Shows a list of plain strings, one per row, with the text in item_tv_text. Tapping the row and
 * tapping its delete icon both report the row's layout position to one MyOnClick listener, through
 * separate callbacks, so the caller decides what each does with the list.
 */
package com.galvevia.merchant.adapter.purchase;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;

public class SearchProductAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    protected static final String TAG = SearchProductAdapter.class.getSimpleName();
    private Context mContext;

    public SearchProductAdapter(int layoutResId, Context mContext) {
        super(layoutResId);
        this.mContext = mContext;
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        helper.setText(R.id.item_tv_text, item);

        // Listeners are attached on every bind, and the position is read when the tap happens, so
        // it stays correct after rows move.
        helper.setOnClickListener(R.id.layout_item, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myOnClick != null) {
                    myOnClick.onMyOnClick(helper.getLayoutPosition());
                }
            }
        });

        helper.setOnClickListener(R.id.item_img_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myOnClick != null) {
                    myOnClick.onMyOnDeleteClick(helper.getLayoutPosition());
                }
            }
        });
    }

    /**
     * While it is null, both the row tap and the delete tap are ignored.
     */
    private MyOnClick myOnClick;

    public void setMyOnClick(MyOnClick myOnClick) {
        this.myOnClick = myOnClick;
    }

    public interface MyOnClick {
        void onMyOnClick(int position);

        void onMyOnDeleteClick(int position);
    }

}
