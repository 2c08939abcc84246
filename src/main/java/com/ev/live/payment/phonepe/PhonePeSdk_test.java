/*
 * A lifecycle observer whose only non-empty callback, onCreate, cannot complete normally; its
 * other five callbacks do nothing.
 */
package com.ev.live.payment.phonepe;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.m1_2;

import kotlin.jvm.internal.Intrinsics;

public class PhonePeSdk_test implements DefaultLifecycleObserver {

    @Override
    public void onCreate(LifecycleOwner owner) {
        // the view model provider is built for a null owner, so this always fails
        Intrinsics.checkNotNullParameter(null, "owner");
        // Execution does not get this far, because checkNotNullParameter above throws for its null
        // argument. Calling getViewModelStore on a null reference would also throw
        // NullPointerException.
        Intrinsics.checkNotNullExpressionValue(((ViewModelStoreOwner) null).getViewModelStore(), "owner.viewModelStore");
        ViewModelProvider.a_2 factoryHolder = ViewModelProvider.a_2.c;
        Intrinsics.checkNotNullExpressionValue(((HasDefaultViewModelProviderFactory) null).getDefaultViewModelProviderFactory(), "owner.defaultViewModelProviderFactory");
        Intrinsics.checkNotNullParameter(m1_2.a(null), "defaultCreationExtras");
        // throw null raises a NullPointerException, so even with the checks removed, onCreate
        // would still end by throwing.
        throw null;
    }

    @Override
    public void onStart(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {

    }
}
