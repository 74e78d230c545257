/*
 * Shows the order confirmation screen and submits the order. It builds the request from the
 * launching Intent and sends it to the confirm endpoint, and setDate turns the reply into adapter
 * rows, per-shop freight and the order totals. Address selection and buyer-message edits update
 * shared fields, and createArray reads those fields when the order is submitted. Each time setDate
 * runs it resets the order-level freight and fund values and then rebuilds them, so it can be
 * called again after the address changes. Submission signs the parameters differently for
 * group-buy (isSpell) orders and for normal orders, then opens OrderPayActivity with the returned
 * combined_sn.
 */
package com.galvevia.merchant.ui.discount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.purchase.Come;
import com.galvevia.merchant.adapter.purchase.ConfirmOrderAdapter;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.Address;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.ConfirmOrderData;
import com.galvevia.merchant.entity.ConfirmOrderProductData;
import com.galvevia.merchant.entity.ConfirmProduct;
import com.galvevia.merchant.entity.EventBean;
import com.galvevia.merchant.entity.FreightTemplateBean;
import com.galvevia.merchant.entity.Spec;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.Arith;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.MD5;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.PriceUtils;
import com.galvevia.merchant.util.SDKUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */
public class ConfirmOrderActivity extends BaseActivity implements ConfirmOrderAdapter.EditTextChange {

    /**
     * Request code for ChooseReceiptAddressActivity; onActivityResult handles results only when
     * this code comes back with RESULT_OK.
     */
    private static final int REQUEST_CHOOSE_ADDRESS = 0x2c7;
    /**
     * Extra key under which the chosen Address comes back as a Serializable.
     */
    private static final String EXTRA_KEY_ADDRESS = "address";
    /**
     * Extra key that sends the current address id to the chooser, so it can tell which address is
     * in use now.
     */
    private static final String EXTRA_KEY_ADDRESS_ID = "add_id";
    /**
     * Read from the "isSpell" extra; it chooses the tourdiy price field, the createTourdiy
     * endpoint, the signing layout and the adapter mode.
     */
    private boolean isSpell;

    @BindView(R.id.tv_title) TextView tv_title;

