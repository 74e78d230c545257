/*
 * Lets the merchant pick customers and send them the coupon whose id arrives in the "id" intent
 * extra. GetCustomerListPresenter loads customers one page at a time. Its success callback stores
 * the page in lists and chooseCount and calls sendMessage(1), and the type 1 branch of updateUI
 * merges the page into customers and refreshes the adapter. Each Customer's select flag holds the
 * selection, which row clicks and the select-all label change. Sending joins the selected ids and
 * posts them through GetSendCouPonPresenter, and the type 2 branch shows a toast and reloads page
 * 1.
 */
package com.galvevia.merchant.ui.coupon

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galvevia.merchant.R
import com.galvevia.merchant.adapter.UserAdapter
import com.galvevia.merchant.dialog.CommonFragmentDialog
import com.galvevia.merchant.dialog.IDialogClickListener
import com.galvevia.merchant.entity.Customer
import com.galvevia.merchant.entity.CustomerList
import com.galvevia.merchant.ui.basic.BaseActivity
import com.galvevia.merchant.ui.coupon.presenter.GetSendCouPonPresenter
import com.galvevia.merchant.ui.coupon.presenter.IGetSendCouPonCallback
import com.galvevia.merchant.ui.receipt.presenter.GetCustomerListPresenter
import com.galvevia.merchant.ui.receipt.presenter.IGetCustomerListCallback
import com.galvevia.merchant.util.NoDoubleClickListener
import com.galvevia.merchant.util.ToastUtil
import kotlinx.android.synthetic.main.activity_send_coupon.*

