/*
 * Click handler for a user chat row that, while a session is logged in, records the clicked
 * message as the adapter's reported user and then runs the adapter's long-press handling. Any mode
 * other than 0 makes the click do nothing.
 */
package app.live.click;

import android.view.View;

import app.model3.ChatMessage;

/**
 * The two payload fields are untyped. Mode 0 expects a holder and a message.
 */
public final class DispatchClickListener implements View.OnClickListener {

    public final int mode;
    public final Object first;
    public final Object second;

    public DispatchClickListener(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                LiveMessageAdapter.UserMessageHolder firstHolder = (LiveMessageAdapter.UserMessageHolder) this.first;
                ChatMessage second = (ChatMessage) this.second;
                // When no user is logged in the click is ignored and the reported user is left
                // unchanged.
                if (com.bumptech.glide.manager.SessionHelper.isLoggedIn()) {
                    firstHolder.adapter.reportedUser = second;
                    LiveMessageAdapter.onMessageLongPressed(firstHolder.adapter);
                }
                break;
            }
        }
    }
}
