/*
 * Holds one market store's entry within a purchase: purchase and store ids, the store name,
 * seller, supplier and brand ids, a limit flag with a limit amount, and counts of kinds and pieces
 * with a store price. The accessors only read and write fields, so kindNum, piecesNum and
 * storePrice are whatever the caller last set; nothing recomputes them from products.
 */
package com.galvevia.merchant.entity;

/**
 * Unlike Product and ProductDetail, this class does not implement Serializable.
 */
public class PurchaseMarketStore {
    private int purchase_id;
    private int market_store_id;
    private String market_store_name;
    private int product_type;
    private int seller_uid;
    private int agent_id;
    private int brand_id;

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

    /**
     * has_limit_amount is an int flag and limit_amount_format a double; reading the amount does
     * not consult the flag, so both have to be checked together.
     */
    private int has_limit_amount;
    private double limit_amount_format;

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

    public double getStorePrice() {
        return storePrice;
    }

    public void setStorePrice(double storePrice) {
        this.storePrice = storePrice;
    }

    /**
     * These totals default to 0 and 0.0. storePrice is a double and carries binary rounding:
     * adding 0.1 ten times gives 0.9999999999999999, not 1.0.
     */
    private long kindNum;
    private long piecesNum;
    private double storePrice;

    public int getPurchase_id() {
        return purchase_id;
    }

    public void setPurchase_id(int purchase_id) {
        this.purchase_id = purchase_id;
    }

    public int getMarket_store_id() {
        return market_store_id;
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

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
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
}
