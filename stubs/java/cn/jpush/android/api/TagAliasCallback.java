/* Stand-in for the JPush SDK (cn.jpush.android.api): only the members this app calls. */
package cn.jpush.android.api;

import java.util.Set;

/** Result of setAliasAndTags: code 0 is success. */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
