/*
 * Lets the user pick a start and an end hour for a coupon, enter two amounts, and submit them
 * through GetAddCouPonPresenter, which reports back through the IGetAddCouPonCallback methods.
 * onCreate creates the presenter and both date pickers before initListener wires the clicks,
 * because the listeners dereference them with !!. Each picker rebuilds the other one. Picking a
 * start rebuilds the end picker with that start as its lower bound, and picking an end rebuilds
 * the start picker with that end as its upper bound. The loading dialog is shown and hidden as the
 * presenter callbacks arrive.
 */
package com.galvevia.merchant.ui.coupon

import android.os.Bundle
import android.view.View

import com.galvevia.merchant.R
import com.galvevia.merchant.ui.basic.BaseActivity
import com.galvevia.merchant.ui.coupon.presenter.GetAddCouPonPresenter
import com.galvevia.merchant.ui.coupon.presenter.IGetAddCouPonCallback
import com.galvevia.merchant.util.DateUtil
import com.galvevia.merchant.util.NoDoubleClickListener
import com.galvevia.merchant.util.ToastUtil
import com.galvevia.merchant.view.CustomDatePicker
import kotlinx.android.synthetic.main.activity_add_coupon.*

class AddCouponActivity : BaseActivity(),IGetAddCouPonCallback{
    // These hold the millisecond timestamps of the chosen start and end. A value of 0 means
    // nothing has been chosen yet, and the click handlers test for it to decide where each picker
    // opens.
    var startTimeLong = 0L
    var endTimeLong = 0L
    // Ignores type, so every call shows the success toast and closes the screen.
    override fun updateUI(type: Int) {
        //添加成功
        ToastUtil.showToastWithImg(this,"添加成功",10)
        finish()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_add_coupon
    }
    // Created in initData. It stays null until then, so initListener must run after initData.
    var getAddCouPonPresenter: GetAddCouPonPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        initDateStartPicker()
        initDateEndPicker()
        initListener()
    }

    private fun initView() {
        tv_title.text = "添加优惠劵"
        tv_right.text = "保存"
        tv_right.visibility = View.VISIBLE

    }

    private fun initData() {
        getAddCouPonPresenter = GetAddCouPonPresenter(this)
    }

    private fun initListener(){
        ib_arrow.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
        tv_coupon_starttime.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // With no end chosen the picker opens at the current time. Otherwise it opens at
                // the chosen end, which is also this picker's upper bound.
                if (endTimeLong == 0L){
                    mDateStartPicker!!.show(System.currentTimeMillis())
                }else{
                    mDateStartPicker!!.show(endTimeLong)
                }

            }
        })
        tv_coupon_endtime.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Once a start is chosen, the end picker opens at it, and the start is also the
                // end picker's lower bound.
                if (startTimeLong==0L) {
                    mDateEndPicker!!.show(System.currentTimeMillis())
                }else{
                    mDateEndPicker!!.show(startTimeLong)
                }
            }
        })
        tv_right.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                //校验输入后提交优惠券
                if(tv_coupon_starttime.text.length==0) {
                    ToastUtil.show("请选择开始时间",0)
                }else if (tv_coupon_endtime.text.length == 0){
                    ToastUtil.show("请选择结束时间",0)
                }else if (et_full_price.text.length == 0){
                    ToastUtil.show("请填写满减金额",0)
                }else if (et_less.text.length == 0){
                    ToastUtil.show("请填写满减金额",0)
                }else{
                    // Dates are sent as the text shown in the fields, written by long2Str, not as
                    // the stored timestamps.
                    getAddCouPonPresenter!!.onPost(tv_coupon_starttime.text.toString(),tv_coupon_endtime.text.toString(),et_full_price.text.toString(),et_less.text.toString())
                }
            }
        })
    }
    var mDateStartPicker: CustomDatePicker? = null

    var mDateEndPicker: CustomDatePicker? = null

    // The lower bound is the current hour, formatted as "yyyy-MM-dd HH" text and parsed back,
    // which drops minutes and seconds.
    private fun initDateStartPicker() {
            // 通过时间戳初始化日期，毫秒级别
        val beginTime = if(tv_coupon_endtime.text.toString().length==0){
            //没填写，是当前时间
            DateUtil.str2Long(DateUtil.getCurrentTimeByType("yyyy-MM-dd HH"),false)
        }else{

            DateUtil.str2Long(DateUtil.getCurrentTimeByType("yyyy-MM-dd HH"),false)
        }
        val endTime = if(tv_coupon_endtime.text.toString().length==0){
            //没填写
            DateUtil.str2Long("2030-01-01 00",false)

        }else{
            // This parses the field text, so it depends on str2Long being able to read the text
            // that long2Str wrote.
            DateUtil.str2Long(tv_coupon_endtime.text.toString(),false)
        }
        mDateStartPicker = CustomDatePicker(
            this,
            object : CustomDatePicker.Callback {
                override fun onTimeSelected(timestamp: Long) {
                    startTimeLong = timestamp
                    tv_coupon_starttime.text = DateUtil.long2Str(timestamp, true, false)
                    // Rebuilding the end picker here makes the new start its lower bound.
                    initDateEndPicker()
                }
            }, beginTime, endTime
        )
        mDateStartPicker!!.setCancelable(false)// 不允许点击屏幕或物理返回键关闭
        mDateStartPicker!!.setCanShowHour(true)
        mDateStartPicker!!.setScrollLoop(false)// 不允许循环滚动
        mDateStartPicker!!.setCanShowAnim(false)
    }

    // Its upper bound is the same fixed string in both branches, and only the lower bound depends
    // on whether a start exists.
    private fun initDateEndPicker() {
            // 通过时间戳初始化日期，毫秒级别
        val beginTime = if(tv_coupon_starttime.text.toString().length==0){
            //没填写，是当前时间
            DateUtil.str2Long(DateUtil.getCurrentTimeByType("yyyy-MM-dd HH"),false)
        }else{

            //开始时间
            DateUtil.str2Long(tv_coupon_starttime.text.toString(),false)
        }
        val endTime = if(tv_coupon_starttime.text.toString().length==0){
            //没填写
            DateUtil.str2Long("2030-01-01 00",false)

        }else{
            DateUtil.str2Long("2030-01-01 00",false)
        }
        mDateEndPicker = CustomDatePicker(
            this,
            object : CustomDatePicker.Callback {
                override fun onTimeSelected(timestamp: Long) {
                    endTimeLong = timestamp
                    tv_coupon_endtime.text = DateUtil.long2Str(timestamp, true, false)
                    // Rebuilding the start picker here makes the new end its upper bound.
                    initDateStartPicker()
                }
            }, beginTime, endTime
        )
        mDateEndPicker!!.setCancelable(false)// 不允许点击屏幕或物理返回键关闭
        mDateEndPicker!!.setCanShowHour(true)
        mDateEndPicker!!.setScrollLoop(false)// 不允许循环滚动
        mDateEndPicker!!.setCanShowAnim(false)
    }

    override fun onAddCouPonIng() {
        // The dialog stays up until onAddCouPonError or onAddCouPonSuccess hides it.
        toggleLoadDialog("show")
    }

    override fun onAddCouPonError(desc: String?) {
        toggleLoadDialog("hidden")
        // The toast is posted to the main thread, since this callback can arrive off the main
        // thread.
        runOnUiThread { ToastUtil.showToastWithImg(this@AddCouponActivity,desc,30) }
    }

    override fun onAddCouPonSuccess() {
        //优惠劵上传成功
        toggleLoadDialog("hidden")
        // On success this callback shows no toast itself and hands code 1 to sendMessage.
        sendMessage(1)
    }
}
