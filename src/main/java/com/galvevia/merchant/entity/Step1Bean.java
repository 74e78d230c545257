/*
 * Holds several int status codes, a have_brand_store flag and a brand_store_verifyremark text. The
 * accessors only store and return them and never check that a code is in range. As a SociaxItem it
 * returns null from getUserface and false from checkValid for every instance.
 */
package com.galvevia.merchant.entity;

import com.galvevia.merchant.baselist.SociaxItem;

public class Step1Bean extends SociaxItem{

    private int have_brand_store;

    /**
     * This is the only non-int field, and it stays null until a value is set.
     */
    private String brand_store_verifyremark;
    private int verified_status;
    private int phone_status;  // 0未验证，1已验证
    private int verifying;//1审核中 2不是审核中
    /**
     * is_refuse has no stated value set, unlike phone_status and verifying. Any int passed in is
     * kept as is.
     */
    private int is_refuse;

    public int getHave_brand_store() {
        return have_brand_store;
    }

    public void setHave_brand_store(int have_brand_store) {
        this.have_brand_store = have_brand_store;
    }

    public String getBrand_store_verifyremark() {
        return brand_store_verifyremark;
    }

    public void setBrand_store_verifyremark(String brand_store_verifyremark) {
        this.brand_store_verifyremark = brand_store_verifyremark;
    }

    public int getVerified_status() {
        return verified_status;
    }

    public void setVerified_status(int verified_status) {
        this.verified_status = verified_status;
    }

    public int getPhone_status() {
        return phone_status;
    }

    public void setPhone_status(int phone_status) {
        this.phone_status = phone_status;
    }

    public int getVerifying() {
        return verifying;
    }

    public void setVerifying(int verifying) {
        this.verifying = verifying;
    }

    public int getIs_refuse() {
        return is_refuse;
    }

    public void setIs_refuse(int is_refuse) {
        this.is_refuse = is_refuse;
    }

    @Override
    public String getUserface() {
        return null;
    }

    @Override
    public boolean checkValid() {
        return false;
    }
}
