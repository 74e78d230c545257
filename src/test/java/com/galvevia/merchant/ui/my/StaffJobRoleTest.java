package com.galvevia.merchant.ui.my;

import android.app.Activity;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.galvevia.merchant.ui.my.StaffManageTest.find;
import static com.galvevia.merchant.ui.my.StaffManageTest.row;
import static com.galvevia.merchant.ui.my.StaffManageTest.screen;
import static com.galvevia.merchant.ui.my.StaffManageTest.staffList;
import static com.galvevia.merchant.ui.my.StaffManageTest.text;
import static com.galvevia.merchant.ui.my.StaffManageTest.toast;
import static com.galvevia.merchant.ui.my.StaffManageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A tall screen, so that a third role shows in the list without scrolling. */
@Config(qualifiers = "w360dp-h1280dp")
@RunWith(RobolectricTestRunner.class)
public class StaffJobRoleTest {
    @Rule
    public final Driver d = new Driver();

    /**
     * Casts whatever text returns, so the name must be a permission chip's label. A missing chip
     * stays null, which the waits below test for.
     */
    private CheckedTextView chip(String name) {
        return (CheckedTextView) text(d.current.getWindow().getDecorView(), name);
    }

    private void save() {
        d.click(d.current.findViewById(R.id.title_right));
    }

    @Test
    public void shopkeeperCreatesARoleThenGivesAnotherMorePermissionsThenDeletesOne() throws Exception {
        Activity staff = staffList(d);
        d.click(staff.findViewById(R.id.tv_right));
        Activity jobs = d.follow();
        waitFor(d, "权限：门店收款（收款码/交易流水/收款通知）门店经营（门店管理）");

        d.click(jobs.findViewById(R.id.btn_add_job));
        Activity create = d.follow();
        waitFor(d, "门店管理");
        // An unnamed role is refused first, then a named role with no permission ticked.
        save();
        assertEquals("请填写岗位名称", toast(d));
        ((EditText) create.findViewById(R.id.et_job_name)).setText("理货员");
        save();
        assertTrue(d.waitUntil(() -> toast(d).equals("请至少选择一项岗位权限")));
        d.click(chip("用户记录"));
        save();
        // A successful save finishes the create screen. The role list then shows the new role with
        // its single permission.
        assertTrue(d.waitUntil(create::isFinishing));
        d.back(jobs);
        waitFor(d, "权限：门店经营（用户记录）");
        assertTrue(screen(d).contains("理货员"));

        d.click(row(d, "收银员").findViewById(R.id.ll_edit_job));
        Activity edit = d.follow();
        // The name and the ticked chips are awaited, as they may show only after the edit screen
        // opens.
        assertTrue(d.waitUntil(() -> "收银员".equals(((EditText) edit.findViewById(R.id.et_job_name)).getText().toString())));
        assertTrue(d.waitUntil(() -> chip("收款码") != null && chip("收款码").isChecked()));
        assertFalse(chip("营销").isChecked());
        d.click(chip("营销"));
        save();
        assertTrue(d.waitUntil(edit::isFinishing));
        d.back(jobs);
        waitFor(d, "权限：门店收款（收款码/交易流水/收款通知）门店经营（门店管理/营销）");
        // Adding 营销 to 收银员 also puts store_operate into the auth_list of the user with uid 1101,
        // who holds that role.
        assertTrue(find(d, "users", "uid", 1101).get("auth_list").toString().contains("store_operate"));

        d.click(row(d, "理货员").findViewById(R.id.ll_delete_job));
        d.click(d.dialog().findViewById(R.id.positiveButton));
        assertTrue(d.waitUntil(() -> !screen(d).contains("理货员")));
        // Two roles remain after the new one is deleted.
        assertEquals(2, d.server.data().getAsJsonArray("store_positions").size());
    }

    /** A small phone held sideways: the permission list scrolls. */
    @Test
    @Config(qualifiers = "w480dp-h320dp")
    public void aPermissionTakenAwayStaysAwayAfterTheListScrolls() throws Exception {
        Activity staff = staffList(d);
        d.click(staff.findViewById(R.id.tv_right));
        d.follow();
        waitFor(d, "收银员");
        d.click(row(d, "收银员").findViewById(R.id.ll_edit_job));
        Activity edit = d.follow();
        assertTrue(d.waitUntil(() -> chip("收款码") != null && chip("收款码").isChecked()));
        d.click(chip("收款码"));
        ListView permissions = edit.findViewById(R.id.lv_job_permission);
        // Scrolled down to 门店经营, which pushes 门店收款 off the screen, and back up.
        permissions.setSelection(1);
        assertTrue(d.waitUntil(() -> permissions.getFirstVisiblePosition() == 1));
        permissions.setSelection(0);
        assertTrue(d.waitUntil(() -> permissions.getFirstVisiblePosition() == 0));
        save();
        assertTrue(d.waitUntil(edit::isFinishing));
        // The role keeps only the three remaining permission ids, so the unticked one was not
        // restored when its row came back on screen.
        assertEquals("[12,13,23]", find(d, "store_positions", "position_id", 801).get("auth_ids").toString());
    }
}
