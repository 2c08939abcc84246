/*
 * Runnable that OrderDetailCallback posts to the main handler with its listener; run does nothing
 * for a null listener and swallows any exception.
 */
package order.net;

public final class ListenerNotifier implements Runnable {
    public final MainThreadPoster.PosterCallback listener;

    public ListenerNotifier(final MainThreadPoster.PosterCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            final MainThreadPoster.PosterCallback listener = this.listener;
            if (listener != null) {
                listener.getClass();
            }
        } catch (Exception unused) {
        }
    }
}
