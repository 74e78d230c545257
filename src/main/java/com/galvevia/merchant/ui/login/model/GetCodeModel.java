/*
 * Requests a code for a phone number and reports the result to the presenter given at
 * construction. The caller picks the Oauth request name through action, so the same model can
 * serve different code requests that share this form. The phone is not sent as typed: three fields
 * are derived from it through the MD5 helpers. Success calls onGetSuccess(1) and a rejected
 * response calls onGetError with its message or a fallback. A transport failure calls onGetError
 * with the network-error text.
 */
package com.galvevia.merchant.ui.login.model;

import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.login.presenter.GetCodePresenter;
import com.galvevia.merchant.ui.login.presenter.IGetCodePresenter;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.MD5;
import com.galvevia.merchant.util.NetWorkStatusUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description  获取验证码
 *
 */

public class GetCodeModel implements IGetCodeModel{
    private static final String TAG = GetCodeModel.class.getSimpleName();
    private IGetCodePresenter presenter;
    public GetCodeModel(GetCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPost(String phone,String action) {
        Map map = new HashMap();
        // The phone and login fields carry the same value from MD5.createPhoneCode. The param
        // field is MD5.encode applied to the phone followed by MD5.paramEncryption.
        map.put("phone", MD5.createPhoneCode(phone));
        map.put("login",MD5.createPhoneCode(phone));
        map.put("param",MD5.encode(phone+MD5.paramEncryption));
        OKhttpUtils.getInstance().doPost(null, new String[]{"Oauth",action}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (presenter != null) {
                    if (JsonUtil.getInstance().isSuccess(response)){
                        presenter.onGetSuccess(1);
                    }else {
                        String msgFromResponse = JsonUtil.getInstance().getMsgFromResponse(response, "获取失败,请重试");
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
