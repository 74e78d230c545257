/*
 * Describes one market store: its identity and type, the seller, agent and brand it links to, its
 * service contact and payout bank card, product counts and price, freight and message text,
 * display images and several int flags. Fields and accessors are interleaved rather than grouped,
 * and every accessor reads or writes its field directly with no checks. toString renders a fixed
 * subset of the fields, so a newly added field only appears there if that method is edited too.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * Because the class is Serializable, Java serialization writes every non-transient field,
 * including content_info and the bank card values.
 */
public class MarketStore implements Serializable{
    /**
     * content_info is declared ahead of the other fields but is left out of toString.
     */
    private String content_info;

    public String getContent_info() {
        return content_info;
    }

    public void setContent_info(String content_info) {
        this.content_info = content_info;
    }

    private int market_store_id;
    private String market_store_name;
    private int market_store_type;
    private int seller_uid;
    private int agent_id;
    private int brand_id;
    private int service_uid;
    private String service_phone;
    private int bank_id;
    /**
     * The bank card number, name and mobile are plain strings, stored and returned exactly as
     * given.
     */
    private String bank_card_number;
    private String bank_card_name;
    private String bank_card_mobile;
    /**
     * kindNum and piecesNum are long and storePrice is a float, while the ids are int. A float
     * keeps about seven significant digits, so 12345678.9f is stored as 12345679.
     */
    private long kindNum;
    private long piecesNum;
    private float storePrice;
    private String freight_info;
    private String leave_message;
    private int freight_state;
    private String store_type_name;
    /**
     * Unlike the String *_format fields in other entities, limit_amount_format is a double, so it
     * holds a number for the caller to format. has_limit_amount is a separate int, and nothing
     * here ties the two together.
     */
    private double limit_amount_format;
    private String back_img_url;
    private String logo_img_url;
    private int brand_weiba_id;


    /**
     * has_limit_amount and is_show_store are int flags that stay 0 until set.
     */
    private int has_limit_amount;
    private int is_show_store;

    public int getIs_show_store() {
        return is_show_store;
    }

    public void setIs_show_store(int is_show_store) {
        this.is_show_store = is_show_store;
    }

    public int getHas_limit_amount() {
        return has_limit_amount;
    }

    public void setHas_limit_amount(int has_limit_amount) {
        this.has_limit_amount = has_limit_amount;
    }

    public double getLimit_amount_format() {
        return limit_amount_format;
    }

    public void setLimit_amount_format(double limit_amount_format) {
        this.limit_amount_format = limit_amount_format;
    }

    public String getStore_type_name() {
        return store_type_name;
    }

    public void setStore_type_name(String store_type_name) {
        this.store_type_name = store_type_name;
    }
    /**
     * These two booleans, declared on one line, are false until set. Their accessors are
     * isHavePay/setHavePay and isAllPay/setIsAllPay, and neither field appears in toString.
     */
    private boolean isHavePay, isAllPay;

    public String getBack_img_url() {
        return back_img_url;
    }

    public void setBack_img_url(String back_img_url) {
        this.back_img_url = back_img_url;
    }

    public String getLogo_img_url() {
        return logo_img_url;
    }

    public void setLogo_img_url(String logo_img_url) {
        this.logo_img_url = logo_img_url;
    }

    public int getBrand_weiba_id() {
        return brand_weiba_id;
    }

    public void setBrand_weiba_id(int brand_weiba_id) {
        this.brand_weiba_id = brand_weiba_id;
    }

    public boolean isHavePay() {
        return isHavePay;
    }

    public void setHavePay(boolean isHavePay) {
        this.isHavePay = isHavePay;
    }

    public boolean isAllPay() {
        return isAllPay;
    }

    public void setIsAllPay(boolean isAllPay) {
        this.isAllPay = isAllPay;
    }

    public String getFreight_info() {
        return freight_info;
    }

    public void setFreight_info(String freight_info) {
        this.freight_info = freight_info;
    }

    public String getLeave_message() {
        return leave_message;
    }

    public void setLeave_message(String leave_message) {
        this.leave_message = leave_message;
    }

    public int getFreight_state() {
        return freight_state;
    }

    public void setFreight_state(int freight_state) {
        this.freight_state = freight_state;
    }

    public int getMarket_store_id() {
        return market_store_id;
    }

    public long getKindNum() {
        return kindNum;
    }

    public void setKindNum(long kindNum) {
        this.kindNum = kindNum;
    }

    public long getPiecesNum() {
        return piecesNum;
    }

    public void setPiecesNum(long piecesNum) {
        this.piecesNum = piecesNum;
    }

    public float getStorePrice() {
        return storePrice;
    }

    public void setStorePrice(float storePrice) {
        this.storePrice = storePrice;
    }

    public void setMarket_store_id(int market_store_id) {
        this.market_store_id = market_store_id;
    }

    public String getMarket_store_name() {
        return market_store_name;
    }

    public void setMarket_store_name(String market_store_name) {
        this.market_store_name = market_store_name;
    }

    public int getMarket_store_type() {
        return market_store_type;
    }

    public void setMarket_store_type(int market_store_type) {
        this.market_store_type = market_store_type;
    }

    public int getSeller_uid() {
        return seller_uid;
    }

    public void setSeller_uid(int seller_uid) {
        this.seller_uid = seller_uid;
    }

    public int getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(int agent_id) {
        this.agent_id = agent_id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public int getService_uid() {
        return service_uid;
    }

    public void setService_uid(int service_uid) {
        this.service_uid = service_uid;
    }

    public String getService_phone() {
        return service_phone;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }

    public int getBank_id() {
        return bank_id;
    }

    public void setBank_id(int bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_card_number() {
        return bank_card_number;
    }

    public void setBank_card_number(String bank_card_number) {
        this.bank_card_number = bank_card_number;
    }

    public String getBank_card_name() {
        return bank_card_name;
    }

    public void setBank_card_name(String bank_card_name) {
        this.bank_card_name = bank_card_name;
    }

    public String getBank_card_mobile() {
        return bank_card_mobile;
    }

    public void setBank_card_mobile(String bank_card_mobile) {
        this.bank_card_mobile = bank_card_mobile;
    }

    @Override
    public String toString() {
        // Includes the ids, the service contact, the bank card number, name and mobile in full,
        // the counts, the price, freight_state and leave_message. It leaves out content_info,
        // freight_info, store_type_name, the image URLs, brand_weiba_id, the limit fields,
        // is_show_store and both pay booleans. A null string prints as null inside its quotes, for
        // example market_store_name='null'.
        return "MarketStore{" +
                "market_store_id=" + market_store_id +
                ", market_store_name='" + market_store_name + '\'' +
                ", market_store_type=" + market_store_type +
                ", seller_uid=" + seller_uid +
                ", agent_id=" + agent_id +
                ", brand_id=" + brand_id +
                ", service_uid=" + service_uid +
                ", service_phone='" + service_phone + '\'' +
                ", bank_id=" + bank_id +
                ", bank_card_number='" + bank_card_number + '\'' +
                ", bank_card_name='" + bank_card_name + '\'' +
                ", bank_card_mobile='" + bank_card_mobile + '\'' +
                ", kindNum=" + kindNum +
                ", piecesNum=" + piecesNum +
                ", storePrice=" + storePrice +
                ", freight_state=" + freight_state +
                ", leave_message='" + leave_message + '\'' +
                '}';
    }


}
