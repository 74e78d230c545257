/*
 * Shows one level of the region tree for picking the areas of a freight rule. initData fetches the
 * whole tree from Public/getCityAll, and findChildren narrows it to the children of parentId.
 * showAreas turns each child into a ModelAreaInfo row: it is disabled if its id appears in any
 * other rule's area_ids and pre-selected if it appears in the current rule's. The initial load and
 * every tap on an enabled row hand the selected, enabled rows to the host activity through
 * deliverSelection.
 */
package com.galvevia.merchant.ui.location;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterAreaList;
import com.galvevia.merchant.dialog.LoadingDialog;
import com.galvevia.merchant.entity.CityAllBean;
import com.galvevia.merchant.entity.FreightTemplateBean;
import com.galvevia.merchant.entity.ModelAreaInfo;
import com.galvevia.merchant.fragment.FragmentSociax;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.mall.freight.ActivitySelectArea;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * 运费模板选择地区列表：列出 parent_id 下的地区（"0" 为省级），点击勾选/取消。
 * 其他规则（templateList）已用的地区不可选，当前规则（currentTemplate）的地区预先勾选；
 * 每次变化都把已勾选的地区交给 ActivitySelectArea。
 */
public class FragmentAreaList extends FragmentSociax {

    private ListView lv_area;
    private AdapterAreaList adapter;
    /**
     * The adapter is built on this same list instance, so it is cleared and refilled in place and
     * never reassigned; each change is followed by notifyDataSetChanged.
     */
    private List<ModelAreaInfo> areaList = new ArrayList<>();
    private String parentId;
    private List<FreightTemplateBean> templateList;
    private FreightTemplateBean currentTemplate;

    /**
     * templateList is cast to Serializable, so callers must pass a serializable list
     * implementation such as ArrayList, or this throws ClassCastException.
     */
    public static FragmentAreaList newInstance(String parentId, List templateList, FreightTemplateBean currentTemplate) {
        FragmentAreaList fragment = new FragmentAreaList();
        Bundle bundle = new Bundle();
        bundle.putString("parent_id", parentId);
        bundle.putSerializable("templateList", (Serializable) templateList);
        bundle.putSerializable("currentTemplate", currentTemplate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_area_list;
    }

    @Override
    public void initIntentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key falls back to "0", which findChildren treats as the top level.
            parentId = bundle.getString("parent_id", "0");
            templateList = (List<FreightTemplateBean>) bundle.getSerializable("templateList");
            currentTemplate = (FreightTemplateBean) bundle.getSerializable("currentTemplate");
        }
    }

    @Override
    public void initView() {
        smallDialog = new LoadingDialog(mActivity);
        lv_area = (ListView) findViewById(R.id.lv_area);
        adapter = new AdapterAreaList(mActivity, areaList, 0, true);
        lv_area.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ModelAreaInfo area = areaList.get(position);
                // Disabled rows are areas already claimed by another rule, so taps on them change
                // nothing.
                if (area.isDisable())
                    return;
                area.setSelect(!area.isSelect());
                adapter.notifyDataSetChanged();
                deliverSelection();
            }
        });
    }

    @Override
    public void initData() {
        smallDialog.show();
        OKhttpUtils.getInstance().doGet(mActivity, new String[]{"Public", "getCityAll"}, null, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                smallDialog.dismiss();
                if (JsonUtil.getInstance().isSuccess(response)) {
                    List<CityAllBean> all = (List<CityAllBean>) JsonUtil.getInstance().getDataArray(response, CityAllBean.class).getData();
                    // findChildren returns null when parentId is not found; showAreas then shows
                    // an empty list.
                    showAreas(findChildren(all, parentId));
                } else {
                    ToastUtil.showToastWithImg(mActivity, JsonUtil.getInstance().getMsgFromResponse(response, "获取地区失败"), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                smallDialog.dismiss();
                ToastUtil.showToastWithImg(mActivity, "网络错误", 30);
            }
        });
    }

    /**
     * "0" 为顶级，否则在地区树中找到该地区并返回其下级
     */
    private List<CityAllBean> findChildren(List<CityAllBean> list, String id) {
        // For "0" the whole top-level list is returned unchanged.
        if (list == null || "0".equals(id))
            return list;
        for (CityAllBean bean : list) {
            // Ids are compared as decimal strings. Example: for id "1101" the search fails to
            // match province 11, recurses into its children, matches city 1101 and returns that
            // city's children.
            if (id.equals("" + bean.getArea_id()))
                return bean.getChildren();
            List<CityAllBean> found = findChildren(bean.getChildren(), id);
            if (found != null)
                return found;
        }
        return null;
    }

    private void showAreas(List<CityAllBean> cities) {
        // Collects the ids used by every other rule; these rows become disabled.
        Set<String> usedIds = new HashSet<>();
        if (templateList != null) {
            for (FreightTemplateBean template : templateList)
                usedIds.addAll(splitIds(template.getArea_ids()));
        }
        Set<String> selectedIds = new HashSet<>(currentTemplate == null ? new ArrayList<String>() : splitIds(currentTemplate.getArea_ids()));
        areaList.clear();
        if (cities != null) {
            for (CityAllBean city : cities) {
                ModelAreaInfo area = new ModelAreaInfo();
                area.setArea_id(city.getArea_id());
                area.setName(city.getPickerViewText());
                // 没有拼音数据，全部归入同一分组
                area.setSortLetters("#");
                // An id can be both used and selected; such a row shows as selected but disabled,
                // and deliverSelection leaves it out.
                area.setDisable(usedIds.contains("" + city.getArea_id()));
                area.setSelect(selectedIds.contains("" + city.getArea_id()));
                areaList.add(area);
            }
        }
        adapter.notifyDataSetChanged();
        // Sends the pre-selected areas to the host right after loading, so they count even if the
        // user never taps.
        deliverSelection();
    }

    private List<String> splitIds(String ids) {
        if (NullUtil.isStringEmpty(ids))
            return new ArrayList<>();
        // The split is on "," with no trimming, so "11,12" gives ["11","12"], but "11, 12" gives "
        // 12", which matches no area id.
        return Arrays.asList(ids.split(","));
    }

    private void deliverSelection() {
        List<ModelAreaInfo> selected = new ArrayList<>();
        for (ModelAreaInfo area : areaList) {
            // Selected but disabled rows are excluded from what the host receives.
            if (area.isSelect() && !area.isDisable())
                selected.add(area);
        }
        // The selection is delivered only when the host is ActivitySelectArea; under any other
        // activity nothing is sent.
        if (getActivity() instanceof ActivitySelectArea)
            ((ActivitySelectArea) getActivity()).setProvinceData(selected);
    }
}
