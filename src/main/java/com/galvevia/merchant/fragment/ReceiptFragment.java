/*
 * Shows a merchant store's home dashboard and keeps it in step with the server's store index. A
 * GetStoreIndexPresenter request is posted when data is first set up, on resume, when the fragment
 * becomes visible again, on pull-to-refresh and on each senJpush callback from the registered
 * MyReceiver. The presenter answers through the IGetIndexCallback methods, which store the
 * IndexData or error text and hand a result code to the base class's sendMessage. updateUI
 * switches on such a code to show the signed or not-signed layout and fill in the figures. The
 * isBindCollectCode flag it sets is what the collection-code click handler later reads.
 */
package com.galvevia.merchant.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.support.design.widget.AppBarLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.RollPagerAdapterReceipt;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.IndexData;
import com.galvevia.merchant.entity.ModelAds;
import com.galvevia.merchant.jpush.MyReceiver;
import com.galvevia.merchant.ui.coupon.MarketingActivity;
import com.galvevia.merchant.ui.my.PurchaseGoldActivity;
import com.galvevia.merchant.ui.my.ReceiptNoticeActivity;
import com.galvevia.merchant.ui.receipt.BillFlowActivity;
import com.galvevia.merchant.ui.receipt.CollectionCodeActivity;
import com.galvevia.merchant.ui.receipt.OperatingDataActivity;
import com.galvevia.merchant.ui.receipt.UserRecordActivity;
import com.galvevia.merchant.ui.receipt.presenter.GetStoreIndexPresenter;
import com.galvevia.merchant.ui.receipt.presenter.IGetIndexCallback;
import com.galvevia.merchant.ui.store.ActivityStoreDetail;
import com.galvevia.merchant.ui.store.ActivityStoreEnterRequiredTips;
import com.galvevia.merchant.util.GlideLoadUtils;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.TimeHelper;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.MySwipeRefreshLayout;
import com.galvevia.merchant.view.RoundRectLayout;
import com.galvevia.merchant.view.rollviewpager.RollPagerView;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.ToolUtil;

public class ReceiptFragment extends BaseFragmentV4 implements IGetIndexCallback, MyReceiver.SenJpush {
    TextView tv_purchase_gold_price,tv_signed_receipt, tv_receipt_title, tv_not_signed_title, tv_today_allprice, tv_today_order_num, tv_notice_text, tv_notice_title, tv_notice_time;
    LinearLayout layout_not_signed, layout_user_record, layout_call, layout_bill_flow, layout_marketing, layout_operating_data, layout_collection_code,layout_to_purchase_gold;
    RelativeLayout layout_storemanagement, rl_notice;
    LinearLayout layout;
    RoundRectLayout roundRectLayout;
    RollPagerView rollPagerView;
    ImageView img_to, img_receipt_nosigned;
    MySwipeRefreshLayout refreshLayout;

    AppBarLayout appbar;
    private RollPagerAdapterReceipt rollPagerAdapterStore;
    /**
     * Backing list for the banner adapter; updateUI swaps in a freshly built list and pushes it
     * with setData rather than mutating this one.
     */
    private List<ModelAds> images = new ArrayList<ModelAds>();

    //获取门店信息
    private GetStoreIndexPresenter getStoreIndexPresenter;
    /**
     * Set only by updateUI: false for result code -3 or -1, true for 1 and -2. The default case
     * leaves it as it was.
     */
    private boolean isBindCollectCode = false;

    private MyReceiver receiver;

    /**
     * Cleared on the first loading callback so the blocking load dialog appears only once; later
     * requests show only the pull-to-refresh state.
     */
    private boolean isShowLoading = true;
    private boolean isScroll = false;
    String desc = "";

