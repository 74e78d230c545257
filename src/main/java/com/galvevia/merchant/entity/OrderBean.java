/*
 * Holds one order's data as flat fields: identifiers, store and user ids, flag ints, status codes,
 * money amounts kept as strings, a run of timestamps, nested store, buyer, seller and logistics
 * objects, a goods list and a tourdiy group. Each field has only a getter and setter that store
 * and return the value unchanged, with no validation and no derived values. Primitive fields read
 * 0 until set and object fields read null. The two SociaxItem overrides return fixed values and
 * ignore the fields.
 */
package com.galvevia.merchant.entity;

import com.galvevia.merchant.baselist.SociaxItem;

import java.util.List;

public class OrderBean extends SociaxItem {


    /**
     * order_id is a String here, while OrderDetailsAddress and OrderPackage hold order_id as an
     * int, so matching an order to its address or package means converting one side.
     */
    private String order_id;
    private String order_sn;
    private String out_sn;
    private int store_id;
    private String store_name;
    private int seller_uid;
    private int buyer_uid;
    /**
     * goods_ids is a single string rather than a list; any splitting into separate ids has to
     * happen outside this class.
     */
    private String goods_ids;
    private String activity_id;
    private int promotion_uid;
    /**
     * commission_proportion is a string like the money fields, so it must be parsed before any
     * arithmetic.
     */
    private String commission_proportion;
    /**
     * The has_ fields are ints rather than booleans; this class attaches no meaning to particular
     * values, and an unset flag reads as 0.
     */
    private int has_platform_coupon;
    private int has_seckill;
    private int has_discount;
    private int has_tourdiy;
    private int order_type;
    private int payment_id;
    private String payment_code;
    /**
     * order_status, evaluate_status and return_status are raw int codes; nothing here limits their
     * range or names their values.
     */
    private int order_status;
    private int evaluate_status;
    /**
     * evaluate_time is an int while every other time field is a long, so it cannot hold the larger
     * values the others can.
     */
    private int evaluate_time;
    private int return_status;
    /**
     * Money values are strings stored exactly as given. A total_amount of "12.50" and a
     * delivery_fee of "3.00" are neither summed nor compared here, so callers must parse them and
     * handle null or empty text themselves.
     */
    private String total_amount;
    private String total_price;






    private String delivery_fee;
    private String reduce_amount;
    /**
     * coupon_rids is one string however many ids it carries, and coupon_price is a string amount
     * alongside it.
     */
    private String coupon_rids;
    private String coupon_price;
    private int reduce_type;
    private String memo;
    private int from;
    private int buynow;
    private int extended_num;
    /**
     * buyer_is_del and seller_is_del are separate fields, so setting one side leaves the other's
     * value as it was.
     */
    private int buyer_is_del;
    private int seller_is_del;
    private int is_settlement;
    private int shipping_count;
    /**
     * Timestamps are only set through their setters; nothing here reads the clock or checks their
     * order, so a finished_time earlier than add_time is stored as given.
     */
    private long add_time;
    private long expire_time;
    private long seller_cancel_time;
    private long payment_time;
    private long buyer_remind_time;
    private long shipping_time;
    private long seller_remind_time;
    private long buyer_extended_time;
    private long finished_time;
    /**
     * Nested objects are held by reference. Getters return the same instance that was set, so
     * edits made through a getter change this order's data. buyer_info and seller_info share the
     * UserInfoBean type.
     */
    private StoreDataBean store_info;
    private UserInfoBean buyer_info;
    private UserInfoBean seller_info;
    private LogisticalInfoBean logistical_info;
    /**
     * now_time is filled only by setNow_time like the other timestamps, never from the system
     * clock in this class.
     */
    private long now_time;
    private String note;
    private int group;
    /**
     * Null until set, so an empty goods list and a missing one are distinct states that callers
     * must check separately.
     */
    private List<GoodsListBean> goods_list;


    /**
     * tourdiy_group_id and tourdiy_group are set independently, so nothing keeps the id in step
     * with the group object.
     */
    public int getTourdiy_group_id() {
        return tourdiy_group_id;
    }

    public void setTourdiy_group_id(int tourdiy_group_id) {
        this.tourdiy_group_id = tourdiy_group_id;
    }

    public ModelGoodsGroup getTourdiy_group() {
        return tourdiy_group;
    }

    public void setTourdiy_group(ModelGoodsGroup tourdiy_group) {
        this.tourdiy_group = tourdiy_group;
    }




    private int tourdiy_group_id;
    private ModelGoodsGroup tourdiy_group;
    public int getIs_settlement() {
        return is_settlement;
    }

    public void setIs_settlement(int is_settlement) {
        this.is_settlement = is_settlement;
    }

    public int getPromotion_uid() {
        return promotion_uid;
    }

    public void setPromotion_uid(int promotion_uid) {
        this.promotion_uid = promotion_uid;
    }

    public String getCommission_proportion() {
        return commission_proportion;
    }

    public void setCommission_proportion(String commission_proportion) {
        this.commission_proportion = commission_proportion;
    }

    public int getReduce_type() {
        return reduce_type;
    }

    public void setReduce_type(int reduce_type) {
        this.reduce_type = reduce_type;
    }

    public String getReduce_amount() {
        return reduce_amount;
    }

