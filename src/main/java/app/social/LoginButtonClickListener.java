/*
 * Handles clicks on a FacebookButtonBase: logs an app event through AppEventsLogger using the
 * button's b field when automatic app event logging is on, then forwards the click to the listener
 * in d or, when d is null, to the one in c_4. Every step sits inside CrashShieldHandler checks, so
 * a step is skipped once its guarded object is flagged as crashing, and a throwable there goes to
 * the handler instead of propagating to the view.
 */
package app.social;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import appevents.AppEventsLogger;

import com.facebook.FacebookButtonBase;
import com.facebook.FacebookSdk;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

public final class LoginButtonClickListener implements View.OnClickListener {
    public final FacebookButtonBase button;

    public LoginButtonClickListener(FacebookButtonBase button) {
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return;
        }
        try {
            FacebookButtonBase button = this.button;
            Context context = button.getContext();
            // The logging step is guarded on the button instance, while the listener reads below
            // are guarded on the FacebookButtonBase class, so each can be switched off separately.
            if (!CrashShieldHandler.isObjectCrashing(button)) {
                try {
                    AppEventsLogger logger = new AppEventsLogger(context, (String) null);
                    String buttonEventName = button.b;
                    boolean autoLogAppEventsEnabled = FacebookSdk.getAutoLogAppEventsEnabled();
                    // With automatic logging off, the logger is still created but no event is
                    // sent.
                    if (autoLogAppEventsEnabled) {
                        logger.logEvent(buttonEventName, (Bundle) null);
                    }
                } catch (Throwable e) {
                    CrashShieldHandler.handleThrowable(e, button);
                }
            }

            View.OnClickListener internalListener = null;
            if (!CrashShieldHandler.isObjectCrashing(FacebookButtonBase.class)) {
                try {
                    internalListener = this.button.d;
                } catch (Throwable e) {
                    CrashShieldHandler.handleThrowable(e, FacebookButtonBase.class);
                }
            }

            // d takes precedence: c_4 is consulted only when d is null, so at most one listener
            // receives the click.
            if (internalListener != null) {
                View.OnClickListener listener = null;
                if (!CrashShieldHandler.isObjectCrashing(FacebookButtonBase.class)) {
                    try {
                        listener = this.button.d;
                    } catch (Throwable e) {
                        CrashShieldHandler.handleThrowable(e, FacebookButtonBase.class);
                    }
                }

                listener.onClick(view);
            } else {
                View.OnClickListener overrideListener = null;
                if (!CrashShieldHandler.isObjectCrashing(FacebookButtonBase.class)) {
                    try {
                        overrideListener = this.button.c_4;
                    } catch (Throwable e) {
                        CrashShieldHandler.handleThrowable(e, FacebookButtonBase.class);
                    }
                }

                if (overrideListener != null) {
                    View.OnClickListener listener = null;
                    if (!CrashShieldHandler.isObjectCrashing(FacebookButtonBase.class)) {
                        try {
                            listener = this.button.c_4;
                        } catch (Throwable e) {
                            CrashShieldHandler.handleThrowable(e, FacebookButtonBase.class);
                        }
                    }

                    listener.onClick(view);
                }
            }
        } catch (Throwable e) {
            // Any throwable escaping the steps above is handed to CrashShieldHandler keyed on this
            // listener.
            CrashShieldHandler.handleThrowable(e, this);
        }

    }
}
