/*
 * Lets a merchant choose quantities for each specification of one product, shows the running count
 * and price, and submits the choice either to an order confirmation screen or to the purchase list
 * on the server. onCreate reads the intent extras, wires the spec adapter and fetches the product
 * detail. The adapter reports each choice back through onChooseProduct, which writes it onto the
 * matching Spec in productDetail and recomputes the totals in setPrice. productDetail is the
 * shared state: the totals, createJsonArray and every submit path read the Spec objects it holds.
 * The isBuy extra sets the mode: which buttons show, what tv_ok does, and whether a previous
 * selection is restored and saved through the edit call rather than the add call.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.purchase.ProductSpecificationAdapter;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.ProductDetail;
import com.galvevia.merchant.entity.Quantity;
import com.galvevia.merchant.entity.Spec;
import com.galvevia.merchant.entity.Specs;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.CornersTransform;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.SDKUtil;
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

import butterknife.BindView;

/**
 * Registered as the adapter's MyOnClick listener in initData, so choices made in the spec list
 * come back to this activity.
 */
public class SelectSpecificationActivity extends BaseActivity implements ProductSpecificationAdapter.MyOnClick{

    @BindView(R.id.ib_arrow)
    ImageView ib_arrow;

    @BindView(R.id.img_product)
    ImageView img_product;

    @BindView(R.id.tv_product_title)
    TextView tv_product_title;

    @BindView(R.id.tv_product_num)
    TextView tv_product_num;//商品数量

    @BindView(R.id.tv_select_num)
    TextView tv_select_num;//已选数量

    @BindView(R.id.tv_liangci)
    TextView tv_liangci;//量词

    @BindView(R.id.tv_select_price)
    TextView tv_select_price;//已选价格

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;//规格

    @BindView(R.id.tv_add_come_order)
    TextView tv_add_come_order;//加入进货单

    @BindView(R.id.tv_to_buy)
    TextView tv_to_buy;//采购

    @BindView(R.id.layout_add_buy)
    LinearLayout layout_add_buy;//加入进货单

    @BindView(R.id.tv_ok)
    TextView tv_ok;//采购

    @BindView(R.id.tv_limit_amount)
    TextView tv_limit_amount;//起购金额

    @BindView(R.id.tv_title)
    TextView tv_title;



    /**
     * Starts empty so the adapter has a list before the detail arrives; getData later points it at
     * the loaded spec list.
     */
    private List<Spec> mList = new ArrayList<>();
    /**
     * Null until the detail request succeeds. While it is null, createJsonArray returns null, so
     * every submit button shows the below-minimum toast instead of submitting.
     */
    private ProductDetail productDetail;
    private ProductSpecificationAdapter adapter;


    /**
     * Read from the "productId" extra, -1 when absent, and sent as product_id in the detail
     * request.
     */
    private int productId;
    /**
     * Mode from the "isBuy" extra, 0 when absent. In mode 1 tv_ok buys directly, in mode 2 it
     * saves an edited earlier selection, and in mode 3 it adds to the purchase list. Any other
     * value hides tv_ok and shows the add-and-buy pair instead.
     */
    private int isBuy;

