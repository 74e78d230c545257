/*
 * Lists the merchant's freight templates, loaded from "MallFreight" with "getList4Goods" when
 * opened with fromGoods true and "getList4Store" otherwise. In goods mode a tap returns the tapped
 * template as the "freightTemplate" result and closes the screen, and the incoming
 * "freightTemplate" extra is marked as checked after each load. A delete posts "MallFreight/del"
 * and reloads on success. The create button opens ActivitySettingFreightTemplate, and any
 * FreightTemplateBean posted on EventBus triggers a reload. The EventBus registration in onCreate
 * is paired with the unregister in onDestroy.
 */
package com.galvevia.merchant.ui.mall.freight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterTemplateList;
import com.galvevia.merchant.entity.FreightTemplateBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;
import com.galvevia.merchant.view.WrapContentLinearLayoutManager;
import com.galvevia.merchant.view.recyclerview.RefreshLoadMoreRecyclerView;
import com.galvevia.merchant.view.recyclerview.YfListInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 运费模板列表
 */

public class ActivityFreightTemplateList extends ThinksnsAbscractActivity {
    private AdapterTemplateList mAdapter;
    private RefreshLoadMoreRecyclerView rv_template_list;
    private Button btn_create_template;


    /**
     * The template already chosen by the caller, which may be null. It is located in each loaded
     * list with indexOf, so matching relies on its equals.
     */
    private FreightTemplateBean freightTemplate;
    /**
     * Read before initView because the adapter constructor and the item click handler both depend
     * on it.
     */
    private boolean fromGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        fromGoods = getIntent().getBooleanExtra("fromGoods", false);
        freightTemplate = (FreightTemplateBean) getIntent().getSerializableExtra("freightTemplate");
        // initView must run first, because initData's callbacks use mAdapter and rv_template_list.
        initView();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_freight_template_list;
    }

    private void initView() {
        // The dialog shown here is hidden by the callbacks of the first initData request.
        showDialog(smallDialog);
        btn_create_template = (Button) findViewById(R.id.btn_create_template);
        rv_template_list = (RefreshLoadMoreRecyclerView) findViewById(R.id.rv_template_list);
        rv_template_list.setLayoutManager(new WrapContentLinearLayoutManager(this));
        rv_template_list.setHasFixedSize(true);
        // The adapter starts empty and is filled by initData.
        mAdapter = new AdapterTemplateList(this, new ArrayList<FreightTemplateBean>(), rv_template_list, fromGoods);
        rv_template_list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new YfListInterface.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object model) {
                // In store mode, tapping an item does nothing here.
                if (fromGoods) {
                    // indexOf yields -1 when the model is not in the adapter's data.
                    int index = mAdapter.getData().indexOf(model);
                    mAdapter.setCheckedPosition(index);
                    Intent intent = new Intent();
                    // The caller receives the tapped bean under "freightTemplate" with RESULT_OK.
                    intent.putExtra("freightTemplate", (FreightTemplateBean) model);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        btn_create_template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without asking for a result; this screen reloads through initData calls,
                // such as the EventBus handler below.
                startActivity(new Intent(ActivityFreightTemplateList.this, ActivitySettingFreightTemplate.class));
            }
        });
        mAdapter.setOnEditFreightListener(new AdapterTemplateList.OnEditFreightListener() {
            @Override
            public void deleteTemplate(int id) {
                showDialog(smallDialog);
                Map<String, String> map = new HashMap<>();
                map.put("freight_id", "" + id);
                // The id from the adapter is sent as "freight_id".
                OKhttpUtils.getInstance().doPost(ActivityFreightTemplateList.this, new String[]{"MallFreight", "del"}, map, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        hideDialog(smallDialog);
                        if (JsonUtil.getInstance().isSuccess(response)) {
                            // On success the whole list is reloaded from the server rather than
                            // removing the row locally.
                            initData();
                        } else {
                            // Shows the server's message, falling back to "删除失败" when the response
                            // has none.
                            ToastUtil.showToastWithImg(ActivityFreightTemplateList.this,
                                    JsonUtil.getInstance().getMsgFromResponse(response, "删除失败"), 30);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        hideDialog(smallDialog);
                    }
                });
            }
        });
    }

    private void initData() {
        // The endpoint is chosen by fromGoods, and no parameters are sent.
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallFreight", fromGoods ? "getList4Goods" : "getList4Store"}, null,
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        hideDialog(smallDialog);
                        loadFinish();
                        if (JsonUtil.getInstance().isSuccess(response)) {
                            List<FreightTemplateBean> freightTemplateList = JsonUtil.getInstance().
                                    getDataArrayByName(response, "data", FreightTemplateBean.class);
                            // Clearing before adding makes every reload replace the rows instead
                            // of appending to them.
                            mAdapter.clear();
                            mAdapter.addData(freightTemplateList);
                            // Re-applies the preselected template after each reload; if it is
                            // absent from the new data the index is -1.
                            if (freightTemplate != null && mAdapter != null) {
                                int index = mAdapter.getData().indexOf(freightTemplate);
                                mAdapter.setCheckedPosition(index);
                            }
                        } else {
                            // Shows the server's message with an empty fallback.
                            ToastUtil.showToastWithImg(ActivityFreightTemplateList.this,
                                    JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // On failure the previously shown rows are kept.
                        loadFinish();
                        hideDialog(smallDialog);
                    }
                });
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    public String getTitleCenter() {
        return "运费模板";
    }

    /**
     * Both the success and the failure callbacks of initData end here, so the refresh and
     * load-more states never stay active after a request.
     */
    private void loadFinish() {
        //将头部和尾部清除掉
        if (mAdapter != null) {
            mAdapter.onRefreshFinished();
            mAdapter.removeFooter(5);
        }
        rv_template_list.notifyMoreFinish(true);
    }

    /**
     * The event's payload is ignored: any posted FreightTemplateBean reloads the list, on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTemplateList(FreightTemplateBean bean) {
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
