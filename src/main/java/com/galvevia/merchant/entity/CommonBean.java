/*
 * Holds one goods record with name, category, price, stock, activity, VIP, commission, sales-count
 * and location data, reached through plain getters and setters that do no checks or conversions.
 * Two nested Serializable types carry the activity time window (ActivityExtFormatBean) and
 * per-item price, stock and discount data (GoodsData). Identity rests on goods_commonid: equals
 * and hashCode use that string when it is present and fall back to object identity when it is not.
 * As a result, beans with the same goods_commonid collapse into one entry in hash-based
 * collections, while beans without it stay distinct. The isChecked selection flag plays no part in
 * equality.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

/**
 * Java serialization of an instance walks every field, so the list and bean fields typed with
 * classes outside this file must also be serializable for writing a CommonBean to succeed.
 */
public class CommonBean implements Serializable {

    /**
     * Numeric id kept apart from goods_commonid; equals and hashCode ignore it, so two beans with
     * ids 1 and 2 but the same goods_commonid still compare equal.
     */
    private int id;
    private int topic_id;
    /**
     * The key for equals and hashCode; changing it after the bean is put in a HashSet or used as a
     * HashMap key changes its hash and leaves the entry unreachable under the new value.
     */
    private String goods_commonid;
    private String goods_name;
    private int store_id;
    private int cat_id_1;
    private int cat_id_2;
    private String goods_body;
    private String goods_image;
    private String goods_video;
    private String goods_attach_ids;
    private String goods_body_attach_ids;
    private int coupon_id;
    private int activity_type;
    private int activity_id;
    /**
     * The int price bounds and the *_format strings further down are separate fields; nothing in
     * this class derives one from the other, so setting goods_price_min leaves
     * goods_price_min_format unchanged.
     */
    private int goods_price_min;
    private int goods_price_max;
    /**
     * A plain string stored next to the tag_arr list; setting either one does not update the
     * other.
     */
    private String goods_tag_arr;
    private List<TagArrBean> tag_arr;
    private boolean have_tag;
    private int goods_freight;
    private int storage;
    private int goods_verify;
    private String goods_verifyremark;
    private int goods_state;
    private int click;
    /**
     * Stored as long, wider than the int starttime and endtime in ActivityExtFormatBean; values
     * are kept exactly as set.
     */
    private long ctime;
    private long etime;
    private String goods_price_min_format;
    private String seckill_price_min_format;
    private String goods_price_max_format;
    private String freight_price;
    private String goods_freight_format;
    private boolean old_store;
    private boolean storage_alarm;
    /**
     * Selection state that starts false on each new instance and is reached as the property
     * checked through isChecked and setChecked; since equals and hashCode ignore it, toggling it
     * never changes how a bean matches in a collection.
     */
    private boolean isChecked = false;
    /**
     * A separate list from attachInfo below, although both hold AttachInfoBean; setting one leaves
     * the other as it was.
     */
    private List<AttachInfoBean> bodyAttach;
    private String goods_index;
    private int is_live; // 是否是直播商品
    private int is_equipment;
    private String province_name; //'发货地省',
    private int activity_price;
    private String activity_price_format;
    private ActivityExtFormatBean activity_ext_format;
    /**
     * Null until setAttachInfo is called, like every other object field here; callers that iterate
     * it must check for null first.
     */
    private List<AttachInfoBean> attachInfo;
    private ModelSeckillBean seckill;
    private boolean sign_check;
    private int salenum;
    private int wantnum;
    private int paynum;
    private String city_name;

    private String pic_id;
    private boolean is_set_discount;
    private String commission_price;
    private String commission_proportion;

    private String goods_price_reminded;// 降价提醒

    /**
     * These accessors appear before the is_favorite field they use; declaration order inside a
     * class body does not limit access from methods, so this compiles and behaves as if the field
     * came first.
     */
    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    /**
     * An int flag rather than a boolean, so it reads 0 until a value is set.
     */
    private int is_favorite;
    private int goods_status; // 商品状态
    /**
     * Nested per-item data that is null until set; code reading getGoods_data() fields has to
     * handle the null case.
     */
    private GoodsData goods_data;
    private int is_vip; // 是否是vip商品

