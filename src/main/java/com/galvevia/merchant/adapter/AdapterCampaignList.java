/*
 * Plain ListView adapter for seckill campaigns that draws a banner image per row, sized to the
 * screen width. A section header is shown above the first entry whose isStarted() is true and
 * above the first entry whose isStarted() is false. Rows with isStarted() true also get the finish
 * badge and the cover view. Both header positions are found again by linear scans on every getView
 * call.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.SeckillBeginBean;
import com.galvevia.merchant.util.GlideEngine;

import java.util.List;

import me.nereo.multi_image_selector.util.DensityUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

public class AdapterCampaignList extends BaseAdapter {
    private Context context;
    private List<SeckillBeginBean> seckill_list;


    public AdapterCampaignList(Context context, List<SeckillBeginBean> seckill_list) {
        this.context = context;
        this.seckill_list = seckill_list;
    }

    /**
     * Returns the index of the first entry with isStarted() true, or 0 when there is none, so row
     * 0 is always a header candidate.
     */
    public int getStartedPosition() {
        int position = 0;
        for (int i = 0; i < seckill_list.size(); i++) {
            if(seckill_list.get(i).isStarted()==true){
                position=i;
                break;
            }

        }
        return position;

    }

    /**
     * Returns 0 when every entry is started, so getView also checks that the row is not started
     * before labelling it as the not-started header.
     */
    public int getUnStartedPosition() {
        int position=0;
        for (int i = 0; i < seckill_list.size(); i++) {
            if(seckill_list.get(i).isStarted()==false){
                position=i;
                break;
            }

        }
        return position;
    }

    @Override
    public int getCount() {
        return seckill_list.size();
    }

    @Override
    public Object getItem(int position) {
        return seckill_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.item_campaign_list, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.img_finish = (ImageView) convertView.findViewById(R.id.img_finish);
            holder.ll_activity_status = (LinearLayout) convertView.findViewById(R.id.ll_activity_status);
            holder.tv_activity_status = (TextView) convertView.findViewById(R.id.tv_activity_status);
            holder.v_line = convertView.findViewById(R.id.v_line);
            holder.view_cover=convertView.findViewById(R.id.view_cover);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Example with entries [false, false, true, true]: the scans return 2 and 0. Row 0 gets
        // the "未开始" header with a blue line, and row 2 gets "已结束" with a dark line. Rows 1 and 3
        // hide the header.
        if(getStartedPosition()==position || getUnStartedPosition()==position){
            holder.ll_activity_status.setVisibility(View.VISIBLE);
            // When the same row is first for both checks, the row's own started state picks the
            // label and line colour.
            holder.tv_activity_status.setText(getUnStartedPosition()==position && !seckill_list.get(position).isStarted()?"未开始":"已结束");
            holder.v_line.setBackgroundColor(getUnStartedPosition()==position && !seckill_list.get(position).isStarted()?context.getResources().getColor(R.color.blue):context.getResources().getColor(R.color.text_333));
        }else {
            holder.ll_activity_status.setVisibility(View.GONE);
        }

        GlideEngine.loadImage(seckill_list.get(position).getPic_format(),holder.iv,R.drawable.default_galvevia,null);

        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) holder.iv.getLayoutParams();
        // Width is the window width less 24dp, and height keeps a 351:158 ratio by integer
        // division. For example, 1080px with 24dp at density 3 gives 1008 wide and 1008*158/351 =
        // 453 high.
        params.width = ToolUtil.getWindowWidth(context) - DensityUtil.dip2px(context,24);
        params.height = params.width * 158 / 351;
        holder.iv.setLayoutParams(params);
        // The cover gets the same params so that it lies exactly over the image.
        holder.view_cover.setLayoutParams(params);

        // INVISIBLE rather than GONE keeps the badge and cover in the layout when they are hidden.
        holder.img_finish.setVisibility(seckill_list.get(position).isStarted() ? View.VISIBLE : View.INVISIBLE);
        holder.view_cover.setVisibility(seckill_list.get(position).isStarted() ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }


    /**
     * Stored in the row view's tag, so a recycled convertView skips the findViewById calls.
     */
    private static class Holder {
        public ImageView iv;
        public ImageView img_finish;
        public TextView tv_activity_status;
        public View v_line;
        public LinearLayout ll_activity_status;
        public View view_cover;

    }
}
