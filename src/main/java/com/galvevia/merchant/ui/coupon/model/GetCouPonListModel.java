/*
 * Fetches one page of the merchant's coupons and hands the parsed list to the presenter. onPost
 * posts the page number with the session credentials through the shared OkHttp client and returns
 * immediately. Later, the callback parses the body with JsonUtil.getDataArray into a BaseResponse
 * that wraps a List of Coupon. Transport failures and responses without the success flag go to
 * onGetError. The class holds nothing but the presenter, so the caller keeps all paging state and
 * decides which page to ask for next.
 */
package com.galvevia.merchant.ui.coupon.model;

import android.util.Log;

import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.Coupon;
import com.galvevia.merchant.ui.coupon.presenter.GetCouPonListPresenter;
import com.galvevia.merchant.ui.coupon.presenter.IGetCouPonListPresenter;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NetWorkStatusUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCouPonListModel implements IGetCouPonListModel {
    private static final String TAG = GetCouPonListModel.class.getSimpleName();
    /**
     * The only state, read from the callback thread when a result arrives.
     */
    private IGetCouPonListPresenter presenter;

    public GetCouPonListModel(GetCouPonListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPost(int page) {
        String url = "https://apib.merchant.example/api/v5.coupon/index";
        Log.e(TAG, "url = " + url + " page = " + page);
        // The int page becomes a string by concatenating it with "", so page 2 is sent as "2". No
        // range is checked, so the caller decides whether numbering starts at 0 or 1.
        FormBody formBody = new FormBody.Builder().add("page", "" + page)
                .add("oauth_token", MyApplication.getInstance().getToken())
                .add("oauth_token_secret", MyApplication.getInstance().getSecret()).build();
        OkHttpClient mOkHttpClient = OKhttpUtils.getInstance().getOkHttpClient();
        Request request = new Request.Builder().url(url).post(formBody).build();
        // The callbacks run on OkHttp's dispatcher thread, so the presenter must move work to the
        // main thread before updating views.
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
                // The body can be consumed only once, so it is read into a string here and then
                // used both for logging and for parsing.
                String str = response.body().string();
                Log.d(TAG, "str = = " + str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (JsonUtil.getInstance().isSuccess(jsonObject)) {
                        // getDataArray maps the response's data into a BaseResponse wrapping List
                        // of Coupon, and only that inner list reaches the presenter.
                        BaseResponse<List<Coupon>> dataArray = JsonUtil.getInstance().getDataArray
                                (jsonObject, Coupon.class);
                        presenter.onGetSuccess(dataArray.getData());
                    } else {
                        // The empty second argument is what the presenter receives whenever
                        // JsonUtil supplies nothing better.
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
