/*
 * Handles a click on a reward-list invite button. For kind 0 it checks the clicked user against a
 * chain of conditions in order. The first check that fails shows a toast and records a status
 * code; if none fails, the reward view is asked to send the invite. Wait state comes from the
 * shared SytaToMasterManager and WaitListManager singletons, and any pending invite comes from the
 * RTM view model's peer info. Each click that reaches a listener logs a send-click event, and a
 * refused click also logs a fail event with the same bundle.
 */
package live.ranking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.livechat.rtm.LiveRtmViewModel;
import app.live.rtc.FeeUtils;
import app.model3.InviteInfo;
import app.model3.MicUser;
import app.model3.RealUser;
import app.util2.ToastUtil;
import app.viewmodel2.LiveViewModel;
import live.sytato.SytaToMasterManager;
import live.sytato.WaitListManager;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.real.community.leaderboard.widget.LiveRewardView;

import java.util.ArrayList;

/**
 * One click listener for several sources, chosen by kind. Kind 0 is the reward-list invite.
 */
public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Only 0 is handled, so any other value makes a click do
     * nothing.
     */
    public final int kind;
    /**
     * For kind 0 this is a RewardAdapter.RewardViewHolder. It is cast without a check, so any
     * other type throws ClassCastException on click.
     */
    public final Object target;
    /**
     * For kind 0, the RealUser bound to the clicked row.
     */
    public final Object data;

    public DispatchClickListener(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                RewardAdapter.RewardViewHolder holder = (RewardAdapter.RewardViewHolder) target;
                RealUser user = (RealUser) data;
                // The listener is read at click time, not bind time. If the listener is null when
                // the click happens, nothing runs and no analytics are logged.
                RewardAdapter.RewardListener listener = holder.getAdapter().listener;
                if (listener != null) {
                    // The listener is cast to LiveRewardView because its rtmEventVM and
                    // onInviteReward are needed, so any other RewardListener implementation throws
                    // here.
                    LiveRewardView rewardView = (LiveRewardView) listener;
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", user.id);
                    bundle.putString("master_id", LiveViewModel.sharedHelper.masterId);
                    // Set by whichever check refuses the invite. The checks stop at the first
                    // failure, so the bundle holds at most one status code, from 1 to 5.
                    boolean failed = false;
                    if (user.hasLeft) {
                        bundle.putString("status", "1");
                        ToastUtil.show(R.string.live_master_invite_leave);
                        failed = true;
                    } else if (user.level != 1) {
                        bundle.putString("status", "2");
                        ToastUtil.show(R.string.live_master_invite_device);
                        failed = true;
                    } else if (user.age < 160) {
                        bundle.putString("status", "3");
                        ToastUtil.show(R.string.live_master_invite_code);
                        failed = true;
                    } else {
                        MicUser current = SytaToMasterManager.getInstance().masterLiveData.getValue();
                        boolean inWait;
                        // A user with no id is never treated as waiting, so such a user moves
                        // straight on to the invite step.
                        if (TextUtils.isEmpty(user.id)) {
                            inWait = false;
                        } else if (current != null && TextUtils.equals(user.id, current.userId)
                                // statuses in which the current mic user already counts as waiting
                                && (current.userState == 10 || current.userState == 3 || current.userState == 5
                                || current.userState == 14 || current.userState == 13 || current.userState == 7)) {
                            inWait = true;
                        } else {
                            // Scans the wait list for the first entry whose non-empty userId
                            // matches. For example, a match at index 2 makes index 2 and inWait
                            // true, while a null or empty list leaves index at -1.
                            WaitListManager waitListManager = WaitListManager.getInstance();
                            String userId = user.id;
                            ArrayList waiting = waitListManager.waitList;
                            int index = -1;
                            if (waiting != null && waiting.size() > 0) {
                                int size = waitListManager.waitList.size();
                                for (int i = 0; i < size; i++) {
                                    MicUser micUser = (MicUser) waitListManager.waitList.get(i);
                                    if (micUser != null && !TextUtils.isEmpty(micUser.userId) && TextUtils.equals(micUser.userId, userId)) {
                                        index = i;
                                        break;
                                    }
                                }
                            }
                            inWait = index != -1;
                        }
                        if (inWait) {
                            bundle.putString("status", "4");
                            ToastUtil.show(R.string.live_master_invite_in_wait);
                            failed = true;
                        } else {
                            // If the view model is null, no invite is sent and no failure is
                            // recorded, so only the send-click event is logged.
                            LiveRtmViewModel rtmViewModel = rewardView.rtmEventVM;
                            if (rtmViewModel != null) {
                                // An invite is sent when there is no peer invite, it has no invite
                                // user id, or its startTime is at least 35 behind server time
                                // divided by 1000. For example, server time 100,040 ms gives 100;
                                // with startTime 70 the gap is 30, so status 5 is recorded
                                // instead.
                                InviteInfo invite = rtmViewModel.peerInfo.getValue();
                                if (invite == null) {
                                    rewardView.onInviteReward(user);
                                } else if (TextUtils.isEmpty(invite.inviteUserId)) {
                                    rewardView.onInviteReward(user);
                                } else if (FeeUtils.currentServerTime() / 1000L - invite.startTime >= 35) {
                                    // an invite younger than 35 seconds is still pending
                                    rewardView.onInviteReward(user);
                                } else {
                                    bundle.putString("status", "5");
                                    ToastUtil.show(R.string.live_master_invite_inviting);
                                    failed = true;
                                }
                            }
                        }
                    }
                    // Logged for each click that has a listener, refused or not. The status key is
                    // present only when a check failed.
                    Analytics.logEvent(bundle, "queue_m_vip_seat_invite_send_click");
                    if (failed) {
                        Analytics.logEvent(bundle, "queue_m_vip_seat_invite_send_fail");
                    }
                }
                return;
            }
        }
    }
}
