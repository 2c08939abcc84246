/*
 * Finishes a review submission for UserScoreFragment. On success it dismisses the tip dialog and,
 * depending on the returned InviteInfo, may start a Google Play rating step or an invite screen.
 * It then writes a new Review into the fragment's order, returns the order to the caller with
 * result code 100 and closes the host activity. On failure it shows an error toast with the code
 * and closes the activity without setting a result.
 */
package app.invite;

import api.model.Review;
import app.util2.BackgroundExecutor;
import app.util2.ToastUtil;
import app.util5.GooglePlayRatingHelper;

import android.content.Intent;


import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.orderfinish.OrderFinishInviteActivity;

import haptic.HapticUtil;

import java.io.Serializable;

import livedata.LiveDataHolder;

import net.melsatia.ResultDispatcher;

import rewards.InviteInfo;

/**
 * 提交评论回调
 */
public final class InviteSubmitCallback extends ResultDispatcher.ResultCallback2 {

    public final UserScoreFragment owner;

    public InviteSubmitCallback(UserScoreFragment owner, String s) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Serializable serializable) {
        // The dialog is dismissed only when the host is a BaseActivity.
        if (owner.getActivity() instanceof BaseActivity) {
            ((BaseActivity) owner.getActivity()).dismissTipDialog();
        }
        InviteInfo inviteInfo = null;

        if (serializable instanceof InviteInfo) {
            inviteInfo = ((InviteInfo) serializable);
            // jumpGoogle takes precedence: the rating flow runs after a one-second delay with
            // showStep 1, and the invite screen for a score of 5 is skipped.
            if (inviteInfo.jumpGoogle) {
                final android.app.Activity activity = owner.getActivity();
                GooglePlayRatingHelper.showStep = 1;
                BackgroundExecutor.getInstance().postDelayed(() -> GooglePlayRatingHelper.showRatingOrInvite(activity, (InviteInfo) serializable), 1000L);
            } else if (inviteInfo.orderScore == 5 && owner.getActivity() != null) {
                Analytics.logEvent(null, "ref_share_pop_exp");
                Intent intent = new Intent(owner.getActivity(), OrderFinishInviteActivity.class);
                intent.putExtra("extra_invite_dto", inviteInfo);
                owner.getActivity().startActivity(intent);
            }
        }

        // The review is rebuilt locally from what the user entered, so the caller gets it without
        // reloading; its id is set only when the server sent an InviteInfo.
        owner.order.evaluation = new Review();
        if (inviteInfo != null) {
            owner.order.evaluation.id = inviteInfo.evaluateId;
        }
        owner.order.evaluation.score = owner.score + "";
        owner.order.evaluation.content = owner.commentEdit.getText().toString();
        // Seconds since the epoch, truncated to int.
        owner.order.evaluation.createTime = (int) (System.currentTimeMillis() / 1000);
        ToastUtil.show(R.string.tips_succeed);
        // Only a note of "index" triggers the loading signal.
        if ("index".equals(owner.note)) {
            LiveDataHolder.loading.postValue(true);
        }
        HapticUtil.trigger(0.02f,3);
        Intent intent = new Intent();
        intent.putExtra("extra_dto", owner.order);
        intent.putExtra("extra_pos", owner.extra);
        android.app.Activity hostActivity = owner.getActivity();
        // With no activity, for example after the fragment has detached, no result is delivered.
        if (hostActivity != null) {
            hostActivity.setResult(100, intent);
            hostActivity.finish();
        }
    }


    @Override
    public final void onFailure(int code) {
        if (owner.getActivity() instanceof BaseActivity) {
            ((BaseActivity) owner.getActivity()).dismissTipDialog();
        }
        ToastUtil.showWithCode(R.string.tips_fail, code);
        android.app.Activity hostActivity = owner.getActivity();
        // Finishing here sets no result, unlike the success path.
        if (hostActivity != null) {
            hostActivity.finish();
        }
    }
}