    public int getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }

    public String getGoods_price_reminded() {
        return goods_price_reminded;
    }

    public void setGoods_price_reminded(String goods_price_reminded) {
        this.goods_price_reminded = goods_price_reminded;
    }



    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    /**
     * Held apart from the is_vip flag; setting is_vip does not create or clear this object.
     */
    private GoodsVipDataBean goods_vip_data;

    public GoodsVipDataBean getGoods_vip_data() {
        return goods_vip_data;
    }

    public void setGoods_vip_data(GoodsVipDataBean goods_vip_data) {
        this.goods_vip_data = goods_vip_data;
    }

    /**
     * The VIP price range is kept only as formatted strings, with no int counterparts in this
     * class.
     */
    private String goods_vip_price_min_format;
    private String goods_vip_price_max_format;

    public String getGoods_vip_price_min_format() {
        return goods_vip_price_min_format;
    }

    public void setGoods_vip_price_min_format(String goods_vip_price_min_format) {
        this.goods_vip_price_min_format = goods_vip_price_min_format;
    }

    public String getGoods_vip_price_max_format() {
        return goods_vip_price_max_format;
    }

    public void setGoods_vip_price_max_format(String goods_vip_price_max_format) {
        this.goods_vip_price_max_format = goods_vip_price_max_format;
    }



    public String getCommission_price() {
        return commission_price;
    }

    public void setCommission_price(String commission_price) {
        this.commission_price = commission_price;
    }

    public String getCommission_proportion() {
        return commission_proportion;
    }


    public void setCommission_proportion(String commission_proportion) {
        this.commission_proportion = commission_proportion;
    }

    public String getPic_id() {
        return pic_id;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }


    /**
     * Boolean getter built as "is" plus the field name is_set_discount, which gives the doubled
     * Is.
     */
    public boolean isIs_set_discount() {
        return is_set_discount;
    }

    public void setIs_set_discount(boolean is_set_discount) {
        this.is_set_discount = is_set_discount;
    }

    public List<AttachInfoBean> getAttachInfo() {
        return attachInfo;
    }

    public void setAttachInfo(List<AttachInfoBean> attachInfo) {
        this.attachInfo = attachInfo;
    }

    /**
     * Same pattern as isIs_set_discount: the is prefix sits in front of a field name that already
     * reads as a flag.
     */
    public boolean isHave_tag() {
        return have_tag;
    }

    public void setHave_tag(boolean have_tag) {
        this.have_tag = have_tag;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getSalenum() {
        return salenum;
    }

    public void setSalenum(int salenum) {
        this.salenum = salenum;
    }

    public int getWantnum() {
        return wantnum;
    }

    public void setWantnum(int wantnum) {
        this.wantnum = wantnum;
    }

    public int getPaynum() {
        return paynum;
    }

    public void setPaynum(int paynum) {
        this.paynum = paynum;
    }

    public boolean isSign_check() {
        return sign_check;
    }

    public void setSign_check(boolean sign_check) {
        this.sign_check = sign_check;
    }

    public ModelSeckillBean getSeckill() {
        return seckill;
    }

    public void setSeckill(ModelSeckillBean seckill) {
        this.seckill = seckill;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getGoods_commonid() {
        return goods_commonid;
    }

    public void setGoods_commonid(String goods_commonid) {
        this.goods_commonid = goods_commonid;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getCat_id_1() {
        return cat_id_1;
    }

    public void setCat_id_1(int cat_id_1) {
        this.cat_id_1 = cat_id_1;
    }

    public int getCat_id_2() {
        return cat_id_2;
    }

    public void setCat_id_2(int cat_id_2) {
        this.cat_id_2 = cat_id_2;
    }

    public String getGoods_body() {
        return goods_body;
    }

    public void setGoods_body(String goods_body) {
        this.goods_body = goods_body;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_video() {
        return goods_video;
    }

    public void setGoods_video(String goods_video) {
        this.goods_video = goods_video;
    }

    public String getGoods_attach_ids() {
        return goods_attach_ids;
    }

    public void setGoods_attach_ids(String goods_attach_ids) {
        this.goods_attach_ids = goods_attach_ids;
    }

    public String getGoods_body_attach_ids() {
        return goods_body_attach_ids;
    }

    public void setGoods_body_attach_ids(String goods_body_attach_ids) {
        this.goods_body_attach_ids = goods_body_attach_ids;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public int getGoods_price_min() {
        return goods_price_min;
    }

    public void setGoods_price_min(int goods_price_min) {
        this.goods_price_min = goods_price_min;
    }

    public int getGoods_price_max() {
        return goods_price_max;
    }

    public void setGoods_price_max(int goods_price_max) {
        this.goods_price_max = goods_price_max;
    }

    public String getGoods_tag_arr() {
        return goods_tag_arr;
    }

    public void setGoods_tag_arr(String goods_tag_arr) {
        this.goods_tag_arr = goods_tag_arr;
    }

    public int getGoods_freight() {
        return goods_freight;
    }

    public void setGoods_freight(int goods_freight) {
        this.goods_freight = goods_freight;
    }

    public int getStorage() {
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }

    public int getGoods_verify() {
        return goods_verify;
    }

    public void setGoods_verify(int goods_verify) {
        this.goods_verify = goods_verify;
    }

    public String getGoods_verifyremark() {
        return goods_verifyremark;
    }

    public void setGoods_verifyremark(String goods_verifyremark) {
        this.goods_verifyremark = goods_verifyremark;
    }

    public int getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(int goods_state) {
        this.goods_state = goods_state;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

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

    public String getGoods_price_min_format() {
        return goods_price_min_format;
    }

    public void setGoods_price_min_format(String goods_price_min_format) {
        this.goods_price_min_format = goods_price_min_format;
    }

    public String getSeckill_price_min_format() {
        return seckill_price_min_format;
    }

    public void setSeckill_price_min_format(String seckill_price_min_format) {
        this.seckill_price_min_format = seckill_price_min_format;
    }

    public String getGoods_price_max_format() {
        return goods_price_max_format;
    }

    public void setGoods_price_max_format(String goods_price_max_format) {
        this.goods_price_max_format = goods_price_max_format;
    }

    public String getFreight_price() {
        return freight_price;
    }

    public void setFreight_price(String freight_price) {
        this.freight_price = freight_price;
    }

    public String getGoods_freight_format() {
        return goods_freight_format;
    }

    public void setGoods_freight_format(String goods_freight_format) {
        this.goods_freight_format = goods_freight_format;
    }

    public boolean isOld_store() {
        return old_store;
    }

    public void setOld_store(boolean old_store) {
        this.old_store = old_store;
    }

    public boolean isStorage_alarm() {
        return storage_alarm;
    }

    public void setStorage_alarm(boolean storage_alarm) {
        this.storage_alarm = storage_alarm;
    }

    public List<AttachInfoBean> getBodyAttach() {
        return bodyAttach;
    }

    public void setBodyAttach(List<AttachInfoBean> bodyAttach) {
        this.bodyAttach = bodyAttach;
    }

    public String getGoods_index() {
        return goods_index;
    }

    public void setGoods_index(String goods_index) {
        this.goods_index = goods_index;
    }

    public int getIs_live() {
        return is_live;
    }

    public void setIs_live(int is_live) {
        this.is_live = is_live;
    }

    public int getIs_equipment() {
        return is_equipment;
    }

    public void setIs_equipment(int is_equipment) {
        this.is_equipment = is_equipment;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public List<TagArrBean> getTag_arr() {
        return tag_arr;
    }

    public void setTag_arr(List<TagArrBean> tag_arr) {
        this.tag_arr = tag_arr;
    }

    public int getActivity_price() {
        return activity_price;
    }

    public void setActivity_price(int activity_price) {
        this.activity_price = activity_price;
    }

    public String getActivity_price_format() {
        return activity_price_format;
    }

    public void setActivity_price_format(String activity_price_format) {
        this.activity_price_format = activity_price_format;
    }

    public ActivityExtFormatBean getActivity_ext_format() {
        return activity_ext_format;
    }

    public void setActivity_ext_format(ActivityExtFormatBean activity_ext_format) {
        this.activity_ext_format = activity_ext_format;
    }

    public GoodsData getGoods_data() {
        return goods_data;
    }

    public void setGoods_data(GoodsData goods_data) {
        this.goods_data = goods_data;
    }

    /**
     * Activity description with int start and end times; nothing here checks that starttime comes
     * before endtime.
     */
    public static class ActivityExtFormatBean implements Serializable {

        private String desc;
        private int starttime;
        private int endtime;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getStarttime() {
            return starttime;
        }

        public void setStarttime(int starttime) {
            this.starttime = starttime;
        }

        public int getEndtime() {
            return endtime;
        }

        public void setEndtime(int endtime) {
            this.endtime = endtime;
        }
    }
    /**
     * Per-item data with its own goods_id, an int goods_commonid (a String in the outer bean),
     * price, stock and limitation. Its storage and goods_price are separate fields from the outer
     * bean's storage and price range, and no code here keeps them in step.
     */
    public static class GoodsData implements Serializable {

        private int goods_id;
        private int goods_commonid;
        private String goods_tag;
        private int is_discount_type; // 折扣类型

        /**
         * The discount fields are Strings while goods_price is an int; this class never converts
         * between them.
         */
        private String discount_goods_id;
        private String discount_goods_price;
        private String discount;
        private int goods_price;
        private int storage;
        private int limitation;
        private String goods_price_format;    // 原价

        public int getIs_discount_type() {
            return is_discount_type;
        }

        public void setIs_discount_type(int is_discount_type) {
            this.is_discount_type = is_discount_type;
        }

        public String getDiscount_goods_id() {
            return discount_goods_id;
        }

        public void setDiscount_goods_id(String discount_goods_id) {
            this.discount_goods_id = discount_goods_id;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getDiscount_goods_price() {
            return discount_goods_price;
        }

        public void setDiscount_goods_price(String discount_goods_price) {
            this.discount_goods_price = discount_goods_price;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public int getGoods_commonid() {
            return goods_commonid;
        }

        public void setGoods_commonid(int goods_commonid) {
            this.goods_commonid = goods_commonid;
        }

        public String getGoods_tag() {
            return goods_tag;
        }

        public void setGoods_tag(String goods_tag) {
            this.goods_tag = goods_tag;
        }

        public int getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(int goods_price) {
            this.goods_price = goods_price;
        }

        public int getStorage() {
            return storage;
        }

        public void setStorage(int storage) {
            this.storage = storage;
        }

        public int getLimitation() {
            return limitation;
        }

        public void setLimitation(int limitation) {
            this.limitation = limitation;
        }

        public String getGoods_price_format() {
            return goods_price_format;
        }

        public void setGoods_price_format(String goods_price_format) {
            this.goods_price_format = goods_price_format;
        }
    }

    /**
     * Compares by goods_commonid. For example, two beans that both carry "105" are equal even if
     * every other field differs, while a bean with a null or empty id is equal only to itself.
     */
    @Override
    public boolean equals(Object obj) {
        // Null and objects of other types skip the id check and go to Object.equals, which is
        // false for both.
        if (obj instanceof CommonBean) {
            CommonBean bean = (CommonBean) obj;
            // Only the argument's id is checked for emptiness. If this bean's id is null, the
            // comparison below runs with a null argument and yields false.
            if (!NullUtil.isStringEmpty(bean.getGoods_commonid())) {
                return bean.getGoods_commonid().equals(goods_commonid);
            }
        }
        // Identity fallback, used when the argument has no id; it keeps equality consistent with
        // the identity hash that hashCode uses for id-less beans.
        return super.equals(obj);
    }

    /**
     * Matches equals: two beans with the same non-empty goods_commonid, say "105", both hash to
     * "105".hashCode(), so they land in the same HashSet bucket and the set keeps one.
     */
    @Override
    public int hashCode() {
        if (!NullUtil.isStringEmpty(goods_commonid)) {
            return goods_commonid.hashCode();
        }
        // Identity hash for a bean with no id, so such beans spread across buckets and only match
        // themselves.
        return super.hashCode();
    }
}
