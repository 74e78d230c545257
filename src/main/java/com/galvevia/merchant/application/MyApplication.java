/*
 * A process-wide Application that exposes itself through a static getInstance and keeps the login
 * token, secret and uid in fields. Those fields are loaded lazily from PreferencesService and
 * written back to it on every set. onCreate does only minimal work: it records the instance and
 * context and pre-inits Umeng. The heavier setup runs when initSdk is called. That call reads the
 * version and screen size on the calling thread, sets up IM in the main process, and then starts a
 * Looper thread that sets up push, crash capture, Umeng and Fresco. Two lifecycle callbacks count
 * started activities: one only logs and tracks the current activity name, the other switches the
 * IM SDK between foreground and background.
 */
package com.galvevia.merchant.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClient;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.mob.MobSDK;
import com.tencent.imsdk.TIMBackgroundParam;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.imsdk.session.SessionWrapper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.UserAuthBean;
import com.galvevia.merchant.tencentchatim.TUIKit;
import com.galvevia.merchant.tencentchatim.config.CustomFaceConfig;
import com.galvevia.merchant.tencentchatim.config.GeneralConfig;
import com.galvevia.merchant.tencentchatim.config.TUIKitConfigs;
import com.galvevia.merchant.tencentchatim.utils.DemoLog;
import com.galvevia.merchant.util.CrashHandlers;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.util.PreferencesService;

import java.util.ArrayList;
import java.util.List;

/**
 * The static fields are shared across the process. instance stays null until onCreate has run, so
 * getInstance called before then returns null.
 */
