/*
 * Carries one goods entry of a discount: its ids, time window, raw minimum and maximum discount
 * and price numbers, and display fields for image, name and formatted values. Every accessor only
 * stores or returns its field, so the raw int values and their _format counterparts are set
 * separately. Nothing in the class keeps them in step; whoever fills the object supplies both.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

public class ModelDiscountGoods implements Serializable {


    private int discount_goods_common_id;
    /**
     * Times are longs and are not checked; nothing here compares the start with the end.
     */
    private long live_starttime;

    private long live_endtime;

    private int goods_commonid;

    private int discount_id;

    private int store_id;

    private int pic_id;

    private String goods_ids;

    /**
     * The raw discount bounds are ints with no order rule, so discount_min may exceed discount_max
     * if it is set that way.
     */
    private int discount_min;

    private int discount_max;

    /**
     * Raw price bounds stay int; their text forms live in the discount_goods_price_*_format
     * fields, which are not derived from these.
     */
    private int discount_goods_price_min;

    private int discount_goods_price_max;

    private int state;

	public int getDiscount_goods_common_id() {
		return discount_goods_common_id;
	}

	public void setDiscount_goods_common_id(int discount_goods_common_id) {
		this.discount_goods_common_id = discount_goods_common_id;
	}

	public long getLive_starttime() {
		return live_starttime;
	}

	public void setLive_starttime(long live_starttime) {
		this.live_starttime = live_starttime;
	}

	public long getLive_endtime() {
		return live_endtime;
	}

	public void setLive_endtime(long live_endtime) {
		this.live_endtime = live_endtime;
	}

	public int getGoods_commonid() {
		return goods_commonid;
	}

	public void setGoods_commonid(int goods_commonid) {
		this.goods_commonid = goods_commonid;
	}

	public int getDiscount_id() {
		return discount_id;
	}

	public void setDiscount_id(int discount_id) {
		this.discount_id = discount_id;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	public int getPic_id() {
		return pic_id;
	}

	public void setPic_id(int pic_id) {
		this.pic_id = pic_id;
	}

	/**
	 * goods_ids is one String with no parsing here, unlike goods_commonid, which is a single int.
	 */
	public String getGoods_ids() {
		return goods_ids;
	}

	public void setGoods_ids(String goods_ids) {
		this.goods_ids = goods_ids;
	}

	public int getDiscount_min() {
		return discount_min;
	}

	public void setDiscount_min(int discount_min) {
		this.discount_min = discount_min;
	}

	public int getDiscount_max() {
		return discount_max;
	}

	public void setDiscount_max(int discount_max) {
		this.discount_max = discount_max;
	}

	public int getDiscount_goods_price_min() {
		return discount_goods_price_min;
	}

	public void setDiscount_goods_price_min(int discount_goods_price_min) {
		this.discount_goods_price_min = discount_goods_price_min;
	}

	public int getDiscount_goods_price_max() {
		return discount_goods_price_max;
	}

	public void setDiscount_goods_price_max(int discount_goods_price_max) {
		this.discount_goods_price_max = discount_goods_price_max;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	/**
	 * The discount display values are doubles while the price display values are Strings, so the
	 * two kinds are read and written as different types.
	 */
	public double getDiscount_min_format() {
		return discount_min_format;
	}

	public void setDiscount_min_format(double discount_min_format) {
		this.discount_min_format = discount_min_format;
	}

	public double getDiscount_max_format() {
		return discount_max_format;
	}

	public void setDiscount_max_format(double discount_max_format) {
		this.discount_max_format = discount_max_format;
	}

	/**
	 * No raw goods price field exists in this class, so goods_price_min_format and
	 * goods_price_max_format hold only what their setters are given.
	 */
	public String getGoods_price_min_format() {
		return goods_price_min_format;
	}

	public void setGoods_price_min_format(String goods_price_min_format) {
		this.goods_price_min_format = goods_price_min_format;
	}

	public String getGoods_price_max_format() {
		return goods_price_max_format;
	}

	public void setGoods_price_max_format(String goods_price_max_format) {
		this.goods_price_max_format = goods_price_max_format;
	}

	public String getDiscount_goods_price_min_format() {
		return discount_goods_price_min_format;
	}

	public void setDiscount_goods_price_min_format(String discount_goods_price_min_format) {
		this.discount_goods_price_min_format = discount_goods_price_min_format;
	}

	public String getDiscount_goods_price_max_format() {
		return discount_goods_price_max_format;
	}

	public void setDiscount_goods_price_max_format(String discount_goods_price_max_format) {
		this.discount_goods_price_max_format = discount_goods_price_max_format;
	}

	/**商品图片**/
	private String goods_image;
	/**商品名称**/
	private String goods_name;
	/**
	 * These declarations sit after the accessors that use them, which Java allows; until set, the
	 * doubles read 0.0 and the Strings, including goods_image and goods_name above, read null.
	 */
	private double discount_min_format;
	private double discount_max_format;
	private String goods_price_min_format;
	private String goods_price_max_format;
	private String discount_goods_price_min_format;
	private String discount_goods_price_max_format;

	
}
