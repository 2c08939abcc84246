/*
 * Keeps app-wide foreground state and floating views in step with activity lifecycle events,
 * storing that state in fields of the VisionApplication it is given. onActivityStarted raises
 * startedActivityCount and, when the app was marked background in memory or in the "mIsBack" pref,
 * treats the start as a return to the foreground with analytics events and payment resumption;
 * onActivityStopped lowers the count and at zero marks the app background. Float views are
 * attached on start, re-attached or made visible on resume, and detached on stop, depending on
 * FloatActivityFilter, master mode and the float-enabled flags. onActivityResumed also decides
 * whether a config-based refresh is due.
 */
package com.ev.live;

import app.util2.PrefsHelper;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LiveData;

import analytics.Analytics;

import app.live.fragments.FloatActivityFilter;

import api.model.AppConfig;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.rtm.MessageActivity;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.main.MainActivity;

import app.apksig.ApkSignatureUtils;

import appcontext.AppContextHolder;
import app.payment2.PaytmOrderHelper;

import java.util.Calendar;

import app.live.util.LogUtils;

import app.master.request.MasterWaitManager;

import app.live.rtc.FeeUtils;

import app.history.HomeFragment;

import haptic.HapticUtil;

import config.MasterFloatConfig;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Every counter and flag this tracker reads or writes lives on this object, whose onCreate
     * registers the tracker.
     */
    public final VisionApplication application;

    public ActivityTracker(VisionApplication visionApplication) {
        application = visionApplication;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity instanceof MainActivity) {
            // Set when a MainActivity is created and never cleared by this class; pending payments
            // are resumed at the same moment.
            application.hasMainActivity = true;
            PaytmOrderHelper.resumePendingPayments();
        }
        LogUtils.writeLogLine("live app,  page onActivityCreated = " + activity.getLocalClassName());
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The resumed activity is stored both on the application and on AppContextHolder.instance;
        // this class never clears either, not even on pause.
        application.resumedActivity = AppContextHolder.instance.currentActivity = activity;
        if (FloatActivityFilter.shouldShowFloat(activity.getLocalClassName())) {
            // previousActivity is written at the end of onActivityStarted, so after a normal
            // start-then-resume it equals this activity and the attach done on start is not
            // repeated. It differs when an activity resumes without a new start, e.g. A is only
            // paused behind B, B starts (previousActivity = B), then B finishes and A resumes: the
            // float is attached to A again.
            if (application.previousActivity != activity) {
                ApkSignatureUtils.getServiceFloatManager().attachTo((BaseActivity) activity);
            }
            View floatView = ApkSignatureUtils.getServiceFloatManager().floatView;
            if (floatView != null) {
                floatView.setVisibility(View.VISIBLE);
            }
        }
        // The master waiting float is handled only in master mode with masterFloatEnabled set; a
        // MessageActivity always gets it, other BaseActivity pages only when not excluded.
        if (SessionHelper.isMasterMode() && AppContextHolder.masterFloatEnabled) {
            if (activity instanceof MessageActivity) {
                if (application.previousActivity != activity) {
                    ApkSignatureUtils.getMasterWaitFloatManager().attachTo((MessageActivity) activity);
                }
                View floatView = ApkSignatureUtils.getMasterWaitFloatManager().floatView;
                if (floatView != null) {
                    floatView.setVisibility(View.VISIBLE);
                }
            } else if (activity instanceof BaseActivity) {
                String className = activity.getLocalClassName();
                boolean exists = false;
                if (className != null) {
                    // Only the first two entries of MasterFloatConfig.excludedPages are compared,
                    // so the array must hold at least two; a null class name counts as not
                    // excluded.
                    for (int i = 0; i < 2; i++) {
                        if (className.equals(MasterFloatConfig.excludedPages[i])) {
                            exists = true;
                            break;
                        }
                    }
                }
                if (!exists) {
                    if (application.previousActivity != activity) {
                        ApkSignatureUtils.getMasterWaitFloatManager().attachTo((BaseActivity) activity);
                    }
                    View floatView = ApkSignatureUtils.getMasterWaitFloatManager().floatView;
                    if (floatView != null) {
                        floatView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        if (activity instanceof BaseActivity) {
            if (SessionHelper.isLoggedIn() && !SessionHelper.isMasterMode() && AppContextHolder.userFloatEnabled) {
                ((BaseActivity) activity).showFloatingView();
            }
        }

        // A refresh is due only when a refresh time is recorded, more than 3,600,000 ms (one hour)
        // has passed by server time, and both instants fall on different calendar days in the
        // default time zone. E.g. last refresh 23:30 and now 00:45 the next day: 75 minutes and a
        // new day, so due; 09:00 to 15:00 on one day is not.
        boolean shouldRefreshConfig = false;
        if (androidx.databinding.MiscHelpers.lastConfigRefreshTime > 0) {
            // If the server time is zero or less, the difference is negative, so
            // timeBiggerThanOneHour is false and no refresh happens.
            long currentTime = FeeUtils.currentServerTime();
            boolean timeBiggerThanOneHour = currentTime - androidx.databinding.MiscHelpers.lastConfigRefreshTime > 60 * 60 * 1000;

            boolean isSameDay = false;
            if (androidx.databinding.MiscHelpers.lastConfigRefreshTime > 0 && currentTime > 0) {
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTimeInMillis(androidx.databinding.MiscHelpers.lastConfigRefreshTime);
                int year1 = calendar1.get(Calendar.YEAR);
                int month1 = calendar1.get(Calendar.MONTH);
                int day1 = calendar1.get(Calendar.DAY_OF_MONTH);

                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTimeInMillis(currentTime);
                int year2 = calendar2.get(Calendar.YEAR);
                int month2 = calendar2.get(Calendar.MONTH);
                int day2 = calendar2.get(Calendar.DAY_OF_MONTH);
                isSameDay = year1 == year2 && month1 == month2 && day1 == day2;
            }
            shouldRefreshConfig = timeBiggerThanOneHour && !isSameDay;
        }

        // The refresh only passes the current config's rewardAccountCount to HapticUtil.update and
        // is skipped while the config LiveData holds no value; lastConfigRefreshTime is not
        // updated in this class.
        if (shouldRefreshConfig) {
            LiveData<AppConfig> configLiveData = AppContextHolder.application.configLiveData;
            AppConfig config = configLiveData != null ? configLiveData.getValue() : null;
            if (config != null) {
                LiveData<AppConfig> config2LiveData = AppContextHolder.application.configLiveData;
                HapticUtil.update((config2LiveData != null ? config2LiveData.getValue() : null).rewardAccountCount);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Increment the count for each activity started
        application.startedActivityCount++;

        // The pref outlives the process while isInBackground starts false, so a fresh process
        // whose previous run last went to the background still takes the return-to-foreground
        // branch.
        boolean backSp = PrefsHelper.getBoolean("mIsBack");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBackSp", backSp);
        if (application.isInBackground || backSp) {
            PrefsHelper.putBoolean("mIsBack", false);

            // event back to front
            if (application.callbacks != null) {
                // The registered MainCallback is assumed to be a HomeFragment; onRetry runs only
                // when the starting activity is a MainActivity.
                HomeFragment homeFragment = (HomeFragment) application.callbacks;
                if (activity instanceof MainActivity) {
                    homeFragment.onRetry();
                }
            }

            // event dau
            bundle.putInt("android_sdk", Build.VERSION.SDK_INT);
            Analytics.sendEvent(bundle, "event_dau");

            if (SessionHelper.isMasterMode()) {
                if (AppContextHolder.masterFloatEnabled) {
                    MasterWaitManager.pollHandler.sendEmptyMessage(1);
                }
            }
            PaytmOrderHelper.resumePendingPayments();

            Analytics.logEvent(null, "user_join_app", true);
            if (SessionHelper.isMasterMode()) {
                // Master dau
                Analytics.trackEvent(null, "zebra_dau_master");
            } else {
                // User dau
                Analytics.trackEvent(null, "zebra_dau_sign");
            }
        }

        // isBack is read before the flag is cleared below, so it is true only for the start that
        // ends an in-memory background period; the event itself is sent on every start, reusing
        // the bundle that may already hold isBackSp and android_sdk.
        bundle.putBoolean("isBack", application.isInBackground);
        Analytics.logEvent(bundle, "user_join_start_app", true);

        application.isInBackground = false;

        // Unlike onActivityResumed, attaches here are unconditional; resume relies on
        // previousActivity, set at the end of this method, to skip a second attach.
        if (activity instanceof BaseActivity) {
            if (FloatActivityFilter.shouldShowFloat(activity.getLocalClassName())) {
                ApkSignatureUtils.getServiceFloatManager().attachTo((BaseActivity) activity);
            }
        }
        if (SessionHelper.isMasterMode() && AppContextHolder.masterFloatEnabled) {
            if (activity instanceof MessageActivity) {
                ApkSignatureUtils.getMasterWaitFloatManager().attachTo((MessageActivity) activity);
            } else if (activity instanceof BaseActivity) {
                String className = activity.getLocalClassName();
                boolean exists = false;
                if (className != null) {
                    for (int i = 0; i < 2; i++) {
                        if (className.equals(MasterFloatConfig.excludedPages[i])) {
                            exists = true;
                            break;
                        }
                    }
                }
                if (!exists) {
                    ApkSignatureUtils.getMasterWaitFloatManager().attachTo((BaseActivity) activity);
                }
            }
        }
        if (activity instanceof BaseActivity) {
            if (SessionHelper.isLoggedIn() && !SessionHelper.isMasterMode() && AppContextHolder.userFloatEnabled) {
                // Logged-in non-master users get the user wait float attached here;
                // onActivityStopped does not detach it.
                ApkSignatureUtils.getUserWaitFloatManager().attachTo((BaseActivity) activity);
            }
        }

        application.previousActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decrement the count for each activity where onStop is called
        application.startedActivityCount--;

        // Zero means no activity is between start and stop. Android starts the incoming activity
        // before stopping the outgoing one, so a switch A to B counts 1, 2, 1 and never reaches
        // zero; only leaving the app does.
        if (application.startedActivityCount == 0) {
            application.isInBackground = true;
            if (application.callbacks != null) {
                LogUtils.writeLogLine("main fragment background");
            }
            LogUtils.writeLogLine("live app,  user leave = " + activity.getLocalClassName());
            Analytics.logEvent(null, "user_leave_app", true);
            PaytmOrderHelper.resumeChecked = false;

            // Persists the background flag, true at this point, for the next onActivityStarted,
            // even one in a new process.
            PrefsHelper.putBoolean("mIsBack", application.isInBackground);
        }

        // Detaching follows the attach conditions, except that the master float is detached from
        // every BaseActivity without checking excludedPages.
        if (activity instanceof BaseActivity) {
            if (FloatActivityFilter.shouldShowFloat(activity.getLocalClassName())) {
                ApkSignatureUtils.getServiceFloatManager().detachFrom((BaseActivity) activity);
            }
        }
        if (SessionHelper.isMasterMode() && AppContextHolder.masterFloatEnabled) {
            if (activity instanceof MessageActivity) {
                ApkSignatureUtils.getMasterWaitFloatManager().detachFrom((MessageActivity) activity);
            } else if (activity instanceof BaseActivity) {
                ApkSignatureUtils.getMasterWaitFloatManager().detachFrom((BaseActivity) activity);
            }
        }

        if (activity instanceof BaseActivity) {
            if (!SessionHelper.isMasterMode()) {
                ((BaseActivity) activity).bindFloatingView();
            }
        }

        LogUtils.writeLogLine("live app,  page onActivityStopped = " + activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
