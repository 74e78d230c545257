/*
 * Screen for creating a time-limited discount: a list header holds the name field, start and end
 * time pickers and an add-goods row, and the chosen goods are listed below through
 * AdapterDiscountChoose, backed by list_choose_goods. Goods come back from ActivityCouponChoose
 * under request code 1 and are appended to that list. Each item's discount is set in
 * ActivityDiscountSetting under request code 2 and written back into the same list entry. The
 * title bar's right button runs checkALL, then a confirm dialog, then commitData, which posts the
 * name, times and goods as JSON and closes the screen on success.
 */
package com.galvevia.merchant.ui.mall.marketing.discount;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterDiscountChoose;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.CommonBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.mall.marketing.coupon.ActivityCouponChoose;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.TimeHelper;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;
import com.galvevia.merchant.view.wheel.WheelWindowDateAndTimePicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

public class ActivityAddDiscount extends ThinksnsAbscractActivity{
	
	private ListView listView;
	/**
	 * Shared with the adapter: the list on screen changes only by mutating this list and then
	 * calling notifyDataSetChanged, and commitData serializes it whole.
	 */
	private List<CommonBean> list_choose_goods=new ArrayList<>();
	private AdapterDiscountChoose adapter;
	
	private TextView tv_start_time ; //开始时间
	
	private TextView tv_end_time ;	 //结束时间

	private LinearLayout lin_no_goods;  //无商品
	
	/**
	 * Minute-precision strings used only for comparisons between the two times and now; a rejected
	 * pick resets them to "", which the other picker treats as unset.
	 */
	private String start_time; 			//开始时间
	
	private String end_time; 			//结束时间
	
	private TextView tv_goods_choose_num;
	
	private EditText et_name;
	
	/**
	 * Refreshed each time a picker opens, so picks are compared with the time the picker was
	 * shown, not the time a value was chosen.
	 */
	private String now; 
	
	private RelativeLayout rel_start_time;
	private RelativeLayout rel_end_time;
	private RelativeLayout rel_add_goods;
	
	
	
