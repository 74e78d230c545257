/*
 * Shows a paged, pull-to-refresh list of coupons through CollRollAdapter, with
 * GetCouPonListPresenter reporting back through the IGetCouPonListCallback methods. onCreate
 * builds the views, creates the presenter and requests page 1, then wires the listeners.
 * Pull-to-refresh resets the page counter to 1, and load-more increments it before each onPost
 * call. A success stores the batch in lists and calls sendMessage(0), and updateUI merges that
 * batch into couponLists, replacing the list when page is 1. The page counter is state shared by
 * the request, error and update paths.
 */
package com.galvevia.merchant.ui.coupon

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galvevia.merchant.R
import com.galvevia.merchant.adapter.CollRollAdapter
import com.galvevia.merchant.entity.Coupon
import com.galvevia.merchant.ui.basic.BaseActivity
import com.galvevia.merchant.ui.coupon.presenter.GetCouPonListPresenter
import com.galvevia.merchant.ui.coupon.presenter.IGetCouPonListCallback
import com.galvevia.merchant.util.NoDoubleClickListener
import com.galvevia.merchant.util.ToastUtil
import com.galvevia.merchant.view.MySwipeRefreshLayout
import kotlinx.android.synthetic.main.activity_coll_roll.*
import kotlinx.android.synthetic.main.layout_empty_page.view.*

/**
 * @desc 卡劵核销列表页面
 */
class CollRollActivity : BaseActivity(),IGetCouPonListCallback {
    // Runs when a request starts; the matching hide comes from the success or error callback.
    override fun onCouPonListIng() {
        toggleLoadDialog("show")
    }

    override fun onCouPonListError(desc: String?) {
        toggleLoadDialog("hidden")
        // This callback may run on a thread with no Looper, so the page rollback, adapter update
        // and toast below are posted to the UI thread.
        runOnUiThread {
            // Only pages above 1 are stepped back, so a failed first load or refresh leaves page
            // at 1.
            if (page>1) page=page-1
            collRollAdapter!!.loadMoreFail()
            ToastUtil.showToastWithImg(this,desc,30)
        }
    }

    override fun onCouPonListSuccess(lists: List<Coupon>?) {
        // The batch is kept in a field because updateUI reads it later; a null list throws here.
        this.lists=lists!!
        sendMessage(0)
        toggleLoadDialog("hidden")
    }
    // Page number of the latest request, starting at 1.
    var  page=1;
   var collRollAdapter:CollRollAdapter?=null
    // Accumulated rows handed to the adapter; it stays null until updateUI runs with page equal to
    // 1.
    var couponLists: MutableList<Coupon>?=null
    var lists: List<Coupon> = ArrayList()
    var getCouPonListPresenter:GetCouPonListPresenter?=null
    override fun getLayoutRes()=R.layout.activity_coll_roll
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run first because initData and initListener dereference collRollAdapter
        // with !!, and the first request's callbacks use it too.
        initView()
        initData()
        initListener()
    }

    private fun initView(){
         tv_title.text="卡劵核销"
         tv_right.text="手动核销"
         tv_right.visibility=View.VISIBLE
         refreshLayout.setHeaderView(CreateHeadView());
        val llm=LinearLayoutManager(this)
        recyclerView.layoutManager=llm
        collRollAdapter= CollRollAdapter(R.layout.item_coll_roll)
        // The adapter shows this view in place of rows when its data is empty.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_page, null)
        val img_empty = emptyView.img_empty
        val tv_empty = emptyView.tv_empty
        img_empty.setImageResource(R.mipmap.icon_no_coupon)
        tv_empty.text = "没有找到相关记录〜"
         recyclerView.adapter=collRollAdapter
        collRollAdapter!!.setEmptyView(emptyView)
    }

    private fun initData() {
        getCouPonListPresenter= GetCouPonListPresenter(this)
        getCouPonListPresenter!!.onPost(page)
    }

    private fun initListener() {
          ib_arrow.setOnClickListener(View.OnClickListener { finish() })
          collRollAdapter!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
              // The page counter advances before the request; a failed load-more steps it back
              // in onCouPonListError.
              page=page+1
              getCouPonListPresenter!!.onPost(page)
           }, recyclerView)
          tv_right.setOnClickListener(object : NoDoubleClickListener() {
              override fun onNoDoubleClick(v: View) {
                  intent_without_data(ManualWriteOffActivity::class.java,false)
              }
          })
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(object : MySwipeRefreshLayout.OnPullRefreshListener {
            override fun onRefresh() {
                // Resetting to 1 makes updateUI discard the accumulated rows and start over from
                // the returned batch.
                page=1
                getCouPonListPresenter!!.onPost(page)
            }

            override fun onPullDistance(distance: Int) {
            }

            override fun onPullEnable(enable: Boolean) {
            }
        })
    }

    override fun updateUI(type: Int) {
        if (refreshLayout != null) refreshLayout.setRefreshing(false)
        // Page 1 starts a fresh list and later pages append to it. For example, 10 coupons on page
        // 1 give 10 rows, and 10 more on page 2 give 20, less any already contained.
        if (page==1){
            couponLists=ArrayList()
        }
        for (item in lists) {
            // Items already in couponLists are skipped, so a batch that overlaps earlier pages
            // adds no duplicates.
            if (!couponLists!!.contains(item)) {
                couponLists!!.add(item)
            }
        }
        collRollAdapter!!.setNewData(couponLists)
        // An empty batch ends load-more. Any non-empty batch, even a short one, lets another
        // load-more fire.
        if (lists.size!=0){
            collRollAdapter!!.loadMoreComplete()
        }else{
            collRollAdapter!!.loadMoreEnd()
        }
    }
    // Builds the pull-to-refresh header with a white background and an image loaded by Glide.
    // icon_logo_label is shown if that load fails.
    private fun CreateHeadView(): View {
        // 自定义header布局
        val headerView = LayoutInflater.from(this).inflate(R.layout.layout_head, null)
        val ImageView = headerView.findViewById<View>(R.id.image_view) as ImageView
        val headContainer = headerView.findViewById<View>(R.id.head_container) as RelativeLayout
        headContainer.setBackgroundColor(getResources().getColor(R.color.colorWhite))
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .error(R.mipmap.icon_logo_label)
        Glide.with(this).load(R.mipmap.icon_head).apply(options).into(ImageView)
        return headerView
    }
}
