/*
 * Sends requests about a single order to the backend and reports each outcome to the
 * OnOrderListener supplied at construction. Every public method builds a parameter map keyed by
 * order_id and posts it through the shared OKhttpUtils instance under a two-part route. Each
 * asynchronous outcome (success, server-side rejection, or network failure) becomes a listener
 * callback. No state is kept between calls beyond the context and listener, so the methods do not
 * depend on one another.
 */
package com.galvevia.merchant.ui.mall.order;

import android.content.Context;

import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.OrderBean;
import com.galvevia.merchant.interfaces.OnOrderListener;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderPresenter  {
    /**
     * Passed to every doPost call and kept for the presenter's whole lifetime.
     */
    private Context mContext;

    /**
     * Receives every result, and all callbacks below call it directly, so it must be non-null.
     */
    private OnOrderListener onOrderListener;

    public OrderPresenter(Context context, OnOrderListener onOrderListener) {
        mContext = context;
        this.onOrderListener = onOrderListener;
    }

    /**
     * 获取订单详情
     */
    public void getOrderDetail(String orderId) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("order_id", orderId);
        OKhttpUtils.getInstance().doPost(mContext, new String[]{"MallOrder", "orderInfo"}, mapParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject response) {
                // isSuccess judges the response body, so a reply that reached onSuccess can still
                // be a server-side rejection, which the else branch handles.
                if (JsonUtil.getInstance().isSuccess(response)) {
                    BaseResponse<OrderBean> object= JsonUtil.getInstance().getDataObject(response,OrderBean.class);
                    // When the call succeeds but carries no data object, neither listener method
                    // is called, so the screen gets no callback at all.
                    if (object.getData()!=null) {
                        OrderBean orderBean = object.getData();
                        onOrderListener.onLoadOrderDetail(orderBean);
                    }
                } else {
                    // Uses the server's message when getMsgFromResponse finds one, and otherwise
                    // the given fallback text.
                    onOrderListener.handleNoData(JsonUtil.getInstance().getMsgFromResponse(response,"获取订单信息失败"));
                }
            }

            @Override
            public void onFailure(int code, String error) {
                // Transport failures ignore code and error and always report the same fixed
                // message.
                onOrderListener.handleNoData("网络错误，请检查网络设置");
            }
        });
    }

    public void deleteOrder(String orderId, int group) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("order_id", orderId);
        // group goes over the wire as a decimal string, so 2 is sent as "2".
        mapParams.put("group", group + "");
        OKhttpUtils.getInstance().doPost(mContext, new String[]{"MallOrder", "orderDel"}, mapParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject response) {
                if (JsonUtil.getInstance().isSuccess(response)) {
                    // The second argument is true only here, on a confirmed delete, and every
                    // other handleSimpleMsg call in this class passes false.
                    onOrderListener.handleSimpleMsg("删除订单成功",true);
                } else {
                    onOrderListener.handleSimpleMsg(JsonUtil.getInstance().getMsgFromResponse(response,"删除订单失败"),false);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                onOrderListener.handleSimpleMsg("删除订单失败",false);
            }
        });
    }

    /**
     * 商家提醒买家收货
     */
    public void remindReceiveCommodity(String orderId) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("order_id", orderId);
        OKhttpUtils.getInstance().doPost(mContext, new String[]{"MallOrder", "sellerRemind"}, mapParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject response) {
                if (JsonUtil.getInstance().isSuccess(response)) {
                    // Even a successful reminder passes false, so listeners can tell it from a
                    // failure only by the message, not by the flag.
                    onOrderListener.handleSimpleMsg("提醒成功",false);
                } else {
                    onOrderListener.handleSimpleMsg(JsonUtil.getInstance().getMsgFromResponse(response,"提醒失败"),false);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                onOrderListener.handleSimpleMsg("提醒失败",false);
            }
        });
    }

    /**
     * 商家提醒买家评价
     */
    public void remindBuyerEvaluate(String orderId) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("order_id", orderId);
        // Same shape as remindReceiveCommodity, but routed to MallEvaluate instead of MallOrder
        // with the same action name sellerRemind.
        OKhttpUtils.getInstance().doPost(mContext, new String[]{"MallEvaluate", "sellerRemind"}, mapParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject response) {
                if (JsonUtil.getInstance().isSuccess(response)) {
                    onOrderListener.handleSimpleMsg("提醒成功",false);
                } else {
                    onOrderListener.handleSimpleMsg(JsonUtil.getInstance().getMsgFromResponse(response,"提醒失败"),false);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                onOrderListener.handleSimpleMsg("提醒失败",false);
            }
        });
    }
}
