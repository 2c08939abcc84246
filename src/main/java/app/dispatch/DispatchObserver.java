/*
 * Routes LiveData updates to one of many screen, call, payment and account objects. The
 * constructor stores a target and an integer kind, and onChanged casts both the target and the
 * emitted value to the types that kind expects. It then updates views, starts activities, records
 * analytics events or issues follow-up requests. Kinds 0 through 18 each have their own case, and
 * any other kind falls to the default branch, which expects an AstroIdManager and a String. Each
 * instance must be built with a kind that matches both its target and the LiveData it observes, or
 * the casts throw ClassCastException. The only state kept here is the two final fields; every
 * change lands on the target or on shared singletons.
 */
package app.dispatch;

import app.util2.AppUtils;
import app.util2.ToastUtil;

import app.model.MessageContent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Observer;

import text.StringUtils;

import analytics.Analytics;

import api.model.BaseDto;
import api.model.ConsultDetail;
import api.model.ItemList;

import com.ev.live.R;
import com.ev.live.chat.msg.input.ChatInputHelper;
import com.ev.live.master.home.helper.MasterIncomeHelper;
import com.ev.live.master.wait.widget.FloatUserWaitView;
import com.ev.live.payment.hitpay.HitPaySdk;
import com.ev.live.payment.razor.RazorPaySdk;
import com.ev.live.real.call.master.ui.LiveCallComeActivity;
import com.ev.live.real.call.master.ui.LiveCallMasterActivity;
import com.ev.live.real.call.user.rtm.LiveCallRtmHelper;
import com.ev.live.real.call.user.ui.LiveCallUserActivity;
import com.ev.live.real.feed.sytato.SytaToHelper_feed;
import com.ev.live.real.feed.rtm.RtmViewHelper_feed;
import com.ev.live.real.master.MasterRealLiveView;
import com.ev.live.real.master.helper.MasterViewHelper;
import com.ev.live.real.rtm.view.RtmViewHelper;
import com.ev.live.rtm.MessageActivity;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.triage.TriageActivity;
import com.ev.live.widget.webview.WebViewActivity;
import com.ev.live.zebra.utils.async.AstroIdManager;
import com.ev.live.zebra.utils.async.RefreshTask;

import app.apksig.ApkSignatureUtils;

import appcontext.AppContextHolder;
import app.chat.ImMessageInfo;

import app.util3.AppHelpers;

import app.live.rtc.BeautyConfig;
import app.live.rtc.FeeUtils;

import app.live.zebra.ZebraManager;

import app.dto.TokenDto;

import app.live.rtm.RtmCallManager;

import app.live.util.LogUtils;

import live.chat.ChatMessageHelper;

import events.LiveEventBus;

import live.rtm.ChannelMembersCallback;

import app.ui.dialogs.IncomeDialogFragment;

import app.viewmodel2.LiveViewModel;

import app.model3.CallState;
import app.model3.LiveChannelInfo;
import app.model3.LiveRoom;
import app.model3.MicUser;
import app.model3.VoiceMicOrderPage;

import app.consult.model.ConsultOrder;

import app.consult2.ConsultDetailPage;
import app.consult2.QuestionGroup;

import app.liveorder.OrderTabFragment;

import app.order.list.OrderListAdapter3;

import app.network.callback.JaltaVikApi;

import app.live.task.CreateOrderRequest;

import app.live2.LiveRequests;

import app.payment.PaymentOrder;

import app.reportorder.VideoReportIntroFragment;

import follow.CallbackAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.agora.rtc.video.BeautyOptions;

/**
 * LiveData observer that hands each value to the handler selected by {@code kind},
 * using {@code target} as the receiving object.
 */
public final class DispatchObserver implements Observer {
    /**
     * Selects the branch in onChanged: 0 to 18 pick their own case, and every other value,
     * negative ones included, runs the default AstroIdManager branch.
     */
    public final int kind;

    /**
     * The object each branch casts and mutates; this observer holds a strong reference to it for
     * as long as it stays registered with the LiveData.
     */
    public final Object target;

