/*
 * Posts a phone number and a code to the Oauth/checkCodeByPhone request and reports the answer to
 * the presenter given at construction. The JsonResponseHandler calls onGetSuccess when JsonUtil
 * judges the response successful. Otherwise it calls onGetError with the response's message or a
 * fallback. A transport failure gives the network-error text, and each callback is skipped when
 * the presenter is null.
 */
package com.galvevia.merchant.ui.login.model;

import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.login.presenter.GetCheckCodePresenter;
import com.galvevia.merchant.ui.login.presenter.ICheckCodePresenter;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NetWorkStatusUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description  验证验证码
 *
 */

public class GetCheckCodeModel implements ICheckCodeModel{
    private ICheckCodePresenter presenter;
    public GetCheckCodeModel(GetCheckCodePresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onPost(String phone, String code) {
        Map map = new HashMap();
        // The phone goes under the key login, the same key the password-reset request uses for the
        // account.
        map.put("login",phone);
        map.put("code",code);
        OKhttpUtils.getInstance().doPost(null, new String[]{"Oauth","checkCodeByPhone"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (presenter != null) {
                    if (JsonUtil.getInstance().isSuccess(response)){
                        presenter.onGetSuccess();
                    }else {
                        // The message is read only on failure, with the retry text as the fallback
                        // argument.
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
