/*
 * Submits a coupon number together with a check value and reports whether the server accepted it.
 * Unlike the send model, this class computes no digest; the caller must build the check before
 * calling onPost. The request goes through the shared OkHttp client. Its asynchronous callback
 * sends transport failures and unsuccessful responses to onGetError, and success to onGetSuccess,
 * which carries no data.
 */
package com.galvevia.merchant.ui.coupon.model;

import android.util.Log;

import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.ui.coupon.presenter.GetSummationPresenter;
import com.galvevia.merchant.ui.coupon.presenter.IGetSummationPresenter;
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

public class GetSummationModel implements IGetSummationModel {
    private static final String TAG = GetSummationModel.class.getSimpleName();
    /**
     * Receives the outcome on the OkHttp callback thread.
     */
    private IGetSummationPresenter presenter;

    public GetSummationModel(GetSummationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPost(String couponNum, String check) {
        String url = "https://apib.merchant.example/api/v5.coupon/summation";

        Log.e(TAG, "url = " + url);

        FormBody formBody = new FormBody.Builder()
                .add("oauth_token", MyApplication.getInstance().getToken())
                .add("oauth_token_secret", MyApplication.getInstance().getSecret())
                .add("coupon_num", couponNum)
                .add("check",check)
                .build();
        OkHttpClient mOkHttpClient = OKhttpUtils.getInstance().getOkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        // The callbacks run off the main thread, on OkHttp's dispatcher.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "IOException =" + e.toString());
                // With no presenter attached, a failure is only logged.
                if (presenter != null) {
                    boolean b = NetWorkStatusUtil.isNetworkAvailable(MyApplication
                            .getInstance());
                    if (!b) {
                        presenter.onGetError("网络错误\n请重试");
                    } else {
                        presenter.onGetError("网络错误\n请重试");
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once into a string, since it cannot be consumed again.
                String str = response.body().string();
                Log.d(TAG, "str = = " + str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // The message is extracted before the success check with a non-empty fallback,
                    // and only the else branch below uses it.
                    String msg = JsonUtil.getInstance().getMsgFromResponse(jsonObject,"获取失败");

                    // The else branch runs when the success flag is missing or when no presenter
                    // is attached.
                    if (JsonUtil.getInstance().isSuccess(jsonObject) && presenter != null) {
                        presenter.onGetSuccess();
                    } else {
                        presenter.onGetError(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
