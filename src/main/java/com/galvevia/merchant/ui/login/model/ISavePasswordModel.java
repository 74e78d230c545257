/*
 * Contract for setting a new password using a code.
 */
package com.galvevia.merchant.ui.login.model;

/**
 * Description   忘记密码
 *
 */

public interface ISavePasswordModel {
    void onPost(String login, String code, String password);
}
