/*
 * Holds one auction listing as a flat, mutable record. It carries identifiers, categories, media
 * references, price rules, timing, counters, status codes, display strings, share data and nested
 * store, bond and bid-log objects. Every member is a private field behind a getter and setter pair
 * that stores or returns the value as is, with no validation, conversion or copying. Lists and
 * nested objects are therefore shared with whoever passed them in or read them out. No field is
 * derived from another inside the class, so a numeric price and its text form are set
 * independently.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The class has no declared serialVersionUID, so Java computes one from the class shape. Adding,
 * removing or retyping a field, or changing a non-private method, usually changes that value.
 * Instances serialized before such a change then fail to deserialize with InvalidClassException.
 */
public class AuctionGoodsBean implements Serializable {

    /**
     * This id and goods_commonid are two separate identifiers, and nothing here derives one from
     * the other or checks that they match.
     */
    private int auction_goods_id;
    private int goods_commonid;
    private String goods_name;
    private int seller_uid;
    private int store_id;
    /**
     * content_category_id, cat_id_1 and cat_id_2 are stored independently, and no code here checks
     * that they agree with each other.
     */
    private int content_category_id;
    private int cat_id_1;
    private int cat_id_2;
    private String goods_body;
    /**
     * goods_image is a plain string, while goods_image_info holds an AttachInfoBean. Setting one
     * does not update the other.
     */
    private String goods_image;
    private String goods_video;
    /**
     * The attach id fields are single strings, and any splitting into separate ids happens outside
     * this class. The attachInfo and bodyAttach lists are never filled from these strings here.
     */
    private String goods_attach_ids;
    private String goods_body_attach_ids;
    private int activity_type;
    /**
     * Prices are int values that default to 0, so an unset price cannot be told apart from a real
     * zero. The matching *_format strings are not recomputed when a price changes.
     */
    private int start_price;
    private int add_price;
    private int reserve_price;
    private int capped_price;
    private int auction_price;
    private int bond;
    /**
     * repeat_num and repeat_progress are not bounded against each other, so progress may exceed
     * the count if a caller sets it that way.
     */
    private int repeat_num;
    private int repeat_progress;
    /**
     * The lengths are not combined with start_time here. end_time is stored as given, never
     * computed as start plus length.
     */
    private int preview_length;
    private int auction_length;
    /**
     * start_time, end_time, ctime, etime and now_time are long, but verify_time, miss_time,
     * pass_time, last_auction_time and top_time are int. A value beyond the int range cannot be
     * held in the latter group.
     */
    private long start_time;
    private long end_time;
    private int freight_id;
    /**
     * The counters are plain ints with no increment helpers. A caller must read, change and set
     * them back, and nothing synchronises concurrent updates.
     */
    private int visit_count;
    private int join_count;
    private int expand_num;
    /**
     * The verify code and goods_verifyremark are independent, so a remark may be present or null
     * whatever the code is.
     */
    private int goods_verify;
    private String goods_verifyremark;
    /**
     * status, auction_status and bond_status are three separate int codes, none limited to a fixed
     * set of values by this class.
     */
    private int status;
    private int auction_status;
    private int bond_status;
    private int verify_time;
    private int miss_time;
    private int pass_time;
    /**
     * The last bid time, the last bidder uid and auction_num are separate fields that a caller
     * must update together. The class does not tie them.
     */
    private int last_auction_time;
    private int last_auction_uid;
    private int auction_num;
    private int is_top;
    private int top_time;
    private int push_status;
    private int is_live;
    private long ctime;
    private long etime;
    /**
     * now_time is only stored and returned; nothing in this class compares it with start_time or
     * end_time.
     */
    private long now_time;
    /**
     * The format strings are display text kept beside the numeric fields. They stay null until set
     * and are never parsed back into numbers here.
     */
    private String start_price_format;
    private String add_price_format;
    private String reserve_price_format;
    private String capped_price_format;
    private String auction_price_format;
    private String bond_format;
    private String preview_length_format;
    private String auction_length_format;
    /**
     * The province and city names are free text, with no id fields kept alongside them.
     */
    private String province_name;
    private String city_name;
    private int is_equipment;
    /**
     * The store data stays null until a setter runs. If it is non-null during Java serialization,
     * StoreDataBean must itself be serializable, or writing fails with NotSerializableException.
     */
    private StoreDataBean store_data;
    private int is_subscription;//是否收藏
    /**
     * subscription_count is not adjusted when is_subscription changes.
     */
    private int subscription_count;
    private AttachInfoBean goods_image_info;
    /**
     * Like attachInfo and bodyAttach, this field uses a camelCase name where the rest use
     * underscores. Any tool that maps by field name sees these names exactly as written.
     */
    private ModelCommodityDetailNew.VideoInfoBean videoInfo;//商品详情视频
    /**
     * Because the field is a boolean with an isOld_store accessor, the JavaBeans property name is
     * old_store. It defaults to false.
     */
    private boolean old_store;

