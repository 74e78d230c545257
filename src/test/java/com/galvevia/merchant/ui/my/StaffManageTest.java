/*
 * Tests staff management by the shopkeeper, and which entries a clerk can reach, against the fake
 * server. The public static helpers read the current screen's texts, find text views and
 * RecyclerView rows by text prefix, and look up records in the server's arrays. staffList saves
 * the shopkeeper's login and opens the staff list. The tests then add a member with a position,
 * change a member's position and switch the member off before removing them, and log in as a
 * clerk. Each test checks both the screens and the stored "store_employs" and "users" records.
 */
package com.galvevia.merchant.ui.my;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.login.AccountSteps;
import com.galvevia.merchant.ui.receipt.BillFlowActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StaffManageTest {
    @Rule
    public final Driver d = new Driver();

    public static String screen(Driver d) {
        // Joins every text under the current activity's decor view with " | ", so one contains
        // check can match any shown text.
        return String.join(" | ", Driver.texts(d.current.getWindow().getDecorView()));
    }

    public static void waitFor(Driver d, String text) {
        // On failure, the message lists what the screen did show.
        assertTrue(text + " not in: " + screen(d), d.waitUntil(() -> screen(d).contains(text)));
    }

    public static String toast(Driver d) {
        // Waits until some toast exists before reading the latest one's text.
        d.waitUntil(() -> ShadowToast.getLatestToast() != null);
        return AccountSteps.toast();
    }

    /** A text view of the current screen whose text starts with the given one. */
    public static TextView text(View root, String start) {
        // Depth first: the root is checked before its children, and the first match in child order
        // wins; null if none.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(start)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), start);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that shows the text. */
    public static View row(Driver d, String start) {
        // Climbs from the matching text view until its parent is a RecyclerView, so the view
        // returned is the row itself; the text must exist and sit inside a RecyclerView.
        View view = text(d.current.getWindow().getDecorView(), start);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps a row of a list whose adapter reports the tap a moment later. */
    public static void tapRow(Driver d, String start) {
        d.click(row(d, start));
        // idle(300) gives the adapter's delayed report time to arrive before the next step.
        d.idle(300);
    }

    /** From the start as the shopkeeper: "me" tab, staff management. */
    public static Activity staffList(Driver d) throws Exception {
        d.saveLogin("13800000001");
        Activity main = d.startApp();
        d.click(main.findViewById(R.id.layout_tab_my));
        View entry = main.findViewById(R.id.ll_staff_management);
        // The entry is tapped only once it is shown.
        assertTrue(d.waitUntil(entry::isShown));
        d.click(entry);
        Activity staff = d.follow();
        // The list is ready once the existing member's name appears.
        waitFor(d, "店员小周");
        return staff;
    }

    public static JsonObject find(Driver d, String list, String field, int value) {
        for (JsonElement e : d.server.data().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(field).getAsInt() == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void shopkeeperAddsAStaffMemberWithARole() throws Exception {
        Activity staff = staffList(d);
        assertTrue(screen(d).contains("收银员"));
        d.click(staff.findViewById(R.id.btn_add_staff));
        Activity add = d.follow();

        EditText phone = add.findViewById(R.id.et_phone);
        phone.setText("13900009999");
        d.click(add.findViewById(R.id.tv_search));
        // An unregistered number is refused with a toast.
        assertTrue(d.waitUntil(() -> toast(d).equals("该手机号还未注册")));
        // Waits over a second before tapping the same button again, since the buttons take one tap
        // a second.
        Thread.sleep(1100);
        phone.setText("13800001102");
        d.click(add.findViewById(R.id.tv_search));
        assertTrue(d.waitUntil(() -> add.findViewById(R.id.layout_user).isShown()));
        assertEquals("陈晓", ((TextView) add.findViewById(R.id.tv_name)).getText().toString());
        // Adding a member with no position chosen is refused.
        d.click(add.findViewById(R.id.btn_add_staff));
        assertEquals("请选择岗位", toast(d));

        d.click(add.findViewById(R.id.ll_staff));
        d.follow();
        waitFor(d, "店长");
        // Selects the store-manager position, and btn_add_job confirms it and returns to the form.
        tapRow(d, "店长");
        d.click(d.current.findViewById(R.id.btn_add_job));
        d.back(add);
        assertEquals("店长", ((TextView) add.findViewById(R.id.tv_type)).getText().toString());

        Thread.sleep(1100);
        d.click(add.findViewById(R.id.btn_add_staff));
        assertTrue(d.waitUntil(add::isFinishing));
        d.back(staff);
        waitFor(d, "陈晓");
        assertTrue(text(staff.getWindow().getDecorView(), "陈晓") != null);

        // The new employ holds position 802 as its only position; the user becomes a clerk and
        // gains the store_manager permission.
        JsonObject employ = find(d, "store_employs", "uid", 1102);
        assertEquals("[802]", employ.get("position_ids").toString());
        JsonObject user = find(d, "users", "uid", 1102);
        assertEquals("clerk", user.get("identity").getAsString());
        assertTrue(user.get("auth_list").toString().contains("store_manager"));
    }

    @Test
    public void shopkeeperChangesThenRemovesAStaffMember() throws Exception {
        Activity staff = staffList(d);
        tapRow(d, "店员小周");
        Activity setting = d.follow();
        // The member starts as a cashier; the shown text ends with a space.
        assertEquals("收银员 ", ((TextView) setting.findViewById(R.id.tv_type)).getText().toString());
        // Toggles the switch, which turns the member off: after saving, the list shows the
        // not-enabled label and is_use is 0.
        d.click(setting.findViewById(R.id.img_switch));
        d.click(setting.findViewById(R.id.ll_staff));
        d.follow();
        waitFor(d, "店长");
        tapRow(d, "店长");
        d.click(d.current.findViewById(R.id.btn_add_job));
        d.back(setting);
        d.click(setting.findViewById(R.id.btn_add_staff));
        assertTrue(d.waitUntil(setting::isFinishing));
        d.back(staff);
        waitFor(d, "未启用");
        assertTrue(screen(d).contains("店长"));
        JsonObject employ = find(d, "store_employs", "uid", 1101);
        assertEquals(0, employ.get("is_use").getAsInt());
        // Once the member is switched off, the user's auth_list is empty.
        assertEquals("[]", find(d, "users", "uid", 1101).get("auth_list").toString());

        tapRow(d, "店员小周");
        Activity again = d.follow();
        // Removal asks for confirmation in a dialog first.
        d.click(again.findViewById(R.id.tv_right));
        d.click(d.dialog().findViewById(R.id.positiveButton));
        assertTrue(d.waitUntil(again::isFinishing));
        d.back(staff);
        waitFor(d, "还没有添加员工");
        // Removal deletes the employ and drops the user's identity field.
        assertNull(find(d, "store_employs", "uid", 1101));
        assertFalse(find(d, "users", "uid", 1101).has("identity"));
    }

    @Test
    public void clerkSeesOnlyWhatItsRolesAllow() throws Exception {
        d.startApp();
        // Logs in through the form as the clerk instead of using a saved login.
        AccountSteps.logIn(d, "13800001101", "clerk123");
        Activity main = d.follow();
        // Waits for the clerk's permissions to load before trying any entry.
        assertTrue(d.waitUntil(() -> MyApplication.getInstance().getUserAuth() != null));
        d.click(main.findViewById(R.id.layout_marketing));
        // The marketing entry is refused with a toast and starts no activity.
        assertEquals("暂无该权限", toast(d));
        assertNull(shadowOf(main).getNextStartedActivity());
        d.click(main.findViewById(R.id.layout_bill_flow));
        assertTrue(d.follow() instanceof BillFlowActivity);

        // Makes main current again after the bill screen, so the steps below act on it.
        d.current = main;
        d.click(main.findViewById(R.id.layout_tab_my));
        d.idle(500);
        // A clerk does not see the staff management entry.
        assertEquals(View.GONE, main.findViewById(R.id.ll_staff_management).getVisibility());
    }
}
