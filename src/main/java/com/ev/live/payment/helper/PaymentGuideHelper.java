/*
 * A lifecycle observer that, on create, keeps its owner as a PaymentActivity; every other callback
 * is empty.
 */
package com.ev.live.payment.helper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ev.live.payment.PaymentActivity;

public class PaymentGuideHelper implements DefaultLifecycleObserver {
    /**
     * Null until onCreate runs.
     */
    public PaymentActivity activity;

    @Override
    public void onCreate(LifecycleOwner owner) {
        // The owner must be a PaymentActivity; any other owner makes this cast throw
        // ClassCastException.
        this.activity = (PaymentActivity) owner;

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
