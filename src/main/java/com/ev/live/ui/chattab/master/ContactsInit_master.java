/*
 * Registers, once per owner creation, two forever observers: one on an application-scoped
 * ItemDataViewModel and one on the application's syncLiveData. The boolean preference
 * contacts_is_synced_bool gates both registrations. If it is true, nothing is registered. Every
 * other lifecycle callback is empty.
 */
package com.ev.live.ui.chattab.master;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import appcontext.AppContextHolder;
import app.live.masterblock.DispatchObserver;
import app.live.observer.LiveEventObserver;
import app.util2.PrefsHelper;
import app.viewmodel4.ItemDataViewModel;

public class ContactsInit_master implements DefaultLifecycleObserver {

    public int retryCount;

    public int syncState = 1;
    public ItemDataViewModel masterViewModel;

    @Override public final void onStart(LifecycleOwner owner) {}

    @Override public final void onResume(LifecycleOwner owner) {}

    @Override public final void onPause(LifecycleOwner owner) {}

    @Override public final void onStop(LifecycleOwner owner) {}

    @Override public final void onDestroy(LifecycleOwner owner) {}

    @Override public final void onCreate(LifecycleOwner owner) {

        // An early return here leaves masterViewModel null and registers no observer.
        if(PrefsHelper.getBoolean("contacts_is_synced_bool")){
            return;
        }

        // Using the application as the owner gives a view model shared at app scope, not one tied
        // to a single screen.
        masterViewModel = new ViewModelProvider(AppContextHolder.application)
            .get(ItemDataViewModel.class);
        // observeForever is not bound to any lifecycle, so these observers stay active until they
        // are removed explicitly.
        masterViewModel.liveData.observeForever(new LiveEventObserver(this, 9));

        AppContextHolder.application.syncLiveData.observeForever(new DispatchObserver(this, 11));
    }

}
