/*
 * Routes each LiveData value to one of seventeen handlers, picked by the kind number (0 to 16)
 * fixed at construction. The target is cast to the host class that kind serves, and the payload to
 * the response type it expects, so a kind paired with the wrong target or payload fails with
 * ClassCastException on the first update. Most handlers follow the same pattern: they dismiss a
 * progress tip, stop the refresh and load-more indicators, and then change adapter data, views,
 * RTM/RTC state or analytics on the host. Paged list handlers replace the adapter list on page 1
 * and append on later pages.
 */
package app.live.masterblock;

import app.util.CommonUtils;

import app.util2.AppUtils;
import app.util2.PrefsHelper;
import app.util2.ToastUtil;

import app.util3.AppHelpers;

import androidx.lifecycle.Observer;

import text.StringUtils;

import analytics.Analytics;

import api.model.AppConfig;
import api.model.BaseDto;
import api.model.ItemList;
import api.model.MasterSummary;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.master.guidance.MasterTrendActivity;
import com.ev.live.master.wait.widget.FloatMasterWaitView;
import com.ev.live.payment.phonepe.PhonePeSdk;
import com.ev.live.real.call.user.ui.LiveCallUserView;
import com.ev.live.real.community.msg.widget.LiveMsgBaseView;
import com.ev.live.real.feed.RealListActivity;
import com.ev.live.real.feed.sytato.SytaToHelper_feed;
import com.ev.live.real.master.activity.RealActivity;
import com.ev.live.real.master.sytato.SytaToHelper;
import com.ev.live.real.rtm.view.RtmViewHelper;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.chattab.master.ContactsInit_master;
import com.ev.live.ui.detail.helper.WaitOrderHelper;
import com.ev.live.ui.lock.LockPasswordDialog;
import com.ev.live.ui.lock.LockPasswordManager;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.ui.playback.LivePlaybackActivity;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

import appcontext.AppContextHolder;
import app.user.events.UserCenterFragment;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmMessage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.live.serviceorder.ServiceOrder;
import app.live.serviceorder.ServiceOrderList;
import app.live.util.LogUtils;
import app.live2.LiveRequests;
import app.chat.remote.ChatListLoader;
import app.master.block.BlockListAdapter;
import app.master.home.TrendTabFragment;
import app.master.model.OrderList;
import app.model3.LiveRoom;
import app.model3.MicDeduction;
import app.model3.MicUser;
import app.model3.RangeCounter;
import app.rtc2.RtcHelper;
import app.adapter.NoticeAdapter;
import app.trend.TrendAdapter;
import app.ui.ConfirmDialog;
import app.main.DialogListener;
import live.dto.LiveDto;
import live.follow.MasterOperationFragment;
import live.sytato.WaitListManager;
import live.playback.PlaybackPagerAdapter;
import live.recharge.PhonePeOrder;
import live.ui.pager.CommentTabAdapter;
import list.state.ListState;
import moment.Moment;
import helpers.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Shared observer that routes a LiveData update to one of several targets, chosen by {@code kind}.
 */
