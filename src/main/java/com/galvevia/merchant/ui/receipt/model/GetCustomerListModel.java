/*
 * Loads one page of customers for either the whole store or a single coupon and returns the parsed
 * CustomerList to the presenter. The type argument picks both the endpoint and the form fields.
 * The request is enqueued on the shared OkHttpClient, so the callbacks run on a background thread
 * and the presenter must switch to the main thread for UI work. A success status yields
 * onGetSuccess, and any other reply or network failure yields onGetError.
 */
package com.galvevia.merchant.ui.receipt.model;

import android.util.Log;

import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.CustomerList;
import com.galvevia.merchant.ui.receipt.presenter.GetCustomerListPresenter;
import com.galvevia.merchant.ui.receipt.presenter.IGetCustomerListPresenter;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NetWorkStatusUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCustomerListModel implements IGetCustomerListModel {
    private IGetCustomerListPresenter presenter;
    private final static String TAG = GetCustomerListModel.class.getSimpleName();

    /**
     * The presenter is kept as the IGetCustomerListPresenter interface the callbacks call.
     */
    public GetCustomerListModel(GetCustomerListPresenter getCustomerListPresenter) {
        this.presenter = getCustomerListPresenter;
    }

    @Override
    public void onPost(String type,String sort, int pages, int couponId) {
        String url = "";
        FormBody formBody = null;
        // For example, type "store", sort null and pages 2 send type as "" and page as "2".
        if (type.equals("store")) {
            formBody = new FormBody.Builder()
                    .add("oauth_token", MyApplication.getInstance().getToken())
                    .add("oauth_token_secret", MyApplication.getInstance().getSecret())
                    .add("type", sort == null ? "" : sort)
                    .add("page", pages+"")
                    .build();
            url = "https://api.merchant.example/api/v5.store/customer";
        }else if (type.equals("coupon")){
            // For example, couponId 15 and pages 1 send coupon_id "15" and page "1"; the sort
            // argument is ignored here.
            formBody = new FormBody.Builder()
                    .add("oauth_token", MyApplication.getInstance().getToken())
                    .add("oauth_token_secret", MyApplication.getInstance().getSecret())
                    .add("coupon_id", couponId+"")
                    .add("page", pages+"")
                    .build();
            url = "https://api.merchant.example/api/v5.coupon/customer";
        }
        Log.e(TAG, "url = " + url);
        OkHttpClient okHttpClient = OKhttpUtils.getInstance().getOkHttpClient();
        //创建一个Request
        final Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        //new call
        Call mCall = okHttpClient.newCall(request);
        //请求加入调度,重写回调方法
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG,"IOException =" +e.toString());
                if (presenter!=null){
                    // Both outcomes of the connectivity check deliver the same retry message.
                    if(!NetWorkStatusUtil.isNetworkAvailable(MyApplication.getInstance())){
                        presenter.onGetError("网络错误\n请重试");
                    }else {
                        presenter.onGetError("网络错误\n请重试");
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //注意这里不是在主线程，需要更新UI线程
                final String str=response.body().string();
                Log.d(TAG,"str = = "+str);
                try {
                    JSONObject jsonInfo = new JSONObject(str);
                    // Parsing happens only when the status is success and a presenter is present.
                    if (JsonUtil.getInstance().isSuccess(jsonInfo) && presenter!=null){
                        // getDataObject maps the data section onto CustomerList, and getData
                        // returns that instance.
                        BaseResponse<CustomerList> baseResponse = JsonUtil.getInstance().getDataObject(jsonInfo, CustomerList.class);
                        CustomerList customerList = baseResponse.getData();
                        presenter.onGetSuccess(customerList);
                    }else {
                        // An empty fallback means the presenter can get an empty string when the
                        // server sends no message.
                        presenter.onGetError(JsonUtil.getInstance().getMsgFromResponse(jsonInfo, ""));
                    }
                } catch (JSONException e) {
                    // Unparseable bodies are only printed, so the presenter hears nothing for
                    // them.
                    e.printStackTrace();
                }

            }
        });
    }
}
