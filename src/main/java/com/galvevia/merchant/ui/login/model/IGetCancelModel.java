/*
 * Contract for ending the current login; it takes no arguments.
 */
package com.galvevia.merchant.ui.login.model;

/**
 * Description  退出登录
 *
 */

public interface IGetCancelModel {
    void onPost();
}
