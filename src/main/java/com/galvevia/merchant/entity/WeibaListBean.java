package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A group of brands; id 3 is the group a store can apply to.
 */
public class WeibaListBean implements Serializable {
    private int id;
    /**
     * Null until set; check it before iterating.
     */
    private List<ModelWeiba> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ModelWeiba> getList() {
        return list;
    }

    public void setList(List<ModelWeiba> list) {
        this.list = list;
    }
}
