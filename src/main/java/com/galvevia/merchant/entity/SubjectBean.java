/*
 * Serializable holder for one purchase subject, with its id, cover url and product list, and
 * accessors only.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A purchase subject: its cover and its products.
 */
public class SubjectBean implements Serializable {
    private int subject_id;
    private String img_url;
    /**
     * Null until it is set, so callers that iterate the products must handle null as well as an
     * empty list.
     */
    private List<Product> product_list;

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public List<Product> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<Product> product_list) {
        this.product_list = product_list;
    }
}
