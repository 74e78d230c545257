/*
 * Shows the write-off details for one coupon: it reads an int "id" extra, asks
 * GetSummationListPresenter for page 1 of that coupon's summation list, and shows the result in a
 * header row and a RecyclerView. The presenter reports back through the three
 * IGetSummationListCallback methods. On success the CouponWriteOff is stored in the data field
 * before sendMessage is called, so updateUI reads it from that field to fill the coupon header and
 * the list. Pull-to-refresh resets page to 1 and sends the same request again. onCreate calls
 * initView before initData so the adapter and headerView exist before any request starts.
 */
package com.galvevia.merchant.ui.coupon

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galvevia.merchant.R
import com.galvevia.merchant.adapter.CollRollDetailsAdapter
import com.galvevia.merchant.entity.Coupon
import com.galvevia.merchant.entity.CouponWriteOff
import com.galvevia.merchant.entity.Summation
import com.galvevia.merchant.ui.basic.BaseActivity
import com.galvevia.merchant.ui.coupon.presenter.GetSummationListPresenter
import com.galvevia.merchant.ui.coupon.presenter.IGetSummationListCallback
import com.galvevia.merchant.util.TimeHelper
import com.galvevia.merchant.util.ToastUtil
import com.galvevia.merchant.view.MySwipeRefreshLayout
import kotlinx.android.synthetic.main.activity_coll_roll.*

import java.util.ArrayList

class CollRollDetailsActivity : BaseActivity(), IGetSummationListCallback {
    /**
     * Latest presenter result; it is null until the first success, and while it stays null
     * updateUI only stops the refresh spinner.
     */
    var data: CouponWriteOff? = null
    /**
     * Stays -1 when no "id" extra was passed; both the first load and every refresh are then
     * skipped, so the screen stays empty.
     */
    var collRollId = -1
    /**
     * Never increased here, so the first load and every refresh always request page 1.
     */
    var page = 1
    var headerView: View? = null

    var coupon: Coupon? = null
    /**
     * Set to an empty list in initView so setNewData never receives null; it is only replaced by a
     * non-empty response list.
     */
    var summationLists: List<Summation>? = null
    var getSummationListPresenter: GetSummationListPresenter? = null
    var collRollDetailsAdapter: CollRollDetailsAdapter? = null
    override fun getLayoutRes(): Int {
        return R.layout.activity_coll_roll
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        tv_title.text = "卡劵核销"
        summationLists = ArrayList<Summation>()

        // This pull-refresh header is built by CreateHeadView and is not the same view as
        // headerView, which is the adapter's first row showing coupon figures.
        refreshLayout.setHeaderView(CreateHeadView())
        val manager = LinearLayoutManager(this)
        recyclerView.layoutManager = manager
        collRollDetailsAdapter = CollRollDetailsAdapter(R.layout.item_coll_roll_details)
        recyclerView.adapter = collRollDetailsAdapter
        // Kept in a field because updateUI looks up its TextViews again each time data arrives.
        headerView = LayoutInflater.from(this@CollRollDetailsActivity!!).inflate(R.layout.layout_coll_roll_details_header, null)
        collRollDetailsAdapter!!.addHeaderView(headerView)

    }

    private fun initData() {
        collRollId = intent.getIntExtra("id", -1)
        getSummationListPresenter = GetSummationListPresenter(this)
        if (collRollId != -1) {
            getSummationListPresenter!!.onPost(collRollId, page)
        }
    }

    private fun initListener() {
        ib_arrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        refreshLayout.setTargetScrollWithLayout(true)
        refreshLayout.setOnPullRefreshListener(object : MySwipeRefreshLayout.OnPullRefreshListener {
            override fun onPullDistance(distance: Int) {
            }

            override fun onPullEnable(enable: Boolean) {
            }

            override fun onRefresh() {
                if (collRollId != -1) {
                    page = 1
                    getSummationListPresenter!!.onPost(collRollId, page)
                }
            }
        })
    }


    override fun onGetSummationListIng() {
        toggleLoadDialog("show")
    }

    override fun onGetSummationListError(desc: String?) {
        toggleLoadDialog("hidden")
        // The toast runs inside runOnUiThread, so it is shown on the main thread whichever thread
        // delivers the error.
        runOnUiThread {
            ToastUtil.showToastWithImg(this@CollRollDetailsActivity!!, desc, 30)
        }
    }

    override fun onGetSummationListSuccess(data: CouponWriteOff?) {
        toggleLoadDialog("hidden")
        this.data = data
        sendMessage(0)
    }


    override fun updateUI(type: Int) {
        if (refreshLayout != null) {
            // Cleared before the null check so the spinner stops even when no data arrived.
            refreshLayout.isRefreshing = false
        }

        if (data == null) {
            return
        }
        coupon = data!!.coupon
        if (coupon != null) {
            var view = headerView!!.findViewById<View>(R.id.tv_price_format) as TextView
            // Removes every ".00" in the string, so "20.00" becomes "20" while "20.50" is left
            // unchanged.
            view.text = coupon!!.price_format.replace(".00", "")
            view = headerView!!.findViewById<View>(R.id.tv_full_price_format) as TextView
            view.text = "满¥" + coupon!!.full_price_format.replace(".00", "") + "可用"
            view = headerView!!.findViewById<View>(R.id.tv_sended_num) as TextView
            view.text = coupon!!.send_amount.toString()
            view = headerView!!.findViewById<View>(R.id.tv_receiveed_num) as TextView
            view.text = coupon!!.get_amount.toString()
            view = headerView!!.findViewById<View>(R.id.tv_write_offed_num) as TextView
            view.text = coupon!!.use_amount.toString()
            view = headerView!!.findViewById<View>(R.id.tv_time) as TextView
            view.text = TimeHelper.getDateTime(coupon!!.starttime) + " - " + TimeHelper.getDateTime(coupon!!.endtime)
        }
        // A null or empty response list keeps the previous rows, so a refresh that returns nothing
        // still shows the old list.
        if (data!!.summation != null) {
            if (data!!.summation.size > 0) {
                summationLists = data!!.summation
            }
        }
        // Runs even when coupon is null, so the list still updates when the header fields are not
        // filled.
        collRollDetailsAdapter!!.setNewData(summationLists)

    }

    /**
     * Builds the pull-refresh header with the background colour; Glide loads icon_head and shows
     * icon_logo_label if the load fails.
     */
    private fun CreateHeadView(): View {
        val headView = LayoutInflater.from(this!!).inflate(R.layout.layout_head, null)
        val imageView = headView.findViewById<ImageView>(R.id.image_view) as ImageView
        val relativeLayout = headView.findViewById<RelativeLayout>(R.id.head_container) as RelativeLayout
        relativeLayout.setBackgroundColor(resources.getColor(R.color.colorBackground))
        val requestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.mipmap.icon_logo_label)
        Glide.with(this!!).load(R.mipmap.icon_head).apply(requestOptions).into(imageView)
        return headView
    }
}
