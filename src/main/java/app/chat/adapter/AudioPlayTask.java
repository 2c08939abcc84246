/*
 * Picks a playable source for one message and builds a new shared player around it. It then
 * reports start or failure to the adapter by row position; completion is reported later through
 * PlayCompletionListener.
 */
package app.chat.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import app.live.photo.ChatAdapter;
import app.live.util.LogUtils;
import app.model.MessageContent;
import app.util5.FileUtils;

import audio.AudioPlayer;
import audio.PlayCompletionListener;

/**
 * Plays one message's audio through the single static AudioPlayer.player; run on the
 * background executor.
 */
public final class AudioPlayTask implements Runnable {

    public final AudioViewHolder viewHolder;
    public final MessageContent message;
    public final int position;

    public AudioPlayTask(int position, AudioViewHolder viewHolder, MessageContent message) {
        this.viewHolder = viewHolder;
        this.message = message;
        this.position = position;
    }

    @Override
    public final void run() {
        AudioViewHolder holder = viewHolder;
        MessageContent message = this.message;
        int position = this.position;
        String path = null;
        // The local file is used only when its path is set and its size is above zero; otherwise
        // the remote URL is used. With neither, the task does nothing and logs nothing.
        if (!TextUtils.isEmpty(message.audioLocalPath) && FileUtils.getFileSize(message.audioLocalPath) > 0) {
            path = message.audioLocalPath;
        } else if (!TextUtils.isEmpty(message.audioUrl)) {
            path = message.audioUrl;
        }
        if (path != null) {
            Context context = holder.itemView.getContext();
            ChatAdapter adapter = holder.controller;
            // Releases any earlier player before the shared static field is overwritten with a new
            // instance.
            if (AudioPlayer.player != null) {
                AudioPlayer.releasePlayer();
            }
            try {
                AudioPlayer.player = new MediaPlayer();
                Uri uri = Uri.parse(path);
                AudioPlayer.player.setDataSource(context, uri);
                // MediaPlayer.prepare() blocks until the source is ready, which can take a while
                // for a remote URL.
                AudioPlayer.player.prepare();
                AudioPlayer.player.start();
                if (adapter != null) {
                    adapter.onAudioPlayStart(position);
                }
                // The completion listener is attached only after start() returns without an
                // exception.
                AudioPlayer.player.setOnCompletionListener(new PlayCompletionListener(adapter, position, path));
            } catch (Exception e) {
                LogUtils.writeLogLine("live audio manager exception ");
                if (adapter != null) {
                    adapter.onAudioPlayCompleted(position);
                }
            }
            LogUtils.writeLogLine("live audio play pos = " + position + " path = " + path);
        }
    }
}
