/*
 * Dispatches LiveData results to the screen or helper that asked for them, with one handler per
 * kind: kinds 0 to 18 each have a case, and any other kind falls to the default branch. Each
 * branch casts target and data to the types it expects, checks for null or a failure flag and a
 * result code, and then updates that target's fields, views, adapters and dialogs. Some branches
 * also read and change process-wide state held by RtmCallManager, CallStateHolder,
 * WaitListManager, SytaToMasterManager and LiveViewModel.sharedTimer. Kind and target are fixed
 * when the observer is built, and every later value is handled the same way.
 */
package live.observer;


import app.apksig.ApkSignatureUtils;
import app.solraria.SelectCallDialog2;
import app.call.push.CallStateHolder;
import app.consult.model.ConsultOrder;
import app.consult.model.JaltaVikOrderInfo;
import app.consult2.MatchPage;
import app.live.callback2.CalendarFragment;
import app.live.dialog2.LiveMicFragment;
import app.live.mic.MasterDtoStore;
import app.live.rtc.FeeUtils;
import app.live.mastercall.MasterCallChannel;
import app.live.rtm.RtmCallManager;
import app.live.subscribe.MasterInfo;
import app.live.subscribe.SubscribeItem;
import app.live.util.LogUtils;
import app.login3.LoginObserver;
import app.master.ask.AskFragment;
import app.ask.AskAdapter;
import app.messages.MessageCenterAdapter;
import app.notice.BadgeGroup;
import app.model3.CallState;
import app.model3.ChatMessage;
import app.model3.LiveRoom;
import app.model3.MicStatus;
import app.model3.MicUser;
import app.reportorder.ReportOrderTabFragment;
import ui.adapter.LivePagerAdapter;
import app.schedule.WeekHourList;
import app.trend.actions.BottomActionDialog;
import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util2.ImageLoader;
import app.util2.ToastUtil;
import app.util3.AppHelpers;
import app.ui.ImmersiveHelper;
import app.ui.OkDialog;
import app.chat.ChatTimeDto;
import app.viewmodel2.LiveViewModel;
import app.vip.adapter.PlusPriceAdapter;
import app.live2.LiveRequests;
import live.sytato.SytaToMasterManager;
import live.sytato.WaitListManager;
import sytato.SytaToFinishDialog;
import sytato.MicMasterDialog;
import live.master.request.VoiceMicHangup;
import live.payment.PaymentConfirmDialog;
import evderex.PlusBuyListener;
import coupon.CouponRepository;
import rewards.CouponGroup;
import appcontext.AppContextHolder;
import com.ev.live.R;
import com.ev.live.chat.user.process.recharge.ChatRecharge_user;
import com.ev.live.master.ask.activity.MasterAskActivity;
import com.ev.live.master.report.helper.ReportViewHelper;
import com.ev.live.real.call.master.ui.LiveCallMasterActivity;
import com.ev.live.real.call.user.rtm.LiveCallRtmHelper;
import com.ev.live.real.call.user.ui.LiveCallUserActivity;
import com.ev.live.real.feed.sytato.SytaToHelper_feed;
import com.ev.live.real.master.activity.RealActivity;
import com.ev.live.real.master.sytato.SytaToHelper;
import com.ev.live.template.helper.HomeAllOrderHelper;
import com.ev.live.ui.chattab.master.ContactsFragment_master;
import com.ev.live.ui.coupon.CouponActivity;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.detail.helper.MasterStateHelper;
import com.ev.live.ui.videoreport.activity.VideoReportOrderActivity;
import com.ev.live.ui.vip.PlusBuyActivity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import analytics.Analytics;

import api.model.BaseDto;
import api.model.LivePendingAction;
import api.model.MasterProfile;
import api.model.MemberSubscription;
import api.model.OrderPage;
import api.model.ServiceCard;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * One Observer class serves many screens, so kind must match the runtime type of target: each
 * branch casts target without checking, and a kind outside 0 to 18 treats target as a
 * PlusBuyActivity.
 */
public final class ResultObserver implements Observer {
   /**
    * Selects the switch branch in onChanged. It is final, so one instance always runs the same
    * handler.
    */
   public final int kind;
   /**
    * The screen or helper whose fields the chosen branch reads and writes. Its expected type
    * depends on kind.
    */
   public final Object target;