    /**
     * bond_order and is_pay_bond_order are kept separately, so the flag can claim payment while
     * bond_order is null, or the reverse.
     */
    private MallBondBean bond_order;
    private int is_pay_bond_order;
    private String freight_name;
    /**
     * freight_result is an int code kept apart from freight_id and freight_name, and none of the
     * three is derived from the others.
     */
    private int freight_result;
    private String share_title;
    private String share_description;
    private String share_icon;
    private String share_url;
    /**
     * The is_share flag does not gate the share_* strings; they are stored and returned whatever
     * its value.
     */
    private int is_share;
    /**
     * Both attachment lists default to null rather than empty, so callers iterating them must
     * handle null.
     */
    private List<AttachInfoBean> attachInfo;
    private List<AttachInfoBean> bodyAttach;

    /**
     * The bid log is held as a list reference. Like the other nested objects, AuctionLogBean must
     * be serializable whenever this list is non-null and the bean is serialized.
     */
    private List<AuctionLogBean> auction_log;
    private int fail_auction_goods_num;


    /**
     * The getters return fields directly, with no null replacement or defaulting.
     */
    public int getFail_auction_goods_num() {
        return fail_auction_goods_num;
    }

    public void setFail_auction_goods_num(int fail_auction_goods_num) {
        this.fail_auction_goods_num = fail_auction_goods_num;
    }

    public String getFreight_name() {
        return freight_name;
    }

    public void setFreight_name(String freight_name) {
        this.freight_name = freight_name;
    }

    public int getAuction_goods_id() {
        return auction_goods_id;
    }

    public void setAuction_goods_id(int auction_goods_id) {
        this.auction_goods_id = auction_goods_id;
    }

    public int getGoods_commonid() {
        return goods_commonid;
    }

