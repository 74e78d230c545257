/*
 * Shows one purchase order fetched from the server by id, and offers the actions that fit its
 * state. initView reads the "orderid" extra and starts the detail request, then initData builds
 * the dialogs, product adapter and password window, and initListener wires the buttons. The
 * response handler in getData fills the fields order, site_service, marketStore and productList,
 * which the click handlers read later. setOrderUi maps the numeric state to labels, and the bottom
 * buttons choose their action by their current label text. Cancel, delete and confirm-receipt each
 * post to the server and broadcast an EventBean on success; an unpaid order also runs a countdown
 * that closes the page.
 */
package com.galvevia.merchant.ui.discount;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.purchase.OrderDetailsAdapter;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.dialog.CancelOrderDialog;
import com.galvevia.merchant.dialog.CommonFragmentDialog;
import com.galvevia.merchant.dialog.IDialogClickListener;
import com.galvevia.merchant.dialog.LoadingDialog;
import com.galvevia.merchant.dialog.ProductCallDialog;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.EventBean;
import com.galvevia.merchant.entity.MarketOrderDetail;
import com.galvevia.merchant.entity.MarketStore;
import com.galvevia.merchant.entity.MyProducts;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.CountDownTimer;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.TimeHelper;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.util.Utils;
import com.galvevia.merchant.view.InputPasswordWindow;

import butterknife.BindView;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.ToolUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 订单详情页面
 */
public class OrderDetailsActivity extends BaseActivity implements CancelOrderDialog.MyOnClick, ProductCallDialog.MyOnClick {

