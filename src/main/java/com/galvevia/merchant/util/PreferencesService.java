/*
 * Keeps small app values in private SharedPreferences through one lazily created shared instance.
 * Each value lives in its own preference file named by a constant, and each getter supplies a
 * default when nothing has been stored. Writes go through apply(), so they are visible in memory
 * at once while the disk write finishes in the background. Values are independent, and clear
 * empties only the user file that save and getUserSP use.
 */
package com.galvevia.merchant.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvevia.merchant.entity.UserInfoBean;

import java.util.HashSet;
import java.util.Set;

public class PreferencesService {
    private PreferencesService() {
    }

    private static PreferencesService instance;

    /**
     * The first call creates the single instance and every later call returns that same object.
     */
    public static synchronized PreferencesService getInstance() {
        if (instance == null) {
            synchronized (PreferencesService.class) {
                if (instance == null) {
                    instance = new PreferencesService();
                }
            }
        }
        return instance;
    }

    /**
     * Only the uid is written, under key "id" in the user file, and no other field of the bean is
     * stored. userInfo must be non-null because its toString is logged first.
     */
    public void save(UserInfoBean userInfo, Context context) {
        LogUtil.log("Prefernces", "saveUser->" + userInfo.toString());
        SharedPreferences settings = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("id", userInfo.getUid());
        editor.apply();
    }

    /**
     * 改变引导页启动状态
     */
    public static final String IS_FIRST = "isFirst";
    public static final String IS_PLAY_VIDEO = "isPlayStatus";

    /**
     * After this runs, isFirstOpen returns false, and until then it returns its default of true.
     */
    public void saveNotFirstOpen(Context context) {
        SharedPreferences settings = context.getSharedPreferences(IS_FIRST, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_FIRST, false);
        editor.apply();
    }

    public boolean isFirstOpen(Context context) {
        SharedPreferences settings = context.getSharedPreferences(IS_FIRST, Context.MODE_PRIVATE);
        return settings.getBoolean(IS_FIRST, true);
    }

    /**
     * 保存token
     */
    public static final String TOKEN = "token";

    public void saveToken(Context context, String token) {
        SharedPreferences settings = context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE);
        settings.edit().putString(TOKEN, token).apply();
    }

    /**
     * 获取token
     */
    public String getToken(Context context) {
        // This falls back to the default given here when saveToken has not been called.
        SharedPreferences settings = context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE);
        return settings.getString(TOKEN, "");
    }


    public static final String USER_SERCH_PRODUCT_LIST = "serchProductList";

    /**
     * 保存用户商品搜索记录
     */
    public void saveSerchProduct(Context context, Set<String> serchProduct) {
        SharedPreferences settings = context.getSharedPreferences(USER_SERCH_PRODUCT_LIST, Context.MODE_PRIVATE);
        // The whole set replaces any earlier one under "serchlist", and getSecretProductList reads
        // the same file and key.
        settings.edit().putStringSet("serchlist", serchProduct).apply();
    }

    public Set<String> getSecretProductList(Context mContext, int mode) {
        SharedPreferences settings = mContext.getSharedPreferences(USER_SERCH_PRODUCT_LIST, Context.MODE_PRIVATE);
        // A new HashSet comes back when nothing is saved, and callers should copy the returned set
        // before changing it because Android asks that stored string sets not be modified.
        return settings.getStringSet("serchlist", new HashSet<String>());
    }


    /**
     * 视频播放状态
     */
    public void savePlayStatus(Context context, boolean isPlay) {
        SharedPreferences settings = context.getSharedPreferences(IS_PLAY_VIDEO, Context.MODE_PRIVATE);
        settings.edit().putBoolean("isPlay", isPlay).apply();
    }

    public boolean getPlayStatus(Context context) {
        SharedPreferences settings = context.getSharedPreferences(IS_PLAY_VIDEO, Context.MODE_PRIVATE);
        // The default is true, so playback counts as on until savePlayStatus(context, false) has
        // been called.
        return settings.getBoolean("isPlay", true);
    }

    /**
     * 保存secret
     */
    public static final String SECRET = "secret";

    public void saveSecret(Context context, String token) {
        SharedPreferences settings = context.getSharedPreferences(SECRET, Context.MODE_PRIVATE);
        settings.edit().putString(SECRET, token).apply();
    }

    /**
     * 获取secret
     */
    public String getSecret(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SECRET, Context.MODE_PRIVATE);
        return settings.getString(SECRET, "");
    }

    /**
     * 保存Uid
     */
    public static final String UID = "";

    public void saveUid(Context context, int token) {
        SharedPreferences settings = context.getSharedPreferences(UID, Context.MODE_PRIVATE);
        // The uid goes to its own file under key "uid", separate from the "id" that save writes to
        // the user file, so the two values can differ.
        settings.edit().putInt("uid", token).apply();
    }

    public int getUid(Context context) {
        SharedPreferences settings = context.getSharedPreferences(UID, Context.MODE_PRIVATE);
        // 0 is returned when no uid has been saved.
        return settings.getInt("uid", 0);
    }

    public static final String USER = "user";

    public SharedPreferences getUserSP(Context context) {
        // This exposes the same file that save and clear use, so callers can read "id" directly.
        return context.getSharedPreferences(USER, Context.MODE_PRIVATE);
    }

    public void clear(Context context) {
        // Only entries in the user file are removed, and the token, secret, uid, search list, play
        // status and first-open flag all remain.
        context.getSharedPreferences(USER, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
