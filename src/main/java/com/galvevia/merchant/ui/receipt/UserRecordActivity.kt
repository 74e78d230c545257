/*
 * Shows the store's customers as a paged list with pull-to-refresh and load-more, and lets the
 * user edit one customer's remarks. List loads go through GetCustomerListPresenter, which answers
 * through the IGetCustomerListCallback methods. On success the page is stored in customerList and
 * sendMessage(0) is called, and updateUI then merges it into mList for the adapter. The shared
 * page counter ties the two paths together: load-more raises it, refresh sets it to 1, an error
 * lowers it, and updateUI reads it to choose between replacing and appending. Editing goes from
 * the adapter callback to the dialog and then to setData, which posts the new remarks and then
 * either patches the row or reloads page 1.
 */
package com.galvevia.merchant.ui.receipt

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.gyf.barlibrary.ImmersionBar
import com.galvevia.merchant.R
import com.galvevia.merchant.adapter.UserAdapter
import com.galvevia.merchant.dialog.EditUserRemarksDialog
import com.galvevia.merchant.entity.Customer
import com.galvevia.merchant.entity.CustomerList
import com.galvevia.merchant.network.okhttp.OKhttpUtils
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler
import com.galvevia.merchant.ui.basic.BaseActivity
import com.galvevia.merchant.ui.receipt.presenter.GetCustomerListPresenter
import com.galvevia.merchant.ui.receipt.presenter.IGetCustomerListCallback
import com.galvevia.merchant.util.KeyboardUtil
import com.galvevia.merchant.util.ToastUtil
import com.galvevia.merchant.view.MySwipeRefreshLayout

import kotlinx.android.synthetic.main.activity_user_record.*

import org.json.JSONException
import org.json.JSONObject

class UserRecordActivity : BaseActivity(), IGetCustomerListCallback, UserAdapter.MyChooseOnClick, EditUserRemarksDialog.MyOnClick {


    /**
     * Created in initData. Every list load calls onPost with the same arguments except page.
     */
    var getCustomerListPresenter: GetCustomerListPresenter? = null
    /**
     * 1-based number of the most recently requested page. updateUI treats the value 1 as a fresh
     * load.
     */
    var page = 1
    var userAdapter: UserAdapter? = null
    /**
     * Holds only the latest page's response, not the accumulated rows. It is written on success
     * and read in updateUI.
     */
    var customerList: CustomerList? = null
    /**
     * Rows accumulated across pages, and the list that adapter positions index into. It stays null
     * until the first updateUI.
     */
    var mList: MutableList<Customer>? = null
    var editUserRemarksDialog: EditUserRemarksDialog? = null
    /**
     * initView must run before initListener, because it creates userAdapter, which initListener
     * dereferences with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        initListener()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_user_record
    }

    private fun initView() {
        refreshLayout.setHeaderView(CreateHeadView())
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        userAdapter = UserAdapter(R.layout.item_user)
        userAdapter!!.setMyChooseOnClick(this)
        recyclerView.adapter = userAdapter
        // The adapter shows this view whenever its data is empty.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_page, null)
        val imgEmpty = emptyView.findViewById<View>(R.id.img_empty) as ImageView
        val tvEmpty = emptyView.findViewById<View>(R.id.tv_empty) as TextView
        val layout = emptyView.findViewById<View>(R.id.layout) as LinearLayout
        layout.setBackgroundColor(resources.getColor(R.color.colorWhite))
        imgEmpty.setImageResource(R.mipmap.icon_no_user)
        tvEmpty.text = "暂无用户哦〜"
        userAdapter!!.setEmptyView(emptyView)
    }

    private fun initData() {
        getCustomerListPresenter = GetCustomerListPresenter(this)
        // The first load asks for page 1.
        getCustomerListPresenter!!.onPost("store", "", page, 0)
    }

    private fun initListener() {
        ib_arrow.setOnClickListener { finish() }
        userAdapter!!.setOnLoadMoreListener({
            // The page is raised before the request and lowered again on error. After a failed
            // load-more, the next attempt asks for the same page.
            page++
            getCustomerListPresenter!!.onPost("store", "", page, 0)

        }, recyclerView)
        refreshLayout.setTargetScrollWithLayout(true)

        // Setting page to 1 makes updateUI throw away the accumulated rows instead of appending to
        // them.
        refreshLayout.setOnPullRefreshListener(object : MySwipeRefreshLayout.OnPullRefreshListener {
            override fun onRefresh() {
                page = 1
                getCustomerListPresenter!!.onPost("store", "", page, 0)

            }

            override fun onPullDistance(distance: Int) {

            }

            override fun onPullEnable(enable: Boolean) {

            }

        })

    }


    override fun initStateBar(): ImmersionBar {
        return ImmersionBar.with(this)

    }

    //接口回调
    override fun onCustomerListIng() {
        // Shows the loading dialog. Both the error and the success callbacks hide it again.
        toggleLoadDialog("show")
    }

    override fun onCustomerListError(desc: String?) {
        toggleLoadDialog("hidden")
        // Error callbacks may arrive on a thread without a Looper, so the UI work is posted to
        // the main thread.
        runOnUiThread {
            // Only load-more pages are rolled back. For example, a failed load of page 3 leaves
            // page at 2, while a failed page 1 stays at 1.
            if (page > 1) {
                page--
            }
            if (refreshLayout != null) {
                refreshLayout.isRefreshing = false
            }
            // This also runs after a failed refresh, not only after a failed load-more.
            userAdapter!!.loadMoreFail()
            ToastUtil.showToastWithImg(this, desc, 30)
        }
    }

    override fun onCustomerListSuccess(customerList: CustomerList?) {
        toggleLoadDialog("hidden")
        // The page is stored for updateUI rather than applied here.
        this.customerList = customerList
        sendMessage(0)
    }


    // UI  更新 handle
    override fun updateUI(type: Int) {
        if (refreshLayout != null) {
            refreshLayout.isRefreshing = false
        }
        // For example, after a refresh page is 1, so mList is replaced. After load-more reaches
        // page 2, that page's rows are appended to the existing ones.
        if (page == 1) {
            mList = ArrayList()
        }
        mList!!.addAll(customerList!!.customer)
        // The same mList instance is handed over again on every update.
        userAdapter!!.setNewData(mList)
        // Only an empty page ends load-more. A non-empty last page leaves it enabled, so one more
        // request is made.
        if (customerList!!.customer!!.size > 0) {
            userAdapter!!.loadMoreComplete()
        } else {
            userAdapter!!.loadMoreEnd()
        }
        // The header shows the server's count from the latest response, not the size of mList.
        tv_user_num.text = customerList!!.count.toString()

    }


    // 创建header
    private fun CreateHeadView(): View {
        val headView = LayoutInflater.from(this).inflate(R.layout.layout_head, null)
        val imageView = headView.findViewById<ImageView>(R.id.image_view)
        val headerContainer = headView.findViewById<RelativeLayout>(R.id.head_container)
        headerContainer.setBackgroundColor(resources.getColor(R.color.colorWhite))
        // If icon_head cannot be loaded, the logo image is shown instead.
        val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).error(R.mipmap.icon_logo_label)
        Glide.with(this).load(R.mipmap.icon_head).apply(requestOptions).into(imageView)
        return headView
    }

    override fun onMyChooseOnClick(customer: Customer?, position: Int) {

    }

    /**
     * Row index of the customer being edited. It is -1 until an edit dialog is opened, and after
     * that it keeps the last index.
     */
    var position = -1
    override fun onMyEditRemarks(customer: Customer, position: Int) {
        this.position = position
        editUserRemarksDialog = EditUserRemarksDialog(this, R.style.ActionSheetDialogStyle)
        editUserRemarksDialog!!.setCustomer(customer)
        editUserRemarksDialog!!.setMyOnClick(this)
        editUserRemarksDialog!!.show()

    }

