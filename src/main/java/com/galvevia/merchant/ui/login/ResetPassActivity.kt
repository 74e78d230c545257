/*
 * Drives a two-step password reset in which the user first proves ownership of a phone number with
 * an SMS code and then sets a new password. Three presenters do the network work and report back
 * through the callback methods, each of which shows or hides the loading dialog and, on success,
 * posts a number that updateUI maps to a screen change. The isVerifyPhone flag is the only state
 * that decides which step the shared next button runs. updateUI sets it to true on type 0, and it
 * never goes back to false.
 */
package com.galvevia.merchant.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galvevia.merchant.R
import com.galvevia.merchant.ui.basic.BaseActivity
import com.galvevia.merchant.ui.login.presenter.GetCheckCodePresenter
import com.galvevia.merchant.ui.login.presenter.GetCodePresenter
import com.galvevia.merchant.ui.login.presenter.GetSavePasswordPresenter
import com.galvevia.merchant.ui.login.presenter.ICheckCodeCallback
import com.galvevia.merchant.ui.login.presenter.IGetCodeCallback
import com.galvevia.merchant.ui.login.presenter.ISavePasswordCallback
import com.galvevia.merchant.util.CountDownTimerUtils
import com.galvevia.merchant.util.NoDoubleClickListener
import com.galvevia.merchant.util.ToastUtil
import com.galvevia.merchant.util.Utils
import kotlinx.android.synthetic.main.activity_reset_pass.*

class ResetPassActivity : BaseActivity(), IGetCodeCallback, ICheckCodeCallback, ISavePasswordCallback {

    private val TAG = ResetPassActivity::class.java.simpleName
    private var getCodePresenter: GetCodePresenter? = null
    private var getCheckCodePresenter: GetCheckCodePresenter? = null
    private var getSavePasswordPresenter: GetSavePasswordPresenter? = null
    private var countDownTimerUtils: CountDownTimerUtils? = null
    // true once the code has been checked and the new password form is shown
    private var isVerifyPhone = false

    override fun getLayoutRes(): Int {
        return R.layout.activity_reset_pass
    }

