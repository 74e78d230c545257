package com.galvevia.merchant.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.IndexLogBean;
import com.galvevia.merchant.util.TimeHelper;

import java.util.List;

/**
 * Change log of the shop's experience score: what happened, when, and the points gained (main
 * colour) or lost (grey).
 */
public class AdapterExperienceIndex extends BaseAdapter {
    private final Activity activity;
    private final List<IndexLogBean> list;

    public AdapterExperienceIndex(Activity activity, List<IndexLogBean> list) {
        this.activity = activity;
        this.list = list;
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_experience_index, parent, false);
        }
        IndexLogBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_log_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_log_time)).setText(TimeHelper.getNoSecondTime(bean.getCtime()));
        TextView tv_value = (TextView) convertView.findViewById(R.id.tv_log_value);
        String value = bean.getChange_value();
        boolean minus = value != null && value.startsWith("-");
        tv_value.setText(value == null ? "" : (minus || value.startsWith("+") ? value : "+" + value));
        tv_value.setTextColor(activity.getResources().getColor(minus ? R.color.text_999 : R.color.colorMain));
        return convertView;
    }
}
