/*
 * Shared steps for Robolectric tests of the purchasing screens, built on the Driver rule held in
 * d. setUp saves a login before each test, and purchaseTab starts the app and waits for the
 * purchase tab's products. openProduct goes on from there through search and a result list into a
 * product's detail screen. The view helpers walk the view tree for visible views and exact texts,
 * toasted checks both plain and custom-view toasts, and find looks up records in the server's JSON
 * data. Subclasses add the tests, and openProduct must run after purchaseTab has set main.
 */
package com.galvevia.merchant.ui.discount;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The steps the purchasing tests share: the purchase tab, finding views, the latest toast. */
abstract class MarketSteps {
    @Rule
    public final Driver d = new Driver();
    /**
     * Set only by purchaseTab, so it stays null until that step has run.
     */
    Activity main;

    @Before
    public void setUp() throws Exception {
        // Saved before any test starts the app, so startApp opens past the login screen.
        d.saveLogin("13800000001");
    }

    /** The start, then the purchase tab once its products show. */
    Activity purchaseTab() throws Exception {
        main = d.startApp();
        d.click(main.findViewById(R.id.layout_tab_purchase));
        // A known product name appearing anywhere in the window shows that the tab's list has
        // loaded; a timeout fails the assertion.
        assertTrue(d.waitUntil(() -> Driver.texts(main.getWindow().getDecorView()).contains("坚果礼盒 1kg")));
        d.settle(); // each nav tab's page has its answer
        return main;
    }

    /** From the purchase tab: search for the keyword and open the first product found. */
    ProductDetailsActivity openProduct(String keyword) throws Exception {
        purchaseTab();
        d.click(main.findViewById(R.id.tv_search_goods));
        Activity search = d.follow();
        ((EditText) search.findViewById(R.id.et_seach)).setText(keyword);
        d.click(search.findViewById(R.id.tv_search));
        Activity list = d.follow();
        RecyclerView products = list.findViewById(R.id.lv_dis_search_particulars);
        // The result list fills after the screen opens, so the first visible item is polled for
        // before it is clicked.
        assertTrue(d.waitUntil(() -> shown(products, R.id.item_layout) != null));
        d.click(shown(products, R.id.item_layout));
        ProductDetailsActivity detail = (ProductDetailsActivity) d.follow();
        // A non-empty title shows the product's data has arrived.
        assertTrue(d.waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_product_title)).length() > 0));
        d.print();
        return detail;
    }

    /**
     * A tap a second after the last one (NoDoubleClickListener ignores taps within a second, and
     * AppUtils.singleClick drops a Ping++ result within 500 ms of the start screen's login check).
     */
    void tap(View view) throws InterruptedException {
        // Waits 1100 ms, just over the one-second window, in 50 ms slices, letting d.idle run
        // pending work in each slice rather than blocking it for the whole wait.
        for (long end = System.currentTimeMillis() + 1100; System.currentTimeMillis() < end; ) {
            d.idle(50);
            Thread.sleep(50);
        }
        d.click(view);
    }

    List<String> screen() {
        return Driver.texts(d.current.getWindow().getDecorView());
    }

    boolean shows(String text) {
        return d.waitUntil(() -> screen().contains(text));
    }

    /**
     * Whether a toast with this text (plain, or ToastUtil's custom view) shows; the toasts seen so
     * far are then forgotten, so a later check sees only newer ones.
     */
    boolean toasted(String text) {
        boolean shown = d.waitUntil(() -> {
            if (ShadowToast.showedToast(text)) {
                return true;
            }
            for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                // Custom-view toasts have a view; its texts are joined with no separator and must
                // equal the whole text.
                if (toast.getView() != null && text.equals(String.join("", Driver.texts(toast.getView())))) {
                    return true;
                }
            }
            return false;
        });
        // Resetting after every check means two checks for the same text each need a new toast.
        ShadowToast.reset();
        return shown;
    }

    /** The first shown view with this id below root. */
    static View shown(View root, int id) {
        return PurchaseOrderScreens.shown(root, id);
    }

    /** The first shown text view of the activity with exactly this text. */
    static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first, returning the first match in child order; a view that is not VISIBLE hides its
     * whole subtree. contentEquals also matches styled CharSequence text.
     */
    static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // The loop condition ends at once for views that are not ViewGroups.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types a quantity into the spec row at this position of a spec list. */
    void quantity(RecyclerView specs, int row, String number) {
        // getChildAt counts laid-out rows only, so this waits until the row at this index is on
        // screen.
        assertTrue(d.waitUntil(() -> specs.getChildCount() > row));
        ((EditText) specs.getChildAt(row).findViewById(R.id.item_et_specification_num)).setText(number);
        d.idle(0);
    }

    /**
     * Returns the first record of the named list whose field equals the value as a long, or null;
     * records without the field are skipped.
     */
    JsonObject find(String list, String field, long value) {
        for (JsonElement e : d.server.data().getAsJsonArray(list)) {
            if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsLong() == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
