/*
 * Serializable tree node for business categories. Each node's list holds nodes of the same type,
 * so a category and its sub-categories share one shape. It has only getters and setters and no
 * logic.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A main business category of a store, with its sub-categories in list; checked marks the
 * chosen ones.
 */
public class ModelShopLocation implements Serializable {
    /**
     * cat_id is a String while content_category_id is an int, so the two ids cannot be compared
     * without a conversion.
     */
    private String cat_id;
    private int content_category_id;
    private String title;
    /**
     * Defaults to false, so a newly built node starts out unchosen.
     */
    private boolean checked;
    /**
     * Null until it is set, so a leaf category may carry a null list rather than an empty one.
     */
    private List<ModelShopLocation> list;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public int getContent_category_id() {
        return content_category_id;
    }

    public void setContent_category_id(int content_category_id) {
        this.content_category_id = content_category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<ModelShopLocation> getList() {
        return list;
    }

    public void setList(List<ModelShopLocation> list) {
        this.list = list;
    }
}
