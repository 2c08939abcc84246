/*
 * Routes LiveData changes from many screens through one Observer. The kind given at construction
 * picks one of twenty switch branches in onChanged. Each branch casts target to its owner type and
 * value to its payload type, then updates the owner's views and fields directly. A kind outside 0
 * to 19 falls through the switch and does nothing. Several branches follow the same pattern:
 * ignore a null value, close a loading dialog, treat flag false with code 0 as success, and toast
 * the code otherwise. Some branches also call singletons such as MessageSender, MasterWaitManager,
 * GiftQueueManager and SytaToMasterManager, so their effects reach beyond the owner.
 */
package app.live.callback2;

import app.trend.actions.BottomActionDialog;
import analytics.Analytics;
import live.call.list.LiveCallAdapter;
import live.calls.LiveCallListFragment;
import app.chat2.MessageSender;
import appcontext.AppContextHolder;
import app.live.rtc.GiftQueueManager;
import app.live.rtc.FeeUtils;
import app.util5.FileUtils;
import app.util5.LogoutHelper;
import triage.holder.TriageSubmitHolder;
import app.master.home2.MasterMineFragment;
import live.sytato.SytaToMasterManager;
import app.model3.BrushGiftResult;
import app.model3.CallState;
import app.model3.ChatMessage;
import app.model3.GiftInfo;
import app.model3.LiveRoom;
import app.model3.RealUser;
import app.model3.MicUser;
import app.model3.RangeCounter;
import app.live.util.LogUtils;
import app.model2.ItemDataHolder;
import app.live.click.LiveMessageAdapter;
import app.live.dialog2.LiveMicFragment;
import api.model.BaseDto;
import api.model.HomePageData;
import api.model.MasterProfile;
import api.model.MasterStatus;
import api.model.Review;
import moment.MomentComment;
import prefs.PreferenceStore;
import app.ad.recommend.RecommendDialogFragment;
import live.dto.LiveDto;
import app.master.request.MasterWaitManager;
import app.rtc2.RtcHelper;
import app.schedule.WeekHourList;
import app.viewmodel2.LiveViewModel;
import app.prefs.HomePrefs;
import sytato.TarotTipsDialog;
import app.trend.TrendCommentAdapter;
import app.consult2.ConsultDetailPage;
import app.util2.AppUtils;
import app.util2.PrefsHelper;
import app.util2.ToastUtil;
import master.wait.dialog.MasterWaitDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import com.ev.live.R;
import com.ev.live.master.report.MasterReportFinishActivity;
import com.ev.live.master.report.helper.ReportViewHelper;
import com.ev.live.real.call.user.rtm.LiveCallRtmHelper;
import com.ev.live.real.call.user.ui.LiveCallUserActivity;
import com.ev.live.real.call.widget.msg.LiveCallMsgView;
import com.ev.live.real.feed.RealListActivity;
import com.ev.live.real.feed.sytato.SytaToHelper_feed;
import com.ev.live.real.master.sytato.SytaToHelper;
import com.ev.live.real.widget.LiveTypeView;
import com.ev.live.template.LiveRemindManager;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.comment.UserCommentActivity;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.detail.helper.MasterStateHelper;
import com.ev.live.ui.horoscope.HoroscopeActivity;
import com.ev.live.ui.login.master.MasterPwLoginActivity;
import com.ev.live.ui.trend.helper.PostCommentSendHelper;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The pair of target and kind is fixed per instance, so an owner registers a new dispatcher for
 * each LiveData it watches. Passing a target whose type does not match the kind's branch ends in a
 * ClassCastException on the first change, not at construction.
 */
