/*
 * Starts playback once asynchronous preparation ends, and fills in the bound row's duration and
 * seek range.
 */
package com.ev.live.ui.order.view.callrecord;

import android.media.MediaPlayer;

import app.live.rtc.FeeUtils;
import app.live.util.LogUtils;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final CallAudioManager manager;

    public PreparedListener(CallAudioManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        CallAudioManager.AudioView view = manager.view;
        if (view != null) {
            int duration = mp.getDuration();
            CallAudioPlayView audioView = (CallAudioPlayView) view;
            // The UI and state change only if the bound view still shows the playing row; playback
            // starts either way. For example, a 65000 ms duration passes 65 s to the formatter and
            // sets the bar's max to 65000, matching the ms positions the poll writes.
            if (manager.playingPos == audioView.audioPos) {
                audioView.allTimeText.setText(FeeUtils.formatDuration(duration / 1000));
                audioView.playState = CallAudioPlayView.PLAYING;
                audioView.seekBar.setMax(duration);
            }
        }
        CallAudioManager.player.start();
        manager.scheduleProgressUpdate();
        LogUtils.writeLogLine("live audio, on prepared");
    }
}
