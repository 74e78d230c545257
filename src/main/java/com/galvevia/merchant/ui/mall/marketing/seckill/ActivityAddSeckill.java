/*
 * Shows a paged, searchable list of goods that can be entered into the seckill activity whose id
 * arrives in the launching intent. initView wires up the pull-to-refresh list, the search box and
 * item taps. Every trigger (creation, a search, pull-down, pull-up) goes through initData, which
 * posts the page and keyword and merges the reply into list_bean. The shared page counter goes
 * back to 1 on a new search or a pull-down, and it advances only after a non-empty reply. Tapping
 * a non-VIP item opens the setting screen, and onResume closes this screen when
 * ActivityMySignUpList.close_lock is set.
 */
package com.galvevia.merchant.ui.mall.marketing.seckill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterAddSeckill;
import com.galvevia.merchant.entity.CommonBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.EmptyLayout;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * 选择报名秒杀活动的商品
 * */
public class ActivityAddSeckill extends ThinksnsAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

    private PullToRefreshListView pullListview;
    private ListView mListView;

    private ImageView iv_back;
    private EditText et_search;
    private TextView tv_search;

    private AdapterAddSeckill mAdapter;
    /**
     * Backing list shared with mAdapter by reference, so it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private List<CommonBean> list_bean;

    private EmptyLayout mEmptyLayout;

    /**
     * Next page to request, starting at 1; it grows only when a reply carries items, so an empty
     * or failed load asks for the same page again.
     */
    private int page = 1;
    /**
     * Last submitted search term; while it is empty, no search_keyword parameter is sent.
     */
    private String keyword = "";

    /**
     * Falls back to 0 when the intent has no "seckill_id" extra.
     */
    private int seckill_id;

    @Override
    protected CustomTitle setCustomTitle() {
        CustomTitle leftAndRightTitle = new LeftAndRightTitle(R.drawable.img_back, this);
        return leftAndRightTitle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addskill;
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // initView must run first because the response handler in initData uses pullListview,
        // mAdapter, list_bean and mEmptyLayout.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断是否需要退出页面关闭本页面
        if (ActivityMySignUpList.close_lock){
            ActivityMySignUpList.close_lock = false;
            setResult(RESULT_OK);
            finish();
        }
    }

    // 请求数据
    private void initData() {
        showDialog(smallDialog);
        Map<String, String> map = new HashMap<String, String>();
        map.put("seckill_id",""+seckill_id);
        map.put("page",""+page);
        if (!NullUtil.isStringEmpty(keyword)){//关键字不为空
            map.put("search_keyword",keyword);
        }
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallSeckill", "post_goods_list"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // Only a pull gesture leaves the list refreshing; the first load and search loads
                // rely on the dialog alone.
                if (pullListview.isRefreshing()) {
                    pullListview.setEnabled(true);
                    pullListview.onRefreshComplete();
                }
                hideDialog(smallDialog);
                if (JsonUtil.getInstance().isSuccess(response)) {
                    List<CommonBean> detailBeens = JsonUtil.getInstance().getDataArray(response, CommonBean.class).getData();
                    if (!NullUtil.isListEmpty(detailBeens)) {
                        // Page 1 (a new search or a pull-down) replaces the rows, and later pages
                        // append to them.
                        if (page == 1){
                            list_bean.clear();
                        }
                        page++;
                        list_bean.addAll(detailBeens);
                        mAdapter.notifyDataSetChanged();
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        // For example, 20 items keep BOTH so another page can be pulled, while 13
                        // items switch to PULL_FROM_START only, because a page shorter than 20 is
                        // treated as the last.
                        pullListview.setMode(detailBeens.size() < 20 ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
                    }else {
                        // An empty later page keeps the rows already shown and only turns off
                        // pull-up; an empty first page clears the list and shows the no-data view.
                        if (page == 1){
                            list_bean.clear();
                            mAdapter.notifyDataSetChanged();
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        pullListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    // A server-side error shows the server's message and the no-data layout, and
                    // list_bean is left as it was.
                    Toast.makeText(ActivityAddSeckill.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), Toast.LENGTH_SHORT).show();
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Toast.makeText(ActivityAddSeckill.this, "网络走丢了", Toast.LENGTH_SHORT).show();
                // page is unchanged here, so pulling again asks for the same page.
                if (pullListview.isRefreshing()) {
                    pullListview.onRefreshComplete();
                }
                hideDialog(smallDialog);
            }
        });
    }

    private void initView() {
        // 初始化控件
        seckill_id = getIntent().getIntExtra("seckill_id",0);
        pullListview = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mListView = pullListview.getRefreshableView();
        mListView.setDivider(null);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        et_search = (EditText)findViewById(R.id.et_search);
        tv_search = (TextView)findViewById(R.id.tv_search);
        mEmptyLayout = (EmptyLayout)findViewById(R.id.error_layout);

        list_bean = new ArrayList<CommonBean>();
        mAdapter = new AdapterAddSeckill(this, list_bean);
        pullListview.setAdapter(mAdapter);
        pullListview.setMode(PullToRefreshBase.Mode.BOTH);
        pullListview.setOnRefreshListener(this);
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mEmptyLayout.setErrorImag(R.drawable.img_no_goods);
        mEmptyLayout.setNoDataContent(getResources().getString(R.string.empty_search_goods));

        pullListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, is the index into list_bean; goods with is_vip equal to
                // 1 are refused with a toast.
                if (list_bean.get((int) id).getIs_vip() == 1){
                    ToastUtil.showToastWithImg(ActivityAddSeckill.this,"会员商品暂不支持报名秒杀活动哦~",20);
                    return;
                }
                // Passes goods_commonid and seckill_id on, without asking for a result; the close
                // flag is checked in onResume when the user comes back.
                startActivity(new Intent(ActivityAddSeckill.this,ActivityAddSeckillSetting.class)
                        .putExtra("goods_commonid",list_bean.get((int) id).getGoods_commonid())
                        .putExtra("seckill_id",seckill_id));
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String new_keyword = et_search.getText().toString().trim();
                // Only a changed, trimmed keyword reloads from page 1, so clearing the box after a
                // search also counts as a change and reloads without a filter.
                if (!keyword.equals(new_keyword)){
                    keyword = new_keyword;
                    page = 1;
                    initData();
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先隐藏键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before the search runs.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    //搜索
                    String new_keyword = et_search.getText().toString().trim();
                    if (!keyword.equals(new_keyword)){
                        keyword = new_keyword;
                        page = 1;
                        initData();
                    }
                    // Returning true consumes the search action; any other action returns false so
                    // default handling goes on.
                    return true;
                }
                return false;
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        // Puts BOTH back because an earlier short or empty page may have removed pull-up.
        pullListview.setMode(PullToRefreshBase.Mode.BOTH);
        initData();//加载商品数据
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reuses the current keyword and page, which the last successful load has already
        // advanced.
        initData();//加载商品数据
    }
}
