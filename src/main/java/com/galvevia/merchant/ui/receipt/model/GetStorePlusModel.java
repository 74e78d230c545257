/*
 * Fetches store plus details with the stored OAuth token pair and forwards them to a presenter.
 * onPost posts the form body asynchronously through the OkHttp client from OKhttpUtils. The
 * callback unwraps a success envelope into StorePlus for onGetSuccess. It routes every other
 * parsed reply, and every transport failure, to onGetError with a message only.
 */
package com.galvevia.merchant.ui.receipt.model;

import android.util.Log;

import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.StorePlus;
import com.galvevia.merchant.ui.receipt.presenter.GetStorePlusPresenter;
import com.galvevia.merchant.ui.receipt.presenter.IGetStorePlusPresenter;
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

public class GetStorePlusModel implements IGetStorePlusModel{
    private IGetStorePlusPresenter presenter;
    private static final String TAG = GetStorePlusModel.class.getSimpleName();
    public GetStorePlusModel(GetStorePlusPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onPost(){
        String url = "https://api.merchantapp.example/api/v5.Store/getStorePlus";
        Log.e(TAG,"url = "+url);
        RequestBody body = new FormBody.Builder()
                .add("oauth_token",MyApplication.getInstance().getToken())
                .add("oauth_token_secret",MyApplication.getInstance().getSecret())
                .build();
        OkHttpClient client = OKhttpUtils.getInstance().getOkHttpClient();
        // Create request for remote resource.
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        // enqueue returns immediately, and both callbacks run on an OkHttp worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "IOException =" + e.toString());
                // The same retry text is sent whether or not the network is reported as available.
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
                // string() consumes the body, so it is read once here and reused for logging and
                // parsing.
                String str = response.body().string();
                Log.d(TAG, "str = = " + str);
                try {
                    JSONObject rootObject = new JSONObject(str);
                    // Only this branch unwraps the data; the else branch forwards the message
                    // JsonUtil pulls from the reply.
                    if (JsonUtil.getInstance().isSuccess(rootObject) && presenter != null) {
                        BaseResponse responseObject = JsonUtil.getInstance().getDataObject(rootObject,StorePlus.class);
                        presenter.onGetSuccess((StorePlus) responseObject.getData());
                    }else{
                        presenter.onGetError(JsonUtil.getInstance().getMsgFromResponse(rootObject,""));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, and no presenter method is called.
                    e.printStackTrace();
                }
            }
        });
    }
}
