/*
 * Holds one discount record as plain serializable fields, each read and written through a matching
 * getter and setter with no checks or derived values; the class never changes a field on its own.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

public class ModelDiscount implements Serializable {

	private int discount_id;

	private String title;

	/**
	 * Start and end times are longs taken exactly as the setters receive them; the class does not
	 * check that the start comes before the end.
	 */
	private long live_starttime;

	private long live_endtime;

	private int store_id;

	/**
	 * goods_commonids is one String, and nothing in this class splits or validates it.
	 */
	private String goods_commonids;

	private int state;
	private int goods_state;
	private int is_start;

	public int getGoods_state() {
		return goods_state;
	}

	public void setGoods_state(int goods_state) {
		this.goods_state = goods_state;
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

	public int getIs_start() {
		return is_start;
	}

	public void setIs_start(int is_start) {
		this.is_start = is_start;
	}
}
