/*
 * Static helpers for session handling and tap throttling. needLogin opens LoginActivity when
 * MyApplication holds no token; otherwise it runs the action through singleClick, which drops taps
 * that come within 500 ms of the previous one. appLogin stores the user and token. appLoginOut
 * clears preferences and session state, optionally exits, clears the cache, logs out of the IM SDK
 * and resets the JPush alias and tags. getTimeStamp formats the current time; loginOutIm and
 * setTagAndAlias carry out the IM and push steps of logout.
 */
package com.galvevia.merchant.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.UserInfoBean;
import com.galvevia.merchant.tencentchatim.TUIKit;
import com.galvevia.merchant.ui.login.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class AppUtils {

    /**
     * Shared by every singleClick caller, so a tap handled by one listener also throttles taps on
     * any other listener for 500 ms.
     */
    private static long lastClickTime;

    public static void needLogin(Context context, final DoClickListener doClickListener) {
        if (TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            singleClick(doClickListener);
        }
    }

    public static void needLogin(Activity activity, final DoClickListener doClickListener) {
        if (TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            // Unlike the Context overload, this one also finishes the calling activity, so Back
            // from the login screen does not return to it.
            activity.finish();
        } else {
            singleClick(doClickListener);
        }
    }

    public static void singleClick(DoClickListener doClickListener) {
        long currentTimeMillis = System.currentTimeMillis();
        // The gap must be strictly more than 500 ms: after a run, a tap 300 ms later is skipped,
        // and a tap 600 ms after that one runs.
        if (currentTimeMillis - lastClickTime > 500L) {
            doClickListener.onClick();
        }
        // Updated even when the action was skipped, so the window restarts on every tap; tapping
        // steadily every 400 ms runs only the first tap.
        lastClickTime = currentTimeMillis;
    }

    public static void appLogin(Context context, UserInfoBean userInfoBean, String token) {
        PreferencesService.getInstance().save(userInfoBean,context);
        // needLogin checks this in-memory token, so a later needLogin call runs its action without
        // going to login.
        MyApplication.getInstance().setToken(token);
    }

    public static void appLoginOut(Context context, boolean needExit) {
        // Stored data and in-memory session state are cleared before the optional exit and the
        // cache, IM and push steps.
        PreferencesService.getInstance().clear(context);
        MyApplication.getInstance().setToken("");
        MyApplication.getInstance().setUserAuth(null);
        MyApplication.getInstance().setPlayStatus(true);
        if (needExit)
            MyApplication.getInstance().exit();
        // 清除缓存
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            FileUtil.cleanExternalCache(context);
        } else
            FileUtil.cleanInternalCache(context);
        // IM logout is asynchronous; it returns before the result, and TUIKit is uninitialized
        // only in its success callback.
        loginOutIm();
        setTagAndAlias(context);
    }

    public interface DoClickListener {
        void onClick();
    }

    public static String getTimeStamp() {
        // Yields 15 characters: an eight-digit date, an underscore and a six-digit 24-hour time,
        // in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        return simpleDateFormat.format(new Date());
    }

    public static void loginOutIm() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
                Log.d("loginOutIm", "logout fail: " + code + "=" + desc);
            }

            @Override
            public void onSuccess() {
                // Runs only after a successful logout; on error only a debug log is written.
                TUIKit.unInit();
            }
        });
    }

    /**
     * 对极光推送设置别名和标签
     */
    private static void setTagAndAlias(Context context) {
        Set<String> tagsSet = new HashSet<>();
        String userId = "@!#$&*+=.|";
        tagsSet.add(userId);
        // Registers the fixed string in userId as both the alias and the only tag; the result
        // arrives later in mAliasCallback.
        JPushInterface.setAliasAndTags(context,userId,tagsSet,mAliasCallback);
    }

    /**
     * 删除别名
     */
    private static void deleteAlias(Context context) {
        JPushInterface.deleteAlias(context, MyApplication.getInstance().getUid());
    }

    /**
     * 极光推送设置标签和别名的callback
     */
    private static TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String tags, Set<String> set) {
            // Only logs: 0 means success, 6002 is logged as a timeout, and any other code is
            // logged as is; no retry is scheduled here.
            switch (code) {
                case 0:
                    Log.d("setTagAndAlias", "Set tag and alias success" + "极光推送别名设置成功");
                    break;
                case 6002:
                    Log.d("setTagAndAlias", "Failed to set alias and tags due to timeout. Try again after 60s." + "极光推送别名设置失败，60秒后重试");
                    break;
                default:
                    Log.d("setTagAndAlias", "极光推送设置失败，Failed with errorCode = " + code);
                    break;
            }
        }
    };
}
