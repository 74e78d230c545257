/*
 * Groups three lists of categories into one object. use_category and content_category hold
 * instances of the inner classes defined here, and goods_category holds CatBean objects. Each list
 * is stored and returned as the same reference, with no copying, filtering or ordering, and each
 * is null until its setter runs. Nothing links the three lists to one another beyond what callers
 * put in them.
 */
package com.galvevia.merchant.entity;

import java.util.List;

public class ContentGoodsCategory {
    private List<Use_category> use_category;
    private List<ContentCategory> content_category;
    private List<CatBean> goods_category;

    /**
     * Returns the stored list itself, so changes made to the result show up in this object.
     */
    public List<ContentCategory> getContent_category() {
        return content_category;
    }

    public void setContent_category(List<ContentCategory> content_category) {
        this.content_category = content_category;
    }

    public List<CatBean> getGoods_category() {
        return goods_category;
    }

    public void setGoods_category(List<CatBean> goods_category) {
        this.goods_category = goods_category;
    }

    public List<Use_category> getUse_category() {
        return use_category;
    }

    public void setUse_category(List<Use_category> use_category) {
        this.use_category = use_category;
    }

    /**
     * A non-static inner class, so each ContentCategory needs an enclosing ContentGoodsCategory
     * and is created as outer.new ContentCategory(). It cannot be built from a static context
     * without such an instance.
     */
    public class ContentCategory {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Also a non-static inner class, with the same enclosing-instance rule as ContentCategory. Its
     * ints default to 0 and its Strings to null until set.
     */
    public class Use_category {
        private int cat_id;
        private int user_classify_id;
        private String cat_title;
        /**
         * content_category_id and parent_id are plain ints. Nothing here checks that they match a
         * ContentCategory id or another cat_id in these lists.
         */
        private int content_category_id;
        private int parent_id;
        /**
         * sort is only stored; the lists are not reordered by it here.
         */
        private int sort;
        private int recommend;
        private String seotitle;
        private String seokeyword;
        private String seodesc;
        /**
         * logo_id is an int and logo_middle a String, and each is set independently of the other.
         */
        private int logo_id;
        private String logo_middle;
        /**
         * hasvideo and pc_image are ints, not booleans, so any int value can be stored in them.
         */
        private int hasvideo;
        private int pc_image;

        public int getCat_id() {
            return cat_id;
        }

        public void setCat_id(int cat_id) {
            this.cat_id = cat_id;
        }

        public int getUser_classify_id() {
            return user_classify_id;
        }

        public void setUser_classify_id(int user_classify_id) {
            this.user_classify_id = user_classify_id;
        }

        public String getCat_title() {
            return cat_title;
        }

        public void setCat_title(String cat_title) {
            this.cat_title = cat_title;
        }

        public int getContent_category_id() {
            return content_category_id;
        }

        public void setContent_category_id(int content_category_id) {
            this.content_category_id = content_category_id;
        }

        public int getParent_id() {
            return parent_id;
        }

        public void setParent_id(int parent_id) {
            this.parent_id = parent_id;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getRecommend() {
            return recommend;
        }

        public void setRecommend(int recommend) {
            this.recommend = recommend;
        }

        public String getSeotitle() {
            return seotitle;
        }

        public void setSeotitle(String seotitle) {
            this.seotitle = seotitle;
        }

        public String getSeokeyword() {
            return seokeyword;
        }

        public void setSeokeyword(String seokeyword) {
            this.seokeyword = seokeyword;
        }

        public String getSeodesc() {
            return seodesc;
        }

        public void setSeodesc(String seodesc) {
            this.seodesc = seodesc;
        }

        public int getLogo_id() {
            return logo_id;
        }

        public void setLogo_id(int logo_id) {
            this.logo_id = logo_id;
        }

        public String getLogo_middle() {
            return logo_middle;
        }

        public void setLogo_middle(String logo_middle) {
            this.logo_middle = logo_middle;
        }

        public int getHasvideo() {
            return hasvideo;
        }

        public void setHasvideo(int hasvideo) {
            this.hasvideo = hasvideo;
        }

        public int getPc_image() {
            return pc_image;
        }

        public void setPc_image(int pc_image) {
            this.pc_image = pc_image;
        }
    }
}
