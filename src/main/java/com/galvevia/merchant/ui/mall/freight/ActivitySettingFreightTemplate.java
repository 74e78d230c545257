/*
 * Creates or edits a freight template made of a name, a pay type, a default fee rule and a list of
 * area-specific rules held in subList. In edit mode initData fetches the template, and
 * showTemplate fills the form and replaces subList. showSubRules redraws one row per rule; its
 * text watchers write edits straight into that rule object, and its area label opens
 * ActivitySelectArea, whose result onActivityResult writes into editingRule. checkReady validates
 * the form, and submit posts to addSubmit or editSubmit, then posts a FreightTemplateBean on
 * EventBus and finishes.
 */
package com.galvevia.merchant.ui.mall.freight;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.FreightTemplateBean;
import com.galvevia.merchant.entity.ModelAreaInfo;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 新建/编辑运费模板：默认运费 + 指定地区运费（地区在 ActivitySelectArea 中选择）
 * type 621 + freight_id 为编辑（MallFreight/postForm 取数据，editSubmit 保存），否则新建（addSubmit）。
 */
public class ActivitySettingFreightTemplate extends ThinksnsAbscractActivity {
    /**
     * When the intent's type equals this value the screen edits an existing template; any other
     * value, including the default 0, creates a new one.
     */
    private static final int TYPE_EDIT = 621;
    private static final int REQUEST_SELECT_AREA = 622;

    private EditText et_template_name, et_num, et_price, et_add_num, et_add_price;
    private RadioGroup rg_pay_type;
    private LinearLayout ll_default_rule, ll_area_rules, ll_sub_rules;
    private TextView tv_add_area_rule;
    private Button btn_save_template;

    private int type;
    /**
     * Defaults to 0 when the intent has no freight_id; it is sent to the server only in edit mode.
     */
    private int freight_id;
    /** 指定地区的运费规则 */
    private List<FreightTemplateBean> subList = new ArrayList<>();
    /** 正在选择地区的规则 */
    private FreightTemplateBean editingRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // type and freight_id are read before super.onCreate, so any override the base class calls
        // during setup, such as getTitleCenter, already sees them.
        type = getIntent().getIntExtra("type", 0);
        freight_id = getIntent().getIntExtra("freight_id", 0);
        super.onCreate(savedInstanceState);
        initView();
        // Only edit mode loads existing data; a new template starts with an empty form.
        if (type == TYPE_EDIT)
            initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_freight_template;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    public String getTitleCenter() {
        return type == TYPE_EDIT ? "编辑运费模板" : "新建运费模板";
    }

