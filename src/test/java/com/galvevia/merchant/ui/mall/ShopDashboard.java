package com.galvevia.merchant.ui.mall;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.view.PickerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reaching the shop dashboard's entries from the app's start, and reading and tapping list rows. */
final class ShopDashboard {
    private ShopDashboard() {
    }

    /** Starts the app with the saved login, opens the shop tab (an open shop) and taps one of its entries. */
    static Activity open(Driver d, int entryId) throws Exception {
        Activity main = d.startApp();
        d.click(main.findViewById(R.id.layout_tab_mall));
        assertTrue(d.waitUntil(() -> Driver.texts(main.getWindow().getDecorView()).contains("林记优选小店")));
        assertEquals(View.GONE, main.findViewById(R.id.layout_not_signed).getVisibility());
        d.click(main.findViewById(entryId));
        return d.follow();
    }

    /** The child of a list whose texts include this text, or null. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Driver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the row of a list view that shows this text, as a tap on the list does. */
    static void tap(Driver d, ListView list, String text) {
        View row = row(list, text);
        assertTrue("no row " + text + " in " + Driver.texts(list), row != null);
        int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        d.idle(0);
    }

    /** The text of the latest toast, with an icon (ToastUtil.showToastWithImg) or plain. */
    static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : String.join("", Driver.texts(view));
    }

    /** Picks, in the date and time wheel that shows, the same day this many years ahead. */
    static void pickYearsAhead(Driver d, int years) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((PickerView) popup.getContentView().findViewById(R.id.wheel_year)).setSelected(years);
        d.click(popup.getContentView().findViewById(R.id.picker_confirm));
    }
}
