/*
 * Plain data holder for one user, with getters and setters and no other logic; the nested
 * AvatarBean keeps the avatar_middle string.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A user: a staff member (employ_id, is_use 1 when enabled, job positions) or the author of a
 * review.
 */
public class UserInfoBean implements Serializable {
    /**
     * Unset fields keep Java defaults: 0 for uid, employ_id and is_use, and null for uname, avatar
     * and position_lists, so a 0 id cannot be told apart from a missing one.
     */
    private int uid;
    private String uname;
    private AvatarBean avatar;
    private int employ_id;
    private int is_use;
    private List<JobBean> position_lists;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public AvatarBean getAvatar() {
        return avatar;
    }

    public void setAvatar(AvatarBean avatar) {
        this.avatar = avatar;
    }

    public int getEmploy_id() {
        return employ_id;
    }

    public void setEmploy_id(int employ_id) {
        this.employ_id = employ_id;
    }

    public int getIs_use() {
        return is_use;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }

    public List<JobBean> getPosition_lists() {
        return position_lists;
    }

    public void setPosition_lists(List<JobBean> position_lists) {
        this.position_lists = position_lists;
    }

    /**
     * Implements Serializable itself, because serializing a UserInfoBean whose avatar is non-null
     * needs every object it references to be serializable.
     */
    public static class AvatarBean implements Serializable {
        private String avatar_middle;

        public String getAvatar_middle() {
            return avatar_middle;
        }

        public void setAvatar_middle(String avatar_middle) {
            this.avatar_middle = avatar_middle;
        }
    }
}
