/*
 * Shows one product's wholesale details, fetched by the "productId" intent extra, and fills in the
 * banner, prices, quantity tiers, freight, store card, purchase-credit strip and group-buy panel
 * from the reply. onCreate runs initView, initData and initListener in that order. initData
 * creates the dialogs and picture adapter that initListener attaches listeners to, and it also
 * starts the request. The parsed reply is kept in productDetail, which stays null until a
 * successful response, and most click handlers read from it. The labels the response writes on
 * tv_add_come and tv_to_buy decide which screen those buttons open, and the contact dialog reports
 * back through onSx and onPhone.
 */
package com.galvevia.merchant.ui.discount;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.barlibrary.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterCommodityDetailBanner;
import com.galvevia.merchant.adapter.ProductDetailsPurchaseGoldAdapter;
import com.galvevia.merchant.adapter.purchase.ProductDetailsPictureAdapter;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.dialog.CommonFragmentDialog;
import com.galvevia.merchant.dialog.GetPurchaseDialog;
import com.galvevia.merchant.dialog.IDialogClickListener;
import com.galvevia.merchant.dialog.ProductCallDialog;
import com.galvevia.merchant.dialog.SecurityServiceDialog;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.FreightTemplateBean;
import com.galvevia.merchant.entity.ModelAds;
import com.galvevia.merchant.entity.Product;
import com.galvevia.merchant.entity.ProductDetail;
import com.galvevia.merchant.entity.PurchaseGold;
import com.galvevia.merchant.js.WebViewActivity;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ActivityViewPager;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.ui.mall.shop.ActivityShopHome;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.SDKUtil;
import com.galvevia.merchant.util.TimeHelper;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.MyScrollView;
import com.galvevia.merchant.view.rollviewpager.RollPagerView;
import com.galvevia.merchant.view.rollviewpager.hintview.TextHintView;

import butterknife.BindView;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页面
 */

public class ProductDetailsActivity extends BaseActivity implements ProductCallDialog.MyOnClick {

