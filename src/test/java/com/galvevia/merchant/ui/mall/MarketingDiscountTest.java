/*
 * Drives the shop's limited-time discount screens against the test server: publishing a discount
 * with one goods item priced by hand, changing and removing goods of a discount not yet begun, and
 * removing a discount and opening the record. Picked goods and per-goods settings come back
 * through result intents the test hands from the child screen to its parent, since results are not
 * delivered on their own. Saved discounts are read from the server's mall_discounts array, where
 * prices are stored in hundredths.
 */
package com.galvevia.merchant.ui.mall;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.mall.marketing.coupon.ActivityCouponChoose;
import com.galvevia.merchant.ui.mall.marketing.discount.ActivityAddDiscount;
import com.galvevia.merchant.ui.mall.marketing.discount.ActivityDiscountDetail;
import com.galvevia.merchant.ui.mall.marketing.discount.ActivityDiscountList;
import com.galvevia.merchant.ui.mall.marketing.discount.ActivityDiscountSetting;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.galvevia.merchant.ui.mall.ShopDashboard.list;
import static com.galvevia.merchant.ui.mall.ShopDashboard.pickYearsAhead;
import static com.galvevia.merchant.ui.mall.ShopDashboard.row;
import static com.galvevia.merchant.ui.mall.ShopDashboard.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Limited-time discounts: publish one with a discounted goods item, see it and its detail; change and remove the goods of one; remove one; the record. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MarketingDiscountTest {
    @Rule
    public final Driver d = new Driver();

    @Before
    public void setUp() throws Exception {
        d.saveLogin("13800000001");
    }

    /** Types into the input dialog that shows and confirms it. */
    private void enter(String text) {
        Dialog input = d.dialog();
        ((EditText) input.findViewById(R.id.et_denounce_content)).setText(text);
        d.click(input.findViewById(R.id.tv_ok));
    }

    @Test
    public void publishADiscountThenSeeItInTheListAndItsDetail() throws Exception {
        Activity discounts = ShopDashboard.open(d, R.id.layout_limit_discounts);
        assertTrue(discounts instanceof ActivityDiscountList);
        // The list loads asynchronously; the seeded discount 新品尝鲜 8 折 shows it has arrived.
        assertTrue(d.waitUntil(() -> row(list(discounts), "新品尝鲜 8 折") != null));
        d.click(discounts.findViewById(R.id.tv_add_discount));
        Activity add = d.follow();
        assertTrue(add instanceof ActivityAddDiscount);
        // Saving an empty form is refused first for its name, then for missing goods once the
        // dates are set.
        d.click(add.findViewById(R.id.title_right));
        assertEquals("请输入活动名称", toast());
        ((EditText) add.findViewById(R.id.et_name)).setText("周末咖啡节");
        d.click(add.findViewById(R.id.rel_start_time));
        pickYearsAhead(d, 1);
        d.click(add.findViewById(R.id.rel_end_time));
        pickYearsAhead(d, 2);
        d.click(add.findViewById(R.id.title_right));
        assertEquals("请选择商品", toast());

        // goods already in a discount that is not over are not offered
        d.click(add.findViewById(R.id.rel_add_goods));
        Activity choose = d.follow();
        assertTrue(choose instanceof ActivityCouponChoose);
        ListView offered = list(choose);
        assertTrue(d.waitUntil(() -> row(offered, "会员专享咖啡礼盒") != null));
        assertTrue(Driver.texts(offered).contains("手冲挂耳咖啡 10片装"));
        // 陶瓷手冲壶 600ml belongs to the seeded discount not yet over, as the second test's detail
        // shows, so it is left out of the goods on offer.
        assertNull(row(offered, "陶瓷手冲壶 600ml"));
        d.click(row(offered, "云南小粒咖啡豆 500g"));
        d.click(choose.findViewById(R.id.lin_save));
        // The choose screen's result intent is handed to the add screen by hand; idling then lets
        // the goods list show the item.
        shadowOf(add).receiveResult(new Intent(add, ActivityCouponChoose.class), Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        d.idle(0);
        ListView goods = add.findViewById(R.id.listview);
        assertTrue(Driver.texts(goods).contains("折扣商品（1件）"));
        d.click(add.findViewById(R.id.title_right));
        // Goods without a discount set block publishing.
        assertEquals("请补全商品折扣信息", toast());

        // The driver is pointed back at the add screen so the click inside its goods row opens the
        // setting screen from it.
        d.current = add;
        d.click(row(goods, "云南小粒咖啡豆 500g").findViewById(R.id.tv_discount_setting));
        Activity setting = d.follow();
        assertTrue(setting instanceof ActivityDiscountSetting);
        assertTrue(d.waitUntil(() -> Driver.texts(setting.getWindow().getDecorView()).contains("库存：80")));
        d.click(setting.findViewById(R.id.lin_single_money));
        // A price of 70 is refused as above the goods' original price, and the input dialog stays
        // open, so it is dismissed by hand.
        enter("70");
        assertEquals("不可比原价高", toast());
        d.dialog().dismiss();
        // a discount given as a price: the rate is worked out from it, the price is kept
        d.click(setting.findViewById(R.id.lin_single_money));
        enter("50");
        // Entering 50 as the price fills in the rate, shown as 8.35, while 50 is what is saved.
        assertEquals("8.35", ((TextView) setting.findViewById(R.id.tv_single_discount)).getText().toString());
        d.click(setting.findViewById(R.id.title_right));
        // The setting screen's result goes back to the add screen, whose row then shows 8.35折.
        shadowOf(add).receiveResult(new Intent(add, ActivityDiscountSetting.class), Activity.RESULT_OK, shadowOf(setting).getResultIntent());
        d.idle(0);
        assertTrue(Driver.texts(goods).contains("8.35折"));

        d.click(add.findViewById(R.id.title_right));
        // Publishing asks for confirmation before it saves.
        d.click(d.dialog().findViewById(R.id.positiveButton));
        assertTrue(d.waitUntil(add::isFinishing));
        assertEquals("发布成功", toast());
        JsonArray saved = d.server.data().getAsJsonArray("mall_discounts");
        JsonObject discount = saved.get(saved.size() - 1).getAsJsonObject();
        assertEquals("周末咖啡节", discount.get("title").getAsString());
        // The price of 50 is stored as 5000 in hundredths on the first spec of the first goods
        // item.
        assertEquals(5000, discount.getAsJsonArray("goods").get(0).getAsJsonObject()
                .getAsJsonArray("specs").get(0).getAsJsonObject().get("discount_goods_price").getAsInt());

        // coming back to the list reloads it; the detail shows the goods and their discount
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming the list makes it reload, as returning to it would.
        instrumentation.callActivityOnPause(discounts);
        instrumentation.callActivityOnResume(discounts);
        assertTrue(d.waitUntil(() -> row(list(discounts), "周末咖啡节") != null));
        // The new discount starts a year ahead, so the list shows 未开始.
        assertTrue(Driver.texts(row(list(discounts), "周末咖啡节")).contains("未开始"));
        d.current = discounts;
        ShopDashboard.tap(d, list(discounts), "周末咖啡节");
        Activity detail = d.follow();
        assertTrue(detail instanceof ActivityDiscountDetail);
        assertTrue(d.waitUntil(() -> Driver.texts(list(detail)).contains("云南小粒咖啡豆 500g")));
        assertTrue(Driver.texts(list(detail)).contains("50.00"));
        assertTrue(Driver.texts(list(detail)).contains("周末咖啡节"));
    }

    @Test
    public void changeAndRemoveGoodsOfADiscountNotBegun() throws Exception {
        Activity discounts = ShopDashboard.open(d, R.id.layout_limit_discounts);
        ListView current = list(discounts);
        assertTrue(d.waitUntil(() -> row(current, "新品尝鲜 8 折") != null));

        // from its detail, one goods item gets another discount and another goods item leaves it
        ShopDashboard.tap(d, current, "新品尝鲜 8 折");
        Activity detail = d.follow();
        ListView goods = list(detail);
        assertTrue(d.waitUntil(() -> row(goods, "明前龙井 100g") != null));
        // The seeded discount's setting screen opens on its rate of 8; it is changed to 7 and
        // confirmed.
        d.click(row(goods, "陶瓷手冲壶 600ml").findViewById(R.id.tv_discount_setting));
        Activity setting = d.follow();
        assertTrue(setting instanceof ActivityDiscountSetting);
        assertTrue(d.waitUntil(() -> "8".equals(ShopDashboard.text(setting, R.id.tv_single_discount))));
        d.click(setting.findViewById(R.id.lin_single_discount));
        enter("7");
        d.click(setting.findViewById(R.id.title_right));
        d.click(d.dialog().findViewById(R.id.positiveButton));
        assertTrue(d.waitUntil(setting::isFinishing));
        assertEquals("修改成功", toast());
        // Back on the detail, the changed row shows 7.0折; then 明前龙井 100g is removed after
        // confirmation.
        d.back(detail);
        assertTrue(d.waitUntil(() -> row(goods, "7.0折") != null));
        d.click(row(goods, "明前龙井 100g").findViewById(R.id.tv_delete));
        d.click(d.dialog().findViewById(R.id.positiveButton));
        assertTrue(d.waitUntil(() -> row(goods, "明前龙井 100g") == null));

        // opened again, the detail shows what was kept
        detail.finish();
        d.back(discounts);
        ShopDashboard.tap(d, current, "新品尝鲜 8 折");
        Activity again = d.follow();
        assertTrue(d.waitUntil(() -> Driver.texts(list(again)).contains("折扣商品（1件）")));
        assertTrue(Driver.texts(row(list(again), "陶瓷手冲壶 600ml")).contains("7.0折"));
        // One goods item is kept, with its rate of 7.0 and its discounted price 83.30.
        assertTrue(Driver.texts(row(list(again), "陶瓷手冲壶 600ml")).contains("83.30"));
    }

    @Test
    public void removeADiscountNotBegunAndSeeTheRecordOfThoseOver() throws Exception {
        Activity discounts = ShopDashboard.open(d, R.id.layout_limit_discounts);
        ListView current = list(discounts);
        assertTrue(d.waitUntil(() -> row(current, "新品尝鲜 8 折") != null));
        // Removing asks for confirmation; afterwards the row is gone and only one discount stays
        // stored, so removal deletes the record.
        d.click(row(current, "新品尝鲜 8 折").findViewById(R.id.tv_stop));
        d.click(d.dialog().findViewById(R.id.positiveButton));
        assertTrue(d.waitUntil(() -> row(current, "新品尝鲜 8 折") == null));
        assertEquals("活动已移除", toast());
        assertEquals(1, d.server.data().getAsJsonArray("mall_discounts").size());

        // The title's right-hand button opens the record, which lists discounts that are over,
        // such as the seeded 夏日冰咖啡.
        d.click(discounts.findViewById(R.id.title_right));
        Activity record = d.follow();
        assertTrue(d.waitUntil(() -> row(list(record), "夏日冰咖啡") != null));
        assertEquals("活动记录", ((TextView) record.findViewById(R.id.title_center)).getText().toString());
    }
}
