package com.galvevia.merchant.ui.discount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.purchase.Come;
import com.galvevia.merchant.adapter.purchase.ComeOrderAdapter;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.dialog.CommonFragmentDialog;
import com.galvevia.merchant.dialog.IDialogClickListener;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.ComeList;
import com.galvevia.merchant.entity.ComeListProducts;
import com.galvevia.merchant.entity.PurchaseMarketStore;
import com.galvevia.merchant.entity.Specs;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.util.Utils;
import com.galvevia.merchant.view.MySwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

/**
 * 我的进货单：按店铺列出加入进货单的商品规格，勾选后去结算（ConfirmOrderActivity，operate_type=purchase），
 * 编辑模式下可批量删除。Endpoints: v5:MarketPurchase/lists, v5:MarketPurchase/remove.
 * A store with a minimum purchase amount can only be settled once its chosen specs reach it.
 */
public class ComeOrderActivity extends BaseActivity implements ComeOrderAdapter.MyOnClick {

    private static final String HOST = "https://apib.merchant.example/api";

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ib_arrow)
    ImageView ib_arrow;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    MySwipeRefreshLayout refreshLayout;
    @BindView(R.id.img_select_all)
    ImageView img_select_all;
    @BindView(R.id.tv_settlement)
    TextView tv_settlement;
    @BindView(R.id.tv_all_price)
    TextView tv_all_price;
    @BindView(R.id.tv_all_kind_num)
    TextView tv_all_kind_num;
    @BindView(R.id.tv_all_pieces_num)
    TextView tv_all_pieces_num;
    @BindView(R.id.layout_edit_num)
    LinearLayout layout_edit_num;
    @BindView(R.id.tv_edit_num)
    TextView tv_edit_num;
    @BindView(R.id.layout_empty)
    View layout_empty;
    @BindView(R.id.img_empty)
    ImageView img_empty;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    private View layout_price_info;
    private ComeOrderAdapter adapter;
    private List<ComeList> comeLists = new ArrayList<>();
    private List<Specs> chooseList = new ArrayList<>();
    private boolean isEdit = false;
    private boolean isFirstLoad = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_come_order;
    }

    @Override
    protected void updateUI(int msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, e.g. after re-choosing a product's specs.
        getData();
    }

    private void initView() {
        layout_price_info = findViewById(R.id.layout_price_info);
        tv_title.setText("进货单");
        tv_right.setText("编辑");
        tv_right.setVisibility(View.VISIBLE);
        img_empty.setImageResource(R.mipmap.icon_come_order_empty);
        tv_empty.setText("进货单空空如也〜");
        refreshLayout.setHeaderView(UnitSociax.createHeadView(this));
        refreshLayout.setTargetScrollWithLayout(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ComeOrderAdapter();
        adapter.setDatas(new ArrayList<Come>());
        adapter.setMyOnClick(this);
        recyclerView.setAdapter(adapter);
        updateEditMode();
    }

    private void initListener() {
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                isEdit = !isEdit;
                // The adapter clears its selection when the mode changes; both modes start empty.
                adapter.setIsEdit(isEdit);
                chooseList = new ArrayList<>();
                adapter.setChooseList(chooseList);
                updateEditMode();
                calculate();
            }
        });
        img_select_all.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                List<Specs> selectable = getSelectable(comeLists);
                if (!selectable.isEmpty() && chooseList.containsAll(selectable)) {
                    chooseList.clear();
                } else {
                    chooseList.clear();
                    chooseList.addAll(selectable);
                }
                refreshChoose();
            }
        });
        tv_settlement.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isEdit) {
                    deleteChosen();
                } else {
                    settle();
                }
            }
        });
        refreshLayout.setOnPullRefreshListener(new MySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
    }

    private void updateEditMode() {
        tv_right.setText(isEdit ? "完成" : "编辑");
        tv_settlement.setText(isEdit ? "删除" : "去结算");
        layout_edit_num.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (layout_price_info != null) {
            layout_price_info.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        }
    }

    private Map<String, String> tokenParams() {
        Map<String, String> params = new HashMap<>();
        params.put("oauth_token", MyApplication.getInstance().getToken());
        params.put("oauth_token_secret", MyApplication.getInstance().getSecret());
        return params;
    }

    /** 进货单列表 */
    private void getData() {
        if (isFirstLoad) {
            toggleLoadDialog("show");
            isFirstLoad = false;
        }
        OKhttpUtils.getInstance().doPost(this, HOST + "/v5.MarketPurchase/lists", tokenParams(), new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                refreshLayout.setRefreshing(false);
                if (JsonUtil.getInstance().isSuccess(response)) {
                    BaseResponse<List<ComeList>> result = JsonUtil.getInstance().getDataArray(response, ComeList.class);
                    setList(result != null && result.getData() != null ? result.getData() : new ArrayList<ComeList>());
                } else {
                    ToastUtil.showToastWithImg(ComeOrderActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, "获取失败"), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                toggleLoadDialog("hidden");
                refreshLayout.setRefreshing(false);
                ToastUtil.showToastWithImg(ComeOrderActivity.this, "网络错误", 30);
            }
        });
    }

    /**
     * Rows per store: the store header, then each product followed by its spec rows, then the
     * store's totals. The selection survives a reload by spec id.
     */
    private void setList(List<ComeList> data) {
        Set<Integer> chosenIds = new HashSet<>();
        for (Specs specs : chooseList) {
            chosenIds.add(specs.getPurchase_spec().getSpec_id());
        }
        comeLists = data;
        chooseList = new ArrayList<>();
        List<Come> rows = new ArrayList<>();
        for (ComeList comeList : comeLists) {
            rows.add(new Come(comeList, ComeOrderAdapter.TYPE_ONE));
            for (ComeListProducts products : comeList.getProducts()) {
                rows.add(new Come(comeList, products, null, ComeOrderAdapter.TYPE_TWO));
                for (Specs specs : products.getSpecs()) {
                    if (products.getOriginal_product() != null) {
                        specs.setLiangCi(products.getOriginal_product().getProduct_unit());
                    }
                    if (chosenIds.contains(specs.getPurchase_spec().getSpec_id())) {
                        chooseList.add(specs);
                    }
                    rows.add(new Come(comeList, products, specs, ComeOrderAdapter.TYPE_THREE));
                }
            }
            rows.add(new Come(comeList, ComeOrderAdapter.TYPE_FOUR));
        }
        layout_empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.setDatas(rows);
        refreshChoose();
    }

    /**
     * Specs that can be chosen: in edit mode every spec, otherwise only normal specs (state 0) of
     * normal products.
     */
    private List<Specs> getSelectable(List<ComeList> lists) {
        List<Specs> result = new ArrayList<>();
        for (ComeList comeList : lists) {
            for (ComeListProducts products : comeList.getProducts()) {
                for (Specs specs : products.getSpecs()) {
                    if (isEdit || (products.getPurchase_product().getState() == 0 && specs.getPurchase_spec().getState() == 0)) {
                        result.add(specs);
                    }
                }
            }
        }
        return result;
    }

    private void refreshChoose() {
        calculate();
        adapter.setChooseList(chooseList);
    }

    /**
     * Per store: chosen kinds, pieces and amount, and whether the store reaches its minimum
     * purchase amount (chosen specs of a store below it are shown greyed). The bottom totals count
     * only stores that reach their minimum.
     */
    private void calculate() {
        long allKinds = 0;
        long allPieces = 0;
        double allPrice = 0;
        for (ComeList comeList : comeLists) {
            long kinds = 0;
            long pieces = 0;
            double price = 0;
            for (ComeListProducts products : comeList.getProducts()) {
                for (Specs specs : products.getSpecs()) {
                    if (chooseList.contains(specs)) {
                        long num = specs.getPurchase_spec().getNum();
                        kinds++;
                        pieces += num;
                        price += num * UnitSociax.stringParseDouble(specs.getPurchase_spec().getPrice_format());
                    }
                }
            }
            PurchaseMarketStore store = comeList.getPurchase_market_store();
            store.setKindNum(kinds);
            store.setPiecesNum(pieces);
            store.setStorePrice(price);
            boolean light = store.getHas_limit_amount() != 1 || price >= store.getLimit_amount_format();
            for (ComeListProducts products : comeList.getProducts()) {
                for (Specs specs : products.getSpecs()) {
                    specs.setLight(light);
                }
            }
            if (light) {
                allKinds += kinds;
                allPieces += pieces;
                allPrice += price;
            }
        }
        tv_all_price.setText("¥" + Utils.toPrice("" + allPrice));
        tv_all_kind_num.setText("" + allKinds);
        tv_all_pieces_num.setText("" + allPieces);
        tv_edit_num.setText("" + chooseList.size());
        List<Specs> selectable = getSelectable(comeLists);
        img_select_all.setImageResource(!selectable.isEmpty() && chooseList.containsAll(selectable)
                ? R.drawable.icon_select_true : R.drawable.icon_select_false);
    }

    private void settle() {
        if (chooseList.isEmpty()) {
            ToastUtil.showToastWithImg(this, "请选择商品", 20);
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (Specs specs : chooseList) {
            if (!specs.isLight()) {
                ToastUtil.showToastWithImg(this, "所选店铺商品未达到起购金额", 20);
                return;
            }
            if (ids.length() > 0) ids.append(",");
            ids.append(specs.getPurchase_spec().getSpec_id());
        }
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putExtra("operate_type", "purchase");
        intent.putExtra("purchase_ids", ids.toString());
        startActivity(intent);
    }

    private void deleteChosen() {
        if (chooseList.isEmpty()) {
            ToastUtil.showToastWithImg(this, "请选择要删除的商品", 20);
            return;
        }
        final StringBuilder ids = new StringBuilder();
        for (Specs specs : chooseList) {
            if (ids.length() > 0) ids.append(",");
            ids.append(specs.getPurchase_spec().getSpec_id());
        }
        CommonFragmentDialog dialog = new CommonFragmentDialog();
        dialog.setMessage("确定删除选中的" + chooseList.size() + "种商品?");
        dialog.setTiele("温馨提示");
        dialog.setPositive("删除", true);
        dialog.show(getFragmentManager(), "1");
        dialog.setIDialogClickListener(new IDialogClickListener() {
            @Override
            public void setOnClickListener(String result) {
                remove(ids.toString());
            }
        });
    }

    /** 删除进货单中的规格，spec_ids 以逗号分隔 */
    private void remove(String spec_ids) {
        toggleLoadDialog("show");
        Map<String, String> params = tokenParams();
        params.put("spec_ids", spec_ids);
        OKhttpUtils.getInstance().doPost(this, HOST + "/v5.MarketPurchase/remove", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                if (JsonUtil.getInstance().isSuccess(response)) {
                    ToastUtil.showToastWithImg(ComeOrderActivity.this, "删除成功", 10);
                    getData();
                } else {
                    ToastUtil.showToastWithImg(ComeOrderActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, "删除失败"), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                toggleLoadDialog("hidden");
                ToastUtil.showToastWithImg(ComeOrderActivity.this, "网络错误", 30);
            }
        });
    }

    @Override
    public void onEdit(int product_id, List<Specs> specsList) {
        Intent intent = new Intent(this, SelectSpecificationActivity.class);
        intent.putExtra("productId", product_id);
        intent.putExtra("isBuy", 2);
        intent.putExtra("specs", (Serializable) new ArrayList<>(specsList));
        startActivity(intent);
    }

    @Override
    public void onChooseStore(ComeList list, boolean isChooseAll) {
        List<ComeList> one = new ArrayList<>();
        one.add(list);
        List<Specs> storeSpecs = getSelectable(one);
        chooseList.removeAll(storeSpecs);
        if (!isChooseAll) {
            chooseList.addAll(storeSpecs);
        }
        refreshChoose();
    }

    @Override
    public void onSpec(ComeList list, Specs specs, boolean isTrue) {
        if (isTrue) {
            chooseList.remove(specs);
        } else {
            chooseList.add(specs);
        }
        refreshChoose();
    }

    @Override
    public void onRemove(int spec_id) {
        remove("" + spec_id);
    }

    @Override
    public void onRemoveProduct(String spec_ids) {
        remove(spec_ids);
    }
}
