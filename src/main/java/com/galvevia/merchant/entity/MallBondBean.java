/*
 * Holds one bond order record as plain mutable state. It carries identifiers that link it to a
 * mall order, a user, an auction and an auction goods item, plus several status codes, timestamps,
 * payment references and bond amounts. Every accessor reads or writes its field directly, with no
 * checks, conversion or cross-field logic, so setting one field never changes another. Numeric
 * fields that are never set stay 0, and unset strings and the nested goods object stay null.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * Because the class is Serializable, Java serialization writes every field, including the nested
 * auction_goods object. When that object is non-null, its class must also be serializable or
 * writing an instance fails with NotSerializableException.
 */
public class MallBondBean implements Serializable {

    private int mall_order_id;
    private int uid;
    private int status;
    /**
     * Timestamps are held as long values and nothing here converts them, so their unit is whatever
     * the producer of the data uses.
     */
    private long ctime;
    private long add_time;
    private long pay_time;
    private long etime;
    private int bond_order_id;
    private String bond_order_sn;
    private long breach_time;
    private String pay_way;
    private String order_note;
    private String api_pay_sn;
    /**
     * Each bond amount has an int field and a separate String _format field. The two are set
     * independently and neither is derived from the other, so updating bond_amount leaves
     * bond_amount_format unchanged.
     */
    private String bond_amount_format;
    private int bond_amount;
    private String available_bond_amount_format;
    private int available_bond_amount;
    /**
     * order_status, bond_status and status are three separate int codes with no mapping or
     * validation, so any int is accepted.
     */
    private int order_status;
    private int bond_status;
    private String charge_id;
    /**
     * is_breach and is_apply are int flags rather than booleans, so any int can be stored; 0 is
     * the value when never set.
     */
    private int is_breach;
    private int is_apply;
    /**
     * The nested goods object sits beside auction_goods_id, and setting one neither fills in nor
     * checks the other, so the two can disagree.
     */
    private AuctionGoodsBean auction_goods;
    private int auction_goods_id;
    private int auction_id;

    public int getAuction_id() {
        return auction_id;
    }

    public void setAuction_id(int auction_id) {
        this.auction_id = auction_id;
    }

    public int getMall_order_id() {
        return mall_order_id;
    }

    public void setMall_order_id(int mall_order_id) {
        this.mall_order_id = mall_order_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getBond_order_id() {
        return bond_order_id;
    }

    public void setBond_order_id(int bond_order_id) {
        this.bond_order_id = bond_order_id;
    }

    public String getBond_order_sn() {
        return bond_order_sn;
    }

    public void setBond_order_sn(String bond_order_sn) {
        this.bond_order_sn = bond_order_sn;
    }

    public String getPay_way() {
        return pay_way;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }

    public int getBond_amount() {
        return bond_amount;
    }

    public void setBond_amount(int bond_amount) {
        this.bond_amount = bond_amount;
    }

    public int getAvailable_bond_amount() {
        return available_bond_amount;
    }

    public void setAvailable_bond_amount(int available_bond_amount) {
        this.available_bond_amount = available_bond_amount;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getBond_status() {
        return bond_status;
    }

    public void setBond_status(int bond_status) {
        this.bond_status = bond_status;
    }

    public int getIs_breach() {
        return is_breach;
    }

    public void setIs_breach(int is_breach) {
        this.is_breach = is_breach;
    }

    public int getIs_apply() {
        return is_apply;
    }

    public void setIs_apply(int is_apply) {
        this.is_apply = is_apply;
    }

    public long getBreach_time() {
        return breach_time;
    }

    public void setBreach_time(long breach_time) {
        this.breach_time = breach_time;
    }

    public int getAuction_goods_id() {
        return auction_goods_id;
    }

    public void setAuction_goods_id(int auction_goods_id) {
        this.auction_goods_id = auction_goods_id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }

    public String getOrder_note() {
        return order_note;
    }

    public void setOrder_note(String order_note) {
        this.order_note = order_note;
    }

    public String getApi_pay_sn() {
        return api_pay_sn;
    }

    public void setApi_pay_sn(String api_pay_sn) {
        this.api_pay_sn = api_pay_sn;
    }

    public String getCharge_id() {
        return charge_id;
    }

    public void setCharge_id(String charge_id) {
        this.charge_id = charge_id;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public String getBond_amount_format() {
        return bond_amount_format;
    }

    public void setBond_amount_format(String bond_amount_format) {
        this.bond_amount_format = bond_amount_format;
    }

    public String getAvailable_bond_amount_format() {
        return available_bond_amount_format;
    }

    public void setAvailable_bond_amount_format(String available_bond_amount_format) {
        this.available_bond_amount_format = available_bond_amount_format;
    }

    public AuctionGoodsBean getAuction_goods() {
        return auction_goods;
    }

    public void setAuction_goods(AuctionGoodsBean auction_goods) {
        this.auction_goods = auction_goods;
    }


}
