/*
 * Fetches the details of one order by posting its id together with the stored OAuth token pair,
 * then hands the result to a presenter. onPost builds the form body and enqueues it on the OkHttp
 * client from OKhttpUtils. The callback turns a success envelope into an OrderDetails for
 * onGetSuccess. Any other parsed reply, or a transport failure, becomes an onGetError that carries
 * only a message.
 */
package com.galvevia.merchant.ui.receipt.model;

import android.util.Log;

import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.OrderDetails;
import com.galvevia.merchant.ui.receipt.presenter.GetOrderInfoPresenter;
import com.galvevia.merchant.ui.receipt.presenter.IGetOrderInfoPresenter;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NetWorkStatusUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderInfoModel implements IGetOrderInfoModel{
    private IGetOrderInfoPresenter presenter;
    private static final String TAG = GetOrderInfoModel.class.getSimpleName();
    public GetOrderInfoModel(GetOrderInfoPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onPost(int orderId) {
        RequestBody body = new FormBody.Builder()
                .add("oauth_token",MyApplication.getInstance().getToken())
                .add("oauth_token_secret",MyApplication.getInstance().getSecret())
                .add("order_id",orderId+"")
                .build();
        String url = "https://api.merchantapp.example/api/v5.Order/getOrderInfo";
        Log.e(TAG,"url = "+url);
        OkHttpClient client = OKhttpUtils.getInstance().getOkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        // The request runs asynchronously, and results arrive on an OkHttp worker thread rather
        // than on the caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "IOException =" + e.toString());
                // Failures here carry only a text message, and both availability branches send the
                // same retry text.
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
                String str  = response.body().string();
                Log.d(TAG, "str = = " + str);
                try {
                    JSONObject rootObject = new JSONObject(str);
                    // Each parsed reply leads to one presenter call: success yields the cast
                    // OrderDetails, and anything else yields the message JsonUtil extracts from
                    // the reply.
                    if(JsonUtil.getInstance().isSuccess(rootObject)) {
                        BaseResponse responseObject = JsonUtil.getInstance().getDataObject(rootObject,OrderDetails.class);
                        presenter.onGetSuccess((OrderDetails) responseObject.getData());
                    }else{
                        presenter.onGetError(JsonUtil.getInstance().getMsgFromResponse(rootObject,""));
                    }
                } catch (JSONException e) {
                    // An unparseable body ends here, and the presenter is not notified.
                    e.printStackTrace();
                }
            }
        });
    }
}
