/*
 * Requests the order list for one payment method, optionally limited by a start and end time, and
 * delivers it to a presenter. onPost picks one of two form bodies and posts it asynchronously
 * through the OkHttp client from OKhttpUtils. The callback converts the data array of a success
 * envelope into a List of DailyOrder for onGetSuccess. Other parsed replies and transport failures
 * reach onGetError as a message.
 */
package com.galvevia.merchant.ui.receipt.model;

import android.util.Log;

import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.DailyOrder;
import com.galvevia.merchant.ui.receipt.presenter.GetOrderListPresenter;
import com.galvevia.merchant.ui.receipt.presenter.IGetOrderListPresenter;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NetWorkStatusUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderListModel implements IGetOrderListModel {

    private IGetOrderListPresenter presenter;
    private static final String TAG = GetOrderListModel.class.getSimpleName();
    public GetOrderListModel(GetOrderListPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onPost(String payWay,String stime,String etime) {
        // stime and etime must be non-null, because equals is called on both.
        RequestBody body ;
        // The time range is sent only when both bounds are non-empty. With stime "a" and etime "",
        // neither field is sent, and only pay_way and the token pair go out.
        if(!stime.equals("")&&!etime.equals("")) {
            body = new FormBody.Builder()
                    .add("oauth_token", MyApplication.getInstance().getToken())
                    .add("oauth_token_secret", MyApplication.getInstance().getSecret())
                    .add("pay_way", payWay)
                    .add("stime", stime)
                    .add("etime", etime)
                    .build();
        }else{
            body = new FormBody.Builder()
                    .add("oauth_token", MyApplication.getInstance().getToken())
                    .add("oauth_token_secret", MyApplication.getInstance().getSecret())
                    .add("pay_way", payWay)
                    .build();
        }
        String url = "https://api.merchantapp.example/api/v5.Order/getOrderList";
        Log.e(TAG,"url = "+url);
        OkHttpClient client = OKhttpUtils.getInstance().getOkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        // The callbacks run on an OkHttp worker thread after onPost has already returned.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "IOException =" + e.toString());
                if (presenter != null) {
                    if (NetWorkStatusUtil.isNetworkAvailable(MyApplication.getInstance()) == false) {
                        presenter.onGetError("网络错误\n请重试");
                    } else {
                        presenter.onGetError("网络错误\n请重试");
                    }
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                Log.d(TAG, "str = = " + str);
                try {
                    JSONObject rootObject = new JSONObject(str);
                    if(JsonUtil.getInstance().isSuccess(rootObject)) {
                        // The data here is a list, so it is read with getDataArray rather than
                        // getDataObject. The unchecked cast relies on that call producing
                        // DailyOrder elements.
                        BaseResponse responseObject = JsonUtil.getInstance().getDataArray(rootObject,DailyOrder.class);
                        presenter.onGetSuccess((List<DailyOrder>) responseObject.getData());
                    }else{
                        // Any parsed reply that is not a success is forwarded as the message
                        // JsonUtil pulls from it.
                        presenter.onGetError(JsonUtil.getInstance().getMsgFromResponse(rootObject,""));
                    }
                } catch (JSONException e) {
                    // A malformed body is only printed, so the presenter gets no callback in that
                    // case.
                    e.printStackTrace();
                }
            }
        });
    }
}
