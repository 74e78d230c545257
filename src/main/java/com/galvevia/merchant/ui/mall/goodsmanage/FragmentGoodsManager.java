/*
 * Shows one status tab of a merchant's goods as a pull-to-refresh list that pages through the
 * MallStore goodsList endpoint. The status comes from the fragment arguments in initView. initData
 * and both pull gestures all go through initWebData, which builds the request from the status, the
 * current page and the optional title, category and order filters. Each successful response either
 * replaces the rows (page 1) or appends to them, then advances mPage, and may pass category and
 * sort options to the registered OnCallDataLisener. choosRrefresh lets the host change the filters
 * and restart from page 1.
 */
package com.galvevia.merchant.ui.mall.goodsmanage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterGoodsManager;
import com.galvevia.merchant.dialog.LoadingDialog;
import com.galvevia.merchant.entity.CommonBean;
import com.galvevia.merchant.entity.ModelGoodsManage;
import com.galvevia.merchant.fragment.FragmentSociax;
import com.galvevia.merchant.js.WebViewActivity;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

public class FragmentGoodsManager extends FragmentSociax implements  PullToRefreshBase.OnRefreshListener2<ListView> {
    private AdapterGoodsManager mAdapter;
    private List<CommonBean> listGoods = new ArrayList<>();
    /**
     * Status tab index read from the arguments. It sets the adapter's mode, decides whether rows
     * open the detail page, and supplies the request's type parameter.
     */
    private int mStatus;

    private PullToRefreshListView pullListview;
    private EmptyLayout mEmptyLayout;

    /**
     * Next page to request. It is reset to 1 on pull-down and on filter changes, and incremented
     * only after a page that returned goods.
     */
    private int mPage = 1;


    /**
     * Optional filters set by choosRrefresh. Null or empty values are left out of the request.
     */
    private String cat_id;
    private String title;
    private String order;

    private OnCallDataLisener onCallDataLisener;

    /**
     * Receives the category and sort-option lists carried in a goods-list response, so the host
     * can build its filter controls.
     */
    public interface OnCallDataLisener{
        public void dataCallBack(ModelGoodsManage modelGoodsManage);
    }
    @Override
    public int getLayoutId() {
        return  R.layout.activity_common_list;
    }

    @Override
    public void initIntentData() {
    }

