/*
 * Requests the write-off details for a single coupon and passes the parsed record to the
 * presenter. onPost posts the coupon id with the session credentials through the shared OkHttp
 * client and returns without waiting. The callback parses the body's data into one CouponWriteOff
 * with JsonUtil.getDataObject and forwards it with onGetSuccess. Transport failures and responses
 * that fail the success check go to onGetError. A body that is not JSON is logged and dropped, and
 * neither callback runs.
 */
package com.galvevia.merchant.ui.coupon.model;

import android.util.Log;

import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.CouponWriteOff;
import com.galvevia.merchant.ui.coupon.presenter.GetSummationListPresenter;
import com.galvevia.merchant.ui.coupon.presenter.IGetSummationListPresenter;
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

public class GetSummationListModel implements IGetSummationListModel {
    private static final String TAG = GetSummationListModel.class.getSimpleName();
    /**
     * The only state. It is read from the OkHttp thread when a result arrives.
     */
    private IGetSummationListPresenter presenter;

    public GetSummationListModel(GetSummationListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPost(int couponId, int orderId) {
        String url = "https://apib.merchant.example/api/v5.coupon/summationList";
        Log.e(TAG, "url = " + url);

        // couponId is sent as its decimal string, so 15 becomes "15", together with the token and
        // secret read at call time.
        FormBody formBody = new FormBody.Builder()
                .add("oauth_token", MyApplication.getInstance().getToken())
                .add("oauth_token_secret", MyApplication.getInstance().getSecret())
                .add("coupon_id", "" + couponId)
                .build();
        OkHttpClient mOkHttpClient = OKhttpUtils.getInstance().getOkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        // The callbacks run on OkHttp's dispatcher thread, so the presenter has to move UI work to
        // the main thread itself.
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
                // string() reads and closes the body, so it is taken once here for logging and
                // parsing.
                String str = response.body().string();
                Log.d(TAG, "str = = " + str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // The else branch runs when the success flag is missing or when no presenter
                    // is attached.
                    if (JsonUtil.getInstance().isSuccess(jsonObject) && presenter != null) {
                        // getDataObject wraps the data field as a single CouponWriteOff rather
                        // than a list, and only the unwrapped object reaches the presenter.
                        BaseResponse<CouponWriteOff> object = JsonUtil.getInstance()
                                .getDataObject(jsonObject, CouponWriteOff.class);
                        presenter.onGetSuccess(object.getData());
                    } else {
                        // An empty string is passed as the second argument, where the send and
                        // summation models pass readable text.
                        String msg = JsonUtil.getInstance().getMsgFromResponse(jsonObject, "");
                        presenter.onGetError(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
