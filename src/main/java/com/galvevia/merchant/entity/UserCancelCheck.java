/*
 * Holds a set of int indicators about a user's mall orders, mall and live bonds, mall store and
 * purse, plus a phone string, as a SociaxItem subclass. Its two overrides return fixed values,
 * false from checkValid and null from getUserface, whatever the fields hold.
 */
package com.galvevia.merchant.entity;

import com.galvevia.merchant.baselist.SociaxItem;

public class UserCancelCheck extends SociaxItem {
    /**
     * The has_ indicators are ints that read 0 until set; the class attaches no meaning to other
     * values and accepts any int.
     */
    private int has_mall_order;
    private int has_mall_bond;
    private int has_live_bond;

    public int getHas_purse() {
        return has_purse;
    }

    public void setHas_purse(int has_purse) {
        this.has_purse = has_purse;
    }

    public int getHas_mall_store() {
        return has_mall_store;
    }

    public void setHas_mall_store(int has_mall_store) {
        this.has_mall_store = has_mall_store;
    }

    private int has_mall_store;
    private int has_purse; //钱包余额

    public int getHas_mall_bond() {
        return has_mall_bond;
    }

    public void setHas_mall_bond(int has_mall_bond) {
        this.has_mall_bond = has_mall_bond;
    }

    public int getHas_live_bond() {
        return has_live_bond;
    }

    public void setHas_live_bond(int has_live_bond) {
        this.has_live_bond = has_live_bond;
    }

    public int getHas_mall_order() {
        return has_mall_order;
    }

    public void setHas_mall_order(int has_mall_order) {
        this.has_mall_order = has_mall_order;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    @Override
    public boolean checkValid() {
        return false;
    }

    @Override
    public String getUserface() {
        return null;
    }

    /**
     * user_phone is stored as set, with no format or null check.
     */
    private String user_phone;
}
