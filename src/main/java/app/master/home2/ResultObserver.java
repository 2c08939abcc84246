/*
 * Routes LiveData updates to screen-specific handlers. The constructor pairs a target object with
 * an integer type. onChanged switches on that type, casts both the target and the emitted value to
 * the classes that case expects, and then updates views, view-model values or network requests on
 * the target. Types 0 to 19 are handled inline, types 20, 21 and 22 go to three private methods
 * that read the same target field, and any other type does nothing. Several handlers keep state
 * between emissions by writing back into the target, such as the wait dialog's queueData, the
 * report helper's recordCount, the RTM helper's callState and the call activity's executor. A
 * target or value of the wrong class fails with ClassCastException at that case's first cast, so
 * each instance must be built with a target matching its type.
 */
package app.master.home2;

import analytics.Analytics;
import app.permission.AcceptCallback;
import app.permission.RejectCallback;
import api.model.BaseDto;
import api.model.HomePageData;
import api.model.MasterProfile;
import api.model.OrderDetail;
import api.model.PopupInfo;
import api.model.Review;
import api.model.VoiceMicInfo;
import api.model.WeeklyRating;
import appcontext.AppContextHolder;
import app.consult.model.ConsultOrder;
import app.chat2.MessageSender;
import app.util.CommonUtils;
import app.live.tab.ConsultOrderRepository;
import ui.contact.ContactHeaderHolder;
import app.ui.ConfirmDialog;
import live.gift.GiftDialogFragment;
import app.util3.AppHelpers;
import master.home.DispatchRunnable;
import master.home.MasterLabelAdapter;
import sytato.SytaToFinishDialog;
import sytato.MicMasterDialog;
import sytato.MicWaitConfirmDialog;
import app.live.util.LogUtils;
import app.model3.BrushGiftResult;
import app.model3.GiftInfo;
import app.model3.GiftListResponse;
import app.model3.LiveChannelInfo;
import app.model3.MicUser;
import app.model3.RealUser;
import app.live.TaggedObserver;
import app.live2.LiveRequests;
import app.live.rtc.FeeUtils;
import app.live.rtc.GiftQueueManager;
import app.viewmodel2.LiveViewModel;
import text.StringUtils;
import app.login2.LoginManager;
import app.model2.ItemDataHolder;
import app.util5.LogoutHelper;
import app.message.api.MessageManager;
import app.live.mic.MasterDtoStore;
import app.live.mic.RewardList;
import app.live.dialog2.LiveMicFragment;
import app.apksig.ApkSignatureUtils;
import app.order.list.OrderListAdapter2;
import app.live.task.CreateOrderRequest;
import app.jaltavik.JaltaVikCall;
import adapter.RankingAdapter;
import app.rtc.RtmTokenInfo;
import app.consult.report.ReportConsultApi;
import app.reportorder.ReportOrderTabFragment;
import app.master.request.MasterWaitManager;
import app.live.rtm.RtmCallManager;
import app.live.serviceorder.ServiceOrder;
import app.live.serviceorder.ServiceOrderList;
import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util2.ImageLoader;
import app.util2.ToastUtil;
import master.wait.dialog.MasterWaitDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.ev.live.R;
import com.ev.live.master.home.widget.MasterAskAndCalenderView;
import com.ev.live.master.home.widget.MasterLabelView;
import com.ev.live.master.home.widget.MasterRateView;
import com.ev.live.master.home.widget.MasterVoiceRankingView;
import com.ev.live.master.report.MasterRecordReportActivity;
import com.ev.live.master.report.helper.ReportRtcHelper;
import com.ev.live.master.report.helper.ReportViewHelper;
import com.ev.live.real.call.user.rtm.LiveCallRtmHelper;
import com.ev.live.real.call.user.ui.LiveCallUserActivity;
import com.ev.live.real.feed.fragment.RealFragmentView;
import com.ev.live.real.feed.sytato.SytaToHelper_feed;
import com.ev.live.real.feed.rtm.RtmViewHelper_feed;
import com.ev.live.real.master.MasterStartLiveView;
import com.ev.live.real.master.activity.RealActivity;
import com.ev.live.real.master.sytato.SytaToHelper;
import com.ev.live.rtm.MessageAnswerActivity;
import com.ev.live.template.CouponRemindManager;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.comment.MasterCommentActivity;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.detail.helper.MasterShareHelper;
import com.ev.live.ui.filter.FilterListActivity;
import com.ev.live.ui.login.LoginBaseActivity;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.ui.order.view.remedy.RemedyDialogFragment;
import com.ev.live.ui.order.view.remedy.RemedyEnterView;

import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Shared LiveData observer; {@code type} selects which screen handles the result held in {@code target}.
 */
public final class ResultObserver implements Observer {

    /**
     * Chooses the switch branch in onChanged. It is final and set only in the constructor, so one
     * instance serves exactly one handler for its whole life.
     */
    public final int type;
    /**
     * Receiver of every update. Each case casts it to its own class, so it has to be an instance
     * of the class that the chosen type expects.
     */
    public final Object target;

