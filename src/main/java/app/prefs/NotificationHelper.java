package app.prefs;

import androidx.core.app.NotificationManagerCompat;

import app.util2.BackgroundExecutor;

/** The app's notification manager, to clear a shown notification by its id. */
public final class NotificationHelper {

    private NotificationHelper() {
    }

    public static NotificationManagerCompat getInstance() {
        return NotificationManagerCompat.from(BackgroundExecutor.appContext);
    }
}
