/*
 * Holds the data for one flash-sale event around its start: text and picture, int flags for
 * reminders, added goods and index display, the stores involved, a countdown number with its unit,
 * and apply and live time bounds. Every field is a String, a primitive or a List of String, so
 * Java serialization succeeds as long as the List implementation passed in is itself serializable.
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
 * removing a field therefore makes earlier serialized forms unreadable.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

public class SeckillBeginBean implements Serializable{

	/**
	 * is_reminder : 是否添加过提醒，1是2否，默认2
	 * is_updategoods : 直播中增补商品，1是2否
	 * apply_starttime : 申请开始时间
	 * apply_endtime : 申请结束时间
	 * live_starttime : 开场时间
	 */

	private int seckill_id;
	private String title;
	private String content;
	private String pic;
	private int pic_id;
	/**
	 * Holds whatever int was last set. A newly built instance reads 0 here until a setter fills
	 * it, and the same holds for every int flag below.
	 */
	private int is_reminder;
	private int is_updategoods;
	private int is_indexshow;
	private int store_count;
	private String store_ids;
	private String pic_format;
	private List<String> store_ids_format;
	/**
	 * to_begin means nothing without to_begin_unit: the number 3 reads differently in one unit
	 * than in another. Set and read the two together.
	 */
	private int to_begin; // 距离活动开多长时间
	private String to_begin_unit; // 单位
	private long apply_starttime;
	private long apply_endtime;
	private long live_starttime;
	/**
	 * live_endtime is not in the note above. Like the other times, it is stored as given, with no
	 * ordering check against live_starttime.
	 */
	private long live_endtime;
	/**
	 * started is independent of the time fields. Nothing here derives it from them, and it stays
	 * false until setStarted(true) is called.
	 */
	private boolean started;
	public boolean isStarted() {
		return started;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	public int getSeckill_id() {
		return seckill_id;
	}

	public void setSeckill_id(int seckill_id) {
		this.seckill_id = seckill_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getPic_id() {
		return pic_id;
	}

	public void setPic_id(int pic_id) {
		this.pic_id = pic_id;
	}

	public int getIs_reminder() {
		return is_reminder;
	}

	public void setIs_reminder(int is_reminder) {
		this.is_reminder = is_reminder;
	}

	public int getIs_updategoods() {
		return is_updategoods;
	}

	public void setIs_updategoods(int is_updategoods) {
		this.is_updategoods = is_updategoods;
	}

	public int getIs_indexshow() {
		return is_indexshow;
	}

	public void setIs_indexshow(int is_indexshow) {
		this.is_indexshow = is_indexshow;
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

	public List<String> getStore_ids_format() {
		return store_ids_format;
	}

	public void setStore_ids_format(List<String> store_ids_format) {
		this.store_ids_format = store_ids_format;
	}

	public int getTo_begin() {
		return to_begin;
	}

	public void setTo_begin(int to_begin) {
		this.to_begin = to_begin;
	}

	public String getTo_begin_unit() {
		return to_begin_unit;
	}

	public void setTo_begin_unit(String to_begin_unit) {
		this.to_begin_unit = to_begin_unit;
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
}
