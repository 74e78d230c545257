/*
 * Lets a seller record how an order's goods are shipped and submit that to the server, either as a
 * new shipment or as an edit of an existing one. onCreate reads goods_ids, order_id and
 * shipping_id from the intent and asks the server for a default shipping type. showShippingDetail
 * then shows the input group for the chosen type, which the user can also change from a popup
 * list. For express shipping the carrier comes from a picker screen, or from a debounced lookup
 * run whenever a tracking number is typed or scanned, which is matched against the carrier list
 * loaded by getExpressData. The send button validates with checkReady, posts getSellerParams and,
 * on success, broadcasts an order update and finishes.
 */
package com.galvevia.merchant.ui.mall.order;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.Express;
import com.galvevia.merchant.entity.Express100;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonArrayResponseHandler;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.qrcode.CaptureActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;
import com.galvevia.merchant.view.SelectListWindow;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityShippingDetail extends ThinksnsAbscractActivity implements View.OnClickListener {

    private RelativeLayout rl_select_shipping;
    private RelativeLayout rl_select_express;
    private LinearLayout ll_express;
    private LinearLayout ll_flight;
    private LinearLayout ll_car;
    private RelativeLayout rl_same_city;
    private ImageButton ib_qc_code;
    private TextView tv_shipping_type;
    private TextView tv_express_name;
    private EditText et_express_code;
    private EditText et_flight_num;
    private EditText et_flight_shipping_code;
    private EditText et_car_mobile;
    private EditText et_car_num;
    private EditText et_car_shipping_code;
    private EditText et_seller_mobile;
    private Button btn_send;

    private SelectListWindow listWindow;
    /**
     * Shipping type code sent to the server and used by the switches here: 1 express, 2 air, 3
     * same-city, 4 road freight. It stays 0 until the server or the user picks one, and 0 matches
     * no case in showShippingDetail or getSellerParams.
     */
    private int shipping_type;
    private String goods_ids;
    private String order_id;
    /**
     * shipping_express_id is set by the carrier picker result or by the auto lookup; a non-empty
     * shipping_id puts the screen in edit mode, which changes the endpoint, the request parameters
     * and the button label.
     */
    private String shipping_express_id, shipping_id;
    private List<String> logistics;
    /**
     * Carrier list loaded by getExpressData and replaced wholesale on each successful load; while
     * it is empty, delayRun skips the lookup, because there would be nothing to match a detected
     * carrier against.
     */
    private List<Express> expressList = new ArrayList<>();

    /**
     * Latest tracking-number text, captured by the watcher and read by delayRun when the delay
     * expires.
     */
    private String editExpressNum;
    private Handler handler = new Handler();
    /**
     * Runs on the main thread after typing pauses. It only looks a number up once the carrier list
     * is loaded and the text is longer than 7 characters: "12345678" (8 chars) triggers
     * getExpress100, while "1234567" does not.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            if (!NullUtil.isListEmpty(expressList)) {
                if (editExpressNum.length() > 7) {
                    getExpress100(editExpressNum);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three extras may be absent; shipping_id being empty is what selects the new-shipment
        // path below.
        goods_ids = getIntent().getStringExtra("goods_ids");
        order_id = getIntent().getStringExtra("order_id");
        shipping_id = getIntent().getStringExtra("shipping_id");

        initView();
        // Starts for both new and edit mode; the callback itself checks shipping_id before
        // applying the server's type.
        getShippingType();
        // An existing shipping_id means an existing shipment is being edited. That path is fixed
        // to express shipping and the selector is hidden. getShippingType was already started
        // above, and its response is ignored on this path.
        if (!NullUtil.isStringEmpty(shipping_id)) {
            shipping_type = 1;
            rl_select_shipping.setVisibility(View.GONE);
            // In edit mode the button reads 提交 (submit), and onClick posts to sellerEditShipping
            // instead of sellerShipping.
            btn_send.setText("提交");
            showShippingDetail(shipping_type);
        }
    }

    /**
     * Binds the views, registers this activity as click listener, builds the shipping-type popup
     * and attaches the debounced tracking-number watcher.
     */
    private void initView() {
        rl_select_shipping = (RelativeLayout) findViewById(R.id.rl_select_shipping);
        rl_select_express = (RelativeLayout) findViewById(R.id.rl_select_express);
        ll_express = (LinearLayout) findViewById(R.id.ll_express);
        ll_flight = (LinearLayout) findViewById(R.id.ll_flight);
        ll_car = (LinearLayout) findViewById(R.id.ll_car);
        rl_same_city = (RelativeLayout) findViewById(R.id.rl_same_city);

        ib_qc_code = (ImageButton) findViewById(R.id.ib_qc_code);

        tv_shipping_type = (TextView) findViewById(R.id.tv_shipping_type);
        tv_express_name = (TextView) findViewById(R.id.tv_express_name);
        et_express_code = (EditText) findViewById(R.id.et_express_code);

        et_flight_num = (EditText) findViewById(R.id.et_flight_num);
        et_flight_shipping_code = (EditText) findViewById(R.id.et_flight_shipping_code);

        et_car_mobile = (EditText) findViewById(R.id.et_car_mobile);
        et_car_num = (EditText) findViewById(R.id.et_car_num);
        et_car_shipping_code = (EditText) findViewById(R.id.et_car_shipping_code);
        et_seller_mobile = (EditText) findViewById(R.id.et_seller_mobile);

        btn_send = (Button) findViewById(R.id.btn_send);

        rl_select_shipping.setOnClickListener(this);
        rl_select_express.setOnClickListener(this);
        ib_qc_code.setOnClickListener(this);
        btn_send.setOnClickListener(this);

        // The list order fixes the positions handled in onSelected: 0 express, 1 road, 2 air, 3
        // same-city. Type codes do not follow that order, so position 1 maps to code 4 and
        // position 2 to code 2.
        logistics = new ArrayList<>();
        logistics.add("快递运输");
        logistics.add("汽运运输");
        logistics.add("航空运输");
        logistics.add("同城运输");
        listWindow = new SelectListWindow(this, logistics) {

            @Override
            public String getText(int i) {
                return logistics.get(i);
            }
        };

        listWindow.setOnSelectedListener(new SelectListWindow.OnSelectedListener() {

            @Override
            public void onSelected(int i) {
                // Maps the picked position to a type code and immediately swaps the visible input
                // group; any other position changes nothing.
                switch (i) {
                    case 0:
                        shipping_type = 1;
                        showShippingDetail(shipping_type);
                        break;
                    case 1:
                        shipping_type = 4;
                        showShippingDetail(shipping_type);
                        break;
                    case 2:
                        shipping_type = 2;
                        showShippingDetail(shipping_type);
                        break;
                    // Same-city shipping needs confirmation: shipping_type only becomes 3 when the
                    // positive button is pressed, while cancelling reopens the type popup so
                    // another option can be chosen.
                    case 3:
                        String msgStr = getString(R.string.order_tips_send_commodity_seller);
                        PopUpWindowAlertDialog.Builder alertDialogBuilder = new PopUpWindowAlertDialog.Builder(ActivityShippingDetail.this);
                        alertDialogBuilder.setMessage(msgStr, 14);
                        alertDialogBuilder.setTitle(null, 0);
                        alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                shipping_type = 3;
                                showShippingDetail(shipping_type);
                            }
                        });

                        alertDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                listWindow.showAtLocation(getCustomTitle().getCenter(), Gravity.TOP, 0, 0);
                            }
                        });
                        alertDialogBuilder.create();
                        break;
                }

            }
        });

        et_express_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the pending run on every edit restarts the 800 ms window, so the lookup
                // fires only once typing has paused for 800 ms rather than once per keystroke.
                if (delayRun != null) {
                    handler.removeCallbacks(delayRun);
                }
                editExpressNum = s.toString();
                handler.postDelayed(delayRun, 800);

            }
        });
    }


    /**
     * 更改显示的发货信息
     *
     * @param type
     */
    private void showShippingDetail(int type) {
        // Each case shows exactly one group and hides the other three; only the express case also
        // (re)loads the carrier list. Unknown codes leave the views unchanged.
        switch (type) {
            case 1:
                // 快递
                getExpressData();
                tv_shipping_type.setText("快递运输");
                ll_express.setVisibility(View.VISIBLE);
                rl_same_city.setVisibility(View.GONE);
                ll_car.setVisibility(View.GONE);
                ll_flight.setVisibility(View.GONE);
                break;
            case 2:
                //航空运输
                tv_shipping_type.setText("航空运输");
                ll_flight.setVisibility(View.VISIBLE);
                ll_express.setVisibility(View.GONE);
                rl_same_city.setVisibility(View.GONE);
                ll_car.setVisibility(View.GONE);
                break;
            case 3:
                //同城运输
                tv_shipping_type.setText("同城运输");
                rl_same_city.setVisibility(View.VISIBLE);
                ll_flight.setVisibility(View.GONE);
                ll_express.setVisibility(View.GONE);
                ll_car.setVisibility(View.GONE);
                break;
            case 4:
                //汽运运输
                tv_shipping_type.setText("汽运运输");
                ll_car.setVisibility(View.VISIBLE);
                ll_flight.setVisibility(View.GONE);
                ll_express.setVisibility(View.GONE);
                rl_same_city.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 卖家的发货详情
     */
    private  Map<String, String> getSellerParams() {
        // Edit mode identifies the shipment by shipping_id alone and omits goods_ids, order_id and
        // shipping_type; new mode sends those three instead. The type-specific fields below are
        // added in both modes.
        Map<String, String> params = new HashMap<>();
        if (!NullUtil.isStringEmpty(shipping_id)) {
            params.put("shipping_id", shipping_id);
        } else {
            params.put("goods_ids", goods_ids);
            params.put("order_id", order_id);
            params.put("shipping_type", shipping_type + "");
        }
        switch (shipping_type) {
            case 1:
                // shipping_express_id may still be null here; checkReady requires a carrier name,
                // and this class sets that name together with shipping_express_id in both places
                // it assigns it.
                params.put("shipping_express_id", shipping_express_id);
                params.put("shipping_code", et_express_code.getText().toString());
                break;
            case 2:
                params.put("flight_num", et_flight_num.getText().toString());
                params.put("shipping_code", et_flight_shipping_code.getText().toString());
                break;
            case 3:
                // 同城运输
                if (!NullUtil.isTextEmpty(et_seller_mobile)) {
                    params.put("phone", et_seller_mobile.getText().toString());
                }
                break;
            case 4:
                // Road freight always sends the contact phone, which checkReady requires, and
                // reuses the flight_num key for the vehicle number; vehicle number and shipping
                // code are only sent when filled in.
                params.put("phone", et_car_mobile.getText().toString());
                if (!NullUtil.isTextEmpty(et_car_num)) {
                    params.put("flight_num", et_car_num.getText().toString());
                }
                if (!NullUtil.isTextEmpty(et_car_shipping_code)) {
                    params.put("shipping_code", et_car_shipping_code.getText().toString());
                }
                break;
        }
        return params;
    }

    /**
     * 获取物流方式
     */
    private void getShippingType() {
        // Shows the loading dialog until the request returns. A failure or a missing shipping_type
        // field leaves shipping_type unchanged, so no input group is shown until the user picks
        // one.
        showDialog(smallDialog);
        Map<String, String> params = new HashMap<>();
        params.put("goods_ids", goods_ids);
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallOrder", "getShippingType"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                try {
                    if (JsonUtil.getInstance().isSuccess(response) && NullUtil.isStringEmpty(shipping_id)) {
                        shipping_type = response.getInt("shipping_type");
                        showShippingDetail(shipping_type);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideDialog(smallDialog);
            }
        });
    }

    /**
     * 检查是否填写完整
     *
     * @return
     */
    private boolean checkReady() {
        // Uses else-if chains so at most one toast appears, for the first missing field. Same-city
        // (3), and any code outside 1, 2 and 4, always passes.
        boolean ready = true;
        if (shipping_type == 1) {
            // 快递运输
            if (TextUtils.isEmpty(tv_express_name.getText().toString())) {
                ready = false;
                ToastUtil.showToastWithImg(this, "请选择物流公司", 20);
            } else if (TextUtils.isEmpty(et_express_code.getText().toString())) {
                ready = false;
               ToastUtil.showToastWithImg(this, "请填写快递单号", 20);
            }
        } else if (shipping_type == 2) {
            if (TextUtils.isEmpty(et_flight_num.getText().toString())) {
                ready = false;
                ToastUtil.showToastWithImg(this, "请填写航班号", 20);
            } else if (TextUtils.isEmpty(et_flight_shipping_code.getText().toString())) {
                ready = false;
                ToastUtil.showToastWithImg(this, "请填写提货号", 20);
            }
        }
        else if (shipping_type  == 4) {
            if (TextUtils.isEmpty(et_car_mobile.getText().toString())) {
                ready = false;
                ToastUtil.showToastWithImg(this, "请填写联系方式", 20);
            }
        }
        return ready;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_shipping:
                // Opens the same type popup that the same-city cancel button reopens, anchored to
                // the title's centre view.
                listWindow.showAtLocation(getCustomTitle().getCenter(), Gravity.TOP, 0, 0);
                break;
            case R.id.rl_select_express:
                // Request code 607 is matched in onActivityResult to read the chosen Express.
                Intent intent = new Intent(this, ActivitySelectLogistics.class);
                startActivityForResult(intent, 607);
                break;
            case R.id.ib_qc_code:
                // Camera permission is requested on every tap; if it is denied nothing happens,
                // and if it is granted the scanner opens with request code 589.
                RxPermissions permissions = new RxPermissions(this);
                permissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent qcCodeIntent = new Intent(ActivityShippingDetail.this, CaptureActivity.class);
                            startActivityForResult(qcCodeIntent, 589);
                        }
                    }
                });

                break;
            case R.id.btn_send:
                if (checkReady()) {
                    showDialog(smallDialog);
                    // Endpoint choice mirrors getSellerParams: a non-empty shipping_id means edit,
                    // otherwise a new shipment.
                    OKhttpUtils.getInstance().doPost(this, new String[]{"MallOrder", !NullUtil.isStringEmpty(shipping_id) ? "sellerEditShipping": "sellerShipping"},
                            getSellerParams(), new JsonResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, JSONObject response) {
                                    hideDialog(smallDialog);
                                    if (JsonUtil.getInstance().isSuccess(response)) {
                                        ToastUtil.showToastWithImg(ActivityShippingDetail.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 10);
                                        // Broadcasts the order_id under the update_order_new
                                        // action so listeners can refresh that order, and returns
                                        // RESULT_OK to the caller before closing.
                                        Intent intent = new Intent("update_order_new");
                                        intent.putExtra("order_id", order_id);
                                        sendBroadcast(intent);
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        // A server-side rejection shows the server's message and
                                        // keeps the screen open; a transport failure only hides
                                        // the dialog.
                                        ToastUtil.showToastWithImg(ActivityShippingDetail.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, String error_msg) {
                                    hideDialog(smallDialog);
                                }
                            });
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled picker or scanner returns leave the
        // current values untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 607) {
                Express express = (Express) data.getSerializableExtra("express");
                // Sets the carrier id and its displayed name together, so checkReady's name check
                // also guards the id.
                shipping_express_id = express.getId() + "";
                tv_express_name.setText(express.getE_name());

            }
            // 扫描结果填入快递单号
            if (requestCode == 589) {
                String result = data.getStringExtra("result");
                // setText fires the TextWatcher, so a scanned number goes through the same 800 ms
                // debounced carrier lookup as typed input.
                et_express_code.setText(result);
            }
        }
    }

    /**
     * 获取物流列表数据
     */
    private void getExpressData() {
        // Posts with no parameters and replaces expressList with the parsed array; a failure keeps
        // the previous list. It runs every time the express type is shown.
        OKhttpUtils.getInstance().doPost(this, new String[]{"Order", "get_express"},
                null, new JsonArrayResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<LinkedList<Express>>() {
                        }.getType();
                        expressList = gson.fromJson(response.toString(), listType);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }
                });
    }

    /**
     * 根据快递单号识别快递公司
     */
    private void getExpress100(String num) {
        // Asks an external courier-number recognition endpoint which carriers match the number.
        // OkHttp delivers this callback off the main thread, so view updates are posted through
        // runOnUiThread; network failures and unparsable bodies are dropped silently.
        OKhttpUtils.getInstance().get("http://www.kuaidi100.com/autonumber/auto?num=" + num + "&key=YOUR_KUAIDI100_KEY", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();
                Type listType = new TypeToken<LinkedList<Express100>>() {
                }.getType();
                List<Express100> express100List;
                try {
                    express100List = gson.fromJson(response.body().string(), listType);
                } catch (JsonSyntaxException e) {
                    return;
                }
                // Only the first candidate's comCode is compared against each loaded carrier's
                // E_code; a match fills in the carrier name and id exactly as a picker result
                // would.
                if (!NullUtil.isListEmpty(express100List)) {
                    for (final Express express : expressList) {
                        if (express.getE_code().equals(express100List.get(0).getComCode())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_express_name.setText(express.getE_name());
                                    shipping_express_id = express.getId() + "";
                                }
                            });
                        }

                    }
                }
            }
        });
    }

    @Override
    protected CustomTitle setCustomTitle() {
        // Title bar with a back icon; its centre view anchors the shipping-type popup.
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shipping_detail;
    }

    @Override
    public String getTitleCenter() {
        // Screen title 发货详情 (shipping details).
        return "发货详情";
    }
}
