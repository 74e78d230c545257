/*
 * Lets a merchant pick main business categories from a two-level tree fetched from the server: the
 * left list shows top-level categories, and the right list shows the children of the one checked
 * on the left. Both adapters hold the types and typesRight lists, so each handler mutates those
 * lists in place and then notifies both adapters. Categories passed in through the cat_ids extra
 * are pre-checked once the data loads. The confirm button returns the category list with its check
 * flags as the activity result.
 */
package com.galvevia.merchant.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterMainBusinessType;
import com.galvevia.merchant.entity.ModelShopLocation;
import com.galvevia.merchant.interfaces.OnItemClickListener;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;
import com.galvevia.merchant.view.WrapContentLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:主营类目
 */
public class ActivityMainBusinessType extends ThinksnsAbscractActivity {

    /**
     * Top-level categories in server order; once loaded, exactly one is checked, and that one
     * decides what the right list shows.
     */
    private List<ModelShopLocation> types = new ArrayList<>();
    /**
     * Holds references to the checked category's children, not copies, so a check made here also
     * changes the child inside types, which the confirm result carries.
     */
    private List<ModelShopLocation> typesRight = new ArrayList<>();

    private RecyclerView rv_pro_type, rv_pro_type_right;
    private AdapterMainBusinessType typeAdapter, typeAdapterRight;
    /**
     * Comma-separated ids of earlier picks; when null or empty, nothing is pre-checked.
     */
    private String cat_ids;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        cat_ids = getIntent().getStringExtra("cat_ids");
    }

    private void initView() {
        rv_pro_type = (RecyclerView) findViewById(R.id.rv_pro_type);
        rv_pro_type_right = (RecyclerView) findViewById(R.id.rv_pro_type_right);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_pro_type.setLayoutManager(linearLayoutManager);
        WrapContentLinearLayoutManager linearLayoutManager1 = new WrapContentLinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_pro_type_right.setLayoutManager(linearLayoutManager1);

        typeAdapter = new AdapterMainBusinessType(this, types);
        rv_pro_type.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: every category is unchecked before the tapped one is checked.
                for (int i = 0; i < types.size(); i++) {
                    types.get(i).setChecked(false);
                }
                types.get(position).setChecked(true);
                // The right list is replaced only if the tapped category has children; otherwise
                // it keeps showing the previous category's children.
                if (!NullUtil.isListEmpty(types.get(position).getList())) {
                    typesRight.clear();
                    typesRight.addAll(types.get(position).getList());
                }
                typeAdapter.notifyDataSetChanged();
                typeAdapterRight.notifyDataSetChanged();
            }
        });
        typeAdapterRight = new AdapterMainBusinessType(this, typesRight, true);
        rv_pro_type_right.setAdapter(typeAdapterRight);
        typeAdapterRight.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Unchecking is always allowed; checking is allowed only while fewer than five
                // children in the right list are checked, e.g. with five checked, a sixth tap only
                // shows the toast. Checks under other categories are not counted.
                if (typesRight.get(position).isChecked()) {
                    typesRight.get(position).setChecked(!typesRight.get(position).isChecked());
                } else {
                    int checkNum = 0;
                    for (int i = 0; i < typesRight.size(); i++) {
                        if (typesRight.get(i).isChecked()) {
                            checkNum++;
                        }
                    }
                    if (checkNum < 5) {
                        typesRight.get(position).setChecked(!typesRight.get(position).isChecked());
                    } else {
                        ToastUtil.showToastWithImg(ActivityMainBusinessType.this, "最多可以选择5个主营类目", 20);
                    }
                }
                typeAdapter.notifyDataSetChanged();
                typeAdapterRight.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        getMainBusinessType();
    }

    private void getMainBusinessType() {
        // The loading dialog is hidden in both the success and failure callbacks.
        showDialog(smallDialog);
        OKhttpUtils.getInstance().doPost(this, new String[]{"BrandStore", "business"}, null, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                // Both lists are cleared before parsing so a reload doesn't duplicate entries; if
                // the JSON is malformed they stay empty.
                types.clear();
                typesRight.clear();
                try {
                    JSONObject data = response.getJSONObject("data");
                    List<ModelShopLocation> list = JsonUtil.getInstance().getDataArrayByName(data, "cat_list", ModelShopLocation.class);
                    if (!NullUtil.isListEmpty(list)) {
                        types.addAll(list);
                        // By default the first category is checked and its children shown; the
                        // pre-check pass below may move this selection.
                        types.get(0).setChecked(true);
                        if (!NullUtil.isListEmpty(list) && !NullUtil.isListEmpty(list.get(0).getList())) {
                            typesRight.addAll(list.get(0).getList());
                        }
                        // Pre-checks children of every category whose cat_id appears in the
                        // comma-separated cat_ids extra; entries are trimmed before matching.
                        if (!NullUtil.isStringEmpty(cat_ids)) {
                            // 勾选已选中的类目
                            String[] tempCatId = cat_ids.split(",");
                            System.out.println("分解后的单词个数为：" + tempCatId.length);
                            // Stays -1 until a match, then holds the index of the first category
                            // in list order with a matched child. Example: cat_ids "12, 30" with
                            // 30 a child of category 2 and 12 unmatched: " 30" trims to "30", that
                            // child is checked, and selected becomes 2.
                            int selected = -1;
                            for (int k = 0; k < types.size(); k++) {
                                if (NullUtil.isListEmpty(types.get(k).getList())) {
                                    continue;
                                }
                                for (ModelShopLocation child : types.get(k).getList()) {
                                    for (int i = 0; i < tempCatId.length; i++) {
                                        System.out.println(tempCatId[i]);
                                        if (tempCatId[i].trim().equals(child.getCat_id())) {
                                            child.setChecked(true);
                                            if (selected == -1) {
                                                selected = k;
                                            }
                                        }
                                    }
                                }
                            }
                            // The category holding the earlier picks starts selected, as the
                            // caller reads only the checked category's children on confirm.
                            if (selected > 0) {
                                // Reached only for a positive index: at 0 the first category is
                                // already selected, and at -1 nothing matched, so the default
                                // stays.
                                types.get(0).setChecked(false);
                                types.get(selected).setChecked(true);
                                typesRight.clear();
                                typesRight.addAll(types.get(selected).getList());
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSON error, so both lists redraw in whatever state parsing
                // left them.
                typeAdapter.notifyDataSetChanged();
                typeAdapterRight.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                hideDialog(smallDialog);
            }
        });
    }

    @Override
    protected CustomTitle setCustomTitle() {
        // The right-hand "确定" text is the confirm button handled by getRightListener.
        return new LeftAndRightTitle(this, R.drawable.img_back, "确定");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_business_type;
    }

    @Override
    public String getTitleCenter() {
        return "主营";
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Every top-level category is returned with its flags and children, not only the
                // checked ones, so the receiver must pick out what is checked.
                intent.putExtra("selected_category", (Serializable) types);
                setResult(RESULT_OK, intent);
                finish();
            }
        };
    }


}
