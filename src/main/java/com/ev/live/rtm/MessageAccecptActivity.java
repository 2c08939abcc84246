/*
 * Shows an incoming chat-request screen that rings and vibrates, lets the local side accept or
 * reject, and on a successful connect hands off to MessageActivity. onCreate reads the request
 * either from a serialized ChatInviteDto or from separate string extras, then shows the master or
 * user answer view depending on UserSession.isMaster(). The answer views report back through the
 * ConnectionCallback methods; both accept paths ask ConnectManager to connect callOrderId and use
 * isProcessing to drop repeat taps while a request is in flight. Ringing and vibration are stopped
 * on accept, on reject and in onDestroy.
 */
package com.ev.live.rtm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ev.live.R;
import com.ev.live.real.feed.RealListActivity;
import com.ev.live.ui.BaseActivity;
import com.ev.live.widget.answerview.AnswerView_master;
import com.ev.live.widget.answerview.AnswerView_user;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import support.im.ImUtils;
import core.text.util.builder.LogFormat;
import core.app.common.storage.SpHelper;
import analytics.Analytics;
import core.app.live.chat.model.ChatInviteDto;
import core.app.live.model.ConnectResult;
import core.app.live.model.PlusState;
import core.app.live.message.util.ChatUtils;
import core.app.live.service.connect.ConnectManager;
import core.app.live.service.CountDownHelper;
import core.app.live.call.CallUtils;
import core.app.live.call.timer.CallTimer;
import core.app.live.call.UserSession;
import core.app.live.dialog.TipsDialog;

import java.util.Map;

import org.json.JSONObject;

public class MessageAccecptActivity extends BaseActivity implements AnswerView_user.ConnectionCallback {
    /**
     * Assigned only in startVibration, so it stays null until ringing first starts; closeUserWait
     * and onDestroy check for null before cancelling.
     */
    public Vibrator vibrator;

    public String waitName;
    public String avatarUrl;

    /**
     * Created only on the user side in onCreate, so it stays null for a master, which is why
     * onDestroy checks it before cancelling.
     */
    public CallTimer callTimer;

    /**
     * Peer uid for this request: the invite's userUid when the local side is a master, otherwise
     * its masterUid, or the "master_uid" extra without an invite; custom IM messages are sent to
     * it.
     */
    public String masterId;
    /**
     * Wall-clock milliseconds at which the user-side countdown was started.
     */
    public long connectStartTime;

    /**
     * Taken from the invite's fid or the "object_fid" extra and passed into the start and hangup
     * message data.
     */
    public String objectFid;
    /**
     * Order number that identifies this connection to ConnectManager and to analytics; comes from
     * the invite's orderNumber or the "channel_room" extra.
     */
    public String callOrderId;

    /**
     * When non-null, accept and reject update and save this invite and send an invite reply
     * instead of building a custom IM message.
     */
    public ChatInviteDto inviteDto;

    /**
     * Read from "accecpt_source" with a default of 1; a value of 2 is also persisted to SpHelper
     * on master accept.
     */
    public int acceptSource;
    public AnswerView_user userView;
    public AnswerView_master masterView;

