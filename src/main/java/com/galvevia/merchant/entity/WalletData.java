/*
 * Holds a user's wallet state: uid, balance, whether a payment password and a bound card exist, a
 * salt string, a small no-password setting, a wx nickname and bank card details. It is a plain
 * bean with direct accessors and, unlike several classes beside it, does not implement
 * Serializable.
 */
package com.galvevia.merchant.entity;

public class WalletData {
    private int uid;
    /**
     * balance is a double, so amounts are binary floating point; for example 0.1 + 0.2 does not
     * equal 0.3 exactly.
     */
    private double balance;

    private boolean pay_password;
    private String salt; //盐值
    private int small_no_password;

    public String getWx_nickname() {
        return wx_nickname;
    }

    public void setWx_nickname(String wx_nickname) {
        this.wx_nickname = wx_nickname;
    }

    private String wx_nickname;

    public boolean isBind_card() {
        return bind_card;
    }

    public void setBind_card(boolean bind_card) {
        this.bind_card = bind_card;
    }

    private boolean bind_card;

    public ModelBankCard getBank_info() {
        return bank_info;
    }

    public void setBank_info(ModelBankCard bank_info) {
        this.bank_info = bank_info;
    }

    /**
     * bank_info keeps the ModelBankCard reference it was given and is null until set; bind_card is
     * a separate boolean and is not derived from it.
     */
    private ModelBankCard bank_info;

    public int getSmall_no_password() {
        return small_no_password;
    }

    public void setSmall_no_password(int small_no_password) {
        this.small_no_password = small_no_password;
    }


    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }


    public boolean isPay_password() {
        return pay_password;
    }

    public void setPay_password(boolean pay_password) {
        this.pay_password = pay_password;
    }


    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

}