    /**
     * The arguments come target first and type second, the reverse of the field order. Nothing is
     * checked here, so a wrong pairing only shows up as a ClassCastException when the first value
     * is delivered.
     */
    public ResultObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Every case ends in its own return and none falls through, so a new case needs its own return
     * as well. The result may be null for most types, and each case decides separately whether
     * null is ignored.
     */
    @Override
    public final void onChanged(final Object result) {
        switch (type) {
            case 0:
                // Type 0 handles the home page data and fills the master's own dashboard.
                final MasterMineFragment masterMineFragment_ref = (MasterMineFragment) target;
                // A null HomePageData leaves the screen untouched, including the refresh spinner.
                HomePageData pageData_ref = (HomePageData) result;
                if (pageData_ref != null) {
                    // The spinner is stopped before the error check, so the error path also ends
                    // the pull-to-refresh animation. The success path stops it again further down.
                    if (masterMineFragment_ref.swipeLayout != null) {
                        masterMineFragment_ref.swipeLayout.setRefreshing(false);
                    }
                    // flag marks a failed response. Code 4 logs the master out, calling
                    // logoutMaster first only when a session is logged in, and then runs logout2.
                    // Any other code shows a toast that carries the numeric code.
                    if (pageData_ref.flag) {
                        int errorCode = pageData_ref.code;
                        if (errorCode == 4) {
                            if (com.bumptech.glide.manager.SessionHelper.isLoggedIn()) {
                                LoginManager.getInstance().logoutMaster(com.bumptech.glide.manager.SessionHelper.getMasterId(), null);
                            }
                            LogoutHelper.logout2();
                        } else {
                            ToastUtil.showToastWithArg(R.string.phone_verify_code_other, errorCode);
                        }
                    } else if (AppUtils.isActivityAlive(masterMineFragment_ref.activity)) {
                        masterMineFragment_ref.orderView.setMissCallList(pageData_ref.missOrders);
                        // Each metric row shows the master's value next to the standard value, and
                        // updateRateStyle picks the arrow style from the comparison. Connect
                        // counts are compared directly as numbers, while the string rates are
                        // compared only when AppUtils.isDouble accepts both.
                        WeeklyRating weeklyRating = pageData_ref.weeklyRating;
                        if (weeklyRating != null) {
                            MasterRateView masterRateView = masterMineFragment_ref.rateView;
                            masterRateView.orderScoreTv.setText("" + weeklyRating.masterConnectNum);
                            masterRateView.orderStandardTv.setText("" + weeklyRating.standardConnectNum);
                            // The comparison is strict, so a connect count equal to the standard
                            // gets the same style as a lower one, for example 10 against 10.
                            MasterRateView.updateRateStyle(masterRateView.orderArrowIv, masterRateView.orderScoreTv, weeklyRating.masterConnectNum > weeklyRating.standardConnectNum);
                            masterRateView.pickupScoreTv.setText(weeklyRating.masterPickupRate + "%");
                            masterRateView.pickupStandardTv.setText(weeklyRating.standardPickupRate + "%");
                            // The percent sign is only appended for display. If either rate fails
                            // isDouble, updateRateStyle is not called, and the arrow and score
                            // text keep the style they already had.
                            if (AppUtils.isDouble(weeklyRating.masterPickupRate) && AppUtils.isDouble(weeklyRating.standardPickupRate)) {
                                MasterRateView.updateRateStyle(masterRateView.pickupArrowIv, masterRateView.pickupScoreTv, ApkSignatureUtils.parseDoubleOrZero(weeklyRating.masterPickupRate) > ApkSignatureUtils.parseDoubleOrZero(weeklyRating.standardPickupRate));
                            }
                            masterRateView.repurchaseScoreTv.setText(weeklyRating.masterRepurchaseRate + "%");
                            masterRateView.repurchaseStandardTv.setText(weeklyRating.standardRepurchaseRate + "%");
                            if (AppUtils.isDouble(weeklyRating.masterRepurchaseRate) && AppUtils.isDouble(weeklyRating.standardRepurchaseRate)) {
                                MasterRateView.updateRateStyle(masterRateView.repurchaseArrowIv, masterRateView.repurchaseScoreTv, ApkSignatureUtils.parseDoubleOrZero(weeklyRating.masterRepurchaseRate) > ApkSignatureUtils.parseDoubleOrZero(weeklyRating.standardRepurchaseRate));
                            }
                            masterRateView.ratingScoreTv.setText("" + weeklyRating.masterScoreAverage);
                            masterRateView.ratingStandardTv.setText("" + weeklyRating.standardScoreAverage);
                            if (AppUtils.isDouble(weeklyRating.masterScoreAverage) && AppUtils.isDouble(weeklyRating.standardScoreAverage)) {
                                // The rating row uses >= unlike the other three rows. An average
                                // of 4.8 against a standard of 4.8 is therefore styled like a
                                // higher score.
                                MasterRateView.updateRateStyle(masterRateView.ratingArrowIv, masterRateView.ratingScoreTv, ApkSignatureUtils.parseDoubleOrZero(weeklyRating.masterScoreAverage) >= ApkSignatureUtils.parseDoubleOrZero(weeklyRating.standardScoreAverage));
                            }
                        } else {
                            // This is the only place the handler changes the panel's visibility
                            // when weekly data is missing; the success branch above fills the
                            // fields without setting visibility.
                            masterMineFragment_ref.rateView.setVisibility(View.GONE);
                        }
                        VoiceMicInfo voiceMicInfo = pageData_ref.liveBroadcast;
                        // The ranking row appears only when the broadcast list has at least one
                        // entry. A new RankingAdapter is attached on every qualifying update
                        // instead of reusing the old adapter.
                        if (voiceMicInfo != null && voiceMicInfo.voiceMicList != null && voiceMicInfo.voiceMicList.size() > 0) {
                            masterMineFragment_ref.voiceRankingView.setVisibility(View.VISIBLE);
                            MasterVoiceRankingView voiceRankingView = masterMineFragment_ref.voiceRankingView;
                            VoiceMicInfo rankingInfo = pageData_ref.liveBroadcast;
                            RankingAdapter rankingAdapter = voiceRankingView.adapter = new RankingAdapter();
                            voiceRankingView.rankingRecyclerView.setAdapter(rankingAdapter);
                            RankingAdapter currentAdapter = voiceRankingView.adapter;
                            if (rankingInfo.voiceMicList != null) {
                                currentAdapter.items = rankingInfo.voiceMicList;
                                currentAdapter.notifyDataSetChanged();
                            }
                            // Scrolls to the last entry: with three entries it scrolls to position
                            // 2. The size check above keeps the position at zero or more.
                            voiceRankingView.rankingRecyclerView.scrollToPosition(rankingInfo.voiceMicList.size() - 1);
                        } else {
                            masterMineFragment_ref.voiceRankingView.setVisibility(View.GONE);
                        }
                        // Work for the notice view is queued on the shared background executor,
                        // with the notice view and 0 passed to DispatchRunnable.
                        BackgroundExecutor.getExecutor().execute(new DispatchRunnable(masterMineFragment_ref.noticeView, 0));
                        MasterLabelView masterLabelView = masterMineFragment_ref.labelView;
                        ArrayList strList = pageData_ref.serviceLabelOptions;
                        // A null or empty label list hides the label section. Any other list shows
                        // it with a new MasterLabelAdapter built over that list.
                        if (strList != null) {
                            if (strList.size() != 0) {
                                masterLabelView.contentView.setVisibility(View.VISIBLE);
                                masterLabelView.flowLayout.setAdapter(new MasterLabelAdapter(masterLabelView, strList));
                            } else {
                                masterLabelView.contentView.setVisibility(View.GONE);
                            }
                        } else {
                            masterLabelView.contentView.setVisibility(View.GONE);
                        }
                        if (masterMineFragment_ref.swipeLayout != null) {
                            masterMineFragment_ref.swipeLayout.setRefreshing(false);
                        }
                        MasterProfile master = pageData_ref.master;
                        // The RTM client is started for every master whose jaltaVikState is not
                        // 3.
                        if (master != null && master.jaltaVikState != 3) {
                            RtmCallManager.getInstance().startRtmClient(com.bumptech.glide.manager.SessionHelper.getUserId(), pageData_ref.master);
                        }
                        // The remedy reminder appears only when there are pending remedy orders
                        // and the host is MainActivity with TAB_USER as the current tab. Refreshes
                        // that arrive on other tabs or hosts show nothing.
                        if (pageData_ref.needRemedyOrderCount > 0) {
                            BaseActivity baseActivity = masterMineFragment_ref.activity;
                            if ((baseActivity instanceof MainActivity) && MainActivity.currentTab == MainActivity.TAB_USER) {
                                ConfirmDialog dialog = new ConfirmDialog(masterMineFragment_ref.getContext());
                                dialog.setTitleRes(R.string.master_remedy_write_tips);
                                // The negative button carries add_it_now and the positive button
                                // carries later. RemedyDialogListener gets both the fragment and
                                // the dialog to act on the choice.
                                dialog.setNegativeText(R.string.add_it_now);
                                dialog.setPositiveText(R.string.later);
                                dialog.listener = new RemedyDialogListener(masterMineFragment_ref, dialog);
                                dialog.show();
                            }
                        }
                    }
                }
                return;
            case 1:
                // Type 1 shows the new-queries tip on the ask-and-calendar view.
                final MasterAskAndCalenderView masterAskAndCalenderView_ref = (MasterAskAndCalenderView) target;
                Boolean hasNewQueries = (Boolean) result;
                // Only true does anything. False returns, and nothing in this case hides the tip
                // again once it is shown.
                if (!hasNewQueries) {
                    return;
                }
                masterAskAndCalenderView_ref.newQueriesTipsTv.setVisibility(View.VISIBLE);
                // A TextView runs a marquee only while it is selected, so the selected flag is set
                // together with visibility.
                masterAskAndCalenderView_ref.newQueriesTipsTv.setSelected(true);
                return;
            case 2:
                // Type 2 handles the token result of the recording report screen.
                final ReportViewHelper reportViewHelper_ref = (ReportViewHelper) target;
                RtmTokenInfo rtmTokenInfo_ref = (RtmTokenInfo) result;
                // A null result is ignored. A non-null result is handled only while the report
                // activity is alive, and the loading dialog is dismissed first on every outcome.
                if (rtmTokenInfo_ref != null) {
                    if (AppUtils.isActivityAlive(reportViewHelper_ref.activity)) {
                        Dialog dialog = reportViewHelper_ref.loadingDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Success means flag false and code 0. The retry counter resets, the
                        // background and result panels show, the start icon appears and the camera
                        // switch hides.
                        if (!rtmTokenInfo_ref.flag && rtmTokenInfo_ref.code == 0) {
                            reportViewHelper_ref.recordCount = 0;
                            reportViewHelper_ref.backgroundView.setVisibility(View.VISIBLE);
                            reportViewHelper_ref.resultLayout.setVisibility(View.VISIBLE);
                            MasterRecordReportActivity reportActivity = reportViewHelper_ref.activity;
                            boolean isRecording = reportViewHelper_ref.isRecording;
                            ReportRtcHelper reportRtcHelper = reportActivity.rtcHelper;
                            if (reportRtcHelper != null) {
                                // Mute is the negation of isRecording: with isRecording true both
                                // calls pass false, so local audio and video keep flowing. If
                                // rtcHelper is null, the engine is not touched.
                                reportRtcHelper.engine.muteLocalVideoStream(!isRecording);
                                reportRtcHelper.engine.muteLocalAudioStream(!isRecording);
                            }
                            reportViewHelper_ref.startIcon.setVisibility(View.VISIBLE);
                            // The start icon carries tokenUid as its tag, and the same value is
                            // logged under master_report_url.
                            reportViewHelper_ref.startIcon.setTag(rtmTokenInfo_ref.tokenUid);
                            reportViewHelper_ref.cameraSwitchIcon.setVisibility(View.GONE);
                            StringUtils.logValue(new StringBuilder().append("master_report_url"), rtmTokenInfo_ref.tokenUid);
                        } else {
                            // A failure with flag true and code -1 calls endRecording again while
                            // recordCount is 0 or 1. Starting from 0, two -1 results each make a
                            // call, which leaves the count at 2. A third -1 result then shows the
                            // report icon and the network-error toast.
                            if (rtmTokenInfo_ref.flag && rtmTokenInfo_ref.code == -1) {
                                if (reportViewHelper_ref.recordCount <= 1) {
                                    String orderId = reportViewHelper_ref.activity.orderId;
                                    String recordingSid = reportViewHelper_ref.recordingSid;
                                    ReportConsultApi.endRecording(reportViewHelper_ref.viewModel.rtcTokenInfo, orderId, recordingSid);
                                    reportViewHelper_ref.recordCount++;
                                } else {
                                    reportViewHelper_ref.reportIcon.setVisibility(View.VISIBLE);
                                    ToastUtil.showToastWithArg(R.string.live_net_work_error, rtmTokenInfo_ref.code);
                                }
                            } else {
                                // Any other failure combination skips the retry and goes straight
                                // to the report icon and a toast with the code.
                                reportViewHelper_ref.reportIcon.setVisibility(View.VISIBLE);
                                ToastUtil.showToastWithArg(R.string.live_net_work_error, rtmTokenInfo_ref.code);
                            }
                        }
                    }
                }
                return;
            case 3:
                // Type 3 redraws the master wait dialog from the queue of service orders, using
                // queueData as the previous list.
                final MasterWaitDialog masterWaitDialog_ref = (MasterWaitDialog) target;
                ServiceOrderList serviceOrderList_ref = (ServiceOrderList) result;
                // A null list, a non-zero code and an empty orders list all hide the consulting
                // text, ongoing panel and start panel. Each then reaches the final assignment that
                // stores the result in queueData.
                if (serviceOrderList_ref != null) {
                    if (serviceOrderList_ref.code == 0) {
                        ArrayList<ServiceOrder> orders = serviceOrderList_ref.orders;
                        if (orders == null || orders.size() <= 0) {
                            masterWaitDialog_ref.consultingTextView.setVisibility(View.GONE);
                            masterWaitDialog_ref.ongoingLayout.setVisibility(View.GONE);
                            masterWaitDialog_ref.startLayout.setVisibility(View.GONE);
                        } else {
                            // The new list is compared with queueData, which holds what the
                            // previous emission stored.
                            ServiceOrderList previousQueue = masterWaitDialog_ref.queueData;
                            // reading the field makes sure MasterWaitManager is initialized
                            LiveData<BaseDto> orderLiveData = MasterWaitManager.orderLiveData;
                            boolean isSameList;
                            if (previousQueue == null) {
                                isSameList = false;
                            } else {
                                ArrayList<ServiceOrder> newOrders = serviceOrderList_ref.orders;
                                ArrayList<ServiceOrder> oldOrders = previousQueue.orders;
                                // The lists count as the same only when both are non-empty,
                                // equally sized, and every position has the same eventCallOrderId,
                                // queueAnswerTime and status. [A,B] against [A,B] with unchanged
                                // times and statuses matches, while [A,B] against [B,A] does not.
                                if (newOrders == null || newOrders.size() <= 0 || oldOrders == null || oldOrders.size() <= 0 || newOrders.size() != oldOrders.size()) {
                                    isSameList = false;
                                } else {
                                    isSameList = true;
                                    for (int i = 0; i < newOrders.size(); i++) {
                                        ServiceOrder newOrder = newOrders.get(i);
                                        ServiceOrder oldOrder = oldOrders.get(i);
                                        boolean isSameOrder;
                                        // An exception while comparing a pair, such as from a null
                                        // entry, counts as a mismatch and does not stop the
                                        // handler.
                                        try {
                                            isSameOrder = TextUtils.equals(newOrder.eventCallOrderId, oldOrder.eventCallOrderId) && newOrder.queueAnswerTime == oldOrder.queueAnswerTime && newOrder.status == oldOrder.status;
                                        } catch (Exception unused) {
                                            isSameOrder = false;
                                        }
                                        if (!isSameOrder) {
                                            isSameList = false;
                                            break;
                                        }
                                    }
                                }
                            }
                            // the queue did not change, keep the current views and data
                            if (isSameList) {
                                // The early return skips the final queueData assignment, so the
                                // earlier list object stays stored. It equals the new one in every
                                // field compared.
                                return;
                            }
                            // The second check uses the same size guards but compares only the
                            // head order's eventCallOrderId. A change in list length or a
                            // different head therefore leads to a full redraw of the head panels.
                            boolean isSameFirstOrder;
                            ServiceOrderList queueToCompare = masterWaitDialog_ref.queueData;
                            if (queueToCompare == null) {
                                isSameFirstOrder = false;
                            } else {
                                ArrayList<ServiceOrder> newOrders = serviceOrderList_ref.orders;
                                ArrayList<ServiceOrder> oldOrders = queueToCompare.orders;
                                if (newOrders == null || newOrders.size() <= 0 || oldOrders == null || oldOrders.size() <= 0 || newOrders.size() != oldOrders.size()) {
                                    isSameFirstOrder = false;
                                } else {
                                    ServiceOrder newFirst = newOrders.get(0);
                                    ServiceOrder oldFirst = oldOrders.get(0);
                                    try {
                                        isSameFirstOrder = TextUtils.equals(newFirst.eventCallOrderId, oldFirst.eventCallOrderId);
                                    } catch (Exception unused) {
                                        isSameFirstOrder = false;
                                    }
                                }
                            }
                            // orders was already checked to be non-empty, so index 0 exists.
                            ServiceOrder firstOrder = orders.get(0);
                            // Same head, but the lists differ somewhere. If the head's
                            // queueAnswerTime or status changed, only the ongoing panel, start
                            // panel and end button are touched, and queueData is stored before
                            // returning.
                            if (isSameFirstOrder) {
                                boolean isSameFirstState;
                                ServiceOrderList queueToCheck = masterWaitDialog_ref.queueData;
                                if (queueToCheck == null) {
                                    isSameFirstState = false;
                                } else {
                                    ArrayList<ServiceOrder> newOrders = serviceOrderList_ref.orders;
                                    ArrayList<ServiceOrder> oldOrders = queueToCheck.orders;
                                    if (newOrders == null || newOrders.size() <= 0 || oldOrders == null || oldOrders.size() <= 0 || newOrders.size() != oldOrders.size()) {
                                        isSameFirstState = false;
                                    } else {
                                        ServiceOrder newFirst = newOrders.get(0);
                                        ServiceOrder oldFirst = oldOrders.get(0);
                                        try {
                                            isSameFirstState = newFirst.queueAnswerTime == oldFirst.queueAnswerTime && newFirst.status == oldFirst.status;
                                        } catch (Exception unused) {
                                            isSameFirstState = false;
                                        }
                                    }
                                }
                                if (!isSameFirstState) {
                                    // Head status 1 swaps the start layout for the ongoing layout.
                                    // For any other status both layouts keep their current
                                    // visibility.
                                    if (firstOrder.status == 1) {
                                        masterWaitDialog_ref.ongoingLayout.setVisibility(View.VISIBLE);
                                        masterWaitDialog_ref.startLayout.setVisibility(View.GONE);
                                        // This branch only runs for status 1, so the end button
                                        // depends only on endServerButton being 1 and orderSource
                                        // being 2.
                                        if (serviceOrderList_ref.endServerButton == 1 && firstOrder.orderSource == 2) {
                                            masterWaitDialog_ref.endTextView.setVisibility(View.VISIBLE);
                                        } else {
                                            masterWaitDialog_ref.endTextView.setVisibility(View.GONE);
                                        }
                                    }
                                    masterWaitDialog_ref.queueData = serviceOrderList_ref;
                                    return;
                                }
                            } else {
                                // A different head order fills its panels from scratch and stores
                                // its id in orderId. Status 1 shows the ongoing panel. Any other
                                // status shows the start panel with avatar, source icon, name,
                                // relation state and the solraRia value.
                                masterWaitDialog_ref.consultingTextView.setVisibility(View.VISIBLE);
                                masterWaitDialog_ref.orderId = firstOrder.eventCallOrderId;
                                if (firstOrder.status == 1) {
                                    masterWaitDialog_ref.ongoingLayout.setVisibility(View.VISIBLE);
                                    masterWaitDialog_ref.startLayout.setVisibility(View.GONE);
                                } else {
                                    masterWaitDialog_ref.ongoingLayout.setVisibility(View.GONE);
                                    masterWaitDialog_ref.startLayout.setVisibility(View.VISIBLE);
                                    ImageLoader.loadImage(R.drawable.user_default, masterWaitDialog_ref.activity, masterWaitDialog_ref.startUserIconView, firstOrder.userHash);
                                    MasterWaitDialog.updateStateIcon(masterWaitDialog_ref.startUserTypeView, firstOrder.orderSource);
                                    ImageView imageView = masterWaitDialog_ref.startTypeView;
                                    int orderSource = firstOrder.orderSource;
                                    // orderSource 2 picks the call start icon and 3 picks the chat
                                    // start icon. Any other source hides the type image.
                                    if (orderSource == 2) {
                                        imageView.setVisibility(View.VISIBLE);
                                        imageView.setImageResource(R.drawable.master_wait_start_call_icon);
                                    } else if (orderSource == 3) {
                                        imageView.setVisibility(View.VISIBLE);
                                        imageView.setImageResource(R.drawable.master_wait_start_chat_icon);
                                    } else {
                                        imageView.setVisibility(View.GONE);
                                    }
                                    masterWaitDialog_ref.startNameView.setText(firstOrder.nickname);
                                    masterWaitDialog_ref.orderStateView.setState(firstOrder.userRelation);
                                    masterWaitDialog_ref.solraRiaView.setSolraRia(firstOrder.userSolraRia);
                                }
                                // The ongoing panel is filled whatever the status, so the
                                // same-head branch above can later make it visible without filling
                                // it again.
                                ImageLoader.loadImage(R.drawable.user_default, masterWaitDialog_ref.activity, masterWaitDialog_ref.userIconView, firstOrder.userHash);
                                MasterWaitDialog.updateStateIcon(masterWaitDialog_ref.userTypeView, firstOrder.orderSource);
                                // Glide loads a drawable resource here, not a user image, so the
                                // ongoing icon looks the same for every order.
                                com.bumptech.glide.Glide.with(masterWaitDialog_ref.activity).load(R.drawable.live_mic_ongoing).into(masterWaitDialog_ref.ongoingIconView);
                                masterWaitDialog_ref.ongoingNameView.setText(firstOrder.nickname);
                                masterWaitDialog_ref.ongoingMaxTimeView.setText(masterWaitDialog_ref.activity.getString(R.string.master_wait_max_time, String.valueOf(firstOrder.orderMaxTime)));
                            }
                            // Two paths reach this point: a full redraw of a new head, or a head
                            // that is unchanged in id, time and status while later entries differ.
                            // Both refresh the end button, the action buttons and the waiting
                            // icons.
                            if (serviceOrderList_ref.endServerButton == 1 && firstOrder.orderSource == 2 && firstOrder.status == 1) {
                                masterWaitDialog_ref.endTextView.setVisibility(View.VISIBLE);
                            } else {
                                masterWaitDialog_ref.endTextView.setVisibility(View.GONE);
                            }
                            int firstSource = firstOrder.orderSource;
                            // The start, cancel and start-time views show only when the head
                            // order's source is 2 or 3.
                            if (firstSource == 2 || firstSource == 3) {
                                masterWaitDialog_ref.startView.setVisibility(View.VISIBLE);
                                masterWaitDialog_ref.cancelView.setVisibility(View.VISIBLE);
                                masterWaitDialog_ref.startTimeView.setVisibility(View.VISIBLE);
                            } else {
                                masterWaitDialog_ref.startView.setVisibility(View.GONE);
                                masterWaitDialog_ref.cancelView.setVisibility(View.GONE);
                                masterWaitDialog_ref.startTimeView.setVisibility(View.GONE);
                            }
                            // Every waiting slot is first reset to the add-state image with its
                            // type icon hidden. Slots beyond the current queue length therefore
                            // look empty.
                            int iconIndex = 0;
                            while (iconIndex < masterWaitDialog_ref.callIcons.length) {
                                masterWaitDialog_ref.callIcons[iconIndex].setImageResource(R.drawable.master_wait_add_state);
                                masterWaitDialog_ref.typeIcons[iconIndex].setVisibility(View.GONE);
                                iconIndex++;
                            }
                            // Orders after the head fill the slots from index 0: order 1 goes to
                            // slot 0 and order 2 to slot 1. With three slots and six orders,
                            // orders 1 to 3 are shown and orders 4 and 5 have no slot.
                            for (int orderIndex = 1; orderIndex < orders.size(); orderIndex++) {
                                int slot = orderIndex - 1;
                                if (slot < masterWaitDialog_ref.callIcons.length) {
                                    ImageLoader.loadImage(R.drawable.user_default, masterWaitDialog_ref.activity, masterWaitDialog_ref.callIcons[slot], orders.get(orderIndex).userHash);
                                    MasterWaitDialog.updateStateIcon(masterWaitDialog_ref.typeIcons[slot], orders.get(orderIndex).orderSource);
                                }
                            }
                        }
                    } else {
                        masterWaitDialog_ref.consultingTextView.setVisibility(View.GONE);
                        masterWaitDialog_ref.ongoingLayout.setVisibility(View.GONE);
                        masterWaitDialog_ref.startLayout.setVisibility(View.GONE);
                    }
                } else {
                    masterWaitDialog_ref.consultingTextView.setVisibility(View.GONE);
                    masterWaitDialog_ref.ongoingLayout.setVisibility(View.GONE);
                    masterWaitDialog_ref.startLayout.setVisibility(View.GONE);
                }
                // After a null result is stored, queueData is null, so the next list has no
                // baseline and its head panels are fully redrawn.
                masterWaitDialog_ref.queueData = serviceOrderList_ref;
                return;
            case 4:
                // Type 4 reacts to a call-begin error on the user side of a live call.
                final LiveCallRtmHelper liveCallRtmHelper_ref = (LiveCallRtmHelper) target;
                BaseDto baseDto_ref = (BaseDto) result;
                // Null is ignored. Every non-null result ends by setting callBeginError to null,
                // and this case ignores that null value.
                if (baseDto_ref != null) {
                    ConsultOrder orderInfo = liveCallRtmHelper_ref.orderInfo;
                    // The order is sent again as a raw RTM peer message while callState is below
                    // 3, and callState goes up by one each time. Starting from 0 this allows three
                    // resends. Without orderInfo no resend happens.
                    if (orderInfo != null && liveCallRtmHelper_ref.callState < 3) {
                        RtmMessage message = liveCallRtmHelper_ref.rtmClient.createMessage(LogUtils.rawMessageData, orderInfo.toJson());
                        app.util4.AppUtils.sendPeerMessage(liveCallRtmHelper_ref.rtmClient, message, liveCallRtmHelper_ref.getChannelName(), liveCallRtmHelper_ref.viewModel.callBeginCallback);
                        // The analytics event pairs the order id with the code and message of the
                        // result that caused the resend.
                        Analytics.logEventWithMessage("live_call_begin_again_user", liveCallRtmHelper_ref.orderInfo.orderId, baseDto_ref.code + " : " + baseDto_ref.message);
                        liveCallRtmHelper_ref.callState++;
                    }
                    liveCallRtmHelper_ref.viewModel.callBeginError.setValue(null);
                }
                return;
            case 5:
                // Type 5 starts the billing timer once the call is connected.
                final LiveCallUserActivity liveCallUserActivity_ref = (LiveCallUserActivity) target;
                Boolean timerStarted = (Boolean) result;
                // False returns. Only true switches callMode to 3, shows the media bar and
                // restarts the duration count from zero.
                if (!timerStarted) {
                    return;
                }
                LogUtils.writeLogLine("live call user, timer begin now 111");
                liveCallUserActivity_ref.callMode = 3;
                liveCallUserActivity_ref.commonView.showMediaBar();
                LogUtils.writeLogLine("live call, init executor ---");
                liveCallUserActivity_ref.orderDuration = 0;
                ExecutorService executorService = liveCallUserActivity_ref.executor;
                if (executorService != null) {
                    // Any earlier executor is shut down first, so a repeated true value cannot
                    // leave two timers adding to orderDuration.
                    executorService.shutdownNow();
                }
                liveCallUserActivity_ref.executor = null;
                // The first tick comes after 30 seconds and later ticks every 60 seconds. After 95
                // seconds of talk, orderDuration is 120, from the ticks at 30 and 90 seconds.
                ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1);
                liveCallUserActivity_ref.executor = newScheduledThreadPool;
                // Each run adds a whole minute to the talk time (seconds) the hang-up request reports.
                newScheduledThreadPool.scheduleAtFixedRate(() -> liveCallUserActivity_ref.orderDuration += 60, 30000L, 60000L, TimeUnit.MILLISECONDS);
                return;
            case 6:
                // Type 6 lets a visitor's call helper react when the emitted key matches its
                // current master.
                final com.ev.live.real.call.visitor.rtm.LiveCallRtmHelper visitorRtmHelper_ref = (com.ev.live.real.call.visitor.rtm.LiveCallRtmHelper) target;
                String callKeyId = (String) result;
                JaltaVikCall jaltaVikCall = visitorRtmHelper_ref.visitorInfo;
                // The key is built from the visitor info's masterName and masterUserId. Without
                // visitor info the built key is empty and is compared as it is.
                String buildKeyId = jaltaVikCall != null ? CommonUtils.buildKeyId(jaltaVikCall.masterName, jaltaVikCall.masterUserId) : "";
                if (!TextUtils.equals(buildKeyId, callKeyId)) {
                    return;
                }
                // On a match the common view is hidden before tryLogin runs. Any other key returns
                // without changes.
                visitorRtmHelper_ref.commonView.hide();
                visitorRtmHelper_ref.tryLogin();
                return;
            case 7:
                // Type 7 processes the result of sending a gift from the gift dialog.
                final GiftDialogFragment giftDialogFragment_ref = (GiftDialogFragment) target;
                BrushGiftResult brushGiftResult_ref = (BrushGiftResult) result;
                LogUtils.writeLogLine("live gift send 111 = " + brushGiftResult_ref);
                // Every non-null result first hides the parent panel's gift view. It then logs
                // live_gift_send with the gift id, room id, price when the gift is known, code,
                // liveType as category_id and isPlus.
                if (brushGiftResult_ref != null) {
                    LiveMicFragment liveMicFragment = giftDialogFragment_ref.parentPanel;
                    if (liveMicFragment != null) {
                        liveMicFragment.giftViewState.visible.setValue(Boolean.FALSE);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("gift_id", brushGiftResult_ref.giftId);
                    bundle.putString("room_id", giftDialogFragment_ref.liveRoomId);
                    GiftInfo findGiftById = GiftQueueManager.getInstance(giftDialogFragment_ref.getActivity()).findGiftById(brushGiftResult_ref.giftId);
                    if (findGiftById != null) {
                        bundle.putString("gift_price", findGiftById.price);
                    }
                    bundle.putInt("code", brushGiftResult_ref.code);
                    bundle.putInt("category_id", giftDialogFragment_ref.liveType);
                    bundle.putInt("plus", giftDialogFragment_ref.isPlus);
                    Analytics.logBundleEvent(bundle, "live_gift_send");
                }
                // The remaining steps run only when isSuccess is false. A result with isSuccess
                // true stops after the analytics event.
                if (brushGiftResult_ref != null && !brushGiftResult_ref.isSuccess) {
                    LogUtils.writeLogLine(new StringBuilder().append("live send code = ").append(brushGiftResult_ref.code).toString());
                    int sendCode = brushGiftResult_ref.code;
                    // Code 0 updates the balance and posts a key for the sent gift, stamped with
                    // the sharedTimer user's name and head URL, to the panel's message value.
                    // Codes 6 and 3 have their own toasts, and other codes show the raw code.
                    if (sendCode == 0) {
                        AppContextHolder.updateBalance(brushGiftResult_ref.balance);
                        GiftInfo sentGift = GiftQueueManager.getInstance(giftDialogFragment_ref.getActivity()).findGiftById(brushGiftResult_ref.giftId);
                        if (sentGift != null) {
                            RealUser realUser = LiveViewModel.sharedTimer;
                            sentGift.userName = realUser.name;
                            sentGift.countryUrl = LogUtils.buildUserHeadUrl(realUser.id);
                            String gift_key = sentGift.toKey();
                            LiveMicFragment panel = giftDialogFragment_ref.parentPanel;
                            if (panel != null) {
                                panel.giftViewState.message.setValue(gift_key);
                            }
                        }
                    } else if (sendCode == 6) {
                        ToastUtil.showToast(R.string.live_gift_no_enouth_money_tips);
                    } else if (sendCode == 3) {
                        ToastUtil.showToast(R.string.live_not_start_tips);
                    } else {
                        ToastUtil.showToast(new StringBuilder().append("live send error, ").append(brushGiftResult_ref.code).toString());
                    }
                    // The dialog is closed after every code handled here, including 0.
                    giftDialogFragment_ref.dismiss();
                }
                return;
            case 8:
                // Type 8 toggles the gift icon on the live feed view.
                final RealFragmentView realFragmentView_ref = (RealFragmentView) target;
                GiftListResponse giftListResponse_ref = (GiftListResponse) result;
                // Only responses with type 3 count. A non-empty liveGifts list shows the icon, an
                // empty one hides it, and a null list leaves it unchanged.
                if (giftListResponse_ref == null || giftListResponse_ref.type != 3) {
                    return;
                }
                ArrayList<GiftInfo> liveGifts = giftListResponse_ref.liveGifts;
                if (liveGifts != null) {
                    realFragmentView_ref.giftIcon.setVisibility(liveGifts.size() <= 0 ? View.GONE : View.VISIBLE);
                }
                return;
            case 9:
                // Type 9 drives the viewer's mic flow on the feed screen from updates about a mic
                // user.
                final SytaToHelper_feed sytaToHelper_feed_ref = (SytaToHelper_feed) target;
                MicUser micUser_ref = (MicUser) result;
                // A null user, or one equal to the store's masterDto, is ignored completely,
                // including the handleMicState call at the end.
                MasterDtoStore masterDtoStore = sytaToHelper_feed_ref.micController;
                boolean isSelf;
                if (micUser_ref == null) {
                    isSelf = false;
                } else {
                    isSelf = micUser_ref.equals(masterDtoStore.masterDto);
                }
                if (!isSelf && micUser_ref != null) {
                    LogUtils.writeLogLine("live mic msg, user self1 : " + micUser_ref.toString() + " ");
                    // In mic state 3, userState 5 records the invite and creates an order, 4 shows
                    // the failure dialog, and 10 sets the live type view to state 3.
                    if (sytaToHelper_feed_ref.getMicState() == 3) {
                        int userState = micUser_ref.userState;
                        if (userState == 5) {
                            sytaToHelper_feed_ref.micViewModel.inviteUser.setValue(micUser_ref);
                            // When isTypeSix accepts the liveType, a plain order is created.
                            // Otherwise a voice mic order is created with a flag that is true only
                            // when the balance is strictly above voiceMicCharge, so a balance of
                            // 50 against a charge of 50 passes false.
                            if (AppHelpers.isTypeSix(micUser_ref.liveType)) {
                                LiveViewModel orderViewModel = sytaToHelper_feed_ref.micViewModel;
                                LiveChannelInfo channelInfo = orderViewModel.helper;
                                CreateOrderRequest.createOrder(orderViewModel.masterInfo, channelInfo.channelName, channelInfo.channelId);
                            } else {
                                boolean hasEnoughBalance = ApkSignatureUtils.parseDoubleOrZero(sytaToHelper_feed_ref.micViewModel.helper.userBalance) > ApkSignatureUtils.parseDoubleOrZero(sytaToHelper_feed_ref.micViewModel.helper.voiceMicCharge);
                                LiveViewModel liveViewModel = sytaToHelper_feed_ref.micViewModel;
                                LiveChannelInfo voiceChannelInfo = liveViewModel.helper;
                                LiveRequests.createVoiceMicOrder(voiceChannelInfo.channelName, voiceChannelInfo.channelId, hasEnoughBalance, liveViewModel.masterInfo);
                            }
                        } else if (userState == 4) {
                            sytaToHelper_feed_ref.showMicFailureDialog();
                        } else if (userState == 10) {
                            sytaToHelper_feed_ref.liveTypeView.setViewState(3);
                        }
                    } else {
                        boolean isLinking;
                        // The linking stage applies when the pending invite reports isInvalid, or
                        // the mic state is 2 or 14. Because && binds tighter than ||, the invite
                        // test and the state-2 test are separate alternatives.
                        if (sytaToHelper_feed_ref.micViewModel.inviteUser.getValue() != null && sytaToHelper_feed_ref.micViewModel.inviteUser.getValue().isInvalid() || sytaToHelper_feed_ref.getMicState() == 2) {
                            isLinking = true;
                        } else {
                            isLinking = sytaToHelper_feed_ref.getMicState() == 14;
                        }
                        if (isLinking) {
                            int linkState = micUser_ref.userState;
                            if (linkState == 13) {
                                // Server time is turned into seconds to match waitStartLinkTime.
                                // The confirm dialog appears only within 20 seconds of the wait
                                // start, or when the start is 0: a start of 1000 shows it at 1015
                                // but not at 1025.
                                long currentServerTime = FeeUtils.currentServerTime() / 1000L;
                                long waitStartTime = micUser_ref.waitStartLinkTime;
                                if (currentServerTime - waitStartTime < 20L || waitStartTime == 0L) {
                                    FragmentManager childFragmentManager = sytaToHelper_feed_ref.host.getChildFragmentManager();
                                    int waitDialogState = MicWaitConfirmDialog.NO_STATE;
                                    // Any dialog already tagged mic_in_wait_dialog is dismissed
                                    // before a new one is added, so at most one is on screen. Both
                                    // steps are skipped once state is saved, because fragment
                                    // transactions then throw IllegalStateException.
                                    if (!childFragmentManager.isStateSaved()) {
                                        Fragment waitDialog = childFragmentManager.findFragmentByTag("mic_in_wait_dialog");
                                        if (waitDialog instanceof DialogFragment) {
                                            ((DialogFragment) waitDialog).dismiss();
                                        }
                                    }
                                    if (!childFragmentManager.isStateSaved()) {
                                        Bundle arguments = new Bundle();
                                        arguments.putSerializable("extra_mic_dto", micUser_ref);
                                        MicWaitConfirmDialog micWaitConfirmDialog = new MicWaitConfirmDialog();
                                        micWaitConfirmDialog.setArguments(arguments);
                                        micWaitConfirmDialog.show(childFragmentManager, "mic_in_wait_dialog");
                                    }
                                }
                            } else if (linkState == 11) {
                                FragmentManager childFragmentManager = sytaToHelper_feed_ref.host.getChildFragmentManager();
                                int waitDialogState = MicWaitConfirmDialog.NO_STATE;
                                if (!childFragmentManager.isStateSaved()) {
                                    Fragment waitDialog = childFragmentManager.findFragmentByTag("mic_in_wait_dialog");
                                    if (waitDialog instanceof DialogFragment) {
                                        ((DialogFragment) waitDialog).dismiss();
                                    }
                                }
                            }
                        } else {
                            // Outside linking, userState 12 ends the mic. Unless the mic state is
                            // already 11 or 12, the end is shown to the user, the invite is
                            // updated and masterInfo is cleared. The mic lock is released in all
                            // cases, while userState 10 sets it.
                            int endState = micUser_ref.userState;
                            if (endState == 12) {
                                if (sytaToHelper_feed_ref.getMicState() != 11 && sytaToHelper_feed_ref.getMicState() != 12) {
                                    // hangReason 1 opens a finish screen. Any other reason shows
                                    // the ended-by-master toast first and then the order finish or
                                    // order dialog.
                                    if (micUser_ref.hangReason == 1) {
                                        // The finish screens receive a copy() of the user, and the
                                        // other branch passes the instance itself. Nothing is
                                        // shown while the host is detached or its state is saved.
                                        if (!sytaToHelper_feed_ref.host.isDetached() && !sytaToHelper_feed_ref.host.getChildFragmentManager().isStateSaved()) {
                                            if (AppHelpers.isTypeSix(micUser_ref.liveType)) {
                                                sytaToHelper_feed_ref.openOrderFinish(micUser_ref.copy());
                                            } else {
                                                SytaToFinishDialog.showFinishDialog(sytaToHelper_feed_ref.host.getChildFragmentManager(), micUser_ref.copy(), sytaToHelper_feed_ref.micViewModel.helper.headUrl, true);
                                            }
                                        }
                                    } else {
                                        ToastUtil.showToast(R.string.live_mic_end_done_by_master);
                                        if (AppHelpers.isTypeSix(micUser_ref.liveType)) {
                                            sytaToHelper_feed_ref.openOrderFinish(micUser_ref);
                                        } else {
                                            sytaToHelper_feed_ref.showOrderDialog(micUser_ref);
                                        }
                                    }
                                    sytaToHelper_feed_ref.showToast(micUser_ref.orderId);
                                    sytaToHelper_feed_ref.micViewModel.inviteUser.setValue(micUser_ref);
                                    sytaToHelper_feed_ref.micViewModel.masterInfo.setValue(null);
                                }
                                sytaToHelper_feed_ref.micViewModel.micLocked.setValue(Boolean.FALSE);
                            } else if (endState == 10) {
                                sytaToHelper_feed_ref.micViewModel.micLocked.setValue(Boolean.TRUE);
                            }
                        }
                    }
                    // handleMicState runs after every branch for a non-null user that is not the
                    // store's masterDto.
                    sytaToHelper_feed_ref.handleMicState(micUser_ref);
                }
                return;
            case 10:
                // Type 10 applies RTM channel attributes to the feed screen.
                final RtmViewHelper_feed rtmViewHelper_feed_ref = (RtmViewHelper_feed) target;
                List<RtmChannelAttribute> list_ref = (List) result;
                StringUtils.logValue(new StringBuilder().append("live get attr list = ").append(list_ref).append(" channel id = "), rtmViewHelper_feed_ref.pendingText);
                // A null list is only logged. Otherwise masterUid is set from live_master_rtm_id
                // only while it is still empty and the attribute value is non-empty, so a uid that
                // is already set is never replaced.
                if (list_ref != null) {
                    if (TextUtils.isEmpty(rtmViewHelper_feed_ref.tarotProvider.masterUid)) {
                        String key = "live_master_rtm_id";
                        String channelAttributeValue = AppHelpers.getChannelAttributeValue(key, list_ref);
                        if (!TextUtils.isEmpty(channelAttributeValue)) {
                            rtmViewHelper_feed_ref.tarotProvider.masterUid = channelAttributeValue;
                        }
                    }
                    RewardList rewardList_ref = rtmViewHelper_feed_ref.listener;
                    LogUtils.writeLogLine("live addAttrs2User ---");
                    // Each attribute keyed channel_fee is passed to parseFeeList with the
                    // listener's reward list. If several carry that key, each is parsed in list
                    // order.
                    if (list_ref.size() > 0) {
                        int size = list_ref.size();
                        for (int i = 0; i < size; i++) {
                            RtmChannelAttribute rtmChannelAttribute = list_ref.get(i);
                            if (rtmChannelAttribute.getKey() != null && rtmChannelAttribute.getKey().equals("channel_fee")) {
                                LogUtils.writeLogLine("live addAttrs2User channel_fee = " + rtmChannelAttribute.getValue());
                                FeeUtils.parseFeeList(rtmChannelAttribute.getValue(), rewardList_ref, null);
                            }
                        }
                    }
                    String muteKey = "live_master_sound_mute";
                    RtmChannelAttribute muteAttribute = null;
                    // The loop only finds out whether a mute attribute exists. The value is then
                    // read through getChannelAttributeValue, and isMasterOnline becomes true only
                    // for the exact string true.
                    if (list_ref.size() > 0) {
                        Iterator<RtmChannelAttribute> it = list_ref.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                RtmChannelAttribute next = it.next();
                                if (muteKey.equals(next.getKey())) {
                                    muteAttribute = next;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    if (muteAttribute != null) {
                        String muteValue = AppHelpers.getChannelAttributeValue(muteKey, list_ref);
                        LiveViewModel feedViewModel = rtmViewHelper_feed_ref.liveViewModel;
                        if (feedViewModel != null) {
                            // postValue hands delivery to the main thread, so observers see the
                            // new value later rather than during this call.
                            feedViewModel.isMasterOnline.postValue(TextUtils.equals("true", muteValue));
                        }
                    }
                }
                return;
            case 11:
                // Type 11 handles the master's start-live request.
                final MasterStartLiveView masterStartLiveView_ref = (MasterStartLiveView) target;
                BaseDto startLiveResult = (BaseDto) result;
                // Any non-null result dismisses the tip dialog. Success, meaning flag false and
                // code 0, hides the start view with INVISIBLE so its layout space stays, and shows
                // the countdown view.
                if (startLiveResult != null) {
                    masterStartLiveView_ref.activity.dismissTipDialog();
                    if (!startLiveResult.flag && startLiveResult.code == 0) {
                        masterStartLiveView_ref.startView.setVisibility(View.INVISIBLE);
                        final RealActivity realActivity_ref = masterStartLiveView_ref.activity;
                        realActivity_ref.findViewById(R.id.live_master_count_down).setVisibility(View.VISIBLE);
                        final TextView textView = (TextView) realActivity_ref.findViewById(R.id.live_master_count_down);
                        // A new TaggedObserver of type 2 with the activity and countdown text is
                        // registered on each success. The activity is the lifecycle owner, so
                        // LiveData removes the observer when the activity is destroyed.
                        realActivity_ref.liveViewModel.maxRetryCount.observe(realActivity_ref, new TaggedObserver(2, realActivity_ref, textView));
                    } else {
                        // Failures show a toast built from fixed text plus the result code.
                        ToastUtil.showToast(new StringBuilder().append("2131821414, code : ").append(startLiveResult.code).toString());
                    }
                }
                return;
            case 12:
                // Type 12 opens the master mic confirm dialog through the activity's support
                // fragment manager for any non-null mic user. Null is ignored.
                final SytaToHelper sytaToHelper_ref = (SytaToHelper) target;
                MicUser masterMicUser = (MicUser) result;
                if (masterMicUser != null) {
                    MicMasterDialog.showConfirm(sytaToHelper_ref.activity.getSupportFragmentManager(), masterMicUser);
                }
                return;
            case 13:
                // Type 13 drives retries when accepting a chat request.
                final MessageAnswerActivity messageAnswerActivity_ref = (MessageAnswerActivity) target;
                Integer attemptCount = (Integer) result;
                // Null is ignored. From 3 attempts on, the accept is given up: the failure is
                // tracked as -2, accepting is cleared, the tip dialog closes and a network toast
                // shows. A count of 2 still retries, and 3 gives up.
                if (attemptCount == null) {
                    return;
                }
                if (attemptCount.intValue() >= 3) {
                    messageAnswerActivity_ref.trackAcceptFail(-2, com.bumptech.glide.manager.SessionHelper.isMasterMode());
                    messageAnswerActivity_ref.accepting = false;
                    messageAnswerActivity_ref.dismissTipDialog();
                    ToastUtil.showToast(R.string.live_net_work_error);
                } else if (com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
                    messageAnswerActivity_ref.accepting = true;
                    MessageManager.getInstance().requestChatConnectSuccess(messageAnswerActivity_ref.orderNumber, new AcceptCallback(messageAnswerActivity_ref));
                } else {
                    MessageManager.getInstance().requestChatConnectSuccess(messageAnswerActivity_ref.orderNumber, new RejectCallback(messageAnswerActivity_ref));
                }
                return;
            case 14:
                // Type 14 decides whether to show the coupon reminder.
                final CouponRemindManager couponRemindManager_ref = (CouponRemindManager) target;
                PopupInfo popupInfo_ref = (PopupInfo) result;
                if (popupInfo_ref != null) {
                    // flag true only sets the static isDismissed. Otherwise the coupon dialog
                    // shows and pending handler messages with what 1006 are removed, so they are
                    // never delivered.
                    if (popupInfo_ref.flag) {
                        CouponRemindManager.isDismissed = true;
                    } else {
                        couponRemindManager_ref.showCouponDialog();
                        couponRemindManager_ref.handler.removeMessages(1006);
                    }
                }
                return;
            case 15:
                // Type 15 shows or hides the contact header's red point. INVISIBLE keeps its
                // space, and null leaves it as it is.
                final ContactHeaderHolder contactHeaderHolder_ref = (ContactHeaderHolder) target;
                Boolean showRedPoint = (Boolean) result;
                if (showRedPoint != null) {
                    contactHeaderHolder_ref.redPointView.setVisibility(showRedPoint.booleanValue() ? View.VISIBLE : View.INVISIBLE);
                }
                return;
            case 16:
                // Type 16 handles the master's reply to a review.
                final MasterCommentActivity masterCommentActivity_ref = (MasterCommentActivity) target;
                BaseDto replyResult = (BaseDto) result;
                // Only type 3 results count, and the tip dialog is dismissed before the outcome is
                // checked. flag shows the generic network error, and a non-zero code shows the
                // live network error.
                if (replyResult == null || replyResult.type != 3) {
                    return;
                }
                masterCommentActivity_ref.dismissTipDialog();
                if (replyResult.flag) {
                    ToastUtil.showToast(R.string.network_error);
                } else if (replyResult.code == 0) {
                    Review review_ref = masterCommentActivity_ref.commentData.evaluation;
                    // The list is created on demand, so a reply can be added to a review that had
                    // no earlier replies.
                    if (review_ref.appendEvaluations == null) {
                        review_ref.appendEvaluations = new ArrayList<>();
                    }
                    Review.AppendEvaluation appendEvaluation_ref = new Review.AppendEvaluation();
                    // The reply is stored with reviewer 2, the current time in epoch seconds, and
                    // the result's message as its content.
                    appendEvaluation_ref.reviewer = 2;
                    appendEvaluation_ref.createTime = System.currentTimeMillis() / 1000L;
                    appendEvaluation_ref.content = replyResult.message;
                    masterCommentActivity_ref.commentData.evaluation.appendEvaluations.add(appendEvaluation_ref);
                    // dataChanged records the change on the activity. The view is then redrawn,
                    // the reply box hidden, an analytics event logged and review_master_tips sent
                    // to the reviewer's user id.
                    masterCommentActivity_ref.dataChanged = true;
                    masterCommentActivity_ref.commentView.setData(masterCommentActivity_ref.commentData.evaluation);
                    masterCommentActivity_ref.masterAddLayout.setVisibility(View.GONE);
                    Analytics.logEventWithFlag(null, "order_review_gurureply", true);
                    MessageSender.getInstance().sendText(masterCommentActivity_ref.getString(R.string.review_master_tips), masterCommentActivity_ref.commentData.userId);
                } else {
                    ToastUtil.showToast(R.string.live_net_work_error);
                }
                return;
            case 17:
                // Type 17 swaps the follow controls: true shows the followed icon and hides the
                // follow button, and false does the reverse.
                final MasterDetailActivity masterDetailActivity_ref = (MasterDetailActivity) target;
                Boolean followed = (Boolean) result;
                if (followed.booleanValue()) {
                    masterDetailActivity_ref.unfollowView.setVisibility(View.GONE);
                    masterDetailActivity_ref.followedIcon.setVisibility(View.VISIBLE);
                } else {
                    masterDetailActivity_ref.unfollowView.setVisibility(View.VISIBLE);
                    masterDetailActivity_ref.followedIcon.setVisibility(View.GONE);
                }
                return;
            case 18:
                // Type 18 never reads the emitted value, so any emission, including null, calls
                // shareProfile.
                final MasterShareHelper masterShareHelper_ref = (MasterShareHelper) target;
                masterShareHelper_ref.shareProfile();
                return;
            case 19:
                // Type 19 reloads the filter items with false for any non-empty list. The list
                // contents are not used, and null or empty does nothing.
                final FilterListActivity filterListActivity_ref = (FilterListActivity) target;
                List filterList = (List) result;
                if (filterList == null || filterList.size() <= 0) {
                    return;
                }
                filterListActivity_ref.loadFilterItems(false);
                return;
            case 20:
                // Types 20 to 22 are handled in separate methods that still cast the shared target
                // field to their own class.
                onLoginResult(result);
                return;
            case 21:
                onRemedyResult(result);
                return;
            case 22:
                onDataLoaded(result);
                return;
            default:
                return;
        }
    }

    /**
     * Handles type 20. Null is ignored. A non-null result dismisses the tip dialog first. flag
     * true shows a network toast, code 0 passes the login info to onLoginSuccess and then calls
     * onLoginDone, and any other code goes to showErrorTip.
     */
    private final void onLoginResult(Object result) {
        LoginBaseActivity loginBaseActivity_ref = (LoginBaseActivity) target;
        ItemDataHolder itemDataHolder_ref = (ItemDataHolder) result;
        if (itemDataHolder_ref != null) {
            loginBaseActivity_ref.dismissTipDialog();
            if (!itemDataHolder_ref.flag) {
                int i = itemDataHolder_ref.code;
                if (i == 0) {
                    LogoutHelper.onLoginSuccess(loginBaseActivity_ref, itemDataHolder_ref.info);
                    loginBaseActivity_ref.onLoginDone();
                } else {
                    LogoutHelper.showErrorTip(i, loginBaseActivity_ref);
                }
            } else {
                ToastUtil.showToast(R.string.live_net_work_error);
            }
        }
    }

    /**
     * Handles type 21 and acts only on results of type 3. The loading view is hidden with
     * INVISIBLE before the outcome is checked, and flag shows the generic network error.
     */
    private final void onRemedyResult(Object result) {
        RemedyDialogFragment remedyDialogFragment_ref = (RemedyDialogFragment) target;
        BaseDto baseDto_ref = (BaseDto) result;
        if (baseDto_ref == null || baseDto_ref.type != 3) {
            return;
        }
        remedyDialogFragment_ref.loadingView.setVisibility(View.INVISIBLE);
        if (baseDto_ref.flag) {
            ToastUtil.showToast(R.string.network_error);
        } else if (baseDto_ref.code == 0) {
            // On code 0 any listener that is set is treated as a RemedyEnterView. The remedy text
            // from the result's message is sent to the order's user and saved on the order item.
            RemedyDialogFragment.RemedyListener remedyListener = remedyDialogFragment_ref.listener;
            if (remedyListener != null) {
                String remedyContent = baseDto_ref.message;
                RemedyEnterView remedyEnterView = (RemedyEnterView) remedyListener;
                MessageSender.getInstance().sendText(remedyContent, remedyEnterView.item.userId);
                OrderDetail orderDetail = remedyEnterView.item;
                orderDetail.remedyContent = remedyContent;
                OrderListAdapter2 orderListAdapter2 = remedyEnterView.adapter;
                int i = remedyEnterView.position;
                // The index is range-checked against the adapter's items before the row is
                // replaced. The change notice starts one past that index, so for index 2 it covers
                // row 3 only.
                if (i >= 0) {
                    if (i < orderListAdapter2.items.size()) {
                        orderListAdapter2.replaceItem(i, orderDetail);
                        orderListAdapter2.notifyItemRangeChanged(i + 1, 1);
                    }
                }
            }
            Analytics.logEvent(null, "remedy_write_master");
            // dismissAllowingStateLoss closes the dialog even after the host has saved its state,
            // where dismiss would throw. The analytics event is logged on every code-0 result,
            // even without a listener.
            remedyDialogFragment_ref.dismissAllowingStateLoss();
        } else {
            ToastUtil.showToast(new StringBuilder().append("Submit remedy error: ").append(baseDto_ref.code).toString());
        }
    }

    /**
     * Handles type 22. The tip dialog is dismissed before the result is checked, so it closes for
     * null, failure and success alike. The cast requires the fragment to be attached to a
     * BaseActivity.
     */
    private final void onDataLoaded(Object result) {
        ReportOrderTabFragment reportOrderTabFragment_ref = (ReportOrderTabFragment) target;
        BaseDto baseDto_ref = (BaseDto) result;
        ((BaseActivity) reportOrderTabFragment_ref.getActivity()).dismissTipDialog();
        if (baseDto_ref != null) {
            if (baseDto_ref.flag || baseDto_ref.code != 0) {
                ToastUtil.showToast(R.string.live_net_work_error);
                return;
            }
            // On success paging restarts at page 1 and channelData is cleared before the list is
            // reloaded into consultLiveData. channelId must hold a decimal integer, or parseInt
            // throws NumberFormatException.
            reportOrderTabFragment_ref.page = 1;
            reportOrderTabFragment_ref.channelData.clear();
            // The server's message is shown as the success toast before the reload starts.
            ToastUtil.showToast(baseDto_ref.message);
            ConsultOrderRepository.loadConsultOrderList(reportOrderTabFragment_ref.page, Integer.parseInt(reportOrderTabFragment_ref.channelId), reportOrderTabFragment_ref.consultLiveData);
            return;
        }
        // A null result gets the same network-error toast as a failed one.
        ToastUtil.showToast(R.string.live_net_work_error);
    }
}
