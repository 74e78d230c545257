/*
 * Gathers String constants under the "Purse" name. GET_BALANCE_LIST and PURSE_LOG hold the same
 * value "purse_log", so either constant yields an identical string.
 */
package com.galvevia.merchant.api2yulin;

public interface ApiPurse {
    String MOD_NAME="Purse";

//    获取首页数据
    String GET_HOME_DATA="index";
//    获取我的银行卡
    String GET_BANK_CARD="my_card";
//    获取账户余额收入明细
    String GET_BALANCE_LIST="purse_log";
//设置支付密码
    String SET_PAY_PASSWORD="set_password";
//    绑定银行卡
    String BIND_BANK_CARD="bind_card";
//    获取中国银行列表
    String GET_BANK_LIST="bank_list";
// 短信设置
    String SEND_SMS="sms_send";
//    重置支付密码
    String RESET_PAY_PASSWORD="reset_password";
//    获取记录接口
    String PURSE_LOG="purse_log";
//    佣金提现
    String WITHDRAW_CASH="extract";
//    余额充值提交
    String RECHARGE="recharge";
//    修改支付密码
    String EDIT_PAY_PASSWORD="edit_password";

    /**
     * Same value as ApiMall.UNBIND_CARD.
     */
    String UNBINDCARD="unBindCard";
}
