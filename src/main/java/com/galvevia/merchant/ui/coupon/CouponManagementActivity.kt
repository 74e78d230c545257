/*
 * Shows the merchant's coupons as a paged list with pull-to-refresh and load-more, and sends item
 * actions to delete, issue or share. The activity builds the views, creates GetCouPonListPresenter
 * and requests page 1, and the presenter reports back through onCouPonListIng, onCouPonListSuccess
 * and onCouPonListError. Each successful batch is kept in lists, and updateUI merges it into
 * couponLists, which is what CouPonAdapter displays. Refresh, load-more, error rollback and resume
 * all share the page counter, and updateUI reads it to decide whether to replace the list or
 * append to it.
 */
package com.galvevia.merchant.ui.coupon

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galvevia.merchant.R
import com.galvevia.merchant.adapter.CouPonAdapter
import com.galvevia.merchant.dialog.CommonFragmentDialog
import com.galvevia.merchant.dialog.IDialogClickListener
import com.galvevia.merchant.entity.Coupon
import com.galvevia.merchant.ui.basic.BaseActivity
import com.galvevia.merchant.ui.coupon.presenter.GetCouPonListPresenter
import com.galvevia.merchant.ui.coupon.presenter.IGetCouPonListCallback
import com.galvevia.merchant.util.ToastUtil
import com.galvevia.merchant.view.MySwipeRefreshLayout
import kotlinx.android.synthetic.main.activity_coupon_management.*

/**
 * 优惠劵管理
 */
class CouponManagementActivity : BaseActivity(), CouPonAdapter.MyClickListener, IGetCouPonListCallback {


    // Coupons gathered across all loaded pages, recreated on page 1 and given whole to the
    // adapter.
    var couponLists: MutableList<Coupon>? = null
    // Latest batch from the presenter, read by updateUI.
    var lists: List<Coupon> = ArrayList()
    // One-based number of the page most recently requested.
    var page = 1
    var getCouPonListPresenter: GetCouPonListPresenter? = null
    var couPonAdapter: CouPonAdapter? = null
    // Set when the add or issue screen opens; once set it stays true, so every later onResume
    // reloads page 1.
    private var isResume = false

    override fun getLayoutRes(): Int {
        return R.layout.activity_coupon_management
    }

    // Order matters: initListener dereferences couPonAdapter, which initView creates.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        tv_title.text = "优惠劵管理"

