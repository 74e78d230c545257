/*
 * Groups the data a product detail view draws from: the Product, its spec list and default spec,
 * the market store, an address, the content, purchase information and custom-order settings.
 * Purchase_info nests a title, a string of shielded store ids and a list of PurchaseGold tiers.
 * Every accessor stores and returns references unchanged.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also needs Product, Spec, MarketStore, Address, ProductContent and
 * ModelTourdiy to be serializable wherever those fields are non-null.
 */
public class ProductDetail implements Serializable{
    private Product product;
    private List<Spec> spec;
    /**
     * default_spec is a separate reference; nothing here checks that it is one of the entries in
     * spec.
     */
    private Spec default_spec;
    private MarketStore market_store;
    private Address address;
    private Purchase_info purchase_info;

    public ModelTourdiy getTourdiy_info() {
        return tourdiy_info;
    }

    public void setTourdiy_info(ModelTourdiy tourdiy_info) {
        this.tourdiy_info = tourdiy_info;
    }

    public boolean isIs_tourdiy() {
        return is_tourdiy;
    }

    public void setIs_tourdiy(boolean is_tourdiy) {
        this.is_tourdiy = is_tourdiy;
    }

    private ModelTourdiy tourdiy_info;
    /**
     * Product has its own tourdiy fields; these are separate copies, so the two can hold different
     * values.
     */
    private boolean is_tourdiy;

    public String getIs_show_danger_text() {
        return is_show_danger_text;
    }

    public void setIs_show_danger_text(String is_show_danger_text) {
        this.is_show_danger_text = is_show_danger_text;
    }

    /**
     * Held as a String rather than a boolean, so callers compare text instead of testing a flag.
     */
    private String  is_show_danger_text;
    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Purchase_info getPurchase_info() {
        return purchase_info;
    }

    public void setPurchase_info(Purchase_info purchase_info) {
        this.purchase_info = purchase_info;
    }

    public MarketStore getMarket_store() {
        return market_store;
    }

    public void setMarket_store(MarketStore market_store) {
        this.market_store = market_store;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public Spec getDefault_spec() {
        return default_spec;
    }

    public void setDefault_spec(Spec default_spec) {
        this.default_spec = default_spec;
    }

    public ProductContent getContent() {
        return content;
    }

    public void setContent(ProductContent content) {
        this.content = content;
    }

    private ProductContent content;


    public List<Spec> getSpec() {
        return spec;
    }

    public void setSpec(List<Spec> spec) {
        this.spec = spec;
    }

    /**
     * A non-static inner class, so each instance keeps a hidden reference to its enclosing
     * ProductDetail and can only be created through one; serializing it writes that enclosing
     * ProductDetail too.
     */
    public class  Purchase_info implements Serializable{
        private int id;
        /**
         * Shielded store ids sit in one String, so checking whether a given store is listed means
         * splitting the text outside this class.
         */
        private String shield_market_store_ids;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShield_market_store_ids() {
            return shield_market_store_ids;
        }

        public void setShield_market_store_ids(String shield_market_store_ids) {
            this.shield_market_store_ids = shield_market_store_ids;
        }

        public List<PurchaseGold> getDetail() {
            return detail;
        }

        public void setDetail(List<PurchaseGold> detail) {
            this.detail = detail;
        }

        private String title;
        private List<PurchaseGold> detail;
    }
}
