/*
 * Holds one group record: its ids, size counts, status and times, plus its members both as a uid
 * array and as user objects. All accessors only store or return fields, so the counts, the uid
 * array and the members list are never reconciled here. The array and the list are shared by
 * reference with callers.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

public class ModelGoodsGroup implements Serializable {

    private int tourdiy_group_id;

    private int tourdiy_id;

    private long end_time;

    private int sponsor_uid;

    /**
     * spec_num is an int count with no link to member_num.
     */
    private int spec_num;

    /**
     * member_num, member_num_real and robot_num are three independent ints; the class computes
     * none of them from the others, so member_num_real does not change when members grows.
     */
    private int member_num;

    private int member_num_real;

    private int goods_id;

    private int goods_commonid;

    private int store_id;

    /**
     * status is a bare int, and its setter accepts any value.
     */
    private int status;

    private long create_time;

    /**
     * current_time is a long stored beside end_time and create_time; nothing here derives a
     * remaining time from them.
     */
    private long current_time;

    private int robot_num;

    /**
     * is_reminder is an int flag, not a boolean, so any int is stored.
     */
    private int is_reminder;

    /**
     * The uid array is returned and stored as the same array, so writing an element through the
     * getter changes this object.
     */
    private int[] tourdiy_group_member_uids;

    /**
     * members and sponsor_user hold user objects alongside the int ids in
     * tourdiy_group_member_uids and sponsor_uid; the two forms are set separately.
     */
    private List<UserInfoBean> members;

    private UserInfoBean sponsor_user;

    public int getTourdiy_group_id() {
        return tourdiy_group_id;
    }

    public void setTourdiy_group_id(int tourdiy_group_id) {
        this.tourdiy_group_id = tourdiy_group_id;
    }

    public int getTourdiy_id() {
        return tourdiy_id;
    }

    public void setTourdiy_id(int tourdiy_id) {
        this.tourdiy_id = tourdiy_id;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getSponsor_uid() {
        return sponsor_uid;
    }

    public void setSponsor_uid(int sponsor_uid) {
        this.sponsor_uid = sponsor_uid;
    }

    public int getSpec_num() {
        return spec_num;
    }

    public void setSpec_num(int spec_num) {
        this.spec_num = spec_num;
    }

    public int getMember_num() {
        return member_num;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    public int getMember_num_real() {
        return member_num_real;
    }

    public void setMember_num_real(int member_num_real) {
        this.member_num_real = member_num_real;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getGoods_commonid() {
        return goods_commonid;
    }

    public void setGoods_commonid(int goods_commonid) {
        this.goods_commonid = goods_commonid;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    public int getRobot_num() {
        return robot_num;
    }

    public void setRobot_num(int robot_num) {
        this.robot_num = robot_num;
    }

    public int getIs_reminder() {
        return is_reminder;
    }

    public void setIs_reminder(int is_reminder) {
        this.is_reminder = is_reminder;
    }

    public int[] getTourdiy_group_member_uids() {
        return tourdiy_group_member_uids;
    }

    public void setTourdiy_group_member_uids(int[] tourdiy_group_member_uids) {
        this.tourdiy_group_member_uids = tourdiy_group_member_uids;
    }

    public UserInfoBean getSponsor_user() {
        return sponsor_user;
    }

    public void setSponsor_user(UserInfoBean sponsor_user) {
        this.sponsor_user = sponsor_user;
    }

    public List<UserInfoBean> getMembers() {
        return members;
    }

    public void setMembers(List<UserInfoBean> members) {
        this.members = members;
    }
}