        refreshLayout.setHeaderView(CreateHeadView())  //设置头部添加view
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        couPonAdapter = CouPonAdapter(R.layout.item_coll_roll)
        recyclerView.adapter = couPonAdapter
        couPonAdapter!!.setOnClickListener(this)
        //没有数据显示的view
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_page, null)
        val emptyImg = emptyView.findViewById<ImageView>(R.id.img_empty)
        val emptyHint = emptyView.findViewById<TextView>(R.id.tv_empty)
        emptyImg.setImageResource(R.mipmap.icon_no_coupon)
        emptyHint.text = "暂无优惠券,快去添加吧〜"
        couPonAdapter!!.emptyView = emptyView

        tv_title.text = "优惠劵管理"
    }

    private fun initData() {
        getCouPonListPresenter = GetCouPonListPresenter(this)
        getCouPonListPresenter!!.onPost(page)
    }

    private fun initListener() {
        ib_arrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        // Advances page before posting, e.g. after page 2 has loaded, reaching the end requests
        // page 3.
        couPonAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                Log.e("GetCouPonListModel", "couPonAdapter.setOnLoadMoreListener");
                page += 1
                getCouPonListPresenter!!.onPost(page)
            }

        }, recyclerView)
        btn_add_coupon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isResume = true
                intent_without_data(AddCouponActivity::class.java, false)
            }
        })
        //下拉时列表跟随头部一起移动
        refreshLayout.setTargetScrollWithLayout(true)
        refreshLayout.setOnPullRefreshListener(object : MySwipeRefreshLayout.OnPullRefreshListener {
            override fun onRefresh() {
                Log.e("GetCouPonListModel", "refreshLayout.setOnPullRefreshListener");
                // Resetting to page 1 makes updateUI discard the old list instead of appending to
                // it.
                page = 1
                getCouPonListPresenter!!.onPost(page)
            }

            override fun onPullDistance(distance: Int) {

            }

            override fun onPullEnable(enable: Boolean) {

            }
        })

    }


    // Codes come from CouPonAdapter: 0 deletes, 1 issues and 2 shares; any other code is ignored.
    override fun clickListener(code: Int) {
        when (code) {
            0 -> {
                //删除
                delete()
            }
            1 -> {
                //发放
                send()
            }
            2 -> {
                //分享
                share()
            }
        }
    }

    private fun share() {

    }

    override fun onCouPonListIng() {
        toggleLoadDialog("show")
    }

    override fun onCouPonListError(desc: String?) {
        toggleLoadDialog("hidden")
        runOnUiThread {
            // Rolls page back so the next load-more asks for the failed page again, e.g. page 3
            // fails, page drops to 2, and the next load-more requests 3; a failed page 1 stays at
            // 1.
            if (page > 1) page -= 1
            couPonAdapter!!.loadMoreFail()
            ToastUtil.showToastWithImg(this, desc, 30)
        }
    }

    override fun onCouPonListSuccess(lists: MutableList<Coupon>?) {
        // Stored before sendMessage(0) because updateUI reads this field, not a parameter; a null
        // list throws here.
        this.lists = lists!!
        sendMessage(0)
        toggleLoadDialog("hidden")
    }

    /**
     * 删除优惠券
     */
    fun delete() {
        val dialog = CommonFragmentDialog()
        dialog.setTiele("温馨提示")
        dialog.setMessage("删除该优惠券?")
        dialog.setPositive("确认", true)

        dialog.show(fragmentManager, "1")


        dialog.setIDialogClickListener(object : IDialogClickListener {
            override fun setOnClickListener(content: String?) {

            }

        })
    }

    /**
     * 发放优惠券
     */
    private fun send() {
        isResume = true
        intent_without_data(SendCouponActivity::class.java, false)
    }

    /**
     * 刷新UI
     */
    override fun updateUI(type: Int) {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false)
        Log.d("updateUI", " page = " + page)
        // A page-1 result starts a new list, so a refresh replaces rows rather than accumulating
        // them.
        if (page == 1) {
            couponLists = ArrayList()
        }
        for (coupon: Coupon in lists) {
            // Skips coupons already present by Coupon's equals, so overlapping pages add no
            // duplicate rows.
            if (!couponLists!!.contains(coupon)) {
                couponLists!!.add(coupon)
            }
        }
        couPonAdapter!!.setNewData(couponLists)
        // An empty batch ends load-more; a non-empty one lets the adapter ask for the next page.
        if (!lists.isEmpty()) {
            couPonAdapter!!.loadMoreComplete()
        } else {
            couPonAdapter!!.loadMoreEnd()
        }
    }

    //创建下拉刷新的头部view
    private fun CreateHeadView(): View {

        val view = LayoutInflater.from(this).inflate(R.layout.layout_head, null)
        val img = view.findViewById(R.id.image_view) as ImageView
        val layout: RelativeLayout = view.findViewById(R.id.head_container)
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground))
        // Glide chooses its disk caching automatically and shows the logo if the header image
        // fails to load.
        val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.mipmap.icon_logo_label)
        Glide.with(this).load(R.mipmap.icon_head).apply(options).into(img)

        return view
    }


    override fun onResume() {
        super.onResume()

        // The first onResume after onCreate finds isResume false, so the initial page-1 request is
        // not sent twice.
        if (getCouPonListPresenter != null) {
            if (isResume) {
                Log.e("GetCouPonListModel", "onResume");
                page = 1
                getCouPonListPresenter!!.onPost(page)
            }
        }
    }


}
