/*
 * Serializable top level of the purchase category tree, with accessors only. Unlike
 * PurchaseTwoClassification, it has no id or image, only a title and its children.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A first-level purchase category with its second-level categories.
 */
public class PurchaseFirstClassification implements Serializable {
    private String title;
    /**
     * Null until it is set, so an unset category has no children to walk.
     */
    private List<PurchaseTwoClassification> children;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<PurchaseTwoClassification> getChildren() {
        return children;
    }

    public void setChildren(List<PurchaseTwoClassification> children) {
        this.children = children;
    }
}
