/*
 * Reacts to a chat invite by its chat state. For state 1 with a non-empty order id not seen
 * before, it closes the current chat screen, opens the answer screen with a ringtone and logs a
 * receive event. For states 4, 6, 7 and 10 it hands the invite to a live chat screen instead.
 * orderIds keeps its content across calls on the same instance, so a repeated invite for one order
 * is dropped.
 */
package app.chat.push;

import analytics.Analytics;
import app.chat.ChatInviteDto;
import appcontext.AppContextHolder;
import app.device.DeviceInfo;
import app.live.rtc.FeeUtils;
import app.notification.NotificationHelper;
import app.util.CommonUtils;
import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util5.RingtonePlayer;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.ev.live.master.home.widget.MasterNoticeView;
import com.ev.live.rtm.MessageActivity;
import com.ev.live.rtm.MessageAnswerActivity;

import java.util.ArrayList;

public final class InviteNotifier {

    public static InviteNotifier instance;

    /**
     * Order ids already handled by this instance; a second invite with one of them returns before
     * any screen or sound.
     */
    public ArrayList orderIds = new ArrayList();

    public void handleInvite(Context context, ChatInviteDto invite) {
        if (invite.chatState == 1) {
            if (!TextUtils.isEmpty(invite.orderId)) {
                if (!orderIds.contains(invite.orderId)) {
                    orderIds.add(invite.orderId);
                } else {
                    return;
                }
                Activity topActivity = AppContextHolder.instance.activityChecker.getChatActivity();
                if (topActivity != null) {
                    topActivity.finish();
                }
                // Communicate way 2 also queues a login check through CleanupTask mode 0.
                if (invite.communicateWay == 2) {
                    BackgroundExecutor.getInstance().execute(new CleanupTask(0));
                }
                if (invite.chatState == 1) {
                    // Stamps the invite with this device's version code before it travels in the
                    // intent.
                    invite.masterVerCode = DeviceInfo.getVersionCode();
                    Bundle bundle = new Bundle();
                    // On Android 10 and later, with the app not at least started, a notification
                    // is shown as well and isShowNotify logs 1; otherwise it logs 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !AppUtils.isAtLeastStarted()) {
                        NotificationHelper.showNotification(context, invite, true);
                        bundle.putInt("isShowNotify", 1);
                    } else {
                        bundle.putInt("isShowNotify", 0);
                    }
                    RingtonePlayer.playDefaultRingtone();
                    Intent inviteIntent = new Intent(context, MessageAnswerActivity.class);
                    inviteIntent.putExtra("chat_invite_dto_key", invite);
                    // NEW_TASK is needed because context need not be an Activity.
                    inviteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    inviteIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(inviteIntent);
                    String eventName = "chat_new_receive_master";
                    if (invite.clientOs == 2) {
                        eventName = "chat_new_receive_master_ios";
                    }
                    int chatSource = invite.chatSource;
                    boolean appOnForeGround = AppUtils.isAtLeastStarted();
                    // 1 when the app is at least started, otherwise 3 if the keyguard is locked
                    // and 2 if not.
                    int deviceState = appOnForeGround ? 1
                            : (((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked() ? 3 : 2);

                    bundle.putString("order_id", invite.orderId);
                    bundle.putInt("chatWay", invite.communicateWay);
                    bundle.putInt("chatSource", chatSource);
                    bundle.putInt("permMissInt", MasterNoticeView.permissionMissCount);
                    //deviceState：1：应用在前台，2：未锁屏，3：锁屏状态
                    bundle.putInt("deviceState", deviceState);
                    // timeGap and appDuration below turn millisecond differences into whole
                    // seconds: a server time 10,500 ms past the invite timestamp gives timeGap 10,
                    // and adjustedServerTime of 0 or less gives appDuration -1.
                    bundle.putInt("androidSdk", Build.VERSION.SDK_INT);
                    //timeGap：服务器时间与邀请时间的差值(秒)
                    bundle.putLong("timeGap", (FeeUtils.currentServerTime() - invite.timestamp) / 1000);
                    //appDuration：距离APP初始化的时间间隔(秒)
                    bundle.putLong("appDuration", CommonUtils.adjustedServerTime > 0 ? (FeeUtils.currentServerTime() - CommonUtils.adjustedServerTime) / 1000 : -1);
                    Analytics.logEvent(bundle, eventName);
                }

            }
        } else if (invite.chatState == 4
                || invite.chatState == 10
                || invite.chatState == 6
                || invite.chatState == 7) {
            //如果已经在聊天界面，需要更新当前聊天界面
            MessageActivity chatActivity = AppContextHolder.instance.activityChecker.getChatActivity();
            // The status change reaches the chat screen only when AppUtils reports it alive;
            // otherwise the invite is ignored.
            if (AppUtils.isActivityAlive(chatActivity)) {
                chatActivity.onChatStatusChanged(invite);
            }
        }
    }

}
