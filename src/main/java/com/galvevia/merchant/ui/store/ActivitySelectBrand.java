/*
 * Lets the user pick one brand from a grid, passes it to ActivityAgentBrandApply, and returns it
 * to the caller once that screen reports success. onCreate sets up the grid, its footer and the
 * adapter around the shared weibaList, then initData posts a request and gives the adapter only
 * the nested entries of groups whose id equals 3. Tapping a cell sets selectWeiba, and the title's
 * right button ("下一步") requires that selection before it starts the apply screen with request code
 * 612. When that screen returns RESULT_OK, onActivityResult sets the brand's verify value to 10,
 * copies its big avatar into its logo and finishes with the brand as the "selectWeiba" extra.
 */
package com.galvevia.merchant.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterBrandSelect;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.ModelWeiba;
import com.galvevia.merchant.entity.WeibaData;
import com.galvevia.merchant.entity.WeibaListBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

public class ActivitySelectBrand extends ThinksnsAbscractActivity implements View.OnClickListener {
    /**
     * Passed to the adapter in onCreate and read by the item click handler to look up the chosen
     * brand.
     */
    private List<ModelWeiba> weibaList = new ArrayList<ModelWeiba>();
    private GridViewWithHeaderAndFooter gv_brand;
    private AdapterBrandSelect mAdapter;
    /**
     * Stays null until a grid cell is tapped; the right button checks it before moving on.
     */
    private ModelWeiba selectWeiba;
    /**
     * Made visible after a successful brand request; its clicks go to this activity's onClick.
     */
    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gv_brand = (GridViewWithHeaderAndFooter) findViewById(R.id.gv_brand);
        footerView = getLayoutInflater().inflate(R.layout.footer_select_brand, null);
        gv_brand.addFooterView(footerView);
        mAdapter = new AdapterBrandSelect(ActivitySelectBrand.this, weibaList);
        gv_brand.setAdapter(mAdapter);
        gv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Highlights the tapped cell and keeps the matching brand, using the row id l
                // rather than the position i as the list index.
                mAdapter.setSelectIndex(i);
                selectWeiba = weibaList.get((int) l);
            }
        });

        // onClick acts only on the view id ll_chat, so footer taps on any other id do nothing.
        footerView.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // The small dialog is hidden again in both onSuccess and onFailure.
        showDialog(smallDialog);
        OKhttpUtils.getInstance().doPost(ActivitySelectBrand.this, new String[]{"Weiba", "getIndexMoreWeiba"}, null, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                BaseResponse<WeibaData> baseResponse = JsonUtil.getInstance().getDataObject(response, WeibaData.class);
                // Brands are added only when status is 1, data is present and the group list is
                // non-empty; every group whose id equals 3 appends its nested list, so two such
                // groups would both add their brands.
                if (baseResponse.getStatus() == 1 && baseResponse.getData() != null && !NullUtil.isListEmpty(baseResponse.getData().getWeiba_list())
                        )
                    for (int i = 0; i < baseResponse.getData().getWeiba_list().size(); i++) {
                        if (baseResponse.getData().getWeiba_list().get(i).getId() == 3) {
                            mAdapter.addData(baseResponse.getData().getWeiba_list().get(i).getList());
                        }
                    }

                // Shown after any successful response, even one that added no brands.
                footerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // On failure only the dialog is hidden, so the grid stays empty and the footer
                // keeps its current visibility.
                hideDialog(smallDialog);
            }
        });
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no selection, a toast asks the user to choose a brand and no screen is
                // started.
                if (selectWeiba != null) {
                    Intent intent2 = new Intent(ActivitySelectBrand.this, ActivityAgentBrandApply.class);
                    intent2.putExtra("selectWeiba", selectWeiba);
                    // 612 is the request code that onActivityResult checks.
                    startActivityForResult(intent2, 612);
                } else {
                    ToastUtil.showToastWithImg(ActivitySelectBrand.this, "请选择品牌", 20);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and canceled results fall through and leave this screen open.
        if (resultCode == RESULT_OK && requestCode == 612) {
            Intent intent = new Intent();
            // selectWeiba was non-null when the apply screen was started, and the result handler
            // relies on that.
            selectWeiba.setVerify(10);
            selectWeiba.setLogo(selectWeiba.getAvatar_big());
            intent.putExtra("selectWeiba", selectWeiba);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    protected CustomTitle setCustomTitle() {
        // The right-hand title text is handled by getRightListener.
        return new LeftAndRightTitle(this, R.drawable.img_back, "下一步");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_chat:
                // Opens a one-to-one chat through UnitSociax with a fixed numeric id.
                UnitSociax.chatToIMC2C(ActivitySelectBrand.this, 2601190);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_brand;
    }

    @Override
    public String getTitleCenter() {
        return "品牌选择";
    }
}
