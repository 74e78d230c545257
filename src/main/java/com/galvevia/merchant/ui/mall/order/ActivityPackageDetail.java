/*
 * Shows the shipping details of one package. It reads a shipping id and a shipping type from the
 * launching intent, sets which panel is visible for that type, then posts the id to the
 * MallOrder/packageInfo endpoint. On a successful reply the returned bean is kept in logBean, any
 * tracking traces go to the list adapter, and setDetail fills the goods thumbnails and the
 * type-specific text rows. initView must bind the views before showByStatus and the request
 * callback touch them, which is why onCreate runs the three steps in that order.
 */
package com.galvevia.merchant.ui.mall.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterLogistics;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.ExpressState;
import com.galvevia.merchant.entity.GoodsListBean;
import com.galvevia.merchant.entity.LogisticalInfoBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.EmptyLayout;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.DensityUtil;
import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

//订单物流详情
public class ActivityPackageDetail extends ThinksnsAbscractActivity {

    private String shipping_id;
    /**
     * Chooses the layout: 1 shows the trace list, and 2 to 4 show the info panel. It defaults to
     * -1 when the intent carries no value.
     */
    private int shipping_type;
    private EmptyLayout mEmptyLayout;
    private ListView lv_express;
    private AdapterLogistics mAdapter;
    private LogisticalInfoBean logBean;
    private LinearLayout ll_shipping_info,ll_goods_pics,ll_seller_phone;
    private TextView tv_package_text1,tv_package_text2,tv_seller_phone;

    /**
     * Backing list given to the adapter at construction; it starts empty until traces arrive.
     */
    private List<ExpressState.TracesEntity> traceData = new ArrayList<ExpressState.TracesEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // There is no null check here, so a missing extra stays null until it is put into the
        // request map.
        shipping_id = getIntent().getStringExtra("shipping_id");
        shipping_type = getIntent().getIntExtra("shipping_type", -1);

