/*
 * Routes LiveData updates to screens and helpers through one Observer class. Each instance pairs a
 * target object with an integer kind, and onChanged switches on that kind to cast both the target
 * and the observed value to the types that branch expects. A mismatch between kind, target type
 * and value type fails at the first cast, so whoever creates an instance must pair them correctly.
 * Most branches ignore a null value, some also confirm the host activity is alive, and then they
 * write into the target's public fields and call its helpers. Several branches start new requests
 * whose replies go into a LiveData held by the same target.
 */
package app.observer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.ad.recommend.AdRecommendStore;
import appcontext.AppContextHolder;
import app.ad.recommend.RecommendDialogFragment;

import analytics.Analytics;

import app.assistant.AskAssistantRepository;

import assistant.AssistantAdapter;

import app.notice.ProfileList;

import app.message.FileDownloadViewModel;

import ui.adapter2.BadgeAdapter;

import app.live.rtc.BeautyConfig;

import strings.StringUtil;

import app.util3.AppHelpers;

import app.chat.ImMessageItem;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.VisionApplication;
import com.ev.live.chat.msg.receive.ChatReceiveHelper;
import com.ev.live.master.home.helper.MasterIncomeHelper;
import com.ev.live.master.home.helper.MasterMsgHelper;
import com.ev.live.master.home.helper.MasterStateHelper;
import com.ev.live.master.home.widget.MasterMsgView;
import com.ev.live.master.wait.widget.FloatUserWaitView;
import com.ev.live.payment.stripe.StripeCheckoutActivity;
import com.ev.live.real.call.user.rtm.LiveCallRtmHelper;
import com.ev.live.real.call.user.ui.LiveCallUserActivity;
import com.ev.live.real.feed.RealListActivity;
import com.ev.live.real.feed.fragment.RealFragmentView;
import com.ev.live.real.feed.sytato.SytaToHelper_feed;
import com.ev.live.real.feed.rtc.RtcViewHelper_feed;
import com.ev.live.real.feed.rtm.RtmViewHelper_feed;
import com.ev.live.real.feed.widget.LinkUserVideoView;
import com.ev.live.real.master.MasterRealLiveView;
import com.ev.live.real.master.activity.RealActivity;
import com.ev.live.real.master.helper.MasterViewHelper;
import com.ev.live.template.LiveRemindManager;
import com.ev.live.ui.chattab.assistant.AssistantFragment;
import com.ev.live.ui.detail.activity.BadgeListActivity;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.ui.triage.TriageActivity;
import com.ev.live.widget.refreshlayout.PullRefreshLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;

import app.consult.model.ConsultOrder;

import cymetec.ConsultedListData;

import app.ui.ConfirmDialog;
import app.ui.ImmersiveHelper;
import app.ui.OkDialog;

import app.live.dialog2.LiveMicFragment;

import app.apksig.ApkSignatureUtils;

import app.util5.BounceInterpolator;
import app.util5.InviteHelper;
import app.util5.LogoutHelper;

import app.history.HistoryFragment;

import app.adapter2.HistoryAdapter;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtm.RtmAttribute;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.List;

import app.model3.LiveChannelInfo;
import app.model3.LiveRoom;
import app.model3.MicUser;
import app.model3.JaltaVikInfo;
import app.model3.RangeCounter;
import app.model3.RealUser;

import app.live.util.LogUtils;

import app.login2.LoginManager;

import app.master.home2.MasterHomeFragment;

import live.master.setting.MasterSettingCountdown;
import live.master.setting.MasterSettingDialogCallback;

import api.model.BaseDto;
import api.model.HomePageData;
import api.model.ItemList;
import api.model.MasterProfile;
import api.model.MasterStateDto;
import api.model.OrderDetail;
import api.model.OrderPage;
import api.model.PaymentIntent;
import api.model.RechargeOption;
import api.model.VoiceMicInfo;

import app.liveorder.MasterOrderFragment;

import app.order.list.OrderListAdapter2;

import app.live.callback.JaltaVikChatLoader;

import ui.adapter.VideoReportOrderAdapter;

import app.reportorder.ReportOrderTabFragment;

import app.util.CommonUtils;

import app.rtc2.RtcHelper;



import app.live.rtm.RtmCallManager;

import text.StringUtils;

import app.norveria.callback.StripeOrderRequests;

import app.trend.dialog.StateTipsDialog;

import app.consult2.QuestionGroup;

import app.util2.AppUtils;
import app.util2.ImageLoader;
import app.util2.PrefsHelper;
import app.util2.ToastUtil;

import app.viewmodel2.LiveViewModel;

/**
 * Holds no state beyond the pair fixed at construction, so one instance serves one branch of
 * onChanged for its whole life.
 */
