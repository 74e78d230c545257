/*
 * Carries one product's data as private fields, each read and written through its own getter and
 * setter with no checks, conversions or derived values. The only constructor fills product_name.
 * Every other field keeps the Java default (0 for ints; null for Strings, lists and objects; false
 * for the boolean) until a setter runs. A ModelTourdiy, a FreightTemplateBean and a list of Spec
 * objects hang off the product and are stored as the references passed in. No method computes one
 * field from another, so keeping related fields consistent is left to callers.
 */
package com.galvevia.merchant.entity;

import java.util.List;

public class ConfirmProduct {
    /**
     * product_id and the other int fields below start at 0, so a stored 0 cannot be told apart
     * from a value that was never set.
     */
    private int product_id;
    private String product_name;
    private int cat_id_1;
    private int cat_id_2;
    private int cat_id_3;
    private int market_store_id;
    private int product_type;
    private int seller_uid;
    private int agent_id;
    private int brand_id;
    private int cover_id;
    private int video_id;
    /**
     * The price, retail and quantity fields are Strings, not numbers. This class neither parses
     * nor formats them, so whatever text is set is returned unchanged.
     */
    private String spec_price;
    private String spec_retail_format;
    private String spec_price_format;
    private String spec_quantity;
    private int product_supply;
    private int product_cycle;
    private int product_index;
    private int product_state;
    private int product_verify;
    /**
     * product_verifyremark is a String paired by name with the int product_verify, but the two are
     * set separately and nothing here keeps them in step.
     */
    private String product_verifyremark;
    private int storage;
    private int sale_num;
    private int freight_state;
    private int top_index;
    private int top_search;
    /**
     * last_time is an int and dateline a String. Nothing here derives one from the other, so
     * setting one leaves the other as it was.
     */
    private int last_time;
    private String dateline;
    private String cover_id_format;
    private String video_id_format;
    private String product_unit;

    /**
     * tourdiy_info and is_tourdiy are independent: is_tourdiy can be true while tourdiy_info is
     * null, and the reverse, unless callers set both.
     */
    private ModelTourdiy tourdiy_info;
    private boolean is_tourdiy;

    /**
     * freight_id and freight_info are set separately as well, and nothing checks that freight_info
     * matches freight_id.
     */
    private int freight_id;
    private FreightTemplateBean freight_info;
    /**
     * specs is null until setSpecs is called, so callers that iterate getSpecs must handle null.
     */
    private List<Spec> specs;

    /**
     * Declaring this constructor means Java supplies no no-argument one, so new ConfirmProduct()
     * does not compile. Every instance starts with the given name, which is null if null is
     * passed.
     */
    public ConfirmProduct(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_unit() {
        return product_unit;
    }

    public void setProduct_unit(String product_unit) {
        this.product_unit = product_unit;
    }

    /**
     * Returns the stored ModelTourdiy reference, so changes made through it are seen by every
     * holder of this product.
     */
    public ModelTourdiy getTourdiy_info() {
        return tourdiy_info;
    }

    public void setTourdiy_info(ModelTourdiy tourdiy_info) {
        this.tourdiy_info = tourdiy_info;
    }

    /**
     * The boolean getter is named isIs_tourdiy after the field. It returns false until
     * setIs_tourdiy(true) runs.
     */
    public boolean isIs_tourdiy() {
        return is_tourdiy;
    }

    public void setIs_tourdiy(boolean is_tourdiy) {
        this.is_tourdiy = is_tourdiy;
    }

    public int getFreight_id() {
        return freight_id;
    }

    public void setFreight_id(int freight_id) {
        this.freight_id = freight_id;
    }

    /**
     * Returns the stored FreightTemplateBean reference, which is null until setFreight_info runs.
     */
    public FreightTemplateBean getFreight_info() {
        return freight_info;
    }

    public void setFreight_info(FreightTemplateBean freight_info) {
        this.freight_info = freight_info;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * product's specs.
     */
    public List<Spec> getSpecs() {
        return specs;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getSpecs.
     */
    public void setSpecs(List<Spec> specs) {
        this.specs = specs;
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

    /**
     * Replaces the name given to the constructor; null is accepted.
     */
    public void setProduct_name(String product_name) {
        this.product_name = product_name;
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

    public int getCat_id_3() {
        return cat_id_3;
    }

    public void setCat_id_3(int cat_id_3) {
        this.cat_id_3 = cat_id_3;
    }

    public int getMarket_store_id() {
        return market_store_id;
    }

    public void setMarket_store_id(int market_store_id) {
        this.market_store_id = market_store_id;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public int getSeller_uid() {
        return seller_uid;
    }

    public void setSeller_uid(int seller_uid) {
        this.seller_uid = seller_uid;
    }

    public int getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(int agent_id) {
        this.agent_id = agent_id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public int getCover_id() {
        return cover_id;
    }

    public void setCover_id(int cover_id) {
        this.cover_id = cover_id;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public String getSpec_price() {
        return spec_price;
    }

    public void setSpec_price(String spec_price) {
        this.spec_price = spec_price;
    }

    public String getSpec_quantity() {
        return spec_quantity;
    }

    public void setSpec_quantity(String spec_quantity) {
        this.spec_quantity = spec_quantity;
    }

    public int getProduct_supply() {
        return product_supply;
    }

    public void setProduct_supply(int product_supply) {
        this.product_supply = product_supply;
    }

    public int getProduct_cycle() {
        return product_cycle;
    }

    public void setProduct_cycle(int product_cycle) {
        this.product_cycle = product_cycle;
    }

    public int getProduct_index() {
        return product_index;
    }

    public void setProduct_index(int product_index) {
        this.product_index = product_index;
    }

    public int getProduct_state() {
        return product_state;
    }

    public void setProduct_state(int product_state) {
        this.product_state = product_state;
    }

    public int getProduct_verify() {
        return product_verify;
    }

    public void setProduct_verify(int product_verify) {
        this.product_verify = product_verify;
    }

    public String getProduct_verifyremark() {
        return product_verifyremark;
    }

    public void setProduct_verifyremark(String product_verifyremark) {
        this.product_verifyremark = product_verifyremark;
    }

    public int getStorage() {
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }

    public int getSale_num() {
        return sale_num;
    }

    public void setSale_num(int sale_num) {
        this.sale_num = sale_num;
    }

    public int getFreight_state() {
        return freight_state;
    }

    public void setFreight_state(int freight_state) {
        this.freight_state = freight_state;
    }

    public int getTop_index() {
        return top_index;
    }

    public void setTop_index(int top_index) {
        this.top_index = top_index;
    }

    public int getTop_search() {
        return top_search;
    }

    public void setTop_search(int top_search) {
        this.top_search = top_search;
    }

    public int getLast_time() {
        return last_time;
    }

    public void setLast_time(int last_time) {
        this.last_time = last_time;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getCover_id_format() {
        return cover_id_format;
    }

    public void setCover_id_format(String cover_id_format) {
        this.cover_id_format = cover_id_format;
    }

    public String getVideo_id_format() {
        return video_id_format;
    }

    public void setVideo_id_format(String video_id_format) {
        this.video_id_format = video_id_format;
    }

    public String getSpec_retail_format() {
        return spec_retail_format;
    }

    public void setSpec_retail_format(String spec_retail_format) {
        this.spec_retail_format = spec_retail_format;
    }

    public String getSpec_price_format() {
        return spec_price_format;
    }

    public void setSpec_price_format(String spec_price_format) {
        this.spec_price_format = spec_price_format;
    }
}
