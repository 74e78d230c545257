/*
 * Groups four lists: user info entries, two ModelWeiba lists named my_subscribe and
 * weiba_recommend, and a list of WeibaListBean entries. Each setter stores the caller's list
 * reference without copying, and every list reads null until set.
 */
package com.galvevia.merchant.entity;

import java.util.List;

public class WeibaData {
    private List<UserInfoBean> list;
    private List<ModelWeiba> my_subscribe;
    private List<WeibaListBean> weiba_list;
    private List<ModelWeiba> weiba_recommend;

    public List<UserInfoBean> getList() {
        return list;
    }

    public void setList(List<UserInfoBean> list) {
        this.list = list;
    }

    public List<ModelWeiba> getMy_subscribe() {
        return my_subscribe;
    }

    public void setMy_subscribe(List<ModelWeiba> my_subscribe) {
        this.my_subscribe = my_subscribe;
    }

    public List<WeibaListBean> getWeiba_list() {
        return weiba_list;
    }

    public void setWeiba_list(List<WeibaListBean> weiba_list) {
        this.weiba_list = weiba_list;
    }

    public List<ModelWeiba> getWeiba_recommend() {
        return weiba_recommend;
    }

    public void setWeiba_recommend(List<ModelWeiba> weiba_recommend) {
        this.weiba_recommend = weiba_recommend;
    }


}
