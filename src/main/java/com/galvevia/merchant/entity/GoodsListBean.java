/*
 * Carries one goods line with cart and spec ids, stock and limit counts, prices and freight as
 * strings, store and buyer ids, order-side ids such as order_goods_id and snapshoot_id, and
 * several boolean flags kept alongside the data. There is no constructor, so every field starts at
 * Java's default (0, false or null) until a setter assigns it. The class defines no equals or
 * hashCode, so two instances with the same goods_id are still distinct in lists and sets. It links
 * to FreightTemplateBean through freight_template.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

public class GoodsListBean implements Serializable {

    private int cart_id;
    private int spec_id;
    private String spec_name;
    private int status;
    private long ctime;
    private long etime;
    private int storage;
    private int limitation;
    private int store_id;
    private int goods_commonid;
    private int goods_id;
    private String goods_name;
    private String goods_tag;
    /**
     * Prices, freight, subtotal and the delivery fee are strings while coupon_price is an int, so
     * combining them in a sum needs explicit parsing.
     */
    private String goods_price;
    private String goods_freight;
    private String goods_image;
    private String activity_type;
    private String store_name;
    private int seller_uid;
    private int goods_num;
    private String sub_total;
    private int buyer_uid;
    private String goods_image_url;
    /**
     * Both VIP fields are ints rather than booleans, and this class attaches no meaning to their
     * values.
     */
    private int is_vip;
    private int is_vip_user;

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getIs_vip_user() {
        return is_vip_user;
    }

    public void setIs_vip_user(int is_vip_user) {
        this.is_vip_user = is_vip_user;
    }

    /**
     * Returns the same is_or_no field as is_or_no() below, so both getters always agree; renaming
     * one does not affect the other.
     */
    public boolean isIs_or_no() {
        return is_or_no;
    }

    public String getFreight_result() {
        return freight_result;
    }

    public void setFreight_result(String freight_result) {
        this.freight_result = freight_result;
    }

    /**
     * Returns the stored template object itself, not a copy, so changes made through it are seen
     * by every holder of this bean.
     */
    public FreightTemplateBean getFreight_template() {
        return freight_template;
    }

    public void setFreight_template(FreightTemplateBean freight_template) {
        this.freight_template = freight_template;
    }

    /**
     * Declared after their accessors; Java allows fields anywhere in the class body, so this
     * placement has no effect on behavior.
     */
    private FreightTemplateBean freight_template;
    private String freight_result;

    public boolean isEdit_is_or_no() {
        return edit_is_or_no;
    }

    public void setEdit_is_or_no(boolean edit_is_or_no) {
        this.edit_is_or_no = edit_is_or_no;
    }

    /**
     * Edit-mode selection flag, separate from isChecked, so toggling one leaves the other
     * unchanged.
     */
    private boolean edit_is_or_no;//点击编辑状态下是否选中

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The setter is named setChecked while the field is isChecked, which gives the JavaBeans
     * property name checked to tools that follow getter and setter naming.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    private boolean isChecked = false;

    /**
     * Second getter for is_or_no; its name fits neither the isX nor the getX pattern, so JavaBeans
     * introspection sees only isIs_or_no.
     */
    public boolean is_or_no() {
        return is_or_no;
    }

    public void setIs_or_no(boolean is_or_no) {
        this.is_or_no = is_or_no;
    }

    private boolean is_or_no;

    public boolean isTop_is_or_no() {
        return top_is_or_no;
    }

    public void setTop_is_or_no(boolean top_is_or_no) {
        this.top_is_or_no = top_is_or_no;
    }

    /**
     * top_is_or_no and store_is_or_no are plain flags; no code here links them to is_or_no or to
     * each other.
     */
    private boolean top_is_or_no;

    public boolean isStore_is_or_no() {
        return store_is_or_no;
    }

    public void setStore_is_or_no(boolean store_is_or_no) {
        this.store_is_or_no = store_is_or_no;
    }

    private boolean store_is_or_no;

    private String delivery_fee;//商家配送费

    /**
     * Stored as an int, so values other than the documented 0 and 1 are accepted without
     * complaint.
     */
    private int is_coupon;//0无优惠券 1有可用优惠券

    public int getIs_coupon() {
        return is_coupon;
    }

    public void setIs_coupon(int is_coupon) {
        this.is_coupon = is_coupon;
    }

    public int getCart_id() {
        return cart_id;
    }

    public void setCart_id(int cart_id) {
        this.cart_id = cart_id;
    }

    public int getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(int spec_id) {
        this.spec_id = spec_id;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * ctime and etime are longs with no unit or conversion applied in this class.
     */
    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public int getStorage() {
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }

    /**
     * storage and limitation are plain counts; nothing here checks goods_num against either, so
     * any such limit must be enforced by callers.
     */
    public int getLimitation() {
        return limitation;
    }

    public void setLimitation(int limitation) {
        this.limitation = limitation;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getGoods_commonid() {
        return goods_commonid;
    }

    public void setGoods_commonid(int goods_commonid) {
        this.goods_commonid = goods_commonid;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_tag() {
        return goods_tag;
    }

    public void setGoods_tag(String goods_tag) {
        this.goods_tag = goods_tag;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public int getSeller_uid() {
        return seller_uid;
    }

    public void setSeller_uid(int seller_uid) {
        this.seller_uid = seller_uid;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public int getBuyer_uid() {
        return buyer_uid;
    }

    public void setBuyer_uid(int buyer_uid) {
        this.buyer_uid = buyer_uid;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getDelivery_fee() {
        return delivery_fee;
    }

    public void setDelivery_fee(String delivery_fee) {
        this.delivery_fee = delivery_fee;
    }

    public String getGoods_freight() {
        return goods_freight;
    }

    public void setGoods_freight(String goods_freight) {
        this.goods_freight = goods_freight;
    }

    public String getSub_total() {
        return sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    /**
     * These order-related ids start at 0 when unset, so a 0 cannot be told apart from a missing
     * value.
     */
    private int order_goods_id;
    private int order_id;
    private int snapshoot_id;
    private int coupon_rid;
    private int coupon_price;
    private int shipping_id;
    /**
     * Each price has a raw string and a _format string; this class does not derive one from the
     * other, so both must be set.
     */
    private String goods_price_format;
    private String seckill_goods_price;
    private String seckill_goods_price_format;

    public int getOrder_goods_id() {
        return order_goods_id;
    }

    public void setOrder_goods_id(int order_goods_id) {
        this.order_goods_id = order_goods_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getSnapshoot_id() {
        return snapshoot_id;
    }

    public void setSnapshoot_id(int snapshoot_id) {
        this.snapshoot_id = snapshoot_id;
    }

    public int getCoupon_rid() {
        return coupon_rid;
    }

    public void setCoupon_rid(int coupon_rid) {
        this.coupon_rid = coupon_rid;
    }

    public int getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(int coupon_price) {
        this.coupon_price = coupon_price;
    }

    public int getShipping_id() {
        return shipping_id;
    }

    public void setShipping_id(int shipping_id) {
        this.shipping_id = shipping_id;
    }

    public String getGoods_price_format() {
        return goods_price_format;
    }

    public void setGoods_price_format(String goods_price_format) {
        this.goods_price_format = goods_price_format;
    }

    public String getSeckill_goods_price() {
        return seckill_goods_price;
    }

    public void setSeckill_goods_price(String seckill_goods_price) {
        this.seckill_goods_price = seckill_goods_price;
    }

    public String getSeckill_goods_price_format() {
        return seckill_goods_price_format;
    }

    public void setSeckill_goods_price_format(String seckill_goods_price_format) {
        this.seckill_goods_price_format = seckill_goods_price_format;
    }

    /**
     * evaluate_id and pay_txt are declared among the accessors; like every field here they are not
     * transient, so they are serialized with the object.
     */
    private int evaluate_id;

    public String getPay_txt() {
        return pay_txt;
    }

    public void setPay_txt(String pay_txt) {
        this.pay_txt = pay_txt;
    }

    private String pay_txt;

    public int getEvaluate_id() {
        return evaluate_id;
    }

    public void setEvaluate_id(int evaluate_id) {
        this.evaluate_id = evaluate_id;
    }
}
