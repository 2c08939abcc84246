/*
 * Lifecycle observer whose six callbacks, onCreate through onDestroy, are all empty. Attaching it
 * to a lifecycle registers nothing and changes no state.
 */
package com.ev.live.ui.chattab.user;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class ContactsInit_user implements DefaultLifecycleObserver {
    @Override public final void onStart(LifecycleOwner owner) {

    }

    @Override public final void onResume(LifecycleOwner owner) {

    }

    @Override public final void onPause(LifecycleOwner owner) {

    }

    @Override public final void onStop(LifecycleOwner owner) {

    }

    @Override public final void onDestroy(LifecycleOwner owner) {

    }

    @Override public final void onCreate(LifecycleOwner owner) {

    }
}