public final class DispatchObserver implements Observer {
    /**
     * Selects the switch branch in onChanged. The switch has no default, so a value outside 0 to
     * 16 makes every update a no-op.
     */
    public final int kind;
    /**
     * The host object that the selected branch casts and changes. Its class must match the kind it
     * is paired with.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second. Swapping the arguments would not compile only
     * because the types differ.
     */
    public DispatchObserver(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Called by LiveData on the main thread for each new value. The payload's type depends on kind
     * and may be null for most branches.
     */
    @Override
    public final void onChanged(final Object payload) {
        switch (this.kind) {
            // Applies one page of the blocked-user list to MasterBlockFragment. It stops the list
            // indicators, records whether more pages exist, and fills or extends the adapter.
            case 0: {
                final MasterBlockFragment masterBlockFragment = (MasterBlockFragment)this.target;
                final OrderList list = (OrderList)payload;
                // If the fragment's list or adapter is not set up yet, the whole update is
                // dropped, including the indicator and flag reset below.
                if (masterBlockFragment.blockedUsers == null) {
                    break;
                }
                if (masterBlockFragment.adapter == null) {
                    break;
                }
                // Both indicators are stopped and both flags cleared whatever request produced
                // this page, so the next pull or scroll can start a new request.
                masterBlockFragment.recyclerView.refreshComplete();
                masterBlockFragment.recyclerView.loadMoreComplete();
                masterBlockFragment.refreshing = false;
                masterBlockFragment.loadingMore = false;
                // hasNext from the response controls further paging; when it is false the "no
                // more" message is posted right away.
                masterBlockFragment.hasNextPage = list.hasNext;
                if (!masterBlockFragment.hasNextPage) {
                    masterBlockFragment.postNoMoreMessage();
                }
                masterBlockFragment.activity.dismissTipDialog();
                final BlockListAdapter adapter = masterBlockFragment.adapter;
                final ArrayList items = list.items;
                // Page 1 replaces the adapter contents, creating the list if needed, and redraws
                // everything. Later pages append.
                if (masterBlockFragment.pageNumber == 1) {
                    if (adapter.items == null) {
                        adapter.items = new ArrayList();
                    }
                    else {
                        adapter.items.clear();
                    }
                    if (items != null) {
                        adapter.items.addAll(items);
                    }
                    adapter.notifyDataSetChanged();
                }
                else {
                    // Appends and reports only the new range. Example: 20 rows held and 10 arrive,
                    // so size is 20 and notifyItemRangeInserted(21, 10) is called, the start
                    // shifted by one like the header offset used in case 1.
                    final int size = adapter.items.size();
                    if (items != null) {
                        adapter.items.addAll(items);
                    }
                    adapter.notifyItemRangeInserted(size + 1, adapter.items.size() - size);
                }
                // The empty view depends on this response's items only, not on the adapter total.
                // It is VISIBLE (0) when they are null or empty and INVISIBLE (4) otherwise.
                if (list.items != null) {
                    if (list.items.size() == 0) {
                        masterBlockFragment.emptyView.setVisibility(0);
                    }
                    else {
                        masterBlockFragment.emptyView.setVisibility(4);
                    }
                    break;
                }
                masterBlockFragment.emptyView.setVisibility(0);
                break;
            }
            // Handles the reply to toggling comments on a moment in MasterTrendActivity. A success
            // updates the matching moment in the first tab's adapter and shows a toast.
            case 1: {
                final MasterTrendActivity masterTrendActivity = (MasterTrendActivity)this.target;
                final Moment moment = (Moment)payload;
                if (moment != null) {
                    // Success means flag is false and code is 0. Any other non-null reply shows a
                    // toast whose resource id is computed from the code, and it skips the
                    // dismissal below.
                    if (!moment.flag && moment.code == 0) {
                        final CommentTabAdapter pagerAdapter = masterTrendActivity.pagerAdapter;
                        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                            // The first pager fragment is cast to TrendTabFragment, so that tab
                            // must stay at position 0.
                            final TrendTabFragment trendTabFragment = (TrendTabFragment)pagerAdapter.fragments.get(0);
                            final String momentId = moment.id;
                            final int forbidState = moment.forbidState;
                            final TrendAdapter trendAdapter = trendTabFragment.adapter;
                            if (trendAdapter != null) {
                                final List<Moment> items = trendAdapter.moments;
                                if (items != null && items.size() > 0) {
                                    final int size = trendAdapter.moments.size();
                                    // Linear search by moment id. The first non-null item with an
                                    // equal id gets the new forbidState in place and ends the
                                    // loop; if no item matches, index becomes -1.
                                    int index = 0;
                                    while (true) {
                                        if (index >= size) {
                                            index = -1;
                                            break;
                                        }
                                        final Moment item = trendAdapter.moments.get(index);
                                        if (item != null) {
                                            final String itemId = item.id;
                                            if (itemId != null && itemId.equals(momentId)) {
                                                item.forbidState = forbidState;
                                                break;
                                            }
                                        }
                                        index++;
                                    }
                                    // Without a match there is no toast and no refresh. Example: a
                                    // match at index 2 refreshes adapter position 3.
                                    if (index > -1) {
                                        // forbidState 1 reports comments disabled; any other value
                                        // reports them enabled.
                                        if (forbidState == 1) {
                                            ToastUtil.showRes(R.string.master_disable_comment_success);
                                        }
                                        else {
                                            ToastUtil.showRes(R.string.master_enable_comment_success);
                                        }
                                        // position is shifted by one for the header row
                                        trendAdapter.notifyItemChanged(index + 1);
                                    }
                                }
                            }
                        }
                        // The tip dialog is dismissed on every success path, even when the adapter
                        // is missing, empty or has no match.
                        masterTrendActivity.dismissTipDialog();
                        break;
                    }
                    ToastUtil.showRes(moment.code + 2131821729);
                    break;
                }
                break;
            }
            // Applies a page of notices to MasterOperationFragment and toggles between the empty
            // view and the list.
            case 2: {
                final MasterOperationFragment masterOperationFragment = (MasterOperationFragment)this.target;
                final ListState listState = (ListState)payload;
                // The tip is dismissed only for a non-null result and only while the fragment
                // still has an activity.
                if (listState != null) {
                    final BaseActivity activity = masterOperationFragment.activity;
                    if (activity != null) {
                        activity.dismissTipDialog();
                    }
                }
                // On page 1, a failed (flag) or empty result shows the empty view and hides the
                // list with GONE (8). The branch exits before the indicators are reset.
                if (listState != null && masterOperationFragment.pageNumber == 1
                        && (listState.flag || listState.list == null || listState.list.size() == 0)) {
                    masterOperationFragment.emptyView.setVisibility(0);
                    masterOperationFragment.recyclerView.setVisibility(8);
                    break;
                }
                // Every other case, a null payload included, shows the list and hides the empty
                // view.
                masterOperationFragment.emptyView.setVisibility(8);
                masterOperationFragment.recyclerView.setVisibility(0);
                if (listState != null && masterOperationFragment.adapter != null) {
                    masterOperationFragment.recyclerView.refreshComplete();
                    masterOperationFragment.recyclerView.loadMoreComplete();
                    masterOperationFragment.refreshing = false;
                    masterOperationFragment.loadingMore = false;
                    // A failed later page still stops the indicators but leaves the adapter and
                    // hasNextPage unchanged. On success, pending decides whether more pages
                    // follow.
                    if (!listState.flag) {
                        masterOperationFragment.hasNextPage = listState.pending;
                        if (!masterOperationFragment.hasNextPage) {
                            masterOperationFragment.postNoMoreMessage();
                        }
                        final NoticeAdapter adapter = masterOperationFragment.adapter;
                        final ArrayList items = listState.list;
                        // Page 1 here always has at least one item, since empty first pages were
                        // handled above. It replaces the adapter contents.
                        if (masterOperationFragment.pageNumber == 1) {
                            if (adapter.items == null) {
                                adapter.items = new ArrayList();
                            }
                            else {
                                adapter.items.clear();
                            }
                            adapter.items.addAll(items);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                        // Later pages append with the same one-off start position as case 0.
                        // Example: 15 held and 5 added gives notifyItemRangeInserted(16, 5).
                        final int size = adapter.items.size();
                        adapter.items.addAll(items);
                        adapter.notifyItemRangeInserted(size + 1, adapter.items.size() - size);
                    }
                }
                break;
            }
            // Updates the floating wait view's "currently N" label from the master's service order
            // queue, and may stop or reset its timer.
            case 3: {
                final FloatMasterWaitView floatMasterWaitView = (FloatMasterWaitView)this.target;
                final ServiceOrderList orderList = (ServiceOrderList)payload;
                int size;
                // Only a successful, non-empty order list gives a count; a null, failed or empty
                // reply shows 0.
                if (orderList != null && orderList.code == 0 && orderList.orders != null && orderList.orders.size() > 0) {
                    size = orderList.orders.size();
                    final ServiceOrder serviceOrder = (ServiceOrder)orderList.orders.get(0);
                    // When the first order has status 1, timer messages with what 2 are removed
                    // and that order is left out of the count. Example: 4 orders give a label of
                    // 3. Otherwise an order from source 2 or 3 resets the countdown to its
                    // queueAnswerTime.
                    if (serviceOrder.status == 1) {
                        floatMasterWaitView.timerHandler.removeMessages(2);
                        size = orderList.orders.size() - 1;
                    }
                    else if (serviceOrder.orderSource == 2 || serviceOrder.orderSource == 3) {
                        floatMasterWaitView.remainingSeconds = serviceOrder.queueAnswerTime;
                        floatMasterWaitView.updateCountdown();
                    }
                }
                else {
                    size = 0;
                }
                // The count is passed as a string argument to the master_wait_currently format
                // resource.
                floatMasterWaitView.currentlyTv.setText(floatMasterWaitView.getContext().getString(R.string.master_wait_currently, String.valueOf(size)));
                break;
            }
            // Handles the PhonePe order reply. It launches the payment app through a VIEW intent,
            // or reports the error and allows a new payment to start.
            case 4: {
                final PhonePeSdk phonePeSdk = (PhonePeSdk)this.target;
                final PhonePeOrder phonePeOrder = (PhonePeOrder)payload;
                if (phonePeOrder != null) {
                    // A flagged reply is a transport failure. Clearing isPaymentStarted lets the
                    // user start the payment again.
                    if (phonePeOrder.flag) {
                        phonePeSdk.activity.dismissTipDialog();
                        phonePeSdk.isPaymentStarted = false;
                        ToastUtil.showRes(R.string.network_error);
                        break;
                    }
                    if (phonePeOrder.code == 0) {
                        // The intent URL comes from the reply. When orderStatus is non-empty it is
                        // used as the package name, so only that app can handle the intent.
                        final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(phonePeOrder.intentUrl));
                        if (!TextUtils.isEmpty(phonePeOrder.orderStatus)) {
                            intent.setPackage(phonePeOrder.orderStatus);
                        }
                        // The intent is checked against installed apps first, so a missing handler
                        // gives a toast instead of an ActivityNotFoundException.
                        if (AppUtils.isIntentResolvable(phonePeSdk.activity, intent)) {
                            try {
                                // Request code 777 is the code the host activity receives in
                                // onActivityResult for this launch. On this path the tip stays up
                                // and isPaymentStarted stays set.
                                phonePeSdk.activity.startActivityForResult(intent, 777);
                                break;
                            }
                            catch (Exception ex) {
                                // A launch exception is reported to the user and logged as
                                // "phone_pe_launch_error", with the PhonePe extras plus the
                                // exception message.
                                ToastUtil.showRes(R.string.payment_launch_error);
                                final Bundle extras = phonePeSdk.buildExtras();
                                extras.putString("error", ex.getMessage());
                                Analytics.logEvent(extras, "phone_pe_launch_error");
                                break;
                            }
                        }
                        phonePeSdk.activity.dismissTipDialog();
                        ToastUtil.showText("There is no app to process this payment");
                        break;
                    }
                    // A non-zero code ends the attempt: the tip is dismissed, the code is shown,
                    // and the payment flag is cleared.
                    phonePeSdk.activity.dismissTipDialog();
                    ToastUtil.showResWithCode(R.string.live_net_work_error, phonePeOrder.code);
                    phonePeSdk.isPaymentStarted = false;
                    break;
                }
                break;
            }
            // Reacts to remote video state changes in a user-side live call by detaching or
            // attaching the master's video canvas in the grid.
            case 5: {
                final LiveCallUserView liveCallUserView = (LiveCallUserView)this.target;
                final RangeCounter rangeCounter = (RangeCounter)payload;
                if (rangeCounter != null) {
                    // The log line calls upperBound the state and count the reason; lowerBound is
                    // compared to the master's uid below.
                    LogUtils.writeLogLine(new StringBuilder("live call, user remote video state = ").append(rangeCounter.upperBound).append(" reason = ").append(rangeCounter.count).toString());
                    // Only events for the call's master count, which requires masterUserId to
                    // parse as an integer equal to lowerBound. Events for other uids are ignored.
                    if (AppUtils.isInteger(liveCallUserView.callData.masterUserId) && Integer.parseInt(liveCallUserView.callData.masterUserId) == rangeCounter.lowerBound) {
                        final int upperBound = rangeCounter.upperBound;
                        // State 0 only detaches the canvas view and keeps the canvas, so a later
                        // state 2 can reuse it.
                        if (upperBound == 0) {
                            LogUtils.writeLogLine("live call, user remote video muted");
                            RtcHelper.removeCanvasFromParent(liveCallUserView.remoteCanvas);
                            break;
                        }
                        if (upperBound == 2) {
                            LogUtils.writeLogLine("live call, user remote video unmuted");
                            // The canvas is created once, bound to the master's uid, and
                            // registered with the engine; later unmute events reuse it.
                            if (liveCallUserView.remoteCanvas == null) {
                                liveCallUserView.remoteCanvas = new VideoCanvas(RtcEngine.CreateRendererView(AppContextHolder.context), 1, Integer.parseInt(liveCallUserView.callData.masterUserId));
                                liveCallUserView.engine.setupRemoteVideo(liveCallUserView.remoteCanvas);
                            }
                            // The grid is rebuilt only when its first child is not already the
                            // canvas view. The view is removed from any old parent before addView,
                            // because an Android view with a parent cannot be added again.
                            if (liveCallUserView.gridLayout.getChildCount() <= 0 || liveCallUserView.gridLayout.getChildAt(0) != liveCallUserView.remoteCanvas.view) {
                                liveCallUserView.gridLayout.removeAllViews();
                                RtcHelper.removeCanvasFromParent(liveCallUserView.remoteCanvas);
                                liveCallUserView.gridLayout.addView(liveCallUserView.remoteCanvas.view);
                                break;
                            }
                            break;
                        }
                        break;
                    }
                    break;
                }
                break;
            }
            // Handles the reply to muting a chat user. On success it notifies the muted user over
            // RTM and logs the event.
            case 6: {
                final LiveMsgBaseView liveMsgBaseView = (LiveMsgBaseView)this.target;
                final BaseDto baseDto = (BaseDto)payload;
                if (baseDto != null) {
                    final int code = baseDto.code;
                    if (code == 0) {
                        // A peer message goes out only when a pending message with a non-empty
                        // nickname exists; that nickname is used as the peer id.
                        if (liveMsgBaseView.pendingMsg != null && !TextUtils.isEmpty(liveMsgBaseView.pendingMsg.nickname)) {
                            final RtmMessage message = liveMsgBaseView.rtmClient.createMessage(AppHelpers.bits0011, liveMsgBaseView.pendingMsg.nickname);
                            app.util4.AppUtils.sendPeerMessage(liveMsgBaseView.rtmClient, message, liveMsgBaseView.pendingMsg.nickname, liveMsgBaseView.getMsgCallback());
                        }
                        Analytics.logEventWithFlag(null, "live_chat_mute", true);
                        ToastUtil.showText("This user has been muted success");
                    }
                    else if (code == 4) {
                        ToastUtil.showText("This user has been muted 4");
                    }
                    else {
                        ToastUtil.showText(CommonUtils.formatString(R.string.live_mute_fail, code));
                    }
                }
                break;
            }
            // Moves the feed-side mic user through deduction stages, sets its userState, and
            // republishes it.
            case 7: {
                final SytaToHelper_feed sytaToHelper_feed = (SytaToHelper_feed)this.target;
                final MicDeduction micDeduction = (MicDeduction)payload;
                if (micDeduction != null) {
                    LogUtils.writeLogLine(new StringBuilder("live mic, deduction, stage = ").append(micDeduction.stage).toString());
                    final MicUser micUser = sytaToHelper_feed.micController.getMasterDto();
                    // Stage 3 starts the order: userState 8, the voice order id, the max time only
                    // for types passing isTypeSix, isOrderActive true, and a "livec_user_start"
                    // event with category and plus when host info exists.
                    final int stage = micDeduction.stage;
                    if (stage == 3) {
                        micUser.userState = 8;
                        micUser.orderId = micDeduction.evVoiceOrderId;
                        if (AppHelpers.isTypeSix(micUser.liveType)) {
                            micUser.orderMaxTime = micDeduction.maxTimeLimit;
                        }
                        sytaToHelper_feed.micViewModel.isOrderActive.setValue(true);
                        final Bundle bundle = new Bundle();
                        if (sytaToHelper_feed.host != null && sytaToHelper_feed.host.liveInfo != null) {
                            bundle.putInt("category_id", sytaToHelper_feed.host.liveInfo.liveType);
                            bundle.putInt("plus", sytaToHelper_feed.host.liveInfo.isSubscribeMaster);
                        }
                        Analytics.logUserEvent(bundle, "livec_user_start");
                    }
                    else if (stage == 2) {
                        micUser.userState = 9;
                        if (micDeduction.code == 6) {
                            ToastUtil.showText(new StringBuilder("insufficient balance error : ").append(micDeduction.code).toString());
                        }
                        else {
                            ToastUtil.showText(new StringBuilder("deduction create error : ").append(micDeduction.code).toString());
                        }
                    }
                    else if (stage == 6) {
                        micUser.truePrice = 1;
                        micUser.userState = 10;
                        micUser.deductionCount = micDeduction.couponId;
                        AppContextHolder.updateBalance(micDeduction.userAccountBalance);
                        if (micDeduction.isDiscount) {
                            ((RealListActivity)sytaToHelper_feed.host.getActivity()).initVisitorSession();
                        }
                    }
                    else if (stage == 5) {
                        // Stage 5 is a deduction error with userState 11; it also records
                        // couponId.
                        micUser.userState = 11;
                        micUser.deductionCount = micDeduction.couponId;
                        ToastUtil.showText(new StringBuilder("deduction error : ").append(micDeduction.code).toString());
                    }
                    // Every stage except 4 and 7 republishes the mic user to inviteUser, including
                    // stages not handled above, which post it unchanged.
                    if (micDeduction.stage != 4 && micDeduction.stage != 7) {
                        sytaToHelper_feed.micViewModel.inviteUser.setValue(micUser);
                        break;
                    }
                    break;
                }
                break;
            }
            // Handles a token reply for RealActivity, either renewing the RTC token or requesting
            // a new one.
            case 8: {
                final RealActivity realActivity = (RealActivity)this.target;
                final LiveRoom liveRoom = (LiveRoom)payload;
                if (liveRoom != null) {
                    // A room with maxViewers 0 that is not special carries a fresh token; an empty
                    // token is ignored.
                    if (liveRoom.maxViewers == 0 && !liveRoom.isSpecial) {
                        if (!TextUtils.isEmpty(liveRoom.rtcToken)) {
                            StringUtils.appendAndLog(new StringBuilder("live token, rtc = "), liveRoom.rtcToken);
                            realActivity.rtcEngine.renewToken(liveRoom.rtcToken);
                            break;
                        }
                        break;
                    }
                    else if (liveRoom.isSpecial) {
                        final int stateCode = realActivity.stateCode;
                        // retry the token request at most three times
                        if (stateCode < 3) {
                            realActivity.stateCode = stateCode + 1;
                            LiveRequests.requestAgoraToken(realActivity.liveViewModel.orderRtmToken, realActivity.sessionKey, realActivity.tokenUid);
                            break;
                        }
                        break;
                    }
                    // A room with non-zero maxViewers that is not special makes no change.
                    break;
                }
                else {
                    break;
                }
            }
            // Passes every master mic state, null included, straight to the link state view.
            case 9: {
                final SytaToHelper sytaToHelper = (SytaToHelper)this.target;
                final MicUser micUser = (MicUser)payload;
                LogUtils.writeLogLine("live mic, maste state observer ---");
                sytaToHelper.micLinkStateView.setStateData(micUser);
                break;
            }
            // Broadcasts the current wait list whenever mic users change. The content comes from
            // the WaitListManager singleton; the payload only chooses the peer recipients.
            case 10: {
                final RtmViewHelper rtmViewHelper = (RtmViewHelper)this.target;
                final List micUsers = (List)payload;
                final WaitListManager waitListManager = WaitListManager.getInstance();
                String encodedList;
                if (waitListManager.waitList != null && waitListManager.waitList.size() > 0) {
                    encodedList = "";
                    // Each user's JSON has "#*#" and then any "#" removed, so the separator cannot
                    // appear inside an entry. Entries are then joined with "#*#": users A and B
                    // give "A#*#B".
                    for (int size = waitListManager.waitList.size(), i = 0; i < size; ++i) {
                        final String entry = ((MicUser)waitListManager.waitList.get(i)).toJsonString().replace("#*#", "").replace("#", "");
                        if (TextUtils.isEmpty(encodedList)) {
                            encodedList = entry;
                        }
                        else {
                            encodedList = StringUtils.concat(encodedList, "#*#", entry);
                        }
                    }
                }
                else {
                    // A null or empty wait list is sent as the literal "empty", so receivers can
                    // tell it apart from a missing message.
                    encodedList = "empty";
                }
                // One message object carries the encoded list to every peer with a non-empty rtmId
                // and to the channel, when joined.
                final RtmMessage message = rtmViewHelper.client.createMessage(AppHelpers.bits10100, encodedList);
                if (micUsers != null && micUsers.size() > 0) {
                    for (int size = micUsers.size(), i = 0; i < size; ++i) {
                        final MicUser micUser = (MicUser)micUsers.get(i);
                        if (!TextUtils.isEmpty(micUser.rtmId)) {
                            app.util4.AppUtils.sendPeerMessage(rtmViewHelper.client, message, micUser.rtmId, rtmViewHelper.liveViewModel.sendMsgCallback);
                        }
                    }
                }
                if (rtmViewHelper.channel != null) {
                    rtmViewHelper.channel.sendMessage(message, rtmViewHelper.liveViewModel.sendMsgCallback);
                }
                // The same string is also written as the "link_mic_json_wait_list_" channel
                // attribute, so it is kept in channel state as well as being sent as a message.
                final ArrayList attributes = new ArrayList();
                attributes.add(new RtmChannelAttribute("link_mic_json_wait_list_", encodedList));
                AppHelpers.setRtmChannelAttributes(rtmViewHelper.client, rtmViewHelper.rtmChannelName, attributes, rtmViewHelper.liveViewModel.setAttrCallback);
                break;
            }
            case 11: {
                final ContactsInit_master contactsInit_master = (ContactsInit_master)this.target;
                final AppConfig appConfig = (AppConfig)payload;
                // The friendship list is fetched only when SessionHelper.isMasterMode() holds and the config is a
                // successful type 3 response with dataCheck 1.
                if (SessionHelper.isMasterMode() && appConfig != null && !appConfig.flag && appConfig.code == 0 && appConfig.type == 3 && appConfig.dataCheck == 1) {
                    // The loader gets the sync state and the master view model's LiveData, so its
                    // result comes back through that LiveData.
                    ChatListLoader.fetchFriendshipList(contactsInit_master.syncState, contactsInit_master.masterViewModel.liveData);
                    break;
                }
                break;
            }
            // When the wait call ends, it hides the call layout, stops the timer and clears the
            // stored call time. The Boolean is unboxed, so a null payload throws
            // NullPointerException.
            case 12: {
                final WaitOrderHelper waitOrderHelper = (WaitOrderHelper)this.target;
                final Boolean finished = (Boolean)payload;
                if (finished) {
                    if (waitOrderHelper.waitCallLayout != null) {
                        waitOrderHelper.waitCallLayout.setVisibility(8);
                    }
                    if (waitOrderHelper.callTimer != null) {
                        waitOrderHelper.callTimer.cancel();
                    }
                    // Resetting "exotel_call_time" to 0 clears the saved call start.
                    PrefsHelper.putLong("exotel_call_time", 0L);
                    break;
                }
                break;
            }
            // Handles the reply to setting the lock password, saving it on success or re-enabling
            // submission on failure.
            case 13: {
                final LockPasswordDialog lockPasswordDialog = (LockPasswordDialog)this.target;
                final BaseDto result = (BaseDto)payload;
                if (result != null) {
                    // The progress dialog is dismissed and dropped for any non-null reply, so a
                    // retry creates a new one.
                    if (lockPasswordDialog.progressDialog != null) {
                        lockPasswordDialog.progressDialog.dismiss();
                    }
                    lockPasswordDialog.progressDialog = null;
                    if (!result.flag && result.code == 0) {
                        // On success the reply's message is saved as the password, with password
                        // state 1. The manager is marked unlocked and the callback is told before
                        // the dialog closes.
                        final String password = result.message;
                        LockPasswordManager.getInstance().getClass();
                        LockPasswordManager.savePasswordState(1);
                        LockPasswordManager.getInstance().getClass();
                        LockPasswordManager.savePassword(password);
                        ToastUtil.showText("Password set success");
                        LockPasswordManager.getInstance().unlocked = true;
                        if (lockPasswordDialog.callback != null) {
                            lockPasswordDialog.callback.onUnlocked();
                        }
                        lockPasswordDialog.dismiss();
                        break;
                    }
                    // Clearing submitting on either failure path lets the user submit again; only
                    // a non-null reply shows a code.
                    lockPasswordDialog.submitting = false;
                    ToastUtil.showResWithCode(R.string.network_error, result.code);
                    break;
                }
                else {
                    lockPasswordDialog.submitting = false;
                    ToastUtil.showRes(R.string.network_error);
                    break;
                }
            }
            // Shows the queue-cancel notice in MainActivity when a "-400" code arrives outside
            // master mode.
            case 14: {
                final MainActivity mainActivity = (MainActivity)this.target;
                final String code = (String)payload;
                // Only the string code "-400" acts, and only when SessionHelper.isMasterMode() is false.
                if ("-400".equals(code) && !SessionHelper.isMasterMode()) {
                    // The floating view is bound on every matching code. The dialog is created
                    // once and kept on the activity; later codes only re-show it when it is
                    // hidden, so dialogs never stack.
                    mainActivity.bindFloatingView();
                    if (mainActivity.permissionDialog == null) {
                        mainActivity.permissionDialog = new ConfirmDialog(mainActivity);
                        mainActivity.permissionDialog.setTitleRes(R.string.queue_cancel_tips_by_push);
                        mainActivity.permissionDialog.setNegativeText(R.string.ok);
                        mainActivity.permissionDialog.listener = new DialogListener(mainActivity);
                        mainActivity.permissionDialog.show();
                        break;
                    }
                    if (!mainActivity.permissionDialog.isShowing()) {
                        mainActivity.permissionDialog.show();
                        break;
                    }
                    break;
                }
                else {
                    break;
                }
            }
            // Replaces all playback pager items with the returned live list.
            case 15: {
                final LivePlaybackActivity livePlaybackActivity = (LivePlaybackActivity)this.target;
                final ItemList itemList = (ItemList)payload;
                if (itemList != null) {
                    livePlaybackActivity.dismissTipDialog();
                    // Only a successful, non-empty list replaces the pager data; each item is cast
                    // to LiveDto. A failed or empty reply leaves the current pages.
                    if (!itemList.flag && itemList.items != null && itemList.items.size() > 0) {
                        final ArrayList<LiveDto> lives = new ArrayList<LiveDto>();
                        final Iterator<BaseDto> iterator = itemList.items.iterator();
                        while (iterator.hasNext()) {
                            lives.add((LiveDto)iterator.next());
                        }
                        final PlaybackPagerAdapter pagerAdapter = livePlaybackActivity.pagerAdapter;
                        pagerAdapter.items = lives;
                        pagerAdapter.notifyDataSetChanged();
                        break;
                    }
                    break;
                }
                break;
            }
            // Uses the master summary to identify the logged-in user to Freshchat and to set their
            // user properties.
            case 16: {
                final UserCenterFragment userCenterFragment = (UserCenterFragment)this.target;
                final MasterSummary masterSummary = (MasterSummary)payload;
                if (masterSummary != null) {
                    if (SessionHelper.isLoggedIn()) {
                        // Name and stored email, kept under "USER_LOGIN_EMAIL__" plus the user id,
                        // are set on the Freshchat user. identifyUser is called with the user id
                        // and a null restore id; MethodNotAllowedException is caught and printed.
                        final FreshchatUser user = Freshchat.getInstance(userCenterFragment.activity.getApplicationContext()).getUser();
                        user.setFirstName(SessionHelper.getUserName());
                        if (PrefsHelper.contains("USER_LOGIN_EMAIL__" + SessionHelper.getUserId())) {
                            user.setEmail(PrefsHelper.getString("USER_LOGIN_EMAIL__" + SessionHelper.getUserId()));
                        }
                        try {
                            Freshchat.getInstance(userCenterFragment.activity.getApplicationContext()).identifyUser("" + SessionHelper.getUserId(), null);
                            Freshchat.getInstance(userCenterFragment.activity.getApplicationContext()).setUser(user);
                        }
                        catch (MethodNotAllowedException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (SessionHelper.isLoggedIn()) {
                        // Builds string-valued properties from the session and the latest order in
                        // the summary. Failures are caught and printed so the fragment keeps
                        // working.
                        final HashMap hashMap = new HashMap();
                        hashMap.put("uid", SessionHelper.getUserId());
                        hashMap.put("Guruji ID", SessionHelper.getInviteCode());
                        hashMap.put("gender", "" + SessionHelper.getGender());
                        hashMap.put("balance", SessionHelper.getBalance());
                        hashMap.put("is_master", "" + SessionHelper.isMasterMode());
                        hashMap.put("total_recharge_amount", "" + masterSummary.totalRechargeAmount);
                        hashMap.put("total_served_times", "" + masterSummary.totalServedTimes);
                        hashMap.put("total_talk_time", "" + masterSummary.totalTalkTime);
                        hashMap.put("ev_call_order_id", "" + masterSummary.latestCallOrderId);
                        final long latestCreateTime = masterSummary.latestCreateTime;
                        // latestCreateTime is in seconds and Date takes milliseconds, hence the
                        // ×1000. It is formatted as yyyy-MM-dd HH:mm:ss in the device's default
                        // time zone.
                        hashMap.put("create_time", "" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(latestCreateTime * 1000L)));
                        hashMap.put("master_id", "" + masterSummary.latestMasterId);
                        hashMap.put("talk_time", "" + masterSummary.latestTalkTime);
                        hashMap.put("order_real_consume_amount", "" + masterSummary.latestRealConsumeAmount);
                        hashMap.put("score", "" + masterSummary.latestScore);
                        hashMap.put("labels", "" + masterSummary.latestLabels);
                        if (PrefsHelper.contains("USER_LOGIN_EMAIL__" + SessionHelper.getUserId())) {
                            hashMap.put("email", PrefsHelper.getString("USER_LOGIN_EMAIL__" + SessionHelper.getUserId()));
                        }
                        // isPlus is "true" when a non-empty plus id is returned, and "false"
                        // otherwise.
                        hashMap.put("isPlus", String.valueOf(!TextUtils.isEmpty(DialogHelper.getPlusId(""))));
                        try {
                            Freshchat.getInstance(userCenterFragment.activity.getApplicationContext()).setUserProperties(hashMap);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    }
                    break;
                }
                else {
                    break;
                }
            }
        }
    }
}
