/*
 * Serves as a single list-item type that can carry any of several payloads. Each constructor
 * stores one payload, or a ComeList, ComeListProducts and Specs together, and records the row type
 * through setType inherited from ComeOrderType. Fields not passed to the chosen constructor stay
 * null until a setter fills them, so code reading an item should use the getter that matches its
 * type.
 */
package com.galvevia.merchant.adapter.purchase;

import com.galvevia.merchant.entity.ComeList;
import com.galvevia.merchant.entity.ComeListProducts;
import com.galvevia.merchant.entity.ConfirmProduct;
import com.galvevia.merchant.entity.MarketStore;
import com.galvevia.merchant.entity.PurchaseMarketStore;
import com.galvevia.merchant.entity.Spec;
import com.galvevia.merchant.entity.Specs;

public class Come extends ComeOrderType {

    /**
     * Payload fields are independent: any subset may be non-null, depending on the constructor
     * used and later setter calls.
     */
    private PurchaseMarketStore purchaseMarketStore;

    private ComeListProducts comeProducts;

    private Specs specs;

    private ComeList comeList;

    private String name;

    private ConfirmProduct confirmProduct;

    private Spec spec;

    private MarketStore market_store;

    public MarketStore getMarket_store() {
        return market_store;
    }

    public void setMarket_store(MarketStore market_store) {
        this.market_store = market_store;
    }

    public ConfirmProduct getConfirmProduct() {
        return confirmProduct;
    }

    public void setConfirmProduct(ConfirmProduct confirmProduct) {
        this.confirmProduct = confirmProduct;
    }

    public Spec getSpec() {
        return spec;
    }

    public void setSpec(Spec spec) {
        this.spec = spec;
    }

    public Come(MarketStore market_store, int type) {
        this.market_store = market_store;
        setType(type);
    }

    public Come(ConfirmProduct confirmProduct, int type) {
        this.confirmProduct = confirmProduct;
        setType(type);
    }

    public Come(Spec spec, int type) {
        this.spec = spec;
        setType(type);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Carries only a text name, with every entity payload left null.
     */
    public Come(String name, int type) {
        this.name = name;
        setType(type);
    }


    public Come(PurchaseMarketStore purchaseMarketStore, int type) {
        this.purchaseMarketStore = purchaseMarketStore;
        setType(type);
    }

    public Come(ComeList comeList, int type) {
        this.comeList = comeList;
        setType(type);
    }


    public Come(ComeListProducts comeProducts, int type) {
        this.comeProducts = comeProducts;
        setType(type);
    }

    /**
     * Sets three payloads at once; market_store, confirmProduct, spec, name and
     * purchaseMarketStore stay null.
     */
    public Come(ComeList comeList, ComeListProducts comeProducts, Specs specs, int type) {
        this.comeList = comeList;
        this.comeProducts = comeProducts;
        this.specs = specs;
        setType(type);
    }

    public PurchaseMarketStore getPurchaseMarketStore() {
        return purchaseMarketStore;
    }

    public void setPurchaseMarketStore(PurchaseMarketStore purchaseMarketStore) {
        this.purchaseMarketStore = purchaseMarketStore;
    }

    public ComeListProducts getComeProducts() {
        return comeProducts;
    }

    public void setComeProducts(ComeListProducts comeProducts) {
        this.comeProducts = comeProducts;
    }

    public Specs getSpecs() {
        return specs;
    }

    public void setSpecs(Specs specs) {
        this.specs = specs;
    }

    public ComeList getComeList() {
        return comeList;
    }

    /**
     * Replaces only this payload; the type stays unchanged, so the item keeps its row type.
     */
    public void setComeList(ComeList comeList) {
        this.comeList = comeList;
    }

}
