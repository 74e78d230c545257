/*
 * Holds one discount as a list entry, with the same plain getters and setters as ModelDiscount but
 * with int time fields.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

public class ModelDiscountList implements Serializable {

    private int discount_id;

    private String title;

    /**
     * Time fields are int here, so they hold values only up to 2147483647 and cannot take a long
     * from ModelDiscount without a cast.
     */
    private int live_starttime;

    private int live_endtime;

    private int store_id;

    private String goods_commonids;

    /**
     * state has no documented range; any int is stored as given.
     */
    private int state;

    private int is_start;//是否已开始 0否1是


	/**
	 * Only the field comment gives is_start its 0 and 1 meaning; the setter accepts any int.
	 */
	public int getIs_start() {
		return is_start;
	}

	public void setIs_start(int is_start) {
		this.is_start = is_start;
	}

	public int getDiscount_id() {
		return discount_id;
	}

	public void setDiscount_id(int discount_id) {
		this.discount_id = discount_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLive_starttime() {
		return live_starttime;
	}

	public void setLive_starttime(int live_starttime) {
		this.live_starttime = live_starttime;
	}

	public int getLive_endtime() {
		return live_endtime;
	}

	public void setLive_endtime(int live_endtime) {
		this.live_endtime = live_endtime;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	public String getGoods_commonids() {
		return goods_commonids;
	}

	public void setGoods_commonids(String goods_commonids) {
		this.goods_commonids = goods_commonids;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
