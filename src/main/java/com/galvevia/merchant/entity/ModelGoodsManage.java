/*
 * Groups a goods list, a category list and a list of OrderType entries, each stored and returned
 * as the same reference.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

public class ModelGoodsManage implements Serializable {

    private List<CommonBean> goods_list;

    private List<CatBean> category;

    private List<OrderType> order_type;

    /**
     * OrderType pairs a type string with a title string, both free text with no check; it is
     * Serializable so it can travel inside the serializable outer class.
     */
    public static class OrderType implements Serializable {
        private String type;
        private String title;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public List<CommonBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<CommonBean> goods_list) {
        this.goods_list = goods_list;
    }

    public List<CatBean> getCategory() {
        return category;
    }

    public void setCategory(List<CatBean> category) {
        this.category = category;
    }

    public List<OrderType> getOrder_type() {
        return order_type;
    }

    public void setOrder_type(List<OrderType> order_type) {
        this.order_type = order_type;
    }
}
