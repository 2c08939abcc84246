/*
 * Starts outgoing chats and reacts to incoming chat-invite events. startChat fills a ChatInviteDto
 * from the session and device, then opens MessageActivity with it. onChatInvite branches on the
 * DTO's chatState. For states 2 and 3 it first checks pendingInviteUsers, which records each
 * handled order id, so a repeated event for the same order is ignored. State 2 rings and shows the
 * answer screen or a notification. State 3 flags the app to leave the chat. States 5 and 10 are
 * forwarded to the open chat activity. Any other state does nothing.
 */
package app.task;

import app.chat.ChatInviteDto;
import app.device.DeviceInfo;
import app.chat2.ForwardingCallback;
import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util5.RingtonePlayer;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.rtm.MessageActivity;
import com.ev.live.rtm.MessageAnswerActivity;
import com.ev.live.ui.main.MainActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.HashMap;

import app.live.util.LogUtils;

import app.notification.NotificationHelper;

import org.json.JSONObject;

import appcontext.AppContextHolder;
public final class ChatInviteManager {
    public static ChatInviteManager instance;
    public ArrayList pendingInviteUsers = new ArrayList();

    /**
     * An outgoing chat always starts with chatState 1. The version code and FCM token are filled
     * in even when no user is logged in.
     */
    public static void startChat(Activity activity, String masterId, String masterUserId, String masterName, int chatSource, boolean showOrder) {
        LogUtils.log("live tim, start chat ");
        ChatInviteDto chatInviteDto = new ChatInviteDto();
        chatInviteDto.chatState = 1;
        // The DTO's userIndian is true for user types 0 and 1 and false otherwise. When SessionHelper.isLoggedIn() is
        // false, the user fields and userIndian are left at the DTO's defaults.
        boolean userIndian = true;
        chatInviteDto.chatSource = chatSource;
        if (SessionHelper.isLoggedIn()) {
            chatInviteDto.userId = SessionHelper.getUserId();
            chatInviteDto.userName = SessionHelper.getUserName();
            int userType = SessionHelper.getCountry();
            if (userType != 0 && userType != 1) {
                userIndian = false;
            }
            chatInviteDto.isUserIndian = userIndian;
        }
        chatInviteDto.userVerCode = DeviceInfo.getVersionCode();
        chatInviteDto.userFToken = DeviceInfo.getFcmToken();
        chatInviteDto.masterId = masterId;
        chatInviteDto.masterUserId = masterUserId;
        chatInviteDto.masterName = masterName;
        Intent intent = new Intent(activity, MessageActivity.class);
        // MessageAnswerActivity receives the DTO under the same extra key in onChatInvite.
        intent.putExtra("chat_invite_dto_key", chatInviteDto);
        intent.putExtra("is_show_order", showOrder);
        activity.startActivity(intent);
    }

    public final void onChatInvite(Context context, final ChatInviteDto chatInviteDto) {
        int chatState = chatInviteDto.chatState;
        // This value is sent to analytics: 1 means the app was at least started, 2 means it was
        // not but the keyguard was unlocked, and 3, the default, means the keyguard was locked.
        int screenState = 3;
        if (chatState != 2 && chatState != 3) {
            if (chatState == 5 || chatState == 10) {
                MessageActivity messageActivity = AppContextHolder.shared.getChatActivity();
                // If the chat activity is gone, the status change is dropped.
                if (AppUtils.isActivityAlive(messageActivity)) {
                    messageActivity.onChatStatusChanged(chatInviteDto);
                }
            }
        } else if (!TextUtils.isEmpty(chatInviteDto.orderId) && !this.pendingInviteUsers.contains(chatInviteDto.orderId)) {
            this.pendingInviteUsers.add(chatInviteDto.orderId);
            if (chatInviteDto.communicateWay == 2) {
                // DelayedTask kind 0 runs ImLoginManager.checkAndLogin off the calling thread.
                BackgroundExecutor.get().execute(new DelayedTask(0));
            }
            int chatState2 = chatInviteDto.chatState;
            if (chatState2 == 2) {
                RingtonePlayer.playDefaultRingtone();
                // Android 10 (API 29) blocks most activity starts from the background, and the
                // overlay permission is an exemption. Without it, and with the app not started, a
                // notification is shown instead.
                if (Build.VERSION.SDK_INT >= 29 && !AppUtils.isAtLeastStarted() && !Settings.canDrawOverlays(context)) {
                    NotificationHelper.showNotification(context, chatInviteDto, false);
                } else {
                    Intent intent = new Intent(context, MessageAnswerActivity.class);
                    intent.putExtra("chat_invite_dto_key", chatInviteDto);
                    // FLAG_ACTIVITY_NEW_TASK is required because context need not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intent);
                }
                if (AppUtils.isAtLeastStarted()) {
                    screenState = 1;
                } else if (!((KeyguardManager) context.getSystemService("keyguard")).isKeyguardLocked()) {
                    screenState = 2;
                }
                Analytics.logEvent("chat_new_accept_user", chatInviteDto.orderId, "" + screenState);
                // Masters with a version code below 2174 are also sent a custom C2C IM message
                // whose JSON payload carries the order id and the title "user_online".
                if (chatInviteDto.masterVerCode < 2174) {
                    String masterUserId = chatInviteDto.masterUserId;
                    String orderId = chatInviteDto.orderId;
                    HashMap map = new HashMap();
                    try {
                        JSONObject payload = new JSONObject();
                        payload.put("orderNumer", orderId);
                        payload.put("title", "user_online");
                        map.put("body", payload.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String body = (String) map.get("body");
                    V2TIMManager.getInstance().sendC2CCustomMessage(body.getBytes(), masterUserId, new ForwardingCallback());
                }
                return;
            }
            if (chatState2 == 3) {
                // For a rejection, the chat state is recorded, MainActivity is flagged to exit,
                // and chatEvent observers are notified before the analytics event is logged.
                AppContextHolder.lastChatState = 3;
                MainActivity.exitRequested = true;
                AppContextHolder.shared.chatEvent.postValue(Boolean.TRUE);
                Analytics.logEvent("chat_new_reject_user", chatInviteDto.orderId);
            }
        }
    }
}
