/*
 * Holds the playback state that all call-recording rows share: one static MediaPlayer, the view
 * bound to it, and that view's row index in playingPos (-1 when none). Row views create the player
 * and fill these fields. The handler then polls the player on the main thread every 500 ms and
 * pushes the position into the bound view. release must run before a new player is set up, because
 * it stops the old player and clears view, playingPos and any pending poll.
 */
package com.ev.live.ui.order.view.callrecord;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.live.rtc.FeeUtils;
import app.live.util.LogUtils;

public final class CallAudioManager {
    public static CallAudioManager instance;

    public AudioView view;

    public int playingPos = -1;//停止播放时变-1

    public static MediaPlayer player;

    /**
     * msg.what is never checked. Each run reschedules itself, so the loop ends only when player,
     * view or playingPos has been cleared.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            MediaPlayer player = CallAudioManager.player;
            if (player == null || view == null || playingPos < 0) return;
            int currentPosition = player.getCurrentPosition();

            CallAudioPlayView audioView = (CallAudioPlayView) view;
            // The bound view may have been rebound to another row, so the UI is written only while
            // its audioPos still equals playingPos.
            if (playingPos == audioView.audioPos) {
                audioView.timeText.setText(FeeUtils.formatDuration(currentPosition / 1000));
                audioView.seekBar.setProgress(currentPosition);
            }
            scheduleProgressUpdate();
        }
    };

    public static synchronized CallAudioManager getInstance() {
        if (instance == null) {
            instance = new CallAudioManager();
        }
        return instance;
    }

    public void release() {
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            if (handler != null)
                handler.removeMessages(1000);

            view = null;
            playingPos = -1;
        } catch (Exception e) {
            LogUtils.writeLogLine("audio manager release exception ");
        }
    }

    public void scheduleProgressUpdate() {
        // Removing the pending message first keeps at most one poll queued, so repeated calls
        // never stack timers.
        handler.removeMessages(1000);
        handler.sendEmptyMessageDelayed(1000, 500L);
    }

    /**
     * Returns true only when this row's audio was playing and is now paused. Callers use false to
     * leave their own state unchanged.
     */
    public boolean pauseAt(int pos) {
        if (player != null && player.isPlaying() && pos == playingPos) {
            try {
                player.pause();
                handler.removeMessages(1000);
                return true;
            } catch (Exception exception) {
                LogUtils.writeLogLine("live audio, pause exception = " + exception);
            }
        }
        return false;
    }

    public interface AudioView {
    }
}
