package com.galvevia.merchant.ui.discount.fenlei;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvevia.merchant.R;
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
public class HomeAdapter extends BaseAdapter {
    private final Activity activity;
    private List<PurchaseTwoClassification> list;

    public HomeAdapter(Activity activity, List<PurchaseTwoClassification> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setData(List<PurchaseTwoClassification> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_fenlei_home, parent, false);
        }
        final PurchaseTwoClassification second = list.get(position);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_class_title);
        tv_title.setText(second.getTitle());
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductList(second.getId(), "search_cat_id_2");
            }
        });
        final List<PurchaseTwoClassification> thirds = second.getChildren() == null
                ? new ArrayList<PurchaseTwoClassification>() : second.getChildren();
        GridViewNoScroll gv_class = (GridViewNoScroll) convertView.findViewById(R.id.gv_class);
        gv_class.setVisibility(thirds.isEmpty() ? View.GONE : View.VISIBLE);
        gv_class.setAdapter(new GridAdapter(thirds));
        gv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openProductList(thirds.get(position).getId(), "search_cat_id_3");
            }
        });
        return convertView;
    }

    /**
     * ProductListActivity reads the category id as the string extra "classId" and sends it under
     * the request parameter named by "type".
     */
    private void openProductList(int classId, String type) {
        Intent intent = new Intent(activity, ProductListActivity.class);
        intent.putExtra("classId", String.valueOf(classId));
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    private class GridAdapter extends BaseAdapter {
        private final List<PurchaseTwoClassification> items;

        GridAdapter(List<PurchaseTwoClassification> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_fenlei_grid, parent, false);
            }
            PurchaseTwoClassification third = items.get(position);
            ((TextView) convertView.findViewById(R.id.tv_class_name)).setText(third.getTitle());
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_place).error(R.mipmap.default_place);
            Glide.with(activity).load(third.getImage()).apply(options).into((ImageView) convertView.findViewById(R.id.iv_class_img));
            return convertView;
        }
    }
}
