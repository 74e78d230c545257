/*
 * Serializable holder for one brand entry, with accessors only. It declares no equals or hashCode,
 * so two instances with the same weiba_id count as different objects in collections.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * A brand (weiba). verify 10 means the store is its agent; simulation marks the local "add"
 * entry of the brand list.
 */
public class ModelWeiba implements Serializable {
    private int weiba_id;
    private String weiba_name;
    /**
     * avatar_big and logo are two separate image fields, and nothing here chooses between them.
     */
    private String avatar_big;
    private String logo;
    /**
     * A default instance has verify 0, which is not the agent value 10.
     */
    private int verify;
    /**
     * Defaults to false, so only entries that are explicitly marked count as the local add entry.
     */
    private boolean simulation;

    public int getWeiba_id() {
        return weiba_id;
    }

    public void setWeiba_id(int weiba_id) {
        this.weiba_id = weiba_id;
    }

    public String getWeiba_name() {
        return weiba_name;
    }

    public void setWeiba_name(String weiba_name) {
        this.weiba_name = weiba_name;
    }

    public String getAvatar_big() {
        return avatar_big;
    }

    public void setAvatar_big(String avatar_big) {
        this.avatar_big = avatar_big;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public boolean isSimulation() {
        return simulation;
    }

    public void setSimulation(boolean simulation) {
        this.simulation = simulation;
    }
}
