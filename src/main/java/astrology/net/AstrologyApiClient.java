/*
 * Shares one lazily created client that starts each API request on a new background thread, plus a
 * main-thread Handler that callbacks can post results to.
 */
package astrology.net;

import android.os.Handler;
import android.os.Looper;

import okhttp3.RequestBody;

public final class AstrologyApiClient {
    public static AstrologyApiClient instance;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    // The API's address is a setting, the system property "ev.astro.base" (unset: the astrology API's own).
    public String userId = "YOUR_USER_ID", apiKey = "YOUR_API_KEY",
            baseUrl = System.getProperty("ev.astro.base", "https://json.astrologyapi.com/v1/");

    public static synchronized AstrologyApiClient getInstance() {
        if (instance == null)
            instance = new AstrologyApiClient();
        return instance;
    }

    public final void post(String subPath, RequestBody requestBody, ApiResultCallback callback) {
        // This is plain concatenation, and the default base ends in a slash, so subPath should not
        // start with one.
        String url = baseUrl + subPath;

        ApiRequestTask task = new ApiRequestTask(url, userId, apiKey, requestBody, callback);
        new Thread(task).start();
    }
}
