/*
 * Holds a Handler bound to the main Looper, so runnables posted to it run on the UI thread.
 */
package order.net;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadPoster {
    public static MainThreadPoster instance;
    public Handler handler;

    public abstract static class PosterCallback {
    }

    public MainThreadPoster() {
        this.handler = new Handler(Looper.getMainLooper());
    }
}
