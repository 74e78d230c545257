/*
 * Shows a list of after-sale records. Each row has the service number, a status text, the refund
 * type, the order's goods, an optional payment summary and one button bar chosen by tab_id. The
 * buttons open the refund detail screen, the reject screen or a chat. On tab 3, agreeing first
 * asks for confirmation and then sends a GET to MallAfterSale/sellerAgree. smallDialog is shown
 * while that request runs, and after any server reply a broadcast asks the list screen to refresh.
 * The adapter is generic in T, but getView casts every item to AfterSaleBean, so the list must
 * hold those.
 */
package com.galvevia.merchant.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.LoadingDialog;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.AfterSaleBean;
import com.galvevia.merchant.entity.GoodsListBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.mall.refund.ActivityAfterSaleReject;
import com.galvevia.merchant.ui.mall.refund.ActivityRefundDetail;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.PriceUtils;
import com.galvevia.merchant.util.UnitSociax;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdapterRefundRecord<T> extends BaseAdapter {
    /**
     * The empty default is replaced by the constructor's argument. The adapter keeps the caller's
     * list object itself, and getCount and getItem read from it.
     */
    private List<T> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Values 1 to 4 each pick their own bar, and any other value falls through to bar 5. Values 1
     * and 2 also hide the payment summary. Because one adapter has one tab_id, every row shows the
     * same bar.
     */
    private int tab_id; ///不同tab_id导致底部要显示不同的底部
    /**
     * Supplied by the caller; commitAgree shows it, and both request callbacks dismiss it.
     */
    private LoadingDialog smallDialog;

    public AdapterRefundRecord(Context mContext, List<T> mDatas, int tab_id_, LoadingDialog dialog) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.tab_id = tab_id_;
        this.smallDialog =dialog;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row inflates the layout and looks up its children once. Reused rows get the cached
        // holder back from the view's tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_refund_record, null);
            viewHolder = new ViewHolder();
            initViewHolder(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // If the item is not an AfterSaleBean, this cast throws a ClassCastException.
        final AfterSaleBean bean = (AfterSaleBean) getItem(position);

        viewHolder.tv_order_pay_number.setText("服务单号:"+bean.getReturn_sn());
        // Only status 50 shows the closed text; every other status shows the completed text.
        if (bean.getStatus()== 50){
            viewHolder.tv_tips.setText("已关闭");
        }else{
            viewHolder.tv_tips.setText(" 已完成 | 商家退款，请注意查收");
        }
        // return_type 1 means a refund only; any other value is shown as a return with refund.
        if ( bean.getReturn_type() ==1) viewHolder.tv_refund_type.setText("退款");
        else viewHolder.tv_refund_type.setText("退货退款");


        // The goods views are rebuilt on every bind, because a recycled row may hold another
        // record's goods.
        inflateGoods(viewHolder, bean);

        //不需要显示支付金额
        if ( tab_id == 1 || tab_id ==2){
            viewHolder.rl_pay_money.setVisibility(View.GONE);
        }else{
            viewHolder.rl_pay_money.setVisibility(View.VISIBLE);
            viewHolder.tv_order_freight.setText(mContext.getResources().getString(
                    R.string.text_order_freight, PriceUtils.parsePriceSign(bean.getOrder_info().getDelivery_fee())));
            viewHolder.tv_order_sum.setText(bean.getOrder_info().getTotal_amount());
            viewHolder.tv_goods_num.setText("共"+bean.getOrder_info().getGoods_list().size()+"件商品 实付：");
        }

        // Every bar is hidden first and then one is shown, so exactly one bar is visible whatever
        // the layout's defaults.
        viewHolder.tv_tab1.setVisibility(View.GONE);
        viewHolder.ll_tab2.setVisibility(View.GONE);
        viewHolder.ll_tab3.setVisibility(View.GONE);
        viewHolder.ll_tab4.setVisibility(View.GONE);
        viewHolder.ll_tab5.setVisibility(View.GONE);
        if (tab_id == 1){
            viewHolder.tv_tab1.setVisibility(View.VISIBLE);
            // Tabs 1, 2 and 5 all open ActivityRefundDetail with the return id and tab_id. Tab 1's
            // click target is the text itself; tab 2's is a text inside its bar.
            viewHolder.tv_tab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActivityRefundDetail.class);
                    intent.putExtra("return_id", bean.getReturn_id());
                    intent.putExtra("tab_id", tab_id);
                    mContext.startActivity(intent);
                }
            });

        }else if (tab_id ==2){
            viewHolder.ll_tab2.setVisibility(View.VISIBLE);
            viewHolder.tv_tab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActivityRefundDetail.class);
                    intent.putExtra("return_id", bean.getReturn_id());
                    intent.putExtra("tab_id", tab_id);
                    mContext.startActivity(intent);
                }
            });
        }else if (tab_id ==3){
            viewHolder.ll_tab3.setVisibility(View.VISIBLE);
            // Reject only opens the reject screen and sends no request from here; agree goes
            // through the confirmation dialog first.
            viewHolder.tv_tab3_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActivityAfterSaleReject.class);
                    intent.putExtra("return_id", bean.getReturn_id());
                    mContext.startActivity(intent);
                }
            });
            viewHolder.tv_tab3_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ///显示 确认窗口
                    showConfirmDialog(bean.getReturn_id());
                }
            });

        }else if (tab_id ==4){
            viewHolder.ll_tab4.setVisibility(View.VISIBLE);
            viewHolder.tv_tab4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row starts the same chat through UnitSociax.chatToIMC2C with a fixed
                    // numeric id. The cast needs the adapter's context to be an Activity.
                    UnitSociax.chatToIMC2C( (Activity)(mContext), 4052593);
                }
            });

        }else{
            // Any tab_id outside 1 to 4 shows bar 5.
            viewHolder.ll_tab5.setVisibility(View.VISIBLE);
            viewHolder.tv_tab5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActivityRefundDetail.class);
                    intent.putExtra("return_id", bean.getReturn_id());
                    intent.putExtra("tab_id", tab_id);
                    mContext.startActivity(intent);
                }
            });

        }

        return convertView;
    }

    /**
     * Nothing is sent until the positive button is pressed, and that button calls commitAgree with
     * the captured return id. The negative button only dismisses the dialog.
     */
    private void showConfirmDialog(final int return_id){
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(mContext);
        builder.setMessage("确认同意退款", 16);
        builder.setTitle(null, 0);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        commitAgree(return_id);
                    }
                });

        builder.setNegativeButton(
                "取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create();
    }

    /**
     * Shows smallDialog and sends the agreement as a GET. Each callback dismisses the dialog
     * before doing anything else, so it never stays up after a reply or a failure.
     */
    private void commitAgree(int return_id){
        smallDialog.show();
        Map map = new HashMap();
        // The return id is sent as a string parameter.
        map.put("return_id", ""+return_id);
        OKhttpUtils.getInstance().doGet(mContext, new String[]{"MallAfterSale", "sellerAgree"},
                map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                smallDialog.dismiss();
                if (JsonUtil.getInstance().isSuccess(response)) {
                    // On success and on failure, the toast shows the server's message when
                    // getMsgFromResponse finds one, and otherwise the default text passed in.
                    Toast.makeText(mContext,JsonUtil.getInstance().getMsgFromResponse(response,"提交成功"),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(mContext,JsonUtil.getInstance().getMsgFromResponse(response,"提交失败"),Toast.LENGTH_SHORT).show();
                }
                //通知刷新退款列表
                Intent intent = new Intent("update_refund_record_list");
                // The broadcast goes out after any server reply, successful or not, so the list
                // reloads either way. It is not sent when the network request fails.
                mContext.sendBroadcast(intent);
            }

            @Override
            public void onFailure(int statusCode, String content) {
                // A network failure only dismisses the dialog and shows a toast; no refresh is
                // broadcast.
                smallDialog.dismiss();
                Toast.makeText(mContext,"网络异常，请检查网络设置",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void inflateGoods(ViewHolder viewHolder, AfterSaleBean bean) {
        // Clearing first keeps a recycled row from piling up goods from earlier binds. Then one
        // goods view is added per entry, in list order, and an empty list leaves the container
        // empty.
        viewHolder.ll_goods_container.removeAllViews();
        List<GoodsListBean> goodsList = bean.getOrder_info().getGoods_list();
        for (int i = 0; i < goodsList.size(); i++) {
            View view = View.inflate(mContext, R.layout.item_order_confirm_goods, null);

            SimpleDraweeView iv_goods_img = (SimpleDraweeView) view.findViewById(R.id.iv_goods_img);
            TextView tv_goods_des = (TextView) view.findViewById(R.id.tv_goods_des);
            TextView tv_goods_spec = (TextView) view.findViewById(R.id.tv_goods_spec);
            TextView tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
            TextView tv_goods_num = (TextView) view.findViewById(R.id.tv_goods_num);

            final GoodsListBean detailGoodsBean = goodsList.get(i);
            FrescoUtils.getInstance().setImageUri(iv_goods_img,detailGoodsBean.getGoods_image_url(), R.drawable.default_galvevia);
            tv_goods_des.setText(detailGoodsBean.getGoods_name());
            tv_goods_spec.setText("规格：" + detailGoodsBean.getGoods_tag());
            tv_goods_price.setText(PriceUtils.parsePriceSign(detailGoodsBean.getGoods_price()));
            // The quantity shows as, for example, "x 2".
            tv_goods_num.setText("x " + detailGoodsBean.getGoods_num());

            viewHolder.ll_goods_container.addView(view);
        }
    }

    /**
     * This runs once for each newly inflated row. Any id missing from item_refund_record makes
     * findViewById return null, and that field stays null.
     */
    private void initViewHolder(ViewHolder viewHolder, View view) {
        viewHolder.tv_order_pay_number = (TextView)view.findViewById(R.id.tv_order_pay_number);
        viewHolder.tv_refund_type=(TextView) view.findViewById(R.id.tv_refund_type);
        viewHolder.ll_goods_container =(LinearLayout)view.findViewById(R.id.ll_goods_container);
        viewHolder.rl_pay_money = (RelativeLayout) view.findViewById(R.id.rl_pay_money);
        viewHolder.tv_order_freight=(TextView)view.findViewById(R.id.tv_order_freight);
        viewHolder.tv_order_sum=(TextView)view.findViewById(R.id.tv_order_sum);
        viewHolder.tv_goods_num=(TextView)view.findViewById(R.id.tv_goods_num);

        viewHolder.tv_tab1=(TextView)view.findViewById(R.id.tv_tab1);
        viewHolder.ll_tab2=(LinearLayout)view.findViewById(R.id.ll_tab2);
        viewHolder.tv_tab2=(TextView)view.findViewById(R.id.tv_tab2);

        viewHolder.tv_tips=(TextView)view.findViewById(R.id.tv_tips);

        viewHolder.ll_tab3=(LinearLayout)view.findViewById(R.id.ll_tab3);
        viewHolder.tv_tab3_reject=(TextView)view.findViewById(R.id.tv_tab3_reject);
        viewHolder.tv_tab3_agree=(TextView)view.findViewById(R.id.tv_tab3_agree);
        viewHolder.ll_tab4=(LinearLayout)view.findViewById(R.id.ll_tab4);
        viewHolder.tv_tab4=(TextView)view.findViewById(R.id.tv_tab4);
        viewHolder.ll_tab5=(LinearLayout)view.findViewById(R.id.ll_tab5);
        viewHolder.tv_tab5=(TextView)view.findViewById(R.id.tv_tab5);

    }

    /**
     * As a static nested class it holds no reference to the adapter. It caches the child views of
     * one row so getView does not look them up again.
     */
    static class ViewHolder {
        TextView tv_order_pay_number;
        TextView tv_refund_type;
        LinearLayout ll_goods_container;
        RelativeLayout rl_pay_money;
        TextView tv_order_freight;
        TextView tv_order_sum;
        TextView tv_goods_num;

        TextView tv_tab1;
        LinearLayout ll_tab2;
        TextView tv_tab2;
        TextView tv_tips;

        LinearLayout ll_tab3;
        TextView tv_tab3_reject;
        TextView tv_tab3_agree;
        LinearLayout ll_tab4;
        TextView tv_tab4;
        LinearLayout ll_tab5;
        TextView tv_tab5;
    }
}
