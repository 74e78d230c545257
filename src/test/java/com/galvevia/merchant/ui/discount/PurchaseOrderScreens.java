package com.galvevia.merchant.ui.discount;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the purchase order and wallet tests do on the screens: tabs, rows, toasts, the pay password popup. */
public final class PurchaseOrderScreens {
    private PurchaseOrderScreens() {
    }

    /** The start with a saved login, the given tab, then the entry with this id; returns the screen it opens. */
    public static Activity open(Driver d, int tab, int entry) throws Exception {
        // Each helper uses the Driver's one server, so what the screens send lands in
        // d.server.data() for the asserts.
        return openFrom(d, main(d, tab), entry);
    }

    /** The start with a saved login, on the given tab. */
    public static Activity main(Driver d, int tab) throws Exception {
        // Saving a login first makes startApp open the main screen rather than the login screen.
        d.saveLogin("13800000001");
        Activity main = d.startApp();
        d.click(main.findViewById(tab));
        return main;
    }

    /** Taps the entry with this id on the main screen once it shows; returns the screen it opens. */
    public static Activity openFrom(Driver d, Activity main, int entry) {
        // The entry is looked up again for the tap. shown() skips hidden views, so a gone copy
        // with the same id is never the one tapped.
        assertTrue(d.waitUntil(() -> shown(main.getWindow().getDecorView(), entry) != null));
        d.click(shown(main.getWindow().getDecorView(), entry));
        return d.follow();
    }

    /**
     * The notices behind the "me" tab's entry with this id, on a screen of this type: the newest shown first and
     * marked unread, the second of the server's list read once shown, none marked unread when opened again.
     */
    public static void checkNotices(Driver d, int entry, Class<? extends Activity> type, String newest, String older, String notifications)
            throws Exception {
        Activity main = main(d, R.id.layout_tab_my);
        Activity notices = openFrom(d, main, entry);
        assertTrue(type.isInstance(notices));
        View list = notices.findViewById(R.id.recyclerView);
        String unread = "[未读]" + newest;
        assertTrue(d.waitUntil(() -> Driver.texts(list).contains(unread)));
        assertEquals(unread, Driver.texts(list).get(0));
        assertTrue(Driver.texts(list).contains(older));
        // Showing the list must have set is_read to 1 on the server for index 1 of the named
        // array.
        assertEquals(1, d.server.data().getAsJsonArray(notifications).get(1).getAsJsonObject().get("is_read").getAsInt());

        notices.finish();
        d.back(main);
        Thread.sleep(1100); // the entry takes one tap a second (NoDoubleClickListener)
        // The list is looked up again because the second open makes a new screen; the first one's
        // recyclerView belongs to a finished activity.
        View again = openFrom(d, main, entry).findViewById(R.id.recyclerView);
        assertTrue(d.waitUntil(() -> Driver.texts(again).contains(newest)));
        // No row may keep the prefix, including the newest, which carried it on the first open.
        assertTrue(Driver.texts(again).stream().noneMatch(text -> text.startsWith("[未读]")));
    }

    /** The first shown view with this id below root, or null. */
    public static View shown(View root, int id) {
        // A view that is not VISIBLE hides its whole subtree, so its children are never searched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast (plain or with the app's icon view), or "". */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        // Custom toast texts are joined with a space. A plain toast with null text reads as
        // "null", not "".
        return toast.getView() != null ? String.join(" ", Driver.texts(toast.getView())) : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Waits for a toast with this text. */
    public static boolean toasted(Driver d, String text) {
        // contains, not equals, because a custom toast joins every text in its view.
        return d.waitUntil(() -> toast().contains(text));
    }

    public static PopupWindow popup() {
        // The latest popup stays returned after it is dismissed, so callers also check isShowing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types the pay password into the password popup (InputPasswordWindow) once it shows. */
    public static void typePayPassword(Driver d, String password) {
        assertTrue(d.waitUntil(() -> popup() != null && popup().isShowing()));
        ((EditText) popup().getContentView().findViewById(R.id.sdk2_pwd_edit_simple)).setText(password);
        // No submit tap follows: setting the text alone is what must send the password. idle(0)
        // runs the work that queues.
        d.idle(0);
    }
}
