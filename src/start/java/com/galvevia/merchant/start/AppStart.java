package com.galvevia.merchant.start;

import android.app.Activity;

import com.galvevia.merchant.R;
import com.galvevia.merchant.ui.basic.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on this machine: the server stand-in, then the launcher in Robolectric, with
 * the user's taps that the first run asks for (accept the privacy terms, leave the guide).
 * With -Dlogin=PHONE the start uses a saved login of that stand-in account and shows the main screen's
 * four tabs.
 * Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Driver driver = new Driver();
        try {
            // The login is saved before launching, so the first start finds it and the privacy
            // terms and guide are skipped.
            if (System.getProperty("login") != null) {
                driver.saveLogin(System.getProperty("login"));
            }
            Activity screen = driver.startApp();
            driver.settle();
            driver.print();
            if (screen instanceof MainActivity) {
                // MainActivity opens on its first tab; these clicks visit the other three, each
                // printed once its requests settle.
                for (int tab : new int[]{R.id.layout_tab_purchase, R.id.layout_tab_mall, R.id.layout_tab_my}) {
                    driver.click(screen.findViewById(tab));
                    driver.settle();
                    driver.print();
                }
            }
            // Nothing is written while the window has no size.
            driver.snapshot("target/last-screen.png");
        } finally {
            // Stopping in finally closes the server even when a step throws.
            driver.stop();
        }
    }
}
