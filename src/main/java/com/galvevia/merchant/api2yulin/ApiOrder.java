/*
 * Declares the "Order" name and two snake-case String constants beside it.
 */
package com.galvevia.merchant.api2yulin;

public interface ApiOrder {
    String MOD_NAME="Order";
//获取快递公司列表
    String GET_EXPRESS="get_express";
//    判断是否有支付密码   post
    String CHECK_HAVE_PAY_PASSWORD="check_user_pay_password";
}
