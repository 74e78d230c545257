/*
 * Serializable snapshot of one physical store, with getters and setters only. Location is held
 * twice: as numeric province, city and area ids, and as their names, next to street, address and
 * latitude/longitude Strings. The logo, photos and certificates are AttachInfoBean values.
 * Services and brands reuse ModelService and ModelWeiba, so their checked and verify flags travel
 * with the store. Nothing keeps have_mall_store and store_data in step, so a reader should check
 * the flag before relying on store_data.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A physical store (v5:brandStore/storeInfo): profile, place, photos, services, brands and
 * offer. store_data is its mall shop when have_mall_store is 1.
 */
public class PhysicalStoreBean implements Serializable {
    private int store_id;
    private String store_name;
    /**
     * title is kept apart from store_name, and nothing here derives one from the other.
     */
    private String title;
    private String introduction;
    private String tel;
    private String email;
    /**
     * A single attachment, unlike photo_attach and certificate_attach, which are lists.
     */
    private AttachInfoBean logo;
    /**
     * An unset id reads as 0, and nothing here tells that apart from a real id of 0.
     */
    private int province;
    private int city;
    private int area;
    /**
     * The names are stored next to the ids and are not looked up from them. Changing an id without
     * changing its name leaves the two out of step.
     */
    private String province_name;
    private String city_name;
    private String area_name;
    private String street;
    private String address;
    /**
     * The coordinates are Strings, so they must be parsed, for example with Double.parseDouble,
     * before any distance maths. A null value makes that parse throw NullPointerException, and an
     * empty one makes it throw NumberFormatException.
     */
    private String last_latitude;
    private String last_longitude;
    /**
     * A single int category, next to cat_ids, which holds several ids in one String.
     */
    private int content_category_id;
    /**
     * One String rather than a list, so callers must split it themselves; this class fixes no
     * separator.
     */
    private String cat_ids;
    private List<AttachInfoBean> photo_attach;
    private List<AttachInfoBean> certificate_attach;
    /**
     * ModelService equality compares id only, so contains or indexOf on this list matches a
     * service by id whatever its title or checked flag.
     */
    private List<ModelService> store_service;
    /**
     * ModelWeiba declares no equals, so finding a brand in this list goes by object identity
     * unless the caller compares weiba_id.
     */
    private List<ModelWeiba> weiba;
    /**
     * is_recommend, act_state and have_mall_store are int flags, not booleans, and each stays 0
     * when not set.
     */
    private int is_recommend;
    private String act_content;
    private int act_state;
    /**
     * Only the value 1 marks a mall shop; for any other value, store_data should not be relied on.
     */
    private int have_mall_store;
    /**
     * FishMallStore extends StoreDataBean, so the mall shop data read here has the same fields as
     * the dashboard's shop section.
     */
    private StoreDataBean store_data;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public AttachInfoBean getLogo() {
        return logo;
    }

    public void setLogo(AttachInfoBean logo) {
        this.logo = logo;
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

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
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

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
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

    public int getContent_category_id() {
        return content_category_id;
    }

    public void setContent_category_id(int content_category_id) {
        this.content_category_id = content_category_id;
    }

    public String getCat_ids() {
        return cat_ids;
    }

    public void setCat_ids(String cat_ids) {
        this.cat_ids = cat_ids;
    }

    public List<AttachInfoBean> getPhoto_attach() {
        return photo_attach;
    }

    public void setPhoto_attach(List<AttachInfoBean> photo_attach) {
        this.photo_attach = photo_attach;
    }

    public List<AttachInfoBean> getCertificate_attach() {
        return certificate_attach;
    }

    public void setCertificate_attach(List<AttachInfoBean> certificate_attach) {
        this.certificate_attach = certificate_attach;
    }

    public List<ModelService> getStore_service() {
        return store_service;
    }

    public void setStore_service(List<ModelService> store_service) {
        this.store_service = store_service;
    }

    public List<ModelWeiba> getWeiba() {
        return weiba;
    }

    public void setWeiba(List<ModelWeiba> weiba) {
        this.weiba = weiba;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getAct_content() {
        return act_content;
    }

    public void setAct_content(String act_content) {
        this.act_content = act_content;
    }

    public int getAct_state() {
        return act_state;
    }

    public void setAct_state(int act_state) {
        this.act_state = act_state;
    }

    public int getHave_mall_store() {
        return have_mall_store;
    }

    public void setHave_mall_store(int have_mall_store) {
        this.have_mall_store = have_mall_store;
    }

    public StoreDataBean getStore_data() {
        return store_data;
    }

    public void setStore_data(StoreDataBean store_data) {
        this.store_data = store_data;
    }
}
