/*
 * Exercises review management: the waiting and replied tabs, a review's detail thread, and the
 * reply form with an uploaded picture. Tabs are chosen by clicking the PagerSlidingTabStrip as a
 * user does. The matching fragment is then found by its "type" argument. Results are checked on
 * screen and in the fake server's "mall_evaluates" and "mall_evaluate_attaches" arrays, where
 * replyTo finds a seller reply (group 2) by the id of the review it answers. The second test adds
 * a reply straight into server data after the form opens, so a duplicate reply can only be refused
 * by the server.
 */
package com.galvevia.merchant.ui.mall;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.mall.evaluate.ActivityGoodEvaluateDetail;
import com.galvevia.merchant.ui.mall.evaluate.ActivityGoodEvaluateManager;
import com.galvevia.merchant.ui.mall.evaluate.ActivityGoodEvaluateReply;
import com.galvevia.merchant.view.PagerSlidingTabStrip;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static com.galvevia.merchant.ui.mall.ShopDashboard.row;
import static com.galvevia.merchant.ui.mall.ShopDashboard.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviews of the shop's goods: waiting and replied lists, the detail, the seller's reply with a picture. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    @Rule
    public final Driver d = new Driver();

    @Before
    public void setUp() throws Exception {
        // Each test runs as the shopkeeper, with the login saved before the app starts.
        d.saveLogin("13800000001");
    }

    /**
     * Each call starts the app afresh from the shop dashboard, so a second call reloads both tabs.
     */
    private Activity openReviews() throws Exception {
        Activity manager = ShopDashboard.open(d, R.id.layout_evaluate_manage);
        assertTrue(manager instanceof ActivityGoodEvaluateManager);
        return manager;
    }

    /** The list of a tab (0 waiting for a reply, 1 replied), selected as a user does. */
    private ListView tab(Activity manager, int index) {
        PagerSlidingTabStrip tabs = manager.findViewById(R.id.tabs);
        // The strip's first child holds the tab views, so index picks a tab by its position.
        d.click(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
        // Index 0 maps to "wait_reply" and any other index maps to "replied".
        String type = index == 0 ? "wait_reply" : "replied";
        for (Fragment page : ((FragmentActivity) manager).getSupportFragmentManager().getFragments()) {
            // Reads the arguments of every attached fragment, so each fragment in the manager is
            // expected to carry a "type" argument.
            if (type.equals(page.getArguments().getString("type"))) {
                // Right after the tab click the fragment may not have built its view yet, so the
                // lookup waits for the list to exist.
                assertTrue(d.waitUntil(() -> page.getView().findViewById(R.id.pull_refresh_list) != null));
                return ((PullToRefreshListView) page.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
            }
        }
        throw new AssertionError("no tab " + index);
    }

    private JsonObject replyTo(int evaluateId) {
        for (JsonElement e : d.server.data().getAsJsonArray("mall_evaluates")) {
            JsonObject o = e.getAsJsonObject();
            // Group 2 marks a seller reply; returns the first one that answers the given review
            // id, or null.
            if (o.get("to_evaluate_id").getAsInt() == evaluateId && o.get("group").getAsInt() == 2) {
                return o;
            }
        }
        return null;
    }

    /** A small picture in the device's gallery. */
    private static String picture() throws IOException {
        // Writes a 40 by 30 pixel JPEG at quality 90 into the app's cache directory and returns
        // its path, which the test hands back as the gallery's selection.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "reply.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    @Test
    public void sellerRepliesToAReviewFromItsDetail() throws Exception {
        // Only the unanswered review shows in the waiting tab; the answered one must be absent.
        ListView waiting = tab(openReviews(), 0);
        View review = waitRow(d, waiting, "壶不错，就是物流有点慢");
        assertTrue(Driver.texts(review).containsAll(Arrays.asList("李文", "回复")));
        assertNull(row(waiting, "豆子很新鲜，香味浓郁，回购了"));
        d.click(review);
        Activity detail = d.follow();
        assertTrue(detail instanceof ActivityGoodEvaluateDetail);
        // The detail's own pull-to-refresh list holds the review thread.
        ListView thread = ((PullToRefreshListView) detail.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitRow(d, thread, "壶不错，就是物流有点慢");
        assertTrue(Driver.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("陶瓷手冲壶 600ml", "规格：白色", "¥119.00")));
        View replyButton = detail.findViewById(R.id.tv_reply);
        assertEquals(View.VISIBLE, replyButton.getVisibility());

        d.click(replyButton);
        ThinksnsAbscractActivity reply = (ThinksnsAbscractActivity) d.follow();
        assertTrue(reply instanceof ActivityGoodEvaluateReply);
        // Submitting with no text shows a prompt, and nothing is stored for review 803.
        d.click(reply.getRightView());
        assertTrue(ShopDashboard.toast().contains("请输入您要回复的内容~"));
        assertNull(replyTo(803));

        // A picture from the gallery goes up to OSS and is registered with the server.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        d.click(((RecyclerView) reply.findViewById(R.id.rv_publish)).getChildAt(0));
        Intent[] gallery = new Intent[1];
        // The intent is caught in a one-element array because the lambda may only change an
        // element of an effectively final holder.
        assertTrue(d.waitUntil(() -> (gallery[0] = shadowOf(reply).getNextStartedActivity()) != null));
        assertEquals(MultiImageSelectorActivity.class.getName(), gallery[0].getComponent().getClassName());
        // Returns a result as the selector would, with the picture's path under "select_result".
        shadowOf(reply).receiveResult(gallery[0], Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture()))));
        // Counts the attachments before the upload; the upload has reached the server once there
        // is one more.
        int attaches = d.server.data().getAsJsonArray("mall_evaluate_attaches").size();
        assertTrue(d.waitUntil(() -> d.server.data().getAsJsonArray("mall_evaluate_attaches").size() == attaches + 1));
        // Reads the reply screen's private adapter by reflection and waits until it reports every
        // upload complete, so the submit below carries the attachment.
        Object pictures = ReflectionHelpers.getField(reply, "mAdapter");
        assertTrue(d.waitUntil(() -> ReflectionHelpers.<Boolean>callInstanceMethod(pictures, "checkUploadComplete")));

        ((EditText) reply.findViewById(R.id.et_evaluate)).setText("抱歉久等了，已催促快递，感谢您的理解");
        d.click(reply.getRightView());
        assertTrue(d.waitUntil(reply::isFinishing));
        assertEquals("抱歉久等了，已催促快递，感谢您的理解", replyTo(803).get("eval_content").getAsString());
        // attach_ids must equal the earlier attachment count plus one: with four stored before, it
        // is "5".
        assertEquals(String.valueOf(attaches + 1), replyTo(803).get("attach_ids").getAsString());
        View answer = waitRow(d, thread, "抱歉久等了，已催促快递，感谢您的理解");
        assertTrue(Driver.texts(answer).contains("卖家留言"));
        assertEquals(1, ((GridView) answer.findViewById(R.id.gv_preview)).getAdapter().getCount());
        // Once the reply is in, the detail hides its reply button.
        assertEquals(View.GONE, replyButton.getVisibility());

        Activity again = openReviews();
        ListView replied = tab(again, 1);
        assertTrue(Driver.texts(waitRow(d, replied, "壶不错，就是物流有点慢")).contains("卖家留言：抱歉久等了，已催促快递，感谢您的理解"));
        assertTrue(Driver.texts(waitRow(d, replied, "豆子很新鲜，香味浓郁，回购了")).contains("卖家留言：感谢支持，欢迎再来"));
        // At least two requests for screeningevaluate1list with is_seller_to "0" must have been
        // made.
        assertTrue(d.waitUntil(() -> d.server.requests.stream().filter(r -> r.key.equals("mallevaluate/screeningevaluate1list")
                && "0".equals(r.params.get("is_seller_to"))).count() >= 2));
        // The answered review no longer shows in the waiting tab.
        assertNull(row(tab(again, 0), "壶不错，就是物流有点慢"));
    }

    @Test
    public void aSecondReplyToTheSameReviewIsRefused() throws Exception {
        d.click(waitRow(d, tab(openReviews(), 0), "壶不错，就是物流有点慢"));
        Activity detail = d.follow();
        assertTrue(d.waitUntil(() -> detail.findViewById(R.id.tv_reply).getVisibility() == View.VISIBLE));
        d.click(detail.findViewById(R.id.tv_reply));
        ThinksnsAbscractActivity reply = (ThinksnsAbscractActivity) d.follow();
        // Builds a seller reply (group 2) to review 803 and stores it only after the form has
        // opened.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("evaluate_id", 900);
        earlier.addProperty("to_evaluate_id", 803);
        earlier.addProperty("group", 2);
        earlier.addProperty("eval_uid", 1001);
        earlier.addProperty("eval_content", "已回复");
        d.server.data().getAsJsonArray("mall_evaluates").add(earlier);

        ((EditText) reply.findViewById(R.id.et_evaluate)).setText("再回复一次");
        d.click(reply.getRightView());
        // The refusal shows a toast, and the form stays open.
        assertTrue(d.waitUntil(() -> ShopDashboard.toast().contains("您已回复过该评价")));
        assertFalse(reply.isFinishing());
    }
}
