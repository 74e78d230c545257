/*
 * A list screen for picking a delivery address, with links to the management screen and the
 * add-address form. The list is fetched again in every onResume, so returning from those screens
 * shows the latest data. After each load the activity presets RESULT_OK with a best-guess Address:
 * the one matching the incoming add_id, else one flagged default, else an empty Address. Going
 * back therefore still returns an address. Tapping a row overwrites that result through
 * onMyOnClick.
 */
package com.galvevia.merchant.ui.discount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.purchase.ChooseReceiptAddressAdapter;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.Address;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonArrayResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.ui.my.ReceiptAddressManageActivity;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ChooseReceiptAddressActivity extends BaseActivity implements ChooseReceiptAddressAdapter.MyOnClick {

    /**
     * These fields are package-visible so ChooseReceiptAddressActivity_ViewBinding can assign them
     * before initView runs.
     */
    ImageView ib_arrow;
    TextView tv_title;
    TextView tv_right;
    RecyclerView recyclerView;
    LinearLayout layout_add_address;

    /**
     * This is the id of the address the caller currently uses, or -1 if none was passed. It drives
     * the adapter's marking and the preset result.
     */
    private int add_id = -1;
    private ChooseReceiptAddressAdapter chooseReceiptAddressAdapter;
    /**
     * Null until the first successful load. It holds the same list given to the adapter, so
     * adapter positions index into it directly.
     */
    private List<Address> mAddressList;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_choose_receipt_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_right.setText("管理");
        tv_title.setText("选择收货地址");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChooseReceiptAddressActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        chooseReceiptAddressAdapter = new ChooseReceiptAddressAdapter(R.layout.item_choose_receipt_address);
        recyclerView.setAdapter(chooseReceiptAddressAdapter);
        chooseReceiptAddressAdapter.setMyOnClick(this);


        // This layout is handed to the adapter as its empty-state view, with the no-address icon
        // and text.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_page, null);
        ImageView img_empty = emptyView.findViewById(R.id.img_empty);
        TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
        img_empty.setImageResource(R.mipmap.icon_no_receipt_address);
        tv_empty.setText("您还没有添加地址哦～");
        chooseReceiptAddressAdapter.setEmptyView(emptyView);

    }

    private void initData() {
        // Must run after initView, because the adapter is created there.
        add_id = getIntent().getIntExtra("add_id", -1);
        chooseReceiptAddressAdapter.setAddId(add_id);
    }

    private void initListener() {
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        //管理
        tv_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The management link is only shown once the list has at least one entry.
                startActivity(new Intent(ChooseReceiptAddressActivity.this, ReceiptAddressManageActivity.class));
            }
        });

        //添加收货地址
        layout_add_address.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // When the add form finishes, onResume reloads the list, so the new address
                // appears.
                startActivity(new Intent(ChooseReceiptAddressActivity.this, AddReceiptAddressActivity.class));
            }
        });

    }

    /**
     * 地址选项列表中相应事件
     *
     * @param position 点击的某一项的位置
     * @param isFinish 是否关闭此页面
     */
    @Override
    public void onMyOnClick(int position, boolean isFinish) {
        // Relies on mAddressList being loaded and matching the adapter's data. If isFinish is
        // false, the result is only updated and the user stays on the list.
        Intent intent = new Intent();
        intent.putExtra("address", mAddressList.get(position));
        setResult(Activity.RESULT_OK, intent);
        if (isFinish) {
            finish();
        }
    }

    /**
     * 获取收货地址列表
     */
    private void getAddressList() {
        // The fixed add_id "0" and the session token and secret from MyApplication go into every
        // list request.
        toggleLoadDialog("show");
        Map<String, String> params = new HashMap<>();
        params.put("add_id", "0");
        params.put("oauth_token", MyApplication.getInstance().getToken());
        params.put("oauth_token_secret", MyApplication.getInstance().getSecret());
        OKhttpUtils.getInstance().doPost(ChooseReceiptAddressActivity.this, new String[]{"Order", "get_address"}, params, new JsonArrayResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONArray response) {
                toggleLoadDialog("hidden");
                Log.d("TAG", "response.TOSTRING = " + response.toString());
                // Parses the JSON array into a LinkedList of Address. The same list is passed to
                // the adapter, and onMyOnClick later reads it.
                mAddressList = new Gson().fromJson(response.toString(), new TypeToken<LinkedList<Address>>() {
                }.getType());
                chooseReceiptAddressAdapter.setNewData(mAddressList);
                tv_right.setVisibility(mAddressList.size() > 0 ? View.VISIBLE : View.GONE);
                if (mAddressList.size() != 0) {
                    // A match on add_id ends the loop at once. Otherwise the last default seen is
                    // kept. For example, with add_id 5 and the list [id 3 default, id 5], id 5 is
                    // returned; with add_id -1, id 3 is returned.
                    boolean isSetDaulte = false;
                    Address address = null;
                    for (Address addressInfo : mAddressList) {
                        if (add_id == addressInfo.getAdd_id()) {
                            Intent intent = new Intent();
                            intent.putExtra("address", addressInfo);
                            setResult(Activity.RESULT_OK, intent);
                            isSetDaulte = true;
                            break;
                        } else if (addressInfo.getIs_default() == 1) {
                            address = addressInfo;
                        }
                    }
                    // With no match and no default, and also with an empty list below, the result
                    // carries a new empty Address rather than no address.
                    if (!isSetDaulte && address != null) {
                        Intent intent = new Intent();
                        intent.putExtra("address", address);
                        setResult(Activity.RESULT_OK, intent);
                    } else if (!isSetDaulte) {
                        Intent intent = new Intent();
                        intent.putExtra("address", new Address());
                        setResult(Activity.RESULT_OK, intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("address", new Address());
                    setResult(Activity.RESULT_OK, intent);
                }
            }

            @Override
            public void onFailure(int statusCode, String response) {
                // On failure the previous result and list stay as they were; only a toast is
                // shown.
                toggleLoadDialog("hidden");
                ToastUtil.showToastWithImg(ChooseReceiptAddressActivity.this, "网络错误", 30);
            }
        });
    }

    @Override
    protected void updateUI(int what) {

    }

    /**
     * Reloading here, not only in onCreate, keeps the list and the preset result current after
     * visiting the add or manage screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAddressList();
    }
}
