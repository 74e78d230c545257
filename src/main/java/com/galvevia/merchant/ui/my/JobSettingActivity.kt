/*
 * Lets the user add a job position or edit an existing one, giving it a name and choosing the
 * permissions it grants. onCreate reads position_id and attaches the permission adapter, then
 * initData loads every permission into it. When position_id is above zero, editData also loads the
 * position's saved name and selected permissions. The title bar's right button checks the name,
 * turns the adapter's checked items into JSON through sendJson and posts them to either the add or
 * the editor endpoint. On success the screen closes.
 */
package com.galvevia.merchant.ui.my

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.google.gson.Gson
import com.galvevia.merchant.R
import com.galvevia.merchant.adapter.AdapterJobPermission
import com.galvevia.merchant.application.MyApplication
import com.galvevia.merchant.entity.JobBean
import com.galvevia.merchant.entity.ModelJobPermission
import com.galvevia.merchant.network.okhttp.OKhttpUtils
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity
import com.galvevia.merchant.util.JsonUtil
import com.galvevia.merchant.util.ToastUtil
import com.galvevia.merchant.view.CustomTitle
import com.galvevia.merchant.view.LeftAndRightTitle
import me.nereo.multi_image_selector.util.NullUtil
import org.json.JSONObject

/**
 * 添加、编辑岗位设置
 */
class JobSettingActivity : ThinksnsAbscractActivity() {
    /**
     * Shared by all requests: initData fills it, editData marks the saved selections in it, and
     * the save handler reads it back through getData.
     */
    var adapterJob: AdapterJobPermission? = null

    /** 传过来>0即为编辑，否则为添加  */
    var position_id = 0

    override fun getTitleCenter(): String? {
        return "岗位设置"
    }

    override fun setCustomTitle(): CustomTitle? {
        return LeftAndRightTitle(this, R.drawable.img_back, "保存")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_job
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives 0, which selects add mode everywhere below.
        position_id = intent.getIntExtra("position_id", 0)
        adapterJob = AdapterJobPermission(this@JobSettingActivity)
        findViewById<ListView>(R.id.lv_job_permission).adapter = adapterJob
        initData()
        // Edit mode sends a second request alongside the permission list request, and the two
        // replies are handled independently.
        if (position_id > 0) {
            editData()
        }
    }

    /**
     * 获取岗位权限列表
     */
    private fun initData() {
        // The request has no parameters. On success the "data" array is read as ModelJobPermission
        // items.
        OKhttpUtils.getInstance().doPost(this@JobSettingActivity, "https://api.shop-backend.example/api/v5.StoreAuth/allAuth", HashMap(), object : JsonResponseHandler() {
            override fun onSuccess(statusCode: Int, response: JSONObject) {
                smallDialog.dismiss()
                if (JsonUtil.getInstance().isSuccess(response)) {
                    val jobList = JsonUtil.getInstance().getDataArrayByName(response, "data", ModelJobPermission::class.java)
                    // Clearing first means a repeated load replaces the list instead of adding to
                    // it.
                    adapterJob!!.clear()
                    adapterJob!!.addData(jobList)
                } else {
                    ToastUtil.showToastWithImg(this@JobSettingActivity, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30)
                }
            }

            override fun onFailure(statusCode: Int, error_msg: String) {
                smallDialog.dismiss()
                ToastUtil.showToastWithImg(this@JobSettingActivity, "网络错误", 30)
            }
        })
    }

