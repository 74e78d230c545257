/*
 * Robolectric tests of the login screen and the screens it opens, run against the Driver's server,
 * whose stored data and request log the assertions read. Each test starts on LoginActivity and
 * acts through the AccountSteps helpers. It then checks the toast, the token and uid kept by
 * MyApplication, and the server's user records. Register and reset read the code the server sent
 * and first type a different code to see it refused.
 */
package com.galvevia.merchant.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.basic.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galvevia.merchant.ui.login.AccountSteps.dialogWith;
import static com.galvevia.merchant.ui.login.AccountSteps.logIn;
import static com.galvevia.merchant.ui.login.AccountSteps.sentCode;
import static com.galvevia.merchant.ui.login.AccountSteps.tap;
import static com.galvevia.merchant.ui.login.AccountSteps.toastShows;
import static com.galvevia.merchant.ui.login.AccountSteps.type;
import static com.galvevia.merchant.ui.login.AccountSteps.user;
import static com.galvevia.merchant.ui.login.AccountSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in (and undo a pending cancellation), register, reset the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final Driver d = new Driver();

    @Before
    public void setUp() throws Exception {
        // No login is saved in setUp, so the app must open on the login screen, which d.current
        // then holds.
        assertTrue(d.startApp() instanceof LoginActivity);
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneOpensTheMainScreen() {
        logIn(d, "13800000001", "merchant321");
        assertTrue(toastShows(d, "账号或密码错误"));
        // An empty token shows that the refused attempt stored no session.
        assertEquals("", MyApplication.getInstance().getToken());

        logIn(d, "13800000001", "merchant123");
        assertTrue(toastShows(d, "登录成功"));
        assertTrue(d.follow() instanceof MainActivity);
        // uid 1001 and token-1001 belong to this number in the server data, the same uid the other
        // tests look up.
        assertEquals(1001, MyApplication.getInstance().getUid());
        assertEquals("token-1001", MyApplication.getInstance().getToken());
    }

    @Test
    public void loginAsksForTheTermsAndBothFields() {
        Activity login = d.current;
        // Tapped with nothing filled in, so the terms check is the first to answer.
        tap(d, login.findViewById(R.id.btn_login));
        assertTrue(toastShows(d, "请先同意并勾选《云帆服务协议》"));
        logIn(d, "13800000001", "");
        assertTrue(toastShows(d, "用户名或密码不能为空"));
        // Neither refused attempt may reach the authorize endpoint, so both checks are made in the
        // app.
        assertTrue(d.server.requests.stream().noneMatch(r -> r.key.equals("oauth/authorize")));
    }

    @Test
    public void loginWithoutANetworkShowsTheErrorToast() {
        // With the server stopped the request fails; the app shows its network error toast and
        // keeps no token.
        d.server.stop();
        logIn(d, "13800000001", "merchant123");
        assertTrue(toastShows(d, "网络错误 请重试"));
        assertEquals("", MyApplication.getInstance().getToken());
    }

    @Test
    public void pendingCancellationIsUndoneFromTheLoginDialog() {
        // Marks the account as pending cancellation, so logging in shows the undo dialog instead
        // of the main screen.
        user(d, "13800000001").addProperty("cancel_status", 1);
        logIn(d, "13800000001", "merchant123");
        Dialog dialog = dialogWith(d, "该账号已申请注销，是否撤销注销？");
        d.click(withText(dialog.getWindow().getDecorView(), "放弃注销"));
        assertTrue(toastShows(d, "已放弃注销，请重新登录"));
        // The server record is set back to 0, and only the next login opens MainActivity.
        assertEquals(0, user(d, "13800000001").get("cancel_status").getAsInt());

        logIn(d, "13800000001", "merchant123");
        assertTrue(d.follow() instanceof MainActivity);
    }

    @Test
    public void newAccountRegistersWithTheSentCodeAndLogsIn() {
        tap(d, d.current.findViewById(R.id.tv_register));
        Activity register = d.follow();
        type(register, R.id.et_mobile, "13900000002");
        tap(d, register.findViewById(R.id.btn_code));
        assertTrue(toastShows(d, "验证码已发送"));
        String code = sentCode(d, "13900000002");

        // Always differs from the sent code: 111111 is typed if the code is 000000, otherwise
        // 000000.
        type(register, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.et_pwd, "shop2024");
        tap(d, register.findViewById(R.id.btn_register));
        assertTrue(toastShows(d, "验证码错误"));
        type(register, R.id.et_code, code);
        tap(d, register.findViewById(R.id.btn_register));
        assertTrue(toastShows(d, "注册成功"));
        // The server keeps the password as typed, so it is compared with the plain text.
        assertEquals("shop2024", user(d, "13900000002").get("password").getAsString());

        // Registration goes back to the login screen, and the new account's uid must equal the one
        // the server gave it.
        assertTrue(d.follow() instanceof LoginActivity);
        logIn(d, "13900000002", "shop2024");
        assertTrue(d.follow() instanceof MainActivity);
        assertEquals(user(d, "13900000002").get("uid").getAsInt(), MyApplication.getInstance().getUid());
    }

    @Test
    public void codeIsOnlySentToAValidNewNumber() {
        tap(d, d.current.findViewById(R.id.tv_register));
        Activity register = d.follow();
        View send = register.findViewById(R.id.btn_code);
        tap(d, send);
        assertTrue(toastShows(d, "手机号不能为空"));
        // A ten-digit number starting with 2 fails the format check; the registered number after
        // it is refused, and assertNull shows no code was sent to it.
        type(register, R.id.et_mobile, "2380000000");
        tap(d, send);
        assertTrue(toastShows(d, "请输入正确的手机号"));
        type(register, R.id.et_mobile, "13800000001");
        tap(d, send);
        assertTrue(toastShows(d, "该手机号已注册"));
        assertNull(sentCode(d, "13800000001"));
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        tap(d, d.current.findViewById(R.id.tv_forget));
        Activity reset = d.follow();
        type(reset, R.id.et_mobile, "13800000001");
        tap(d, reset.findViewById(R.id.btn_code));
        assertTrue(toastShows(d, "验证码已发送"));
        String code = sentCode(d, "13800000001");

        TextView next = reset.findViewById(R.id.btn_next);
        type(reset, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        tap(d, next);
        assertTrue(toastShows(d, "验证码错误"));
        type(reset, R.id.et_code, code);
        tap(d, next);
        // After a correct code the password fields show and the same button gets the finish label,
        // so next is reused for both steps.
        assertTrue(d.waitUntil(() -> reset.findViewById(R.id.ll_pass).isShown()));
        assertEquals("完成", next.getText().toString());

        type(reset, R.id.et_pwd, "renewed99");
        type(reset, R.id.et_verify_pwd, "renewed98");
        tap(d, next);
        assertTrue(toastShows(d, "两次输入密码不一致"));
        ((EditText) reset.findViewById(R.id.et_verify_pwd)).setText("renewed99");
        tap(d, next);
        assertTrue(toastShows(d, "密码重置成功"));
        JsonObject account = user(d, "13800000001");
        assertEquals("renewed99", account.get("password").getAsString());

        assertTrue(d.follow() instanceof LoginActivity);
        logIn(d, "13800000001", "merchant123");
        // The old password now fails, while the new one opens the main screen with a token set.
        assertTrue(toastShows(d, "账号或密码错误"));
        logIn(d, "13800000001", "renewed99");
        assertTrue(d.follow() instanceof MainActivity);
        assertNotEquals("", MyApplication.getInstance().getToken());
    }
}
