package com.galvevia.merchant.tencentchatim;

import android.content.Context;

import com.galvevia.merchant.tencentchatim.base.IUIKitCallBack;
import com.galvevia.merchant.tencentchatim.config.TUIKitConfigs;
import com.galvevia.merchant.tencentchatim.utils.BackgroundTasks;
import com.galvevia.merchant.tencentchatim.utils.IMPushUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;

/**
 * Entry of the chat kit: starts the IM SDK with the app's configs, logs in, and keeps the
 * application context for the kit's toasts and image loading.
 */
public class TUIKit {
    private static Context sAppContext;
    private static TUIKitConfigs sConfigs;

    /**
     * Starts the IM SDK (the configs' SDK config, else one for sdkAppID) and the chat
     * notifications.
     */
    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        // The context is kept in a static field, so it lives for the whole process.
        sAppContext = context;
        sConfigs = configs;
        BackgroundTasks.initInstance();
        // An SDK config given in configs takes precedence, and sdkAppID is then not used.
        TIMSdkConfig sdkConfig = configs.getSdkConfig() != null ? configs.getSdkConfig() : new TIMSdkConfig(sdkAppID);
        TIMManager.getInstance().init(context, sdkConfig);
        IMPushUtil.getInstance();
    }

    public static void login(String userid, String usersig, final IUIKitCallBack callback) {
        // onSuccess passes null to the callback; on failure, the SDK's code and desc are passed on
        // under the tag "TUIKit".
        TIMManager.getInstance().login(userid, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }
        });
    }

    /** Called after logout: drops the logged-out user's chat notification and its count. */
    public static void unInit() {
        // The notification is dropped first, then its count is set back to zero.
        IMPushUtil.getInstance().reset();
        IMPushUtil.resetPushNum();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /** The configs given to init; before init, the ones init is about to get. */
    public static TUIKitConfigs getConfigs() {
        // Callers before init get a fresh default object, but init replaces it with the configs it
        // is given, so changes made to that early object are lost.
        if (sConfigs == null) {
            sConfigs = new TUIKitConfigs();
        }
        return sConfigs;
    }
}
