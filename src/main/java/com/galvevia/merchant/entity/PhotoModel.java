/*
 * Holds one image or video item: a path, attachment id, video flag, video image and video url
 * strings, a progress int, a progress text and optional raw bytes. Identity rests on the path
 * alone, so hash-based collections treat two models with the same path as one entry. Being
 * Serializable, it carries the byte array along when serialized.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

public class PhotoModel implements Serializable {

	/**
	 * path, attach_id, videoImage and videoUrl start as empty strings rather than null, while
	 * proText and mByte start null.
	 */
	private String path = "";
	private String attach_id = "";
	private boolean isVideo;
	private String videoImage = "";
	private int progress;
	private String videoUrl = "";
	private String proText;
	/**
	 * Stored and returned by reference with no copy made, so edits to the array are shared with
	 * whoever supplied or fetched it.
	 */
	private byte[] mByte;

	/**
     *  前端+后端横纵判断
     */
    private boolean oritation_flag;

	public boolean isOritation_flag() {
        return oritation_flag;
    }

    public void setOritation_flag(boolean oritation_flag) {
        this.oritation_flag = oritation_flag;
    }

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public boolean isVideo() {
		return isVideo;
	}

	public void setVideo(boolean isVideo) {
		this.isVideo = isVideo;
	}

	public String getVideoImage() {
		return videoImage;
	}

	public void setVideoImage(String videoImage) {
		this.videoImage = videoImage;
	}

	public String getAttach_id() {
		return attach_id;
	}

	public void setAttach_id(String attach_id) {
		this.attach_id = attach_id;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getProText() {
		return proText;
	}

	public void setProText(String proText) {
		this.proText = proText;
	}

	public byte[] getmByte() {
		return mByte;
	}

	public void setmByte(byte[] mByte) {
		this.mByte = mByte;
	}

	/**
	 * Two models are equal when their paths match, regardless of other fields; hashCode follows
	 * the path.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof PhotoModel) {
			return ((PhotoModel) o).getPath().equals(path);
		} else {
			return super.equals(o);
		}
	}

	@Override
	public int hashCode() {
		// Returns 0 for a null path and otherwise the path's hash, so two models with path "a.jpg"
		// hash alike whatever their progress or flags.
		return path == null ? 0 : path.hashCode();
	}

}
