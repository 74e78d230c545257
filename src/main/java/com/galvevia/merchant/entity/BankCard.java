/*
 * Holds one seller's bank card record as a Serializable data holder. It stores the card and owner
 * ids, numeric region codes, bank and account names, a free-text address, an expiry string, a
 * reminder flag and a nested MarketStore. Each getter returns the stored value and each setter
 * replaces it, with no checks or formatting.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

public class BankCard implements Serializable {
    /**
     * The expiry is stored as text, so any date parsing or comparison happens outside this class.
     */
    private String expired_time;
    /**
     * If market_store is non-null when the card is serialized, MarketStore must be serializable
     * too.
     */
    private MarketStore market_store;
    private int card_id;
    private int seller_uid;
    /**
     * The region codes default to 0 when unset, and address_txt is kept separately without being
     * derived from them.
     */
    private int province;
    private int city;
    private int area;
    private String bank_card_name;
    /**
     * Keeping the card number as a String preserves leading zeros and lengths beyond what an int
     * or long can hold.
     */
    private String bank_card_number;
    private String bank_name;
    private String open_bank_name;
    private String address_txt;
    /**
     * This int flag is not restricted to 0 and 1 here.
     */
    private int is_transfer_remind;

    public int getIs_transfer_remind() {
        return is_transfer_remind;
    }

    public void setIs_transfer_remind(int is_transfer_remind) {
        this.is_transfer_remind = is_transfer_remind;
    }

    public String getAddress_txt() {
        return address_txt;
    }

    public void setAddress_txt(String address_txt) {
        this.address_txt = address_txt;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public MarketStore getMarket_store() {
        return market_store;
    }

    public void setMarket_store(MarketStore market_store) {
        this.market_store = market_store;
    }

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public int getSeller_uid() {
        return seller_uid;
    }

    public void setSeller_uid(int seller_uid) {
        this.seller_uid = seller_uid;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getBank_card_name() {
        return bank_card_name;
    }

    public void setBank_card_name(String bank_card_name) {
        this.bank_card_name = bank_card_name;
    }

    public String getBank_card_number() {
        return bank_card_number;
    }

    public void setBank_card_number(String bank_card_number) {
        this.bank_card_number = bank_card_number;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getOpen_bank_name() {
        return open_bank_name;
    }

    public void setOpen_bank_name(String open_bank_name) {
        this.open_bank_name = open_bank_name;
    }

}
