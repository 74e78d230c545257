/*
 * Shows the merchant's purchase orders as a paged list filtered by five status tabs, and handles
 * the actions offered on each order. onCreate builds the views, dialogs and adapter, makes the
 * first request and wires the listeners. getData posts the current page and status filter, then
 * flattens each returned order into header, product and footer rows in mList. Row button callbacks
 * either open another screen or store chooseOrderId and show a dialog. The dialog then leads to
 * cancelOrder, takeOrder or deleteOrder, and each of these reloads page one through updateOrder on
 * success. page, orderType, chooseOrderId, uid and phone are shared state between these steps.
 */
package com.galvevia.merchant.ui.discount;

import android.Manifest;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.purchase.TestAdapter;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.dialog.CancelOrderDialog;
import com.galvevia.merchant.dialog.CommonFragmentDialog;
import com.galvevia.merchant.dialog.IDialogClickListener;
import com.galvevia.merchant.dialog.LoadingDialog;
import com.galvevia.merchant.dialog.ProductCallDialog;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.ComePurchaseOrder;
import com.galvevia.merchant.entity.EventBean;
import com.galvevia.merchant.entity.MyProducts;
import com.galvevia.merchant.entity.PurchaseOrder;
import com.galvevia.merchant.entity.PurchaseOrderList;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.InputPasswordWindow;
import com.galvevia.merchant.view.MySwipeRefreshLayout;

