package app.norveria.callback;

import app.util2.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ev.live.payment.PaymentActivity;
import com.facebook.FacebookSdk;

import camera.CameraHolder;

import app.trend.ui.TrendItemViewHolder;

import moment.Moment;

import app.social.EventHandler;
import app.social.EventSource;

import crashguard.CrashGuard;

import appevents.ImplicitEventLogger;

import eventlogger.EventsLoggerWrapper;

/**
 * Runnable that runs one of several deferred actions, selected by its kind.
 */
public final class MultiTaskRunnable implements Runnable {

    /**
     * kind decides how multiParam and extraObj are cast. A pair that doesn't match the kind throws
     * ClassCastException when run() executes.
     */
    public final int kind;
    public final Object multiParam;
    public final Object extraObj;

    public MultiTaskRunnable(int kind, Object multiParam, Object extraObj) {
        this.kind = kind;
        this.multiParam = multiParam;
        this.extraObj = extraObj;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // Target: PaymentActivity; extraObj: Intent (with reload params)
                PaymentActivity paymentActivity = (PaymentActivity) multiParam;
                Intent reloadIntent = (Intent) extraObj;
                // The activity may have finished before this runs. The pay dialog is shown only
                // while it is still alive.
                if (AppUtils.isActivityAlive(paymentActivity)) {
                    String remainder = reloadIntent.getStringExtra("extra_remainder");
                    CameraHolder.showPayDialog(paymentActivity, null, remainder,
                            paymentActivity.selectedUnit,
                            paymentActivity.selectedCoupon,
                            paymentActivity.paySource, "");
                }
                return;
            }
            case 1: {
                TrendItemViewHolder holder = (TrendItemViewHolder) multiParam;
                Moment moment = (Moment) extraObj;
                holder.updateEllipsis(2, moment);
                return;
            }
            case 2: {
                EventHandler handler = (EventHandler) multiParam;
                EventSource.Event event = (EventSource.Event) extraObj;
                handler.handle(event);
                return;
            }
            // Any kind other than 0, 1 or 2 is treated as an analytics event.
            default: {
                // multiParam: event name; extraObj: event parameters
                String eventName = (String) multiParam;
                Bundle parameters = (Bundle) extraObj;
                // Logging is skipped while CrashGuard flags ImplicitEventLogger. Anything thrown
                // during logging goes to CrashGuard and does not escape run().
                if (!CrashGuard.isCrashing(ImplicitEventLogger.class)) {
                    try {
                        Context applicationContext = FacebookSdk.getApplicationContext();
                        new EventsLoggerWrapper(applicationContext, null).logEvent(parameters, eventName);
                    } catch (Throwable e) {
                        CrashGuard.handleThrowable(ImplicitEventLogger.class, e);
                    }
                }
                return;
            }
        }
    }
}