   /**
    * The arguments come in the order target, then kind, which is the reverse of the field order.
    */
   public ResultObserver(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onChanged(Object data) {
      // Used only by cases 8 and 10. It is set true when the incoming mic user is judged to be the
      // master, and it is reset on every call because it is a local.
      boolean matched = false;
      // Fallback order id for the analytics event in case 6 when no draft order exists.
      String empty = "";
      switch (this.kind) {
      // Recharge result. Only a response that succeeded and carries a positive balance time
      // reaches the activity.
      case 0: {
         ChatRecharge_user recharge = (ChatRecharge_user) this.target;
         ChatTimeDto timeDto = (ChatTimeDto) data;
         if (timeDto != null) {
            LogUtils.writeLogLine(new StringBuilder("live recharge, balance time = ").append(timeDto.timestamp2).toString());
            // For example, code 0 with timestamp2 = 300 calls onRechargeResult(300, true) and
            // resets rechargeState to 0. Code 0 with a time of 0, or any nonzero code, leaves
            // rechargeState unchanged.
            if (timeDto.code == 0 && timeDto.timestamp2 > 0L) {
               recharge.activity.onRechargeResult(timeDto.timestamp2, true);
               recharge.rechargeState = 0;
            }
         }
         break;
      }
      // A page of match users for the ask list, handling both load-more and pull-to-refresh.
      case 1: {
         AskFragment fragment = (AskFragment) this.target;
         MatchPage page = (MatchPage) data;
         int defaultType = AskFragment.DEFAULT_TYPE;
         // The tip dialog closes before any check, so it goes away on success, on failure and on a
         // null page.
         if (fragment.getActivity() instanceof MasterAskActivity) {
            ((MasterAskActivity) fragment.getActivity()).dismissTipDialog();
         }

         // The success path needs a non-null page, flag false and code 0. A flagged page only
         // stops the loaders, and any other failure is ignored.
         if (page != null && !page.flag && page.code == 0) {
            fragment.hasNextPage = page.hasMore;
            int pageNo = page.pageNo;
            // A pageNo of 0 or less keeps the previous pageNumber, and the first-page test further
            // down then uses that older value.
            if (pageNo > 0) {
               fragment.pageNumber = pageNo;
            }

            // Load-more completion is signalled on every successful page, but refresh completion
            // only when a refresh was running.
            fragment.loadingMore = false;
            fragment.recyclerView.loadMoreComplete();
            if (fragment.refreshing) {
               fragment.refreshing = false;
               fragment.recyclerView.refreshComplete();
            }

            if (!fragment.hasNextPage) {
               fragment.postNoMoreMessage();
            }

            // This branch is entered when the page brings users or the list already shows rows.
            // The empty view appears only when both are empty and no earlier page has filled the
            // list (loaded2 still false).
            if (page.matchUsers != null && page.matchUsers.size() != 0 || fragment.adapter.getItemCount() != 0) {
               if (page.matchUsers != null && page.matchUsers.size() > 0) {
                  fragment.loaded2 = true;
                  // 8 is View.GONE.
                  fragment.emptyView.setVisibility(8);
                  AskAdapter adapter = fragment.adapter;
                  ArrayList users = page.matchUsers;
                  int currentPage = fragment.pageNumber;
                  if (adapter.items == null) {
                     adapter.items = new ArrayList<>();
                  }

                  // Page 1 replaces the list and later pages append. For example, with 20 rows a
                  // second page of 10 users leaves oldSize at 20 and 30 items, and the insert
                  // count passed is 10.
                  if (currentPage == 1) {
                     adapter.items.clear();
                     adapter.items.addAll(users);
                     adapter.notifyDataSetChanged();
                  } else {
                     int oldSize = adapter.items.size();
                     adapter.items.addAll(users);
                     adapter.notifyItemRangeInserted(oldSize + 1, adapter.items.size() - oldSize);
                  }
               }
            } else if (!fragment.loaded2) {
               // 0 is View.VISIBLE.
               fragment.emptyView.setVisibility(0);
            }
         } else if (page != null && page.flag) {
            fragment.recyclerView.loadMoreComplete();
            fragment.loadingMore = false;
            fragment.refreshing = false;
         }
         break;
      }
      // Weekly hour blocks for a calendar page. They are passed with the fragment's own index, and
      // a null value is ignored.
      case 2: {
         CalendarFragment fragment = (CalendarFragment) this.target;
         WeekHourList weekHours = (WeekHourList) data;
         int defaultValue = CalendarFragment.defaultValue;
         LogUtils.writeLogLine("calendar, fragment ,fill data 111 = ");
         if (weekHours != null) {
            fragment.calendarView.setBlockData(weekHours, fragment.index);
         }
         break;
      }
      // Result of a report request. On success the activity finishes, otherwise a toast shows the
      // error code. Nothing happens if the activity is no longer alive.
      case 3: {
         ReportViewHelper helper = (ReportViewHelper) this.target;
         BaseDto result = (BaseDto) data;
         if (result != null) {
            if (AppUtils.isActivityAlive(helper.activity)) {
               if (!result.flag && result.code == 0) {
                  if (AppUtils.isActivityAlive(helper.activity)) {
                     helper.activity.finish();
                  }
               } else {
                  // This branch also covers flag true, and the toast then shows whatever code the
                  // result carries.
                  ToastUtil.showWithCode(R.string.live_net_work_error, result.code);
               }
            }
         }
         break;
      }
      // Master side, after a call's final order figures come back from the server.
      case 4: {
         LiveCallMasterActivity activity = (LiveCallMasterActivity) this.target;
         JaltaVikOrderInfo orderInfo = (JaltaVikOrderInfo) data;
         int mode = LiveCallMasterActivity.MODE_MASTER;
         if (orderInfo != null) {
            // flag false counts as success. flag true only shows a network error toast and leaves
            // the call state alone.
            if (!orderInfo.flag) {
               activity.dismissTipDialog();
               RtmCallManager callManager = RtmCallManager.getInstance();
               ConsultOrder order = callManager.currentCall;
               // With a current call, the final talk time and amounts are copied onto its order.
               // The order JSON is then sent as an RTM peer message to the calling user over the
               // client held by AppContextHolder.
               if (order != null) {
                  order.talkTime = orderInfo.talkTime;
                  order.consumeAmount = orderInfo.orderConsumeAmount;
                  order.consumeGift = orderInfo.orderConsumeGiftDiamond;
                  order.subscribeSaved = orderInfo.subscribeSaved;
                  order.consumeActual = orderInfo.userConsumeAmount;
                  RtmMessage message = ((RtmClient) AppContextHolder.instance.rtm.client).createMessage(LogUtils.FIXED_0001, order.toJson());
                  app.util4.AppUtils.sendPeerMessage((RtmClient) AppContextHolder.instance.rtm.client, message, callManager.currentCall.userTokenId, callManager.viewModel.messageCallback);
                  // The caller, who may be in the master's chat too, has just been sent the order;
                  // the bare end message is for the others there, who watch the call.
                  MasterCallChannel.memberIds.removeAll(Collections.singleton(callManager.currentCall.userTokenId));
                  // This must run after the removal above. If it ran first, the caller would be
                  // among the recipients of the end message as well.
                  callManager.sendToAllPeers();
                  // Clearing the current call and the pending invite comes last, because both
                  // sends above read currentCall.userTokenId.
                  callManager.currentCall = null;
                  CallStateHolder.getInstance().currentInvite = null;
               }

               // When the order is still active the screen simply finishes. Otherwise it marks
               // itself started, shows a timeout dialog with the activity passed as its third
               // argument, and leaves the RTC channel.
               if (orderInfo.active) {
                  activity.finish();
               } else {
                  activity.started = true;
                  Dialog dialog = new OkDialog(activity, R.string.live_call_end_by_time_out, activity);
                  // With setCancelable(false), the Dialog is not closed by the back key or by
                  // touching outside it.
                  dialog.setCancelable(false);
                  dialog.show();
                  RtcEngine engine = activity.rtcEngine;
                  // rtcEngine can be null here, so leaving the channel is skipped in that case.
                  if (engine != null) {
                     engine.leaveChannel();
                  }
               }
            } else {
               ToastUtil.show(R.string.network_error);
            }
         }
         break;
      }
      // Boolean result: true opens the order-finish screen with null and finishes the activity,
      // false shows a network error toast, and null does nothing.
      case 5: {
         LiveCallRtmHelper helper = (LiveCallRtmHelper) this.target;
         Boolean success = (Boolean) data;
         if (success != null) {
            if (success) {
               helper.activity.openOrderFinish(null);
               helper.activity.finish();
            } else {
               ToastUtil.show(R.string.network_error);
            }
         }
         break;
      }
      // The Integer's value is never read. Any non-null value logs the voice-switch event with the
      // draft order's id, or the empty string when there is no draft.
      case 6: {
         LiveCallUserActivity activity = (LiveCallUserActivity) this.target;
         if ((Integer) data != null) {
            String[] params = new String[1];
            ConsultOrder order = activity.orderInfoDraft;
            params[0] = order != null ? order.orderId : empty;
            Analytics.logEvent("private_live_agora_voice_switch", params);
         } else {
            int callType = LiveCallUserActivity.DEFAULT_CALL_TYPE;
         }
         break;
      }
      // Only a chat message of messageType 4 shows the live_master_leave_tips dialog; every other
      // message is ignored.
      case 7: {
         Fragment fragment = (LiveMicFragment) this.target;
         ChatMessage message = (ChatMessage) data;
         int defaultValue = LiveMicFragment.DEFAULT_VALUE;
         if (message != null && message.messageType == 4) {
            Context context = fragment.getContext();
            (new OkDialog(context, R.string.live_master_leave_tips)).show();
         }
         break;
      }
      // Viewer side of mic updates for the feed helper.
      case 8: {
         SytaToHelper_feed helper = (SytaToHelper_feed) this.target;
         MicUser micUser = (MicUser) data;
         MasterDtoStore store = helper.micController;
         if (micUser != null) {
            // Whether this counts as a match depends on MicUser.equals. An update equal to the
            // store's masterDto is skipped entirely, so only differing updates are logged and
            // handled.
            if (micUser.equals(store.masterDto)) {
               matched = true;
            }
         }

         if (!matched && micUser != null) {
            LogUtils.writeLogLine(new StringBuilder("live mic msg, user viewer : ").append(micUser.toString()).toString());
            // The finish UI needs all of these: userState 14, a non-empty shared timer id equal to
            // userIdTurnoff, hangReason 1, an attached host, and a child FragmentManager that has
            // not saved its state. The last two keep a fragment transaction from being committed
            // after the host has saved its state.
            if (micUser.userState == 14 && !TextUtils.isEmpty(LiveViewModel.sharedTimer.id) && LiveViewModel.sharedTimer.id.equals(micUser.userIdTurnoff) && micUser.hangReason == 1 && !helper.host.isDetached() && !helper.host.getChildFragmentManager().isStateSaved()) {
               // isTypeSix on the update's liveType picks the order-finish screen over the finish
               // dialog. Both receive the master dto's copy().
               if (AppHelpers.isTypeSix(micUser.liveType)) {
                  helper.openOrderFinish(helper.micController.getMasterDto().copy());
               } else {
                  SytaToFinishDialog.showFinishDialog(helper.host.getChildFragmentManager(), helper.micController.getMasterDto().copy(), helper.micViewModel.helper.headUrl, true);
               }
            }

            // handleMicState runs for every non-matching update, whether or not a finish screen
            // was shown.
            helper.handleMicState(micUser);
         }
         break;
      }
      // Self-help host: this joins the RTC channel once a call state reports finished.
      case 9: {
         RealActivity activity = (RealActivity) this.target;
         CallState callState = (CallState) data;
         // channelJoined is set before joining, so later finished states cannot trigger a second
         // join.
         if (!activity.channelJoined && activity.selfHelp && callState != null && callState.isFinished()) {
            LiveRoom room = activity.liveViewModel.orderStatus.getValue();
            // The room is read from the current orderStatus value. The join happens only when that
            // value is non-null with maxViewers 0 and liveState 0; otherwise the update is
            // ignored.
            if (room != null && room.maxViewers == 0 && room.liveState == 0) {
               activity.channelJoined = true;
               // Agora joinChannel takes the token, the channel name, optional info (empty here)
               // and the uid.
               activity.rtcEngine.joinChannel(room.rtcToken, room.liveRoom, "", room.rtcTokenUid);
               activity.dismissTipDialog();
            }
         }
         break;
      }
      // Master side of the mic queue. It drives the current mic user, the mute flag and the wait
      // list.
      case 10: {
         SytaToHelper helper = (SytaToHelper) this.target;
         MicUser micUser = (MicUser) data;
         if (micUser != null) {
            LogUtils.writeLogLine(new StringBuilder("live mic msg, master1 : ").append(micUser.toString()).toString());
            // With the master dto in state 20 and an update in state 3, the confirm dialog is
            // shown. The update's masterState is then set to 21 and republished, but only when the
            // activity is alive and its state is not saved.
            if (SytaToMasterManager.getInstance().getMasterDto().masterState == 20 && micUser.userState == 3) {
               if (AppUtils.isActivityAlive(helper.activity) && !helper.activity.getSupportFragmentManager().isStateSaved()) {
                  MicMasterDialog.showConfirm(helper.activity.getSupportFragmentManager(), micUser);
                  micUser.masterState = 21;
                  helper.viewModel.micUser.setValue(micUser);
               }
            } else {
               // Otherwise the update matches only when its userId equals the stored master dto's
               // userId. An empty stored id never matches.
               MicUser masterDto = SytaToMasterManager.getInstance().getMasterDto();
               if (!TextUtils.isEmpty(masterDto.userId) && masterDto.userId.equals(micUser.userId)) {
                  matched = true;
               }

               if (matched) {
                  LogUtils.writeLogLine("live mic, master serve = " + micUser);
                  int userState = micUser.userState;
                  // State 8 is rewritten to 10 and stamped with server time in seconds, so
                  // 123456789 ms becomes 123456. The mic is muted and the user is added to the
                  // wait list.
                  if (userState == 8) {
                     micUser.userState = 10;
                     micUser.timeStamp = FeeUtils.currentServerTime() / 1000L;
                     helper.viewModel.micUser.setValue(micUser);
                     helper.viewModel.micMuted.setValue(Boolean.TRUE);
                     // The mic user list is republished only when addToWaitList returns true.
                     if (WaitListManager.getInstance().addToWaitList(micUser)) {
                        helper.viewModel.micUsers.setValue(WaitListManager.getInstance().waitList);
                     }

                     // shutdownNow cancels the queued and running timeout tasks, and clearing the
                     // field drops the executor. States 8, 10, 9 and 11 all do this; state 17 does
                     // not.
                     WaitListManager waitListManager = WaitListManager.getInstance();
                     ExecutorService executor = waitListManager.timeoutExecutor;
                     if (executor != null) {
                        executor.shutdownNow();
                     }
                     waitListManager.timeoutExecutor = null;
                     Analytics.logEventWithContext(helper.activity, "livec_session_start");
                  } else if (userState != 9 && userState != 11) {
                     if (userState == 10) {
                        helper.viewModel.micUser.setValue(micUser);
                        helper.viewModel.micMuted.setValue(Boolean.TRUE);
                        WaitListManager waitListManager = WaitListManager.getInstance();
                        ExecutorService executor = waitListManager.timeoutExecutor;
                        if (executor != null) {
                           executor.shutdownNow();
                        }
                        waitListManager.timeoutExecutor = null;
                     } else if (userState == 17) {
                        MicUser currentMaster = SytaToMasterManager.getInstance().getMasterDto();
                        helper.viewModel.micUser.setValue(currentMaster);
                     }
                  } else {
                     // Session end: the next waiting user, if there is one, is promoted to the
                     // mic.
                     ToastUtil.show(R.string.live_mic_end_done_by_user);
                     MicUser waitUser = WaitListManager.getInstance().pollWaitUser();
                     MicUser currentMaster = SytaToMasterManager.getInstance().getMasterDto();
                     LogUtils.writeLogLine("live mic, wait dto = " + waitUser);
                     // The promoted user gets state 14 and the incoming masterState. It is
                     // published as the next user and the current user, and the wait list is
                     // republished.
                     if (waitUser != null) {
                        waitUser.userState = 14;
                        waitUser.masterState = micUser.masterState;
                        helper.viewModel.micUserNext.setValue(waitUser);
                        helper.viewModel.micUser.setValue(waitUser);
                        helper.viewModel.micUsers.setValue(WaitListManager.getInstance().waitList);
                     } else {
                        // With nobody waiting, the confirm dialog closes and the master dto
                        // returns to state 11. masterState steps from 21 to 20 or from 22 to 23,
                        // and other values stay as they are.
                        MicMasterDialog.dismissExisting(helper.activity.getSupportFragmentManager());
                        currentMaster.userState = 11;
                        int masterState = currentMaster.masterState;
                        if (masterState == 21) {
                           currentMaster.masterState = 20;
                        } else if (masterState == 22) {
                           currentMaster.masterState = 23;
                        }

                        helper.viewModel.micUser.setValue(currentMaster);
                     }

                     // The mic is unmuted whether or not someone was promoted.
                     helper.viewModel.micMuted.setValue(Boolean.FALSE);
                     // Only state 11, not 9, hangs up the voice mic order, may upload logs and
                     // publishes micOrderNext. Type-six lives hang up with the deduction count,
                     // and other lives use LiveRequests.
                     if (micUser.userState == 11) {
                        if (AppHelpers.isTypeSix(currentMaster.liveType)) {
                           String orderId = currentMaster.orderId;
                           VoiceMicHangup.hangupVoiceMic(0, currentMaster.deductionCount, orderId);
                        } else {
                           LiveRequests.hangUpVoiceMic(0, currentMaster.orderId);
                        }

                        // The hang-up uses the master dto's orderId, but the log upload and
                        // micOrderNext use the incoming update's order.
                        String endedOrderId = micUser.orderId;
                        // Logs are uploaded only when the order status says collectClientLog is 1.
                        if (helper.viewModel.orderStatus.getValue() != null && helper.viewModel.orderStatus.getValue().collectClientLog == 1) {
                           LiveRequests.uploadLogs(endedOrderId);
                        }

                        helper.viewModel.micOrderNext.setValue(micUser);
                        Analytics.logEventWithContext(helper.activity, "livec_session_end");
                     }

                     WaitListManager waitListManager = WaitListManager.getInstance();
                     ExecutorService executor = waitListManager.timeoutExecutor;
                     if (executor != null) {
                        executor.shutdownNow();
                     }
                     waitListManager.timeoutExecutor = null;
                  }
               } else {
                  // Non-master updates: state 2 joins the queue only if fewer than 4 are waiting
                  // or the master invited the user. For example, with 4 waiting and no invite the
                  // request is dropped. State 15 also goes through addToWaitList, and the list is
                  // republished only when that call returns true.
                  int userState = micUser.userState;
                  if (userState == 2) {
                     ArrayList waitList = WaitListManager.getInstance().waitList;
                     if ((waitList != null ? waitList.size() : 0) < 4 || micUser.masterInvite) {
                        WaitListManager.getInstance().addToWaitList(micUser);
                        helper.viewModel.micUsers.setValue(WaitListManager.getInstance().waitList);
                        Analytics.logEventWithFlag(helper.activity, "livec_user_queue", true);
                     }
                  } else if (userState == 15) {
                     LogUtils.writeLogLine("live mic, master quit = " + micUser);
                     if (WaitListManager.getInstance().addToWaitList(micUser)) {
                        helper.viewModel.micUsers.setValue(WaitListManager.getInstance().waitList);
                        Analytics.logEventWithFlag(helper.activity, "livec_user_queueexit", true);
                     }
                  }
               }
            }
         }
         break;
      }
      // Boolean flag for the unevaluated-order tip: true gives VISIBLE (0), while false or null
      // gives INVISIBLE (4), which keeps the layout space.
      case 11: {
         HomeAllOrderHelper helper = (HomeAllOrderHelper) this.target;
         Boolean visible = (Boolean) data;
         if (visible != null) {
            helper.fragment.unevaluatedOrderTips.setVisibility(!visible ? 4 : 0);
         } else {
            helper.fragment.unevaluatedOrderTips.setVisibility(4);
         }
         break;
      }
      // A page of badges for the master's contact list, with paging and refresh.
      case 12: {
         ContactsFragment_master fragment = (ContactsFragment_master) this.target;
         BadgeGroup group = (BadgeGroup) data;
         if (group != null) {
            fragment.activity.dismissTipDialog();
            int size = group.badges.size();
            // Before dataLoaded, a full page of 100 decides paging, so a first page of 37 means no
            // more pages. Once dataLoaded is set, group.visible decides. This branch never sets
            // dataLoaded itself.
            if (fragment.dataLoaded) {
               fragment.hasNextPage = group.visible;
               if (!fragment.hasNextPage) {
                  fragment.postNoMoreMessage();
               }
            } else if (size < 100) {
               fragment.hasNextPage = false;
               fragment.postNoMoreMessage();
            } else {
               fragment.hasNextPage = true;
            }

            // Each loader is reset only if it was running, so the recycler view is not told to
            // complete work it never started.
            if (fragment.loadingMore) {
               fragment.loadingMore = false;
               fragment.recyclerView.loadMoreComplete();
            }

            if (fragment.refreshing) {
               fragment.refreshing = false;
               fragment.recyclerView.refreshComplete();
            }

            if (size > 0) {
               MessageCenterAdapter adapter = fragment.adapter;
               List<Object> badges = group.badges;
               int page = group.position;
               LogUtils.writeLogLine("live contact, adapter setDataList," + page);
               // position 1 replaces the list, creating it if it is missing. Any other position
               // appends to the existing list.
               if (page == 1) {
                  ArrayList items = adapter.items;
                  if (items == null) {
                     adapter.items = new ArrayList<>();
                  } else {
                     items.clear();
                  }

                  adapter.items.addAll(badges);
                  adapter.notifyDataSetChanged();
               } else {
                  int oldSize = adapter.items.size();
                  adapter.items.addAll(badges);
                  adapter.notifyItemRangeInserted(oldSize + 1, adapter.items.size() - oldSize);
               }
            } else if (group.hasMore) {
               fragment.onRetry();
            }
         } else {
            int state = ContactsFragment_master.STATE_DEFAULT;
         }
         break;
      }
      // Coupon list result. Only groups of type 3 are handled, and all others are ignored.
      case 13: {
         CouponActivity activity = (CouponActivity) this.target;
         CouponGroup group = (CouponGroup) data;
         int defaultFlag = CouponActivity.DEFAULT_FLAG;
         if (group != null && group.type == 3) {
            if (group.flag) {
               int retries = activity.pendingFlag;
               // A failed list request (type 3 group with flag set) is re-requested up to 3 times.
               // The return leaves the page untouched until the next result arrives.
               if (retries < 3) {
                  activity.pendingFlag = retries + 1;
                  CouponRepository.requestCouponList(activity.couponLiveData, activity.batchId);
                  return;
               }
            }

            // This is reached on success or once pendingFlag has hit 3. In the second case the
            // flagged group is still shown with whatever it holds.
            activity.tabLayout.setDataList(activity.tabTitles);
            ImmersiveHelper.getInstance().refresh(0);
            // The extras bundle is created once and reused, so each result overwrites the same two
            // keys before the pager adapter gets it.
            if (activity.extras == null) {
               activity.extras = new Bundle();
            }

            activity.extras.putSerializable("extra_coupon_list", group.coupons);
            activity.extras.putSerializable("extra_banner_list", group.couponGroups);
            activity.pagerAdapter.setData(activity.extras);
            // position carries the activation result: 0 shows the success toast, 5 the reuse
            // error, and any other positive value a generic error with the code. Negative values
            // show nothing.
            int resultCode = group.position;
            if (resultCode == 0) {
               ToastUtil.show(R.string.coupon_activate_succ_tips);
            } else if (resultCode == 5) {
               ToastUtil.show(R.string.coupon_reuse_error_tips);
            } else if (resultCode > 0) {
               ToastUtil.showWithCode(R.string.coupon_other_error_tips, resultCode);
            }
         }
         break;
      }
      // Call availability for the master detail screen, used to choose between the call dialog and
      // the payment dialog.
      case 14: {
         MasterDetailActivity activity = (MasterDetailActivity) this.target;
         MicStatus status = (MicStatus) data;
         // The tip dialog closes even when the status or the master profile is null.
         activity.dismissTipDialog();
         MasterProfile masterInfo = activity.masterInfo;
         if (masterInfo != null && status != null) {
            MemberSubscription subscription = masterInfo.subscribeMember;
            if (subscription != null) {
               // The member subscription's status is copied into priority before the status is
               // used or handed to a dialog.
               status.priority = subscription.status;
            }

            // A discount result only rebinds an existing SelectCallDialog2 to the new status. With
            // no dialog, nothing is shown.
            if (status.hasDiscount) {
               if (activity.userActionHelper != null) {
                  activity.dismissTipDialog();
                  SelectCallDialog2 dialog = activity.userActionHelper;
                  dialog.masterInfo = status;
                  dialog.bindMasterInfo();
               }
            } else {
               Bundle bundle = new Bundle();
               // Only lineState 1 goes on to a call. Any other state logs the busy-or-off event
               // and shows the unavailable toast.
               if (status.lineState == 1) {
                  bundle.putString("master_id", activity.masterInfo.profileId);
                  bundle.putString("master_price", "" + status.charge);
                  bundle.putInt("first_charge", activity.masterInfo.status);
                  Analytics.logEventWithBundle(bundle, "event_guru_detail_call");
                  // The same event is logged twice, once with the bundle and once with no
                  // parameters.
                  Analytics.logEventWithoutParams(null, "event_guru_detail_call");
                  if (!activity.isFinishing()) {
                     // The limit is compared with limitMoneyTime times 60. With limitMoneyTime 5,
                     // a maxTimeLimit of 300 opens the call dialog, while 299 opens payment for 5
                     // times the parsed charge, so a charge of "12.5" gives 62.5.
                     if (status.maxTimeLimit >= status.limitMoneyTime * 60) {
                        activity.userActionHelper = new SelectCallDialog2();
                        Bundle args = new Bundle();
                        args.putSerializable("master_info", status);
                        activity.userActionHelper.setArguments(args);
                        SelectCallDialog2 dialog = activity.userActionHelper;
                        dialog.host = activity;
                        dialog.fragmentManager = activity.getSupportFragmentManager();
                        activity.userActionHelper.show(activity.getSupportFragmentManager(), "select_call");
                     } else if (AppUtils.isActivityAlive(activity)) {
                        String balance = status.userAccountBalance;
                        double price = ApkSignatureUtils.parseDoubleOrZero(status.charge);
                        double total = status.limitMoneyTime * price;
                        // The first-charge flag for the payment dialog is true only when the
                        // profile status is 1.
                        boolean firstCharge = activity.masterInfo.status == 1;
                        PaymentConfirmDialog paymentDialog = new PaymentConfirmDialog(activity, balance, total, firstCharge);
                        // The payment dialog is kept in chatHelper and given the activity as its
                        // host.
                        activity.chatHelper = paymentDialog;
                        paymentDialog.host = activity;
                        paymentDialog.show();
                     }
                  }
               } else {
                  bundle.putInt("master_status", activity.masterInfo.lineState);
                  Analytics.logEventWithBundle(bundle, "event_guru_detail_busy_or_off");
                  ToastUtil.show(R.string.master_detail_master_unavail_tips);
               }
            }
         }
         break;
      }
      // Subscribe result code. 0 marks the profile subscribed locally and updates the button, and
      // any other code shows a toast with it.
      case 15: {
         MasterStateHelper helper = (MasterStateHelper) this.target;
         int code = (Integer) data;
         if (AppUtils.isActivityAlive(helper.activity)) {
            helper.activity.dismissTipDialog();
            if (code == 0) {
               MasterProfile masterData = helper.masterData;
               if (masterData != null) {
                  masterData.subscriptionState = 2;
               }

               // The first notify view is preferred when it is visible. If neither view is
               // visible, only the model field changes.
               if (helper.notifyView.getVisibility() == 0) {
                  helper.notifyView.setState(2);
               } else if (helper.notifyView2.getVisibility() == 0) {
                  helper.notifyView2.setState(2);
               }

               ToastUtil.show(R.string.success);
            } else {
               ToastUtil.showWithCode(R.string.network_error, code);
            }
         }
         break;
      }
      // Login-step result: flag true shows a network error, code 0 calls handleResult with an
      // empty string, and any other code shows a toast with it.
      case 16: {
         LoginObserver observer = (LoginObserver) this.target;
         BaseDto result = (BaseDto) data;
         if (result != null) {
            observer.activity.dismissTipDialog();
            if (result.flag) {
               ToastUtil.show(R.string.network_error);
            } else {
               int code = result.code;
               if (code == 0) {
                  observer.activity.handleResult("");
               } else {
                  ToastUtil.showWithCode(R.string.live_net_work_error, code);
               }
            }
         }
         break;
      }
      // Comment deletion. On success the comment's status becomes 0 and the listener is told its
      // position. With no listener, the comment is left unchanged.
      case 17: {
         BottomActionDialog dialog = (BottomActionDialog) this.target;
         BaseDto result = (BaseDto) data;
         if (AppUtils.isActivityAlive(dialog.activity) && result != null) {
            dialog.activity.dismissTipDialog();
            if (!result.flag && result.code == 0) {
               if (dialog.listener != null) {
                  dialog.comment.status = 0;
                  dialog.listener.onCommentDeleted(dialog.position);
               }
            } else {
               ToastUtil.showWithCode(R.string.network_error, result.code);
            }
         }
         break;
      }
      // Report order categories: this rebuilds the pager's tab fragments and may jump to a tab
      // from a pending scheme.
      case 18: {
         VideoReportOrderActivity activity = (VideoReportOrderActivity) this.target;
         OrderPage page = (OrderPage) data;
         int initialTab = VideoReportOrderActivity.sInitialTab;
         activity.dismissTipDialog();
         if (page != null) {
            // The page is stored before the success check, so orderHelper also holds a failed
            // page.
            activity.orderHelper = page;
            if (!page.flag && page.code == 0) {
               // Setting the offscreen limit to the category count keeps every tab's fragment
               // alive.
               activity.viewPager.setOffscreenPageLimit(page.categories.size());
               LivePagerAdapter pagerAdapter = activity.pagerAdapter;
               OrderPage current = activity.orderHelper;
               ArrayList categories = current.categories;
               ArrayList reportOrders = current.reportOrders;
               String tabType = String.valueOf(activity.tabType);
               boolean hasMore = activity.orderHelper.hasMore;
               ArrayList oldFragments = pagerAdapter.fragments;
               // Old tab fragments are removed and the transaction is run at once with
               // executePendingTransactions, before new ones are added, so the old fragments do
               // not linger in the FragmentManager. commitAllowingStateLoss lets this run even
               // after the state is saved.
               if (oldFragments != null && oldFragments.size() > 0) {
                  FragmentManager fragmentManager = pagerAdapter.fragmentManager;
                  androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                  for (Fragment fragment : (ArrayList<Fragment>) pagerAdapter.fragments) {
                     transaction.remove(fragment);
                  }

                  transaction.commitAllowingStateLoss();
                  pagerAdapter.fragmentManager.executePendingTransactions();
               }

               if (categories != null && categories.size() > 0) {
                  pagerAdapter.fragments.clear();
                  int size = categories.size();
                  for (int i = 0; i < size; i++) {
                     ServiceCard card = (ServiceCard) categories.get(i);
                     Fragment fragment = new ReportOrderTabFragment();
                     Bundle bundle = new Bundle();
                     // Only the tab whose id equals tabType receives the preloaded orders and the
                     // hasMore flag. Other tabs get only their id and title.
                     if (card.id.equals(tabType) && reportOrders != null) {
                        bundle.putBoolean("home_has_more", hasMore);
                        bundle.putSerializable("channel_data", reportOrders);
                     }

                     bundle.putString("channel_id", card.id);
                     bundle.putString("channel_title", card.title);
                     fragment.setArguments(bundle);
                     pagerAdapter.fragments.add(fragment);
                  }
               }

               pagerAdapter.notifyDataSetChanged();
               activity.tabLayout.setDataList(activity.orderHelper.categories);
               // A pending scheme with a category_id selects the matching tab. If no id matches,
               // pageIndex keeps its previous value.
               LivePendingAction pendingAction = activity.pendingScheme;
               if (pendingAction != null) {
                  Map params = (Map) pendingAction.params;
                  if (params != null) {
                     String categoryId = (String) params.get("category_id");
                     LogUtils.writeLogLine("live report, category_id = " + categoryId);
                     if (categoryId != null) {
                        int count = activity.orderHelper.categories.size();
                        for (int i = 0; i < count; i++) {
                           if (categoryId.equals(((ServiceCard) activity.orderHelper.categories.get(i)).id)) {
                              activity.pageIndex = i;
                              break;
                           }
                        }

                        // The tab switch is posted 500 ms later, after the pager has taken the new
                        // fragments. category_id is then set to null so a later result does not
                        // jump again.
                        BackgroundExecutor.getInstance().postDelayed(() -> activity.viewPager.setCurrentItem(activity.pageIndex), 500L);
                        ((Map) activity.pendingScheme.params).put("category_id", null);
                        return;
                     }
                  }
               }
            } else {
               ToastUtil.show(R.string.live_net_work_error);
            }
         } else {
            ToastUtil.show(R.string.live_net_work_error);
         }
         break;
      }
      // Plus purchase data. Only a MasterInfo result fills the page; anything else shows its code
      // followed by the error text.
      default: {
         PlusBuyActivity activity = (PlusBuyActivity) this.target;
         BaseDto result = (BaseDto) data;
         int defaultSource = PlusBuyActivity.DEFAULT_SOURCE;
         activity.dismissTipDialog();
         if (result instanceof MasterInfo) {
            activity.orderData = (MasterInfo) result;
            ImageLoader.load(activity, LogUtils.buildMasterImageUrl(activity.masterId), activity.masterHeadIv);
            activity.privilegesDiscountTv.setText(activity.getString(R.string.queue_no_plus_discount_title, activity.orderData.discountShow));
            // A new price adapter is built on every result. Its items are then replaced with the
            // subscribe plans.
            PlusPriceAdapter newAdapter = activity.priceAdapter = new PlusPriceAdapter();
            activity.planPriceRecycler.setAdapter(newAdapter);
            PlusPriceAdapter priceAdapter = activity.priceAdapter;
            ArrayList subscribeList = activity.orderData.subscribeList;
            if (subscribeList != null && !subscribeList.isEmpty()) {
               ArrayList items = priceAdapter.items;
               if (items == null) {
                  priceAdapter.items = new ArrayList<>();
               } else {
                  items.clear();
               }

               int size = subscribeList.size();
               for (int i = 0; i < size; i++) {
                  priceAdapter.items.add((SubscribeItem) subscribeList.get(i));
               }

               priceAdapter.notifyDataSetChanged();
            }

            ArrayList plans = activity.orderData.subscribeList;
            if (plans != null && plans.size() > 0) {
               for (int i = 0; i < activity.orderData.subscribeList.size(); i++) {
                  ((SubscribeItem) activity.orderData.subscribeList.get(i)).getClass();
               }

               ((SubscribeItem) activity.orderData.subscribeList.get(0)).isAvailable = true;
               activity.setSelectedIndex(0);
               activity.priceAdapter.notifyDataSetChanged();
            }

            activity.refreshContinueButton();
            // The purchase callback is attached after the continue button is refreshed.
            activity.priceAdapter.callback = new PlusBuyListener(activity);
         } else {
            ToastUtil.showText(result.code + activity.getString(R.string.live_net_work_error));
         }
         break;
      }
      }
   }
}
