/*
 * Drives the mall shop's profile screens through the real app against the test server, which the
 * driver starts with a saved login. Each test begins on the mall tab of the main activity, opens
 * one dashboard entry, acts on the screen, then reads the server's stored shop record to check
 * what was saved. Because every screen is opened from the same main activity, the driver's current
 * screen is reset to it before each dashboard click.
 */
package com.galvevia.merchant.ui.mall;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.start.Gallery;
import com.galvevia.merchant.ui.mall.shop.ActivityExperienceIndex;
import com.galvevia.merchant.ui.mall.shop.ActivityShopEdit1;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import static com.galvevia.merchant.ui.mall.ShopDashboard.settle;
import static com.galvevia.merchant.ui.mall.ShopDashboard.text;
import static com.galvevia.merchant.ui.mall.ShopDashboard.titleRight;
import static com.galvevia.merchant.ui.mall.ShopDashboard.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The open shop's profile, its licence information and its experience score, from the shop dashboard. */
@RunWith(RobolectricTestRunner.class)
public class MallShopProfileTest {
    @Rule
    public final Driver d = new Driver();
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Granting the storage permission up front means the app's permission checks pass, so the
        // picture pick and crop go on without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        d.saveLogin("13800000001");
        main = d.startApp();
        d.click(main.findViewById(R.id.layout_tab_mall));
        // The mall tab loads the shop asynchronously, so later clicks wait until its name appears.
        assertTrue(d.waitUntil(() -> "林记优选小店".contentEquals(((TextView) main.findViewById(R.id.tv_fish_name)).getText())));
    }

    /**
     * The first entry of the server's mall_stores array is the shop the login owns; tests change
     * it directly or read it back.
     */
    private JsonObject shop() {
        return d.server.data().getAsJsonArray("mall_stores").get(0).getAsJsonObject();
    }

    private Activity openFromDashboard(int entry) {
        // Earlier steps leave the driver on other screens, so it is pointed back at the main
        // activity before the dashboard entry is clicked.
        d.current = main;
        d.click(main.findViewById(entry));
        return d.follow();
    }

    @Test
    public void newLogoAndPhoneAreSavedAndShownAgain() throws Exception {
        // One picture file is prepared; its path is copied into the crop output later, playing the
        // cropped logo.
        List<String> photos = Gallery.photos(1);
        Activity edit = openFromDashboard(R.id.ll_store_edit);
        assertTrue(edit instanceof ActivityShopEdit1);
        assertTrue(d.waitUntil(() -> text(edit, R.id.phone).equals("13800000001")));
        assertEquals("广东省 广州市 天河区", text(edit, R.id.city));
        // A shop without is_init_edit shows its region read-only; the next test sets that flag to
        // make it clickable.
        assertFalse(edit.findViewById(R.id.city).isClickable());

        Gallery.pick(d, edit, edit.findViewById(R.id.rl_head), 0);
        // The system's crop screen writes the cropped picture where it was asked to.
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", shadowOf(edit).getNextStartedActivity().getAction());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the picture to the output path itself, since no real crop screen runs,
        // then hands back RESULT_OK.
        Files.copy(new File(photos.get(0)).toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // After settling, the logo upload must have been sent with type logo.
        settle(d);
        assertTrue(d.server.requests.stream().anyMatch(r -> r.key.equals("mallstore/upload") && r.param("type").equals("logo")));

        ((EditText) edit.findViewById(R.id.phone)).setText("");
        // The title's right-hand button saves; an empty phone is refused by the shown toast before
        // anything is saved.
        d.click(titleRight(edit));
        assertEquals("您还没有输入联系电话", toast());
        ((EditText) edit.findViewById(R.id.phone)).setText("020-87654321");
        d.click(titleRight(edit));
        // A valid phone saves and closes the form.
        assertTrue(d.waitUntil(edit::isFinishing));
        assertEquals("保存成功", toast());
        assertEquals("020-87654321", shop().get("tel").getAsString());
        // The logo id changes from the seeded 9001, showing the uploaded picture replaced the old
        // logo.
        assertNotEquals(9001, shop().get("logo").getAsInt());
        assertTrue(shop().get("logo_url").getAsString().startsWith("/files/mall-logo-1001-"));

        // Reopening reloads from the server, so the new phone shows there was no local caching.
        Activity again = openFromDashboard(R.id.ll_store_edit);
        assertTrue(d.waitUntil(() -> text(again, R.id.phone).equals("020-87654321")));
    }

    @Test
    public void aShopThatMayStillChangeItsRegionSavesTheNewOne() {
        // The flag is set in the server data before opening, so the form loads it and lets the
        // region be picked.
        shop().addProperty("is_init_edit", 1);
        Activity edit = openFromDashboard(R.id.ll_store_edit);
        assertTrue(d.waitUntil(() -> text(edit, R.id.city).equals("广东省 广州市 天河区")));
        d.click(edit.findViewById(R.id.city));
        // Confirming the picker's first choice sets the region; unlike the loaded text it is shown
        // without spaces.
        ShopDashboard.tapText(d, d.dialog().getWindow().getDecorView(), "确定");
        assertEquals("北京市北京市朝阳区", text(edit, R.id.city));
        d.click(titleRight(edit));
        assertTrue(d.waitUntil(edit::isFinishing));
        // The province and area are saved as separate fields.
        assertEquals("北京市", shop().get("province_name").getAsString());
        assertEquals("朝阳区", shop().get("area_name").getAsString());
    }

    @Test
    public void editedLicenceGoesToReviewAndIsThenReadOnly() {
        // Licence info: the certificate row shows 公示中 before any change.
        Activity info = openFromDashboard(R.id.layout_shop_editor);
        assertTrue(d.waitUntil(() -> text(info, R.id.tv_certificate).equals("公示中")));
        assertEquals("企业", text(info, R.id.tv_type));

        d.click(info.findViewById(R.id.ll_certificate));
        Activity cert = d.follow();
        assertEquals("91440106MA5D8K2X3Q", text(cert, R.id.et_num));
        assertEquals("编辑", ((TextView) titleRight(cert)).getText().toString());
        // The title button toggles from 编辑 to 提交, making the fields editable.
        d.click(titleRight(cert));
        assertEquals("提交", ((TextView) titleRight(cert)).getText().toString());
        ((EditText) cert.findViewById(R.id.et_num)).setText("91440106MA5D8K2X");
        d.click(titleRight(cert));
        assertTrue(d.waitUntil(() -> "统一社会信用代码应为18位数字或大写字母".equals(toast())));
        ((EditText) cert.findViewById(R.id.et_num)).setText("91440106MA5D8K2X4R");
        d.click(titleRight(cert));
        assertTrue(d.waitUntil(cert::isFinishing));
        // Back on the info screen, the certificate row shows 审核中 and the server holds the new code
        // and state.
        d.back(info);
        assertEquals("审核中", text(info, R.id.tv_certificate));
        assertEquals("91440106MA5D8K2X4R", shop().get("certificate_code").getAsString());
        assertEquals(10, shop().get("certificate_show_state").getAsInt());

        // Reopened, the certificate screen opens read-only with a notice and no title button text.
        Activity reopened = openFromDashboard(R.id.layout_shop_editor);
        assertTrue(d.waitUntil(() -> text(reopened, R.id.tv_certificate).equals("审核中")));
        d.click(reopened.findViewById(R.id.ll_certificate));
        Activity readOnly = d.follow();
        assertEquals("以下信息正在审核中，请耐心等待。", text(readOnly, R.id.tv_top));
        assertEquals("", ((TextView) titleRight(readOnly)).getText().toString());
    }

    @Test
    public void experienceScoreShowsTheScoreAndItsChanges() {
        Activity score = openFromDashboard(R.id.layout_shop_tiyan);
        assertTrue(score instanceof ActivityExperienceIndex);
        // The score loads asynchronously; 96 appears once it has, then the rules and their +2 and
        // -1 changes are read from the same window.
        assertTrue(d.waitUntil(() -> Driver.texts(score.getWindow().getDecorView()).contains("96")));
        List<String> shown = Driver.texts(score.getWindow().getDecorView());
        assertTrue(shown.contains("30天内发货及时率达标"));
        assertTrue(shown.contains("+2"));
        assertTrue(shown.contains("-1"));
        // The score screen must not show 未认证.
        assertFalse(shown.contains("未认证"));
    }
}
