/*
 * Holds one store's data as a plain mutable bean: identity and owner, location by id and by name,
 * ratings, certification and attachment records, premium and integrity flags, and embedded lists
 * of ranked goods, discounted goods, general goods and coupons. Every accessor reads or writes its
 * field directly, with no checks, conversions or derived values. The class does not tie any field
 * to another, so callers must keep related pairs such as province and province_name consistent
 * themselves. Because it implements Serializable, a whole instance can be written out with Java
 * serialization, provided the objects held in its lists and in user_info are serializable too.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺
 */

public class StoreDataBean implements Serializable {
    /**
     * logo and banner are ints, held apart from the logo_url and banner_url strings declared
     * further down; setting one form never changes the other.
     */
    private int logo;
    private int banner;
    private String tel;
    /**
     * Like every int field here, year reads as 0 until its setter is called, so 0 can mean either
     * never set or a real zero.
     */
    private int year;   //入驻年数

    /**
     * The city and province name strings sit beside the numeric province and city ids below;
     * nothing in this class keeps the two forms in step.
     */
    private String city_name; //市
    private String province_name;  //省

    /**
     * These flag-style ints have no range enforced by the class, so any int value passed to the
     * setter is stored as is.
     */
    private int is_live;  //是否是直播商家
    private int is_store; //是否是店铺 商家
    private int province; //省
    private int city; //城市id
    private String address;

    private String certificate_code; //信誉码
    /**
     * Each list field keeps the exact reference its setter received, not a copy, so later changes
     * the caller makes to that list show through the getter; every list is null until set.
     */
    private List<CommonBean> salenum_rank;
    private List<CommonBean> discount_rank;
    private List<CommonBean> goods_data;
    private List<ModelCoupon> coupon_data;
    private int salenum;  //月销量

    /**
     * store_scores and the three per-aspect scores below are floats, stored as given with no
     * rounding or bounds, and read 0.0 when never set.
     */
    private float store_scores;
    private int state;     //店铺状态
    private int area;

    private int uid;
    private String uname;

    private String avatar;
    private String area_name;

    private int store_id;
    private String store_name;

    private int store_type; //店铺类型
    private float desc_scores;  //店铺评分
    private float service_scores;
    private float logistics_scores;

    /**
     * index_value is an int while store_index is a String; they are separate fields and setting
     * one leaves the other unchanged.
     */
    private int index_value;
    private String store_index;
    private int is_follow;

    private int certificate_state;  //营业执照状态

    /**
     * The two _format lists hold AttachInfoBean entries while reg_attach_ids keeps a separate
     * String; neither is built from the other here, so a caller filling in one form must fill in
     * the other itself.
     */
    private List<AttachInfoBean> reg_attach_ids_format;
    private List<AttachInfoBean> certificate_plus_format;
    private int certificate_show_state;
    private String licence_url;
    private String reg_attach_ids;

    private int is_good;           //是否是精品商家
    /**
     * good_expire_time and small_store_time are longs while ctime is an int, so only the long
     * fields can hold values beyond the int range.
     */
    private long good_expire_time;

    private int is_sencerity;      //是否是诚信店铺

    public long getSmall_store_time() {
        return small_store_time;
    }

    public void setSmall_store_time(long small_store_time) {
        this.small_store_time = small_store_time;
    }

    /**
     * Fields in this class are declared between accessor pairs; in Java their position in the
     * class body has no effect on behaviour.
     */
    private long small_store_time;
    private String down_zhengshu;

    public String getDown_zhengshu() {
        return down_zhengshu;
    }

    public void setDown_zhengshu(String down_zhengshu) {
        this.down_zhengshu = down_zhengshu;
    }

    public int getStore_type() {
        return store_type;
    }

    public void setStore_type(int store_type) {
        this.store_type = store_type;
    }

    private int goods_total;   //商品数量
    private int is_init_edit;

    public int getIs_init_edit() {
        return is_init_edit;
    }

    public void setIs_init_edit(int is_init_edit) {
        this.is_init_edit = is_init_edit;
    }

    public float getStore_scores() {
        return store_scores;
    }

