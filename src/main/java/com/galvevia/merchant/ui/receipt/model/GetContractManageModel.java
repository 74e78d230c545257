/*
 * Fetches the store's contract data from the sign endpoint, sending only the token and secret, and
 * hands the parsed ContractManagement to the presenter. The request is enqueued on the shared
 * OkHttpClient, so the callbacks run off the main thread and the presenter must switch threads
 * before updating views. Success parses the data object, while any other JSON reply forwards the
 * server message. Network failures send a fixed retry message.
 */
package com.galvevia.merchant.ui.receipt.model;

import android.util.Log;

import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.ContractManagement;
import com.galvevia.merchant.ui.receipt.presenter.GetContractManagePresenter;
import com.galvevia.merchant.ui.receipt.presenter.IGetContractManagementPresenter;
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

public class GetContractManageModel implements IGetContractManagementModel {
    private IGetContractManagementPresenter presenter;
    private final static String TAG = GetContractManageModel.class.getSimpleName();

    /**
     * The presenter is stored only through the IGetContractManagementPresenter interface that the
     * callbacks use.
     */
    public GetContractManageModel(GetContractManagePresenter getContractManagePresenter) {
        this.presenter = getContractManagePresenter;
    }


    @Override
    public void onPost() {

        // Credentials are read when onPost runs, so a token refreshed in the application is picked
        // up by the next call.
        FormBody formBody = new FormBody.Builder()
                .add("oauth_token", MyApplication.getInstance().getToken())
                .add("oauth_token_secret",MyApplication.getInstance().getSecret())
                .build();
        String url = "https://api.merchant.example/api/v5.code/sign";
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
                    // Whatever the connectivity check returns, the presenter receives the same
                    // retry text.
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
                    // The data object is parsed only when the status is success and a presenter is
                    // present.
                    if (JsonUtil.getInstance().isSuccess(jsonInfo) && presenter!=null){
                        // getDataObject maps the response's data onto ContractManagement and wraps
                        // it in a BaseResponse, and getData returns that instance.
                        BaseResponse<ContractManagement> baseResponse = JsonUtil.getInstance().getDataObject(jsonInfo, ContractManagement.class);
                        ContractManagement contractManagement = baseResponse.getData();
                        presenter.onGetSuccess(contractManagement);
                    }else {
                        // With an empty fallback, the presenter may receive an empty message when
                        // the server gives none.
                        presenter.onGetError(JsonUtil.getInstance().getMsgFromResponse(jsonInfo, ""));
                    }
                } catch (JSONException e) {
                    // Unparseable bodies are only printed, so neither presenter method runs for
                    // them.
                    e.printStackTrace();
                }
            }
        });
    }
}
