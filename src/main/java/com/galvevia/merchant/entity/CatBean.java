/*
 * Represents one node of a category tree. Each node carries display data (title, colour, logos),
 * SEO text, ordering and type codes, a content category id, weiba id and name, and a child list of
 * further CatBean nodes. A separate isChecked flag records selection. Every member is a plain
 * field with a getter and setter, and the class does no sorting, filtering or tree building
 * itself.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 分类
 */
public class CatBean implements Serializable {

    private String cat_title;
    private String cat_title_color;
    private String logo_url;
    private int cat_id;
    private int user_classify_id;
    /**
     * parent_id and level are stored as given, and nothing checks them against where the node
     * actually sits in a child list.
     */
    private int parent_id;
    /**
     * sort is only a stored value, so ordering siblings by it is the caller's job.
     */
    private int sort;
    private int type;
    private int recommend;
    private String seotitle;
    private String seokeyword;
    private String seodesc;
    /**
     * logo_id and the logo string fields are independent, so one changing does not update the
     * others.
     */
    private int logo_id;
    private String logo_middle;
    private String default_logo;
    /**
     * hasvideo is an int flag, 0 when unset.
     */
    private int hasvideo;
    private int content_category_id;
    private int weiba_id;
    private String weiba_name;
    private String active_middle;
    private int level;
    /**
     * child is null until set, so leaf handling must treat null and an empty list alike. The
     * getter returns the live list.
     */
    private List<CatBean> child;


    /**
     * The field is named isChecked, but its accessors isChecked/setChecked make the JavaBeans
     * property name checked. Field-based and accessor-based tools therefore see different names.
     */
    private boolean isChecked;

    public int getContent_category_id() {
        return content_category_id;
    }

    public void setContent_category_id(int content_category_id) {
        this.content_category_id = content_category_id;
    }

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

    public String getActive_middle() {
        return active_middle;
    }

    public void setActive_middle(String active_middle) {
        this.active_middle = active_middle;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<CatBean> getChild() {
        return child;
    }

    public void setChild(List<CatBean> child) {
        this.child = child;
    }

    public String getCat_title() {
        return cat_title;
    }

    public void setCat_title(String cat_title) {
        this.cat_title = cat_title;
    }

    public String getCat_title_color() {
        return cat_title_color;
    }

    public void setCat_title_color(String cat_title_color) {
        this.cat_title_color = cat_title_color;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }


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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getDefault_logo() {
        return default_logo;
    }

    public void setDefault_logo(String default_logo) {
        this.default_logo = default_logo;
    }

    public int getHasvideo() {
        return hasvideo;
    }

    public void setHasvideo(int hasvideo) {
        this.hasvideo = hasvideo;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The parameter is named checked to avoid clashing with the field, so no "this." is needed.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
