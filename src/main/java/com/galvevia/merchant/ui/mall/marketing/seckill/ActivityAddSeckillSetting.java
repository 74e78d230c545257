/*
 * Loads one goods item's specs for a seckill campaign, lets the merchant pick specs and enter a
 * campaign price for each, and submits the choices. Views are bound first. initData then posts
 * seckill_id and goods_commonid and fills either the single-spec row or one inflated row per spec.
 * The title's right button validates the input and calls commit. Selection and price live in
 * list_choice, whose index i matches listGoods, and in the multi-spec case also list_edittext and
 * list_imageview. Keeping those lists index-aligned is what lets a row click, the select-all
 * toggle and the submit map refer to the same spec.
 */
package com.galvevia.merchant.ui.mall.marketing.seckill;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.GoodsListBean;
import com.galvevia.merchant.entity.ModelSeckillBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.GlideEngine;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.PriceUtils;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * 添加报名页
 */
public class ActivityAddSeckillSetting extends ThinksnsAbscractActivity implements View.OnClickListener {
    private int seckill_id;
    private String goods_commonid;
    private boolean is_all;
    private ImageView goods_pic;
    private TextView tv_title;
    private TextView price;
    private TextView storage;
    private LinearLayout much_tag;
    private RelativeLayout only_tag;
    private ImageView color_block;
    private EditText et_price;
    private ImageView choose_all;
    private LinearLayout ll_add_view;
    /**
     * One entry per spec in listGoods order, holding whether it is selected and the price to
     * submit. It is filled with unselected entries only after the detail response arrives.
     */
    private List<KeyValue> list_choice = new ArrayList<>();
    /**
     * Rows inflated by addView, appended in spec order.
     */
    private List<View> list_view=new ArrayList<>();
    private ModelSeckillBean modelSeckillTag;//资料实体
    private List<GoodsListBean> listGoods;//tag列表数据
    /**
     * Filled only in the multi-spec case, in the same order as list_choice, so index i is the
     * price field of spec i.
     */
    private List<EditText> list_edittext=new ArrayList<>();//对应的多个tag中的价格编辑框
    /**
     * Selection icons of the inflated rows, index-aligned with list_choice like list_edittext.
     */
    private List<ImageView> list_imageview=new ArrayList<>();
    /**
     * Set to 1 when the caller expects RESULT_OK after a successful submit; any other value
     * finishes without setting a result.
     */
    private int edit;
    /**
     * Per-spec state: key is the selected flag and value is the price that commit sends for a
     * selected spec.
     */
    public class KeyValue {

        private boolean key;
        private double value;

        public boolean isKey() {
            return key;
        }

        public void setKey(boolean key) {
            this.key = key;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }
    }

    @Override
    public String getTitleCenter() {
        return "活动报名设置";
    }

    @Override
    protected CustomTitle setCustomTitle() {
        // The right-hand text button gets its click handler from getRightListener.
        return new LeftAndRightTitle(this, R.drawable.img_back, "提交");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_seckill_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData's request uses the ids read from the intent
        // and its callback writes into the bound views.
        initView();
        initData();
    }

    private void initView() {
        Intent intent = getIntent();
        seckill_id = intent.getIntExtra("seckill_id", 0);
        goods_commonid = intent.getStringExtra("goods_commonid");
        edit=intent.getIntExtra("edit",0);//1是编辑方式进入(提交后需刷新之前页面)  0是从列表点击的设置(提交后不用刷新)
        goods_pic = (ImageView) findViewById(R.id.goods_pic);
        tv_title = (TextView) findViewById(R.id.tv_title);
        price = (TextView) findViewById(R.id.price);
        storage = (TextView) findViewById(R.id.storage);
        much_tag = (LinearLayout) findViewById(R.id.much_tag);
        only_tag = (RelativeLayout) findViewById(R.id.only_tag);
        color_block = (ImageView) findViewById(R.id.color_block);
        et_price = (EditText) findViewById(R.id.et_price);
        choose_all=(ImageView)findViewById(R.id.choose_all) ;
        ll_add_view=(LinearLayout)findViewById(R.id.ll_add_view) ;
        PriceUtils.setPricePoint(et_price);

        color_block.setOnClickListener(this);
        choose_all.setOnClickListener(this);

        listGoods=new ArrayList<>();
    }

