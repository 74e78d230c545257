/*
 * Logs a user in by sending phone and password to the Oauth/authorize request. On success it
 * stores the returned uid, token and secret in the MyApplication singleton, where the cancel model
 * later reads the token. The credentials are first written as JSON, passed through
 * MD5Utils.aesEncrypt and sent as a single parameter_data field. The response is mapped with Gson
 * onto Register, which onGetError receives along with its message. A transport failure passes null
 * in place of the Register, so the presenter must accept a null one.
 */
package com.galvevia.merchant.ui.login.model;

import com.google.gson.Gson;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.Register;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.tencentchatim.utils.MD5Utils;
import com.galvevia.merchant.ui.login.presenter.GetLoginPresenter;
import com.galvevia.merchant.ui.login.presenter.ILoginPresenter;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.util.NetWorkStatusUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description  登录
 *
 */

public class GetLoginModel implements ILoginModel {
    private static final String TAG = GetLoginModel.class.getSimpleName();
    private ILoginPresenter presenter;
    public GetLoginModel(GetLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPost(String phone, String password) {
        Map map = new HashMap();
        map.put("login",phone);
        map.put("password",password);
        // Both fields go into one JSON text before MD5Utils.aesEncrypt, so the request carries
        // only parameter_data, not separate login and password keys.
        String data = MD5Utils.aesEncrypt(JsonUtil.getInstance().toJson(map));
        Map params = new HashMap();
        params.put("parameter_data",data);
        OKhttpUtils.getInstance().doPost(null, new String[]{"Oauth","authorize"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // the response carries the oauth token and secret, so only the status code is logged
                LogUtil.d(TAG, "statusCode == " + statusCode);
                Register register = new Gson().fromJson(response.toString(), Register.class);
                if (!JsonUtil.getInstance().isSuccess(response) || presenter == null) {
                    presenter.onGetError(register,register.getMsg());
                } else {
                    // The three values are stored before onGetSuccess, so the presenter can rely
                    // on them as soon as it is notified.
                    MyApplication.getInstance().setUid(register.getUid());
                    MyApplication.getInstance().setToken(register.getOauth_token());
                    MyApplication.getInstance().setSecret(register.getOauth_token_secret());
                    presenter.onGetSuccess();
                }
            }
            @Override
            public void onFailure(int statusCode, String error_msg) {
                LogUtil.d(TAG, "IOException =" + error_msg);
                if (presenter != null) {
                    if (!NetWorkStatusUtil.isNetworkAvailable(MyApplication.getInstance()))
                        presenter.onGetError(null,"网络错误\n请重试");
                    else
                        presenter.onGetError(null,"网络错误\n请重试");
                }
            }
        });

    }

}
