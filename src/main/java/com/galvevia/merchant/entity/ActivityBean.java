/*
 * Plain data holder for one activity record, read and written through getter and setter pairs that
 * store and return values unchanged, with no checks or conversion. It extends SociaxItem so it can
 * be used wherever that type is expected, and answers its two overridden methods with fixed
 * values. Nested seckill goods arrive as a list of ModelSeckillBean.
 */
package com.galvevia.merchant.entity;

import com.galvevia.merchant.baselist.SociaxItem;

import java.util.List;

public class ActivityBean extends SociaxItem {

    /**
     * seckill_id and tourdiy_id are ints that stay 0 until a setter assigns them.
     */
    private int seckill_id;
    private int tourdiy_id;
    /**
     * pic_id, pic and pic_format are separate fields; setting one does not update the others.
     */
    private int pic_id;
    private String content;
    private String pic;
    private int is_indexshow;
    private int store_count;
    /**
     * store_ids is a single String, while store_ids_format below is a List. The class does not
     * keep them in step, and store_count is also independent, so update all three together when
     * the stores change.
     */
    private String store_ids;
    private String pic_format;
    private int activity_status;
    /**
     * The start and end pairs, cur_time and the surplus values are longs with no unit fixed here;
     * nothing in this class compares or orders them.
     */
    private long apply_starttime;
    private long apply_endtime;
    private long live_starttime;
    private long live_endtime;
    private long cur_time;
    private long surplus_starttime;
    private long surplus_endtime;
    /**
     * Both lists are stored by reference and stay null until set, since no field initializer
     * creates them.
     */
    private List<String> store_ids_format;
    private List<ModelSeckillBean> seckill_goods_common;

    public int getSeckill_id() {
        return seckill_id;
    }

    public void setSeckill_id(int seckill_id) {
        this.seckill_id = seckill_id;
    }

    public int getTourdiy_id() {
        return tourdiy_id;
    }

    public void setTourdiy_id(int tourdiy_id) {
        this.tourdiy_id = tourdiy_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getPic_id() {
        return pic_id;
    }

    public void setPic_id(int pic_id) {
        this.pic_id = pic_id;
    }

    public int getIs_indexshow() {
        return is_indexshow;
    }

    public void setIs_indexshow(int is_indexshow) {
        this.is_indexshow = is_indexshow;
    }

    public int getStore_count() {
        return store_count;
    }

    public void setStore_count(int store_count) {
        this.store_count = store_count;
    }

    public String getStore_ids() {
        return store_ids;
    }

    public void setStore_ids(String store_ids) {
        this.store_ids = store_ids;
    }

    public String getPic_format() {
        return pic_format;
    }

    public void setPic_format(String pic_format) {
        this.pic_format = pic_format;
    }

    public int getActivity_status() {
        return activity_status;
    }

    public void setActivity_status(int activity_status) {
        this.activity_status = activity_status;
    }

    public long getApply_starttime() {
        return apply_starttime;
    }

    public void setApply_starttime(long apply_starttime) {
        this.apply_starttime = apply_starttime;
    }

    public long getApply_endtime() {
        return apply_endtime;
    }

    public void setApply_endtime(long apply_endtime) {
        this.apply_endtime = apply_endtime;
    }

    public long getLive_starttime() {
        return live_starttime;
    }

    public void setLive_starttime(long live_starttime) {
        this.live_starttime = live_starttime;
    }

    public long getLive_endtime() {
        return live_endtime;
    }

    public void setLive_endtime(long live_endtime) {
        this.live_endtime = live_endtime;
    }

    public long getCur_time() {
        return cur_time;
    }

    public void setCur_time(long cur_time) {
        this.cur_time = cur_time;
    }

    public long getSurplus_starttime() {
        return surplus_starttime;
    }

    public void setSurplus_starttime(long surplus_starttime) {
        this.surplus_starttime = surplus_starttime;
    }

    public long getSurplus_endtime() {
        return surplus_endtime;
    }

    public void setSurplus_endtime(long surplus_endtime) {
        this.surplus_endtime = surplus_endtime;
    }

    public List<String> getStore_ids_format() {
        return store_ids_format;
    }

    public void setStore_ids_format(List<String> store_ids_format) {
        this.store_ids_format = store_ids_format;
    }

    public List<ModelSeckillBean> getSeckill_goods_common() {
        return seckill_goods_common;
    }

    public void setSeckill_goods_common(List<ModelSeckillBean> seckill_goods_common) {
        this.seckill_goods_common = seckill_goods_common;
    }

    @Override
    public boolean checkValid() {
        return false;
    }

    @Override
    public String getUserface() {
        return null;
    }
}
