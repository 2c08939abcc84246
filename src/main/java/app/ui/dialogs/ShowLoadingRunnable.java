/*
 * SolraRiaCallback posts this through the view's mainHandler, so the visibility changes run on
 * that handler's thread and not on the thread that reported the failure.
 */
package app.ui.dialogs;

import android.view.View;

/**
 * Shows birthErrorLayout and hides birthLayout; posted from SolraRiaCallback.onFailure.
 */
public final class ShowLoadingRunnable implements Runnable {
    public final SolraRiaCallback owner;
    public ShowLoadingRunnable(SolraRiaCallback solraRiaCallback) {
        this.owner = solraRiaCallback;
    }
    @Override
    public final void run() {
        SolraRiaCallback solraRiaCallback = this.owner;
        solraRiaCallback.chatView.birthErrorLayout.setVisibility(View.VISIBLE);
        solraRiaCallback.chatView.birthLayout.setVisibility(View.GONE);
    }
}
