/*
 * Binds a list of ModelGoodEvaluate entries into rows laid out like a conversation. Entries with
 * group 1 sit on the left with the buyer background and the poster's avatar, or an anonymous head.
 * Entries with group 2 sit on the right with the seller background and a fixed seller label. Every
 * row also shows the evaluation date, the text or a placeholder, and a grid of the entry's video
 * followed by its images, built with AdapterCommonShowMedia. Inflated rows are reused through a
 * Holder kept in the view's tag.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.ModelGoodEvaluate;
import com.galvevia.merchant.entity.ModelImageAttach;
import com.galvevia.merchant.entity.ModelVideo;
import com.galvevia.merchant.entity.UserInfoBean;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.TimeHelper;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.DensityUtil;
import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

/**
 * 评价详情
 */
public class AdapterGoodEvaluateDetail extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, and getCount calls size() on it, so it must not be null.
     */
    private List<ModelGoodEvaluate> list;

    public AdapterGoodEvaluateDetail(Context context, List<ModelGoodEvaluate> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so the entry cannot be fetched through the AdapterView;
        // getView reads list directly instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Holder holder = null;
        // Only a fresh view is inflated and searched for its children; a recycled view hands back
        // the Holder stored in its tag.
        if (view == null) {
            holder = new Holder();
            view = View.inflate(context, R.layout.item_good_evaluate_detail, null);
            holder.iv_left_user_head = view.findViewById(R.id.iv_left_user_head);
            holder.iv_right_user_head = view.findViewById(R.id.iv_right_user_head);
            holder.tv_user_name = view.findViewById(R.id.tv_user_name);
            holder.tv_time = view.findViewById(R.id.tv_time);
            holder.ll_content_parent = view.findViewById(R.id.ll_content_parent);
            holder.gv_preview = view.findViewById(R.id.gv_preview);
            holder.tv_desc = view.findViewById(R.id.tv_desc);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        if (NullUtil.isListEmpty(list)) {
            return view;
        }

        // A null entry returns the view unchanged, so it keeps whatever the reused view last
        // showed.
        ModelGoodEvaluate goodEvaluate = list.get(i);
        if (goodEvaluate == null) {
            return view;
        }
        int group = goodEvaluate.getGroup();
        UserInfoBean user_info = goodEvaluate.getUser_info();
        String uname = "";
        String avatar_middle = "";
        if (user_info != null) {
            uname = user_info.getUname();
            UserInfoBean.AvatarBean avatar = user_info.getAvatar();
            if (avatar != null) {
                avatar_middle = avatar.getAvatar_middle();
            }
        }
        int isAnonymous = goodEvaluate.getIs_anonymous();

        // Group 1 is the buyer side and group 2 the seller side; each branch sets head visibility,
        // margins, background and name gravity for its side.
        if (group == 1) {
            holder.iv_left_user_head.setVisibility(View.VISIBLE);
            holder.iv_right_user_head.setVisibility(View.GONE);

            // The cast assumes the parent of ll_content_parent is a LinearLayout. The 59dp left
            // margin leaves room for the visible left head, and the seller branch swaps the
            // margins.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ll_content_parent.getLayoutParams();
            layoutParams.setMargins(DensityUtil.dip2px(context, 59), 0, DensityUtil.dip2px(context, 12), 0);
            holder.ll_content_parent.setLayoutParams(layoutParams);
            holder.ll_content_parent.setBackgroundResource(R.drawable.good_evaluate_buyer_bg);

            holder.tv_user_name.setGravity(Gravity.LEFT);
            holder.tv_time.setGravity(Gravity.LEFT);

            // An anonymous buyer gets the fixed anonymous head instead of the avatar URL, but the
            // name is still taken from user_info.
            if (isAnonymous == 1) {
                holder.iv_left_user_head.setImageResource(R.drawable.ic_anonymous_head);
            } else {
                FrescoUtils.getInstance().setImageUri(holder.iv_left_user_head, avatar_middle, R.drawable.default_user);
            }
            holder.tv_user_name.setText(uname);
        } else if (group == 2) {
            holder.iv_left_user_head.setVisibility(View.GONE);
            holder.iv_right_user_head.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ll_content_parent.getLayoutParams();
            layoutParams.setMargins(DensityUtil.dip2px(context, 12), 0, DensityUtil.dip2px(context, 59), 0);
            holder.ll_content_parent.setLayoutParams(layoutParams);
            holder.ll_content_parent.setBackgroundResource(R.drawable.good_evaluate_seller_bg);

            holder.tv_user_name.setGravity(Gravity.RIGHT);
            holder.tv_time.setGravity(Gravity.RIGHT);

            // The seller side ignores the anonymous flag and shows a fixed label in place of the
            // user name.
            FrescoUtils.getInstance().setImageUri(holder.iv_right_user_head, avatar_middle, R.drawable.default_user);
            holder.tv_user_name.setText("卖家留言");
        }

        long evalTime = goodEvaluate.getEval_time();
        // eval_time is multiplied by 1000 to turn seconds into the milliseconds that are formatted
        // here, e.g. 1,500 becomes 1,500,000.
        String time = TimeHelper.longToStringTime("yyyy-MM-dd", evalTime * 1000);
        holder.tv_time.setText(time);

        String eval_content = goodEvaluate.getEval_content();
        // Empty text shows the evaluate_content placeholder in the lighter text_999 colour instead
        // of text_666.
        if (!NullUtil.isStringEmpty(eval_content)) {
            holder.tv_desc.setTextColor(context.getResources().getColor(R.color.text_666));
            holder.tv_desc.setText(eval_content);
        } else {
            holder.tv_desc.setTextColor(context.getResources().getColor(R.color.text_999));
            holder.tv_desc.setText(context.getResources().getString(R.string.evaluate_content));
        }

        // This local list hides the adapter's field. The video goes first so it leads the grid,
        // followed by the image attachments.
        List<Object> list = new ArrayList<>();
        ModelVideo video_info = goodEvaluate.getVideo_info();
        List<ModelImageAttach> attach_info = goodEvaluate.getAttach_info();
        if (video_info != null) {
            list.add(video_info);
        }
        if (!NullUtil.isListEmpty(attach_info)) {
            list.addAll(attach_info);
        }
        if (!NullUtil.isListEmpty(list)) {
            // Three cells share the screen width minus 100dp and two 5dp gaps; at 3 px per dp a
            // 1080 px screen gives (1080 − 300 − 30) / 3 = 250 px.
            int cellWidth = (ToolUtil.getWindowWidth(context) - DensityUtil.dip2px(context, 100) - DensityUtil.dip2px(context, 5) * 2) / 3;
            AdapterCommonShowMedia adapterCommonShowMedia = new AdapterCommonShowMedia(context, list
                    , 0, cellWidth);
            holder.gv_preview.setAdapter(adapterCommonShowMedia);
            holder.gv_preview.setVisibility(View.VISIBLE);
        } else {
            holder.gv_preview.setVisibility(View.GONE);
        }
        return view;
    }

    private static class Holder {
        SimpleDraweeView iv_left_user_head, iv_right_user_head;
        public TextView tv_user_name;
        public TextView tv_time;
        public TextView tv_desc;
        LinearLayout ll_content_parent;
        public GridView gv_preview;
    }
}
