/*
 * Shows one order's details: the order id comes from the launching intent's "order_id" extra, and
 * a GetOrderInfoPresenter built with this activity as its callback is asked for that order. The
 * loading and error callbacks show and hide the loading dialog. The success callback stores the
 * details and calls sendMessage(0). updateUI then fills the price, order number, pay time, status,
 * pay way and channel from the stored details.
 */
package com.galvevia.merchant.ui.receipt

import android.os.Bundle
import android.view.View

import com.galvevia.merchant.R
import com.galvevia.merchant.entity.OrderDetails
import com.galvevia.merchant.ui.basic.BaseActivity
import com.galvevia.merchant.ui.receipt.presenter.GetOrderInfoPresenter
import com.galvevia.merchant.ui.receipt.presenter.IGetOrderInfoCallback
import com.galvevia.merchant.util.TimeHelper
import com.galvevia.merchant.util.ToastUtil
import kotlinx.android.synthetic.main.activity_receipt_order_details.*

/**
 * Describe: 订单详情页面
 */
class ReceiptOrderDetailsActivity : BaseActivity(), IGetOrderInfoCallback {

    // Stays 0 when the intent has no "order_id" extra, and 0 is then posted as it is.
    var orderId = 0
    var getOrderInfoPresenter: GetOrderInfoPresenter? = null
    // Set only by the success callback; updateUI does nothing while it is null.
    var orderDetails: OrderDetails? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_receipt_order_details
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView sets orderId, so it must run before initData posts it.
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        tv_title.text = "订单详情"
        orderId = intent.getIntExtra("order_id", 0)

    }

    private fun initData() {
        getOrderInfoPresenter = GetOrderInfoPresenter(this)
        getOrderInfoPresenter!!.onPost(orderId)
    }

    private fun initListener() {
        ib_arrow.setOnClickListener {
            finish()
        }
    }

    override fun onGetOrderListIng() {
        toggleLoadDialog("show")
    }

    override fun onGetOrderListError(desc: String?) {
        toggleLoadDialog("hidden")
        // The error callback can arrive off the main thread, so the toast is posted to the UI thread.
        runOnUiThread {
            ToastUtil.showToastWithImg(this@ReceiptOrderDetailsActivity, desc, 30)
        }
    }

    override fun onGetOrderListSuccess(orderDetails: OrderDetails?) {
        toggleLoadDialog("hidden")
        // Stored before sendMessage(0) so updateUI reads the new result; a null result leaves the
        // screen unchanged.
        this.orderDetails = orderDetails
        sendMessage(0)
    }

    override fun updateUI(type: Int) {
        if (orderDetails == null) {
            return
        } else {
            tv_price.text = orderDetails!!.real_price_format.toString()
            tv_order_number.text = orderDetails!!.order_sn.toString()
            tv_order_time.text = TimeHelper.getCompletedTime(orderDetails!!.pay_time)

            // Only status 1 counts as success; any other value, such as 0 or 2, shows the failure
            // text.
            if (orderDetails!!.status.toString().isNotEmpty() && orderDetails!!.status == 1) {
                tv_order_status.text = "支付成功"
            } else {
                tv_order_status.text = "支付失败"
            }

            // Pay ways other than "wx" and "ali" leave tv_order_type with whatever text the layout
            // gives it.
            if (orderDetails!!.pay_way.isNotEmpty()
                && orderDetails!!.pay_way.equals("wx")
            ) {
                tv_order_type.text = "微信支付"

            } else if (orderDetails!!.pay_way.isNotEmpty()
                && orderDetails!!.pay_way.equals("ali")
            ) {
                tv_order_type.text = "支付宝支付"

            }
            // Channels 1, 2 and 3 show the channel row with a label; any other value, such as 0,
            // hides it.
            if (orderDetails!!.used_channel == 1) {
                layout_cb!!.visibility = View.VISIBLE
                tv_order_tongdao!!.text = "官方渠道"
            }else if (orderDetails!!.used_channel == 2){
                layout_cb!!.visibility = View.VISIBLE
                tv_order_tongdao!!.text = "银行渠道"
            } else if (orderDetails!!.used_channel == 3){
                layout_cb!!.visibility = View.VISIBLE
                tv_order_tongdao!!.text = "第三方支付"
            }else{
                layout_cb!!.visibility = View.GONE
            }
        }
    }
}
