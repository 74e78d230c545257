/* Stand-in for MobSDK (com.mob): only the members this app calls. A plain stand-in: it keeps the
 * application context and the user's privacy answer; nothing is sent. */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static volatile Context context;
    private static volatile Boolean policyGranted;

    /** The application context, known once MobProvider has been created with the app. */
    public static Context getContext() {
        return context;
    }

    static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** Records whether the user accepted the privacy policy. */
    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }
}
