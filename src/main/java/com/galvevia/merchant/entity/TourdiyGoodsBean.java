/*
 * Holds one goods entry inside a tourdiy record: links to the tourdiy, store and goods common ids,
 * min and max ranges for both tourdiy and regular pricing, check and sell-out flags, stock and
 * sold counts, timing and review fields, and a nested CommonBean. Every price is an int with a
 * separate preformatted String, and the class never derives one from the other or checks that a
 * min is not above its max. It implements Serializable, so goods_common must hold a serializable
 * object for serialization to succeed.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

public class TourdiyGoodsBean implements Serializable {
    private int id;
    private int goods_commonid;
    private int tourdiy_id;
    private int store_id;
    /**
     * goods_ids is a single String while goods_commonid is one int; the class does not split or
     * parse goods_ids.
     */
    private String goods_ids;

    /**
     * The four min and max ints are stored independently; a min larger than its max is not
     * rejected here.
     */
    private int tourdiy_price_min;
    private int tourdiy_price_max;
    private int goods_price_min;
    private int goods_price_max;
    private int is_check;
    private int is_sellout;

    /**
     * amount and amount_sell are separate counts and nothing here subtracts one from the other;
     * is_sellout is set on its own and is not recomputed from them.
     */
    private int amount;   //库存
    private int amount_sell; //已售数量

    /**
     * post_time, check_time and check_uid are plain ints that read 0 until set, so a zero cannot
     * be told apart from a value that was never filled in.
     */
    private int post_time;

    private int check_time;
    private int check_uid;
    private int sort;
    private int member_num;   //多少人选择了该商品

    /**
     * goods_price and tourdiy_goods_price are single ints beside the min and max ranges above;
     * each has its own _format String that must be set separately to stay in step.
     */
    private int goods_price;
    private String goods_price_format;
    private int tourdiy_goods_price;
    private String tourdiy_goods_price_format;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoods_commonid() {
        return goods_commonid;
    }

    public void setGoods_commonid(int goods_commonid) {
        this.goods_commonid = goods_commonid;
    }

    public int getTourdiy_id() {
        return tourdiy_id;
    }

    public void setTourdiy_id(int tourdiy_id) {
        this.tourdiy_id = tourdiy_id;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public String getGoods_ids() {
        return goods_ids;
    }

    public void setGoods_ids(String goods_ids) {
        this.goods_ids = goods_ids;
    }

    public int getTourdiy_price_min() {
        return tourdiy_price_min;
    }

    public void setTourdiy_price_min(int tourdiy_price_min) {
        this.tourdiy_price_min = tourdiy_price_min;
    }

    public int getTourdiy_price_max() {
        return tourdiy_price_max;
    }

    public void setTourdiy_price_max(int tourdiy_price_max) {
        this.tourdiy_price_max = tourdiy_price_max;
    }

    public int getGoods_price_min() {
        return goods_price_min;
    }

    public void setGoods_price_min(int goods_price_min) {
        this.goods_price_min = goods_price_min;
    }

    public int getGoods_price_max() {
        return goods_price_max;
    }

    public void setGoods_price_max(int goods_price_max) {
        this.goods_price_max = goods_price_max;
    }

    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }

    public int getIs_sellout() {
        return is_sellout;
    }

    public void setIs_sellout(int is_sellout) {
        this.is_sellout = is_sellout;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAmount_sell() {
        return amount_sell;
    }

    public void setAmount_sell(int amount_sell) {
        this.amount_sell = amount_sell;
    }

    public int getPost_time() {
        return post_time;
    }

    public void setPost_time(int post_time) {
        this.post_time = post_time;
    }

    public int getCheck_time() {
        return check_time;
    }

    public void setCheck_time(int check_time) {
        this.check_time = check_time;
    }

    public int getCheck_uid() {
        return check_uid;
    }

    public void setCheck_uid(int check_uid) {
        this.check_uid = check_uid;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getMember_num() {
        return member_num;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    public int getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(int goods_price) {
        this.goods_price = goods_price;
    }

    public int getTourdiy_goods_price() {
        return tourdiy_goods_price;
    }

    public void setTourdiy_goods_price(int tourdiy_goods_price) {
        this.tourdiy_goods_price = tourdiy_goods_price;
    }

    public String getGoods_price_format() {
        return goods_price_format;
    }

    public void setGoods_price_format(String goods_price_format) {
        this.goods_price_format = goods_price_format;
    }

    public String getTourdiy_goods_price_format() {
        return tourdiy_goods_price_format;
    }

    public void setTourdiy_goods_price_format(String tourdiy_goods_price_format) {
        this.tourdiy_goods_price_format = tourdiy_goods_price_format;
    }

    /**
     * goods_common keeps the reference passed to setGoods_common, not a copy, and is null until
     * set.
     */
    private CommonBean goods_common;

    public CommonBean getGoods_common() {
        return goods_common;
    }

    public void setGoods_common(CommonBean goods_common) {
        this.goods_common = goods_common;
    }
}
