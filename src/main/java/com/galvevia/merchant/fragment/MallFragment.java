/*
 * Shows a merchant's mall dashboard. It requests the store index through
 * GetMallStoreIndexPresenter, which reports back through the IGetMallStoreIndexCallback methods;
 * updateUI then switches the screen between an open-store view and an application prompt. A
 * successful load keeps the MallStoreIndex in a field and passes code 1 to sendMessage, while a
 * failure keeps the message in desc and passes the presenter's code. updateUI records its code in
 * updataType, and that value later decides what the apply button does. The same request is
 * repeated on pull-to-refresh, when the fragment is shown again, and one second after a type-2
 * EventBus event. An app bar offset listener swaps the expanded header for a white toolbar that
 * shows the store name.
 */
package com.galvevia.merchant.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.EventBeanType;
import com.galvevia.merchant.entity.MallStoreIndex;
import com.galvevia.merchant.entity.UserAuthBean;
import com.galvevia.merchant.tencentchatim.main.MessageIMActivity;
import com.galvevia.merchant.ui.mall.ActivityShopBondBalance;
import com.galvevia.merchant.ui.mall.evaluate.ActivityGoodEvaluateManager;
import com.galvevia.merchant.ui.mall.freight.ActivityFreightTemplateList;
import com.galvevia.merchant.ui.mall.goodsmanage.ActivityGoodsManager;
import com.galvevia.merchant.ui.mall.mallauction.ActivityAuctionGoodsManager;
import com.galvevia.merchant.ui.mall.marketing.coupon.ActivityCouponIssuance;
import com.galvevia.merchant.ui.mall.marketing.discount.ActivityDiscountList;
import com.galvevia.merchant.ui.mall.marketing.seckill.ActivityCampaignList;
import com.galvevia.merchant.ui.mall.order.ActivityOrderLists;
import com.galvevia.merchant.ui.mall.refund.ActivityRefundRecordSeller;
import com.galvevia.merchant.ui.mall.shop.ActivityExperienceIndex;
import com.galvevia.merchant.ui.mall.shop.ActivityShopZhuTiXinXi;
import com.galvevia.merchant.ui.mall.shop.ActivityopenShopstepOne;
import com.galvevia.merchant.ui.receipt.presenter.GetMallStoreIndexPresenter;
import com.galvevia.merchant.ui.receipt.presenter.IGetMallStoreIndexCallback;
import com.galvevia.merchant.ui.wallet.ActivityMyWallet;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.PreferenceUtils;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.MessageNumberHintView;
import com.galvevia.merchant.view.MySwipeRefreshLayout;

