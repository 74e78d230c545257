/*
 * Tree node for the area picker. Each area holds its children in the same type, so provinces
 * contain cities, cities contain districts, and the tree can be walked recursively.
 * getPickerViewText makes the title the label the picker library shows.
 */
package com.galvevia.merchant.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;
import java.util.List;

/**
 * One area of Public/getCityAll: province, city or district, with its child areas.
 */
public class CityAllBean implements Serializable, IPickerViewData {
    private int area_id;
    private String title;
    private List<CityAllBean> children;

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CityAllBean> getChildren() {
        return children;
    }

    public void setChildren(List<CityAllBean> children) {
        this.children = children;
    }

    @Override
    public String getPickerViewText() {
        return title;
    }
}