    public void setReduce_amount(String reduce_amount) {
        this.reduce_amount = reduce_amount;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOut_sn() {
        return out_sn;
    }

    public void setOut_sn(String out_sn) {
        this.out_sn = out_sn;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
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

    public int getBuyer_uid() {
        return buyer_uid;
    }

    public void setBuyer_uid(int buyer_uid) {
        this.buyer_uid = buyer_uid;
    }

    public String getGoods_ids() {
        return goods_ids;
    }

    public void setGoods_ids(String goods_ids) {
        this.goods_ids = goods_ids;
    }

    public int getHas_platform_coupon() {
        return has_platform_coupon;
    }

    public void setHas_platform_coupon(int has_platform_coupon) {
        this.has_platform_coupon = has_platform_coupon;
    }

    public int getHas_seckill() {
        return has_seckill;
    }

    public void setHas_seckill(int has_seckill) {
        this.has_seckill = has_seckill;
    }

    public int getHas_discount() {
        return has_discount;
    }

    public void setHas_discount(int has_discount) {
        this.has_discount = has_discount;
    }

    public int getHas_tourdiy() {
        return has_tourdiy;
    }

    public void setHas_tourdiy(int has_tourdiy) {
        this.has_tourdiy = has_tourdiy;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(int payment_id) {
        this.payment_id = payment_id;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getEvaluate_status() {
        return evaluate_status;
    }

    public void setEvaluate_status(int evaluate_status) {
        this.evaluate_status = evaluate_status;
    }

    public int getEvaluate_time() {
        return evaluate_time;
    }

    public void setEvaluate_time(int evaluate_time) {
        this.evaluate_time = evaluate_time;
    }

    public int getReturn_status() {
        return return_status;
    }

    public void setReturn_status(int return_status) {
        this.return_status = return_status;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getDelivery_fee() {
        return delivery_fee;
    }

    public void setDelivery_fee(String delivery_fee) {
        this.delivery_fee = delivery_fee;
    }

    public String getCoupon_rids() {
        return coupon_rids;
    }

    public void setCoupon_rids(String coupon_rids) {
        this.coupon_rids = coupon_rids;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getBuynow() {
        return buynow;
    }

    public void setBuynow(int buynow) {
        this.buynow = buynow;
    }

    public int getExtended_num() {
        return extended_num;
    }

    public void setExtended_num(int extended_num) {
        this.extended_num = extended_num;
    }

    public int getBuyer_is_del() {
        return buyer_is_del;
    }

    public void setBuyer_is_del(int buyer_is_del) {
        this.buyer_is_del = buyer_is_del;
    }

    public int getSeller_is_del() {
        return seller_is_del;
    }

    public void setSeller_is_del(int seller_is_del) {
        this.seller_is_del = seller_is_del;
    }

    public StoreDataBean getStore_info() {
        return store_info;
    }

    public void setStore_info(StoreDataBean store_info) {
        this.store_info = store_info;
    }

    public UserInfoBean getBuyer_info() {
        return buyer_info;
    }

    public void setBuyer_info(UserInfoBean buyer_info) {
        this.buyer_info = buyer_info;
    }

    public UserInfoBean getSeller_info() {
        return seller_info;
    }

    public void setSeller_info(UserInfoBean seller_info) {
        this.seller_info = seller_info;
    }

    public LogisticalInfoBean getLogistical_info() {
        return logistical_info;
    }

    public void setLogistical_info(LogisticalInfoBean logistical_info) {
        this.logistical_info = logistical_info;
    }

    public int getShipping_count() {
        return shipping_count;
    }

    public void setShipping_count(int shipping_count) {
        this.shipping_count = shipping_count;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public long getSeller_cancel_time() {
        return seller_cancel_time;
    }

    public void setSeller_cancel_time(long seller_cancel_time) {
        this.seller_cancel_time = seller_cancel_time;
    }

    public long getPayment_time() {
        return payment_time;
    }

    public void setPayment_time(long payment_time) {
        this.payment_time = payment_time;
    }

    public long getBuyer_remind_time() {
        return buyer_remind_time;
    }

    public void setBuyer_remind_time(long buyer_remind_time) {
        this.buyer_remind_time = buyer_remind_time;
    }

    public long getShipping_time() {
        return shipping_time;
    }

    public void setShipping_time(long shipping_time) {
        this.shipping_time = shipping_time;
    }

    public long getSeller_remind_time() {
        return seller_remind_time;
    }

    public void setSeller_remind_time(long seller_remind_time) {
        this.seller_remind_time = seller_remind_time;
    }

    public long getBuyer_extended_time() {
        return buyer_extended_time;
    }

    public void setBuyer_extended_time(long buyer_extended_time) {
        this.buyer_extended_time = buyer_extended_time;
    }

    public long getFinished_time() {
        return finished_time;
    }

    public void setFinished_time(long finished_time) {
        this.finished_time = finished_time;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public long getNow_time() {
        return now_time;
    }

    public void setNow_time(long now_time) {
        this.now_time = now_time;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to the caller's list are visible
     * through getGoods_list.
     */
    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    /**
     * Returns false whatever the fields hold, so any caller that filters on checkValid treats
     * every order as not valid.
     */
    @Override
    public boolean checkValid() {
        return false;
    }

    /**
     * Returns null, so getUserface gives callers no value for an order and they must handle null.
     */
    @Override
    public String getUserface() {
        return null;
    }
}
