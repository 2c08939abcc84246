package app.util;

import android.util.Log;

import com.facebook.applinks.AppLinkData;

/**
 * Receives the deferred app link that the Facebook SDK fetches at start, and appends text pieces
 * to a builder.
 */
public final class StringFormatter implements AppLinkData.CompletionHandler {

    public static StringBuilder append(StringBuilder sb, String a, String b, String c, String d) {
        return sb.append(a).append(b).append(c).append(d);
    }

    @Override
    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        // No link is the usual case: the install did not come from an ad with a deep link.
        if (appLinkData != null) {
            Log.i("StringFormatter", "deferred app link = " + appLinkData.getTargetUri());
        }
    }
}
