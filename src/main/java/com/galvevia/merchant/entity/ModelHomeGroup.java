/*
 * Holds one tourdiy activity as a SociaxItem: its ids, title, several time points, text, picture
 * and display flags, the stores taking part and its goods. Field accessors only store and return
 * values, so this class never keeps related fields such as store_ids, store_ids_format and
 * store_count in step. Its two SociaxItem overrides return fixed values, null and false, whatever
 * the fields hold.
 */
package com.galvevia.merchant.entity;

import com.galvevia.merchant.baselist.SociaxItem;

import java.util.List;

public class ModelHomeGroup extends SociaxItem {

	private int tourdiy_id;

	private String title;

	/**
	 * The apply, live and group times are independent longs; the class does not check their order,
	 * for example that apply_endtime comes before live_starttime.
	 */
	private long apply_starttime;

	private long apply_endtime;

	private long live_starttime;

	private long live_endtime;

	private long group_endtime;

	/**
	 * waittime, cur_time and the surplus_ times are stored as given; none is computed here from
	 * the other time fields.
	 */
	private long waittime;

	private long cur_time;

	private long surplus_starttime;

	private long surplus_endtime;

	/**
	 * content and activity_rule are plain Strings kept as set, with no length or format rule.
	 */
	private String content;

	private String activity_rule;

	private int pic_id;

	/**
	 * is_indexshow, is_updategoods and is_reminder are int flags that accept any value.
	 */
	private int is_indexshow;

	private int is_updategoods;

	private int is_reminder;

	private int store_count;

	/**
	 * store_ids is one String, store_ids_format is a list of Strings and store_count is an int;
	 * setting one leaves the others unchanged.
	 */
	private String store_ids;

	private String pic_format;

	private int tour_diy_status;

	/**
	 * The goods list is stored and returned as the same reference.
	 */
	private List<TourdiyGoodsBean> tourdiy_goods_common;
	private List<String> store_ids_format;

	public int getTourdiy_id() {
		return tourdiy_id;
	}

	public void setTourdiy_id(int tourdiy_id) {
		this.tourdiy_id = tourdiy_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getApply_starttime() {
		return apply_starttime;
	}

	public void setApply_starttime(long apply_starttime) {
		this.apply_starttime = apply_starttime;
	}

	public long getApply_endtime() {
		return apply_endtime;
	}

	public void setApply_endtime(long apply_endtime) {
		this.apply_endtime = apply_endtime;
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

	public long getGroup_endtime() {
		return group_endtime;
	}

	public void setGroup_endtime(long group_endtime) {
		this.group_endtime = group_endtime;
	}

	public long getWaittime() {
		return waittime;
	}

	public void setWaittime(long waittime) {
		this.waittime = waittime;
	}

	public long getCur_time() {
		return cur_time;
	}

	public void setCur_time(long cur_time) {
		this.cur_time = cur_time;
	}

	public long getSurplus_starttime() {
		return surplus_starttime;
	}

	public void setSurplus_starttime(long surplus_starttime) {
		this.surplus_starttime = surplus_starttime;
	}

	public long getSurplus_endtime() {
		return surplus_endtime;
	}

	public void setSurplus_endtime(long surplus_endtime) {
		this.surplus_endtime = surplus_endtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getActivity_rule() {
		return activity_rule;
	}

	public void setActivity_rule(String activity_rule) {
		this.activity_rule = activity_rule;
	}

	public int getPic_id() {
		return pic_id;
	}

	public void setPic_id(int pic_id) {
		this.pic_id = pic_id;
	}

	public int getIs_indexshow() {
		return is_indexshow;
	}

	public void setIs_indexshow(int is_indexshow) {
		this.is_indexshow = is_indexshow;
	}

	public int getIs_updategoods() {
		return is_updategoods;
	}

	public void setIs_updategoods(int is_updategoods) {
		this.is_updategoods = is_updategoods;
	}

	public int getIs_reminder() {
		return is_reminder;
	}

	public void setIs_reminder(int is_reminder) {
		this.is_reminder = is_reminder;
	}

	public int getStore_count() {
		return store_count;
	}

	public void setStore_count(int store_count) {
		this.store_count = store_count;
	}

	public String getStore_ids() {
		return store_ids;
	}

	public void setStore_ids(String store_ids) {
		this.store_ids = store_ids;
	}

	public String getPic_format() {
		return pic_format;
	}

	public void setPic_format(String pic_format) {
		this.pic_format = pic_format;
	}

	public int getTour_diy_status() {
		return tour_diy_status;
	}

	public void setTour_diy_status(int tour_diy_status) {
		this.tour_diy_status = tour_diy_status;
	}

	public List<String> getStore_ids_format() {
		return store_ids_format;
	}

	public void setStore_ids_format(List<String> store_ids_format) {
		this.store_ids_format = store_ids_format;
	}

	public List<TourdiyGoodsBean> getTourdiy_goods_common() {
		return tourdiy_goods_common;
	}

	public void setTourdiy_goods_common(List<TourdiyGoodsBean> tourdiy_goods_common) {
		this.tourdiy_goods_common = tourdiy_goods_common;
	}


	/**
	 * Always returns null, so any SociaxItem caller that asks for the user face gets null from
	 * every ModelHomeGroup.
	 */
	@Override
	public String getUserface() {
		return null;
	}

	/**
	 * Always returns false whatever the fields hold, so every ModelHomeGroup reports itself as not
	 * valid through this method.
	 */
	@Override
	public boolean checkValid() {
		return false;
	}
}