    private int lastNoticeID = -1;
    /**
     * Written by onGetStoreIndexSuccess and read by updateUI; it keeps the last successful payload
     * when a later request fails.
     */
    private IndexData indexData;
    private int REQUEST_IMAGE = 101;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_receipt;
    }

    @Override
    protected void initView() {
        Log.d("initView", "UID = " + MyApplication.getInstance().getUid());
    }

    @Override
    protected void initData() {
        // Must run before setAdapter's neighbour setRefreshLayout so the refresh layout already
        // has its header when the pager is linked to it.
        refreshLayout.setHeaderView(UnitSociax.createHeadView(mActivity));

        images = new ArrayList<ModelAds>();
        // The adapter receives the same list instance as the field, so the pager starts with an
        // empty banner until updateUI supplies slides.
        rollPagerAdapterStore = new RollPagerAdapterReceipt(getActivity(), rollPagerView, images);
        rollPagerView.setAdapter(rollPagerAdapterStore);

        rollPagerView.setRefreshLayout(refreshLayout);


        // The presenter is created here and posted at once, so the first index request starts
        // while the remaining views are still being set up. The null checks in onResume,
        // onHiddenChanged and senJpush cover calls made before this line has run.
        getStoreIndexPresenter = new GetStoreIndexPresenter(this);
        getStoreIndexPresenter.onPost();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //显示矩形动态高度==和宽度一样
        int initWidth = dm.widthPixels;
        // Makes the not-signed image a square as wide as the screen; for example, a
        // 1080-pixel-wide display gives a 1080 by 1080 view.
        ViewGroup.LayoutParams linearParams = img_receipt_nosigned.getLayoutParams();
        linearParams.height = initWidth;
        linearParams.width = initWidth;
        img_receipt_nosigned.setLayoutParams(linearParams);

        // The receiver is registered for this filter, and the fragment is given to it as its
        // SenJpush listener. Registration here is paired with unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        receiver = new MyReceiver();
        getActivity().registerReceiver(receiver, filter);
        receiver.senJpushListen(this);

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        appbar.measure(w, h);
        layout.measure(w, h);
        int height = layout.getMeasuredHeight() + appbar.getMeasuredHeight();
        Log.d("banAppBarScroll", "height = " + height + "  windowWidth = " + (dm.heightPixels - 150));
    }

    @Override
    protected void initListener() {
        //点击收款码 跳转到收款码页面 判断页面
        layout_collection_code.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The bound flag travels as the isBindCode extra so CollectionCodeActivity knows
                // which state it is opened in.
                Intent intent = new Intent(getActivity(), CollectionCodeActivity.class);
                intent.putExtra("isBindCode", isBindCollectCode);
                // With a bound code the store_paycode access is required. Without one, only a user
                // whose identity is exactly clerk is refused; any other identity, or no auth
                // object at all, opens the page.
                if (isBindCollectCode) {
                    if (UnitSociax.userHasAccess("store_paycode")) {
                        startActivity(intent);
                    } else {
                        // Each refusal across these handlers shows the same image toast saying the
                        // user lacks this permission.
                        ToastUtil.showToastWithImg(mActivity, "暂无该权限",20);
                    }
                } else {//店员没有收款码权限
                    if (MyApplication.getInstance().getUserAuth() != null
                            && "clerk".equals(MyApplication.getInstance().getUserAuth().getIdentity())) {
                        ToastUtil.showToastWithImg(mActivity, "暂无该权限",20);
                    } else {
                        startActivity(intent);
                    }
                }
            }
        });

        //交易流水  判断权限
        layout_bill_flow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Each of these tiles checks its own access key through UnitSociax.userHasAccess
                // before opening its screen.
                if (UnitSociax.userHasAccess("store_order")) {
                    intent_without_data(BillFlowActivity.class, false);
                } else {
                    ToastUtil.showToastWithImg(mActivity, "暂无该权限",20);
                }

            }
        });
        //经营数据  判断权限
        layout_operating_data.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (UnitSociax.userHasAccess("store_count")) {
                    intent_without_data(OperatingDataActivity.class, false);
                } else {
                    ToastUtil.showToastWithImg(mActivity, "暂无该权限",20);
                }
            }
        });
        //用户记录  判断权限
        layout_user_record.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (UnitSociax.userHasAccess("store_user")) {
                    intent_without_data(UserRecordActivity.class, false);
                } else {
                    ToastUtil.showToastWithImg(mActivity, "暂无该权限",20);
                }
            }
        });
        //门店 判断权限
        layout_storemanagement.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (UnitSociax.userHasAccess("store_manager")) {
                    intent_without_data(ActivityStoreDetail.class, false);
                } else {
                    ToastUtil.showToastWithImg(mActivity, "暂无该权限",20);
                }
            }
        });
        //营销
        layout_marketing.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (UnitSociax.userHasAccess("store_operate")) {
                    intent_without_data(MarketingActivity.class, false);
                } else {
                    ToastUtil.showToastWithImg(mActivity, "暂无该权限",20);
                }
            }
        });
        //我的客服  直接给权限
        layout_call.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The customer-service tile has no access check; it goes straight to the runtime
                // CALL_PHONE request.
                initPermission();
            }
        });

        //签约开店
        tv_signed_receipt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Signing up to open a store is not gated by any access key.
                intent_without_data(ActivityStoreEnterRequiredTips.class, false);

            }
        });
        layout_not_signed.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

            }
        });

        //去购买黄金
        layout_to_purchase_gold.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (UnitSociax.userHasAccess("store_purchasefund")) {
                    intent_without_data(PurchaseGoldActivity.class, false);
                } else {
                    ToastUtil.showToastWithImg(mActivity, "暂无该权限",20);
                }
            }
        });

        //黄金点进入小店的点击事件
        img_to.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

            }
        });

        // Fades the title bar as the app bar collapses. The offset's magnitude over the total
        // scroll range is scaled to 0–255 and used as the alpha of both a white background and
        // black text. For example, with a range of 300 and an offset of -150, height is 127.5 and
        // alpha becomes 127.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                int abs = Math.abs(verticalOffset);
                // Offsets beyond the scroll range are ignored, so the last colours set stay in
                // place.
                if (abs <= totalScrollRange) {
                    Float height = (abs + 0f) / totalScrollRange * 255;
                    // Only when fully expanded is pull-to-refresh enabled and the title shown as
                    // white text on a transparent background. Any collapse disables refresh, so
                    // dragging the list cannot start a refresh mid-scroll.
                    if (height == 0) {
                        //顶部
                        refreshLayout.setEnabled(true);
                        tv_receipt_title.setTextColor(getResources().getColor(R.color.colorWhite));
                        tv_receipt_title.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    } else {
                        refreshLayout.setEnabled(false);
                        // The float alpha is truncated toward zero, not rounded.
                        int type = Float.valueOf(height.floatValue()).intValue();
                        tv_receipt_title.setBackgroundColor(Color.argb(type, 255, 255, 255));
                        tv_receipt_title.setTextColor(Color.argb(type, 0, 0, 0));
                    }
                }
            }
        });
        appbar.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(new MySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }

            @Override
            public void onRefresh() {
                if (getStoreIndexPresenter != null) {
                    getStoreIndexPresenter.onPost();
                }
            }
        });

        rl_notice.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opening the notice list needs the store_tell access key.
                if (UnitSociax.userHasAccess("store_tell")) {
                    Intent intent = new Intent(getActivity(), ReceiptNoticeActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    ToastUtil.showToastWithImg(mActivity, "暂无该权限",20);
                }
            }
        });


    }

    /**
     * The subscription's Disposable is not kept, so the CheckResult lint warning is suppressed.
     */
    @SuppressLint("CheckResult")
    private void initPermission() {
        RxPermissions rxPermissions =new RxPermissions(getActivity());
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean v) throws Exception {
                        // If granted, the confirm-call dialog is shown. If denied, a toast is
                        // shown that names the app from R.string.app_name and asks the user to
                        // enable the permission in settings. The error and completion callbacks do
                        // nothing.
                        if (v) {
                            showCallDialog();
                        } else {
                            ToastUtil.showToastWithImg(getActivity(), "请到设置中开启" + getActivity().getResources().getString(R.string.app_name) + "的相关权限~",20);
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

    void showCallDialog() {
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(getContext());
        builder.setMessage("400 000 0000", 16);
        builder.setTitle("确认呼叫", 18);
        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still places
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                startActivity(intent);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // create() builds the dialog and shows it.
        builder.create();
    }

    @Override
    public void onGetStoreIndexIng() {
        // Only the first request of the fragment's life shows the load dialog; the flag is never
        // set back to true.
        if (isShowLoading) {
            isShowLoading = false;
            toggleLoadDialog("show");
        }
    }

    @Override
    public void onGetStoreIndexError(int error, String desc) {
        // The error code goes through the same sendMessage path as success, so a code that matches
        // no case in updateUI falls to its default branch.
        this.desc = desc;
        toggleLoadDialog("hidden");
        sendMessage(error);
    }

    @Override
    public void onGetStoreIndexSuccess(int code, IndexData indexData) {
        // The data is stored before sendMessage so that updateUI reads this payload rather than
        // the previous one.
        this.indexData = indexData;
        sendMessage(code);
        toggleLoadDialog("hidden");
    }

    @Override
    protected void updateUI(int code) {
        // The refresh spinner is stopped for every code, including errors, before the switch runs.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        switch (code) {
            case 1: //已签约 已开通小店黄金 已经绑定收款码
            case -2:
            case -3://已签约 未开通小店黄金
                // Codes 1, -2 and -3 all mark the store as open in the application object and hide
                // the not-signed layout.
                MyApplication.getInstance().isOpenStore = true;
                if (code == -3) {
                    isBindCollectCode = false;
                } else {
                    isBindCollectCode = true;
                }
                layout_not_signed.setVisibility(View.GONE);
                //request ok
                if (indexData == null) {
                    break;
                }
                if (indexData.getStore() != null) {
                    tv_receipt_title.setText(indexData.getStore().getStore_name());

                    tv_purchase_gold_price.setText(indexData.getStore().getPurchase_money_format());

                }
                if (indexData.order != null) {
                    tv_today_allprice.setText(ToolUtil.stringFormat(indexData.order.getToday_price()));
                    // The text size of both amounts shrinks in steps as today's total grows:
                    // 1,000,000 or more gives 18, 100,000 gives 24, 10,000 gives 30, 1,000 gives
                    // 32, and anything less gives 38. For example, a total of "25000.5" parses to
                    // 25000.5 and sets both views to 30.
                    if (ToolUtil.stringParseDouble(indexData.order.getToday_price()) >= 1000000) {

                        tv_today_allprice.setTextSize(18);
                        tv_purchase_gold_price.setTextSize(18);
                    } else if (ToolUtil.stringParseDouble(indexData.order.getToday_price()) >= 100000) {
                        tv_today_allprice.setTextSize(24);
                        tv_purchase_gold_price.setTextSize(24);
                    } else if (ToolUtil.stringParseDouble(indexData.order.getToday_price()) >= 10000) {
                        tv_today_allprice.setTextSize(30);
                        tv_purchase_gold_price.setTextSize(30);
                    } else if (ToolUtil.stringParseDouble(indexData.order.getToday_price()) >= 1000) {
                        tv_today_allprice.setTextSize(32);
                        tv_purchase_gold_price.setTextSize(32);

                    } else {
                        tv_today_allprice.setTextSize(38);
                        tv_purchase_gold_price.setTextSize(38);

                    }
                    tv_today_order_num.setText("今日线下交易" + indexData.order.getToday_count() + "笔");
                }
                if (indexData.getLast_notification() != null) {
                    // The notice line joins the notification title, its real price and the yuan
                    // suffix. Its info id is kept in lastNoticeID.
                    tv_notice_text.setText(indexData.last_notification.getTitle() + indexData.last_notification.getInfo_data().getReal_price() + "元");
                    lastNoticeID = indexData.last_notification.getInfo_id();
                    // friendlyTime is wrapped so that a date it cannot handle only prints a stack
                    // trace and leaves the previous time text in place.
                    try {
                        tv_notice_time.setText(TimeHelper.friendlyTime(indexData.last_notification.getDateline()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    tv_notice_text.setText("这里空空如也~");
                    tv_notice_time.setText("");
                }
                // Each slide is copied into a new ModelAds from its type, data and image URL
                // before the adapter receives the new list. A null or empty slide list hides the
                // whole banner container.
                if (indexData.getSlides() != null && indexData.getSlides().size() > 0) {
                    roundRectLayout.setVisibility(View.VISIBLE);
                    images = new ArrayList<ModelAds>();
                    for (ModelAds m : indexData.slides) {
                        images.add(new ModelAds(m.getType(), m.getData(), m.getImage_url()));
                    }
                    rollPagerAdapterStore.setData(images);
                } else {
                    roundRectLayout.setVisibility(View.GONE);
                }
                break;
            case -1://没有签约开店
                // The not-signed code clears the open-store flag and the bound flag and shows the
                // sign-up layout.
                MyApplication.getInstance().isOpenStore = false;
                isBindCollectCode = false;
                layout_not_signed.setVisibility(View.VISIBLE);
                break;
            default:
                // Any other code, including error codes, also shows the not-signed layout. Unlike
                // -1, it keeps the current isBindCollectCode value.
                MyApplication.getInstance().isOpenStore = false;
                layout_not_signed.setVisibility(View.VISIBLE);
                break;
        }


    }

    private View CreateHeadView() {
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head, null);
        ImageView imageView = convertView.findViewById(R.id.image_view);
        RelativeLayout container = convertView.findViewById(R.id.head_container);
        container.setBackgroundResource(R.drawable.shape_test);

        GlideLoadUtils.getInstance().glideLoadResource(getActivity(), R.mipmap.icon_head, imageView, R.mipmap.icon_logo_label);
        return convertView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("ReceiptFragment", "onHiddenChanged = " + hidden);
        // The index is reloaded only when the fragment becomes visible, not when it is hidden.
        if (!hidden && getStoreIndexPresenter != null) {
            getStoreIndexPresenter.onPost();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getStoreIndexPresenter != null) {
            getStoreIndexPresenter.onPost();
        }
    }

    @Override
    public void senJpush() {
        if (getStoreIndexPresenter != null) {
            getStoreIndexPresenter.onPost();
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, while getActivity can still supply
        // the context it was registered with.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private void banAppBarScroll(boolean isCanScroll) {
        View appBarChild = appbar.getChildAt(0);
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) appBarChild.getLayoutParams();
        if (isCanScroll) {
            lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
            appBarChild.setLayoutParams(lp);
        } else {
            lp.setScrollFlags(0);
        }
    }
}
