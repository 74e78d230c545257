/*
 * Holds a registration step's data: a list of ModelAds slides plus two int status codes, one for
 * verification and one for the phone number, each read and written through its own accessor.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing it also needs ModelAds, and the stored List implementation, to be serializable
 * whenever slide_info is set.
 */
public class RegisterOne implements Serializable {

    /**
     * Null until set, and the getter returns the stored list itself rather than a copy.
     */
    private List<ModelAds> slide_info;
    /**
     * 验证码认证状态
     */
    private int verified_status;
    /**
     * 验证手机号状态
     */
    private int phone_status;

    public List<ModelAds> getSlide_info() {
        return slide_info;
    }

    public void setSlide_info(List<ModelAds> slide_info) {
        this.slide_info = slide_info;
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
}
