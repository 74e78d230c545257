/*
 * Holds a store index page's data as a SociaxItem: share title, description, icon and url, a
 * follow flag, store data, two ranked goods lists, a goods list, coupons and index log entries.
 * The accessors only store and return values. The two SociaxItem overrides return constants, not
 * field values.
 */
package com.galvevia.merchant.entity;

import com.galvevia.merchant.baselist.SociaxItem;

import java.util.List;

public class ModelShopIndex extends SociaxItem {


    private String share_title;
    private String share_description;
    private String share_icon;
    private String share_url;

    /**
     * Follow state held as an int, not a boolean, with no range check.
     */
    private int is_follow;
    private StoreDataBean store_data;
    /**
     * The ranked lists and goods_list share the CommonBean element type, and all start null until
     * set.
     */
    private List<CommonBean> discount_rank;
    private List<CommonBean> salenum_rank;
    private List<CommonBean> goods_list;
    private List<ModelCoupon> coupon_data;
    public List<IndexLogBean> getIndex_log() {
        return index_log;
    }

    public void setIndex_log(List<IndexLogBean> index_log) {
        this.index_log = index_log;
    }

    private List<IndexLogBean> index_log;




    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public List<CommonBean> getDiscount_rank() {
        return discount_rank;
    }

    public void setDiscount_rank(List<CommonBean> discount_rank) {
        this.discount_rank = discount_rank;
    }

    public List<CommonBean> getSalenum_rank() {
        return salenum_rank;
    }

    public void setSalenum_rank(List<CommonBean> salenum_rank) {
        this.salenum_rank = salenum_rank;
    }

    public List<CommonBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<CommonBean> goods_list) {
        this.goods_list = goods_list;
    }

    public StoreDataBean getStore_data() {
        return store_data;
    }

    public void setStore_data(StoreDataBean store_data) {
        this.store_data = store_data;
    }

    public List<ModelCoupon> getCoupon_data() {
        return coupon_data;
    }

    public void setCoupon_data(List<ModelCoupon> coupon_data) {
        this.coupon_data = coupon_data;
    }




    @Override
    public String getUserface() {
        return null;
    }

    @Override
    public boolean checkValid() {
        return false;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_description() {
        return share_description;
    }

    public void setShare_description(String share_description) {
        this.share_description = share_description;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public void setShare_icon(String share_icon) {
        this.share_icon = share_icon;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

}
