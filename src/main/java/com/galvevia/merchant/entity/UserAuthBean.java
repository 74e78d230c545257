package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * What the logged-in user may do: identity is "shopkeeper" or "clerk"; a clerk may use the
 * functions whose keys auth_list holds.
 */
public class UserAuthBean implements Serializable {
    /**
     * Compare with equals against "shopkeeper" or "clerk"; == on Strings compares references.
     */
    private String identity;
    /**
     * Null until set.
     */
    private List<ModelChildPermission> auth_list;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public List<ModelChildPermission> getAuth_list() {
        return auth_list;
    }

    public void setAuth_list(List<ModelChildPermission> auth_list) {
        this.auth_list = auth_list;
    }
}