    @Override
    public void initView() {
        // Requires an arguments bundle. A missing mStatus key reads as 0 through Bundle.getInt.
        mStatus=getArguments().getInt("mStatus");
        pullListview = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mAdapter = new AdapterGoodsManager(mActivity,mStatus,listGoods);
        pullListview.setAdapter(mAdapter);
        pullListview.getRefreshableView().setDivider(null);
        smallDialog = new LoadingDialog(mActivity);
        mEmptyLayout.setErrorType(2);
        mEmptyLayout.showTvNoData("暂时没有相关商品~");
        mEmptyLayout.setErrorImag(R.drawable.img_no_goods);
        // BOTH allows pull-up paging until a short page switches the list to pull-down only.
        pullListview.setMode(PullToRefreshBase.Mode.BOTH);
        pullListview.setOnRefreshListener(this);
        pullListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // only goods of the first two status tabs open the detail page
                if(mStatus==0||mStatus==1){
                    Intent intent=new Intent(mActivity, WebViewActivity.class);
                    intent.putExtra("url","http://shop.example/index.php?app=wap&mod=MallGoods&act=goodsDetail&common_id="+listGoods.get((int)id).getGoods_commonid());
                    intent.putExtra("api_version",false);
                    startActivity(intent);
                }
            }
        });
    }



    @Override
    public void initData() {
       initWebData();
    }

    @Override
    public void initListener() {
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
       // Pull-down restarts from page 1 so the response replaces the rows rather than appending to
       // them.
       mPage=1;
       initWebData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up requests mPage as it stands, which already points past the last page that
        // returned goods.
        initWebData();
    }

    private void initWebData(){
        Map<String,String> map=new HashMap<>();
        // The type is status plus one, except on the third tab: status 0 sends type=1, status 1
        // sends type=2, and status 2 sends no type.
        if (mStatus+1!=3){
            map.put("type",""+(mStatus+1));
        }
        map.put("page",""+mPage);
        if(!NullUtil.isStringEmpty(cat_id)){
            map.put("cat_id",cat_id);
        }
        if (!NullUtil.isStringEmpty(title)){
            map.put("title",title);
        }
        if (!NullUtil.isStringEmpty(order)){
            map.put("order",order);
        }
        OKhttpUtils.getInstance().doPost( context, new String[]{"MallStore", "goodsList"}, map, new JsonResponseHandler() {
           @Override
           public void onSuccess(int statusCode, JSONObject response) {
               // Only an active pull gesture needs finishing; the initial load and a choosRrefresh
               // fetch are not started by a pull.
               if (pullListview.isRefreshing()) {
                   pullListview.setEnabled(true);
                   pullListview.onRefreshComplete();
               }
               if(JsonUtil.getInstance().isSuccess(response)){
                   ModelGoodsManage modelGoodsManage=(ModelGoodsManage) JsonUtil.getInstance().getDataObject(response,ModelGoodsManage.class).getData();
                   // Fires on every successful page, not just the first, but only when a listener
                   // is set and both option lists are non-empty.
                   if(modelGoodsManage!=null&&onCallDataLisener!=null&&!NullUtil.isListEmpty(modelGoodsManage.getCategory())&&!NullUtil.isListEmpty(modelGoodsManage.getOrder_type())){
                       onCallDataLisener.dataCallBack(modelGoodsManage);
                   }
                   if(modelGoodsManage!=null&&!NullUtil.isListEmpty(modelGoodsManage.getGoods_list())){
                       // Page 1 clears the old rows so a refresh or a new filter does not mix with
                       // earlier results.
                       if(mPage==1){
                           mAdapter.clear();
                       }
                       mAdapter.addData(modelGoodsManage.getGoods_list());
                       // A page with fewer than 10 items is treated as the last: 7 items switch to
                       // pull-down only, while exactly 10 keep pull-up available for the next
                       // page.
                       if(modelGoodsManage.getGoods_list().size()<10){
                           pullListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                       }else{
                           pullListview.setMode(PullToRefreshBase.Mode.BOTH);
                       }
                       mEmptyLayout.setErrorType(4);
                       // Advanced only here, so an empty page leaves mPage unchanged and a later
                       // pull-up asks for the same page again.
                       mPage++;
                   }else{
                       if(mPage==1){
                           mAdapter.clear();
                       }
                       // An empty first page shows the empty state; an empty later page keeps the
                       // rows already loaded.
                       mEmptyLayout.setErrorType(mPage==1?3:4);
                       mEmptyLayout.setErrorImag(R.drawable.img_no_goods);
                       pullListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                   }
               }else{
                   mEmptyLayout.setErrorType(3);
               }
               smallDialog.dismiss();
           }

           @Override
           public void onFailure(int statusCode, String responseString) {
               // Unlike onSuccess, this ends the refresh animation whether or not a pull was
               // active.
               ToastUtil.showToastWithImg(context,"请求失败",30);
               mEmptyLayout.setErrorType(3);
               pullListview.onRefreshComplete();
               smallDialog.dismiss();
           }
       });
    }

    /**
     * Stores the new filters and restarts at page 1. The fetch and the scroll to the top run only
     * after initView has created the list; until then the filters wait for the next initWebData
     * call.
     */
    public void choosRrefresh(String title,String cat_id,String order){
        this.title=title;
        this.cat_id=cat_id;
        this.order=order;
        mPage=1;
        if(pullListview!=null){
            initWebData();
            pullListview.getRefreshableView().smoothScrollToPosition(0);
        }
    }

    /**
     * A listener registered after the first response never receives the category and order lists
     * from that response.
     */
    public void setOnCallDataLisener(OnCallDataLisener onCallDataLisener) {
        this.onCallDataLisener = onCallDataLisener;
    }

}
