/*
 * Loads the home-index data for the logged-in store and reports it together with the reply's
 * status code. onPost returns immediately when no token is stored; otherwise it posts the OAuth
 * token pair through the OkHttp client from OKhttpUtils. The callback parses the data object
 * first. It treats success and the statuses -2 and -3 alike, passing the status plus IndexData to
 * onGetSuccess. Any other reply that carries a status goes to onGetError with that code.
 */
package com.galvevia.merchant.ui.receipt.model;

import android.util.Log;

import com.google.gson.Gson;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.IndexData;
import com.galvevia.merchant.ui.receipt.presenter.GetStoreIndexPresenter;
import com.galvevia.merchant.ui.receipt.presenter.IGetIndexPresenter;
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

public class GetStoreIndexModel implements IGetStoreIndexModel {

    private IGetIndexPresenter presenter;
    private static final String TAG = GetStoreIndexModel.class.getSimpleName();
    public GetStoreIndexModel(GetStoreIndexPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onPost(){

        // With an empty token nothing is sent and the presenter receives no callback, so a caller
        // waiting for a result has to handle that case itself.
        if (MyApplication.getInstance().getToken().isEmpty()){
            return;
        }
        String url = "https://api.merchantapp.example/api/v5.Index/index";

        Log.e(TAG,"url = "+url);
        RequestBody body = new FormBody.Builder()
                .add("oauth_token",MyApplication.getInstance().getToken())
                .add("oauth_token_secret",MyApplication.getInstance().getSecret())
                .build();
        OkHttpClient client = OKhttpUtils.getInstance().getOkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        // The request is enqueued, and the callbacks run later on an OkHttp worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "IOException =" + e.toString());
                // Transport failures report -10 with a network-error retry message, whatever the
                // availability check returns.
                if (presenter != null) {
                    if (NetWorkStatusUtil.isNetworkAvailable(MyApplication.getInstance()) == false) {
                        presenter.onGetError(-10,"网络错误\n请重试");
                    } else {
                        presenter.onGetError(-10,"网络错误\n请重试");
                    }
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                Log.d(TAG, "str = = " + str);
                Gson gson = new Gson();
                try {
                    JSONObject rootObject = new JSONObject(str);
                    // The data is parsed before the status is examined, so the -2 and -3 branches
                    // also receive whatever IndexData the reply contains.
                    BaseResponse responseObject = JsonUtil.getInstance().getDataObject(rootObject,IndexData.class);
                    if (JsonUtil.getInstance().isSuccess(rootObject) && presenter != null) {
                        presenter.onGetSuccess(JsonUtil.getInstance().getStatus(rootObject),(IndexData) responseObject.getData());
                    }else if(JsonUtil.getInstance().getStatus(rootObject) == -2 && presenter != null){
                        presenter.onGetSuccess(JsonUtil.getInstance().getStatus(rootObject),(IndexData) responseObject.getData());
                    }else if(JsonUtil.getInstance().getStatus(rootObject) == -3 && presenter != null){
                        presenter.onGetSuccess(JsonUtil.getInstance().getStatus(rootObject),(IndexData) responseObject.getData());
                    }else if(rootObject.has("status")){
                        presenter.onGetError(rootObject.getInt("status"),JsonUtil.getInstance().getMsgFromResponse(rootObject, ""));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed here.
                    e.printStackTrace();
                }
            }
        });
    }
}
