/*
 * Turns a raw call push message into UI on the master side: a state-110 message opens the
 * incoming-call screen, and a state-111 message tears down the screen for that caller's invite.
 * The shared CallStateHolder records the one outstanding invite, so a second invite is dropped
 * until the first is cleared. RtmCallManager's context and current call are kept in step with the
 * screen shown. The target, extra and extra2 fields must be a CallStateHolder, a String and a
 * Context, or the casts in run fail.
 */
package app.call.push;

import app.util2.ToastUtil;

import app.ui.OkDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.real.call.master.ui.LiveCallComeActivity;
import com.ev.live.real.call.master.ui.LiveCallMasterActivity;
import com.ev.live.ui.BaseActivity;

import appcontext.AppContextHolder;
import app.consult.model.ConsultOrder;

import app.live.util.LogUtils;

import app.live.rtm.RtmCallManager;

/**
 * Kind 0 (the only one the app creates): handles a call push message on the master side.
 */
public final class CallPushRunnable implements Runnable {

    /**
     * Selects the branch in run; only 0 does anything, and any other value makes run a no-op.
     */
    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object extra2;

    public CallPushRunnable(int kind, Object target, Object extra, Object extra2) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.extra2 = extra2;
    }

    @Override
    public final void run() {
        // There is no default branch, so an unknown kind returns without touching any state.
        switch (this.kind) {
            case 0: {
                CallStateHolder holder = (CallStateHolder) this.target;
                String pushMsg = (String) this.extra;
                Context ctx = (Context) this.extra2;
                // An empty or null message is ignored completely, and so is the manager context
                // update below.
                if (!TextUtils.isEmpty(pushMsg)) {
                    ConsultOrder callOrder = ConsultOrder.parse(pushMsg);
                    RtmCallManager manager = RtmCallManager.getInstance();
                    // A BaseActivity context only fills an empty manager context, while any other
                    // context always replaces the stored one.
                    if (manager.context == null || !(ctx instanceof BaseActivity)) {
                        manager.context = ctx;
                    }

                    // 110: incoming call invite, 111: call ended by the user
                    if (callOrder.pushCallState == 110) {
                        LogUtils.writeLogLine("live call push call master receive begin, " + callOrder.toJson());
                        Activity currentActivity = AppContextHolder.instance.currentActivity;
                        // True when the master call screen in front has already started, meaning
                        // the old call is over and a fresh invite may replace it.
                        boolean callEnded = false;
                        if (currentActivity instanceof LiveCallMasterActivity) {
                            callEnded = ((LiveCallMasterActivity) currentActivity).started;
                            if (callEnded) {
                                currentActivity.finish();
                            }
                        }
                        if (callEnded) {
                            holder.currentInvite = null;
                        }
                        // A non-null invite here means another invite is still pending, so this
                        // push is dropped without opening a screen or logging analytics.
                        if (holder.currentInvite == null) {
                            holder.currentInvite = callOrder;
                            // The order is handed to the incoming screen as an extra and stored as
                            // the manager's current call, so both sides see the same invite.
                            Intent intent = new Intent(ctx, LiveCallComeActivity.class);
                            intent.addFlags(268435456);
                            intent.addFlags(67108864);
                            intent.addFlags(2097152);
                            intent.putExtra("extra_invite_dto", callOrder);
                            ctx.startActivity(intent);
                            RtmCallManager.getInstance().currentCall = callOrder;
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", callOrder.orderId);
                            Analytics.logEvent(bundle, "live_call_receive_master", true);
                        }
                    } else if (callOrder.pushCallState == 111) {
                        ConsultOrder currentInvite = holder.currentInvite;
                        // A null userId on either order counts as a different user, so the end
                        // message is ignored.
                        boolean sameUser = currentInvite != null && callOrder.userId != null && callOrder.userId.equals(currentInvite.userId);
                        if (sameUser) {
                            String userId = callOrder.userId;
                            Activity currentActivity = AppContextHolder.instance.currentActivity;
                            LogUtils.writeLogLine("live call, finish by user , userid = " + userId + " activity = " + currentActivity);
                            // The invite is cleared only when one of the two call screens is in
                            // front; with any other activity it stays set, though the manager's
                            // current call is still cleared below.
                            if (currentActivity instanceof LiveCallComeActivity) {
                                holder.currentInvite = null;
                                currentActivity.finish();
                                ToastUtil.show(R.string.live_call_end_by_user);
                            } else if (currentActivity instanceof LiveCallMasterActivity) {
                                holder.currentInvite = null;
                                LiveCallMasterActivity liveCallActivity = (LiveCallMasterActivity) currentActivity;
                                liveCallActivity.commonView.stopStateTimer();
                                // Marking the call as started lets a later state-110 push finish
                                // this screen and show the new invite.
                                liveCallActivity.started = true;
                                liveCallActivity.commonView.stopStateTimer();
                                OkDialog okDialog = new OkDialog(liveCallActivity, R.string.live_call_end_by_user, liveCallActivity);
                                // Not cancelable, so the user must confirm the dialog, whose
                                // callback is the activity itself.
                                okDialog.setCancelable(false);
                                okDialog.show();
                            }
                            RtmCallManager.getInstance().currentCall = null;
                        }
                    }
                }
                break;
            }
        }
    }
}