    @BindView(R.id.ib_arrow)
    ImageView ib_arrow;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_mobile)
    TextView tv_user_mobile;
    @BindView(R.id.tv_address_text)
    TextView tv_address_text;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_order_details_type)
    TextView tv_order_details_type;
    @BindView(R.id.layout_logistics)
    LinearLayout layout_logistics;
    @BindView(R.id.tv_package_time)
    TextView tv_package_time;
    @BindView(R.id.tv_package_num)
    TextView tv_package_num;
    @BindView(R.id.tv_order_status)
    TextView tv_order_status;
    @BindView(R.id.img_order_status)
    ImageView img_order_status;
    @BindView(R.id.tv_bottom_left)
    TextView tv_bottom_left;
    @BindView(R.id.tv_bottom_right)
    TextView tv_bottom_right;
    @BindView(R.id.tv_bottom)
    TextView tv_bottom;
    @BindView(R.id.tv_order_remaining_time)
    TextView tv_order_remaining_time;
    @BindView(R.id.tv_order_freight)
    TextView tv_order_freight;
    @BindView(R.id.tv_purchase_gold_number)
    TextView tv_purchase_gold_number;
    @BindView(R.id.tv_order_all_num)
    TextView tv_order_all_num;
    @BindView(R.id.tv_order_all_price)
    TextView tv_order_all_price;
    @BindView(R.id.tv_is_need_pay_text)
    TextView tv_is_need_pay_text;
    @BindView(R.id.tv_order_need_pay_price)
    TextView tv_order_need_pay_price;
    @BindView(R.id.tv_order_number)
    TextView tv_order_number;
    @BindView(R.id.tv_copy_order_number)
    TextView tv_copy_order_number;
    @BindView(R.id.tv_order_time)
    TextView tv_order_time;
    @BindView(R.id.tv_pay_time)
    TextView tv_pay_time;
    @BindView(R.id.tv_transaction_time)
    TextView tv_transaction_time;
    @BindView(R.id.layout_call_supplier)
    LinearLayout layout_call_supplier;
    @BindView(R.id.layout_order_time)
    LinearLayout layout_order_time;
    @BindView(R.id.layout_pay_time)
    LinearLayout layout_pay_time;
    @BindView(R.id.layout_transaction_time)
    LinearLayout layout_transaction_time;
    @BindView(R.id.rl_fanli)
    RelativeLayout rl_fanli;
    @BindView(R.id.tv_fanli_monery)
    TextView tv_fanli_monery;
    @BindView(R.id.layout_leave_message)
    LinearLayout layout_leave_message;
    @BindView(R.id.tv_buyer_message)
    TextView tv_buyer_message;
    @BindView(R.id.layout_two_do)
    LinearLayout layout_two_do;
    @BindView(R.id.layout_purchase_gold)
    LinearLayout layout_purchase_gold;

    /**
     * Lists the order's products; item clicks index into productList, which getData sets together
     * with the adapter data, so positions line up.
     */
    OrderDetailsAdapter adapter;

    /**
     * Stays -1 when the intent has no "orderid" extra, and that -1 is still sent to the detail
     * request; cancel, delete, confirm-receipt and the logistics page all reuse this value.
     */
    private int orderId = -1;

    /**
     * Also handed to passwordWindow.checkHavePassword during confirm-receipt.
     */
    private LoadingDialog loadingDialog;
    /**
     * One instance serves all three contact buttons; each handler sets phone/IM visibility and
     * phoneNumber/uID before show(), and the dialog reports back through onSx and onPhone.
     */
    private ProductCallDialog productCallDialog;
    /**
     * Reports the reason the user enters through onClick(String), which becomes the cancel
     * request's remark.
     */
    private CancelOrderDialog cancelOrderDialog;

    /**
     * Null until a detail response carries at least one product; an empty list in a later response
     * leaves the previous list in place.
     */
    private List<MyProducts> productList;
    /**
     * Platform service contact from the latest detail response; it is overwritten on every
     * successful load, even with null, and a null value makes the contact buttons show a toast
     * instead of the dialog.
     */
    private MarketOrderDetail.Site_service site_service;
    /**
     * Supplier store from the detail response, used by the supplier contact button; it is kept
     * when a later response has no store.
     */
    private MarketStore marketStore;
    /**
     * IM target for onSx, where the empty string means none is known; a value set by one contact
     * handler stays until another handler overwrites it.
     */
    private String uID = "";
    /**
     * Number for onPhone, where the empty string means none; like uID, it keeps the last value any
     * contact handler wrote.
     */
    private String phoneNumber = "";

    /**
     * Null until a detail response contains an order; the right-hand button and the copy action do
     * nothing while it is null.
     */
    private MarketOrderDetail.MarketOrder order;

    /**
     * Created only for an unpaid order (state 10) whose expiry is still ahead of the server time;
     * cancelCountDownTimers tolerates null.
     */
    private CountDownTimer countDownTimer;

    /**
     * Collects the pay password for confirm-receipt; its completion listener, set in initData,
     * sends the value to takeOrder.
     */
    private InputPasswordWindow passwordWindow;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void updateUI(int type) {

    }

    private void initView() {
        tv_title.setText("订单详情");
        // Extra key must be "orderid" and hold an int; a missing extra gives -1.
        orderId = getIntent().getIntExtra("orderid", -1);
        getData(orderId);
    }

    private void initData() {
        // Creates the loading, contact and cancel dialogs, sets up the product list and password
        // window, and hooks item clicks to product details.
        loadingDialog = new LoadingDialog(this);
        productCallDialog = new ProductCallDialog(this, R.style.my_dialog);
        cancelOrderDialog = new CancelOrderDialog(this, R.style.my_dialog);

        productCallDialog.setMyOnClick(this);
        cancelOrderDialog.setMyOnClick(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new OrderDetailsAdapter(R.layout.item_order_status_details);
        recyclerView.setAdapter(adapter);

        passwordWindow = new InputPasswordWindow(this);
        passwordWindow.setOnPassCompletedListener(new InputPasswordWindow.OnPassCompletedListener() {
            // The completed password and the current orderId go to takeOrder as pay_password and
            // order_id.
            @Override
            public void onPassCompleted(String value) {
                takeOrder(orderId + "", value);
            }
        });


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(OrderDetailsActivity.this, ProductDetailsActivity.class);
                intent.putExtra("productId", productList.get(position).getProduct_id() + "");
                startActivity(intent);
            }
        });

    }

    private void initListener() {

        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            // The timer is cancelled before finish so no further tick writes the countdown text
            // and onFinish cannot fire a second finish.
            @Override
            protected void onNoDoubleClick(View v) {
                cancelCountDownTimers();
                finish();
            }
        });

        tv_bottom_left.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (tv_bottom_left.getText().toString().equals("取消订单")) {
                    cancelOrderDialog.show();
                } else if (tv_bottom_left.getText().toString().equals("联系平台客服")) {
                    if (site_service != null) {
                        // An empty service phone hides the call option, and a uid of 0 hides the
                        // IM option; only the options shown get their phoneNumber or uID
                        // refreshed.
                        if (site_service.getService_phone().isEmpty() || site_service.getService_phone().equals("")) {
                            productCallDialog.setPhoneInVision(false);
                        } else {
                            productCallDialog.setPhoneInVision(true);
                            phoneNumber = site_service.getService_phone();
                        }
                        if (site_service.getService_uid() == 0) {
                            productCallDialog.setImInVision(false);
                        } else {
                            productCallDialog.setImInVision(true);
                            uID = site_service.getService_uid() + "";
                        }
                        productCallDialog.show();
                    } else {
                        ToastUtil.showToastWithImg(OrderDetailsActivity.this, "未获取到平台联系方式", 20);
                    }
                }
            }
        });

        tv_bottom_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (null == order) return;

                if (tv_bottom_right.getText().toString().equals("立即付款")) {
                    // The server decides whether payment may continue; if it may not, its own
                    // explanation, pay_order_desc, is shown instead.
                    if (order.isIs_can_continue_pay()) {
                        Intent intent = new Intent(OrderDetailsActivity.this, OrderPayActivity.class);
                        // OrderPayActivity receives idType 1 and the order id as a string, and
                        // this page closes so it is reloaded fresh when reopened.
                        intent.putExtra("idType", 1);
                        intent.putExtra("orderId", order.getOrder_id() + "");
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showShort(order.getPay_order_desc());
                    }
                } else if (tv_bottom_right.getText().toString().equals("确认收货")) {
                    // The warning text says the money goes to the supplier right after confirming;
                    // once a password is entered, the listener from initData calls takeOrder.
                    passwordWindow.checkHavePassword(OrderDetailsActivity.this, tv_title, loadingDialog, "请仔细确认您购买的货品是否符合您的要求，确认收货后钱款将会立即支付给供货商。");
                }
            }
        });

        tv_bottom.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (tv_bottom.getText().toString().equals("联系平台客服")) {
                    if (site_service != null) {
                        if (site_service.getService_phone().isEmpty() || site_service.getService_phone().equals("")) {
                            productCallDialog.setPhoneInVision(false);
                        } else {
                            productCallDialog.setPhoneInVision(true);
                            phoneNumber = site_service.getService_phone();
                        }
                        if (site_service.getService_uid() == 0) {
                            productCallDialog.setImInVision(false);
                        } else {
                            productCallDialog.setImInVision(true);
                            uID = site_service.getService_uid() + "";
                        }
                        productCallDialog.show();
                    } else {
                        ToastUtil.showToastWithImg(OrderDetailsActivity.this, "未获取到平台联系方式", 20);
                    }

                } else if (tv_bottom.getText().toString().equals("删除订单")) {
                    // Deleting asks for confirmation first; only the dialog's positive button
                    // sends the request.
                    showDeleteDialog(orderId + "");

                }
            }
        });


        layout_call_supplier.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                if (marketStore != null) {
                    if (marketStore.getService_phone().isEmpty() || marketStore.getService_phone().equals("")) {
                        productCallDialog.setPhoneInVision(false);
                    } else {
                        productCallDialog.setPhoneInVision(true);
                        phoneNumber = marketStore.getService_phone();
                    }
                    // IM target falls back to the seller when the store has no service uid; for
                    // example, service_uid 0 and seller_uid 57 give uID "57".
                    if (marketStore.getService_uid() == 0) {
                        productCallDialog.setImInVision(true);
                        uID = marketStore.getSeller_uid() + "";
                    } else {
                        productCallDialog.setImInVision(true);
                        uID = marketStore.getService_uid() + "";
                    }
                    productCallDialog.show();
                } else {
                    // Shown when no store came with the detail response.
                    ToastUtil.showToastWithImg(OrderDetailsActivity.this, "未获取到平台联系方式", 20);
                }

            }
        });


        layout_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailsActivity.this, InvoiceListActivity.class);
                intent.putExtra("orderid", orderId + "");
                startActivity(intent);
            }
        });
        tv_copy_order_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order != null)
                    ToolUtil.copy(order.getOrder_id() + "", OrderDetailsActivity.this);
            }
        });
    }

    /**
     * Maps the order state to labels, status icon and row visibility: 10 awaiting payment, 20
     * awaiting shipment, 30 awaiting receipt, 40 complete, 0 closed; any other value leaves the
     * views unchanged. layout_two_do is shown only for 10 and 30, the states whose labels are
     * written to tv_bottom_left and tv_bottom_right; the others use tv_bottom. getData calls this
     * first and then re-sets pay time, logistics, message, transaction time and countdown
     * visibility from the actual data, so those later checks win.
     */
    private void setOrderUi(int data) {
        // Unpaid: cancel and pay buttons, amount labelled as still to pay, countdown row visible.
        if (data == 10) {
            tv_bottom.setVisibility(View.GONE);
            tv_bottom_left.setText("取消订单");
            tv_order_status.setText("等待付款");
            tv_bottom_right.setText("立即付款");
            tv_is_need_pay_text.setText("需付款");
            layout_pay_time.setVisibility(View.GONE);
            layout_logistics.setVisibility(View.GONE);
            layout_two_do.setVisibility(View.VISIBLE);
            layout_leave_message.setVisibility(View.VISIBLE);
            layout_transaction_time.setVisibility(View.GONE);
            tv_order_remaining_time.setVisibility(View.VISIBLE);
            img_order_status.setImageResource(R.mipmap.icon_wait_pay);
        } else if (data == 20) {
            tv_bottom.setText("联系平台客服");
            tv_order_status.setText("等待发货");
            tv_is_need_pay_text.setText("实付款");
            tv_bottom.setVisibility(View.VISIBLE);
            layout_two_do.setVisibility(View.GONE);
            layout_logistics.setVisibility(View.GONE);

            layout_pay_time.setVisibility(View.VISIBLE);

            tv_order_remaining_time.setVisibility(View.GONE);
            layout_transaction_time.setVisibility(View.GONE);
            layout_leave_message.setVisibility(View.VISIBLE);
            img_order_status.setImageResource(R.mipmap.icon_wait_send_roduct);
        } else if (data == 30) {
            tv_bottom.setVisibility(View.GONE);
            tv_bottom_right.setText("确认收货");
            tv_order_status.setText("等待收货");
            tv_is_need_pay_text.setText("实付款");
            tv_bottom_left.setText("联系平台客服");
            layout_two_do.setVisibility(View.VISIBLE);
            layout_pay_time.setVisibility(View.VISIBLE);
            layout_logistics.setVisibility(View.VISIBLE);
            layout_leave_message.setVisibility(View.GONE);
            layout_transaction_time.setVisibility(View.GONE);
            tv_order_remaining_time.setVisibility(View.GONE);
            img_order_status.setImageResource(R.mipmap.icon_pending_receipt);
        } else if (data == 40) {
            tv_bottom.setText("联系平台客服");
            tv_order_status.setText("交易完成");
            tv_is_need_pay_text.setText("实付款");
            tv_bottom.setVisibility(View.VISIBLE);
            layout_two_do.setVisibility(View.GONE);
            layout_pay_time.setVisibility(View.VISIBLE);
            layout_logistics.setVisibility(View.VISIBLE);
            layout_leave_message.setVisibility(View.GONE);
            tv_order_remaining_time.setVisibility(View.GONE);
            layout_transaction_time.setVisibility(View.VISIBLE);

            img_order_status.setImageResource(R.mipmap.icon_order_finish);


        } else if (data == 0) {
            tv_bottom.setText("删除订单");
            tv_order_status.setText("交易关闭");
            tv_is_need_pay_text.setText("实付款");

            tv_bottom.setVisibility(View.VISIBLE);
            layout_two_do.setVisibility(View.GONE);

            layout_pay_time.setVisibility(View.VISIBLE);
            layout_logistics.setVisibility(View.VISIBLE);
            layout_leave_message.setVisibility(View.GONE);
            tv_order_remaining_time.setVisibility(View.GONE);
            layout_transaction_time.setVisibility(View.VISIBLE);
            img_order_status.setImageResource(R.mipmap.icon_order_close);
        }

    }

    // 取消订单弹出框的点击事件
    @Override
    public void onClick(String content) {
        // Called by the cancel dialog; the entered reason is sent as buyer_cancel_remark for the
        // current order.
        cancelOrder(orderId + "", content);
    }

    @Override
    public void onSx() {
        // Dismisses the contact dialog, then opens an IM chat with uID parsed as an int.
        productCallDialog.dismiss();
        if (!uID.equals("")) {
            UnitSociax.chatToIMC2C(this, Integer.parseInt(uID));
        } else {
            ToastUtil.showToastWithImg(this, "未获取到平台联系方式", 20);
        }
    }

    @Override
    public void onPhone() {
        // Dismisses the contact dialog, then asks for the call permission before offering to dial
        // phoneNumber.
        productCallDialog.dismiss();
        if (!phoneNumber.equals("")) {
            initPermission(phoneNumber);
        } else {
            ToastUtil.showToastWithImg(this, "未获取到平台联系方式", 20);
        }
    }

    private void initPermission(final String phone) {

        // RxPermissions emits true once CALL_PHONE is granted, which leads to the confirm dialog;
        // a denial shows a hint to enable the app's permissions in settings. The error and
        // completion handlers do nothing.
        RxPermissions rxPermission = new RxPermissions(this);

        rxPermission.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            showCallDialog(phone);
                        } else {
                            // 拒绝授权
                            ToastUtil.showToastWithImg(OrderDetailsActivity.this, "请到设置中开启" + getResources().getString(R.string.app_name) + "的相关权限~", 20);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }

    void showCallDialog(final String phone) {
        // Shows the number in a confirm dialog; the positive button opens the dialer through
        // ACTION_DIAL with a "tel:" URI, so the user still places the call there.
        CommonFragmentDialog commonFragmentDialog = new CommonFragmentDialog();
        commonFragmentDialog.setMessage(phone);
        commonFragmentDialog.setTiele("温馨提示");
        commonFragmentDialog.setPositive("呼叫", true);
        commonFragmentDialog.show(getFragmentManager(), "1");
        // The click listener is attached after show(); this dialog and the delete dialog both use
        // the tag "1".
        commonFragmentDialog.setIDialogClickListener(new IDialogClickListener() {
            @Override
            public void setOnClickListener(String content) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
    }


    void showDeleteDialog(final String orderId) {
        // The parameter shadows the orderId field and carries the id already converted to a
        // string.
        CommonFragmentDialog commonFragmentDialog = new CommonFragmentDialog();
        commonFragmentDialog.setMessage("您将要删除该订单?");
        commonFragmentDialog.setTiele("温馨提示");
        commonFragmentDialog.setPositive("确认", true);
        commonFragmentDialog.show(getFragmentManager(), "1");
        commonFragmentDialog.setIDialogClickListener(new IDialogClickListener() {
            @Override
            public void setOnClickListener(String content) {
                deleteOrder(orderId);
            }
        });
    }


    /**
     * 接口   删除订单
     *
     * @param orderId
     */
    private void deleteOrder(String orderId) {
        // Sends order_id with the app's oauth token pair. On success it toasts, broadcasts an
        // EventBean and closes the page; a server error shows the server's message and a network
        // failure shows a generic toast. Both callbacks hide the loading dialog first.
        toggleLoadDialog("show");
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("oauth_token", MyApplication.getInstance().getToken());
        params.put("oauth_token_secret", MyApplication.getInstance().getSecret());

        OKhttpUtils.getInstance().doPost(this, "https://api.shop.example/api/v5.MarketOrder/delete", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject response) {
                toggleLoadDialog("hidden");
                if (JsonUtil.getInstance().isSuccess(response)) {
                    ToastUtil.showToastWithImg(OrderDetailsActivity.this, "删除成功", 10);
                    // An empty EventBean on the default EventBus tells any subscriber that an
                    // order changed.
                    EventBus.getDefault().post(new EventBean());
                    finish();
                } else {
                    ToastUtil.showToastWithImg(OrderDetailsActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                toggleLoadDialog("hidden");
                ToastUtil.showToastWithImg(OrderDetailsActivity.this, "网络错误", 30);
            }
        });

    }

    /**
     * 接口   获取订单详情
     *
     * @param orderId
     */
    private void getData(int orderId) {
        // Each part of the response, whether address, order, store or products, is applied only
        // when present, so a missing part leaves those views as they were. A server error shows
        // its message; a network failure shows a toast.
        toggleLoadDialog("show");

        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId + "");
        params.put("oauth_token", MyApplication.getInstance().getToken());
        params.put("oauth_token_secret", MyApplication.getInstance().getSecret());
        OKhttpUtils.getInstance().doPost(this, "https://api.shop.example/api/v5.MarketOrder/detail", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject response) {
                toggleLoadDialog("hidden");
                Log.d("TAG", "response.TOSTRING = " + response.toString());
                if (JsonUtil.getInstance().isSuccess(response)) {
                    BaseResponse baseResponse = JsonUtil.getInstance().getDataObject(response, MarketOrderDetail.class);

                    // Replaced on every successful load, even with null, which makes the contact
                    // buttons fall back to their toast.
                    site_service = ((MarketOrderDetail) baseResponse.getData()).getSite_service();

                    if (((MarketOrderDetail) baseResponse.getData()).getAddress() != null) {
                        tv_user_name.setText("收货人：" + ((MarketOrderDetail) baseResponse.getData()).getAddress().getReciver_name());
                        tv_user_mobile.setText(((MarketOrderDetail) baseResponse.getData()).getAddress().getReciver_mobile());
                        tv_address_text.setText(((MarketOrderDetail) baseResponse.getData()).getAddress().getReciver_info());
                    }

                    if (((MarketOrderDetail) baseResponse.getData()).getOrder() != null) {
                        order = ((MarketOrderDetail) baseResponse.getData()).getOrder();
                        // setOrderUi runs before the data checks below so that those checks
                        // override its visibility choices.
                        setOrderUi(order.getOrder_state());
                        tv_order_number.setText(order.getOrder_sn() + "");
                        tv_order_all_num.setText(order.getProduct_num() + "");
                        // Prices come as formatted strings from the server and pass through
                        // Utils.toPrice before the "¥" is added.
                        tv_order_all_price.setText("¥" + Utils.toPrice(order.getProduct_price_format()));
                        tv_order_need_pay_price.setText("¥" + Utils.toPrice(order.getReal_price_format()));
                        // The rebate row is hidden only for null or exactly "0"; a value such as
                        // "0.00" would still show as "返 ¥0.00".
                        if (order.getPurchase_rebate_price_format() != null && !"0".equals(order.getPurchase_rebate_price_format())) {
                            // 如果返利金额不为空,显示返利金额提示
                            tv_fanli_monery.setText("返 ¥" + order.getPurchase_rebate_price_format());
                            rl_fanli.setVisibility(View.VISIBLE);
                        } else {
                            rl_fanli.setVisibility(View.GONE);
                        }
                        tv_pay_time.setText(TimeHelper.getCompletedTime(order.getPay_time()));
                        // A zero timestamp hides its row, overriding setOrderUi; for example, a
                        // closed order with pay_time 0 shows no pay time.
                        layout_pay_time.setVisibility(order.getPay_time() == 0 ? View.GONE : View.VISIBLE);
                        tv_order_time.setText(TimeHelper.getCompletedTime(order.getDateline()));
                        layout_order_time.setVisibility(order.getDateline() == 0 ? View.GONE : View.VISIBLE);
                        tv_transaction_time.setText(TimeHelper.getCompletedTime(order.getGet_time()));
                        layout_transaction_time.setVisibility(order.getGet_time() == 0 ? View.GONE : View.VISIBLE);

                        // Hidden for a null or empty buyer message, even in the states where
                        // setOrderUi showed it.
                        layout_leave_message.setVisibility(order.getBuyer_message() == null || order.getBuyer_message().equals("") ? View.GONE : View.VISIBLE);
                        tv_buyer_message.setText(order.getBuyer_message() == null ? "" : order.getBuyer_message());
                        // The purchase-gold row is hidden for "0", "0.00" or "", and otherwise
                        // only its text is set; its visibility is not changed here.
                        if (order.getPurchase_price_format().equals("0") || order.getPurchase_price_format().equals("0.00") || order.getPurchase_price_format().equals("")) {
                            layout_purchase_gold.setVisibility(View.GONE);
                        } else {
                            tv_purchase_gold_number.setText(order.getPurchase_price_format());
                        }

                        // Logistics appear only in states 30, 40 and 0 with at least one package;
                        // for example, state 30 with 2 packages shows "已发出2个物流，点击可查看物流详情" and the
                        // shipping time.
                        if (order.getOrder_state() == 30 || order.getOrder_state() == 40 || order.getOrder_state() == 0) {
                            if (order.getPackage_num() > 0) {
                                layout_logistics.setVisibility(View.VISIBLE);
                                tv_package_time.setText(TimeHelper.getCompletedTime(order.getShipping_time()));
                                tv_package_num.setText("已发出" + order.getPackage_num() + "个物流，点击可查看物流详情");
                            } else {
                                layout_logistics.setVisibility(View.GONE);
                            }

                        } else {
                            layout_logistics.setVisibility(View.GONE);
                        }

                        // The countdown uses the server's current_time instead of the device
                        // clock, so device clock skew does not change the remaining time.
                        if (order.getOrder_state() == 10) {
                            tv_order_remaining_time.setVisibility(View.VISIBLE);
                            if (order.getExpired_time() > order.getCurrent_time()) {

                                // Both times are in seconds, so the difference is scaled to
                                // milliseconds; expiry 3725 s ahead gives 3,725,000 ms, ticking
                                // every 1000 ms.
                                countDownTimer = new CountDownTimer((order.getExpired_time() - order.getCurrent_time()) * 1000L, 1000L) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Example: 3725 s left gives s = 5, minute = 62, mim = 2,
                                        // hour = 62 / 60 % 60 = 1, shown as "剩余1小时2分钟5秒".
                                        long time = millisUntilFinished / 1000;
                                        long s = time % 60;
                                        long minute = time / 60;

                                        long mim = minute % 60;
                                        long hour = minute / 60 % 60;

                                        String s1 = "剩余" + hour + "小时" + mim + "分钟" + s + "秒";

                                        tv_order_remaining_time.setText(s1);
                                    }

                                    @Override
                                    public void onFinish(String finish) {

                                        // When the time runs out, the toast says the order has
                                        // timed out and the page closes.
                                        ToastUtil.showToastWithImg(OrderDetailsActivity.this, "订单已超时", 20);

                                        cancelCountDownTimers();
                                        finish();
                                    }
                                };
                                countDownTimer.start();


                            } else {
                                tv_order_remaining_time.setVisibility(View.GONE);
                            }
                        } else {
                            tv_order_remaining_time.setVisibility(View.GONE);
                        }

                        // is_2pay 1 shows "到付" (pay on delivery); 2 shows the freight with a
                        // partial pay-on-delivery note; 0 shows "包邮" (free shipping) when the
                        // freight parses to 0.0, otherwise the freight. Any other value, or a null
                        // freight for 2 or 0, leaves the text unchanged.
                        if (order.getIs_2pay() == 1) {
                            tv_order_freight.setText("到付");
                        } else if (order.getIs_2pay() == 2 && order.getFreight_price_format() != null) {
                            tv_order_freight.setText("¥ " + order.getFreight_price_format() + " (部分到付)");
                        } else if (order.getIs_2pay() == 0 && order.getFreight_price_format() != null) {
                            if (ToolUtil.stringParseDouble(order.getFreight_price_format()) == 0.0)
                                tv_order_freight.setText("包邮");
                            else tv_order_freight.setText("¥ " + order.getFreight_price_format());
                        }

                    }


                    if (((MarketOrderDetail) baseResponse.getData()).getMarket_store() != null) {
                        marketStore = ((MarketOrderDetail) baseResponse.getData()).getMarket_store();
                        // Store type 1 shows the fixed label "本地仓" (local warehouse) instead of
                        // the store name; the type is also passed to the adapter for its item
                        // display.
                        tv_order_details_type.setText(marketStore.getMarket_store_type() == 1 ? "本地仓" : marketStore.getMarket_store_name());
                        adapter.setProductType(marketStore.getMarket_store_type());
                    }

                    // Only a non-empty list replaces productList and the adapter data, which keeps
                    // item-click positions matching productList.
                    if (((MarketOrderDetail) baseResponse.getData()).getProducts() != null && ((MarketOrderDetail) baseResponse.getData()).getProducts().size() > 0) {
                        productList = ((MarketOrderDetail) baseResponse.getData()).getProducts();
                        adapter.setNewData(productList);
                    }


                } else {
                    ToastUtil.showToastWithImg(OrderDetailsActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                toggleLoadDialog("hidden");
                ToastUtil.showToastWithImg(OrderDetailsActivity.this, "网络错误", 30);
            }
        });
    }

    public void cancelCountDownTimers() {
        // Does nothing when no countdown was created.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * 接口    取消订单
     *
     * @param orderId
     * @param content
     */
    private void cancelOrder(String orderId, String content) {
        // Sends the order id, the cancel reason and the oauth token pair; success broadcasts an
        // EventBean and closes the page, and failures show the server message or a network toast.
        toggleLoadDialog("show");

        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("buyer_cancel_remark", content);
        params.put("oauth_token", MyApplication.getInstance().getToken());
        params.put("oauth_token_secret", MyApplication.getInstance().getSecret());

        OKhttpUtils.getInstance().doPost(this, "https://api.shop.example/api/v5.MarketOrder/cancel", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject response) {
                toggleLoadDialog("hidden");
                if (JsonUtil.getInstance().isSuccess(response)) {
                    ToastUtil.showToastWithImg(OrderDetailsActivity.this, "取消成功", 10);
                    EventBus.getDefault().post(new EventBean());
                    finish();
                } else {
                    ToastUtil.showToastWithImg(OrderDetailsActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                toggleLoadDialog("hidden");
                ToastUtil.showToastWithImg(OrderDetailsActivity.this, "网络错误", 30);
            }
        });

    }


    /**
     * 接口    确认收货
     *
     * @param orderId
     * @param payPassword
     */
    private void takeOrder(String orderId, String payPassword) {
        // Sends the pay password with the order id. Unlike cancel and delete, success reloads the
        // details so the page redraws in its new state instead of closing.
        toggleLoadDialog("show");

        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("pay_password", payPassword);
        params.put("oauth_token", MyApplication.getInstance().getToken());
        params.put("oauth_token_secret", MyApplication.getInstance().getSecret());

        OKhttpUtils.getInstance().doPost(this, "https://api.shop.example/api/v5.MarketOrder/take", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject response) {
                toggleLoadDialog("hidden");
                Log.d("TAG", "response.TOSTRING = " + response.toString());
                if (JsonUtil.getInstance().isSuccess(response)) {
                    ToastUtil.showToastWithImg(OrderDetailsActivity.this, "确认收货成功", 10);
                    EventBus.getDefault().post(new EventBean());

                    // Uses the int field, because the orderId parameter here is the string copy.
                    getData(OrderDetailsActivity.this.orderId);
                } else {
                    // A server-side rejection, such as a wrong password, goes to the password
                    // window together with the same receipt warning text.
                    passwordWindow.afterPayFailure(OrderDetailsActivity.this, tv_title, response, JsonUtil.getInstance().getMsgFromResponse(response, ""), "请仔细确认您购买的货品是否符合您的要求，确认收货后钱款将会立即支付给供货商。");

                }
            }

            @Override
            public void onFailure(int i, String s) {
                toggleLoadDialog("hidden");
                // Network failure also calls loadMoreFail on the product adapter before the
                // generic toast.
                adapter.loadMoreFail();
                ToastUtil.showToastWithImg(OrderDetailsActivity.this, "网络错误", 30);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown when the page is destroyed, whatever path closed it.
        cancelCountDownTimers();
    }

    @Override
    public void onBackPressed() {
        // The countdown is cancelled here as well, so leaving by the back key stops the ticks too.
        super.onBackPressed();
        cancelCountDownTimers();
        finish();
    }
}
