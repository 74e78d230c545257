/*
 * Backs a two-level ExpandableListView of CatBean categories, each group holding a child list.
 * Groups show a title and an arrow that is turned 180 degrees when expanded. Children show a title
 * and a divider that is hidden on the last child; in TYPE_SEARCH mode they also show a check icon
 * reflecting isChecked. Tapping a child title reports its title and positions to the AddGoodsWay
 * callback and then redraws the list.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.CatBean;

import java.util.ArrayList;
import java.util.List;

public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<ImageView> list = new ArrayList<>();
    private List<Boolean> listFlag = new ArrayList<>();
    private AddGoodsWay addGoodsWay;
    private List<CatBean> category_list;

    /**
     * Defaults to TYPE_RELEASE, which hides the child check icons. setType does not notify the
     * list, so a change shows only when rows are bound again.
     */
    private int type  = TYPE_RELEASE;
    public static final int TYPE_RELEASE = 0;
    public static final int TYPE_SEARCH = 1;

    public MyExpandableListViewAdapter(Context context, List<CatBean> category_list, AddGoodsWay addGoodsWay) {
        this.context = context;
        this.addGoodsWay = addGoodsWay;
        this.category_list = category_list;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getGroupCount() {
        return category_list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every CatBean must return a non-null child list, since its size is read without a check.
        return category_list.get(groupPosition).getChild().size();
    }

    @Override
    public Object getGroup(int groupPosition) {//获取组中id为groupPosition的数据
        return category_list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {//返回要在child中show的类型，此为groupPosition和childPosition各自的position对应的类型
        return category_list.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {//获取父条目的id
        // Ids are positions and hasStableIds returns false, so ids carry no identity across data
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {//获取子条目的id
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {//获得父条目
        ParentHolder item = null;
        if (convertView == null) {
            item = new ParentHolder();
            convertView = View.inflate(context, R.layout.parent_item, null);
            item.text = (TextView) convertView.findViewById(R.id.parent_title);
            item.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(item);
        } else {
            item = (ParentHolder) convertView.getTag();
        }
        list.add(item.img);
        listFlag.add(false);
        item.text.setText(category_list.get(groupPosition).getCat_title());
        // Rotation is set in both cases because a recycled group view may still carry the other
        // state.
        if (isExpanded) {//展开图标旋转180°
            item.img.setRotation(180);
        } else {//关闭图标复位
            item.img.setRotation(0);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean z, View convertView, ViewGroup parent) {//获得子条目
        ChildHolder item = null;
        if (convertView == null) {
            item = new ChildHolder();
            convertView = View.inflate(context, R.layout.child_item, null);
            item.text = (TextView) convertView.findViewById(R.id.child_title);
            item.line = convertView.findViewById(R.id.line);
            item.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(item);
        } else {
            item = (ChildHolder) convertView.getTag();
        }
        item.text.setText(category_list.get(groupPosition).getChild().get(childPosition).getCat_title());
        // Only the last child in a group hides its divider line; for example, index 2 of a 3-child
        // group.
        if (childPosition == category_list.get(groupPosition).getChild().size() - 1) {
            item.line.setVisibility(View.GONE);
        } else {
            item.line.setVisibility(View.VISIBLE);
        }

        // Outside TYPE_SEARCH the icon is hidden, so isChecked is not read at all.
        if (type == TYPE_SEARCH) {
            item.iv_select.setVisibility(View.VISIBLE);
            if (category_list.get(groupPosition).getChild().get(childPosition).isChecked()){
                item.iv_select.setImageResource(R.drawable.icon_select_true);
            }else {
                item.iv_select.setImageResource(R.drawable.icon_select_false);
            }
        } else {
            item.iv_select.setVisibility(View.GONE);
        }

        // The listener goes on the title text rather than the row, and isChildSelectable returns
        // false, so child taps are handled here instead of through the list's child-click path.
        item.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs with the title first, then the positions, and
                // notifyDataSetChanged comes last. This way the check icons are redrawn after the
                // callback has run.
                addGoodsWay.changeGoodsClass(category_list.get(groupPosition).getChild().get(childPosition).getCat_title());
                addGoodsWay.setPosition(groupPosition, childPosition);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Implemented by the host to receive a chosen child's title and its group and child positions.
     */
    public interface AddGoodsWay {
        /**
         * 更改添加商品类型
         *
         * @param text 接口参数
         */
        void changeGoodsClass(String text);

        void setPosition(int groupPosition, int childPosition);

        int[] getPosition();
    }


    private static class ParentHolder {
        public TextView text;
        public ImageView img;
    }

    private static class ChildHolder {
        public TextView text;
        public View line;
        public ImageView iv_select;
    }
}
