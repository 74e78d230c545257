/*
 * Robolectric tests of the detail screen of listed store 301. They cover what the screen shows and
 * where its map link leads, editing services, the offer and brands, and a clerk who may see the
 * store but not change it. detail logs in with a phone number, opens store management from the
 * main screen and waits for the store name. store reads the store's record back, so each test can
 * check what reached the server. deviceAt, tapItem and listRow are shared with
 * StoreEnterApplyTest.
 */
package com.galvevia.merchant.ui.store;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.galvevia.merchant.ui.my.StaffManageTest.find;
import static com.galvevia.merchant.ui.my.StaffManageTest.row;
import static com.galvevia.merchant.ui.my.StaffManageTest.screen;
import static com.galvevia.merchant.ui.my.StaffManageTest.text;
import static com.galvevia.merchant.ui.my.StaffManageTest.toast;
import static com.galvevia.merchant.ui.my.StaffManageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreDetailTest {
    @Rule
    public final Driver d = new Driver();

    /** The device, with location and storage allowed, stands at this place. */
    static void deviceAt(double latitude, double longitude) {
        // The permissions are granted on the application, so they hold for every screen started
        // later.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setLocationEnabled(true);
        // The GPS provider is enabled before the fix is simulated, and the fix carries the current
        // time.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /** Taps the item of a list or grid that shows the text. */
    static void tapItem(Driver d, AdapterView<?> list, String start) {
        // Waits first because list items fill in as data arrives; the assertion message names the
        // text sought.
        assertTrue(start, d.waitUntil(() -> text(list, start) != null));
        View item = text(list, start);
        // Climbs from the text view to the list's direct child, the view whose position the
        // AdapterView knows.
        while (item.getParent() != list) {
            item = (View) item.getParent();
        }
        int position = list.getPositionForView(item);
        // performItemClick calls the list's item listener with that row, its position and its id,
        // as a tap would.
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        d.idle(0);
    }

    private Activity detail(String phone) throws Exception {
        d.saveLogin(phone);
        Activity main = d.startApp();
        d.click(main.findViewById(R.id.layout_storemanagement));
        Activity detail = d.follow();
        waitFor(d, "林记生活馆");
        return detail;
    }

    private JsonObject store() {
        return find(d, "stores", "store_id", 301);
    }

    @Test
    public void storeDetailShowsTheStoreAndItsPlaceOnTheMap() throws Exception {
        // The device fix is set before the app starts, ready for the map screen later in the test.
        deviceAt(23.1325, 113.3268);
        Activity detail = detail("13800000001");
        waitFor(d, "添加品牌");
        String shown = screen(d);
        for (String part : new String[]{"便利店,日用百货", "社区便利店", "广东省广州市天河区天河路208号天河城", "金龙鱼",
                "免费WiFi", "送货上门", "会员日全场9.5折", "管理门店", "绑定商城店铺"}) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }
        d.click(detail.findViewById(R.id.btn_enter_store));
        // Entering the mall shop from this store gives a toast instead of a screen.
        assertEquals("联系小助手绑定商城店铺", toast(d));

        d.click(detail.findViewById(R.id.tv_store_location));
        assertTrue(d.follow() instanceof ActivityGetShopLocation);
        waitFor(d, "到这里去");
        assertTrue(screen(d).contains("林记生活馆 | 天河路208号天河城"));
    }

    @Test
    public void shopkeeperSetsTheServicesAndTheOffer() throws Exception {
        Activity detail = detail("13800000001");
        d.click(detail.findViewById(R.id.ll_service_edit));
        Activity services = d.follow();
        waitFor(d, "特色服务");
        ListView groups = services.findViewById(R.id.lv_service_list);
        // Each tap toggles a service: parking is added and home delivery, already set, is removed.
        // The two services left, free WiFi and parking, are expected as ids [1,3].
        tapItem(d, (GridView) listRow(groups, "基础服务").findViewById(R.id.gv_service_list), "可停车");
        tapItem(d, (GridView) listRow(groups, "特色服务").findViewById(R.id.gv_service_list), "送货上门");
        d.click(services.findViewById(R.id.title_right));
        assertTrue(d.waitUntil(services::isFinishing));
        assertEquals("设置成功", toast(d));
        assertEquals("[1,3]", store().get("service_ids").toString());

        d.back(detail);
        waitFor(d, "可停车");
        assertFalse(screen(d).contains("送货上门"));
        // every service taken away empties the grid
        d.click(detail.findViewById(R.id.ll_service_edit));
        Activity again = d.follow();
        waitFor(d, "特色服务");
        GridView basic = (GridView) listRow(again.findViewById(R.id.lv_service_list), "基础服务").findViewById(R.id.gv_service_list);
        // With WiFi and parking the only services held, untapping both leaves service_ids as []
        // and the detail without parking.
        tapItem(d, basic, "免费WiFi");
        tapItem(d, basic, "可停车");
        d.click(again.findViewById(R.id.title_right));
        assertTrue(d.waitUntil(again::isFinishing));
        assertEquals("[]", store().get("service_ids").toString());
        d.back(detail);
        d.settle();
        assertFalse(screen(d).contains("可停车"));
        d.click(detail.findViewById(R.id.ll_store_youhui_edit));
        Activity offer = d.follow();
        d.click(offer.findViewById(R.id.title_right));
        // Saving an empty offer gives a toast and keeps the screen open.
        assertTrue(d.waitUntil(() -> toast(d).equals("请填写优惠内容")));
        ((EditText) offer.findViewById(R.id.et_content)).setText("新客立减5元");
        d.click(offer.findViewById(R.id.title_right));
        assertTrue(d.waitUntil(offer::isFinishing));
        d.back(detail);
        waitFor(d, "新客立减5元");
    }

    /** The list row (a direct child of the list) that shows the text. */
    static View listRow(ListView list, String start) {
        // Climbs the same way as tapItem but does not wait, so the text must already be shown.
        View view = text(list, start);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void shopkeeperAppliesToActForABrandThenGivesAnotherUp() throws Exception {
        Activity detail = detail("13800000001");
        waitFor(d, "添加品牌");
        d.click(row(d, "添加品牌"));
        Activity brands = d.follow();
        d.click(brands.findViewById(R.id.title_right));
        // Going on with no brand picked gives a toast.
        assertEquals("请选择品牌", toast(d));
        tapItem(d, brands.findViewById(R.id.gv_brand), "海天");
        d.click(brands.findViewById(R.id.title_right));
        Activity apply = d.follow();
        assertTrue(screen(d).contains("海天"));
        d.click(apply.findViewById(R.id.title_right));
        assertEquals("请填写申请理由", toast(d));
        ((EditText) apply.findViewById(R.id.et_apply_reason)).setText("本店是海天调味品天河区授权经销商");
        d.click(apply.findViewById(R.id.title_right));
        assertTrue(d.waitUntil(apply::isFinishing));
        assertEquals("申请已提交，请等待审核", toast(d));
        d.back(brands);
        d.back(detail);
        // The pending application appears on the detail as under review beside the brand name.
        waitFor(d, "海天");
        assertTrue(screen(d).contains("审核中 | 海天"));

        d.click(detail.findViewById(R.id.tv_brand_submit));
        // Deleting a brand asks first; the positive button confirms it.
        d.click(row(d, "金龙鱼").findViewById(R.id.iv_del));
        d.click(d.dialog().findViewById(R.id.positiveButton));
        assertTrue(d.waitUntil(() -> !screen(d).contains("金龙鱼")));
        String kept = store().get("brands").toString();
        // The brands are checked as raw JSON text, so the order of fields in the stored record
        // matters to startsWith.
        assertTrue(kept, kept.startsWith("[{\"weiba_id\":62,\"verify\":10,") && !kept.contains("\"weiba_id\":61"));
    }

    @Test
    public void clerkAllowedTheStoreSeesItButCannotChangeIt() throws Exception {
        // A clerk account that is allowed to see the store.
        Activity detail = detail("13800001101");
        assertEquals(View.GONE, detail.findViewById(R.id.btn_manage_store).getVisibility());
        d.click(detail.findViewById(R.id.ll_store_youhui_edit));
        Activity offer = d.follow();
        ((EditText) offer.findViewById(R.id.et_content)).setText("全场五折");
        d.click(offer.findViewById(R.id.title_right));
        assertTrue(d.waitUntil(() -> toast(d).equals("暂无该权限")));
        // The no-permission reply keeps the offer screen open and leaves the server's act_content
        // as seeded.
        assertFalse(offer.isFinishing());
        assertEquals("会员日全场9.5折", store().get("act_content").getAsString());
    }
}