    /**
     * Confirm from the dialog, where str is the entered remarks. The keyboard is hidden before the
     * dialog is dismissed.
     */
    override fun onOnClick(str: String, customer: Customer) {
        KeyboardUtil.hideSoftKeyboard(this)
        editUserRemarksDialog!!.dismiss()
        setData(customer, str)
    }

    override fun onCancel() {
        KeyboardUtil.hideSoftKeyboard(this)
        editUserRemarksDialog!!.dismiss()
    }


    /**
     * Posts the remarks for the customer together with its ids converted to strings. The loading
     * dialog stays up until one of the handlers below runs.
     */
    private fun setData(customer: Customer, remarks: String) {
        toggleLoadDialog("show")
        val params = mutableMapOf<String, String>()
        params["customer_id"] = customer.customer_id.toString()
        params["remarks"] = remarks
        params["store_id"] = customer.store_id.toString()

        OKhttpUtils.getInstance().doPost(this, "https://apib.shop.example/api/v5.store/customerUpdate", params, object : JsonResponseHandler() {
            override fun onSuccess(statusCode: Int, response: JSONObject) {
                toggleLoadDialog("hidden")
                Log.d("TAG", "response.TOSTRING = " + response)
                try {
                    // A status of 1 means the update succeeded. In any other case msg is toasted
                    // if it is present, and otherwise nothing is shown.
                    if (response.has("status") && response.getInt("status") == 1) {

                        //更新
                        if (position != -1) {
                            // Only the local copy is changed, and the whole adapter is redrawn
                            // without a reload.
                            mList!![position].remarks = remarks
                            userAdapter!!.notifyDataSetChanged()
                        } else {
                            //刷新
                            page = 1
                            getCustomerListPresenter!!.onPost("store", "", page, 0)
                        }

                    } else if (response.has("msg")) {
                        ToastUtil.showToastWithImg(this@UserRecordActivity, response.getString("msg"), 30)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // A response that cannot be parsed shows a generic toast, and the list is left
                    // unchanged.
                    ToastUtil.showToastWithImg(this@UserRecordActivity, "获取失败", 30)
                }


            }

            // On a transport failure the dialog is hidden, a toast is shown, and the remarks stay
            // unchanged.
            override fun onFailure(statusCode: Int, error_msg: String) {
                toggleLoadDialog("hidden")
                ToastUtil.showToastWithImg(this@UserRecordActivity, "网络错误", 30)
            }

        })
    }

}
