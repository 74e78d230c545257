package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * The store's payment QR code (v5:code/code): the store's name and logo and the url of the
 * code image.
 */
public class CollectionCode implements Serializable {
    private String store_name;
    private String logo_url;
    /**
     * attachment_url is the QR code image itself. logo_url is only the store's logo shown with it,
     * not the code.
     */
    private String attachment_url;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getAttachment_url() {
        return attachment_url;
    }

    public void setAttachment_url(String attachment_url) {
        this.attachment_url = attachment_url;
    }
}
