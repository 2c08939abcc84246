package app.task;

import api.model.LivePendingAction;

/** Told when a pending action completes. */
public interface CompletionListener {
    void onComplete(LivePendingAction action);
}