public final class CallbackDispatcher implements Observer {
    /**
     * Branch selector for onChanged. Values 0 to 19 are handled and any other value makes every
     * change pass without effect.
     */
    public final int kind;
    /**
     * Owner object that the selected branch casts and mutates. It stays strongly referenced for as
     * long as this observer is registered with its LiveData.
     */
    public final Object target;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                CalendarFragment activity = (CalendarFragment) target;
                WeekHourList weekbeans = (WeekHourList) value;
                int i = CalendarFragment.flag;
                activity.getClass();
                LogUtils.writeLogLine("calendar, fragment ,fill data 111 = ");
                // A null week list leaves the calendar as it was. Otherwise the blocks are drawn
                // for the fragment's current blockIndex, so blockIndex must be set before data
                // arrives.
                if (weekbeans != null) {
                    activity.calendarView.setBlockData(weekbeans, activity.blockIndex);
                }
                return;
            }
            case 1: {
                MasterMineFragment mineFragment = (MasterMineFragment) target;
                HomePageData page = (HomePageData) value;
                if (page != null) {
                    View view = mineFragment.onlineBonusView;
                    if (view != null) {
                        // The bonus entry shows only when onlineTimeRewardState equals 1. Any
                        // other value, such as 0 or 2, sets GONE so the view also gives up its
                        // layout space.
                        view.setVisibility(page.onlineTimeRewardState == 1 ? View.VISIBLE : View.GONE);
                    }
                } else {
                    int i = MasterMineFragment.DEFAULT_VALUE;
                    mineFragment.getClass();
                }
                return;
            }
            case 2: {
                ReportViewHelper reportViewHelper = (ReportViewHelper) target;
                BaseDto baseDto = (BaseDto) value;
                if (baseDto != null) {
                    // The request may finish after the report screen has closed. This check keeps
                    // the dialog dismissal, the message sends and the navigation away from a dead
                    // activity.
                    if (AppUtils.isActivityAlive(reportViewHelper.activity)) {
                        Dialog dialog = reportViewHelper.loadingDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Success needs both flag false and code 0. Any other combination, such as
                        // flag false with code 7, goes to the toast that appends the code.
                        if (!baseDto.flag && baseDto.code == 0) {
                            if (AppUtils.isActivityAlive(reportViewHelper.activity)) {
                                // First of up to two chat messages: the report-sent text,
                                // addressed by the activity's recordingSid.
                                MessageSender.getInstance().sendText(reportViewHelper.activity.getResources().getString(R.string.video_report_send_user), reportViewHelper.activity.recordingSid);
                                Context context = reportViewHelper.activity;
                                Uri baseUri = FileUtils.shareUri;
                                String imgPath = "";
                                // The guide image is kept in the guru directory between runs. The
                                // asset then only has to be decoded when that file is missing or
                                // empty.
                                String cachedPath = FeeUtils.getGuruDir() + "video_report_guide.jpg";
                                // reuse the cached guide image, otherwise copy it out of the assets
                                try {
                                    // A size above zero counts as present. A missing or
                                    // zero-length file leads to decoding the asset and saving it
                                    // again.
                                    if (FileUtils.getFileSize(cachedPath) > 0L) {
                                        imgPath = cachedPath;
                                    } else {
                                        Bitmap bitmap;
                                        // try-with-resources closes the asset stream even when
                                        // decoding throws.
                                        try (InputStream in = context.getAssets().open("video_report_guide.jpg")) {
                                            bitmap = BitmapFactory.decodeStream(in);
                                        }
                                        // decodeStream returns null for data it cannot decode. In
                                        // that case, or when saving returns null, imgPath stays
                                        // empty.
                                        if (bitmap != null) {
                                            File file = FileUtils.saveBitmap(bitmap, FeeUtils.getGuruDir(), "video_report_guide.jpg");
                                            if (file != null) {
                                                imgPath = file.getAbsolutePath();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure here is only logged. imgPath stays empty and the
                                    // image message is skipped, but the report flow still
                                    // continues to the finish screen.
                                    LogUtils.writeLogLine("video report guide image error: " + e);
                                }
                                if (!TextUtils.isEmpty(imgPath)) {
                                    MessageSender.getInstance().sendImage(imgPath, reportViewHelper.activity.recordingSid);
                                }
                                // The finish screen is started before this activity finishes
                                // itself, so Back from it does not return to the report screen.
                                Intent intent = new Intent(reportViewHelper.activity, MasterReportFinishActivity.class);
                                reportViewHelper.activity.startActivity(intent);
                                reportViewHelper.activity.finish();
                            }
                        } else {
                            ToastUtil.showWithCode(R.string.live_net_work_error, baseDto.code);
                        }
                    }
                } else {
                    reportViewHelper.getClass();
                }
                return;
            }
            case 3: {
                MasterWaitDialog waitDialog = (MasterWaitDialog) target;
                BaseDto baseDto = (BaseDto) value;
                int i = MasterWaitDialog.NO_INDEX;
                if (baseDto != null) {
                    // Closed for any non-null result, whether or not the code shows success.
                    waitDialog.closeActivity();
                    // Code 0 hides both the ongoing and start layouts. Other codes leave the
                    // layouts as they were.
                    if (baseDto.code == 0) {
                        waitDialog.ongoingLayout.setVisibility(View.GONE);
                        waitDialog.startLayout.setVisibility(View.GONE);
                    } else {
                        // In both outcomes a message with what 1 is sent to pollHandler below.
                        // Only on failure are queued messages with what 1 cleared first, so one
                        // fresh message replaces them.
                        MasterWaitManager.pollHandler.removeMessages(1);
                    }
                    MasterWaitManager.pollHandler.sendEmptyMessage(1);
                    // Resets the order result on the wait dialog. If this observer watches
                    // orderLiveData, the later null reaches the null branch, so one result is
                    // acted on only once.
                    waitDialog.orderLiveData.postValue(null);
                } else {
                    waitDialog.getClass();
                }
                return;
            }
            case 4: {
                LiveCallRtmHelper rtmHelper = (LiveCallRtmHelper) target;
                ChatMessage msg = (ChatMessage) value;
                if (msg != null) {
                    LiveCallMsgView msgView = rtmHelper.commonView.msgView;
                    LiveMessageAdapter adapter = msgView.adapter;
                    // Without an adapter the message is dropped and not queued.
                    if (adapter != null) {
                        LogUtils.writeLogLine("live call rtm adapter msg");
                        adapter.addMessage(msg, true);
                        // Scrolls to the last index, itemCount minus 1. For example, with 5
                        // messages after the add it scrolls to position 4.
                        msgView.recyclerView.smoothScrollToPosition(msgView.adapter.getItemCount() - 1);
                    }
                } else {
                    rtmHelper.getClass();
                }
                return;
            }
            case 5: {
                LiveCallUserActivity callUserActivity = (LiveCallUserActivity) target;
                CallState callState = (CallState) value;
                int i = LiveCallUserActivity.DEFAULT_CALL_TYPE;
                callUserActivity.getClass();
                // Only a finished network state is handled. A null value or a state that is not
                // yet finished returns without stopping the test.
                if (callState != null && callState.isFinished()) {
                    LogUtils.writeLogLine(new StringBuilder("live call user start, network result = ").append(callState.errorCode).toString());
                    // The last-mile probe is stopped as soon as a final result arrives, whether or
                    // not an order is pending.
                    callUserActivity.rtcEngine.disableLastmileTest();
                    // networkPending marks that an order is waiting for this network result. It is
                    // cleared after the decision, so a later result cannot start a second order.
                    if (callUserActivity.networkPending) {
                        LogUtils.writeLogLine("live call, get network, start pending order");
                        boolean isBad;
                        // Error codes 4, 5 and 6 block the order. Every other code, including ones
                        // not listed, lets createOrder run.
                        switch (callState.errorCode) {
                            case 4:
                            case 5:
                            case 6:
                                isBad = true;
                                break;
                            default:
                                isBad = false;
                                break;
                        }
                        if (isBad) {
                            // Bad network path: the tip dialog and waiting state are cleared, the
                            // bad-network view is shown, and the block is logged to analytics.
                            callUserActivity.dismissTipDialog();
                            callUserActivity.userView.showWaiting(false);
                            callUserActivity.userView.badNetworkView.setVisibility(View.VISIBLE);
                            ToastUtil.show(R.string.live_call_net_bad_user);
                            Analytics.logEvent("live_call_net_block_user", "1");
                        } else {
                            callUserActivity.createOrder();
                        }
                        callUserActivity.networkPending = false;
                    }
                }
                return;
            }
            case 6: {
                LiveCallListFragment fragment = (LiveCallListFragment) target;
                List exposures = (List) value;
                // The tip dialog is dismissed and the pull-to-refresh is ended before the data is
                // examined, so both happen even for an empty result.
                fragment.activity.dismissTipDialog();
                if (fragment.recyclerView != null) {
                    fragment.recyclerView.refreshComplete();
                }
                // The empty view wins when the list is null, has no items, or the adapter is
                // missing. For example, a list of 0 exposures hides the recycler view.
                if (exposures == null || fragment.adapter == null || exposures.size() <= 0) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.recyclerView.setVisibility(View.GONE);
                } else {
                    fragment.emptyView.setVisibility(View.GONE);
                    fragment.recyclerView.setVisibility(View.VISIBLE);
                    fragment.recyclerView.refreshComplete();
                    LiveCallAdapter adapter = fragment.adapter;
                    // The adapter keeps the same list object. It is created on first use and
                    // afterwards cleared and refilled, so no old entries remain.
                    if (adapter.items == null) {
                        adapter.items = new ArrayList<>();
                    } else {
                        adapter.items.clear();
                    }
                    adapter.items.addAll(exposures);
                    // A full refresh is used because the whole list was replaced.
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 7: {
                RealListActivity listActivity = (RealListActivity) target;
                RangeCounter rtcResult = (RangeCounter) value;
                // lowerBound carries an RTC uid and upperBound a video state. Only states 0, which
                // removes the video, and 2, which shows it, are acted on.
                if (rtcResult != null) {
                    LiveRoom info = listActivity.currentLive;
                    if (info != null) {
                        int masterUserId = info.masterUserId;
                        // A uid other than the current master's is a linked user drawn inside that
                        // master's fragment. The master's own uid, or a missing currentLive, falls
                        // through to the local canvas code below.
                        if (masterUserId != rtcResult.lowerBound) {
                            // video of a linked user, shown in the current master's fragment
                            Fragment fragment = listActivity.getFragmentAt(masterUserId);
                            if ((fragment instanceof LiveMicFragment)) {
                                LiveMicFragment micFragment = (LiveMicFragment) fragment;
                                int uid = rtcResult.lowerBound;
                                LiveViewModel micViewModel;
                                MicUser micUser;
                                int micUserId;
                                // micUserId becomes -1 when the fragment, view model or mic user
                                // is missing, or when userId is not an integer. In that case only
                                // touchPointerId can still match the uid.
                                if (micFragment != null && (micViewModel = micFragment.liveViewModel) != null
                                        && (micUser = micViewModel.micUser.getValue()) != null
                                        && AppUtils.isInteger(micUser.userId)) {
                                    micUserId = Integer.parseInt(micUser.userId);
                                } else {
                                    micUserId = -1;
                                }
                                // Ignores uids that are neither the current mic user nor the one
                                // on screen. For example, uid 42 with mic user 17 and
                                // touchPointerId -1 returns here.
                                if (uid != micUserId && micFragment.touchPointerId != rtcResult.lowerBound) {
                                    return;
                                }
                                // State 0 detaches the remote canvas, hides the user video with
                                // INVISIBLE and resets the left layout. touchPointerId goes back
                                // to -1, so no uid counts as shown.
                                if (rtcResult.upperBound == 0) {
                                    RtcHelper.removeCanvasFromParent(listActivity.remoteCanvas);
                                    if (micFragment.userVideoView != null) {
                                        micFragment.userVideoView.setVisibility(View.INVISIBLE);
                                    }
                                    if (micFragment.feedView != null) {
                                        micFragment.feedView.refreshLeftLayout(false);
                                    }
                                    micFragment.touchPointerId = -1;
                                    return;
                                }
                                // State 2 records the uid as shown. A new canvas is built only
                                // when none exists or the current one renders a different uid, so
                                // repeated events reuse the same SurfaceView.
                                if (rtcResult.upperBound == 2) {
                                    micFragment.touchPointerId = rtcResult.lowerBound;
                                    if (listActivity.remoteCanvas == null || listActivity.remoteCanvas.uid != micFragment.touchPointerId) {
                                        SurfaceView surfaceV = RtcEngine.CreateRendererView(AppContextHolder.appContext);
                                        // Places this surface above the other video surface in the
                                        // window, so the linked user's video draws over the
                                        // master's.
                                        surfaceV.setZOrderMediaOverlay(true);
                                        listActivity.remoteCanvas = new VideoCanvas(surfaceV, VideoCanvas.RENDER_MODE_HIDDEN, rtcResult.lowerBound);
                                    }
                                    if (micFragment.userVideoView != null) {
                                        // Remote video is bound to the canvas only when the
                                        // fragment has a user video view to host it.
                                        listActivity.rtcEngine.setupRemoteVideo(listActivity.remoteCanvas);
                                        if (micFragment.feedView != null) {
                                            micFragment.feedView.refreshLeftLayout(true);
                                        }
                                        micFragment.userVideoView.setUserVideoLayout(listActivity.remoteCanvas, micFragment.videoGridLayout);
                                    }
                                    return;
                                }
                            }
                            // Any other state, or a fragment that is not a LiveMicFragment, ends
                            // here without touching the local canvas.
                            return;
                        }
                    }
                    // The master's own video. State 0 only detaches the local canvas from its
                    // parent.
                    if (rtcResult.upperBound == 0) {
                        RtcHelper.removeCanvasFromParent(listActivity.localCanvas);
                    } else if (rtcResult.upperBound == 2) {
                        // The same reuse rule as the remote canvas: a renderer is created only
                        // when there is none or its uid differs.
                        if (listActivity.localCanvas == null || listActivity.localCanvas.uid != rtcResult.lowerBound) {
                            SurfaceView surfaceV = RtcEngine.CreateRendererView(AppContextHolder.appContext);
                            listActivity.localCanvas = new VideoCanvas(surfaceV, VideoCanvas.RENDER_MODE_HIDDEN, rtcResult.lowerBound);
                        }
                        int curRtcUid = rtcResult.lowerBound;
                        // The fragment is looked up by the uid itself, because this uid is the
                        // master's.
                        Fragment fragment = listActivity.getFragmentAt(curRtcUid);
                        if ((fragment instanceof LiveMicFragment)) {
                            LiveMicFragment micFragment = (LiveMicFragment) fragment;
                            View renderView = listActivity.localCanvas.view;
                            // isSame is true when the grid's first child is already this canvas's
                            // view. The rebinding below is then skipped, so repeated state 2
                            // events do not reattach the renderer.
                            boolean isSame = (micFragment != null && micFragment.videoGridLayout != null && micFragment.videoGridLayout.getChildCount() > 0) && micFragment.videoGridLayout.getChildAt(0) == renderView;
                            if (!isSame) {
                                listActivity.rtcEngine.setupRemoteVideo(listActivity.localCanvas);
                                // A view must have no parent before addView, or addView throws
                                // IllegalStateException. This call and the explicit removeView
                                // below both clear any old parent.
                                RtcHelper.removeCanvasFromParent(listActivity.localCanvas);
                                View view = listActivity.localCanvas.view;
                                ViewGroup parent = micFragment.videoGridLayout;
                                if (parent != null) {
                                    // Clears any earlier video from the grid so the canvas view
                                    // ends up as its only child.
                                    parent.removeAllViews();
                                    if (view != null) {
                                        ViewParent p = view.getParent();
                                        if (p != null) {
                                            ((ViewGroup) p).removeView(view);
                                        }
                                    }
                                    micFragment.videoGridLayout.addView(view);
                                    LogUtils.writeLogLine("live list6, fillRtcView, success ");
                                }
                            }
                        }
                    }
                } else {
                    int i = RealListActivity.INITIAL_INDEX;
                    listActivity.getClass();
                }
                return;
            }
            case 8: {
                SytaToHelper_feed sytaToHelper = (SytaToHelper_feed) target;
                MicUser micUser = (MicUser) value;
                sytaToHelper.getClass();
                // User states 13 and 14 turn the viewer's mic flag off. Other states leave
                // isMicActive unchanged.
                if (micUser.userState == 14 || micUser.userState == 13) {
                    LogUtils.writeLogLine(new StringBuilder("live mic msg, viewer observeForever : ")
                            .append(micUser.toString()).toString());
                    sytaToHelper.micViewModel.isMicActive.setValue(false);
                }
                return;
            }
            case 9: {
                SytaToHelper sytaToHelper = (SytaToHelper) target;
                Integer micState = (Integer) value;
                sytaToHelper.getClass();
                // Only positive states are applied. Zero and negative values are ignored.
                if (micState.intValue() > 0) {
                    SytaToMasterManager manager = SytaToMasterManager.getInstance();
                    int state = micState;
                    MicUser masterDto = manager.getMasterDto();
                    // The manager's master state is written back and refreshed only when it
                    // changes, so repeated equal values cause no refresh.
                    if (masterDto.masterState != state) {
                        masterDto.masterState = state;
                        manager.masterDto = masterDto;
                        LogUtils.writeLogLine("live mic, updateMasterDto 222");
                        manager.refreshMasterState();
                    }
                    LiveTypeView liveTypeView = sytaToHelper.liveTypeView;
                    if (liveTypeView != null) {
                        // States 20 and 21 select view state 2. Every other positive state selects
                        // 1.
                        if (state != 20 && state != 21) {
                            liveTypeView.setViewState(1);
                        } else {
                            liveTypeView.setViewState(2);
                        }
                    }
                }
                return;
            }
            case 10: {
                TarotTipsDialog tarotTipsDialog = (TarotTipsDialog) target;
                BrushGiftResult result = (BrushGiftResult) value;
                if (result != null) {
                    if (tarotTipsDialog.liveStateHolder != null) {
                        // The mute is lifted for every non-null result, before the outcome is
                        // checked.
                        tarotTipsDialog.liveStateHolder.muted.setValue(false);
                    }
                    // Code 0 with isSuccess false takes the sent-gift branch. Code 6 and code 3
                    // each have their own toast, and any other code is shown as a number in the
                    // text.
                    if (result.code == 0 && !result.isSuccess) {
                        GiftInfo gift = null;
                        // liveType 2 takes the first queued gift and sets rankLevel. liveType 3
                        // takes the second gift, sets rankCode and logs its own event. Other types
                        // leave gift null, so only the balance and analytics run.
                        if (tarotTipsDialog.liveType == 2) {
                            gift = GiftQueueManager.getInstance(tarotTipsDialog.activity).peekFirstGift();
                            gift.rankLevel = 1;
                        } else if (tarotTipsDialog.liveType == 3) {
                            gift = GiftQueueManager.getInstance(tarotTipsDialog.activity).peekSecondGift();
                            gift.rankCode = 1;
                            Analytics.logBundleEvent(null, "live_gift_vedic_send");
                        }
                        // The balance from the result is applied whichever live type it is.
                        AppContextHolder.updateBalance(result.balance);
                        if (gift != null) {
                            RealUser user = LiveViewModel.sharedTimer;
                            // The gift is stamped with the shared timer's user name and head URL
                            // before its key is built.
                            gift.userName = user.name;
                            gift.countryUrl = LogUtils.buildUserHeadUrl(user.id);
                            String key = gift.toKey();
                            if (tarotTipsDialog.liveStateHolder != null) {
                                // The gift key is handed to the view through the state holder's
                                // message LiveData.
                                tarotTipsDialog.liveStateHolder.message.setValue(key);
                            }
                        }
                        // Logged for every code-0 result in this branch. For liveType 3 this comes
                        // after the vedic event logged above.
                        Analytics.logBundleEvent(null, "live_gift_tarot_send");
                    } else if (result.code == 6) {
                        ToastUtil.show(R.string.live_gift_no_enouth_money_tips);
                    } else if (result.code == 3) {
                        ToastUtil.show(R.string.live_not_start_tips);
                    } else {
                        ToastUtil.showText(new StringBuilder("live send error, ").append(result.code).toString());
                    }
                } else {
                    int ii = TarotTipsDialog.NO_STATE;
                    tarotTipsDialog.getClass();
                }
                return;
            }
            case 11: {
                LiveRemindManager remindManager = (LiveRemindManager) target;
                LiveDto liveDto = (LiveDto) value;
                remindManager.getClass();
                // Only a result with flag false is considered, and only isEnabled true leads to
                // any action.
                if (liveDto != null && !liveDto.flag) {
                    LogUtils.writeLogLine(new StringBuilder("live remind, return data ---").append(liveDto.isEnabled).toString());
                    if (liveDto.isEnabled) {
                        // skipRemind is set as soon as the remind is enabled, even when the
                        // activity is gone or no dialog is created.
                        remindManager.skipRemind = true;
                        if (AppUtils.isActivityAlive(remindManager.activity)) {
                            FragmentManager fragmentManager = remindManager.activity.getSupportFragmentManager();
                            int ii = RecommendDialogFragment.DEFAULT_FLAG;
                            // no remind dialog while the recommend dialog is shown
                            boolean recommendShowing = !fragmentManager.isStateSaved()
                                    && fragmentManager.findFragmentByTag("ad_recommend_dialog") instanceof androidx.fragment.app.DialogFragment;
                            if (!recommendShowing) {
                                // RemindDialog is an inner class, so each dialog is tied to this
                                // manager. It is kept in remindDialog.
                                remindManager.remindDialog = remindManager.new RemindDialog(remindManager.activity, liveDto);
                            }
                        }
                    }
                }
                return;
            }
            case 12: {
                UserCommentActivity commentActivity = (UserCommentActivity) target;
                BaseDto baseDto = (BaseDto) value;
                int i = UserCommentActivity.STATE_DEFAULT;
                commentActivity.getClass();
                // Only results of type 3 belong to this screen. Other types and null are ignored,
                // without dismissing the tip dialog.
                if (baseDto != null && baseDto.type == 3) {
                    commentActivity.dismissTipDialog();
                    // flag true shows the generic network error. A code other than 0 shows the
                    // live network error instead.
                    if (baseDto.flag) {
                        ToastUtil.show(R.string.network_error);
                    } else if (baseDto.code == 0) {
                        if (commentActivity.actionDialog != null) {
                            commentActivity.actionDialog.dismiss();
                        }
                        Review review = commentActivity.commentData.evaluation;
                        // The reply list is created lazily, so the first reply on a review still
                        // has a list to join.
                        if (review.appendEvaluations == null) {
                            review.appendEvaluations = new ArrayList<>();
                        }
                        Review.AppendEvaluation newEvaluation = new Review.AppendEvaluation();
                        // The new reply is built locally with reviewer 1, so the view updates
                        // without reloading the review.
                        newEvaluation.reviewer = 1;
                        // createTime is in seconds: milliseconds divided by 1000, dropping the
                        // remainder. For example, 5,123 ms gives 5.
                        newEvaluation.createTime = System.currentTimeMillis() / 1000;
                        // The reply text is taken from the response message, not from the input
                        // field.
                        newEvaluation.content = baseDto.message;
                        review.appendEvaluations.add(newEvaluation);
                        // dataChanged records that the review was edited, and setData redraws it
                        // with the new reply.
                        commentActivity.dataChanged = true;
                        commentActivity.commentView.setData(review);
                        Analytics.logFlaggedEvent(null, "order_review_userreply", true);
                        // The tip text is sent to the master only when the comment data includes
                        // master info.
                        if (commentActivity.commentData.masterInfo != null) {
                            MessageSender.getInstance().sendText(commentActivity.getString(R.string.review_tips), commentActivity.commentData.masterInfo.masterUserId);
                        }
                    } else {
                        ToastUtil.show(R.string.live_net_work_error);
                    }
                }
                return;
            }
            case 13: {
                MasterDetailActivity detailActivity = (MasterDetailActivity) target;
                MasterStatus status = (MasterStatus) value;
                detailActivity.dismissTipDialog();
                if (status != null) {
                    // Status fields are copied one by one into the existing masterInfo, so any
                    // field not listed keeps its earlier value.
                    detailActivity.masterInfo.lineState = status.lineState;
                    detailActivity.masterInfo.chatState = status.chatState;
                    detailActivity.masterInfo.phoneState = status.phoneState;
                    detailActivity.masterInfo.jaltaVikState = status.jaltaVikState;
                    detailActivity.masterInfo.userInQueue = status.userInQueue;
                    detailActivity.masterInfo.waitTime = status.waitTime;
                    detailActivity.masterInfo.waitPersons = status.waitPersons;
                    detailActivity.masterInfo.subscribeMember = status.subscribeMemberInfo;
                    detailActivity.masterInfo.subscriptionState = status.subscriptionState;
                    // A charge that is not a number, or is null, makes parseDouble throw, and the
                    // price falls back to 0. For example, "12.5" gives 12.5 and "abc" gives 0. A
                    // null subscribeMember also lands in the catch, where the null check skips the
                    // price.
                    try {
                        detailActivity.masterInfo.subscribeMember.name = detailActivity.masterInfo.profileId;
                        detailActivity.masterInfo.subscribeMember.price = Double.parseDouble(detailActivity.masterInfo.charge);
                    } catch (Exception e) {
                        if (detailActivity.masterInfo != null && detailActivity.masterInfo.subscribeMember != null) {
                            detailActivity.masterInfo.subscribeMember.price = 0;
                        }
                    }
                    // Binding runs only after all fields, including the subscription price, have
                    // been set.
                    detailActivity.pendingHelper.bindMaster(detailActivity.masterInfo);
                }
                return;
            }
            case 14: {
                MasterStateHelper stateHelper = (MasterStateHelper) target;
                MasterProfile masterData = (MasterProfile) value;
                // A dead activity or a null profile changes nothing. The profile is stored before
                // rendering, so the checks further down read this copy.
                if (AppUtils.isActivityAlive(stateHelper.activity) && masterData != null) {
                    stateHelper.masterData = masterData;
                    // lineStatus 2 shows the busy banner, 5 the queue banner, and 3 or 8 the
                    // offline banner. Any other value hides the banner and shows the price rows.
                    switch (masterData.lineStatus) {
                        case 2:
                            stateHelper.hideAllPriceLayouts();
                            stateHelper.fullLayout.setVisibility(View.VISIBLE);
                            stateHelper.fullLayout.setBackgroundResource(R.drawable.master_service_busy_line_bg);
                            stateHelper.fullTipText.setTextColor(stateHelper.activity.getResources().getColor(R.color.color_ff5900));
                            stateHelper.fullTitleText.setTextColor(stateHelper.activity.getResources().getColor(R.color.color_ff5900));
                            stateHelper.fullTipText.setVisibility(View.GONE);
                            stateHelper.fullTitleText.setText(stateHelper.activity.getResources().getString(R.string.busy_have) + stateHelper.priceLabel(masterData.charge));
                            stateHelper.updateVrEntrance();
                            break;
                        case 5:
                            stateHelper.hideAllPriceLayouts();
                            stateHelper.fullLayout.setVisibility(View.VISIBLE);
                            stateHelper.fullLayout.setBackgroundResource(R.drawable.master_service_full_bg);
                            stateHelper.fullTipText.setTextColor(stateHelper.activity.getResources().getColor(R.color.color_fff));
                            stateHelper.fullTitleText.setTextColor(stateHelper.activity.getResources().getColor(R.color.color_fff));
                            stateHelper.fullTipText.setVisibility(View.GONE);
                            // userInQueue 1 shows the joined title. Any other value invites the
                            // user to join the queue.
                            if (masterData.userInQueue == 1) {
                                stateHelper.fullTitleText.setText(stateHelper.activity.getResources().getString(R.string.joined_queue_tips_title));
                            } else {
                                stateHelper.fullTitleText.setText(stateHelper.activity.getResources().getString(R.string.go_join_queue_tips_title));
                            }
                            // The tip is shown only when waitPersons is non-empty. Its text is
                            // formatted with waitTime.
                            if (!TextUtils.isEmpty(masterData.waitPersons)) {
                                stateHelper.fullTipText.setVisibility(View.VISIBLE);
                                stateHelper.fullTipText.setText(stateHelper.activity.getResources().getString(R.string.join_queue_tips_content, masterData.waitTime));
                            }
                            stateHelper.updateVrEntrance();
                            break;
                        case 8:
                        case 3:
                            stateHelper.hideAllPriceLayouts();
                            stateHelper.fullLayout.setVisibility(View.VISIBLE);
                            stateHelper.fullLayout.setBackgroundResource(R.drawable.master_service_offline_line_bg);
                            stateHelper.fullTipText.setTextColor(stateHelper.activity.getResources().getColor(R.color.color_707070));
                            stateHelper.fullTitleText.setTextColor(stateHelper.activity.getResources().getColor(R.color.color_707070));
                            stateHelper.fullTipText.setVisibility(View.VISIBLE);
                            stateHelper.fullTitleText.setText(stateHelper.activity.getResources().getString(R.string.offline) + ":" + stateHelper.priceLabel(masterData.charge));
                            // Tip text is chosen in order: a positive againOnlineTime, formatted;
                            // otherwise a non-empty againOnlineMsg; otherwise the tip is hidden.
                            if (masterData.againOnlineTime > 0) {
                                stateHelper.fullTipText.setText(com.bumptech.glide.manager.SessionHelper.formatBackOnlineTime(stateHelper.activity, masterData.againOnlineTime));
                            } else if (!TextUtils.isEmpty(masterData.againOnlineMsg)) {
                                stateHelper.fullTipText.setText(masterData.againOnlineMsg);
                            } else {
                                stateHelper.fullTipText.setVisibility(View.GONE);
                            }
                            stateHelper.updateVrEntrance();
                            break;
                        default:
                            stateHelper.fullLayout.setVisibility(View.GONE);
                            // Each of the three price rows is shown only when its own state equals
                            // 1. All three show the same charge.
                            if (masterData.chatState == 1) {
                                stateHelper.messagePriceLayout.setVisibility(View.VISIBLE);
                                stateHelper.setPriceText(stateHelper.messagePriceText, masterData.charge);
                            } else {
                                stateHelper.messagePriceLayout.setVisibility(View.GONE);
                            }
                            if (masterData.phoneState == 1) {
                                stateHelper.callPriceLayout.setVisibility(View.VISIBLE);
                                stateHelper.setPriceText(stateHelper.callPriceText, masterData.charge);
                            } else {
                                stateHelper.callPriceLayout.setVisibility(View.GONE);
                            }
                            if (masterData.jaltaVikState == 1) {
                                stateHelper.jaltaVikPriceLayout.setVisibility(View.VISIBLE);
                                stateHelper.setPriceText(stateHelper.jaltaVikPriceText, masterData.charge);
                            } else {
                                stateHelper.jaltaVikPriceLayout.setVisibility(View.GONE);
                            }
                            stateHelper.updateVrEntrance();
                            break;
                    }
                    // Both views are made visible first, and the checks below may hide them again.
                    // The result therefore depends only on this profile, not on the previous one.
                    stateHelper.stateLayout.setVisibility(View.VISIBLE);
                    stateHelper.detailLine.setVisibility(View.VISIBLE);
                    // When SessionHelper.isMasterMode() returns true, the state layout and detail line are hidden and
                    // both notify views are set to 0, whatever the line status.
                    if (com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
                        stateHelper.detailLine.setVisibility(View.GONE);
                        stateHelper.stateLayout.setVisibility(View.GONE);
                        stateHelper.notifyView2.setState(0);
                        stateHelper.notifyView.setState(0);
                    } else if (stateHelper.masterData != null) {
                        // With lineStatus 4 and reportConsultState 0, a subscription state of 1 or
                        // 2 goes to notifyView2; otherwise the state layout and line are hidden.
                        // Any other status puts a subscription state of 1 or 2 on notifyView and
                        // hides the line.
                        if (stateHelper.masterData.lineStatus == 4 && stateHelper.masterData.reportConsultState == 0) {
                            if (stateHelper.masterData.subscriptionState == 1 || stateHelper.masterData.subscriptionState == 2) {
                                stateHelper.notifyView2.setState(stateHelper.masterData.subscriptionState);
                                stateHelper.notifyView.setState(0);
                                stateHelper.detailLine.setVisibility(View.VISIBLE);
                                stateHelper.fullLayout.setVisibility(View.GONE);
                            } else {
                                stateHelper.detailLine.setVisibility(View.GONE);
                                stateHelper.stateLayout.setVisibility(View.GONE);
                            }
                        } else {
                            stateHelper.notifyView2.setState(0);
                            if (stateHelper.masterData.subscriptionState == 1 || stateHelper.masterData.subscriptionState == 2) {
                                stateHelper.notifyView.setState(stateHelper.masterData.subscriptionState);
                                stateHelper.detailLine.setVisibility(View.GONE);
                            }
                        }
                    }
                    // initialized makes the status page-view event fire once per helper, on the
                    // first profile that arrives.
                    if (!stateHelper.initialized) {
                        Bundle bundle = new Bundle();
                        bundle.putString("master_id", masterData.profileId);
                        bundle.putString("user_id", com.bumptech.glide.manager.SessionHelper.getUserId());
                        bundle.putInt("status", masterData.lineState);
                        Analytics.logBundleEvent(bundle, "profile_u_ast_status_pv");
                        stateHelper.initialized = true;
                    }
                }
                return;
            }
            case 15: {
                HoroscopeActivity horoscopeActivity = (HoroscopeActivity) target;
                Integer state = (Integer) value;
                MutableLiveData<Integer> i = HoroscopeActivity.zodiacLiveData;
                // Any change, including null, dismisses the tip dialog and redraws the horoscope
                // from the activity's own state.
                horoscopeActivity.dismissTipDialog();
                horoscopeActivity.updateHoroscopeView();
                return;
            }
            case 16: {
                BaseActivity loginActivity = (MasterPwLoginActivity) target;
                ItemDataHolder resultHolder = (ItemDataHolder) value;
                int i = MasterPwLoginActivity.INITIAL_STATE;
                if (resultHolder != null) {
                    loginActivity.dismissTipDialog();
                    // flag true shows a network error. Code 0 counts as a successful login, and
                    // any other code goes to the shared error tip.
                    if (!resultHolder.flag) {
                        int code = resultHolder.code;
                        if (code == 0) {
                            PreferenceStore store = HomePrefs.getInstance();
                            if (!TextUtils.isEmpty("is_pw_master_key")) {
                                SharedPreferences preferences = store.getPreferences();
                                if (preferences != null) {
                                    SharedPreferences.Editor editor = preferences.edit();
                                    // Records that this session logged in through the password
                                    // master screen. The write goes through the shared apply
                                    // helper.
                                    editor.putBoolean("is_pw_master_key", true);
                                    PrefsHelper.apply(editor);
                                }
                            }
                            // Login success is processed before this screen finishes, so the
                            // helper can still use it as a context.
                            LogoutHelper.onLoginSuccess(loginActivity, resultHolder.info);
                            loginActivity.finish();
                        } else {
                            LogoutHelper.showErrorTip(code, loginActivity);
                        }
                    } else {
                        ToastUtil.show(R.string.live_net_work_error);
                    }
                } else {
                    loginActivity.getClass();
                }
                return;
            }
            case 17: {
                PostCommentSendHelper commentHelper = (PostCommentSendHelper) target;
                MomentComment baseDto = (MomentComment) value;
                // A dead activity or a null result is ignored. Otherwise the tip dialog is
                // dismissed before the outcome is checked.
                if (AppUtils.isActivityAlive(commentHelper.activity) && baseDto != null) {
                    commentHelper.activity.dismissTipDialog();
                    if (!baseDto.flag && baseDto.code == 0) {
                        if (commentHelper.activity.operateView != null) {
                            // Shows postDto.commentNum plus 1 without changing postDto. For
                            // example, 7 is shown as 8.
                            commentHelper.activity.operateView.setCommentNum(commentHelper.activity.postDto.commentNum + 1);
                        }
                        // A non-null callback means the new item is a reply to a comment. It is
                        // inserted directly below that comment, at replyPosition plus 1.
                        if (commentHelper.callback != null) {
                            TrendCommentAdapter trendAdapter = ((TrendCommentAdapter.CommentViewHolder) commentHelper.callback).outer;
                            if (trendAdapter.isQa) {
                                ToastUtil.show(R.string.qa_comment_reply_success);
                            } else {
                                ToastUtil.show(R.string.post_comment_reply_success);
                            }
                            trendAdapter.comments.add(commentHelper.replyPosition + 1, baseDto);
                            trendAdapter.notifyItemInserted(commentHelper.replyPosition + 1);
                            // Rebinds rows from the insert point to the end. For example, with 10
                            // comments after the insert and replyPosition 3, rows 4 to 9 (6 rows)
                            // are refreshed.
                            trendAdapter.notifyItemRangeChanged(commentHelper.replyPosition + 1, trendAdapter.comments.size() - commentHelper.replyPosition - 1);
                        } else {
                            if (commentHelper.activity.commentAdapter.isQa) {
                                ToastUtil.show(R.string.qa_comment_comment_success);
                            } else {
                                ToastUtil.show(R.string.post_comment_comment_success);
                            }
                            // A list holding one entry whose commentId is 0 is replaced outright
                            // by the new comment.
                            if (commentHelper.activity.commentAdapter.comments.size() == 1 && ((MomentComment) commentHelper.activity.commentAdapter.comments.get(0)).commentId == 0) {
                                commentHelper.activity.commentAdapter.comments.clear();
                                commentHelper.activity.commentAdapter.comments.add(baseDto);
                                commentHelper.activity.commentAdapter.notifyDataSetChanged();
                            } else if (commentHelper.activity.commentAdapter.comments.size() > 0) {
                                MomentComment topComment = (MomentComment) commentHelper.activity.commentAdapter.comments.get(0);
                                // a new comment goes below the pinned comment and its replies
                                int insertPosition = 0;
                                // With a pinned first comment, the insert point is the first later
                                // index whose forumId differs from the pinned commentId, or the
                                // end if none differs. For example, [P(id 5), R(forumId 5),
                                // R(forumId 5), X(forumId 2)] gives 3. An unpinned first comment
                                // gives 0.
                                if (topComment.pinned == 1) {
                                    int id = topComment.commentId;
                                    insertPosition = 1;
                                    if (commentHelper.activity.commentAdapter.comments.size() > 1) {
                                        insertPosition = commentHelper.activity.commentAdapter.comments.size();
                                        for (int i = 1; i < commentHelper.activity.commentAdapter.comments.size(); i++) {
                                            MomentComment comment = (MomentComment) commentHelper.activity.commentAdapter.comments.get(i);
                                            if (comment.forumId != id) {
                                                insertPosition = i;
                                                break;
                                            }
                                        }
                                    }
                                }
                                commentHelper.activity.commentAdapter.comments.add(insertPosition, baseDto);
                                commentHelper.activity.commentAdapter.notifyItemInserted(insertPosition);
                                // Rebinds from the insert point to the end, because every row
                                // below it moved down by one.
                                commentHelper.activity.commentAdapter.notifyItemRangeChanged(insertPosition, commentHelper.activity.commentAdapter.comments.size() - insertPosition);
                            }
                            // Scrolls to the top in every top-level case, including an empty list,
                            // where nothing was added.
                            commentHelper.commentRecyclerView.scrollToPosition(0);
                        }
                        // The input is cleared and hidden only on success, so a failed comment's
                        // text stays for another try.
                        commentHelper.commentEdit.setText("");
                        commentHelper.hideInput();
                    } else {
                        // Code 5 means comments are closed. Any other failure, including flag true
                        // with code 0, shows the code with the network error.
                        if (baseDto.code == 5) {
                            ToastUtil.show(R.string.post_comments_are_closed);
                        } else {
                            ToastUtil.showWithCode(R.string.network_error, baseDto.code);
                        }
                    }
                    // Resets the result after handling. If this observer watches resultLiveData,
                    // that null is dropped by the null check above.
                    commentHelper.resultLiveData.setValue(null);
                }
                return;
            }
            case 18: {
                BottomActionDialog actionDialog = (BottomActionDialog) target;
                BaseDto baseDto = (BaseDto) value;
                if (AppUtils.isActivityAlive(actionDialog.activity) && baseDto != null) {
                    actionDialog.activity.dismissTipDialog();
                    if (!baseDto.flag && baseDto.code == 0) {
                        if (actionDialog.listener != null) {
                            // The response type is used as the pin operation and written into the
                            // comment's pinned field. Only 1 shows a pin toast.
                            int pinOp = baseDto.type;
                            int position = actionDialog.position;
                            TrendCommentAdapter.CommentViewHolder pinResult = (TrendCommentAdapter.CommentViewHolder) actionDialog.listener;
                            // The toast is chosen by scanning for any comment with pinned above 0.
                            // The scan runs before the target's pinned value is set below.
                            if (pinOp == 1) {
                                boolean hasPinned = false;
                                if (pinResult.outer.comments != null) {
                                    for (int i = 0; i < pinResult.outer.comments.size(); i++) {
                                        if (((MomentComment) pinResult.outer.comments.get(i)).pinned > 0) {
                                            hasPinned = true;
                                            break;
                                        }
                                    }
                                }
                                if (hasPinned) {
                                    ToastUtil.show(R.string.post_comment_pin_success);
                                } else {
                                    ToastUtil.show(R.string.post_comment_pin_success_first);
                                }
                            }
                            // The position must lie inside the list. Otherwise no comment is
                            // changed or moved.
                            if (pinResult.outer.comments.size() > 0 && pinResult.outer.comments.size() > position) {
                                ((MomentComment) pinResult.outer.comments.get(position)).pinned = pinOp;
                                // At position 0 the comment is already first, so only that row is
                                // redrawn.
                                if (position == 0) {
                                    pinResult.outer.notifyItemChanged(0);
                                } else {
                                    MomentComment firstComment = (MomentComment) pinResult.outer.comments.get(0);
                                    if (firstComment.pinned == 1) {
                                        // An earlier first comment marked 1 is demoted to 2 before
                                        // the new one moves in front of it.
                                        firstComment.pinned = 2;
                                    }
                                    List<MomentComment> pinList = new ArrayList<>();
                                    // Moving the comment to the front takes three steps. An
                                    // existing first comment marked pinned == 1 is first set to 2.
                                    // Then the comment at position is removed. Then the following run of
                                    // entries with the same forumId is taken with it. Example: for
                                    // [A, B, C(forumId 9), D(forumId 9), E(forumId 9), F(forumId
                                    // 4)] with position = 2, the new order is [C, D, E, A, B, F].
                                    MomentComment pinnedComment = (MomentComment) pinResult.outer.comments.remove(position);
                                    int pinForumId = pinnedComment.forumId;
                                    pinList.add(pinnedComment);
                                    // move the replies of the pinned comment along with it
                                    if (pinResult.outer.comments.size() > position) {
                                        for (int i = position; i < pinResult.outer.comments.size(); i++) {
                                            MomentComment comment = (MomentComment) pinResult.outer.comments.get(i);
                                            if (comment.forumId != pinForumId) {
                                                break;
                                            }
                                            pinList.add((MomentComment) pinResult.outer.comments.remove(i));
                                            // Removing at i shifts the next entry into i, so i--
                                            // keeps the loop on the same index. For example, after
                                            // D is removed, E moves into D's slot and is checked
                                            // next.
                                            i--;
                                        }
                                    }
                                    // addAll at 0 puts the moved comments at the front and keeps
                                    // their relative order.
                                    pinResult.outer.comments.addAll(0, pinList);
                                    if (pinResult.outer.recyclerView != null) {
                                        pinResult.outer.recyclerView.scrollToPosition(0);
                                    }
                                    // A full refresh is used because a whole block of rows changed
                                    // position.
                                    pinResult.outer.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        // flag true, or a code other than 0, shows the network error with the
                        // code.
                        ToastUtil.showWithCode(R.string.network_error, baseDto.code);
                    }
                }
                return;
            }
            case 19: {
                TriageSubmitHolder submitHolder = (TriageSubmitHolder) target;
                // The value arrives as a ConsultDetailPage but only the BaseDto fields flag and
                // code are read.
                BaseDto dto = (ConsultDetailPage) value;
                int i = TriageSubmitHolder.VIEW_TYPE;
                submitHolder.getClass();
                // Only a successful submit switches the background to the unselected drawable. A
                // failure or null leaves it unchanged.
                if (dto != null && !dto.flag && dto.code == 0) {
                    submitHolder.submitLayout.setBackgroundResource(R.drawable.triage_submit_unselected);
                }
                return;
            }
        }
    }
}
