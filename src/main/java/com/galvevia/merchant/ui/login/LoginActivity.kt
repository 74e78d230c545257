/*
 * Runs the merchant login screen: it checks that the agreement box is ticked and both fields are
 * filled, then passes mobile and password to GetLoginPresenter, which reports back through the
 * ILoginCallback methods. onLoginIng shows the loading dialog, while onLoginSuccess and
 * onLoginError hide it and call sendMessage with 0 or 1. updateUI treats 0 as success (push alias,
 * toast, open MainActivity) and any other type as a toast of the stored msg. A Register with
 * status -1 instead opens a dialog that can post a request to undo the account cancellation.
 * onCreate runs initView, initData and initListener in that order, so the presenter exists before
 * any click handler can use it.
 */
package com.galvevia.merchant.ui.login

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

import com.gyf.barlibrary.ImmersionBar
import com.galvevia.merchant.R
import com.galvevia.merchant.application.MyApplication
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog
import com.galvevia.merchant.entity.Register
import com.galvevia.merchant.js.WebViewActivity
import com.galvevia.merchant.network.okhttp.OKhttpUtils
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler
import com.galvevia.merchant.ui.basic.BaseActivity
import com.galvevia.merchant.ui.basic.MainActivity
import com.galvevia.merchant.ui.login.presenter.GetLoginPresenter
import com.galvevia.merchant.ui.login.presenter.ILoginCallback
import com.galvevia.merchant.util.JsonUtil
import com.galvevia.merchant.util.KeyboardUtil
import com.galvevia.merchant.util.LogUtil
import com.galvevia.merchant.util.NoDoubleClickListener
import com.galvevia.merchant.util.ToastUtil
import com.galvevia.merchant.util.UnitSociax

import kotlinx.android.synthetic.main.activity_login.*

import me.nereo.multi_image_selector.util.ToolUtil

import org.json.JSONObject

class LoginActivity : BaseActivity(), ILoginCallback {

    /**
     * Stays null until initData runs; the login click handler dereferences it with !!.
     */
    private var getLoginPresenter: GetLoginPresenter? = null
    override fun getLayoutRes(): Int {
        return R.layout.activity_login
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        initListener()
    }

    fun initView() {
        // setCompoundDrawables draws a drawable at the bounds it already has, so the 15dp square
        // must be set first or the check icon has no size.
        val drawable: Drawable = resources.getDrawable(R.drawable.selector_check)
        drawable.setBounds(
            0,
            0,
            UnitSociax.dip2px(this, 15f),
            UnitSociax.dip2px(this, 15f)
        )
        cb_user_norm.setCompoundDrawables(drawable, null, null, null)
    }

    fun initData() {
        getLoginPresenter = GetLoginPresenter(this)
    }

