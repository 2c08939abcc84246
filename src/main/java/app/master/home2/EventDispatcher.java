/*
 * Sends three unrelated callbacks to one target object. A tap on the ranking heads opens a
 * leaderboard dialog inside the host fragment of an RTM feed helper. An unlock opens the remedy
 * dialog on a RemedyEnterView. A successful phone verification logs an analytics event and then
 * submits the HelpCenterFragment's question. The target must match the callback that fires.
 */
package app.master.home2;

import android.os.Bundle;

import analytics.Analytics;

import com.ev.live.real.feed.rtm.RtmViewHelper_feed;
import com.ev.live.ui.lock.LockPasswordManager;
import com.ev.live.ui.order.view.remedy.RemedyEnterView;
import com.ev.live.widget.PhoneVerifyDialog;

import api.model.InviteInfo;

import app.birth.HelpCenterFragment;
import app.live.dialog2.LiveMicFragment;
import app.model3.LiveChannelInfo;
import app.model3.LiveRoom;
import app.viewmodel2.LiveViewModel;
import leaderboard.dialog.LeaderBoardDialog;
import live.ranking.LiveHeadAdapter;

import java.util.ArrayList;

/**
 * Routes the app's callback interfaces to one target. Each method casts target to the type it
 * expects, so a dispatcher built with the wrong target throws ClassCastException when that
 * callback fires.
 */
public final class EventDispatcher implements LiveHeadAdapter.OnHeadClickListener,
        PhoneVerifyDialog.InviteVerifyListener, LockPasswordManager.UnlockCallback {
    public final int kind;
    public final Object target;

    public EventDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The master id defaults to "0" and takes the channel's masterId only when a view model and
     * channel info exist and the channel type is 1. The tip text is empty when there is no host
     * fragment or room.
     */
    @Override
    public final void onHeadClick(ArrayList arrayList) {
        RtmViewHelper_feed rtmViewHelper_feed = (RtmViewHelper_feed) this.target;
        LeaderBoardDialog leaderBoardDialog = new LeaderBoardDialog();
        LiveViewModel liveViewModel = rtmViewHelper_feed.liveViewModel;
        String masterId = "0";
        if (liveViewModel != null) {
            LiveChannelInfo liveChannelInfo = liveViewModel.helper;
            if (liveChannelInfo != null && liveChannelInfo.type == 1) {
                masterId = liveChannelInfo.masterId;
            }
        }
        LiveMicFragment liveMicFragment = rtmViewHelper_feed.hostFragment;
        LiveRoom liveRoom = liveMicFragment != null ? liveMicFragment.liveInfo : null;
        String rankingMsg = liveRoom != null ? liveRoom.rankingListMsg : "";
        // Clearing first makes the dialog's list hold exactly the tapped list, with no leftover
        // entries.
        leaderBoardDialog.dataList.clear();
        leaderBoardDialog.dataList.addAll(arrayList);
        leaderBoardDialog.masterId = masterId;
        leaderBoardDialog.tipStr = rankingMsg;
        // Without a host fragment there is no fragment manager to show through, so the filled
        // dialog is dropped and nothing appears.
        if (liveMicFragment != null) {
            leaderBoardDialog.show(liveMicFragment.getChildFragmentManager(), "user_leader_board");
        }
    }

    @Override
    public final void onUnlocked() {
        int defaultValue = RemedyEnterView.DEFAULT_VALUE;
        ((RemedyEnterView) this.target).showRemedyDialog();
    }

    /**
     * Logs "phone_verfication_success" with source "0" before submitting, so the event is recorded
     * even if submitQuestion throws.
     */
    @Override
    public final void onPhoneVerified(InviteInfo inviteInfo) {
        HelpCenterFragment helpCenterFragment = (HelpCenterFragment) this.target;
        int defaultMode = HelpCenterFragment.DEFAULT_MODE;
        Bundle bundle = new Bundle();
        bundle.putString("source", "0");
        Analytics.logEvent(bundle, "phone_verfication_success");
        // The hosting activity closes once a choice is made on the support sheet.
        helpCenterFragment.submitQuestion();
    }
}
