/*
 * Hosts the area-picking FragmentAreaList and returns the chosen areas to the caller. onCreate
 * passes the "templateList" and "currentTemplate" extras to the first fragment and puts it on the
 * back stack under "0". setProvinceData replaces areaList, and the "保存" title button returns that
 * list under "areaList" with RESULT_OK.
 */
package com.galvevia.merchant.ui.mall.freight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.FreightTemplateBean;
import com.galvevia.merchant.entity.ModelAreaInfo;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.location.FragmentAreaList;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区
 */

public class ActivitySelectArea extends ThinksnsAbscractActivity {
    /**
     * Holds the data from the latest setProvinceData call; if that was never called, saving
     * returns an empty list.
     */
    private List<ModelAreaInfo> areaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a raw List and handed to the fragment unchanged.
        List templateList = (List) getIntent().getSerializableExtra("templateList");
        FreightTemplateBean currentTemplate = (FreightTemplateBean) getIntent().getSerializableExtra("currentTemplate");

        FragmentTransaction mTransaction = fragmentManager.beginTransaction();
        mTransaction.replace(R.id.linear_fragment,
                FragmentAreaList.newInstance("0", templateList, currentTemplate));
        // With this entry the back-stack count is 1 while only the first fragment is shown, which
        // onKeyDown relies on.
        mTransaction.addToBackStack("0");
        mTransaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_fragment;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(ActivitySelectArea.this,R.drawable.img_back,"保存");
    }

    @Override
    public String getTitleCenter() {
        return "选择地区";
    }

    public void setProvinceData(List<ModelAreaInfo> provinceData) {
        // Copies the items into this activity's own list rather than keeping the caller's list.
        areaList.clear();
        areaList.addAll(provinceData);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // At depth 1 the back key finishes the activity; in every case the event still goes on to
        // the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            if (fragmentManager.getBackStackEntryCount() == 1) {
                finish();
            }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // areaList is an ArrayList, so the cast to Serializable holds.
                intent.putExtra("areaList", (Serializable) areaList);
                setResult(RESULT_OK,intent);
                finish();
            }
        };
    }
}
