/*
 * Posts the stored OAuth token pair to the mall-store index endpoint and reports the outcome to a
 * presenter. onPost builds the form body from the application singleton and sends it
 * asynchronously through the OkHttp client from OKhttpUtils. The callback parses the reply: a
 * success envelope is unwrapped into a MallStoreIndex for onGetSuccess. Transport failures and
 * non-success replies that carry a status go to onGetError with a numeric code.
 */
package com.galvevia.merchant.ui.receipt.model;

import android.util.Log;

import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.MallStoreIndex;
import com.galvevia.merchant.ui.receipt.presenter.GetMallStoreIndexPresenter;
import com.galvevia.merchant.ui.receipt.presenter.IGetMallStoreIndexPresenter;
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

public class GetMallStoreIndexModel implements IGetMallStoreModel {
    /**
     * Set once by the constructor; the success call and the transport-failure call are skipped
     * when it is null.
     */
    private IGetMallStoreIndexPresenter presenter;
    private static final String TAG = GetMallStoreIndexModel.class.getSimpleName();
    public GetMallStoreIndexModel(GetMallStoreIndexPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPost(){
        String url = "https://api.merchantapp.example/api/v5.MallStore/index";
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
        // enqueue returns at once, and both callbacks run later on an OkHttp worker thread, so
        // presenter methods are invoked off the caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "IOException =" + e.toString());
                // Both branches of the availability check report -10 with the same network-error
                // retry text, so the presenter cannot tell an offline device from an unreachable
                // server.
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
                // string() reads the whole body into memory and can be consumed only once; the
                // result is reused for the log line and for parsing.
                String str = response.body().string();
                Log.d(TAG, "str = = " + str);
                try {
                    JSONObject rootObject = new JSONObject(str);
                    // A reply that is not a success and has no status key produces no callback at
                    // all, and malformed JSON is only printed by the catch below.
                    if (JsonUtil.getInstance().isSuccess(rootObject) && presenter != null) {
                        BaseResponse responseObject = JsonUtil.getInstance().getDataObject(rootObject,MallStoreIndex.class);
                        presenter.onGetSuccess((MallStoreIndex)responseObject.getData());
                    }else if(rootObject.has("status")){
                        presenter.onGetError(rootObject.getInt("status"),JsonUtil.getInstance().getMsgFromResponse(rootObject, ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
