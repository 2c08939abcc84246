/*
 * Only logs when the shared call-recording player reports completion. It changes no player or view
 * state.
 */
package com.ev.live.ui.order.view.callrecord;

import android.media.MediaPlayer;

import app.live.util.LogUtils;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mp) {
        LogUtils.writeLogLine("live audio, play completion -----");
    }
}
