/*
 * Sets a new password for an account using a phone code, posting login, code and password to the
 * Oauth/saveUserPasswordByPhone request. Unlike login and registration, the fields are sent as
 * plain form entries, not packed into parameter_data. The handler calls onGetSuccess when JsonUtil
 * judges the response successful, and onGetError with the response's message or a retry fallback
 * otherwise. A transport failure calls onGetError with the network-error text, and all three calls
 * are skipped when the presenter is null.
 */
package com.galvevia.merchant.ui.login.model;

import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.login.presenter.GetSavePasswordPresenter;
import com.galvevia.merchant.ui.login.presenter.ISavePasswordPresenter;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NetWorkStatusUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description 忘记密码
 *
 */

public class GetSavePasswordModel implements ISavePasswordModel{
    private ISavePasswordPresenter presenter;
    private static final String TAG = GetSavePasswordModel.class.getSimpleName();
    /**
     * The constructor takes the concrete GetSavePasswordPresenter but stores it as
     * ISavePasswordPresenter, so only interface calls are made on it.
     */
    public GetSavePasswordModel(GetSavePasswordPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onPost(String login, String code, String password) {
        Map map = new HashMap();
        map.put("login",login);
        map.put("code",code);
        map.put("password",password);
        OKhttpUtils.getInstance().doPost(null, new String[]{"Oauth", "saveUserPasswordByPhone"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (presenter != null) {
                    if (JsonUtil.getInstance().isSuccess(response)){
                        presenter.onGetSuccess();
                    }else {
                        String msgFromResponse = JsonUtil.getInstance().getMsgFromResponse(response, "操作失败,请重试");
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
