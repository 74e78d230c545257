/*
 * Lists the user's saved receipt addresses and lets them add, edit, delete or set a default
 * address. Each change goes to the backend through OKhttpUtils, and each successful change reloads
 * the whole list with getAddressList. mAddressList is replaced on every load and passed to the
 * adapter, so the row positions that the adapter callbacks report are indexes into it. Adding and
 * editing both open AddReceiptAddressActivity, and onResume reloads the list when the user comes
 * back from it.
 */
package com.galvevia.merchant.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.purchase.ReceiptAddressAdapter;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.dialog.CommonFragmentDialog;
import com.galvevia.merchant.dialog.IDialogClickListener;
import com.galvevia.merchant.entity.Address;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonArrayResponseHandler;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.ui.discount.AddReceiptAddressActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiptAddressManageActivity extends BaseActivity  implements ReceiptAddressAdapter.MyOnClick {

  @BindView(R.id.tv_title)
  TextView tv_title;
  @BindView(R.id.ib_arrow)
  ImageView ib_arrow;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.refreshLayout)
  MySwipeRefreshLayout refreshLayout;
  @BindView(R.id.layout_add_address)
  LinearLayout layout_add_address;
  private ReceiptAddressAdapter receiptAddressAdapter;
  /**
   * Replaced, not mutated, by every successful load; onMyOnClick, onEdit and showDeleteDialog look
   * up rows by position in whichever list was loaded last.
   */
  private List<Address> mAddressList;
  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    initView();
    initData();
    initListener();
  }
  private void initView() {
    tv_title.setText("收货地址管理");
    // Starts empty so a position lookup before the first response finds an empty list, not a null
    // one.
    mAddressList = new ArrayList<>();
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    receiptAddressAdapter = new ReceiptAddressAdapter(R.layout.item_receipt_address);
    recyclerView.setAdapter(receiptAddressAdapter);
    receiptAddressAdapter.setMyOnClick(this);
    View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_page, null);
    ImageView imgEmpty = emptyView.findViewById(R.id.img_empty);
    TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
    imgEmpty.setImageResource(R.mipmap.icon_no_receipt_address);
    tvEmpty.setText("您还没有添加地址哦〜");
    receiptAddressAdapter.setEmptyView(emptyView);
    // This load overlaps with the one in onResume, so a newly created screen requests the list
    // twice.
    getAddressList();
  }
  private void initData() {
    refreshLayout.setHeaderView(CreateHeadView());
    refreshLayout.setTargetScrollWithLayout(true);
    refreshLayout.setOnPullRefreshListener(new MySwipeRefreshLayout.OnPullRefreshListener() {
      @Override
      public void onRefresh() {
        // The spinner is stopped straight after the request is issued, not in the response
        // callback.
        getAddressList();
        if (refreshLayout != null) {
          refreshLayout.setRefreshing(false);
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
  private void initListener() {
    ib_arrow.setOnClickListener(new NoDoubleClickListener() {
      @Override
      protected void onNoDoubleClick(View v) {
        finish();
      }
    });
    layout_add_address.setOnClickListener(new NoDoubleClickListener() {
      @Override
      protected void onNoDoubleClick(View v) {
        // No result is awaited here; onResume reloads the list when the user returns.
        startActivity(new Intent(ReceiptAddressManageActivity.this, AddReceiptAddressActivity.class));
      }
    });
  }
  private View CreateHeadView() {
    View view = LayoutInflater.from(this).inflate(R.layout.layout_head, null);
    ImageView imageView = view.findViewById(R.id.image_view);
    RelativeLayout relativeLayout = view.findViewById(R.id.head_container);
    relativeLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
    RequestOptions options = new RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .error(R.mipmap.icon_logo_label);//设置错误图片
    Glide.with(this).load(R.mipmap.icon_head).apply(options).into(imageView);
    return view;
  }

  @Override
  public void onMyOnClick(int position) {
    // A tap on a row marks that address as the default, using its add_id converted to a string.
    setDefaultAddress(mAddressList.get(position).getAdd_id() + "");
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_receipt_address_management;
  }

  @Override
  protected void updateUI(int msgId) {


  }



  @Override
  public void onDelete(int position) {
    showDeleteDialog(position);
  }
  @Override
  public void onEdit(int position) {
    Intent intent=new Intent(this, AddReceiptAddressActivity.class);
    // The id is passed separately and the whole Address object is passed as an extra, so the edit
    // screen can prefill its fields.
    intent.putExtra("add_id",mAddressList.get(position).getAdd_id());
    intent.putExtra("address",mAddressList.get(position));
    startActivity(intent);
  }

  void showDeleteDialog(final int position){
    final CommonFragmentDialog dlg = new CommonFragmentDialog();
    dlg.setMessage("您确定删除吗？");
    dlg.setTiele("温馨提示");
    dlg.setPositive("确定",true);

    // The listener is attached after show; the callback ignores the string it receives and deletes
    // the address at the position captured when the dialog was opened.
    dlg.show(getFragmentManager(),"1");
    dlg.setIDialogClickListener(new IDialogClickListener() {
      @Override
      public void setOnClickListener(String str) {
        deleteAddress(mAddressList.get(position).getAdd_id()+"");
      }
    });

  }

  private void getAddressList(){
    toggleLoadDialog("show");
    Map<String,String> map=new HashMap<>();
    // The request sends add_id "0" together with the user's oauth token and secret from
    // MyApplication.
    map.put("add_id","0");
    map.put("oauth_token", MyApplication.getInstance().getToken());
    map.put("oauth_token_secret", MyApplication.getInstance().getSecret());
    OKhttpUtils.getInstance().doPost(this, new String[]{"Order", "get_address"}, map, new JsonArrayResponseHandler() {
      @Override
      public void onSuccess(int statusCode, JSONArray response) {
        toggleLoadDialog("hidden");
        Log.d("TAG", "response.TOSTRING = " + response.toString());
        // Gson turns the JSON array into a LinkedList of Address, which becomes the new list
        // backing both the adapter and the position lookups.
        mAddressList=new Gson().fromJson(response.toString(),new TypeToken<LinkedList<Address>>(){}.getType());
        receiptAddressAdapter.setNewData(mAddressList);
      }
      @Override
      public void onFailure(int statusCode, String error_msg) {
        toggleLoadDialog("hidden");
        ToastUtil.showToastWithImg(ReceiptAddressManageActivity.this,"网络错误",30);
      }
    });
  }
  private void deleteAddress(String add_id){
    toggleLoadDialog("show");
    Map<String,String> map=new HashMap<>();
    map.put("add_id",add_id);
    OKhttpUtils.getInstance().doPost(this, new String[]{"Order", "del_address"}, map, new JsonResponseHandler() {
      @Override
      public void onSuccess(int statusCode, JSONObject response) {
        toggleLoadDialog("hidden");
        if(JsonUtil.getInstance().isSuccess(response)){
          ToastUtil.showToastWithImg(ReceiptAddressManageActivity.this,"删除成功",10);
          // A successful delete reloads the list from the server instead of removing the row
          // locally.
          getAddressList();
        }else{
          // On failure the server's message is shown, with an empty string as the fallback.
          ToastUtil.showToastWithImg(ReceiptAddressManageActivity.this,JsonUtil.getInstance().getMsgFromResponse(response,""),30);
        }
      }
      @Override
      public void onFailure(int statusCode, String error_msg) {
        toggleLoadDialog("hidden");
        ToastUtil.showToastWithImg(ReceiptAddressManageActivity.this,"网络错误",30);
      }
    });
  }
  private void setDefaultAddress(String add_id){
    toggleLoadDialog("show");
    Map<String,String> map=new HashMap<>();
    map.put("add_id",add_id);
    OKhttpUtils.getInstance().doPost(this, new String[]{"Order", "def_address"}, map, new JsonResponseHandler() {
      @Override
      public void onSuccess(int statusCode, JSONObject response) {
        toggleLoadDialog("hidden");
        if(JsonUtil.getInstance().isSuccess(response)){
          ToastUtil.showToastWithImg(ReceiptAddressManageActivity.this,"已设为默认",10);
          // The list is reloaded so the rows show which address is now the default.
          getAddressList();
        }else{
          ToastUtil.showToastWithImg(ReceiptAddressManageActivity.this,JsonUtil.getInstance().getMsgFromResponse(response,""),30);
        }
      }
      @Override
      public void onFailure(int statusCode, String error_msg) {
        toggleLoadDialog("hidden");
        ToastUtil.showToastWithImg(ReceiptAddressManageActivity.this,"网络错误",30);
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Runs on every return to this screen, including after adding or editing an address, so the
    // list always reflects the server.
    getAddressList();
  }
}
