/*
 * Contract for registering with phone, code and password.
 */
package com.galvevia.merchant.ui.login.model;

/**
 * Description   注册
 *
 */

public interface IRegisterModel {
    void onPost(String phone, String code, String password);
}
