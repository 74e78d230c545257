/*
 * Holds a store's payment authorisation details for the wx and ali channels: an authorisation URL
 * and an int status for each, plus the store id, an app auth token and a sub-merchant id.
 * Accessors read and write fields directly with no checks, and unlike StoreDataBean it does not
 * implement Serializable.
 */
package com.galvevia.merchant.entity;

/**
 * 店铺认证信息
 */

public class StorePlus {
    private String wx_auth_url;
    private String ali_auth_url;


    private int store_id;            //商铺ID
    /**
     * Both status ints read 0 until set; this class gives no meaning to particular values and
     * accepts any int.
     */
    private int wx_status;
    private int ali_status;
    private String app_auth_token;        //支付宝授权token
    /**
     * sub_mch_id is a String, stored as set without any parsing or format check.
     */
    private String sub_mch_id;

    public String getWx_auth_url() {
        return wx_auth_url;
    }

    public void setWx_auth_url(String wx_auth_url) {
        this.wx_auth_url = wx_auth_url;
    }

    public String getAli_auth_url() {
        return ali_auth_url;
    }

    public void setAli_auth_url(String ali_auth_url) {
        this.ali_auth_url = ali_auth_url;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getWx_status() {
        return wx_status;
    }

    public void setWx_status(int wx_status) {
        this.wx_status = wx_status;
    }

    public int getAli_status() {
        return ali_status;
    }

    public void setAli_status(int ali_status) {
        this.ali_status = ali_status;
    }

    public String getApp_auth_token() {
        return app_auth_token;
    }

    public void setApp_auth_token(String app_auth_token) {
        this.app_auth_token = app_auth_token;
    }

    public String getSub_mch_id() {
        return sub_mch_id;
    }

    public void setSub_mch_id(String sub_mch_id) {
        this.sub_mch_id = sub_mch_id;
    }


}
