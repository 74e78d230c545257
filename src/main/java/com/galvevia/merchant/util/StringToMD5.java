package com.galvevia.merchant.util;

/**
 * Lower-case hex MD5 digest of a string.
 */
public class StringToMD5 {

    public static String MD5(String s) {
        // Gives the same digest as MD5.encode for the same input.
        return com.galvevia.merchant.util.MD5.encode(s);
    }
}