public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    public static boolean isShowClentPriceRemind = true;
    public static boolean isOpenMall;
    public static boolean isOpenStore;
    private static MyApplication instance;
    /**
     * Set by initCommon in portrait terms, swapping the axes in landscape: a 1920x1080 landscape
     * display gives width 1080 and height 1920. Both stay 0 until initSdk has run.
     */
    public static int width;
    public static int height;
    /**
     * Stays "" if the package lookup in initCommon throws, or if initSdk is never called.
     */
    private static String versionName = "";

    private Context context;

    /**
     * An empty token or secret, or a uid of 0, means not loaded yet, so the getters go back to
     * preferences on each call for as long as the value stays empty or 0.
     */
    private String token = "";
    private String secret = "";
    private int uid = 0;
    /**
     * Only records the last value read or written; getPlayStatus never serves it as a cache.
     */
    private boolean isPlayStatus = true;
    /**
     * Held in memory only and never persisted, so it is null after a process restart until
     * setUserAuth is called.
     */
    private UserAuthBean userAuth;

    /**
     * exit() finishes the activities held here, but nothing in this class adds to the list.
     */
    public static List<Activity> mList = new ArrayList<>();

    public Context getContext() {
        return context;
    }


    /**
     * Lazy load: if preferences also hold an empty token, every call repeats the preferences read.
     */
    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = PreferencesService.getInstance().getToken(this);
        }
        return token;
    }

    /**
     * Writes the field and preferences together, so later getToken calls and a restarted process
     * see the same value.
     */
    public void setToken(String str) {
        token = str;
        PreferencesService.getInstance().saveToken(this, str);
    }

    public String getSecret() {
        if (TextUtils.isEmpty(secret)) {
            secret = PreferencesService.getInstance().getSecret(this);
        }
        return secret;
    }

    public void setSecret(String str) {
        secret = str;
        PreferencesService.getInstance().saveSecret(this, str);
    }

    public UserAuthBean getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(UserAuthBean userAuth) {
        this.userAuth = userAuth;
    }

    /**
     * A stored uid that really is 0 cannot be told apart from not loaded, so it is re-read on
     * every call.
     */
    public int getUid() {
        if (uid == 0) {
            uid = PreferencesService.getInstance().getUid(this);
        }
        return uid;
    }

    public void setUid(int id) {
        uid = id;
        PreferencesService.getInstance().saveUid(this, id);
    }

    /**
     * Unlike the token getters, this always reads preferences, so a value written there by other
     * code is seen at once.
     */
    public boolean getPlayStatus() {
        isPlayStatus = PreferencesService.getInstance().getPlayStatus(this);
        return isPlayStatus;
    }

    public void setPlayStatus(boolean Status) {
        isPlayStatus = Status;
        PreferencesService.getInstance().savePlayStatus(this, Status);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static String getVersionName() {
        return versionName;
    }

    /**
     * The instance and context are set first so that getInstance and getContext work for anything
     * that runs later. Umeng is only pre-inited here, and inituMeng completes it from initSdk with
     * the same key and channel.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "Umeng");
    }

    /**
     * initCommon and initImSDK run synchronously on the caller's thread. Everything inside the new
     * thread runs later, so Fresco, push and crash capture are not ready when initSdk returns, and
     * code must not use Fresco until Fresco.initialize below has run.
     */
    public void initSdk() {
        initCommon();

        //去掉定位隐私政策弹框
        AMapLocationClient.updatePrivacyShow(getApplicationContext(), true, true);
        AMapLocationClient.updatePrivacyAgree(getApplicationContext(), true);

        //提前初始化IM
        initImSDK();

        //share
        MobSDK.submitPolicyGrantResult(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives this thread a Looper so that SDK code run here can create Handlers.
                // Looper.loop at the end then blocks, keeping the thread alive to process
                // messages.
                Looper.prepare();

                initWXAPI();

                JPushInterface.setDebugMode(true);
                JPushInterface.init(context);
                // The registration id returned here is not stored.
                JPushInterface.getRegistrationID(context);
                initCrashHandler();
                maxMemory();
                initLeakCanary();
                registerAppLifecycleListener();
                inituMeng();
                ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(getContext());
                // This local, named instance, is the Fresco trim registry and hides the static
                // MyApplication instance inside run().
                MemoryTrimmableRegistry instance = NoOpMemoryTrimmableRegistry.getInstance();
                //设备内存不足时清理内存缓存
                instance.registerMemoryTrimmable(new MemoryTrimmable() {
                    @Override
                    public void trim(MemoryTrimType trimType) {
                        // Matching is done by ratio value, so any trim type whose suggested ratio
                        // equals one of these three also clears the memory caches; every other
                        // type leaves them in place.
                        final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
                        if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                                || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio
                                || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio) {
                            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                        }
                    }
                });
                // The disk cache sits in a folder named after the app_name string under the
                // external cache directory, capped at 20 * ByteConstants.MB, which is 20 *
                // 1,048,576 = 20,971,520 bytes.
                builder.setMainDiskCacheConfig(DiskCacheConfig.newBuilder(getContext())
                        .setBaseDirectoryPath(getExternalCacheDir())//缓存图片基路径
                        .setBaseDirectoryName(getString(R.string.app_name))//文件夹名
                        .setMaxCacheSize(20 * ByteConstants.MB)//默认缓存的最大大小
                        .build())
                        .setDownsampleEnabled(true)
                        .setMemoryTrimmableRegistry(instance);

                //初始化时配置
                Fresco.initialize(getContext(), builder.build());
                // Blocks for the life of the thread, so any statement placed after it would not
                // run unless the Looper is quit.
                Looper.loop();

            }
        }).start();
    }

    /**
     * Runs on the initSdk background thread. The key and channel must match the
     * UMConfigure.preInit call in onCreate.
     */
    public void inituMeng() {
        //umeng 初始化，三个参数依次为：上下文、应用唯一标识、渠道。否则需要在UMConfigure.preInit方法中注册
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null);
        //统计模式--页面采集
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true); //支持多进程打点
        //默认开启错误统计 这里设置false关闭此功能
        MobclickAgent.setCatchUncaughtExceptions(true);
        //设置打印umeng sdk在控制台输出的log日志
        UMConfigure.setLogEnabled(true);
    }

    /**
     * Skipped outside the main process, so other processes get neither the IM config nor the
     * foreground/background callback. The same number is passed to TIMSdkConfig and TUIKit.init,
     * so the two must be changed together.
     */
    private void initImSDK() {
        if (SessionWrapper.isMainProcess(getApplicationContext())) {
            TUIKitConfigs configs = TUIKit.getConfigs();
            configs.setSdkConfig(new TIMSdkConfig(1400020876));
            configs.setCustomFaceConfig(new CustomFaceConfig());
            configs.setGeneralConfig(new GeneralConfig());
            TUIKit.init(this, 1400020876, configs);
            registerActivityLifecycleCallbacks((new StatisticActivityLifecycleCallback()));
        }
        // onCreate has already set instance to this same object, so this assignment does not
        // change it.
        instance = this;
    }

    private void initCommon() {
        try {
            // On failure the stack trace is printed and versionName keeps its previous value.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = size.x;
            height = size.y;
        } else {
            width = size.y;
            height = size.x;
        }
    }

    private void initAuth() {
        PreferencesService service = PreferencesService.getInstance();
    }

    private void initCrashHandler() {
        // 程序崩溃捕获
        CrashHandlers crashHandler = CrashHandlers.getInstance();
        crashHandler.init(getApplicationContext());
    }

    private void initWXAPI() {
    }

    /**
     * The try wraps the whole loop, so if one finish() throws, the activities after it in mList
     * are left running.
     */
    public void exit() {
        try {
            for (Activity activity : mList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MultiDex.install runs after super.attachBaseContext, which gives the Application its base
     * context, and before onCreate, so classes in secondary dex files can be loaded from onCreate
     * onward.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void kickLogin() {
    }

    private void maxMemory() {
        // maxMemory is in bytes and dividing by 1024 gives KB: a 256 MB heap logs 262144 KB.
        int MAXMEMORY = (int) (Runtime.getRuntime().maxMemory() / 1024);
        LogUtil.log(TAG, "Max Memory is" + MAXMEMORY + "KB");
    }

    private void initLeakCanary() {

    }

    /**
     * Started minus stopped activities, as seen by the callback in registerAppLifecycleListener; 0
     * means no activity is started. setTaskCount overwrites it, and later start and stop events
     * adjust from whatever value was set.
     */
    private int taskCount = 0;

    /**
     * Registered from the initSdk background thread, so it counts only the activity starts and
     * stops delivered after registration.
     */
    private void registerAppLifecycleListener() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogUtil.log("MyApplication", activity + "onActivityCreated");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtil.log("MyApplication", activity + "onActivityStarted");
                // A change from 0 to 1 marks the app moving to the foreground; this is only
                // logged.
                if (taskCount == 0) {
                    LogUtil.log("MyApplication", ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
                }
                taskCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtil.log("MyApplication", activity + "onActivityResumed");
                // Not cleared on pause, so curActivityName keeps the last resumed activity until
                // another one resumes.
                String currentActivityName = activity.getComponentName().getClassName();
                curActivityName = currentActivityName;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtil.log("MyApplication", activity + "onActivityPaused");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtil.log("MyApplication", activity + "onActivityStopped");
                taskCount--;
                if (taskCount == 0) {
                    LogUtil.log("MyApplication", ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LogUtil.log("MyApplication", activity + "onActivitySaveInstanceState");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogUtil.log("MyApplication", activity + "onActivityDestroyed");
            }
        });
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    /**
     * Stays "" until the first onActivityResumed after registerAppLifecycleListener has run.
     */
    private String curActivityName = "";

    public String getCurActivityName() {
        return curActivityName;
    }

    public void setCurActivityName(String curActivityName) {
        this.curActivityName = curActivityName;
    }


    /**
     * Keeps its own started-activity count, separate from taskCount, and uses it to tell the IM
     * SDK about foreground and background changes. It is registered only in the main process by
     * initImSDK.
     */
    class StatisticActivityLifecycleCallback implements ActivityLifecycleCallbacks {

        private int foregroundActivities = 0;
        private boolean isChangingConfiguration;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Pre-increment: only the start that takes the count from 0 to 1 calls doForeground,
            // and only if the previous stop was not part of a configuration change. After a
            // rotation, for example, the start that brings the count back to 1 skips doForeground.
            if (++foregroundActivities == 1 && !isChangingConfiguration) {
                /* 应用切到前台 处理消息通知 */
                DemoLog.i(TAG, "application enter foreground");
                TIMManager.getInstance().doForeground(new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        DemoLog.e(TAG, "doForeground err = " + code + ", desc = " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        DemoLog.i(TAG, "doForeground success");
                    }
                });
            }
            // Reset after every start, so the configuration-change flag affects only the first
            // start following a stop.
            isChangingConfiguration = false;
        }


        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // When the last started activity stops, the unread counts of all conversations are
            // summed and passed as the C2C unread count. For example, conversations with 2, 0 and
            // 5 unread give 7.
            if (--foregroundActivities == 0) {
                /* 应用切到后台 处理消息通知 */
                DemoLog.i(TAG, "application enter background");
                int unreadCount = 0;
                List<TIMConversation> conversationList = TIMManagerExt.getInstance().getConversationList();
                for (TIMConversation conversation : conversationList) {
                    unreadCount += new TIMConversationExt(conversation).getUnreadMessageNum();
                }
                TIMBackgroundParam param = new TIMBackgroundParam();
                param.setC2cUnread(unreadCount);
                TIMManager.getInstance().doBackground(param, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        DemoLog.e(TAG, "doBackground err = " + code + ", desc = " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        DemoLog.i(TAG, "doBackground success");
                    }
                });
            }
            // Stored here so that the next onActivityStarted can tell a configuration-change
            // restart from a real return to the foreground.
            isChangingConfiguration = activity.isChangingConfigurations();
        }


        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

    }
}
