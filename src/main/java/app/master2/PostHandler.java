/*
 * Supplies a Handler on the main looper, which the post callbacks use to run their UI work on the
 * main thread.
 */
package app.master2;

import android.os.Handler;
import android.os.Looper;

public final class PostHandler {
    public static PostHandler instance;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract static class PostListener {
    }
}
