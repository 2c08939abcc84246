package app.task;

import api.model.LivePendingAction;

import java.util.concurrent.Executor;

/** One completion listener and the executor it is told on. */
public final class ListenerNotification {
    public final Executor executor;
    public final CompletionListener listener;

    public ListenerNotification(Executor executor, CompletionListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public final void notify(final LivePendingAction action) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(action);
            }
        });
    }
}
