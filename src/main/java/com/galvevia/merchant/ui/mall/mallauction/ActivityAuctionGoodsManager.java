/*
 * Manages a merchant's auction listings through four pages of the same list fragment, one per
 * status (0 to 3), shown in a swipeable pager with a tab strip. The activity holds the shared
 * filters: search title, category id and sort order. When any filter or the selected page changes,
 * it pushes all three to the visible fragment through setChangeData. The fragments report the
 * category and sort options back through a callback, which fills the two pick-lists behind the
 * filter dialogs. A floating add button opens two entry points for creating items, and an
 * event-bus message jumps to the status-3 page.
 */
package com.galvevia.merchant.ui.mall.mallauction;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterAuctionOrderKind1;
import com.galvevia.merchant.adapter.AdapterOrderKind2;
import com.galvevia.merchant.adapter.AdapterTabsPage;
import com.galvevia.merchant.entity.AuctionGoodsBean;
import com.galvevia.merchant.entity.CatBean;
import com.galvevia.merchant.entity.ModelAuctionGoodsManage;
import com.galvevia.merchant.entity.ModelAuctionGoodsManage.OrderType;
import com.galvevia.merchant.tencentchatim.chat.ActivityImSendGoods;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityAuctionGoodsManager extends ThinksnsAbscractActivity {

    private ImageView iv_back;

    private LinearLayout ll_choose1;//选择商品分类按钮
    private LinearLayout ll_choose2;//选择商品排序按钮

    private EditText et_search;//搜索框

    private TextView tv_choose1;//选择商品分类文本
    private TextView tv_choose2;//选择商品排序文本

    private ViewPager vp_goods_manage;

    private LinearLayout tabsContainer;
    private PagerSlidingTabStrip tabs;
    private AdapterTabsPage tabsAdapter;

    /**
     * One fragment per status, created in initFragments; setChangeData picks among them by
     * p_choose, so index 0 maps to f1 and index 3 maps to f4.
     */
    private FragmentAuctionGoodsManager f1, f2, f3, f4;

    private ImageView iv_add;
    private ImageView iv_fast_add_auction;
    private ImageView iv_add_auction;

    /**
     * Stays true only while the two add sub-buttons are visible; every tap on the add button or on
     * either sub-button flips it.
     */
    private boolean isOpenAdd = false;//是否打开添加拍品

    private List<OrderType> etypeList1 = new ArrayList<>();//选择商品排序
    private List<CatBean> etypeList2 = new ArrayList<>();//商品分类

    /**
     * These hold the most recently built dialog, so the item-click listener created with it can
     * dismiss it; each open builds a new instance.
     */
    private Dialog eDialog1;
    private Dialog eDialog2;

    /**
     * Both stay null until the user picks from the matching dialog, so refreshes before then pass
     * null for them.
     */
    private String cat_id;
    private String order;


    private int p_choose = 0;//当前页面

    private String title = "";//拍品标题

    /**
     * Each flag stays false until that fragment's first data callback, so the first callback is
     * ignored and later ones overwrite the shared pick-lists.
     */
    private boolean f2First = false;
    private boolean f3First = false;
    private boolean f4First = false;

    /**
     * Lets the manual onPageSelected(0) call in initFragments colour the first tab without
     * requesting a refresh; it becomes false after that first call.
     */
    private boolean isFirstIn = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auction_goods_manager;
    }

    @Override
    public String getTitleCenter() {
        return "商品管理";
    }

    /**
     * Views must be bound before initFragments, which uses the pager and tab strip, and before
     * initListener, which attaches to the views. The event-bus registration here is matched by the
     * unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        initFragments();
        initListener();
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Reacts only to the keyboard's search action: it hides the soft keyboard, then refreshes
        // only when the trimmed text differs from the last search. For example, with title "" a
        // search of "   " trims to "" and triggers no reload. It returns true to consume the
        // search action and false for any other action.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i== EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager imm = (InputMethodManager) textView.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }
                    String _title = et_search.getText().toString()
                            .trim();
                    if(!title.equals(_title)){
                        title = _title;
                        setChangeData();
                    }
                    return true;
                }
                return false;
            }
        });

        // Each filter button opens its dialog only once the fragment callback has supplied
        // options. Before that the tap does nothing, so the dialog never shows an empty list.
        ll_choose1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NullUtil.isListEmpty(etypeList2)){
                    showTyprDialog2();
                }

            }
        });

            ll_choose2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!NullUtil.isListEmpty(etypeList1)){
                        showTyprDialog1();
                    }

                }
            });

        // Toggles the floating menu: the open state swaps the icon to a close glyph and shows both
        // sub-buttons; the closed state restores the original icon and hides them.
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOpenAdd = !isOpenAdd;
                if (isOpenAdd) {
                    iv_add.setImageResource(R.drawable.icon_float_close);
                    iv_fast_add_auction.setVisibility(View.VISIBLE);
                    iv_add_auction.setVisibility(View.VISIBLE);
                } else {
                    iv_add.setImageResource(R.drawable.iv_add_blue_hanzi);
                    iv_fast_add_auction.setVisibility(View.GONE);
                    iv_add_auction.setVisibility(View.GONE);

                }
            }
        });

        // Each sub-button first collapses the menu and resets isOpenAdd. This one opens the
        // goods-sending screen with type 1; the next opens the add-auction screen without extras.
        iv_fast_add_auction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_fast_add_auction.setVisibility(View.GONE);
                iv_add_auction.setVisibility(View.GONE);
                isOpenAdd = !isOpenAdd;
                iv_add.setImageResource(R.drawable.iv_add_blue_hanzi);
                Intent intent = new Intent(ActivityAuctionGoodsManager.this, ActivityImSendGoods.class);
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });
        iv_add_auction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_fast_add_auction.setVisibility(View.GONE);
                iv_add_auction.setVisibility(View.GONE);
                isOpenAdd = !isOpenAdd;
                iv_add.setImageResource(R.drawable.iv_add_blue_hanzi);
                Intent intent = new Intent(ActivityAuctionGoodsManager.this, ActivityAddAuctionGoods.class);
                startActivity(intent);
            }
        });


    }

    private void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_choose1 = (LinearLayout) findViewById(R.id.ll_choose1);
        ll_choose2 = (LinearLayout) findViewById(R.id.ll_choose2);
        tv_choose1 = (TextView) findViewById(R.id.tv_choose1);
        tv_choose2 = (TextView) findViewById(R.id.tv_choose2);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_fast_add_auction = (ImageView) findViewById(R.id.iv_fast_add_auction);
        iv_add_auction = (ImageView) findViewById(R.id.iv_add_auction);
        vp_goods_manage = (ViewPager) findViewById(R.id.vp_goods_manage);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        tabs.setTypeface(null, Typeface.NORMAL);//取消tab加粗
        tabs.setTabBackground(0);//将tab的波纹去掉

    }

    /**
     * Builds four fragments that differ only in the mStatus argument (0 to 3) and adds them as
     * tabs in that order, so tab index equals status. Only f1's callback copies options from every
     * response. f2 to f4 copy only after their first response.
     */
    private void initFragments() {
        tabsAdapter = new AdapterTabsPage(getSupportFragmentManager());
        f1 = new FragmentAuctionGoodsManager();
        Bundle bundle=new Bundle();
        bundle.putInt("mStatus",0);
        f1.setArguments(bundle);
        f1.setOnCallDataLisener(new FragmentAuctionGoodsManager.OnCallDataLisener() {
            @Override
            public void dataCallBack(ModelAuctionGoodsManage modelAuctionGoodsManage) {
                etypeList1.clear();
                etypeList1.addAll(modelAuctionGoodsManage.getOrder_type());

                etypeList2.clear();
                etypeList2.addAll(modelAuctionGoodsManage.getCategory());
            }
        });


        f2 = new FragmentAuctionGoodsManager();
        Bundle _bundle2=new Bundle();
        _bundle2.putInt("mStatus",1);
        f2.setArguments(_bundle2);
        f2.setOnCallDataLisener(new FragmentAuctionGoodsManager.OnCallDataLisener() {
            @Override
            public void dataCallBack(ModelAuctionGoodsManage modelAuctionGoodsManage) {
                if(f2First){
                    etypeList1.clear();
                    etypeList1.addAll(modelAuctionGoodsManage.getOrder_type());

                    etypeList2.clear();
                    etypeList2.addAll(modelAuctionGoodsManage.getCategory());
                }
                f2First=true;
            }
        });

        f3 = new FragmentAuctionGoodsManager();
        Bundle _bundle3=new Bundle();
        _bundle3.putInt("mStatus",2);
        f3.setArguments(_bundle3);
        f3.setOnCallDataLisener(new FragmentAuctionGoodsManager.OnCallDataLisener() {
            @Override
            public void dataCallBack(ModelAuctionGoodsManage modelAuctionGoodsManage) {
                if(f3First){
                    etypeList1.clear();
                    etypeList1.addAll(modelAuctionGoodsManage.getOrder_type());

                    etypeList2.clear();
                    etypeList2.addAll(modelAuctionGoodsManage.getCategory());
                }
                f3First=true;
            }
        });

        f4 = new FragmentAuctionGoodsManager();
        Bundle _bundle4=new Bundle();
        _bundle4.putInt("mStatus",3);
        f4.setArguments(_bundle4);
        f4.setOnCallDataLisener(new FragmentAuctionGoodsManager.OnCallDataLisener() {
            @Override
            public void dataCallBack(ModelAuctionGoodsManage modelAuctionGoodsManage) {
                if(f4First){
                    etypeList1.clear();
                    etypeList1.addAll(modelAuctionGoodsManage.getOrder_type());

                    etypeList2.clear();
                    etypeList2.addAll(modelAuctionGoodsManage.getCategory());
                }
                f4First=true;
            }
        });

        // The order of addTab calls fixes the page indexes used by p_choose, setChangeData and the
        // status-3 jump in updateAuctionGoods.
        tabsAdapter.addTab("进行中", f1);
        tabsAdapter.addTab("已成交", f2);
        tabsAdapter.addTab("已流拍", f3);
        tabsAdapter.addTab("审核中", f4);

        // With exactly four pages, a limit of 4 keeps every fragment alive while the user swipes,
        // so each keeps its loaded list.
        vp_goods_manage.setOffscreenPageLimit(4);

        vp_goods_manage.setAdapter(tabsAdapter);
        tabs.setViewPager(vp_goods_manage);

        // The strip's first child holds one view per tab. switchTabColor reads it, so it must be
        // set before the manual onPageSelected(0) call below.
        tabsContainer = (LinearLayout) tabs.getChildAt(0);

        // Each page selection recolours the tabs and records the index. Every selection except the
        // first refreshes the new page with the current title, category and order. The listener is
        // called once by hand for page 0 before it is attached to the strip.
        ViewPager.OnPageChangeListener lisener=new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchTabColor(position);
                p_choose=position;
                if(!isFirstIn) {
                    setChangeData();
                }
                isFirstIn=false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        //通过listener默认设置第一页变色
        lisener.onPageSelected(0);//设置第一页颜色
        tabs.setOnPageChangeListener(lisener);
    }

    //每个Tab的颜色发生变化
    private void switchTabColor(int checkItem) {

        // Treats every child of the tab container as a TextView. The selected index gets the main
        // colour and all others get the grey text colour, e.g. checkItem 2 colours only the third
        // tab.
        int childCount = tabsContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView title = (TextView) tabsContainer.getChildAt(i);
            title.setTextColor(getResources().getColor(checkItem == i ? R.color.colorMain : R.color.text_666));
        }
    }


    /**
     * Builds a fresh full-screen list dialog over the sort options. Tapping the grey root area or
     * outside the dialog dismisses it without changing anything. Pull-to-refresh is disabled, so
     * the list only scrolls.
     */
    private void showTyprDialog1() {
        eDialog1= new Dialog(this, R.style.DialogNoFullscreen);
        @SuppressLint("InflateParams") View evaluateView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_equipment_kind_list, null);
        eDialog1.addContentView(evaluateView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        eDialog1.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        RelativeLayout rl_equipment_root=  evaluateView.findViewById(R.id.rl_equipment_root);
        PullToRefreshListView ptr_equipment_kind=  evaluateView.findViewById(R.id.ptr_equipment_kind);
        ptr_equipment_kind.setMode(PullToRefreshBase.Mode.DISABLED);
        ListView refreshableView = ptr_equipment_kind.getRefreshableView();
        refreshableView.setVerticalScrollBarEnabled(false);
        refreshableView.setSelector(getResources().getDrawable(R.drawable.transparent));
        // ListView选中监听
        refreshableView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        eDialog1.dismiss();
                        // The option is looked up by the adapter's row id. It sets the sort label,
                        // stores its type as order and refreshes the current page.
                        OrderType equipmentKindBean = etypeList1
                                .get((int) id);

                        tv_choose2.setText(equipmentKindBean
                                .getTitle());

                        order=equipmentKindBean.getType();
                        setChangeData();
                    }
                });
        AdapterAuctionOrderKind1 myDialogAdapter = new AdapterAuctionOrderKind1(
                this, etypeList1);
        ptr_equipment_kind.setAdapter(myDialogAdapter);
        // 点击灰色区域，关闭对话框
        rl_equipment_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eDialog1.dismiss();
            }
        });

        if (!eDialog1.isShowing()) {
            eDialog1.show();
        }
    }

    /**
     * Mirrors showTyprDialog1 but lists categories from etypeList2 with a different adapter. A
     * pick updates the category label and cat_id instead.
     */
    private void showTyprDialog2() {



        eDialog2= new Dialog(this, R.style.DialogNoFullscreen);
        @SuppressLint("InflateParams") View evaluateView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_equipment_kind_list, null);
        eDialog2.addContentView(evaluateView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        eDialog2.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        RelativeLayout rl_equipment_root=  evaluateView.findViewById(R.id.rl_equipment_root);
        PullToRefreshListView ptr_equipment_kind=  evaluateView.findViewById(R.id.ptr_equipment_kind);
        ptr_equipment_kind.setMode(PullToRefreshBase.Mode.DISABLED);
        ListView refreshableView = ptr_equipment_kind.getRefreshableView();
        refreshableView.setVerticalScrollBarEnabled(false);
        refreshableView.setSelector(getResources().getDrawable(R.drawable.transparent));
        // ListView选中监听
        refreshableView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        eDialog2.dismiss();
                        CatBean equipmentKindBean = etypeList2
                                .get((int) id);

                        tv_choose1.setText(equipmentKindBean
                                .getCat_title());

                        // The category id is turned into a String by concatenating an empty
                        // string, because choosRrefresh takes the filters as text.
                        cat_id=equipmentKindBean.getCat_id()+"";
                        setChangeData();
                    }
                });
        AdapterOrderKind2 myDialogAdapter = new AdapterOrderKind2(
                this, etypeList2);
        ptr_equipment_kind.setAdapter(myDialogAdapter);
        // 点击灰色区域，关闭对话框
        rl_equipment_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eDialog2.dismiss();
            }
        });

        if (!eDialog2.isShowing()) {
            eDialog2.show();
        }
    }

    /*跳转到审核中列表*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAuctionGoods(AuctionGoodsBean goodsBean) {

        // The null check skips the event when the views are not yet bound. Switching to page 3
        // fires onPageSelected, which refreshes with the current filters.
        if(vp_goods_manage!=null){
            if(vp_goods_manage.getCurrentItem()!=3){
                vp_goods_manage.setCurrentItem(3);
            }else{
                // When already on page 3, no page change fires, so the list is reloaded directly,
                // with empty title, category and order instead of the current filters.
                f4.choosRrefresh("","","");
            }
        }

    }

    /**
     * Sends the current title, cat_id and order to the fragment of the selected page. A p_choose
     * outside 0 to 3 matches no branch and reloads nothing.
     */
    public void setChangeData(){
        if(p_choose==0){
            f1.choosRrefresh(title,cat_id,order);
        }else if(p_choose==1){
            f2.choosRrefresh(title,cat_id,order);
        }else if(p_choose==2){
            f3.choosRrefresh(title,cat_id,order);
        }else if(p_choose==3){
            f4.choosRrefresh(title,cat_id,order);
        }
    }

    /**
     * Unregisters from the event bus before the base teardown, so updateAuctionGoods is no longer
     * delivered to this activity.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