    private fun initListener() {
        btn_login.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The agreement check comes before the empty-field check, so the empty-field toast
                // only appears once the box is ticked; only length is tested, so a field of spaces
                // counts as filled.
                if (!cb_user_norm.isChecked()) {
                    ToastUtil.showToastWithImg(
                        this@LoginActivity,
                        "请先同意并勾选《云帆服务协议》",
                        20
                    )
                } else if (et_mobile.getText().length == 0 || et_pwd.getText().length == 0) {
                    ToastUtil.showToastWithImg(this@LoginActivity, "用户名或密码不能为空", 20)
                } else {
                    // Relies on onCreate having run initData before initListener.
                    getLoginPresenter!!.onPost(
                        et_mobile.getText().toString(),
                        et_pwd.getText().toString()
                    )
                }
            }

        })

        tv_register.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                intent_without_data(
                    RegisterActivity::class.java,
                    false
                )
            }
        })

        ib_see.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                KeyboardUtil.pwdShow(et_pwd, ib_see, this@LoginActivity)
            }
        })

        img_clear.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Setting empty text also fires textWatcher, which hides the button too; the
                // explicit call keeps the state right on its own.
                et_mobile.setText("")
                img_clear.setVisibility(View.INVISIBLE)
            }

        })

        tv_forget.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                intent_without_data(
                    ResetPassActivity::class.java,
                    false
                )
            }
        })

        // Any touch on the content area hides the soft keyboard; returning false leaves the event
        // unconsumed so normal touch handling continues.
        layout_content.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val imm: InputMethodManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    v!!.windowToken, 0
                ) //强制隐藏键盘
                return false
            }

        })

        tv_service.setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {
                val intent: Intent? =
                    Intent(this@LoginActivity, WebViewActivity::class.java)
                intent?.putExtra("url", "http://b.shop.example/h5/rule/detail.html?id=2")
                startActivity(intent)
            }
        })

        // Registered here so the clear button tracks the mobile field from the first keystroke.
        et_mobile.addTextChangedListener(textWatcher)
    }

    /**
     * Created during construction, before onCreate, so it is ready when initListener registers it.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {

        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {

        }

        // Shows the clear button while the mobile field has at least one character, e.g. deleting
        // the last character hides it again.
        override fun afterTextChanged(s: Editable) {
            if (s.toString().length > 0) {
                img_clear.setVisibility(View.VISIBLE)
            } else {
                img_clear.setVisibility(View.INVISIBLE)
            }
        }

    }

    override fun onLoginIng() {
        toggleLoadDialog("show")
    }

    /**
     * Holds the last error description for updateUI, which shows it when type is not 0.
     */
    var msg = ""
    override fun onLoginError(register: Register?, desc: String?) {
        toggleLoadDialog("hidden")
        // A null desc becomes the text "null" via Kotlin's toString on a nullable value.
        msg = desc.toString()
        // A null register from the presenter falls through to the generic error toast.
        if (register == null) {
            sendMessage(1)
            return
        }
        // Only status -1 leads to the undo dialog; every other status takes the same generic error
        // path as a null register.
        register.let {
            if (it.status== -1) {//账号被注销
                // This local msg shadows the field, so the field keeps desc while the dialog shows
                // the server's message.
                var msg = it.msg
                var oauth_token = it.oauth_token
                var oauth_token_secret = it.oauth_token_secret
                showUserCancelDialog(msg, oauth_token, oauth_token_secret)

            } else {
                sendMessage(1)
            }
        }
    }

    override fun onLoginSuccess() {
        toggleLoadDialog("hidden")
        sendMessage(0)
    }


    override fun initStateBar(): ImmersionBar? {
        return ImmersionBar.with(this)
            .titleBar(R.id.view)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .statusBarDarkFont(true)
            .statusBarDarkFont(true)
            .statusBarDarkFont(true, 0.2f);
    }

    /**
     * 0 comes from onLoginSuccess and 1 from onLoginError; anything but 0 is handled as an error.
     */
    override fun updateUI(type: Int) {
        if (type == 0) {
            // Push registration runs before navigation, using the uid MyApplication holds at this
            // point.
            setTagAndAlias()
            ToastUtil.showToastWithImg(
                this@LoginActivity,
                "登录成功",
                10
            )
            intent_without_data(
                MainActivity::class.java,
                true
            )
        } else {
            ToastUtil.showToastWithImg(this, msg, 30)
        }
    }


    /**
     * Registers the current uid with JPush both as the alias and as the only tag; the tag is added
     * only when the uid string is not empty.
     */
    private fun setTagAndAlias() {

        //添加tag需要传入set数据类型
        val tags: MutableSet<String> = HashSet<String>();
        if (!TextUtils.isEmpty("" + MyApplication.getInstance().getUid())) {
            tags.add("" + MyApplication.getInstance().getUid())
        }
        JPushInterface.setAliasAndTags(
            this,
            "" + MyApplication.getInstance().getUid(),
            tags,
            mAliasCallback
        )

    }

    /**
     * Only logs the outcome: code 0 is success, 6002 gets its own message, and any other code is
     * logged with its value.
     */
    private val mAliasCallback: TagAliasCallback = TagAliasCallback { code, alias, tags ->
        when (code) {
            0 -> LogUtil.e("TAG", "Set tag and alias success极光推送别名设置成功")

            6002 -> LogUtil.e(
                "TAG",
                "Failed to set alias and tags due to timeout. Try again after 60s.极光推送别名设置失败，60秒后重试"
            )
            else -> LogUtil.e("TAG", "极光推送设置失败，Failed with errorCode = $code")
        }
    }

    /**
     * Builds a two-button dialog from the Register's message and tokens; the "取消" button just
     * dismisses, while "放弃注销" posts both tokens to the UserCancel undo endpoint.
     */
    private fun showUserCancelDialog(msg: String, token: String, oauth_token_secret: String) {

        val builder = PopUpWindowAlertDialog.Builder(this)
        builder.setMessage(msg, 16)
        builder.setTitle("放弃账号注销", 18)
        builder.setPositiveButton(
            "取消"
        ) { di, id ->
            di.dismiss()
        }

        builder.setNegativeButton("放弃注销") { di, id ->
            val map = HashMap<String, String>()
            map.put("oauth_token", token)
            map.put("oauth_token_secret", oauth_token_secret)
            OKhttpUtils.getInstance().doPost(this, arrayOf("UserCancel", "undo"),
                map, object : JsonResponseHandler() {
                    // When isSuccess fails, the dialog stays open so the user can try again; the
                    // server's message is shown either way.
                    override fun onSuccess(statusCode: Int, response: JSONObject) {
                        if (JsonUtil.getInstance().isSuccess(response)) {
                            ToastUtil.showToastWithImg(
                                this@LoginActivity,
                                JsonUtil.getInstance().getMsgFromResponse(response, ""), 10
                            )
                            // di is cast to Dialog so ToolUtil can hide it once the undo succeeds.
                            ToolUtil.hideDialog(di as Dialog)
                        } else {
                            ToastUtil.showToastWithImg(
                                this@LoginActivity,
                                JsonUtil.getInstance().getMsgFromResponse(response, ""), 30
                            )

                        }
                    }

                    // Network failures toast a fixed message and close the dialog, unlike a
                    // server-side failure, which leaves it open.
                    override fun onFailure(statusCode: Int, error_msg: String?) {
                        ToastUtil.showToastWithImg(this@LoginActivity, "网络出错了~", 30)
                        ToolUtil.hideDialog(di as Dialog)
                    }

                })
        }

        builder.create()
    }
}
