/*
 * Callback for an operation's outcome: a result object, or module, code and message.
 */
package com.galvevia.merchant.tencentchatim.base;

public interface IUIKitCallBack {
    /**
     * 操作成功
     */
    public void onSuccess(Object data);

    /**
     * 操作失败
     */
    public void onError(String module, int errCode, String errMsg);
}
