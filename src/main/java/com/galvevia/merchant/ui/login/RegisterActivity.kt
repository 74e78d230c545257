/*
 * Drives a registration screen that checks the mobile, code and password fields, passes them to
 * two presenters and reacts to their callbacks. The code button asks GetCodePresenter for a code
 * only after three checks pass: the number is non-empty, it passes Utils.isPhone, and the network
 * is available. When that request succeeds, the countdown starts on the button. The register
 * button posts all three fields. Success hides the dialog and calls sendMessage(0), and updateUI
 * then toasts and opens LoginActivity. Each request shows the loading dialog when it starts and
 * hides it on error or success.
 */
package com.galvevia.merchant.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.galvevia.merchant.R
import com.galvevia.merchant.ui.basic.BaseActivity
import com.galvevia.merchant.ui.login.presenter.GetCodePresenter
import com.galvevia.merchant.ui.login.presenter.GetRegisterPresenter
import com.galvevia.merchant.ui.login.presenter.IGetCodeCallback
import com.galvevia.merchant.ui.login.presenter.IRegisterCallback
import com.galvevia.merchant.util.CountDownTimerUtils
import com.galvevia.merchant.util.KeyboardUtil
import com.galvevia.merchant.util.NoDoubleClickListener
import com.galvevia.merchant.util.ToastUtil
import com.galvevia.merchant.util.Utils
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity(), IRegisterCallback, IGetCodeCallback {

    // Stays null until initData runs; the click handlers and callbacks dereference it with !!.
    private var getRegisterPresenter: GetRegisterPresenter? = null
    private var getCodePresenter: GetCodePresenter? = null
    private var countDownTimerUtils: CountDownTimerUtils? = null

    // initData runs before initListener, so the presenters exist before any button can be tapped.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        initListener()
    }

    fun initView() {
        tv_title.text = "注册"
    }

    fun initData() {
        // Only built here. It is started in onGetCodeSuccess, so the countdown begins once the
        // code request succeeds, not when the button is tapped.
        countDownTimerUtils = CountDownTimerUtils(btn_code, 60000, 1000,R.color.blue)
        getRegisterPresenter = GetRegisterPresenter(this)
        getCodePresenter = GetCodePresenter(this)
    }

    private fun initListener() {
        //返回
        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                finish()
            }
        })

        tv_to_login.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                finish()
            }
        })

        btn_code.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Checks run in order: empty, then format, then network. Only the first failure is
                // shown, and no request is sent.
                if (et_mobile.text.isEmpty()) {
                    ToastUtil.showToastWithImg(this@RegisterActivity, "手机号不能为空", 20)
                } else if (!Utils.isPhone(et_mobile.text.toString())) {
                    ToastUtil.showToastWithImg(this@RegisterActivity, "请输入正确的手机号", 20)
                } else {
                    if (!isNetworkAvailable()) {
                        ToastUtil.showToastWithImg(this@RegisterActivity, "网络错误", 30)
                        // Leaves only this click handler, so the user can tap again once
                        // connected.
                        return
                    }
                    getCodePresenter!!.onPost(et_mobile.text.toString(),"send_register_code")
                }
            }
        })

        btn_register.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Only checks that each field is non-empty, in field order. Unlike the code
                // button, it neither re-checks the phone format nor checks the network here.
                if (et_mobile.text.isEmpty()) {
                    ToastUtil.showToastWithImg(this@RegisterActivity, "用户名不能为空", 20)
                } else if (et_code.text.isEmpty()) {
                    ToastUtil.showToastWithImg(this@RegisterActivity, "验证码不能为空", 20)
                } else if (et_pwd.text.isEmpty()) {
                    ToastUtil.showToastWithImg(this@RegisterActivity, "密码不能为空", 20)
                } else {
                    getRegisterPresenter!!.onPost(
                        et_mobile.text.toString(),
                        et_code.text.toString(),
                        et_pwd.text.toString()
                    )
                }
            }
        })

        ib_see.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                KeyboardUtil.pwdShow(et_pwd, ib_see, this@RegisterActivity)
            }
        })

        img_clear.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Setting empty text also fires textWatcher, which hides the icon too.
                et_mobile.setText("")
                img_clear.visibility = View.INVISIBLE
            }
        })
        et_mobile.addTextChangedListener(textWatcher)
    }

    override fun onRegisterIng() {
        toggleLoadDialog("show")
    }

    override fun onRegisterError(desc: String?) {
        toggleLoadDialog("hidden")
        ToastUtil.showToastWithImg(this@RegisterActivity, desc, 30)
    }

    override fun onRegisterSuccess() {
        toggleLoadDialog("hidden")
        // Hands the result to the base activity with type 0, and updateUI then handles it.
        sendMessage(0)
    }

    override fun onGetCodeIng() {
        toggleLoadDialog("show")
    }

    override fun onGetCodeError(desc: String?) {
        toggleLoadDialog("hidden")
        ToastUtil.showToastWithImg(this@RegisterActivity, desc, 30)
    }

    override fun onGetCodeSuccess(allow: Int) {
        toggleLoadDialog("hidden")
        countDownTimerUtils!!.start()
        ToastUtil.showToastWithImg(this@RegisterActivity, "验证码已发送", 10)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_register
    }

    // Ignores type and always shows the success toast, then moves to LoginActivity.
    override fun updateUI(type: Int) {
        ToastUtil.showToastWithImg(this@RegisterActivity, "注册成功", 10)
        intent_without_data(LoginActivity::class.java, true)
    }

    // Initialised during construction, before onCreate, so it is non-null when initListener
    // registers it even though it is declared last.
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Shows the clear icon whenever the mobile field holds text, whether typed or set in
            // code, and hides it when the field is empty.
            if (s.toString().isNotEmpty()) {
                img_clear.visibility = View.VISIBLE
            } else {
                img_clear.visibility = View.INVISIBLE
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }


}
