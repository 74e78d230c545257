/*
 * Carries one bundle of display data: navigation info and a navigation list, an ad list and six
 * slide lists, notices, category ads, topic and goods lists, a seckill object, a tour_diy group,
 * index config and three index strings. Each field is reached only through a plain getter and
 * setter with no checks. Each object field stays null until its setter runs, and the getter
 * returns the stored reference itself. Notice entries use the nested NoticeBean, which adds its
 * own fields on top of NewsBase. The two SociaxItem overrides at the end return fixed values and
 * read no field.
 */
package com.galvevia.merchant.entity;

import com.galvevia.merchant.baselist.SociaxItem;

import java.util.List;

public class NeighborBean extends SociaxItem {


    private NavInfoBean nav_info;
    /**
     * nav_list holds CategoryPet entries, while ad_list, the slide lists and cat_list hold
     * ModelAds, so navigation items and ad items are different types.
     */
    private List<CategoryPet> nav_list;

    public NavInfoBean getNav_info() {
        return nav_info;
    }

    public void setNav_info(NavInfoBean nav_info) {
        this.nav_info = nav_info;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean; it is
     * null until setAd_list runs.
     */
    public List<ModelAds> getAd_list() {
        return ad_list;
    }

    public void setAd_list(List<ModelAds> ad_list) {
        this.ad_list = ad_list;
    }

    private List<ModelAds> ad_list;

    private IndexConfigBean index_config;

    public IndexConfigBean getIndex_config() {
        return index_config;
    }

    public void setIndex_config(IndexConfigBean index_config) {
        this.index_config = index_config;
    }

    public List<CategoryPet> getNav_list() {
        return nav_list;
    }

    public void setNav_list(List<CategoryPet> nav_list) {
        this.nav_list = nav_list;
    }

    /**
     * Six independent slide lists with numbered suffixes, each with its own accessor pair; setting
     * slide_lists_3 leaves slide_lists and the rest untouched.
     */
    private List<ModelAds> slide_lists;
    private List<ModelAds> slide_lists_1;
    private List<ModelAds> slide_lists_2;
    private List<ModelAds> slide_lists_3;
    private List<ModelAds> slide_lists_4;
    private List<ModelAds> slide_lists_5;

    public List<ModelAds> getSlide_lists() {
        return slide_lists;
    }

    public void setSlide_lists(List<ModelAds> slide_lists) {
        this.slide_lists = slide_lists;
    }

    public List<ModelAds> getSlide_lists_1() {
        return slide_lists_1;
    }

    public void setSlide_lists_1(List<ModelAds> slide_lists_1) {
        this.slide_lists_1 = slide_lists_1;
    }

    public List<ModelAds> getSlide_lists_2() {
        return slide_lists_2;
    }

    public void setSlide_lists_2(List<ModelAds> slide_lists_2) {
        this.slide_lists_2 = slide_lists_2;
    }

    public List<ModelAds> getSlide_lists_3() {
        return slide_lists_3;
    }

    public void setSlide_lists_3(List<ModelAds> slide_lists_3) {
        this.slide_lists_3 = slide_lists_3;
    }

    public List<ModelAds> getSlide_lists_4() {
        return slide_lists_4;
    }

    public void setSlide_lists_4(List<ModelAds> slide_lists_4) {
        this.slide_lists_4 = slide_lists_4;
    }

    public List<ModelAds> getSlide_lists_5() {
        return slide_lists_5;
    }

    public void setSlide_lists_5(List<ModelAds> slide_lists_5) {
        this.slide_lists_5 = slide_lists_5;
    }

    /**
     * Typed by the nested NoticeBean below, so entries placed here must be NoticeBean instances,
     * not plain NewsBase objects.
     */
    private List<NoticeBean> notice_lists;

    public List<NoticeBean> getNotice_lists() {
        return notice_lists;
    }

    public void setNotice_lists(List<NoticeBean> notice_lists) {
        this.notice_lists = notice_lists;
    }

    private List<ModelAds> cat_list;

    public List<ModelAds> getCat_list() {
        return cat_list;
    }

    public void setCat_list(List<ModelAds> cat_list) {
        this.cat_list = cat_list;
    }

    private List<SubjectBean> topic_lists;
    /**
     * sec_kills is a single SeckillBean rather than a list, and getSec_kills returns null when
     * nothing was set.
     */
    private SeckillBean sec_kills;

    public List<SubjectBean> getTopic_lists() {
        return topic_lists;
    }

    public void setTopic_lists(List<SubjectBean> topic_lists) {
        this.topic_lists = topic_lists;
    }

    public SeckillBean getSec_kills() {
        return sec_kills;
    }

    public void setSec_kills(SeckillBean sec_kills) {
        this.sec_kills = sec_kills;
    }

    private List<CommonBean> goods_lists;

    public List<CommonBean> getGoods_lists() {
        return goods_lists;
    }

    public void setGoods_lists(List<CommonBean> goods_lists) {
        this.goods_lists = goods_lists;
    }

    /**
     * Three plain strings stored without parsing or format checks; whatever text the setter
     * receives is exactly what the getter returns.
     */
    private String index_search_txt;
    private String index_cat_ad_bg;
    private String index_cat_text_color;

    public String getIndex_search_txt() {
        return index_search_txt;
    }

    public void setIndex_search_txt(String index_search_txt) {
        this.index_search_txt = index_search_txt;
    }

    public String getIndex_cat_ad_bg() {
        return index_cat_ad_bg;
    }

    public void setIndex_cat_ad_bg(String index_cat_ad_bg) {
        this.index_cat_ad_bg = index_cat_ad_bg;
    }

    public String getIndex_cat_text_color() {
        return index_cat_text_color;
    }

    public void setIndex_cat_text_color(String index_cat_text_color) {
        this.index_cat_text_color = index_cat_text_color;
    }



    /**
     * Being static, a NoticeBean can be created without any NeighborBean instance; its fields
     * extend what NewsBase already provides.
     */
    public static class NoticeBean extends NewsBase{
        public int getNotice_id() {
            return notice_id;
        }

        public void setNotice_id(int notice_id) {
            this.notice_id = notice_id;
        }

        /**
         * Primitive int, so an unset notice_id reads as 0 and cannot be told apart from an
         * explicit 0.
         */
        private int notice_id;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        private String url;

        public int getAttach_id() {
            return attach_id;
        }

        public void setAttach_id(int attach_id) {
            this.attach_id = attach_id;
        }

        public long getAdd_time() {
            return add_time;
        }

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }

        public int getDisplay_order() {
            return display_order;
        }

        public void setDisplay_order(int display_order) {
            this.display_order = display_order;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        private int attach_id;
        /**
         * add_time is a long while the other numeric notice fields are ints, so it can hold values
         * beyond the int range.
         */
        private long add_time;
        private int display_order;
        private int status;
    }
    /**
     * Although declared after the nested class, tour_diy belongs to NeighborBean, not to
     * NoticeBean.
     */
    private ModelHomeGroup tour_diy;
    public ModelHomeGroup getTour_diy() {
        return tour_diy;
    }

    public void setTour_diy(ModelHomeGroup tour_diy) {
        this.tour_diy = tour_diy;
    }




    /**
     * Returns false whatever the fields hold, so any caller that filters on checkValid treats this
     * bean as not valid.
     */
    @Override
    public boolean checkValid() {
        return false;
    }

    /**
     * Returns null, so callers of getUserface on this type get no value and must handle null.
     */
    @Override
    public String getUserface() {
        return null;
    }
}
