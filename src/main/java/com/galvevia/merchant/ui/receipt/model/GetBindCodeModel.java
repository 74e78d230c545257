/*
 * Posts a code to the bind endpoint with the token and secret held by the application object and
 * reports the outcome to the presenter passed at construction. The request is enqueued on the
 * shared OkHttpClient, so both callbacks run on an OkHttp background thread. The presenter must
 * move to the main thread before touching views. A JSON body whose status counts as success calls
 * onGetSuccess. Any other JSON body sends the server message, or a default retry text, to
 * onGetError.
 */
package com.galvevia.merchant.ui.receipt.model;

import android.util.Log;

import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.ui.receipt.presenter.GetBindCodePresenter;
import com.galvevia.merchant.ui.receipt.presenter.IGetBindCodePresenter;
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

public class GetBindCodeModel implements IGetBindCodeModel {
    private IGetBindCodePresenter presenter;
    private final static String TAG = GetBindCodeModel.class.getSimpleName();
    /**
     * Takes the concrete presenter but keeps it only through the IGetBindCodePresenter interface.
     */
    public GetBindCodeModel(GetBindCodePresenter getBindCodePresenter) {
        this.presenter = getBindCodePresenter;
    }

    @Override
    public void onPost(String code) {
        // The code is sent unchanged beside the two credentials read at call time.
        FormBody formBody = new FormBody.Builder()
                .add("oauth_token", MyApplication.getInstance().getToken())
                .add("oauth_token_secret",MyApplication.getInstance().getSecret())
                .add("code", code)
                .build();
        String url = "https://api.merchant.example/api/v5.code/bind";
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
                // Any I/O failure, whether a timeout or no connection, reaches the presenter as
                // the same retry message.
                Log.d(TAG,"IOException =" +e.toString());
                if (presenter!=null){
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
                    // The message is computed before the success check so the failure branch can
                    // use it. The Chinese retry text is used when the response has no message.
                    final String msg = JsonUtil.getInstance().getMsgFromResponse(jsonInfo, "绑定失败,请重试");
                    if (JsonUtil.getInstance().isSuccess(jsonInfo) && presenter!=null){
                        presenter.onGetSuccess();
                    }else {
                        presenter.onGetError(msg);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only printed, and neither presenter method is
                    // called.
                    e.printStackTrace();
                }

            }
        });
    }
}
