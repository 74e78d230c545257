/*
 * Walks the user down a region tree fetched in one request: the top level comes from the response,
 * and each tap either opens the tapped entry's children or ends the walk. The chosen entries build
 * up in path, which drives the breadcrumb text, the back key, and the id and name arrays returned
 * to the caller. currentLevel holds the entries on screen, so a tap position maps straight to a
 * bean.
 */
package com.galvevia.merchant.ui.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.CityAllBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * 选择所在地区：省 → 市 → 区（Public/getCityAll）。
 * 选到没有下级的一级为止，结果放在 extra_abbr_ids / extra_abbr_names（按省、市、区顺序的数组）。
 */
public class ActivityEditLocationInfo extends ThinksnsAbscractActivity {

    private TextView tv_selected_area;
    private ListView lv_location;
    private ArrayAdapter<String> adapter;
    /**
     * The ArrayAdapter is built on this list, so showLevel() refills it in place and calls
     * notifyDataSetChanged() instead of creating a new adapter.
     */
    private List<String> names = new ArrayList<>();

    private List<CityAllBean> provinces;
    /** 当前显示的这一级 */
    private List<CityAllBean> currentLevel;
    /** 已选的上级，依次为省、市 */
    private List<CityAllBean> path = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_selected_area = (TextView) findViewById(R.id.tv_selected_area);
        lv_location = (ListView) findViewById(R.id.lv_location);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lv_location.setAdapter(adapter);
        lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityAllBean bean = currentLevel.get(position);
                path.add(bean);
                // The walk stops at three levels or at an entry without children. Province, then
                // city, then district ends on the third tap with three-element arrays, while a
                // province with no children ends at once with one element in each array.
                if (path.size() < 3 && !NullUtil.isListEmpty(bean.getChildren())) {
                    showLevel(bean.getChildren());
                } else {
                    returnResult();
                }
            }
        });
        initData();
    }

    private void initData() {
        // The dialog is hidden in both the success and the failure callback.
        showDialog(smallDialog);
        OKhttpUtils.getInstance().doGet(this, new String[]{"Public", "getCityAll"}, null, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                if (JsonUtil.getInstance().isSuccess(response)) {
                    // Kept so the back key can return to the top level once path is empty.
                    provinces = (List<CityAllBean>) JsonUtil.getInstance().getDataArray(response, CityAllBean.class).getData();
                    showLevel(provinces);
                } else {
                    ToastUtil.showToastWithImg(ActivityEditLocationInfo.this,
                            JsonUtil.getInstance().getMsgFromResponse(response, "获取地区失败"), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideDialog(smallDialog);
                ToastUtil.showToastWithImg(ActivityEditLocationInfo.this, "网络错误", 30);
            }
        });
    }

    private void showLevel(List<CityAllBean> level) {
        // A null level, for example when a request failure leaves provinces unset, shows an empty
        // list instead of throwing.
        currentLevel = level == null ? new ArrayList<CityAllBean>() : level;
        names.clear();
        for (CityAllBean bean : currentLevel)
            names.add(bean.getPickerViewText());
        adapter.notifyDataSetChanged();
        // Scrolls back to the first entry of the new level.
        lv_location.setSelection(0);
        StringBuilder sb = new StringBuilder();
        for (CityAllBean bean : path)
            sb.append(bean.getPickerViewText()).append(" ");
        tv_selected_area.setText(sb.toString());
    }

    private void returnResult() {
        // The arrays follow path order, so index 0 is the top level, and ids are area_id values
        // turned into strings.
        String[] ids = new String[path.size()];
        String[] areaNames = new String[path.size()];
        for (int i = 0; i < path.size(); i++) {
            ids[i] = "" + path.get(i).getArea_id();
            areaNames[i] = path.get(i).getPickerViewText();
        }
        Intent intent = new Intent();
        intent.putExtra("extra_abbr_ids", ids);
        intent.putExtra("extra_abbr_names", areaNames);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // 返回上一级，在省级时关闭
        if (!path.isEmpty()) {
            // With a province and a city chosen and districts showing, back drops the city and
            // shows the province's children again. From the top level the screen closes the usual
            // way.
            path.remove(path.size() - 1);
            showLevel(path.isEmpty() ? provinces : path.get(path.size() - 1).getChildren());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_location_info;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    public String getTitleCenter() {
        return "选择地区";
    }
}
