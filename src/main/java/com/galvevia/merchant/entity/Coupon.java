/*
 * Holds one coupon record as int counts, ids and times plus two String fields, with a getter and
 * setter for each. It can be built empty, which leaves every int 0 and both Strings null. It can
 * also be filled in one call by the thirteen-argument constructor. Nothing here relates the count
 * fields to one another.
 */
package com.galvevia.merchant.entity;

public class Coupon {

    private int coupon_id;
    /**
     * starttime and endtime are ints with no ordering check, so endtime may be set below
     * starttime.
     */
    private int starttime;
    private int endtime;
    /**
     * amount, get_amount, send_amount, remain_amount and use_amount are stored independently. For
     * example, setting use_amount to 3 leaves remain_amount unchanged.
     */
    private int amount;
    private int get_amount;
    private int send_amount;
    private int remain_amount;
    private int use_amount;
    private int store_id;
    private int type;
    private int scene;
    private String price_format;
    private String full_price_format;

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getStarttime() {
        return starttime;
    }

    public void setStarttime(int starttime) {
        this.starttime = starttime;
    }

    public int getEndtime() {
        return endtime;
    }

    public void setEndtime(int endtime) {
        this.endtime = endtime;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getGet_amount() {
        return get_amount;
    }

    public void setGet_amount(int get_amount) {
        this.get_amount = get_amount;
    }

    public int getSend_amount() {
        return send_amount;
    }

    public void setSend_amount(int send_amount) {
        this.send_amount = send_amount;
    }

    public int getRemain_amount() {
        return remain_amount;
    }

    public void setRemain_amount(int remain_amount) {
        this.remain_amount = remain_amount;
    }

    public int getUse_amount() {
        return use_amount;
    }

    public void setUse_amount(int use_amount) {
        this.use_amount = use_amount;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getPrice_format() {
        return price_format;
    }

    public void setPrice_format(String price_format) {
        this.price_format = price_format;
    }

    public String getFull_price_format() {
        return full_price_format;
    }

    public void setFull_price_format(String full_price_format) {
        this.full_price_format = full_price_format;
    }

    /**
     * Leaves every field at its default for callers that fill the object through setters.
     */
    public Coupon() {

    }

    /**
     * Arguments are positional in field order: eleven ints, then the two Strings. Swapping two int
     * arguments still compiles but stores the values in the wrong fields.
     */
    public Coupon(int coupon_id, int starttime, int endtime, int amount, int get_amount, int send_amount, int remain_amount, int use_amount, int store_id, int type, int scene, String price_format, String full_price_format) {
        this.coupon_id = coupon_id;
        this.starttime = starttime;
        this.endtime = endtime;
        this.amount = amount;
        this.get_amount = get_amount;
        this.send_amount = send_amount;
        this.remain_amount = remain_amount;
        this.use_amount = use_amount;
        this.store_id = store_id;
        this.type = type;
        this.scene = scene;
        this.price_format = price_format;
        this.full_price_format = full_price_format;
    }
}
