package app.task;

import api.model.LivePendingAction;

import java.util.ArrayDeque;

/** Listeners waiting for a pending action; each is told once, then dropped. */
public final class ListenerRegistry {
    public final ArrayDeque<ListenerNotification> queue = new ArrayDeque<>();

    public final synchronized void add(ListenerNotification notification) {
        queue.add(notification);
    }

    public final void dispatch(LivePendingAction action) {
        while (true) {
            ListenerNotification next;
            synchronized (this) {
                next = queue.poll();
            }
            if (next == null) {
                return;
            }
            next.notify(action);
        }
    }
}
