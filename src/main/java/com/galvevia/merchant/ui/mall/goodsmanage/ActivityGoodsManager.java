/*
 * Goods management screen with three tabs, for goods on sale, delisted and under review. Each tab
 * is a FragmentGoodsManager created with mStatus 0, 1 or 2. The activity holds the shared filter
 * state (search title, category id and sort order), and setChangeData sends it to the fragment of
 * the tab stored in p_choose. Fragment data callbacks fill the sort list etypeList1 and the
 * category list etypeList2, which the two picker dialogs display. Adding goods may first fetch a
 * quota from the server; a successful add or edit ends on the under-review tab.
 */
package com.galvevia.merchant.ui.mall.goodsmanage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.galvevia.merchant.adapter.AdapterOrderKind1;
import com.galvevia.merchant.adapter.AdapterOrderKind2;
import com.galvevia.merchant.adapter.AdapterTabsPage;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.CatBean;
import com.galvevia.merchant.entity.ModelGoodsManage;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.mall.shop.ActivityShopZhuTiXinXi;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.PreferenceUtils;
import com.galvevia.merchant.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/** 货品管理
 */
public class ActivityGoodsManager extends ThinksnsAbscractActivity {
	private ImageView iv_back;
	
	private PagerSlidingTabStrip tabs;
	private AdapterTabsPage tabsAdapter;
	/**
	 * Tab fragments in page order; setChangeData and onActivityResult call them directly.
	 */
	private FragmentGoodsManager f1,f2,f3;
	private ViewPager vp_goods_manage;
	private LinearLayout tabsContainer;

	private EditText et_search;
	private ImageView iv_add;
	private LinearLayout ll_choose1, ll_choose2;

	private TextView tv_choose1, tv_choose2, tv_tips;
	
	
	// 排序方式和商品分类
	private List<ModelGoodsManage.OrderType> etypeList1 = new ArrayList<>();
	/**
	 * Both lists are cleared and refilled by each accepted fragment callback; their dialogs open
	 * only when they are non-empty.
	 */
	private List<CatBean> etypeList2 = new ArrayList<>();
	private Dialog eDialog1, eDialog2;

	/**
	 * Index of the selected page, set in onPageSelected; setChangeData uses it to choose the
	 * fragment.
	 */
	private int p_choose = 0;
	/**
	 * cat_id and order stay null until a dialog choice is made. title starts empty, so searching
	 * with an empty box causes no refresh.
	 */
	private String cat_id,order,title="";
	
	/**
	 * Each flag becomes true on its fragment's first callback, so f2 and f3 only overwrite the
	 * shared lists from their second callback onward.
	 */
	private boolean f2First = false,f3First = false; //第一次切的时候，不需要重复获取数据替换
	
	//第一次进入时不刷新数据
	private boolean isFirstIn = true;

	private int goods_num = 0; //已发布商品的数量
	private int allow_goods_num = 0; //允许发布商品的数量

