/*
 * Binds ModelGoodEvaluateList entries, each a main evaluation plus follow-up entries in
 * to_main_info, into list rows. A row shows the main evaluation's avatar, name, score, date with
 * goods tag, text and media grid. Below that it shows at most two follow-ups through bindData:
 * buyer text (group 1) goes into the follow-up block and seller text (group 2) into the reply
 * line. A badge appears depending on whether the current app user is the poster or the store
 * owner. Tapping a row opens ActivityGoodEvaluateDetail with the main evaluation's evaluate_id.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.GoodsListBean;
import com.galvevia.merchant.entity.ModelGoodEvaluate;
import com.galvevia.merchant.entity.ModelGoodEvaluateList;
import com.galvevia.merchant.entity.ModelImageAttach;
import com.galvevia.merchant.entity.ModelVideo;
import com.galvevia.merchant.entity.StoreDataBean;
import com.galvevia.merchant.entity.UserInfoBean;
import com.galvevia.merchant.ui.mall.evaluate.ActivityGoodEvaluateDetail;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.TimeHelper;
import com.galvevia.merchant.view.GridViewNoScroll;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.DensityUtil;
import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

/**
 * 评价列表
 */
public class AdapterGoodEvaluateList extends BaseAdapter {

    private Context context;
    private List<ModelGoodEvaluateList> list;
    private boolean isShowLine = true;

