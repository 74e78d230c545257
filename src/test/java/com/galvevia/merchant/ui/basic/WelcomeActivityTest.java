/*
 * Robolectric tests of the welcome start. The first launch shows a privacy dialog and sends no
 * request until the user accepts. Acceptance is stored in preferences, so a later launch skips the
 * dialog. After acceptance the start-info request goes out and the guide pager leads to login.
 * When the server data reports a newer version, an update dialog appears, and its positive button
 * downloads an archive and then starts the package installer.
 */
package com.galvevia.merchant.ui.basic;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.start.Driver;
import com.galvevia.merchant.ui.login.LoginActivity;
import com.galvevia.merchant.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * JUnit builds a new test instance per method, so each test gets its own rule, with its own
     * server data and its own recorded requests.
     */
    @Rule
    public final Driver driver = new Driver();

    @Test
    public void firstStartAsksPrivacyThenReadsStartInfoThenGuideThenLogin() throws Exception {
        Activity welcome = driver.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        Dialog privacy = driver.dialog();
        assertTrue(privacy.isShowing());
        // No request may be sent while the privacy dialog is still unanswered.
        assertTrue(driver.server.requests.isEmpty());

        driver.click(privacy.findViewById(R.id.tv_positive1));
        // The acceptance is stored under this key as it stands; the update test sets it directly
        // to skip the dialog.
        assertTrue(PreferenceUtils.getBoolean("is_first_privacy_olicy", false));
        Activity guide = driver.follow();
        // The start-info call is the first request, so it sits at index 0.
        assertEquals("v5:setting/getstartinfo", driver.server.requests.get(0).key);
        assertTrue(guide instanceof GuideWelcomeActivity);

        ViewPager pager = guide.findViewById(R.id.viewPager);
        // Idling after the move lets the pager lay out its pages. Every child with a click
        // listener is then tapped, so the test does not depend on which child index holds the
        // entry.
        pager.setCurrentItem(3);
        driver.idle(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.hasOnClickListeners()) {
                driver.click(page);
            }
        }
        assertTrue(driver.follow() instanceof LoginActivity);
    }

    @Test
    public void acceptedPrivacyIsNotAskedAgain() throws Exception {
        driver.launch();
        driver.click(driver.dialog().findViewById(R.id.tv_positive1));
        driver.follow();
        // Clearing the recorded dialogs means a null latest dialog proves the second launch showed
        // none.
        ShadowDialog.reset();
        driver.launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(driver.follow() instanceof GuideWelcomeActivity);
    }

    @Test
    public void newerVersionInTheServerDataBringsTheUpdateDialogAndThePackageGoesToTheInstaller() throws Exception {
        // Version 99 in the upgrade data is higher than the app's own, which brings the update
        // dialog; "9.9" is the name shown in its title.
        driver.server.data().getAsJsonObject("upgrade").addProperty("android_version", "99");
        driver.server.data().getAsJsonObject("upgrade").addProperty("android_version_name", "9.9");
        // With privacy already accepted, the launch goes straight on to the start-info and version
        // check.
        PreferenceUtils.put("is_first_privacy_olicy", true);
        Activity welcome = driver.launch();
        assertTrue(driver.waitUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog update = driver.dialog();
        assertEquals("版本 9.9", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
        // After 2000 ms with the dialog up, the welcome screen has neither started another screen
        // nor finished.
        driver.idle(2000);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());

        // The device: storage and installs allowed; Robolectric reads no signature from an archive, so the
        // platform's reading of the downloaded one is given: this app's package, signed by the app's key.
        shadowOf(welcome.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPackageManager packages = shadowOf(welcome.getPackageManager());
        packages.setCanRequestPackageInstalls(true);
        Signature key = new Signature("0a0b0c");
        packages.getInternalMutablePackageInfo(welcome.getPackageName()).signatures = new Signature[]{key};
        PackageInfo archive = new PackageInfo();
        archive.packageName = welcome.getPackageName();
        archive.signatures = new Signature[]{key};
        // The test checks this same path for a non-empty file at the end, so the archive info is
        // registered for the file the download writes.
        File apk = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS, "MerchantApp.apk");
        packages.setPackageArchiveInfo(apk.getPath(), archive);

        driver.click(update.findViewById(R.id.tv_positive));
        // A one-element array lets the lambda keep the intent it finds, since a lambda cannot
        // assign a local variable.
        Intent[] installer = new Intent[1];
        assertTrue(driver.waitUntil(() -> (installer[0] = shadowOf(welcome).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // A non-zero length shows the download wrote bytes before the installer was started.
        assertTrue(apk.length() > 0);
    }
}
