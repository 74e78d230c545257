/*
 * Shows the packages of one purchase order and, for a chosen package, its status, shipment
 * records, product list and tracking. onCreate reads the order id and loads the package list.
 * Tapping a package, or an order having exactly one, requests its detail and swaps the list for
 * the detail panel. Inside the panel, the shipping-list button and each shipment row fetch
 * products or tracking and show them in dialogs. Every request goes through postPackage, which
 * adds the login token pair, shows a loading dialog and routes a success reply to a callback;
 * detailPackageId and the visibility of the two panels are the state that Back and the
 * shipping-list button read.
 */
package com.galvevia.merchant.ui.discount;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.InvoiceListAdapter;
import com.galvevia.merchant.adapter.purchase.InvoiceDetailsShipAdapter;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.dialog.LogisticsInformationDialog;
import com.galvevia.merchant.dialog.ShippingListDialog;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.LogisticalInfoBean;
import com.galvevia.merchant.entity.MarketPackageDetail;
import com.galvevia.merchant.entity.MarketPackageList;
import com.galvevia.merchant.entity.MarketPackageProducts;
import com.galvevia.merchant.entity.MarketPackageShip;
import com.galvevia.merchant.entity.OrderPackage;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发货单：采购订单的包裹列表（v5:MarketPackage/lists），点开一个包裹看它的发货记录
 * （v5:MarketPackage/detail）、发货清单（v5:MarketPackage/products）和物流轨迹（v5:MarketPackage/shipping）。
 * Extra "orderid" (String). An order with a single package opens its detail directly.
 */
public class InvoiceListActivity extends BaseActivity implements InvoiceListAdapter.MyOnClick, InvoiceDetailsShipAdapter.MyOnClick {

    /**
     * Each endpoint is this base plus the act name passed to postPackage, e.g. HOST + "detail".
     */
    private static final String HOST = "https://api.merchant.example/api/v5.MarketPackage/";

    private ImageView ib_arrow;
    private TextView tv_title;
    private RecyclerView recyclerView;
    private LinearLayout layout_detail;
    private TextView tv_package_status;
    private TextView tv_package_num;
    private TextView tv_shipping_list;
    private RecyclerView rv_shipping;

