/*
 * Shows picture attachments in which tapping a picture makes it the single chosen one. The tap
 * clears every attach's is_check, sets the tapped one, refreshes the views and passes its attach
 * URL to the registered callback. The choose icon depends on both the bean's flag and
 * is_share_pic, which setSharePicOrUrl switches.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.AttachInfoBean;
import com.galvevia.merchant.util.GlideEngine;

import java.util.List;

public class AdapterShareAndSavePic extends BaseAdapter {
    private List<AttachInfoBean> pic_list;
    private Context context;
    private OnCallbackCheckLisener onCallbackCheckLisener;
    private boolean is_share_pic = true;


    public AdapterShareAndSavePic(Context context, List<AttachInfoBean> pic_list) {
        this.context = context;
        this.pic_list = pic_list;
    }

    @Override
    public int getCount() {
        return pic_list.size();
    }

    @Override
    public Object getItem(int i) {
        return pic_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final viewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new viewHolder();
            convertView = View.inflate(context, R.layout.list_item_activity_share_and_save_pic, null);
            viewHolder.iv_choose = convertView.findViewById(R.id.iv_choose);
            viewHolder.iv_goods = convertView.findViewById(R.id.iv_goods);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (viewHolder) convertView.getTag();
        }
        // Loads with Glide and shows the default image while loading or when the URL fails.
        GlideEngine.loadImage(pic_list.get(position).getAttach_url()
                , viewHolder.iv_goods,
                R.drawable.default_galvevia, null);
        // There are three icon states. A chosen picture shows the true icon while sharing pictures
        // and the false icon otherwise; an unchosen picture shows the white empty icon.
        if (pic_list.get(position).isIs_check()) {
            if (is_share_pic) {
                viewHolder.iv_choose.setImageResource(R.drawable.icon_select_true);
            } else {
                viewHolder.iv_choose.setImageResource(R.drawable.icon_select_false);
            }
        } else {
            viewHolder.iv_choose.setImageResource(R.drawable.ic_no_check_white);
        }
        // The click is bound to the image rather than the whole row. Because position is final,
        // the listener keeps the index of this bind.
        viewHolder.iv_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < pic_list.size(); i++) {
                    pic_list.get(i).setIs_check(false);
                }
                pic_list.get(position).setIs_check(true);
                notifyDataSetChanged();
                // The callback is optional; with none set, the selection still changes.
                if (onCallbackCheckLisener != null) {
                    onCallbackCheckLisener.onChooseCallBack(pic_list.get(position).getAttach_url());
                }
            }
        });

        return convertView;
    }

    public void setCheckLisener(OnCallbackCheckLisener onCallbackCheckLisener) {
        this.onCallbackCheckLisener = onCallbackCheckLisener;
    }

    public interface OnCallbackCheckLisener {
        void onChooseCallBack(String str);
    }

    /**
     * Takes effect only when rows next bind, e.g. after notifyDataSetChanged.
     */
    public void setSharePicOrUrl(boolean is_share_pic) {
        this.is_share_pic = is_share_pic;
    }

    class viewHolder {
        private ImageView iv_choose;
        private ImageView iv_goods;
    }
}
