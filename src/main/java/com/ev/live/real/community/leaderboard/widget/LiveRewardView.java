/*
 * Lists users in a vertical RecyclerView and shows an optional tip line. The view registers itself
 * as its adapter's RewardListener. When an invite reward is triggered for a user, it builds an
 * InviteInfo from that user and the shared live room id, then publishes it through the
 * rtmEventVM's peerInfo. setTipStr sets the tip, but a role-1 user with the fee feature enabled
 * always sees the invite-reward hint instead.
 */
package com.ev.live.real.community.leaderboard.widget;

import app.util2.ToastUtil;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import app.livechat.rtm.LiveRtmViewModel;

import live.ranking.RewardAdapter;

import java.util.ArrayList;
import java.util.List;

import app.model3.InviteInfo;
import app.model3.RealUser;

import app.live.util.LogUtils;

import app.viewmodel2.LiveViewModel;

import app.live.rtc.FeeUtils;

public class LiveRewardView extends FrameLayout implements RewardAdapter.RewardListener {

    public RewardAdapter adapter;
    public TextView tipText;
    public LiveRtmViewModel rtmEventVM;

    public LiveRewardView(Context context) {
        this(context, null);
    }

    public LiveRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be a BaseActivity; any other context fails this cast.
        BaseActivity activity = (BaseActivity) context;
        LayoutInflater.from(activity).inflate(R.layout.live_user_reward_fragment, this, true);
        RecyclerView recyclerView = findViewById(R.id.live_user_recycler_view);
        tipText = findViewById(R.id.live_user_tip_tv);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new RewardAdapter();
        // The adapter reports invite-reward actions back to this view through onInviteReward.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onInviteReward(RealUser rewardUser) {
        InviteInfo inviteInfo = new InviteInfo(rewardUser.id, rewardUser.name);
        inviteInfo.inviteKey = rewardUser.tokenId;
        // The room id comes from the shared helper on LiveViewModel, not from the user.
        inviteInfo.liveRoomId = LiveViewModel.sharedHelper.liveRoomId;
        // Until setRtmEventVM has been called, the invite is dropped and no toast is shown.
        if (rtmEventVM != null) {
            ToastUtil.showToast(R.string.success);
            // LiveData.setValue must be called on the main thread.
            rtmEventVM.peerInfo.setValue(inviteInfo);
        }
    }

    public void setDataList(List<RealUser> dataList) {
        // A null or empty list is ignored, so the previous rows stay visible.
        if (adapter != null && dataList != null && dataList.size() != 0) {
            if (adapter.items != null) {
                adapter.items.clear();
            } else {
                adapter.items = new ArrayList<>();
            }
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                // Adds the caller's own objects, not copies, so later changes to them appear after
                // the next refresh.
                adapter.items.add(dataList.get(i));
            }
            adapter.notifyDataSetChanged();
            LogUtils.writeLogLine("live user adapter size = " + dataList.size());
        }
    }

    public void setTipStr(String tipStr) {
        if (tipText != null) {
            if (TextUtils.isEmpty(tipStr)) {
                tipText.setVisibility(View.GONE);
            } else {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(tipStr);
            }
            // This check runs after the tip has been set: for userRole 1 with featureEnabled, the
            // hint replaces any tip and even shows when tipStr is empty.
            if (LiveViewModel.sharedHelper.userRole == 1 && FeeUtils.featureEnabled) {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(R.string.live_master_invite_reward_hint);
            }
        }
    }

    public void setRtmEventVM(LiveRtmViewModel rtmEventVM) {
        this.rtmEventVM = rtmEventVM;
    }
}