	/**
	 * Request codes for add and edit; onActivityResult handles both the same way.
	 */
	public static final int ADD_GOODS = 0;
	public static final int EDIT_GOODS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must come first, because initFragments and initListener use the views it looks
		// up.
		super.onCreateNoTitle(savedInstanceState);
		initView();
		initFragments();
		initListener();
	}
	
	private void initListener(){
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			/**
			 * EditText中点击键盘上的 搜索 按钮触发
			 */
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 3 is the value of EditorInfo.IME_ACTION_SEARCH, the keyboard's search key.
				if (actionId == 3) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}

					String trim = et_search.getText().toString().trim();
					// A refresh happens only when the trimmed text changed. Searching "abc" twice
					// in a row refreshes once.
					if (!title.equals(trim)) {
						title = trim;
						setChangeData();
					}
					return true;
				}
				return false;
			}
		});
		
		ll_choose1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ll_choose1 opens the category dialog, and ll_choose2 below opens the sort
				// dialog.
				if(!NullUtil.isListEmpty(etypeList2)){ //分类有数据才显示
					showTyprDialog2();
				}
			}
		});
		
		ll_choose2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!NullUtil.isListEmpty(etypeList1)){ //排序有数据才显示
					showTyprDialog1();
				}
			}
		});
		
		// 新建货品
		iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//如果是个人，需要限制加货品数量
				if(PreferenceUtils.getInt("store_type",0) == 1){
					OKhttpUtils.getInstance().doPost(ActivityGoodsManager.this, new String[]{"MallStore","allow_goods"}, null, new JsonResponseHandler() {
						@Override
						public void onSuccess(int statusCode, JSONObject response) {
							if (JsonUtil.getInstance().isSuccess(response)) {
								goods_num = response.optInt("goods_num");
								allow_goods_num = response.optInt("allow_goods_num");
								// optInt returns 0 for missing keys, so a response without either
								// count still counts as at the limit (0 >= 0). With goods_num 10
								// and allow_goods_num 10, the limit dialog is used instead of
								// opening ActivityAddGoods.
								if (goods_num >= allow_goods_num) {
									//弹框提示已发布商品已达上限，请提交证照并审核通过，即可解除商品限制
									PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(ActivityGoodsManager.this);
									builder.setMessage("已达到当前店铺类型（个人）的在售商品数上限，成功提交证照信息后可解除该限制",16);
									builder.setPositiveButton("去提交", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											//申请主体资质认证
											Intent intent = new Intent(ActivityGoodsManager.this, ActivityShopZhuTiXinXi.class);
											ActivityGoodsManager.this.startActivity(intent);
										}
									});
									builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											dialogInterface.dismiss();
										}
									});
									builder.create();
								}
								else {
									//发布商品
									Intent intent = new Intent(ActivityGoodsManager.this, ActivityAddGoods.class);
									startActivityForResult(intent, ADD_GOODS);
								}
							}
						}
						// On failure nothing happens, so the add button appears to do nothing.
						@Override
						public void onFailure(int statusCode, String error_msg) {
						}
					});
				}
				else
				{
					//发布商品
					Intent intent = new Intent(ActivityGoodsManager.this, ActivityAddGoods.class);
					startActivityForResult(intent, ADD_GOODS);
				}
			}
		});
	}
	
	private void initView() {
		tv_tips=(TextView) findViewById(R.id.tv_tips);
		et_search = (EditText) findViewById(R.id.et_search);
		
        iv_back = (ImageView) findViewById(R.id.iv_back);
        
        ll_choose1 = (LinearLayout) findViewById(R.id.ll_choose1);
        ll_choose2 = (LinearLayout) findViewById(R.id.ll_choose2);

        tv_choose1 = (TextView) findViewById(R.id.tv_choose1);
        tv_choose2 = (TextView) findViewById(R.id.tv_choose2);
        
        iv_add=(ImageView) findViewById(R.id.iv_add);
        
        vp_goods_manage = (ViewPager) findViewById(R.id.vp_goods_manage);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setTypeface(null, Typeface.NORMAL);
		tabs.setTabBackground(0);
	}
	
	private void initFragments() {
		tabsAdapter = new AdapterTabsPage(getSupportFragmentManager());

		f1 = new FragmentGoodsManager();
		Bundle bundle0 = new Bundle();
		bundle0.putInt("mStatus", 0);
		f1.setArguments(bundle0);
		
		f1.setOnCallDataLisener(new FragmentGoodsManager.OnCallDataLisener() {
			
			@Override
			public void dataCallBack(ModelGoodsManage orderInfoList) {
				// f1's callbacks are always applied, which fills the sort and category lists from
				// the first tab.
				etypeList1.clear();
				etypeList1.addAll(orderInfoList.getOrder_type());
				
				etypeList2.clear();
				etypeList2.addAll(orderInfoList.getCategory());
			}
		});

		f2 = new FragmentGoodsManager();
		Bundle bundle1 = new Bundle();
		bundle1.putInt("mStatus", 1);
		f2.setArguments(bundle1);
		
		f2.setOnCallDataLisener(new FragmentGoodsManager.OnCallDataLisener() {
			
			@Override
			public void dataCallBack(ModelGoodsManage orderInfoList) {
				// The first callback from f2 is skipped, and every later one replaces the shared
				// lists.
				if(f2First){
					etypeList1.clear();
					etypeList1.addAll(orderInfoList.getOrder_type());
					
					etypeList2.clear();
					etypeList2.addAll(orderInfoList.getCategory());
				}
				
				f2First = true;
			}
		});

		f3 = new FragmentGoodsManager();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("mStatus", 2);
		f3.setArguments(bundle2);
		f3.setOnCallDataLisener(new FragmentGoodsManager.OnCallDataLisener() {
			
			@Override
			public void dataCallBack(ModelGoodsManage orderInfoList) {
				if(f3First){
					etypeList1.clear();
					etypeList1.addAll(orderInfoList.getOrder_type());
					
					etypeList2.clear();
					etypeList2.addAll(orderInfoList.getCategory());
				}
				
				f3First = true;
			}
		});
		
		// Tab order matches mStatus, so index 2 is the under-review tab that onActivityResult
		// switches to.
		tabsAdapter.addTab("出售中", f1).addTab("已下架", f2).addTab("审核中", f3);
		// A limit of 3 keeps all three fragments alive, so switching tabs does not recreate them.
		vp_goods_manage.setOffscreenPageLimit(3);
		vp_goods_manage.setAdapter(tabsAdapter);
		tabs.setViewPager(vp_goods_manage);

		// The strip's first child holds one view per tab; switchTabColor casts each to TextView.
		tabsContainer = (LinearLayout) tabs.getChildAt(0);
		
		final ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {
			}

			public void onPageScrolled(int index0, float arg1, int arg2) {
			}

			public void onPageSelected(int index) {
				switchTabColor(index);
				
				p_choose = index;
				if(!isFirstIn){ //第一次进入时，不调用数据刷新
					setChangeData();
				}
				
				isFirstIn = false;
			}
		};
		// Called by hand to colour tab 0 and clear isFirstIn with no refresh. The next real page
		// change will refresh.
		listener.onPageSelected(0);
		tabs.setOnPageChangeListener(listener);
	}
	
	/**
	 * 顶部状态选项字体颜色变化
	 * @param selectId
	 */
	private void switchTabColor(int selectId){
		// The selected tab gets colorMain and all the others get text_666.
		for(int i=0,count=tabsContainer.getChildCount();i<count;i++){
			((TextView) tabsContainer.getChildAt(i)).setTextColor(getResources().getColor(selectId==i?R.color.colorMain:R.color.text_666));
		}
	} 

	
	/**
	 * 排序选择
	 */
	private void showTyprDialog1() {
		// A new dialog and adapter are built on each open, so they reflect the current etypeList1.
		eDialog1 = new Dialog(ActivityGoodsManager.this, R.style.DialogNoFullscreen);
		View dialogView = LayoutInflater.from(ActivityGoodsManager.this).inflate(R.layout.dialog_equipment_kind_list, null);
		eDialog1.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		eDialog1.setCanceledOnTouchOutside(true);//点击空白处消失

		RelativeLayout rl_listRoot = (RelativeLayout) dialogView.findViewById(R.id.rl_equipment_root);
		PullToRefreshListView eptr_order = (PullToRefreshListView) dialogView.findViewById(R.id.ptr_equipment_kind);
		eptr_order.setMode(PullToRefreshBase.Mode.DISABLED);
		ListView mlvOrderKind = eptr_order.getRefreshableView();
		mlvOrderKind.setVerticalScrollBarEnabled(false);//设置滚动条不可见
		mlvOrderKind.setSelector(getResources().getDrawable(R.drawable.transparent));

		mlvOrderKind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				eDialog1.dismiss();

				// The clicked row's id is used as the index into etypeList1.
				ModelGoodsManage.OrderType item = etypeList1.get((int) id);
				// The sort choice is shown in tv_choose2, inside ll_choose2 that opened this
				// dialog.
				tv_choose2.setText(item.getTitle());
				
				order=item.getType();
				// The new order is applied together with the current title and cat_id to the
				// visible tab only.
				setChangeData();
			}
		});
		AdapterOrderKind1 equipmentesAdapter = new AdapterOrderKind1(ActivityGoodsManager.this, etypeList1);
		eptr_order.setAdapter(equipmentesAdapter);
		// 给布局最外层添加点击事件
		rl_listRoot.setOnClickListener(new View.OnClickListener() {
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
	 * 分类选择
	 */
	private void showTyprDialog2() {
		// Same layout as the sort dialog, but backed by etypeList2 and setting the category
		// filter.
		eDialog2 = new Dialog(ActivityGoodsManager.this, R.style.DialogNoFullscreen);
		View dialogView = LayoutInflater.from(ActivityGoodsManager.this).inflate(R.layout.dialog_equipment_kind_list, null);
		eDialog2.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		eDialog2.setCanceledOnTouchOutside(true);//点击空白处消失

		RelativeLayout rl_listRoot = (RelativeLayout) dialogView.findViewById(R.id.rl_equipment_root);
		PullToRefreshListView eptr_order = (PullToRefreshListView) dialogView.findViewById(R.id.ptr_equipment_kind);
		eptr_order.setMode(PullToRefreshBase.Mode.DISABLED);
		ListView mlvOrderKind = eptr_order.getRefreshableView();
		mlvOrderKind.setVerticalScrollBarEnabled(false);//设置滚动条不可见
		mlvOrderKind.setSelector(getResources().getDrawable(R.drawable.transparent));

		mlvOrderKind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				eDialog2.dismiss();

				CatBean item = etypeList2.get((int) id);
				tv_choose1.setText(item.getCat_title());
				
				// The category id is stored as a string, so choosing id 5 sends "5" to
				// choosRrefresh.
				cat_id=item.getCat_id()+"";
				setChangeData();
			}
		});
		AdapterOrderKind2 equipmentesAdapter = new AdapterOrderKind2(ActivityGoodsManager.this, etypeList2);
		eptr_order.setAdapter(equipmentesAdapter);
		// 给布局最外层添加点击事件
		rl_listRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				eDialog2.dismiss();
			}
		});
		if (!eDialog2.isShowing()) {
			eDialog2.show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//发布商品和编辑商品返回，都刷新审核中数据
		if(resultCode == Activity.RESULT_OK && (requestCode == ADD_GOODS || requestCode == EDIT_GOODS)){
			// Switching pages fires onPageSelected, which refreshes f3 with the current filters.
			// If f3 is already showing, it refreshes with empty filters instead.
			if(vp_goods_manage.getCurrentItem() != 2){
				vp_goods_manage.setCurrentItem(2);
			}
			else{
				f3.choosRrefresh("","","");
			}
		}
	}

	/**
	 * If p_choose is outside 0..2, no fragment is refreshed.
	 */
	public void setChangeData() {
		if(p_choose==0){
			f1.choosRrefresh(title, cat_id, order);
		}else if(p_choose==1){
			f2.choosRrefresh(title, cat_id, order);
		}else if (p_choose==2) {
			f3.choosRrefresh(title, cat_id, order);
		}
		
		
	}
	
	@Override
	public String getTitleCenter() {
		return "商品管理";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_goods_manager;
	}
}
