/*
 * Lifecycle observer that keeps a reference to its owner, captured in onCreate, when that owner is
 * an Activity. Every other lifecycle callback is empty, so the field is set once and never
 * cleared.
 */
package com.ev.live.ui.videoreport.helper;

import android.app.Activity;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class LanguageGuideHelper implements DefaultLifecycleObserver {

    public Activity activity;

    @Override
    public final void onCreate(LifecycleOwner owner) {
        if (owner instanceof Activity) {
            // Stays null when the owner is not an Activity, for example a Fragment owner.
            activity = (Activity) owner;
        }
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
