/*
 * Lets the user pick an express company from the list returned by Order/get_express and hands the
 * chosen Express back to the caller as the "express" extra with RESULT_OK. The full sorted list
 * lives in expressList. filter derives shownList from it for the current search text and passes it
 * to the adapter, and clicks read from the adapter. A finished load and every edit of the search
 * box both go through filter, so text typed before the list arrives still applies.
 */
package com.galvevia.merchant.ui.mall.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterSelectLogistics;
import com.galvevia.merchant.entity.Express;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonArrayResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

/**
 * 选择快递公司（Order/get_express），按首字母分组，可按名称筛选；选中的 Express 放在 "express" 返回
 */
public class ActivitySelectLogistics extends ThinksnsAbscractActivity {

    private EditText et_search_logistics;
    private ListView lv_logistics;
    private AdapterSelectLogistics adapter;
    /**
     * Full list from the server, sorted by sort letters; never handed to the adapter directly.
     */
    private List<Express> expressList = new ArrayList<>();
    /**
     * Filtered subset currently handed to the adapter; filter replaces it with a new list each
     * time.
     */
    private List<Express> shownList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_search_logistics = (EditText) findViewById(R.id.et_search_logistics);
        lv_logistics = (ListView) findViewById(R.id.lv_logistics);
        adapter = new AdapterSelectLogistics(this, shownList, 0);
        lv_logistics.setAdapter(adapter);
        lv_logistics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Reads the row from the adapter, so the position refers to the filtered list, not
                // to expressList.
                intent.putExtra("express", (Express) adapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        et_search_logistics.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so leading or trailing spaces do not affect matching; an empty result
                // shows every company.
                filter(s.toString().trim());
            }
        });
        initData();
    }

    private void initData() {
        showDialog(smallDialog);
        // No parameters are sent; the response is a bare JSON array.
        OKhttpUtils.getInstance().doPost(this, new String[]{"Order", "get_express"}, null, new JsonArrayResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONArray response) {
                hideDialog(smallDialog);
                Type listType = new TypeToken<LinkedList<Express>>() {
                }.getType();
                // Gson needs the TypeToken because the element type of a generic list is not
                // available at runtime otherwise.
                List<Express> list = new Gson().fromJson(response.toString(), listType);
                // Clears before adding so a repeated load does not duplicate entries; a null parse
                // result leaves the list empty.
                expressList.clear();
                if (list != null)
                    expressList.addAll(list);
                // 按首字母排序，分组标题才能连续
                Collections.sort(expressList, new Comparator<Express>() {
                    @Override
                    public int compare(Express o1, Express o2) {
                        // The comparison ignores case, so "a" and "A" fall in the same group.
                        return o1.getSortLetters().toLowerCase().compareTo(o2.getSortLetters().toLowerCase());
                    }
                });
                // Reapplies the current search text to the freshly loaded list.
                filter(et_search_logistics.getText().toString().trim());
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideDialog(smallDialog);
                // On failure expressList keeps whatever it held before, which is nothing on the
                // first load.
                ToastUtil.showToastWithImg(ActivitySelectLogistics.this, "获取快递公司失败", 30);
            }
        });
    }

    private void filter(String key) {
        // Builds a new list rather than clearing the old one, and the adapter is told to switch to
        // it.
        shownList = new ArrayList<>();
        for (Express express : expressList) {
            // A company matches if the key is empty, if its name contains the key
            // (case-sensitive), or if its sort letters start with the key ignoring case; for
            // example the key "s" keeps every entry whose sort letters begin with s or S.
            if (key.isEmpty() || (express.getE_name() != null && express.getE_name().contains(key))
                    || express.getSortLetters().toLowerCase().startsWith(key.toLowerCase()))
                shownList.add(express);
        }
        adapter.updateListView(shownList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_logistics;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    public String getTitleCenter() {
        return "选择快递公司";
    }
}
