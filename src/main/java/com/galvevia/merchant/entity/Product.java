/*
 * Holds one product record as plain fields with getter and setter pairs; no method computes,
 * parses or checks a value, and each accessor only reads or writes its own field. Category, store,
 * seller, supplier and media ids sit beside price and quantity strings, stock, state and time
 * values, plus a nested freight template and a custom-order object. Implementing MultiItemEntity
 * lets a multi-type adapter ask each instance for its view type through getItemType, which returns
 * whatever setItemType last stored. Because the class is Serializable, serializing an instance
 * also needs FreightTemplateBean and ModelTourdiy to be serializable whenever those fields are
 * non-null.
 */
package com.galvevia.merchant.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and instances serialized before such a change then fail to
 * deserialize.
 */
public class Product implements Serializable,MultiItemEntity {

    /**
     * 商品id
     */
    private int product_id;
    /**
     * 商品名称
     */
    private String product_name;
    /**
     *一级分类id
     */
    private int cat_id_1;
    /**
     *二级分类id
     */
    private int cat_id_2;
    /**
     *三级分类id
     */
    private int cat_id_3;
    /**
     * 快递模版信息
     */
    private FreightTemplateBean freight_info;
    /**
     *市场id
     */
    private int market_store_id;
    /**
     *商品类型
     */
    private int product_type;
    /**
     *卖家用户ID
     */
    private int seller_uid;
    /**
     *供应商ID
     */
    private int agent_id;
    /**
     *商品品牌ID
     */
    private int brand_id;
    /**
     * 商品封面ID
     */
    private int cover_id;
    /**
     *商品封面
     */
    private String cover_id_format;
    /**
     *商品视频
     */
    private int video_id;

    /**
     *商品视频
     */
    private String video_id_format;
    /**
     * 商品视频封面
     */
    private String video_cover_id_format;

    /**
     *商品规格价格
     */
    private String spec_price;
    /**
     * 商品批发价
     */
    private String spec_price_format;
    /**
     * 商品零售价
     */
    private String spec_retail_format;
    /**
     *商品规格数量
     */
    private String spec_quantity;
    /**
     *商品供应类型
     */
    private int product_supply;
    /**
     *生产周期
     */
    private int product_cycle;
    /**
     *商品权重
     */
    private int product_index;
    /**
     *商品状态
     */
    private int product_state;
    /**
     * 商品审核
     */
    private int product_verify;
    /**
     *商品审核未通过原因
     */
    private String product_verifyremark;
    /**
     *商品总库存
     */
    private int storage;
    /**
     *商品销售量
     */
    private int sale_num;
    /**
     *商品对应的运费模板状态
     */
    private int freight_state;
    /**
     * 商品置顶索引
     */
    private int top_index;
    /**
     * 商品置顶搜索
     */
    private int top_search;
    /**
     *商品编辑时间
     */
    private long last_time;
    /**
     * 商品发布时间
     */
    private String dateline;

    /**
     * 商品计量单位
     */
    private String product_unit;

    /**
     * 商品规格最高价
     */
    private String spec_max_price_format;

    /**
     * The highest spec price is a String, as every price field here is, so any numeric comparison
     * must parse it first; this class never does.
     */
    public String getSpec_max_price_format() {
        return spec_max_price_format;
    }

    public void setSpec_max_price_format(String spec_max_price_format) {
        this.spec_max_price_format = spec_max_price_format;
    }

    /**
     * The unit of measure is free text and stays null until this setter runs, since the
     * constructor does not fill it.
     */
    public String getProduct_unit() {
        return product_unit;
    }

    public void setProduct_unit(String product_unit) {
        this.product_unit = product_unit;
    }

    /**
     * This is the only constructor, so Java supplies no no-argument one. Every other field starts
     * at its default until a setter runs: new Product("Tea") gives product_name "Tea", product_id
     * 0, is_tourdiy false, freight_info null and itemType 0.
     */
    public Product(String product_name) {
        this.product_name = product_name;
    }

    /**
     * The purchase-pool share field is declared below these accessors; field order has no effect
     * in Java. toString does not print this field.
     */
    public String getPurchase_rebate_price_format() {
        return purchase_rebate_price_format;
    }

    public void setPurchase_rebate_price_format(String purchase_rebate_price_format) {
        this.purchase_rebate_price_format = purchase_rebate_price_format;
    }


    /**
     * 采购池分成
     */
    private String purchase_rebate_price_format;

