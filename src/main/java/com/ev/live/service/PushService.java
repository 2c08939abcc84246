/*
 * Receives Firebase Cloud Messaging pushes and routes each one by the JSON in its "body" entry.
 * onMessageReceived hands Freshchat messages to that SDK, then handles private live calls and chat
 * invites picked by "business_key", then push types listed in AppHelpers.pushTypeKeys, and finally
 * a set of types matched by name. Those handlers post notifications, start background tasks or set
 * shared LiveData flags in AppContextHolder.appState, and master mode from SessionHelper decides
 * which handler gets calls, invites and several notices. onNewToken stores and uploads each
 * refreshed token.
 */
package com.ev.live.service;

import app.util2.BackgroundExecutor;
import app.util2.PrefsHelper;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;

import jaltavik.JaltaVikRunnable;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.ui.chattab.assistant.AssistantActivity;
import com.ev.live.ui.lock.LockPasswordManager;
import com.ev.live.ui.main.MainActivity;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import appcontext.AppContextHolder;
import app.dto.NeedUnlockDto;
import app.live.util.LogUtils;
import app.call.push.CallPushRunnable;
import app.call.push.CallStateHolder;
import app.chat.ChatInviteDto;
import app.chat.push.InviteNotifier;
import app.task.ChatInviteManager;
import app.report.util.BackgroundCleanupTask;
import app.master.request.MasterWaitManager;
import app.push.PushHandler;
import app.device.DeviceInfo;
import app.util3.AppHelpers;
import app.stats.AccountEventReporter;
import app.util5.FcmTokenUploader;
import app.consult.ConsultController;
import live.state.PageStateViewModel;
import jobs.ExecutorTask;
import push.BlockUserRunnable;
import push.NotificationHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends FirebaseMessagingService {

    @Override
    public final void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // Returns without handling anything, Freshchat messages included, whenever
        // AppContextHolder.isAppAlive() is true.
        if(AppContextHolder.isAppAlive()) {
            return;
        }
        // Freshchat messages go to its SDK; the unread flag is raised unless the current
        // activity's local class name contains "com.freshchat".
        if(Freshchat.isFreshchatNotification(message)){
            Activity activity = AppContextHolder.appState.currentActivity;
            if(activity == null || !activity.getLocalClassName().contains("com.freshchat")){
                AppContextHolder.appState.unreadLive.postValue(true);
            }
            Freshchat.handleFcmMessage(getApplicationContext(), message);
            return;
        }
        Map<String, String> data = message.getData();
        // These empty defaults remain when "body" is missing or not valid JSON, so such a message
        // skips the call and chat branches and falls through to the name-matched types.
        String pushType = "";
        String guruAction = "";

        boolean isLiveCall = false;
        boolean isLiveChat = false;
        String liveCallData = null;
        String liveChatData = null;
        if (data.containsKey("body")) {
            try {
                // optString gives an empty string for a missing key, so pushType and guruAction
                // are never null here.
                JSONObject payload = new JSONObject(data.getOrDefault("body", null));
                pushType = payload.optString("push_type");
                guruAction = payload.optString("guruji_action");

                // business_key "private_live" marks a private live call and "chat_tim" a chat
                // invite; any other value leaves both flags false.
                if (payload.has("business_key") && "private_live".equals(payload.optString("business_key"))) {
                    isLiveCall = true;
                    liveCallData = payload.optString("private_live_data");
                } else if (payload.has("business_key") && "chat_tim".equals(payload.optString("business_key"))) {
                    isLiveChat = true;
                    liveChatData = payload.optString("chat_tim_data");
                }

            } catch (Exception ignored) {

            }
        }

        if (isLiveCall) {
            // 私播推送特殊处理
            if (SessionHelper.isMasterMode()) {
                CallStateHolder callState = CallStateHolder.getInstance();
                BackgroundExecutor.getExecutor().execute(new CallPushRunnable(0, callState, liveCallData, this));
            } else {
                BackgroundExecutor.getExecutor().execute(new JaltaVikRunnable(3, liveCallData, this));
            }
            return;
        } else if (isLiveChat) {
            ChatInviteDto invite;

            // Missing or unparsable chat data still yields an empty invite, so the invite handlers
            // run in every case.
            if (TextUtils.isEmpty(liveChatData)) {
                invite = new ChatInviteDto();
            } else {
                try {
                    invite = ChatInviteDto.fromJson(new JSONObject(liveChatData));
                } catch (Exception ignored) {
                    invite = new ChatInviteDto();
                }
            }
            // Every invite from this branch gets communicateWay 2 before it is handed on.
            invite.communicateWay = 2;

            if (SessionHelper.isMasterMode()) {
                InviteNotifier notifier;
                // Lazy singletons are created under a class lock so concurrent messages share one
                // notifier or one manager.
                synchronized (InviteNotifier.class) {
                    if (InviteNotifier.instance == null) {
                        InviteNotifier.instance = new InviteNotifier();
                    }
                    notifier = InviteNotifier.instance;
                }
                notifier.handleInvite(this, invite);
            } else {
                ChatInviteManager manager;
                synchronized (ChatInviteManager.class) {
                    if (ChatInviteManager.instance == null) {
                        ChatInviteManager.instance = new ChatInviteManager();
                    }
                    manager = ChatInviteManager.instance;
                }
                manager.onChatInvite(this, invite);
            }
            return;
        }

        boolean isValid = false;
        if (pushType != null) {
            // Only the first 25 entries of pushTypeKeys are compared, so the array must hold at
            // least 25 and any later entry never matches.
            for (int i = 0; i < 25; i++) {
                if (pushType.equals(AppHelpers.pushTypeKeys[i])) {
                    isValid = true;
                    break;
                }
            }
        }

        if (isValid) {
            // 评论推送需要刷新
            if (AppHelpers.isCommentPushType(pushType)) {
                AppContextHolder.getAppState().loginLive.postValue(true);
                AppContextHolder.getAppState().userLive.postValue(true);
            }

            boolean commonReceive = false;
            // 密码更新的推送
            if ("user_lockpasswd_update".equals(pushType)) {
                try {
                    String rawBody = data.getOrDefault("body", null);
                    JSONObject rawObj = new JSONObject(rawBody);

                    String rawTicket = rawObj.optString("user_id");
                    String localTicket = SessionHelper.getUserId();

                    if (!TextUtils.isEmpty(rawTicket) && rawTicket.equals(localTicket)) {
                        String password = rawObj.optString("lockpasswd_value");
                        int state = rawObj.optInt("lockpasswd_state");
                        // With no "content" the update is silent: commonReceive becomes true and
                        // PushHandler is skipped. With content the password is still updated and
                        // the push also reaches PushHandler.
                        commonReceive = TextUtils.isEmpty(rawObj.optString("content"));
                        LockPasswordManager.getInstance().updatePassword(state, password);
                    }
                } catch (Exception ignored) {

                }
            }
            // A parse failure in the password branch leaves commonReceive false, so the push still
            // reaches PushHandler.
            if (!commonReceive) {
                PushHandler.handlePush(this, pushType, guruAction, data);
            }
        } else {
            // The coupon type is outside the list yet still goes to PushHandler, and then also
            // runs through the name matching below.
            if ("message_assistant_coupon".equals(pushType)) {
                PushHandler.handlePush(this, pushType, guruAction, data);
            }
            // Creates the shared NotificationHelper once, under its class lock, before any
            // notification below.
            synchronized (NotificationHelper.class) {
                if (NotificationHelper.instance == null) {
                    NotificationHelper.instance = new NotificationHelper();
                }
            }
            String body;
            if (data.containsKey("body")) {
                body = data.getOrDefault("body", null);
            } else {
                body = "";
            }
            // An empty or missing body ends handling here; a body that is not JSON throws
            // JSONException, which the catch at the end prints.
            if (!TextUtils.isEmpty(body)) {
                try {
                    JSONObject payload = new JSONObject(body);
                    String type = payload.optString("push_type");
                    String userId = payload.optString("user_id");
                    if (!TextUtils.isEmpty(type)) {
                        if ("call_master_to_logout".equals(type)) {
                            // A master logout notice runs BackgroundCleanupTask with mode 1 in the
                            // background.
                            BackgroundExecutor.getExecutor().execute(new BackgroundCleanupTask(1));
                        } else if ("astrologer_block_user_handle".equals(type)
                                || "kickout_login_user_handle".equals(type)) {
                            // 只处理发给当前用户的推送
                            String localUserId = SessionHelper.getUserId();
                            // Block and kick-out notices act only when their user_id matches
                            // SessionHelper's user id.
                            if (!TextUtils.isEmpty(userId) && userId.equals(localUserId)) {
                                BackgroundExecutor.getExecutor().execute(new BlockUserRunnable(this, type, payload));
                            }
                        } else if ("user_appoint_queue_create".equals(type)
                                || "user_appoint_queue_coming".equals(type)
                                || "user_appoint_queue_cancelled".equals(type)) {
                            NotificationHelper.showAppointNotification(this, data.getOrDefault("title", null), payload);
                            if ("user_appoint_queue_cancelled".equals(type)) {
                                // A cancelled queue sets the queue state to "-400" and raises the
                                // cancelled flag, "coming" raises its own flag, and "create" only
                                // shows the notification.
                                AppContextHolder.appState.queueStateLive.postValue("-400");
                                AppContextHolder.appState.queueCancelledLive.postValue(true);
                            } else if ("user_appoint_queue_coming".equals(type)) {
                                AppContextHolder.appState.queueComingLive.postValue(true);
                            }
                        } else if (type.contains("message_assistant_account")) {
                            String title = data.getOrDefault("title", null);
                            String content = payload.optString("content");
                            HashMap map = new HashMap<>();
                            Class target = null;
                            if ("message_assistant_account_1".equals(type)) {
                                AccountEventReporter.report(payload.optString("tag_info"),
                                        payload.optString("msg_source"),
                                        payload.optString("user_account_balance"));
                                map.put("message_assistant_account_1", "message_assistant_account_1");
                                target = MainActivity.class;
                            } else if ("message_assistant_account_4".equals(type)) {
                                map.put("targetName", "-402");
                                target = AssistantActivity.class;
                            }
                            NotificationHelper.showNotification(this, title, content, target, map);
                        } else if ("service_order_end_notice".equals(type)) {
                            NotificationHelper.showNotification(this, data.getOrDefault("title", null),
                                    payload.optString("content"), null, null);
                            AppContextHolder.appState.orderEndLive.postValue(true);
                        } else if ("order_end_notice_unlock".equals(type)) {
                            // Without a need_unlock_info object nothing happens; otherwise the
                            // consult-end request is sent with no callback.
                            JSONObject unlockInfo = payload.optJSONObject("need_unlock_info");
                            if (unlockInfo != null) {
                                NeedUnlockDto unlock = NeedUnlockDto.fromJson(unlockInfo);
                                LogUtils.log("live zebra, unlock in service");
                                ConsultController.requestConsultEnd(unlock, null);
                            }
                        } else if ("recharge_success_notice_deposit".equals(type)) {
                            LogUtils.log("live zebra, deposit notice = " + payload);
                            JSONObject depositInfo = payload.optJSONObject("deposit_info");
                            if (depositInfo != null) {
                                // usdt is read as a double and narrowed to float; a missing
                                // deposit_info skips both the request and the analytics event.
                                ConsultController.requestDeposit(depositInfo.optString("order_id"),
                                        (float) depositInfo.optDouble("usdt"), null);
                                Analytics.logEvent(null, "zebra_deposit_hot");
                            }
                        } else if (("master_appoint_queue_update".equals(type)
                                || "live_remind_master_down".equals(type)
                                || "live_room_recommend_membership".equals(type)
                                || "master_online_time_reward".equals(type)
                                || "qa_notice_master".equals(type)) && SessionHelper.isMasterMode()) {
                            if ("master_appoint_queue_update".equals(type)) {
                                NotificationHelper.showMasterNotification(this, data.getOrDefault("title", null),
                                        payload.optString("content"));
                                // Removing any pending message 1 before sending a new one keeps at
                                // most one poll message queued and runs the refresh right away.
                                MasterWaitManager.pollHandler.removeMessages(1);
                                MasterWaitManager.pollHandler.sendEmptyMessage(1);
                            } else if ("live_remind_master_down".equals(type)
                                    || "live_room_recommend_membership".equals(type)) {
                                BackgroundExecutor.getExecutor().execute(new ExecutorTask(payload, 7));
                            } else if ("master_online_time_reward".equals(type)) {
                                // Both flags go to the PageStateViewModel scoped to
                                // AppContextHolder.appState, so screens observing that shared view
                                // model see them.
                                new ViewModelProvider(AppContextHolder.appState).get(PageStateViewModel.class)
                                        .onlineRewardLive.postValue(true);
                            } else if ("qa_notice_master".equals(type)) {
                                new ViewModelProvider(AppContextHolder.appState).get(PageStateViewModel.class)
                                        .qaNoticeLive.postValue(true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught; other runtime exceptions from the handlers
                    // propagate out of this method.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onNewToken(String token) {
        super.onNewToken(token);

        // Each new token is kept in memory, saved under "sp_fcm_token" and uploaded.
        DeviceInfo.fcmToken = token;
        PrefsHelper.putString("sp_fcm_token", token);
        FcmTokenUploader.uploadFcmToken(token);
    }

}
