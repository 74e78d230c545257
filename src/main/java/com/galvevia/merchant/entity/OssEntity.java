/*
 * Serializable holder for upload configuration, with accessors only. It carries an endpoint, a key
 * pair, a bucket name and three folder paths, and none of them are checked or combined here.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * Oss/get_config: where and with which keys uploads go. path and image_path are the folders
 * for pictures, video_path the one for videos.
 */
public class OssEntity implements Serializable {
    private String end_point;
    /**
     * access_key and access_key_secret are plain Strings. They are not marked transient, so Java
     * serialization writes them out along with every other field.
     */
    private String access_key;
    private String access_key_secret;
    private String buck_name;
    /**
     * Both path and image_path are described as picture folders. Nothing here chooses between
     * them, so callers decide which one to use.
     */
    private String path;
    private String image_path;
    /**
     * This is the only video folder, so code that uploads a video should take it rather than path
     * or image_path.
     */
    private String video_path;

    public String getEnd_point() {
        return end_point;
    }

    public void setEnd_point(String end_point) {
        this.end_point = end_point;
    }

    public String getAccess_key() {
        return access_key;
    }

    public void setAccess_key(String access_key) {
        this.access_key = access_key;
    }

    public String getAccess_key_secret() {
        return access_key_secret;
    }

    public void setAccess_key_secret(String access_key_secret) {
        this.access_key_secret = access_key_secret;
    }

    public String getBuck_name() {
        return buck_name;
    }

    public void setBuck_name(String buck_name) {
        this.buck_name = buck_name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }
}
