/*
 * Binds each subject row: a cover image that opens the subject's goods screen, and a ViewPager of
 * its products split into pages of at most three, except that the third page takes all the rest. A
 * horizontal RecyclerView strip driven by AdapterGoodsTab is built from the same page lists. A
 * page-change listener forwards the selected page index to that strip, so the two stay in step.
 * The page count decides whether the strip is shown and how tall the pager is.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.Product;
import com.galvevia.merchant.entity.SubjectBean;
import com.galvevia.merchant.ui.discount.SubjectGoodsActivity;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.view.WrapContentLinearLayoutManager;
import com.galvevia.merchant.view.recyclerview.RefreshLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.DensityUtil;

public class AdapterPurchaseSubject extends CShawnAdapter<SubjectBean> {

    public AdapterPurchaseSubject( Context context, List<SubjectBean> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_purchase_subject;
    }

    @Override
    protected void initView(CShawnViewHolder holder, int position, final SubjectBean bean) {
        // If the image URI is missing or fails to load, FrescoUtils is given default_slide_banner
        // as the fallback.
        FrescoUtils.getInstance().setImageUri((SimpleDraweeView)holder.getView(R.id.iv_subject_cover), bean.getImg_url(), R.mipmap.default_slide_banner);

        holder.getView(R.id.iv_subject_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SubjectGoodsActivity.class);
                // The subject id goes out as a String built by concatenation.
                intent.putExtra("subject_id", ""+bean.getSubject_id());
                mContext.startActivity(intent);
            }
        });

        // product_list must not be null. An empty list takes the first branch and yields one empty
        // page.
        List<Product> product_list = bean.getProduct_list();
        List<List<Product>> productList_tab = new ArrayList<>();

        // Paging example: 5 products give pages [0,3) and [3,5); 10 products give [0,3), [3,6) and
        // [6,10). Every product past index 6 lands on the third page. The pages come from subList,
        // so they are views backed by product_list, not copies.
        if (product_list.size()<=3) {
            productList_tab.add(product_list);
        }else if (product_list.size() >3 && product_list.size()<=6){
            productList_tab.add(product_list.subList(0, 3));
            productList_tab.add(product_list.subList(3, product_list.size()));
        }else if (product_list.size()>6){
            productList_tab.add(product_list.subList(0, 3));
            productList_tab.add(product_list.subList(3, 6));
            productList_tab.add(product_list.subList(6, product_list.size()));
        }

        // The cast assumes the pager's parent is a LinearLayout. The height is written straight
        // into the pager's existing params: 170dp when there are two or more pages, 160dp for a
        // single page, converted to pixels by DensityUtil.dip2px.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) holder.getView(R.id.vp_goods).getLayoutParams();
        if (productList_tab.size() > 1 ) {
            holder.getView(R.id.rv_goods_line).setVisibility(View.VISIBLE);
            layoutParams.height =  DensityUtil.dip2px(mContext, 170);
        } else{
            holder.getView(R.id.rv_goods_line).setVisibility(View.GONE);
            layoutParams.height = DensityUtil.dip2px(mContext, 160);
        }

        // AdapterGoodsTab gets both the page lists and the strip view itself.
        final AdapterGoodsTab adapterGoodsTab = new AdapterGoodsTab(mContext,
                productList_tab, (RefreshLoadMoreRecyclerView) holder.getView(R.id.rv_goods_line));
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        // The strip scrolls horizontally, one tab per page.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ((RecyclerView)holder.getView(R.id.rv_goods_line)).setLayoutManager(layoutManager);
        ((RecyclerView)holder.getView(R.id.rv_goods_line)).setAdapter(adapterGoodsTab);

        // A new pager adapter is made on each bind over the same page lists, so pager index n and
        // strip tab n always refer to the same page.
        VpAdapterGoodsView vpAdapterGoodsView = new VpAdapterGoodsView(mContext, productList_tab);
        ((ViewPager)holder.getView(R.id.vp_goods)).setAdapter(vpAdapterGoodsView);

        ((ViewPager)holder.getView(R.id.vp_goods)).clearOnPageChangeListeners();
        ((ViewPager)holder.getView(R.id.vp_goods)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position){
                // The page index maps straight to the tab index because both adapters are built
                // from productList_tab.
                adapterGoodsTab.setCheckedTab(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });

    }
}
