/*
 * Contract for requesting a code; action names the Oauth request.
 */
package com.galvevia.merchant.ui.login.model;

/**
 * Description  获取验证码
 *
 */

public interface IGetCodeModel {
    void onPost(String phone,String action);
}