    public void setGoods_commonid(int goods_commonid) {
        this.goods_commonid = goods_commonid;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getSeller_uid() {
        return seller_uid;
    }

    public void setSeller_uid(int seller_uid) {
        this.seller_uid = seller_uid;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getContent_category_id() {
        return content_category_id;
    }

    public void setContent_category_id(int content_category_id) {
        this.content_category_id = content_category_id;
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

    public int getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    public int getStart_price() {
        return start_price;
    }

    public void setStart_price(int start_price) {
        this.start_price = start_price;
    }

    public int getAdd_price() {
        return add_price;
    }

    public void setAdd_price(int add_price) {
        this.add_price = add_price;
    }

    public int getReserve_price() {
        return reserve_price;
    }

    public void setReserve_price(int reserve_price) {
        this.reserve_price = reserve_price;
    }

    public int getCapped_price() {
        return capped_price;
    }

    public void setCapped_price(int capped_price) {
        this.capped_price = capped_price;
    }

    public int getAuction_price() {
        return auction_price;
    }

    public void setAuction_price(int auction_price) {
        this.auction_price = auction_price;
    }

    public int getBond() {
        return bond;
    }

    public void setBond(int bond) {
        this.bond = bond;
    }

    public int getRepeat_num() {
        return repeat_num;
    }

    public void setRepeat_num(int repeat_num) {
        this.repeat_num = repeat_num;
    }

    public int getRepeat_progress() {
        return repeat_progress;
    }

    public void setRepeat_progress(int repeat_progress) {
        this.repeat_progress = repeat_progress;
    }

    public int getPreview_length() {
        return preview_length;
    }

    public void setPreview_length(int preview_length) {
        this.preview_length = preview_length;
    }

    public int getAuction_length() {
        return auction_length;
    }

    public void setAuction_length(int auction_length) {
        this.auction_length = auction_length;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getExpand_num() {
        return expand_num;
    }

    public void setExpand_num(int expand_num) {
        this.expand_num = expand_num;
    }

    public int getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(int visit_count) {
        this.visit_count = visit_count;
    }

    public int getJoin_count() {
        return join_count;
    }

    public void setJoin_count(int join_count) {
        this.join_count = join_count;
    }

    public int getSubscription_count() {
        return subscription_count;
    }

    public void setSubscription_count(int subscription_count) {
        this.subscription_count = subscription_count;
    }

    public int getFreight_id() {
        return freight_id;
    }

    public void setFreight_id(int freight_id) {
        this.freight_id = freight_id;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAuction_status() {
        return auction_status;
    }

    public void setAuction_status(int auction_status) {
        this.auction_status = auction_status;
    }

    public int getBond_status() {
        return bond_status;
    }

    public void setBond_status(int bond_status) {
        this.bond_status = bond_status;
    }

    public int getVerify_time() {
        return verify_time;
    }

    public void setVerify_time(int verify_time) {
        this.verify_time = verify_time;
    }

    public int getMiss_time() {
        return miss_time;
    }

    public void setMiss_time(int miss_time) {
        this.miss_time = miss_time;
    }

    public int getPass_time() {
        return pass_time;
    }

    public void setPass_time(int pass_time) {
        this.pass_time = pass_time;
    }

    public int getLast_auction_time() {
        return last_auction_time;
    }

    public void setLast_auction_time(int last_auction_time) {
        this.last_auction_time = last_auction_time;
    }

    public int getLast_auction_uid() {
        return last_auction_uid;
    }

    public void setLast_auction_uid(int last_auction_uid) {
        this.last_auction_uid = last_auction_uid;
    }

    public int getAuction_num() {
        return auction_num;
    }

    public void setAuction_num(int auction_num) {
        this.auction_num = auction_num;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getTop_time() {
        return top_time;
    }

    public void setTop_time(int top_time) {
        this.top_time = top_time;
    }

    public int getPush_status() {
        return push_status;
    }

    public void setPush_status(int push_status) {
        this.push_status = push_status;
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

    public long getNow_time() {
        return now_time;
    }

    public void setNow_time(long now_time) {
        this.now_time = now_time;
    }

    public String getStart_price_format() {
        return start_price_format;
    }

    public void setStart_price_format(String start_price_format) {
        this.start_price_format = start_price_format;
    }

    public String getAdd_price_format() {
        return add_price_format;
    }

    public void setAdd_price_format(String add_price_format) {
        this.add_price_format = add_price_format;
    }

    public String getReserve_price_format() {
        return reserve_price_format;
    }

    public void setReserve_price_format(String reserve_price_format) {
        this.reserve_price_format = reserve_price_format;
    }

    public String getCapped_price_format() {
        return capped_price_format;
    }

    public void setCapped_price_format(String capped_price_format) {
        this.capped_price_format = capped_price_format;
    }

    public String getAuction_price_format() {
        return auction_price_format;
    }

    public void setAuction_price_format(String auction_price_format) {
        this.auction_price_format = auction_price_format;
    }

    public String getBond_format() {
        return bond_format;
    }

    public void setBond_format(String bond_format) {
        this.bond_format = bond_format;
    }

    public String getPreview_length_format() {
        return preview_length_format;
    }

    public void setPreview_length_format(String preview_length_format) {
        this.preview_length_format = preview_length_format;
    }

    public String getAuction_length_format() {
        return auction_length_format;
    }

    public void setAuction_length_format(String auction_length_format) {
        this.auction_length_format = auction_length_format;
    }

    public AttachInfoBean getGoods_image_info() {
        return goods_image_info;
    }

    public void setGoods_image_info(AttachInfoBean goods_image_info) {
        this.goods_image_info = goods_image_info;
    }

    public ModelCommodityDetailNew.VideoInfoBean getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(ModelCommodityDetailNew.VideoInfoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * For the boolean field this uses the "is" prefix, unlike the int flags, whose accessors are
     * getIs_… methods.
     */
    public boolean isOld_store() {
        return old_store;
    }

    public void setOld_store(boolean old_store) {
        this.old_store = old_store;
    }

    public int getIs_live() {
        return is_live;
    }

    public void setIs_live(int is_live) {
        this.is_live = is_live;
    }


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


    public int getIs_equipment() {
        return is_equipment;
    }

    public void setIs_equipment(int is_equipment) {
        this.is_equipment = is_equipment;
    }

    public StoreDataBean getStore_data() {
        return store_data;
    }

    public void setStore_data(StoreDataBean store_data) {
        this.store_data = store_data;
    }

    public int getIs_subscription() {
        return is_subscription;
    }

    public void setIs_subscription(int is_subscription) {
        this.is_subscription = is_subscription;
    }


    public MallBondBean getBond_order() {
        return bond_order;
    }

    public void setBond_order(MallBondBean bond_order) {
        this.bond_order = bond_order;
    }

    public int getIs_pay_bond_order() {
        return is_pay_bond_order;
    }

    public void setIs_pay_bond_order(int is_pay_bond_order) {
        this.is_pay_bond_order = is_pay_bond_order;
    }


    public int getFreight_result() {
        return freight_result;
    }

    public void setFreight_result(int freight_result) {
        this.freight_result = freight_result;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_description() {
        return share_description;
    }

    public void setShare_description(String share_description) {
        this.share_description = share_description;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public void setShare_icon(String share_icon) {
        this.share_icon = share_icon;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public List<AttachInfoBean> getAttachInfo() {
        return attachInfo;
    }

    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getAttachInfo.
     */
    public void setAttachInfo(List<AttachInfoBean> attachInfo) {
        this.attachInfo = attachInfo;
    }

    public List<AttachInfoBean> getBodyAttach() {
        return bodyAttach;
    }

    public void setBodyAttach(List<AttachInfoBean> bodyAttach) {
        this.bodyAttach = bodyAttach;
    }


    /**
     * The getter returns the stored list itself, possibly null. Changes a caller makes to it alter
     * this bean's log.
     */
    public List<AuctionLogBean> getAuction_log() {
        return auction_log;
    }

    public void setAuction_log(List<AuctionLogBean> auction_log) {
        this.auction_log = auction_log;
    }

}
