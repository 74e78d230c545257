/*
 * Robolectric tests that walk a logged-in merchant from the Me tab through settings: clearing the
 * cache and logging out, changing the password, the notification and voice switch, cancelling the
 * account, the about screen, and WebViewActivity pages. setUp logs in, starts the app and opens
 * the Me tab. Each test then moves with open, which taps a view on the Driver's current screen and
 * follows to the screen that tap starts. Because of this, each step relies on the step before
 * having left the wanted screen current. Effects on the server are checked in the Driver's server
 * data. AccountSteps helpers type text, tap views, read toasts and find dialogs.
 */
package com.galvevia.merchant.ui.my;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.js.WebViewActivity;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.basic.MainActivity;
import com.galvevia.merchant.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.galvevia.merchant.ui.login.AccountSteps.dialogWith;
import static com.galvevia.merchant.ui.login.AccountSteps.logIn;
import static com.galvevia.merchant.ui.login.AccountSteps.sentCode;
import static com.galvevia.merchant.ui.login.AccountSteps.tap;
import static com.galvevia.merchant.ui.login.AccountSteps.toastShows;
import static com.galvevia.merchant.ui.login.AccountSteps.type;
import static com.galvevia.merchant.ui.login.AccountSteps.user;
import static com.galvevia.merchant.ui.login.AccountSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, log out, account management, password, notifications, cancel the account, about, web pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    @Rule
    public final Driver d = new Driver();
    /**
     * The main screen reached in setUp, used as a target of d.back and for system services.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        d.saveLogin("13800000001");
        main = d.startApp();
        assertTrue(main instanceof MainActivity);
        d.click(main.findViewById(R.id.layout_tab_my));
    }

    private Activity open(int id) {
        tap(d, d.current.findViewById(id));
        return d.follow();
    }

    /** Confirms the CommonFragmentDialog on top. */
    private void confirm() {
        // Waits until the newest dialog holds a positive button, so the click does not land before
        // that dialog is up.
        d.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive) != null);
        d.click(d.dialog().findViewById(R.id.btnPositive));
    }

    @Test
    public void clearCacheThenLogOutAndTheStartShowsLoginAgain() throws Exception {
        // A 64 KiB file in the cache directory, which clearing the cache is expected to delete.
        File cached = new File(main.getCacheDir(), "img_cache.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[64 * 1024]);
        }
        Activity settings = open(R.id.img_setting);
        assertEquals("设置", ((TextView) settings.findViewById(R.id.tv_title)).getText().toString());
        tap(d, settings.findViewById(R.id.ll_clear_cache));
        confirm();
        assertTrue(toastShows(d, "清理成功"));
        assertFalse(cached.exists());

        tap(d, settings.findViewById(R.id.tv_sign_out));
        confirm();
        assertTrue(toastShows(d, "退出成功"));
        assertTrue(d.follow() instanceof LoginActivity);
        // After log out the stored token is the empty string, and a fresh start lands on the login
        // screen instead of the main one.
        assertEquals("", MyApplication.getInstance().getToken());
        assertTrue(d.startApp() instanceof LoginActivity);
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        Activity settings = open(R.id.img_setting);
        Activity account = open(R.id.layout_accountManagement);
        Activity password = open(R.id.layout_change_password);
        View ok = password.findViewById(R.id.btn_ok);
        tap(d, ok);
        // An empty form fails on the old password first.
        assertTrue(toastShows(d, "原密码不能为空"));
        // A wrong old password with a matching new pair gets the server's error; afterwards only
        // the old password field is retyped.
        type(password, R.id.et_oldPwd, "merchant000");
        type(password, R.id.et_newPwd, "merchant456");
        type(password, R.id.et_confirmNewPwd, "merchant456");
        tap(d, ok);
        assertTrue(toastShows(d, "原密码错误"));
        type(password, R.id.et_oldPwd, "merchant123");
        tap(d, ok);
        assertTrue(toastShows(d, "修改成功"));
        assertTrue(password.isFinishing());
        // Once the change succeeds, the server data holds the new password.
        assertEquals("merchant456", user(d, "13800000001").get("password").getAsString());

        // Walks back down to settings, finishing the account screen on the way, so the sign-out
        // tap below lands on the settings screen.
        d.back(account);
        account.finish();
        d.back(settings);
        tap(d, settings.findViewById(R.id.tv_sign_out));
        confirm();
        assertTrue(d.follow() instanceof LoginActivity);
        // The new password reaches the main screen.
        logIn(d, "13800000001", "merchant456");
        assertTrue(d.follow() instanceof MainActivity);
    }

    @Test
    public void voiceSwitchIsKeptAndNeedsNotifications() {
        Activity settings = open(R.id.img_setting);
        Activity notify = open(R.id.layout_notify);
        assertEquals("已开启", ((TextView) notify.findViewById(R.id.tv_notification_status)).getText().toString());
        // The tap turns voice off. Reopening the screen then shows the switch_off image, so the
        // setting outlives the screen.
        d.click(notify.findViewById(R.id.img_receipt_video_status));
        assertFalse(MyApplication.getInstance().getPlayStatus());
        notify.finish();
        d.back(settings);
        notify = open(R.id.layout_notify);
        ImageView voice = notify.findViewById(R.id.img_receipt_video_status);
        assertEquals(R.mipmap.switch_off, shadowOf(voice.getDrawable()).getCreatedFromResId());

        notify.finish();
        d.back(settings);
        // With system notifications off, the status text changes, and tapping the switch asks
        // before sending the user to the app's system details page.
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        notify = open(R.id.layout_notify);
        assertEquals("未开启", ((TextView) notify.findViewById(R.id.tv_notification_status)).getText().toString());
        d.click(notify.findViewById(R.id.img_receipt_video_status));
        confirm();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(notify).getNextStartedActivity().getAction());
        // After that tap and the confirm, the voice setting is back on.
        assertTrue(MyApplication.getInstance().getPlayStatus());
    }

    @Test
    public void cancelledAccountCanNoLongerLogIn() {
        open(R.id.img_setting);
        open(R.id.layout_accountManagement);
        Activity notice = open(R.id.layout_cancel_account);
        WebView web = notice.findViewById(R.id.general_WebView);
        String page = shadowOf(web).getLastLoadedUrl();
        // The cancel notice is a WebViewActivity page whose address starts with the rule page
        // checked here.
        assertTrue(page, page.startsWith("http://b.app.example/h5/rule/detail.html?id=18"));
        // a link to another site opens in the browser, one on the page's own site in the page
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://outside.example/offer");
        assertEquals("https://outside.example/offer", shadowOf(notice).getNextStartedActivity().getDataString());
        // The outside link leaves the loaded page as it was.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://b.app.example/h5/rule/detail.html?id=13");
        assertEquals("http://b.app.example/h5/rule/detail.html?id=13", shadowOf(web).getLastLoadedUrl());
        tap(d, notice.findViewById(R.id.btn_delete_next));
        // Going on needs the notice box ticked.
        assertTrue(toastShows(d, "请勾选阅读注销须知"));
        d.click(notice.findViewById(R.id.check_delete_account));
        assertTrue(((CheckBox) notice.findViewById(R.id.check_delete_account)).isChecked());
        Activity verify = open(R.id.btn_delete_next);
        // The phone number shows masked, with only its first three and last four digits visible.
        assertTrue(d.waitUntil(() -> "138****0001".contentEquals(((TextView) verify.findViewById(R.id.tv_phone_num)).getText())));

        d.click(verify.findViewById(R.id.tv_getVerify));
        assertTrue(toastShows(d, "验证码发送成功"));
        String code = sentCode(d, "13800000001");
        // Picks a code sure to differ from the one sent: "111111" if the real code is "000000",
        // else "000000".
        type(verify, R.id.et_verifycode, code.equals("000000") ? "111111" : "000000");
        d.click(verify.findViewById(R.id.btn_cancel_account));
        // Finds the confirm dialog by its text and clicks its button of the same text.
        d.click(withText(dialogWith(d, "确认注销").getWindow().getDecorView(), "确认注销"));
        assertTrue(toastShows(d, "验证码错误"));
        type(verify, R.id.et_verifycode, code);
        d.click(verify.findViewById(R.id.btn_cancel_account));
        d.click(withText(dialogWith(d, "确认注销").getWindow().getDecorView(), "确认注销"));
        Activity done = d.follow();
        assertTrue(done instanceof ActivityCancelAccountSuccess);
        // The server marks the user's record with cancel_status 1.
        assertEquals(1, user(d, "13800000001").get("cancel_status").getAsInt());

        d.click(done.findViewById(R.id.btn_ok));
        assertTrue(d.follow() instanceof LoginActivity);
        logIn(d, "13800000001", "merchant123");
        // Logging in to a cancelled account asks whether to undo the cancellation and stores no
        // token.
        assertNotNull(dialogWith(d, "该账号已申请注销，是否撤销注销？"));
        assertEquals("", MyApplication.getInstance().getToken());
    }

    @Test
    public void aboutShowsTheVersionAndFindsANewOne() {
        Activity about = open(R.id.layout_about_us);
        TextView status = about.findViewById(R.id.tv_update_status);
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertTrue(d.waitUntil(() -> "已是最新版本".contentEquals(status.getText())));

        // Raising the server's android_version to 2, named 1.1, makes the next check report a new
        // version and open a dialog with the data's notes text.
        d.server.data().getAsJsonObject("upgrade").addProperty("android_version", "2");
        d.server.data().getAsJsonObject("upgrade").addProperty("android_version_name", "1.1");
        tap(d, about.findViewById(R.id.layout_check_update));
        assertTrue(d.waitUntil(() -> "发现新版本 1.1".contentEquals(status.getText())));
        assertNotNull(dialogWith(d, "修复已知问题"));
    }

    @Test
    public void webPagesLoadTheirUrlWithTheTokenWhereAsked() {
        Activity agreement = open(R.id.layout_service_agree);
        assertTrue(agreement instanceof WebViewActivity);
        String plain = shadowOf((WebView) agreement.findViewById(R.id.general_WebView)).getLastLoadedUrl();
        // The agreement page carries api_version but no token, which by buildUrl means it was not
        // opened with type "token_url".
        assertTrue(plain, plain.startsWith("http://b.shop.example/h5/rule/index.html?api_version="));
        assertFalse(plain.contains("oauth_token"));

        agreement.finish();
        d.back(main);
        d.click(main.findViewById(R.id.layout_tab_receipt));
        // The banner gets a clickable item only after its data loads, hence the wait.
        assertTrue(d.waitUntil(() -> clickable(main.findViewById(R.id.rollPagerView)) != null));
        d.click(clickable(main.findViewById(R.id.rollPagerView)));
        Activity page = d.follow();
        WebView web = page.findViewById(R.id.general_WebView);
        String withToken = shadowOf(web).getLastLoadedUrl();
        // The banner page's address already had a query, so the token joins with "&".
        assertTrue(withToken, withToken.contains("&oauth_token=token-1001&oauth_token_secret=secret-1001"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://outside.example/offer");
        assertEquals("https://outside.example/offer", shadowOf(page).getNextStartedActivity().getDataString());
        assertEquals(withToken, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search: returns the view itself when it is shown and has a click listener, else
     * the first such descendant in child order, and null when there is none.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners() && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
