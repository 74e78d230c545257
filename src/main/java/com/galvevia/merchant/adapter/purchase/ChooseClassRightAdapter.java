/*
 * Backs the right-hand category pane: each row is a top-level CatBean whose title heads a
 * FlowLayout of tappable chips, one per child category. Chips are rebuilt in code on every
 * getView, so recycled rows reuse only the title and container views. A tap on a chip passes that
 * child CatBean to the listener registered with setMyOnClick, and setData replaces the groups and
 * redraws.
 */
package com.galvevia.merchant.adapter.purchase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.CatBean;
import com.galvevia.merchant.util.UnitSociax;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

/**
 * 选择分类右侧适配器
 */

public class ChooseClassRightAdapter extends BaseAdapter {
    private Context context;

    private List<CatBean> catBeans;

    private MyOnItemClick onItemClick;

    public ChooseClassRightAdapter(Context context, List<CatBean> catBeans) {
        this.context = context;
        this.catBeans = catBeans;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not asked for rows until a list is supplied.
        if (catBeans != null) {
            return catBeans.size();
        } else {
            return 0;
        }

    }

    public void setData(List<CatBean> catBeans) {
        this.catBeans = catBeans;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return catBeans.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        final CatBean catBean = catBeans.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_choose_class_right, null);
            viewHold = new ViewHold();
            viewHold.flowlayout = (FlowLayout) convertView.findViewById(R.id.flowlayout);
            viewHold.blank = (TextView) convertView.findViewById(R.id.blank);
            viewHold.layout_title = (LinearLayout) convertView.findViewById(R.id.layout_title);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        viewHold.blank.setText(catBean.getCat_title());

        // Groups with an empty title hide their header entirely; the title must be non-null, as
        // equals is called on it.
        if (catBean.getCat_title().equals("")) {
            viewHold.layout_title.setVisibility(View.GONE);
        } else {
            viewHold.layout_title.setVisibility(View.VISIBLE);
        }

        // A group with no children hides its chip area. getChild must return a non-null list, as
        // both this check and the loop below use its size.
        if (catBean.getChild().size() == 0) {
            viewHold.flowlayout.setVisibility(View.GONE);
        } else {
            viewHold.flowlayout.setVisibility(View.VISIBLE);
        }

        // Clears chips left over from the row this view showed before; without it each rebind
        // would append to the old chips.
        viewHold.flowlayout.removeAllViews();
        for (int i = 0; i < catBean.getChild().size(); i++) {
            final CatBean ca = catBean.getChild().get(i);
            CheckedTextView label = new CheckedTextView(context);
            label.setTextSize(14);
            label.setText(ca.getCat_title());
            label.setTextColor(context.getResources().getColor(R.color.text_666));
            label.setBackgroundResource(R.drawable.bg_round_18);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Right and bottom margins of 10dp, converted to pixels, space the chips apart
            // horizontally and between wrapped lines.
            layoutParams.setMargins(0, 0, UnitSociax.dip2px(context, 10), UnitSociax.dip2px(context, 10));

            label.setLayoutParams(layoutParams);
            label.setPadding(UnitSociax.dip2px(context, 15), UnitSociax.dip2px(context, 5), UnitSociax.dip2px(context, 15),
                    UnitSociax.dip2px(context, 5));
            label.setTag(i);

            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ca is captured per chip, so each listener reports its own child. Taps are
                    // ignored while no listener is set, and the listener is read at tap time, so
                    // it may be set after rows are built.
                    if (onItemClick != null) {
                        onItemClick.onItemClick(ca);
                    }
                }
            });
            viewHold.flowlayout.addView(label);
        }
        return convertView;
    }

    private static class ViewHold {
        private LinearLayout layout_title;
        private FlowLayout flowlayout;
        private TextView blank;
    }

    public void setMyOnClick(MyOnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface MyOnItemClick {
        void onItemClick(CatBean catBean);
    }
}
