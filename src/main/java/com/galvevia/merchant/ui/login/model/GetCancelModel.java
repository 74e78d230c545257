/*
 * Sends the stored login token to the Oauth/cancel request and reports the outcome to the
 * presenter passed in at construction. onPost builds the form map and hands it, with a
 * JsonResponseHandler, to the shared OKhttpUtils instance. The handler sends a transport failure,
 * or a response that JsonUtil judges unsuccessful, to onGetError. It sends a successful response
 * to onGetSuccess(1).
 */
package com.galvevia.merchant.ui.login.model;

import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.login.presenter.GetCancelPresenter;
import com.galvevia.merchant.ui.login.presenter.IGetCancelPresenter;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.util.NetWorkStatusUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description  退出登录
 *
 */

public class GetCancelModel implements IGetCancelModel {
    private static final String TAG = GetCancelModel.class.getSimpleName();
    private IGetCancelPresenter presenter;
    public GetCancelModel(GetCancelPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPost() {
        Map map = new HashMap();
        // The token comes from the MyApplication singleton, which GetLoginModel fills after a
        // successful login, so this call sends whatever getToken holds at that moment.
        map.put("login",MyApplication.getInstance().getToken());
        OKhttpUtils.getInstance().doPost(null, new String[]{"Oauth","cancel"}, map, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, String error_msg) {
                LogUtil.d(TAG, "IOException =" + error_msg);
                if (presenter != null) {
                    // Both branches pass the same network-error text, so the message does not
                    // depend on the connectivity check.
                    if (!NetWorkStatusUtil.isNetworkAvailable(MyApplication.getInstance()))
                        presenter.onGetError("网络错误\n请重试");
                    else
                        presenter.onGetError("网络错误\n请重试");
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                LogUtil.d(TAG, "str = = " + response.toString());
                // The message is read before the success check so it is ready for the error
                // branch; the second argument is the fallback text handed to JsonUtil.
                String msg = JsonUtil.getInstance().getMsgFromResponse(response, "退出失败,请重试");
                if (!JsonUtil.getInstance().isSuccess(response) || presenter == null) {
                 presenter.onGetError(msg);
                } else {
                    // The value 1 is the only one this model passes to onGetSuccess.
                    presenter.onGetSuccess(1);
                }
            }
        });
    }

}
