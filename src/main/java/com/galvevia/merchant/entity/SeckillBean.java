/*
 * Holds one flash-sale event record: its text and picture, the stores taking part, a status code,
 * start and end times for the apply, live and remaining-time windows, and the list of
 * ModelSeckillBean goods. Each accessor only reads or writes its field. Nothing here checks that a
 * start time comes before its end time, or that the status is one of the listed codes. As a
 * SociaxItem it answers checkValid with false and getUserface with null for every instance.
 */
package com.galvevia.merchant.entity;

import com.galvevia.merchant.baselist.SociaxItem;

import java.util.List;

public class SeckillBean extends SociaxItem {


	/**
	 * sec_kills_status : 秒杀状态，1：未开始，2：已经开始（包含报名中，直播中），3：已完成
	 * apply_starttime : 报名开始时间
	 * apply_endtime : 报名结束时间
	 * cur_time : 当前时间
	 * live_starttime : 直播开始时间
	 * live_endtime : 直播结束时间
	 * surplus_starttime, surplus_endtime : 剩余时间，1,2状态的时候是报名剩余时间，3的时候是完成剩余时间
	 */

	private int seckill_id;
	private String content;
	private String pic;
	private int pic_id;
	private int is_indexshow;
	private int store_count;
	private String store_ids;
	private String pic_format;
	private int sec_kills_status;
	private long apply_starttime;
	private long apply_endtime;
	private long live_starttime;
	private long live_endtime;
	/**
	 * Nothing in this class compares cur_time with the window times, so any phase test or
	 * countdown must be worked out by the code that reads these values.
	 */
	private long cur_time;
	/**
	 * Which window these two values bound depends on sec_kills_status, so read them only together
	 * with the status value and never on their own.
	 */
	private long surplus_starttime;
	private long surplus_endtime;

	/**
	 * store_ids_format is kept apart from the store_ids string, and neither setter derives one
	 * from the other, so both must be set for them to agree.
	 */
	private List<String> store_ids_format;

	/**
	 * The setter keeps the caller's list reference itself, so later changes to that list show
	 * through the getter. The field stays null until it is set.
	 */
	private List<ModelSeckillBean> seckill_goods_common;

	public int getSeckill_id() {
		return seckill_id;
	}

	public void setSeckill_id(int seckill_id) {
		this.seckill_id = seckill_id;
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

	public int getSec_kills_status() {
		return sec_kills_status;
	}

	public void setSec_kills_status(int sec_kills_status) {
		this.sec_kills_status = sec_kills_status;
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

	public List<String> getStore_ids_format() {
		return store_ids_format;
	}

	public void setStore_ids_format(List<String> store_ids_format) {
		this.store_ids_format = store_ids_format;
	}

	public List<ModelSeckillBean> getSeckill_goods_common() {
		return seckill_goods_common;
	}

	public void setSeckill_goods_common(List<ModelSeckillBean> seckill_goods_common) {
		this.seckill_goods_common = seckill_goods_common;
	}

	@Override
	public boolean checkValid() {
		return false;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
