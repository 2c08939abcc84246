/*
 * Routes LiveData updates for many screens and helpers of the live, call, gift, feed, detail,
 * filter and triage features through one Observer class. An integer case id picks how each
 * observed value is handled. Each instance holds one target object and casts it, and the value, to
 * the types its case expects. It then updates that target's views, view-model LiveData, adapters
 * or shared singletons. Most cases ignore a null value, and several treat a BaseDto with flag
 * false and code 0 as success. Case 7 does the most work: it merges a new live-room list into the
 * feed pager while keeping the shown room in place.
 */
package app.master.home2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import analytics.Analytics;

import api.model.BaseDto;
import api.model.MasterProfile;
import api.model.OrderDetail;

import com.ev.live.R;
import com.ev.live.master.report.helper.ReportViewHelper;
import com.ev.live.real.call.master.ui.LiveCallMasterActivity;
import com.ev.live.real.call.user.rtm.LiveCallRtmHelper;
import com.ev.live.real.call.user.ui.LiveCallUserActivity;
import com.ev.live.real.call.widget.LiveCallCommonView;
import com.ev.live.real.call.widget.msg.LiveCallMsgView;
import com.ev.live.real.feed.RealListActivity;
import com.ev.live.real.feed.sytato.SytaToHelper_feed;
import com.ev.live.real.master.sytato.SytaToHelper;
import com.ev.live.real.widget.MicLinkStateView;
import com.ev.live.ui.comment.UserCommentActivity;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.detail.widget.ActivityView;
import com.ev.live.ui.detail.widget.DetailTabView;

import app.apksig.ApkSignatureUtils;

import appcontext.AppContextHolder;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import app.live.util.LogUtils;

import helper.FragmentTransactionHelper;
import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util2.ImageLoader;
import app.util2.PrefsHelper;
import app.util2.ToastUtil;
import app.ui.OkDialog;
import app.ui.ImmersiveHelper;
import app.util3.AppHelpers;
import live.gift.GiftDialogFragment;
import live.gift.GiftListAdapter;
import app.model3.GiftInfo;
import app.model3.GiftListResponse;
import app.model3.MicUser;
import app.model3.LiveRoom;
import app.model3.ChatMessage;
import app.model3.LiveRoomList;
import app.model3.RealUser;
import app.viewmodel2.LiveViewModel;
import app.consult.model.ConsultOrder;
import live.feed.LiveFeedAdapter;
import app.filter4.FilterDialog;
import app.filter3.FilterGroup;
import app.live.click.LiveMessageAdapter;
import app.trend.TrendAdapter;
import app.trend2.TrendHomeFragment;
import moment.MomentPage;
import live.sytato.SytaToMasterManager;
import live.sytato.WaitListManager;
import app.util5.RingtonePlayer;
import app.live.serviceorder.ServiceOrderResult;
import master.wait.dialog.MasterWaitDialog;
import app.ui.callback.CallbackAdapter;
import triage.holder.TriageSubmitHolder;
import ik.TriageSubmitHelper;
import app.birth.BirthRegisterFragment;
import audio.LogHelper;

/**
 * The target's type must match the case id. Each case casts target and the value on entry, so a
 * mismatched pair fails with a ClassCastException when a value arrives, not at construction.
 */
public final class LiveEventObserver implements Observer {
    /**
     * Fixed at construction, so one instance always handles its values through the same branch.
     */
    public final int caseId;
    /**
     * The object that onChanged updates; its required class depends on caseId.
     */
    public final Object target;

