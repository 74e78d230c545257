/*
 * Lets a merchant redeem a coupon by typing its card number and confirming in a dialog. On
 * confirm, GetSummationPresenter gets the number and an MD5 digest of the number with
 * MD5.summationEncryption appended. The presenter callbacks toggle the loading dialog and send
 * message 0 on success or 1 on failure. updateUI turns that code into the status panel and sets
 * isWriteOffSuccess, which decides whether the back arrow closes the screen or resets the form for
 * another try.
 */
package com.galvevia.merchant.ui.coupon

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.galvevia.merchant.R
import com.galvevia.merchant.dialog.CommonFragmentDialog
import com.galvevia.merchant.dialog.IDialogClickListener
import com.galvevia.merchant.ui.basic.BaseActivity
import com.galvevia.merchant.ui.coupon.presenter.GetSummationPresenter
import com.galvevia.merchant.ui.coupon.presenter.IGetSummationCallback
import com.galvevia.merchant.util.MD5
import com.galvevia.merchant.util.NoDoubleClickListener
import com.galvevia.merchant.util.ToastUtil
import kotlinx.android.synthetic.main.activity_manual_write_off.*

/**
 * 手动核销
 */
class ManualWriteOffActivity : BaseActivity(), IGetSummationCallback {
    override fun getLayoutRes(): Int {
        return R.layout.activity_manual_write_off
    }

    var getSummationPresenter: GetSummationPresenter? = null
    // Starts true so back closes the screen at once; it becomes false only after a failed
    // redemption.
    var isWriteOffSuccess = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        initListener()
    }


    private fun initView() {
        tv_title.text = "卡劵核销"
    }

    private fun initData() {
        getSummationPresenter = GetSummationPresenter(this)
    }

    private fun initListener() {
        ib_arrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // After a failure, back clears the number, hides the status panel and restores the
                // flag instead of leaving, so the next back press closes the screen.
                if (isWriteOffSuccess) {
                    finish()
                } else {
                    et_card_number.setText("")
                    layout_status.visibility = View.GONE
                    isWriteOffSuccess = true
                }
            }
        })
        btn_ok.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // An empty card number shows a toast and never reaches the dialog or the
                // presenter.
                if (et_card_number.text.length == 0)
                    ToastUtil.showToastWithImg(this@ManualWriteOffActivity, "请输入卡劵号",20)
                else
                    showDialog()
            }
        })
    }

    /**
     * 核销dialog
     */
    fun showDialog() {
        val dialog = CommonFragmentDialog()
        dialog.setTiele("温馨提示")
        dialog.setMessage("核销后该优惠券将不可用，\n确认核销？")
        dialog.setNegative("取消", true)
        dialog.setPositive("确定", true)
        dialog.show(fragmentManager, "1")
        dialog.setIDialogClickListener(object : IDialogClickListener {
            override fun setOnClickListener(content: String?) {
                // The number is read again when the positive button fires, so edits made while the
                // dialog is open are what gets sent and digested.
                getSummationPresenter!!.onPost(et_card_number.text.toString(), MD5.encode(et_card_number.text.toString() + MD5.summationEncryption));
            }
        })
        dialog.setIDialogCancelClickListener(object : IDialogClickListener {
            override fun setOnClickListener(content: String?) {
                dialog.dismiss()
            }
        })
    }

    override fun onSummationIng() {
        toggleLoadDialog("show")
    }

    override fun onSummationError(desc: String?) {
        toggleLoadDialog("hidden")

        // Every failure maps to code 1, which updateUI shows as the not-found status.
        sendMessage(1)
    }

    override fun onSummationSuccess() {
        sendMessage(0)
        toggleLoadDialog("hidden")
    }

    override fun updateUI(type: Int) {
        // Type 0 shows the success icon and text; type 1 shows the error panel and switches the
        // back arrow to reset mode; any other type changes nothing.
        if (type == 0) {
            isWriteOffSuccess = true
            tv_status.text = "优惠券核销成功！"
            img_status.setImageResource(R.mipmap.icon_write_off_succes)
            layout_status.visibility = View.VISIBLE

        } else if (type == 1) {
            isWriteOffSuccess = false
            tv_status.text = "未查询到相关信息,请仔细核对后再试。"
            img_status.setImageResource(R.mipmap.icon_write_off_error)
            layout_status.visibility = View.VISIBLE

        }
    }

    private val textWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            val s = s.toString()
            tv_et_lenth.text = s.length.toString() + "/" + 12
        }
    }
}
