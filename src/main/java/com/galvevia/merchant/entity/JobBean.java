/*
 * Describes a position by its id, its name, an auth id string and a list of ModelJobPermission
 * entries, and defines identity by position_id alone.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

public class JobBean implements Serializable {

    private int position_id;
    private String position_name;
    private String store_auth_id;
    private List<ModelJobPermission> auth_lists;

    public int getPosition_id() {
        return position_id;
    }

    public void setPosition_id(int position_id) {
        this.position_id = position_id;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public String getStore_auth_id() {
        return store_auth_id;
    }

    public void setStore_auth_id(String store_auth_id) {
        this.store_auth_id = store_auth_id;
    }

    public List<ModelJobPermission> getAuth_lists() {
        return auth_lists;
    }

    public void setAuth_lists(List<ModelJobPermission> auth_lists) {
        this.auth_lists = auth_lists;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns false for null and for any other type, so the cast below cannot fail.
        if (!(obj instanceof JobBean)) {
            return false;
        }
        // For example, two beans with position_id 3 but different names are equal, so list
        // contains or remove calls match on the id.
        return ((JobBean)obj).getPosition_id() == position_id;
    }

    @Override
    public int hashCode() {
        // Returns position_id so that equal beans hash alike.
        return position_id;
    }
}
