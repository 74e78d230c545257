/*
 * Holds one image attachment's URL variants plus its id, owning-post id, checked flag and original
 * pixel size, and fills in missing variants through fallbacks in its getters. getAttach_small
 * falls back to small, getAttach_middle and getAttach_origin fall back to the raw big field, and
 * getBig falls back to getAttach_small. As a result, getBig can end up at small after two steps.
 * Only these four getters chain; every other getter returns its field as stored.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

import me.nereo.multi_image_selector.util.NullUtil;

public class ModelImageAttach implements Serializable {


	private int attach_id;
	/**
	 * Starts false, and nothing else in the class reads or changes it beyond its own accessor
	 * pair.
	 */
	private boolean is_checked;
	private int weiboId;
	private int attach_origin_width;
	private int attach_origin_height;

	/***
	 *  原始图, 为空时取big
	 * */
	private String attach_origin;

	/***
	 *  小图, 为空时取small
	 * */
	private String attach_small;

	private String attach_big;

	private String attach_watermark;

	private String small;
	//原图
	private String big;

	private String attach_extension;
	private String attach_middle;

	public boolean isIs_checked() {
		return is_checked;
	}

	public void setIs_checked(boolean is_checked) {
		this.is_checked = is_checked;
	}

	public ModelImageAttach() {}

	/**
	 * Stores the path only in attach_middle, so getAttach_middle returns it while the other URL
	 * fields stay null until they are set.
	 */
	public ModelImageAttach(String path) {
		attach_middle = path;
	}

	public String getAttach_watermark() {
		return attach_watermark;
	}

	public void setAttach_watermark(String attach_watermark) {
		this.attach_watermark = attach_watermark;
	}

	public String getAttach_big() {
		return attach_big;
	}

	public void setAttach_big(String attach_big) {
		this.attach_big = attach_big;
	}

	public int getAttach_id() {
		return attach_id;
	}

	public void setAttach_id(int attach_id) {
		this.attach_id = attach_id;
	}

	public int getWeiboId() {
		return weiboId;
	}

	public void setWeiboId(int weiboId) {
		this.weiboId = weiboId;
	}

	public String getAttach_name() {
		return attach_name;
	}

	public void setAttach_name(String attach_name) {
		this.attach_name = attach_name;
	}

	private String attach_name;

	public String getAttach_extension() {
		return attach_extension;
	}

	public void setAttach_extension(String attach_extension) {
		this.attach_extension = attach_extension;
	}

	public String getAttach_small() {
		return NullUtil.isStringEmpty(attach_small) ? small : attach_small;
	}

	public void setAttach_small(String attach_small) {
		this.attach_small = attach_small;
	}

	public String getAttach_middle() {
		return NullUtil.isStringEmpty(attach_middle) ? big : attach_middle;
	}

	public void setAttach_middle(String attach_middle) {
		this.attach_middle = attach_middle;
	}

	public String getSmall() {
		return small;
	}

	public void setSmall(String small) {
		this.small = small;
	}

	public String getBig() {
		// Example: big and attach_small both empty and small set to "s.jpg" means getAttach_small
		// gives "s.jpg", so getBig gives "s.jpg" too.
		return NullUtil.isStringEmpty(big) ? getAttach_small() : big;
	}

	public void setBig(String big) {
		this.big = big;
	}

	public String getAttach_origin() {
		// Falls back to the big field directly, not to getBig, so when both attach_origin and big
		// are empty the result is big's own value and never reaches the small variants.
		return NullUtil.isStringEmpty(attach_origin) ? big : attach_origin;
	}

	public void setAttach_origin(String attach_origin) {
		this.attach_origin = attach_origin;
	}

	/***
	 *  原始尺寸 宽度
	 * */
	public int getAttach_origin_width() {
		return attach_origin_width;
	}

	/***
	 *  原始尺寸 宽度
	 * */
	public void setAttach_origin_width(int attach_origin_width) {
		this.attach_origin_width = attach_origin_width;
	}


	/***
	 *  原始尺寸 高度
	 * */
	public int getAttach_origin_height() {
		return attach_origin_height;
	}

	/***
	 *  原始尺寸 高度
	 * */
	public void setAttach_origin_height(int attach_origin_height) {
		this.attach_origin_height = attach_origin_height;
	}
}
