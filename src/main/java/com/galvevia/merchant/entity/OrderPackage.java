/*
 * Describes one package within an order: package and cover ids, two product counts, the owning
 * order id, route and type codes, a formatted cover id string and logistics data. Every field is a
 * plain value with a getter and setter, and nothing keeps the numeric cover_id and cover_id_format
 * consistent.
 */
package com.galvevia.merchant.entity;

public class OrderPackage  {

    private int package_id;
    private int cover_id;
    /**
     * product_num and product_kind are longs while the ids are ints, and both read 0 until set.
     */
    private long product_num;
    private long product_kind;
    private int order_id;
    private int package_route;
    private String cover_id_format;
    private int order_type;
    /**
     * extends_format reuses LogisticalInfoBean, the same type OrderBean holds as logistical_info,
     * and its getter returns the stored instance itself.
     */
    private LogisticalInfoBean extends_format;

    public long getProduct_num() {
        return product_num;
    }

    public void setProduct_num(long product_num) {
        this.product_num = product_num;
    }

    public long getProduct_kind() {
        return product_kind;
    }

    public void setProduct_kind(long product_kind) {
        this.product_kind = product_kind;
    }

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getCover_id() {
        return cover_id;
    }

    public void setCover_id(int cover_id) {
        this.cover_id = cover_id;
    }

    public int getPackage_route() {
        return package_route;
    }

    public void setPackage_route(int package_route) {
        this.package_route = package_route;
    }

    public String getCover_id_format() {
        return cover_id_format;
    }

    public void setCover_id_format(String cover_id_format) {
        this.cover_id_format = cover_id_format;
    }

    public LogisticalInfoBean getExtends_format() {
        return extends_format;
    }

    public void setExtends_format(LogisticalInfoBean extends_format) {
        this.extends_format = extends_format;
    }
}
