/*
 * Lists banks fetched from the server and returns the one the user taps to the screen that started
 * this activity. onCreate runs initView, initData and initListener in that order. initData builds
 * the adapter, registers this activity as its choose listener and posts the list request. A
 * successful response fills the adapter, and an unsuccessful one or a network failure shows a
 * toast instead. Tapping an item returns the Bank with result code 2, while the back arrow closes
 * with no result.
 */
package com.galvevia.merchant.ui.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.BankCardAdapter;
import com.galvevia.merchant.entity.Bank;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SelectBankActivity  extends BaseActivity implements BankCardAdapter.MyChooseOnClick {
    RecyclerView recyclerView;
    private BankCardAdapter bankCardAdapter;
    /**
     * Starts empty and is replaced, not appended to, by the list parsed from the response.
     */
    private List<Bank> bankList = new ArrayList<Bank>();
    TextView tv_title;
    ImageView ib_arrow;
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_select_bank;
    }

    @Override
    protected void updateUI(int what) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: it dereferences the bound view fields and gives recyclerView
        // the layout manager it needs before initData attaches the adapter.
        initView();
        initData();
        initListener();
    }
    private void initView() {
        tv_title.setText("选择银行");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }
    private void initData() {
        // Both callbacks below hide this dialog again, so it never outlives the request.
        toggleLoadDialog("show");
        bankCardAdapter = new BankCardAdapter(R.layout.item_bank_card);
        bankCardAdapter.setMyChooseOnClick(this);
        recyclerView.setAdapter(bankCardAdapter);
        // The map is empty, so the bank list request sends no fields of its own beyond whatever
        // doPost adds.
        HashMap<String, String> postParams = new HashMap<>();
        OKhttpUtils.getInstance().doPost(SelectBankActivity.this, new String[]{"Purse", "bank_list"}, postParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                Log.d("TAG", "response.TOSTRING = "+response.toString());
                if (JsonUtil.getInstance().isSuccess(response)) {
                    BaseResponse listBaseResponse = JsonUtil.getInstance().getDataArray(response, Bank.class);
                    bankList = (List<Bank>) listBaseResponse.getData();
                    // A null or empty list leaves the adapter untouched, so the screen stays blank
                    // rather than being cleared.
                    if (bankList!=null && bankList.size()>0){
                        bankCardAdapter.setNewData(bankList);
                    }
                } else {
                    // Shows the server's message, falling back to an empty string when the
                    // response carries none.
                    ToastUtil.showToastWithImg(SelectBankActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                }
            }
            @Override
            public void onFailure(int statusCode, String throwable) {
                toggleLoadDialog("hidden");
                ToastUtil.showToastWithImg(SelectBankActivity.this, "网络错误", 30);
            }
        });
    }
    private void initListener() {
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onMyChooseOnClick(Bank bank) {
        Intent intent=new Intent();
        intent.putExtra("bank",bank);
        // The caller must check for result code 2 and read the Bank from the "bank" extra;
        // putExtra only accepts it because Bank is Parcelable or Serializable.
        setResult(2, intent);
        finish();
    }
}
