/*
 * Describes one coupon and the current user's relation to it: ids, face value and threshold as
 * both raw and formatted strings, a validity window, issue and per-user limits, and counters of
 * how many were taken, used and left. It also holds scope data listing eligible goods and a
 * checked flag. All accessors store or return values unchanged, so every counter and formatted
 * string is independent and none is recomputed when another changes.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

public class ModelCoupon implements Serializable {

	/**
	 * get_amount, unget_amount and amount are separate ints; nothing keeps, for example,
	 * get_amount 30 plus unget_amount 70 equal to an amount of 100.
	 */
	private int get_amount;
	private int unget_amount;
	private int type;
	private int coupon_id;
	private int coupon_rid;
	private int goods_commonid;
	private String price_format;
	private String full_price_format;
	/**
	 * user_get_amount, user_use_amount and user_unuse_amount are also independent, so a used count
	 * can change without the unused count following.
	 */
	private int user_get_amount;
	private int user_use_amount;
	/**
	 * price and full_price are strings stored apart from price_format and full_price_format, and
	 * each of the four is set on its own.
	 */
	private String price;
	private String full_price;
	/**
	 * starttime and endtime are stored as given; no ordering between them is enforced here.
	 */
	private long starttime;
	private long endtime;
	private int amount;
	private int limit_amount;
	private int user_unuse_amount;
	private int is_stopissue; // 停止领取  活动结束 1
	private int is_scope_goods; // 使用场景
	/**
	 * goods_commonids_format holds Integer ids, goods holds CommonBean entries and goods_commonid
	 * is a single int; the three are set separately and none is filled from another.
	 */
	private List<Integer> goods_commonids_format;
	private int scene;
	/**
	 * Boolean with getter isIs_check, the JavaBeans form for a boolean field, so the bean property
	 * name becomes is_check; the other is_ fields here are ints.
	 */
	private boolean is_check;
	private List<CommonBean> goods;



	public boolean isIs_check() {
		return is_check;
	}

	public void setIs_check(boolean is_check) {
		this.is_check = is_check;
	}

	public int getScene() {
		return scene;
	}

	public void setScene(int scene) {
		this.scene = scene;
	}

	public int getIs_scope_goods() {
		return is_scope_goods;
	}

	public void setIs_scope_goods(int is_scope_goods) {
		this.is_scope_goods = is_scope_goods;
	}

	public List<Integer> getGoods_commonids_format() {
		return goods_commonids_format;
	}

	public void setGoods_commonids_format(List<Integer> goods_commonids_format) {
		this.goods_commonids_format = goods_commonids_format;
	}

	public List<CommonBean> getGoods() {
		return goods;
	}

	public void setGoods(List<CommonBean> goods) {
		this.goods = goods;
	}

	public int getIs_stopissue() {
		return is_stopissue;
	}

	public void setIs_stopissue(int is_stopissue) {
		this.is_stopissue = is_stopissue;
	}

	public int getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(int coupon_id) {
		this.coupon_id = coupon_id;
	}

	public int getCoupon_rid() {
		return coupon_rid;
	}

	public void setCoupon_rid(int coupon_rid) {
		this.coupon_rid = coupon_rid;
	}

	public int getGoods_commonid() {
		return goods_commonid;
	}

	public void setGoods_commonid(int goods_commonid) {
		this.goods_commonid = goods_commonid;
	}

	public String getPrice_format() {
		return price_format;
	}

	public void setPrice_format(String price_format) {
		this.price_format = price_format;
	}

	public String getFull_price_format() {
		return full_price_format;
	}

	public void setFull_price_format(String full_price_format) {
		this.full_price_format = full_price_format;
	}

	public int getUser_get_amount() {
		return user_get_amount;
	}

	public void setUser_get_amount(int user_get_amount) {
		this.user_get_amount = user_get_amount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFull_price() {
		return full_price;
	}

	public void setFull_price(String full_price) {
		this.full_price = full_price;
	}

	public long getStarttime() {
		return starttime;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getLimit_amount() {
		return limit_amount;
	}

	public void setLimit_amount(int limit_amount) {
		this.limit_amount = limit_amount;
	}

	public int getGet_amount() {
		return get_amount;
	}

	public void setGet_amount(int get_amount) {
		this.get_amount = get_amount;
	}

	public int getUnget_amount() {
		return unget_amount;
	}

	public void setUnget_amount(int unget_amount) {
		this.unget_amount = unget_amount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUser_use_amount() {
		return user_use_amount;
	}

	public void setUser_use_amount(int user_use_amount) {
		this.user_use_amount = user_use_amount;
	}

	public int getUser_unuse_amount() {
		return user_unuse_amount;
	}

	public void setUser_unuse_amount(int user_unuse_amount) {
		this.user_unuse_amount = user_unuse_amount;
	}
}
