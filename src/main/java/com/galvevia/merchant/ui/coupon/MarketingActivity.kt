/*
 * Shows a marketing menu screen that opens either CouponManagementActivity or CollRollActivity.
 * onCreate sets the title, runs an empty data step and then attaches the click handlers. The
 * screen keeps no state of its own.
 */
package com.galvevia.merchant.ui.coupon

import android.os.Bundle
import android.view.View
import com.galvevia.merchant.R
import com.galvevia.merchant.ui.basic.BaseActivity
import com.galvevia.merchant.util.NoDoubleClickListener
import kotlinx.android.synthetic.main.activity_marketing.*

class MarketingActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_marketing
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
        tv_title.setText("营销管理")
    }

    private fun initListener() {
        ib_arrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Both rows open their screen through intent_without_data with no extras and the same
        // false flag, using NoDoubleClickListener. The back arrow uses a plain listener and only
        // calls finish().
        layout_coupon.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                intent_without_data(CouponManagementActivity::class.java, false)
            }
        })

        layout_coll_roll.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                intent_without_data(CollRollActivity::class.java, false)
            }
        })
    }

    private fun initData() {

    }
}
