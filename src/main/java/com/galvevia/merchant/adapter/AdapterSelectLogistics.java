/*
 * Binds a list of Express entries to rows that show each name, with a letter header only above the
 * first row of each initial. The SectionIndexer methods use the first char of getSortLetters as
 * the section number. getView compares getSectionForPosition with getPositionForSection to decide
 * whether a header shows. So the list is expected to be grouped by those letters, and every sort
 * string must be non-empty.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.Express;

import java.util.List;

public class AdapterSelectLogistics extends BaseAdapter implements SectionIndexer {
    int type = 0;
    private Context mContext;
    /**
     * Must be non-null before the view asks for getCount; updateListView swaps the reference
     * rather than copying entries.
     */
    private List<Express> list = null;

    public AdapterSelectLogistics(Context mContext, List<Express> list, int type) {
        this.mContext = mContext;
        this.list = list;
        this.type = type;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<Express> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final Express mContent = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the row keeps no layout params from the ListView;
            // the holder is stored as the tag so recycled rows skip findViewById.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_member_item, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title_area);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog_area);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            // The header text is the upper-cased first char, e.g. sort letters "shunfeng" show
            // "S". The match itself uses the raw char, so rows starting with "s" and with "S" form
            // separate groups.
            viewHolder.tvLetter.setText(mContent.getSortLetters().toUpperCase().subSequence(0, 1));
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        viewHolder.tvTitle.setText(this.list.get(position).getE_name());

        return convertView;

    }


    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns a char code rather than an index into getSections, e.g. a sort string starting
        // with 'Z' gives 90.
        return list.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan, so each row bind costs O(n). Items are compared by their raw first char,
        // matching getSectionForPosition.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        // Gives -1 when no row starts with that char; getView only asks for sections taken from
        // existing rows, so it always finds a match there.
        return -1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
