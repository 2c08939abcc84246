/*
 * Routes LiveData emissions to one of many screens and helpers from a single Observer class. The
 * int kind, fixed at construction, picks a case in onChanged, and the default case covers any kind
 * outside 0 to 18. Each case casts the stored target to one concrete owner type and the emitted
 * value to the type that case expects, so a kind paired with the wrong target or value type throws
 * ClassCastException on the first emission. Cases act directly on the owner's fields: they update
 * views and paging flags, show toasts, log analytics, and in the call cases send RTM messages or
 * pushes.
 */
package app.observer;

import app.util2.PrefsHelper;
import app.util2.ToastUtil;
import app.util2.AppUtils;

import app.model.MessageContent;

import app.ui.ImmersiveHelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import text.StringUtils;

import analytics.Analytics;

import api.model.OrderDetail;
import api.model.MasterProfile;
import api.model.BaseDto;
import api.model.ItemList;

import com.ev.live.R;
import com.ev.live.chat.msg.receive.ChatReceiveHelper;
import com.ev.live.master.calendar.BrideDorActivity;
import com.ev.live.master.report.MasterRecordReportActivity;
import com.ev.live.master.report.helper.ReportRtcHelper;
import com.ev.live.master.report.helper.ReportTimeHelper;
import com.ev.live.master.report.helper.ReportViewHelper;
import com.ev.live.real.call.master.ui.LiveCallComeActivity;
import com.ev.live.real.call.user.rtm.LiveCallRtmHelper;
import com.ev.live.real.call.user.ui.LiveCallUserActivity;
import com.ev.live.real.call.widget.msg.LiveCallMsgView;
import com.ev.live.real.feed.fragment.RealFragmentView;
import com.ev.live.real.feed.sytato.SytaToHelper_feed;
import com.ev.live.real.master.MasterStartLiveView;
import com.ev.live.real.widget.LiveTypeView;
import com.ev.live.template.helper.HomeAllOrderHelper;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.chattab.comment.PostCommentFragment;
import com.ev.live.ui.comment.MasterCommentActivity;
import com.ev.live.ui.detail.activity.JoinQueueByNoVipActivity;
import com.ev.live.ui.detail.helper.MasterShareHelper;
import com.ev.live.ui.filter.FilterListActivity;
import com.ev.live.ui.videoreport.activity.VideoReportOrderActivity;
import com.tencent.imsdk.v2.V2TIMMessage;

import app.apksig.ApkSignatureUtils;

import appcontext.AppContextHolder;
import app.chat.ImMessageInfo;

import live.chat.ChatMessageHelper;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.List;

import app.model3.MicUser;
import app.model3.CallState;
import app.model3.ChatMessage;
import app.model3.LiveChannelInfo;

import app.report.util.ReportCountdownTimer;

import app.live.util.LogUtils;

import app.liveorder.MasterOrderFragment;

import app.live.rtc.PushSender;
import app.live.rtc.NetworkQualityMonitor;
import app.live.subscribe.SubscribeItem;
import app.live.subscribe.MasterInfo;
import app.filter2.HomeListAdapter;
import moment.MomentPage;
import app.rtc.RtmTokenInfo;
import app.viewmodel2.LiveViewModel;
import app.trend2.TrendDetailFragment;
import app.trend.TrendAdapter;
import app.live.click.LiveMessageAdapter;
import app.device.DeviceInfo;
import app.live.rtm.RtmCallManager;
import app.consult.model.ConsultOrder;
import app.call.push.CallStateHolder;
import app.model4.ListItemInfo;
import app.notice.NoticeList;
import app.live.mic.MasterDtoStore;
import app.order.list.OrderListAdapter2;
import master.wait.dialog.MasterWaitDialog;
import timer.CountdownTimer;
import app.reportorder.ReportOrderTabFragment;
import app.live.tab.ConsultOrderRepository;
import postcomment.PostCommentAdapter;


/**
 * Shared LiveData observer; {@code kind} selects which owner handles the emitted value.
 */
public final class ObserverDispatch implements Observer {

    /**
     * Selects the case in onChanged; values 0 to 18 have their own case and every other value
     * falls to the default case, which expects a ReportOrderTabFragment.
     */
    public final int kind;
    /**
     * Owner whose fields the chosen case reads and writes; it must be an instance of the class
     * that the kind's case casts to.
     */
    public final Object target;

