/*
 * Bundles index data: an IndexOrder, a store record, a list of ModelAds slides and the last
 * IndexNotification. Some fields are public and some private, but each has a getter and setter.
 * The class does not implement Serializable.
 */
package com.galvevia.merchant.entity;

import java.util.List;

public class IndexData {

    public IndexOrder order;
    /**
     * The field name store matches its inner class type store, so inside this class the name means
     * the field in expressions and the class in type positions.
     */
    private store store;
    public List<ModelAds> slides;
    public IndexOrder getOrder() {
        return order;
    }
    public store getStore() {
        return store;
    }
    public void setStore(store store) {
        this.store = store;
    }
    public void setOrder(IndexOrder order) {
        this.order = order;
    }
    public List<ModelAds> getSlides() {
        return slides;
    }
    public void setSlides(List<ModelAds> slides) {
        this.slides = slides;
    }

    public IndexNotification last_notification;

    public IndexNotification getLast_notification() {
        return last_notification;
    }

    public void setLast_notification(IndexNotification last_notification) {
        this.last_notification = last_notification;
    }

    /**
     * 店铺数据
     */
    public class store{
        /**
         * store is a non-static inner class, so creating one needs an enclosing IndexData
         * instance.
         */
        private int store_id;
        private String store_name;
        private String purchase_money_format;
        public String getPurchase_money_format() {
            return purchase_money_format;
        }

        public void setPurchase_money_format(String purchase_money_format) {
            this.purchase_money_format = purchase_money_format;
        }

        public int getStore_id() {
            return store_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }
    }

}
