/*
 * Holds one tourdiy activity's settings as plain fields: id, time and its wording, activity stock,
 * purchase flag, product counts, price bounds, a rate and the spec list. The getters and setters
 * only copy values. The fields declared below the accessors are ordinary instance fields, since
 * field order does not affect member access in Java.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

public class ModelTourdiy implements Serializable {
    private int tourdiy_id;
    /**
     * The time is a long, and its text form is a separate string; the class never derives one from
     * the other, so both must be set.
     */
    private long tourdiy_time;
    private String tourdiy_time_words;
    private int activity_storage;
    /**
     * A flag held as an int with no range check.
     */
    private int is_purchase_fund;

    public int getTourdiy_id() {
        return tourdiy_id;
    }

    public void setTourdiy_id(int tourdiy_id) {
        this.tourdiy_id = tourdiy_id;
    }

    public long getTourdiy_time() {
        return tourdiy_time;
    }

    public void setTourdiy_time(long tourdiy_time) {
        this.tourdiy_time = tourdiy_time;
    }

    public String getTourdiy_time_words() {
        return tourdiy_time_words;
    }

    public void setTourdiy_time_words(String tourdiy_time_words) {
        this.tourdiy_time_words = tourdiy_time_words;
    }

    public int getActivity_storage() {
        return activity_storage;
    }

    public void setActivity_storage(int activity_storage) {
        this.activity_storage = activity_storage;
    }

    public int getIs_purchase_fund() {
        return is_purchase_fund;
    }

    public void setIs_purchase_fund(int is_purchase_fund) {
        this.is_purchase_fund = is_purchase_fund;
    }

    public int getOrder_product_num() {
        return order_product_num;
    }

    public void setOrder_product_num(int order_product_num) {
        this.order_product_num = order_product_num;
    }

    public int getMin_quantity_num() {
        return min_quantity_num;
    }

    public void setMin_quantity_num(int min_quantity_num) {
        this.min_quantity_num = min_quantity_num;
    }

    /**
     * Only the maximum price has both an int and a formatted form; the minimum is held only as
     * formatted text, alongside the min_quantity_num count.
     */
    public String getMin_price_format() {
        return min_price_format;
    }

    public void setMin_price_format(String min_price_format) {
        this.min_price_format = min_price_format;
    }

    public int getMax_price_num() {
        return max_price_num;
    }

    public void setMax_price_num(int max_price_num) {
        this.max_price_num = max_price_num;
    }

    public String getMax_price_format() {
        return max_price_format;
    }

    public void setMax_price_format(String max_price_format) {
        this.max_price_format = max_price_format;
    }

    public int getProduct_max_num() {
        return product_max_num;
    }

    public void setProduct_max_num(int product_max_num) {
        this.product_max_num = product_max_num;
    }

    /**
     * The rate is a double and is returned as stored, with no rounding; callers decide whether it
     * is read as a fraction or a percent.
     */
    public double getTourdiy_rate() {
        return tourdiy_rate;
    }

    public void setTourdiy_rate(double tourdiy_rate) {
        this.tourdiy_rate = tourdiy_rate;
    }

    public List<Spec> getSpec_lists() {
        return spec_lists;
    }

    public void setSpec_lists(List<Spec> spec_lists) {
        this.spec_lists = spec_lists;
    }

    private int order_product_num;
    private int min_quantity_num;
    private String min_price_format;
    private int max_price_num;
    private String max_price_format;
    private int product_max_num;
    private double tourdiy_rate;
    /**
     * Null until setSpec_lists is called; the getter hands out the stored reference.
     */
    private List<Spec> spec_lists;

}
