/*
 * Routes LiveData updates into one of two master-side entry flows, picked by the constructor tag.
 * Tag 0 forwards consult room info to LiveCallMasterActivity.onConnectResult once the RTM login
 * flag is true. Any other tag handles a LiveRoom for RealActivity. For a non-special room whose
 * maxViewers is 0, it copies the room settings into the static LiveChannelInfo, joins the RTC
 * channel, clears the application login flag and restarts the live view's 55-second heartbeat.
 * Other maxViewers values are logged and shown in a dialog, and a special room only shows a
 * network toast.
 */
package rb;

import helper.FragmentTransactionHelper;

import app.util2.ToastUtil;

import livecall.vm.LiveCallViewModel;

import app.ui.OkDialog;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.ev.live.R;
import com.ev.live.real.call.master.ui.LiveCallMasterActivity;
import com.ev.live.real.master.MasterRealLiveView;
import com.ev.live.real.master.MasterStartLiveView;
import com.ev.live.real.master.activity.RealActivity;
import com.ev.live.ui.BaseActivity;

import app.apksig.ApkSignatureUtils;

import appcontext.AppContextHolder;
import io.agora.rtc.RtcEngine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.viewmodel2.LiveViewModel;

import app.model3.CallState;
import app.model3.LiveChannelInfo;
import app.model3.LiveRoom;

import app.consult.model.ConsultNoteInfo;

import app.live.rtm.RtmCallViewModel;

import live.master.request.MasterHeartbeatTask;

public final class MasterRoomObserver implements Observer {
    /**
     * 0 selects the call-master branch; any other value selects the RealActivity room branch.
     */
    public final int classId;
    public final BaseActivity activity;
    public final ViewModel viewModel;

