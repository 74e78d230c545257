/*
 * Holds one set of account and payment-channel values as fields, each with a plain getter and
 * setter and no validation. It implements Serializable, so an instance can be written with Java
 * object serialization. Every non-transient field is written along with it, including the nested
 * ModelBankCard. The status fields are ints and read 0 until set.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class's shape. Adding,
 * removing or retyping a field changes that value, and instances serialized earlier then fail to
 * deserialize with InvalidClassException.
 */
public class ContractManagement implements Serializable{
    /**
     * code is an int stored beside the status fields, and nothing here interprets it.
     */
    private int code;
    private int wx_status;
    private int ali_status;
    /**
     * Serialization writes this reference too. If bank_card is non-null and its class is not
     * Serializable, writeObject throws NotSerializableException.
     */
    private ModelBankCard bank_card;
    private String app_auth_token;
    /**
     * bank_card_status is kept apart from bank_card, so setting one does not update the other.
     */
    private int bank_card_status;
    private String sub_mch_id;
    private int wx_micro;
    /**
     * wx_auth_url and ali_auth_url are Strings, and nothing here checks their format.
     */
    private String wx_auth_url;
    private String ali_auth_url;
    /**
     * alipay_account and alipay_account_status are likewise independent fields.
     */
    private String alipay_account;
    private int alipay_account_status;
    private int cb_status;
    private int sign_status;
    private String used_channel_name;
    private int verified_status;
    private int wx_upgrade;
    private String wx_upgrade_sign_url;
    private String wx_upgrade_sign_qrcode;
    /**
     * wx_jsapipath is an int, unlike the String url fields beside it.
     */
    private int wx_jsapipath;

    public int getVerified_status() {
        return verified_status;
    }

    public void setVerified_status(int verified_status) {
        this.verified_status = verified_status;
    }

    public String getUsed_channel_name() {
        return used_channel_name;
    }

    public void setUsed_channel_name(String used_channel_name) {
        this.used_channel_name = used_channel_name;
    }

    public int getSign_status() {
        return sign_status;
    }

    public void setSign_status(int sign_status) {
        this.sign_status = sign_status;
    }

    public int getCb_status() {
        return cb_status;
    }

    public void setCb_status(int cb_status) {
        this.cb_status = cb_status;
    }

    public int getAlipay_account_status() {
        return alipay_account_status;
    }

    public void setAlipay_account_status(int alipay_account_status) {
        this.alipay_account_status = alipay_account_status;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public int getBank_card_status() {
        return bank_card_status;
    }

    public void setBank_card_status(int bank_card_status) {
        this.bank_card_status = bank_card_status;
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

    public ModelBankCard getBank_card() {
        return bank_card;
    }

    public void setBank_card(ModelBankCard bank_card) {
        this.bank_card = bank_card;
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

    public int getWx_micro() {
        return wx_micro;
    }

    public void setWx_micro(int wx_micro) {
        this.wx_micro = wx_micro;
    }

    public String getWx_auth_url() {
        return wx_auth_url;
    }

    public void setWx_auth_url(String wx_auth_url) {
        this.wx_auth_url = wx_auth_url;
    }

    public int getWx_upgrade() {
        return wx_upgrade;
    }

    public void setWx_upgrade(int wx_upgrade) {
        this.wx_upgrade = wx_upgrade;
    }

    public String getWx_upgrade_sign_url() {
        return wx_upgrade_sign_url;
    }

    public void setWx_upgrade_sign_url(String wx_upgrade_sign_url) {
        this.wx_upgrade_sign_url = wx_upgrade_sign_url;
    }

    public String getWx_upgrade_sign_qrcode() {
        return wx_upgrade_sign_qrcode;
    }

    public void setWx_upgrade_sign_qrcode(String wx_upgrade_sign_qrcode) {
        this.wx_upgrade_sign_qrcode = wx_upgrade_sign_qrcode;
    }

    public int getWx_jsapipath() {
        return wx_jsapipath;
    }

    public void setWx_jsapipath(int wx_jsapipath) {
        this.wx_jsapipath = wx_jsapipath;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getAli_auth_url() {
        return ali_auth_url;
    }

    public void setAli_auth_url(String ali_auth_url) {
        this.ali_auth_url = ali_auth_url;
    }
}
