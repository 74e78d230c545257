/*
 * Builds a video description from a JSONObject and then exposes each value through plain
 * accessors. The JSON constructor is the only constructor declared. It copies each known key only
 * when that key is present, so absent keys leave their field null or 0.
 */
package com.galvevia.merchant.entity;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *该类为视频属性类
 *
 */
public class ModelVideo implements Serializable {
	private String feed_id;
	private int video_id = 0;
	private int direction;
	private String flashimg;
	private int flash_width;
	private int flash_height;
	private String flashvar;
	private String flashvar_part;
	private String host;
	private int id;

	
	public ModelVideo(JSONObject jsonObject) throws JSONException{
		// A null object is logged, and the constructor returns early with every field left at its
		// default.
		if(jsonObject == null){
			Log.v("weiboString", "json is null");
			return;
		}
		
		if(jsonObject.has("feed_id")){
			setFeed_id(jsonObject.getString("feed_id"));
		}
		// The video_id key fills id here and fills video_id again below, so both getters give the
		// same number when the key is present.
		if(jsonObject.has("video_id")){
			setId(jsonObject.getInt("video_id"));
		}
		if(jsonObject.has("flashimg")){
			setFlashimg(jsonObject.getString("flashimg"));
		}
		if(jsonObject.has("flashvar")){
			setFlashvar(jsonObject.getString("flashvar"));
		}
		// flashvar_part takes priority over source. With both keys present, the source value is
		// ignored; with only source set to "x", flashvar_part becomes "x".
		if(jsonObject.has("flashvar_part")){
			setFlashvar_part(jsonObject.getString("flashvar_part"));
		}else if(jsonObject.has("source")){
			setFlashvar_part(jsonObject.getString("source"));
		}
		if(jsonObject.has("host")){
			setHost(jsonObject.getString("host"));
		}
		if(jsonObject.has("flash_width")){
			// getInt throws JSONException if the value is not a number or a numeric string, and
			// that aborts the whole constructor.
			setFlash_width(jsonObject.getInt("flash_width"));
		}
		if(jsonObject.has("flash_height")){
			setFlash_height(jsonObject.getInt("flash_height"));
		}
		if (jsonObject.has("video_id")) {
			setVideo_id(jsonObject.getInt("video_id"));
		}
	}
	
	public int getDirection() {
		return direction;
	}
	public void setDirection(int direction) {
		this.direction = direction;
	}
	public String getFlashimg() {
		return flashimg;
	}
	public void setFlashimg(String flashimg) {
		this.flashimg = flashimg;
	}
	public int getFlash_width() {
		return flash_width;
	}
	public void setFlash_width(int flash_width) {
		this.flash_width = flash_width;
	}
	public int getFlash_height() {
		return flash_height;
	}
	public void setFlash_height(int flash_height) {
		this.flash_height = flash_height;
	}
	public String getFlashvar() {
		return flashvar;
	}
	public void setFlashvar(String flashvar) {
		this.flashvar = flashvar;
	}
	public String getFlashvar_part() {
		return flashvar_part;
	}
	public void setFlashvar_part(String flashvar_part) {
		this.flashvar_part = flashvar_part;
	}
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getFeed_id() {
		return feed_id;
	}
	public void setFeed_id(String feed_id) {
		this.feed_id = feed_id;
	}
	public int getVideo_id() {
		return video_id;
	}
	public void setVideo_id(int video_id) {
		this.video_id = video_id;
	}
	
}
