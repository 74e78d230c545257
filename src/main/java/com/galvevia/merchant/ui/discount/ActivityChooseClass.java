package com.galvevia.merchant.ui.discount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.purchase.ChooseClassLeftAdapter;
import com.galvevia.merchant.adapter.purchase.ChooseClassRightAdapter;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.CatBean;
import com.galvevia.merchant.entity.ContentGoodsCategory;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择商品分类（MallGoods/getCategory）：左侧内容分类，右侧该分类下的一级商品分类及其二级分类。
 * The tapped second-level category goes back as the "catBean" extra with RESULT_OK; callers read
 * its content_category_id, parent_id and cat_id.
 */
public class ActivityChooseClass extends BaseActivity implements ChooseClassRightAdapter.MyOnItemClick {

    private ImageView ib_arrow;
    private TextView tv_title;
    private ListView lv_left;
    private ListView lv_right;

    private ChooseClassLeftAdapter leftAdapter;
    private ChooseClassRightAdapter rightAdapter;
    private List<CatBean> contentList = new ArrayList<>();
    private List<CatBean> goodsCategory = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_choose_class;
    }

    @Override
    protected void updateUI(int msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ib_arrow = findViewById(R.id.ib_arrow);
        tv_title = findViewById(R.id.tv_title);
        lv_left = findViewById(R.id.lv_left);
        lv_right = findViewById(R.id.lv_right);
        tv_title.setText("选择分类");

        leftAdapter = new ChooseClassLeftAdapter(this, contentList);
        lv_left.setAdapter(leftAdapter);
        rightAdapter = new ChooseClassRightAdapter(this, new ArrayList<CatBean>());
        rightAdapter.setMyOnClick(this);
        lv_right.setAdapter(rightAdapter);

        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectLeft(position);
            }
        });
        getData();
    }

    private void getData() {
        toggleLoadDialog("show");
        OKhttpUtils.getInstance().doGet(this, new String[]{"MallGoods", "getCategory"}, null, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                BaseResponse<ContentGoodsCategory> data = JsonUtil.getInstance().getDataObject(response, ContentGoodsCategory.class);
                if (!JsonUtil.getInstance().isSuccess(response) || data == null || data.getData() == null) {
                    ToastUtil.showToastWithImg(ActivityChooseClass.this, JsonUtil.getInstance().getMsgFromResponse(response, "获取分类失败"), 30);
                    return;
                }
                contentList.clear();
                if (data.getData().getContent_category() != null) {
                    for (ContentGoodsCategory.ContentCategory content : data.getData().getContent_category()) {
                        CatBean bean = new CatBean();
                        bean.setCat_id(content.getId());
                        bean.setCat_title(content.getTitle());
                        contentList.add(bean);
                    }
                }
                goodsCategory = data.getData().getGoods_category() != null ? data.getData().getGoods_category() : new ArrayList<CatBean>();
                leftAdapter.setData(contentList);
                if (!contentList.isEmpty()) {
                    selectLeft(0);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                toggleLoadDialog("hidden");
                ToastUtil.showToastWithImg(ActivityChooseClass.this, "网络走丢了", 30);
            }
        });
    }

    /**
     * Shows the first-level goods categories (parent_id 0) of the chosen content category, each
     * with its second-level categories (those whose parent_id is its cat_id).
     */
    private void selectLeft(int position) {
        leftAdapter.setSelectItem(position);
        leftAdapter.notifyDataSetChanged();
        int contentId = contentList.get(position).getCat_id();
        List<CatBean> firstLevel = new ArrayList<>();
        for (CatBean cat : goodsCategory) {
            if (cat.getContent_category_id() == contentId && cat.getParent_id() == 0) {
                if (cat.getChild() == null || cat.getChild().isEmpty()) {
                    List<CatBean> children = new ArrayList<>();
                    for (CatBean child : goodsCategory) {
                        if (child.getParent_id() == cat.getCat_id()) {
                            children.add(child);
                        }
                    }
                    cat.setChild(children);
                }
                firstLevel.add(cat);
            }
        }
        rightAdapter.setData(firstLevel);
        lv_right.setSelection(0);
    }

    @Override
    public void onItemClick(CatBean catBean) {
        Intent intent = new Intent();
        intent.putExtra("catBean", catBean);
        setResult(RESULT_OK, intent);
        finish();
    }
}