    /**
     * The argument order is target first, then kind, which is the reverse of the field declaration
     * order.
     */
    public DispatchObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * LiveData calls this on the main thread for each emitted value, so every branch runs UI work
     * directly and must not block.
     */
    @Override
    public final void onChanged(Object value) {
                switch (this.kind) {
            case 0:
                // Builds a local audio chat message from an ImMessageInfo: extra is used as the
                // audio URL, title as the id logged as uuid, type as the duration and content as
                // the local file path. A null value, or an activity that AppUtils.isActivityAlive
                // rejects, does nothing.
                ChatInputHelper inputHelper = (ChatInputHelper) target;
                ImMessageInfo messageInfo = (ImMessageInfo) value;
                if(messageInfo != null){
                    if(AppUtils.isActivityAlive(inputHelper.messageActivity)){
                        StringUtils.logLine(
                                new StringBuilder("live audio, sound url = ").append(messageInfo.extra).append(" uuid = "), messageInfo.title);

                        MessageContent imMessage = ChatMessageHelper.buildFlaggedCustomMessage(
                                2, messageInfo.title, inputHelper.conversationId);
                        // The audio fields are filled in after the message is built and before it
                        // is saved, so the saved message already carries them.
                        imMessage.audioState = 3;
                        imMessage.audioDuration = messageInfo.type;
                        imMessage.audioLocalPath = messageInfo.content;
                        imMessage.audioUrl = messageInfo.extra;

                        ChatMessageHelper.saveCustomMessage(imMessage);
                    }
                }
                break;
            case 1:
                // A null or empty list does nothing. Otherwise any open profileModel is dismissed
                // and the field is cleared, and the income dialog is shown with the list as its
                // argument. The value must be an ArrayList, because it is cast to one for
                // putSerializable.
                MasterIncomeHelper incomeHelper = (MasterIncomeHelper) target;
                List dataList = (List) value;
                if (dataList != null && dataList.size() > 0) {
                    if(incomeHelper.fragment.profileModel!=null){
                        incomeHelper.fragment.profileModel.dismiss();
                    }
                    incomeHelper.fragment.profileModel=null;
                    // The isStateSaved check matters because showing a DialogFragment after the
                    // fragment manager has saved its state throws IllegalStateException.
                    if (AppUtils.isActivityAlive(incomeHelper.activity) && !incomeHelper.fragment.getChildFragmentManager().isStateSaved()) {
                        incomeHelper.dataHolder = new IncomeDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("master_info", (ArrayList) dataList);
                        incomeHelper.dataHolder.setArguments(bundle);
                        incomeHelper.dataHolder.show(incomeHelper.fragment.getChildFragmentManager(), "select_call");
                    }
                }
                break;
            case 2:
                FloatUserWaitView waitView = (FloatUserWaitView) target;
                // The Boolean is unboxed directly, so a null emission would throw
                // NullPointerException; only true also records the analytics event.
                boolean state = (Boolean) value;
                if (state) {
                    waitView.statusView.setVisibility(View.VISIBLE);
                    Analytics.track(new Bundle(), "queue_u_info_update_success");
                } else {
                    waitView.statusView.setVisibility(View.GONE);
                }
                break;
            case 3:
                // A null value is ignored. Otherwise isProcessing is cleared and the tip dialog is
                // dismissed before branching, so every outcome releases the pending state. With
                // flag false and code 0, the web page opens; with flag false and a nonzero code, a
                // toast shows that code; with flag true, a generic network error toast is shown.
                HitPaySdk hitPay = (HitPaySdk) target;
                ItemList baseDto = (ItemList) value;
                if(baseDto!=null){
                    hitPay.isProcessing = false;
                    hitPay.activity.dismissTipDialog();
                    if (!baseDto.flag) {
                        if (baseDto.code == 0) {
                            ComponentActivity payActivity = hitPay.activity;
                            Intent payIntent = new Intent(payActivity, WebViewActivity.class);
                            payIntent.putExtra("extra_url", baseDto.title);
                            // The title field carries the URL. The result comes back to the
                            // activity's onActivityResult under request code 235.
                            payActivity.startActivityForResult(payIntent, 235);
                            // Returning here skips the error toast below; because nothing follows
                            // the switch, this has the same effect as break.
                            return;
                        }
                        ToastUtil.showFormat(R.string.live_net_work_error, baseDto.code);
                    } else {
                        ToastUtil.show(R.string.network_error);
                    }
                }
                break;
            case 4:
                RazorPaySdk razorPay = (RazorPaySdk) target;
                // Status 1 reports success with orderId and paymentData, and status 2 reports an
                // error that also passes amount. Any other status calls neither, yet the bus event
                // is still posted for every non-null value.
                PaymentOrder baseData = (PaymentOrder) value;
                if (baseData != null) {
                    if (baseData.status == 1) {
                        razorPay.onPaymentSuccess(baseData.orderId,baseData.paymentData);
                    } else if(baseData.status == 2){
                        razorPay.onPaymentError(baseData.amount,baseData.orderId,baseData.paymentData);
                    }
                    LiveEventBus.getInstance().postEvent(null);
                }
                break;
            case 5:
                // Handles master-side call signalling. rawBytes is compared with three fixed
                // constants, and each match logs its own begin, cancel or hangup line. Bytes that
                // match none of them are only logged in the parsed line above.
                RtmCallManager callManager = (RtmCallManager) target;
                ConsultOrder orderInfo = (ConsultOrder) value;
                if (orderInfo != null) {
                    // currentCall may be null here, so its JSON is replaced by the literal text
                    // null in the log line.
                    StringUtils.logLine(new StringBuilder("live call, master p2p parsed ---").append(orderInfo.toJson()).append(" now state = "), callManager.currentCall != null ? callManager.currentCall.toJson() : "null");

                    if (AppHelpers.bytesEqual(orderInfo.rawBytes, LogUtils.FIXED_0110)) {
                        boolean isFinish = false;
                        LogUtils.writeLogLine("live call master receive begin");
                        // If the top activity is a LiveCallMasterActivity that has already
                        // started, it is finished and currentCall is cleared. A new invitation can
                        // then replace an active call.
                        Activity top = AppContextHolder.instance.currentActivity;
                        if (top instanceof LiveCallMasterActivity) {
                            isFinish = ((LiveCallMasterActivity) top).started;
                            if (isFinish)
                                top.finish();
                        }
                        if (isFinish)
                            callManager.currentCall = null;

                        // A new invitation is accepted only when no call is held. While another
                        // call remains in currentCall, the incoming one is dropped with nothing
                        // shown.
                        if (callManager.currentCall == null) {
                            callManager.currentCall = orderInfo;
                            Intent intent = new Intent(callManager.context, LiveCallComeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called
                            // from a context that is not an Activity. Here the flag is added
                            // whenever the context is not a BaseActivity.
                            if (!(callManager.context instanceof BaseActivity))
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            intent.putExtra("extra_invite_dto", orderInfo);
                            callManager.context.startActivity(intent);

                            Bundle b = new Bundle();
                            b.putString("order_id", orderInfo.orderId);
                            Analytics.trackFlagged(b, "live_call_receive_master", true);
                        }
                    } else if (AppHelpers.bytesEqual(orderInfo.rawBytes, LogUtils.FIXED_0111)) {
                        LogUtils.writeLogLine("live call master receive cancel");
                        // Acts only when the sender's userId is non-null and equals the held
                        // call's userId. Calling equals on the incoming id avoids a
                        // NullPointerException when it is null.
                        if (callManager.currentCall != null && orderInfo.userId != null && orderInfo.userId.equals(callManager.currentCall.userId))
                            callManager.finishByUser(orderInfo.userId);
                    } else if (AppHelpers.bytesEqual(orderInfo.rawBytes, LogUtils.FIXED_0010)) {
                        LogUtils.writeLogLine("live call master receive  hangup");
                        // Uses the same sender check as the cancel branch, and additionally
                        // notifies every peer after the call is finished.
                        if (callManager.currentCall != null && orderInfo.userId != null && orderInfo.userId.equals(callManager.currentCall.userId)) {
                            callManager.finishByUser(orderInfo.userId);
                            callManager.sendToAllPeers();
                        }
                    }
                }
                break;
            case 6:
                LiveCallRtmHelper userRtmHelper = (LiveCallRtmHelper) target;
                Boolean loginState = (Boolean) value;
                // Only a non-null true value triggers the query; false or null does nothing.
                if (loginState != null && loginState) {
                    LogUtils.writeLogLine("live call, login succ");
                    String userChannel = userRtmHelper.getChannelName();
                    // The online-status query covers a set with a single peer, the helper's own
                    // channel name, and the same name is handed to the callback.
                    HashSet<String> peers = new HashSet<>();
                    peers.add(userChannel);

                    // The callback is an inner-class instance bound to viewModel, so the result is
                    // delivered back through that view model.
                    userRtmHelper.rtmClient.queryPeersOnlineStatus(peers, userRtmHelper.viewModel.new OnlineStatusCallback(userChannel));
                }
                break;
            case 7:
                LiveCallUserActivity callActivity = (LiveCallUserActivity) target;
                BaseDto apiResponse = (BaseDto) value;
                if (apiResponse != null && apiResponse.type == 3) {
                    LogUtils.writeLogLine("live call, leave success");
                    if (apiResponse.code == 4 && callActivity.callMode == 3) {
                        String orderId = callActivity.orderInfoDraft.orderId;
                        JaltaVikApi.hangUpPrivateCall(callActivity.orderDuration,
                                callActivity.callViewModel.errorState, orderId);
                    } else {
                        callActivity.finish();
                    }
                }
                break;
            case 8:
                // The member query runs for any emitted value, whether true, false or null, as
                // long as channel is non-null.
                com.ev.live.real.call.visitor.rtm.LiveCallRtmHelper visitorRtmHelper = (com.ev.live.real.call.visitor.rtm.LiveCallRtmHelper) target;
                Boolean loginState2 = (Boolean) value;
                if (visitorRtmHelper.channel != null) {
                    visitorRtmHelper.channel.getMembers(new ChannelMembersCallback(visitorRtmHelper));
                }
                break;
            case 9:
                Boolean isMaster = (Boolean) value;
                // Nothing to update; the value is only unboxed.
                isMaster.booleanValue();
                break;
            case 10:
                SytaToHelper_feed sytaToHelper = (SytaToHelper_feed) target;
                MicUser micUser = (MicUser) value;
                // This log line is written before the null check, so it appears for null emissions
                // too.
                LogUtils.writeLogLine("live list, set user paying 111 ---");
                if ((micUser != null)) {
                    // State 11 unlocks the mic, clears masterInfo and shows the finish screen or
                    // dialog depending on live type. State 7 creates an order. Every other state
                    // does nothing.
                    if (micUser.userState == 11) {
                        sytaToHelper.micViewModel.micLocked.setValue(Boolean.FALSE);
                        sytaToHelper.micViewModel.masterInfo.setValue(null);
                        if (AppHelpers.isTypeSix(micUser.liveType)) {
                            // Type-six rooms go to the order-finish flow, while all other types
                            // show the order dialog.
                            sytaToHelper.openOrderFinish(micUser);
                        } else {
                            sytaToHelper.showOrderDialog(micUser);
                        }
                        sytaToHelper.showToast(micUser.orderId);

                        sytaToHelper.micController.updateMasterDto(micUser );
                    } else {
                        if (micUser.userState == 7) {
                            if (AppHelpers.isTypeSix(micUser.liveType)) {
                                CreateOrderRequest.createOrder(sytaToHelper.micViewModel.masterInfo,
                                        sytaToHelper.micViewModel.helper.channelName, sytaToHelper.micViewModel.helper.channelId);
                            } else {
                                // Balance must be strictly greater than price: balance 10 with
                                // price 10 gives false, and 10.5 with price 10 gives true. Both
                                // strings are parsed through parseDoubleOrZero before the
                                // comparison.
                                boolean hasEnoughBalance = ApkSignatureUtils.parseDoubleOrZero(sytaToHelper.micViewModel.helper.balance) > ApkSignatureUtils.parseDoubleOrZero(sytaToHelper.micViewModel.helper.price)
                                        ? true : false;
                                LiveRequests.createVoiceMicOrder(sytaToHelper.micViewModel.helper.channelName, sytaToHelper.micViewModel.helper.channelId,
                                        hasEnoughBalance, sytaToHelper.micViewModel.masterInfo);
                            }
                        }
                    }
                }
                break;
            case 11:
                RtmViewHelper_feed feedRtmHelper = (RtmViewHelper_feed) target;
                List msgHeaderItemList = (List) value;
                // The list is passed through unchanged, including null.
                feedRtmHelper.headListView.setDataList(msgHeaderItemList);
                break;
            case 12:
                MasterRealLiveView liveView = (MasterRealLiveView) target;
                LiveRoom liveRoom = (LiveRoom) value;
                if (liveRoom != null) {
                    liveView.roomInfo = liveRoom;
                    liveView.timerView.setLiveRoomId(liveRoom.liveRoom);
                    // Live type 4, or any type accepted by isTypeSix, also shows the mic pricing
                    // and micStateView. For other types the mic view's visibility is left as it
                    // was, not hidden.
                    liveView.typeView.setLiveType(liveRoom.liveType,liveView.activity);
                    boolean isMic = liveRoom.liveType == 4;
                    if (isMic || AppHelpers.isTypeSix(liveRoom.liveType)) {
                        liveView.typeView.setLiveLinkPrice(liveRoom.voiceMicCharge,liveRoom.voiceMicHistoryCharge,liveRoom.voiceMicTime,0);
                        liveView.micStateView.setVisibility(View.VISIBLE);
                    }
                    // This writes to a static shared instance, so every reader of
                    // LiveViewModel.sharedHelper sees these values.
                    LiveChannelInfo channelInfo = LiveViewModel.sharedHelper;
                    // Both background fields take backgroundImage, and both haveTopList and
                    // masterFlag take isHaveTopList.
                    channelInfo.backgroundImage = liveRoom.backgroundImage;
                    channelInfo.backgroundUrl = liveRoom.backgroundImage;
                    channelInfo.haveTopList = liveRoom.isHaveTopList;
                    channelInfo.masterFlag = liveRoom.isHaveTopList;

                    // The viewer count goes through the view model's LiveData, so its observers
                    // refresh the count instead of this code setting the view directly.
                    liveView.masterViewModel.joinCount.setValue( liveRoom.viewers);
                    liveView.helpView.setHelpViewShow(liveRoom, liveRoom.liveGuideUrl, liveView.activity.getSupportFragmentManager(), liveView.rtcEngine);
                    // Only the value 1 shows the subscribe entry, and any other value hides it.
                    // The view's tag keeps the raw integer.
                    liveView.buyPlusText.setVisibility(liveRoom.isSupportSubscribe == 1 ? View.VISIBLE : View.GONE);
                    liveView.buyPlusText.setTag(liveRoom.isSupportSubscribe);
                    liveView.reportView.setVisibility(liveRoom.reportConsultState == 1 ? View.VISIBLE : View.GONE);
                    // specialOffer equal to 1 puts the pay view into master-live mode, and the raw
                    // value is kept as its tag.
                    liveView.payView.setMasterLive(liveRoom.specialOffer== 1);
                    liveView.payView.setTag(liveRoom.specialOffer);
                    // loadBackground runs last, after the room fields and sharedHelper have been
                    // written.
                    liveView.loadBackground();
                }
                break;
            case 13:
                MasterViewHelper viewHelper = (MasterViewHelper) target;
                CallState stats = (CallState) value;
                // Reports network quality at most once per 30 seconds, with a strict comparison.
                // With a report at 100000 ms, values arriving at 120000 and at exactly 130000 are
                // skipped, and one at 130001 is reported.
                if (stats != null && System.currentTimeMillis() - viewHelper.lastUpdateTime > 30000L) {
                    viewHelper.lastUpdateTime = System.currentTimeMillis();

                    Bundle param = new Bundle();
                    param.putInt("quality", stats.index);
                    Analytics.trackFlagged(param, "live_net_quality", true);
                }
                break;
            case 14:
                RtmViewHelper rtmHelper = (RtmViewHelper) target;
                Integer status = (Integer) value;
                if (status != null) {
                    // Status 3 creates and joins the channel, and status 4 retries login. Any
                    // other status is ignored.
                    switch (status) {
                        case 3:
                            BeautyOptions beautyOptions = BeautyConfig.defaultBeautyOptions;
                            // A fixed default channel name is used unless the fee feature is
                            // enabled and orderStatus holds a value. In that case the room's
                            // liveRoom replaces it.
                            rtmHelper.rtmChannelName = "100";
                            if (FeeUtils.featureEnabled && rtmHelper.liveRoomViewModel.orderStatus.getValue() != null) {
                                rtmHelper.rtmChannelName = rtmHelper.liveRoomViewModel.orderStatus.getValue().liveRoom;
                            }
                            // The channel must be created before join is called, and the created
                            // channel is stored on the helper for later use.
                            rtmHelper.channel = rtmHelper.client.createChannel(rtmHelper.rtmChannelName, rtmHelper.liveViewModel.channelListener);
                            rtmHelper.channel.join(rtmHelper.liveViewModel.joinCallback);

                            boolean isMasterOnline = true;
                            // When the order's liveState is 1, the mic is marked inactive and the
                            // master attribute write below is skipped.
                            if (rtmHelper.liveRoomViewModel.orderStatus != null && rtmHelper.liveRoomViewModel.orderStatus.getValue() != null
                                    && rtmHelper.liveRoomViewModel.orderStatus.getValue().liveState == 1) {
                                rtmHelper.liveRoomViewModel.isMicActive.setValue(false);
                                isMasterOnline = false;
                            }

                            // The master's RTM user id is written as a channel attribute only when
                            // the fee feature is enabled and liveState is not 1.
                            if (FeeUtils.featureEnabled && isMasterOnline) {
                                AppHelpers.setRtmChannelAttribute(rtmHelper.client, rtmHelper.rtmChannelName, "live_master_rtm_id",
                                        rtmHelper.rtmUserId, rtmHelper.liveViewModel.setAttrCallback);
                            }
                            break;
                        case 4:
                            LogUtils.writeLogLine("live list1 login timeout, try again ");
                            // The retry reuses the token and uid stored in orderInfo. If no room
                            // info is present, no retry is made.
                            LiveRoom liveRoomInfo = rtmHelper.liveRoomViewModel.orderInfo.getValue();
                            if (liveRoomInfo != null) {
                                rtmHelper.client.login(liveRoomInfo.rtmToken, liveRoomInfo.rtmTokenUid, rtmHelper.liveViewModel.loginCallback);
                            }
                            break;
                    }
                }
                break;
            case 15:
                MessageActivity messageActivity = (MessageActivity) target;
                Boolean isNoServe = (Boolean) value;
                // The Boolean is unboxed directly, so the value must not be null; only true opens
                // the timeout dialog.
                if (isNoServe) {
                    messageActivity.showWaitTimeoutDialog();
                }
                break;
            case 16:
                OrderTabFragment orderTab = (OrderTabFragment) target;
                VoiceMicOrderPage pageInfo = (VoiceMicOrderPage) value;
                // A null page does nothing at all, which leaves loadingMore and the tip dialog
                // untouched.
                if (pageInfo != null) {
                    // loadingMore is cleared so the next page can be requested.
                    orderTab.loadingMore = false;
                    orderTab.recyclerView.setVisibility(View.VISIBLE);
                    // Without an adapter, the page is the first one: an empty order list shows
                    // emptyView, and a non-empty list creates, fills and attaches the adapter.
                    // Later pages are appended through the existing adapter, even when they are
                    // empty.
                    if (orderTab.orderAdapter == null) {
                        if (pageInfo.orders.size() == 0) {
                            orderTab.recyclerView.setVisibility(View.GONE);
                            orderTab.emptyView.setVisibility(View.VISIBLE);
                        } else {
                            orderTab.recyclerView.setVisibility(View.VISIBLE);
                            orderTab.orderAdapter = new OrderListAdapter3(orderTab);
                            orderTab.emptyView.setVisibility(View.GONE);
                            orderTab.orderAdapter.updateItems(pageInfo.pageNo, pageInfo.orders);
                            orderTab.recyclerView.setAdapter(orderTab.orderAdapter);
                            orderTab.orderAdapter.listener = orderTab.doubtListener;
                        }
                    } else {
                        orderTab.orderAdapter.updateItems(pageInfo.pageNo, pageInfo.orders);
                    }
                    orderTab.hasMore = pageInfo.hasMore;
                    // With more pages, the list is told that loading may continue. With no more
                    // pages and items on this page, message 1001 goes to the fragment's handler
                    // after 300 ms. With no more pages and an empty page, neither happens.
                    if (orderTab.hasMore) {
                        orderTab.recyclerView.setNoMore(!orderTab.hasMore);
                    } else if (pageInfo.orders.size() > 0) {
                        orderTab.handler.sendEmptyMessageDelayed(1001, 300);
                    }
                    // The host activity must be a BaseActivity. Its tip dialog is dismissed if
                    // present, and the reference is cleared in every case.
                    BaseActivity hostActivity = (BaseActivity) orderTab.getActivity();
                    Dialog tipDialog = hostActivity.tipDialog;
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                    hostActivity.tipDialog = null;
                }
                break;
            case 17:
                TriageActivity triage = (TriageActivity) target;
                // A null page does nothing. A failed page or a missing detail shows the network
                // error toast. Otherwise a single QuestionGroup with display type 105 is built
                // from the detail and shown.
                ConsultDetailPage detailPage = (ConsultDetailPage) value;
                if (detailPage != null) {
                    triage.dismissTipDialog();
                    if (detailPage.flag) {
                        ToastUtil.show(R.string.live_net_work_error);
                    } else {
                        app.consult2.ConsultDetail detail = detailPage.detail;
                        if (detail != null) {
                            // sFirstEntry is static, so clearing it affects every TriageActivity
                            // instance.
                            TriageActivity.sFirstEntry = false;
                            ArrayList messages = new ArrayList<>();
                            QuestionGroup group = new QuestionGroup();
                            group.displayType = 105;
                            group.description = detail.masterId;
                            group.optionCount = detail.status;
                            // Status 0, 2 and 1 each pick a title string. Any other status leaves
                            // the title unset but still shows the group.
                            if (detail.status == 0) {
                                group.title = triage.getString(R.string.ask_searching);
                            } else if (detail.status == 2) {
                                group.title = triage.getString(R.string.ask_search_fail);
                            } else if (detail.status == 1) {
                                // Only a successful match fills in master name, experience and
                                // served count, and records the match event with the master id.
                                group.title = triage.getString(R.string.ask_search_success, detail.masterName, detail.experience, detail.served);
                                Bundle bundle = new Bundle();
                                bundle.putString("master_id", detail.masterId);
                                Analytics.track(bundle, "main_chatbot_master_match");
                            }
                            messages.add(group);
                            triage.showMessages(messages);
                        } else {
                            ToastUtil.show(R.string.live_net_work_error);
                        }
                    }
                }
                break;
            case 18:
                VideoReportIntroFragment reportFragment = (VideoReportIntroFragment) target;
                ConsultDetail item = (ConsultDetail) value;
                ((BaseActivity) reportFragment.getActivity()).dismissTipDialog();
                if (item != null) {
                    // The detail is stored even when flag or code signal a failure. The views are
                    // bound only when flag is false and code is 0.
                    reportFragment.detail = item;
                    if (!item.flag && item.code == 0) {
                        reportFragment.bindDetail(item);
                    }
                }
                break;
            default:
                AstroIdManager astroIdManager = (AstroIdManager) target;
                String astroId = (String) value;
                // Null or empty ids are ignored. The value "0" schedules a retry, and any other
                // value is treated as the id and stored.
                if (!TextUtils.isEmpty(astroId)) {
                    LogUtils.writeLogLine("live zebra, get astro id = " + astroId);
                    if ("0".equals(astroId)) {
                        // Retries are scheduled only while retryCount is below 3, but the failure
                        // event is recorded on every "0", including after the retries are
                        // exhausted.
                        if (astroIdManager.retryCount < 3) {
                            LogUtils.writeLogLine(new StringBuilder("live zebra, get id init executor ---").append(
                                    astroIdManager.retryCount).toString());
                            // The previous executor is shut down before a new one is created, so
                            // at most one pending RefreshTask exists at a time.
                            if (astroIdManager.executor != null)
                                astroIdManager.executor.shutdownNow();

                            astroIdManager.executor = null;
                            ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
                            astroIdManager.executor = scheduler;
                            // RefreshTask receives the manager and runs once after 5000 ms on a
                            // single-thread scheduler.
                            scheduler.schedule(new RefreshTask(astroIdManager), 5000, TimeUnit.MILLISECONDS);
                        }
                        Analytics.trackNamed(null, "zebra_get_astro_id_fail");
                    } else {
                        // A real id cancels any pending retry before it is stored.
                        if (astroIdManager.executor != null)
                            astroIdManager.executor.shutdownNow();

                        astroIdManager.executor = null;

                        TokenDto token = ZebraManager.getInstance().account;
                        // The id is saved into the account token, which is persisted as JSON under
                        // a key that includes the user id. This happens only when a token exists
                        // and hasValidAddresses accepts it.
                        if (token != null && token.hasValidAddresses()) {
                            token.astroId = astroId;
                            app.prefs.ZebraPrefs.getInstance().putString("spring_pk" + com.bumptech.glide.manager.SessionHelper.getUserId(), TokenDto.toJson(token).toString());
                        }
                        // The callback is notified whenever it is set, whether or not the token
                        // was updated.
                        if (astroIdManager.callback != null)
                            astroIdManager.callback.saveMintInfo(astroId);

                        Analytics.trackNamed(null, "zebra_get_astro_id_succ");
                        LogUtils.writeLogLine("live zebra, astro id = " + astroId);
                    }
                }
                break;
        }
    }
}