    public void setStore_scores(float store_scores) {
        this.store_scores = store_scores;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getGoods_total() {
        return goods_total;
    }

    public void setGoods_total(int goods_total) {
        this.goods_total = goods_total;
    }

    public float getDesc_scores() {
        return desc_scores;
    }

    public void setDesc_scores(float desc_scores) {
        this.desc_scores = desc_scores;
    }

    public float getService_scores() {
        return service_scores;
    }

    public void setService_scores(float service_scores) {
        this.service_scores = service_scores;
    }

    public float getLogistics_scores() {
        return logistics_scores;
    }

    public void setLogistics_scores(float logistics_scores) {
        this.logistics_scores = logistics_scores;
    }

    /**
     * follow_id is kept apart from the is_follow flag; nothing here clears or updates it when
     * is_follow changes.
     */
    private int follow_id;

    public int getFollow_id() {
        return follow_id;
    }

    public void setFollow_id(int follow_id) {
        this.follow_id = follow_id;
    }

    public int getIndex_value() {
        return index_value;
    }

    public void setIndex_value(int index_value) {
        this.index_value = index_value;
    }

    public int getIs_good() {
        return is_good;
    }

    public void setIs_good(int is_good) {
        this.is_good = is_good;
    }

    public long getGood_expire_time() {
        return good_expire_time;
    }

    public void setGood_expire_time(long good_expire_time) {
        this.good_expire_time = good_expire_time;
    }

    public String getLicence_url() {
        return licence_url;
    }

    public void setLicence_url(String licence_url) {
        this.licence_url = licence_url;
    }

    public int getCertificate_state() {
        return certificate_state;
    }

    public void setCertificate_state(int certificate_state) {
        this.certificate_state = certificate_state;
    }

    public int getCertificate_show_state() {
        return certificate_show_state;
    }

    public void setCertificate_show_state(int certificate_show_state) {
        this.certificate_show_state = certificate_show_state;
    }

    public List<AttachInfoBean> getReg_attach_ids_format() {
        return reg_attach_ids_format;
    }

    public void setReg_attach_ids_format(List<AttachInfoBean> reg_attach_ids_format) {
        this.reg_attach_ids_format = reg_attach_ids_format;
    }

    public List<AttachInfoBean> getCertificate_plus_format() {
        return certificate_plus_format;
    }

    public void setCertificate_plus_format(List<AttachInfoBean> certificate_plus_format) {
        this.certificate_plus_format = certificate_plus_format;
    }

    public String getCertificate_code() {
        return certificate_code;
    }

    public void setCertificate_code(String certificate_code) {
        this.certificate_code = certificate_code;
    }

    public List<ModelCoupon> getCoupon_data() {
        return coupon_data;
    }

    public void setCoupon_data(List<ModelCoupon> coupon_data) {
        this.coupon_data = coupon_data;
    }

    public List<CommonBean> getDiscount_rank() {
        return discount_rank;
    }

    public void setDiscount_rank(List<CommonBean> discount_rank) {
        this.discount_rank = discount_rank;
    }

    public List<CommonBean> getSalenum_rank() {
        return salenum_rank;
    }

    public void setSalenum_rank(List<CommonBean> salenum_rank) {
        this.salenum_rank = salenum_rank;
    }

    public int getSalenum() {
        return salenum;
    }

    public void setSalenum(int salenum) {
        this.salenum = salenum;
    }

    /**
     * Returns the stored UserInfoBean reference itself, so edits made through the returned object
     * change this bean's nested user data.
     */
    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    private UserInfoBean user_info;

    public int getIs_sencerity() {
        return is_sencerity;
    }

    public void setIs_sencerity(int is_sencerity) {
        this.is_sencerity = is_sencerity;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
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

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getService_uid() {
        return service_uid;
    }

    public void setService_uid(String service_uid) {
        this.service_uid = service_uid;
    }

    public String getService_uids() {
        return service_uids;
    }

    public void setService_uids(String service_uids) {
        this.service_uids = service_uids;
    }

    /**
     * service_uid and service_uids are Strings, unlike the int uid, so they are held exactly as
     * set with no parsing into numbers.
     */
    private String service_uid;   //官方用户的uid
    private String service_uids;  //允许登录的用户id

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public int getBanner() {
        return banner;
    }

    public void setBanner(int banner) {
        this.banner = banner;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getIs_live() {
        return is_live;
    }

    public void setIs_live(int is_live) {
        this.is_live = is_live;
    }

    public int getIs_store() {
        return is_store;
    }

    public void setIs_store(int is_store) {
        this.is_store = is_store;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private int verify; //是否是租户导入的店铺列表。如果显示1，则表示是导入的店铺，而不是用户自己申请成为店主


    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    private String logo_url; //店铺的logo
    /**
     * old_store is the only boolean field here, so its getter is isOld_store rather than a
     * get-prefixed name; it reads false until set.
     */
    private boolean old_store;  //是否是老店

    public boolean isOld_store() {
        return old_store;
    }

    public void setOld_store(boolean old_store) {
        this.old_store = old_store;
    }

    public String getStore_index() {
        return store_index;
    }

    public void setStore_index(String store_index) {
        this.store_index = store_index;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLast_latitude() {
        return last_latitude;
    }

    public void setLast_latitude(String last_latitude) {
        this.last_latitude = last_latitude;
    }

    public String getLast_longitude() {
        return last_longitude;
    }

    public void setLast_longitude(String last_longitude) {
        this.last_longitude = last_longitude;
    }

    /**
     * Both coordinates are Strings, so this class does no numeric parsing or range check on
     * latitude or longitude.
     */
    private String last_latitude;   //最后提交的纬度，如果有就用这个，不然就在去具体读坐标
    private String last_longitude;  //最后提交的经度

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    /**
     * shop_name is separate from store_name; each has its own accessors and neither falls back to
     * the other when empty or null.
     */
    private String shop_name;

    public String getReg_attach_ids() {
        return reg_attach_ids;
    }

    public void setReg_attach_ids(String reg_attach_ids) {
        this.reg_attach_ids = reg_attach_ids;
    }

    public String getAttestation_attach_ids() {
        return attestation_attach_ids;
    }

    public void setAttestation_attach_ids(String attestation_attach_ids) {
        this.attestation_attach_ids = attestation_attach_ids;
    }

    /**
     * Unlike reg_attach_ids, attestation_attach_ids has no matching AttachInfoBean list in this
     * class.
     */
    private String attestation_attach_ids;

    public int getCtime() {
        return ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    private int ctime;//创建店铺的时间

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    private String banner_url; //店铺banner图

    public List<CommonBean> getGoods_data() {
        return goods_data;
    }

    public void setGoods_data(List<CommonBean> goods_data) {
        this.goods_data = goods_data;
    }

}