    /**
     * Returns the nested freight template object itself, not a copy, so changes made through the
     * returned reference show up in this Product.
     */
    public FreightTemplateBean getFreight_info() {
        return freight_info;
    }

    public void setFreight_info(FreightTemplateBean freight_info) {
        this.freight_info = freight_info;
    }

    /**
     * The video cover is a String kept apart from the int video_id; setting one never updates the
     * other.
     */
    public String getVideo_cover_id_format() {
        return video_cover_id_format;
    }

    public void setVideo_cover_id_format(String video_cover_id_format) {
        this.video_cover_id_format = video_cover_id_format;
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
     * product_name is also set by the constructor; this setter can replace that value later.
     */
    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    /**
     * The getter name is the field name with an is prefix, giving isIs_tourdiy. A boolean defaults
     * to false, so custom ordering reads as off until setIs_tourdiy(true) is called.
     */
    public boolean isIs_tourdiy() {
        return is_tourdiy;
    }

    public void setIs_tourdiy(boolean is_tourdiy) {
        this.is_tourdiy = is_tourdiy;
    }

    /**
     * tourdiy_info and is_tourdiy are stored separately; nothing here requires tourdiy_info to be
     * non-null when is_tourdiy is true.
     */
    public ModelTourdiy getTourdiy_info() {
        return tourdiy_info;
    }

    public void setTourdiy_info(ModelTourdiy tourdiy_info) {
        this.tourdiy_info = tourdiy_info;
    }

    private ModelTourdiy tourdiy_info;
    private boolean is_tourdiy;//是否开启同款定制



    /**
     * The three category levels are independent ints; nothing checks that cat_id_2 sits under
     * cat_id_1, and an unset level reads as 0.
     */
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

    /**
     * cover_id holds the numeric id while cover_id_format holds a String form; the two are set
     * separately and can disagree. video_id and video_id_format work the same way.
     */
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

    /**
     * Spec price and spec quantity are single Strings rather than lists, so any per-spec split
     * happens outside this class.
     */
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

    /**
     * product_state and product_verify are separate int codes whose meanings are not defined here;
     * product_verifyremark holds the rejection reason text that accompanies a verify code.
     */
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

    /**
     * Stock and sales counts are plain ints; no setter rejects negative values or keeps sale_num
     * within storage.
     */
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

    /**
     * last_time is a long while dateline is a String, so the two times need different handling,
     * and setting one does not touch the other.
     */
    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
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

    /**
     * Builds a one-line dump of the ids, categories, spec strings, state codes, times and
     * formatted prices. freight_info, the video cover, product_unit, the max and rebate prices,
     * the custom-order fields and itemType do not appear. A null String prints as the word null
     * inside the quotes, for example product_name='null'.
     */
    @Override
    public String toString() {
        return "Product{" +
                "product_id=" + product_id +
                ", product_name='" + product_name + '\'' +
                ", cat_id_1=" + cat_id_1 +
                ", cat_id_2=" + cat_id_2 +
                ", cat_id_3=" + cat_id_3 +
                ", market_store_id=" + market_store_id +
                ", product_type=" + product_type +
                ", seller_uid=" + seller_uid +
                ", agent_id=" + agent_id +
                ", brand_id=" + brand_id +
                ", cover_id=" + cover_id +
                ", video_id=" + video_id +
                ", spec_price='" + spec_price + '\'' +
                ", spec_quantity='" + spec_quantity + '\'' +
                ", product_supply=" + product_supply +
                ", product_cycle=" + product_cycle +
                ", product_index=" + product_index +
                ", product_state=" + product_state +
                ", product_verify=" + product_verify +
                ", product_verifyremark='" + product_verifyremark + '\'' +
                ", storage=" + storage +
                ", sale_num=" + sale_num +
                ", freight_state=" + freight_state +
                ", top_index=" + top_index +
                ", top_search=" + top_search +
                ", last_time=" + last_time +
                ", dateline='" + dateline + '\'' +
                ", cover_id_format='" + cover_id_format + '\'' +
                ", video_id_format='" + video_id_format + '\'' +
                ", spec_retail_format='" + spec_retail_format + '\'' +
                ", spec_price_format='" + spec_price_format + '\'' +
                '}';
    }

    /**
     * Stores the view type that getItemType returns; set it before the list reaches a multi-type
     * adapter, since the adapter chooses each row layout from that value.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private int itemType;

    /**
     * Returns itemType as stored, 0 unless setItemType ran, so every Product never given a type
     * maps to the layout registered for 0.
     */
    @Override
    public int getItemType() {
        return itemType;
    }


}
