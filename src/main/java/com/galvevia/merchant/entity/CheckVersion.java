/*
 * Carries an Android update-check result: download URL, version code and name, a forced-update
 * flag and release text, each as a plain field with a getter and setter.
 */
package com.galvevia.merchant.entity;

/**
 * Unlike the Serializable entities beside it, this class does not implement Serializable.
 */
public class CheckVersion {

    private String android_url;
    /**
     * The version is held as text, so numeric ordering needs parsing. Compared as strings, "10"
     * sorts before "9".
     */
    private String android_version;
    private String android_version_name;
    /**
     * The forced-update flag is an int that defaults to 0 when absent.
     */
    private int android_is_forced_update;
    private String android_content;

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getAndroid_version_name() {
        return android_version_name;
    }

    public void setAndroid_version_name(String android_version_name) {
        this.android_version_name = android_version_name;
    }

    public int getAndroid_is_forced_update() {
        return android_is_forced_update;
    }

    public void setAndroid_is_forced_update(int android_is_forced_update) {
        this.android_is_forced_update = android_is_forced_update;
    }

    public String getAndroid_content() {
        return android_content;
    }

    public void setAndroid_content(String android_content) {
        this.android_content = android_content;
    }
}
