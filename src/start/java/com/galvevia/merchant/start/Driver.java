package com.galvevia.merchant.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.ui.basic.GuideWelcomeActivity;
import com.galvevia.merchant.util.AppUtils;
import com.galvevia.merchant.util.PreferenceUtils;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.util.PreferencesService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvevia.stub.server.StandInServer;

import android.support.v4.content.FileProvider;

import okhttp3.Dispatcher;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the server stand-in: starts the launcher that the manifest
 * names, follows the activities that the app starts and prints what each screen shows. A test
 * holds it as a JUnit rule, which stops it after each test.
 */
public class Driver extends ExternalResource {
    public final StandInServer server;
    public Activity current;
    private Dialog lastPrinted;
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    public Driver() {
        try {
            // putFile below needs the server already started.
            server = new StandInServer(0).start();
            // The update package that the stand-in's data names: the app's own package as the build makes it.
            Properties config = new Properties();
            config.load(Driver.class.getResourceAsStream("/com/android/tools/test_config.properties"));
            server.putFile("merchant.apk", Files.readAllBytes(Paths.get(config.getProperty("android_resource_apk"))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Set before any screen starts and cleared in stop(), so a later Driver in the same JVM
        // never sees an old address.
        System.setProperty(OKhttpUtils.SERVER_PROPERTY, server.address());
        // Robolectric gives the app no native library folder; Fresco's SoLoader needs one to start.
        android.content.pm.ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            info.nativeLibraryDir = new java.io.File(info.dataDir, "lib").getPath();
        }
        // FileProvider keeps the folders of the first app data folder it saw; each run here has its own.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The guards are static, so they outlive a test in the same JVM.
        resetTapGuards();
    }

    @Override
    protected void after() {
        // JUnit calls this after each test when Driver is a rule; other callers call stop()
        // themselves.
        stop();
    }

    public void stop() {
        server.stop();
        System.clearProperty(OKhttpUtils.SERVER_PROPERTY);
    }

    /**
     * A run, and a start, is a new process, where the app's double-tap guards have seen no tap: the
     * last tap they keep in a static field, from a step within 500 ms before, would drop the next.
     */
    private static void resetTapGuards() {
        ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(UnitSociax.class, "lastClickTime", 0L);
    }

    /** Starts the activity that the manifest declares as the launcher. */
    public Activity launch() throws ClassNotFoundException {
        // Each launch counts as a new process, so the tap guards start clear again.
        resetTapGuards();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The first launcher found is taken. With none, get(0) throws.
        Intent intent = new Intent(main).setClassName(pkg, found.get(0).activityInfo.name);
        return open(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), intent);
    }

    /**
     * The start as a user makes it: the launcher, the privacy terms accepted where they are asked,
     * the guide left from its last page; returns the screen that then shows.
     */
    public Activity startApp() throws ClassNotFoundException {
        launch();
        // Only a dialog holding tv_positive1 is taken for the privacy terms; other dialogs are
        // left alone.
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing() && privacy.findViewById(R.id.tv_positive1) != null) {
            // Prints the dialog's texts before it is tapped away.
            dialog();
            click(privacy.findViewById(R.id.tv_positive1));
        }
        Activity screen = follow();
        if (screen instanceof GuideWelcomeActivity) {
            ViewPager pager = screen.findViewById(R.id.viewPager);
            // idle(0) lets the pager lay out its last page. Each laid-out page with a click
            // listener is then tapped.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            idle(0);
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).hasOnClickListeners()) {
                    click(pager.getChildAt(i));
                }
            }
            screen = follow();
        }
        return screen;
    }

    /**
     * Keeps a login of the stand-in's account with this phone, as the app keeps it after
     * Oauth/authorize, with the privacy terms and the guide already seen.
     */
    public void saveLogin(String phone) {
        for (JsonElement element : server.data().getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("phone").getAsString().equals(phone)) {
                MyApplication app = MyApplication.getInstance();
                app.setUid(user.get("uid").getAsInt());
                app.setToken(user.get("oauth_token").getAsString());
                app.setSecret(user.get("oauth_token_secret").getAsString());
                // Marks the privacy terms accepted, so launch shows no dialog.
                PreferenceUtils.put("is_first_privacy_olicy", true);
                PreferencesService.getInstance().saveNotFirstOpen(app);
                return;
            }
        }
        // An unknown phone fails at once instead of starting logged out.
        throw new IllegalArgumentException("no account " + phone);
    }

    public Activity open(Class<? extends Activity> type, Intent intent) {
        // The controller is kept so back() can move this activity's lifecycle later.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        current = controller.get();
        idle(0);
        print();
        return current;
    }

    /** Runs the main looper, moving its clock on by the given time. */
    public void idle(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Tasks already due run before the clock moves on.
        looper.idle();
        if (millis > 0) {
            looper.idleFor(Duration.ofMillis(millis));
        }
    }

    /** Lets the main looper and the network run until the condition holds (false after 30 s). */
    public boolean waitUntil(BooleanSupplier condition) {
        // Each round sleeps at least 20 ms, so there are at most about 1500 rounds, each moving
        // the looper clock 100 ms.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle(100);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Lets the main looper and the network run until no request of the app is in flight and the
     * answers are handled: a screen that reloads its list as it comes back has its rows again.
     */
    public boolean settle() {
        Dispatcher calls = OKhttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Only the app's OkHttp client is watched; requests of other clients are not counted. The
        // idle(0) after runs callbacks the last answer posted.
        boolean settled = waitUntil(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        idle(0);
        return settled;
    }

    /** Waits for the activity that the current one starts, opens it and prints it. */
    public Activity follow() {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's list, so each start is followed
        // once.
        if (!waitUntil(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null)) {
            throw new AssertionError("no screen followed " + current.getClass().getSimpleName());
        }
        try {
            // Only explicit intents can be followed; one without a component throws here.
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            return open(type, next[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The current screen has finished: it is closed, the screen below (the one that started it)
     * gets its result where it asked for one and comes back to the front, and is printed.
     */
    public Activity back(Activity below) {
        Activity finished = current;
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " did not finish");
        }
        // below must have been opened through this driver, else under is null.
        ActivityController<? extends Activity> under = controllers.get(below);
        // As on the platform, the caller stops, the finished screen is destroyed, and the result
        // arrives before the caller restarts and resumes.
        under.pause().stop();
        controllers.remove(finished).pause().stop().destroy();
        try {
            shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (NullPointerException startedWithoutRequestCode) {
            // Started by startActivity: the platform hands no result back.
        }
        under.restart().resume();
        current = below;
        idle(0);
        print();
        return below;
    }

    /** The dialog on top, once it shows. */
    public Dialog dialog() {
        // After 30 s it gives whatever the latest dialog is, maybe null or not showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each dialog's texts are printed once.
        if (dialog != null && dialog != lastPrinted) {
            lastPrinted = dialog;
            System.out.println("  [dialog] " + String.join(" | ", texts(dialog.getWindow().getDecorView())));
        }
        return dialog;
    }

    public void click(View view) {
        view.performClick();
        // Runs the work that the click posted.
        idle(0);
    }

    public void print() {
        System.out.println("[screen] " + current.getClass().getSimpleName() + " \"" + current.getTitle() + "\"");
        System.out.println("  " + String.join(" | ", texts(current.getWindow().getDecorView())));
    }

    /** The texts of the visible text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Hidden and gone views are skipped with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field prints its hint in brackets, e.g. "[Phone]".
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "[" + ((EditText) view).getHint() + "]";
            }
            if (text.length() > 0) {
                // Newlines are flattened so each screen prints on one line.
                out.add(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the current screen into a PNG file. */
    public void snapshot(String path) throws IOException {
        View root = current.getWindow().getDecorView();
        // A window not yet laid out has no size, and createBitmap throws on zero.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
