/*
 * Serializable holder for one uploaded attachment: its id, four url variants, its pixel width and
 * height, and a selection flag. The flag lives on the client and is read through isIs_check, a
 * getter named after the field.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * An uploaded image or video: its attach id, the urls of its sizes and its pixel size. is_check
 * marks the picture chosen on the share screen.
 */
public class AttachInfoBean implements Serializable {
    private int attach_id;
    /**
     * The four url strings are independent, and none is derived from another here, so each may be
     * null on its own.
     */
    private String attach_url;
    private String attach_middle;
    private String attach_small;
    private String attach_watermark;
    /**
     * Width and height together give the aspect ratio; for example, 1080 by 1920 means the height
     * is 1920 / 1080 ≈ 1.78 times the width.
     */
    private int width;
    private int height;
    /**
     * A boolean, unlike the int flags such as is_default in Address.
     */
    private boolean is_check;

    public int getAttach_id() {
        return attach_id;
    }

    public void setAttach_id(int attach_id) {
        this.attach_id = attach_id;
    }

    public String getAttach_url() {
        return attach_url;
    }

    public void setAttach_url(String attach_url) {
        this.attach_url = attach_url;
    }

    public String getAttach_middle() {
        return attach_middle;
    }

    public void setAttach_middle(String attach_middle) {
        this.attach_middle = attach_middle;
    }

    public String getAttach_small() {
        return attach_small;
    }

    public void setAttach_small(String attach_small) {
        this.attach_small = attach_small;
    }

    public String getAttach_watermark() {
        return attach_watermark;
    }

    public void setAttach_watermark(String attach_watermark) {
        this.attach_watermark = attach_watermark;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }
}