class SendCouponActivity : BaseActivity(), UserAdapter.MyChooseOnClick, IGetCustomerListCallback,
    IGetSendCouPonCallback {
    override fun getLayoutRes(): Int {
        return R.layout.activity_send_coupon
    }

    // Type 1 handles a loaded customer page and type 2 a finished send, matching the numbers the
    // success callbacks pass to sendMessage.
    override fun updateUI(type: Int) {
        if (type == 1) {
            // Page 1 starts a fresh list, so a reload after sending replaces the old rows and
            // their coupon state instead of adding to them.
            if (page == 1) {
                customers = ArrayList<Customer>()
            }

            // Customers already in the list, as judged by Customer's equality, are skipped, so a
            // page fetched twice does not duplicate rows.
            for (customer in lists) {
                if (!customers.contains(customer)) {
                    customers.add(customer)
                }

            }

            // An empty page ends paging, and the adapter data and member count change only when
            // the page has entries. Example: if page 3 returns nothing, loadMoreEnd runs and the
            // list stays as it was after page 2.
            if (lists.isNullOrEmpty()) {
                userAdapter!!.loadMoreEnd()
            } else {
                userAdapter!!.loadMoreComplete()
                userAdapter!!.setNewData(customers)

                refreshLayout.setEnabled(false)

                // chooseCount is the count reported with the page, not the number of loaded rows.
                tv_user_num.text = "共有" + chooseCount + "名会员"
            }
        } else if (type == 2) {
            ToastUtil.showToastWithImg(this, "发送成功", 10)

            // Reloading from page 1 fetches fresh is_coupon_get flags, so customers who just got
            // the coupon are then skipped by select-all.
            page = 1
            getCustomerListPresenter!!.onPost("coupon", "", page, couponID)
        }

    }

    var getSendCouPonPresenter: GetSendCouPonPresenter? = null
    var userAdapter: UserAdapter? = null
    // Holds every loaded customer across pages. The adapter shows this list, and the select and
    // send logic read it.
    var customers: MutableList<Customer> = ArrayList()

    override fun onMyEditRemarks(customer: Customer?, position: Int) {

    }

    // Recomputes the select-all label from the select flags after a row click. The chooses and
    // positon arguments are not used.
    override fun onMyChooseOnClick(chooses: Customer, positon: Int) {
        userAdapter!!.notifyDataSetChanged()

        // The label becomes 全不选 only when every customer without the coupon is selected, and
        // customers with is_coupon_get set are ignored. With no such customers, or an empty list,
        // isSelected stays true and the label shows 全不选.
        var isSelected = true
        for (customer in customers) {
            if (!customer.isIs_coupon_get()) {
                if (!customer.isSelect()) {
                    isSelected = false
                    break
                }
            }
        }

        if (isSelected) {
            tv_select_all.text = "全不选"
        } else {
            tv_select_all.text = "全选"
        }
    }

    // -1 is the value when the "id" extra is missing, and it is passed to both presenters
    // unchanged.
    var couponID: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initView must run before initListener, which dereferences userAdapter. initData creates
        // the presenters that the listeners call later.
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        tv_title.setText("选择用户")

        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        userAdapter = UserAdapter(R.layout.item_user)
        userAdapter!!.setMyChooseOnClick(this)
        recyclerView.adapter = userAdapter

        userAdapter!!.setChooseStatus(2)

        // The empty view takes the place of the list while the adapter holds no customers, for
        // example when the first page returns none.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_page, null)
        val imgEmpty = emptyView.findViewById<View>(R.id.img_empty) as ImageView
        val tvEmpty = emptyView.findViewById<View>(R.id.tv_empty) as TextView
        imgEmpty.setImageResource(R.mipmap.icon_no_user)
        tvEmpty.setText("暂无用户哦～")
        userAdapter!!.setEmptyView(emptyView)
    }

    private fun initData() {
        // couponID is read before the first request below, which sends it together with page 1.
        couponID = intent.getIntExtra("id", -1)

        getSendCouPonPresenter = GetSendCouPonPresenter(this)

        getCustomerListPresenter = GetCustomerListPresenter(this)
        getCustomerListPresenter!!.onPost("coupon", "", page, couponID)
    }

    private fun initListener() {
        ib_arrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        userAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The page number moves forward before the request is sent. When a page fails,
                // the error callback moves page back so the same page is requested again.
                page += 1
                getCustomerListPresenter!!.onPost("coupon", "", page, couponID)
            }
        }, recyclerView)

        btn_add_coupon.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Only rows with the select flag set are sent, from whichever pages they were
                // loaded.
                val list = ArrayList<Customer>()
                for (cus in customers) {
                    if (cus.isSelect()) {
                        list.add(cus)
                    }
                }

                if (list.size > 0) {
                    // Ids are joined with commas and no trailing comma. Example: selected
                    // customer_id values 3, 7 and 9 give "3,7,9".
                    var customerIds = ""
                    for (i in 0 until list.size) {
                        val customer = list.get(i)
                        if (i == list.size - 1) {
                            customerIds += customer.customer_id
                        } else {
                            customerIds += (customer.customer_id.toString() + ",")
                        }
                    }

                    Log.d("SendCouponActivity", "customer_ids = " + customerIds)

                    getSendCouPonPresenter!!.onPost(couponID.toString(), customerIds)

                    // Selections are cleared right after the request is issued, without waiting
                    // for its result.
                    for (customer in customers) {
                        customer.setSelect(false)
                    }

                    tv_select_all.text = "全选"
                    userAdapter!!.notifyDataSetChanged()
                } else {
                    ToastUtil.show("请选择用户", Toast.LENGTH_SHORT)
                    ToastUtil.showToastWithImg(this@SendCouponActivity, "请选择用户", 20)
                }
            }
        })

        tv_select_all.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The label text also holds the toggle state, so the mode is read from
                // tv_select_all itself. Select-all skips customers whose is_coupon_get is set,
                // while deselect-all clears every row.
                if (tv_select_all.text.equals("全选")) {
                    for (customer in customers) {
                        if (!customer.isIs_coupon_get()) {
                            customer.setSelect(true)
                        }
                    }

                    tv_select_all.text = "全不选"
                } else {
                    for (customer in customers) {
                        customer.setSelect(false)
                    }

                    tv_select_all.text = "全选"
                }

                userAdapter!!.notifyDataSetChanged()
            }
        })

    }

    //会员列表相关
    var getCustomerListPresenter: GetCustomerListPresenter? = null
    // Number of the last requested page. It starts at 1 and goes back to 1 after each successful
    // send.
    var page = 1

    override fun onCustomerListIng() {
        toggleLoadDialog("show")
    }

    override fun onCustomerListError(desc: String?) {
        toggleLoadDialog("hidden")

        // These callbacks run off the main thread, so the adapter and toast calls are posted to
        // the main thread.
        runOnUiThread {
            if (page > 1) {
                // page never drops below 1, so a failed first page is asked for again as page 1.
                page -= 1
            }
            userAdapter!!.loadMoreFail()
            ToastUtil.showToastWithImg(this@SendCouponActivity, desc, 30)
        }
    }

    var chooseCount = 0
    // Holds only the latest page from the server, while customers keeps the merged result.
    var lists: List<Customer> = ArrayList()
    override fun onCustomerListSuccess(chooses: CustomerList?) {
        toggleLoadDialog("hidden")
        // chooses must be non-null here, or the !! throws. The page is stored before
        // sendMessage(1) so that updateUI reads the new values.
        lists = chooses!!.customer
        chooseCount = chooses.count
        sendMessage(1)
    }

    // Asks for confirmation in a dialog before sending. The ids are joined as in the send button,
    // but from each customer's id field instead of customer_id, and the selections are then
    // cleared in the same way.
    fun showTripDialog(customerList: List<Customer>) {
        val dialog = CommonFragmentDialog()
        dialog.setTiele("温馨提示")
        dialog.setMessage("每天只能发送1次优惠推送\n请确认会员信息无误?")
        dialog.setPositive("确认", true)
        dialog.show(fragmentManager, "1")
        dialog.setIDialogClickListener(object : IDialogClickListener {
            override fun setOnClickListener(str: String) {
                var customerIds = ""
                for (i in 0 until customerList.size) {
                    val customer = customerList.get(i)
                    if (i == customerList.size - 1) {
                        customerIds += customer.id
                    } else {
                        customerIds += (customer.id.toString() + ",")
                    }
                }

                Log.d("SendCouponActivity", "customer_ids = " + customerIds)


                getSendCouPonPresenter!!.onPost(couponID.toString(), customerIds)

                for (customer in customers) {
                    customer.setSelect(false)
                }

                tv_select_all.text = "全选"
                userAdapter!!.notifyDataSetChanged()
            }
        })
    }

    override fun onAddCouPonIng() {
        toggleLoadDialog("show")
    }

    override fun onAddCouPonError(desc: String?) {
        toggleLoadDialog("hidden")

        runOnUiThread {
            ToastUtil.showToastWithImg(this@SendCouponActivity, desc, 30)
        }
    }

    // Only success moves on to updateUI's reload. On error a toast shows the description and the
    // list stays as it is.
    override fun onAddCouPonSuccess() {
        toggleLoadDialog("hidden")

        sendMessage(2)
    }

}
