package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Receivers registered on the application context; unregistering one that is not registered is
 * ignored.
 */
public final class LocalBroadcasts {
    public static LocalBroadcasts instance;
    public final Context context;

    public LocalBroadcasts(Context context) {
        this.context = context;
    }

    public static synchronized LocalBroadcasts getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcasts(context.getApplicationContext());
        }
        return instance;
    }

    public final void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }
}