public final class ObserverDispatcher implements Observer {
    /**
     * Selects the switch branch in onChanged. Values 0 to 20 have handlers, and any other value
     * makes every update a no-op.
     */
    public final int kind;
    /**
     * Receiver of the update; its runtime type must match the cast made in the branch that kind
     * selects.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second. Nothing is checked here, so a wrong pairing only
     * fails when the first value arrives.
     */
    public ObserverDispatcher(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    // Each kind routes the observed value to the handler of its target.
    @Override
    public final void onChanged(Object object) {
        int type = this.kind;
        switch (type) {
            case 0: {
                // Kind 0 handles a chat voice item whose kind field reports the download outcome:
                // 1 fetches the sound URL, 3 records an error, and any other value, including 2,
                // does nothing.
                ChatReceiveHelper helper = (ChatReceiveHelper) target;
                ImMessageItem item = (ImMessageItem) object;
                if (item != null) {
                    // Skips the update once the chat activity is gone, so no URL request is
                    // started for a screen that no longer exists.
                    if (AppUtils.isActivityAlive(helper.activity)) {
                        int itemKind = item.kind;
                        if (itemKind == 1) {
                            LogUtils.logDebug("live audio, download success ");
                            V2TIMMessage message = item.message;
                            V2TIMSoundElem soundElem = message.getSoundElem();
                            FileDownloadViewModel chatViewModel = helper.chatViewModel;
                            String text = item.text;
                            // The callback is an inner instance of the download view model, so the
                            // URL result is delivered to that model together with the message and
                            // its text.
                            soundElem.getUrl(chatViewModel.new UrlFetchCallback(message, text));
                        } else if (itemKind != 2 && itemKind == 3) {
                            // The error code is turned into a string for the analytics detail, and
                            // the label is sent as the description; the same code and label go to
                            // the error log.
                            Analytics.trackWithDetail("chat_audio_receive_error",
                                    text.StringUtils.appendToString(new StringBuilder(), item.index, ""), item.label);
                            StringUtils.logError(new StringBuilder("live audio, download fail, code = ")
                                    .append(item.index).append(" desc = "), item.label);
                        }
                    }
                }
                return;
            }
            case 1: {
                // Kind 1 applies a home page payload to the master home fragment. The refresh
                // spinner stops for any non-null payload, then either the error path or the full
                // screen update runs.
                MasterHomeFragment fragment = (MasterHomeFragment) target;
                HomePageData data = (HomePageData) object;
                if (data != null) {
                    PullRefreshLayout refreshLayout = fragment.swipeRefreshLayout;
                    if (refreshLayout != null) {
                        // Finishing the refresh comes before the flag check, so the spinner also
                        // stops when the payload reports an error.
                        refreshLayout.finishRefresh();
                    }
                    // A set flag means failure. Code 4 logs the master out, first on the server
                    // when a session exists and then locally; any other code is shown in a
                    // formatted toast.
                    if (data.flag) {
                        int code = data.code;
                        if (code == 4) {
                            if (SessionHelper.isLoggedIn()) {
                                LoginManager.getInstance().logoutMaster(SessionHelper.getMasterId(), null);
                            }
                            LogoutHelper.logout2();
                        } else {
                            ToastUtil.showFormatToast(R.string.phone_verify_code_other, code);
                        }
                    } else if (AppUtils.isActivityAlive(fragment.activity)) {
                        // Merges into the shared home page cache. With no cache, or no master in
                        // it, the whole payload is stored. With a cached master whose profile id
                        // is empty, only master and supportSubscribe are copied in. With a
                        // non-empty profile id, the cache is left as it is.
                        HomePageData cached = AppContextHolder.homePageData;
                        MasterProfile cachedMaster;
                        if (cached != null && (cachedMaster = cached.master) != null) {
                            if (TextUtils.isEmpty(cachedMaster.profileId)) {
                                HomePageData homeData = AppContextHolder.homePageData;
                                homeData.master = data.master;
                                homeData.supportSubscribe = data.supportSubscribe;
                                AppContextHolder.homePageData = homeData;
                            }
                        } else {
                            AppContextHolder.homePageData = data;
                        }
                        // The top bar is reset only when no scroll is pending, so a pending scroll
                        // keeps its bar state.
                        if (!fragment.pendingScroll) {
                            fragment.applyTopBarState(-1);
                        }
                        MasterStateHelper stateHelper = fragment.stateHelper;
                        // The state helper keeps this payload for later use; kind 2 reads its
                        // master when it starts the call client.
                        stateHelper.userInfo = data;
                        VoiceMicInfo liveBroadcast = data.liveBroadcast;
                        if (liveBroadcast != null) {
                            // A live way button of 2 shows the voice live entry instead of the
                            // chat live entry. With no broadcast info, both entries keep their
                            // current visibility.
                            if (liveBroadcast.liveWayButton == 2) {
                                stateHelper.chatLiveLayout.setVisibility(View.GONE);
                                stateHelper.chatVoiceLiveLayout.setVisibility(View.VISIBLE);
                            } else {
                                stateHelper.chatLiveLayout.setVisibility(View.VISIBLE);
                                stateHelper.chatVoiceLiveLayout.setVisibility(View.GONE);
                            }
                        }
                        MasterProfile master = data.master;
                        if (master != null) {
                            // Pushes the five service states to the switches before handling
                            // status. False is passed as the last argument here, while kind 2
                            // passes true for the same call after a switch reply.
                            stateHelper.updateStates(master.phoneState, master.chatState, master.jaltaVikState,
                                    master.firstSpecialState, master.firstFreeState);
                            MasterProfile profile = data.master;
                            stateHelper.handleStatusChange(profile.phoneState, profile.queueState,
                                    profile.appointQueueState, false);
                            MasterProfile current = data.master;
                            // When phone and chat are both 3 right after a login (fragment label
                            // "login"), the online prompt opens. The label is cleared so later
                            // payloads skip it, and isBusy keeps the plain tip below from also
                            // showing.
                            if (current.phoneState == 3 && current.chatState == 3
                                    && "login".equals(stateHelper.fragment.label)) {
                                stateHelper.fragment.label = "";
                                stateHelper.isBusy = true;
                                ConfirmDialog dialog = new ConfirmDialog(stateHelper.activity);
                                dialog.setTitleRes(R.string.tips_master_setting_online_default);
                                dialog.setNegativeText(R.string.ok);
                                dialog.setPositiveText(R.string.not_ready);
                                dialog.listener = new MasterSettingDialogCallback(stateHelper, dialog);
                                // The dialog is skipped on a finishing activity, but the countdown
                                // still starts and is kept in disposable.
                                if (!stateHelper.activity.isFinishing()) {
                                    dialog.show();
                                }
                                (stateHelper.disposable = new MasterSettingCountdown(stateHelper, dialog)).start();
                            }
                            // The plain online tip shows at most once per helper, because isDirty
                            // is set after showing it. isBusy keeps it away while the login prompt
                            // is up, and it also waits until no overlay dialog is on the activity.
                            if (!stateHelper.isBusy && !stateHelper.isDirty) {
                                MasterProfile latest = data.master;
                                if (latest != null && latest.phoneState == 3 && latest.chatState == 3
                                        && AppUtils.isActivityAlive(stateHelper.activity)
                                        && !stateHelper.activity.overlayDialogShown) {
                                    new OkDialog(stateHelper.activity, R.string.master_ask_online_tips).show();
                                    stateHelper.isDirty = true;
                                }
                            }
                            // The report state and order count text are written for every payload
                            // with a master, including a count of zero.
                            stateHelper.updateReportState(data.master.reportConsultState);
                            stateHelper.reportOrderNumText.setText(CommonUtils.formatString(
                                    R.string.report_master_order_num, Integer.valueOf(data.master.reportConsultOrder)));
                            // A positive report order count makes the count text pulse. The
                            // animator is built once and reused, and a count of zero or less ends
                            // it.
                            if (data.master.reportConsultOrder > 0) {
                                if (stateHelper.animator == null) {
                                    TextView view = stateHelper.reportOrderNumText;
                                    ValueAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX",
                                            new float[]{0.9F, 1.0F});
                                    ValueAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY",
                                            new float[]{0.9F, 1.0F});
                                    // Repeat count -1 is ValueAnimator.INFINITE, so the 0.9 to 1.0
                                    // scale repeats in 1500 ms cycles until end() is called.
                                    scaleX.setRepeatCount(-1);
                                    scaleY.setRepeatCount(-1);
                                    AnimatorSet set = new AnimatorSet();
                                    set.playTogether(scaleX, scaleY);
                                    set.setDuration(1500);
                                    set.setInterpolator(new BounceInterpolator());
                                    stateHelper.animator = set;
                                }
                                stateHelper.animator.start();
                            } else {
                                AnimatorSet animator = stateHelper.animator;
                                if (animator != null) {
                                    animator.end();
                                }
                            }
                        }
                        MasterIncomeHelper incomeHelper = fragment.incomeHelper;
                        // The income helper keeps the payload so its supportSubscribe can be read
                        // back on the next line.
                        incomeHelper.userInfo = data;
                        incomeHelper.showIncome(data.title, data.subtitle);
                        // Concatenating with an empty string compares the value as text, so only a
                        // value that prints as "1" shows the follow plus view.
                        if (TextUtils.equals("1", "" + incomeHelper.userInfo.supportSubscribe)) {
                            incomeHelper.followPlusView.setVisibility(View.VISIBLE);
                        } else {
                            incomeHelper.followPlusView.setVisibility(View.GONE);
                        }
                        MasterProfile incomeMaster = data.master;
                        if (incomeMaster != null) {
                            incomeHelper.dayIncomeText.setText(ApkSignatureUtils.formatIndianNumberString(incomeMaster.todayIncome));
                            incomeHelper.followingText.setText(ApkSignatureUtils.formatDoubleAsString(data.master.followNum));
                            // Yesterday's line is shown only for a value above zero; zero or a
                            // negative value hides it.
                            if (data.master.yesterdayIncome > 0.0) {
                                incomeHelper.yesterdayText.setVisibility(View.VISIBLE);
                                incomeHelper.yesterdayText.setText(
                                        ApkSignatureUtils.formatDoubleAsString(data.master.yesterdayIncome) + "\nYesterday");
                            } else {
                                incomeHelper.yesterdayText.setVisibility(View.GONE);
                            }
                            int trend = data.master.isIncomeIncrease;
                            // Trend 1 shows the up arrow and 2 the down arrow. Any other value
                            // leaves both arrows as they were.
                            if (trend == 1) {
                                incomeHelper.arrowUpView.setVisibility(View.VISIBLE);
                                incomeHelper.arrowDownView.setVisibility(View.GONE);
                            } else if (trend == 2) {
                                incomeHelper.arrowUpView.setVisibility(View.GONE);
                                incomeHelper.arrowDownView.setVisibility(View.VISIBLE);
                            }
                        }
                        MasterMsgHelper msgHelper = fragment.msgHelper;
                        MasterMsgView infoView = msgHelper.infoView;
                        if (infoView != null) {
                            // Each message view gets its list after addMoreItem, with slot 0 for
                            // the notice list and slot 1 for the report list. A null view skips
                            // both calls for its list.
                            ArrayList noticeList = data.noticeBoardList;
                            msgHelper.addMoreItem(0, noticeList);
                            infoView.updateNoticeList(noticeList);
                        }
                        MasterMsgView operationView = msgHelper.operationView;
                        if (operationView != null) {
                            ArrayList reportList = data.myReportList;
                            msgHelper.addMoreItem(1, reportList);
                            operationView.updateNoticeList(reportList);
                        }
                        if (data.master != null) {
                            Context context = fragment.getContext();
                            String imgUrl = data.master.imgBigUrl;
                            ImageLoader.loadImage(R.drawable.user_default, context, fragment.masterHeaderImg, imgUrl);
                            // Only joinActivity equal to 1 shows the discount layout; every other
                            // value hides it.
                            if (data.master.joinActivity == 1) {
                                fragment.discountLayout.setVisibility(View.VISIBLE);
                            } else {
                                fragment.discountLayout.setVisibility(View.GONE);
                            }
                        }
                        // Visibility 0 is View.VISIBLE. When the hide-income view is visible, the
                        // figures written above are overwritten with masks, so this step must stay
                        // after them.
                        if (fragment.hideIncomeView.getVisibility() == 0) {
                            MasterIncomeHelper hiddenHelper = fragment.incomeHelper;
                            hiddenHelper.dayIncomeText.setText("* * *");
                            hiddenHelper.incomeRupeeText.setText("* * *");
                            hiddenHelper.incomeIntlText.setText("* * *");
                            hiddenHelper.yesterdayText.setText("Yesterday * * *");
                        }
                        MasterProfile rtmMaster = data.master;
                        // The call signalling client is started for each payload whose master has
                        // a jaltaVikState other than 3; a null master skips it.
                        if (rtmMaster != null && rtmMaster.jaltaVikState != 3) {
                            RtmCallManager.getInstance().startRtmClient(SessionHelper.getUserId(), data.master);
                        }
                    }
                }
                return;
            }
            case 2: {
                // Kind 2 handles the reply to a service switch request. changedState records the
                // state that was switched, so the schedule gap can be logged afterwards.
                MasterStateHelper helper = (MasterStateHelper) target;
                MasterStateDto state = (MasterStateDto) object;
                // Stays 0 unless consultState is 1, 2 or 3. This keeps the analytics block below
                // from firing on other replies and on error codes.
                int changedState = 0;
                if (state != null) {
                    if (AppUtils.isActivityAlive(helper.activity)) {
                        // Any reply clears the pending switch and hides all six loading spinners
                        // before the result is read, so they stop even on failure.
                        helper.switchPending = false;
                        helper.chatLoadingSpin.setVisibility(View.GONE);
                        helper.phoneLoadingSpin.setVisibility(View.GONE);
                        helper.liveLoadingSpin.setVisibility(View.GONE);
                        helper.rsLoadingSpin.setVisibility(View.GONE);
                        helper.reportLoadingSpin.setVisibility(View.GONE);
                        helper.freeLoadingSpin.setVisibility(View.GONE);
                        // A set flag shows the server message as a toast and skips all code
                        // handling.
                        if (state.flag) {
                            ToastUtil.showToastMessage(state.message);
                        } else {
                            int code = state.code;
                            if (code == 0) {
                                helper.updateStates(state.phoneState, state.chatState, state.jaltaVikState,
                                        state.firstSpecialState, state.firstFreeState);
                                int consultState = state.consultState;
                                // consultState tells which switch the reply is about: 1 phone, 2
                                // chat, 3 the call service with its tip dialog, 5 and 7 tip
                                // dialogs for firstSpecialState and firstFreeState (a state of 0
                                // is shown as 3), and 6 the report state only.
                                if (consultState == 1) {
                                    changedState = state.phoneState;
                                    helper.handleStatusChange(changedState, state.queueState, state.appointQueueState, true);
                                } else if (consultState == 2) {
                                    changedState = state.chatState;
                                    helper.handleStatusChange(changedState, state.queueState, state.appointQueueState, true);
                                } else if (consultState == 3) {
                                    Dialog dialog = new StateTipsDialog(helper.activity, state.jaltaVikState);
                                    changedState = state.jaltaVikState;
                                    dialog.show();
                                    // After a switch to any state other than 3, the call client is
                                    // started with the master from the last home payload, if one
                                    // was stored.
                                    if (changedState != 3 && helper.userInfo != null) {
                                        RtmCallManager.getInstance().startRtmClient(SessionHelper.getUserId(), helper.userInfo.master);
                                    }
                                } else if (consultState == 5) {
                                    (state.firstSpecialState == 0
                                            ? new StateTipsDialog(helper.activity, 3, 5)
                                            : new StateTipsDialog(helper.activity, state.firstSpecialState, 5)).show();
                                } else if (consultState == 7) {
                                    (state.firstFreeState == 0
                                            ? new StateTipsDialog(helper.activity, 3, 7)
                                            : new StateTipsDialog(helper.activity, state.firstFreeState, 7)).show();
                                } else if (consultState == 6) {
                                    helper.updateReportState(state.reportConsultState);
                                }
                            } else if (code == 8) {
                                // Code 8 logs out the same way code 4 does for the home payload.
                                // Codes 7, 6 and 11 have fixed toasts, and any other code shows a
                                // formatted toast that includes the code.
                                if (SessionHelper.isLoggedIn()) {
                                    LoginManager.getInstance().logoutMaster(SessionHelper.getMasterId(), null);
                                }
                                LogoutHelper.logout2();
                            } else if (code == 7) {
                                ToastUtil.showToast(R.string.tips_status_locked);
                            } else if (code == 6) {
                                ToastUtil.showToast(R.string.tips_status_live);
                            } else if (code == 11) {
                                ToastUtil.showToast(R.string.rs_switch_error);
                            } else {
                                ToastUtil.showFormatToast(R.string.tips_status_fail, code);
                            }
                            // Logs how long after the saved schedule time the switched state
                            // became 1 or 2. The saved value is treated as seconds: saved 8,800
                            // and now 10,000 gives (10,000 − 8,800) / 60 = 20 minutes, and integer
                            // division drops any remainder.
                            if (changedState == 1 || changedState == 2) {
                                long scheduleTime = PrefsHelper.getLong("key_master_schedule_time");
                                // A saved time of 0 or less counts as nothing saved. After the
                                // event is logged, the key is removed from the "hooah_file"
                                // preferences.
                                if (scheduleTime > 0L) {
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("time_gap", (System.currentTimeMillis() / 1000L - scheduleTime) / 60L);
                                    if (SessionHelper.isLoggedIn()) {
                                        bundle.putInt("master_id", SessionHelper.getMasterId());
                                    }
                                    Analytics.logEvent(bundle, "master_schedule_gap", true);
                                    SharedPreferences.Editor editor = PrefsHelper.getPrefs("hooah_file").edit();
                                    editor.remove("key_master_schedule_time");
                                    editor.apply();
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 3: {
                // Kind 3 reacts only to true. The wait view swaps the queue icon for the failure
                // icon, shows the status view and sets the shared queue status to 3; false changes
                // nothing.
                FloatUserWaitView waitView = (FloatUserWaitView) target;
                Boolean failed = (Boolean) object;
                if (failed) {
                    waitView.queueIv.setVisibility(View.GONE);
                    waitView.queueFailIv.setVisibility(View.VISIBLE);
                    waitView.statusView.setVisibility(View.VISIBLE);
                    AppContextHolder.queueStatus = 3;
                }
                return;
            }
            case 4: {
                // Kind 4 drives the card checkout through payState, but only for replies with code
                // 0. State 2 stores the order id and client secret, 1 creates the order, 6 ends
                // the screen with the new balance and 7 asks for verification again; other states
                // and codes are ignored.
                StripeCheckoutActivity activity = (StripeCheckoutActivity) target;
                PaymentIntent paymentIntent = (PaymentIntent) object;
                if (paymentIntent != null && paymentIntent.code == 0) {
                    int payState = paymentIntent.payState;
                    if (payState == 2) {
                        activity.orderId = paymentIntent.orderId;
                        activity.clientSecret = paymentIntent.clientSecret;
                        Analytics.logEvent(activity.createLogBundle(), "stripe_order_succ", true);
                    } else if (payState == 1) {
                        // The order request uses the chosen recharge option, coupon and extra
                        // order id, and reports into the activity's resultLiveData.
                        String setMealId = activity.setMeal.id;
                        String couponUuid = activity.couponUuid;
                        String extraOrderId = activity.extraOrderId;
                        StripeOrderRequests.createStripeOrder(activity.resultLiveData, setMealId, couponUuid,
                                extraOrderId, activity.productName);
                    } else if (payState == 6) {
                        // The value and currency are added to the event only when a recharge
                        // option is set.
                        Bundle bundle = activity.createLogBundle();
                        RechargeOption setMeal = activity.setMeal;
                        if (setMeal != null) {
                            bundle.putDouble("value", setMeal.getAmountValue());
                            bundle.putString("currency", activity.setMeal.currency);
                        }
                        Analytics.logEvent(bundle, "stripe_verify_succ", true);
                        Intent intent = new Intent();
                        intent.putExtra("extra_remainder", paymentIntent.userAccountBalance);
                        intent.putExtra("is_stripe_type", true);
                        // Result code 1001 carries the account balance as extra_remainder,
                        // together with a payment type flag, back to the caller.
                        activity.setResult(1001, intent);
                        activity.finish();
                    } else if (payState == 7) {
                        String orderId = activity.orderId;
                        // Verification is requested again with the stored order id and reported
                        // into the same resultLiveData, so each state 7 reply triggers one more
                        // request.
                        StripeOrderRequests.verifyStripeOrder(activity.resultLiveData, orderId);
                        Analytics.logEvent(activity.createLogBundle(), "stripe_verify_fail", true);
                    }
                }
                return;
            }
            case 5: {
                // Kind 5 acts only on true, and only when both the peer id and the channel name
                // are known. It then requests the call with type 2 and reports into the view
                // model's call status LiveData.
                RtmCallManager manager = (RtmCallManager) target;
                Boolean started = (Boolean) object;
                if (started != null && started) {
                    String peerId = manager.peerId;
                    if (peerId != null) {
                        String channelName = manager.channelName;
                        if (channelName != null) {
                            JaltaVikChatLoader.requestJaltaVikChat(2, manager.viewModel.callStatusLiveData,
                                    peerId, channelName);
                        }
                    }
                }
                return;
            }
            case 6: {
                // Kind 6 handles a failed call login. While joinState is below 3 it logs in again
                // and counts the attempt, so starting from 0 at most three retries run (at
                // joinState 0, 1 and 2).
                LiveCallRtmHelper helper = (LiveCallRtmHelper) target;
                BaseDto result = (BaseDto) object;
                if (result != null) {
                    JaltaVikInfo userInfo = helper.userInfo;
                    if (userInfo != null && helper.joinState < 3) {
                        helper.rtmClient.login(userInfo.rtmToken, userInfo.rtmUid, helper.viewModel.loginCallback);
                        // The detail carries the call order id when orderInfo exists and "0"
                        // otherwise, plus the server code and message.
                        Analytics.trackWithDetail("live_call_login_again_user",
                                helper.orderInfo != null ? helper.userInfo.callOrderId : "0",
                                result.code + " : " + result.message);
                        helper.joinState++;
                    }
                    // Reset to null after each attempt, so a later observer does not get the old
                    // error replayed. A null value that reaches this branch is ignored by the
                    // check above.
                    helper.viewModel.loginError.setValue(null);
                }
                return;
            }
            case 7: {
                // Kind 7 runs once the order request succeeds. It marks the order submitted, shows
                // the tip dialog and sends the order JSON as a peer message on the call channel,
                // with callBeginCallback receiving the send result.
                LiveCallUserActivity activity = (LiveCallUserActivity) target;
                BaseDto result = (BaseDto) object;
                // Acts only on a non-null result whose flag is false and whose code is zero.
                if (result != null && !result.flag && result.code == 0) {
                    activity.orderSubmitted = true;
                    activity.showTipDialog();
                    LiveCallRtmHelper helper = activity.rtmHelper;
                    RtmMessage message = helper.rtmClient.createMessage(LogUtils.FIXED_0010, helper.orderInfo.toJson());
                    app.util4.AppUtils.sendPeerMessage(helper.rtmClient, message, helper.getChannelName(),
                            helper.viewModel.callBeginCallback);
                }
                return;
            }
            case 8: {
                // Kind 8 is the visitor side of the call. Each incoming order message is logged,
                // and one whose raw bytes equal the fixed marker stops the state timer before onOk
                // runs.
                com.ev.live.real.call.visitor.rtm.LiveCallRtmHelper helper =
                        (com.ev.live.real.call.visitor.rtm.LiveCallRtmHelper) target;
                ConsultOrder message = (ConsultOrder) object;
                if (message != null) {
                    LogUtils.logDebug(new StringBuilder("live user, get msg ")
                            .append(message.toJson()).toString());
                    if (AppHelpers.bytesEqual(message.rawBytes, LogUtils.FIXED_0001)) {
                        helper.commonView.stopStateTimer();
                        helper.onOk();
                    }
                }
                return;
            }
            case 9: {
                // Kind 9 shows the host activity's tip dialog for true and dismisses it for false.
                RealFragmentView view = (RealFragmentView) target;
                Boolean show = (Boolean) object;
                if (show) {
                    view.activity.showTipDialog();
                } else {
                    view.activity.dismissTipDialog();
                }
                return;
            }
            case 10: {
                SytaToHelper_feed helper = (SytaToHelper_feed) target;
                List list = (List) object;
                LogUtils.logDebug("live list, wait = " + list);
                // A null list is replaced by an empty one, so the queue heads are cleared rather
                // than left stale.
                List queue = list == null ? new ArrayList<>() : list;
                helper.micLinkStateView.setQueueUserHead(queue);
                return;
            }
            case 11: {
                // Kind 11 switches the feed between broadcaster and audience roles. It then shows
                // or hides the local video for the current user in a video-link room.
                RtcViewHelper_feed helper = (RtcViewHelper_feed) target;
                Boolean isBroadcaster = (Boolean) object;
                LogUtils.logDebug("live list, set role br = " + isBroadcaster);
                // Only a negative first result starts the retries. They stop at the first call
                // that returns 0, so at most four calls run in all.
                if (helper.changeRole(isBroadcaster) < 0) {
                    // Retry the role change up to three more times.
                    for (int i = 0; i < 3 && helper.changeRole(isBroadcaster.booleanValue()) != 0; i++) {}
                }
                boolean broadcaster = isBroadcaster;
                LiveViewModel viewModel = helper.liveViewModel;
                if (viewModel != null) {
                    LiveRoom room = viewModel.orderInfo.getValue();
                    // Local video is toggled only in a video-link room (type six), and only when
                    // the linked mic user is the current user and a video view exists.
                    if (room != null && AppHelpers.isTypeSix(room.liveType)) {
                        MicUser micUser = viewModel.micUser.getValue();
                        if (micUser != null && SessionHelper.isLoggedIn() && TextUtils.equals(SessionHelper.getUserId(), micUser.userId)
                                && helper.videoView != null) {
                            LiveMicFragment host = helper.hostFragment;
                            if (host != null) {
                                RealFragmentView feedView = host.feedView;
                                if (feedView != null) {
                                    // The left layout is refreshed for the new role before the
                                    // video view changes.
                                    feedView.refreshLeftLayout(broadcaster);
                                }
                                LinkUserVideoView videoView = helper.videoView;
                                // The anchor is reset to the host's video grid on every role
                                // change, before the view is shown or hidden.
                                videoView.anchorView = helper.hostFragment.videoGridLayout;
                                if (broadcaster) {
                                    // Visibility 0 is View.VISIBLE and 8 is View.GONE. Each branch
                                    // runs only when the view is not already in the target state,
                                    // so a repeated role does nothing.
                                    if (videoView.getVisibility() != 0) {
                                        // The start hint shows; the user's tap on it opens the
                                        // camera.
                                        videoView.setVisibility(View.VISIBLE);
                                        videoView.applyViewState(1);
                                    }
                                } else if (videoView.getVisibility() != 8) {
                                    // Hiding detaches the local canvas and turns local video off
                                    // before the view goes, so the camera stops together with the
                                    // view.
                                    RtcHelper.removeCanvasFromParent(videoView.localCanvas);
                                    RtcEngine engine = videoView.rtcEngine;
                                    if (engine != null) {
                                        engine.enableLocalVideo(false);
                                    }
                                    videoView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 12: {
                // Kind 12 follows the signalling client state. State 3 publishes the user's
                // attributes and joins the room channel, 4 retries the login and 6 rebuilds a
                // visitor session; other values do nothing.
                RtmViewHelper_feed helper = (RtmViewHelper_feed) target;
                Integer state = (Integer) object;
                if (state != null) {
                    if (state.intValue() == 3) {
                        // Attributes are published only for a logged-in user. The shared user's
                        // name, createTime and sortWeight are sent as strings, and a copy with
                        // token, id, name and create time is merged into the reward listener.
                        if (SessionHelper.isLoggedIn()) {
                            ArrayList<RtmAttribute> attributes = new ArrayList<>();
                            attributes.add(new RtmAttribute("attr_user_name", LiveViewModel.sharedTimer.name));
                            attributes.add(new RtmAttribute("attr_user_head_url_num",
                                    new StringBuilder().append(LiveViewModel.sharedTimer.createTime).append("").toString()));
                            attributes.add(new RtmAttribute("attr_user_now_master_plus",
                                    text.StringUtils.appendToString(new StringBuilder(), LiveViewModel.sharedTimer.sortWeight, "")));
                            helper.rtmClient.addOrUpdateLocalUserAttributes(attributes, helper.roomViewModel.setLocalAttrCallback);
                            RealUser user = new RealUser();
                            RealUser current = LiveViewModel.sharedTimer;
                            user.tokenId = current.tokenId;
                            user.id = current.id;
                            user.name = current.name;
                            user.createTime = current.createTime;
                            helper.listener.mergeReward(user);
                        }
                        BeautyOptions beautyOptions = BeautyConfig.defaultBeautyOptions;
                        // The channel name defaults to "100" and is replaced by the live room id
                        // when the view model has channel info. The created channel is kept in
                        // channel and joined right away.
                        helper.pendingText = "100";
                        if (helper.liveViewModel != null && helper.liveViewModel.helper != null) {
                            helper.pendingText = helper.liveViewModel.helper.liveRoomId;
                        }
                        (helper.channel = helper.rtmClient.createChannel(helper.pendingText,
                                helper.roomViewModel.channelListener)).join(helper.roomViewModel.joinCallback);
                    } else if (state.intValue() == 4) {
                        LogUtils.logDebug("live list1 login timeout, try again ");
                        // A retry needs the token and uid from the view model's channel info;
                        // without that info the timeout is only logged.
                        LiveChannelInfo info = helper.liveViewModel != null ? helper.liveViewModel.helper : null;
                        if (info != null) {
                            helper.rtmClient.login(info.rtmToken, info.rtmUid, helper.roomViewModel.loginCallback);
                        }
                    } else if (state.intValue() == 6) {
                        LiveMicFragment host = helper.hostFragment;
                        if (host != null) {
                            RealListActivity activity = host.activity;
                            if (activity != null) {
                                // The session was taken over: a fresh visitor name is set
                                // before the session is rebuilt and the live list fetched again.
                                activity.isVisitor = true;
                                activity.initVisitorSession();
                            }
                        }
                    }
                }
                return;
            }
            case 13: {
                // Kind 13 handles a remote video state event, where lowerBound carries the user id
                // and upperBound the video state.
                MasterViewHelper helper = (MasterViewHelper) target;
                RangeCounter event = (RangeCounter) object;
                if (event != null) {
                    int currentUid = helper.getMicUserId();
                    int uid = event.lowerBound;
                    // Events count only for the current mic user or the last user shown. State 0
                    // tears the remote view down, state 2 sets it up, and other states are
                    // ignored.
                    if (currentUid == uid || helper.lastUid == uid) {
                        int videoState = event.upperBound;
                        if (videoState == 0) {
                            RtcHelper.removeCanvasFromParent(helper.remoteCanvas);
                            helper.userVideoView.setVideoHint();
                            RealActivity activity = helper.activity;
                            if (activity != null) {
                                MasterRealLiveView liveView = activity.masterRealLiveView;
                                if (liveView != null) {
                                    liveView.updateLayout(false);
                                }
                            }
                            // lastUid -1 means no remote video is shown, so later events match
                            // only the mic user.
                            helper.lastUid = -1;
                        } else if (videoState == 2) {
                            helper.lastUid = uid;
                            VideoCanvas canvas = helper.remoteCanvas;
                            // A new renderer is made only when there is no canvas or the canvas
                            // belongs to another user. For example, two state-2 events for uid 42
                            // create one canvas for 42 and then reuse it.
                            if (canvas == null || canvas.uid != uid) {
                                SurfaceView view = RtcEngine.CreateRendererView(AppContextHolder.appContext);
                                // Media overlay z-order puts this surface above the window's other
                                // surface views.
                                view.setZOrderMediaOverlay(true);
                                VideoCanvas remoteCanvas = helper.remoteCanvas = new VideoCanvas(view, 1, uid);
                                helper.rtcEngine.setupRemoteVideo(remoteCanvas);
                            }
                            RealActivity activity = helper.activity;
                            if (activity != null) {
                                MasterRealLiveView liveView = activity.masterRealLiveView;
                                if (liveView != null) {
                                    liveView.updateLayout(true);
                                }
                            }
                            helper.userVideoView.setVideoLayout(helper.remoteCanvas, helper.videoGridLayout);
                        }
                    }
                }
                return;
            }
            case 14: {
                // Kind 14 fills the history list. loading is cleared first, so a new load can
                // start even when the list view is gone.
                HistoryFragment fragment = (HistoryFragment) target;
                ConsultedListData data = (ConsultedListData) object;
                fragment.loading = false;
                XRecyclerView recyclerView = fragment.recyclerView;
                if (recyclerView != null) {
                    recyclerView.refreshComplete();
                    ArrayList consultants;
                    // A non-empty result replaces both the fragment's list and the adapter's copy.
                    // A null or empty result shows the empty view only if no items are held yet,
                    // so earlier rows stay on screen.
                    if (data != null && (consultants = data.consultants) != null && consultants.size() > 0) {
                        fragment.emptyView.setVisibility(View.GONE);
                        fragment.items.clear();
                        fragment.items.addAll(data.consultants);
                        HistoryAdapter adapter = fragment.adapter;
                        if (adapter != null) {
                            ArrayList items = fragment.items;
                            if (items != null) {
                                adapter.items.clear();
                                adapter.items.addAll(items);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        fragment.refreshPending = true;
                        // refreshPending is set, and message 1000 is posted to the fragment's
                        // handler 300 ms later.
                        fragment.refreshHandler.sendEmptyMessageDelayed(1000, 300L);
                    } else {
                        ArrayList items = fragment.items;
                        if (items != null && items.size() == 0) {
                            fragment.emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                    ImmersiveHelper.getInstance().apply(null);
                }
                return;
            }
            case 15: {
                // Kind 15 swaps the assistant adapter's items for the new list and scrolls to its
                // end. A null list leaves the tip dialog up.
                AssistantFragment fragment = (AssistantFragment) target;
                ProfileList data = (ProfileList) object;
                if (data != null) {
                    fragment.activity.dismissTipDialog();
                    AssistantAdapter adapter = fragment.adapter;
                    adapter.items = data.items;
                    adapter.notifyDataSetChanged();
                    fragment.recyclerView2.scrollToPosition(data.items.size());
                }
                return;
            }
            case 16: {
                // Kind 16 shows the badge list when type is 3 and a network error toast otherwise.
                // The tip dialog is dismissed for any non-null list.
                BadgeListActivity activity = (BadgeListActivity) target;
                ItemList list = (ItemList) object;
                if (list != null) {
                    activity.dismissTipDialog();
                    if (list.type == 3) {
                        activity.rootView.setVisibility(View.VISIBLE);
                        BadgeAdapter adapter = activity.adapter;
                        ArrayList items = list.items;
                        ArrayList currentItems = adapter.items;
                        // The adapter list is created on first use and cleared afterwards, so
                        // items are replaced, not appended.
                        if (currentItems == null) {
                            adapter.items = new ArrayList<>();
                        } else {
                            currentItems.clear();
                        }
                        adapter.items.addAll(items);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(R.string.network_error);
                    }
                }
                return;
            }
            case 17: {
                // Kind 17 puts an updated order back into the list. It finds the first row with
                // the same id and replaces it; an empty id or no match changes nothing and shows
                // no toast.
                MasterOrderFragment fragment = (MasterOrderFragment) target;
                OrderDetail detail = (OrderDetail) object;
                if (detail != null) {
                    OrderListAdapter2 adapter = fragment.mAdapter;
                    if (adapter != null) {
                        if (!detail.reservedFlag && detail.code == 0) {
                            int position = -1;
                            if (!TextUtils.isEmpty(detail.id)) {
                                ArrayList items = adapter.items;
                                if (items != null && items.size() > 0) {
                                    int size = adapter.items.size();
                                    for (int i = 0; i < size; i++) {
                                        if (detail.id.equals(((OrderDetail) adapter.items.get(i)).id)) {
                                            position = i;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (position >= 0) {
                                fragment.mAdapter.replaceItem(position, detail);
                                fragment.mAdapter.notifyItemChanged(position + 1);
                                ToastUtil.showToast(R.string.master_block_success_tips);
                            }
                        } else {
                            ToastUtil.showToast(R.string.live_net_work_error);
                        }
                    }
                }
                return;
            }
            case 18: {
                // Kind 18 handles the ask request reply. Code 0 clears the first-entry flag and
                // shows a single searching placeholder with display type 100. Code 4 opens the
                // invite dialog, and code 5 shows the tip dialog and loads assistant info with
                // closeLive as the callback. Other codes, and a set flag, show a network error
                // toast.
                TriageActivity activity = (TriageActivity) target;
                BaseDto result = (BaseDto) object;
                if (result != null) {
                    activity.dismissTipDialog();
                    if (result.flag) {
                        ToastUtil.showToast(R.string.live_net_work_error);
                    } else {
                        int code = result.code;
                        if (code == 0) {
                            TriageActivity.sFirstEntry = false;
                            QuestionGroup group = new QuestionGroup();
                            group.title = activity.getString(R.string.ask_searching);
                            group.displayType = 100;
                            ArrayList list = new ArrayList<>();
                            list.add(group);
                            activity.showMessages(list);
                        } else if (code == 4) {
                            InviteHelper.showInviteDialog(activity, 1, false);
                        } else if (code == 5) {
                            activity.showTipDialog();
                            AskAssistantRepository.loadAskAssistantInfo(activity.closeLive);
                        } else {
                            ToastUtil.showToast(R.string.live_net_work_error);
                        }
                    }
                }
                return;
            }
            case 19: {
                // Kind 19 shows a page of report orders. The adapter receives the fragment's
                // previous page number before that number is updated from the reply.
                ReportOrderTabFragment fragment = (ReportOrderTabFragment) target;
                OrderPage page = (OrderPage) object;
                if (page != null) {
                    if (!page.flag && page.code == 0) {
                        if (page.reportOrders.size() > 0) {
                            fragment.listView.setVisibility(View.VISIBLE);
                            fragment.emptyView.setVisibility(View.GONE);
                            VideoReportOrderAdapter adapter = fragment.adapter;
                            ArrayList orders = page.reportOrders;
                            adapter.updateItems(fragment.page, orders);
                        } else if (fragment.channelData.size() <= 0) {
                            fragment.listView.setVisibility(View.GONE);
                            fragment.emptyView.setVisibility(View.VISIBLE);
                        }
                        fragment.page = page.pageNo;
                        boolean hasMore = page.hasMore;
                        fragment.hasMore = hasMore;
                        // When more pages remain, the list is told that more may come. On the last
                        // page, if it is non-empty, message 1001 is posted after 300 ms.
                        if (hasMore) {
                            fragment.listView.setNoMore(!hasMore);
                        } else if (page.reportOrders.size() > 0) {
                            fragment.handler.sendEmptyMessageDelayed(1001, 300L);
                        }
                        if (fragment.loading) {
                            fragment.loading = false;
                        }
                    } else {
                        ToastUtil.showToast(R.string.live_net_work_error);
                    }
                }
                return;
            }
            case 20: {
                // Kind 20 shows the recommendation dialog for a non-empty list, but only while
                // MainActivity is alive and is the resumed activity.
                MainActivity activity = (MainActivity) target;
                List list = (List) object;
                if (list != null && list.size() != 0) {
                    if (!activity.isDestroyed() && VisionApplication.instance.resumedActivity instanceof MainActivity) {
                        // Any remind dialog that is showing is closed first, so the two dialogs do
                        // not stack.
                        if (LiveRemindManager.getInstance().remindDialog != null
                                && LiveRemindManager.getInstance().remindDialog.isShowing()) {
                            LiveRemindManager.getInstance().remindDialog.dismiss();
                        }
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        // Fragment transactions after the state is saved throw
                        // IllegalStateException, so both the dismiss and the show are skipped in
                        // that case.
                        if (!supportFragmentManager.isStateSaved()) {
                            // An earlier recommend dialog under the same tag is dismissed, so only
                            // one stays attached.
                            Fragment fragment = supportFragmentManager.findFragmentByTag("ad_recommend_dialog");
                            if (fragment instanceof DialogFragment) {
                                ((DialogFragment) fragment).dismiss();
                            }
                        }
                        if (!supportFragmentManager.isStateSaved()) {
                            RecommendDialogFragment dialog = new RecommendDialogFragment();
                            if (list.size() > 0) {
                                dialog.recommendList.clear();
                                dialog.recommendList.addAll(list);
                            }
                            dialog.show(supportFragmentManager, "ad_recommend_dialog");
                        }
                    }
                    // For any non-empty list, the activity's observers are removed and the title
                    // is cleared, whether or not the dialog was shown. After this, later lists are
                    // no longer delivered to this activity.
                    AdRecommendStore.masterLiveData.removeObservers(activity);
                    AdRecommendStore.facebookAdTitle = "";
                }
                return;
            }
            // Every kind outside 0 to 20, including negative kinds, lands here and is ignored.
            default:
                return;
        }
    }
}
