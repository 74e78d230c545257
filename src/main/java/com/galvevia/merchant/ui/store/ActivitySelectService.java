/*
 * Lets the user choose store services from the full list fetched for a merchant category, then
 * either saves the choice to the server or returns it to the caller. onCreate reads the "flag",
 * "MyService" and "content_category_id" extras, seeds selectList from the earlier selection,
 * builds the list, and loads all services with a GET request. The adapter reports each change
 * through SelectServiceListener, which refills selectList. The title's right button ("完成") either
 * posts the ids joined by getServiceIdStr and finishes on success, or returns selectList under
 * "selectList" with RESULT_OK.
 */
package com.galvevia.merchant.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterServiceList;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.ModelService;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

public class ActivitySelectService extends ThinksnsAbscractActivity {
    /**
     * Every service returned by the server; rows are added through listAdapter.addData.
     */
    private List<ModelService> allServiceList = new ArrayList<ModelService>();
    /**
     * Current selection, seeded from the intent and refilled by the adapter listener; the field
     * always refers to the same list object.
     */
    private List<ModelService> selectList = new ArrayList<ModelService>();
    private ListView lv_service_list;
    private AdapterServiceList listAdapter;
    private boolean flag;//为true时直接提交门店服务设置，否则返回所选列表
    //商家分类id
    private String content_category_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = getIntent().getBooleanExtra("flag", false);
        // Unchecked cast: the caller must put a serializable List<ModelService> under "MyService";
        // a missing or empty extra leaves selectList empty.
        List<ModelService> serviceList = (List<ModelService>) getIntent().getSerializableExtra("MyService");
        content_category_id=getIntent().getStringExtra("content_category_id");
        if (!NullUtil.isListEmpty(serviceList)) {
            selectList.addAll(serviceList);
        }
        initView();
        getAllService();
    }

    private void initView() {
        lv_service_list = (ListView) findViewById(R.id.lv_service_list);
        listAdapter = new AdapterServiceList(this, allServiceList);
        listAdapter.setSelectList(selectList);
        lv_service_list.setAdapter(listAdapter);
        listAdapter.setSelectServiceListener(new AdapterServiceList.SelectServiceListener() {
            @Override
            public void selectServiceData(List<ModelService> dataList) {
                // Clears and refills rather than reassigning, so the list object already handed to
                // the adapter through setSelectList keeps receiving the changes.
                selectList.clear();
                selectList.addAll(dataList);
            }
        });

    }

    private void getAllService() {
        showDialog(smallDialog);
        Map<String, String> map = new HashMap<String, String>();
        map.put("content_category_id",content_category_id);
        OKhttpUtils.getInstance().doGet(this, new String[]{"BrandStore", "service"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                BaseResponse<List<ModelService>> result = JsonUtil.getInstance().getDataArray(response, ModelService.class);
                // Rows are added only for status 1 with non-empty data; any other outcome leaves
                // the list empty with no message.
                if (result.getStatus() == 1 && !NullUtil.isListEmpty(result.getData())) {
                    listAdapter.addData(result.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideDialog(smallDialog);
            }
        });
    }


    /**
     * Joins the non-zero ids of selectList with commas, e.g. ids 5, 0, 9 give "5,9"; an empty
     * selection or one with only zero ids yields "".
     */
    public String getServiceIdStr() {
        String idStr = "";
        if (!NullUtil.isListEmpty(selectList)) {
            for (ModelService service : selectList) {
                if (service.getId() != 0) {
                    idStr += service.getId() + ",";
                }
            }
            if (!NullUtil.isStringEmpty(idStr)) {
                // Removes the trailing comma that the loop leaves after the last id.
                if (idStr.endsWith(",")) {
                    idStr = idStr.substring(0, idStr.length() - 1);
                }
            }
        }
        return idStr;
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flag true saves the selection on the server here; otherwise the selection goes
                // back to the caller without any request.
                if (flag) {
                    Map<String, String> map = new HashMap<String, String>();
                    // When nothing is selected, an empty string is sent.
                    map.put("service_ids", getServiceIdStr());
                    OKhttpUtils.getInstance().doPost(ActivitySelectService.this, "https://api.merchant.example/api/v5.brandStore/storeSetService", map, new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            if (JsonUtil.getInstance().isSuccess(response)) {
                                ToastUtil.showToastWithImg(ActivitySelectService.this, JsonUtil.getInstance().getMsgFromResponse(response, "设置成功"), 10);
                                // No data is attached, so the caller must reload the services
                                // itself.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.showToastWithImg(ActivitySelectService.this, JsonUtil.getInstance().getMsgFromResponse(response, "设置失败"), 20);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            // The screen stays open after a network failure, so the user can tap
                            // again.
                            ToastUtil.showToastWithImg(ActivitySelectService.this, "网络请求失败", 30);
                        }
                    });
                } else {
                    Intent intent = new Intent();
                    // The cast works because selectList is an ArrayList; the caller reads it back
                    // under "selectList".
                    intent.putExtra("selectList", (Serializable) selectList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        };
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, "完成");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_service;
    }

    @Override
    public String getTitleCenter() {
        return "店铺服务";
    }
}