import butterknife.BindView;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PurchaseOrderActivity extends BaseActivity implements View.OnClickListener, CancelOrderDialog.MyOnClick, ProductCallDialog.MyOnClick, TestAdapter.MyOnItemClick    {

    /**
     * Service user id of the supplier to chat with. It is filled by the contact case of onClick or
     * by onCall, and read by onSx; 0 means no chat contact is available.
     */
    private int uid;
    /**
     * Supplier service phone number to call. It is filled alongside uid and read by onPhone when
     * the user chooses to call.
     */
    private String phone = "";
    /**
     * Flattened rows shown by the adapter, in the order header, up to three products, footer for
     * each order; getData replaces it on page one and appends to it on later pages.
     */
    private List<ComePurchaseOrder> mList  = new ArrayList<>();
    private TestAdapter adapter;
    private LoadingDialog loadingDialog;
    private CancelOrderDialog cancelOrderDialog;
    private ProductCallDialog productCallDialog;
    /**
     * Order id picked for cancel or confirm-receipt. It is set before the dialog or password
     * window opens and read later by onClick(String) or the password listener, so it must be
     * assigned first.
     */
    private String chooseOrderId = "";
    /**
     * Status filter sent as the "type" parameter; the empty string means all orders and leaves the
     * parameter out of the request.
     */
    private String orderType = "";

    /**
     * 1-based page number of the next request; load-more raises it before fetching and getData
     * lowers it again when that fetch fails.
     */
    private int page = 1;
    /**
     * Orders from the most recent successful response only, not all loaded pages; the contact case
     * searches it by order id.
     */
    private List<PurchaseOrderList> list_order;

    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.tv_right) TextView tv_right;

    @BindView(R.id.tv_all) TextView tv_all;
    @BindView(R.id.layout_all) LinearLayout layout_all;
    @BindView(R.id.tv_all_mark) TextView tv_all_mark;

    @BindView(R.id.tv_pending_payment) TextView tv_pending_payment;
    @BindView(R.id.layout_pending_payment) LinearLayout layout_pending_payment;
    @BindView(R.id.tv_pending_payment_mark) TextView tv_pending_payment_mark;

    @BindView(R.id.tv_wait_send) TextView tv_wait_send;
    @BindView(R.id.layout_wait_send) LinearLayout layout_wait_send;
    @BindView(R.id.tv_wait_send_mark) TextView tv_wait_send_mark;

    @BindView(R.id.tv_wait_receipt) TextView tv_wait_receipt;
    @BindView(R.id.layout_wait_receipt) LinearLayout layout_wait_receipt;
    @BindView(R.id.tv_wait_receipt_mark) TextView tv_wait_receipt_mark;

    @BindView(R.id.tv_completed) TextView tv_completed;
    @BindView(R.id.layout_completed) LinearLayout layout_completed;
    @BindView(R.id.tv_completed_mark) TextView tv_completed_mark;

    @BindView(R.id.ib_arrow) ImageView ib_arrow;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.refreshLayout) MySwipeRefreshLayout refreshLayout;

    /**
     * Shows the blocking loading dialog only for the very first fetch; later fetches rely on the
     * refresh spinner instead.
     */
    private boolean isFirstLoad = true;
    /**
     * Password entry used to confirm receipt; its completion listener, set in initData, sends the
     * typed password to takeOrder.
     */
    private InputPasswordWindow passwordWindow;

    @Override
    protected int getLayoutRes() {return R.layout.activity_purchase_order;}

    @Override
    protected void updateUI(int msg) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views must exist before initView and initData use them, so the base setup runs
        // first.
        super.onCreate(savedInstanceState);

        initView();
        initData();
        initListener();

        // Registered after initData so that an incoming event reaching updateOrder finds the
        // adapter already created; onDestroy removes the registration.
        EventBus.getDefault().register(this);

    }

    /**
     * Reloads the first page, keeping the current status filter, whenever an EventBean is posted;
     * cancelOrder, takeOrder and deleteOrder also call it directly after a successful request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOrder(EventBean event){
        page = 1;
        getData();
    }

    private void initView() {
        tv_title.setText("采购订单");

    }

    private void initData() {

        loadingDialog = new LoadingDialog(this);
        cancelOrderDialog = new CancelOrderDialog(this, R.style.my_dialog);
        productCallDialog = new ProductCallDialog(this, R.style.my_dialog);

        cancelOrderDialog.setMyOnClick(this);
        productCallDialog.setMyOnClick(this);

        // Custom header drawn above the list while the user pulls to refresh.
        refreshLayout.setHeaderView(CreateHeadView());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter starts on the shared mList; the activity routes row clicks back through
        // onItemClick, onClick(int, PurchaseOrder) and onCall.
        adapter = new TestAdapter(mList, PurchaseOrderActivity.this);
        recyclerView.setAdapter(adapter);
        adapter.setMyOnClick(this);

        View empty = LayoutInflater.from(this).inflate(R.layout.layout_empty_page, null);
        ImageView img_empty = empty.findViewById(R.id.img_empty);
        TextView tv_empty = empty.findViewById(R.id.tv_empty);
        img_empty.setImageResource(R.mipmap.icon_come_order_empty);
        tv_empty.setText("空空如也〜");
        // BaseQuickAdapter shows this view instead of rows whenever its data list is empty, for
        // example when page one returns no orders.
        adapter.setEmptyView(empty);

        passwordWindow = new InputPasswordWindow(this);
        // The password typed here confirms receipt of the order whose id onClick case 5 stored in
        // chooseOrderId just before opening the window.
        passwordWindow.setOnPassCompletedListener(new InputPasswordWindow.OnPassCompletedListener() {
            @Override
            public void onPassCompleted(String pass) {
                takeOrder(chooseOrderId, pass);
            }
        });

        // First request uses page 1 and an empty orderType, so all orders are listed.
        getData();
    }
    private void initListener(){

        // All five tabs share the onClick(View) switch below.
        layout_all.setOnClickListener(this);
        layout_pending_payment.setOnClickListener(this);
        layout_wait_send.setOnClickListener(this);
        layout_wait_receipt.setOnClickListener(this);
        layout_completed.setOnClickListener(this);

        // NoDoubleClickListener is used so that a quick second tap on the back arrow does not act
        // twice.
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
            }
        });

        // Load-more bumps the page before fetching; for example, on page 2 a request for page 3 is
        // sent, and getData drops back to 2 if it fails, so the next attempt asks for page 3
        // again.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page = page + 1;
                getData();
            }
        });

        refreshLayout.setTargetScrollWithLayout(true);
        // Pull-to-refresh restarts at page 1 while keeping the selected status tab.
        refreshLayout.setOnPullRefreshListener(new MySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }
            @Override
            public void onPullDistance(int distance) {}
            @Override
            public void onPullEnable(boolean enable) {}
        });

    }

    /**
     * Builds the refresh header with the app background colour and a locally bundled image loaded
     * through Glide.
     */
    private View CreateHeadView() {
        View header = LayoutInflater.from(this).inflate(R.layout.layout_head, null);

        ImageView image_view = header.findViewById(R.id.image_view);

        RelativeLayout head_container = header.findViewById(R.id.head_container);
        head_container.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // If Glide cannot load the head image, the logo resource is shown instead.
        RequestOptions mRequestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).error(R.mipmap.icon_logo_label);
        Glide.with(this).load(R.mipmap.icon_head).apply(mRequestOptions).into(image_view);

        return header;
    }

    @Override
    public void onClick(View view) {
        // Each tab case does the same steps for its own tab: it shows the spinner, gives that tab
        // the main colour and a visible mark, dims the other four, then sets orderType and
        // restarts at page 1.
        switch(view.getId()) {
            case R.id.layout_all:

                // The spinner starts at once and is turned off again in both getData callbacks.
                if(refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }

                tv_all.setTextColor(getResources().getColor(R.color.colorMain));
                tv_all_mark.setVisibility(View.VISIBLE);

                tv_pending_payment.setTextColor(getResources().getColor(R.color.text_666));
                tv_pending_payment_mark.setVisibility(View.INVISIBLE);

                tv_wait_send.setTextColor(getResources().getColor(R.color.text_666));
                tv_wait_send_mark.setVisibility(View.INVISIBLE);

                tv_wait_receipt.setTextColor(getResources().getColor(R.color.text_666));
                tv_wait_receipt_mark.setVisibility(View.INVISIBLE);

                tv_completed.setTextColor(getResources().getColor(R.color.text_666));
                tv_completed_mark.setVisibility(View.INVISIBLE);

                // Empty type, so the "All" tab sends no filter.
                orderType = "";
                page = 1;
                getData();
                break;

            case R.id.layout_pending_payment:

                if(refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }

                tv_pending_payment.setTextColor(getResources().getColor(R.color.colorMain));
                tv_pending_payment_mark.setVisibility(View.VISIBLE);

                tv_all.setTextColor(getResources().getColor(R.color.text_666));
                tv_all_mark.setVisibility(View.INVISIBLE);

                tv_wait_send.setTextColor(getResources().getColor(R.color.text_666));
                tv_wait_send_mark.setVisibility(View.INVISIBLE);

                tv_wait_receipt.setTextColor(getResources().getColor(R.color.text_666));
                tv_wait_receipt_mark.setVisibility(View.INVISIBLE);

                tv_completed.setTextColor(getResources().getColor(R.color.text_666));
                tv_completed_mark.setVisibility(View.INVISIBLE);

                // The tabs map to these filter values in order: pending payment, waiting to ship,
                // waiting for receipt and completed.
                orderType = "waitpay";
                page = 1;
                getData();
                break;

            case R.id.layout_wait_send:

                if(refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }

                tv_wait_send.setTextColor(getResources().getColor(R.color.colorMain));
                tv_wait_send_mark.setVisibility(View.VISIBLE);

                tv_all.setTextColor(getResources().getColor(R.color.text_666));
                tv_all_mark.setVisibility(View.INVISIBLE);

                tv_pending_payment.setTextColor(getResources().getColor(R.color.text_666));
                tv_pending_payment_mark.setVisibility(View.INVISIBLE);

                tv_wait_receipt.setTextColor(getResources().getColor(R.color.text_666));
                tv_wait_receipt_mark.setVisibility(View.INVISIBLE);

                tv_completed.setTextColor(getResources().getColor(R.color.text_666));
                tv_completed_mark.setVisibility(View.INVISIBLE);

                orderType = "waitshipping";
                page = 1;
                getData();
                break;

            case R.id.layout_wait_receipt:

                if(refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }

                tv_wait_receipt.setTextColor(getResources().getColor(R.color.colorMain));
                tv_wait_receipt_mark.setVisibility(View.VISIBLE);

                tv_all.setTextColor(getResources().getColor(R.color.text_666));
                tv_all_mark.setVisibility(View.INVISIBLE);

                tv_pending_payment.setTextColor(getResources().getColor(R.color.text_666));
                tv_pending_payment_mark.setVisibility(View.INVISIBLE);

                tv_wait_send.setTextColor(getResources().getColor(R.color.text_666));
                tv_wait_send_mark.setVisibility(View.INVISIBLE);

                tv_completed.setTextColor(getResources().getColor(R.color.text_666));
                tv_completed_mark.setVisibility(View.INVISIBLE);

                orderType = "waitget";
                page = 1;
                getData();
                break;

            case R.id.layout_completed:

                if(refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }

                tv_completed.setTextColor(getResources().getColor(R.color.colorMain));
                tv_completed_mark.setVisibility(View.VISIBLE);

                tv_all.setTextColor(getResources().getColor(R.color.text_666));
                tv_all_mark.setVisibility(View.INVISIBLE);

                tv_pending_payment.setTextColor(getResources().getColor(R.color.text_666));
                tv_pending_payment_mark.setVisibility(View.INVISIBLE);

                tv_wait_send.setTextColor(getResources().getColor(R.color.text_666));
                tv_wait_send_mark.setVisibility(View.INVISIBLE);

                tv_wait_receipt.setTextColor(getResources().getColor(R.color.text_666));
                tv_wait_receipt_mark.setVisibility(View.INVISIBLE);

                orderType = "finish";
                page = 1;
                getData();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(int order_id) {
        Intent intent = new Intent(PurchaseOrderActivity.this, OrderDetailsActivity.class);
        intent.putExtra("orderid", order_id);
        startActivity(intent);
    }

    @Override
    public void onClick(int tag, PurchaseOrder order) {

        // The order id is turned into a string because the dialogs, the intents and the request
        // parameters all take it as text.
        String orderId = order.getOrder_id() + "";

        // The tag values 1 to 6 come from the row buttons and select cancel, pay, contact
        // supplier, invoice, confirm receipt or delete.
        switch (tag) {
            case 1: //取消订单
                // Stored first, because the cancel dialog reports only the remark back to
                // onClick(String), which reads this field.
                chooseOrderId = orderId;
                cancelOrderDialog.show();
                break;

            case 2: //支付
                // Payment opens only when the order allows it; otherwise the description supplied
                // with the order is shown as a toast.
                if(order.isIs_can_continue_pay()) {
                    Intent intent = new Intent(PurchaseOrderActivity.this, OrderPayActivity.class);
                    // Both the order id and an idType of 1 go to the payment screen.
                    intent.putExtra("idType", 1);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);

                } else {
                    ToastUtil.showShort(order.getPay_order_desc());
                }
                break;

            case 3: //联系供货商

                // Cleared first so that a previous order's contact cannot carry over into this
                // dialog.
                uid = 0;
                phone = "";
                // Looks up the tapped order among the latest response's orders by comparing the
                // numeric order id.
                for(PurchaseOrderList orderList: list_order) {
                    if(orderList.getOrder().getOrder_id() == Long.parseLong(orderId)) {
                        if(orderList.getMarket_store() != null && productCallDialog != null) {
                            // The call option is shown only when the store has a non-empty service
                            // phone.
                            if(!orderList.getMarket_store().getService_phone().isEmpty() && !orderList.getMarket_store().getService_phone().equals("")) {
                                productCallDialog.setPhoneInVision(true);
                                phone = orderList.getMarket_store().getService_phone();

                            } else {
                                productCallDialog.setPhoneInVision(false);
                            }

                            // A service uid of 0 means the store has no chat contact, so the chat
                            // option is hidden.
                            if(orderList.getMarket_store().getService_uid() == 0) {
                                productCallDialog.setImInVision(false);
                            } else {
                                productCallDialog.setImInVision(true);
                                uid = orderList.getMarket_store().getService_uid();
                            }
                        }
                        // Stops at the first order whose id matches.
                        break;
                    }
                }
                // The dialog is shown even when no order matched or the order has no store.
                productCallDialog.show();
                break;

            case 4: //发票
                // The invoice list gets the order id as a string under "orderid".
                Intent intent2 = new Intent(PurchaseOrderActivity.this, InvoiceListActivity.class);
                intent2.putExtra("orderid", orderId);
                startActivity(intent2);
                break;

            case 5: //确认收货
                chooseOrderId = orderId;
                // The warning text says that confirming receipt pays the money straight to the
                // supplier; the password itself returns through the listener set in initData.
                passwordWindow.checkHavePassword(PurchaseOrderActivity.this, tv_title, loadingDialog, "请仔细确认您购买的货品是否符合您的要求，确认收货后钱款将会立即支付给供货商。");
                break;

            case 6: //删除订单
                showDeleteDialog(orderId);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the contact dialog for a uid and phone handed over directly. The same visibility rules
     * apply as in the contact case: the call entry needs a non-empty phone, and the chat entry
     * needs a non-zero uid.
     */
    @Override
    public void onCall(int uid, String phone) {
        this.phone = phone;
        this.uid = uid;

        if(!phone.isEmpty() && !phone.equals("")) {
            productCallDialog.setPhoneInVision(true);

        } else {
            productCallDialog.setPhoneInVision(false);
        }

        if(uid == 0) {
            productCallDialog.setImInVision(false);
        } else {
            productCallDialog.setImInVision(true);
        }

        productCallDialog.show();
    }

    /** 删除订单*/
    void showDeleteDialog(String orderId) {
        CommonFragmentDialog fragmentDialog = new CommonFragmentDialog();
        fragmentDialog.setMessage("您将要删除该订单?");
        fragmentDialog.setTiele("温馨提示");
        fragmentDialog.setPositive("确认", true);
        FragmentManager manager = getFragmentManager();
        fragmentDialog.show(manager, "1");

        fragmentDialog.setIDialogClickListener(new IDialogClickListener() {
            @Override
            public void setOnClickListener(String data) {
                // Uses the orderId captured when the dialog was built, not chooseOrderId, so a
                // later tap on another row cannot change it.
                deleteOrder(orderId);
            }
        });
    }

    /** 取消订单 */
    @Override
    public void onClick(String remark) {
        // Cancel dialog callback; the entered remark goes to the server as the buyer's cancel
        // reason for the order stored in chooseOrderId.
        cancelOrder(chooseOrderId, remark);
    }
    /** 打开聊天 */
    @Override
    public void onSx() {
        productCallDialog.dismiss();
        // Starts a chat with the uid chosen by the contact case or by onCall.
        UnitSociax.chatToIMC2C(this, uid);
    }
    /** 拨打供货商电话 */
    @Override
    public void onPhone() {
        productCallDialog.dismiss();
        // The call flow first asks for the phone permission and only then shows the call prompt.
        initPermission(phone);
    }



    /**
    * @param phone 拨打电话
    * 申请电话权限
    */
    private void initPermission(String phone) {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits true once the user grants CALL_PHONE and false if they refuse.
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    showCallDialog(phone);

                } else {
                    // On refusal, a toast tells the user to enable the app's permissions in
                    // settings.
                    ToastUtil.showToastWithImg(PurchaseOrderActivity.this, "请到设置中开启" + getResources().getString(R.string.app_name) + "的相关权限~", 20);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                //不做任何处理
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                //不做任何处理
            }
        });
    }

    /** 调用Dialog*/
    void showCallDialog(String phone) {
        // Shows the phone number in a confirmation dialog, and the dialer opens only after the
        // user taps the positive button.
        CommonFragmentDialog fragmentDialog = new CommonFragmentDialog();
        fragmentDialog.setMessage(phone);
        fragmentDialog.setTiele("温馨提示");
        fragmentDialog.setPositive("呼叫", true);
        FragmentManager manager = getFragmentManager();
        fragmentDialog.show(manager, "1");

        fragmentDialog.setIDialogClickListener(new IDialogClickListener() {
            @Override
            public void setOnClickListener(String data) {
                // ACTION_DIAL with a tel: URI opens the dialer with the number filled in; the user
                // still starts the call there.
                Intent intent = new Intent(Intent.ACTION_DIAL , Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
    }

    /** 获取采购订单列表 */
    private void getData() {

        // Only the first call ever shows the blocking dialog; tab switches, refreshes and
        // load-more rely on the spinner or the list footer.
        if(isFirstLoad) {
            toggleLoadDialog("show");
            isFirstLoad = false;
        }

        Map<String, String> params = new HashMap<>();
        // Always sends the page number; the type filter and the session token and secret are added
        // after it.
        params.put("page", page+"");

        if(!orderType.equals("")) {
            params.put("type", orderType);
        }

        params.put("oauth_token", MyApplication.getInstance().getToken());
        params.put("oauth_token_secret", MyApplication.getInstance().getSecret());

        // The same handler deals with first pages, refreshes and load-more, so it branches on the
        // page value that was current when the request was sent.
        OKhttpUtils.getInstance().doPost(PurchaseOrderActivity.this, "https://api.merchant.example/api/v5.MarketOrder/lists", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // The dialog is hidden on every response, even when the body reports a failure.
                toggleLoadDialog("hidden");

                // The refresh spinner stops after a 500 ms delay, posted from the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshLayout != null) {
                                    refreshLayout.setRefreshing(false);
                                }
                            }
                        }, 500);
                    }
                });

                Log.d("TAG", "response.TOSTRING = " + response.toString());

                // Only a response that JsonUtil accepts as successful is parsed into
                // PurchaseOrderList items; otherwise the server's message is shown.
                if (JsonUtil.getInstance().isSuccess(response)) {
                    BaseResponse baseResult = JsonUtil.getInstance().getDataArray(response, PurchaseOrderList.class);
                    // A response that cannot be parsed leaves the list and the page number as they
                    // were.
                    if(baseResult == null) {
                        return;
                    }
                    list_order = (List<PurchaseOrderList>) baseResult.getData();

                    // Page one builds a fresh row list, so a refresh or tab change drops the rows
                    // of the earlier filter.
                    if(page == 1) {
                        mList = new ArrayList<>();

                        if(list_order.size() > 0) {
                            // A non-empty page tells the adapter that loading finished, so it can
                            // offer more; an empty page calls loadMoreEnd to stop further
                            // requests.
                            adapter.loadMoreComplete();

                            for(PurchaseOrderList orderList: list_order) {

                                    // Item type 1 is the order header row, built from the store
                                    // and the order.
                                    ComePurchaseOrder order = new ComePurchaseOrder(orderList.getMarket_store(), orderList.getOrder(), 1);
                                    order.setItemType(1);
                                    mList.add(order);

                                    for(int i = 0; i < orderList.getProducts().size(); i++) {
                                        // Only product indexes 0, 1 and 2 become rows. For
                                        // example, an order with 5 products yields one header,
                                        // three product rows and one footer.
                                        if(i <= 2) {
                                            ComePurchaseOrder order2 = new ComePurchaseOrder(orderList.getMarket_store(), (MyProducts) orderList.getProducts().get(i), 2);
                                            order2.setItemType(2);
                                            mList.add(order2);
                                        }
                                    }

                                    // Item type 3 is the footer; it gets the full product count, 5
                                    // in that example, even though only three product rows exist.
                                    ComePurchaseOrder order3 = new ComePurchaseOrder(orderList.getMarket_store(), orderList.getOrder(), orderList.getProducts().size(), 3);
                                    order3.setItemType(3);
                                    mList.add(order3);
                            }

                        } else {
                            adapter.loadMoreEnd();
                        }

                        // Page one hands the adapter the new list; later pages then append to
                        // mList.
                        adapter.setNewData(mList);

                    } else {

                        // Later pages append the same kind of header, product and footer rows to
                        // the existing list.
                        if(list_order.size() > 0) {
                            adapter.loadMoreComplete();

                            for(PurchaseOrderList orderList: list_order) {
                                ComePurchaseOrder order = new ComePurchaseOrder(orderList.getMarket_store(), orderList.getOrder(), 1);
                                order.setItemType(1);
                                mList.add(order);

                                for(int i = 0; i < orderList.getProducts().size(); i++) {
                                    if(i <= 2) {
                                        ComePurchaseOrder order2 = new ComePurchaseOrder(orderList.getMarket_store(), (MyProducts) orderList.getProducts().get(i), 2);
                                        order2.setItemType(2);
                                        mList.add(order2);
                                    }
                                }

                                ComePurchaseOrder order3 = new ComePurchaseOrder(orderList.getMarket_store(), orderList.getOrder(), orderList.getProducts().size(), 3);
                                order3.setItemType(3);
                                mList.add(order3);
                            }

                        } else {
                            adapter.loadMoreEnd();
                        }

                        // A full refresh is needed here because rows were appended directly to the
                        // list without notifying the adapter.
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    // A rejected request undoes the load-more increment so that the same page is
                    // fetched again; page 1 is never lowered.
                    if (page > 1) {
                        page = page - 1;
                    }
                    adapter.loadMoreFail();
                    ToastUtil.showToastWithImg(PurchaseOrderActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                toggleLoadDialog("hidden");

                if(refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                if (page > 1) {
                    page = page - 1;
                }
                adapter.loadMoreFail();
                ToastUtil.showToastWithImg(PurchaseOrderActivity.this, "网络错误", 30);
            }
        });
    }
    /** 取消订单 */
    private void cancelOrder(String orderId, String reason) {
        // The blocking dialog stays up until the server answers.
        toggleLoadDialog("show");

        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("buyer_cancel_remark", reason);
        params.put("oauth_token", MyApplication.getInstance().getToken());
        params.put("oauth_token_secret", MyApplication.getInstance().getSecret());

        OKhttpUtils.getInstance().doPost(PurchaseOrderActivity.this, "https://api.merchant.example/api/v5.MarketOrder/cancel", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");

                if (JsonUtil.getInstance().isSuccess(response)) {
                    ToastUtil.showToastWithImg(PurchaseOrderActivity.this, "取消成功", 10);
                    // After a successful cancel, page one of the current tab is reloaded so the
                    // order shows its new state.
                    updateOrder(new EventBean());

                } else {
                    ToastUtil.showToastWithImg(PurchaseOrderActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                toggleLoadDialog("hidden");

                ToastUtil.showToastWithImg(PurchaseOrderActivity.this, "网络错误", 30);
            }
        });
    }
    /** 确认收货 */
    private void takeOrder(String orderId, String pass){
        // Sends the order id and the entered payment password; the server must accept both before
        // receipt is confirmed.
        toggleLoadDialog("show");

        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("pay_password", pass);
        params.put("oauth_token", MyApplication.getInstance().getToken());
        params.put("oauth_token_secret", MyApplication.getInstance().getSecret());

        OKhttpUtils.getInstance().doPost(PurchaseOrderActivity.this, "https://api.merchant.example/api/v5.MarketOrder/take", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");

                Log.d("TAG", "response.TOSTRING = " + response.toString());

                if (JsonUtil.getInstance().isSuccess(response)) {
                    ToastUtil.showToastWithImg(PurchaseOrderActivity.this, "确认收货成功", 10);

                    updateOrder(new EventBean());

                } else {
                    // On rejection, the whole response and the same warning text go back to the
                    // password window, which decides how to prompt the user.
                    passwordWindow.afterPayFailure(PurchaseOrderActivity.this, tv_title, response, JsonUtil.getInstance().getMsgFromResponse(response, ""), "请仔细确认您购买的货品是否符合您的要求，确认收货后钱款将会立即支付给供货商。");

                }

            }

            @Override
            public void onFailure(int statusCode, String content) {
                toggleLoadDialog("hidden");

                ToastUtil.showToastWithImg(PurchaseOrderActivity.this, "网络错误", 30);
            }
        });
    }
    /** 删除订单 */
    private void deleteOrder(String orderId) {

        // Runs only after the user confirms in showDeleteDialog; on success page one is reloaded
        // through updateOrder.
        toggleLoadDialog("show");

        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("oauth_token", MyApplication.getInstance().getToken());
        params.put("oauth_token_secret", MyApplication.getInstance().getSecret());

        OKhttpUtils.getInstance().doPost(PurchaseOrderActivity.this, "https://api.merchant.example/api/v5.MarketOrder/delete", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");

                Log.d("TAG", "response.TOSTRING = " + response.toString());

                if (JsonUtil.getInstance().isSuccess(response)) {
                    ToastUtil.showToastWithImg(PurchaseOrderActivity.this, "删除成功", 10);

                    updateOrder(new EventBean());

                } else {
                    ToastUtil.showToastWithImg(PurchaseOrderActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                toggleLoadDialog("hidden");

                ToastUtil.showToastWithImg(PurchaseOrderActivity.this, "网络错误", 30);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the subscription made in onCreate, so EventBus no longer delivers updateOrder to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
