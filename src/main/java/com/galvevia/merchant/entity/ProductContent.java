/*
 * Carries a product's attachment and body content: raw attachment id strings, the body text, list
 * forms of both attachment sets, and a list of AttachInfoBean entries for the body. Each accessor
 * reads or writes one field with no conversion, so the string forms and list forms are never kept
 * in step by this class; whoever fills it must set each one.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID; serialization also needs the stored List
 * implementations, and AttachInfoBean whenever product_body_attach_list holds entries, to be
 * serializable.
 */
public class ProductContent implements Serializable{

    private int product_id;
    /**
     * A single String of attachment ids; the list fields below hold other forms of the same
     * attachments and are filled independently.
     */
    private String product_attach_ids;
    private String product_body;
    private String product_body_attach_ids;
    /**
     * List getters return the stored list itself, so adding to or removing from a getter's result
     * changes this object.
     */
    private List<String> product_attach_ids_format;
    private List<String> product_attach_ids_attach;
    private List<String> product_body_attach_ids_format;
    private List<String> product_body_attach_ids_attach;
    /**
     * Null until set, so a loop over getProduct_body_attach_list needs a null check first.
     */
    private List<AttachInfoBean> product_body_attach_list;

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getProduct_attach_ids() {
        return product_attach_ids;
    }

    public void setProduct_attach_ids(String product_attach_ids) {
        this.product_attach_ids = product_attach_ids;
    }

    public String getProduct_body() {
        return product_body;
    }

    public void setProduct_body(String product_body) {
        this.product_body = product_body;
    }

    public String getProduct_body_attach_ids() {
        return product_body_attach_ids;
    }

    public void setProduct_body_attach_ids(String product_body_attach_ids) {
        this.product_body_attach_ids = product_body_attach_ids;
    }

    public List<String> getProduct_attach_ids_format() {
        return product_attach_ids_format;
    }

    public void setProduct_attach_ids_format(List<String> product_attach_ids_format) {
        this.product_attach_ids_format = product_attach_ids_format;
    }

    public List<String> getProduct_attach_ids_attach() {
        return product_attach_ids_attach;
    }

    public void setProduct_attach_ids_attach(List<String> product_attach_ids_attach) {
        this.product_attach_ids_attach = product_attach_ids_attach;
    }

    public List<String> getProduct_body_attach_ids_format() {
        return product_body_attach_ids_format;
    }

    public void setProduct_body_attach_ids_format(List<String> product_body_attach_ids_format) {
        this.product_body_attach_ids_format = product_body_attach_ids_format;
    }

    public List<String> getProduct_body_attach_ids_attach() {
        return product_body_attach_ids_attach;
    }

    public void setProduct_body_attach_ids_attach(List<String> product_body_attach_ids_attach) {
        this.product_body_attach_ids_attach = product_body_attach_ids_attach;
    }

    public List<AttachInfoBean> getProduct_body_attach_list() {
        return product_body_attach_list;
    }

    public void setProduct_body_attach_list(List<AttachInfoBean> product_body_attach_list) {
        this.product_body_attach_list = product_body_attach_list;
    }
}
