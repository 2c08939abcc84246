/*
 * Handles a tap on an audio message row. It asks the adapter which row is playing, then starts
 * this row, stops this row, or stops another row before starting this one. Playback always starts
 * on the background executor through AudioPlayTask.
 */
package app.chat.adapter;

import android.view.View;

import app.util2.BackgroundExecutor;

import app.model.MessageContent;

import audio.AudioPlayer;

public final class AudioClickListener implements View.OnClickListener {

    public final int position;
    public final AudioViewHolder viewHolder;
    public final MessageContent message;

    public AudioClickListener(int position, AudioViewHolder viewHolder, MessageContent message) {
        this.viewHolder = viewHolder;
        this.position = position;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        AudioViewHolder holder = viewHolder;
        int position = this.position;
        MessageContent message = this.message;
        // A negative index means no row is playing; an index equal to this position means the
        // tapped row is playing, so the tap stops it.
        int index = holder.controller.findPlayingIndex();
        if (index < 0) {
            BackgroundExecutor.getExecutor().execute(new AudioPlayTask(position, holder, message));
        } else if (index == position) {
            AudioPlayer.releasePlayer();
            // Resetting to -1 sends the next tap on any row down the start branch.
            holder.controller.playingIndex = -1;
            holder.controller.updateAudioState(index, 3);
        } else {
            holder.controller.updateAudioState(index, 3);
            BackgroundExecutor.getExecutor().execute(new AudioPlayTask(position, holder, message));
        }
    }
}
