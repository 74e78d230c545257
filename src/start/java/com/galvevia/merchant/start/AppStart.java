package com.galvevia.merchant.start;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galvevia.merchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this machine: the server stand-in, then the launcher in Robolectric, with
 * the user's taps that the first run asks for (accept the privacy terms, leave the guide).
 * Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Driver driver = new Driver();
        try {
            driver.launch();
            Dialog privacy = driver.dialog();
            if (privacy != null && privacy.findViewById(R.id.tv_positive1) != null) {
                driver.click(privacy.findViewById(R.id.tv_positive1));
            }
            Activity screen = driver.follow();
            if (screen.findViewById(R.id.viewPager) instanceof ViewPager) {
                ViewPager pager = screen.findViewById(R.id.viewPager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                driver.idle(0);
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View page = pager.getChildAt(i);
                    if (page.hasOnClickListeners()) {
                        driver.click(page);
                    }
                }
                driver.follow();
            }
            driver.snapshot("target/last-screen.png");
        } finally {
            driver.stop();
        }
    }
}
