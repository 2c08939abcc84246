/*
 * Routes LiveData updates from many screens through one Observer class, so that each screen need
 * not declare its own observer. The int kind is fixed when the object is built and picks one of
 * seventeen branches: cases 0 to 15, with any other value going to the default branch. Each branch
 * casts target to the screen or helper it serves and value to the type its LiveData carries, then
 * changes that target's fields, views, dialogs, or shared singletons. A kind that does not match
 * the target's runtime type throws ClassCastException when the first value arrives. Every branch
 * returns at its end, so no case falls through into the next.
 */
package app.live.fragments;

import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util2.ToastUtil;

import app.ui.ConfirmDialog;
import app.ui.ImmersiveHelper;
import app.ui.OkDialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import text.StringUtils;

import analytics.Analytics;

import api.model.BaseDto;
import api.model.MasterStatus;
import api.model.ServiceNote;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.master.ask.activity.MasterAskActivity;
import com.ev.live.master.guidance.widget.MasterTrendView;
import com.ev.live.payment.OrderPaymentActivity;
import com.ev.live.payment.paypal.PayPal_CCT;
import com.ev.live.real.call.master.ui.LiveCallMasterActivity;
import com.ev.live.real.call.visitor.ui.LiveCallVisitorView;
import com.ev.live.real.feed.sytato.SytaToHelper_feed;
import com.ev.live.real.master.activity.RealActivity;
import com.ev.live.real.master.sytato.SytaToHelper;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.login.LoginBaseActivity;
import com.ev.live.ui.trend.activity.ShowPostActivity;

import appcontext.AppContextHolder;
import app.master.MasterStateCallback;

import app.user.events.UserCenterFragment;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtm.RtmChannelAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import app.live.observer.ImLoginManager;
import app.master.ask.AskFragment;
import app.master.ask.AskDialogCallback;
import app.consult2.QuestionItem;
import app.chat2.MessageSender;
import app.viewmodel2.LiveViewModel;
import app.model3.MicUser;
import app.model3.RangeCounter;
import app.model3.ChatMessage;
import app.live.dialog2.LiveMicFragment;
import live.sytato.SytaToMasterManager;
import live.sytato.WaitListManager;
import app.live.zebra.ZebraManager;
import app.dto.TokenDto;
import app.dto.DepositState;
import app.live2.LiveRequests;
import app.login3.LoginObserver;
import app.login4.PhoneLoginRequester;
import app.rtc2.RtcHelper;
import app.prefs.HomePrefs;
import app.trend.TrendCommentAdapter;
import app.master.home.MasterGuidanceFragment;
import app.master.home.MasterPostsFragment;
import app.consult.ConsultController;
import cymetec.ConsultHomeData;
import moment.Moment;
import moment.MomentComment;
import moment.MomentPage;
import user.info.UserCoreInfo;
import androidx.core.app.BundleCompat;

/**
 * Shared observer that forwards LiveData updates to the target chosen by {@code kind}.
 */
public final class ObserverDispatcher implements Observer {
    /**
     * Selects the branch in onChanged. Any value outside 0 to 15 reaches the default branch, which
     * casts target to ConsultController.
     */
    public final int kind;
    /**
     * The object that the chosen branch reads and writes. Its runtime type must match what the
     * case for kind casts it to.
     */
    public final Object target;

