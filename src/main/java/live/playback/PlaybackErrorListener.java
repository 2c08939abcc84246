/*
 * Error listener for the playback video. Returning false leaves the error to VideoView's own
 * handling.
 */
package live.playback;

import android.media.MediaPlayer;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        return false;
    }
}
