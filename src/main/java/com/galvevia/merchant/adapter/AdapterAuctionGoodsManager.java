/*
 * Binds one auction-goods row per bean, with the tab status fixed at construction (mStatus)
 * picking the price label, the state text and its colour, and which of the four action views tv1
 * to tv4 show. The bean's own fields matter only in two tabs: in tab 0 for item status 1 or 2, and
 * in tab 3 for goods_verify 10 or 0. tv1 and tv2 each confirm through a two-button dialog and then
 * open ActivityAddAuctionGoods with the goods id. tv3 confirms, posts a delete request and drops
 * the row from mDatas when the server reports success. One loading dialog is shared by every row's
 * delete request.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.LoadingDialog;
import com.galvevia.merchant.entity.AuctionGoodsBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.mall.mallauction.ActivityAddAuctionGoods;
import com.galvevia.merchant.util.GlideEngine;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONObject;

public class AdapterAuctionGoodsManager extends CShawnAdapter <AuctionGoodsBean  >{

    /**
     * Tab status passed in by the caller; only the values 0 to 3 are handled, and any other value
     * sets no price label, state text or action visibility in initView.
     */
    private int mStatus;
    /**
     * Created once per adapter from the constructor's context; it is shown before a delete request
     * and hidden in both response callbacks.
     */
    private LoadingDialog smallDialog;

    public AdapterAuctionGoodsManager(Context context, int status,List<AuctionGoodsBean> dataList) {
        super(context,dataList);
        mStatus = status;
        smallDialog = new LoadingDialog(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_auction_goods_manager;
    }

    @Override
    protected void initView(CShawnViewHolder holder, final int position, final AuctionGoodsBean bean) {
        // Reads getGoods_image_info() with no null check, so every bean must carry image info; the
        // last argument gives the image a corner radius of 6.
        GlideEngine.loadCornerImage((ImageView) holder.getView(R.id.goods_pic),bean.getGoods_image_info().getAttach_middle(),null,6);
        ((TextView) holder.getView(R.id.tv_title)).setText(bean.getGoods_name());
        // Reset on every bind so that a recycled row which showed a rejection reason does not keep
        // it; only tab 3 with goods_verify 0 makes it visible again.
        holder.getView(R.id.tv_refuse_reason).setVisibility(View.GONE);
        // In tab 0, only item status 1 (start price, grey text) and 2 (current price, red text)
        // write the price label and state; status 0 and 3 leave those views unset.
        if (mStatus == 0){
            //0：未拍卖 1：未开始 2:正在拍卖 3：审核中或者是拒绝审核   10审核中 0审核未通过 1审核通过
            if (bean.getStatus()==0){
                //未拍卖
            }else if (bean.getStatus()==1){
                //未开始
                ((TextView) holder.getView(R.id.tv_type1)).setText("起拍价");
                ((TextView) holder.getView(R.id.tv_price1)).setText("¥"+bean.getStart_price_format());
                ((TextView) holder.getView(R.id.right_bottom_text)).setText("预展中");
                ((TextView) holder.getView(R.id.right_bottom_text)).setTextColor(mContext.getResources().getColor(R.color.text_666));
            }else if (bean.getStatus()==2){
                //正在拍卖
                ((TextView) holder.getView(R.id.tv_type1)).setText("当前价");
                ((TextView) holder.getView(R.id.tv_price1)).setText("¥"+bean.getAuction_price_format());
                ((TextView) holder.getView(R.id.right_bottom_text)).setText("竞拍中");
                ((TextView) holder.getView(R.id.right_bottom_text)).setTextColor(mContext.getResources().getColor(R.color.text_red));
            }else if(bean.getStatus()==3){
                //3：审核中或者是拒绝审核
            }
        }else if(mStatus ==1){ //成交
            ((TextView) holder.getView(R.id.tv_type1)).setText("成交价");
            ((TextView) holder.getView(R.id.tv_price1)).setText("¥"+bean.getAuction_price_format());
            ((TextView) holder.getView(R.id.right_bottom_text)).setText("已成交");
            ((TextView) holder.getView(R.id.right_bottom_text)).setTextColor(mContext.getResources().getColor(R.color.text_red));
        }else if(mStatus ==2){
            ((TextView) holder.getView(R.id.tv_type1)).setText("结束价");
            ((TextView) holder.getView(R.id.tv_price1)).setText("¥"+bean.getAuction_price_format());
            ((TextView) holder.getView(R.id.right_bottom_text)).setText("已流拍");
            ((TextView) holder.getView(R.id.right_bottom_text)).setTextColor(mContext.getResources().getColor(R.color.text_666));
        }else if(mStatus ==3){
            ((TextView) holder.getView(R.id.tv_type1)).setText("起拍价");
            ((TextView) holder.getView(R.id.tv_price1)).setText("¥"+bean.getStart_price_format());
            // Verify 10 shows the in-review text and 0 shows the rejection reason and text; any
            // other value writes no state text, yet the colour below is still set to red.
            if (bean.getGoods_verify() == 10){
                ((TextView) holder.getView(R.id.right_bottom_text)).setText("审核中");
            }else if (bean.getGoods_verify() == 0){
                ((TextView) holder.getView(R.id.tv_refuse_reason)).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_refuse_reason)).setText("驳回理由："+bean.getGoods_verifyremark());
                ((TextView) holder.getView(R.id.right_bottom_text)).setText("未通过审核");
            }
            ((TextView) holder.getView(R.id.right_bottom_text)).setTextColor(mContext.getResources().getColor(R.color.text_red));
        }
        ((TextView) holder.getView(R.id.tv_price2)).setText("¥"+bean.getAdd_price_format());
        ((TextView) holder.getView(R.id.tv_price3)).setText("¥"+bean.getBond_format());
        // Tab 0 shows only tv4, which holds the round progress, for example repeat_progress 2 and
        // repeat_num 5 give "当前场次2/5". Tabs 1 and 2 show only tv1, and tab 3 shows tv2 and tv3.
        switch (mStatus){
            case 0:
            holder.getView(R.id.tv1).setVisibility(View.GONE);
            holder.getView(R.id.tv2).setVisibility(View.GONE);
            holder.getView(R.id.tv3).setVisibility(View.GONE);
            holder.getView(R.id.tv4).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tv4)).setText("当前场次"+bean.getRepeat_progress()+"/"+bean.getRepeat_num());
            break;
            case 1:
            case 2:
            holder.getView(R.id.tv1).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv2).setVisibility(View.GONE);
            holder.getView(R.id.tv3).setVisibility(View.GONE);
            holder.getView(R.id.tv4).setVisibility(View.GONE);
            break;
            case 3://被驳回
            holder.getView(R.id.tv1).setVisibility(View.GONE);
            holder.getView(R.id.tv2).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv3).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv4).setVisibility(View.GONE);
            break;
        }
        // Listeners are set on all three buttons on every bind whatever their visibility, so each
        // one captures the bean and position of the latest bind. A hidden view cannot receive the
        // click.
        holder.getView(R.id.tv1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnitSociax.createTwoBtnDialog(mContext, "您确定重新发布这个拍品吗？", 14,"确定","取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The extra typeAgainAdd set to 1 is the only difference from tv2's path,
                        // which sends the goods id alone.
                        Intent intent = new Intent(mContext, ActivityAddAuctionGoods.class);
                        intent.putExtra("auction_goods_id",bean.getAuction_goods_id());
                        intent.putExtra("typeAgainAdd",1);
                        mContext.startActivity(intent);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
            }
        });
        holder.getView(R.id.tv2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnitSociax.createTwoBtnDialog(mContext, "您确定重新编辑这个拍品吗？", 14,"确定","取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(mContext, ActivityAddAuctionGoods.class);
                        intent.putExtra("auction_goods_id",bean.getAuction_goods_id());
                        mContext.startActivity(intent);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
            }
        });

        holder.getView(R.id.tv3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnitSociax.createTwoBtnDialog(mContext, "您确定删除这个拍品吗？", 14,"确定","取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog is shown before the request; the success and failure
                        // callbacks each hide it again.
                        ToolUtil.showDialog(smallDialog);
                        Map<String, String> params = new HashMap<>();
                        params.put("auction_goods_id", bean.getAuction_goods_id()+"");
                        // The request path is given as the segments MallStore and delAuctionGoods,
                        // and the id is sent as a string parameter.
                        OKhttpUtils.getInstance().doPost(mContext, new String[]{"MallStore", "delAuctionGoods"}, params, new JsonResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, JSONObject response) {
                                ToolUtil.hideDialog(smallDialog);
                                if (JsonUtil.getInstance().isSuccess(response)) {
                                    ToastUtil.showToastWithImg(mContext, JsonUtil.getInstance().getMsgFromResponse(response, "删除成功"), 10);
                                    // position was captured when the row was bound; the size check
                                    // keeps remove() from throwing if the list has shrunk below
                                    // that index since then.
                                    if (mDatas.size()>position){
                                        mDatas.remove(position);
                                        notifyDataSetChanged();
                                    }
                                } else {
                                    // Shows the server's message, falling back to the given text
                                    // when the response carries none.
                                    ToastUtil.showToastWithImg(mContext, JsonUtil.getInstance().getMsgFromResponse(response, "失败"), 20);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String error_msg) {
                                ToolUtil.hideDialog(smallDialog);
                                ToastUtil.showToastWithImg(mContext, "网络错误", 30);
                            }
                        });
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
            }
        });
    }
}