    @BindView(R.id.tv_receipt_name) TextView tv_receipt_name;
    @BindView(R.id.tv_receipt_mobile) TextView tv_receipt_mobile;
    @BindView(R.id.tv_address) TextView tv_address;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.tv_all_kind_num)  TextView tv_all_kind_num;
    @BindView(R.id.tv_all_pieces_num) TextView tv_all_pieces_num;
    @BindView(R.id.tv_all_price) TextView tv_all_price; //商品总价
    @BindView(R.id.tv_all_freight) TextView tv_all_freight; //总运费


    @BindView(R.id.tv_all_orderPrice)
    TextView tv_all_orderPrice; //订单实付：商品总价+总运费
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    @BindView(R.id.ib_arrow) ImageView ib_arrow;
    @BindView(R.id.layout_adress) LinearLayout layout_adress;
    @BindView(R.id.layout_no_adress) LinearLayout layout_no_adress;

    @BindView(R.id.layout_purchase_gold)
    LinearLayout layout_purchase_gold;
    @BindView(R.id.layout_userd_purchase_gold)
    LinearLayout layout_userd_purchase_gold;
    @BindView(R.id.tv_available_purchase_gold)
    TextView tv_available_purchase_gold; //可用供应链基金金额
    @BindView(R.id.img_select_pruchase_gold)
    ImageView img_select_pruchase_gold; //选中供应链余额支付按钮
    @BindView(R.id.tv_userd_purchase_gold)
    TextView tv_userd_purchase_gold; //已使用供应链基金金额
    @BindView(R.id.tv_pay_price)
    TextView tv_pay_price; //应付
    @BindView(R.id.tv_deduction_purchase_gold)
    TextView tv_deduction_purchase_gold; //抵扣的供应链基金金额


    /**
     * The address the order ships to: the server's default from the first fetch, or the one picked
     * in the chooser. Submit refuses to run while it is null.
     */
    private Address address;
    /**
     * Kept so that setDate can rebuild the screen later from the same reply, for example after the
     * address changes, without fetching it again.
     */
    private BaseResponse<ConfirmOrderData> baseResponse;
    private  ConfirmOrderData confirmOrderData;

    /**
     * Set to true while the confirm request is in flight and back to false in both callbacks.
     */
    private boolean loading;

    /**
     * Request parameters for the confirm call, built in initView. getOrder also adds the oauth
     * token and secret to this same map.
     */
    private Map<String, String> params;

    /**
     * Per-shop order data from the reply. createArray, onEditTextChange and the tourdiy_id lookup
     * all read this list, so it must be set by setDate before any of them runs.
     */
    private List<ConfirmOrderProductData> confirmOrderProductData;

    private ConfirmOrderAdapter adapter;
    /**
     * Counts spec rows, not products. A product with two specs adds 2.
     */
    private long kindNumAll = 0; //总共种类数
    /**
     * Sum of the spec num fields across all shops.
     */
    private long piecesNumAll = 0; //总共件数
    /**
     * Summed as float from the num * price products in setDate, using tourdiy prices when isSpell
     * is set.
     */
    private float storePriceAll = 0; //商品总价

    /**
     * Region id of the current address, compared with the comma-separated area_ids of each freight
     * sub-template. An empty value matches no sub-template, so the main template is used.
     */
    private String area_id = "";
    /**
     * Either "product" or "purchase"; initView uses it to choose which extras to send, and it is
     * also posted again on a non-spell submit.
     */
    private String operate_type = "";  //购买类型
    /*是否全部到付*/
    private boolean isAllPay =true;
    /**
     * Per-shop scratch flag, set when any product in the shop has collect-on-delivery freight or
     * no freight id.
     */
    private boolean isHavePay=false; //是否部分到付
    /*总是否全部到付*/
    private boolean orderIsAllPay =true;
    /**
     * Order-level flag. setDate sets it to false, and any shop with a collect-on-delivery product
     * sets it.
     */
    private boolean orderIsHavePay=false;
    //总运费
    private double orderAllFreight;

    /**
     * Unit label for the product being processed; before each product's specs are stamped it is
     * replaced by that product's getProduct_unit.
     */
    private String quantifier = "件";

    /*list添加数据*/
    List<Come> mList = new ArrayList<>();

    /**
     * Mirrors the selected state of img_select_pruchase_gold. setDate and the submit handler read
     * it to decide whether to subtract the fund and send purchase_price.
     */
    private boolean isSelectPurchaseGold; //是否选中供应链余额支付
    /**
     * Built by setDate as the sum of purchase_price_format over every spec of every product, and
     * compared with the store's available purchase money.
     */
    private double purchase_price_format_add; //各商品供应链基金累加和
    /**
     * The smaller of purchase_price_format_add and the available purchase money, or 0 when neither
     * is positive. On submit it is sent multiplied by 100.
     */
    private double final_used_purchase_price; //最终使用了的供应链基金金额


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView builds params and the adapter, initData's fetch uses params,
        // and the listeners rely on the bound views.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void updateUI(int msgType) {

    }

    private void initView() {
        tv_title.setText("确认订单");
        // The extras are read here instead of in onCreate because params and the adapter's mode
        // both depend on them.
        isSpell = getIntent().getBooleanExtra("isSpell", false);
        operate_type = getIntent().getStringExtra("operate_type");
        params = new HashMap<>();
        params.put("operate_type", operate_type);
        // For "product", the store, product and spec_json extras are sent, plus activity_id in
        // group-buy mode. For "purchase", only purchase_ids is sent. Any other value sends
        // operate_type alone.
        if (operate_type.equals("product")) {
            int market_store_id = getIntent().getIntExtra("market_store_id", 0);
            int product_id = getIntent().getIntExtra("product_id", 0);
            String spec_json = getIntent().getStringExtra("spec_json");
            params.put("market_store_id",market_store_id+"");
            params.put("product_id",product_id+"");
            params.put("spec_json",spec_json);
            if (isSpell) {
                int activity_id = getIntent().getIntExtra("activity_id", 0);
                params.put("activity_id",activity_id+"");
            }
        }else if (operate_type.equals("purchase")){
            String purchase_ids = getIntent().getStringExtra("purchase_ids");
            params.put("purchase_ids",purchase_ids);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created in isSpell mode and given the initially empty mList. setDate
        // later replaces the list through setDatas.
        adapter = new ConfirmOrderAdapter(isSpell);
        adapter.setDatas(mList);
        recyclerView.setAdapter(adapter);
        // The adapter calls back into onEditTextChange whenever a shop's message field changes.
        adapter.setEditTextChange(this);
    }

    private void initData(){
        // Passes true so that the server's default address is taken from the first reply.
        getOrder(params,true);
    }

    private void initListener() {
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A shipping address is required. Without one, a toast asks the user to choose an
                // address and no request is sent.
                if (address == null) {
                    ToastUtil.showToastWithImg(ConfirmOrderActivity.this, "请先选择收货地址", 20);
                    return;
                }
                JSONArray jsonArray;
                // A normal order signs every parameter it sends. A group-buy order signs one map
                // and then sends a second map that carries the signature.
                if (!isSpell) {
                    Map<String, String> params = new HashMap<>();
                    params.put("address_id", address.getAdd_id() + "");
                    params.put("operate_type", operate_type);

                    if (isSelectPurchaseGold) { //使用了供应链基金，传入参数purchase_price：使用供应链基金金额；否则不传
                        // Multiplies the fund amount by 100 and sends the double as a string. For
                        // example, 12.5 becomes "1250.0".
                        params.put("purchase_price", (ToolUtil.stringParseDouble(final_used_purchase_price+"")*100) + "");
                    }

                    // data_json is left out when createArray returns null, which happens when
                    // setDate never stored any product data.
                    jsonArray = createArray();
                    if (jsonArray != null) {
                        params.put("data_json", jsonArray.toString());
                        Log.d("ConfirmOrderActivity","jsonArray = " + jsonArray.toString());
                    }

                    // Signature: MD5.Ksort turns the map into a string, MD5.createOrderEncryption
                    // is appended, and MD5.encode encodes the result; the value goes out as
                    // parameter_encrypt. Every key the map holds at this point is signed,
                    // including purchase_price.
                    @SuppressWarnings("unchecked")
                    String signStr = MD5.Ksort(params);
                    signStr = signStr + MD5.createOrderEncryption;
                    signStr = MD5.encode(signStr);

                    params.put("parameter_encrypt", signStr);

                    //友盟统计被点击
                    SDKUtil.UMengClick(ConfirmOrderActivity.this,"mall_buynow");

                    // Sends an analytics click event before the request, whatever the request's
                    // outcome.
                    submitOrder(params);

                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("address_id", address.getAdd_id() + "");

                    // The group-buy id is taken from the first product of the first shop, and only
                    // when both lists are non-empty.
                    if (isSpell && !NullUtil.isListEmpty(confirmOrderProductData) && !NullUtil.isListEmpty(confirmOrderProductData.get(0).getProducts())) {
                        params.put("tourdiy_id", confirmOrderProductData.get(0).getProducts().get(0).getTourdiy_info().getTourdiy_id() + "");
                    }

                    jsonArray = createArray();
                    if (jsonArray != null) {
                        params.put("data_json", jsonArray.toString());
                    }


                    // In group-buy mode the signed string covers only address_id, data_json and
                    // tourdiy_id. purchase_price goes into params2 after signing and is not part
                    // of the signed string.
                    String str = MD5.Ksort(params);
                    str = str + MD5.createOrderEncryption;
                    str = MD5.encode(str);

                    // params2 is the map actually sent. It repeats the signed fields next to
                    // parameter_encrypt so the server receives the values and the signature
                    // together.
                    Map<String, String> params2 = new HashMap<>();
                    params2.put("parameter_encrypt", str);

                    if (isSelectPurchaseGold) { //使用了供应链基金，传入参数purchase_price：使用供应链基金金额；否则不传
                        params2.put("purchase_price",(ToolUtil.stringParseDouble(final_used_purchase_price+"")*100) + "");
                    }

                    params2.put("address_id",address.getAdd_id() + "");
                    if (jsonArray != null) {
                        params2.put("data_json",jsonArray.toString());
                    }
                    if (isSpell && !NullUtil.isListEmpty(confirmOrderProductData) && !NullUtil.isListEmpty(confirmOrderProductData.get(0).getProducts())) {
                        params2.put("tourdiy_id",confirmOrderProductData.get(0).getProducts().get(0).getTourdiy_info().getTourdiy_id() + "");
                    }
                    //友盟统计被点击
                    SDKUtil.UMengClick(ConfirmOrderActivity.this,"pin_topay");

                    submitOrder(params2);

                }


            }
        });

        // Opens the chooser with the current address id so it knows which address is in use now.
        layout_adress.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(ConfirmOrderActivity.this,ChooseReceiptAddressActivity.class);
                if (address != null) {
                    intent.putExtra(EXTRA_KEY_ADDRESS_ID,address.getAdd_id());
                }
                startActivityForResult(intent, REQUEST_CHOOSE_ADDRESS);
            }
        });

        // Shown when there is no address yet, so no id is passed.
        layout_no_adress.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(ConfirmOrderActivity.this,ChooseReceiptAddressActivity.class);
                startActivityForResult(intent, REQUEST_CHOOSE_ADDRESS);
            }
        });

        //添加选中供应链余额支付按钮监听
        img_select_pruchase_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is the opposite of the view's current selected state, so
                // isSelectPurchaseGold and the view stay in sync.
                isSelectPurchaseGold = !img_select_pruchase_gold.isSelected();
                img_select_pruchase_gold.setSelected(isSelectPurchaseGold);

                if (isSelectPurchaseGold && purchase_price_format_add > 0 && confirmOrderData != null && confirmOrderData.getBrand_store_info() != null) {
                    // Uses the smaller of the summed fund and the available money. For example,
                    // goods 100, freight 10, sum 30 and available 20 show 20 used and 90 to pay;
                    // with available 50, they show 30 used and 80 to pay.
                    if (purchase_price_format_add <= ToolUtil.stringParseDouble(confirmOrderData.getBrand_store_info().getPurchase_money_format())) {

                        tv_userd_purchase_gold.setText(ToolUtil.stringFormat("" + purchase_price_format_add));

                        tv_pay_price.setText(Utils.toPrice("" + (storePriceAll+orderAllFreight - purchase_price_format_add)));

                    }else {
                        tv_pay_price.setText(Utils.toPrice("" + (storePriceAll+orderAllFreight - ToolUtil.stringParseDouble(confirmOrderData.getBrand_store_info().getPurchase_money_format()))));

                        tv_userd_purchase_gold.setText(ToolUtil.stringFormat(confirmOrderData.getBrand_store_info().getPurchase_money_format()));
                    }
                }else {
                    // When the fund is deselected, or there is nothing to apply, the full
                    // goods-plus-freight amount is shown.
                    tv_userd_purchase_gold.setText("0");
                    tv_pay_price.setText(Utils.toPrice("" + (storePriceAll+orderAllFreight)));
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the current address and totals stay as they were.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_CHOOSE_ADDRESS:
                    address = (Address) data.getSerializableExtra(EXTRA_KEY_ADDRESS);
                    // An address with no first-level area title counts as no address: area_id is
                    // cleared and the placeholder layout is shown.
                    if (address == null || address.getArea_title_0() == null || address.getArea_title_0().isEmpty()) {
                        area_id = "";
                        layout_adress.setVisibility(View.GONE);
                        layout_no_adress.setVisibility(View.VISIBLE);
                    } else {
                        // area_id changes here, and it decides which freight sub-template applies,
                        // so the totals must be recalculated.
                        area_id = address.getArea_id_0() + "";
                        layout_no_adress.setVisibility(View.GONE);
                        layout_adress.setVisibility(View.VISIBLE);
                        tv_receipt_mobile.setText(address.getMobile());
                        tv_receipt_name.setText("收货人："+address.getReal_name());

                        String address_str = address.getArea_title_0() + address.getArea_title_1() + address.getArea_title_2() + address.getAddress();
                        tv_address.setText("收货地址：" + address_str.replace(" ",""));

                    }

                    // Passes false so the address the user just chose is not replaced by the
                    // server default from the stored reply.
                    setDate(false);
                    break;
            }
        }
    }

    /**
     * Builds data_json as an array of {market_store:{market_store_id,buyer_message},
     * products:[{product:{product_id}, specs:[{spec_id,num,price}]}]}, with one entry per shop.
     */
    private JSONArray createArray(){
        // Returns null before any reply has been loaded; both submit paths then leave data_json
        // out.
        if (confirmOrderProductData == null) {

            return null;

        }
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        for (ConfirmOrderProductData data : confirmOrderProductData) {
            JSONObject jsonObject4 = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();

            try {
                jsonObject2.put("market_store_id",data.getMarket_store().getMarket_store_id());
                // A null leave message is sent as an empty string. The messages come from
                // onEditTextChange.
                jsonObject2.put("buyer_message", data.getMarket_store().getLeave_message() == null ? "" : data.getMarket_store().getLeave_message());

                jsonObject4.put("market_store",jsonObject2);

                JSONArray jsonArray2 = new JSONArray();
                for (ConfirmProduct confirmProduct : data.getProducts()) {
                    JSONObject jsonObject5 = new JSONObject();
                            JSONObject jsonObject3 = new JSONObject();
                            jsonObject3.put("product_id",confirmProduct.getProduct_id());

                            jsonObject5.put("product",jsonObject3);

                    JSONArray jsonArray3 = new JSONArray();
                    for (Spec spec: confirmProduct.getSpecs()) {
                        JSONObject jsonObject6 = new JSONObject();
                        jsonObject6.put("spec_id",spec.getSpec_id());
                        jsonObject6.put("num",spec.getNum());
                        // The price must match the mode: the tourdiy price for a group buy and the
                        // normal price otherwise, the same choice setDate makes for the totals.
                        if (isSpell) {
                            jsonObject6.put("price",spec.getTourdiy_price_format());
                        }else {
                            jsonObject6.put("price",spec.getPrice_format());
                        }
                        jsonArray3.put(jsonObject6);
                    }
                    jsonObject5.put("specs",jsonArray3);
                    jsonArray2.put(jsonObject5);
                }

                jsonObject4.put("products",jsonArray2);
                // A shop is appended only after all its products are added, so a JSONException
                // inside one shop drops only that shop from the array.
                jsonArray.put(jsonObject4);
                Log.d("createArray","createArray = " + jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return jsonArray;
    }

    /**
     * isSetAdress is passed on to setDate and decides whether the reply's default address is
     * applied.
     */
    private void getOrder(Map<String, String> params, final boolean isSetAdress) {
        toggleLoadDialog("show");
        // The oauth token and secret are added to the caller's map, which is the shared params
        // field.
        params.put("oauth_token", MyApplication.getInstance().getToken());
        params.put("oauth_token_secret", MyApplication.getInstance().getSecret());

        Log.d("TAG","params.tostring = " + params.toString());
        loading = true;

        OKhttpUtils.getInstance()
                .doPost(ConfirmOrderActivity.this, "https://api.shop.example/api/v5.MarketOrder/confirm", params, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        loading = false;
                        toggleLoadDialog("hidden");

                        // A failed reply that carries "msg" shows that message. A failed reply
                        // without it shows nothing and leaves the screen unchanged.
                        if (JsonUtil.getInstance().isSuccess(response)) {
                            // The parsed reply is kept in baseResponse so setDate can rebuild the
                            // screen again later.
                            baseResponse = JsonUtil.getInstance().getDataObject(response, ConfirmOrderData.class);
                            setDate(isSetAdress);
                        } else if (response.has("msg")) {
                            ToastUtil.showToastWithImg(ConfirmOrderActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        loading = false;
                        toggleLoadDialog("hidden");
                        ToastUtil.showToastWithImg(ConfirmOrderActivity.this, "网络错误", 30);
                    }
                });
    }

    /**
     * The adapter reports a shop's buyer message by market_store id. Every shop with that id gets
     * the text, and createArray later sends it as buyer_message.
     */
    @Override
    public void onEditTextChange(int id, String content) {
        // Relies on confirmOrderProductData having been filled by setDate.
        for (int i = 0; i < confirmOrderProductData.size(); i++) {
            if(confirmOrderProductData.get(i).getMarket_store().getMarket_store_id()== id)
            confirmOrderProductData.get(i).getMarket_store().setLeave_message(content);
        }

    }

    private void submitOrder(Map<String, String> params2){
        toggleLoadDialog("show");

        Log.d("TAG","params.TOSTRING = " + params2.toString());

        String url;
        // Group-buy orders go to the createTourdiy endpoint and all others to create, matching the
        // parameter sets built in the submit handler.
        if (isSpell) {
            url = "https://api.shop.example/api/v5.MarketOrder/createTourdiy";
        }else {
            url = "https://api.shop.example/api/v5.MarketOrder/create";
        }
        OKhttpUtils.getInstance().doPost(ConfirmOrderActivity.this, url, params2, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                Log.d("TAG","response.TOSTRING = " + response.toString());

                try {
                    if (JsonUtil.getInstance().isSuccess(response)) {
                        String combined_sn = "";
                        // combined_sn stays an empty string if the reply has no data object or no
                        // combined_sn field.
                        if (response.has("data")) {
                            if (response.getJSONObject("data").has("combined_sn")) {
                                combined_sn = response.getJSONObject("data").getString("combined_sn");
                            }
                        }
                        // Posts an EventBean on the default EventBus so subscribers elsewhere can
                        // react to the new order, before moving on to payment.
                        EventBus.getDefault().post(new EventBean());

                        Intent intent = new Intent(ConfirmOrderActivity.this, OrderPayActivity.class);
                        intent.putExtra("combined_sn",combined_sn);
                        startActivity(intent);
                        // Finishes this screen so going back from payment does not return to an
                        // already submitted order.
                        finish();

                    }else {
                        ToastUtil.showToastWithImg(ConfirmOrderActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToastWithImg(ConfirmOrderActivity.this, "获取失败", 30);
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                toggleLoadDialog("hidden");
                ToastUtil.showToastWithImg(ConfirmOrderActivity.this, "网络错误", 30);
            }
        });
    }

    /**
     * Counts the pieces across every spec, then picks a template. If there are no sub-templates
     * the main one is used; otherwise the first sub-template whose area_ids contain area_id, and
     * if none matches, the main one. For example, area_ids "11,12" with area_id "12" selects that
     * sub-template.
     */
    private String getSingleGoodsFreight(ConfirmProduct confirmProduct){
        int goodsNum = 0;
        for (Spec spec: confirmProduct.getSpecs()){
            // Integer.parseInt throws NumberFormatException if a spec's num is not an integer
            // string.
            int num = Integer.parseInt(spec.getNum());
            goodsNum += num;
        }
        FreightTemplateBean freightTemplateBean = confirmProduct.getFreight_info();
        if(NullUtil.isListEmpty(freightTemplateBean.getSub_list())) {
            return getSingleTemplateFreight(freightTemplateBean,goodsNum);
        }else {
            for (FreightTemplateBean template : freightTemplateBean.getSub_list()) {
                String[] strArray = template.getArea_ids().split(",");
                for (String s : strArray) {
                    if (s.equals(area_id)) {
                        return getSingleTemplateFreight(template,goodsNum);
                    }
                }
            }
            return getSingleTemplateFreight(freightTemplateBean,goodsNum);
        }
    }

    /**
     * 获取单个商品的运费
     */
    private String getSingleTemplateFreight(FreightTemplateBean template,int goodsNum) {
        // Returns the string "-1" for collect-on-delivery; callers compare against "-1" to tell it
        // apart from a real amount.
        if (template.getIs_2pay() == 1) {
            //到付
            return -1 + "";
        } else {
            int num = UnitSociax.stringParseInt(template.getNum());
            String total;
            // Below the base count, only the base price is charged. Otherwise each started step of
            // add_num extra pieces adds add_price. For example, num 2, price 10, add_num 3,
            // add_price 4 and 7 pieces give ceil(5/3)=2 steps, so 10+2*4=18; 1 piece gives 10.
            if (goodsNum < num){
                total = Arith.add("0",template.getPrice_format());
            }else if (UnitSociax.stringParseDouble(template.getAdd_num()) != 0) {
                String freight = Arith.mul("" +Math.ceil(UnitSociax.stringParseDouble(Arith.div("" + (goodsNum - num),template.getAdd_num()))),template.getAdd_price_format());
                total = Arith.add(template.getPrice_format(), freight);
            }else {
                total = "0";
            }

            // Any value that parses to zero becomes exactly "0", so callers do not get forms such
            // as "0.00".
            if (UnitSociax.stringParseDouble(total) == 0) {
                total = 0 + "";
            }

            return total;
        }
    }

    /**
     * 获取单个商家的运费
     */
    private String getSingleShopFreight(List<ConfirmProduct> products) {
        // Both shop flags are reset here on each call, so they describe only the products passed
        // in; the order-level flags are only ever cleared or set here and keep their values across
        // shops.
        isAllPay = true;
        isHavePay = false;
        String totalFreight = 0 + "";
        if (!NullUtil.isListEmpty(products)) {
            for (int i = 0; i < products.size(); i++) {
                ConfirmProduct product = products.get(i);
                // Products with a freight template go through getSingleGoodsFreight. Others only
                // update the flags: a nonzero product freight_id clears isAllPay, and a zero one
                // sets isHavePay.
                if(product.getFreight_info() != null && product.getFreight_info().getFreight_id() != 0) {
                    String freight_old = getSingleGoodsFreight(product);
                    // For example, one collect-on-delivery product and one product at 18 give
                    // total "18", isAllPay false and isHavePay true.
                    if (isAllPay && !freight_old.equals(-1 + "")) {
                        isAllPay = false;
                        orderIsAllPay = false;
                    }
                    if (freight_old.equals(-1 + "")) {
                        isHavePay = true;
                        orderIsHavePay =true;
                    }else {
                        // Collect-on-delivery items are not added, so a shop where every item is
                        // collect-on-delivery returns "0".
                        totalFreight = Arith.add(totalFreight,freight_old);
                    }
                }else {
                    if (isAllPay && product.getFreight_id() != 0) {
                        isAllPay = false;
                        orderIsAllPay = false;

                    }
                    if (product.getFreight_id() == 0) {
                        isHavePay = true;
                        orderIsHavePay = true;
                    }
                }
            }
        }

        return totalFreight;
    }

    private void setDate(boolean isSetAddress) {

        // The order-level flags, freight and fund values are reset on each call so that repeated
        // calls, such as after an address change, do not add onto earlier totals.
        orderIsAllPay = true;

        orderIsHavePay = false;

        orderAllFreight = 0;

        final_used_purchase_price = 0;

        purchase_price_format_add = 0;

        // Without a stored reply only the no-address placeholder is shown, and the totals below
        // are not updated.
        if (baseResponse == null) {
            //没有收货地址
            layout_adress.setVisibility(View.GONE);
            layout_no_adress.setVisibility(View.VISIBLE);
            return;
        } else {
            confirmOrderData = baseResponse.getData();

            // An empty shop list leaves the rows and counts as they were, but the freight and
            // price labels below are still recalculated.
            if (confirmOrderData != null && confirmOrderData.getData() != null && confirmOrderData.getData().size() > 0){
                confirmOrderProductData = baseResponse.getData().getData();

                kindNumAll = 0;
                piecesNumAll = 0;
                storePriceAll = 0;

                mList = new ArrayList<>();

                // Only the initial fetch passes true; later calls keep the address the user chose.
                if (isSetAddress) {
                    setAddressData(confirmOrderData);
                }

                if (confirmOrderData.getBrand_store_info() != null) {
                    // The fund section is shown only when the store reports available purchase
                    // money above 0.
                    if (ToolUtil.stringParseDouble(confirmOrderData.getBrand_store_info().getPurchase_money_format()) > 0) { //供应链基金金额

                        //计算拆单后的供应链基金累加和
                        int is_purchase_fund = 0; //是否允许使用供应链基金（0：不允许；1：允许；）
                        if (confirmOrderProductData != null) {
                            for (ConfirmOrderProductData data : confirmOrderProductData) {
                                if (data != null && data.getProducts() != null) {

                                    for (ConfirmProduct product : data.getProducts()) {
                                        // Overwritten by each product, so after the loops it holds
                                        // the last product's value, which the isSpell checks below
                                        // read.
                                        is_purchase_fund = product.getTourdiy_info().getIs_purchase_fund();

                                        if (product != null && product.getSpecs() != null) {

                                            for (Spec spec : product.getSpecs()) {
                                                // Adds each spec's purchase_price_format through
                                                // Arith.add as strings and parses the result back to
                                                // a double; num is not applied.
                                                purchase_price_format_add = ToolUtil.stringParseDouble(Arith.add(purchase_price_format_add + "", spec.getPurchase_price_format()));
                                            }

                                        }
                                    }

                                }
                            }
                        }

                        // A sum of 0 means no spec carries a fund amount, so the section is hidden
                        // and nothing is deducted.
                        if (purchase_price_format_add == 0) { //计算出来的使用供应链基金等于0（即没有一个商品选择使用供应链基金）
                            final_used_purchase_price = 0;
                            tv_userd_purchase_gold.setText("0");
                            layout_purchase_gold.setVisibility(View.GONE);
                            layout_userd_purchase_gold.setVisibility(View.GONE);
                        }else {

                            // The deduction is capped at the available money. For example, a sum
                            // of 30 with 20 available deducts 20, and with 50 available it deducts
                            // 30.
                            if (purchase_price_format_add <= ToolUtil.stringParseDouble(confirmOrderData.getBrand_store_info().getPurchase_money_format())) {//拆单后的累加供应链基金不大于可用供应链基金
                                tv_available_purchase_gold.setText(ToolUtil.stringFormat("" + purchase_price_format_add));

                                tv_deduction_purchase_gold.setText(ToolUtil.stringFormat("" + purchase_price_format_add));
                                final_used_purchase_price = purchase_price_format_add; //最终使用的供应链基金

                                // The used-amount label shows the deduction only while the fund
                                // toggle is selected; otherwise it shows "0".
                                tv_userd_purchase_gold.setText(isSelectPurchaseGold?"" + ToolUtil.stringFormat("" + purchase_price_format_add):"0");
                                layout_purchase_gold.setVisibility(View.VISIBLE);
                                layout_userd_purchase_gold.setVisibility(View.VISIBLE);

                                if (isSpell) {

                                    // In group-buy mode the section is hidden again when the
                                    // product does not allow the fund, but
                                    // final_used_purchase_price keeps the value set above.
                                    if (is_purchase_fund != 1) { //是否允许使用供应链基金（0：不允许；1：允许；），这里是0:不允许
                                        //团购下单页面的商品不允许使用供应链基金时，供应链基金页面不显示
                                        layout_purchase_gold.setVisibility(View.GONE);
                                        layout_userd_purchase_gold.setVisibility(View.GONE);
                                    }

                                }

                            }else {
                                layout_purchase_gold.setVisibility(View.VISIBLE);
                                layout_userd_purchase_gold.setVisibility(View.VISIBLE);

                                tv_available_purchase_gold.setText(ToolUtil.stringFormat(confirmOrderData.getBrand_store_info().getPurchase_money_format()));

                                tv_deduction_purchase_gold.setText(ToolUtil.stringFormat(confirmOrderData.getBrand_store_info().getPurchase_money_format()));
                                final_used_purchase_price = ToolUtil.stringParseDouble(confirmOrderData.getBrand_store_info().getPurchase_money_format()); //最终使用的供应链基金

                                tv_userd_purchase_gold.setText(isSelectPurchaseGold?ToolUtil.stringFormat(confirmOrderData.getBrand_store_info().getPurchase_money_format()):"0");

                                if (isSpell) {

                                    if (is_purchase_fund != 1) { //是否允许使用供应链基金（0：不允许；1：允许；），这里是0:不允许
                                        //团购下单页面的商品不允许使用供应链基金时，供应链基金页面不显示
                                        layout_purchase_gold.setVisibility(View.GONE);
                                        layout_userd_purchase_gold.setVisibility(View.GONE);
                                    }

                                }

                            }
                        }

                    }else {
                        //供应链基金不大于0时，供应链资金页面不显示
                        tv_userd_purchase_gold.setText("0");
                        final_used_purchase_price = 0;
                        layout_purchase_gold.setVisibility(View.GONE);
                        layout_userd_purchase_gold.setVisibility(View.GONE);
                    }
                }else {
                    //店铺字段brand_store_info不存在时，供应链资金页面不显示
                    layout_purchase_gold.setVisibility(View.GONE);
                    layout_userd_purchase_gold.setVisibility(View.GONE);
                }

                // Builds the adapter rows and per-shop totals, then works out freight and the
                // collect-on-delivery flags for each shop.
                for (int i = 0; i < confirmOrderProductData.size(); i++) {
                    ConfirmOrderProductData data = confirmOrderProductData.get(i);
                    mList.add(new Come(data.getMarket_store(), 1));
                    int freight_id = 0;
                    long kind_num = 0;
                    long pieces_num = 0;
                    float storePrice = 0;

                    for (int j = 0; j < data.getProducts().size(); j++) {
                        // A product with freight_id 0 marks the shop with freight_state -1.
                        if (data.getProducts().get(j).getFreight_id() == 0){
                            freight_id = -1;
                        }

                        if (data.getProducts().get(j) != null) {
                            // The unit is taken before the product's specs are processed, so each
                            // spec row is stamped with its own product's unit.
                            quantifier = data.getProducts().get(j).getProduct_unit();
                        }

                        mList.add(new Come(data.getProducts().get(j), 2));
                        for (int k = 0; k < data.getProducts().get(j).getSpecs().size(); k++) {

                            kind_num++;
                            kindNumAll++;

                            pieces_num += Long.parseLong(data.getProducts().get(j).getSpecs().get(k).getNum());
                            piecesNumAll += Long.parseLong(data.getProducts().get(j).getSpecs().get(k).getNum());

                            if (isSpell) {
                                // Each spec adds num * unit price to both the shop total and the
                                // order total; the tourdiy price is used for group buys.
                                // Long.parseLong and Float.parseFloat throw on non-numeric
                                // strings.
                                storePrice += ((Long.parseLong(data.getProducts().get(j).getSpecs().get(k).getNum())) * Float.parseFloat(data.getProducts().get(j).getSpecs().get(k).getTourdiy_price_format()) );
                                storePriceAll += ((Long.parseLong(data.getProducts().get(j).getSpecs().get(k).getNum())) * Float.parseFloat(data.getProducts().get(j).getSpecs().get(k).getTourdiy_price_format() ));
                            }else {
                                storePrice += ((Long.parseLong(data.getProducts().get(j).getSpecs().get(k).getNum())) * Float.parseFloat(data.getProducts().get(j).getSpecs().get(k).getPrice_format()) );
                                storePriceAll += ((Long.parseLong(data.getProducts().get(j).getSpecs().get(k).getNum())) * Float.parseFloat(data.getProducts().get(j).getSpecs().get(k).getPrice_format() ));
                            }
                            mList.add(new Come(data.getProducts().get(j).getSpecs().get(k),3));

                            data.getProducts().get(j).getSpecs().get(k).setLiangCi(quantifier);
                        }
                    }

                    // getSingleShopFreight has to run before the isAllPay and isHavePay reads just
                    // below, because it sets those fields for this shop.
                    String freight = getSingleShopFreight(data.getProducts());
                    // The shop's freight is stored as the text PriceUtils.parsePriceSign produces,
                    // for the shop's footer row.
                    data.getMarket_store().setFreight_info(PriceUtils.parsePriceSign(freight));
                    // Adds this shop's freight string to the order total through Arith.add, then
                    // parses the result back to a double.
                    orderAllFreight = ToolUtil.stringParseDouble(Arith.add(orderAllFreight+"",freight));

                    data.getMarket_store().setIsAllPay(isAllPay);
                    data.getMarket_store().setHavePay(isHavePay);

                    data.getMarket_store().setKindNum(kind_num);
                    data.getMarket_store().setPiecesNum(pieces_num);
                    data.getMarket_store().setStorePrice(storePrice);
                    data.getMarket_store().setFreight_state(freight_id);
                    mList.add(new Come(data.getMarket_store(),4));

                }
                // The adapter receives the newly built list; mList was replaced with a new one
                // above, so the old rows are not reused.
                adapter.setDatas(mList);
            }
        }

        String freight = "";

        // The branches below compare this text with "¥0" and "¥0.00" to detect zero freight.
        freight = PriceUtils.parsePriceSign(orderAllFreight);

        // All collect-on-delivery with zero freight shows "(到付)", meaning collect on delivery.
        // Mixed charged and collect items show the amount with "(部分到付)". No collect items with
        // zero freight show "¥0.00(包邮)", meaning free shipping. Otherwise the plain amount is
        // shown. If no branch matches, the label keeps its previous text.
        if(orderIsAllPay && (freight.equals("¥0") || freight.equals("¥0.00") )){
            tv_all_freight.setText(freight + "(到付)");
        }else if(!orderIsAllPay && orderIsHavePay == true){   //总运费商家有部分商家到付
            tv_all_freight.setText(freight + "(部分到付)");
        }else if(!orderIsHavePay &&(freight.equals("¥0") || freight.equals("¥0.00") )){   //商家全部包邮
            tv_all_freight.setText("¥0.00(包邮)");
        }else if (!orderIsHavePay && !freight.equals("¥0") && !freight.equals("¥0.00") ){
            tv_all_freight.setText(freight);
        }

        tv_all_kind_num.setText(kindNumAll + "");
        tv_all_pieces_num.setText(piecesNumAll + "");
        tv_all_price.setText("货款总计：¥"+ Utils.toPrice(storePriceAll + ""));

        // With zero freight, both labels use the goods total alone. Otherwise the freight is
        // added. For example, goods 100, freight 10 and a selected fund sum of 30 show order ¥110
        // and pay 80; the pay amount subtracts purchase_price_format_add, not the capped amount.
        if(freight.equals("¥0") || freight.equals("¥0.00")){
            tv_all_orderPrice.setText("¥"+ Utils.toPrice(storePriceAll + ""));
            tv_pay_price.setText(isSelectPurchaseGold?Utils.toPrice((storePriceAll - purchase_price_format_add) + ""):Utils.toPrice(storePriceAll + ""));

        }else {
            tv_pay_price.setText(isSelectPurchaseGold?Utils.toPrice((storePriceAll+orderAllFreight-purchase_price_format_add) + ""):Utils.toPrice((storePriceAll+orderAllFreight) + ""));
            tv_all_orderPrice.setText("¥"+ Utils.toPrice((storePriceAll + orderAllFreight)+ ""));

        }

    }

    /**
     * Applies the reply's default address and its area_id, which freight template selection uses.
     * With no address, area_id is cleared and the placeholder shown so submit stays blocked.
     */
    private void setAddressData(ConfirmOrderData confirmOrderData){
        if (confirmOrderData == null || confirmOrderData.getAddress() == null) {
            area_id = "";
            layout_adress.setVisibility(View.GONE);
            layout_no_adress.setVisibility(View.VISIBLE);
        } else {
            address = confirmOrderData.getAddress();
            area_id = address.getArea_id_0() + "";
            layout_no_adress.setVisibility(View.GONE);
            layout_adress.setVisibility(View.VISIBLE);
            tv_receipt_mobile.setText(address.getMobile());
            tv_receipt_name.setText("收货人："+address.getReal_name());

            // The address line joins the three area titles and the street with spaces removed
            // before it is shown.
            String address_str = address.getArea_title_0() + address.getArea_title_1() + address.getArea_title_2() + address.getAddress();
            tv_address.setText("收货地址：" + address_str.replace(" ", ""));

        }
    }

}
