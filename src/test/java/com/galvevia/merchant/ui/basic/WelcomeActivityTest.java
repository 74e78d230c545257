package com.galvevia.merchant.ui.basic;

import android.app.Activity;
import android.app.Dialog;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @Rule
    public final Driver driver = new Driver();

    @Test
    public void firstStartAsksPrivacyThenReadsStartInfoThenGuideThenLogin() throws Exception {
        Activity welcome = driver.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        Dialog privacy = driver.dialog();
        assertTrue(privacy.isShowing());
        assertTrue(driver.server.requests.isEmpty());

        driver.click(privacy.findViewById(R.id.tv_positive1));
        assertTrue(PreferenceUtils.getBoolean("is_first_privacy_olicy", false));
        Activity guide = driver.follow();
        assertEquals("v5:setting/getstartinfo", driver.server.requests.get(0).key);
        assertTrue(guide instanceof GuideWelcomeActivity);

        ViewPager pager = guide.findViewById(R.id.viewPager);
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
        PreferenceUtils.put("is_first_privacy_olicy", true);
        driver.launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(driver.follow() instanceof GuideWelcomeActivity);
    }

    @Test
    public void newerVersionInTheServerDataBringsTheUpdateDialog() throws Exception {
        driver.server.data().getAsJsonObject("upgrade").addProperty("android_version", "99");
        driver.server.data().getAsJsonObject("upgrade").addProperty("android_version_name", "9.9");
        PreferenceUtils.put("is_first_privacy_olicy", true);
        Activity welcome = driver.launch();
        assertTrue(driver.waitUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog update = driver.dialog();
        assertEquals("版本 9.9", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
        driver.idle(2000);
        assertNull(org.robolectric.Shadows.shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());
    }
}
