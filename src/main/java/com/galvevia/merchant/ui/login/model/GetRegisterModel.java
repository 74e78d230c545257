/*
 * Registers an account by posting phone, code and password to the Oauth/newSignIn request and
 * telling the presenter given at construction whether it worked. As in login, the three fields are
 * serialised to JSON by JsonUtil, passed through MD5Utils.aesEncrypt and sent as the single
 * parameter_data field. A response that JsonUtil judges successful calls onGetSuccess, and any
 * other calls onGetError with the response's message. A transport failure calls onGetError with
 * the network-error text, and neither callback runs when the presenter is null.
 */
package com.galvevia.merchant.ui.login.model;

import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.tencentchatim.utils.MD5Utils;
import com.galvevia.merchant.ui.login.presenter.GetRegisterPresenter;
import com.galvevia.merchant.ui.login.presenter.IRegisterPresenter;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NetWorkStatusUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description  注册
 *
 */

public class GetRegisterModel implements IRegisterModel{
    private IRegisterPresenter presenter;
    public GetRegisterModel(GetRegisterPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onPost(String phone, String code, String password) {
        Map map = new HashMap();
        // The key here is phone rather than the login key the login request uses, and the value
        // reaches the server only inside parameter_data.
        map.put("phone",phone);
        map.put("code",code);
        map.put("password",password);
        String data = MD5Utils.aesEncrypt(JsonUtil.getInstance().toJson(map));
        Map params = new HashMap();
        params.put("parameter_data",data);
        OKhttpUtils.getInstance().doPost(null, new String[]{"Oauth","newSignIn"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (presenter != null) {
                    if (JsonUtil.getInstance().isSuccess(response)){
                        presenter.onGetSuccess();
                    }else {
                        // The fallback passed here is empty, unlike the retry text the other
                        // models in this package give.
                        String msgFromResponse = JsonUtil.getInstance().getMsgFromResponse(response, "");
                        presenter.onGetError(msgFromResponse);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (presenter != null) {
                    if (!NetWorkStatusUtil.isNetworkAvailable(MyApplication.getInstance()))
                        presenter.onGetError("网络错误\n请重试");
                    else
                        presenter.onGetError("网络错误\n请重试");
                }
            }
        });

    }

}
