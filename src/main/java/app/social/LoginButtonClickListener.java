package app.social;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import appevents.AppEventsLogger;

import com.facebook.FacebookButtonBase;
import com.facebook.FacebookSdk;

import crashguard.CrashGuard;

/**
 * Logs the button's event, then forwards the click to the listener in d, or to c_4 when d is null.
 * When both are null, the click is only logged.
 */
public final class LoginButtonClickListener implements View.OnClickListener {
    public final FacebookButtonBase button;

    public LoginButtonClickListener(FacebookButtonBase button) {
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // A disabled guard for this listener makes the click do nothing, not even logging.
        if (CrashGuard.isDisabled(this)) {
            return;
        }
        try {
            FacebookButtonBase button = this.button;
            Context context = button.getContext();
            // Logging has its own guard and catch, so a logging failure is reported and the click
            // is still forwarded.
            if (!CrashGuard.isDisabled(button)) {
                try {
                    AppEventsLogger logger = new AppEventsLogger(context, (String) null);
                    String buttonEventName = button.b;
                    boolean autoLogAppEventsEnabled = FacebookSdk.getAutoLogAppEventsEnabled();
                    // The event is logged only while auto-logging is enabled.
                    if (autoLogAppEventsEnabled) {
                        logger.logEvent(buttonEventName, (Bundle) null);
                    }
                } catch (Throwable e) {
                    CrashGuard.report(button, e);
                }
            }

            View.OnClickListener internalListener = null;
            if (!CrashGuard.isDisabled(FacebookButtonBase.class)) {
                try {
                    internalListener = this.button.d;
                } catch (Throwable e) {
                    CrashGuard.report(FacebookButtonBase.class, e);
                }
            }

            if (internalListener != null) {
                View.OnClickListener listener = null;
                if (!CrashGuard.isDisabled(FacebookButtonBase.class)) {
                    try {
                        listener = this.button.d;
                    } catch (Throwable e) {
                        CrashGuard.report(FacebookButtonBase.class, e);
                    }
                }

                // d is read a second time. A null from that read, or any error from the forwarded
                // listener, is caught by the outer catch and reported against this listener.
                listener.onClick(view);
            } else {
                View.OnClickListener overrideListener = null;
                if (!CrashGuard.isDisabled(FacebookButtonBase.class)) {
                    try {
                        overrideListener = this.button.c_4;
                    } catch (Throwable e) {
                        CrashGuard.report(FacebookButtonBase.class, e);
                    }
                }

                if (overrideListener != null) {
                    View.OnClickListener listener = null;
                    if (!CrashGuard.isDisabled(FacebookButtonBase.class)) {
                        try {
                            listener = this.button.c_4;
                        } catch (Throwable e) {
                            CrashGuard.report(FacebookButtonBase.class, e);
                        }
                    }

                    listener.onClick(view);
                }
            }
        } catch (Throwable e) {
            // Forwarding errors are reported against this listener, not the button.
            CrashGuard.report(this, e);
        }

    }
}
