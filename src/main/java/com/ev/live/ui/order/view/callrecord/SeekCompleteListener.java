/*
 * Restarts playback after a seek-bar seek and resumes the manager's progress polling.
 */
package com.ev.live.ui.order.view.callrecord;

import android.media.MediaPlayer;

import app.live.util.LogUtils;

public final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    public final CallAudioManager manager;

    public SeekCompleteListener(CallAudioManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
        LogUtils.writeLogLine("live audio, on seek completed ---");
        CallAudioManager.AudioView view = manager.view;
        if (view != null) {
            CallAudioPlayView audioView = (CallAudioPlayView) view;
            // The row moves from BUFFERING to PLAYING only if the bound view still shows the
            // playing row. Start and polling run regardless.
            if (manager.playingPos == audioView.audioPos) {
                audioView.playState = CallAudioPlayView.PLAYING;
            }
        }
        mp.start();
        manager.scheduleProgressUpdate();
    }
}
