package app.payment2;

import app.util2.AppUtils;
import app.util2.ImageLoader;
import app.util2.PrefsHelper;

import app.ui.InviteDialog;
import app.ui.ShareMasterDialog;

import android.app.Activity;
import android.app.job.JobParameters;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import analytics.Analytics;

import api.model.CallOrderStatus;
import api.model.HomePageData;
import api.model.InviteInfo;
import api.model.ShareParams;

import com.bumptech.glide.manager.i_2;
import com.ev.live.R;
import com.ev.live.VisionApplication;
import com.ev.live.real.feed.RealListActivity;
import com.ev.live.real.feed.fragment.RealFragmentView;
import com.ev.live.ui.videoreport.helper.LanguageGuideHelper;
import com.ev.live.widget.GuideView;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.perf.metrics.AppStartTrace;

import appcontext.AppContextHolder;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import app.model3.LiveRoom;

import app.live.util.LogUtils;

import org.json.JSONObject;

import astrology.data.AstrologyRepository;

import rl.v_2;

import sk.c_2;

import ss.e_2;
import ss.l_2;

import tu.m_2;

import guide.GuideDismissListener;

/**
 * Runs one of several small tasks selected by {@code kind}; {@code first} and
 * {@code second} carry that task's arguments.
 */
public final class TaskDispatcher implements Runnable {

