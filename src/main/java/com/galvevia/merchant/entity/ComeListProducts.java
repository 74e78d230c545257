/*
 * Pairs an original Product with its PurchaseProduct counterpart and a list of Specs. One such
 * object is one element of ComeList.products.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Because this class is Serializable, Product, PurchaseProduct and Specs must also be serializable
 * whenever these fields are non-null.
 */
public class ComeListProducts implements Serializable {
    private Product original_product;
    private PurchaseProduct purchase_product;
    private List<Specs> specs;

    public Product getOriginal_product() {
        return original_product;
    }

    public void setOriginal_product(Product original_product) {
        this.original_product = original_product;
    }

    public PurchaseProduct getPurchase_product() {
        return purchase_product;
    }

    public void setPurchase_product(PurchaseProduct purchase_product) {
        this.purchase_product = purchase_product;
    }

    public List<Specs> getSpecs() {
        return specs;
    }

    public void setSpecs(List<Specs> specs) {
        this.specs = specs;
    }
}
