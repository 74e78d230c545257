/*
 * Describes one purchase reward tier: an id, a threshold amount and a reward amount, each amount
 * kept both as a raw String and as a formatted String. The accessors only copy references, so raw
 * and formatted values are set separately and can disagree.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

public class PurchaseGold implements Serializable {
    private int id;
    /**
     * Amounts are Strings, so comparing a spend against limit_money means parsing it first.
     */
    private String limit_money;
    private String reward_money;
    private String reward_money_format;
    private String limit_money_format;

    public String getLimit_money_format() {
        return limit_money_format;
    }

    public void setLimit_money_format(String limit_money_format) {
        this.limit_money_format = limit_money_format;
    }

    public String getReward_money_format() {
        return reward_money_format;
    }

    public void setReward_money_format(String reward_money_format) {
        this.reward_money_format = reward_money_format;
    }

    public String getLimit_money() {
        return limit_money;
    }

    public void setLimit_money(String limit_money) {
        this.limit_money = limit_money;
    }

    public String getReward_money() {
        return reward_money;
    }

    public void setReward_money(String reward_money) {
        this.reward_money = reward_money;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
