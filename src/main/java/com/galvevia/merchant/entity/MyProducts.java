/*
 * Holds one product line of an order as plain fields. These cover ids for the line, order,
 * product, cover, snapshot and package; the name, spec, price, count, stock and unit; and activity
 * and freight states. Unlike the other entity classes here, it does not implement Serializable, so
 * Java serialization cannot write it as it stands. The accessors copy values in and out with no
 * checks.
 */
package com.galvevia.merchant.entity;

public class MyProducts {

    private int id;
    /**订单ID*/
    private int order_id;
    /**商品id*/
    private int product_id;

    private String product_name;

    /**
     * The cover is held here as an int id and also as text in cover_id_format; the class never
     * converts between them.
     */
    private int cover_id;

    private String spec_name;

    /**
     * The price is a String kept apart from price_format; neither is derived from the other, so
     * setting one leaves the other unchanged.
     */
    private String price;

    /**
     * The count is a long while spec_storage is an int, and no check ties the count to the stock.
     */
    private long num;
    /**快照id*/
    private int snapshoot_id;
    /**包裹id*/
    private int package_id;
    /**封面图*/
    private String cover_id_format;
    /**商品价格*/
    private String price_format;
    /**规格库存*/
    private int spec_storage;

    /**
     * Activity and freight states are ints with no range check, and the class gives their values
     * no meaning.
     */
    private int activity_type;

    private int freight_state;

    private String product_unit;

    public String getProduct_unit() {
        return product_unit;
    }

    public void setProduct_unit(String product_unit) {
        this.product_unit = product_unit;
    }

    public int getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    public int getFreight_state() {
        return freight_state;
    }

    public void setFreight_state(int freight_state) {
        this.freight_state = freight_state;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getCover_id() {
        return cover_id;
    }

    public void setCover_id(int cover_id) {
        this.cover_id = cover_id;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public int getSpec_storage() {
        return spec_storage;
    }

    public void setSpec_storage(int spec_storage) {
        this.spec_storage = spec_storage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public int getSnapshoot_id() {
        return snapshoot_id;
    }

    public void setSnapshoot_id(int snapshoot_id) {
        this.snapshoot_id = snapshoot_id;
    }

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public String getCover_id_format() {
        return cover_id_format;
    }

    public void setCover_id_format(String cover_id_format) {
        this.cover_id_format = cover_id_format;
    }

    /**
     * Returns the formatted price exactly as set; it is null until setPrice_format is called.
     */
    public String getPrice_format() {
        return price_format;
    }

    public void setPrice_format(String price_format) {
        this.price_format = price_format;
    }
}