    public AdapterGoodEvaluateList(Context context, List<ModelGoodEvaluateList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike the detail adapter, this returns the ModelGoodEvaluateList at that position.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        if (view == null) {
            holder = new Holder();
            view = View.inflate(context, R.layout.item_good_evaluate_list, null);
            holder.view_line = view.findViewById(R.id.view_line);
            holder.sdv_head = view.findViewById(R.id.sdv_head);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.rate_ratingBar = view.findViewById(R.id.rate_ratingBar);
            holder.tv_time_spec = view.findViewById(R.id.tv_time_spec);
            holder.rv_show_image = view.findViewById(R.id.rv_show_image);
            holder.tv_desc = view.findViewById(R.id.tv_desc);
            holder.ll_review = view.findViewById(R.id.ll_review);
            holder.tv_review_time = view.findViewById(R.id.tv_review_time);
            holder.tv_review_desc = view.findViewById(R.id.tv_review_desc);
            holder.rv_review_image = view.findViewById(R.id.rv_review_image);
            holder.tv_seller_reply = view.findViewById(R.id.tv_seller_reply);
            holder.tv_seller_reply_icon = view.findViewById(R.id.tv_seller_reply_icon);

            // This listener carries no evaluate_id. getView replaces it with the listener near its
            // end on every bind that gets that far, so it does not fire for a bound row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActivityGoodEvaluateDetail.class);
                    context.startActivity(intent);
                }
            });
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        if (NullUtil.isListEmpty(list)) {
            return view;
        }

        ModelGoodEvaluateList modelGoodEvaluateList = list.get(i);
        // The main evaluation drives the upper part of the row; follow-ups are read from
        // to_main_info further down.
        final ModelGoodEvaluate main_info = modelGoodEvaluateList.getMain_info();
        UserInfoBean user_info = main_info.getUser_info();
        int isAnonymous = main_info.getIs_anonymous();
        if (user_info != null) {
            UserInfoBean.AvatarBean avatar = user_info.getAvatar();
            if (avatar != null) {
                String avatarMiddle = avatar.getAvatar_middle();
                // An anonymous poster gets the fixed anonymous head instead of the avatar URL.
                // This choice is only made when an avatar object is present, and the name is still
                // shown.
                if (isAnonymous == 1) {
                    holder.sdv_head.setImageResource(R.drawable.ic_anonymous_head);
                } else {
                    FrescoUtils.getInstance().setImageUri(holder.sdv_head, avatarMiddle, R.drawable.default_user);
                }
            }

            String uname = user_info.getUname();
            holder.tv_name.setText(uname);
        }
        int evlScore = main_info.getEval_scores();
        // The integer score is passed straight to the RatingBar, so a score of 4 fills four stars.
        holder.rate_ratingBar.setRating(evlScore);

        long evalTime = main_info.getEval_time();
        GoodsListBean goods_info = main_info.getGoods_info();
        String goodsTag = "";
        if (goods_info != null) {
            goodsTag = goods_info.getGoods_tag();
        }
        // eval_time is scaled from seconds to milliseconds. When a goods tag exists it is appended
        // after three spaces and the 规格 label, giving "<date>   规格：<tag>".
        String time = TimeHelper.longToStringTime("yyyy-MM-dd", evalTime * 1000);
        if (!NullUtil.isStringEmpty(goodsTag)) {
            holder.tv_time_spec.setText(time + "   规格：" + goodsTag);
        } else {
            holder.tv_time_spec.setText(time);
        }

        String eval_content = main_info.getEval_content();
        if (!NullUtil.isStringEmpty(eval_content)) {
            holder.tv_desc.setTextColor(context.getResources().getColor(R.color.text_333));
            holder.tv_desc.setText(eval_content);
        } else {
            holder.tv_desc.setTextColor(context.getResources().getColor(R.color.text_999));
            holder.tv_desc.setText(context.getResources().getString(R.string.evaluate_content));
        }
        List<Object> list = new ArrayList<>();
        ModelVideo video_info = main_info.getVideo_info();
        List<ModelImageAttach> attach_info = main_info.getAttach_info();
        if (video_info != null) {
            list.add(video_info);
        }
        if (!NullUtil.isListEmpty(attach_info)) {
            list.addAll(attach_info);
        }
        if (!NullUtil.isListEmpty(list)) {
            // Three cells share the screen width minus 24dp, 66dp and two 5dp gaps; at 3 px per dp
            // a 1080 px screen gives (1080 − 72 − 198 − 30) / 3 = 260 px.
            int cellWidth = (ToolUtil.getWindowWidth(context) - DensityUtil.dip2px(context, 24)
                    - DensityUtil.dip2px(context, 66) - DensityUtil.dip2px(context, 5) * 2) / 3;
            AdapterCommonShowMedia adapterCommonShowMedia = new AdapterCommonShowMedia(context, list
                    , 3, cellWidth);
            holder.rv_show_image.setAdapter(adapterCommonShowMedia);
            holder.rv_show_image.setVisibility(View.VISIBLE);
        } else {
            holder.rv_show_image.setVisibility(View.GONE);
        }
        int seller_to = main_info.getSeller_to();
        int buyer_to = main_info.getBuyer_to();

        // If the current user wrote the main evaluation, the 追评 badge shows when buyer_to is 1.
        // Otherwise, if the current user owns the store, the 回复 badge shows when seller_to is 1.
        // In every other case the badge is hidden. Missing user or store info counts as uid 0.
        if (isEqualUid(main_info)) {
            if (buyer_to == 1) {
                holder.tv_seller_reply_icon.setText("追评");
                holder.tv_seller_reply_icon.setVisibility(View.VISIBLE);
            } else {
                holder.tv_seller_reply_icon.setVisibility(View.GONE);
            }
        } else {
            StoreDataBean store_info = main_info.getStore_info();
            int uid = 0;
            if (store_info != null) {
                uid = store_info.getUid();
            }
            if (uid == MyApplication.getInstance().getUid()) {
                if (seller_to == 1) {
                    holder.tv_seller_reply_icon.setText("回复");
                    holder.tv_seller_reply_icon.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_seller_reply_icon.setVisibility(View.GONE);
                }
            } else {
                holder.tv_seller_reply_icon.setVisibility(View.GONE);
            }
        }

        // Both follow-up views are hidden before binding, because bindData only makes them
        // visible. Without this, a reused row would keep an earlier entry's follow-ups.
        List<ModelGoodEvaluate> to_main_info = modelGoodEvaluateList.getTo_main_info();
        // 重置
        holder.tv_seller_reply.setVisibility(View.GONE);
        holder.ll_review.setVisibility(View.GONE);

        // Only the first two follow-ups are bound. If both have the same group, the second one
        // overwrites what the first one set.
        if (!NullUtil.isListEmpty(to_main_info)) {
            bindData(holder, modelGoodEvaluateList, to_main_info.get(0));
            if (to_main_info.size() > 1) {
                bindData(holder, modelGoodEvaluateList, to_main_info.get(1));
            }
        } else {
            holder.ll_review.setVisibility(View.GONE);
            holder.tv_seller_reply.setVisibility(View.GONE);
        }


        // A new listener is made on every bind so that it captures this row's main_info and passes
        // its evaluate_id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int evaluate_id = main_info.getEvaluate_id();
                Intent intent = new Intent(context, ActivityGoodEvaluateDetail.class);
                intent.putExtra("evaluate_id", evaluate_id);
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Fills either the buyer follow-up block or the seller reply line, depending on the entry's
     * group. A null entry, or one with another group, changes nothing.
     */
    private void bindData(Holder holder, ModelGoodEvaluateList modelGoodEvaluateList, ModelGoodEvaluate modelGoodEvaluate) {
        if (modelGoodEvaluate == null) {
            return;
        }
        String eval_content = modelGoodEvaluate.getEval_content();
        int group = modelGoodEvaluate.getGroup();
        if (group == 1) {
            if (!NullUtil.isStringEmpty(eval_content)) {
                // The gap is measured from the main evaluation's time, not from an earlier
                // follow-up.
                long evalTime = modelGoodEvaluateList.getMain_info().getEval_time();
                // 追评-初始评论 时间间隔
                int day = (int) (modelGoodEvaluate.getEval_time() - evalTime) / 24 / 3600;
                if (day <= 1) {
                    holder.tv_review_time.setText("用户当天追评");
                } else {
                    holder.tv_review_time.setText("用户" + day + "天后追评");
                }

                holder.tv_review_desc.setText(eval_content);
                List<Object> list = new ArrayList<>();
                ModelVideo video_info = modelGoodEvaluate.getVideo_info();
                List<ModelImageAttach> attach_info = modelGoodEvaluate.getAttach_info();
                if (video_info != null) {
                    list.add(video_info);
                }
                if (!NullUtil.isListEmpty(attach_info)) {
                    list.addAll(attach_info);
                }
                // The follow-up media grid uses the same ordering and cell width as the main grid.
                if (!NullUtil.isListEmpty(list)) {
                    int cellWidth = (ToolUtil.getWindowWidth(context) - DensityUtil.dip2px(context, 24)
                            - DensityUtil.dip2px(context, 66) - DensityUtil.dip2px(context, 5) * 2) / 3;
                    AdapterCommonShowMedia adapterCommonShowMedia = new AdapterCommonShowMedia(context, list
                            , 3, cellWidth);
                    holder.rv_review_image.setAdapter(adapterCommonShowMedia);
                    holder.rv_review_image.setVisibility(View.VISIBLE);
                } else {
                    holder.rv_review_image.setVisibility(View.GONE);
                }

                // The follow-up block becomes visible only after its time, text and media are
                // filled in; empty buyer text keeps it hidden.
                holder.ll_review.setVisibility(View.VISIBLE);
            } else {
                holder.ll_review.setVisibility(View.GONE);
            }
        } else if (group == 2) {
            if (!NullUtil.isStringEmpty(eval_content)) {
                // Seller text is prefixed with the 卖家留言 label; empty seller text keeps the line
                // hidden.
                holder.tv_seller_reply.setText("卖家留言：" + eval_content);
                holder.tv_seller_reply.setVisibility(View.VISIBLE);
            } else {
                holder.tv_seller_reply.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Compares the poster's uid with the logged-in uid from MyApplication. Missing user info gives
     * 0, which matches only a logged-in uid of 0.
     */
    private boolean isEqualUid(ModelGoodEvaluate modelGoodEvaluate) {
        UserInfoBean user_info = modelGoodEvaluate.getUser_info();
        int uid = 0;
        if (user_info != null) {
            uid = user_info.getUid();
        }
        return uid == MyApplication.getInstance().getUid();
    }

    public void setShowLine(boolean showLine) {
        isShowLine = showLine;
    }

    private static class Holder {

        View view_line;
        public SimpleDraweeView sdv_head;
        public TextView tv_name;
        public RatingBar rate_ratingBar;
        public TextView tv_time_spec;
        public GridViewNoScroll rv_show_image;
        public TextView tv_desc;
        public LinearLayout ll_review;
        public TextView tv_review_time;
        public TextView tv_review_desc;
        public GridViewNoScroll rv_review_image;
        public TextView tv_seller_reply;
        public TextView tv_seller_reply_icon;

    }
}
