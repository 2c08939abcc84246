/*
 * Shows an incoming call to the master: it reads the invite from the launching intent, fills the
 * answer view, rings and vibrates, and logs the view. The answer view calls back onAgree or onEnd.
 * Agreeing hands the invite to LiveCallMasterActivity and closes this screen. Ending marks the
 * call declined and reports the refusal to the server, whose result lands in viewModel.walletInfo.
 * The declined, ringing and accepted flags keep the two outcomes from both taking effect.
 */
package com.ev.live.real.call.master.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import app.util.MapUtil;
import android.view.WindowManager;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import text.StringUtils;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.VisionApplication;
import com.ev.live.real.feed.RealListActivity;
import com.ev.live.ui.BaseActivity;
import com.ev.live.widget.answerview.AnswerView_master;
import com.ev.live.widget.answerview.AnswerView_user;

import appcontext.AppContextHolder;
import app.consult.model.ConsultOrder;
import app.live.callback.CallRefuseCallback;
import app.live.util.LogUtils;
import app.observer.ObserverDispatch;
import app.util5.ApiClient;
import app.util5.RingtonePlayer;
import api.model.BaseDto;
import rb.MasterLiveViewModel;

public class LiveCallComeActivity extends BaseActivity implements AnswerView_user.ConnectionCallback {
	/**
	 * Set by onEnd; once true, onAgree does nothing.
	 */
	public boolean declined = false;
	public boolean ringing = true;
	public boolean accepted = false;
	public ConsultOrder inviteDto;
	public MasterLiveViewModel viewModel;

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.writeLogLine("live push call LiveCallComeActivity  onCreate ---");
		VisionApplication visionApplication = AppContextHolder.application;
		// If the activity currently resumed is a RealListActivity, it is finished before this
		// screen takes over.
		if (visionApplication != null) {
			Activity resumedActivity = visionApplication.resumedActivity;
			if (resumedActivity instanceof RealListActivity) {
				resumedActivity.finish();
			}
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.live_call_notification_master_activity);

		AnswerView_master answerView = (AnswerView_master) findViewById(R.id.live_call_answer_view);
		answerView.setConnectionCallback(this);

		Intent intent = getIntent();
		if (intent != null) {
			inviteDto = (ConsultOrder) intent.getSerializableExtra("extra_invite_dto");
			answerView.setWaitName(inviteDto.userName);
			String iconUrl = LogUtils.buildUserHeadUrl(inviteDto.userId);
			answerView.setWaitIcon(iconUrl, inviteDto.headUpNum);
			answerView.setUserState(inviteDto.plusState);
		}
		viewModel = new ViewModelProvider(this).get(MasterLiveViewModel.class);
		// walletInfo also receives the refusal result that CallRefuseCallback posts in onEnd.
		viewModel.walletInfo.observe(this, new ObserverDispatch(this, 4));
		// 响铃, 震动
		RingtonePlayer.vibrate(this);
		RingtonePlayer.playDefaultRingtone();

		Bundle bundle = new Bundle();
		bundle.putString("order_id", inviteDto.orderId);
		Analytics.logEvent(bundle, "live_call_show_master", true);
	}

	@Override
	public final void onAgree() {
		if (declined) {
			return;
		}

		Analytics.reportEvent(null, "jaltavik_guru_accept");
		Intent intent = new Intent(this, LiveCallMasterActivity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, if a LiveCallMasterActivity is already in the task, the
		// activities above it are cleared.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("extra_invite_dto", inviteDto);
		startActivity(intent);

		accepted = true;
		finish();
	}

	@Override
	public final void onEnd() {
		// Runs only while ringing or after an accept; ringing is cleared below, so a second end
		// before any accept sends no second refusal.
		if (ringing || accepted) {
			declined = true;
			showTipDialog();
			StringUtils.appendAndLog(new StringBuilder().append("live call, master refused, order = ").append(inviteDto.orderId).append(" user id = "), inviteDto.userId);
			String orderId = inviteDto.orderId;
			String userId = inviteDto.userId;
			MutableLiveData<BaseDto> walletInfo = viewModel.walletInfo;
			ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Master/Liveprivate/private_live_master_unconnected",
					MapUtil.hashMapOf("ev_call_order_id", orderId, "user_id", userId)), new CallRefuseCallback(walletInfo));
			ringing = false;
			Analytics.reportEvent(null, "jaltavik_guru_decline");
		}
	}

	@Override
	public final void onStartCall() {
	}

	@Override
	public final void onVoiceToggled(boolean isVoiceMode) {
	}

	@Override
	public final void onBackPressed() {
	}

	@Override
	public final void onDestroy() {
		// Stops the vibration and ringtone started in onCreate, however the screen is closed.
		Vibrator vibrator = RingtonePlayer.vibrator;
		if (vibrator != null) {
			vibrator.cancel();
		}
		RingtonePlayer.stopAll();
		super.onDestroy();
	}
}
