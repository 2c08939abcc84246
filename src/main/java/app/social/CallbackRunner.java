/*
 * Runs the stored callback as a GraphRequest.CompletionCallback; a callback of another type fails
 * the cast with ClassCastException.
 */
package app.social;

public final class CallbackRunner implements Runnable {
    public final GraphRequest.Callback callback;

    public CallbackRunner(GraphRequest.Callback callback, long bytes, long contentLength) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ((GraphRequest.CompletionCallback) this.callback).execute();
    }
}