    /**
     * Arguments come owner first, kind second, which is the reverse of the field order above.
     */
    public ObserverDispatch(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Runs once per LiveData emission; each case returns when it is done, so no case falls through
     * into the next.
     */
    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {

            // Paging result for the trend detail list.
            case 18:
                final TrendDetailFragment f18 = (TrendDetailFragment) this.target;
                MomentPage momentPage = (MomentPage) obj;
                int themeMode = TrendDetailFragment.THEME_MODE_DEFAULT;
                f18.getClass();
                // Any non-null page sets the progress to 100, whether the load succeeded or
                // failed.
                if (momentPage != null)
                    ImmersiveHelper.getInstance().setProgress(100);
                // Success needs flag false and code 0; the page's hasMore and pageNo are copied
                // onto the fragment before the list is touched, so refreshList below sees the new
                // page number.
                if (momentPage != null && !momentPage.flag && momentPage.code == 0) {
                    f18.hasNextPage = momentPage.hasMore;
                    f18.pageNumber = momentPage.pageNo;
                    f18.refreshing = false;
                    f18.recyclerView.refreshComplete();
                    // Load-more is closed only when one was in progress, so a plain refresh never
                    // calls loadMoreComplete.
                    if (f18.loadingMore) {
                        f18.loadingMore = false;
                        f18.recyclerView.loadMoreComplete();
                    }
                    if (!f18.hasNextPage)
                        f18.postNoMoreMessage();
                    // When extraFlag is false and the page brings no moments while the adapter is
                    // empty, the empty view appears only if enabled is still false; enabled turns
                    // true at the first non-empty page, so once data has been shown an empty
                    // reload never brings the empty view back.
                    if (!momentPage.extraFlag) {
                        ArrayList arrayList = momentPage.moments;
                        if (arrayList == null || arrayList.size() == 0) {
                            if (f18.adapter.getItemCount() == 0) {
                                if (!f18.enabled)
                                    f18.emptyView.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                    }
                    // An empty page that does not return above adds nothing, and the current list
                    // stays as it was.
                    ArrayList arrayList = momentPage.moments;
                    if (arrayList != null && arrayList.size() > 0) {
                        f18.enabled = true;
                        f18.emptyView.setVisibility(View.GONE);
                        TrendAdapter trendAdapter = f18.adapter;
                        ArrayList arrayList2 = momentPage.moments;
                        trendAdapter.refreshList(f18.pageNumber, arrayList2, false);
                    }
                    return;
                } else if (momentPage != null && momentPage.flag) {
                    f18.recyclerView.refreshComplete();
                    f18.refreshing = false;
                    f18.loadingMore = false;
                    return;
                }
                return;

            // Result of joining the free plus plan from the master order list.
            case 17:
                final MasterOrderFragment f17 = (MasterOrderFragment) this.target;
                ItemList joinResult = (ItemList) obj;
                int DEFAULT_POSITION = MasterOrderFragment.DEFAULT_POSITION;
                f17.getClass();

                // Only results of type 3 are handled here; results of other types and null are
                // ignored.
                if (joinResult != null && joinResult.type == 3) {
                    if (joinResult.flag) {
                        ToastUtil.showToast(R.string.network_error);
                        return;
                    }
                    else if (joinResult.code == 0) {
                        // count is used as the list position of the order that was joined, and it
                        // must be below the item count; for example count 2 with 5 items marks
                        // item 2 with supportSubscribe 1 and replaces it in the adapter.
                        if (joinResult.count < f17.mAdapter.items.size()) {
                            OrderDetail order = (OrderDetail) f17.mAdapter.items.get(joinResult.count);
                            order.supportSubscribe = 1;
                            OrderListAdapter2 adapter17 = f17.mAdapter;
                            int position17 = joinResult.count;
                            // The replace is also guarded against a negative position, which the
                            // size check above does not exclude.
                            if (position17 >= 0) {
                                if (position17 < adapter17.items.size()) {
                                    adapter17.replaceItem(position17, order);
                                    adapter17.notifyItemRangeChanged(position17 + 1, 1);
                                }
                            }
                            ToastUtil.showToast("Join plus success");
                        }
                        // The analytics event is logged for every code 0 result, even when count
                        // is out of range and no item changed.
                        Analytics.trackEvent(null, "join_plus_free");
                    } else {
                        // Nonzero codes are shown in the toast text so the failure code is
                        // visible.
                        ToastUtil.showToast("Join free plus error: " + joinResult.code);
                    }
                }
                return;

            // Filtered list result; the whole list is replaced on each emission rather than paged.
            case 16:
                final FilterListActivity activity16 = (FilterListActivity) this.target;
                List orderList16 = (List) obj;
                final int UNSET_VALUE = FilterListActivity.UNSET_VALUE;
                // The loading dialog is closed for every result, including null.
                activity16.dismissTipDialog();
                // Pull-to-refresh is finished only when a refresh was pending, and the flag is
                // cleared so a later emission does not finish it again.
                if (activity16.needsRefresh) {
                    activity16.needsRefresh = false;
                    activity16.filterList.refreshComplete();
                }
                ImmersiveHelper.getInstance().setListener(null);
                // Null and empty results are handled the same way: the list and its layout are
                // hidden and the empty view is shown.
                if (orderList16 == null || orderList16.size() == 0) {
                    activity16.filterList.setVisibility(View.GONE);
                    activity16.filterListLayout.setVisibility(View.GONE);
                    activity16.emptyView.setVisibility(View.VISIBLE);
                    // The empty-result event is logged only when extraText is non-empty, and that
                    // text goes out as filter_category.
                    if (!TextUtils.isEmpty(activity16.extraText)) {
                        Bundle bundle16 = new Bundle();
                        bundle16.putString("filter_category", activity16.extraText);
                        Analytics.logEvent(bundle16, "main_filter_reulst_page_empty_status");
                    }
                }
                else if (orderList16.size() > 0) {
                    activity16.emptyView.setVisibility(View.GONE);
                    activity16.filterListLayout.setVisibility(View.VISIBLE);
                    activity16.filterList.setVisibility(View.VISIBLE);
                    HomeListAdapter adapter16 = activity16.filterAdapter;
                    ArrayList items16 = adapter16.items;
                    // The adapter's list is created on first use; otherwise it is cleared, so old
                    // entries never mix with the new result.
                    if (items16 == null) {
                        adapter16.items = new ArrayList();
                    } else {
                        items16.clear();
                    }
                    adapter16.items.addAll(orderList16);
                    adapter16.notifyDataSetChanged();
                }
                // setNoMore(true) is applied after every result, so this list never asks for a
                // further page.
                activity16.filterList.setNoMore(true);
                // A new edge effect factory, bound to this activity as an inner class instance, is
                // set on each emission.
                activity16.filterList.setEdgeEffectFactory(activity16.new ColoredEdgeEffectFactory());
                return;

            case 15:
                final MasterShareHelper f15 = (MasterShareHelper) this.target;
                MasterProfile masterProfile = (MasterProfile) obj;

                // The profile is stored only while the activity is alive and the value is
                // non-null; otherwise the previous masterData is kept.
                if (AppUtils.isActivityAlive(f15.activity) && masterProfile != null){
                    f15.masterData = masterProfile;
                    return;
                }
                return;

            // Master details for the join-queue screen shown to users without the plus plan.
            case 14:
                final JoinQueueByNoVipActivity activity14 = (JoinQueueByNoVipActivity) this.target;
                BaseDto baseDto14 = (BaseDto)obj;
                final int DEFAULT_VALUE = JoinQueueByNoVipActivity.DEFAULT_VALUE;
                activity14.dismissTipDialog();

                // Only a MasterInfo fills the screen; null or any other BaseDto shows a network
                // error and closes the activity.
                if (baseDto14 instanceof MasterInfo) {
                    activity14.masterInfo = (MasterInfo) baseDto14;
                    activity14.masterNameText.setText(activity14.getString(R.string.queue_no_plus_intro, new Object[]{activity14.masterInfo.name}));
                    activity14.masterDiscountText.setText(activity14.getString(R.string.queue_no_plus_discount_title, new Object[]{activity14.masterInfo.discountShow}));
                    // With at least one subscribe item, the button reads the formatted charge of
                    // the first item, a space, then the join_pro label; with none it reads just
                    // the label.
                    if (activity14.masterInfo.subscribeList != null && activity14.masterInfo.subscribeList.size() > 0) {
                        activity14.continueText.setText(ApkSignatureUtils.formatPriceDouble(((SubscribeItem) activity14.masterInfo.subscribeList.get(0)).charge) + " " + activity14.getString(R.string.join_pro));
                    } else {
                        activity14.continueText.setText(activity14.getString(R.string.join_pro));
                    }
                    // discountShow feeds three different strings on this screen, so all three
                    // change together.
                    activity14.masterDiscountIntroText.setText(activity14.getString(R.string.queue_no_plus_discount_title, new Object[]{activity14.masterInfo.discountShow}));
                    activity14.masterPlusPriceText.setText(activity14.getString(R.string.queue_no_plus_price_title, new Object[]{ApkSignatureUtils.formatPriceString(activity14.masterInfo.chargeText)}));
                    activity14.queueNoPlusDescText.setText(activity14.getString(R.string.queue_no_plus_discount_desc, new Object[]{activity14.masterInfo.discountShow}));
                    return;
                }
                ToastUtil.showToast(R.string.network_error);
                activity14.finish();
                return;

            // Result of switching a comment's recommended (pick) state.
            case 13:
                final MasterCommentActivity activity13 = (MasterCommentActivity) this.target;
                ListItemInfo listItemInfo13 = (ListItemInfo) obj;
                int STATE_DEFAULT13 = MasterCommentActivity.STATE_DEFAULT;
                // A null result returns without closing the loading dialog.
                if (listItemInfo13 != null) {
                    activity13.dismissTipDialog();
                    if (listItemInfo13.flag) {
                        ToastUtil.showToast(R.string.network_error);
                        return;
                    }
                    // On code 0 the comment's pick takes type3 and the recommend state is on only
                    // when type3 is 1; dataChanged marks that the comment data was altered here.
                    if (listItemInfo13.code == 0) {
                        activity13.dataChanged = true;
                        activity13.commentData.evaluation.pick = listItemInfo13.type3;
                        activity13.updateRecommendState(listItemInfo13.type3 == 1);
                        return;
                    }
                    // Code 5 has its own refusal message; every other nonzero code shows the
                    // generic network error.
                    if (listItemInfo13.code == 5) {
                        ToastUtil.showToast(R.string.comment_recommend_refused);
                        return;
                    } else {
                        ToastUtil.showToast(R.string.live_net_work_error);
                        return;
                    }
                }
                return;

            // Paging result for the post comment notices list.
            case 12:
                final PostCommentFragment commentFragment12 = (PostCommentFragment) this.target;
                NoticeList noticeList12 = (NoticeList) obj;
                int defaultType12 = PostCommentFragment.DEFAULT_TYPE;
                // A null result is ignored and leaves the loading dialog open.
                if (noticeList12 != null) {
                    commentFragment12.activity.dismissTipDialog();
                    // The empty view is hidden with View.INVISIBLE while data loads and is
                    // shown again only when the first page comes back empty.
                    commentFragment12.emptyView.setVisibility(View.INVISIBLE);
                    // Refresh state is reset before the result is checked, so a failed load also
                    // stops the spinner.
                    commentFragment12.refreshing = false;
                    commentFragment12.recyclerView3.refreshComplete();
                    if (commentFragment12.loadingMore) {
                        commentFragment12.loadingMore = false;
                        commentFragment12.recyclerView3.loadMoreComplete();
                    }
                    if (!noticeList12.flag) {
                        int code12 = noticeList12.code;
                        // Only code 0 changes the list; any other code is shown in the error toast
                        // below.
                        if (code12 == 0) {

                            PostCommentAdapter adapter12 = commentFragment12.adapter;
                            int page = commentFragment12.pageNumber;
                            List notices = noticeList12.notices;

                            // A null notices list leaves the adapter untouched but still updates
                            // hasNextPage below.
                            if (notices != null) {
                                if (adapter12.mList == null) {
                                    adapter12.mList = new ArrayList();
                                }
                                // Page 1 replaces the whole list, while later pages append; the
                                // inserted count is the new size minus the old size, so 10 items
                                // plus 5 new notices reports 5.
                                if (page == 1) {
                                    adapter12.mList.clear();
                                    adapter12.mList.addAll(notices);
                                    adapter12.notifyDataSetChanged();
                                }
                                else {
                                    int oldSize = adapter12.mList.size();
                                    adapter12.mList.addAll(notices);
                                    adapter12.notifyItemRangeInserted(
                                            oldSize + 1,
                                            adapter12.mList.size() - oldSize);
                                }
                            }

                            if (!noticeList12.hasMore) {
                                commentFragment12.postNoMoreMessage();
                            }
                            commentFragment12.hasNextPage = noticeList12.hasMore;
                            // The empty view is shown only for an empty first page; an empty later
                            // page keeps the items already loaded.
                            if (commentFragment12.pageNumber == 1 && (notices == null || notices.size() == 0)) {
                                commentFragment12.emptyView.setVisibility(View.VISIBLE);
                                return;
                            }
                            return;
                        }
                        ToastUtil.showErrorToast(R.string.live_net_work_error, code12);
                        return;
                    }
                    // A failed load (flag true) has no server code, so -1 is passed to the error
                    // toast.
                    ToastUtil.showErrorToast(R.string.live_net_work_error, -1);
                    return;
                }
                return;



            // Expects a non-null Boolean; only true acts.
            case 11:
                final HomeAllOrderHelper f11 = (HomeAllOrderHelper) this.target;

                if (((Boolean) obj).booleanValue()) {
                    // Layout and timer are each null-checked, as either one may not exist yet.
                    if (f11.waitCallLayout != null) {
                        f11.waitCallLayout.setVisibility(View.GONE);
                    }
                    if (f11.timer != null) {
                        f11.timer.cancel();
                    }
                    // The stored exotel_call_time is reset to 0 along with hiding the wait layout
                    // and cancelling the timer.
                    PrefsHelper.putLong("exotel_call_time", 0);
                }
                return;

            // Result of the network check made before a master starts a live session.
            case 10:
                final MasterStartLiveView f10 = (MasterStartLiveView) this.target;
                CallState callState = (CallState) obj;

                // Only a finished CallState is acted on; null or unfinished states are ignored.
                if (callState != null && callState.isFinished()) {

                    // The same errorCode drives both the quality text and the log line.
                    f10.netStatusText.setText(NetworkQualityMonitor.getNetworkQualityText(callState.errorCode));

                    LogUtils.writeLogLine(new StringBuilder().append("live start, result = ").append(callState.errorCode).toString());

                    RtcEngine engine10 = f10.rtcEngine;
                    if (engine10 != null) {
                        // The engine's last-mile network test is stopped once its result has
                        // arrived; without an engine nothing else is needed.
                        engine10.disableLastmileTest();
                        return;
                    }
                    return;
                }
                return;

            // Master state update for the mic feed; the value is unboxed directly, so it must be a
            // non-null Integer, and only positive states act.
            case 9:
                final SytaToHelper_feed f9 = (SytaToHelper_feed) this.target;
                Integer state9 = (Integer) obj;


                if (state9.intValue() > 0) {
                    MasterDtoStore store9 = f9.micController;
                    int newState9 = state9.intValue();
                    MicUser masterDto9 = store9.getMasterDto();
                    // The stored master is written back and listeners notified only when the state
                    // actually changes, so repeating the same state causes no notification.
                    if (masterDto9.masterState != newState9) {
                        masterDto9.masterState = newState9;
                        store9.updateMasterDto(masterDto9);
                        LogUtils.writeLogLine("live mic, updateMasterDto 222");
                        store9.notifyMasterChanged();
                    }

                    int masterState9 = state9.intValue();

                    LiveTypeView liveTypeView9 = f9.liveTypeView;
                    if (liveTypeView9 != null) {
                        // States 20 and 21 set view state 2 and every other positive state sets 1;
                        // for example 20 gives 2 and 5 gives 1.
                        if (masterState9 != 20 && masterState9 != 21) {
                            liveTypeView9.setViewState(1);
                            return;
                        }
                        liveTypeView9.setViewState(2);
                        return;
                    }
                    return;
                }
                return;

            // Shows or hides the mute layout of the live room.
            case 8:
                final RealFragmentView f8 = (RealFragmentView) this.target;
                Boolean b8 = (Boolean) obj;

                LiveViewModel liveViewModel8 = f8.roomViewModel;
                // The mute name is set only when both the view model and its channel info exist,
                // but visibility is always applied from the emitted value.
                if (liveViewModel8 != null) {
                    LiveChannelInfo helper8 = liveViewModel8.helper;
                    if (helper8 != null) {
                        f8.muteView.setMuteName(helper8.name);
                    }
                }
                f8.muteView.setLayoutVisible(b8);
                return;

            // Fully qualified because another LiveCallRtmHelper, for the user side, is imported
            // above.
            case 7:
                final com.ev.live.real.call.visitor.rtm.LiveCallRtmHelper f7 = (com.ev.live.real.call.visitor.rtm.LiveCallRtmHelper) this.target;
                ChatMessage msg7 = (ChatMessage) obj;

                if (msg7 != null) {
                    LiveCallMsgView liveCallMsgView7 = f7.commonView.msgView;
                    LiveMessageAdapter liveMessageAdapter7 = liveCallMsgView7.adapter;
                    // Without an adapter the message is dropped; with one it is added and the list
                    // scrolls to its last item so the newest message is in view.
                    if (liveMessageAdapter7 != null) {
                        LogUtils.writeLogLine("live call rtm adapter msg");
                        liveMessageAdapter7.addMessage(msg7, true);
                        liveCallMsgView7.recyclerView.smoothScrollToPosition(liveCallMsgView7.adapter.getItemCount() - 1);
                    }
                } else {
                    f7.getClass();
                }
                return;

            // A true value starts the call's timer view on the user's call screen; false is
            // ignored.
            case 6:
                final LiveCallUserActivity f6 = (LiveCallUserActivity) this.target;
                Boolean b6 = (Boolean) obj;
                final int DEFAULT_CALL_TYPE = LiveCallUserActivity.DEFAULT_CALL_TYPE;
                f6.getClass();
                if (b6) {
                    LogUtils.writeLogLine("live call user, timer begin now");
                    // callMode is set before the views change, and the waiting view is hidden so
                    // only the running-call layout stays visible.
                    f6.callMode = 3;
                    f6.userView.showWaiting(false);

                    // The call's state view carries the running time.
                    f6.commonView.stateView.setVisibility(View.VISIBLE);

                    // Two state views exist, one on the activity's common view and one on the user
                    // view's common view, and both are shown.
                    f6.userView.commonView.stateView.setVisibility(View.VISIBLE);
                    f6.userView.videoView.setVisibility(View.VISIBLE);
                    return;
                }
                return;

            // Starts a user's call once the master's online state is known; null is ignored.
            case 5:
                final LiveCallRtmHelper f5 = (LiveCallRtmHelper) this.target;
                Boolean peerOnline5 = (Boolean) obj;

                f5.getClass();

                if (peerOnline5 != null) {
                    // If the master is online over RTM, the order JSON is sent to it as a peer
                    // message addressed to getChannelName(), with the view model's begin callback.
                    if (peerOnline5.booleanValue()) {
                        LogUtils.writeLogLine("live call, isPeer online,  begin content = " + f5.orderInfo.toJson());
                        RtmMessage beginMessage = f5.rtmClient.createMessage(LogUtils.FIXED_0110, f5.orderInfo.toJson());

                        String peerId = f5.getChannelName();

                        app.util4.AppUtils.sendPeerMessage(f5.rtmClient, beginMessage, peerId, f5.viewModel.callBeginCallback);
                    }

                    else {
                        // If the master is offline, pushCallState is set to 110 and this device's
                        // FCM token is attached before the order JSON is sent as a push to
                        // masterToken.
                        f5.orderInfo.pushCallState = 110;
                        f5.orderInfo.userFToken = DeviceInfo.getFcmToken();

                        PushSender.sendPushAsync(f5.masterToken, PushSender.buildJaltaVikPushBody(f5.orderInfo.toJson()));

                        LogUtils.writeLogLine("live call push, peer is  not online, use push " + f5.orderInfo.toJson());
                    }

                    // The call channel is created and joined in both cases, after the master has
                    // been notified.
                    String channelId = f5.channelId;
                    RtmChannelListener channelListener5 = f5.viewModel.channelListener;
                    f5.channel = f5.rtmClient.createChannel(channelId, channelListener5);
                    f5.channel.join(f5.viewModel.joinChannelCallback);


                    Bundle eventParams = new Bundle();
                    eventParams.putString("order_id", f5.orderInfo.orderId);
                    // The analytics event records which path was taken, with isRtmOnline as 1 or
                    // 0.
                    eventParams.putString("isRtmOnline", peerOnline5.booleanValue() ? "1" : "0");

                    Analytics.logEventWithFlag(eventParams, "live_call_send_user", true);
                    return;
                }
                return;

            // Result of the master refusing an incoming call.
            case 4:
                final LiveCallComeActivity f4 = (LiveCallComeActivity) this.target;
                BaseDto baseDto4 = (BaseDto) obj;
                if (baseDto4 != null) {
                    // ringing is set for any non-null result, before the flag or code are checked.
                    f4.ringing = true;
                    f4.dismissTipDialog();
                    // A failed request (flag true) only shows a network error and leaves the
                    // activity open; a nonzero code is shown but the refusal still goes on.
                    if (!baseDto4.flag) {
                        if (baseDto4.code != 0) {
                            ToastUtil.showToast("live call refuse error : " + baseDto4.code);
                        }
                        // With no userFToken on the invite, the user is told over RTM: the current
                        // call's JSON goes as a peer message to its userTokenId, then currentCall
                        // is cleared.
                        if (TextUtils.isEmpty(f4.inviteDto.userFToken)) {
                            RtmCallManager rtmCallManager4 = RtmCallManager.getInstance();
                            ConsultOrder consultOrder4 = rtmCallManager4.currentCall;
                            if (consultOrder4 != null) {
                                AppContextHolder appContextHolder4 = AppContextHolder.instance;
                                RtmMessage createMessage4 = ((RtmClient) appContextHolder4.rtmHolder.client).createMessage(LogUtils.FIXED_0100, rtmCallManager4.currentCall.toJson());
                                app.util4.AppUtils.sendPeerMessage((RtmClient) appContextHolder4.rtmHolder.client, createMessage4,
                                        rtmCallManager4.currentCall.userTokenId,
                                        rtmCallManager4.viewModel.messageCallback);
                                rtmCallManager4.currentCall = null;
                            }
                        } else {
                            // With a userFToken, the refusal goes by push instead: pushCallState
                            // becomes 100 and the invite JSON is sent to that token, then both the
                            // current call and the invite are cleared.
                            CallStateHolder callStateHolder4 = CallStateHolder.getInstance();
                            callStateHolder4.getClass();
                            LogUtils.writeLogLine("live call push, master refuse the call " + callStateHolder4.currentInvite);
                            ConsultOrder consultOrder4_2 = callStateHolder4.currentInvite;
                            if (consultOrder4_2 != null) {
                                consultOrder4_2.pushCallState = 100;
                                PushSender.sendPushAsync(consultOrder4_2.userFToken,
                                        PushSender.buildJaltaVikPushBody(callStateHolder4.currentInvite.toJson()));
                                RtmCallManager.getInstance().currentCall = null;
                                callStateHolder4.currentInvite = null;
                            }
                        }
                        // The invite is cleared on both paths before the screen closes.
                        CallStateHolder.getInstance().currentInvite = null;
                        f4.finish();
                        return;
                    }
                    ToastUtil.showToast(R.string.network_error);
                    return;
                }
                f4.getClass();
                return;

            // Online state of the master shown in the wait dialog; null is ignored.
            case 3:
                final MasterWaitDialog f3 = (MasterWaitDialog) this.target;
                Boolean online3 = (Boolean) obj;
                final int NO_INDEX = MasterWaitDialog.NO_INDEX;
                if (online3 == null) {
                    f3.getClass();
                    return;
                }
                // Background and state text change only when both views exist, since the dialog's
                // views may not be built.
                if (!(f3.bgLayout == null || f3.stateTextView == null)) {
                    if (online3.booleanValue()) {
                        f3.bgLayout.setSelected(true);
                        f3.stateTextView.setText(R.string.master_wait_online);
                    } else {
                        f3.bgLayout.setSelected(false);
                        f3.stateTextView.setText(R.string.master_wait_offline);
                    }
                }
                // Call icons take the inverse of the online state, so they are selected while the
                // master is offline.
                if (f3.callIcons != null && f3.callIcons.length > 0) {
                    for (int i3 = 0; i3 < f3.callIcons.length; i3++) {
                        ImageView imageView3 = f3.callIcons[i3];
                        if (imageView3 != null) {
                            imageView3.setSelected(!online3.booleanValue());
                        }
                    }
                    return;
                }
                return;

            // Result of the request that starts a master's recorded report.
            case 2:
                final ReportViewHelper viewHelper2 = (ReportViewHelper) this.target;
                RtmTokenInfo tokenInfo2 = (RtmTokenInfo) obj;

                if (tokenInfo2 != null) {
                    // Nothing happens if the activity is no longer alive, and the loading dialog
                    // is then left as is.
                    if (AppUtils.isActivityAlive(viewHelper2.activity)) {
                        if (viewHelper2.loadingDialog != null) {
                            viewHelper2.loadingDialog.dismiss();
                        }
                        // Either a flag or a nonzero code counts as failure; the code is shown and
                        // recording does not start.
                        if (tokenInfo2.flag || tokenInfo2.code != 0) {
                            ToastUtil.showErrorToast(R.string.live_net_work_error, tokenInfo2.code);
                            return;
                        }
                        // The returned token is kept as the recording sid and logged with the
                        // master_report_sid prefix.
                        viewHelper2.recordingSid = tokenInfo2.token;
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("master_report_sid");
                        StringUtils.appendAndLog(sb2, viewHelper2.recordingSid);
                        viewHelper2.isRecording = true;
                        viewHelper2.reportIcon.setImageResource(R.drawable.master_report_end_icon);

                        ReportTimeHelper reportTimeHelper2 = viewHelper2.timeHelper;
                        CountdownTimer countdownTimer2 = reportTimeHelper2.countdownTimer;
                        // Any running countdown is cancelled and dropped first, so only one timer
                        // runs per recording.
                        if (countdownTimer2 != null) {
                            countdownTimer2.cancel();
                            reportTimeHelper2.countdownTimer = null;
                        }
                        reportTimeHelper2.elapsedSeconds = 0;
                        // startTime is in seconds and is turned into milliseconds for the timer,
                        // for example 60 gives 60000; the same value is passed as both timer
                        // arguments.
                        long startMillis = reportTimeHelper2.startTime * 1000L;
                        reportTimeHelper2.timeText.setVisibility(View.VISIBLE);
                        reportTimeHelper2.timeText.setBackgroundResource(R.drawable.master_report_time_bg);
                        reportTimeHelper2.countdownTimer = new ReportCountdownTimer(reportTimeHelper2, startMillis, startMillis);
                        reportTimeHelper2.countdownTimer.start();

                        MasterRecordReportActivity masterRecordReportActivity2 = viewHelper2.activity;
                        // isRecording was just set true, so both mute calls receive false and
                        // local video and audio are published; with no RTC helper this step is
                        // skipped.
                        boolean isRecording2 = viewHelper2.isRecording;
                        ReportRtcHelper reportRtcHelper2 = masterRecordReportActivity2.rtcHelper;
                        if (reportRtcHelper2 != null) {
                            reportRtcHelper2.engine.muteLocalVideoStream(!isRecording2);
                            reportRtcHelper2.engine.muteLocalAudioStream(!isRecording2);
                            return;
                        }
                        return;
                    }
                    return;
                }
                viewHelper2.getClass();
                return;

            // Update result for the calendar screen; the owner is held as a BaseActivity, which is
            // all this case uses.
            case 1:
                BaseActivity activity = (BrideDorActivity) this.target;
                BaseDto baseDto1 = (BaseDto) obj;
                final int INITIAL_PAGE1 = BrideDorActivity.INITIAL_PAGE;
                activity.getClass();
                // Only results of type 3 are handled, and the loading dialog is closed only on
                // that path.
                if (baseDto1 != null && baseDto1.type == 3) {
                    if (baseDto1.code == 0) {
                        ToastUtil.showToast("success");
                    } else {
                        ToastUtil.showToast("update fail : " + baseDto1.code);
                    }
                    activity.dismissTipDialog();
                    return;
                }
                return;

            // Incoming audio chat message delivered to the chat screen.
            case 0:
                ChatReceiveHelper f0 = (ChatReceiveHelper) this.target;
                ImMessageInfo imMessageInfo0 = (ImMessageInfo) obj;

                // Null messages and messages arriving after the activity is gone are dropped.
                if (imMessageInfo0 == null) {
                    f0.getClass();
                    return;
                }
                if (!AppUtils.isActivityAlive(f0.activity)){
                    return;
                }
                V2TIMMessage v2TIMMessage = imMessageInfo0.message;
                String msgId = v2TIMMessage.getMsgID();
                String sender = v2TIMMessage.getSender();
                // The message is built with id and sender from the IM message, then filled with
                // audio fields; the IM message must carry a sound element, as its duration is read
                // without a check.
                MessageContent audioMessage = ChatMessageHelper.buildCustomMessage(2, msgId, sender);
                audioMessage.messageType = 0;
                audioMessage.audioState = 1;
                audioMessage.audioDuration = v2TIMMessage.getSoundElem().getDuration();
                // content carries the local audio path and extra the remote URL.
                audioMessage.audioLocalPath = imMessageInfo0.content;
                audioMessage.audioUrl = imMessageInfo0.extra;
                f0.activity.addMessageToList(audioMessage, false);
                return;

            // Result of cancelling a report order; reached by any kind outside 0 to 18.
            default:
                final ReportOrderTabFragment f = (ReportOrderTabFragment) this.target;
                BaseDto baseDto = (BaseDto) obj;
                final int defaultValue = ReportOrderTabFragment.defaultValue;
                ((BaseActivity) f.getActivity()).dismissTipDialog();



                // Null and failed results both show the generic network error, with the dialog
                // already closed above.
                if (baseDto != null) {
                    if (!baseDto.flag && baseDto.code == 0) {
                        // On success the paging resets to page 1 and the current list is cleared
                        // before reloading.
                        f.page = 1;
                        f.channelData.clear();

                        // The tab lists orders of many masters, so the event carries no master id.
                        Analytics.reportEvent(new Bundle(), "vr_cancel_order_click");

                        BaseActivity baseActivity = (BaseActivity) f.getActivity();
                        // The reload runs only when the host is a VideoReportOrderActivity, using
                        // its tabType and the view model's tertiaryState, with a tip dialog shown
                        // first.
                        if (baseActivity instanceof VideoReportOrderActivity) {
                            ((VideoReportOrderActivity) f.getActivity()).showTipDialog();
                            ConsultOrderRepository.loadConsultOrderList(
                                    1, ((VideoReportOrderActivity) f.getActivity()).tabType,
                                    ((VideoReportOrderActivity) f.getActivity()).viewModel.tertiaryState);
                        }
                    } else {
                        ToastUtil.showToast(R.string.live_net_work_error);
                    }
                } else {
                    ToastUtil.showToast(R.string.live_net_work_error);
                }
                return;

        }
    }
}
