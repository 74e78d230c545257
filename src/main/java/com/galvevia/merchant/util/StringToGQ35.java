package com.galvevia.merchant.util;

/**
 * The phone number in the server's base-35 code, the same code as MD5.createPhoneCode.
 */
public class StringToGQ35 {

    /**
     * Gives the same code as MD5.createPhoneCode for the same phone.
     */
    public static String phoneToGQ35(String phone) {
        return MD5.createPhoneCode(phone);
    }
}