    /**
     * 网络请求数据
     */
    private void initData() {
        showDialog(smallDialog);
        Map<String, String> map = new HashMap<>();
        map.put("seckill_id", seckill_id + "");
        // If the extra is absent, goods_commonid is null and string concatenation sends the text
        // "null".
        map.put("goods_commonid", goods_commonid + "");
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallSeckill", "post_goods_detail"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject json) {

                if (JsonUtil.getInstance().isSuccess(json)) {
                    BaseResponse baseResponse = JsonUtil.getInstance().getDataObject(json, ModelSeckillBean.class);
                    modelSeckillTag = (ModelSeckillBean) baseResponse.getData();
                    GlideEngine.loadImage(modelSeckillTag.getAttach_url(), goods_pic,R.drawable.default_error,null);
                    tv_title.setText(modelSeckillTag.getGoods_name());
                    // Equal min and max show a single price; otherwise a range with one currency
                    // sign, e.g. formats "10.00" and "20.00" give "¥10.00-20.00".
                    if (modelSeckillTag.getGoods_price_min() == modelSeckillTag.getGoods_price_max()) {
                        price.setText("¥" + modelSeckillTag.getGoods_price_min_format());
                    } else {
                        price.setText("¥" + modelSeckillTag.getGoods_price_min_format() + "-" + modelSeckillTag.getGoods_price_max_format());
                    }
                    storage.setText("库存" + modelSeckillTag.getStorage());
                    // Exactly one spec uses the fixed only_tag row with et_price and color_block;
                    // any other count builds one row per spec in much_tag.
                    if (modelSeckillTag.getGoods().size() == 1) {
                        only_tag.setVisibility(View.VISIBLE);
                        much_tag.setVisibility(View.GONE);
                        et_price.setHint("现价¥"+modelSeckillTag.getGoods().get(0).getGoods_price_format());
                        listGoods.clear();
                        listGoods.addAll(modelSeckillTag.getGoods());
                    } else {
                        only_tag.setVisibility(View.GONE);
                        much_tag.setVisibility(View.VISIBLE);
                        listGoods.clear();
                        listGoods.addAll(modelSeckillTag.getGoods());
                        // Rows are created in listGoods order, which keeps list_edittext and
                        // list_imageview aligned with list_choice.
                        for (int i=0;i<listGoods.size();i++){
                            addView(i);
                        }
                    }

                    // list_choice is built after the rows, so a spec's selection state exists only
                    // once the response has been handled.
                    for (int i = 0; i < modelSeckillTag.getGoods().size(); i++) {//初始化 都为不选中
                        KeyValue keyValue = new KeyValue();
                        keyValue.setKey(false);
                        keyValue.setValue(0);
                        list_choice.add(keyValue);
                    }
                    hideDialog(smallDialog);
                } else {
                    Toast.makeText(ActivityAddSeckillSetting.this, JsonUtil.getInstance().getMsgFromResponse(json, ""), Toast.LENGTH_SHORT).show();
                    hideDialog(smallDialog);
                    // A business error closes the screen, while a network failure in onFailure
                    // leaves it open and empty.
                    finish();
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(ActivityAddSeckillSetting.this, "网络走丢了", Toast.LENGTH_SHORT).show();
                hideDialog(smallDialog);
            }
        });

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.color_block:
               // Single-spec toggle: flips entry 0 and swaps its icon.
               if (list_choice.get(0).isKey()){
                   color_block.setImageResource(R.drawable.icon_select_false);
                   list_choice.get(0).setKey(false);
               }else{
                   color_block.setImageResource(R.drawable.icon_select_true);
                   list_choice.get(0).setKey(true);
               }
                break;
            case R.id.choose_all:
                // Select-all sets every entry and every row icon to the same new state, the
                // opposite of the current is_all.
                if (is_all){
                    choose_all.setImageResource(R.drawable.icon_select_false);
                    is_all=false;

                    for (int i=0;i<list_choice.size();i++){
                        list_choice.get(i).setKey(false);
                        list_imageview.get(i).setImageResource(R.drawable.icon_select_false);
                    }
                }else{
                    choose_all.setImageResource(R.drawable.icon_select_true);
                    is_all=true;

                    for (int i=0;i<list_choice.size();i++){
                        list_choice.get(i).setKey(true);
                        list_imageview.get(i).setImageResource(R.drawable.icon_select_true);
                    }
                }
                break;

        }

    }

    /**
     * Returns true when no entry is selected, which includes an empty list_choice.
     */
    private boolean checkAllNo() {
        boolean isNoneChoice=true;
        for (int i=0;i<list_choice.size();i++){
            if (list_choice.get(i).isKey()){
                //只要有一个key为true，即为选中状态
                isNoneChoice=false;
            }
        }
        return isNoneChoice;
    }

    public List<KeyValue> getList_choice() {
        return list_choice;
    }

    public void setList_choice(List<KeyValue> list_choice) {
        this.list_choice = list_choice;
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: something selected, then a price present, then commit.
                if (checkAllNo()){
                    Toast.makeText(ActivityAddSeckillSetting.this, "您还未选择任何规格", Toast.LENGTH_SHORT).show();
                }else{
                    //如果点击了 包含一个 要报名的tag
                    if (modelSeckillTag.getGoods().size()==1){
                        // Single spec: the trimmed price text becomes entry 0's value.
                        if (!NullUtil.isStringEmpty(et_price.getText().toString().trim())){
                            list_choice.get(0).setValue(Double.parseDouble(et_price.getText().toString().trim()));

                            commit();
                        }else{
                            Toast.makeText(ActivityAddSeckillSetting.this, "您还未输入价格", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        //如果点击了 包含多个 要报名的tag
                        if (checkPriceEmpty()){
                            Toast.makeText(ActivityAddSeckillSetting.this, "您还有选中但未填写价格的规格", Toast.LENGTH_SHORT).show();
                        }else{

                            //每个item获取选中状态 设置到List 和获取输入的价格
                            for (int i=0;i<list_choice.size();i++){
                                if (list_choice.get(i).isKey()){
                                    double thePrice=Double.parseDouble(list_edittext.get(i).getText().toString().trim());
                                    list_choice.get(i).setValue(thePrice);
                                }
                            }
                            commit();
                        }
                    }
                }
            }
        };
    }

    /**
     * Posts one field per selected spec, keyed by its goods id. For example, goods id 57 at price
     * 9.9 adds "goods_id_57" = "9.9", and a whole price 10 is sent as "10.0" because the double is
     * concatenated.
     */
    private void commit() {
        showDialog(smallDialog);
        Map<String, String> map = new HashMap<>();
        map.put("seckill_id",seckill_id+"");
        map.put("goods_commonid", goods_commonid + "");
        for (int j=0;j<list_choice.size();j++){
            if (list_choice.get(j).isKey()){
                map.put("goods_id_"+listGoods.get(j).getGoods_id(),""+list_choice.get(j).getValue());
            }
        }

        OKhttpUtils.getInstance().doPost(this, new String[]{"MallSeckill", "post_goods_detail_submit"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject json) {
                if (JsonUtil.getInstance().isSuccess(json)){
                    Toast.makeText(ActivityAddSeckillSetting.this, "提交成功", Toast.LENGTH_SHORT).show();
                    ActivityMySignUpList.close_lock=true;
                    // Edit mode reports RESULT_OK; otherwise the screen just finishes.
                    if (edit==1){
                        setResult(RESULT_OK);
                    }
                    finish();

                }else{
                    // On a business error the screen stays open so the input can be changed and
                    // resubmitted.
                    Toast.makeText(ActivityAddSeckillSetting.this, JsonUtil.getInstance().getMsgFromResponse(json, ""), Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed whether the response succeeded or not.
                smallDialog.dismiss();
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(ActivityAddSeckillSetting.this, "网络走丢了",Toast.LENGTH_SHORT).show();
                smallDialog.dismiss();
            }
        });
    }


    //检查是否全部Tag都已选中
    public void checkOnlyChoose(){
        // is_all ends true only when every entry is selected, e.g. 2 of 3 selected gives false; an
        // empty list gives true. It is called after each row toggle to keep the select-all icon in
        // sync.
        boolean is_onlyone=true;
        for (int i=0;i<list_choice.size();i++){
            if (!list_choice.get(i).isKey()){
                is_onlyone=false;
            }
        }

        if (is_onlyone){
            is_all=true;
            choose_all.setImageResource(R.drawable.icon_select_true);
        }else{
            is_all=false;
            choose_all.setImageResource(R.drawable.icon_select_false);
        }
    }

    private void addView(final int position) {
        // Inflates one spec row; position is captured so the row's listener and fields address the
        // same index in list_choice.
        View view= LayoutInflater.from(this).inflate(R.layout.item_addseckill_setting,null);
        ll_add_view.addView(view);
        list_view.add(view);

        //动态添加的view的控件定义
        final ImageView color_block=(ImageView)view.findViewById(R.id.color_block);
        final EditText et_price=(EditText)view.findViewById(R.id.et_price);
        final TextView tag_name=(TextView)view.findViewById(R.id.tag_name);

        tag_name.setText(listGoods.get(position).getGoods_tag());
        //ImageView点击监听
        color_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles only this row's entry, then re-derives the select-all state.
                if (list_choice.get(position).isKey()){
                    list_choice.get(position).setKey(false);
                    color_block.setImageResource(R.drawable.icon_select_false);
                }else{
                    list_choice.get(position).setKey(true);
                    color_block.setImageResource(R.drawable.icon_select_true);
                }
                checkOnlyChoose();

            }
        });
        //EditText提示文字设为goods数据中的价格
        et_price.setHint("现价¥"+listGoods.get(position).getGoods_price_format());
        PriceUtils.setPricePoint(et_price);

        //添加到集合中做统一判断其他view的操作
        list_edittext.add(et_price);
        list_imageview.add(color_block);
    }

    //检查 选中的规格编辑框内是否有空字符串
    private boolean checkPriceEmpty() {
        // True if any selected entry's field is blank after trimming; unselected blank fields are
        // ignored.
        boolean is_empty=false;
        for (int i=0;i<list_choice.size();i++){
            if (list_choice.get(i).isKey()){
                //判断 对应勾选 EditText的 值是否为空
                if (NullUtil.isStringEmpty(list_edittext.get(i).getText().toString().trim())){
                    is_empty=true;
                }
            }
        }
        return is_empty;
    }
}
