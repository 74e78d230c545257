/*
 * Declares the "User" name, equal to ApiMall.USER, plus one constant.
 */
package com.galvevia.merchant.api2yulin;

public interface ApiUsers {
    String MOD_NAME = "User";
    String UNPHONE_SEND_VERIFY_CODE="unphone_send_verify_code";
}
