/*
 * Contract for logging in with a phone number and password.
 */
package com.galvevia.merchant.ui.login.model;

/**
 * Description  登录
 *
 */

public interface ILoginModel {
    void onPost(String phone, String password);
}
