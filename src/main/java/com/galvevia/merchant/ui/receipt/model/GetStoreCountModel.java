/*
 * Loads store count figures, either with no day filter or for one day, and passes them to a
 * presenter. onPost builds a form body with the OAuth token pair and, optionally, a day value with
 * its hyphens removed. It enqueues the request on the OkHttp client from OKhttpUtils. The callback
 * maps a success envelope to StoreCountData for onGetSuccess. Every other parsed reply, and every
 * transport failure, becomes an onGetError that carries only a message.
 */
package com.galvevia.merchant.ui.receipt.model;

import android.util.Log;

import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.StoreCountData;
import com.galvevia.merchant.ui.receipt.presenter.GetStoreCountPresenter;
import com.galvevia.merchant.ui.receipt.presenter.IGetStoreCountPresenter;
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

public class GetStoreCountModel implements IGetStoreCountModel {
    private IGetStoreCountPresenter presenter;
    private static final String TAG = GetStoreCountModel.class.getSimpleName();
    public GetStoreCountModel(GetStoreCountPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onPost(String day) {
        String url = "https://api.merchantapp.example/api/v5.Store/getStoreCount";

        Log.e(TAG,"url = "+url);
        RequestBody body;
        // An empty day leaves the field out entirely; day must be non-null, because equals is
        // called on it.
        if(day.equals("")) {
            body = new FormBody.Builder()
                    .add("oauth_token", MyApplication.getInstance().getToken())
                    .add("oauth_token_secret", MyApplication.getInstance().getSecret())
                    .build();
        }else{
            body = new FormBody.Builder()
                    .add("oauth_token", MyApplication.getInstance().getToken())
                    .add("oauth_token_secret", MyApplication.getInstance().getSecret())
                    .add("day",day.replace("-",""))
                    .build();
        }
        Log.e(TAG,"day = "+day+"  day.replace(\"-\",\"\") = " + day.replace("-",""));
        OkHttpClient client = OKhttpUtils.getInstance().getOkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        // The request is asynchronous, and the callbacks below fire on an OkHttp worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "IOException =" + e.toString());
                // Both availability branches send the same retry text to the presenter.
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
                    // The data object is unwrapped only after isSuccess passes, so failure replies
                    // are never parsed as StoreCountData.
                    if(JsonUtil.getInstance().isSuccess(rootObject)&&presenter!=null) {
                        BaseResponse responseObject = JsonUtil.getInstance().getDataObject(rootObject,StoreCountData.class);
                        presenter.onGetSuccess((StoreCountData) responseObject.getData());
                    }else{
                        presenter.onGetError(JsonUtil.getInstance().getMsgFromResponse(rootObject,""));
                    }
                } catch (JSONException e) {
                    // JSON that cannot be parsed ends here, and the presenter is not notified.
                    e.printStackTrace();
                }
            }
        });
    }
}