    /**
     * 编辑模式
     */
    private fun editData() {
        val map = HashMap<String, String>()
        map["position_id"] = "" + position_id
        OKhttpUtils.getInstance().doPost(this@JobSettingActivity, "https://api.shop-backend.example/api/v5.StorePosition/detail", map, object : JsonResponseHandler() {
            override fun onSuccess(statusCode: Int, response: JSONObject) {
                smallDialog.dismiss()
                if (JsonUtil.getInstance().isSuccess(response)) {
                    // The result of getDataObjectByName is cast directly to JobBean before its
                    // fields are read.
                    val jobBean = JsonUtil.getInstance().getDataObjectByName(response, "data", JobBean::class.java) as JobBean
                    findViewById<EditText>(R.id.et_job_name).setText(jobBean.position_name)
                    // Puts the cursor after the prefilled name so the user types at its end.
                    findViewById<EditText>(R.id.et_job_name).setSelection(findViewById<EditText>(R.id.et_job_name).length())
                    // The saved auth_lists are handed to the adapter so those permissions show as
                    // checked.
                    adapterJob!!.setSelectedDatas(jobBean.auth_lists)
                } else {
                    ToastUtil.showToastWithImg(this@JobSettingActivity, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30)
                }
            }

            override fun onFailure(statusCode: Int, error_msg: String) {
                smallDialog.dismiss()
                ToastUtil.showToastWithImg(this@JobSettingActivity, "网络错误", 30)
            }
        })
    }

    /**
     * 解析permissionList,拼出一个json
     */
    internal fun sendJson(dataList: List<ModelJobPermission>): String {
        // Each top-level permission becomes one SendBean holding the store_auth_id values of its
        // checked children. For example, parent 3 with children 7 and 9 checked gives
        // {"level_one":3,"level_two_arr":[7,9]}. A parent with nothing checked is left out.
        val sendList = ArrayList<SendBean>()
        for (bean in dataList) {
            val list = ArrayList<Int?>()
            // checkedList is asserted non-null, so a permission whose checkedList is null throws
            // here.
            for (tb in bean.checkedList!!) list.add(tb.store_auth_id)
            if (!NullUtil.isListEmpty(list)) {
                sendList.add(SendBean(bean.store_auth_id, list))
            }
        }
        // When nothing is checked at all, the method returns an empty string rather than "[]".
        return if (!NullUtil.isListEmpty(sendList)) {
            Gson().toJson(sendList)
        } else {
            ""
        }
    }

    override fun getRightListener(): View.OnClickListener? {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The name is the only required field. When it is empty, the handler shows a
                // prompt and sends nothing.
                if (NullUtil.isTextEmpty(findViewById<EditText>(R.id.et_job_name))) {
                    ToastUtil.showToastWithImg(this@JobSettingActivity, "请填写岗位名称", 30)
                    return
                }
                // Both callbacks below dismiss this dialog.
                smallDialog.show()
                val map = HashMap<String,String>()
                val et = findViewById<EditText>(R.id.et_job_name)
                map["position_name"] = et.text.toString()
                map["auth_json"] = sendJson(adapterJob!!.getData())
                // The same position_id test decides whether the id is sent and which endpoint is
                // called below.
                if (position_id > 0) {
                    map["position_id"] = "" + position_id
                }
                val url: String?
                url = if (position_id > 0) {
                    "https://api.shop-backend.example/api/v5.StorePosition/editor"
                } else {
                    "https://api.shop-backend.example/api/v5.StorePosition/add"
                }
                OKhttpUtils.getInstance().doPost(this@JobSettingActivity, url, map, object : JsonResponseHandler() {
                    override fun onSuccess(statusCode: Int, response: JSONObject) {
                        smallDialog.dismiss()
                        if (JsonUtil.getInstance().isSuccess(response)) {
                            // Uses the application context for the toast because finish() follows
                            // immediately.
                            ToastUtil.showToastWithImg(MyApplication.getInstance(), if (position_id > 0) "编辑成功" else "添加成功", 10)
                            finish()
                        } else {
                            ToastUtil.showToastWithImg(this@JobSettingActivity, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30)
                        }
                    }

                    override fun onFailure(statusCode: Int, error_msg: String) {
                        smallDialog.dismiss()
                        ToastUtil.showToastWithImg(this@JobSettingActivity, "网络错误", 30)
                    }
                })
            }
        }
    }

    /**
     * Gson writes these property names as the JSON keys. level_one holds the parent permission id
     * and level_two_arr holds the ids of its checked children.
     */
    inner class SendBean(var level_one: Int,
                         var level_two_arr: List<Int?>?)
}