	/**
	 * Server-format times built with strToCompletedStr from the same picker pieces; assigned only
	 * when a pick is accepted.
	 */
	private String start_time_send;
	private String end_time_send;
	private String name;
	private String goods_commonids;
	private String type="2";     //限时折扣类型
	
	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this,R.drawable.img_back,"发布");
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initEvent();
		initData();
	}

	private View headerView;

	private void initView() {
		listView = (ListView) findViewById(R.id.listview);
		lin_no_goods= (LinearLayout) findViewById(R.id.lin_no_goods);
		// Inflated with no parent and added as a non-selectable header, so the form scrolls with
		// the goods and tapping it is not treated as an item click.
		headerView = LayoutInflater.from(this).inflate(R.layout.activity_add_discount_head, null);
		listView.addHeaderView(headerView, null, false);
		
		rel_start_time= (RelativeLayout)headerView.findViewById(R.id.rel_start_time);
		rel_end_time= (RelativeLayout)headerView.findViewById(R.id.rel_end_time);
		rel_add_goods= (RelativeLayout)headerView.findViewById(R.id.rel_add_goods);
		tv_start_time= (TextView)headerView.findViewById(R.id.tv_start_time);
		tv_end_time= (TextView)headerView.findViewById(R.id.tv_end_time);
		tv_goods_choose_num= (TextView)headerView.findViewById(R.id.tv_goods_choose_num);
		et_name=(EditText)headerView.findViewById(R.id.et_name);
		
		listView.setDivider(null);
		adapter=new AdapterDiscountChoose(this, list_choose_goods);
		listView.setAdapter(adapter);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_discount;
	}

	private void initEvent() {
		
		// discountCallBack opens the settings screen for one item, passing the whole list and its
		// position; the result reaches backgetDiscount through onActivityResult.
		// discountNumCallBack only refreshes the count label and empty view.
		adapter.setChooseNumLisener(new AdapterDiscountChoose.OnCallbackDiscountLisener(){

			@Override
			public void discountCallBack(List<CommonBean> list_checked,int position) {
				Intent intent=new Intent(ActivityAddDiscount.this,ActivityDiscountSetting.class);
				intent.putExtra("list", (Serializable)list_checked);
				intent.putExtra("position", position);
				// Tells the settings screen whether this item already has discount data.
				boolean flag = list_checked.get(position).isIs_set_discount();
				intent.putExtra("is_set_discount", flag);
				startActivityForResult(intent, 2);
			}

			@Override
			public void discountNumCallBack() {
				notifyNum();
			}
			
		});
		
		rel_start_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm != null) {
					imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				}
				//获取当前时间
				now = TimeHelper.getNoSecondTime(System.currentTimeMillis() / 1000);
				WheelWindowDateAndTimePicker mDateAndTimePicker = new WheelWindowDateAndTimePicker(ActivityAddDiscount.this);
				mDateAndTimePicker.setOnSelectedListener(new WheelWindowDateAndTimePicker.OnSelectedListener() {
					@Override
					public void onSelected(String date1, String date2, String date3, String timeStr) {
						// The picker's date parts and time are joined, then reduced to a
						// minute-precision string for comparison.
						start_time = TimeHelper.strToNoSecondStr(date1+date2+date3+timeStr);
						TimeHelper.isDateOneBigger(now, start_time,true);
						// With no end time yet, only the check against now applies; otherwise the
						// pick must also pass the start-before-end check against end_time. A
						// failed check shows a toast, clears the label and resets start_time to
						// "".
						if(NullUtil.isStringEmpty(end_time)){
							if(TimeHelper.isDateOneBigger(now, start_time,true)){
								tv_start_time.setText(start_time);
								start_time_send = TimeHelper.strToCompletedStr(date1+date2+date3+timeStr);
							}else{
								ToastUtil.showToastWithImg(ActivityAddDiscount.this,"不能小于当前时间",20);
								tv_start_time.setText("");
								start_time = "";
							}
						}else{
							if(TimeHelper.isDateOneBigger(now, start_time,true)){
								if(TimeHelper.isDateOneBigger(start_time, end_time,false)){
									tv_start_time.setText(start_time);
									start_time_send = TimeHelper.strToCompletedStr(date1+date2+date3+timeStr);
								}else{
									ToastUtil.showToastWithImg(ActivityAddDiscount.this,"开始时间不能大于结束时间",20);
									tv_start_time.setText("");
									start_time = "";
								}
							}else{
								ToastUtil.showToastWithImg(ActivityAddDiscount.this,"不能小于当前时间",20);
								tv_start_time.setText("");
								start_time = "";
							}
						}
					}
				});
				mDateAndTimePicker.showAtLocation(tv_start_time, Gravity.TOP,0,0);
			}
		});
		rel_end_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm != null) {
					imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				}
				//获取当前时间
				now = TimeHelper.getNoSecondTime(System.currentTimeMillis() / 1000);
				WheelWindowDateAndTimePicker mDateAndTimePicker = new WheelWindowDateAndTimePicker(ActivityAddDiscount.this);
				mDateAndTimePicker.setOnSelectedListener(new WheelWindowDateAndTimePicker.OnSelectedListener() {
					@Override
					public void onSelected(String date1, String date2, String date3, String timeStr) {
						// Mirrors the start picker with the roles swapped; the ordering check
						// still passes start_time first and end_time second.
						end_time = TimeHelper.strToNoSecondStr(date1+date2+date3+timeStr);
						TimeHelper.isDateOneBigger(now, end_time,true);
						if(NullUtil.isStringEmpty(start_time)){
							if(TimeHelper.isDateOneBigger(now, end_time,true)){
								tv_end_time.setText(end_time);
								end_time_send = TimeHelper.strToCompletedStr(date1+date2+date3+timeStr);
							}else{
								ToastUtil.showToastWithImg(ActivityAddDiscount.this,"不能小于当前时间",20);
								tv_end_time.setText("");
								end_time = "";
							}
						}else{
							if(TimeHelper.isDateOneBigger(now, end_time,true)){
								if(TimeHelper.isDateOneBigger(start_time, end_time,false)){
									tv_end_time.setText(end_time);
									end_time_send = TimeHelper.strToCompletedStr(date1+date2+date3+timeStr);
								}else{
									ToastUtil.showToastWithImg(ActivityAddDiscount.this,"开始时间不能大于结束时间",20);
									tv_end_time.setText("");
									end_time = "";
								}
							}else{
								ToastUtil.showToastWithImg(ActivityAddDiscount.this,"不能小于当前时间",20);
								tv_end_time.setText("");
								end_time = "";
							}
						}
					}
				});
				mDateAndTimePicker.showAtLocation(tv_end_time, Gravity.TOP,0,0);
			}
		});
		
		rel_add_goods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays "" when nothing is checked. For example, checked items with commonids 5
				// and 9 build "5,9,", and the trailing comma is cut to give "5,9".
				String goods_ids="";
				if(list_choose_goods.size()>0){
					for(int i=0;i<list_choose_goods.size();i++){
						if(list_choose_goods.get(i).isSign_check()){
							String str=list_choose_goods.get(i).getGoods_commonid()+",";
							goods_ids+=str;
						}
					}
					if(goods_ids.length()>0){
						goods_ids=goods_ids.substring(0, goods_ids.length()-1);
					}
				}
				Intent intent=new Intent(ActivityAddDiscount.this,ActivityCouponChoose.class);
				intent.putExtra("goods_ids", goods_ids);
				// choose_type 1 and request code 1 route the chooser's result to backget.
				intent.putExtra("choose_type" ,1);
				startActivityForResult(intent,1);
			}
		});
		
	}
	
	/**
	 * 全部合法
	 */
	private boolean checkALL(){
		// Checks run in order and stop at the first failure, each showing its own toast. The time
		// labels are checked rather than the fields, and a rejected pick clears its label, so it
		// counts as not chosen.
		if(TextUtils.isEmpty(et_name.getText().toString())){
			ToastUtil.showToastWithImg(this,"请输入活动名称",20);
			return false;
		}
		if(TextUtils.isEmpty(tv_start_time.getText().toString())){
			ToastUtil.showToastWithImg(this,"请选择开始时间",20);
			return false;
		}
		if(TextUtils.isEmpty(tv_end_time.getText().toString())){
			ToastUtil.showToastWithImg(this,"请选择结束时间",20);
			return false;
		}
		// Every item must have is_set_discount, which only backgetDiscount sets to true. An empty
		// list skips this loop and reaches the "please choose goods" toast below.
		for(int i = 0; i<list_choose_goods.size(); i++){
			boolean flag = list_choose_goods.get(i).isIs_set_discount();
			if(!flag){
				ToastUtil.showToastWithImg(this,"请补全商品折扣信息",20);
				return false;
			}
		}
		if(list_choose_goods.size()>0){
			String goods_commonids="";
			for(int i=0;i<list_choose_goods.size();i++){
				if(list_choose_goods.get(i).isSign_check()){
					String str=list_choose_goods.get(i).getGoods_commonid()+",";
					goods_commonids+=str;
				}
			}
			if(goods_commonids.length()>0){
				goods_commonids=goods_commonids.substring(0, goods_commonids.length()-1);
			}
			
			//参数赋值
			this.name=et_name.getText().toString();
			this.goods_commonids=goods_commonids;
			this.type="2";  //限时折扣的type是2
			
			return true;
		}else{
			ToastUtil.showToastWithImg(this,"请选择商品",20);
			return false;
		}
	}
	
	@Override
	public View.OnClickListener getRightListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog appears only after validation passes; it warns that name, time and
				// discounts cannot be changed once the activity starts, and only its confirm
				// button submits.
				if(checkALL()){
					PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(ActivityAddDiscount.this);
					builder.setMessage("活动一旦开始，活动名称、活动时\n间以及商品折扣均不可进行修改", 14);
					builder.setTitle("温馨提示",18);
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									commitData();
								}
							});

					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builder.create();
				}
			}
		};
	}
	
	/**
	 * 提交数据
	 */
	public void commitData(){
		Gson gson=new Gson();
		// Serializes every item in the list, checked or not, together with whatever discount data
		// backgetDiscount stored on it.
		String goods_common = gson.toJson(list_choose_goods);
		Map<String, String> map = new HashMap<String, String>();
		map.put("title",name);
		map.put("live_starttime",start_time_send);
		map.put("live_endtime",end_time_send);
		map.put("goods_common", goods_common);
		
		// The string array names the module and the action of the request. A response that
		// JsonUtil reports as failed shows the server's message, with "失败" as the fallback, and
		// keeps the screen open so the user can submit again.
		OKhttpUtils.getInstance().doPost(ActivityAddDiscount.this,new String[]{"MallDiscount","add"},map,new JsonResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject jsonResult) {
				if(JsonUtil.getInstance().isSuccess(jsonResult)){
					ToastUtil.showToastWithImg(ActivityAddDiscount.this,"发布成功",10);
					ActivityAddDiscount.this.finish();
				}else{
					ToastUtil.showToastWithImg(ActivityAddDiscount.this,JsonUtil.getInstance().getMsgFromResponse(jsonResult,"失败"),20);
				}
			}
			@Override
			public void onFailure(int statusCode, String error_msg) {
				ToastUtil.showToastWithImg(ActivityAddDiscount.this,"网络错误",20);
			}
		});
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the goods chooser and 2 is the discount settings screen; any result
		// other than RESULT_OK is ignored, so cancelling changes nothing.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				backget(data);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				backgetDiscount(data);
			}
			break;
		default:
			break;
		}
	}
	
	public void backgetDiscount(Intent data){
		// Two result shapes are accepted, and a non-empty tag_arr takes priority over goods_data.
		// If neither is present the item is left unchanged and still fails the checkALL discount
		// check. Position falls back to 0 when position_back is missing.
		List tag_arr=(List) data.getSerializableExtra("tag_arr");
		CommonBean.GoodsData good_data=(CommonBean.GoodsData) data.getSerializableExtra("goods_data");
		int position=data.getIntExtra("position_back", 0);
		String pic_id = data.getStringExtra("pic_id");
		if(!NullUtil.isListEmpty(tag_arr)){
			list_choose_goods.get(position).setPic_id(pic_id);
			list_choose_goods.get(position).setTag_arr(tag_arr);
			list_choose_goods.get(position).setIs_set_discount(true);
		}else if(good_data!=null){
			list_choose_goods.get(position).setPic_id(pic_id);
			list_choose_goods.get(position).setGoods_data(good_data);
			list_choose_goods.get(position).setIs_set_discount(true);
		}
		adapter.notifyDataSetChanged();
	}
	
	public void backget(Intent data){
		// The new goods are appended to the ones already listed, not swapped in for them, and no
		// duplicates are filtered out here. choose_list must be present, because addAll on a null
		// collection throws NullPointerException.
		List<CommonBean> temp_list=(List<CommonBean>) data.getSerializableExtra("choose_list");
		list_choose_goods.addAll(temp_list);
		adapter.notifyDataSetChanged();
		// Same count label and empty-state rule as notifyNum: the "no goods" view shows only when
		// the list is empty.
		tv_goods_choose_num.setText("折扣商品（"+list_choose_goods.size()+"件）");
		if(list_choose_goods.size()>0){
			lin_no_goods.setVisibility(View.GONE);
		}else{
			lin_no_goods.setVisibility(View.VISIBLE);
		}
	}
	
	public void notifyNum(){
		if(list_choose_goods.size()>0){
			lin_no_goods.setVisibility(View.GONE);
		}else{
			lin_no_goods.setVisibility(View.VISIBLE);
		}
		tv_goods_choose_num.setText("折扣商品（"+list_choose_goods.size()+"件）");
	}
	
	private void initData() {
	}
  

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the list each time the screen returns to the foreground, including after the
		// chooser and settings screens close.
		adapter.notifyDataSetChanged();
	}

	@Override
	public String getTitleCenter() {
		return "添加限时折扣";
	}
}
