/*
 * Declares the "Live" name and four camel-case String constants beside it.
 */
package com.galvevia.merchant.api2yulin;

public interface ApiLive {
    String MOD_NAME = "Live";
    String GET_TOURIST_GENSIG = "getTouristGenSig";
    String IS_AUTHED = "isVerified";
    String COMMIT_AUTH = "addVerified";
    String UPLOADIDPHOTO = "uploadVerified";
}