    private void initView() {
        et_template_name = (EditText) findViewById(R.id.et_template_name);
        et_num = (EditText) findViewById(R.id.et_num);
        et_price = (EditText) findViewById(R.id.et_price);
        et_add_num = (EditText) findViewById(R.id.et_add_num);
        et_add_price = (EditText) findViewById(R.id.et_add_price);
        rg_pay_type = (RadioGroup) findViewById(R.id.rg_pay_type);
        ll_default_rule = (LinearLayout) findViewById(R.id.ll_default_rule);
        ll_area_rules = (LinearLayout) findViewById(R.id.ll_area_rules);
        ll_sub_rules = (LinearLayout) findViewById(R.id.ll_sub_rules);
        tv_add_area_rule = (TextView) findViewById(R.id.tv_add_area_rule);
        btn_save_template = (Button) findViewById(R.id.btn_save_template);

        rg_pay_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 到付时不需要填写运费
                int visibility = checkedId == R.id.rb_cash_on_delivery ? View.GONE : View.VISIBLE;
                ll_default_rule.setVisibility(visibility);
                ll_area_rules.setVisibility(visibility);
            }
        });
        // Called after the listener is attached, so the change fires it and both fee sections
        // start visible.
        rg_pay_type.check(R.id.rb_seller_set);
        tv_add_area_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends a blank rule and redraws; checkReady will reject it until an area and
                // all four values are filled in.
                subList.add(new FreightTemplateBean(0, 0, "", "", "", "", "", ""));
                showSubRules();
            }
        });
        btn_save_template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkReady())
                    submit();
            }
        });
    }

    /**
     * 编辑时取模板原数据
     */
    private void initData() {
        showDialog(smallDialog);
        Map<String, String> params = new HashMap<>();
        params.put("freight_id", "" + freight_id);
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallFreight", "postForm"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                if (JsonUtil.getInstance().isSuccess(response)) {
                    // The data object is parsed as a FreightTemplateBean; a null result leaves the
                    // form untouched.
                    FreightTemplateBean template = (FreightTemplateBean) JsonUtil.getInstance()
                            .getDataObject(response, FreightTemplateBean.class).getData();
                    if (template != null)
                        showTemplate(template);
                } else {
                    ToastUtil.showToastWithImg(ActivitySettingFreightTemplate.this,
                            JsonUtil.getInstance().getMsgFromResponse(response, "获取运费模板失败"), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideDialog(smallDialog);
                ToastUtil.showToastWithImg(ActivitySettingFreightTemplate.this, "网络错误", 30);
            }
        });
    }

    private void showTemplate(FreightTemplateBean template) {
        et_template_name.setText(template.getTitle());
        // is_2pay 1 selects cash on delivery, and the radio listener then hides both fee sections.
        rg_pay_type.check(template.getIs_2pay() == 1 ? R.id.rb_cash_on_delivery : R.id.rb_seller_set);
        et_num.setText(template.getNum());
        et_price.setText(template.getPrice_format());
        et_add_num.setText(template.getAdd_num());
        et_add_price.setText(template.getAdd_price_format());
        // The server's area rules replace any local ones.
        subList.clear();
        if (!NullUtil.isListEmpty(template.getSub_list()))
            subList.addAll(template.getSub_list());
        showSubRules();
    }

    /**
     * 重新绘制指定地区规则列表，每行的输入直接写回对应的规则
     */
    private void showSubRules() {
        // Every row is rebuilt from subList, so edits must live in the rule objects and not in the
        // views, which are thrown away on each redraw.
        ll_sub_rules.removeAllViews();
        for (final FreightTemplateBean rule : subList) {
            View item = LayoutInflater.from(this).inflate(R.layout.listitem_freight_sub_rule, ll_sub_rules, false);
            TextView tv_area_names = (TextView) item.findViewById(R.id.tv_area_names);
            EditText et_sub_num = (EditText) item.findViewById(R.id.et_sub_num);
            EditText et_sub_price = (EditText) item.findViewById(R.id.et_sub_price);
            EditText et_sub_add_num = (EditText) item.findViewById(R.id.et_sub_add_num);
            EditText et_sub_add_price = (EditText) item.findViewById(R.id.et_sub_add_price);
            TextView tv_delete_rule = (TextView) item.findViewById(R.id.tv_delete_rule);

            tv_area_names.setText(NullUtil.isStringEmpty(rule.getArea_names()) ? "点击选择地区" : rule.getArea_names());
            // Text is set before the watchers are attached, so filling the fields does not write
            // back into the rule.
            et_sub_num.setText(rule.getNum());
            et_sub_price.setText(rule.getPrice_format());
            et_sub_add_num.setText(rule.getAdd_num());
            et_sub_add_price.setText(rule.getAdd_price_format());
            // Each watcher passes trimmed text and updates only the rule captured for this row.
            et_sub_num.addTextChangedListener(new AfterTextWatcher() {
                @Override
                void afterChanged(String text) {
                    rule.setNum(text);
                }
            });
            et_sub_price.addTextChangedListener(new AfterTextWatcher() {
                @Override
                void afterChanged(String text) {
                    rule.setPrice_format(text);
                }
            });
            et_sub_add_num.addTextChangedListener(new AfterTextWatcher() {
                @Override
                void afterChanged(String text) {
                    rule.setAdd_num(text);
                }
            });
            et_sub_add_price.addTextChangedListener(new AfterTextWatcher() {
                @Override
                void afterChanged(String text) {
                    rule.setAdd_price_format(text);
                }
            });
            tv_area_names.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records which rule should receive the picker's result in onActivityResult.
                    editingRule = rule;
                    // 其他规则已选的地区不可再选，本规则已选的地区预先勾选
                    ArrayList<FreightTemplateBean> others = new ArrayList<>();
                    for (FreightTemplateBean r : subList) {
                        // The comparison is by reference, so two rules with identical content are
                        // still told apart and only this rule is left out.
                        if (r != rule)
                            others.add(r);
                    }
                    Intent intent = new Intent(ActivitySettingFreightTemplate.this, ActivitySelectArea.class);
                    intent.putExtra("templateList", others);
                    // The rule travels as a serialized extra; the picked areas come back as
                    // areaList and are written to editingRule, not through this object.
                    intent.putExtra("currentTemplate", rule);
                    startActivityForResult(intent, REQUEST_SELECT_AREA);
                }
            });
            tv_delete_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the row's rule and redraws the remaining rows.
                    subList.remove(rule);
                    showSubRules();
                }
            });
            ll_sub_rules.addView(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are applied only when a rule was chosen through a row's area label.
        if (requestCode == REQUEST_SELECT_AREA && resultCode == RESULT_OK && data != null && editingRule != null) {
            List<ModelAreaInfo> areaList = (List<ModelAreaInfo>) data.getSerializableExtra("areaList");
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            if (areaList != null) {
                for (ModelAreaInfo area : areaList) {
                    // Joins ids and names with commas in the same order. Example: areas (11, A)
                    // and (12, B) give ids "11,12" and names "A,B". A null list writes empty
                    // strings, and checkReady then rejects the rule.
                    if (ids.length() > 0) {
                        ids.append(",");
                        names.append(",");
                    }
                    ids.append(area.getArea_id());
                    names.append(area.getName());
                }
            }
            editingRule.setArea_ids(ids.toString());
            editingRule.setArea_names(names.toString());
            showSubRules();
        }
    }

    private boolean isCashOnDelivery() {
        return rg_pay_type.getCheckedRadioButtonId() == R.id.rb_cash_on_delivery;
    }

    private boolean checkReady() {
        if (NullUtil.isTextEmpty(et_template_name)) {
            ToastUtil.showToastWithImg(this, "请输入模板名称", 20);
            return false;
        }
        // With cash on delivery neither the default fee nor any area rule is checked.
        if (isCashOnDelivery())
            return true;
        if (NullUtil.isTextEmpty(et_num) || NullUtil.isTextEmpty(et_price)
                || NullUtil.isTextEmpty(et_add_num) || NullUtil.isTextEmpty(et_add_price)) {
            ToastUtil.showToastWithImg(this, "请完善默认运费", 20);
            return false;
        }
        // Every area rule needs chosen areas and all four fee values.
        for (FreightTemplateBean rule : subList) {
            if (NullUtil.isStringEmpty(rule.getArea_ids())) {
                ToastUtil.showToastWithImg(this, "请为指定地区运费选择地区", 20);
                return false;
            }
            if (NullUtil.isStringEmpty(rule.getNum()) || NullUtil.isStringEmpty(rule.getPrice_format())
                    || NullUtil.isStringEmpty(rule.getAdd_num()) || NullUtil.isStringEmpty(rule.getAdd_price_format())) {
                ToastUtil.showToastWithImg(this, "请完善指定地区运费", 20);
                return false;
            }
        }
        return true;
    }

    private void submit() {
        // Only freight_id, title and is_2pay are set; this object is what gets posted on EventBus.
        final FreightTemplateBean template = new FreightTemplateBean();
        template.setFreight_id(freight_id);
        template.setTitle(et_template_name.getText().toString().trim());
        template.setIs_2pay(isCashOnDelivery() ? 1 : 0);
        Map<String, String> params = new HashMap<>();
        // freight_id is sent only when editing; addSubmit receives none.
        if (type == TYPE_EDIT)
            params.put("freight_id", "" + freight_id);
        params.put("title", template.getTitle());
        params.put("is_2pay", "" + template.getIs_2pay());
        // Fee fields and sub_list are omitted for cash on delivery, even though subList keeps its
        // rules.
        if (!isCashOnDelivery()) {
            params.put("num", et_num.getText().toString().trim());
            params.put("price", et_price.getText().toString().trim());
            params.put("add_num", et_add_num.getText().toString().trim());
            params.put("add_price", et_add_price.getText().toString().trim());
            List<Map<String, String>> subs = new ArrayList<>();
            for (FreightTemplateBean rule : subList) {
                // LinkedHashMap keeps the keys in insertion order in the JSON. The displayed
                // price_format and add_price_format values are sent as price and add_price.
                Map<String, String> sub = new LinkedHashMap<>();
                sub.put("sub_id", "" + rule.getSub_id());
                sub.put("area_ids", rule.getArea_ids());
                sub.put("num", rule.getNum());
                sub.put("price", rule.getPrice_format());
                sub.put("add_num", rule.getAdd_num());
                sub.put("add_price", rule.getAdd_price_format());
                subs.add(sub);
            }
            params.put("sub_list", JsonUtil.getInstance().toJson(subs));
        }
        showDialog(smallDialog);
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallFreight", type == TYPE_EDIT ? "editSubmit" : "addSubmit"},
                params, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        hideDialog(smallDialog);
                        if (JsonUtil.getInstance().isSuccess(response)) {
                            ToastUtil.showToastWithImg(ActivitySettingFreightTemplate.this,
                                    JsonUtil.getInstance().getMsgFromResponse(response, "保存成功"), 10);
                            // 新建时取服务端返回的 freight_id；运费模板列表收到后重新加载
                            JSONObject data = response.optJSONObject("data");
                            // The has check keeps the existing freight_id when the reply carries
                            // none, as it may when editing.
                            if (data != null && data.has("freight_id"))
                                template.setFreight_id(data.optInt("freight_id"));
                            // Posted after the id is updated, so receivers get the new id for a
                            // created template.
                            EventBus.getDefault().post(template);
                            finish();
                        } else {
                            ToastUtil.showToastWithImg(ActivitySettingFreightTemplate.this,
                                    JsonUtil.getInstance().getMsgFromResponse(response, "保存失败"), 30);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        hideDialog(smallDialog);
                        ToastUtil.showToastWithImg(ActivitySettingFreightTemplate.this, "网络错误", 30);
                    }
                });
    }

    /**
     * Leaves the before and on-change callbacks empty, so subclasses implement only afterChanged.
     */
    private abstract static class AfterTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Passes trimmed text, so surrounding spaces are never stored in a rule.
            afterChanged(s.toString().trim());
        }

        abstract void afterChanged(String text);
    }
}