    @BindView(R.id.img_arrow)
    ImageView img_arrow;
    @BindView(R.id.img_shopping_cart)
    ImageView img_shopping_cart;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_add_come)
    TextView tv_add_come;
    @BindView(R.id.tv_to_buy)
    TextView tv_to_buy;
    @BindView(R.id.scrollView)
    MyScrollView scrollView;
    @BindView(R.id.layout_title)
    LinearLayout layout_title;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_product_title)
    TextView tv_product_title;
    @BindView(R.id.tv_product_retail_price)
    TextView tv_product_retail_price;
    @BindView(R.id.tv_product_text)
    TextView tv_product_text;
    @BindView(R.id.layout_specification)
    LinearLayout layout_specification;

    @BindView(R.id.tv_fanli_monery)
    TextView tv_fanli_monery;
    @BindView(R.id.ll_fanli)
    LinearLayout ll_fanli;

    @BindView(R.id.tv_product_payers_num)
    TextView tv_product_payers_num;  //购买人数
    @BindView(R.id.layout_bao)
    LinearLayout layout_bao;

    @BindView(R.id.tv_send_text)
    TextView tv_send_text;
    @BindView(R.id.tv_day_text)
    TextView tv_day_text;
    @BindView(R.id.tv_send_type)
    TextView tv_send_type;
    @BindView(R.id.tv_time_day_num)
    TextView tv_time_day_num;
    @BindView(R.id.tv_tip_text)
    TextView tv_tip_text;
    @BindView(R.id.layout_tip)
    LinearLayout layout_tip;

    @BindView(R.id.ic_pinpai)
    SimpleDraweeView ic_pinpai;
    @BindView(R.id.layout_call)
    LinearLayout layout_call;

    @BindView(R.id.tv_pinpai_name)
    TextView tv_pinpai_name;
    @BindView(R.id.tv_pinpai_desc)
    TextView tv_pinpai_desc;
    @BindView(R.id.tv_pinpai_yes)
    TextView tv_pinpai_yes;
    @BindView(R.id.tv_share)
    TextView tv_share;

    @BindView(R.id.ll_desc)
    LinearLayout ll_desc;

    @BindView(R.id.ll_pinpai_all)
    LinearLayout ll_pinpai_all;

    @BindView(R.id.ll_jump)
    LinearLayout ll_jump;

    @BindView(R.id.ll_jump_shophome)
    LinearLayout ll_jump_shophome;
    @BindView(R.id.pb_1)
    ProgressBar pb_1;
    @BindView(R.id.ll_pindan)
    LinearLayout ll_pindan;
    @BindView(R.id.ll_no_pindan)
    LinearLayout ll_no_pindan;
    @BindView(R.id.rl_pindan)
    RelativeLayout rl_pindan;
    @BindView(R.id.tv_pindan_price)
    TextView tv_pindan_price;
    @BindView(R.id.tv_old_price)
    TextView tv_old_price;
    @BindView(R.id.tv_pindan_num)
    TextView tv_pindan_num;

    @BindView(R.id.tv_pindan_num1)
    TextView tv_pindan_num1;
    @BindView(R.id.tv_pindan_num2)
    TextView tv_pindan_num2;
    @BindView(R.id.tv_pindan_num3)
    TextView tv_pindan_num3;

    @BindView(R.id.tv_pb1)
    TextView tv_pb1;

    /**
     * Lists the product's detail-body pictures. The response replaces its data as a whole, and its
     * item positions are the indices handed to the full-screen viewer.
     */
    private ProductDetailsPictureAdapter adapter;
    /**
     * Adapter for the horizontal purchase-credit strip. It starts bound to the empty purchaseGolds
     * list and gets the response's list only when that list is non-empty.
     */
    private ProductDetailsPurchaseGoldAdapter productDetailsPurchaseGoldAdapter;

    // 图片轮播
    @BindView(R.id.rollviewpager)
    RollPagerView rollPagerView;
    @BindView(R.id.layout_pageView)
    RelativeLayout layout_pageView;
    private AdapterCommodityDetailBanner adapterCommodityDetailBanner;
    /**
     * Banner entries in display order: an optional video, then the cover, then the gallery
     * pictures. Each successful response rebuilds the list from scratch.
     */
    List<ModelAds> images;

    //进货金
    @BindView(R.id.layout_purchase_gold)
    LinearLayout layout_purchase_gold;
    @BindView(R.id.recyclerview_purchase_gold)
    RecyclerView recyclerview_purchase_gold;
    @BindView(R.id.layout_to)
    LinearLayout layout_to;
    /**
     * Empty list that gives the purchase-credit adapter data before the request completes; nothing
     * in this class adds to it.
     */
    private List<PurchaseGold> purchaseGolds = new ArrayList<>();

    //零店打包名字
    private String longDianPackage = "com.etwod.galvevia.android";

    /**
     * Both dialogs are built in initData before initListener runs, because initListener registers
     * this activity as productCallDialog's click callback.
     */
    private SecurityServiceDialog securityServiceDialog;
    private ProductCallDialog productCallDialog;

    /**
     * Null until the detail request succeeds. Handlers that check it either ignore taps or show a
     * toast until then.
     */
    private ProductDetail productDetail;

    /**
     * Unit word appended to the batch-quantity labels. The default is used only until the response
     * supplies the product's unit, which getData assigns before it calls setRetailPriceShow.
     */
    private String quantifier = "件";
    //零售价
    @BindView(R.id.tv_retail_price)
    TextView tv_retail_price;
    /**
     * Three fixed rows for the first three quantity price tiers of the default spec. Unused rows
     * are set INVISIBLE, not GONE, so they still take up their space.
     */
    @BindView(R.id.layout_spec1)
    LinearLayout layout_spec1;
    @BindView(R.id.layout_spec2)
    LinearLayout layout_spec2;
    @BindView(R.id.layout_spec3)
    LinearLayout layout_spec3;
    @BindView(R.id.tv_num1)
    TextView tv_num1;
    @BindView(R.id.tv_num2)
    TextView tv_num2;
    @BindView(R.id.tv_num3)
    TextView tv_num3;
    @BindView(R.id.tv_price1)
    TextView tv_price1;
    @BindView(R.id.tv_price2)
    TextView tv_price2;
    @BindView(R.id.tv_price3)
    TextView tv_price3;


    @Override
    protected int getLayoutRes() {
        // Supplies this screen's layout; every @BindView id in this class must exist in it.
        return R.layout.activity_product_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. initListener dereferences productCallDialog and adapter, which
        // initData creates, so initView and initData must come first. initData also fires the
        // network request, whose callback fills the views later.
        initView();
        initData();
        initListener();
    }

    private void initView() {

        //原价
        tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划

        //图片轮播
        images = new ArrayList<>();
        // Both adapters are created with no data. The banner gets its entries only in the response
        // handler.
        adapterCommodityDetailBanner = new AdapterCommodityDetailBanner(this);
        productDetailsPurchaseGoldAdapter = new ProductDetailsPurchaseGoldAdapter(R.layout.item_purchase_gold_details);
        //设置适配器
        rollPagerView.setAdapter(adapterCommodityDetailBanner);
        //设置轮播视图的内边距
        rollPagerView.setHintPadding(50, 16, 50, 16);
        //设置是否执行图片宽高拉伸
        rollPagerView.setIsWidMatch(true);
        rollPagerView.setHintView(new TextHintView(this));

        //进货金recyclerview_purchase_gold
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The purchase-credit strip scrolls sideways.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_purchase_gold.setLayoutManager(manager);
        recyclerview_purchase_gold.setAdapter(productDetailsPurchaseGoldAdapter);
        // Binds the empty list so the strip shows nothing until a response with credit entries
        // arrives.
        productDetailsPurchaseGoldAdapter.setNewData(purchaseGolds);
    }

    private void initData() {
        // The id comes from the launching intent and is sent unchanged as the request's
        // product_id, so the caller must supply the "productId" extra.
        final String productId = getIntent().getStringExtra("productId");
        securityServiceDialog = new SecurityServiceDialog(this, R.style.my_dialog);

        productCallDialog = new ProductCallDialog(this, R.style.my_dialog);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        // initListener replaces this layout manager with one whose canScrollVertically returns
        // false.
        recyclerView.setLayoutManager(layoutManager1);
        adapter = new ProductDetailsPictureAdapter(R.layout.item_product_details_picture);
        recyclerView.setAdapter(adapter);
        // Starts with an empty list so the adapter is valid before the reply arrives.
        adapter.setNewData(new ArrayList<>());
        // Starts the asynchronous request. All content on the screen is filled in its callback.
        getData(productId);
    }

    private void initListener() {
        // Configures the status bar for dark text through ImmersionBar.
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarDarkFont(true, 0.2f).init();
        img_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Routes the contact dialog's chat and phone buttons to onSx and onPhone below.
        productCallDialog.setMyOnClick(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored until the detail has loaded. The viewer gets the tapped index
                // and the whole picture list, which is cast to Serializable so it fits in the
                // intent.
                if (productDetail != null) {
                    Intent intent = new Intent(ProductDetailsActivity.this, ActivityViewPager.class);
                    intent.putExtra("index", position);
                    intent.putExtra("photolist", (Serializable) productDetail.getContent().getProduct_body_attach_list());
                    startActivity(intent);
                }
            }
        });


        img_shopping_cart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Records an analytics event through SDKUtil before opening the order-list screen.
                SDKUtil.UMengSingleProperty(ProductDetailsActivity.this, "mall_shoppinglist_x", "商品详情");

                startActivity(new Intent(ProductDetailsActivity.this, ComeOrderActivity.class));
            }
        });


        layout_bao.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Recreates the dialog only if it is null. initData always creates it, so it is
                // normally reused.
                if (securityServiceDialog == null) {
                    securityServiceDialog = new SecurityServiceDialog(ProductDetailsActivity.this, R.style.my_dialog);
                }
                securityServiceDialog.show();
            }
        });

        layout_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the contact dialog only when the loaded detail has store data.
                if (productDetail.getMarket_store() != null) {
                    productCallDialog.show();
                }
            }
        });

        //加入进货单
        tv_add_come.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Branches on the button's current label. getData changes it to "单独下单" for
                // group-buy products, and any label other than "加入进货单" takes the else branch. For
                // example, a group-buy product opens spec selection with isBuy 1.
                if (tv_add_come.getText().equals("加入进货单")) {
                    SDKUtil.UMengSingleProperty(ProductDetailsActivity.this, "mall_choose_x", "加入进货单");
                    Intent intent = new Intent(ProductDetailsActivity.this, SelectSpecificationActivity.class);
                    intent.putExtra("productId", productDetail.getProduct().getProduct_id());
                    // The add path passes isBuy 3 and the separate-order path passes isBuy 1. The
                    // spec screen receives this value.
                    intent.putExtra("isBuy", 3);
                    startActivity(intent);
                } else {
                    SDKUtil.UMengSingleProperty(ProductDetailsActivity.this, "mall_choose_x", "单独下单");
                    Intent intent = new Intent(ProductDetailsActivity.this, SelectSpecificationActivity.class);
                    intent.putExtra("productId", productDetail.getProduct().getProduct_id());
                    intent.putExtra("isBuy", 1);
                    // The limit amount is passed only when the store's has_limit_amount is 1.
                    if (productDetail.getMarket_store().getHas_limit_amount() == 1) {
                        intent.putExtra("limit_amount_format", productDetail.getMarket_store().getLimit_amount_format());
                    }
                    startActivity(intent);
                }


            }
        });

        //立即订购
        tv_to_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same label check as above. For group-buy products getData writes "入伙拼单", which
                // sends the tap to SpellListSelectSpecificationActivity along with the whole
                // productDetail.
                if (tv_to_buy.getText().equals("立即订购")) {
                    SDKUtil.UMengSingleProperty(ProductDetailsActivity.this, "mall_choose_x", "立即订购");
                    Intent intent = new Intent(ProductDetailsActivity.this, SelectSpecificationActivity.class);
                    intent.putExtra("productId", productDetail.getProduct().getProduct_id());
                    intent.putExtra("isBuy", 1);//进入单独下单
                    if (productDetail.getMarket_store().getHas_limit_amount() == 1) {
                        intent.putExtra("limit_amount_format", productDetail.getMarket_store().getLimit_amount_format());
                    }
                    startActivity(intent);
                } else {
                    SDKUtil.UMengClick(ProductDetailsActivity.this, "pin_choose");
                    Intent intent = new Intent(ProductDetailsActivity.this, SpellListSelectSpecificationActivity.class);
                    intent.putExtra("productId", productDetail.getProduct().getProduct_id());
                    intent.putExtra("isBuy", 1);//进入单独下单
                    // Passes the whole detail object as an extra, so the next screen does not need
                    // to fetch it again.
                    intent.putExtra("productDetail", productDetail);
                    if (productDetail.getMarket_store().getHas_limit_amount() == 1) {
                        intent.putExtra("limit_amount_format", productDetail.getMarket_store().getLimit_amount_format());
                    }
                    startActivity(intent);
                }
            }
        });

        layout_specification.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                SDKUtil.UMengSingleProperty(ProductDetailsActivity.this, "mall_choose_x", "商品详情");
                // Opens spec selection without an isBuy extra. Before the data loads, it shows a
                // toast instead.
                if (productDetail != null) {
                    Intent intent = new Intent(ProductDetailsActivity.this, SelectSpecificationActivity.class);
                    intent.putExtra("productId", productDetail.getProduct().getProduct_id());
                    if (productDetail.getMarket_store().getHas_limit_amount() == 1) {
                        intent.putExtra("limit_amount_format", productDetail.getMarket_store().getLimit_amount_format());
                    }
                    startActivity(intent);
                } else {
                    ToastUtil.showToastWithImg(ProductDetailsActivity.this, "未获取到商品信息,请稍后重试", 30);
                }
            }
        });

        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The title bar changes only within the first 80 pixels of scroll. Past that the
                // handler returns early, so the bar keeps the state from the last event at 80 or
                // below.
                if (scrollY > 80) {
                    return;
                }
                // Maps scrollY 0–80 onto 0–255, so scrollY 40 gives 127.5. Below, only a value of
                // exactly zero is treated differently, so any non-zero scroll switches straight to
                // the solid white bar.
                float alpha = ((float) scrollY + 0.0f) / 80 * 255;
                Log.d("setOnScrollListener", "alpha = " + alpha);
                // At the very top the title is hidden, and white icons on dark circles sit over a
                // transparent bar above the banner.
                if (alpha == 0.0f) {
                    tv_title.setVisibility(View.INVISIBLE);
                    img_arrow.setImageResource(R.mipmap.icon_left_white);
                    img_shopping_cart.setImageResource(R.mipmap.icon_purchasecome_order);

                    img_arrow.setBackground(getResources().getDrawable(R.drawable.circle_black));
                    img_shopping_cart.setBackground(getResources().getDrawable(R.drawable.circle_black));
                    layout_title.setBackgroundColor(getResources().getColor(R.color.transparent));
                    // This second call overrides the previous one with a fully transparent white
                    // background.
                    layout_title.setBackgroundColor(Color.argb(0, 255, 255, 255));

                } else {
                    // Once scrolled, the title shows, the icons turn grey without circles, and the
                    // bar becomes solid white.
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setTextColor(getResources().getColor(R.color.colorTextDeep));
                    Float.valueOf(alpha).intValue();
                    img_arrow.setImageResource(R.mipmap.icon_left_hui);
                    img_shopping_cart.setImageResource(R.mipmap.icon_purchasecome_order_hui);

                    img_arrow.setBackgroundColor(getResources().getColor(R.color.transparent));
                    img_shopping_cart.setBackgroundColor(getResources().getColor(R.color.transparent));
                    layout_title.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                }
            }

        });

        //不能滚动
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // Turns off vertical scrolling for the picture list. This manager replaces the one
                // set in initData.
                return false;
            }
        });


        //进货金提示
        layout_to.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Builds a new dialog on every tap.
                GetPurchaseDialog getPurchaseDialog = new GetPurchaseDialog(ProductDetailsActivity.this, R.style.my_dialog);
                getPurchaseDialog.show();
            }
        });

        //分享
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The share screen receives the whole detail. Taps are ignored until it has
                // loaded.
                if (productDetail != null) {
                    SDKUtil.UMengClick(ProductDetailsActivity.this, "goshare_pingoods");
                    Intent intent = new Intent(ProductDetailsActivity.this, ActivityProductDetailShareAndSavePic.class);
                    intent.putExtra("productDetail", productDetail);
                    startActivity(intent);
                }


            }
        });

        ll_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a rule page in WebViewActivity. The address is fixed and does not depend
                // on the product.
                Intent intent = new Intent(ProductDetailsActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://b.shopapp.example/h5/rule/detail.html?id=14");
                startActivity(intent);

            }
        });

    }

    @Override
    protected ImmersionBar initStateBar() {
        // Returned to BaseActivity for status-bar setup; initListener configures its own
        // ImmersionBar as well.
        return ImmersionBar.with(this);
    }

    /**
     * Has an empty body, so calls to it have no effect on this screen.
     */
    @Override
    protected void updateUI(int position) {

    }

    /**
     * 私信回调
     */
    @Override
    public void onSx() {
        // The dialog is always dismissed first. Chat goes to service_uid when it is non-zero and
        // otherwise to seller_uid, so service 0 and seller 42 open a chat with 42.
        productCallDialog.dismiss();
        if (productDetail != null && productDetail.getMarket_store() != null) {
            if (productDetail.getMarket_store().getService_uid() == 0) {
                //私信
                UnitSociax.chatToIMC2C(ProductDetailsActivity.this, productDetail.getMarket_store().getSeller_uid());
            } else {
                //私信
                UnitSociax.chatToIMC2C(ProductDetailsActivity.this, productDetail.getMarket_store().getService_uid());
            }
        }
    }

    /**
     * 打电话回调
     */
    @Override
    public void onPhone() {
        // Dismisses the dialog, then starts the permission flow only when the store has a
        // non-empty service phone.
        productCallDialog.dismiss();
        if (productDetail != null && productDetail.getMarket_store() != null && !productDetail.getMarket_store().getService_phone().isEmpty()) {
            initPermission(productDetail.getMarket_store().getService_phone());
        }
    }

    /**
     * Asks for CALL_PHONE through RxPermissions. If granted, a confirmation dialog shows the
     * number. If denied, a toast asks the user to enable the permission in settings. The error and
     * completion handlers do nothing.
     */
    private void initPermission(final String call) {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    showCallDialog(call);
                } else {
                    ToastUtil.showToastWithImg(ProductDetailsActivity.this, "请到设置中开启" + getResources().getString(R.string.app_name) + "的相关权限~", 20);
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


    void showCallDialog(final String call) {
        // The number is the dialog's message and "呼叫" is the positive button. The listener is
        // attached right after show, before the user can press anything.
        CommonFragmentDialog commonFragmentDialog = new CommonFragmentDialog();
        commonFragmentDialog.setMessage(call);
        commonFragmentDialog.setTiele("温馨提示");
        commonFragmentDialog.setPositive("呼叫", true);
        commonFragmentDialog.show(getFragmentManager(), "1");
        commonFragmentDialog.setIDialogClickListener(new IDialogClickListener() {
            @Override
            public void setOnClickListener(String s) {
                // ACTION_DIAL opens the dialer with the number filled in, and the user still
                // places the call. The string s from the dialog is ignored in favour of the
                // captured number.
                Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call));
                startActivity(intentCall);
            }
        });


    }


    /**
     * 请求网络
     *
     * @param productId 商品ID
     */
    private void getData(String productId) {
        // Shows the loading dialog. Both callbacks hide it before doing anything else.
        toggleLoadDialog("show");
        Map<String, String> map = new HashMap<>();
        map.put("product_id", productId);
        // The token and secret from the application singleton go with the product id in the POST
        // body.
        map.put("oauth_token", MyApplication.getInstance().getToken());
        map.put("oauth_token_secret", MyApplication.getInstance().getSecret());

        OKhttpUtils.getInstance().doPost(ProductDetailsActivity.this, "https://apib.shopapp.example/api/v5.MarketProduct/detail", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject response) {
                toggleLoadDialog("hidden");
                Log.d("TAG", "response.TOSTRING = " + response.toString());
                try {
                    // Only status 1 counts as success. Any other status closes the screen after
                    // toasting msg when there is one; without msg, the screen stays open and
                    // empty.
                    if (response.has("status") && response.getInt("status") == 1) {
                            //解析
                            BaseResponse<ProductDetail> data = JsonUtil.getInstance().getDataObject(response, ProductDetail.class);
                            productDetail = data.getData();

                            //轮播
                            images = new ArrayList<>();
                            // A video entry needs both its cover and video id to be non-empty. It
                            // is added first, so it leads the banner.
                            if (productDetail.getProduct().getVideo_cover_id_format() != null && !productDetail.getProduct().getVideo_cover_id_format().isEmpty()
                                    && !productDetail.getProduct().getVideo_cover_id_format().equals("") &&
                                    !productDetail.getProduct().getVideo_id_format().isEmpty() && !productDetail.getProduct().getVideo_id_format().equals("")) {
                                //视频加入图集
                                images.add(new ModelAds("video", productDetail.getProduct().getVideo_id_format(), productDetail.getProduct().getVideo_cover_id_format()));
                            }
                            // The cover is added as a picture, with the same id used for both
                            // fields of the entry.
                            if (productDetail.getProduct().getCover_id_format() != null && !productDetail.getProduct().getCover_id_format().isEmpty() && !productDetail.getProduct().getCover_id_format().equals("")) {
                                //封面加入图集
                                images.add(new ModelAds("pic", productDetail.getProduct().getCover_id_format(), productDetail.getProduct().getCover_id_format()));
                            }

                            // Gallery ids follow the cover in the order the server lists them.
                            for (String id : productDetail.getContent().getProduct_attach_ids_attach()) {
                                images.add(new ModelAds("pic", id, id));
                            }

                            //轮播赋值
                            adapterCommodityDetailBanner.setDatas(images);
                            // Hides the banner area when there are no entries. For example, no
                            // video, no cover and an empty gallery give GONE.
                            if (layout_pageView != null) {
                                if (images.size() > 0) {
                                    layout_pageView.setVisibility(View.VISIBLE);
                                } else {
                                    layout_pageView.setVisibility(View.GONE);
                                }
                            }


                            //单位
                            quantifier = productDetail.getProduct().getProduct_unit();

                            //零售价
                            setRetailPriceShow(productDetail);

                            //返利
                            if (productDetail.getProduct().getPurchase_rebate_price_format() != null && !"0".equals(productDetail.getProduct().getPurchase_rebate_price_format())) {
                                // The rebate row is hidden when the value is null or exactly the
                                // string "0". A value such as "0.00" still shows, as "返 ¥0.00".
                                tv_fanli_monery.setText("返 ¥" + productDetail.getProduct().getPurchase_rebate_price_format());
                                ll_fanli.setVisibility(View.VISIBLE);
                            } else {
                                ll_fanli.setVisibility(View.GONE);
                            }

                            //标题
                            tv_product_title.setText(productDetail.getProduct().getProduct_name());
                            //运费
                            if (productDetail.getProduct().getFreight_info() != null) {
                                // If a freight template exists, its text is chosen by the
                                // address's area_id_0, turned into a string. Otherwise the text is
                                // "到付".
                                tv_product_retail_price.setText(getSingleGoodsFreight(productDetail.getProduct(), productDetail.getAddress().getArea_id_0() + ""));
                            } else {
                                tv_product_retail_price.setText("到付");
                            }

                            //提示文字
                            if (productDetail.getIs_show_danger_text() == null || productDetail.getIs_show_danger_text().equals("")) {
                                // The warning row is hidden when the danger text is null or empty;
                                // otherwise it shows that text.
                                layout_tip.setVisibility(View.GONE);
                            } else {
                                layout_tip.setVisibility(View.VISIBLE);
                                tv_tip_text.setText(productDetail.getIs_show_danger_text());
                            }

                            //购买人数
                            tv_product_payers_num.setText(productDetail.getProduct().getSale_num() == 0 ? "" : productDetail.getProduct().getSale_num() + "人付款");
                            // A sale_num of 0 leaves the text empty, and 35 gives "35人付款". Below,
                            // product_type 1 picks the first wording and every other type picks
                            // the second.
                            tv_send_text.setText(productDetail.getProduct().getProduct_type() == 1 ? "进行发货" : "直接发货");
                            tv_day_text.setText(productDetail.getProduct().getProduct_type() == 1 ? "现货直发,最长供货周期" : "支持订货生产,最长供货周期");
                            /**
                             * 商品所以仓位 1-本地仓 2-品牌仓 3-自营仓
                             */
                            if (productDetail.getProduct().getProduct_type() == 1) {
                                // Only product_type 1, 2 and 3 set a label. Any other value leaves
                                // tv_send_type as the layout defines it.
                                tv_send_type.setText("本地仓");
                            } else if (productDetail.getProduct().getProduct_type() == 2) {
                                tv_send_type.setText("品牌仓");
                            } else if (productDetail.getProduct().getProduct_type() == 3) {
                                tv_send_type.setText("自营仓");
                            }
                            // The supply cycle number is shown as plain text.
                            tv_time_day_num.setText(productDetail.getProduct().getProduct_cycle() + "");


                            //详情
                            tv_product_text.setText(productDetail.getContent().getProduct_body());
                            //详情图片
                            if (productDetail.getContent().getProduct_body_attach_ids_attach() != null) {
                                // Loads the detail pictures when the attachment ids are non-null.
                                // Otherwise the adapter keeps its earlier empty list.
                                adapter.setNewData(productDetail.getContent().getProduct_body_attach_list());
                            }

                            //品牌仓
                            if (productDetail.getMarket_store() != null && productCallDialog != null) {

                                //是否显示品牌仓
                                if (productDetail.getMarket_store().getIs_show_store() == 1) {
                                    // When the store card is hidden, the callback returns here.
                                    // The purchase-credit strip and group-buy panel below are then
                                    // not configured for this product and keep their layout
                                    // defaults.
                                    ll_pinpai_all.setVisibility(View.VISIBLE);
                                } else {
                                    ll_pinpai_all.setVisibility(View.GONE);//不需要显示
                                    return;
                                }

                                //品牌圈
                                if (productDetail.getMarket_store().getBrand_weiba_id() > 0) {
                                    // The brand-circle link shows only for a positive id.
                                    ll_jump.setVisibility(View.VISIBLE);
                                } else {
                                    ll_jump.setVisibility(View.GONE);
                                }

                                /**
                                 * 商品所属仓位 1-本地仓 2-品牌仓 3-自营仓
                                 */
                                if (productDetail.getMarket_store().getMarket_store_type() == 1) {
                                    // Store type 1, 2 or 3 sets the label; other values leave it
                                    // unchanged.
                                    tv_pinpai_yes.setText("本地仓");
                                } else if (productDetail.getMarket_store().getMarket_store_type() == 2) {
                                    tv_pinpai_yes.setText("品牌仓");
                                } else if (productDetail.getMarket_store().getMarket_store_type() == 3) {
                                    tv_pinpai_yes.setText("自营仓");
                                }


                                //品牌头像
                                FrescoUtils.getInstance().setImageUri(ic_pinpai, productDetail.getMarket_store().getLogo_img_url(), R.drawable.default_galvevia);
                                //品牌名字
                                tv_pinpai_name.setText(productDetail.getMarket_store().getMarket_store_name());
                                //品牌描述
                                if (!NullUtil.isStringEmpty(productDetail.getMarket_store().getContent_info())) {
                                    // The description is wrapped in quotation marks. It is hidden
                                    // when NullUtil reports it empty.
                                    tv_pinpai_desc.setText("“" + productDetail.getMarket_store().getContent_info() + "”");
                                    tv_pinpai_desc.setVisibility(View.VISIBLE);
                                } else {
                                    tv_pinpai_desc.setVisibility(View.GONE);
                                }

                                //跳转到店铺详情
                                ll_jump_shophome.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens the store's home screen by market_store_id. The
                                        // listener reads productDetail when tapped, so it uses the
                                        // latest loaded detail.
                                        Intent intent = new Intent(ProductDetailsActivity.this, ActivityShopHome.class);
                                        intent.putExtra("market_store_id", productDetail.getMarket_store().getMarket_store_id());
                                        startActivity(intent);
                                    }
                                });

                                //去品牌圈 品牌圈id
                                ll_jump.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //判断app是否安装
                                        if (UnitSociax.isAppInstalled(ProductDetailsActivity.this, longDianPackage)) {
                                            // If the app with the package in longDianPackage is
                                            // installed, this launches its home activity directly
                                            // with type "brand_weiba" and the id as a string.
                                            // Otherwise it opens a web page in WebViewActivity
                                            // with the id appended.
                                            Intent intent = new Intent();
                                            intent.setClassName(longDianPackage, "com.etwod.galvevia.t4.android.ActivityHome");
                                            intent.putExtra("type", "brand_weiba");
                                            intent.putExtra("data", productDetail.getMarket_store().getBrand_weiba_id() + "");
                                            startActivity(intent);
                                        } else {
                                            //跳转web
                                            Intent intent = new Intent(ProductDetailsActivity.this, WebViewActivity.class);
                                            intent.putExtra("title", "网页");
                                            intent.putExtra("url", "https://shopapp.example/index.php?app=wap&mod=Weiba&act=detail&weiba_id=" + productDetail.getMarket_store().getBrand_weiba_id());
                                            startActivity(intent);
                                        }
                                    }
                                });

                                //客服电话
                                if (!productDetail.getMarket_store().getService_phone().isEmpty() && !productDetail.getMarket_store().getService_phone().equals("")) {
                                    // The phone option is visible only when the service phone is
                                    // non-empty.
                                    productCallDialog.setPhoneInVision(true);
                                } else {
                                    productCallDialog.setPhoneInVision(false);
                                }
                                //私信
                                if (productDetail.getMarket_store().getService_uid() == 0 && productDetail.getMarket_store().getSeller_uid() == 0) {
                                    // Chat is hidden only when both uids are 0. This matches onSx,
                                    // which falls back from service_uid to seller_uid.
                                    productCallDialog.setImInVision(false);
                                } else {
                                    productCallDialog.setImInVision(true);
                                }
                            }

                            if (productDetail.getPurchase_info() != null && productDetail.getPurchase_info().getDetail() != null && productDetail.getPurchase_info().getDetail().size() > 0) {
                                // The purchase-credit strip is shown and filled only when the
                                // purchase info has a non-empty detail list.
                                layout_purchase_gold.setVisibility(View.VISIBLE);
                                productDetailsPurchaseGoldAdapter.setNewData(productDetail.getPurchase_info().getDetail());

                                //是否拼单
                                if (productDetail.isIs_tourdiy() && productDetail.getTourdiy_info() != null){
                                    // A group-buy product whose group info has is_purchase_fund 0
                                    // hides the strip again.
                                    if (productDetail.getTourdiy_info().getIs_purchase_fund() == 0){
                                        layout_purchase_gold.setVisibility(View.GONE);
                                    }
                                }

                            } else {
                                layout_purchase_gold.setVisibility(View.GONE);
                            }

                            //是否拼单
                            if (productDetail.isIs_tourdiy()) {
                                // Switches to the group-buy layout: the group panel shows, and the
                                // spec row and rebate row hide. The button labels are rewritten
                                // here, and the click handlers compare against them.
                                ll_pindan.setVisibility(View.VISIBLE);
                                ll_no_pindan.setVisibility(View.GONE);
                                rl_pindan.setVisibility(View.VISIBLE);
                                layout_specification.setVisibility(View.GONE);
                                ll_fanli.setVisibility(View.GONE);
                                tv_add_come.setText("单独下单");
                                tv_to_buy.setText("入伙拼单");

                                //拼单进度
                                pb_1.setProgress((int) (productDetail.getTourdiy_info().getTourdiy_rate() * 100.0));
                                // The group rate is multiplied by 100 and truncated to int. A rate
                                // of 0.456 gives 45 on both the bar and the "45%" label.
                                tv_pb1.setText((int) (productDetail.getTourdiy_info().getTourdiy_rate() * 100.0) + "%");

                                // Shows the maximum quantity, the ordered quantity and the
                                // remaining time formatted by TimeHelper.
                                tv_pindan_num1.setText("" + productDetail.getTourdiy_info().getProduct_max_num());
                                tv_pindan_num2.setText("" + productDetail.getTourdiy_info().getOrder_product_num());
                                tv_pindan_num3.setText(TimeHelper.getLastTime(productDetail.getTourdiy_info().getTourdiy_time()));


                                //价格
                                tv_pindan_price.setText(productDetail.getTourdiy_info().getMin_price_format());
                                //原价
                                tv_old_price.setText("原价¥" + productDetail.getProduct().getSpec_max_price_format());
                                //起批量
                                tv_pindan_num.setText(productDetail.getTourdiy_info().getMin_quantity_num() + quantifier + "起批");

                            } else {
                                // A regular product shows the spec row and hides the group panel.
                                // The button labels are not changed here.
                                ll_pindan.setVisibility(View.GONE);
                                ll_no_pindan.setVisibility(View.VISIBLE);
                                rl_pindan.setVisibility(View.GONE);
                                layout_specification.setVisibility(View.VISIBLE);
                            }

                    } else {
                        if (response.has("msg")) {
                            // Shows the server's message, then closes the screen.
                            ToastUtil.showToastWithImg(ProductDetailsActivity.this, response.getString("msg"), 30);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error while reading the reply closes the screen with a "获取失败" toast.
                    e.printStackTrace();
                    finish();
                    ToastUtil.showToastWithImg(ProductDetailsActivity.this, "获取失败", 30);
                    finish();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A network failure hides the loader, toasts and closes the screen.
                toggleLoadDialog("hidden");
                ToastUtil.showToastWithImg(ProductDetailsActivity.this, "网络错误", 30);
                finish();
            }
        });

    }


    //按地区匹配运费模板
    private String getSingleGoodsFreight(Product product, String area_id) {
        // Picks the first sub-template whose comma-separated area_ids contains area_id exactly.
        // For example, "3,5,7" matches area "5". If nothing matches, or there are no
        // sub-templates, the top-level template is used.
        FreightTemplateBean freightTemplate = product.getFreight_info();
        if (!NullUtil.isListEmpty(freightTemplate.getSub_list())) {
            for (FreightTemplateBean bean : freightTemplate.getSub_list()) {

                // Splits on commas without trimming, so " 5" would not match "5".
                String[] ids = bean.getArea_ids().split(",");
                for (String id : ids) {
                    if (id.equals(area_id)) {
                        return getSingleTemplateFreight(bean);
                    }
                }
            }
            // No sub-template covered the area, so the top-level template decides.
            return getSingleTemplateFreight(freightTemplate);
        }
        return getSingleTemplateFreight(freightTemplate);
    }

    private String getSingleTemplateFreight(FreightTemplateBean freightTemplate) {
        // is_2pay 1 gives "到付" before any other check.
        if (freightTemplate.getIs_2pay() == 1) {
            return "到付";
        }
        // freight_id 1 always means free shipping. Any other non-zero id whose price parses to 0
        // is also free, so id 4 with "0.00" gives "包邮".
        if (freightTemplate.getFreight_id() == 1 || (freightTemplate.getFreight_id() != 0 && UnitSociax.stringParseDouble(freightTemplate.getPrice_format()) == 0.00)) {
            return "包邮";
        }
        // A non-zero price returns the raw string with "¥", so "6.50" gives "¥6.50". The only
        // remaining case, id 0 with a zero price, falls through to "到付".
        if (UnitSociax.stringParseDouble(freightTemplate.getPrice_format()) != 0.00)
            return "¥" + freightTemplate.getPrice_format();

        return "到付";
    }

    //设置产品零售价
    private void setRetailPriceShow(ProductDetail data) {
        // Looks the view up again if binding left the field null.
        if (tv_retail_price == null) {
            tv_retail_price = ((TextView) this.findViewById(R.id.tv_retail_price));
        }

        // The retail range comes from every entry in the spec list. Each retail_format must parse
        // as a float.
        if (data.getSpec() != null && data.getSpec().size() > 0) {
            tv_retail_price.setVisibility(View.VISIBLE);
            // The first spec sets both min and max, and later ones widen the range. For example,
            // "19.9", "15" and "25" give min 15 and max 25.
            float min = 0, max = 0;
            for (int i = 0; i < data.getSpec().size(); i++) {
                if (i == 0) {
                    max = Float.parseFloat(data.getSpec().get(i).getRetail_format());
                    min = Float.parseFloat(data.getSpec().get(i).getRetail_format());
                } else {
                    if (max < Float.parseFloat(data.getSpec().get(i).getRetail_format())) {
                        max = Float.parseFloat(data.getSpec().get(i).getRetail_format());
                    }
                    if (min > Float.parseFloat(data.getSpec().get(i).getRetail_format())) {
                        min = Float.parseFloat(data.getSpec().get(i).getRetail_format());
                    }
                }
            }

            // A range shows as "min~max" with both ends formatted by ToolUtil. When all specs
            // share one price, only that price shows.
            if (min != max) {
                tv_retail_price.setText("建议零售价：¥" + ToolUtil.floatToStringFormat(min) + "~" + ToolUtil.floatToStringFormat(max));
            } else {
                tv_retail_price.setText("建议零售价：¥" + ToolUtil.floatToStringFormat(min));
            }

        } else {
            // With no specs the retail-price line is hidden.
            tv_retail_price.setVisibility(View.GONE);
        }


        // The tier rows come from the default spec's quantity list. Only the first three entries
        // are shown.
        if (data.getDefault_spec()!= null && data.getDefault_spec().getQuantity() != null && data.getDefault_spec().getQuantity().size() > 0) {
            layout_spec1.setVisibility(View.VISIBLE);
            tv_price1.setText("¥ " + data.getDefault_spec().getQuantity().get(0).getPrice_format());
            // If the first tier's quantity_to is 0, it is open-ended and shows "10件起批". Equal from
            // and to give "10件", and otherwise the label is "10~49件".
            if (data.getDefault_spec().getQuantity().get(0).getQuantity_to() == 0) {
                tv_num1.setText(data.getDefault_spec().getQuantity().get(0).getQuantity_from() + quantifier + "起批");
            } else {
                if (data.getDefault_spec().getQuantity().get(0).getQuantity_from() == data.getDefault_spec().getQuantity().get(0).getQuantity_to()) {
                    tv_num1.setText(data.getDefault_spec().getQuantity().get(0).getQuantity_from() + quantifier);
                } else {
                    tv_num1.setText(data.getDefault_spec().getQuantity().get(0).getQuantity_from() + "~" + data.getDefault_spec().getQuantity().get(0).getQuantity_to() + quantifier);
                }
            }
            // An open-ended second tier uses "≥" instead of "起批", for example "≥50件". The other
            // cases follow the first tier.
            if (data.getDefault_spec().getQuantity().size() > 1) {
                layout_spec2.setVisibility(View.VISIBLE);
                tv_price2.setText("¥ " + data.getDefault_spec().getQuantity().get(1).getPrice_format());
                if (data.getDefault_spec().getQuantity().get(1).getQuantity_to() == 0) {
                    tv_num2.setText("≥" + data.getDefault_spec().getQuantity().get(1).getQuantity_from() + quantifier);
                } else {
                    if (data.getDefault_spec().getQuantity().get(1).getQuantity_from() == data.getDefault_spec().getQuantity().get(1).getQuantity_to()) {
                        tv_num2.setText(data.getDefault_spec().getQuantity().get(1).getQuantity_from() + quantifier);
                    } else {
                        tv_num2.setText(data.getDefault_spec().getQuantity().get(1).getQuantity_from() + "~" + data.getDefault_spec().getQuantity().get(1).getQuantity_to() + quantifier);
                    }
                }

            } else {
                // With a single tier, rows 2 and 3 are set INVISIBLE.
                layout_spec2.setVisibility(View.INVISIBLE);
                layout_spec3.setVisibility(View.INVISIBLE);
            }
            // The third tier follows the same rules as the second.
            if (data.getDefault_spec().getQuantity().size() > 2) {
                layout_spec3.setVisibility(View.VISIBLE);
                tv_price3.setText("¥ " + data.getDefault_spec().getQuantity().get(2).getPrice_format());
                if (data.getDefault_spec().getQuantity().get(2).getQuantity_to() == 0) {
                    tv_num3.setText("≥" + data.getDefault_spec().getQuantity().get(2).getQuantity_from() + quantifier);
                } else {
                    if (data.getDefault_spec().getQuantity().get(2).getQuantity_from() == data.getDefault_spec().getQuantity().get(2).getQuantity_to()) {
                        tv_num3.setText(data.getDefault_spec().getQuantity().get(2).getQuantity_from() + quantifier);
                    } else {
                        tv_num3.setText(data.getDefault_spec().getQuantity().get(2).getQuantity_from() + "~" + data.getDefault_spec().getQuantity().get(2).getQuantity_to() + quantifier);
                    }
                }
            } else {
                layout_spec3.setVisibility(View.INVISIBLE);
            }

        } else {
            // Without default-spec tiers, all three rows are set INVISIBLE.
            layout_spec1.setVisibility(View.INVISIBLE);
            layout_spec2.setVisibility(View.INVISIBLE);
            layout_spec3.setVisibility(View.INVISIBLE);
        }
    }
}
