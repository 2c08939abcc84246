package app.trend.actions;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import com.ev.live.widget.CustomVideoView;
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncher;
import com.stripe.android.payments.paymentlauncher.PaymentLauncher;
import com.stripe.android.payments.paymentlauncher.PaymentResult;

import deferred.ComponentProvider;
import deferred.DeferredComponent;
import eventstore.LocalEventStore;
import rollouts.RolloutsRegistry;
import subscriber.RolloutsSubscriber;

/**
 * callback holds a different type for each interface method, and type is read only by
 * onActivityResult. A mismatch throws ClassCastException.
 */
public final class ResultCallback2 implements CustomVideoView.Callback, LocalEventStore.Operation, DeferredComponent.Handler, ActivityResultCallback {

    public final int type;
    public final Object callback;

    public ResultCallback2(final Object o, final int type2) {
        type = type2;
        callback = o;
    }

    @Override
    public final Object apply(final Object o) {

        final LocalEventStore store = (LocalEventStore) callback;
        final SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) o;
        // Clears dropped-event rows and stamps the upload time to now, so the next metrics window
        // starts here. Both statements run on the database passed in; any transaction belongs to
        // the caller.
        sqLiteDatabase.compileStatement("DELETE FROM log_event_dropped").execute();
        sqLiteDatabase.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
        return null;
    }

    @Override
    public final void onActivityResult(final Object o) {
        int type2 = type;
        // Type 3 goes to the Google Pay result callback. Every other value goes to the payment
        // launcher callback.
        switch (type2) {
            case 3:
                GooglePayPaymentMethodLauncher.a((GooglePayPaymentMethodLauncher.ResultCallback) callback, (GooglePayPaymentMethodLauncher.Result) o);
                return;
            default:
                ((PaymentLauncher.PaymentResultCallback) callback).onPaymentResult((PaymentResult) o);
                return;
        }

    }

    @Override
    public final void handle(final ComponentProvider provider) {
        final RolloutsSubscriber subscriber = (RolloutsSubscriber) callback;
        ((RolloutsRegistry) provider.get()).registerSubscriber(subscriber);
        // Level 3 is DEBUG, so the message appears only when that tag allows debug logging.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null);
        }
    }
}
