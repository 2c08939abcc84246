/*
 * When playback finishes, logs the event, releases the shared AudioPlayer.player, and tells the
 * ChatAdapter which list position finished.
 */
package audio;

import android.media.MediaPlayer;

import app.live.photo.ChatAdapter;

import app.live.util.LogUtils;

public final class PlayCompletionListener implements MediaPlayer.OnCompletionListener {

    /**
     * Declared as the interface, but the constructor only accepts a ChatAdapter, so the cast in
     * onCompletion holds.
     */
    public final AudioPlayer.AudioPlayListener callback;
    public final int position;

    public PlayCompletionListener(ChatAdapter callback, int position, String url) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        LogUtils.writeLogLine("live audio, play completion -----");
        // The shared player is released before the adapter is notified, so the callback already
        // sees AudioPlayer.player as null.
        AudioPlayer.releasePlayer();
        if (callback != null) {
            ((ChatAdapter) callback).onAudioPlayCompleted(position);
        }
    }
}
