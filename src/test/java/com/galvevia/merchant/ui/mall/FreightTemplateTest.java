/*
 * Robolectric tests for the freight template screens reached from the shop dashboard: the template
 * list, its delete path, and the form that sets a default rule plus area rules whose areas are
 * picked in a separate list. Each test opens the list, works the screens through the Driver rule,
 * then checks the texts of list rows and the template records in d.server, found by title. Money
 * typed in yuan shows with two decimals in the rows and is stored as a string in hundredths, so 8
 * becomes "800". Area rules of the form sit in ll_sub_rules and are addressed by child index in
 * the order they were added.
 */
package com.galvevia.merchant.ui.mall;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.mall.freight.ActivityFreightTemplateList;
import com.galvevia.merchant.ui.mall.freight.ActivitySelectArea;
import com.galvevia.merchant.ui.mall.freight.ActivitySettingFreightTemplate;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galvevia.merchant.ui.login.AccountSteps.type;
import static com.galvevia.merchant.ui.mall.ShopDashboard.row;
import static com.galvevia.merchant.ui.mall.ShopDashboard.toast;
import static org.robolectric.Shadows.shadowOf;

/** Freight templates of the online shop: list, delete, create and edit with area rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FreightTemplateTest {
    /**
     * One Driver per test; its server holds the freight_templates records the assertions read.
     */
    @Rule
    public final Driver d = new Driver();

    @Before
    public void setUp() throws Exception {
        d.saveLogin("13800000001");
    }

    /**
     * The type check fails early if the dashboard entry leads anywhere other than the template
     * list.
     */
    private Activity openTemplates() throws Exception {
        Activity list = ShopDashboard.open(d, R.id.layout_freight_templates);
        assertTrue(list instanceof ActivityFreightTemplateList);
        return list;
    }

    /**
     * First template in freight_templates with this title, or null; null is how deletion and a
     * refused save are proven.
     */
    private JsonObject template(String title) {
        for (JsonElement e : d.server.data().getAsJsonArray("freight_templates")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void listShowsTheTemplatesAndDeletesAnUnusedOne() throws Exception {
        Activity list = openTemplates();
        ViewGroup rv = list.findViewById(R.id.rv_template_list);
        // Waiting for the row "大件到付" lets the list load first; row returns null while a text is
        // absent, which every such wait depends on.
        assertTrue(d.waitUntil(() -> row(rv, "大件到付") != null));
        // The "全国包邮" template has its edit area hidden (GONE) and describes itself as free
        // shipping everywhere.
        View platform = row(rv, "全国包邮");
        assertTrue(Driver.texts(platform).contains("全国所有地区包邮"));
        assertEquals(View.GONE, platform.findViewById(R.id.rl_edit_freight).getVisibility());
        // Row summaries follow the form "默认：N件内X元，每增加M件，增加运费Y元", or "默认：到付" for a pay-on-delivery
        // template.
        assertTrue(Driver.texts(row(rv, "江浙沪包邮")).contains("默认：1件内10.00元，每增加1件，增加运费5.00元"));
        assertTrue(Driver.texts(row(rv, "大件到付")).contains("默认：到付"));

        // After confirming, the wait also requires another row to be present, so an empty list
        // during reload does not pass as a deletion.
        d.click(row(rv, "大件到付").findViewById(R.id.btn_delete_template));
        d.click(d.dialog().findViewById(R.id.positiveButton));
        assertTrue(d.waitUntil(() -> row(rv, "大件到付") == null && row(rv, "江浙沪包邮") != null));
        assertNull(template("大件到付"));
    }

    @Test
    public void createATemplateWithAnAreaRuleThenEditIt() throws Exception {
        Activity list = openTemplates();
        d.click(list.findViewById(R.id.btn_create_template));
        Activity form = d.follow();
        assertTrue(form instanceof ActivitySettingFreightTemplate);
        type(form, R.id.et_template_name, "偏远地区加价");
        // Default rule: 2 items for 8.00, then 3.00 per extra item; the area-rule link then adds
        // rule row 0, whose area names open the picker.
        type(form, R.id.et_num, "2");
        type(form, R.id.et_price, "8");
        type(form, R.id.et_add_num, "1");
        type(form, R.id.et_add_price, "3");
        d.click(form.findViewById(R.id.tv_add_area_rule));
        ViewGroup rules = form.findViewById(R.id.ll_sub_rules);
        d.click(rules.getChildAt(0).findViewById(R.id.tv_area_names));

        Activity picker = d.follow();
        assertTrue(picker instanceof ActivitySelectArea);
        ListView areas = picker.findViewById(R.id.lv_area);
        assertTrue(d.waitUntil(() -> row(areas, "北京市") != null));
        // Picking "北京市" and confirming finishes the picker; d.back returns the driver to the form,
        // whose rule row then shows the area.
        ShopDashboard.tap(d, areas, "北京市");
        d.click(picker.findViewById(R.id.title_right));
        assertTrue(picker.isFinishing());
        d.back(form);
        View rule = rules.getChildAt(0);
        assertTrue(Driver.texts(rule).contains("北京市"));
        ((EditText) rule.findViewById(R.id.et_sub_num)).setText("1");
        ((EditText) rule.findViewById(R.id.et_sub_price)).setText("15");
        ((EditText) rule.findViewById(R.id.et_sub_add_num)).setText("1");
        ((EditText) rule.findViewById(R.id.et_sub_add_price)).setText("6");
        // Saving returns to the list; the form's finishing is checked only after the new row
        // appears.
        d.click(form.findViewById(R.id.btn_save_template));

        ViewGroup rv = list.findViewById(R.id.rv_template_list);
        assertTrue(d.waitUntil(() -> row(rv, "偏远地区加价") != null));
        assertTrue(form.isFinishing());
        assertTrue(Driver.texts(row(rv, "偏远地区加价")).contains("默认：2件内8.00元，每增加1件，增加运费3.00元"));
        JsonObject saved = template("偏远地区加价");
        // Price 8 is stored as "800", the rule's price 15 as "1500", and the picked area as
        // area_ids "110000".
        assertEquals("800", saved.get("price").getAsString());
        JsonObject sub = saved.getAsJsonArray("sub_list").get(0).getAsJsonObject();
        assertEquals("110000", sub.get("area_ids").getAsString());
        assertEquals("1500", sub.get("price").getAsString());

        // Editing reopens the same form, filled once the name loads and still holding the area
        // rule.
        d.back(list);
        d.click(row(rv, "偏远地区加价").findViewById(R.id.btn_edit_template));
        Activity edit = d.follow();
        EditText name = edit.findViewById(R.id.et_template_name);
        assertTrue(d.waitUntil(() -> name.getText().toString().equals("偏远地区加价")));
        assertTrue(Driver.texts(edit.findViewById(R.id.ll_sub_rules)).contains("北京市"));
        name.setText("偏远地区加价（新）");
        // The extra-item price 4 is stored as "400" and shows as 4.00 in the row summary.
        type(edit, R.id.et_add_price, "4");
        d.click(edit.findViewById(R.id.btn_save_template));
        assertTrue(d.waitUntil(() -> row(rv, "偏远地区加价（新）") != null));
        assertTrue(Driver.texts(row(rv, "偏远地区加价（新）")).contains("默认：2件内8.00元，每增加1件，增加运费4.00元"));
        assertEquals("400", template("偏远地区加价（新）").get("add_price").getAsString());
    }

    @Test
    public void formAndListRefuseWhatTheRulesForbid() throws Exception {
        Activity list = openTemplates();
        ViewGroup rv = list.findViewById(R.id.rv_template_list);
        assertTrue(d.waitUntil(() -> row(rv, "江浙沪包邮") != null));
        // a template that goods use cannot be deleted: only a notice, nothing sent
        d.click(row(rv, "江浙沪包邮").findViewById(R.id.btn_delete_template));
        // The notice dialog is the whole response: no "mallfreight/del" request is recorded, and
        // the dialog is dismissed so later clicks reach the list.
        assertTrue(Driver.texts(d.dialog().getWindow().getDecorView()).contains("无法删除，存在正在使用的运费模版请移除商品后进行删除操作"));
        assertFalse(d.server.requests.stream().anyMatch(r -> r.key.equals("mallfreight/del")));
        ShadowDialog.getLatestDialog().dismiss();

        d.click(list.findViewById(R.id.btn_create_template));
        Activity form = d.follow();
        // Save validations in order: name, then the default rule, then an area rule without an
        // area; nothing reaches the server.
        d.click(form.findViewById(R.id.btn_save_template));
        assertEquals("请输入模板名称", toast());
        type(form, R.id.et_template_name, "测试模板");
        d.click(form.findViewById(R.id.btn_save_template));
        assertEquals("请完善默认运费", toast());
        type(form, R.id.et_num, "1");
        type(form, R.id.et_price, "5");
        type(form, R.id.et_add_num, "1");
        type(form, R.id.et_add_price, "2");
        d.click(form.findViewById(R.id.tv_add_area_rule));
        d.click(form.findViewById(R.id.btn_save_template));
        assertEquals("请为指定地区运费选择地区", toast());
        assertNull(template("测试模板"));

        // an area that another rule of the template holds is shown disabled and cannot be picked
        d.click(form.findViewById(R.id.tv_add_area_rule));
        // Rule 0 is the empty rule added above; it gets "广东省", so rule 1, added just before this,
        // must not be able to take it.
        ViewGroup rules = form.findViewById(R.id.ll_sub_rules);
        d.click(rules.getChildAt(0).findViewById(R.id.tv_area_names));
        Activity picker = d.follow();
        ListView areas = picker.findViewById(R.id.lv_area);
        assertTrue(d.waitUntil(() -> row(areas, "广东省") != null));
        ShopDashboard.tap(d, areas, "广东省");
        d.click(picker.findViewById(R.id.title_right));
        assertTrue(picker.isFinishing());
        d.back(form);
        d.click(rules.getChildAt(1).findViewById(R.id.tv_area_names));
        Activity second = d.follow();
        ListView others = second.findViewById(R.id.lv_area);
        assertTrue(d.waitUntil(() -> row(others, "广东省") != null));
        ShopDashboard.tap(d, others, "广东省");
        d.click(second.findViewById(R.id.title_right));
        // Tapping the held area selects nothing, so the returned areaList is empty and the area
        // stays only in rule 0.
        assertTrue(((java.util.List<?>) shadowOf(second).getResultIntent().getSerializableExtra("areaList")).isEmpty());
        assertNotNull(row(rules, "广东省"));
        assertFalse(Driver.texts(rules.getChildAt(1)).contains("广东省"));
    }
}
