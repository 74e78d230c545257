/*
 * Holds one goods evaluation: the ids that tie it to an order, goods, store and categories, its
 * score and text, flags and times, plus attached images, video, user, store and goods objects.
 * Each flag and id is a plain int stored as given, so the class enforces no set of values. Several
 * facts appear twice, once as an id or flag and once as a loaded object or list, and the class
 * never syncs the two forms; whoever fills it must keep them consistent.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

public class ModelGoodEvaluate implements Serializable {

    private int evaluate_id;
    /**
     * to_evaluate_id is a second int evaluation id kept beside evaluate_id; the class does not
     * relate the two.
     */
    private int to_evaluate_id;
    private int order_goods_id;
    private int store_id;
    /**
     * Two category levels are kept as separate ints, cat_id_1 and cat_id_2.
     */
    private int cat_id_1;
    private int cat_id_2;
    /**
     * has_image and has_video are independent ints; setting attach_info or video_info does not
     * change them.
     */
    private int has_image;
    private int has_video;

    private int is_anonymous;
    /**
     * The is_buyer_to and is_seller_to flags are separate from the buyer_to and seller_to fields
     * further down; setting one of a pair leaves the other unchanged.
     */
    private int is_buyer_to;
    private int is_seller_to;
    private int is_auto;
    private int order_id;
    private String order_sn;
    private int goods_commonid;
    private int goods_id;
    private int snapshoot_id;
    /**
     * is_main, like the other is_ flags, is an int rather than a boolean, so values other than 0
     * and 1 are stored unchanged.
     */
    private int is_main;
    /**
     * eval_scores is an int with no range check in its setter.
     */
    private int eval_scores;
    private String eval_content;

    private int eval_uid;

    /**
     * A field named group is legal in Java because group is not a reserved word.
     */
    private int group;
    private int is_del;
    /**
     * eval_time and del_time are longs that stay 0 until set; the class does not tie is_del and
     * del_time together.
     */
    private long eval_time;
    private long del_time;

    /**
     * attach_ids is one String next to the attach_info list; nothing here derives one from the
     * other.
     */
    private String attach_ids;
    /**
     * The list getter and setter hand over the same list reference, so changes made through either
     * side show in this object.
     */
    private List<ModelImageAttach> attach_info;

    /**
     * video_id and video_info are likewise stored apart; a nonzero video_id does not mean
     * video_info is set.
     */
    private int video_id;
    private ModelVideo video_info;

    /**
     * client_ip is kept as a plain String with no format check.
     */
    private String client_ip;

    private int seller_to;
    private int buyer_to;

    public ModelVideo getVideo_info() {
        return video_info;
    }

    public void setVideo_info(ModelVideo video_info) {
        this.video_info = video_info;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public GoodsListBean getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(GoodsListBean goods_info) {
        this.goods_info = goods_info;
    }

    /**
     * user_info is declared among the accessors; like store_info and goods_info below it, it stays
     * null until its setter runs.
     */
    private UserInfoBean user_info;

    public StoreDataBean getStore_info() {
        return store_info;
    }

    public void setStore_info(StoreDataBean store_info) {
        this.store_info = store_info;
    }

    private StoreDataBean store_info;
    private GoodsListBean goods_info;

    public List<ModelImageAttach> getAttach_info() {
        return attach_info;
    }

    public void setAttach_info(List<ModelImageAttach> attach_info) {
        this.attach_info = attach_info;
    }

    public int getEvaluate_id() {
        return evaluate_id;
    }

    public void setEvaluate_id(int evaluate_id) {
        this.evaluate_id = evaluate_id;
    }

    public int getTo_evaluate_id() {
        return to_evaluate_id;
    }

    public void setTo_evaluate_id(int to_evaluate_id) {
        this.to_evaluate_id = to_evaluate_id;
    }

    public int getOrder_goods_id() {
        return order_goods_id;
    }

    public void setOrder_goods_id(int order_goods_id) {
        this.order_goods_id = order_goods_id;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getCat_id_1() {
        return cat_id_1;
    }

    public void setCat_id_1(int cat_id_1) {
        this.cat_id_1 = cat_id_1;
    }

    public int getCat_id_2() {
        return cat_id_2;
    }

    public void setCat_id_2(int cat_id_2) {
        this.cat_id_2 = cat_id_2;
    }

    public int getHas_image() {
        return has_image;
    }

    public void setHas_image(int has_image) {
        this.has_image = has_image;
    }

    public int getHas_video() {
        return has_video;
    }

    public void setHas_video(int has_video) {
        this.has_video = has_video;
    }

    public int getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public int getIs_buyer_to() {
        return is_buyer_to;
    }

    public void setIs_buyer_to(int is_buyer_to) {
        this.is_buyer_to = is_buyer_to;
    }

    public int getIs_seller_to() {
        return is_seller_to;
    }

    public void setIs_seller_to(int is_seller_to) {
        this.is_seller_to = is_seller_to;
    }

    public int getIs_auto() {
        return is_auto;
    }

    public void setIs_auto(int is_auto) {
        this.is_auto = is_auto;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getGoods_commonid() {
        return goods_commonid;
    }

    public void setGoods_commonid(int goods_commonid) {
        this.goods_commonid = goods_commonid;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getSnapshoot_id() {
        return snapshoot_id;
    }

    public void setSnapshoot_id(int snapshoot_id) {
        this.snapshoot_id = snapshoot_id;
    }

    public int getIs_main() {
        return is_main;
    }

    public void setIs_main(int is_main) {
        this.is_main = is_main;
    }

    public int getEval_scores() {
        return eval_scores;
    }

    public void setEval_scores(int eval_scores) {
        this.eval_scores = eval_scores;
    }

    public String getEval_content() {
        return eval_content;
    }

    public void setEval_content(String eval_content) {
        this.eval_content = eval_content;
    }

    public int getEval_uid() {
        return eval_uid;
    }

    public void setEval_uid(int eval_uid) {
        this.eval_uid = eval_uid;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getIs_del() {
        return is_del;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public long getEval_time() {
        return eval_time;
    }

    public void setEval_time(long eval_time) {
        this.eval_time = eval_time;
    }

    public long getDel_time() {
        return del_time;
    }

    public void setDel_time(long del_time) {
        this.del_time = del_time;
    }

    public String getAttach_ids() {
        return attach_ids;
    }

    public void setAttach_ids(String attach_ids) {
        this.attach_ids = attach_ids;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public int getSeller_to() {
        return seller_to;
    }

    public void setSeller_to(int seller_to) {
        this.seller_to = seller_to;
    }

    public int getBuyer_to() {
        return buyer_to;
    }

    public void setBuyer_to(int buyer_to) {
        this.buyer_to = buyer_to;
    }
}
