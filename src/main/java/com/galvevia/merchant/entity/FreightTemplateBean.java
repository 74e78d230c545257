/*
 * Holds one freight template as a flat set of fields, plus an optional list of child templates of
 * the same type in sub_list, so a template and its sub-entries share one class. The eight-argument
 * constructor fills only the sub-entry fields and leaves freight_id, store_id, price, add_price,
 * title and the rest at their defaults until setters run. Equality and hashing both rest on
 * freight_id alone, so the two must change together.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 物流模板实体类
 */
public class FreightTemplateBean implements Serializable {

    private int is_2pay;
    private int sub_id;
    private int freight_id;
    private int store_id;
    /**
     * Quantities and prices are kept as strings, so any arithmetic on them needs parsing by the
     * caller, and an unparseable value only fails there.
     */
    private String num;
    private String price;
    private String add_num;
    private String add_price;
    private String area_ids;
    private String price_format;
    private String add_price_format;
    private String title;
    private int count_goods;
    private int sort;
    private long dateline;
    /**
     * Nested entries of the same type; this stays null until set, so code walking a template must
     * check before iterating.
     */
    private List<FreightTemplateBean> sub_list;
    private String area_names;
    /**
     * List form of the area ids, kept apart from the area_ids string; nothing in this class
     * derives one from the other, so both must be set to stay consistent.
     */
    private List<String> area_ids_format;

    /**
     * Leaves freight_id at 0, so two beans built only through this constructor compare equal and
     * hash alike until setFreight_id gives them distinct values.
     */
    public FreightTemplateBean(int sub_id, int is_2pay, String num, String add_num, String price_format, String add_price_format, String area_ids, String area_names){
        this.sub_id = sub_id;
        this.is_2pay = is_2pay;
        this.num = num;
        this.add_num = add_num;
        this.price_format = price_format;
        this.add_price_format = add_price_format;
        this.area_ids = area_ids;
        this.area_names = area_names;
    }

    public int getIs_2pay() {
        return is_2pay;
    }

    public void setIs_2pay(int is_2pay) {
        this.is_2pay = is_2pay;
    }

    public int getSub_id() {
        return sub_id;
    }

    public void setSub_id(int sub_id) {
        this.sub_id = sub_id;
    }

    public int getFreight_id() {
        return freight_id;
    }

    public void setFreight_id(int freight_id) {
        this.freight_id = freight_id;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAdd_num() {
        return add_num;
    }

    public void setAdd_num(String add_num) {
        this.add_num = add_num;
    }

    public String getAdd_price() {
        return add_price;
    }

    public void setAdd_price(String add_price) {
        this.add_price = add_price;
    }

    public String getArea_ids() {
        return area_ids;
    }

    public void setArea_ids(String area_ids) {
        this.area_ids = area_ids;
    }

    public String getPrice_format() {
        return price_format;
    }

    public void setPrice_format(String price_format) {
        this.price_format = price_format;
    }

    public String getAdd_price_format() {
        return add_price_format;
    }

    public void setAdd_price_format(String add_price_format) {
        this.add_price_format = add_price_format;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount_goods() {
        return count_goods;
    }

    public void setCount_goods(int count_goods) {
        this.count_goods = count_goods;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public FreightTemplateBean() {

    }

    public List<FreightTemplateBean> getSub_list() {
        return sub_list;
    }

    public void setSub_list(List<FreightTemplateBean> sub_list) {
        this.sub_list = sub_list;
    }

    public String getArea_names() {
        return area_names;
    }

    public void setArea_names(String area_names) {
        this.area_names = area_names;
    }

    public List<String> getArea_ids_format() {
        return area_ids_format;
    }

    public void setArea_ids_format(List<String> area_ids_format) {
        this.area_ids_format = area_ids_format;
    }

    @Override
    public String toString() {
        // Prints only six of the fields, and area_ids is printed without the quotes that surround
        // the other strings.
        return "FreightTemplateBean{" +
                "num='" + num + '\'' +
                ", add_num='" + add_num + '\'' +
                ", price_format='" + price_format + '\'' +
                ", add_price_format='" + add_price_format + '\'' +
                ", area_names='" + area_names + '\'' +
                ", area_ids=" + area_ids +
                '}';
    }

    /**
     * Non-static inner class, so an instance can only be created through an enclosing
     * FreightTemplateBean; it does not implement Serializable itself.
     */
    public class Area_name_lists {
        private String area_name_id;

        public String getArea_name_id() {
            return area_name_id;
        }

        public void setArea_name_id(String area_name_id) {
            this.area_name_id = area_name_id;
        }

        @Override
        public String toString() {
            // Returns the id string alone, so a null id gives a null result rather than text.
            return area_name_id;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Another FreightTemplateBean matches when freight_id is equal, whatever its other fields;
        // for example, two templates with freight_id 7 but different titles are equal. Any other
        // argument, including null, falls to Object.equals, which returns false here because such
        // an argument cannot be this object.
        if (obj instanceof FreightTemplateBean){
            return ((FreightTemplateBean) obj).getFreight_id() == freight_id;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Uses freight_id directly, matching equals, so hash sets and map keys group templates by
        // that id.
        return freight_id;
    }
}