    /**
     * Forwards who and what was connected to MessageActivity: with an invite it passes the whole
     * DTO and its order number, otherwise the peer id as targetName and callOrderId. Then finishes
     * this screen so it leaves the back stack.
     */
    public static void openMessageActivity(MessageAccecptActivity activity, ConnectResult connectResult) {
        Intent intent = new Intent(activity, MessageActivity.class);
        if (activity.inviteDto != null) {
            intent.putExtra("chat_invite_dto_key", activity.inviteDto);
            intent.putExtra("order_number", activity.inviteDto.orderNumber);

        } else {
            intent.putExtra("targetName", activity.masterId);
            intent.putExtra("order_number", activity.callOrderId);
        }
        intent.putExtra("accecpt_source", activity.acceptSource);
        intent.putExtra("summary_info", connectResult.summaryInfo);
        intent.putExtra("active_offer_number", connectResult.activeOfferNumber);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Set before requestConnect and cleared in both of its callbacks, so a second accept tap
     * during a pending request returns early; onReject does not check it.
     */
    public boolean isProcessing;
    /**
     * Filled from the invite or parsed from JSON; stays null if parsing fails, and only the master
     * view receives it.
     */
    public PlusState plusState;

    /**
     * Used when a connect fails with code 5; the message text depends on the local role,
     * confirming dismisses the dialog and closes the screen, and cancel does nothing.
     */
    public void showSorryDialog() {
        final TipsDialog tipsDialog = new TipsDialog(this);
        if (UserSession.isMaster()) {
            tipsDialog.messageView.setText(R.string.tips_accecpt_sorry_master);
        } else {
            tipsDialog.messageView.setText(R.string.tips_accecpt_sorry_user);
        }
        tipsDialog.setConfirmText(R.string.ok);
        tipsDialog.listener = new TipsDialog.DialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                tipsDialog.dismiss();
                MessageAccecptActivity.this.finish();
            }
        };
        tipsDialog.show();
    }

    /**
     * Stops vibration and ringtone only; the user countdown timer keeps running until onDestroy.
     */
    public void closeUserWait() {
        Log.d("LIVE_APP", "@@@@@@@@@@@@closeUserWait");
        if (vibrator != null) {
            vibrator.cancel();
        }
        CallUtils.stopRing();
    }

    /**
     * The ringtone starts before the vibrator lookup, so an exception there still leaves the ring
     * playing; any exception is printed and swallowed.
     */
    public final void startVibration() {
        try {
            CallUtils.startRing(this);
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern alternates 1000 ms off and 1000 ms on; repeat index 0 loops from the
            // start until cancel() is called.
            vibrator.vibrate(new long[]{1000, 1000, 1000, 1000, 1000, 1000}, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Accept path logged under master event names. It silences ringing before connecting, and on
     * success updates the invite or messages the peer before opening MessageActivity.
     */
    @Override
    public void onAnswer() {
        if (isProcessing) {
            return;
        }
        showLoading();
        Bundle bundle = new Bundle();
        bundle.putString("master_id", masterId);
        bundle.putString("ev_call_order_id", callOrderId);
        Analytics.logEvent("chat_master_push_show_accept", bundle);
        isProcessing = true;
        closeUserWait();
        ConnectManager.getInstance().requestConnect(callOrderId, new ConnectManager.ConnectCallback() {
            @Override
            public <T> void onSuccess(T t) {
                isProcessing = false;
                ConnectResult connectResult = (ConnectResult) t;
                LogFormat.append(LogFormat.newBuilder("requestMessageChatConnectSuccess===imType="), connectResult.imType);
                hideLoading();
                // Status 2 marks the invite accepted, where onReject uses 3. The fid is read into
                // pendingPayload and cleared before saving, so the stored invite has no pending
                // payload, and a reply is sent only when one existed.
                if (inviteDto != null) {
                    inviteDto.status = 2;
                    String pendingPayload = inviteDto.fid;
                    inviteDto.fid = "";
                    ImUtils.saveInvite(inviteDto.userUid, inviteDto);
                    if (!TextUtils.isEmpty(pendingPayload)) {
                        ChatUtils.sendInviteReply(pendingPayload, ChatUtils.toJson(inviteDto.toData()));
                    }
                    if (acceptSource == 2) {
                        SpHelper.putInt("hooah_file", "accecpt_source", acceptSource);
                    }
                } else {
                    // Without an invite the start notice is built and sent on a background thread,
                    // so the UI thread can go on to open MessageActivity immediately.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            String userActionId;
                            if (UserSession.isMaster()) {
                                userActionId = UserSession.getUserInfo().masterInfo.accountId;
                            } else if (!TextUtils.isEmpty(UserSession.getUserInfo().externalId)) {
                                userActionId = UserSession.getUserInfo().externalId;
                            } else {
                                userActionId = UserSession.getUserInfo().userId;
                            }
                            String actionId = callOrderId;
                            String sessionId = UserSession.getUserInfo().sessionId;
                            // Builds the "message_master_to_start" payload from the order id,
                            // session id, objectFid and acceptSource.
                            Map<String, String> dataMap = CallUtils.buildMessageData("message_master_to_start", actionId, sessionId, objectFid, 0, "", "", acceptSource);
                            if (acceptSource == 2) {
                                SpHelper.putInt("hooah_file", "accecpt_source", acceptSource);
                            }
                            ChatUtils.debugLog("requestMessageChatConnectSuccess===" + "postCustomerMessage=" + masterId + "==" + dataMap);
                            // Delivery has up to three attempts: this send, one IM retry on error,
                            // then a post through CallUtils; analytics record which attempt, with
                            // fail_count or count 1 or 2.
                            ImUtils.sendCustomMessage(masterId, dataMap, new V2TIMValueCallback<V2TIMMessage>() {
                                @Override
                                public void onError(int code, String desc) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ev_call_order_id", callOrderId);
                                    bundle.putString("fail_count", "1");
                                    Analytics.logEvent("chat_master_push_show_accept_fail_tim", bundle);
                                    Analytics.reportEvent("chat_master_push_show_accept_fail_tim", bundle);
                                    // Second IM attempt with the same dataMap; its error handler
                                    // is the last place the start notice can still be delivered.
                                    ImUtils.sendCustomMessage(masterId, dataMap, new V2TIMValueCallback<V2TIMMessage>() {
                                        @Override
                                        public void onError(int code, String desc) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("ev_call_order_id", callOrderId);
                                            bundle.putString("fail_count", "2");
                                            Analytics.logEvent("chat_master_push_show_accept_fail_tim", bundle);
                                            Analytics.reportEvent("chat_master_push_show_accept_fail_tim", bundle);
                                            // Fallback after two failed IM sends; its result is
                                            // not observed here.
                                            CallUtils.postMessageData("message_master_to_start", callOrderId, UserSession.getUserInfo().sessionId, objectFid, 0, "", "");
                                        }

                                        @Override
                                        public void onSuccess(V2TIMMessage v2TIMMessage) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("push_type", "tim");
                                            bundle.putInt("count", 2);
                                            Analytics.logEvent("chat_master_push_show_accept_success", bundle);
                                            Analytics.reportEvent("chat_master_push_show_accept_success", bundle);
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(V2TIMMessage v2TIMMessage) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("push_type", "tim");
                                    bundle.putInt("count", 1);
                                    Analytics.logEvent("chat_master_push_show_accept_success", bundle);
                                    Analytics.reportEvent("chat_master_push_show_accept_success", bundle);
                                }
                            });
                        }
                    }).start();
                }
                // Runs right after the branch above without waiting for the background send, so
                // MessageActivity may open while the start notice is still in flight.
                Analytics.logEventWithValue("chat_new_receive_server_master", callOrderId);
                Bundle bundle = new Bundle();
                bundle.putString("master_id", masterId);
                bundle.putString("ev_call_order_id", callOrderId);
                bundle.putString("push_type", "0_" + connectResult.pushType);
                Analytics.logEvent("chat_master_push_show_accept_success", bundle);
                openMessageActivity(MessageAccecptActivity.this, connectResult);
            }

            @Override
            public void onFail(int code) {
                isProcessing = false;
                hideLoading();
                Bundle bundle = new Bundle();
                bundle.putString("master_id", masterId);
                bundle.putString("ev_call_order_id", callOrderId);
                bundle.putString("fail_reason", "" + code);
                Analytics.logEvent("chat_master_push_show_accept_fail", bundle);
                // Code 5 keeps the screen open behind the sorry dialog until the user confirms;
                // any other code shows a network-error toast and closes at once.
                if (code == 5) {
                    showSorryDialog();
                } else {
                    ImUtils.showToast(R.string.live_net_work_error);
                    finish();
                }
            }
        });
    }

    /**
     * Reject runs even while an accept is pending. It silences ringing, tells the peer through the
     * invite reply or a hangup message, cancels the connect and closes the screen.
     */
    @Override
    public void onReject() {
        closeUserWait();
        Bundle bundle = new Bundle();
        bundle.putString("master_id", masterId);
        bundle.putString("ev_call_order_id", callOrderId);
        Analytics.logEvent("chat_master_push_show_reject", bundle);
        if(inviteDto != null){
            // Status 3 marks the invite rejected; the fid handling matches the accept path so the
            // stored invite has no pending payload.
            inviteDto.status = 3;
            String pendingPayload = inviteDto.fid;
            inviteDto.fid = "";
            ImUtils.saveInvite(inviteDto.userUid, inviteDto);
            if (!TextUtils.isEmpty(pendingPayload)) {
                ChatUtils.sendInviteReply(pendingPayload, ChatUtils.toJson(inviteDto.toData()));
            }
        }else {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    String userActionId;
                    if (UserSession.isMaster()) {
                        userActionId = UserSession.getUserInfo().masterInfo.accountId;
                    } else if (!TextUtils.isEmpty(UserSession.getUserInfo().externalId)) {
                        userActionId = UserSession.getUserInfo().externalId;
                    } else {
                        userActionId = UserSession.getUserInfo().userId;
                    }
                    String actionId = callOrderId;
                    String sessionId = UserSession.getUserInfo().sessionId;
                    Map<String, String> dataMap = CallUtils.buildMessageData("message_master_to_hangup", actionId, sessionId, objectFid, 0, "", "", acceptSource);
                    // The hangup notice is sent once with a null callback, so a failure is neither
                    // retried nor reported.
                    ImUtils.sendCustomMessage(masterId, dataMap, null);
                }
            }).start();
        }
        // The cancel role tells ConnectManager which side cancelled: "1" for a master, "0"
        // otherwise.
        String cancelRole = "0";
        if (UserSession.isMaster()) {
            cancelRole = "1";
        }
        // Clears the pending-call flag and sets callStatus to 3 before cancelling, in contrast to
        // 1 set after a successful user accept.
        UserSession.callPending = false;
        UserSession.callStatus = 3;
        if (isLoadingShowing()) {
            dismissLoading();
        }
        ConnectManager.getInstance().cancelConnect(callOrderId, cancelRole, null);
        finish();
    }

    /**
     * Lets the answer view pause or resume ringing and vibration.
     */
    @Override
    public void onWaitChanged(boolean isWaitState) {
        if (isWaitState) {
            startVibration();
        } else {
            closeUserWait();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes a RealListActivity that is currently in front, so it is not left under this
        // prompt.
        if(UserSession.application != null && UserSession.application.currentActivity instanceof RealListActivity){
            UserSession.application.currentActivity.finish();
        }
        setContentView(R.layout.activity_message_accecpt);
        getWindow().setBackgroundDrawableResource(R.drawable.splach_sit);

        Intent intent = getIntent();
        // A serialized invite takes priority; the peer id and name come from the opposite side of
        // the invite according to the local role.
        if (intent.getSerializableExtra("chat_invite_dto_key") != null) {
            inviteDto = (ChatInviteDto) intent.getSerializableExtra("chat_invite_dto_key");
            masterId = UserSession.isMaster() ? inviteDto.userUid : inviteDto.masterUid;
            waitName = UserSession.isMaster() ? inviteDto.userName : inviteDto.masterName;
            avatarUrl = ChatUtils.getAvatarUrl(masterId);
            objectFid = inviteDto.fid;
            callOrderId = inviteDto.orderNumber;
            plusState = inviteDto.plusState;
        } else {
            masterId = intent.getStringExtra("master_uid");
            waitName = intent.getStringExtra("object_name");
            avatarUrl = intent.getStringExtra("object_avatar");
            objectFid = intent.getStringExtra("object_fid");
            callOrderId = intent.getStringExtra("channel_room");
            // A missing or malformed JSON extra throws inside the try and is swallowed, leaving
            // plusState null.
            String plusStateJson = intent.getStringExtra("plus_state_json");
            try {
                plusState = PlusState.fromJson(new JSONObject(plusStateJson));
            } catch (Exception e) {

            }
        }
        intent.getStringExtra("call_order_from");
        acceptSource = intent.getIntExtra("accecpt_source", 1);
        // Both answer views are in the layout; exactly one is made visible and wired to this
        // activity below.
        userView = findViewById(R.id.call_wait_view);
        masterView = findViewById(R.id.call_answer_view_master);

        if (UserSession.isMaster()) {
            userView.setVisibility(View.GONE);
            masterView.setVisibility(View.VISIBLE);
            masterView.setConnectionCallback(this);
            masterView.setWaitName(waitName);
            // When no avatar URL arrived, it is looked up from the peer id.
            if(TextUtils.isEmpty(avatarUrl)){
                avatarUrl = ChatUtils.getAvatarUrl(masterId);
            }
            masterView.setWaitIcon(avatarUrl);
            masterView.setUserState(plusState);
        } else {
            userView.setVisibility(View.VISIBLE);
            masterView.setVisibility(View.GONE);
            userView.setConnectionCallback(this);
            userView.setWaitName(waitName);
            // Only the user view is told the accept source, and only the master view gets
            // plusState.
            userView.setUserShowType(acceptSource);
            if(TextUtils.isEmpty(avatarUrl)){
                avatarUrl = ChatUtils.getAvatarUrl(masterId);
            }
            userView.setWaitIcon(avatarUrl);
        }
        startVibration();//启动震动
        // The timer is a CountDownHelper ticking every 1000 ms; it is cancelled in onDestroy.
        if (!UserSession.isMaster()) { //用户端才倒计时
            connectStartTime = System.currentTimeMillis();
            callTimer = new CountDownHelper(this, 1000);
            callTimer.start();
        }
        // The show event name depends on role, so master and user impressions are counted
        // separately.
        if (UserSession.isMaster()) {
            Bundle bundle = new Bundle();
            bundle.putString("master_id", masterId);
            bundle.putString("ev_call_order_id", callOrderId);
            Analytics.logEvent("chat_master_push_show", bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("master_id", masterId);
            bundle.putString("ev_call_order_id", callOrderId);
            Analytics.logEvent("chat_user_push_show", bundle);
        }
    }

    /**
     * Releases vibration, ringtone and the timer on every exit, including the finish() calls in
     * the accept and reject paths.
     */
    @Override
    public void onDestroy() {
        if (vibrator != null) {
            vibrator.cancel();
        }
        CallUtils.stopRing();
        if (callTimer != null) {
            callTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Back is ignored, so the screen can only be left by accept, reject or the sorry dialog.
     */
    @Override
    public void onBackPressed() {
        //通话push中点击返回不做处理
    }


    /**
     * Accept path logged under user event names; it zeroes "exotel_call_time" before the request
     * and again on success.
     */
    @Override
    public void onUserAnswer() {
        if (isProcessing) {
            return;
        }
        showLoading();
        isProcessing = true;
        Bundle bundle = new Bundle();
        bundle.putString("master_id", masterId);
        bundle.putString("ev_call_order_id", callOrderId);
        Analytics.logEvent("chat_user_push_show_accept", bundle);
        closeUserWait();
        SpHelper.putLong("exotel_call_time", 0l);
        ConnectManager.getInstance().requestConnect(callOrderId, new ConnectManager.ConnectCallback() {
            @Override
            public <T> void onSuccess(T t) {
                hideLoading();
                ConnectResult result = (ConnectResult) t;
                // activeOfferNumber is forced to 0 before the result is forwarded, so
                // MessageActivity always receives 0 on this path.
                result.activeOfferNumber = 0;
                ChatUtils.debugLog("requestMessageChatConnectSuccess===" + "imType=" + result.imType);
                SpHelper.putLong("exotel_call_time", 0l);
                Bundle bundle = new Bundle();
                bundle.putString("master_id", masterId);
                bundle.putString("ev_call_order_id", callOrderId);
                Analytics.logEvent("chat_user_push_show_accept_success", bundle);
                isProcessing = false;
                if (isLoadingShowing()) {
                    dismissLoading();
                }
                // Marks the call active with status 1 and no longer pending before opening
                // MessageActivity.
                UserSession.callPending = false;
                UserSession.callStatus = 1;
                if (isLoadingShowing()) {
                    dismissLoading();
                }
                openMessageActivity(MessageAccecptActivity.this, result);
            }

            @Override
            public void onFail(int code) {
                isProcessing = false;
                hideLoading();
                Bundle bundle = new Bundle();
                bundle.putString("master_id", masterId);
                bundle.putString("ev_call_order_id", callOrderId);
                Analytics.logEvent("chat_user_push_show_accept_fail", bundle);
                // Failure handling matches onAnswer: code 5 shows the sorry dialog, anything else
                // shows a toast and closes.
                if (code == 5) {
                    showSorryDialog();
                } else {
                    ImUtils.showToast(R.string.live_net_work_error);
                    finish();
                }
            }
        });
    }

}
