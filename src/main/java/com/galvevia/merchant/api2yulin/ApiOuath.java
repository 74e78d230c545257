package com.galvevia.merchant.api2yulin;

/**
 * Ouath注册登录模块
 */
public interface ApiOuath {
    String MOD_NAME="Oauth";

    String newSignIn="newSignIn";

    //ts版 发送验证码
    String sendCodeByPhone="sendCodeByPhone";

    //ts版 找回密码  验证验证码可用
    String checkCodeByPhone="checkCodeByPhone";

    //ts版 找回密码  提交修改密码
    String saveUserPasswordByPhone="saveUserPasswordByPhone";

    //微信一键登录
    String AUTHORIZE="authorize";
    String CANCEL="cancel";
    String SEND_REGISTER_CODE="send_register_code";
}
