package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * An area in the freight template's area list. disable marks an area another rule already
 * uses; select marks the areas picked.
 */
public class ModelAreaInfo implements Serializable {
    private int area_id;
    private String name;
    private String sortLetters;
    /**
     * disable and select are independent, and nothing here stops both from being true. Skip
     * disabled areas when picking.
     */
    private boolean disable;
    private boolean select;

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
