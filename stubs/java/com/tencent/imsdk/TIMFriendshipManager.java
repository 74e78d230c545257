/* Stand-in for the Tencent IM SDK (com.tencent.imsdk): only the members this app calls. */
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** User profiles (nickname, face URL), kept by the TIMMessageStore. */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** The profile known locally, or null. */
    public TIMUserProfile queryUserProfile(String identifier) {
        return TIMManager.getInstance().store().getProfile(identifier);
    }

    /** Profiles of the given users, from the server; a user without one gets an empty profile. */
    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        // forceUpdate is ignored and the server is always asked; in the SDK, false may answer from
        // its local cache.
        TIMManager.getInstance().store().loadProfiles(identifiers, callBack);
    }

    /** Changes the logged-in user's profile: keys Tag_Profile_IM_Nick and Tag_Profile_IM_Image. */
    public void modifySelfProfile(HashMap<String, Object> profileMap, TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        TIMUserProfile old = queryUserProfile(user);
        TIMUserProfile p = new TIMUserProfile(user);
        if (old != null) {
            p.nickName = old.nickName;
            p.faceUrl = old.faceUrl;
        }
        // Keys other than nick and image fail here; the SDK accepts further profile keys, such as
        // gender.
        for (Map.Entry<String, Object> e : profileMap.entrySet()) {
            String value = e.getValue() == null ? "" : e.getValue().toString();
            if ("Tag_Profile_IM_Nick".equals(e.getKey())) {
                p.nickName = value;
            } else if ("Tag_Profile_IM_Image".equals(e.getKey())) {
                p.faceUrl = value;
            } else {
                callBack.onError(TIMManager.ERR_INVALID_PARAM, "unknown profile key " + e.getKey());
                return;
            }
        }
        TIMManager.getInstance().store().putProfile(p, callBack);
    }
}
