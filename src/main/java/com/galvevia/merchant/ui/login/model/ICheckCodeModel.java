/*
 * Contract for checking a code sent to a phone number.
 */
package com.galvevia.merchant.ui.login.model;

/**
 * Description  验证验证码
 *
 */

public interface ICheckCodeModel {
    void onPost(String phone, String code);
}
