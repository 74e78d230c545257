/*
 * Robolectric tests of signing up a new store and of editing a listed one. They cover the tips
 * screen before the form, the form's checks, picking, cropping and uploading pictures, the choice
 * screens the form opens, and what reaches the server. The picker and cropper that the form starts
 * for a result are not run. Instead answer takes each started intent off the activity and returns
 * a result as that screen would, and picked builds the picker's reply. attaches and uploaded let a
 * test wait until uploads reach the server and no grid item shows one in progress. Two tests stop
 * the server to drive the paths taken when it does not answer.
 */
package com.galvevia.merchant.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import static com.galvevia.merchant.ui.my.StaffManageTest.find;
import static com.galvevia.merchant.ui.my.StaffManageTest.row;
import static com.galvevia.merchant.ui.my.StaffManageTest.screen;
import static com.galvevia.merchant.ui.my.StaffManageTest.toast;
import static com.galvevia.merchant.ui.my.StaffManageTest.waitFor;
import static com.galvevia.merchant.ui.store.StoreDetailTest.deviceAt;
import static com.galvevia.merchant.ui.store.StoreDetailTest.listRow;
import static com.galvevia.merchant.ui.store.StoreDetailTest.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreEnterApplyTest {
    @Rule
    public final Driver d = new Driver();

    /** A small JPEG picture on the device. */
    private static String picture(String name) throws IOException {
        // Writes a 40 by 30 bitmap as JPEG at quality 90 into the app's cache directory; calling
        // again with the same name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Waits for the screen that the activity starts for a result and answers it as that screen would. */
    private Intent answer(Activity activity, Intent result) {
        // A one-element array lets the waiting lambda hand the intent back, since a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call of answer takes the
        // next intent started.
        assertTrue(d.waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
        shadowOf(activity).receiveResult(started[0], Activity.RESULT_OK, result);
        d.idle(0);
        return started[0];
    }

    private Intent picked(String... paths) {
        // The picker's reply carries the chosen paths as a string list under "select_result".
        return new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths)));
    }

    /** Pictures the server keeps (6 in its seed data). */
    private int attaches() {
        return d.server.data().getAsJsonArray("store_attaches").size();
    }

    /** No picture of the grid shows an upload in progress. */
    private static boolean uploaded(RecyclerView grid) {
        // Counts only the grid's laid-out children; an empty grid counts as uploaded.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View progress = grid.getChildAt(i).findViewById(R.id.progress_upload);
            if (progress != null && progress.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    private String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newMerchantAppliesToListAStore() throws Exception {
        deviceAt(23.1322, 113.3270);
        d.saveLogin("13800001103");
        Activity main = d.startApp();
        assertTrue(d.waitUntil(() -> main.findViewById(R.id.layout_not_signed).isShown()));
        d.click(main.findViewById(R.id.tv_signed_receipt));
        ActivityStoreEnterRequiredTips tips = (ActivityStoreEnterRequiredTips) d.follow();
        // Waits for the tips screen's loading dialog to close before reading its button.
        assertTrue(d.waitUntil(() -> !tips.smallDialog.isShowing()));
        assertEquals("准备好了", shown(tips, R.id.tv_ok));
        d.click(tips.findViewById(R.id.tv_ok));
        assertEquals("请先阅读并同意开店说明", toast(d));
        d.click(tips.findViewById(R.id.iv_agree));
        d.click(tips.findViewById(R.id.tv_ok));
        Activity apply = d.follow();
        d.click(apply.findViewById(R.id.tv_finish));
        assertEquals("请上传门店logo", toast(d));

        d.click(apply.findViewById(R.id.rl_select_store_logo));
        answer(apply, picked(picture("logo.jpg")));
        // peekNextStartedActivity leaves the crop intent in place, so the next answer takes it.
        Intent crop = shadowOf(apply).peekNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File cropped = new File(crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT).toString().substring("file://".length()));
        cropped.getParentFile().mkdirs();
        new File(picture("cropped.jpg")).renameTo(cropped);
        // Answering the crop with an empty intent leads to a last request of brandstore/upload,
        // which the test waits for.
        answer(apply, new Intent());
        assertTrue(d.waitUntil(() -> d.server.requests.get(d.server.requests.size() - 1).key.equals("brandstore/upload")));

        ((EditText) apply.findViewById(R.id.et_store_name)).setText("王记鲜果");
        ((EditText) apply.findViewById(R.id.et_store_desc)).setText("当季水果，产地直供");
        ((EditText) apply.findViewById(R.id.et_mobile)).setText("13800001103");
        ((EditText) apply.findViewById(R.id.et_email)).setText("wangfang@shop.example");
        ((EditText) apply.findViewById(R.id.et_street)).setText("正佳广场负一层B12");

        d.click(apply.findViewById(R.id.rl_select_main_business));
        Activity types = d.follow();
        waitFor(d, "生鲜果蔬");
        d.click(row(d, "生鲜果蔬"));
        d.click(types.findViewById(R.id.title_right));
        // d.back returns to the form once the type screen has closed.
        d.back(apply);
        assertEquals("生鲜果蔬", shown(apply, R.id.tv_main_business_name));

        d.click(apply.findViewById(R.id.rl_store_service));
        Activity services = d.follow();
        waitFor(d, "送货上门");
        tapItem(d, (GridView) listRow(services.findViewById(R.id.lv_service_list), "特色服务").findViewById(R.id.gv_service_list), "送货上门");
        d.click(services.findViewById(R.id.title_right));
        d.back(apply);

        d.click(apply.findViewById(R.id.rl_select_area));
        Activity areas = d.follow();
        for (String area : new String[]{"广东省", "广州市", "天河区"}) {
            tapItem(d, areas.findViewById(R.id.lv_location), area);
        }
        d.back(apply);
        // Each level adds its name and a space, so the area text ends with a space.
        assertEquals("广东省 广州市 天河区 ", shown(apply, R.id.tv_area_name));

        d.click(apply.findViewById(R.id.rl_select_location));
        Activity map = d.follow();
        tapItem(d, map.findViewById(R.id.list_poi), "天河城");
        d.click(map.findViewById(R.id.title_right));
        d.back(apply);
        assertEquals("天河路208号天河城", shown(apply, R.id.tv_store_location));

        RecyclerView photos = apply.findViewById(R.id.rv_store_imgs);
        // The grid's first cell, its only one while empty, opens the picker.
        d.click(photos.getChildAt(0));
        answer(apply, picked(picture("p1.jpg"), picture("p2.jpg"), picture("p3.jpg")));
        // Six seeded pictures, plus the logo, plus three photos makes 10.
        assertTrue(d.waitUntil(() -> attaches() == 6 + 1 + 3 && uploaded(photos)));
        d.click(apply.findViewById(R.id.tv_finish));
        // Three photos are fewer than the four the form needs.
        assertTrue(d.waitUntil(() -> toast(d).equals("门店照片不得少于4张")));
        // Taps the cell after the three photos to pick again.
        d.click(photos.getChildAt(photos.getChildCount() - 1));
        // The second reply holds the whole selection: the three photos already uploaded plus p4.
        // With the licence, the count expected goes from 10 to 6+1+4+1 = 12, and photo_ids later
        // holds four.
        answer(apply, picked(picture("p1.jpg"), picture("p2.jpg"), picture("p3.jpg"), picture("p4.jpg")));
        d.click(((RecyclerView) apply.findViewById(R.id.rv_business_licence)).getChildAt(0));
        answer(apply, picked(picture("licence.jpg")));
        assertTrue(d.waitUntil(() -> attaches() == 6 + 1 + 4 + 1 && uploaded(photos)
                && uploaded(apply.findViewById(R.id.rv_business_licence))));

        d.click(apply.findViewById(R.id.tv_finish));
        assertTrue(d.waitUntil(apply::isFinishing));
        assertTrue(d.follow() instanceof ActivityStoreEnterStatus);
        assertTrue(screen(d).contains("门店入驻提交成功,请等待管理员审核"));
        JsonObject store = find(d, "stores", "uid", 1103);
        // The submitted store sits at state 10 with service_ids [2], the one service picked.
        assertEquals(10, store.get("state").getAsInt());
        assertEquals("王记鲜果", store.get("store_name").getAsString());
        assertEquals("天河区", store.get("area_name").getAsString());
        assertEquals(4, store.getAsJsonArray("photo_ids").size());
        assertEquals("[2]", store.get("service_ids").toString());

        // Points the Driver back at the main screen, so the tap and follow below start from it.
        d.current = main;
        Thread.sleep(600); // the app drops a tap that comes within 500 ms of the one before
        d.click(main.findViewById(R.id.tv_signed_receipt));
        d.follow();
        // With a store under review, the same entry now leads to a screen offering the review
        // status.
        waitFor(d, "查看审核状态");
    }

    @Test
    public void theTipsTakeATapWhileTheStoreStateIsUnknown() throws Exception {
        d.saveLogin("13800001103");
        Activity main = d.startApp();
        assertTrue(d.waitUntil(() -> main.findViewById(R.id.layout_not_signed).isShown()));
        // Stopping the server before the tips screen opens leaves the store state unknown.
        d.server.stop();
        d.click(main.findViewById(R.id.tv_signed_receipt));
        ActivityStoreEnterRequiredTips tips = (ActivityStoreEnterRequiredTips) d.follow();
        assertTrue(d.waitUntil(() -> !tips.smallDialog.isShowing()));
        d.click(tips.findViewById(R.id.iv_agree));
        d.click(tips.findViewById(R.id.tv_ok));
        // With the state unknown, agreeing and tapping start no screen.
        assertNull(shadowOf(tips).getNextStartedActivity());
    }

    @Test
    public void aPictureThatFailsToUploadIsDroppedAndTheGridTakesMore() throws Exception {
        deviceAt(23.1322, 113.3270);
        d.server.data().remove("store_service_info"); // the support contact comes back without data
        d.saveLogin("13800001103");
        Activity main = d.startApp();
        assertTrue(d.waitUntil(() -> main.findViewById(R.id.layout_not_signed).isShown()));
        d.click(main.findViewById(R.id.tv_signed_receipt));
        ActivityStoreEnterRequiredTips tips = (ActivityStoreEnterRequiredTips) d.follow();
        assertTrue(d.settle());
        d.click(tips.findViewById(R.id.iv_agree));
        d.click(tips.findViewById(R.id.tv_ok));
        Activity apply = d.follow();

        // The server stops once the form is open, so the upload fails.
        d.server.stop();
        RecyclerView photos = apply.findViewById(R.id.rv_store_imgs);
        d.click(photos.getChildAt(0));
        answer(apply, picked(picture("p1.jpg")));
        assertTrue(d.waitUntil(() -> toast(d).equals("上传失败")));
        // The failed picture is dropped, leaving the grid's single add cell, which still opens the
        // picker.
        assertEquals(1, photos.getAdapter().getItemCount());
        d.click(photos.getChildAt(0));
        assertNotNull(shadowOf(apply).getNextStartedActivity());
    }

    @Test
    public void shopkeeperEditsTheListedStore() throws Exception {
        d.saveLogin("13800000001");
        Activity main = d.startApp();
        d.click(main.findViewById(R.id.layout_storemanagement));
        Activity detail = d.follow();
        waitFor(d, "林记生活馆");
        d.click(detail.findViewById(R.id.btn_manage_store));
        ActivityStoreEnterApply edit = (ActivityStoreEnterApply) d.follow();
        // Waits for the edit form's loading dialog to close before reading the fields.
        assertTrue(d.waitUntil(() -> !edit.smallDialog.isShowing()));
        assertEquals("林记生活馆", shown(edit, R.id.et_store_name));
        assertEquals("便利店,日用百货", shown(edit, R.id.tv_main_business_name));
        EditText desc = edit.findViewById(R.id.et_store_desc);
        desc.setText("");
        d.click(edit.findViewById(R.id.tv_finish));
        // An emptied description fails the check.
        assertEquals("请输入您的门店简介", toast(d));
        desc.setText("社区便利店，新增鲜食专柜");
        d.click(edit.findViewById(R.id.tv_finish));
        assertTrue(d.waitUntil(edit::isFinishing));
        assertEquals("社区便利店，新增鲜食专柜", find(d, "stores", "store_id", 301).get("introduction").getAsString());
        // After the edit the server holds the new introduction with the store at state 1.
        assertEquals(1, find(d, "stores", "store_id", 301).get("state").getAsInt());

        d.current = main;
        Thread.sleep(1100);
        d.click(main.findViewById(R.id.layout_storemanagement));
        d.follow();
        // On reopening, the detail screen shows the new description.
        waitFor(d, "社区便利店，新增鲜食专柜");
    }
}
