/*
 * Lets a merchant choose a quantity for each specification of a product at its group-buying price,
 * then hands the selection to the order confirmation screen as a group-buy order. onCreate reads
 * the product detail, product id and shop-wide minimum order amount from the intent. It builds the
 * header and list, then requests the specs for the product's group-buy activity. The adapter
 * reports each quantity change through onChooseProduct, which classifies that Spec and calls
 * setPrice to refresh the totals. specList and allPrice are shared state: setPrice rebuilds
 * allPrice from specList, and toConfirmOrder relies on that value without recomputing it.
 */
package com.galvevia.merchant.ui.discount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.purchase.SpellListProductSpecificationAdapter;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.ProductDetail;
import com.galvevia.merchant.entity.Spec;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.CornersTransform;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼单选择规格：按拼团价选择各规格数量（不低于起批量、不超过活动库存），再以拼单方式下单
 * （ConfirmOrderActivity，isSpell=true，activity_id=拼团 id）。Specs come from
 * v5:MarketActivityTourdiy/specLists for the product's group-buying activity.
 */
public class SpellListSelectSpecificationActivity extends BaseActivity implements SpellListProductSpecificationAdapter.MyOnClick {

    private ImageView ib_arrow;
    private TextView tv_title;
    private ImageView img_product;
    private TextView tv_product_title;
    private TextView tv_product_num;
    private TextView tv_limit_amount;
    private RecyclerView recyclerView;
    private TextView tv_select_num;
    private TextView tv_liangci;
    private TextView tv_select_price;
    private TextView tv_ok;

