/*
 * Shows the create-share screen. onCreate sets the title and makes the back arrow call finish(),
 * while updateUI and initData are empty, so the screen holds no data of its own.
 */
package com.galvevia.merchant.ui.coupon

import android.os.Bundle
import android.view.View
import com.galvevia.merchant.R
import com.galvevia.merchant.ui.basic.BaseActivity
import kotlinx.android.synthetic.main.activity_share_coupon.*

class ShareCouponActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_share_coupon
    }

    override fun updateUI(type: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        initData()
        initListener()
    }

    private fun initView() {
        tv_title.setText("创建分享")
    }

    private fun initListener() {
        ib_arrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun initData() {

    }
}
