/*
 * Sends an existing coupon to a set of customers and reports whether the server accepted it.
 * onPost posts the coupon id and the customer ids along with the session credentials. It also
 * posts a check value: an MD5 digest of customerIds, couponId and MD5.summationEncryption joined
 * in that order. The call is enqueued on the shared OkHttp client. The callback reports success
 * through onGetSuccess, and transport failures or unsuccessful responses through onGetError.
 */
package com.galvevia.merchant.ui.coupon.model;

import android.util.Log;

import com.google.gson.Gson;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.ui.coupon.presenter.GetSendCouPonPresenter;
import com.galvevia.merchant.ui.coupon.presenter.IGetSendCouPonPresenter;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.MD5;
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

public class GetSendCouPonModel implements IGetSendCouPonModel {
    private static final String TAG = GetSendCouPonModel.class.getSimpleName();
    /**
     * Receives every outcome from the callback thread.
     */
    private IGetSendCouPonPresenter presenter;

    public GetSendCouPonModel(GetSendCouPonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPost(String couponId, String customerIds) {
        String url = "https://apib.merchant.example/api/v5.coupon/send";
        Log.e(TAG, "url = " + url);

        // The check is hashed from the exact strings sent as customer_ids and coupon_id, customer
        // ids first. Reordering the concatenation, or changing either field after hashing, gives a
        // different check value.
        FormBody formBody = new FormBody.Builder()
                .add("oauth_token", MyApplication.getInstance().getToken())
                .add("oauth_token_secret", MyApplication.getInstance().getSecret())
                .add("coupon_id", couponId)
                .add("customer_ids", customerIds)
                // signature over the ids and the shared salt
                .add("check", MD5.encode(customerIds + couponId + MD5.summationEncryption))
                .build();
        OkHttpClient mOkHttpClient = OKhttpUtils.getInstance().getOkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        // The callbacks run on OkHttp's dispatcher thread, not the main thread.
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
                // The body is read once into a string because it cannot be consumed a second time.
                String str = response.body().string();
                Log.d(TAG, "str = = " + str);
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // The message is taken before the success check. Its fallback is non-empty
                    // text, unlike the empty string used by the add and list models, and only the
                    // else branch uses it.
                    String msg = JsonUtil.getInstance().getMsgFromResponse(jsonObject,"发送失败,请重试");
                    // The else branch runs when the success flag is missing or when no presenter
                    // is attached.
                    if (JsonUtil.getInstance().isSuccess(jsonObject) && presenter != null) {
                        presenter.onGetSuccess();
                    } else {
                        presenter.onGetError(msg);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON ends here, and no presenter callback runs.
                    e.printStackTrace();
                }
            }
        });
    }
}
