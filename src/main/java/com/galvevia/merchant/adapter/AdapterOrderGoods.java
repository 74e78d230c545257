/*
 * Backs a list of order goods, binding each GoodsListBean to an inflated item_order_confirm_goods
 * view through a ViewHolder stored under the R.id.tag_object tag. Flags set at construction or
 * through setters (isBuyNow, isShowEvaluate, isSeller) decide which quantity, evaluation label and
 * click behaviour each row gets. The VIP badge and freight row are filled only when the hosting
 * Context is one of the three order activities. A seller tapping an unevaluated row's label calls
 * the MallEvaluate sellerRemind endpoint and hides the label on success. It also computes an
 * item's freight for an area from its freight template, trying sub-templates before the main one.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.FreightTemplateBean;
import com.galvevia.merchant.entity.GoodsListBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.mall.evaluate.ActivityGoodEvaluateDetail;
import com.galvevia.merchant.ui.mall.order.ActivityOrderDetailNew;
import com.galvevia.merchant.ui.mall.order.ActivityOrderLists;
import com.galvevia.merchant.ui.mall.order.ActivityOrderSearch;
import com.galvevia.merchant.util.Arith;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.PriceUtils;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * Function:订单商品列表适配器
 */

public class AdapterOrderGoods extends BaseAdapter {

    private Context mContext;
    private List<GoodsListBean> goodsList = new ArrayList<>();
    /**
     * When true, every row shows goodsNum as its quantity instead of the item's own goods_num.
     */
    private boolean isBuyNow;
    /**
     * Shared buy-now quantity; seeded from the first item in the constructor and replaced by
     * setGoodsNum.
     */
    private int goodsNum;
    private boolean isShowEvaluate = false;//是否需要显示评价
    private boolean isSeller = false;//是否是商家
    /**
     * Stored by the four-argument constructor; getSingleGoodsFreight takes its own area_id
     * parameter and does not read this field.
     */
    private String area_id="";

    public AdapterOrderGoods(Context context, List<GoodsListBean> goodsList) {
        this.mContext = context;
        this.goodsList = goodsList;
    }

    /**
     * The buy-now quantity is read only from item 0, so a buy-now list is expected to hold a
     * single item; if NullUtil reports the list empty, goodsNum stays 0.
     */
    public AdapterOrderGoods(Context context, List<GoodsListBean> goodsList, boolean isBuyNow,String area_id) {
        this.mContext = context;
        this.goodsList = goodsList;
        this.isBuyNow = isBuyNow;
        this.area_id = area_id;
        if (isBuyNow) {
            if (!NullUtil.isListEmpty(goodsList)) {
                goodsNum = goodsList.get(0).getGoods_num();
            }
        }
    }

    /**
     * Appends to the same list object passed to the constructor, so the caller's list grows too;
     * nothing happens when goodsList is null or NullUtil reports data empty.
     */
    public void addData(List<GoodsListBean> data) {
        if (goodsList == null || NullUtil.isListEmpty(data)) {
            return;
        }
        goodsList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list without notifying, so the list view refreshes only on the next
     * notifyDataSetChanged, for example from addData.
     */
    public void clear() {
        goodsList.clear();
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return !NullUtil.isListEmpty(goodsList) ? goodsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        // A convertView lacking the holder tag is treated as new and re-inflated, so the holder
        // allocated above is used only in that branch.
        if (convertView != null && convertView.getTag(R.id.tag_object) != null) {
            holder = (ViewHolder) convertView.getTag(R.id.tag_object);
        } else {
            convertView = View.inflate(mContext, R.layout.item_order_confirm_goods, null);
            initHolder(holder, convertView);

            // The listener is attached once per inflated view, not per bind, so it cannot capture
            // the position; it reads the row index from the label's tag, which is set on each bind
            // below.
            final TextView tv_evaluate = holder.tv_evaluate;

            holder.tv_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoodsListBean goodsListBean = goodsList.get((Integer) view.getTag());
                    int evaluate_id = goodsListBean.getEvaluate_id();
                    int order_id = goodsListBean.getOrder_id();
                    // isSeller is read at tap time, so taps do nothing unless setIsSeller(true)
                    // has been called.
                    if (isSeller) {
                        if (evaluate_id > 0) {
                            Intent intent = new Intent(mContext, ActivityGoodEvaluateDetail.class);
                            intent.putExtra("evaluate_id", evaluate_id);
                            mContext.startActivity(intent);
                        } else {
                            // Passing this row's label lets the request hide it once the reminder
                            // succeeds.
                            setEvaluateRemind(tv_evaluate, order_id);
                        }
                    }
                }
            });

