/*
 * Serializable holder for one delivery address: the recipient's name and mobile, three levels of
 * area as id and title pairs, the street address and a default flag. Everything is set and read
 * through plain getters and setters, and being Serializable lets a whole address travel in an
 * Intent or Bundle.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * A delivery address (Order/get_address). area_id_N and area_title_N are province, city and
 * district; is_default 1 marks the default address.
 */
public class Address implements Serializable {
    private int add_id;
    private String real_name;
    private String mobile;
    /**
     * Each id pairs with the title of the same index, so area_id_1 and area_title_1 describe the
     * same city; all three levels are stored side by side rather than nested.
     */
    private int area_id_0;
    private int area_id_1;
    private int area_id_2;
    private String area_title_0;
    private String area_title_1;
    private String area_title_2;
    private String address;
    /**
     * Kept as an int as received, and the getter returns it unchanged, so callers test it against
     * 1 rather than treating it as a boolean.
     */
    private int is_default;

    public int getAdd_id() {
        return add_id;
    }

    public void setAdd_id(int add_id) {
        this.add_id = add_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getArea_id_0() {
        return area_id_0;
    }

    public void setArea_id_0(int area_id_0) {
        this.area_id_0 = area_id_0;
    }

    public int getArea_id_1() {
        return area_id_1;
    }

    public void setArea_id_1(int area_id_1) {
        this.area_id_1 = area_id_1;
    }

    public int getArea_id_2() {
        return area_id_2;
    }

    public void setArea_id_2(int area_id_2) {
        this.area_id_2 = area_id_2;
    }

    public String getArea_title_0() {
        return area_title_0;
    }

    public void setArea_title_0(String area_title_0) {
        this.area_title_0 = area_title_0;
    }

    public String getArea_title_1() {
        return area_title_1;
    }

    public void setArea_title_1(String area_title_1) {
        this.area_title_1 = area_title_1;
    }

    public String getArea_title_2() {
        return area_title_2;
    }

    public void setArea_title_2(String area_title_2) {
        this.area_title_2 = area_title_2;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}