    /**
     * Only read in mode 2, where getData matches its entries to the loaded specs by spec_id.
     */
    private List<Specs> selectSpecs;//获取上次选择内容

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_select_specification;
    }

    /**
     * Running totals filled by setPrice, which only adds to them, so any caller that recomputes
     * must zero them first.
     */
    private int allCount = 0;
    private double allPrice = 0.00;
    /**
     * Minimum store-wide amount from the intent; 0 or less hides the hint and turns off the check
     * in setPrice.
     */
    private double limit_amount_format = 0.00;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    /**
     * Configures the screen from the intent extras; it must run before initData because getData
     * reads productId, isBuy and selectSpecs.
     */
    private void initView() {
        limit_amount_format = getIntent().getDoubleExtra("limit_amount_format",0.00);
        // When a minimum amount exists, the buttons start out gray. They stay clickable until
        // setPrice first runs with a total below the limit in mode 1 or the default mode.
        tv_limit_amount.setVisibility(limit_amount_format>0?View.VISIBLE:View.GONE);
        tv_limit_amount.setText("温馨提示：全店起购金额必须≥￥"+UnitSociax.formatGoodsPrice(""+limit_amount_format));
        if (limit_amount_format>0){
            tv_to_buy.setBackgroundResource(R.drawable.bg_round_right_gray);
            tv_ok.setBackgroundResource(R.drawable.bg_round_gray_ccc);
        }else {
            tv_to_buy.setBackgroundResource(R.drawable.bg_product_list_ok_back);
            tv_ok.setBackgroundResource(R.drawable.shape_button_add_coupon);
        }


        productId = getIntent().getIntExtra("productId",-1);
        isBuy = getIntent().getIntExtra("isBuy",0);
        tv_title.setText(isBuy==2?"重新选择规格和数量":"选择规格");


        if (isBuy==1){
            tv_ok.setVisibility(View.VISIBLE);
            layout_add_buy.setVisibility(View.GONE);
        }else if (isBuy==2){
            tv_ok.setVisibility(View.VISIBLE);
            layout_add_buy.setVisibility(View.GONE);
            // Mode 2 needs the "specs" extra, because its size is logged straight away.
            selectSpecs =(List<Specs>) getIntent().getSerializableExtra("specs");
            Log.d("selectSpecs","selectSpecs = "+selectSpecs.size());
        }else if (isBuy==3){
            tv_ok.setVisibility(View.VISIBLE);
            layout_add_buy.setVisibility(View.GONE);
        } else {
            tv_ok.setVisibility(View.GONE);
            layout_add_buy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the adapter to the still-empty mList and starts the detail request; the rows are
     * filled when the response arrives.
     */
    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProductSpecificationAdapter(R.layout.item_caigou_product_specification,this);
        recyclerView.setAdapter(adapter);
        // Registering this activity means each quantity choice in a row reaches onChooseProduct.
        adapter.setMyOnClick(this);
        adapter.setNewData(mList);

        getData(productId);


    }

    private void initListener() {
        ib_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Adds the selection to the purchase list through the add call (isPrecise false). setPrice
        // never changes this button's clickability, so the minimum amount does not block it.
        tv_add_come_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //选择规格
                JSONArray mJSONArray = createJsonArray();
                // A non-empty array is only possible once productDetail has loaded, so the product
                // lookups below always have detail present.
                if (mJSONArray!=null && mJSONArray.length()>0){
                    //选择完毕
                    SDKUtil.UMengClick(SelectSpecificationActivity.this,"goods_addtocart");
                    addComeOrder(productDetail.getProduct().getProduct_id(),mJSONArray.toString(),false);
                }else {
                    // An empty array means nothing qualifying was chosen. Null means either the
                    // detail has not loaded or a spec carries selectType -1 while none qualifies;
                    // both cases get the below-minimum message.
                    if (mJSONArray!=null && mJSONArray.length()==0){
                        //未选择
                        ToastUtil.showToastWithImg(SelectSpecificationActivity.this,"请选择商品规格及起批数量",20);
                    }else if (mJSONArray==null){
                        //所购数量低于最低起批量
                        ToastUtil.showToastWithImg(SelectSpecificationActivity.this,"所购数量低于最低起批量",20);
                    }else {
                        //未选择
                        ToastUtil.showToastWithImg(SelectSpecificationActivity.this,"请选择商品规格及起批数量",20);
                    }
                }
            }
        });

        // Passes the selection to ConfirmOrderActivity as spec_json, together with the product and
        // store ids, then closes this screen so back navigation skips it.
        tv_to_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择规格
                JSONArray mJSONArray = createJsonArray();
                if (mJSONArray!=null && mJSONArray.length()>0){
                    //选择完毕
                    SDKUtil.UMengSingleProperty(SelectSpecificationActivity.this,"goods_buynow_x","选择规格");
                    Intent toConfirmOrder =new Intent(SelectSpecificationActivity.this,ConfirmOrderActivity.class);
                    toConfirmOrder.putExtra("operate_type", "product");
                    toConfirmOrder.putExtra("spec_json", mJSONArray.toString());
                    toConfirmOrder.putExtra("product_id",productDetail.getProduct().getProduct_id());
                    toConfirmOrder.putExtra("market_store_id",productDetail.getProduct().getMarket_store_id());
                    startActivity(toConfirmOrder);
                    finish();
                }else {

                    if (mJSONArray!=null && mJSONArray.length()==0){
                        //未选择
                        ToastUtil.showToastWithImg(SelectSpecificationActivity.this,"请选择商品规格及起批数量",20);
                    }else if (mJSONArray==null){
                        //所购数量低于最低起批量
                        ToastUtil.showToastWithImg(SelectSpecificationActivity.this,"所购数量低于最低起批量",20);
                    }else {
                        //未选择
                        ToastUtil.showToastWithImg(SelectSpecificationActivity.this,"请选择商品规格及起批数量",20);
                    }

                }
            }
        });

        // Single action button for modes 1, 2 and 3. The mode decides whether it opens order
        // confirmation, saves an edit (isPrecise true) or adds a new purchase entry (isPrecise
        // false).
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择规格
                JSONArray mJSONArray = createJsonArray();
                if (mJSONArray!=null && mJSONArray.length()>0){
                    if (isBuy==1){
                        //选择完毕
                        SDKUtil.UMengSingleProperty(SelectSpecificationActivity.this,"goods_buynow_x","选择规格");
                        Intent toConfirmOrder =new Intent(SelectSpecificationActivity.this,ConfirmOrderActivity.class);
                        toConfirmOrder.putExtra("operate_type", "product");
                        toConfirmOrder.putExtra("spec_json", mJSONArray.toString());
                        toConfirmOrder.putExtra("product_id",productDetail.getProduct().getProduct_id());
                        toConfirmOrder.putExtra("market_store_id",productDetail.getProduct().getMarket_store_id());
                        startActivity(toConfirmOrder);
                        finish();
                    }else if (isBuy==2){
                        SDKUtil.UMengClick(SelectSpecificationActivity.this,"goods_addtocart");
                        addComeOrder(productDetail.getProduct().getProduct_id(),mJSONArray.toString(),true);
                    }else if (isBuy==3){
                        SDKUtil.UMengClick(SelectSpecificationActivity.this,"goods_addtocart");
                        addComeOrder(productDetail.getProduct().getProduct_id(),mJSONArray.toString(),false);
                    }

                }else {
                    if (mJSONArray!=null && mJSONArray.length()==0){
                        //未选择
                        ToastUtil.showToastWithImg(SelectSpecificationActivity.this,"请选择商品规格及起批数量",20);
                    }else if (mJSONArray==null){
                        //所购数量低于最低起批量
                        ToastUtil.showToastWithImg(SelectSpecificationActivity.this,"所购数量低于最低起批量",20);
                    }else {
                        //未选择
                        ToastUtil.showToastWithImg(SelectSpecificationActivity.this,"请选择商品规格及起批数量",20);
                    }
                }
            }
        });
    }

    /**
     * 生成json数组
     */
    private JSONArray createJsonArray() {
        // Stays null when productDetail has not loaded; callers treat null the same as the
        // below-minimum case.
        JSONArray mJSONArray = null;
        //判断是否有数量
        if (productDetail!=null){
            mJSONArray = new JSONArray();
           boolean isToast =false;
            for (int i = 0; i < productDetail.getSpec().size(); i++) {
                // A spec qualifies when it has a positive buyNum and a selectType other than 0 and
                // -1. setPrice uses the same test, so the submitted entries match the totals on
                // screen.
                if (productDetail.getSpec().get(i).getBuyNum() > 0 && productDetail.getSpec().get(i).getSelectType()!=0&&productDetail.getSpec().get(i).getSelectType()!=-1) {
                    try {
                        JSONObject mJSONObject = new JSONObject();
                        mJSONObject.put("spec_id", productDetail.getSpec().get(i).getSpec_id());
                        // num is sent as a string, while price is put in exactly as the Spec's
                        // buyprice value is stored.
                        mJSONObject.put("num", "" + productDetail.getSpec().get(i).getBuyNum());
                        mJSONObject.put("price", productDetail.getSpec().get(i).getBuyprice());
                        mJSONArray.put(mJSONObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // isToast ends true only when some spec has selectType -1 and no spec
                    // qualifies. A qualifying spec before it keeps the array non-empty, so the -1
                    // branch is skipped; one after it clears the flag. For example, specs marked
                    // [-1, qualifying] give a one-entry array, while [-1, 0] give null.
                    isToast =false;
                }else if (productDetail.getSpec().get(i).getSelectType()==-1&&mJSONArray.length()==0){
                    isToast =true;
                }
            }

            if (isToast){
                return null;
            }
        }

        return mJSONArray;
    }

    @Override
    public void onClickAdd(int position, int newValue) {

    }

    @Override
    public void onClickLess(int position, int newValue) {

    }

    /**
     * Called by the adapter for each choice. It stores the count, unit price and selectType on the
     * Spec at position, rebuilds the totals and refreshes the list. The totals are zeroed first
     * because setPrice only adds to them.
     */
    @Override
    public void onChooseProduct(int position, long count, String price,int selectType) {
        allCount = 0;
        allPrice = 0.00;
        // The long count is narrowed to int to fit buyNum.
        productDetail.getSpec().get(position).setBuyNum((int) count);
        productDetail.getSpec().get(position).setBuyprice(price);
        productDetail.getSpec().get(position).setSelectType(selectType);
        setPrice();//设置价格

        // Handing the same spec list back redraws the rows with the updated values.
        adapter.setNewData(productDetail.getSpec());
    }

    /**
     * Recomputes the totals from every qualifying spec in productDetail. Example: 3 units at
     * "2.50" and 10 at "1.2" give allCount 13 and allPrice 19.5. With a minimum of 20 in mode 1 or
     * the default mode, tv_to_buy and tv_ok then turn gray and stop taking clicks.
     */
    private void setPrice() {
        //计算

        for (int i = 0; i < productDetail.getSpec().size(); i++) {
            if (productDetail.getSpec().get(i).getBuyNum() > 0 && productDetail.getSpec().get(i).getSelectType()!=0&&productDetail.getSpec().get(i).getSelectType()!=-1) {

                // A spec with an empty price still counts toward allCount but adds nothing to
                // allPrice; a non-empty price must parse as a double.
                if (!productDetail.getSpec().get(i).getBuyprice().isEmpty()){
                    allPrice+=(productDetail.getSpec().get(i).getBuyNum()*Double.parseDouble(productDetail.getSpec().get(i).getBuyprice()));
                }

                allCount += productDetail.getSpec().get(i).getBuyNum();

            }
        }

        tv_select_num.setText(""+allCount);
        tv_select_price.setText("¥ "+Utils.toPrice(""+allPrice));

        // The minimum store amount blocks the buttons only in the modes that can buy directly
        // (isBuy 1 and the default mode). In modes 2 and 3 they are re-enabled even below the limit.
        if (limit_amount_format>0&&allPrice<limit_amount_format&&isBuy!=2&&isBuy!=3){
            tv_to_buy.setBackgroundResource(R.drawable.bg_round_right_gray);
            tv_ok.setBackgroundResource(R.drawable.bg_round_gray_ccc);
            tv_to_buy.setClickable(false);
            tv_ok.setClickable(false);
        }else {
            tv_to_buy.setBackgroundResource(R.drawable.bg_product_list_ok_back);
            tv_ok.setBackgroundResource(R.drawable.shape_button_add_coupon);
            tv_to_buy.setClickable(true);
            tv_ok.setClickable(true);
        }




    }

    /**
     * Posts spec_json and the product id with the session token pair. isPrecise true targets the
     * edit endpoint (mode 2) and false targets the add endpoint. The loading dialog shown here is
     * hidden in both callbacks.
     */
    private void addComeOrder(int product_id,String spec_json,boolean isPrecise) {
        toggleLoadDialog("show");
        Map<String,String> params=new HashMap<>();
        params.put("spec_json",spec_json);
        params.put("product_id",""+product_id);
        params.put("oauth_token",MyApplication.getInstance().getToken());
        params.put("oauth_token_secret",MyApplication.getInstance().getSecret());
        OKhttpUtils.getInstance().doPost(this, "https://apib.merchant.example/api" + (isPrecise?"/v5.MarketPurchase/editor":"/v5.MarketPurchase/add"), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                Log.d("TAG","response.TOSTRING = "+response.toString());
                try {
                    // Only status 1 counts as success: the toast text follows isPrecise and the
                    // screen closes. Any other status shows the server's msg when one is present
                    // and leaves the screen open for another try.
                    if (response.has("status") && response.getInt("status") == 1) {
                        ToastUtil.showToastWithImg(SelectSpecificationActivity.this, isPrecise?"修改成功":"加入进货单成功", 10);
                        finish();
                    }else
                    {
                        if(response.has("msg"))
                            ToastUtil.showToastWithImg(SelectSpecificationActivity.this, response.getString("msg"), 30);
                    }

                } catch (JSONException e) {
                    // A field missing or of the wrong type in the response is reported to the user
                    // as a failed fetch.
                    e.printStackTrace();
                    ToastUtil.showToastWithImg(SelectSpecificationActivity.this, "获取失败", 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                toggleLoadDialog("hidden");
                ToastUtil.showToastWithImg(SelectSpecificationActivity.this, "网络错误", 30);
            }
        });
    }

    /**
     * Loads the product detail and fills the header views and spec list. In mode 2 it also
     * restores the previous selection before the first totals are drawn.
     */
    private void getData(int product_id) {
        toggleLoadDialog("show");
        Map<String,String> params=new HashMap<>();
        params.put("product_id",""+product_id);
        params.put("oauth_token",MyApplication.getInstance().getToken());
        params.put("oauth_token_secret",MyApplication.getInstance().getSecret());
        OKhttpUtils.getInstance().doPost(this, "https://apib.merchant.example/api/v5.MarketProduct/detail", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                Log.d("TAG","response.TOSTRING = "+response.toString());
                try {
                    if (response.has("status") && response.getInt("status") == 1) {
                        // Storing the parsed detail is what lets createJsonArray build a non-null
                        // array for the submit buttons afterwards.
                        BaseResponse<ProductDetail> productDetailBaseRequest = JsonUtil.getInstance().getDataObject(response, ProductDetail.class);
                        productDetail =productDetailBaseRequest.getData();

                        tv_liangci.setText(" "+productDetail.getProduct().getProduct_unit()+"，共 ");

                        // The product unit goes to the adapter as well as to the header label.
                        adapter.setQuantifier(productDetail.getProduct().getProduct_unit());


                        RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_product_list_default).error(R.mipmap.icon_product_list_default);
                        // Rounds the cover image corners with a radius of 12; the default product
                        // icon shows while loading and on error.
                        options.transform(new CornersTransform(12));
                        Glide.with(SelectSpecificationActivity.this).load(productDetailBaseRequest.getData().getProduct().getCover_id_format()).apply(options).into(img_product);
                        tv_product_num.setText("剩余库存："+productDetail.getProduct().getStorage());
                        tv_product_title.setText(productDetail.getProduct().getProduct_name());


                        if (productDetail!=null&&productDetail.getSpec()!=null){
                            // mList is repointed at the loaded list, so it and productDetail share
                            // the same Spec objects.
                            mList = productDetail.getSpec();

                            // Restoring runs only in mode 2 with a non-empty previous selection,
                            // pairing each loaded spec with previous entries by spec_id.
                            if (isBuy==2&&selectSpecs!=null&& selectSpecs.size()>0){
                                //设置上次选择内容
                                for (Spec spec:productDetail.getSpec()){
                                    for (Specs specs:selectSpecs){
                                        if (specs.getPurchase_spec().getSpec_id()==spec.getSpec_id()){
                                            // buyNum is restored even when no tier below accepts
                                            // it. Such a spec ends with selectType 0 and is then
                                            // left out of the totals and the submitted array.
                                            spec.setBuyNum((int) specs.getPurchase_spec().getNum());
                                            //选中价格
                                            long buyNum = specs.getPurchase_spec().getNum();
                                            //判断数量大小，获取最新价格
                                            for (int i=0;i<spec.getQuantity().size();i++){
                                                // Walks the price tiers in order. A tier takes the
                                                // count when it is within spec_storage, at least
                                                // quantity_from, and either at most quantity_to or
                                                // quantity_to is 0 (open-ended). The first match
                                                // sets selectType to tier index + 1 with the
                                                // previous price and stops; misses reset to 0 and
                                                // "0" but keep looping. Example: tiers 1–9 and 10–0,
                                                // count 12, storage 50: tier one fails on 12 > 9,
                                                // tier two is open-ended and sets selectType 2.
                                                if (buyNum<=spec.getSpec_storage()&&buyNum>=spec.getQuantity().get(i).getQuantity_from()){
                                                    if (spec.getQuantity().get(i).getQuantity_to()!=0&&buyNum<=spec.getQuantity().get(i).getQuantity_to()){
                                                        spec.setSelectType(i+1);
                                                        spec.setBuyprice(specs.getPurchase_spec().getPrice_format());
                                                        break;
                                                    }else if (spec.getQuantity().get(i).getQuantity_to()==0){
                                                        spec.setSelectType(i+1);
                                                        spec.setBuyprice(specs.getPurchase_spec().getPrice_format());
                                                        break;
                                                    }else {
                                                        //选择数量错误 ，设置默认选择项
                                                        spec.setSelectType(0);
                                                        spec.setBuyprice("0");
                                                    }
                                                }else {
                                                    //选择数量错误 ，设置默认选择项
                                                    spec.setSelectType(0);
                                                    spec.setBuyprice("0");
                                                }
                                            }
                                        }
                                    }
                                }

                                // Totals are drawn here so the restored selection is checked
                                // against the minimum at once; getData runs once from initData, so
                                // allCount and allPrice are still zero.
                                setPrice();
                            }

                            // The adapter is refreshed with the loaded list whether or not a
                            // previous selection was restored.
                            adapter.setNewData(productDetail.getSpec());
                        }
                    }else{

                        // On a status other than 1 only the server's msg is shown, and
                        // productDetail stays null, so the submit buttons keep refusing.
                        if(response.has("msg"))
                            ToastUtil.showToastWithImg(SelectSpecificationActivity.this, response.getString("msg"), 30);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToastWithImg(SelectSpecificationActivity.this, "获取失败", 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                toggleLoadDialog("hidden");
                ToastUtil.showToastWithImg(SelectSpecificationActivity.this, "网络错误", 30);
            }
        });
    }

    @Override
    protected void updateUI(int actionId) {

    }
}
