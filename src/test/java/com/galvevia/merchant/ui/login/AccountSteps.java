package com.galvevia.merchant.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a user does on the account screens, for the login and "me" tests. */
public final class AccountSteps {
    private AccountSteps() {
    }

    /** The latest toast's text, custom (ToastUtil.showToastWithImg) or plain. */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        View view = ShadowToast.getLatestToast().getView();
        // Custom toast texts are joined with no separator, so toastShows needs the whole joined
        // text.
        return view != null ? String.join("", Driver.texts(view)) : ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with this text shows; true if it did. */
    public static boolean toastShows(Driver d, String text) {
        // equals, not contains: the expected text must be the entire toast.
        boolean shown = d.waitUntil(() -> text.equals(toast()));
        if (!shown) {
            // Prints the toast that came instead, for a failing run.
            System.out.println("[toast] expected " + text + ", latest: " + toast());
        }
        return shown;
    }

    /** Taps a view as a user does, after the app's double-tap guard (1 s of the wall clock) has passed. */
    public static void tap(Driver d, View view) {
        try {
            // 1010 ms is just over the one-second guard. The guard reads the wall clock, so
            // advancing Robolectric's clock would not pass it.
            Thread.sleep(1010);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the tap still happens.
            Thread.currentThread().interrupt();
        }
        d.click(view);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Fills the login form, agrees to the terms and taps "登录". */
    public static void logIn(Driver d, String phone, String password) {
        // Works on whichever screen is current, so the login screen must be on top.
        Activity login = d.current;
        type(login, R.id.et_mobile, phone);
        type(login, R.id.et_pwd, password);
        ((CheckBox) login.findViewById(R.id.cb_user_norm)).setChecked(true);
        tap(d, login.findViewById(R.id.btn_login));
    }

    /** The dialog on top once it shows this text (a loading dialog may come first), or null. */
    public static Dialog dialogWith(Driver d, String text) {
        // The wait's result is ignored. If the text never shows, this returns null rather than
        // failing here.
        d.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && Driver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        Dialog dialog = d.dialog();
        return Driver.texts(dialog.getWindow().getDecorView()).contains(text) ? dialog : null;
    }

    /** The first visible view under root showing exactly this text. */
    public static View withText(View root, String text) {
        // contentEquals compares by characters, so a spanned text still matches. isShown also
        // requires every ancestor to be visible.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static JsonObject user(Driver d, String phone) {
        for (JsonElement user : d.server.data().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return user.getAsJsonObject();
            }
        }
        // null for a phone the server has no user for.
        return null;
    }

    /** The verification code the stand-in sent to this phone (its "SMS"). */
    public static String sentCode(Driver d, String phone) {
        JsonObject codes = d.server.data().getAsJsonObject("sms_codes");
        // null when no code was sent to this phone.
        return codes == null || !codes.has(phone) ? null : codes.getAsJsonObject(phone).get("code").getAsString();
    }
}
