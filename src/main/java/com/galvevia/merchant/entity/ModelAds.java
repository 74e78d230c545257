package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * An ad or banner slide: type says what data holds (a url, a category, product, subject or
 * store id, or for product media "pic"/"video" and its url).
 */
public class ModelAds implements Serializable {
    private int id;
    private String title;
    /**
     * type decides how data is read. data stays a String even when it holds an id, so parse it
     * according to type.
     */
    private String type;
    private String data;
    private String image_url;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * The other constructors set only type, data and optionally image_url. id stays 0 and title
     * stays null.
     */
    public ModelAds() {
    }

    public ModelAds(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public ModelAds(String type, String data, String image_url) {
        this.type = type;
        this.data = data;
        this.image_url = image_url;
    }
}