    /**
     * Takes target first and kind second, which is the reverse of the field order.
     */
    public ObserverDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        // The value is cast before any null check. Casting null is legal in Java, so a null only
        // fails later, where a branch dereferences it.
        switch (kind) {
            case 0: {
                BaseLiveFragment fragment = (BaseLiveFragment) target;
                UserCoreInfo info = (UserCoreInfo) value;
                // nextState is 1 for a null info, 2 for a masterId of zero or less, and 3 for a
                // positive masterId.
                int nextState = 2;
                if (info != null) {
                    if (info.masterId > 0) {
                        nextState = 3;
                    }
                } else {
                    nextState = 1;
                }
                // loadCount holds the state from the previous delivery, and 0 means no value has
                // arrived yet. That makes the first delivery record its state silently. For
                // example, a first value with masterId 5 stores 3 without a callback, and a later
                // null gives 1, which differs from 3, so onStateChanged(null, 1) runs.
                int state = fragment.loadCount;
                if (state != 0 && state != nextState) {
                    fragment.onStateChanged(info, nextState);
                }
                // The store comes after the comparison so the next delivery compares against this
                // one. Repeating the same state never notifies twice.
                fragment.loadCount = nextState;
                return;
            }
            case 1: {
                ImLoginManager manager = (ImLoginManager) target;
                Boolean success = (Boolean) value;
                LogUtils.writeLogLine("live tim, ChatInitial, init state = " + success);
                // A null result is only logged. False takes the retry path, and true either
                // reports an existing login or starts loginTim.
                if (success != null) {
                    if (!success) {
                        // Retries stop once tryCount reaches 50. After that, further false values
                        // are only logged.
                        if (manager.tryCount < 50) {
                            if (!manager.loggingIn) {
                                ++manager.tryCount;
                                LogUtils.writeLogLine("live tim , init executor ---");
                                // The single-thread scheduler is created on first use and reused
                                // for every later retry.
                                if (manager.executor == null) {
                                    manager.executor = Executors.newScheduledThreadPool(1);
                                }
                                if (!manager.loggingIn) {
                                    manager.loggingIn = true;
                                    manager.executor
                                            .schedule(() -> { manager.loggingIn = false; manager.initSdk(); }, 2000L, TimeUnit.MILLISECONDS);
                                }
                            }
                        }
                    } else if (ImLoginManager.isLoggedIn()) {
                        LogUtils.writeLogLine("live tim, im logined already ---");
                        // Posting 1 reports success straight to observers of loginStatusLiveData,
                        // without calling loginTim again.
                        manager.viewModel.loginStatusLiveData.postValue(1);
                    } else {
                        manager.loginTim();
                    }
                }
                return;
            }
            case 2: {
                AskFragment fragment = (AskFragment) target;
                QuestionItem item = (QuestionItem) value;
                // The tip dialog is dismissed only when the host activity is a MasterAskActivity.
                // Other hosts are left alone.
                if (fragment.getActivity() instanceof MasterAskActivity) {
                    ((MasterAskActivity) fragment.getActivity()).dismissTipDialog();
                }

                Bundle bundle = new Bundle();
                // Appending "" turns the master id into the string form that the analytics bundle
                // stores.
                bundle.putString("master_id", SessionHelper.getMasterId() + "");
                // Acceptance counts as successful only for a non-null item whose flag is false and
                // whose code is 0.
                if (item != null && !item.flag && item.code == 0) {
                    bundle.putString("accept_status", "1");
                    fragment.dismissLoading();
                    ConfirmDialog dialog = new ConfirmDialog(fragment.getContext());
                    dialog.setTitleRes(R.string.answer_success_tips);
                    dialog.setNegativeText(R.string.dialog_invite_got);
                    // AskDialogCallback gets both the fragment and the dialog it will handle
                    // clicks for.
                    dialog.listener = new AskDialogCallback(fragment, dialog);
                    dialog.show();
                    // The chat text joins three formatted strings: category, major and questions.
                    // It is sent to item.userId after the dialog is shown.
                    String message = fragment.getString(R.string.answer_message1, item.categoryName)
                            + fragment.getString(R.string.answer_message2, item.majorName)
                            + fragment.getString(R.string.answer_message3, item.questions);
                    MessageSender.getInstance().sendText(message, item.userId);
                } else if (item != null && !item.flag && item.code == 5) {
                    ToastUtil.showRes(R.string.answer_fail_tips);
                    fragment.dismissLoading();
                    bundle.putString("accept_status", "0");
                } else {
                    bundle.putString("accept_status", "0");
                }

                // Logged for all three outcomes, carrying master_id and the accept_status chosen
                // above.
                Analytics.logBundleEvent(bundle, "master_chatbot_card_accept");
                return;
            }
            case 3: {
                MasterPostsFragment fragment = (MasterPostsFragment) target;
                MomentPage page = (MomentPage) value;
                if (page != null && !page.flag && page.code == 0) {
                    // With extraFlag set, the immersive refresh runs only when the page has at
                    // least one moment. Without extraFlag it always runs.
                    if (page.extraFlag) {
                        ArrayList<Moment> list = page.moments;
                        if (list != null && list.size() > 0) {
                            ImmersiveHelper.getInstance().refresh(null);
                        }
                    } else {
                        ImmersiveHelper.getInstance().refresh(null);
                    }

                    MasterGuidanceFragment guidanceFragment = fragment.guidanceFragment;
                    if (guidanceFragment != null) {
                        // The count picks one of three displays: positive shows the badge with the
                        // number, zero makes the badge INVISIBLE (4, keeping its space), and
                        // negative hides the whole trend view (GONE, 8). For example, 3 shows a
                        // badge reading "3".
                        int newCount = page.newMomentsCount;
                        MasterTrendView trend = guidanceFragment.trendView;
                        if (trend != null) {
                            if (newCount > 0) {
                                trend.commentCountView.setVisibility(0);
                                trend.commentCountView.setText(String.valueOf(newCount));
                            } else if (newCount == 0) {
                                trend.commentCountView.setVisibility(4);
                            } else {
                                trend.setVisibility(8);
                            }

                            // The count is stored in every case, negative values included.
                            trend.unreadCount = newCount;
                        }
                    }

                    fragment.loadPending = true;
                    ArrayList<Moment> list = page.moments;
                    fragment.hasNextPage = page.hasMore;
                    // Only a positive pageNo replaces pageNumber, so 0 or a negative value keeps
                    // the fragment's current page for the refresh below.
                    if (page.pageNo > 0) {
                        fragment.pageNumber = page.pageNo;
                    }

                    // Uses pageNumber after the update above, together with the page's moments,
                    // which may be null.
                    fragment.adapter.refreshList(fragment.pageNumber, list, false);
                    fragment.refreshing = false;
                    fragment.recyclerView11.refreshComplete();
                    // loadMoreComplete is called only when a load-more request was running, and
                    // the flag is cleared first.
                    if (fragment.loadingMore) {
                        fragment.loadingMore = false;
                        fragment.recyclerView11.loadMoreComplete();
                    }

                    // When the server reports no further page, the fragment posts its no-more
                    // message after the list is refreshed.
                    if (!fragment.hasNextPage) {
                        fragment.postNoMoreMessage();
                    }

                } else if (page != null && page.flag) {
                    // A result with flag set only resets the refresh and load-more state and
                    // leaves the list untouched. A non-null page with flag false and a nonzero
                    // code, or a null page, changes nothing.
                    fragment.recyclerView11.refreshComplete();
                    fragment.refreshing = false;
                    fragment.loadingMore = false;
                    ImmersiveHelper.getInstance().refresh(null);
                }
                return;
            }
            case 4: {
                OrderPaymentActivity activity = (OrderPaymentActivity) target;
                BaseDto dto = (BaseDto) value;
                if (dto != null) {
                    // Type 2 (request sent) shows the loading dialog. Type 3 reports the send result. Every other
                    // type only dismisses the dialog. A null value leaves the dialog showing.
                    if (dto.type == 2) {
                        activity.showTipDialog();
                    } else if (dto.type == 3) {
                        // The send result maps code 0 to sent, code 4 to sent too often, and any
                        // other code to the error text followed by the code. For example, code 7
                        // shows the error string with "7" appended.
                        if (dto.code == 0) {
                            ToastUtil.showRes(R.string.pay_invoice_sended);
                        } else if (dto.code == 4) {
                            ToastUtil.showRes(R.string.pay_invoice_send_too_offen);
                        } else {
                            ToastUtil.showText(activity.getString(R.string.pay_invoice_send_error) + dto.code);
                        }

                        activity.dismissTipDialog();
                    } else {
                        activity.dismissTipDialog();
                    }
                }
                return;
            }
            case 5: {
                PayPal_CCT activity = (PayPal_CCT) target;
                ServiceNote dto = (ServiceNote) value;
                // Only a non-null result with code 0 is handled. It is logged, then acted on only
                // when flag is false.
                if (dto != null && dto.code == 0) {
                    LogUtils.writeLogLine(new StringBuilder("live pay, observ ").append(dto.flag)
                            .append(" status  = ").append(dto.code2).toString());
                    if (!dto.flag) {
                        // code2 2 opens the returned URL, and code2 1 reports a network error. Any
                        // other code2 does nothing beyond the log.
                        if (dto.code2 == 2) {
                            // The order id from hint is kept on the activity before the browser is
                            // launched.
                            activity.orderId = dto.hint;
                            Intent intent = new Intent("android.intent.action.VIEW");
                            // A new Intent has no extras, so this check passes. It adds the Custom
                            // Tabs session extra with a null binder, which marks the intent as a
                            // Custom Tabs launch without a bound session.
                            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                                Bundle bundle = new Bundle();
                                BundleCompat.putBinder(bundle, "android.support.customtabs.extra.SESSION", null);
                                intent.putExtras(bundle);
                            }

                            intent.putExtra(
                                    "android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                            intent.putExtras(new Bundle());
                            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                            // The first try pins the intent to Chrome. If no activity resolves it,
                            // the branch below builds the same intent without a package so the
                            // system picks a handler.
                            intent.setPackage("com.android.chrome");
                            intent.setData(Uri.parse(dto.label));
                            if (AppUtils.isIntentResolvable(activity.activity, intent)) {
                                // Both launches use request code 1006, so the result comes back to
                                // the same handler whichever browser opened the page.
                                activity.activity.startActivityForResult(intent, 1006);
                            } else {
                                intent = new Intent("android.intent.action.VIEW");
                                if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                                    Bundle bundle = new Bundle();
                                    BundleCompat.putBinder(bundle,
                                            "android.support.customtabs.extra.SESSION", null);
                                    intent.putExtras(bundle);
                                }

                                intent.putExtra(
                                        "android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                                intent.putExtras(new Bundle());
                                intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                                intent.setData(Uri.parse(dto.label));
                                activity.activity.startActivityForResult(intent, 1006);
                            }

                            // Logged after either launch path.
                            Analytics.logFlagEvent(activity.activity, "paypal_order_succ", true);
                            StringUtils.appendAndLog(new StringBuilder().append("live pay, order succ ")
                                    .append(dto.hint).append(" url = "), dto.label);
                        } else if (dto.code2 == 1) {
                            ToastUtil.showRes(R.string.live_net_work_error);
                            activity.activity.dismissTipDialog();
                            // On a network error the tip dialog is dismissed and isInitialized is
                            // cleared.
                            activity.isInitialized = false;
                        }
                    }
                }
                return;
            }
            case 6: {
                LiveCallMasterActivity activity = (LiveCallMasterActivity) target;
                BaseDto dto = (BaseDto) value;
                if (dto != null) {
                    LogUtils.writeLogLine(new StringBuilder("live call, master heart , ").append(dto.flag)
                            .append(" code = ").append(dto.code).toString());
                    // The call ends only when flag is false and code is nonzero. Then started is
                    // set, the state timer stops, and a non-cancelable OkDialog with the activity
                    // as its listener is shown.
                    if (!dto.flag && dto.code != 0) {
                        activity.started = true;
                        activity.commonView.stopStateTimer();
                        Dialog dialog = new OkDialog(activity, R.string.live_call_end_by_user, activity);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
                return;
            }
            case 7: {
                LiveCallVisitorView activity = (LiveCallVisitorView) target;
                RangeCounter dto = (RangeCounter) value;
                if (dto != null) {
                    // lowerBound carries the uid whose video state changed and upperBound the
                    // state, where 0 is logged as muted and 2 as unmuted. The uid is first
                    // compared with the master's id, then with the user's own id.
                    if (dto.lowerBound == Integer.parseInt(activity.callData.masterUserId)) {
                        if (dto.upperBound == 0) {
                            LogUtils.writeLogLine("live call, user remote video muted 11");
                            RtcHelper.removeCanvasFromParent(activity.remoteCanvas);
                        } else if (dto.upperBound == 2) {
                            LogUtils.writeLogLine("live call, user remote video unmuted 11");
                            // The remote canvas is created once, bound to the engine with render
                            // mode 1 for the master's uid, and reused on later unmutes.
                            if (activity.remoteCanvas == null) {
                                SurfaceView view = RtcEngine.CreateRendererView(AppContextHolder.context);
                                activity.remoteCanvas = new VideoCanvas(view,
                                        1, Integer.parseInt(activity.callData.masterUserId));
                                activity.engine.setupRemoteVideo(activity.remoteCanvas);
                            }

                            // If the master's view is already the grid's first child, the branch
                            // returns so the view is not re-added.
                            if (activity.gridLayout.getChildCount() > 0
                                    && activity.gridLayout.getChildAt(0) == activity.remoteCanvas.view) {
                                return;
                            }

                            activity.gridLayout.removeAllViews();
                            // The view is detached from any former parent before addView, because
                            // Android throws if a child still has a parent.
                            RtcHelper.removeCanvasFromParent(activity.remoteCanvas);
                            activity.gridLayout.addView(activity.remoteCanvas.view);
                        }
                    } else if (dto.lowerBound == Integer.parseInt(activity.callData.userId)) {
                        if (dto.upperBound == 0) {
                            LogUtils.writeLogLine("live call, user remote video muted 22");
                            // The user's own mute takes effect at once. An unmute below is applied
                            // after a 5000 ms delay on the background executor.
                            RtcHelper.removeCanvasFromParent(activity.localCanvas);
                            activity.commonView.getLocalVideoView().setVideoMuted(true);
                        } else if (dto.upperBound == 2) {
                            LogUtils.writeLogLine("live call, user remote video unmuted 22");
                            BackgroundExecutor.getInstance().postDelayed(() -> activity.commonView.getLocalVideoView().setVideoMuted(false), 5000L);
                        }
                    }
                }
                return;
            }
            case 8: {
                LiveMicFragment activity = (LiveMicFragment) target;
                ChatMessage dto = (ChatMessage) value;
                // Acts only when the kick message names the user held in
                // LiveViewModel.sharedTimer. "You" fills the format argument of the toast.
                if (dto.nickname != null && dto.nickname.equals(LiveViewModel.sharedTimer.name)) {
                    ToastUtil.showText(activity.getString(R.string.live_kicked_msg, "You"));
                    if (activity.micSeatState != null && activity.sytaToHelper != null) {
                        // If the master is online or a mic is active, onUserLeave runs first and
                        // the activity finishes 1000 ms later. Otherwise, or when the seat state
                        // or helper is missing, it finishes at once.
                        if (activity.micSeatState.isMasterOnline() || activity.micListState.getActiveMic() != null) {
                            activity.sytaToHelper.onUserLeave();
                            BackgroundExecutor.getInstance().postDelayed(() -> activity.activity.finish(), 1000L);
                        } else {
                            activity.activity.finish();
                        }
                    } else {
                        activity.activity.finish();
                    }
                }
                return;
            }
            case 9: {
                SytaToHelper_feed activity = (SytaToHelper_feed) target;
                List dto = (List) value;
                if (dto != null) {
                    // parseMasterDto builds the master's MicUser from the channel attribute list.
                    // A null result skips the analytics and state updates, but the wait-list scan
                    // below still runs.
                    MicUser micUser = SytaToMasterManager.parseMasterDto(dto);
                    if (micUser != null) {
                        Analytics.logEventWithValues("live_mic_user_json_exp", LiveViewModel.sharedHelper.liveId,
                                micUser.orderId, micUser.userState + "", micUser.masterState + "",
                                micUser.userIdTurnoff + "", micUser.truePrice + "");
                        // The current user in state 10 is changed to 17 on the parsed object
                        // before it is set on inviteUser.
                        if (micUser.isCurrentUser() && micUser.userState == 10) {
                            micUser.userState = 17;
                            activity.micViewModel.inviteUser.setValue(micUser);
                        }

                        int viewState;
                        // masterState 20 or 21 selects view state 2, and every other master state
                        // selects 1.
                        if (micUser.masterState != 21 && micUser.masterState != 20) {
                            viewState = 1;
                        } else {
                            viewState = 2;
                        }

                        activity.liveTypeView.setViewState(viewState);
                        activity.micController.updateMasterDto(micUser);
                    }

                    // Only the first attribute whose key starts with the wait-list prefix is
                    // applied, and the return ends the case there.
                    if (dto.size() > 0) {
                        int size = dto.size();
                        for (int i = 0; i < size; i++) {
                            RtmChannelAttribute attribute = (RtmChannelAttribute) dto.get(i);
                            if (attribute.getKey() != null
                                    && attribute.getKey().startsWith("link_mic_json_wait_list_")) {
                                activity.waitQueue.updateMicList(attribute.getValue());
                                return;
                            }
                        }
                    }
                }
                return;
            }
            case 10: {
                RealActivity activity = (RealActivity) target;
                Boolean dto = (Boolean) value;
                // Only true requests a new Agora token with the order's RTM token, session key and
                // uid. False does nothing.
                if (dto) {
                    LiveRequests.requestAgoraToken(activity.liveViewModel.orderRtmToken,
                            activity.sessionKey, activity.tokenUid);
                }
                return;
            }
            case 11: {
                SytaToHelper activity = (SytaToHelper) target;
                List dto = (List) value;
                if (dto != null) {
                    MicUser micUser = SytaToMasterManager.parseMasterDto(dto);
                    if (micUser != null) {
                        // State mapping: 10 sets micUser and mutes the mic, 3 or 14 with master
                        // state 21 sets micUser, and 13 with master state 21 is rewritten to 14
                        // and set. Any other pair still updates the view state and the manager.
                        // For example, user 13 with master 20 posts nothing and shows view state
                        // 2.
                        if (micUser.userState == 10) {
                            activity.viewModel.micUser.setValue(micUser);
                            activity.viewModel.micMuted.setValue(Boolean.TRUE);
                        } else if ((micUser.userState == 3 || micUser.userState == 14)
                                && micUser.masterState == 21) {
                            activity.viewModel.micUser.setValue(micUser);
                        } else if (micUser.userState == 13 && micUser.masterState == 21) {
                            micUser.userState = 14;
                            activity.viewModel.micUser.setValue(micUser);
                        }

                        int viewState = 1;
                        if (micUser.masterState == 21 || micUser.masterState == 20) {
                            viewState = 2;
                        }

                        activity.liveTypeView.setViewState(viewState);
                        // This branch updates the shared SytaToMasterManager singleton, unlike
                        // case 9, which updates the helper's own micController.
                        SytaToMasterManager.getInstance().updateMasterDto(micUser);
                    }

                    if (dto.size() > 0) {
                        int size = dto.size();
                        for (int i = 0; i < size; i++) {
                            RtmChannelAttribute attribute = (RtmChannelAttribute) dto.get(i);
                            // The wait-list value is logged before WaitListManager parses it, and
                            // the first matching attribute ends the case.
                            if (attribute.getKey().startsWith("link_mic_json_wait_list_")) {
                                LogUtils.writeLogLine("live mic, attr dto str = " + attribute.getValue());
                                WaitListManager.getInstance().updateWaitList(attribute.getValue());
                                return;
                            }
                        }
                    }
                }
                return;
            }
            case 12: {
                MasterDetailActivity activity = (MasterDetailActivity) target;
                String dto = (String) value;
                // The master state is refetched only for an empty or "-400" value, when SessionHelper.isLoggedIn()
                // holds and the master info is loaded. The callback posts the result into
                // viewModel.masterState.
                if (("".equals(dto) || "-400".equals(dto)) && SessionHelper.isLoggedIn() && activity.masterInfo != null) {
                    String masterId = activity.masterInfo.profileId;
                    // The LiveData handed to MasterStateCallback is viewModel.balanceLive,
                    // together with the master id that was sent.
                    MutableLiveData<MasterStatus> masterState = activity.viewModel.balanceLive;
                    HashMap params = new HashMap<>();
                    params.put("master_id", masterId);
                    // The request carries one parameter, master_id, set to the loaded master's
                    // profileId.
                    ApiClient.execute(ApiClient.buildRequest("/Astrology/get_master_state", params),
                            new MasterStateCallback(masterState, masterId));
                }
                return;
            }
            case 13: {
                LoginObserver activity = (LoginObserver) target;
                BaseDto dto = (BaseDto) value;
                if (dto != null) {
                    // The tip dialog is dismissed for every non-null result, before the outcome is
                    // checked.
                    activity.activity.dismissTipDialog();
                    // A true flag shows only a network toast without onLoginError. Code 0 starts
                    // the phone login with an empty third argument and logs success. Code 4
                    // reports an OTP mismatch, and any other code shows the code.
                    if (dto.flag) {
                        ToastUtil.showRes(R.string.network_error);
                    } else if (dto.code == 0) {
                        LoginBaseActivity loginActivity = activity.activity;
                        String phoneNumber = loginActivity.phoneNumber;
                        PhoneLoginRequester.requestLogin(loginActivity.loginViewModel.loginData, phoneNumber, "");
                        Analytics.logEvent(null, "login_otp_verify_success");
                    } else if (dto.code == 4) {
                        activity.activity.onLoginError();
                        ToastUtil.showRes(R.string.login_otp_not_match);
                    } else {
                        activity.activity.onLoginError();
                        ToastUtil.showResWithCode(R.string.live_net_work_error, dto.code);
                    }
                }
                return;
            }
            case 14: {
                ShowPostActivity activity = (ShowPostActivity) target;
                Moment post = (Moment) value;
                if (post != null) {
                    if (!post.flag && post.code == 0) {
                        // After a user-info change the post is replaced and the operate view
                        // refreshed, then the flag is cleared. This path does not rebuild the
                        // comment list.
                        if (activity.userInfoChanged && activity.postDto != null) {
                            activity.postDto = post;
                            activity.dismissTipDialog();
                            if (activity.operateView != null) {
                                activity.operateView.setTreadData(activity.postDto, activity.source);
                            }

                            activity.userInfoChanged = false;
                        } else {
                            // The first load goes through setupPost. Later loads replace postDto,
                            // and momentType 2 also dismisses the dialog and refreshes the comment
                            // send helper.
                            if (activity.postDto == null) {
                                activity.setupPost(post);
                            } else {
                                activity.postDto = post;
                                if (post.momentType == 2) {
                                    activity.dismissTipDialog();
                                    activity.commentSendHelper.updateViewState();
                                }

                                // A postType 1 post with a video view gets the new data pushed
                                // into that view.
                                if (activity.postDto.postType == 1 && activity.postVideoView != null) {
                                    activity.postVideoView.setNewData(activity.postDto);
                                }
                            }

                            // An empty comment list gets one placeholder comment carrying the
                            // post's forbidState, so the list has at least one entry when the
                            // adapter is rebuilt below.
                            if (activity.postDto.pendingComments.size() == 0) {
                                MomentComment comment = new MomentComment();
                                comment.status = activity.postDto.forbidState;
                                activity.postDto.pendingComments.add(comment);
                            }

                            if (activity.operateView != null) {
                                activity.operateView.setTreadData(activity.postDto, activity.source);
                            }

                            TrendCommentAdapter adapter = activity.commentAdapter;
                            Moment dto = activity.postDto;
                            // The adapter keeps a reference to the current moment before its
                            // comment list is rebuilt.
                            adapter.currentMoment = dto;
                            ArrayList<MomentComment> list = dto.pendingComments;
                            if (list != null && list.size() > 0) {
                                // The list is flattened, with each top-level comment followed by
                                // its appendComments. For example, A with replies a1 and a2, then
                                // B, gives [A, a1, a2, B].
                                adapter.comments.clear();
                                for (int i = 0; i < list.size(); ++i) {
                                    MomentComment comment = list.get(i);
                                    adapter.comments.add(comment);
                                    if (comment.appendComments != null && comment.appendComments.size() > 0) {
                                        adapter.comments.addAll(comment.appendComments);
                                    }
                                }

                                // The size is taken after flattening and bounds the matching loop
                                // below.
                                int size = adapter.comments.size();
                                // Locally deleted comments are cached as "momentId#commentId_commentId..."
                                if (SessionHelper.deletedCommentCache == null) {
                                    // The map is built once from prefs and kept in the static
                                    // SessionHelper.deletedCommentCache. Prefs are not read again
                                    // while that field stays non-null.
                                    HashMap cache = new HashMap();
                                    String json = HomePrefs.getInstance()
                                            .getString("trend_del_comment_cache_json");
                                    if (!TextUtils.isEmpty(json)) {
                                        try {
                                            JSONArray idArray = new JSONObject(json).optJSONArray("id_array");
                                            if (idArray != null) {
                                                int count = idArray.length();
                                                for (int j = 0; j < count; ++j) {
                                                    // Any exception inside the try, including a missing
                                                    // object at an index, stops parsing and keeps the
                                                    // entries added so far.
                                                    String idExtra = idArray.optJSONObject(j).optString("id_extra");
                                                    if (!TextUtils.isEmpty(idExtra)) {
                                                        String[] sIds = idExtra.split("#");
                                                        // Only entries with exactly one "#" are kept. For
                                                        // example, "12#5_7" maps key "12" to ["5", "7"].
                                                        if (sIds.length == 2) {
                                                            String[] cIds = sIds[1].split("_");
                                                            if (cIds.length > 0) {
                                                                ArrayList<String> cIdList = new ArrayList();

                                                                for (String id : cIds) {
                                                                    cIdList.add(id);
                                                                }

                                                                cache.put(sIds[0], cIdList);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }

                                    // Stored even when empty, so an absent or unreadable prefs
                                    // entry is not parsed again on the next update.
                                    SessionHelper.deletedCommentCache = cache;
                                }

                                // The cache is matched by momentId, then by commentId turned into
                                // a string, so a numeric id 9 matches the cached "9". Matches are
                                // gathered into removeList and removed after both loops, so
                                // adapter.comments is never changed while it is being indexed.
                                HashMap cache = SessionHelper.deletedCommentCache;
                                ArrayList<MomentComment> removeList = new ArrayList();
                                if (cache.size() > 0) {
                                    for (String key : (Set<String>) cache.keySet()) {
                                        for (int j = 0; j < size; ++j) {
                                            MomentComment mc = (MomentComment) adapter.comments.get(j);
                                            if (Objects.equals(key, mc.momentId)) {
                                                List<String> values = (List) cache.get(key);
                                                if (values != null && values.size() > 0 &&
                                                    values.contains(mc.commentId + "")) {
                                                    removeList.add(mc);
                                                }
                                            }
                                        }
                                    }
                                }

                                if (removeList.size() > 0) {
                                    // removeAll drops every adapter entry that equals a collected
                                    // match.
                                    adapter.comments.removeAll(removeList);
                                }

                                // The adapter is notified only after a non-empty rebuild.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A true flag or a nonzero code dismisses the dialog and shows the network
                        // error with post.code.
                        activity.dismissTipDialog();
                        ToastUtil.showResWithCode(R.string.live_net_work_error, post.code);
                    }
                }
                return;
            }
            case 15: {
                UserCenterFragment fragment = (UserCenterFragment) target;
                ConsultHomeData data = (ConsultHomeData) value;
                if (data != null) {
                    // A null ConsultHomeData is ignored, and a non-null one replaces the home list
                    // shown in the view.
                    fragment.viewHelper.solraRiaView.setHomeList(data);
                }
                return;
            }
            default: {
                ConsultController controller = (ConsultController) target;
                DepositState state = (DepositState) value;
                if (state != null) {
                    TokenDto account = ZebraManager.getInstance().account;
                    LogUtils.writeLogLine("live zebra2, check data1, orders = " + state.orderId +
                                           " amount = " + state.amount);
                    // An amount of exactly 0.0F or an empty orderId goes to unlockPending.
                    // Otherwise a deposit is requested for that order with controller.unlockData
                    // and the init event is logged. For example, amount 9.99 with orderId "A1"
                    // starts a deposit.
                    if (state.amount == 0.0F || TextUtils.isEmpty(state.orderId)) {
                        ConsultController.unlockPending(state.unlockInfo);
                    } else {
                        ConsultController.requestDeposit(state.orderId, state.amount, controller.unlockData);
                        Analytics.logEvent(null, "zebra_deposit_init");
                    }
                }
                return;
            }
        }
    }
}
