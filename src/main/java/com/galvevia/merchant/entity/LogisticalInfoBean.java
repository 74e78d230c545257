/*
 * Collects shipment data for an order: order and shipping ids, express name and shipping type,
 * receiver address and contact fields, the goods as a list of GoodsListBean, an ExpressState in
 * logistics_info, and two Express references. Fields are declared in scattered groups between
 * accessors, and each has a plain getter and setter with no validation or derived values. There is
 * no constructor or equals, so instances start with default values and compare by identity.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

public class LogisticalInfoBean implements Serializable {

    /**
     * express and shipping_express_info are separate Express fields; setting one does not update
     * the other.
     */
    private Express express;

    public Express getExpress() {
        return express;
    }

    public void setExpress(Express express) {
        this.express = express;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getPackage_route() {
        return package_route;
    }

    public void setPackage_route(int package_route) {
        this.package_route = package_route;
    }

    private String remarks;
    /**
     * package_route and shipping_type are ints whose values are not interpreted here.
     */
    private int package_route;
    /**
     * order_id and shipping_id are strings here, while GoodsListBean keeps its order_id and
     * shipping_id as ints, so moving values between the two needs conversion.
     */
    private String order_id;
    private String express_name;
    private String shipping_id;
    private int shipping_type;
    /**
     * Null until set; the list is stored and returned without copying, so edits to it are shared
     * with the caller.
     */
    private List<GoodsListBean> goods_list;
    private ExpressState logistics_info;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public String getShipping_id() {
        return shipping_id;
    }

    public void setShipping_id(String shipping_id) {
        this.shipping_id = shipping_id;
    }

    public int getShipping_type() {
        return shipping_type;
    }

    public void setShipping_type(int shipping_type) {
        this.shipping_type = shipping_type;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    public ExpressState getLogistics_info() {
        return logistics_info;
    }

    public void setLogistics_info(ExpressState logistics_info) {
        this.logistics_info = logistics_info;
    }

    /**
     * Province, city and county are stored as int ids next to the string name and info fields, and
     * this class does not turn those ids into names.
     */
    private int buyer_adress_id;
    private String reciver_name;
    private String reciver_info;
    private int reciver_province_id;
    /**
     * phone and reciver_mobile are distinct string fields, and no code here ties them together.
     */
    private String phone;
    private int reciver_city_id;
    private int reciver_county_id;
    private String reciver_mobile;
    /**
     * shipping_time is a long with no unit or conversion applied in this class, and it is 0 when
     * never set.
     */
    private long shipping_time;
    private String shipping_express_id;
    /**
     * A single string kept beside the structured logistics_info; nothing here keeps the two
     * consistent.
     */
    private String last_logistical_info;

    public int getBuyer_adress_id() {
        return buyer_adress_id;
    }

    public void setBuyer_adress_id(int buyer_adress_id) {
        this.buyer_adress_id = buyer_adress_id;
    }

    public String getReciver_name() {
        return reciver_name;
    }

    public void setReciver_name(String reciver_name) {
        this.reciver_name = reciver_name;
    }

    public String getReciver_info() {
        return reciver_info;
    }

    public void setReciver_info(String reciver_info) {
        this.reciver_info = reciver_info;
    }

    public int getReciver_province_id() {
        return reciver_province_id;
    }

    public void setReciver_province_id(int reciver_province_id) {
        this.reciver_province_id = reciver_province_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getReciver_city_id() {
        return reciver_city_id;
    }

    public void setReciver_city_id(int reciver_city_id) {
        this.reciver_city_id = reciver_city_id;
    }

    public int getReciver_county_id() {
        return reciver_county_id;
    }

    public void setReciver_county_id(int reciver_county_id) {
        this.reciver_county_id = reciver_county_id;
    }

    public String getReciver_mobile() {
        return reciver_mobile;
    }

    public void setReciver_mobile(String reciver_mobile) {
        this.reciver_mobile = reciver_mobile;
    }

    public long getShipping_time() {
        return shipping_time;
    }

    public void setShipping_time(long shipping_time) {
        this.shipping_time = shipping_time;
    }

    public String getShipping_express_id() {
        return shipping_express_id;
    }

    public void setShipping_express_id(String shipping_express_id) {
        this.shipping_express_id = shipping_express_id;
    }

    public String getLast_logistical_info() {
        return last_logistical_info;
    }

    public void setLast_logistical_info(String last_logistical_info) {
        this.last_logistical_info = last_logistical_info;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    /**
     * shipping_code and flight_num are declared after their accessors; this placement has no
     * effect on behavior.
     */
    private String shipping_code;

    public String getFlight_num() {
        return flight_num;
    }

    public void setFlight_num(String flight_num) {
        this.flight_num = flight_num;
    }

    private String flight_num;

    public Express getShipping_express_info() {
        return shipping_express_info;
    }

    public void setShipping_express_info(Express shipping_express_info) {
        this.shipping_express_info = shipping_express_info;
    }

    private Express shipping_express_info;
}