    public MasterRoomObserver(BaseActivity baseActivity, ViewModel viewModel, int classId) {
        this.classId = classId;
        this.activity = baseActivity;
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.classId) {
            case 0:
                LiveCallMasterActivity liveCallMasterActivity = (LiveCallMasterActivity) this.activity;
                RtmCallViewModel rtmCallViewModel = (RtmCallViewModel) this.viewModel;
                ConsultNoteInfo consultNoteInfo = (ConsultNoteInfo) obj;
                liveCallMasterActivity.getClass();
                // This needs both room info and a true login flag. A null login value counts as
                // not logged in.
                if (consultNoteInfo != null && rtmCallViewModel.loginLiveData.getValue() != null && rtmCallViewModel.loginLiveData.getValue().booleanValue()) {
                    liveCallMasterActivity.onConnectResult(consultNoteInfo);
                    return;
                }
                return;
            default:
                RealActivity realActivity = (RealActivity) this.activity;
                LiveCallViewModel liveCallViewModel = (LiveCallViewModel) this.viewModel;
                LiveRoom liveRoom = (LiveRoom) obj;
                String[] permissions = RealActivity.requiredPermissions;
                realActivity.getClass();
                // A null room does nothing at all. A special room skips this block and ends at the
                // toast further down.
                if (liveRoom != null && !liveRoom.isSpecial) {
                    // A maxViewers of 0 is the only path that joins. Any other value reaches the
                    // log line that calls it an error code.
                    if (liveRoom.maxViewers == 0) {
                        // sharedHelper is static, so these writes reach every reader of
                        // LiveViewModel.sharedHelper. Several values land under more than one
                        // name. For example, voiceMicTime is stored as voiceMicTime, normalMinutes
                        // and priceMinutes, and voiceMicCharge as voiceMicCharge and callFee.
                        LiveChannelInfo liveChannelInfo = LiveViewModel.sharedHelper;
                        liveChannelInfo.backgroundImage = liveRoom.backgroundImage;
                        String roomName = liveRoom.liveRoom;
                        // The room name also becomes the activity's session key, and it fills both
                        // liveRoom and liveRoomId.
                        realActivity.sessionKey = roomName;
                        liveChannelInfo.roomId = liveRoom.roomId;
                        liveChannelInfo.liveRoom = roomName;
                        liveChannelInfo.liveRoomId = roomName;
                        // roomType is always set to 1, whatever the incoming room says.
                        liveChannelInfo.roomType = 1;
                        liveChannelInfo.voiceMicTime = liveRoom.voiceMicTime;
                        liveChannelInfo.normalMinutes = liveRoom.voiceMicTime;
                        liveChannelInfo.priceMinutes = liveRoom.voiceMicTime;
                        liveChannelInfo.voiceMicCharge = liveRoom.voiceMicCharge;
                        liveChannelInfo.callFee = liveRoom.voiceMicCharge;
                        liveChannelInfo.voiceMicRupeeCharge = liveRoom.voiceMicRupeeCharge;
                        liveChannelInfo.voiceMicHistoryCharge = liveRoom.voiceMicHistoryCharge;
                        liveChannelInfo.liveType = liveRoom.liveType;
                        liveChannelInfo.categoryId = liveRoom.liveType;
                        liveChannelInfo.voiceMicDebugTime = liveRoom.voiceMicDebugTime;
                        liveChannelInfo.debugTime = liveRoom.voiceMicDebugTime;
                        liveChannelInfo.voiceMicGraceTime = liveRoom.voiceMicGraceTime;
                        liveChannelInfo.graceTime = liveRoom.voiceMicGraceTime;
                        liveChannelInfo.rankingListMsg = liveRoom.rankingListMsg;
                        liveChannelInfo.tipStr = liveRoom.rankingListMsg;
                        liveChannelInfo.jumpQueueState = liveRoom.jumpQueueState;
                        // This is the last-mile test state, used below to decide whether a
                        // self-help master whose room is not in liveState 1 may join now.
                        CallState value = liveCallViewModel.lastMileLiveData.getValue();
                        // For self-help masters the start panel is shown. Its price text is built
                        // from the formatted charge, a slash, the minute count and "mins", and the
                        // room notice fills the theme field.
                        if (realActivity.selfHelp) {
                            realActivity.masterStartLiveView.startView.setVisibility(View.VISIBLE);
                            MasterStartLiveView masterStartLiveView = realActivity.masterStartLiveView;
                            TextView textView = masterStartLiveView.priceText;
                            FragmentTransactionHelper.formatAndSet(new StringBuilder().append(ApkSignatureUtils.formatPriceString(liveRoom.voiceMicCharge)).append("/"), liveRoom.voiceMicTime, "mins", textView);
                            masterStartLiveView.themeEdit.setText(liveRoom.roomNotice);
                        }
                        if (realActivity.selfHelp) {
                            // With liveState 1 the start panel is hidden and its last-mile test is
                            // stopped before the live container is shown and the channel joined.
                            if (liveRoom.liveState == 1) {
                                MasterStartLiveView masterStartLiveView2 = realActivity.masterStartLiveView;
                                if (masterStartLiveView2 != null) {
                                    masterStartLiveView2.startView.setVisibility(View.INVISIBLE);
                                    RtcEngine rtcEngine = realActivity.masterStartLiveView.rtcEngine;
                                    if (rtcEngine != null) {
                                        rtcEngine.disableLastmileTest();
                                    }
                                }
                                realActivity.masterRealLiveView.rootContainer.setVisibility(View.VISIBLE);
                                realActivity.channelJoined = true;
                                // joinChannel takes the RTC token, the room name as the channel,
                                // an empty optional-info string and the token's uid.
                                realActivity.rtcEngine.joinChannel(liveRoom.rtcToken, liveRoom.liveRoom, "", liveRoom.rtcTokenUid);
                                realActivity.dismissTipDialog();
                            } else if (value == null || value.isFinished()) {
                                realActivity.channelJoined = true;
                                realActivity.rtcEngine.joinChannel(liveRoom.rtcToken, liveRoom.liveRoom, "", liveRoom.rtcTokenUid);
                                realActivity.dismissTipDialog();
                            }
                        } else {
                            // Masters outside self-help join straight away, and channelJoined is
                            // not set on this path.
                            realActivity.rtcEngine.joinChannel(liveRoom.rtcToken, liveRoom.liveRoom, "", liveRoom.rtcTokenUid);
                            realActivity.dismissTipDialog();
                        }
                        // postValue delivers the false value to observers on the main thread,
                        // asynchronously.
                        AppContextHolder.application.loginLiveData.postValue(Boolean.FALSE);
                        // Restart the periodic task of the live view
                        MasterRealLiveView masterRealLiveView = realActivity.masterRealLiveView;
                        // The old scheduler is shut down first so only one heartbeat keeps
                        // running. By default, shutdown stops further runs of its periodic task.
                        ExecutorService executorService = masterRealLiveView.scheduler;
                        if (executorService != null) {
                            executorService.shutdown();
                        }
                        masterRealLiveView.scheduler = Executors.newScheduledThreadPool(1);
                        // The first beat comes after 55 s, then one every 55 s (55000 ms), on the
                        // single pool thread.
                        masterRealLiveView.scheduler.scheduleAtFixedRate(new MasterHeartbeatTask(masterRealLiveView), 55000L, 55000L, TimeUnit.MILLISECONDS);
                        return;
                    }
                    app.live.util.LogUtils.writeLogLine(new StringBuilder("live master enter room, error code = ").append(liveRoom.maxViewers).toString());
                    (liveRoom.maxViewers == 9 ? new OkDialog(realActivity, R.string.master_live_have_order_error) : new OkDialog(realActivity, R.string.live_master_no_schedule)).show();
                    return;
                }
                // Only null or special rooms reach this point, and a null room returns silently.
                if (liveRoom == null || !liveRoom.isSpecial) {
                    return;
                }
                // A special room only gets the network-error toast; no join or dialog happens.
                ToastUtil.show(R.string.live_net_work_error);
                return;
        }
    }
}
