/*
 * Fills each row of the category screen with a second-level category's title above a non-scrolling
 * grid of its children, using the shared CShawnAdapter base for inflation and binding. The title
 * and the grid cells both route through openProductList(). They differ only in the id and in the
 * "type" extra, search_cat_id_2 or search_cat_id_3. Each row bind gives the grid its own small
 * adapter.
 */
package com.galvevia.merchant.ui.discount.fenlei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.CShawnAdapter;
import com.galvevia.merchant.adapter.CShawnViewHolder;
import com.galvevia.merchant.entity.PurchaseTwoClassification;
import com.galvevia.merchant.ui.discount.ProductListActivity;
import com.galvevia.merchant.view.GridViewNoScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Right pane of the purchase categories: one row per second-level category of the selected
 * first-level one, its title over a grid of its third-level categories. Tapping the title or a
 * grid cell opens the product list of that category.
 */
public class HomeAdapter extends CShawnAdapter<PurchaseTwoClassification> {

    public HomeAdapter(Activity activity, List<PurchaseTwoClassification> list) {
        super(activity, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_fenlei_home;
    }

    @Override
    protected void initView(CShawnViewHolder holder, int position, final PurchaseTwoClassification second) {
        TextView tv_title = holder.getView(R.id.tv_class_title);
        tv_title.setText(second.getTitle());
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductList(second.getId(), "search_cat_id_2");
            }
        });
        // A null children list becomes an empty one, so the grid can be hidden and still given an
        // adapter without a later null check.
        final List<PurchaseTwoClassification> thirds = second.getChildren() == null
                ? new ArrayList<PurchaseTwoClassification>() : second.getChildren();
        GridViewNoScroll gv_class = holder.getView(R.id.gv_class);
        gv_class.setVisibility(thirds.isEmpty() ? View.GONE : View.VISIBLE);
        gv_class.setAdapter(new GridAdapter(mContext, thirds));
        gv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // thirds is the list captured for this bind, the same one the grid adapter shows,
                // so position maps to the tapped cell.
                openProductList(thirds.get(position).getId(), "search_cat_id_3");
            }
        });
    }

    /**
     * ProductListActivity reads the category id as the string extra "classId" and sends it under
     * the request parameter named by "type".
     */
    private void openProductList(int classId, String type) {
        Intent intent = new Intent(mContext, ProductListActivity.class);
        // The id goes out as text; category 42 becomes "42".
        intent.putExtra("classId", String.valueOf(classId));
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    /**
     * Static, so it keeps no reference to the outer adapter; it draws only a name and an image for
     * each third-level category.
     */
    private static class GridAdapter extends CShawnAdapter<PurchaseTwoClassification> {

        GridAdapter(Context context, List<PurchaseTwoClassification> items) {
            super(context, items);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_fenlei_grid;
        }

        @Override
        protected void initView(CShawnViewHolder holder, int position, PurchaseTwoClassification third) {
            ((TextView) holder.getView(R.id.tv_class_name)).setText(third.getTitle());
            // The default image shows while loading and again if the load fails.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_place).error(R.mipmap.default_place);
            Glide.with(mContext).load(third.getImage()).apply(options).into((ImageView) holder.getView(R.id.iv_class_img));
        }
    }
}
