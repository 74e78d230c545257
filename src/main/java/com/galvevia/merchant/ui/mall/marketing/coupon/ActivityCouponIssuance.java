/*
 * Shows the store's coupons that are currently being issued as a paged pull-to-refresh list, and
 * links out to creating a coupon, a coupon's release detail and the release records. initListData
 * is the single loader: it posts MallCoupon/coupon_list with type 1 and the current page. The
 * shared page counter and datas list decide whether a response replaces the list or extends it.
 * onCreate, pull-down and onRestart load from page 1, while pull-up asks for whatever page the
 * last successful load moved to. Each response also sets the pull mode, so loading more is offered
 * only while full pages keep arriving.
 */
package com.galvevia.merchant.ui.mall.marketing.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterCouponIssuance;
import com.galvevia.merchant.entity.ModelCoupon;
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

import org.json.JSONObject;

/**
 * 优惠券发放：发放中的优惠券（可停发），新建优惠券，查看发放记录
 */
public class ActivityCouponIssuance extends ThinksnsAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Wrapper view; the actual ListView is taken from it in initView.
     */
    private PullToRefreshListView tv_pull_refresh_list;
    private ListView mListView;
    private EmptyLayout mEmptyLayout;
    private Button btn_add_coupon;
    private AdapterCouponIssuance adapter;
    /**
     * Next page to request; starts at 1, is reset to 1 before any full reload and only grows after
     * a response that brought at least one item.
     */
    private int page = 1;
    /**
     * Backing list shared with the adapter by reference, so it is cleared and appended in place
     * and followed by notifyDataSetChanged rather than replaced.
     */
    private List<ModelCoupon> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The loading dialog opened here is closed by both callbacks of initListData.
        showDialog(smallDialog);
        initListData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 新建优惠券后回到本页时刷新
        page = 1;
        initListData();
    }

    private void initView() {
        // Keeps the loading dialog from being dismissed by a tap outside it while a request runs.
        smallDialog.setCanceledOnTouchOutside(false);
        tv_pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        tv_pull_refresh_list.setOnRefreshListener(this);
        mListView = tv_pull_refresh_list.getRefreshableView();
        mListView.setDivider(null);
        adapter = new AdapterCouponIssuance(this, datas, 0);
        mListView.setAdapter(adapter);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // Starts in type 4; each successful load switches to 3 when the list is empty and back to
        // 4 otherwise.
        mEmptyLayout.setErrorType(4);
        mEmptyLayout.setErrorImag(R.drawable.img_no_coupon);
        mEmptyLayout.setNoDataContent("暂无发放中的优惠券~");
        btn_add_coupon = (Button) findViewById(R.id.btn_add_coupon);
        btn_add_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityCouponIssuance.this, ActivityCouponSetUp.class));
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the coupon by the row id rather than the position; the detail screen
                // receives its coupon_id and type.
                ModelCoupon coupon = datas.get((int) id);
                Intent intent = new Intent(ActivityCouponIssuance.this, ActivityCouponReleaseDetail.class);
                intent.putExtra("coupon_id", coupon.getCoupon_id());
                intent.putExtra("type", coupon.getType());
                startActivity(intent);
            }
        });
    }

    private void initListData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");//发放中
        params.put("page", "" + page);
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallCoupon", "coupon_list"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                // Ends the pull animation whether or not the request came from a pull.
                tv_pull_refresh_list.onRefreshComplete();
                if (JsonUtil.getInstance().isSuccess(response)) {
                    List<ModelCoupon> newDatas = (List<ModelCoupon>) JsonUtil.getInstance().getDataArray(response, ModelCoupon.class).getData();
                    // Clearing only after a successful page-1 response keeps the old rows visible
                    // if the refresh fails.
                    if (page == 1)
                        datas.clear();
                    if (newDatas != null && newDatas.size() > 0) {
                        datas.addAll(newDatas);
                        // Example: page 1 returns 20 coupons, page becomes 2 and mode is BOTH, so
                        // a pull-up fetches page 2; if page 2 returns 7, page becomes 3 but mode
                        // drops to PULL_FROM_START and pull-up loading stops.
                        page++;
                        tv_pull_refresh_list.setMode(newDatas.size() < 20 ? PullToRefreshBase.Mode.PULL_FROM_START
                                : PullToRefreshBase.Mode.BOTH);
                    } else {
                        // An empty page leaves page unchanged and turns off pull-up loading.
                        tv_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    adapter.notifyDataSetChanged();
                    mEmptyLayout.setErrorType(datas.isEmpty() ? 3 : 4);
                } else {
                    // A failure reported by the server leaves datas and page untouched and only
                    // shows the returned message.
                    ToastUtil.showToastWithImg(ActivityCouponIssuance.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideDialog(smallDialog);
                tv_pull_refresh_list.onRefreshComplete();
                // A network failure likewise leaves the list and page as they were.
                ToastUtil.showToastWithImg(ActivityCouponIssuance.this, "网络错误", 30);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        initListData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the page after the last loaded one, as kept in page.
        initListData();
    }

    @Override
    protected CustomTitle setCustomTitle() {
        // The right side of the title bar reads 发放记录; its click is handled by getRightListener.
        return new LeftAndRightTitle(this, R.drawable.img_back, "发放记录");
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityCouponIssuance.this, ActivityCouponReleaseRecords.class));
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_issuance;
    }

    @Override
    public String getTitleCenter() {
        return "优惠券";
    }
}
