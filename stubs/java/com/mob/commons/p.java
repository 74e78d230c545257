/* Stand-in for MobSDK's obfuscated string helper (com.mob.commons.p): only the member this app's
 * MobTools class calls. It decodes nothing: the text is handed back as given. */
package com.mob.commons;

public class p {

    public static String b(String text) {
        return text;
    }
}