import butterknife.BindView;
import me.nereo.multi_image_selector.util.ToolUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallFragment extends BaseFragmentV4 implements IGetMallStoreIndexCallback {

    @BindView(R.id.refreshLayout)
    MySwipeRefreshLayout refreshLayout;
    @BindView(R.id.appbar)
    AppBarLayout appbar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.img_title_message)
    ImageView img_title_message;
    @BindView(R.id.img_message)
    ImageView img_message;


    //图片
    @BindView(R.id.img_fish_nosigned)
    ImageView img_fish_nosigned;
    // 店铺头像
    @BindView(R.id.img_avatar)
    ImageView img_avatar;

    // 店铺名称
    @BindView(R.id.tv_fish_name)
    TextView tv_fish_name;


    @BindView(R.id.layout)
    LinearLayout layout;


    //申请入驻按钮
    @BindView(R.id.tv_signed_fish)
    TextView tv_signed_fish;
    // 未申请入驻的布局
    @BindView(R.id.layout_not_signed)
    LinearLayout layout_not_signed;

    @BindView(R.id.tv_fish_pending_payment)
    TextView tv_fish_pending_payment;
    @BindView(R.id.tv_fish_all_price)
    TextView tv_fish_all_price;

    @BindView(R.id.tv_fish_order_num)
    TextView tv_fish_order_num;
    @BindView(R.id.tv_fish_can_withdraw)
    TextView tv_fish_can_withdraw;
    @BindView(R.id.tv_fish_look_wallet)
    TextView tv_fish_look_wallet;
    //店铺信息
    @BindView(R.id.layout_shop_editor)
    LinearLayout layout_shop_editor;
    //    商品管理
    @BindView(R.id.layout_commodity_management)
    LinearLayout layout_commodity_management;
    //    优惠券
    @BindView(R.id.layout_coupon)
    LinearLayout layout_coupon;
    //    秒杀活动
    @BindView(R.id.layout_spike_activity)
    LinearLayout layout_spike_activity;

    //商城订单
    @BindView(R.id.layout_shop_order)
    LinearLayout layout_shop_order;
    /**
     * Badge views like this one are made visible in updateUI only when their count is positive;
     * otherwise they are set INVISIBLE, so they keep their space in the layout.
     */
    @BindView(R.id.tv_shop_order_num)
    MessageNumberHintView tv_shop_order_num;
    //    售后中心
    @BindView(R.id.layout_after_sales_center)
    LinearLayout layout_after_sales_center;
    @BindView(R.id.tv_after_sales_center_num)
    MessageNumberHintView tv_after_sales_center_num;
    //    评价管理
    @BindView(R.id.layout_evaluate_manage)
    LinearLayout layout_evaluate_manage;
    @BindView(R.id.tv_evaluation_management_num)
    MessageNumberHintView tv_evaluation_management_num;
    /**
     * Created in initData; the refresh, event and hidden-change handlers null-check it because
     * they can fire before or without initData having run.
     */
    private GetMallStoreIndexPresenter getMallStoreIndexPresenter;
    /**
     * Cleared by the first onGetMallStoreIndexIng, so the blocking loading dialog appears for the
     * first request only; later requests show just the pull header.
     */
    private boolean isShowLoading = true;
    /**
     * Last successful result, read by updateUI in case 1; a later failure does not clear it.
     */
    private MallStoreIndex mallStoreIndex;
    private boolean isScroll = false;
    /**
     * Message from the most recent failed request, shown as a toast when the apply button is
     * tapped while updataType is -4.
     */
    String desc = ""; //描述
    @BindView(R.id.layout_limit_discounts)
    LinearLayout layout_limit_discounts; //限时折扣布局

    @BindView(R.id.layout_msg_num)
    RelativeLayout layout_msg_num;
    @BindView(R.id.layout_title_msg)
    RelativeLayout layout_title_msg;

    @BindView(R.id.tv_title_msg_num)
    TextView tv_title_msg_num;
    @BindView(R.id.tv_message_num)
    TextView tv_message_num;
    //    运费模板
    @BindView(R.id.layout_freight_templates)
    LinearLayout layout_freight_templates;
    //    拍卖
    @BindView(R.id.layout_auction_management)
    LinearLayout layout_auction_management;
    @BindView(R.id.tv_auction_num)
    MessageNumberHintView tv_auction_num;

    @BindView(R.id.tv_zhutixinxi_red)
    TextView tv_zhutixinxi_red;
    //    店铺体验
    @BindView(R.id.layout_shop_tiyan)
    LinearLayout layout_shop_tiyan;

    @BindView(R.id.ll_mall_bond)
    LinearLayout ll_mall_bond;
    /**
     * Cached so the offset listener can put the store name into the toolbar title each time the
     * toolbar appears; it stays empty until the first successful load.
     */
    private String storeName = "";

    @BindView(R.id.ll_store_edit)
    LinearLayout ll_store_edit;
    @BindView(R.id.tv_title_text)
    TextView tv_title_text;
    @BindView(R.id.img_lao)
    ImageView img_lao;
    @BindView(R.id.img_bao)
    ImageView img_bao;
    @BindView(R.id.img_shi)
    ImageView img_shi;

    /**
     * Last code given to updateUI. Starting at -1 means a tap on the apply button before any
     * result goes through the clerk check and then opens the application screen.
     */
    private int updataType = -1;

    @Override
    protected void initView() {
        // Registration here is paired with the unregister in onDestroy; storeOpen receives events
        // only between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to, and holding a reference to, a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // The pull-to-refresh header comes from a shared helper, so it matches other refreshable
        // screens.
        refreshLayout.setHeaderView(UnitSociax.createHeadView(getActivity()));
        DisplayMetrics dm = new DisplayMetrics();
        getmActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int windowWidth = dm.widthPixels;         //这个尺寸是一个近似值，单位是像素   通常来说宽*高
        //初始状态----------------------
        ViewGroup.LayoutParams fish_nosigned_param = img_fish_nosigned.getLayoutParams();
        // Makes the not-signed image a square as wide as the screen; on a 1080 px wide display it
        // becomes 1080 by 1080.
        fish_nosigned_param.height = windowWidth;
        fish_nosigned_param.width = windowWidth;
        img_fish_nosigned.setLayoutParams(fish_nosigned_param);

        getMallStoreIndexPresenter = new GetMallStoreIndexPresenter(this);
        // First request for the store index. Its result arrives through the callback methods
        // below, not as a return value.
        getMallStoreIndexPresenter.onPost();


        // With UNSPECIFIED specs, measure reports each view's natural content size before layout
        // has run. The two sums are only written to the log.
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        appbar.measure(height, width);  //获取宽高
        layout.measure(height, width);  //获取宽高
        Log.d("banAppBarScroll", "height = " + (layout.getMeasuredHeight()+appbar.getMeasuredHeight()) + "  windowWidth = " + (dm.heightPixels - 150));
    }

    @Override
    protected void initListener() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {


            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                // The total scroll range is how far the app bar can collapse; i is the current
                // offset, which is zero or negative, so its absolute value is measured against
                // that range.
                int offset = appBarLayout.getTotalScrollRange();
                int currentOffset = Math.abs(i);
                //Toolbar的标题行   隐藏or显示
                if (currentOffset <= offset) {
                    // Collapse ratio scaled to 0–255. With a range of 300 and i of -150,
                    // alpha2values is 127.5, which is non-zero, so the else branch shows the
                    // toolbar.
                    Float alpha2values = ((float) currentOffset / offset) * 255;
                    // Only a fully expanded app bar, with an offset of exactly 0, restores the
                    // header view. Any collapse, even by one pixel, switches to the toolbar.
                    if (alpha2values == 0) {
                        toolbar.setVisibility(View.GONE);
                        tv_title_text.setText("");
                        // Pull-to-refresh is enabled only while fully expanded, so a downward drag
                        // on a partly collapsed bar scrolls the bar back instead of starting a
                        // refresh.
                        refreshLayout.setEnabled(true);
                        layout_msg_num.setVisibility(View.VISIBLE);
                        layout_title_msg.setVisibility(View.INVISIBLE);
                        tv_title_text.setTextColor(getResources().getColor(R.color.colorWhite));
                        tv_title_text.setBackgroundColor(Color.argb(0,255,255,255));
                    } else {
                        toolbar.setVisibility(View.VISIBLE);
                        // Uses the cached storeName because the listener cannot reach the data
                        // itself; before the first success this is an empty title.
                        tv_title_text.setText(storeName);
                        layout_msg_num.setVisibility(View.INVISIBLE);
                        layout_title_msg.setVisibility(View.VISIBLE);
                        refreshLayout.setEnabled(false);
                        tv_title_text.setTextColor(getResources().getColor(R.color.colorBlack));
                        tv_title_text.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    }
                }

            }
        });

        layout_shop_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityShopZhuTiXinXi.class));
            }
        });
        ll_store_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnitSociax.getShopInfo(getActivity());
            }
        });
        layout_shop_tiyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityExperienceIndex.class));
            }
        });
        layout_freight_templates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityFreightTemplateList.class));
            }
        });
        ll_mall_bond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityShopBondBalance.class));
            }
        });
        layout_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityCouponIssuance.class));
            }
        });
        layout_spike_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityCampaignList.class));
            }
        });
        layout_limit_discounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityDiscountList.class));
            }
        });
        // NoDoubleClickListener routes taps to onNoDoubleClick, so the apply button is handled
        // here rather than in onClick.
        tv_signed_fish.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The button's action depends on the last status code: -4 shows the failure
                // message, -2 reports the review in progress, and any other code opens the first
                // step of the store application.
                if (updataType != -4) {
                    UserAuthBean userAuth = MyApplication.getInstance().getUserAuth();
                    if (userAuth != null) {
                        //员工身份不可申请
                        if ("clerk".equals(userAuth.getIdentity())) {
                            ToastUtil.showToastWithImg(mActivity, "暂无该权限", 20);
                            return;
                        }
                    }
                    if (updataType == -2) {
                        ToastUtil.showToastWithImg(mActivity, "店铺正在审核中", 20);
                    } else {
                        startActivity(new Intent(getActivity(), ActivityopenShopstepOne.class));
                    }
                } else {

                    // desc holds the message of the latest failed request, so the toast repeats
                    // what the server returned.
                    ToastUtil.showToastWithImg(getActivity(), desc, 30);
                }
            }
        });
        layout_shop_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityOrderLists.class));
            }
        });

        //商品管理
        layout_commodity_management.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityGoodsManager.class));

            }
        });

        //拍卖管理
        layout_auction_management.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, ActivityAuctionGoodsManager.class));

            }
        });
        layout_after_sales_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityRefundRecordSeller.class));
            }
        });
        layout_evaluate_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //评价管理
                startActivity(new Intent(getActivity(), ActivityGoodEvaluateManager.class));
            }
        });
        tv_fish_look_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityMyWallet.class));
            }
        });

        img_message.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), MessageIMActivity.class);
                // The activity, not the fragment, starts the message screen, so the result for
                // request code 199 is delivered to the host activity's onActivityResult.
                getActivity().startActivityForResult(intent,199);
            }
        });
        img_title_message.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), MessageIMActivity.class);
                // The toolbar's message icon opens the same screen in the same way as img_message,
                // so both entry points behave identically when the app bar is collapsed.
                getActivity().startActivityForResult(intent,199);
            }
        });
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(new MySwipeRefreshLayout.OnPullRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull re-runs the same store index request; updateUI stops the spinner
                // whichever code comes back.
                if (getMallStoreIndexPresenter != null){
                    getMallStoreIndexPresenter.onPost();
                }
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
    }

    /**
     * Android re-creates fragments reflectively, so a public no-argument constructor must exist.
     */
    public MallFragment() {
    }

    @Override
    public void onGetMallStoreIndexIng() {
        // Shows the dialog once; isShowLoading is cleared before showing it, so repeated requests
        // do not stack dialogs.
        if (isShowLoading) {
            isShowLoading = false;
            toggleLoadDialog("show");
        }
    }

    @Override
    public void onGetMallStoreIndexError(int code, String msg) {
        // The message is stored before the UI update so that a later tap on the apply button with
        // code -4 can show it.
        desc = msg;
        toggleLoadDialog("hidden");
        // The presenter's error code is passed straight through; updateUI treats codes -1 to -4 as
        // distinct unsigned-store states and any other non-1 code with its default branch.
        sendMessage(code);
    }
    @Override
    public void onGetMallStoreIndexSuccess(MallStoreIndex data) {
        toggleLoadDialog("hidden");
        // The data must be stored before sendMessage(1), since updateUI case 1 reads
        // mallStoreIndex rather than taking it as an argument.
        mallStoreIndex = data;
        // The store type is persisted so other screens can read it from preferences. This line
        // dereferences getStore() without a null check, unlike updateUI.
        PreferenceUtils.put("store_type", mallStoreIndex.getStore().getStore_type());
        sendMessage(1);
        // A store type of 1 shows the red marker on the store-info entry; any other type hides it,
        // so a change of type on refresh is reflected.
        if (data.getStore().getStore_type() ==1){
            tv_zhutixinxi_red.setVisibility(View.VISIBLE);
        }else {
            tv_zhutixinxi_red.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateUI(int type) {
        // Recorded first, so the apply button's click handler sees the latest state even if the
        // rest of this method returns early.
        updataType = type;
        // The refresh spinner is stopped for every code, success or failure; the null check covers
        // calls that arrive when the views are not bound.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        switch (type) {
            case 1:
                // Code 1 means the store is open: the application prompt is hidden and the global
                // flag is set for other parts of the app.
                layout_not_signed.setVisibility(View.GONE);
                MyApplication.getInstance().isOpenMall = true;
                if (mallStoreIndex != null) {
                    if (mallStoreIndex.getStore() != null) {
                        // Saves the current store id. The default branch below overwrites it with
                        // 0, so it holds a real id only while the store is open.
                        PreferenceUtils.put("my_store_id", mallStoreIndex.getStore().getStore_id());
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.mipmap.icon_default_avatar)
                                .error(R.mipmap.icon_default_avatar);
                        RequestOptions transform = RequestOptions
                                .circleCropTransform();
                        // The logo is loaded with a circular crop only when the URL is non-empty.
                        // An empty URL leaves img_avatar with whatever image it already shows.
                        if (!mallStoreIndex.getStore().getLogo_url().isEmpty()) {
                            Glide.with(getActivity())
                                    .load(mallStoreIndex.getStore().getLogo_url())
                                    .apply(transform)
                                    .into(img_avatar);
                        }
                        // Cached for the collapse listener, which shows it in the toolbar title
                        // when the app bar collapses.
                        storeName = mallStoreIndex.getStore().getStore_name();
                        tv_fish_name.setText(mallStoreIndex.getStore().getStore_name());
                        tv_title_text.setText(mallStoreIndex.getStore().getStore_name()); //名称

                        // Each of the three badges (img_lao, img_bao, img_shi) is set both ways,
                        // so a flag turned off on a later refresh hides its badge again.
                        if (mallStoreIndex.getStore().isOld_store()) {
                            img_lao.setVisibility(View.VISIBLE);
                        } else {
                            img_lao.setVisibility(View.GONE);
                        }
                        if (mallStoreIndex.getStore().getIs_live() == 1) {
                            img_bao.setVisibility(View.VISIBLE);
                        } else {
                            img_bao.setVisibility(View.GONE);
                        }
                        if (mallStoreIndex.getStore().getIs_store() == 1) {
                            img_shi.setVisibility(View.VISIBLE);
                        } else {
                            img_shi.setVisibility(View.GONE);
                        }
                    }
                    if (mallStoreIndex.getAuction_goods() != null) {
                        // Counts failed auction goods. A count of 0 hides the badge; a count of 3
                        // shows the text "3".
                        if (mallStoreIndex.getAuction_goods().getFail_auction_goods_num() > 0) {
                            tv_auction_num.setVisibility(View.VISIBLE);
                            tv_auction_num.setText(mallStoreIndex.getAuction_goods().getFail_auction_goods_num() + "");
                        } else {
                            tv_auction_num.setVisibility(View.INVISIBLE);
                        }
                    }

                    if (mallStoreIndex.getPurse() != null) {
                        // Amounts go through ToolUtil.stringFormat for display, while the order
                        // count is shown as a plain integer string.
                        tv_fish_can_withdraw.setText(ToolUtil.stringFormat(mallStoreIndex.getPurse().getBalance()));
                    }
                    if (mallStoreIndex.getOrder() != null) {
                        tv_fish_all_price.setText(ToolUtil.stringFormat(mallStoreIndex.getOrder().getYesterday_price()));
                        tv_fish_order_num.setText(mallStoreIndex.getOrder().getYesterday_count() + "");
                        tv_fish_pending_payment.setText(ToolUtil.stringFormat(mallStoreIndex.getOrder().getWait_settlement_price()));

                        // The wait-to-send, after-sales and wait-to-evaluate badges follow the
                        // same rule: a count above 0 shows the number, otherwise the badge becomes
                        // INVISIBLE.
                        if (mallStoreIndex.getOrder().getWait_send_count() > 0) {
                            tv_shop_order_num.setVisibility(View.VISIBLE);
                            tv_shop_order_num.setText(mallStoreIndex.getOrder().getWait_send_count() + "");
                        } else {
                            tv_shop_order_num.setVisibility(View.INVISIBLE);
                        }
                        if (mallStoreIndex.getOrder().getAfter_sales_count() > 0) {
                            tv_after_sales_center_num.setVisibility(View.VISIBLE);
                            tv_after_sales_center_num.setText(mallStoreIndex.getOrder().getAfter_sales_count() + "");
                        } else {
                            tv_after_sales_center_num.setVisibility(View.INVISIBLE);

                        }
                        if (mallStoreIndex.getOrder().getWait_evaluate1_count() > 0) {
                            tv_evaluation_management_num.setVisibility(View.VISIBLE);
                            tv_evaluation_management_num.setText(mallStoreIndex.getOrder().getWait_evaluate1_count() + "");
                        } else {

                            tv_evaluation_management_num.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;
            default:
                // Any code other than 1 resets the saved store id to 0 and clears the global
                // open-mall flag before choosing the prompt text.
                PreferenceUtils.put("my_store_id", 0);
                MyApplication.getInstance().isOpenMall = false;
                // Codes -1, -3 and -4 all show the apply text. They differ only in how the click
                // handler treats them, where -4 shows desc instead of opening the application.
                if (type == -1) {
                    layout_not_signed.setVisibility(View.VISIBLE);
                    tv_signed_fish.setText("申请入驻");
                    if (isShowLoading){

                    }

                } else if (type == -2) {
                    layout_not_signed.setVisibility(View.VISIBLE);
                    // The review-in-progress text pairs with the click handler's -2 branch, which
                    // toasts instead of opening the application.
                    tv_signed_fish.setText("审核中");

                    if (isShowLoading){

                    }

                } else if (type == -3) {
                    layout_not_signed.setVisibility(View.VISIBLE);
                    tv_signed_fish.setText("申请入驻");

                    if (isShowLoading){

                    }

                } else if (type == -4) {
                    layout_not_signed.setVisibility(View.VISIBLE);
                    tv_signed_fish.setText("申请入驻");

                    if (isShowLoading){

                    }

                } else {
                    // Unknown codes show the prompt but leave the button text as it was last set.
                    layout_not_signed.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * 开通的店铺
     * @param eventBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void storeOpen(EventBeanType eventBean) {
        // Only events of type 2 trigger a reload; other types are ignored.
        if (eventBean != null) {
            if (eventBean.getType() == 2) {
                // With ThreadMode.MAIN this runs on the main thread, so the Handler posts to the
                // main looper and the reload starts 1000 ms after the event.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (getMallStoreIndexPresenter != null){
                            getMallStoreIndexPresenter.onPost();
                        }
                    }
                }, 1000);
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        // The layout returned here is the one the @BindView ids above must exist in.
        return R.layout.fragment_fish_neighbor;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("MallFragment", "onHiddenChanged = " + hidden);
        // Each time the fragment becomes visible again, the store index is fetched anew so the
        // counts and status are current.
        if (!hidden){
            if (getMallStoreIndexPresenter != null){
                getMallStoreIndexPresenter.onPost();
            }
        }
    }


    public void updateIMUnread(int num) {
        // Both the header and toolbar counters show the same value; a count of 0 or less hides
        // both but still writes its number as text.
        if(num > 0){
            tv_title_msg_num.setVisibility(View.VISIBLE);
            tv_message_num.setVisibility(View.VISIBLE);
        } else {
            tv_title_msg_num.setVisibility(View.GONE);
            tv_message_num.setVisibility(View.GONE);
        }
        String msgNum = num + "";
        // Counts above 99 are capped for display: 120 becomes "99+", while 99 stays "99".
        if(num > 99){
            msgNum = "99+";
        }

        tv_title_msg_num.setText(msgNum);
        tv_message_num.setText(msgNum);
    }
    /***
     * 设置AppBarLayout首个子View的滚动标志
     *
     * @param disallow 为true时设置可滚动的标志，为false时清除滚动标志
     */
    private void banAppBarScroll(boolean disallow) {
        // Only the first child of the app bar has its scroll flags changed.
        View mChildAt = appbar.getChildAt(0);
        AppBarLayout.LayoutParams mParams = (AppBarLayout.LayoutParams) mChildAt.getLayoutParams();
        if (disallow) {
            // SCROLL makes the child scroll with the content, and EXIT_UNTIL_COLLAPSED lets it
            // scroll off until it reaches its minimum height.
            mParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            mChildAt.setLayoutParams(mParams);
        } else {
            mParams.setScrollFlags(0);
        }
    }
}
