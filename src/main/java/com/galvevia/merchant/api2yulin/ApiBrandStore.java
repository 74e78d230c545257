/*
 * Holds only String constants, in two capitalized groups, "BrandStore" and "Weiba", each followed
 * by the camel-case names declared after it.
 */
package com.galvevia.merchant.api2yulin;

public interface ApiBrandStore {
    String MOD_NAME = "BrandStore";

    String UPLOAD = "upload";
    String BUSINESS = "business";
    String STORE_ADD_USER = "storeAddUser";
    String STROR_ADD_OWNER = "storeAddOwner";
    String STROR_ADD_OWNER_SUBMIT = "storeAddOwnerSubmit";
    String STORE_SET = "storeSet";

    String MOD_WEIBA = "Weiba";
    String GET_INDEX_MOREWEIBA = "getIndexMoreWeiba";
    //品牌旗舰大卖家端
    String SERVICE= "service";
}