    private InvoiceListAdapter invoiceListAdapter;
    private InvoiceDetailsShipAdapter shipAdapter;
    private String orderId;
    /**
     * Last package list from the server, never null after a reply; its size decides whether Back
     * returns to the list or leaves the activity.
     */
    private List<OrderPackage> packages = new ArrayList<>();
    /**
     * Package whose detail is on screen, or -1 while the list shows; the shipping-list button does
     * nothing at -1.
     */
    private int detailPackageId = -1;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_invoice_list;
    }

    @Override
    protected void updateUI(int msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before getPackages, which sends it as the order_id value.
        orderId = getIntent().getStringExtra("orderid");
        initView();
        getPackages();
    }

    private void initView() {
        ib_arrow = findViewById(R.id.ib_arrow);
        tv_title = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recyclerView);
        layout_detail = findViewById(R.id.layout_detail);
        tv_package_status = findViewById(R.id.tv_package_status);
        tv_package_num = findViewById(R.id.tv_package_num);
        tv_shipping_list = findViewById(R.id.tv_shipping_list);
        rv_shipping = findViewById(R.id.rv_shipping);
        tv_title.setText("发货单");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        invoiceListAdapter = new InvoiceListAdapter(R.layout.item_invoice_list);
        invoiceListAdapter.setMyOnClick(this);
        // Empty view with a no-logistics icon and text, inflated without a parent and handed to
        // the list adapter.
        View empty = LayoutInflater.from(this).inflate(R.layout.layout_empty_page, null);
        ((ImageView) empty.findViewById(R.id.img_empty)).setImageResource(R.mipmap.icon_no_logistics);
        ((TextView) empty.findViewById(R.id.tv_empty)).setText("暂无发货信息");
        invoiceListAdapter.setEmptyView(empty);
        recyclerView.setAdapter(invoiceListAdapter);

        rv_shipping.setLayoutManager(new LinearLayoutManager(this));
        shipAdapter = new InvoiceDetailsShipAdapter(R.layout.item_invoice_details_ship);
        shipAdapter.setMyOnClick(this);
        rv_shipping.setAdapter(shipAdapter);
        // The detail panel starts hidden so the package list shows first; showDetail and
        // onBackPressed swap the two.
        layout_detail.setVisibility(View.GONE);

        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        tv_shipping_list.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Ignored until showDetail has set a package, and again after Back resets the id
                // to -1.
                if (detailPackageId != -1) {
                    getPackageProducts(detailPackageId);
                }
            }
        });
    }

    /**
     * Posts to one v5:MarketPackage endpoint behind the loading dialog; a successful reply goes to
     * onData, any other reply or a failed request shows its toast.
     */
    private void postPackage(String act, String key, String value, final PackageData onData) {
        // Both reply paths hide the dialog again, so each request shows it once and hides it once.
        toggleLoadDialog("show");
        Map<String, String> params = new HashMap<>();
        params.put("oauth_token", MyApplication.getInstance().getToken());
        params.put("oauth_token_secret", MyApplication.getInstance().getSecret());
        // One request parameter besides the token pair, e.g. order_id for lists or package_id for
        // detail and products.
        params.put(key, value);
        OKhttpUtils.getInstance().doPost(this, HOST + act, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                // A reply the server marks unsuccessful shows its own message, or the fallback
                // fetch-failed text, and skips onData.
                if (JsonUtil.getInstance().isSuccess(response)) {
                    onData.onData(response);
                } else {
                    ToastUtil.showToastWithImg(InvoiceListActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, "获取失败"), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                toggleLoadDialog("hidden");
                ToastUtil.showToastWithImg(InvoiceListActivity.this, "网络错误", 30);
            }
        });
    }

    /**
     * Callback run with the full reply only after isSuccess passed; each caller parses its own
     * data type from it.
     */
    private interface PackageData {
        void onData(JSONObject response);
    }

    private void getPackages() {
        postPackage("lists", "order_id", orderId, new PackageData() {
            @Override
            public void onData(JSONObject response) {
                BaseResponse<MarketPackageList> result = JsonUtil.getInstance().getDataObject(response, MarketPackageList.class);
                // A missing data object or package array becomes an empty list, so packages stays
                // non-null for onBackPressed.
                packages = result != null && result.getData() != null && result.getData().getPackages() != null
                        ? result.getData().getPackages() : new ArrayList<OrderPackage>();
                invoiceListAdapter.setNewData(packages);
                // With exactly one package the list step is skipped: its detail is requested at
                // once, a second request right after the first.
                if (packages.size() == 1) {
                    onMyOnClick(packages.get(0).getPackage_id());
                }
            }
        });
    }

    /** 包裹详情 */
    @Override
    public void onMyOnClick(int packageId) {
        postPackage("detail", "package_id", "" + packageId, new PackageData() {
            @Override
            public void onData(JSONObject response) {
                // The detail panel opens only when the reply carries a detail object.
                MarketPackageDetail detail = JsonUtil.getInstance().getDataObject(response, MarketPackageDetail.class).getData();
                if (detail != null) {
                    showDetail(packageId, detail);
                }
            }
        });
    }

    private void showDetail(int packageId, MarketPackageDetail detail) {
        // Remembered so the shipping-list button can request this package's products.
        detailPackageId = packageId;
        tv_title.setText("包裹详情");
        OrderPackage orderPackage = detail.getPackages();
        if (orderPackage != null) {
            // Routes 10, 20 and 99 show supplier shipped, local warehouse delivering and
            // delivered; any other value leaves the previous status text as it was.
            if (orderPackage.getPackage_route() == 10) {
                tv_package_status.setText("供货商已发货");
            } else if (orderPackage.getPackage_route() == 20) {
                tv_package_status.setText("本地仓配送中");
            } else if (orderPackage.getPackage_route() == 99) {
                tv_package_status.setText("配送成功");
            }
            // E.g. 3 kinds and 12 items give 共3种12件 (3 kinds, 12 pieces).
            tv_package_num.setText("共" + orderPackage.getProduct_kind() + "种" + orderPackage.getProduct_num() + "件");
        }
        // A missing shipment array becomes empty, so the adapter gets a count of 0 and no rows.
        List<LogisticalInfoBean> shippings = detail.getShippings() != null
                ? detail.getShippings() : new ArrayList<LogisticalInfoBean>();
        shipAdapter.setListCount(shippings.size());
        shipAdapter.setNewData(shippings);
        // Hides the list and shows the detail panel; onBackPressed reverses both when there is a
        // list to go back to.
        recyclerView.setVisibility(View.GONE);
        layout_detail.setVisibility(View.VISIBLE);
    }

    /** 发货清单 */
    private void getPackageProducts(int packageId) {
        postPackage("products", "package_id", "" + packageId, new PackageData() {
            @Override
            public void onData(JSONObject response) {
                MarketPackageProducts products = JsonUtil.getInstance().getDataObject(response, MarketPackageProducts.class).getData();
                if (products != null && products.getMyProducts() != null) {
                    // The dialog opens only when the reply has a product list; otherwise nothing
                    // is shown.
                    new ShippingListDialog(InvoiceListActivity.this, R.style.my_dialog, products.getMyProducts()).show();
                }
            }
        });
    }

    /** 物流信息 */
    @Override
    public void onMyOnClick(String shipping_id) {
        postPackage("shipping", "shipping_id", shipping_id, new PackageData() {
            @Override
            public void onData(JSONObject response) {
                BaseResponse<List<MarketPackageShip>> result = JsonUtil.getInstance().getDataArray(response, MarketPackageShip.class);
                // Unlike the products dialog, the tracking dialog opens even when the reply has no
                // entries, with an empty list.
                List<MarketPackageShip> list = result != null && result.getData() != null ? result.getData() : new ArrayList<MarketPackageShip>();
                new LogisticsInformationDialog(InvoiceListActivity.this, R.style.my_dialog, list).show();
            }
        });
    }

    /** From a package's detail, Back returns to the package list when the order has several. */
    @Override
    public void onBackPressed() {
        // With a single package there is no list to return to, so Back from its detail leaves the
        // activity like Back from the list.
        if (layout_detail.getVisibility() == View.VISIBLE && packages.size() > 1) {
            layout_detail.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            tv_title.setText("发货单");
            // Reset so the shipping-list button does nothing while the list shows.
            detailPackageId = -1;
        } else {
            super.onBackPressed();
        }
    }
}