        initView();
        showByStatus();
        getLogisticsDetail();
    }

    private void initView() {
        lv_express = (ListView) findViewById(R.id.lv_express);

        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mEmptyLayout.setErrorImag(R.drawable.img_no_logistics);
        mEmptyLayout.showTvNoData("暂无物流信息哦~");

        ll_goods_pics = (LinearLayout)findViewById(R.id.ll_goods_pics);
        ll_shipping_info = (LinearLayout)findViewById(R.id.ll_shipping_info);
        ll_seller_phone = (LinearLayout)findViewById(R.id.ll_seller_phone);

        tv_package_text1 = (TextView)findViewById(R.id.tv_package_text1);
        tv_package_text2 = (TextView)findViewById(R.id.tv_package_text2);
        tv_seller_phone = (TextView)findViewById(R.id.tv_seller_phone);

        mAdapter = new AdapterLogistics(this, traceData);
        lv_express.setAdapter(mAdapter);
    }

    /**
     * Type 1 shows the trace list and hides the info panel, and types 2, 3 and 4 do the reverse.
     * Any other value, including the -1 default, leaves both views as the layout inflates them.
     */
    private void showByStatus() {
        switch (shipping_type) {
            case 1://物流
                lv_express.setVisibility(View.VISIBLE);
                ll_shipping_info.setVisibility(View.GONE);
                break;
            case 2://飞机
            case 3:
            case 4:
                lv_express.setVisibility(View.GONE);
                ll_shipping_info.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 获取订单物流详情
     */
    private void getLogisticsDetail() {
        // Both callbacks hide the dialog, so it stays up until the request ends either way.
        showDialog(smallDialog);
        Map<String, String> map = new HashMap<>();
        // Concatenating with an empty string turns a null shipping_id into the text "null" rather
        // than a null map value.
        map.put("shipping_id", "" + shipping_id);

        OKhttpUtils.getInstance().doPost(this, new String[]{"MallOrder", "packageInfo"}, map, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                if (JsonUtil.getInstance().isSuccess(response)) {
                    BaseResponse<LogisticalInfoBean> BaseResponse=JsonUtil.getInstance().getDataObject(response,LogisticalInfoBean.class);
                    if (BaseResponse != null&&BaseResponse.getData()!=null) {
                        logBean=BaseResponse.getData();

                        // Traces fill the list only when logistics_info exists and has entries.
                        // Otherwise the empty layout switches to type 3 for shipping type 1, and
                        // other types keep the state initView set.
                        if (logBean.getLogistics_info() != null && !NullUtil.isListEmpty(logBean.getLogistics_info().getTraces())) {
                            mAdapter.addData(logBean.getLogistics_info().getTraces());
                            mEmptyLayout.setErrorType(4);
                        } else {
                            if(shipping_type==1){
                                mEmptyLayout.setErrorType(3);
                            }
                        }
                    }
                    // Runs on every successful reply even when the data is missing, so the goods
                    // row is still cleared; setDetail itself returns early while logBean is null.
                    setDetail();
                } else {
                    ToastUtil.showToastWithImg(ActivityPackageDetail.this, JsonUtil.getInstance().getMsgFromResponse(response, "获取失败"), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideDialog(smallDialog);
            }
        });
    }

    /**
     * 显示详情信息
     */
    private void setDetail() {
        inflateGoodsView();
        if(logBean==null){
            return;
        }
        // Fills the info panel per type. Type 1 has no case here, since its details are in the
        // trace list.
        switch (shipping_type){
            case 2:
                tv_package_text1.setText("航班号："+logBean.getFlight_num());
                tv_package_text2.setText("提货单号："+logBean.getShipping_code());
                ll_seller_phone.setVisibility(View.GONE);
                break;
            // Example: a type 3 package with an empty phone hides both the phone row and the whole
            // info panel, overriding the VISIBLE that showByStatus set. With a phone, only the two
            // text lines are hidden.
            case 3:
                if(!NullUtil.isStringEmpty(logBean.getPhone())) {
                    tv_seller_phone.setText(logBean.getPhone());
                }else{
                    ll_seller_phone.setVisibility(View.GONE);
                    ll_shipping_info.setVisibility(View.GONE);
                }
                tv_package_text1.setVisibility(View.GONE);
                tv_package_text2.setVisibility(View.GONE);
                break;
            // Type 4 shows the flight_num field under the plate-number label and hides each text
            // line whose value is empty. The phone row stays visible and is set even when the
            // phone is empty.
            case 4:
                if(!NullUtil.isStringEmpty(logBean.getFlight_num())){
                    tv_package_text1.setText("车牌号："+logBean.getFlight_num());
                }else{
                    tv_package_text1.setVisibility(View.GONE);
                }
                if(!NullUtil.isStringEmpty(logBean.getShipping_code())){
                    tv_package_text2.setText("提货单号："+logBean.getShipping_code());
                }else{
                    tv_package_text2.setVisibility(View.GONE);
                }
                tv_seller_phone.setText(logBean.getPhone());
                break;

        }
    }

    /**
     * 加载商品图片
     */
    private void inflateGoodsView() {
        // Clearing first keeps repeated calls from stacking duplicate thumbnails.
        ll_goods_pics.removeAllViews();
        if (logBean != null && !NullUtil.isListEmpty(logBean.getGoods_list())) {
            // Each goods item gets an 80dp square image with a 12dp right gap and 4dp rounded
            // corners, each converted to pixels through dip2px.
            for (int i = 0; i < logBean.getGoods_list().size(); i++) {
                GoodsListBean goodsListBean = logBean.getGoods_list().get(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(this, 80), DensityUtil.dip2px(this, 80));
                params.setMargins(0, 0, DensityUtil.dip2px(this, 12), 0);
                SimpleDraweeView simpleDraweeView = new SimpleDraweeView(this);
                simpleDraweeView.setLayoutParams(params);
                GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
                RoundingParams roundingParams = new RoundingParams();
                roundingParams.setCornersRadius(DensityUtil.dip2px(this, 4));
                hierarchy.setRoundingParams(roundingParams);
                simpleDraweeView.setHierarchy(hierarchy);

                // default_galvevia is the drawable passed alongside each goods image URL.
                FrescoUtils.getInstance().setImageUri(simpleDraweeView,goodsListBean.getGoods_image_url(), R.drawable.default_galvevia);
                ll_goods_pics.addView(simpleDraweeView);
            }
        }
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_package_detail;
    }

    @Override
    public String getTitleCenter() {
        return "物流详情";
    }

}