    // initData must run here, before any click, because the click handlers dereference the
    // presenters and timer with !! and would throw if they were still null.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        initListener()
    }

    fun initView() {
        tv_title.text = "重置密码"
    }

    fun initData() {
        getCodePresenter = GetCodePresenter(this)
        getCheckCodePresenter = GetCheckCodePresenter(this)
        getSavePasswordPresenter = GetSavePasswordPresenter(this)
        // The timer is given the code button, a 60000 ms span and a 1000 ms step, so it is built
        // once and only started after a code is actually sent.
        countDownTimerUtils = CountDownTimerUtils(btn_code, 60000, 1000, R.color.blue)
    }

    private fun initListener() {
        ib_arrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        // Checks run cheapest first: empty field, then phone format, then network, so no request
        // is made for input that would be rejected anyway.
        btn_code.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (et_mobile.text.length == 0) {
                    ToastUtil.showToastWithImg(this@ResetPassActivity, "手机号不能为空", 20)
                } else if (!Utils.isPhone(et_mobile.text.toString())) {
                    ToastUtil.showToastWithImg(this@ResetPassActivity, "请输入正确的手机号", 20)
                } else if (!isNetworkAvailable()) {
                    ToastUtil.showToastWithImg(this@ResetPassActivity, "网络错误", 30)
                } else {
                    // The second argument is passed as the fixed string "sendCodeByPhone" and is
                    // never taken from user input.
                    getCodePresenter!!.onPost(et_mobile.text.toString(), "sendCodeByPhone")
                }
            }
        })
        btn_next.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Before verification this button checks the code. Afterwards the same button
                // saves the password.
                if (!isVerifyPhone) {
                    if (et_mobile.text.length == 0) {
                        ToastUtil.showToastWithImg(this@ResetPassActivity, "手机号不能为空", 20)
                    } else if (et_code.text.length == 0) {
                        ToastUtil.showToastWithImg(this@ResetPassActivity, "验证码不能为空", 20)
                    } else if (!isNetworkAvailable()) {
                        ToastUtil.showToastWithImg(this@ResetPassActivity, "网络错误", 30)
                    } else {
                        // The code is only checked here. The password form appears only when
                        // onCheckCodeSuccess leads to updateUI with type 0.
                        getCheckCodePresenter!!.onPost(et_mobile.text.toString(), et_code.text.toString())
                    }
                } else {
                    if (et_pwd.text.length == 0) {
                        ToastUtil.showToastWithImg(this@ResetPassActivity, "新密码不能为空", 20)
                    } else if (et_pwd.text.length == 0 || et_verify_pwd.text.length == 0) {
                        ToastUtil.showToastWithImg(this@ResetPassActivity, "请确认新密码", 20)
                    } else if (et_pwd.text.toString() != et_verify_pwd.text.toString()) {
                        ToastUtil.showToastWithImg(this@ResetPassActivity, "两次输入密码不一致", 20)
                    } else {
                        // The mobile number and code from the first step are sent again alongside
                        // the new password.
                        getSavePasswordPresenter!!.onPost(et_mobile.text.toString(), et_code.text.toString(), et_pwd.text.toString())
                    }
                }
            }
        })
        img_clear.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Emptying the field also fires afterTextChanged, which hides the clear icon too,
                // so the next line repeats that result.
                et_mobile.setText("")
                img_clear.visibility = View.INVISIBLE
            }
        })
        et_mobile.addTextChangedListener(textWatcher)
    }

    // As a property initializer, this runs when the activity is constructed, so it already exists
    // when initListener attaches it in onCreate.
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                       after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                   count: Int) {}

        override fun afterTextChanged(s: Editable) {
            // The clear icon shows whenever the mobile field has at least one character. With zero
            // characters it hides but keeps its layout space.
            if (s.toString().length > 0) {
                img_clear.visibility = View.VISIBLE
            } else {
                img_clear.visibility = View.INVISIBLE
            }
        }
    }

    // Every request follows the same pattern: the Ing callback shows the dialog and the Error or
    // Success callback hides it.
    override fun onGetCodeIng() {
        toggleLoadDialog("show")
    }

    override fun onGetCodeError(desc: String?) {
        toggleLoadDialog("hidden")
        // The server's description is shown as is. A null desc goes straight to the toast helper.
        ToastUtil.showToastWithImg(this, desc, 30)
    }

    // The allow value is not used. Only a successful send starts the countdown.
    override fun onGetCodeSuccess(allow: Int) {
        countDownTimerUtils!!.start()
        toggleLoadDialog("hidden")
        sendMessage(2)
    }

    override fun onCheckCodeIng() {
        toggleLoadDialog("show")
    }

    override fun onCheckCodeError(desc: String?) {
        toggleLoadDialog("hidden")
        ToastUtil.showToastWithImg(this, desc, 30)
    }

    override fun onCheckCodeSuccess() {
        toggleLoadDialog("hidden")
        // 0 is the type updateUI uses to switch to the password form.
        sendMessage(0)
    }

    override fun onSavePasswordIng() {
        toggleLoadDialog("show")
    }

    override fun onSavePasswordError(desc: String?) {
        toggleLoadDialog("hidden")
        ToastUtil.showToastWithImg(this, desc, 30)
    }

    override fun onSavePasswordSuccess() {
        toggleLoadDialog("hidden")
        // 1 is the type updateUI uses to report success and open LoginActivity.
        sendMessage(1)
    }

    // Any type other than 0, 1 or 2 does nothing.
    override fun updateUI(type: Int) {
        if (type == 0) {
            ll.visibility = View.GONE
            ll_pass.visibility = View.VISIBLE
            btn_next.text = "完成"
            // Setting the flag together with hiding ll makes the next click on btn_next take the
            // save-password branch.
            isVerifyPhone = true
        } else if (type == 1) {
            ToastUtil.showToastWithImg(this, "密码重置成功", 10)
            intent_without_data(LoginActivity::class.java, true)
        } else if (type == 2) {
            ToastUtil.showToastWithImg(this, "验证码已发送", 10)
        }
    }
}
