/*
 * Handles errors from the shared player by logging the error codes and stopping the manager's
 * progress poll.
 */
package com.ev.live.ui.order.view.callrecord;

import android.media.MediaPlayer;

import app.live.util.LogUtils;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final CallAudioManager manager;

    public ErrorListener(CallAudioManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.writeLogLine("live audio, error, what = " + what + " extra = " + extra);
        manager.handler.removeMessages(1000);
        // Returning false lets MediaPlayer go on to call the completion listener, which here only
        // logs.
        return false;
    }
}
