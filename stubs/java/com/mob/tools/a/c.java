/* Stand-in for MobSDK's obfuscated device helper (com.mob.tools.a.c): only the members this app's
 * MobTools class calls. */
package com.mob.tools.a;

import android.content.Context;
import android.content.pm.PackageManager;

public class c {

    private final Context context;

    private c(Context context) {
        this.context = context.getApplicationContext();
    }

    public static c a(Context context) {
        return new c(context);
    }

    /** The helper for this app's own state. */
    public c b() {
        return this;
    }

    /** Whether the app holds the permission. */
    public boolean h(String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