    /**
     * Selects the branch in run(). Any value outside 0 to 10 falls to the default branch, so first
     * and second must match the types that kind casts them to, or run() throws ClassCastException.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskDispatcher(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                HashMap<String, String> orders = (HashMap<String, String>) first;
                String spKey = (String) second;
                // The same JSON string is written to preferences and sent in the analytics bundle.
                String orderStr = new JSONObject(orders).toString();
                PrefsHelper.putString(spKey, orderStr);
                Bundle b = new Bundle();
                b.putString("paytmOrderStr", orderStr);
                Analytics.track(b, "paytm_save_order_sp_dev");
                break;
            }
            case 1: {
                RealFragmentView fragment = (RealFragmentView) first;
                LiveRoom message = (LiveRoom) second;

                RealListActivity activity = fragment.activity;
                // Enters only a type 4 room whose id equals the pending liveId. Clearing liveId
                // afterwards stops a later message for the same room from entering again.
                if (activity != null && !TextUtils.isEmpty(activity.liveId) && message.liveType == 4) {
                    if (TextUtils.equals(fragment.activity.liveId, message.liveRoom)) {
                        fragment.enterMic();
                        fragment.activity.liveId = "";
                    }
                }
                break;
            }
            case 2: {
                AstrologyRepository.OrderListener listener = (AstrologyRepository.OrderListener) first;
                CallOrderStatus status = (CallOrderStatus) second;

                // A failing listener is swallowed so the exception does not leave run() on the
                // executing thread.
                try {
                    listener.onQueueList(status);
                } catch (Exception e) {
                    // skip
                }
                break;
            }
            case 3: {
                LanguageGuideHelper helper = (LanguageGuideHelper) first;
                View targetView = (View) second;

                // The flag is written only after show(). A run that stops at an earlier check
                // leaves it unset, so a later run may still show the guide.
                if (PrefsHelper.getBoolean("isShowGuideVideoReportLanguage")) {
                    break;
                }

                if (!AppUtils.isActivityAlive(helper.activity)) {
                    break;
                }

                if (!i_2.Z()) {
                    break;
                }

                // The decor view is passed only to supply layout params. Because attachToRoot is
                // false, GuideView controls where the popup is added.
                View popView = LayoutInflater.from(helper.activity).inflate(R.layout.video_report_order_guide_layout, (ViewGroup) helper.activity.getWindow().getDecorView(), false);
                GuideView guideView = new GuideView(helper.activity);
                guideView.attach(helper.activity);
                guideView.setTarget(targetView, popView, helper.activity.getResources().getDimensionPixelSize(R.dimen.size_8dp), GuideView.HighlightShape.Fillet, GuideView.TipPosition.CenterTop);

                popView.findViewById(R.id.budget_guide_btn_iv).setOnClickListener(new GuideDismissListener(guideView));
                guideView.show();
                PrefsHelper.putBoolean("isShowGuideVideoReportLanguage", true);
                break;
            }
            case 4: {
                ShareParams shareParams = (ShareParams) first;
                Activity activity = (Activity) second;

                if (shareParams != null && !TextUtils.isEmpty(shareParams.masterId)) {
                    ShareMasterDialog dialog = new ShareMasterDialog(activity);
                    if (AppUtils.isActivityAlive(dialog.activity)) {
                        // The dialog shows the profile saved in preferences, not the shareParams
                        // argument. The argument only chooses between this branch and the invite
                        // branch.
                        dialog.shareParams = ShareParams.decodeShare(PrefsHelper.getString("share_master_profile"));
                        if (!i_2.Z()) {
                            if (dialog.shareParams == null) {
                                break;
                            }
                            if (TextUtils.isEmpty(dialog.shareParams.masterId)) {
                                break;
                            }
                            if (!TextUtils.isEmpty(dialog.shareParams.masterName)) {
                                dialog.nameView.setText(dialog.shareParams.masterName);
                            }

                            Activity context = dialog.activity;
                            String avatarUrl = LogUtils.buildMasterImageUrl(dialog.shareParams.masterId);
                            ImageLoader.load(R.drawable.user_default, context, dialog.avatarView, avatarUrl);
                            // Clears the saved profile before show(), so one saved profile
                            // produces at most one popup.
                            PrefsHelper.putString("share_master_profile", "");
                            VisionApplication.instance.hasMainActivity = false;

                            dialog.reportParams = new Bundle();
                            if (dialog.shareParams != null) {
                                dialog.reportParams.putString("master_id", dialog.shareParams.masterId);
                            }
                            Analytics.report(dialog.reportParams, "main_u_popup_m_refer_invite_exp");
                            dialog.show();
                        }
                    }
                } else {
                    InviteDialog inviteDialog = new InviteDialog(activity);
                    if (AppUtils.isActivityAlive(inviteDialog.activity)) {
                        inviteDialog.currentCode = inviteDialog.expectedCode;
                        int inviteNum = PrefsHelper.getInt("inviteShowNum");
                        String inviteCode = PrefsHelper.getString("inviteCode");
                        String inviteName = PrefsHelper.getString("inviteUserName");
                        if (!i_2.Z()) {
                            // The invite popup appears at most twice, and only while an invite
                            // code is stored. A count of 0 shows it and saves 1, 1 shows it and
                            // saves 2, and 2 stops it.
                            if (inviteNum < 2 && !TextUtils.isEmpty(inviteCode)) {
                                HomePageData pageData = AppContextHolder.homePageData;
                                // With no invite info on the home page data, the stored code is
                                // shown as is. Otherwise it is shown only if it differs from
                                // inviteInfo.inviteCode and inviteStatus is not 1.
                                if (pageData == null || pageData.inviteInfo == null) {
                                    inviteDialog.titleView.setText(inviteDialog.activity.getString(R.string.dialog_invite_title));
                                    inviteDialog.contentView.setText(inviteDialog.activity.getString(R.string.dialog_invite_content, new Object[] {inviteName}));
                                    // The counter is bumped before show(), so it counts attempts
                                    // rather than confirmed displays.
                                    PrefsHelper.putInt("inviteShowNum", inviteNum + 1);
                                    Bundle params = new Bundle();
                                    params.putString("invite_code", inviteCode);
                                    params.putString("invite_user_name", inviteName);
                                    Analytics.log(params, "coupon_ref_popup");
                                    inviteDialog.show();
                                    VisionApplication.instance.hasMainActivity = false;
                                } else {
                                    InviteInfo inviteInfo = pageData.inviteInfo;
                                    if (!TextUtils.equals(inviteCode, inviteInfo.inviteCode) && inviteInfo.inviteStatus != 1) {
                                        inviteDialog.titleView.setText(inviteDialog.activity.getString(R.string.dialog_invite_title));
                                        inviteDialog.contentView.setText(inviteDialog.activity.getString(R.string.dialog_invite_content, new Object[] {inviteName}));
                                        PrefsHelper.putInt("inviteShowNum", inviteNum + 1);
                                        Bundle params = new Bundle();
                                        params.putString("invite_code", inviteCode);
                                        params.putString("invite_user_name", inviteName);
                                        Analytics.log(params, "coupon_ref_popup");
                                        inviteDialog.show();
                                        VisionApplication.instance.hasMainActivity = false;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 5: {
                String applicationId = (String) second;
                c_2 event = (c_2) first;

                bl.a_2 appEvents = bl.a_2.a;
                boolean disabled = ml.a_2.b(bl.a_2.class);
                // Each step runs only while its ml.a_2.b check returns false. Any Throwable goes
                // to ml.a_2.a with that step's class, so nothing escapes run().
                if (!disabled) {
                    try {
                        bl.c_2 eventQueue = bl.c_2.a;
                        List events = ny.q_2.e(event);
                        boolean queueDisabled = ml.a_2.b(bl.c_2.class);
                        if (!queueDisabled) {
                            try {
                                bl.c_2.a.b(bl.c_2.a_2.CUSTOM_APP_EVENTS, applicationId, events);
                            } catch (Throwable e) {
                                ml.a_2.a(bl.c_2.class, e);
                            }
                        }
                    } catch (Throwable e) {
                        ml.a_2.a(bl.a_2.class, e);
                    }
                }
                break;
            }
            case 6: {
                v_2 heartbeatLogger = (v_2) first;
                Bundle bundle = (Bundle) second;

                ScheduledExecutorService scheduledExecutorService = v_2.d;
                boolean disabled = ml.a_2.b(v_2.class);
                if (!disabled) {
                    try {
                        heartbeatLogger.b.a(bundle, "fb_mobile_login_heartbeat");
                    } catch (Throwable e) {
                        ml.a_2.a(v_2.class, e);
                    }
                }
                break;
            }
            case 7: {
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) first;
                JobParameters jobParameters = (JobParameters) second;

                int schedulerFlag = JobInfoSchedulerService.a;
                // Passing false as wantsReschedule ends the job without asking the system to run
                // it again.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                break;
            }
            case 8: {
                e_2 tokenProvider = (e_2) first;
                TaskCompletionSource completion = (TaskCompletionSource) second;

                l_2 tokenStorage = tokenProvider.e;
                // A token is rebuilt only when both the type and the encoded token are stored. If
                // either is missing, nothing is loaded.
                String tokenType = tokenStorage.a.get().getString("com.google.firebase.appcheck.TOKEN_TYPE", (String)null);
                String encodedToken = tokenStorage.a.get().getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", (String)null);
                ss.b_2 tokenFromStorage;
                if (tokenType != null && encodedToken != null) {
                    try {
                        // valueOf throws IllegalArgumentException for a type name it does not
                        // know. The catch deletes both keys so the same bad entry is not parsed on
                        // every start.
                        switch (l_2.b_2.valueOf(tokenType)) {
                            case UNKNOWN_APP_CHECK_TOKEN:
                                tokenFromStorage = ss.b_2.c(encodedToken);
                                break;
                            case DEFAULT_APP_CHECK_TOKEN:
                                tokenFromStorage = ss.b_2.d(encodedToken);
                                break;
                            default:
                                Log.e(l_2.b.a, "Reached unreachable section in #retrieveAppCheckToken()", (Throwable)null);
                                tokenFromStorage = null;
                        }
                    } catch (IllegalArgumentException e) {
                        ts.a_2 logger = l_2.b;
                        StringBuilder messageBuilder = new StringBuilder().append("Failed to parse TokenType of stored token  with type [").append(tokenType).append("] with exception: ");
                        String errorMessage = e.getMessage();
                        String tag = logger.a;
                        String message = messageBuilder.append(errorMessage).toString();
                        Log.e(tag, message, (Throwable)null);
                        tokenStorage.a.get().edit().remove("com.google.firebase.appcheck.APP_CHECK_TOKEN").remove("com.google.firebase.appcheck.TOKEN_TYPE").apply();
                        tokenFromStorage = null;
                    }
                } else {
                    tokenFromStorage = null;
                }

                ss.b_2 storedToken = tokenFromStorage;
                if (storedToken != null) {
                    // The field changes only when a stored token was read. A missing or unreadable
                    // entry leaves the current value in place.
                    tokenProvider.m = storedToken;
                }

                // The completion always receives a null result, even when no token was loaded, so
                // waiters are released either way.
                completion.setResult((Object)null);
                break;
            }
            case 9: {
                at.a_2 priorityTask = (at.a_2) first;
                Runnable task = (Runnable) second;

                // Priority and StrictMode policy are set on the current thread and are not
                // restored. They stay in effect for whatever that thread runs next.
                android.os.Process.setThreadPriority(priorityTask.c);
                StrictMode.ThreadPolicy threadPolicy = priorityTask.d;
                // A null policy keeps the thread's current StrictMode policy.
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }

                task.run();
                break;
            }
            case 10: {
                AppStartTrace appStartTrace = (AppStartTrace) first;
                m_2.b_2 builder = (m_2.b_2) second;

                appStartTrace.b.c((m_2) builder.n(), tu.d_2.FOREGROUND_BACKGROUND);
                break;
            }
            default: {
                ru.e_2 dispatcher = (ru.e_2) first;
                ru.b_2 state = (ru.b_2) second;

                lu.a_2 tracer = ru.e_2.r;
                dispatcher.getClass();
                dispatcher.d(state.a, state.b);
                break;
            }
        }
    }

    /**
     * Builds a kind 5 task. The argument order is the reverse of the fields: applicationId goes to
     * second and event goes to first.
     */
    public TaskDispatcher(String applicationId, c_2 event) {
        this.kind = 5;
        this.second = applicationId;
        this.first = event;
    }
}