    public LiveEventObserver(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        // position is the room position for case 7 and stays -1 when no room matches. index is the
        // loop index shared by cases 6 and 12.
        int position = -1;
        int index = 0;
        // Each case id selects the type of the observing target.
        switch (this.caseId) {
            // A null list is ignored, so the missed-chat view keeps its previous list.
            case 0:
                MasterMineFragment masterMineFragment = (MasterMineFragment) this.target;
                List missChatList = (List) value;
                if (missChatList != null) {
                    masterMineFragment.missChatView.setMissChatList(missChatList);
                } else {
                    masterMineFragment.getClass();
                }
                return;
            case 1:
                // The loading dialog closes on any non-null reply while the activity is alive, but
                // a failure is reported only from the second one. With responseCount 0, the first
                // failure just raises it to 1. A later failure with responseCount 1 calls
                // onReportFailed and shows the network-error toast with the code. Nothing here
                // resets responseCount.
                ReportViewHelper reportViewHelper = (ReportViewHelper) this.target;
                BaseDto refuseResult = (BaseDto) value;
                if (refuseResult != null) {
                    if (AppUtils.isActivityAlive(reportViewHelper.activity)) {
                        Dialog progressDialog = reportViewHelper.loadingDialog;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Only a flag-false reply with a nonzero code counts as a failure. Flag
                        // false with code 0, or flag true, just closes the dialog.
                        if (!refuseResult.flag && refuseResult.code != 0) {
                            int retryCount = reportViewHelper.responseCount;
                            if (retryCount >= 1) {
                                reportViewHelper.onReportFailed();
                                ToastUtil.showWithCode(R.string.live_net_work_error, refuseResult.code);
                            } else {
                                reportViewHelper.responseCount = retryCount + 1;
                            }
                        }
                    }
                } else {
                    reportViewHelper.getClass();
                }
                return;
            case 2:
                MasterWaitDialog masterWaitDialog = (MasterWaitDialog) this.target;
                ServiceOrderResult serviceOrderResult = (ServiceOrderResult) value;
                // The loading view is hidden before the null check, so even a null result ends the
                // spinner.
                View loadingView = masterWaitDialog.loadingView;
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (serviceOrderResult != null) {
                    int code = serviceOrderResult.code;
                    // Code 0 publishes true to the shared endedLiveData only when endServerButton
                    // is 1, and false otherwise. Codes 7 and 6 get their own toasts, and any other
                    // code shows the generic failure toast with the code appended.
                    if (code == 0) {
                        AppContextHolder.endedHolder.endedLiveData.setValue(serviceOrderResult.endServerButton == 1);
                    } else if (code == 7) {
                        ToastUtil.show(R.string.tips_status_locked);
                    } else if (code == 6) {
                        ToastUtil.show(R.string.tips_status_live);
                    } else {
                        ToastUtil.showWithCode(R.string.tips_status_fail, code);
                    }
                    // Runs for every non-null result. postValue queues the null for delivery on
                    // the main thread instead of dispatching it synchronously as setValue does.
                    masterWaitDialog.queueStateLiveData.postValue(null);
                }
                return;
            case 3:
                // A new chat message is added and the list scrolls to its last position. If the
                // common view or its message adapter is not set yet, the message is not stored
                // anywhere here.
                LiveCallMasterActivity liveCallMasterActivity = (LiveCallMasterActivity) this.target;
                ChatMessage chatMessage = (ChatMessage) value;
                liveCallMasterActivity.getClass();
                if (chatMessage != null) {
                    LogUtils.writeLogLine("live call, master get msg = " + liveCallMasterActivity.commonView);
                    LiveCallCommonView liveCallCommonView = liveCallMasterActivity.commonView;
                    if (liveCallCommonView != null) {
                        LiveCallMsgView liveCallMsgView = liveCallCommonView.msgView;
                        LiveMessageAdapter liveMessageAdapter = liveCallMsgView.adapter;
                        if (liveMessageAdapter != null) {
                            LogUtils.writeLogLine("live call rtm adapter msg");
                            liveMessageAdapter.addMessage(chatMessage, true);
                            // getItemCount() is read after addMessage, so it already counts the
                            // new message and the target index is at least 0.
                            liveCallMsgView.recyclerView.smoothScrollToPosition(liveCallMsgView.adapter.getItemCount() - 1);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 4:
                // The order's rawBytes are compared with three fixed byte markers, and only an
                // exact match triggers an action. A value matching none of them is logged and
                // otherwise ignored.
                LiveCallRtmHelper liveCallRtmHelper = (LiveCallRtmHelper) this.target;
                ConsultOrder consultOrder = (ConsultOrder) value;
                liveCallRtmHelper.getClass();
                if (consultOrder != null) {
                    LogUtils.writeLogLine("live user, get msg " + consultOrder.toJson());
                    if (AppHelpers.bytesEqual(consultOrder.rawBytes, LogUtils.FIXED_0011)) {
                        // The started flag (it starts the call timer), analytics with order id and
                        // price, and ringtone stop run now.
                        liveCallRtmHelper.activity.callViewModel.loading.setValue(Boolean.TRUE);
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", consultOrder.orderId);
                        bundle.putString("price", consultOrder.charge);
                        Analytics.logEvent(bundle, "live_call_business_user", true);
                        Analytics.logEvent("order_track", 5);
                        RingtonePlayer.stopAll();
                        return;
                    } else if (AppHelpers.bytesEqual(consultOrder.rawBytes, LogUtils.FIXED_0100)) {
                        // The dialog shows only while the activity is alive, but the ringtone
                        // stops either way.
                        if (AppUtils.isActivityAlive(liveCallRtmHelper.activity)) {
                            new OkDialog(liveCallRtmHelper.activity, R.string.live_mic_end_done_by_master, new CallbackAdapter(liveCallRtmHelper, 0)).show();
                        }
                        RingtonePlayer.stopAll();
                        return;
                    } else if (AppHelpers.bytesEqual(consultOrder.rawBytes, LogUtils.FIXED_0001)) {
                        // shutdownNow drops queued tasks and interrupts running ones. The field is
                        // then set to null, so any null check on it sees no executor. The common
                        // view's state timer stops before the dialog appears.
                        LiveCallUserActivity liveCallUserActivity = liveCallRtmHelper.activity;
                        ExecutorService executorService = liveCallUserActivity.executor;
                        if (executorService != null) {
                            executorService.shutdownNow();
                        }
                        liveCallUserActivity.executor = null;
                        liveCallRtmHelper.commonView.stopStateTimer();
                        if (AppUtils.isActivityAlive(liveCallRtmHelper.activity)) {
                            new OkDialog(liveCallRtmHelper.activity, R.string.live_mic_end_done_by_master, () -> {
                                // As on the user's own hang-up: the order-finish screen, then the call screen closes.
                                liveCallRtmHelper.activity.openOrderFinish(consultOrder);
                                liveCallRtmHelper.activity.finish();
                            }).show();
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 5:
                // A reply with flag false makes the user side send a peer RTM message built from
                // the FIXED_0010 marker, to the helper's channel name, with the view model's
                // callHangUpCallback passed to sendPeerMessage. A reply with flag true shows the
                // network-error toast instead.
                LiveCallUserActivity liveCallUserActivity = (LiveCallUserActivity) this.target;
                BaseDto errorResult = (BaseDto) value;
                liveCallUserActivity.getClass();
                if (errorResult != null) {
                    if (!errorResult.flag) {
                        LiveCallRtmHelper rtmHelper = liveCallUserActivity.rtmHelper;
                        // The payload is the helper's stored orderInfo as JSON, not anything from
                        // the reply.
                        RtmMessage rtmMessage = rtmHelper.rtmClient.createMessage(LogUtils.FIXED_0010, rtmHelper.orderInfo.toJson());
                        app.util4.AppUtils.sendPeerMessage(rtmHelper.rtmClient, rtmMessage, rtmHelper.getChannelName(), rtmHelper.viewModel.callHangUpCallback);
                        return;
                    }
                    ToastUtil.show(R.string.network_error);
                    return;
                }
                return;
            case 6:
                // The gift list is replaced only by a non-empty new list. An empty or null
                // liveGifts leaves the shown gifts as they are, and the balance check below still
                // runs.
                final GiftDialogFragment giftDialogFragment = (GiftDialogFragment) this.target;
                GiftListResponse giftListResponse = (GiftListResponse) value;
                if (giftListResponse != null) {
                    GiftListAdapter giftListAdapter = giftDialogFragment.adapter;
                    ArrayList newGifts = giftListResponse.liveGifts;
                    giftListAdapter.getClass();
                    if (newGifts != null && newGifts.size() != 0) {
                        // The adapter's list is cleared in place when it exists, or created on
                        // first use, so once created the same list object is kept across
                        // refreshes.
                        List<GiftInfo> shownGifts = giftListAdapter.gifts;
                        if (shownGifts != null) {
                            shownGifts.clear();
                        } else {
                            giftListAdapter.gifts = new ArrayList();
                        }
                        int size = newGifts.size();
                        while (index < size) {
                            giftListAdapter.gifts.add(GiftInfo.copyOf((GiftInfo) newGifts.get(index)));
                            index++;
                        }
                        giftListAdapter.notifyDataSetChanged();
                        LogUtils.writeLogLine("gift adapter size = " + newGifts.size());
                    }
                    // A null or empty balance is replaced by "0" on the response object itself, so
                    // any other reader of the same response sees "0".
                    if (TextUtils.isEmpty(giftListResponse.balance)) {
                        giftListResponse.balance = "0";
                        return;
                    }
                    return;
                }
                giftDialogFragment.getClass();
                return;
            case 7:
                // Merges a new set of live rooms into the vertical feed. While noLiveData is true,
                // the first delivery with rooms replaces the adapter items wholesale and then
                // tries to jump to the room named by a pending launch scheme. Later deliveries go
                // through DiffUtil so the pager keeps showing the current room.
                RealListActivity realListActivity = (RealListActivity) this.target;
                LiveRoomList liveRoomList = (LiveRoomList) value;
                realListActivity.getClass();
                // The log shows noLiveData as it was before this delivery changes it.
                LogUtils.writeLogLine(new StringBuilder().append("live list, data returned ---").append(realListActivity.noLiveData).toString());
                if (liveRoomList != null) {
                    realListActivity.dismissTipDialog();
                    // cover and charge are written into the shared LiveViewModel.sharedTimer
                    // object for every non-null list, even one with no rooms.
                    RealUser realUser = LiveViewModel.sharedTimer;
                    realUser.tag = liveRoomList.cover;
                    realUser.charge = liveRoomList.charge;
                    // When isLoggedIn() is false, isFirstLink takes the total. Otherwise the "no
                    // participate" toast shows once, when isFirstLink was 1 and the total is 0,
                    // and isFirstLink then becomes 0.
                    if (!com.bumptech.glide.manager.SessionHelper.isLoggedIn()) {
                        realListActivity.isFirstLink = liveRoomList.total;
                    } else if (realListActivity.isFirstLink == 1 && liveRoomList.total == 0) {
                        realListActivity.isFirstLink = 0;
                        ToastUtil.show(R.string.live_no_participate);
                    }
                    ArrayList<LiveRoom> rooms = liveRoomList.rooms;
                    if (rooms != null && rooms.size() > 0) {
                        if (realListActivity.noLiveData) {
                            realListActivity.noLiveData = false;
                            LiveFeedAdapter liveFeedAdapter = realListActivity.adapter;
                            ArrayList<LiveRoom> newRooms = liveRoomList.rooms;
                            liveFeedAdapter.items.clear();
                            // clear then addAll keeps the adapter's existing items list object,
                            // unlike the diff branch below, which swaps in the new list.
                            liveFeedAdapter.items.addAll(newRooms);
                            liveFeedAdapter.notifyDataSetChanged();
                            LogUtils.writeLogLine("live list6 pending checkPendingScheme ");
                            if (realListActivity.hasPendingScheme()) {
                                // Find the room named by the pending launch parameters and jump to it.
                                Map launchParams = (Map) realListActivity.pendingScheme.params;
                                if (launchParams != null && launchParams.size() > 0 && realListActivity.adapter != null) {
                                    // The keys are tried in a fixed order: master_id, then
                                    // session_id, then special_session with value "1rs". Once a
                                    // key is present, the later ones are not consulted even if its
                                    // value is unusable. For example, master_id "abc" with
                                    // session_id also set leaves position at -1.
                                    if (((Map) realListActivity.pendingScheme.params).containsKey("master_id")) {
                                        String masterId = (String) ((Map) realListActivity.pendingScheme.params).get("master_id");
                                        if (AppUtils.isInteger(masterId)) {
                                            LiveFeedAdapter adapter = realListActivity.adapter;
                                            // Both ids are parsed with Integer.valueOf and
                                            // compared as numbers, rooms whose masterId fails
                                            // AppUtils.isInteger are skipped, and the first match
                                            // wins.
                                            int wantedMasterId = Integer.valueOf(masterId).intValue();
                                            List<LiveRoom> items = adapter.items;
                                            if (items != null && items.size() > 0) {
                                                int size = adapter.items.size();
                                                int roomIndex = 0;
                                                while (true) {
                                                    if (roomIndex < size) {
                                                        LiveRoom liveRoom = adapter.items.get(roomIndex);
                                                        if (AppUtils.isInteger(liveRoom.masterId)) {
                                                            if (wantedMasterId == Integer.valueOf(liveRoom.masterId).intValue()) {
                                                                position = roomIndex;
                                                                break;
                                                            }
                                                            roomIndex++;
                                                        } else {
                                                            roomIndex++;
                                                        }
                                                    } else {
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    } else if (((Map) realListActivity.pendingScheme.params).containsKey("session_id")) {
                                        String sessionId = (String) ((Map) realListActivity.pendingScheme.params).get("session_id");
                                        LiveFeedAdapter adapter = realListActivity.adapter;
                                        adapter.getClass();
                                        // An empty session_id leaves position at -1. Otherwise the first
                                        // room whose roomId equals it exactly is chosen.
                                        if (!TextUtils.isEmpty(sessionId)) {
                                            List<LiveRoom> items = adapter.items;
                                            if (items != null && items.size() > 0) {
                                                int size = adapter.items.size();
                                                int roomIndex = 0;
                                                while (true) {
                                                    if (roomIndex < size) {
                                                        if (sessionId.equals(adapter.items.get(roomIndex).roomId)) {
                                                            position = roomIndex;
                                                            break;
                                                        }
                                                        roomIndex++;
                                                    } else {
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    } else if (((Map) realListActivity.pendingScheme.params).containsKey("special_session") && "1rs".equals((String) ((Map) realListActivity.pendingScheme.params).get("special_session"))) {
                                        LiveFeedAdapter adapter = realListActivity.adapter;
                                        List<LiveRoom> items = adapter.items;
                                        if (items != null && items.size() > 0) {
                                            int size = adapter.items.size();
                                            int roomIndex = 0;
                                            while (true) {
                                                if (roomIndex < size) {
                                                    // Picks the first room whose showSpecialCharge is 1.
                                                    if (adapter.items.get(roomIndex).showSpecialCharge == 1) {
                                                        position = roomIndex;
                                                        break;
                                                    }
                                                    roomIndex++;
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    LogHelper.logWithValue("live list6 pending checkPendingScheme, pos = ", position);
                                    // position stays -1 when nothing matched, and then the pager does not
                                    // move. The jump is not animated.
                                    if (position >= 0 && position < realListActivity.adapter.getItemCount()) {
                                        realListActivity.viewPager.setCurrentItem(position, false);
                                    }
                                }
                            }
                        } else {
                            // Later updates keep the pager on the same room. If the shown room is
                            // missing from the new list, it is put back right after the nearest
                            // earlier room that survived. If it is still there, the room just
                            // before it is pulled up to sit directly in front of it. A pager
                            // position outside the old list skips both steps and goes straight to
                            // the diff.
                            LiveFeedAdapter liveFeedAdapter = realListActivity.adapter;
                            ArrayList<LiveRoom> newRooms = liveRoomList.rooms;
                            int currentItem = liveFeedAdapter.viewPager.getCurrentItem();
                            if (currentItem >= 0 && currentItem < liveFeedAdapter.items.size()) {
                                LiveRoom currentRoom = liveFeedAdapter.items.get(currentItem);
                                if (LiveFeedAdapter.indexOfItem(currentRoom, newRooms) < 0) {
                                    if (currentItem < liveFeedAdapter.items.size()) {
                                        // Walks backwards from the room before the shown one.
                                        // position ends as the new-list index of the closest
                                        // earlier room still present; a negative indexOfItem
                                        // result means absent.
                                        int earlierIndex = currentItem - 1;
                                        while (true) {
                                            if (earlierIndex >= 0) {
                                                if (LiveFeedAdapter.indexOfItem(liveFeedAdapter.items.get(earlierIndex), newRooms) >= 0) {
                                                    position = LiveFeedAdapter.indexOfItem(liveFeedAdapter.items.get(earlierIndex), newRooms);
                                                    break;
                                                }
                                                earlierIndex--;
                                            } else {
                                                break;
                                            }
                                        }
                                    }
                                    // With no earlier match, position is -1 and the room goes to index 0.
                                    // Example: old [A,B,C] with C shown, new [B,D]; B is at 0, so
                                    // the result is [B,C,D].
                                    newRooms.add(Math.min(position + 1, newRooms.size()), currentRoom);
                                    // A private room put back this way is marked live.
                                    if (currentRoom.isPrivate) {
                                        currentRoom.isLive = true;
                                    }
                                } else if (currentItem >= 1 && currentItem < liveFeedAdapter.items.size()) {
                                    int previousNewIndex = LiveFeedAdapter.indexOfItem(liveFeedAdapter.items.get(currentItem - 1), newRooms);
                                    int currentNewIndex = LiveFeedAdapter.indexOfItem(currentRoom, newRooms);
                                    if (previousNewIndex >= 0 && currentNewIndex >= 1 && previousNewIndex < currentNewIndex && currentNewIndex - previousNewIndex != 1) {
                                        // Because previousNewIndex is below currentNewIndex,
                                        // removing it shifts the shown room down by one, so
                                        // inserting at currentNewIndex - 1 lands right before it.
                                        newRooms.add(currentNewIndex - 1, newRooms.remove(previousNewIndex));
                                    }
                                }
                            }
                            // The diff is computed against the old items before the field is
                            // reassigned, since assigning first would diff the new list against
                            // itself. The insert and the reorder above change liveRoomList.rooms
                            // in place, because newRooms is that same list.
                            DiffUtil.calculateDiff(liveFeedAdapter.new ListDiffCallback(liveFeedAdapter.items, newRooms)).dispatchUpdatesTo(new AdapterListUpdateCallback(liveFeedAdapter));
                            liveFeedAdapter.items = newRooms;
                        }
                    } else if (realListActivity.noLiveData) {
                        realListActivity.noLiveData = false;
                        new OkDialog(realListActivity, R.string.home_jump_live_but_none, realListActivity).show();
                    }
                    // The room name is stored for every non-null list, whichever branch ran above.
                    AppContextHolder.setRoomName(liveRoomList.name);
                    return;
                }
                return;
            case 8:
                // A MicUser with userState 12 sets the mic view model's isMicActive to false; any
                // other state, or null, is ignored.
                SytaToHelper_feed sytaToHelper_feed = (SytaToHelper_feed) this.target;
                MicUser micUser = (MicUser) value;
                sytaToHelper_feed.getClass();
                if (micUser != null && micUser.userState == 12) {
                    LogUtils.writeLogLine("live mic msg, self observeForever : " + micUser.toString());
                    sytaToHelper_feed.micViewModel.isMicActive.setValue(Boolean.FALSE);
                    return;
                }
                return;
            case 9:
                // Acts only on a userState 16 update whose userId equals that of the master record
                // from SytaToMasterManager. If a user is waiting, that user takes over with
                // userState 14 and the master's masterState. With nobody waiting, the master
                // record goes back to userState 11 and is republished on micUser.
                SytaToHelper sytaToHelper = (SytaToHelper) this.target;
                MicUser micOrderUser = (MicUser) value;
                sytaToHelper.getClass();
                if (micOrderUser != null && micOrderUser.userState == 16) {
                    MicUser masterDto = SytaToMasterManager.getInstance().getMasterDto();
                    // isInvalid is checked first, so an invalid master record never has its userId
                    // compared.
                    if (!masterDto.isInvalid() && masterDto.userId.equals(micOrderUser.userId)) {
                        MicUser pollWaitUser = WaitListManager.getInstance().pollWaitUser();
                        LogUtils.writeLogLine("live mic, wait dto = " + pollWaitUser);
                        if (pollWaitUser != null) {
                            pollWaitUser.userState = 14;
                            pollWaitUser.masterState = masterDto.masterState;
                            // micUserNext is set before micUser, so observers of micUser, which
                            // setValue runs immediately, already see the new micUserNext value.
                            sytaToHelper.viewModel.micUserNext.setValue(pollWaitUser);
                            sytaToHelper.viewModel.micUser.setValue(pollWaitUser);
                            sytaToHelper.viewModel.micUsers.setValue(WaitListManager.getInstance().waitList);
                            return;
                        }
                        masterDto.userState = 11;
                        // masterState 21 becomes 20 and 22 becomes 23; any other value is kept as
                        // it is.
                        int masterState = masterDto.masterState;
                        if (masterState == 21) {
                            masterDto.masterState = 20;
                        } else if (masterState == 22) {
                            masterDto.masterState = 23;
                        }
                        sytaToHelper.viewModel.micUser.setValue(masterDto);
                        return;
                    }
                    return;
                }
                return;
            case 10:
                MicLinkStateView micLinkStateView = (MicLinkStateView) this.target;
                BaseDto heartbeatResult = (BaseDto) value;
                micLinkStateView.getClass();
                if (heartbeatResult != null) {
                    LogUtils.writeLogLine(new StringBuilder("live call, master heart , ").append(heartbeatResult.flag).append(" code = ").append(heartbeatResult.code).toString());
                    // A failed heartbeat (flag false, nonzero code) stops the timer, sets state 3
                    // and clears the linked user, which hides the view. Success and null change
                    // nothing.
                    if (!heartbeatResult.flag && heartbeatResult.code != 0) {
                        micLinkStateView.cancelTimer();
                        micLinkStateView.state = 3;
                        micLinkStateView.viewModel.micUser.setValue(null);
                    }
                }
                return;
            case 11:
                // Any non-null reply first closes the tip dialog. Flag true shows the
                // network-error toast. Flag false with code 0 returns the order to the caller and
                // closes the screen. Flag false with any other code shows the live network-error
                // toast.
                UserCommentActivity userCommentActivity = (UserCommentActivity) this.target;
                BaseDto commentResult = (BaseDto) value;
                if (commentResult != null) {
                    userCommentActivity.dismissTipDialog();
                    if (commentResult.flag) {
                        ToastUtil.show(R.string.network_error);
                        return;
                    } else if (commentResult.code == 0) {
                        // The returned OrderDetail has its evaluation set to null. It goes back
                        // under extra_dto, with the position under extra_pos and result code 100.
                        Intent intent = new Intent();
                        OrderDetail orderDetail = userCommentActivity.commentData;
                        orderDetail.evaluation = null;
                        intent.putExtra("extra_dto", orderDetail);
                        intent.putExtra("extra_pos", userCommentActivity.position);
                        userCommentActivity.setResult(100, intent);
                        userCommentActivity.finish();
                        return;
                    } else {
                        ToastUtil.show(R.string.live_net_work_error);
                        return;
                    }
                } else {
                    userCommentActivity.getClass();
                    return;
                }
            case 12:
                // Nothing runs once the activity is no longer alive. Otherwise the tip dialog
                // closes even for a null profile, and only a non-null profile fills the header.
                MasterDetailActivity masterDetailActivity = (MasterDetailActivity) this.target;
                MasterProfile masterProfile = (MasterProfile) value;
                masterDetailActivity.getClass();
                if (AppUtils.isActivityAlive(masterDetailActivity)) {
                    masterDetailActivity.dismissTipDialog();
                    if (masterProfile != null) {
                        masterDetailActivity.masterInfo = masterProfile;
                        masterDetailActivity.bottomView.setMasterDto(masterProfile);
                        masterDetailActivity.emptyView.setVisibility(View.GONE);
                        // The master's name is cached in preferences under master_uid_ followed by
                        // masterUserId.
                        PrefsHelper.put("master_uid_" + masterDetailActivity.masterInfo.masterUserId, masterDetailActivity.masterInfo.name);
                        ImageLoader.load(masterDetailActivity, masterProfile.detailKey, masterDetailActivity.headerImage);
                        // A null or empty country icon URL makes the flag INVISIBLE, so it still
                        // keeps its layout space.
                        if (TextUtils.isEmpty(masterProfile.countryIconUrl)) {
                            masterDetailActivity.countryFlag.setVisibility(View.INVISIBLE);
                        } else {
                            masterDetailActivity.countryFlag.setVisibility(View.VISIBLE);
                            ImageLoader.loadCountryIcon(masterDetailActivity, masterProfile.countryIconUrl, masterDetailActivity.countryFlag);
                        }
                        masterDetailActivity.nameView.setText(masterProfile.name);
                        masterDetailActivity.languageView.setText(masterProfile.languages);
                        TextView ratingTitle = (TextView) masterDetailActivity.ratingLayout.findViewById(R.id.master_head_item_text_title);
                        TextView ratingValue = (TextView) masterDetailActivity.ratingLayout.findViewById(R.id.master_head_item_text_value);
                        ratingTitle.setText(R.string.rating);
                        // Appending an empty string turns the numeric scoreAverage into its text
                        // form.
                        ratingValue.setText(masterProfile.scoreAverage + "");
                        TextView followTitle = (TextView) masterDetailActivity.followLayout.findViewById(R.id.master_head_item_text_title);
                        // The follow count view is stored on the activity, so it stays reachable
                        // after this update; the other value views are locals.
                        masterDetailActivity.followCountView = (TextView) masterDetailActivity.followLayout.findViewById(R.id.master_head_item_text_value);
                        followTitle.setText(R.string.follow);
                        masterDetailActivity.followCountView.setText(ApkSignatureUtils.formatCompactNumber(masterProfile.followNum));
                        TextView expTitle = (TextView) masterDetailActivity.expLayout.findViewById(R.id.master_head_item_text_title);
                        TextView expValue = (TextView) masterDetailActivity.expLayout.findViewById(R.id.master_head_item_text_value);
                        expTitle.setText(R.string.exp_years);
                        FragmentTransactionHelper.bindText(new StringBuilder(), masterProfile.experience, "", expValue);
                        TextView servedTitle = (TextView) masterDetailActivity.servedLayout.findViewById(R.id.master_head_item_text_title);
                        TextView servedValue = (TextView) masterDetailActivity.servedLayout.findViewById(R.id.master_head_item_text_value);
                        ImageView servedBadge = (ImageView) masterDetailActivity.servedLayout.findViewById(R.id.master_head_item_img_value);
                        servedTitle.setText(R.string.serverd);
                        // A served value of "New", ignoring case, shows the badge image instead of
                        // the number. Any other value is shown through shortenNumericString.
                        if ("New".equalsIgnoreCase(masterProfile.served)) {
                            servedBadge.setVisibility(View.VISIBLE);
                            servedBadge.setImageResource(R.drawable.master_detail_new);
                            servedValue.setVisibility(View.GONE);
                        } else {
                            servedBadge.setVisibility(View.GONE);
                            servedValue.setVisibility(View.VISIBLE);
                            servedValue.setText(ApkSignatureUtils.shortenNumericString(masterProfile.served));
                        }
                        // index 0 shows unfollowView and sets flagLive false, and 1 shows
                        // followedIcon and sets flagLive true. Any other value leaves both views
                        // and flagLive unchanged.
                        int followState = masterProfile.index;
                        if (followState == 0) {
                            masterDetailActivity.unfollowView.setVisibility(View.VISIBLE);
                            masterDetailActivity.followedIcon.setVisibility(View.GONE);
                            masterDetailActivity.viewModel.flagLive.setValue(Boolean.FALSE);
                        } else if (followState == 1) {
                            masterDetailActivity.unfollowView.setVisibility(View.GONE);
                            masterDetailActivity.followedIcon.setVisibility(View.VISIBLE);
                            masterDetailActivity.viewModel.flagLive.setValue(Boolean.TRUE);
                        }
                        PrefsHelper.remove("exotel_call_type");
                        masterDetailActivity.waitOrderHelper.updateCallState();
                        masterDetailActivity.pendingHelper.bindMaster(masterProfile);
                        // A whichTab of "post" opens the post tab once. It is then cleared to an
                        // empty string, so a later profile update leaves the current tab alone.
                        if (!TextUtils.isEmpty(masterDetailActivity.whichTab) && TextUtils.equals("post", masterDetailActivity.whichTab)) {
                            DetailTabView detailTabView = masterDetailActivity.pendingHelper.tabView;
                            if (detailTabView != null) {
                                TextView postTab = detailTabView.postTab;
                                if (postTab != null) {
                                    detailTabView.onPostTabClick(postTab);
                                }
                            }
                            masterDetailActivity.whichTab = "";
                        }
                        // The activity rows are rebuilt from scratch on each update.
                        // removeAllViews runs even when extraList is null or empty, which leaves
                        // the section blank.
                        masterDetailActivity.detailLayout.removeAllViews();
                        ArrayList activityInfos = masterProfile.extraList;
                        if (activityInfos != null && activityInfos.size() > 0) {
                            // index is the counter declared at the top of onChanged, still 0 here.
                            while (index < masterProfile.extraList.size()) {
                                ActivityView activityView = new ActivityView(masterDetailActivity);
                                activityView.setContent((api.model.ActivityInfo) masterProfile.extraList.get(index));
                                masterDetailActivity.detailLayout.addView(activityView);
                                index++;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 13:
                // Hides the loading view and always starts a fresh filterList, so a null or empty
                // result leaves the dialog with an empty list and setupList is not called.
                FilterDialog filterDialog = (FilterDialog) this.target;
                List filters = (List) value;
                if (filterDialog.loadingView.getVisibility() == View.VISIBLE) {
                    filterDialog.loadingView.setVisibility(View.GONE);
                }
                filterDialog.filterList = new ArrayList();
                if (filters != null && filters.size() > 0) {
                    if (filterDialog.filterType == 2) {
                        // For filter type 2, the list is copied through an array-backed list of
                        // the same size. Collections.copy needs a destination at least as long as
                        // the source, and Arrays.asList of a new array gives exactly that length,
                        // filled with nulls until the copy overwrites them. The typed backing
                        // array accepts only FilterGroup elements.
                        List asList = Arrays.asList(new FilterGroup[filters.size()]);
                        Collections.copy(asList, filters);
                        filterDialog.filterList.addAll(asList);
                    } else {
                        filterDialog.filterList.addAll(filters);
                    }
                    // setupList receives the original filters list, not filterList.
                    filterDialog.setupList(filters);
                    return;
                }
                return;
            case 14:
                // The loading dialog is dismissed for any result. A non-empty place list replaces
                // searchResults in place and is handed to the result adapter. An empty or null
                // list keeps the previous results.
                BirthRegisterFragment birthRegisterFragment = (BirthRegisterFragment) this.target;
                List places = (List) value;
                Dialog dialog = birthRegisterFragment.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (places != null && places.size() > 0) {
                    birthRegisterFragment.searchResults.clear();
                    birthRegisterFragment.searchResults.addAll(places);
                    birthRegisterFragment.resultAdapter.setPlaceList(birthRegisterFragment.searchResults);
                    return;
                }
                return;
            case 15:
                // Success here is flag false with code 0. The immersive status updates for every
                // such page except an extraFlag page without moments. If the adapter or
                // recyclerView is not set, loaded, hasNextPage and pageNumber still change, but
                // the list is not refreshed.
                TrendHomeFragment trendHomeFragment = (TrendHomeFragment) this.target;
                MomentPage momentPage = (MomentPage) value;
                trendHomeFragment.getClass();
                if (momentPage != null && !momentPage.flag && momentPage.code == 0) {
                    if (momentPage.extraFlag) {
                        ArrayList moments = momentPage.moments;
                        if (moments != null && moments.size() > 0) {
                            ImmersiveHelper.getInstance().updateStatus(null);
                        }
                    } else {
                        ImmersiveHelper.getInstance().updateStatus(null);
                    }
                    trendHomeFragment.loaded = true;
                    trendHomeFragment.hasNextPage = momentPage.hasMore;
                    int pageNo = momentPage.pageNo;
                    // pageNumber changes only when the reply carries a positive pageNo; otherwise
                    // the previous page number is reused for refreshList.
                    if (pageNo > 0) {
                        trendHomeFragment.pageNumber = pageNo;
                    }
                    TrendAdapter trendAdapter = trendHomeFragment.adapter;
                    if (trendAdapter != null && trendHomeFragment.recyclerView != null) {
                        trendAdapter.refreshList(trendHomeFragment.pageNumber, momentPage.moments, true);
                        trendHomeFragment.refreshing = false;
                        trendHomeFragment.recyclerView.refreshComplete();
                        if (trendHomeFragment.loadingMore) {
                            trendHomeFragment.loadingMore = false;
                            trendHomeFragment.recyclerView.loadMoreComplete();
                        }
                        // With no next page, message 1001 is posted to refreshHandler2 after 300
                        // ms.
                        if (!trendHomeFragment.hasNextPage) {
                            trendHomeFragment.refreshHandler2.sendEmptyMessageDelayed(1001, 300L);
                            return;
                        }
                        return;
                    }
                    return;
                } else if (momentPage != null && momentPage.flag) {
                    trendHomeFragment.recyclerView.refreshComplete();
                    trendHomeFragment.refreshing = false;
                    trendHomeFragment.loadingMore = false;
                    ImmersiveHelper.getInstance().updateStatus(null);
                    return;
                } else {
                    return;
                }
            case 16:
                // Only a flag-false, code-0 reply changes the submit layout background; any other
                // reply leaves it as it was.
                TriageSubmitHolder triageSubmitHolder = (TriageSubmitHolder) this.target;
                BaseDto submitResult = (BaseDto) value;
                triageSubmitHolder.getClass();
                if (submitResult != null && !submitResult.flag && submitResult.code == 0) {
                    triageSubmitHolder.submitLayout.setBackgroundResource(R.drawable.triage_submit_unselected);
                    return;
                }
                return;
            // Any case id other than 0 to 16 lands here: the /dappos/nft_mint reply; success is logged.
            default:
                // Any reply other than flag false with code 0, including null, is ignored without
                // a log.
                TriageSubmitHelper triageSubmitHelper = (TriageSubmitHelper) this.target;
                BaseDto mintResult = (BaseDto) value;
                triageSubmitHelper.getClass();
                if (mintResult != null && !mintResult.flag && mintResult.code == 0) {
                    LogUtils.writeLogLine("live zebra, mint done");
                    return;
                }
                return;
        }
    }
}
