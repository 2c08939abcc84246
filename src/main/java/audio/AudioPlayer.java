/*
 * Holds one static MediaPlayer shared by all playback, plus a listener interface for playback
 * start and end events that are keyed by list position.
 */
package audio;

import android.media.MediaPlayer;

import app.live.util.LogUtils;

public final class AudioPlayer {

    public static MediaPlayer player;

    public static void releasePlayer() {
        try {
            if (player != null) {
                // The player is stopped before release, and the field is cleared so later callers
                // see that no player is active.
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            LogUtils.writeLogLine("audio manager release exception ");
        }
    }

    public interface AudioPlayListener {
        void onAudioPlayStart(int pos);

        void onAudioPlayCompleted(int pos);
    }
}
