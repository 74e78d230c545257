/*
 * Listens for new IM messages and turns the ones that qualify into one system notification whose
 * number keeps growing. The static initializer creates the single instance, and its constructor
 * registers it with TIMManager, so listening starts as soon as the class loads. onNewMessages
 * passes each batch to PushNotify. PushNotify filters the messages, finds the sender's nickname
 * locally or from the server, and calls push. push creates the chat channel on Android O and later
 * and posts under one fixed id, so each message replaces the notification already shown.
 */
package com.galvevia.merchant.tencentchatim.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.tencentchatim.chat.ChatActivity;
import com.galvevia.merchant.tencentchatim.main.MessageIMActivity;
import com.galvevia.merchant.tencentchatim.modules.message.MessageInfo;
import com.galvevia.merchant.tencentchatim.modules.message.MessageInfoUtil;
import com.galvevia.merchant.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IMPushUtil implements TIMMessageListener {
    /**
     * The same id is used by push and reset, so reset cancels exactly what push shows.
     */
    private final int pushId = 1;
    private static IMPushUtil instance;
    /**
     * Shown as the notification number and raised on every push; only resetPushNum sets it back to
     * zero.
     */
    private static int pushNum = 0;


    static {
        instance = new IMPushUtil();
    }

    private IMPushUtil() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static IMPushUtil getInstance() {
        return instance;
    }

    /**
     * A null or empty batch returns at once.
     */
    private void PushNotify(List<TIMMessage> timMessages) {
        if (timMessages == null || timMessages.size() <= 0) {
            return;
        }
        for (final TIMMessage msg : timMessages) {
            final TIMConversation timConversation = msg.getConversation();
            // Converted before filtering, flagged as a group message when the conversation type is
            // Group; a null result means the message is skipped.
            final MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(msg, timConversation.getType() == TIMConversationType.Group);
            // A filtered message is skipped and the rest of the batch is still handled.
            // Filtered out: non-group and non-C2C conversations, own messages, peers
            // containing "@", "#" or any Latin letter, and groups set to receive without
            // notifying.
            if (
                    info == null || msg == null
                            ||
                            !
                                    (
                                            //群消息
                                            timConversation.getType() == TIMConversationType.Group ||
                                                    // c2c消息
                                                    timConversation.getType() == TIMConversationType.C2C
                                    )
                                    // 不是自言自语
                                    || msg.isSelf() || timConversation.getPeer().contains("@") || timConversation.getPeer().contains("#")|| judgeContainsStr(timConversation.getPeer())
                                    // 收到不提示消息
                                    || msg.getRecvFlag() == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
                continue;
            }

            final String sndID = info.getFromUser();
            // The message extra is cast to String and used both for the JSON check and as the
            // notification body.
            final String contentStr = (String) info.getExtra();

            // Skips only when both hold: the peer equals the value saved under "ing_identify", and
            // ChatActivity is the top activity.
            if (timConversation.getPeer().equals(PreferenceUtils.getString("ing_identify","")) &&
                    ToolUtil.isActivityTop(ChatActivity.class, MyApplication.getInstance())) {
                // 当前在聊天界面，则不再提示消息
                continue;
            }
            // Content that parses as JSON with a non-null cmd equal to linkmic, in any case, is
            // skipped. Content that is not JSON only logs the parse error and still produces a
            // notification.
            if (
                    !NullUtil.isStringEmpty(contentStr)){
                try {
                    JSONObject object = new JSONObject(contentStr);
                    if (object.has("cmd") && !object.isNull("cmd") && object.getString("cmd").equalsIgnoreCase("linkmic")) {
                        continue;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // The local profile is checked first. Only when it is missing or has an empty nickname
            // does the code fetch the profile from the server.
            TIMUserProfile userProfile = TIMFriendshipManager.getInstance().queryUserProfile(sndID);
            if (userProfile != null && !TextUtils.isEmpty(userProfile.getNickName())) {
                push(userProfile.getNickName(), contentStr);
            } else {
                // 本地无昵称时从服务器拉取用户资料
                List<String> users = new ArrayList<>();
                users.add(sndID);
                // The server fetch is asynchronous. On error, no notification is posted for this
                // message.
                TIMFriendshipManager.getInstance().getUsersProfile(users, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {

                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                        // Pushes once per returned profile, using the same content.
                        for (TIMUserProfile userProfile : timUserProfiles) {
                            push(userProfile.getNickName(), contentStr);
                        }
                    }
                });
            }
        }
    }

    public static void resetPushNum() {
        pushNum = 0;
    }

    public void reset() {
        NotificationManager manager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        // Removes only the notification posted under pushId.
        manager.cancel(pushId);
    }

    public void push(String title, String content) {
        // The importance level applies only to the channel created on Android O and later.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationManager manager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelName = "聊天";
            // The channel id must match the one passed to the builder below. Creating a channel
            // that already exists does not reset its other settings, so calling this on every push
            // does no harm.
            NotificationChannel notificationChannel = new NotificationChannel("channel_id_chat", channelName,
                    importance);
            notificationChannel.canBypassDnd();
            //通知时开启闪光指示灯
            notificationChannel.enableLights(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.setLightColor(Color.RED); //指示灯颜色
            notificationChannel.setShowBadge(true); //设置是否在久按桌面图标时显示此渠道的通知
            //通知出现时震动
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400});  //震动的模式
            notificationChannel.getAudioAttributes();
            notificationChannel.setBypassDnd(true);
            notificationChannel.shouldShowLights();
            manager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder build = new NotificationCompat.Builder(MyApplication.getInstance(), "channel_id_chat");
        Intent intent = new Intent(MyApplication.getInstance(), MessageIMActivity.class);
        // Reuses an existing MessageIMActivity instance and clears any activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and flags 0 make every push share the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0, intent, 0);

        build.setSmallIcon(R.mipmap.app_logo)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setNumber(++pushNum)
                .setTicker(title + ":" + content)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL);

        Notification notification = build.build();
        // Tapping the notification dismisses it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        manager.notify(pushId, notification);
    }

    public boolean judgeContainsStr(String str) {
        // Matches when the string holds at least one ASCII letter. Example: "12345" gives false
        // and "u123" gives true.
        String regex = ".*[a-zA-Z]+.*";
        Matcher m = Pattern.compile(regex).matcher(str);
        return m.matches();
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        PushNotify(list);
        // Returning false leaves the batch for any other registered message listeners.
        return false;
    }
}
