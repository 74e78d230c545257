package com.galvevia.merchant.ui.mall;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.LoadingDialog;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.login.AccountSteps;
import com.galvevia.merchant.view.PickerView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.galvevia.merchant.ui.login.AccountSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reaching the shop dashboard's entries from the app's start, and reading and tapping list rows. */
public final class ShopDashboard {
    /**
     * Only static helpers; the class is never instantiated.
     */
    private ShopDashboard() {
    }

    /** Starts the app with the saved login, opens the shop tab (an open shop) and taps one of its entries. */
    static Activity open(Driver d, int entryId) throws Exception {
        Activity main = d.startApp();
        d.click(main.findViewById(R.id.layout_tab_mall));
        // The shop tab fills from the server, so this waits for its text before checking the
        // signed state.
        assertTrue(d.waitUntil(() -> Driver.texts(main.getWindow().getDecorView()).contains("林记优选小店")));
        // The entry is tapped only once the not-signed layout is gone, so a failure shows up here
        // rather than as a tap on a hidden entry.
        assertEquals(View.GONE, main.findViewById(R.id.layout_not_signed).getVisibility());
        d.click(main.findViewById(entryId));
        return d.follow();
    }

    /** Starts the app with the saved login and opens the shop tab once the shop's data has come. */
    static Activity mallTab(Driver d) throws Exception {
        Activity main = d.startApp();
        d.click(main.findViewById(R.id.layout_tab_mall));
        // This only proves the request was sent, so settle comes before the tab is returned.
        assertTrue(d.waitUntil(() -> d.server.requests.stream().anyMatch(r -> r.key.equals("v5:mallstore/index"))));
        d.settle();
        return main;
    }

    /** The pull-to-refresh list of a screen. */
    static ListView list(Activity a) {
        // The cast fails unless the screen has a PullToRefreshListView under this id. The rows
        // live in the inner list it wraps.
        return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** The child of a list whose texts include this text, or null. */
    public static View row(ViewGroup list, String text) {
        // Only rows already laid out are searched, so a row below the screen gives null until it
        // is scrolled to.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Driver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The row of a list that shows this text, once it shows. */
    public static View waitRow(Driver d, ViewGroup list, String text) {
        // Rows of a list view below the screen are built once it is scrolled to them, as a user does.
        final int[] next = {0};
        // Each miss selects the next position, wrapping by the count. With 5 items the selections
        // run 0, 1, 2, 3, 4, 0, and so on until the row is built. Lists that are not ListViews, or
        // are empty, are only polled.
        assertTrue("no row " + text, d.waitUntil(() -> {
            if (row(list, text) != null) {
                return true;
            }
            if (list instanceof ListView && ((ListView) list).getCount() > 0) {
                ((ListView) list).setSelection(next[0]++ % ((ListView) list).getCount());
            }
            return false;
        }));
        return row(list, text);
    }

    /** The first shown view below root with exactly this text, once it shows. */
    static View waitText(Driver d, View root, String text) {
        assertTrue("no " + text + " in " + Driver.texts(root), d.waitUntil(() -> withText(root, text) != null));
        return withText(root, text);
    }

    /** Taps the shown text: the nearest view that reacts to a tap handles it, or the list whose row it is. */
    static void tapText(Driver d, View root, String text) {
        View v = waitText(d, root, text);
        // The climb stops below an AdapterView, because its rows take item clicks rather than
        // click listeners.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        // A row is tapped through the list so that its item click listener gets the adapter
        // position.
        if (v.getParent() instanceof ListView) {
            ListView list = (ListView) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
            d.idle(0);
        } else {
            d.click(v);
        }
    }

    /** In the goods form, picks the freight template with this name and comes back to the form. */
    static void pickFreight(Driver d, Activity form, String template) {
        d.click(form.findViewById(R.id.rl_freight_setting));
        Activity freight = d.follow();
        tapText(d, freight.getWindow().getDecorView(), template);
        // The freight screen finishes itself after the pick, and the form is resumed only after
        // that.
        assertTrue(d.waitUntil(freight::isFinishing));
        d.back(form);
    }

    /** Taps the row of a list view that shows this text, as a tap on the list does. */
    static void tap(Driver d, ListView list, String text) {
        View row = row(list, text);
        assertTrue("no row " + text + " in " + Driver.texts(list), row != null);
        // A child's index counts from the first visible row. With first visible 3 and child index
        // 2, the position is 5.
        int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        d.idle(0);
    }

    /** The text of the latest toast, with an icon (ToastUtil.showToastWithImg) or plain; "" before any. */
    static String toast() {
        return AccountSteps.toast();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The cast fails for screens that do not extend ThinksnsAbscractActivity.
     */
    static View titleRight(Activity a) {
        return ((ThinksnsAbscractActivity) a).getCustomTitle().getRight();
    }

    /** Waits until no request of the screen is running (its loading dialog is gone). */
    static void settle(Driver d) {
        // Only a LoadingDialog that is still showing holds the wait. Other dialogs, and dismissed
        // ones still listed, do not.
        d.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(x -> x instanceof LoadingDialog && x.isShowing()));
    }

    /** Picks, in the date and time wheel that shows, the same day this many years ahead. */
    static void pickYearsAhead(Driver d, int years) {
        // The wheel must be the most recent popup the application showed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((PickerView) popup.getContentView().findViewById(R.id.wheel_year)).setSelected(years);
        d.click(popup.getContentView().findViewById(R.id.picker_confirm));
    }
}
