/*
 * Tests the receipt address screens against the "addresses" array in the Driver's server data.
 * setUp opens the manage list and waits for the seeded name "林大海". The tests then act through the
 * add, area picker, edit and delete screens. Each step is checked both by its toast and by the
 * JSON record the server keeps.
 */
package com.galvevia.merchant.ui.discount;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.location.ActivityEditLocationInfo;
import com.galvevia.merchant.ui.my.ReceiptAddressManageActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.galvevia.merchant.ui.discount.PurchaseOrderScreens.toasted;
import static com.galvevia.merchant.ui.login.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Delivery addresses from the "me" tab: add with the area picker, set default, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderAddressTest {
    /**
     * The rule also holds the server data that addresses() reads, so changes the app sends show up
     * there.
     */
    @Rule
    public final Driver d = new Driver();
    private Activity manage;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        manage = PurchaseOrderScreens.open(d, R.id.layout_tab_my, R.id.layout_shipping_address);
        assertTrue(manage instanceof ReceiptAddressManageActivity);
        list = manage.findViewById(R.id.recyclerView);
        // The list loads asynchronously; waiting for a seeded name makes sure rows exist before
        // tests tap children by index.
        assertTrue(d.waitUntil(() -> Driver.texts(list).contains("林大海")));
    }

    /**
     * The array is read again on each call, so it reflects the server's current records, including
     * additions and deletions.
     */
    private JsonArray addresses() {
        return d.server.data().getAsJsonArray("addresses");
    }

    /**
     * This is a linear search by add_id that returns null when absent, which the delete test uses
     * to prove removal.
     */
    private JsonObject address(int id) {
        for (int i = 0; i < addresses().size(); i++) {
            if (addresses().get(i).getAsJsonObject().get("add_id").getAsInt() == id) {
                return addresses().get(i).getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The picker list is reused for province, city and district, so each call waits for the list
     * to fill again. It then taps the entry equal to name, or fails with the missing area's name.
     */
    private void pick(ListView areas, String name) {
        assertTrue(d.waitUntil(() -> areas.getAdapter().getCount() > 0));
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            if (name.equals(areas.getAdapter().getItem(i))) {
                // performItemClick needs a row view, so one is built from the adapter rather than
                // relying on a laid-out child.
                areas.performItemClick(areas.getAdapter().getView(i, null, areas), i, i);
                d.idle(0);
                return;
            }
        }
        throw new AssertionError("no area " + name);
    }

    @Test
    public void addAnAddressWithTheAreaPicker() throws Exception {
        d.click(manage.findViewById(R.id.layout_add_address));
        Activity add = d.follow();
        d.click(add.findViewById(R.id.tv_right));
        // Saving the empty form is refused with the name prompt before any other field is checked.
        assertTrue(toasted(d, "请输入收货人姓名"));

        type(add, R.id.et_name, "陈晓东");
        // A seven-digit phone number lets the form get past its earlier checks; the first full
        // save is refused as a wrong number.
        type(add, R.id.et_phone, "1370000");
        d.click(add.findViewById(R.id.layout_region));
        Activity picker = d.follow();
        assertTrue(picker instanceof ActivityEditLocationInfo);
        ListView areas = picker.findViewById(R.id.lv_location);
        pick(areas, "浙江省");
        pick(areas, "杭州市");
        pick(areas, "滨江区");
        d.back(add);
        // The region text is each picked name followed by a space, hence the trailing space.
        assertEquals("浙江省 杭州市 滨江区 ", ((TextView) add.findViewById(R.id.tv_region)).getText().toString());

        type(add, R.id.et_receipt_address, "江南大道 588 号");
        Thread.sleep(1100); // the save button takes one tap a second (NoDoubleClickListener)
        d.click(add.findViewById(R.id.tv_right));
        assertTrue(toasted(d, "请填写正确的手机号"));
        // The two seeded records are still the only ones, so the refused save added nothing.
        assertEquals(2, addresses().size());

        type(add, R.id.et_phone, "13700000003");
        Thread.sleep(1100);
        d.click(add.findViewById(R.id.tv_right));
        assertTrue(toasted(d, "添加成功"));
        // 403 is the id the new record gets, the next after the seeded 401 and 402.
        JsonObject added = address(403);
        assertEquals("陈晓东", added.get("real_name").getAsString());
        // The district picked sets area_id_2 to 330108, and a new address is not default.
        assertEquals(330108, added.get("area_id_2").getAsInt());
        assertEquals(0, added.get("is_default").getAsInt());
        d.back(manage);
        // Rows join region and street without spaces, so the typed "江南大道 588 号" shows as
        // "江南大道588号".
        assertTrue(d.waitUntil(() -> Driver.texts(list).contains("浙江省杭州市滨江区江南大道588号")));
    }

    @Test
    public void setDefaultEditAndDelete() throws Exception {
        // Row 1 holds address 402 (林大海). Making it default clears 401's flag and moves 402 to the
        // top, so row 0 is 402 and row 1 is 401 from here on.
        d.click(list.getChildAt(1).findViewById(R.id.layout_set_moren));
        assertTrue(toasted(d, "已设为默认"));
        assertEquals(1, address(402).get("is_default").getAsInt());
        assertEquals(0, address(401).get("is_default").getAsInt());
        assertTrue(d.waitUntil(() -> Driver.texts(list).indexOf("林大海") < Driver.texts(list).indexOf("林小雨")));

        d.click(list.getChildAt(0).findViewById(R.id.layout_address_edit));
        Activity edit = d.follow();
        assertEquals("修改地址", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        type(edit, R.id.et_receipt_address, "文三路 100 号");
        d.click(edit.findViewById(R.id.tv_right));
        assertTrue(toasted(d, "修改成功"));
        assertEquals("文三路 100 号", address(402).get("address").getAsString());
        // Editing the street keeps the default flag.
        assertEquals(1, address(402).get("is_default").getAsInt());
        d.back(manage);
        assertTrue(d.waitUntil(() -> Driver.texts(list).contains("浙江省杭州市西湖区文三路100号")));

        d.click(list.getChildAt(1).findViewById(R.id.layout_address_delete));
        // Delete asks for confirmation in a dialog first; the server record goes only after the
        // positive button.
        assertTrue(d.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        d.click(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        assertTrue(toasted(d, "删除成功"));
        assertEquals(null, address(401));
        assertTrue(d.waitUntil(() -> !Driver.texts(list).contains("林小雨") && Driver.texts(list).contains("林大海")));
    }
}
