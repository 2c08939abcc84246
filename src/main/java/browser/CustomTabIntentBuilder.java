package browser;

import android.content.Intent;

/**
 * Holds a custom-tab VIEW intent that the caller has filled with the custom-tab extras; the
 * caller sets package and data on {@link #intent} and starts it.
 */
public final class CustomTabIntentBuilder {
    public final Intent intent;

    public CustomTabIntentBuilder(Intent intent) {
        this.intent = intent;
    }
}
