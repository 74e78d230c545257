/*
 * Carries one seckill entry's data as plain fields with getter and setter pairs and no logic. It
 * holds ids, store, goods name and ids, price ranges, stock and sale counts, times, review and
 * edit flags, and the nested goods list and goods_common bean. Nothing is computed or checked, so
 * each getter returns exactly what was last set. Object fields start null and numbers start at 0.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

public class ModelSeckillBean implements Serializable {
    private int id;
    private int seckill_id;
    private int store_id;
    /**
     * A single string, unlike the int id fields; the class never splits or parses it, so any
     * separator format is left to the code that fills and reads it.
     */
    private String goods_ids;
    /**
     * Price bounds are stored as int, and the class enforces no ordering, so a min above max is
     * kept as given.
     */
    private int seckill_price_min;
    private int seckill_price_max;
    private String goods_name;
    private int storage;
    private String attach_url;
    /**
     * Null until setGoods is called; the getter returns the same list reference, so changes made
     * through it alter this bean's list.
     */
    private List<GoodsListBean> goods;
    private int goods_price_min;
    private int goods_price_max;
    /**
     * A flag stored as an int rather than a boolean, with no range check; is_edit and is_check
     * follow the same form.
     */
    private int is_sellout;
    private int amount;
    private int amount_sell;
    /**
     * Times are int fields; a value beyond Integer.MAX_VALUE cannot be held, and no unit
     * conversion happens here.
     */
    private int post_time;
    private int check_time;
    private int check_uid;
    private int sort;
    /**
     * If this bean is written with Java serialization, CommonBean and the goods list's
     * implementation and elements must also be Serializable, or writing throws
     * NotSerializableException.
     */
    private CommonBean goods_common;
    private int is_edit;
    /**
     * Formatted text kept beside the int prices. Setting an int price does not update its
     * formatted string, or the reverse, so both must be set together to stay in step.
     */
    private String seckill_price_min_format;
    private String seckill_price_max_format;
    private String goods_price_min_format;
    private String goods_price_max_format;
    private int is_check;
    /**
     * A String, while store_id and the other ids are int; the class does no conversion between the
     * two forms.
     */
    private String goods_commonid;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSeckill_id() {
        return seckill_id;
    }

    public void setSeckill_id(int seckill_id) {
        this.seckill_id = seckill_id;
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

    public int getSeckill_price_min() {
        return seckill_price_min;
    }

    public void setSeckill_price_min(int seckill_price_min) {
        this.seckill_price_min = seckill_price_min;
    }

    public int getSeckill_price_max() {
        return seckill_price_max;
    }

    public void setSeckill_price_max(int seckill_price_max) {
        this.seckill_price_max = seckill_price_max;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getStorage() {
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }

    public String getAttach_url() {
        return attach_url;
    }

    public void setAttach_url(String attach_url) {
        this.attach_url = attach_url;
    }

    public List<GoodsListBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsListBean> goods) {
        this.goods = goods;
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

    public CommonBean getGoods_common() {
        return goods_common;
    }

    public void setGoods_common(CommonBean goods_common) {
        this.goods_common = goods_common;
    }

    public int getIs_edit() {
        return is_edit;
    }

    public void setIs_edit(int is_edit) {
        this.is_edit = is_edit;
    }

    public String getSeckill_price_min_format() {
        return seckill_price_min_format;
    }

    public void setSeckill_price_min_format(String seckill_price_min_format) {
        this.seckill_price_min_format = seckill_price_min_format;
    }

    public String getSeckill_price_max_format() {
        return seckill_price_max_format;
    }

    public void setSeckill_price_max_format(String seckill_price_max_format) {
        this.seckill_price_max_format = seckill_price_max_format;
    }

    public String getGoods_price_min_format() {
        return goods_price_min_format;
    }

    public void setGoods_price_min_format(String goods_price_min_format) {
        this.goods_price_min_format = goods_price_min_format;
    }

    public String getGoods_price_max_format() {
        return goods_price_max_format;
    }

    public void setGoods_price_max_format(String goods_price_max_format) {
        this.goods_price_max_format = goods_price_max_format;
    }

    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }

    public String getGoods_commonid() {
        return goods_commonid;
    }

    public void setGoods_commonid(String goods_commonid) {
        this.goods_commonid = goods_commonid;
    }
}
