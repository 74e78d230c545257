/*
 * Holds one purchase order's header: ids and serial numbers, state, type and operation codes,
 * product, kind and package counts, an after-sale flag, the buyer's message, four timestamps and
 * formatted prices. Each field is private with a getter and setter that copy the value, and no
 * method derives one field from another, so totals and states stay only as consistent as the
 * caller keeps them.
 */
package com.galvevia.merchant.entity;

/**
 * Not Serializable, unlike Product.
 */
public class PurchaseOrder {
    /**
     * The purchase price is a String like the other prices here, so arithmetic on it needs parsing
     * first.
     */
    public String getPurchase_price() {
        return purchase_price;
    }

    public void setPurchase_price(String purchase_price) {
        this.purchase_price = purchase_price;
    }

    private String purchase_price;

    /**
     * A boolean defaulting to false, so an order built without this setter reports that payment
     * cannot continue.
     */
    public boolean isIs_can_continue_pay() {
        return is_can_continue_pay;
    }

    public void setIs_can_continue_pay(boolean is_can_continue_pay) {
        this.is_can_continue_pay = is_can_continue_pay;
    }

    private boolean is_can_continue_pay;

    public String getPay_order_desc() {
        return pay_order_desc;
    }

    public void setPay_order_desc(String pay_order_desc) {
        this.pay_order_desc = pay_order_desc;
    }

    private String pay_order_desc;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    private int order_id;

    /**
     * order_sn and combined_sn are Strings while order_id is an int; the class does not link the
     * serial numbers to the id.
     */
    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    private String order_sn;

    public String getCombined_sn() {
        return combined_sn;
    }

    public void setCombined_sn(String combined_sn) {
        this.combined_sn = combined_sn;
    }

    private String combined_sn;

    public int getMarket_store_id() {
        return market_store_id;
    }

    public void setMarket_store_id(int market_store_id) {
        this.market_store_id = market_store_id;
    }

    private int market_store_id;

    /**
     * State, type and operation are int codes whose meanings are not defined here; an unset code
     * reads as 0.
     */
    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    private int order_state;

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    private int order_type;

    public int getOperate_type() {
        return operate_type;
    }

    public void setOperate_type(int operate_type) {
        this.operate_type = operate_type;
    }

    private int operate_type;

    /**
     * Product, kind and package counts are longs and never checked against each other.
     */
    public long getProduct_num() {
        return product_num;
    }

    public void setProduct_num(long product_num) {
        this.product_num = product_num;
    }

    private long product_num;

    public long getProduct_kind() {
        return product_kind;
    }

    public void setProduct_kind(long product_kind) {
        this.product_kind = product_kind;
    }

    private long product_kind;

    public long getPackage_num() {
        return package_num;
    }

    public void setPackage_num(long package_num) {
        this.package_num = package_num;
    }

    private long package_num;

    /**
     * The after-sale flag is an int, not a boolean, so callers compare numbers.
     */
    public int getIs_aftersale() {
        return is_aftersale;
    }

    public void setIs_aftersale(int is_aftersale) {
        this.is_aftersale = is_aftersale;
    }

    private int is_aftersale;

    public String getBuyer_message() {
        return buyer_message;
    }

    public void setBuyer_message(String buyer_message) {
        this.buyer_message = buyer_message;
    }

    private String buyer_message;

    /**
     * dateline, pay_time, shipping_time and get_time are longs whose unit this class does not fix;
     * an unset time reads as 0.
     */
    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    private long dateline;

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }

    private long pay_time;

    public long getShipping_time() {
        return shipping_time;
    }

    public void setShipping_time(long shipping_time) {
        this.shipping_time = shipping_time;
    }

    private long shipping_time;

    public long getGet_time() {
        return get_time;
    }

    public void setGet_time(long get_time) {
        this.get_time = get_time;
    }

    private long get_time;

    /**
     * The four price strings are independent; order_price_format is not computed here from product
     * and freight prices.
     */
    public String getProduct_price_format() {
        return product_price_format;
    }

    public void setProduct_price_format(String product_price_format) {
        this.product_price_format = product_price_format;
    }

    private String product_price_format;

    public String getReal_price_format() {
        return real_price_format;
    }

    public void setReal_price_format(String real_price_format) {
        this.real_price_format = real_price_format;
    }

    private String real_price_format;

    public String getOrder_price_format() {
        return order_price_format;
    }

    public void setOrder_price_format(String order_price_format) {
        this.order_price_format = order_price_format;
    }

    private String order_price_format;

    public String getFreight_price_format() {
        return freight_price_format;
    }

    public void setFreight_price_format(String freight_price_format) {
        this.freight_price_format = freight_price_format;
    }

    private String freight_price_format;
}
