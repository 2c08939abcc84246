/*
 * Decides whether and which live guide to show on the home fragment for an ActivityInfo. showGuide
 * first requires canShowGuide, then posts a LiveGuideTask after 600 ms when there is a voice-mic
 * charge and the live layout is visible, posts a GuideOrNotificationTask through postGuide after
 * 800 ms when there is only a service charge, and otherwise loads the master profile. guideShown
 * stops new tasks from being posted. The fragment is set in the lifecycle onCreate and must be set
 * before canShowGuide or showGuide runs.
 */
package com.ev.live.template.helper;

import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import api.model.ActivityInfo;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.ui.main.MainActivity;

import app.history.HomeFragment;

import app.live.guide.GuideOrNotificationTask;
import app.live.guide.LiveGuideTask;

import app.util2.AppUtils;
import app.util2.BackgroundExecutor;

import app.util5.SharedProfileLoader;

public class LiveGuideHelper implements DefaultLifecycleObserver {

    public HomeFragment fragment;
    public boolean guideShown = false;


    /**
     * All five conditions must hold, so forced false or a null activity always gives false,
     * whatever the tab or mode.
     */
    public final boolean canShowGuide(boolean forced, ActivityInfo activity) {
        return AppUtils.isActivityAlive(fragment.getActivity())
                && !SessionHelper.isMasterMode()
                && MainActivity.currentTab == 0
                && forced
                && activity != null;
    }

    public final void postGuide(boolean forced, int delay, ActivityInfo activity) {
        // Nothing is posted once guideShown is true.
        if (guideShown)
            return;

        BackgroundExecutor.getInstance().postDelayed(
                new GuideOrNotificationTask(0, this, activity, forced), delay);
    }

    public final void showGuide(boolean forced, ActivityInfo activity) {
        if (!canShowGuide(forced, activity))
            return;

        if (activity != null && activity.voicemicCharge > 0
                && fragment.liveLayout.getVisibility() == View.VISIBLE) {

            // The voice-mic path posts directly, so it repeats the guideShown check that postGuide
            // makes.
            if (!guideShown) {
                BackgroundExecutor.getInstance().postDelayed(new
                        LiveGuideTask(this, forced, activity), 600L);
            }
            return;
        } else if (activity != null
                && activity.voicemicCharge == 0 && activity.serviceCharge > 0) {
            postGuide(forced, 800, activity);
            return;
        }

        // Reached when voicemicCharge is above 0 but the live layout is not visible, or when
        // neither branch above matches, such as both charges at 0.
        SharedProfileLoader.loadMasterProfile(fragment);
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        this.fragment = (HomeFragment) owner;
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }
}
