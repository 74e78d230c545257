/*
 * Collects several sections into one object: lists of ModelAds, Product and SubjectBean, plus
 * single ModelAds and SubjectBean values. Each has a getter and setter that store and return the
 * reference given. Every field is null until set, so callers must check before iterating.
 */
package com.galvevia.merchant.entity;

import java.util.List;

public class DiscountIndex {
    private List<ModelAds> slides;
    private List<ModelAds> small_nav;
    private List<Product> products;
    /**
     * subject_info holds one SubjectBean separate from subject_list, and nothing requires it to be
     * an element of that list.
     */
    private SubjectBean subject_info;
    private List<SubjectBean> subject_list;
    private ModelAds popup_slide;
    /**
     * tourdiy_slides holds a single ModelAds, not a list, the same as popup_slide.
     */
    private ModelAds tourdiy_slides;

    public List<ModelAds> getSlides() {
        return slides;
    }

    public void setSlides(List<ModelAds> slides) {
        this.slides = slides;
    }

    public List<ModelAds> getSmall_nav() {
        return small_nav;
    }

    public void setSmall_nav(List<ModelAds> small_nav) {
        this.small_nav = small_nav;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public SubjectBean getSubject_info() {
        return subject_info;
    }

    public void setSubject_info(SubjectBean subject_info) {
        this.subject_info = subject_info;
    }

    public List<SubjectBean> getSubject_list() {
        return subject_list;
    }

    public void setSubject_list(List<SubjectBean> subject_list) {
        this.subject_list = subject_list;
    }

    public ModelAds getPopup_slide() {
        return popup_slide;
    }

    public void setPopup_slide(ModelAds popup_slide) {
        this.popup_slide = popup_slide;
    }

    public ModelAds getTourdiy_slides() {
        return tourdiy_slides;
    }

    public void setTourdiy_slides(ModelAds tourdiy_slides) {
        this.tourdiy_slides = tourdiy_slides;
    }
}
