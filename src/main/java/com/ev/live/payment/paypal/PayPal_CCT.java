/*
 * A lifecycle observer tied to a PaymentActivity for the PayPal flow. On create it keeps the
 * activity and routes paymentResult updates to an ObserverDispatcher tagged 5. If the app context
 * is not ready yet, it logs a "paypal_init" analytics event with the extras from buildExtras and
 * writes a log line. onDestroy drops the activity reference.
 */
package com.ev.live.payment.paypal;

import app.util2.BackgroundExecutor;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import api.model.ServiceNote;

import app.live.fragments.ObserverDispatcher;

import analytics.Analytics;

import com.ev.live.payment.PaymentActivity;

import appcontext.AppContextHolder;
import app.live.util.LogUtils;

public class PayPal_CCT implements DefaultLifecycleObserver {

    public PaymentActivity activity;
    public MutableLiveData<ServiceNote> paymentResult = new MutableLiveData<>();

    public boolean isInitialized = false;
    public String orderId;

    @Override
    public void onCreate(LifecycleOwner owner) {
        // The owner must be a PaymentActivity or the cast throws.
        activity = (PaymentActivity) owner;
        paymentResult.observe(activity, new ObserverDispatcher(this, 5));
        if (!AppContextHolder.isReady()) {
            Analytics.logEvent(buildExtras(), "paypal_init", true);
            LogUtils.writeLogLine("live pay, retry final paypal oncrate ");
        }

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
        // Cleared so this observer holds no reference to the destroyed activity.
        activity = null;
    }

    /**
     * Returns an empty bundle when orderId is null or empty. Otherwise it adds order_id and
     * pp_installed, which is 1 when getPackageInfo succeeds and 0 when it throws (for example,
     * when the package is not installed).
     */
    public final Bundle buildExtras() {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(orderId)) {
            bundle.putString("order_id", orderId);
            String ppPackage = "com.paypal.android.p2pmobile";
            int isPPInstalled = 0;
            try {
                BackgroundExecutor.context.getPackageManager().getPackageInfo(ppPackage, 0);
                isPPInstalled = 1;
            } catch (Exception e) {

            }
            bundle.putInt("pp_installed", isPPInstalled);
        }

        return bundle;
    }
}
