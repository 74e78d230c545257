/*
 * Pairs one Coupon with the list of its Summation rows; both types come from this same package and
 * are held as plain serializable fields.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A coupon with its write-off rows per day (v5:coupon/summationList).
 */
public class CouponWriteOff implements Serializable {
    private Coupon coupon;
    private List<Summation> summation;

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public List<Summation> getSummation() {
        return summation;
    }

    public void setSummation(List<Summation> summation) {
        this.summation = summation;
    }
}