            convertView.setTag(R.id.tag_object, holder);
        }


        if (!NullUtil.isListEmpty(goodsList)) {
            GoodsListBean goodsListBean = goodsList.get(position);
            // Must be set on every bind because a recycled view keeps the listener from its first
            // inflation; without it a tap would act on a stale item.
            holder.tv_evaluate.setTag(position);

            FrescoUtils.getInstance().setImageUri(holder.iv_goods_img,
                    goodsListBean.getGoods_image_url(), R.drawable.default_galvevia);

            /** 商品描述 */
            holder.tv_goods_des.setText(goodsListBean.getGoods_name());

            /** 商品规格 */
            if (!NullUtil.isStringEmpty(goodsListBean.getGoods_tag())) {
                // The text is set when a tag exists and cleared otherwise.
                holder.tv_goods_spec.setText("规格：" + goodsListBean.getGoods_tag());
            } else {
                // Clearing is needed because a recycled view may still show the previous item's
                // spec text.
                holder.tv_goods_spec.setText("");
            }


            // 商品是不是正在竞拍
            holder.tv_is_auction.setVisibility("4".equals(goodsListBean.getActivity_type()) ? View.VISIBLE : View.GONE);

            // 商品是不是非商家销售
            holder.tv_order_over_sell.setVisibility(NullUtil.isStringEmpty(goodsListBean.getPay_txt()) ? View.GONE : View.VISIBLE);
            holder.tv_order_over_sell.setText(goodsListBean.getPay_txt());

            /** 商品价格 */
            holder.tv_goods_price.setText(PriceUtils.parsePriceSign(goodsListBean.getGoods_price()));
            /** 商品数量 */
            holder.tv_goods_num.setText(isBuyNow ? "x " + goodsNum : "x " + goodsListBean.getGoods_num());//若不是立即购买，订单详情处取Goods_num


            // Outside these three order screens the VIP badge and freight row are left untouched,
            // keeping whatever the layout or a previous bind set.
            if (mContext instanceof ActivityOrderDetailNew || mContext instanceof ActivityOrderLists || mContext instanceof ActivityOrderSearch) {
                holder.tv_is_vip.setVisibility(goodsListBean.getIs_vip() == 1 ? View.VISIBLE : View.GONE);
                holder.rl_freight_result.setVisibility(View.VISIBLE);
                // "-1" matches the value getSingleTemplateFreight returns for cash-on-delivery
                // templates and "0" means free shipping; any other value shows delivery_fee rather
                // than freight_result itself.
                if ("-1".equals(goodsListBean.getFreight_result())) {
                    holder.tv_freight_result.setText("到付");
                } else if ("0".equals(goodsListBean.getFreight_result())) {
                    holder.tv_freight_result.setText("包邮");
                } else {
                    holder.tv_freight_result.setText("¥" + goodsListBean.getDelivery_fee());
                }
            }


            /** 评论相关处理 */
            int evaluate_id = goodsListBean.getEvaluate_id();
            // The label is hidden unless setShowEvaluate(true) was called; with evaluate_id 0 or
            // less, sellers see "提醒评价" and buyers see "评价", and both see "查看评价" once an evaluation
            // exists.
            if (isShowEvaluate) {
                if (isSeller) {
                    if (evaluate_id > 0) {
                        holder.tv_evaluate.setText("查看评价");
                    } else {
                        holder.tv_evaluate.setText("提醒评价");
                    }
                } else {
                    if (evaluate_id > 0) {
                        holder.tv_evaluate.setText("查看评价");
                    } else {
                        holder.tv_evaluate.setText("评价");
                    }
                }
                holder.tv_evaluate.setVisibility(View.VISIBLE);
            } else {
                holder.tv_evaluate.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    /**
     * Lookups are wrapped so a failing cast is only logged, leaving that holder field null until
     * getView first uses it.
     */
    private void initHolder(ViewHolder holder, View convertView) {

        try {
            holder.iv_goods_img = (SimpleDraweeView) convertView.findViewById(R.id.iv_goods_img);
            holder.tv_goods_des = (TextView) convertView.findViewById(R.id.tv_goods_des);
            holder.tv_goods_spec = (TextView) convertView.findViewById(R.id.tv_goods_spec);
            holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_goods_num);
            holder.tv_order_over_sell = (TextView) convertView.findViewById(R.id.tv_order_over_sell);
            holder.tv_is_auction = (TextView) convertView.findViewById(R.id.tv_is_auction);
            holder.tv_is_vip = (TextView) convertView.findViewById(R.id.tv_is_vip);
            holder.tv_evaluate = (TextView) convertView.findViewById(R.id.tv_evaluate);
            holder.tv_freight_result = (TextView) convertView.findViewById(R.id.tv_freight_result);
            holder.rl_freight_result = (RelativeLayout) convertView.findViewById(R.id.rl_freight_result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ViewHolder {
        public SimpleDraweeView iv_goods_img;//商品图片
        public TextView tv_goods_des;//商品描述
        public TextView tv_goods_spec;//商品规格
        public TextView tv_goods_price;//商品价格
        public TextView tv_goods_num;//商品数量
        public TextView tv_order_over_sell;//商品非商家销售订单
        public TextView tv_is_auction;//是否正在竞拍
        public TextView tv_is_vip;//是否是会员专享价
        public TextView tv_evaluate;//评论
        public TextView tv_freight_result;//运费结果
        public RelativeLayout rl_freight_result;//运费布局
    }

    //设置是否展示评论控件
    public void setShowEvaluate(boolean showEvaluate) {
        // Takes effect on the next getView, so callers set it before the list is shown or call
        // notifyDataSetChanged afterwards.
        isShowEvaluate = showEvaluate;
    }

    //设置是否是商家
    public void setIsSeller(boolean isSeller) {
        this.isSeller = isSeller;
    }

    /**
     * 设置评论提醒
     *
     * @param order_id 订单id
     */
    private void setEvaluateRemind(final TextView textView, final int order_id) {
        // order_id is sent as a string parameter; a successful response hides the label and toasts
        // the server message, otherwise only the message is toasted.
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", order_id + "");

        OKhttpUtils.getInstance().doGet(mContext, new String[]{"MallEvaluate", "sellerRemind"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (JsonUtil.getInstance().isSuccess(response)) {
                    // Hiding changes only this view, not the bean's evaluate_id, so a later rebind
                    // of the row makes the label visible again.
                    textView.setVisibility(View.GONE);
                    ToastUtil.showToastWithImg(mContext, JsonUtil.getInstance().getMsgFromResponse(response, ""), 10);
                } else {
                    ToastUtil.showToastWithImg(mContext, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }

    //获取当前商品在指定地区的运费，地区未匹配到子模板时使用主模板
    public String getSingleGoodsFreight(String area_id, GoodsListBean goodsListBean) {
        // Sub-templates are scanned in list order and the first whose area_ids_format contains
        // area_id wins; with no match, or no sub-templates, the main template is used. area_id
        // must be non-null when sub-templates exist, since equals is called on it.
        int goods_num = goodsListBean.getGoods_num();//商品数量
        FreightTemplateBean template = goodsListBean.getFreight_template();//运费模板
        if (!NullUtil.isListEmpty(template.getSub_list())) {
            for (FreightTemplateBean subBean : template.getSub_list()) {
                for (String areaId : subBean.getArea_ids_format()) {
                    if (area_id.equals(areaId)) {
                        return getSingleTemplateFreight(subBean, goods_num);
                    }
                }
            }
            return getSingleTemplateFreight(template, goods_num);
        } else {
            return getSingleTemplateFreight(template, goods_num);
        }
    }

    /**
     * Returns "-1" for cash-on-delivery templates; otherwise the base price_format when goods_num
     * is below num, else that base price plus add_price_format for each started block of add_num
     * units beyond num.
     */
    private String getSingleTemplateFreight(FreightTemplateBean subBean, int goods_num) {
        String freight;
        //如果是到付
        if (subBean.getIs_2pay() == 1) {
            return "-1";
        }
        int template_num = UnitSociax.stringParseInt(subBean.getNum());//模板初始数量
        if (goods_num < template_num) {//如果模板初始数量大于商品数量，直接用初始价格
            // Adding to "0" yields the base price as a string through Arith, the same form the
            // other branch returns.
            freight = Arith.add("0", subBean.getPrice_format());
        } else {//如果商品数量大于等于模板数量，那么走加运费
            // Example: num 2, add_num 3, goods_num 7 gives beyond_num 5; Arith.div gives about
            // 1.67, Math.ceil rounds it to 2, so two add-price steps are charged. With goods_num
            // equal to num, beyond_num is 0 and only the base price applies.
            int beyond_num = goods_num - template_num;
            double result = Math.ceil(UnitSociax.stringParseDouble(Arith.div("" + beyond_num, subBean.getAdd_num())));
            String add_freight = Arith.mul("" + result, subBean.getAdd_price_format());
            freight = Arith.add(subBean.getPrice_format(), add_freight);
        }
        return freight;
    }
}