    private ProductDetail productDetail;
    private int productId;
    /**
     * Shop-wide minimum order amount; 0, the default when the extra is missing, hides the hint
     * line and turns off both minimum-amount checks.
     */
    private double limit_amount_format;
    /**
     * Starts empty so setPrice and onChooseProduct work before the spec request returns; a
     * successful response replaces it wholesale and passes it to the adapter.
     */
    private List<Spec> specList = new ArrayList<>();
    private SpellListProductSpecificationAdapter adapter;
    /**
     * Total price of the valid selections, rebuilt from zero by every setPrice call.
     */
    private double allPrice;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_spell_list_select_specification;
    }

    @Override
    protected void updateUI(int msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productDetail = (ProductDetail) getIntent().getSerializableExtra("productDetail");
        // -1 when the extra is missing; the value is sent unchanged as product_id in the spec
        // request.
        productId = getIntent().getIntExtra("productId", -1);
        limit_amount_format = getIntent().getDoubleExtra("limit_amount_format", 0.00);
        initView();
        initListener();
        // Order matters: initView creates the adapter that the spec response fills, so the request
        // must start after it.
        getSpecList();
    }

    private void initView() {
        ib_arrow = findViewById(R.id.ib_arrow);
        tv_title = findViewById(R.id.tv_title);
        img_product = findViewById(R.id.img_product);
        tv_product_title = findViewById(R.id.tv_product_title);
        tv_product_num = findViewById(R.id.tv_product_num);
        tv_limit_amount = findViewById(R.id.tv_limit_amount);
        recyclerView = findViewById(R.id.recyclerView);
        tv_select_num = findViewById(R.id.tv_select_num);
        tv_liangci = findViewById(R.id.tv_liangci);
        tv_select_price = findViewById(R.id.tv_select_price);
        tv_ok = findViewById(R.id.tv_ok);

        tv_title.setText("拼单选择规格");
        // Only the visibility depends on the minimum; the text is set in both cases.
        tv_limit_amount.setVisibility(limit_amount_format > 0 ? View.VISIBLE : View.GONE);
        tv_limit_amount.setText("温馨提示：全店起购金额必须≥￥" + UnitSociax.formatGoodsPrice("" + limit_amount_format));
        String unit = "件";
        // Without product data the unit stays "件", and the title, stock and image keep what the
        // layout shows.
        if (productDetail != null && productDetail.getProduct() != null) {
            unit = productDetail.getProduct().getProduct_unit();
            tv_product_title.setText(productDetail.getProduct().getProduct_name());
            if (productDetail.getTourdiy_info() != null) {
                tv_product_num.setText("拼单库存：" + productDetail.getTourdiy_info().getActivity_storage());
            }
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_product_list_default).error(R.mipmap.icon_product_list_default);
            options.transform(new CornersTransform(12));
            Glide.with(this).load(productDetail.getProduct().getCover_id_format()).apply(options).into(img_product);
        }
        // The unit sits between the count and the price in the summary line, for example "3 件，共 ¥
        // 90.00".
        tv_liangci.setText(" " + unit + "，共 ");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SpellListProductSpecificationAdapter(R.layout.item_spell_list_specification, this, unit);
        adapter.setMyOnClick(this);
        recyclerView.setAdapter(adapter);
        // Shows zero totals and the matching button background before any spec is loaded.
        setPrice();
    }

    private void initListener() {
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                toConfirmOrder();
            }
        });
    }

    private void getSpecList() {
        // Without group-buy info there is no tourdiy_id to query, so the list stays empty and a
        // later confirm ends at the "select a spec" toast.
        if (productDetail == null || productDetail.getTourdiy_info() == null) {
            ToastUtil.showToastWithImg(this, "未获取到拼单信息", 30);
            return;
        }
        toggleLoadDialog("show");
        Map<String, String> params = new HashMap<>();
        params.put("product_id", "" + productId);
        params.put("tourdiy_id", "" + productDetail.getTourdiy_info().getTourdiy_id());
        params.put("oauth_token", MyApplication.getInstance().getToken());
        params.put("oauth_token_secret", MyApplication.getInstance().getSecret());
        OKhttpUtils.getInstance().doPost(this, "https://api.shop.example/api/v5.MarketActivityTourdiy/specLists", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                if (JsonUtil.getInstance().isSuccess(response)) {
                    BaseResponse<List<Spec>> result = JsonUtil.getInstance().getDataArray(response, Spec.class);
                    // A null result or null data becomes an empty list, so the adapter and
                    // setPrice never receive null.
                    specList = result != null && result.getData() != null ? result.getData() : new ArrayList<Spec>();
                    adapter.setNewData(specList);
                    setPrice();
                } else {
                    ToastUtil.showToastWithImg(SpellListSelectSpecificationActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, "获取失败"), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                toggleLoadDialog("hidden");
                ToastUtil.showToastWithImg(SpellListSelectSpecificationActivity.this, "网络错误", 30);
            }
        });
    }

    /**
     * Quantities change only through onChooseProduct; the plus and minus callbacks do nothing
     * here.
     */
    @Override
    public void onClickLess(int pos, int i) {

    }

    @Override
    public void onClickAdd(int pos, int i) {

    }

    /**
     * selectType 1 = a valid quantity (at least the minimum batch), -1 = below the minimum batch,
     * 0 = nothing chosen; the price is the group-buying price.
     */
    @Override
    public void onChooseProduct(int pos, long num) {
        // Ignores positions outside the current specList, so an index that does not match the list
        // cannot throw.
        if (pos < 0 || pos >= specList.size()) {
            return;
        }
        Spec spec = specList.get(pos);
        spec.setBuyNum(num);
        // The buy price is always the spec's group-buy price, copied on every change so the total
        // and the order payload read the same string.
        spec.setBuyprice(spec.getPrice_format());
        if (num <= 0) {
            spec.setSelectType(0);
        } else if (num < spec.getQuantity_num()) {
            spec.setSelectType(-1);
        } else {
            spec.setSelectType(1);
        }
        setPrice();
    }

    private void setPrice() {
        long allCount = 0;
        allPrice = 0;
        for (Spec spec : specList) {
            // Rows below their minimum batch (type -1) are left out of both the count and the
            // price.
            if (spec.getBuyNum() > 0 && spec.getSelectType() == 1) {
                allCount += spec.getBuyNum();
                // For example, 3 at "12.50" plus 10 at "4.00" gives a count of 13 and a price of
                // 77.5.
                allPrice += spec.getBuyNum() * UnitSociax.stringParseDouble(spec.getBuyprice());
            }
        }
        tv_select_num.setText("" + allCount);
        tv_select_price.setText("¥ " + Utils.toPrice("" + allPrice));
        // The gray background only signals the state; clicks are still handled, and toConfirmOrder
        // repeats this check before ordering.
        boolean enough = !(limit_amount_format > 0 && allPrice < limit_amount_format);
        tv_ok.setBackgroundResource(enough ? R.drawable.shape_button_add_coupon : R.drawable.bg_round_gray_ccc);
    }

    private void toConfirmOrder() {
        JSONArray specJson = new JSONArray();
        for (Spec spec : specList) {
            // A single spec below its minimum batch blocks the whole order, even when other rows
            // are valid.
            if (spec.getSelectType() == -1) {
                ToastUtil.showToastWithImg(this, "所购数量低于最低起批量", 20);
                return;
            }
            if (spec.getBuyNum() > 0 && spec.getSelectType() == 1) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("spec_id", spec.getSpec_id());
                    // num goes as a string, and price is the string copied in onChooseProduct.
                    object.put("num", "" + spec.getBuyNum());
                    object.put("price", spec.getBuyprice());
                    specJson.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (specJson.length() == 0) {
            ToastUtil.showToastWithImg(this, "请选择商品规格及起批数量", 20);
            return;
        }
        // Relies on allPrice from the last setPrice, which runs after every quantity change.
        if (limit_amount_format > 0 && allPrice < limit_amount_format) {
            ToastUtil.showToastWithImg(this, "未达到起购金额", 20);
            return;
        }
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        // isSpell together with activity_id, the tourdiy id, marks this as a group-buy order for
        // that activity.
        intent.putExtra("isSpell", true);
        intent.putExtra("operate_type", "product");
        intent.putExtra("spec_json", specJson.toString());
        intent.putExtra("product_id", productDetail.getProduct().getProduct_id());
        intent.putExtra("market_store_id", productDetail.getProduct().getMarket_store_id());
        intent.putExtra("activity_id", productDetail.getTourdiy_info().getTourdiy_id());
        startActivity(intent);
        // Finishing means going back from the confirmation screen skips this one.
        finish();
    }
}
