/*
 * Declares the "UserCancel" name with three short lowercase String constants.
 */
package com.galvevia.merchant.api2yulin;

public interface ApiUserCancel {
    String MOD_NAME="UserCancel";
    String CHECK="check";
    String UNDO="undo";
    String SUBMIT="submit";
}
