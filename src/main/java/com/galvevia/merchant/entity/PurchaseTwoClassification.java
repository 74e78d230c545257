/*
 * Serializable node of the purchase category tree below the first level. Its children are nodes of
 * this same type, so the second and third levels share one shape.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A second- or third-level purchase category, with its image and its child categories.
 */
public class PurchaseTwoClassification implements Serializable {
    /**
     * Unlike PurchaseFirstClassification, this level carries an id, which stays 0 when not set.
     */
    private int id;
    private String title;
    private String image;
    /**
     * A node with no children leaves this null, so code walking the tree should treat null the
     * same as an empty list.
     */
    private List<PurchaseTwoClassification> children;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<PurchaseTwoClassification> getChildren() {
        return children;
    }

    public void setChildren(List<PurchaseTwoClassification> children) {
        this.children = children;
    }
}
