package app.util;

import android.util.Log;

import com.facebook.applinks.AppLinkData;

/**
 * Receives the deferred app link that the Facebook SDK fetches at start.
 */
public final class StringFormatter implements AppLinkData.CompletionHandler {

    @Override
    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        // No link is the usual case: the install did not come from an ad with a deep link.
        if (appLinkData != null) {
            Log.i("StringFormatter", "deferred app link = " + appLinkData.getTargetUri());
        }
    }
}
